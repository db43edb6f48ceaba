package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports and small services: sorting_transaction, joiningcheck, GetIndiaProvider (operators;
 * their plans are served by ShopMethods), getvideo, promotion, the Income Junction reports
 * ij_trans_history and load_request_history, and the plain JSON paths under /api/
 * (AppConstant.BASE_URL): gamelist, postGameTrackWithUser, getspinhistory, addspinhistory,
 * getspindistributionhistory.
 * <p>
 * Paging: "limit" is where the next page starts; 0 or 1 is the first row (the app sends either the
 * number of rows shown or that number + 1), pages are {@link #PAGE} rows.
 * <p>
 * Spin wheel: {@link #SPINS_PER_DAY} spins a day, {@link #POINT_PER_SPIN} each. When the day's
 * last spin is saved, the day's points are shared out as pending "spin" credits: half to the
 * member (level 0) and {@link #SPIN_LEVEL_SHARE} to each of 5 upline levels.
 */
public class ReportMethods implements Area {

    static final int PAGE = 20;
    static final int SPINS_PER_DAY = 10;
    static final double POINT_PER_SPIN = 0.01;
    static final double SPIN_SELF_SHARE = 0.5;
    static final double SPIN_LEVEL_SHARE = 0.1;
    static final int SPIN_LEVELS = 5;
    /** Rupees per app dollar, as the app's own screens convert. */
    static final double INR_RATE = 62;

    @Override
    public void register(Registry r) {
        r.method("sorting_transaction", this::sortingTransaction);
        r.method("joiningcheck", this::joiningcheck);
        r.method("GetIndiaProvider", this::getIndiaProvider);
        r.method("getvideo", this::getvideo);
        r.method("promotion", this::promotion);
        r.method("ij_trans_history", this::ijTransHistory);
        r.method("load_request_history", this::loadRequestHistory);
        r.rest("/api/gamelist", this::gamelist);
        r.rest("/api/postGameTrackWithUser", this::postGameTrack);
        r.rest("/api/getspinhistory", this::getspinhistory);
        r.rest("/api/addspinhistory", this::addspinhistory);
        r.rest("/api/getspindistributionhistory", this::getspindistributionhistory);
    }

    // ---------------------------------------------------------------- transactions

    /**
     * The member's transactions, newest first, filtered by sortby (0 all, 1 debit, 2 credit,
     * 3 bank, 4 recharge, 5 e-voucher, 6 joining, 7 bonus, 8 earn more, 20 paytm, 21 shopping
     * redeem): mynetwork records amount, id, date ("dd-MM-yyyy HH:mm"), type (Credit/Debit),
     * description, desc (the other member's mobile, or the kind).
     */
    String sortingTransaction(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        String sortby = c.param("sortby", "0");
        List<Txn> list = new ArrayList<>();
        for (Txn t : c.store.transactions(u.id)) {
            if (matches(t, sortby)) {
                list.add(t);
            }
        }
        list.sort((a, b) -> {
            int d = String.valueOf(b.date).compareTo(String.valueOf(a.date));
            return d != 0 ? d : Integer.compare(DashboardMethods.parseInt(b.id, 0), DashboardMethods.parseInt(a.id, 0));
        });
        List<Txn> page = page(list, c.param("limit"));
        if (page.isEmpty()) {
            return Xml.status("001", "No transactions found");
        }
        Xml x = new Xml();
        for (Txn t : page) {
            User from = t.fromId == null || t.fromId.equals(u.id) ? null : c.store.user(t.fromId);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("amount", Store.money(t.amount));
            f.put("id", t.id);
            f.put("date", DashboardMethods.dayMonthYear(t.date) + " 00:00");
            f.put("type", "D".equals(t.type) ? "Debit" : "Credit");
            f.put("description", t.description);
            f.put("desc", from != null ? Store.digits(from.mobile) : kindLabel(t.kind));
            x.record("mynetwork", f);
        }
        return x.toString();
    }

    private static boolean matches(Txn t, String sortby) {
        String kind = t.kind == null ? "" : t.kind;
        switch (sortby) {
            case "1": return "D".equals(t.type);
            case "2": return "C".equals(t.type);
            case "3": return kind.equals("withdraw") || kind.equals("bank");
            case "4": return kind.equals("recharge");
            case "5": return kind.equals("shopping") || kind.equals("evoucher");
            case "6": return kind.equals("joining");
            case "7": return kind.equals("bonus");
            case "8": return kind.equals("offer");
            case "20": return kind.equals("paytm");
            case "21": return kind.equals("redeem");
            default: return true;
        }
    }

    private static String kindLabel(String kind) {
        if (kind == null || kind.isEmpty()) {
            return "N";
        }
        switch (kind) {
            case "offer": return "Earn More";
            case "withdraw": return "Bank";
            case "shopping": return "E-Voucher";
            default: return Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        }
    }

    static <T> List<T> page(List<T> list, String limit) {
        int start = Math.max(0, DashboardMethods.parseInt(limit, 0) - 1);
        if (start >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + PAGE)));
    }

    /**
     * Joinings under findbyid (myid itself or a member of myid's network): level "" = levels 1..7,
     * 1..7 one level, 0 the member itself; fromdate/todate (yyyy-MM-dd, optional) on the join date;
     * orderby 1 newest first, 2 oldest first. Table records name, sponserid, joindate
     * ("yyyy-MM-dd Mob:&lt;number&gt;"), rank (1 = a joining credit was paid to myid, else 2),
     * mobile, status (Active/Inactive), amount (that credit).
     */
    String joiningcheck(Call c) {
        Store s = c.store;
        User me = s.user(c.param("myid"));
        if (me == null) {
            return Xml.status("001", "User not found");
        }
        User root = s.user(c.param("findbyid", me.id));
        if (root == null || (root != me && !inNetwork(s, me, root))) {
            return Xml.status("002", "This id is not in your network");
        }
        String levelText = c.param("level");
        List<User> members = new ArrayList<>();
        if (levelText.isEmpty()) {
            for (List<User> l : s.downlineLevels(root, 7)) {
                members.addAll(l);
            }
        } else {
            int level = DashboardMethods.parseInt(levelText, -1);
            if (level == 0) {
                members.add(root);
            } else if (level >= 1 && level <= 7) {
                members.addAll(s.downlineLevels(root, level).get(level - 1));
            }
        }
        LocalDate from = DashboardMethods.parseDate(c.param("fromdate"));
        LocalDate to = DashboardMethods.parseDate(c.param("todate"));
        List<User> list = new ArrayList<>();
        for (User m : members) {
            LocalDate joined = DashboardMethods.parseDate(m.joindate);
            if ((from == null || (joined != null && !joined.isBefore(from)))
                    && (to == null || (joined != null && !joined.isAfter(to)))) {
                list.add(m);
            }
        }
        final boolean oldestFirst = "2".equals(c.param("orderby"));
        list.sort((a, b) -> {
            int d = String.valueOf(a.joindate).compareTo(String.valueOf(b.joindate));
            return oldestFirst ? d : -d;
        });
        List<User> page = page(list, c.param("limit"));
        if (page.isEmpty()) {
            return Xml.status("001", "No joining found");
        }
        Xml x = new Xml();
        for (User m : page) {
            double paid = 0;
            for (Txn t : s.transactions(me.id)) {
                if ("C".equals(t.type) && "joining".equals(t.kind) && m.id.equals(t.fromId)) {
                    paid += t.amount;
                }
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("name", m.name);
            f.put("sponserid", m.sponsor);
            f.put("joindate", m.joindate + " Mob:" + Store.digits(m.mobile));
            f.put("rank", paid > 0 ? "1" : "2");
            f.put("mobile", m.mobile);
            f.put("status", "Y".equalsIgnoreCase(m.atcstatus) ? "Active" : "Inactive");
            f.put("amount", Store.money(paid));
            x.record("Table", f);
        }
        return x.toString();
    }

    private static boolean inNetwork(Store s, User top, User member) {
        for (List<User> level : s.downlineLevels(top, 7)) {
            if (level.contains(member)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- income junction

    /** Wallet labels compare without case and spaces ("Dorletra Wallet" = "DorletraWallet"). */
    private static boolean sameLabel(String a, String b) {
        return String.valueOf(a).replace(" ", "").equalsIgnoreCase(String.valueOf(b).replace(" ", ""));
    }

    /** True when the date (yyyy-MM-dd) is inside the optional fromdate..todate of the call. */
    private static boolean inDates(Call c, String date) {
        LocalDate from = DashboardMethods.parseDate(c.param("fromdate"));
        LocalDate to = DashboardMethods.parseDate(c.param("todate"));
        LocalDate d = DashboardMethods.parseDate(date);
        return (from == null || (d != null && !d.isBefore(from))) && (to == null || (d != null && !d.isAfter(to)));
    }

    /** Sorts rows on their "date" (then their order of making): orderby 2 oldest first, else newest first. */
    private static void sortByDate(List<Map<String, String>> rows, String orderby) {
        final boolean oldestFirst = "2".equals(orderby);
        List<Map<String, String>> made = new ArrayList<>(rows);
        rows.sort((a, b) -> {
            int d = String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date")));
            if (d == 0) {
                d = Integer.compare(made.indexOf(a), made.indexOf(b));
            }
            return oldestFirst ? d : -d;
        });
    }

    /**
     * The Income Junction history of findbyid (the member itself when empty; another id must be
     * in the member's network): its joining credits (roll "Level n", n the level the joining came
     * from), its bonus credits (roll "Bonus", the member itself as the activated id) and the ids
     * it activated with id_activater (roll "Activator", amount 0.00). IJ credits go to the main
     * wallet, so wallettype is "Dorletra Wallet" on every row. Filters: level ("Level1".."Level7",
     * "Activator", "Bonus", "Referral" = level 1 joinings; "" all), country (country id of the
     * activated member), wallettype (a wallet label), type (Credit/Debit), fromdate/todate
     * (yyyy-MM-dd); orderby 1 newest first, 2 oldest first; limit pages as elsewhere. ijtrans
     * records: roll, id/name/mobile_activated, amount, id/name/mobile_refferal (the activated
     * member's sponsor), wallettype, country (name), trans_id, type, date.
     */
    String ijTransHistory(Call c) {
        Store s = c.store;
        User me = s.user(c.param("uniqueid"));
        if (me == null) {
            return Xml.status("001", "User not found");
        }
        User member = s.user(c.param("findbyid", me.id));
        if (member == null || (member != me && !inNetwork(s, me, member))) {
            return Xml.status("002", "This id is not in your network");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Txn t : s.transactions(member.id)) {
            if ("joining".equals(t.kind)) {
                rows.add(ijRow(s, "Level " + t.level, s.user(t.fromId), t.amount, t.type, "T" + t.id, t.date));
            } else if ("bonus".equals(t.kind)) {
                rows.add(ijRow(s, "Bonus", member, t.amount, t.type, "T" + t.id, t.date));
            }
        }
        int n = 0;
        for (Map<String, String> a : s.dashboard.activations) {
            n++;
            if (member.id.equals(a.get("sponsor"))) {
                rows.add(ijRow(s, "Activator", s.user(a.get("referid")), 0, "C", "A" + n, a.get("date")));
            }
        }
        String level = c.param("level");
        String country = c.param("country");
        String wallet = c.param("wallettype");
        String type = c.param("type");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : rows) {
            String countryId = r.remove("countryid");
            boolean levelOk = level.isEmpty() || sameLabel(level, r.get("roll"))
                    || ("Referral".equalsIgnoreCase(level) && "Level 1".equals(r.get("roll")));
            if (levelOk && (country.isEmpty() || country.equals(countryId))
                    && (wallet.isEmpty() || sameLabel(wallet, r.get("wallettype")))
                    && (type.isEmpty() || type.equalsIgnoreCase(r.get("type")))
                    && inDates(c, r.get("date"))) {
                list.add(r);
            }
        }
        sortByDate(list, c.param("orderby"));
        List<Map<String, String>> page = page(list, c.param("limit"));
        if (page.isEmpty()) {
            return Xml.status("001", "No transactions found");
        }
        Xml x = new Xml();
        for (Map<String, String> r : page) {
            x.record("ijtrans", r);
        }
        return x.toString();
    }

    private static Map<String, String> ijRow(Store s, String roll, User activated, double amount, String type,
                                             String transId, String date) {
        User referral = activated == null ? null : s.sponsorOf(activated);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("roll", roll);
        f.put("id_activated", activated == null ? "" : activated.referid);
        f.put("name_activated", activated == null ? "" : activated.name);
        f.put("mobile_activated", activated == null ? "" : activated.mobile);
        f.put("amount", Store.money(amount));
        f.put("id_refferal", referral == null ? "" : referral.referid);
        f.put("name_refferal", referral == null ? "" : referral.name);
        f.put("mobile_refferal", referral == null ? "" : referral.mobile);
        f.put("wallettype", "Dorletra Wallet");
        f.put("country", activated == null ? "" : s.countryName(activated.country));
        f.put("trans_id", transId);
        f.put("type", "D".equals(type) ? "Debit" : "Credit");
        f.put("date", date);
        f.put("countryid", activated == null ? "" : activated.country);
        return f;
    }

    /**
     * The member's add-on wallet load requests (ReportData.loadRequests): filters fromdate/todate,
     * wallettype (the wallet or gateway label of the request), type (Credit = a load, Debit = a
     * spend from the add-on wallet); orderby 1 newest first, 2 oldest first; limit pages.
     * loadrequest records: amount, date, type, description (with the request's status), id.
     */
    String loadRequestHistory(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        String wallet = c.param("wallettype");
        String type = c.param("type");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : c.store.reports.loadRequests) {
            String date = DashboardMethods.dateOf(r);
            if (u.id.equals(r.get("uniqueid"))
                    && (wallet.isEmpty() || sameLabel(wallet, r.get("wallettype")))
                    && (type.isEmpty() || type.equalsIgnoreCase(r.get("type")))
                    && inDates(c, date)) {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("amount", Store.money(amount(r.get("amount"))));
                f.put("date", date);
                f.put("type", "Debit".equalsIgnoreCase(r.get("type")) ? "Debit" : "Credit");
                f.put("description", r.get("description") + " (" + r.get("status") + ")");
                f.put("id", r.get("id"));
                list.add(f);
            }
        }
        sortByDate(list, c.param("orderby"));
        List<Map<String, String>> page = page(list, c.param("limit"));
        if (page.isEmpty()) {
            return Xml.status("001", "No load requests found");
        }
        Xml x = new Xml();
        for (Map<String, String> r : page) {
            x.record("loadrequest", r);
        }
        return x.toString();
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- lists

    /** Mobile operators: proId, provider_id, provider_name (the name commits a record in the app). */
    String getIndiaProvider(Call c) {
        Xml x = new Xml();
        for (Map<String, String> p : c.store.reports.providers) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("proId", p.get("proId"));
            f.put("provider_id", p.get("provider_id"));
            f.put("provider_name", p.get("provider_name"));
            x.record("provider", f);
        }
        return x.toString();
    }

    /** The member's verified videos: getvideos records dollar, dates, type, description, verified_videos, id. */
    String getvideo(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        Xml x = new Xml();
        int n = 0;
        for (Map<String, String> v : c.store.reports.videos) {
            if (u.id.equals(v.get("uniqueid")) || u.referid.equalsIgnoreCase(String.valueOf(v.get("uniqueid")))) {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("dollar", v.get("dollar"));
                f.put("dates", v.get("dates"));
                f.put("type", v.get("type"));
                f.put("description", v.get("description"));
                f.put("verified_videos", v.get("verified_videos"));
                f.put("id", v.get("id"));
                x.record("getvideos", f);
                n++;
            }
        }
        return n == 0 ? Xml.status("001", "No videos found") : x.toString();
    }

    /** Promotion material of one type (1 audio, 2 video, 3 images, 4 legal documents, 5 payment proofs): promotion records name, url, image. */
    String promotion(Call c) {
        String type = c.param("type");
        Xml x = new Xml();
        int n = 0;
        for (Map<String, String> p : c.store.reports.promotions) {
            if (type.equals(p.get("type"))) {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("name", p.get("name"));
                f.put("url", p.get("url"));
                f.put("image", p.get("image"));
                x.record("promotion", f);
                n++;
            }
        }
        return n == 0 ? Xml.status("001", "No material found") : x.toString();
    }

    // ---------------------------------------------------------------- games

    /** GET: {Code, message, history:[{gameId:int, gameName, gameDescription, gameUrl}]}. */
    RestReply gamelist(RestCall c) {
        if (!c.rest("/api/gamelist").isEmpty()) {
            return RestReply.notFound();
        }
        JsonArray history = new JsonArray();
        for (Map<String, String> g : c.store.reports.games) {
            JsonObject o = new JsonObject();
            o.addProperty("gameId", DashboardMethods.parseInt(g.get("gameId"), 0));
            o.addProperty("gameName", g.get("gameName"));
            o.addProperty("gameDescription", g.get("gameDescription"));
            o.addProperty("gameUrl", g.get("gameUrl"));
            history.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Code", history.size() > 0 ? 1 : 0);
        o.addProperty("message", history.size() > 0 ? "Success" : "No games available");
        o.add("history", history);
        return RestReply.json(o);
    }

    /** POST form gameId, uniqueid: records that the member opened the game; Result = the game's address. */
    RestReply postGameTrack(RestCall c) {
        JsonObject o = new JsonObject();
        if (!c.rest("/api/postGameTrackWithUser").isEmpty()) {
            return RestReply.notFound();
        }
        User u = c.store.user(c.param("uniqueid"));
        Map<String, String> game = null;
        for (Map<String, String> g : c.store.reports.games) {
            if (c.param("gameId").equals(g.get("gameId"))) {
                game = g;
            }
        }
        if (!"POST".equalsIgnoreCase(c.verb) || u == null || game == null) {
            o.addProperty("message", u == null ? "User not found" : "Game not found");
            o.addProperty("Code", 0);
            return RestReply.json(o);
        }
        Map<String, String> track = new LinkedHashMap<>();
        track.put("id", String.valueOf(c.store.reports.gameTracks.size() + 1));
        track.put("gameId", game.get("gameId"));
        track.put("uniqueid", u.id);
        track.put("date", LocalDate.now().toString());
        c.store.reports.gameTracks.add(track);
        o.addProperty("message", "Success");
        o.addProperty("Code", 1);
        o.addProperty("Result", game.get("gameUrl"));
        return RestReply.json(o);
    }

    // ---------------------------------------------------------------- spin wheel

    /** Today's spins of the member. */
    private static int spinsToday(Store s, User u) {
        String today = LocalDate.now().toString();
        int n = 0;
        for (Map<String, String> sp : s.reports.spins) {
            if (u.id.equals(sp.get("userId")) && today.equals(sp.get("date"))) {
                n++;
            }
        }
        return n;
    }

    /** True when this device already spun today for another member. */
    private static boolean deviceUsedByOther(Store s, User u, String device) {
        if (device == null || device.isEmpty() || "null".equals(device)) {
            return false;
        }
        String today = LocalDate.now().toString();
        for (Map<String, String> sp : s.reports.spins) {
            if (device.equals(sp.get("deviceid")) && today.equals(sp.get("date")) && !u.id.equals(sp.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** GET ?userId=&imei=: {Code, message, uniqueid, spin_count, spin_approve_count, spin_amount, inr}. */
    RestReply getspinhistory(RestCall c) {
        JsonObject o = new JsonObject();
        User u = c.store.user(c.param("userId"));
        if (u == null) {
            o.addProperty("Code", 0);
            o.addProperty("message", "User not found");
            return RestReply.json(o);
        }
        if (deviceUsedByOther(c.store, u, c.param("imei"))) {
            o.addProperty("Code", 0);
            o.addProperty("message", "This device has already been used by another member today");
            return RestReply.json(o);
        }
        int count = spinsToday(c.store, u);
        double amount = round(count * POINT_PER_SPIN);
        o.addProperty("Code", 1);
        o.addProperty("message", "Success");
        o.addProperty("uniqueid", DashboardMethods.parseInt(u.id, 0));
        o.addProperty("spin_count", count);
        o.addProperty("spin_approve_count", SPINS_PER_DAY);
        o.addProperty("spin_amount", amount);
        o.addProperty("inr", round(amount * INR_RATE));
        return RestReply.json(o);
    }

    /** POST form uniqueId, deviceid: saves one spin; the day's last spin shares out the points. {message, Code}. */
    RestReply addspinhistory(RestCall c) {
        JsonObject o = new JsonObject();
        Store s = c.store;
        User u = s.user(c.param("uniqueId"));
        String device = c.param("deviceid");
        String error = null;
        if (!"POST".equalsIgnoreCase(c.verb)) {
            error = "POST only";
        } else if (u == null) {
            error = "User not found";
        } else if (deviceUsedByOther(s, u, device)) {
            error = "This device has already been used by another member today";
        } else if (spinsToday(s, u) >= SPINS_PER_DAY) {
            error = "You already completed the spins of the day. You can spin again tomorrow.";
        }
        if (error != null) {
            o.addProperty("message", error);
            o.addProperty("Code", 0);
            return RestReply.json(o);
        }
        Map<String, String> spin = new LinkedHashMap<>();
        spin.put("userId", u.id);
        spin.put("deviceid", device);
        spin.put("date", LocalDate.now().toString());
        s.reports.spins.add(spin);
        int count = spinsToday(s, u);
        if (count == SPINS_PER_DAY) {
            double total = SPINS_PER_DAY * POINT_PER_SPIN;
            addSpinCredit(s, u, u, 0, round(total * SPIN_SELF_SHARE));
            List<User> chain = DashboardMethods.upline(s, u, SPIN_LEVELS);
            for (int i = 0; i < chain.size(); i++) {
                addSpinCredit(s, chain.get(i), u, i + 1, round(total * SPIN_LEVEL_SHARE));
            }
        }
        o.addProperty("message", "Spin saved (" + count + " of " + SPINS_PER_DAY + " today)");
        o.addProperty("Code", 1);
        return RestReply.json(o);
    }

    private static void addSpinCredit(Store s, User to, User spinner, int level, double amount) {
        Txn t = new Txn();
        t.userId = to.id;
        t.amount = amount;
        t.type = "C";
        t.kind = "spin";
        t.level = level;
        t.fromId = spinner.id;
        t.offerId = "";
        t.description = level == 0 ? "Spin Wheel points" : "Level " + level + " spin points from " + spinner.referid;
        t.status = "pending";
        s.addTransaction(t);
    }

    /** GET ?referid=&index=: bare array of the member's spin credits, newest first, PAGE per index. */
    RestReply getspindistributionhistory(RestCall c) {
        JsonArray list = new JsonArray();
        User u = c.store.user(c.param("referid"));
        if (u == null) {
            return RestReply.json(list);
        }
        List<Txn> spins = new ArrayList<>();
        for (Txn t : c.store.transactions(u.id)) {
            if ("spin".equals(t.kind)) {
                spins.add(0, t);
            }
        }
        int index = Math.max(0, DashboardMethods.parseInt(c.param("index"), 0));
        for (int i = index * PAGE; i < spins.size() && i < (index + 1) * PAGE; i++) {
            Txn t = spins.get(i);
            User donor = c.store.user(t.fromId);
            JsonObject o = new JsonObject();
            o.addProperty("donor", donor == null ? t.fromId : donor.referid);
            o.addProperty("referId", u.referid);
            o.addProperty("amount", Store.money(t.amount));
            o.addProperty("_from", "Spin Wheel");
            o.addProperty("amountApproved", "approved".equals(t.status) ? 1 : 0);
            o.addProperty("offerName", "Spin Wheel");
            o.addProperty("inr", round(t.amount * INR_RATE));
            o.addProperty("activationDate", t.date + "T00:00:00");
            o.addProperty("actualLevel", t.level);
            list.add(o);
        }
        return RestReply.json(list);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
