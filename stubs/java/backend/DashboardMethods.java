package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Side-menu and dashboard methods: the network (mynetwork, mynetworklevelwise, getParentnew,
 * getParent), invitation text, rankings (rankingweek, gettoppers, achievers), notifications,
 * feedback (feedback, getfeedback and the plain path /api/rv/feedback), FAQ, earning_report,
 * id_activater, updateinstallstatus, payout, the monthly achievement report (/api/support) and
 * the help and achievers pictures (/api/assets/images/apk_images/, /api/img/appimages/).
 * <p>
 * Network levels come from the sponsor tree (a member's sponsor is level 1 above it). Earnings are
 * the credits ("C") in the store's transactions; a credit's level says which network level it came
 * from (0 = own work).
 */
public class DashboardMethods implements Area {

    /** Joining income paid to the upline when a member finishes the challenge (payout): level 1..7. */
    static final double[] JOINING_INCOME = {1.00, 0.10, 0.10, 0.10, 0.10, 0.10, 0.10};

    private static final int RANK_LIST_SIZE = 20;
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Override
    public void register(Registry r) {
        r.method("mynetwork", this::mynetwork);
        r.method("mynetworklevelwise", this::mynetworklevelwise);
        r.method("getParentnew", this::getParent);
        r.method("getParent", this::getParent);
        r.method("getinvitemessage", this::getinvitemessage);
        r.method("rankingweek", c -> ranking(c, "1".equals(c.param("type")) ? Period.MONTH : Period.WEEK));
        r.method("gettoppers", c -> ranking(c, "2".equals(c.param("type")) ? Period.WEEK : Period.MONTH));
        r.method("achievers", c -> ranking(c, Period.ALL));
        r.method("viewnotification", this::viewnotification);
        r.method("getfeedback", this::getfeedback);
        r.method("feedback", this::feedback);
        r.method("getfaq", this::getfaq);
        r.method("earning_report", this::earningReport);
        r.method("id_activater", this::idActivater);
        r.method("updateinstallstatus", this::updateinstallstatus);
        r.method("payout", this::payout);
        r.rest("/api/support", this::support);
        r.rest("/api/rv/feedback", this::restFeedback);
        r.rest("/api/assets/images/apk_images/", this::image);
        r.rest("/api/img/appimages/", this::image);
    }

    // ---------------------------------------------------------------- network

    /** _self (whole network joins | all earnings) and _lvl1.._lvl7 ("joins|earning"). */
    String mynetwork(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        List<List<User>> levels = c.store.downlineLevels(u, 7);
        List<Txn> txns = c.store.transactions(u.id);
        int allJoins = 0;
        double allEarning = 0;
        Xml x = new Xml();
        for (Txn t : txns) {
            if ("C".equals(t.type)) {
                allEarning += t.amount;
            }
        }
        for (int level = 1; level <= 7; level++) {
            int joins = levels.get(level - 1).size();
            allJoins += joins;
        }
        x.tag("_self", allJoins + "|" + Store.money(allEarning));
        for (int level = 1; level <= 7; level++) {
            double amount = 0;
            for (Txn t : txns) {
                if ("C".equals(t.type) && t.level == level) {
                    amount += t.amount;
                }
            }
            x.tag("_lvl" + level, levels.get(level - 1).size() + "|" + Store.money(amount));
        }
        return x.toString();
    }

    /**
     * The members at the given level under uniqueid; each record username, totalaffiliate (the
     * member's own network size), totalearning (the member's credits), image, uniqueid (last, as
     * it commits the record in the app).
     */
    String mynetworklevelwise(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        int level = parseInt(c.param("level"), 1);
        if (u == null || level < 1 || level > 7) {
            return Xml.status("001", "No members found");
        }
        List<User> members = c.store.downlineLevels(u, level).get(level - 1);
        if (members.isEmpty()) {
            return Xml.status("001", "No members found");
        }
        Xml x = new Xml();
        for (User m : members) {
            int affiliates = 0;
            for (List<User> l : c.store.downlineLevels(m, 7)) {
                affiliates += l.size();
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("username", m.name);
            f.put("totalaffiliate", String.valueOf(affiliates));
            f.put("totalearning", Store.money(credits(c.store, m.id, null, null)));
            f.put("image", imageUrl(c.baseUrl, m.image));
            f.put("uniqueid", m.id);
            x.record("mynetworklevelwise", f);
        }
        return x.toString();
    }

    /**
     * The upline (getParent records id, nam, mobile, rank) from the top account down to the
     * direct sponsor, at most 7 levels. A sponsor who hides the phone shows it masked.
     */
    String getParent(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        List<User> chain = upline(c.store, u, 7);
        Collections.reverse(chain);
        Xml x = new Xml();
        for (User p : chain) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", p.referid);
            f.put("nam", p.name);
            f.put("mobile", "1".equals(p.phoneVisible) ? mask(p.mobile) : p.mobile);
            f.put("rank", p.rank == null || p.rank.trim().isEmpty() ? "1" : p.rank);
            x.record("getParent", f);
        }
        if (chain.isEmpty()) {
            return Xml.status("001", "No upline found");
        }
        return x.toString();
    }

    /** The sponsors above a member, nearest first. */
    static List<User> upline(Store store, User u, int maxLevels) {
        List<User> chain = new ArrayList<>();
        User p = store.sponsorOf(u);
        while (p != null && chain.size() < maxLevels && !chain.contains(p) && p != u) {
            chain.add(p);
            p = store.sponsorOf(p);
        }
        return chain;
    }

    /** The invitation texts (inv_description); "123456" is where the app puts the member's id. */
    String getinvitemessage(Call c) {
        Xml x = new Xml();
        for (String message : c.store.dashboard.inviteMessages) {
            x.open("invitemessage").tag("inv_description", message).close("invitemessage");
        }
        return x.toString();
    }

    // ---------------------------------------------------------------- rankings

    enum Period { WEEK, MONTH, ALL }

    /** Top earners (credits) of the period: userstream records rank, NAME, earning, country, image, heading. */
    String ranking(Call c, Period period) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        String heading;
        if (period == Period.WEEK) {
            from = today.minusDays(6);
            heading = "Top Earners of the Week";
        } else if (period == Period.MONTH) {
            from = today.withDayOfMonth(1);
            heading = "Top Earners of " + today.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
        } else {
            from = null;
            heading = "Our Achievers";
        }
        final Map<User, Double> earned = new LinkedHashMap<>();
        for (User u : c.store.users) {
            if (u.deleted) {
                continue;
            }
            double amount = credits(c.store, u.id, from, today);
            if (amount > 0) {
                earned.put(u, amount);
            }
        }
        List<User> order = new ArrayList<>(earned.keySet());
        order.sort((a, b) -> Double.compare(earned.get(b), earned.get(a)));
        if (order.isEmpty()) {
            return Xml.status("001", "No earners yet");
        }
        Xml x = new Xml();
        int position = 0;
        for (User u : order) {
            if (++position > RANK_LIST_SIZE) {
                break;
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("rank", String.valueOf(position));
            f.put("NAME", u.name);
            f.put("earning", Store.money(earned.get(u)));
            f.put("country", c.store.countryName(u.country));
            f.put("image", imageUrl(c.baseUrl, u.image));
            f.put("heading", heading);
            x.record("userstream", f);
        }
        return x.toString();
    }

    // ---------------------------------------------------------------- notifications, FAQ, feedback

    /** The member's notifications (addressed to the member or to everyone), newest first: id, notification, date. */
    String viewnotification(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> n : c.store.dashboard.notifications) {
            String to = n.get("userId");
            if (to == null || to.isEmpty() || to.equals(u.id) || to.equalsIgnoreCase(u.referid)) {
                list.add(n);
            }
        }
        list.sort((a, b) -> dateOf(b).compareTo(dateOf(a)));
        if (list.isEmpty()) {
            return Xml.status("001", "No notifications");
        }
        Xml x = new Xml();
        for (Map<String, String> n : list) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", n.get("id"));
            f.put("notification", n.get("notification"));
            f.put("date", dayMonthYear(dateOf(n)));
            x.record("viewnotification", f);
        }
        return x.toString();
    }

    /** Feedback types for the spinner: id, nam, then fb_stars (which commits the pair in the app). */
    String getfeedback(Call c) {
        Xml x = new Xml();
        for (Map<String, String> t : c.store.dashboard.feedbackTypes) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", t.get("id"));
            f.put("nam", t.get("nam"));
            f.put("fb_stars", t.containsKey("fb_stars") ? t.get("fb_stars") : "0");
            x.record("feedbacktype", f);
        }
        return x.toString();
    }

    /** Stores the feedback (uniqueid, email, comment, type); reply {@code <champ>message</champ>}. */
    String feedback(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.champText("User not found");
        }
        String comment = c.param("comment");
        if (comment.isEmpty()) {
            return Xml.champText("Please enter your message");
        }
        String type = c.param("type");
        if (feedbackType(c.store, type) == null) {
            return Xml.champText("Please select a feedback type");
        }
        String id = addFeedback(c.store, u, u.name, c.param("email", u.email), comment, type, "");
        return Xml.champText("Thank you! Your feedback (no. " + id + ") has been received. Our team will get back to you soon.");
    }

    private static Map<String, String> feedbackType(Store store, String id) {
        for (Map<String, String> t : store.dashboard.feedbackTypes) {
            if (id.equals(t.get("id"))) {
                return t;
            }
        }
        return null;
    }

    private static String addFeedback(Store store, User u, String name, String email, String detail, String type, String rating) {
        Map<String, String> f = new LinkedHashMap<>();
        String id = String.valueOf(store.dashboard.feedbacks.size() + 1);
        f.put("id", id);
        f.put("uniqueid", u.id);
        f.put("name", name);
        f.put("email", email);
        f.put("comment", detail);
        f.put("type", type);
        f.put("rating", rating);
        f.put("date", LocalDate.now().toString());
        store.dashboard.feedbacks.add(f);
        return id;
    }

    /**
     * POST form UniqueId, Name, Email, FeedbackDetail, Rating with the member's bearer token (from
     * /token, TicketMethods): stores the feedback. JSON {Code, Result, PkId}; 401 without a valid token.
     */
    RestReply restFeedback(RestCall c) {
        JsonObject o = new JsonObject();
        User u = c.store.user(c.param("UniqueId"));
        String detail = c.param("FeedbackDetail");
        if (!"POST".equalsIgnoreCase(c.verb) || !c.rest("/api/rv/feedback").isEmpty()) {
            return RestReply.notFound();
        }
        User tokenUser = TicketMethods.tokenUser(c);
        if (tokenUser == null || (u != null && u != tokenUser)) {
            return RestReply.text(401, "Authorization has been denied for this request.");
        }
        if (u == null) {
            o.addProperty("Code", "0");
            o.addProperty("Result", "User not found");
            return RestReply.json(o);
        }
        if (detail.isEmpty()) {
            o.addProperty("Code", "0");
            o.addProperty("Result", "Feedback is empty");
            return RestReply.json(o);
        }
        String id = addFeedback(c.store, u, c.param("Name").isEmpty() ? u.name : c.param("Name"),
                c.param("Email").isEmpty() ? u.email : c.param("Email"), detail, "", c.param("Rating"));
        o.addProperty("Code", "1");
        o.addProperty("Result", "Thank you for your feedback");
        o.addProperty("PkId", id);
        return RestReply.json(o);
    }

    /** question / anser pairs. */
    String getfaq(Call c) {
        Xml x = new Xml();
        for (Map<String, String> q : c.store.dashboard.faq) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("question", q.get("question"));
            f.put("anser", q.get("anser"));
            x.record("faq", f);
        }
        return x.toString();
    }

    // ---------------------------------------------------------------- reports

    /**
     * The member's credits of one kind (earn_type EM offers, JN joinings, SP shopping) on one day
     * (date yyyy-M-d). No credits: no earning tag (the app then shows "No Earning").
     */
    String earningReport(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        LocalDate day = parseDate(c.param("date"));
        String kind;
        switch (c.param("earn_type").toUpperCase(Locale.ROOT)) {
            case "EM": kind = "offer"; break;
            case "JN": kind = "joining"; break;
            case "SP": kind = "shopping"; break;
            default: return Xml.status("002", "Unknown earning type");
        }
        if (day == null) {
            return Xml.status("003", "Invalid date");
        }
        double amount = 0;
        boolean any = false;
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type) && kind.equals(t.kind) && day.toString().equals(t.date)) {
                amount += t.amount;
                any = true;
            }
        }
        if (!any) {
            return Xml.status("000", "No Earning");
        }
        return new Xml().tag("earning", "C$ " + Store.money(amount)).toString();
    }

    /**
     * GET of a help or achievers picture: its plain placeholder PNG, stubs/backend/images/NAME. Sent as
     * octet-stream: on the JVM host URL.getContent() (Redeem_Image) turns image/* into an AWT image
     * source instead of the stream Android gives.
     */
    RestReply image(RestCall c) throws IOException {
        File f = new File("stubs/backend/images", new File(c.path).getName());
        return f.isFile() ? RestReply.bytes("application/octet-stream", Files.readAllBytes(f.toPath())) : RestReply.notFound();
    }

    /** AchivementReport JSON for GET /api/support?method=achive&uniqueid=&month=&year=. */
    RestReply support(RestCall c) {
        if (!"achive".equalsIgnoreCase(c.param("method")) || !c.rest("/api/support").isEmpty()) {
            return RestReply.notFound();
        }
        User u = c.store.user(c.param("uniqueid"));
        int month = parseInt(c.param("month"), LocalDate.now().getMonthValue());
        int year = parseInt(c.param("year"), LocalDate.now().getYear());
        if (u == null || month < 1 || month > 12) {
            return RestReply.text(404, "user not found");
        }
        LocalDate from = LocalDate.of(year, month, 1);
        LocalDate to = from.plusMonths(1).minusDays(1);
        double self = 0;
        double team = 0;
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type) && inRange(t.date, from, to)) {
                if (t.level == 0) {
                    self += t.amount;
                } else {
                    team += t.amount;
                }
            }
        }
        List<List<User>> levels = c.store.downlineLevels(u, 7);
        int selfJoins = 0;
        int teamJoins = 0;
        for (int i = 0; i < levels.size(); i++) {
            for (User m : levels.get(i)) {
                if (inRange(m.joindate, from, to)) {
                    if (i == 0) {
                        selfJoins++;
                    } else {
                        teamJoins++;
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("UniqueId", u.id);
        o.addProperty("Month", String.valueOf(month));
        o.addProperty("Year", String.valueOf(year));
        o.addProperty("Name", u.name);
        o.addProperty("Rank", parseInt(u.rank, 1));
        o.addProperty("SelfEarning", Store.money(self));
        o.addProperty("SelfJoining", String.valueOf(selfJoins));
        o.addProperty("Level1Earning", Store.money(team));
        o.addProperty("Level1Joining", String.valueOf(teamJoins));
        o.addProperty("TotalEarning", Store.money(self + team));
        o.addProperty("TotalJoining", String.valueOf(selfJoins + teamJoins));
        return RestReply.json(o);
    }

    // ---------------------------------------------------------------- activation, challenge

    /**
     * Activates a level-one member (referid) who has not finished the challenge, for the sponsor
     * (sponserid); one activation per sponsor per day. Reply id + desc.
     */
    String idActivater(Call c) {
        Store s = c.store;
        User sponsor = s.user(c.param("sponserid"));
        if (sponsor == null) {
            return Xml.status("001", "User not found");
        }
        User member = s.user(c.param("referid"));
        if (member == null) {
            return Xml.status("002", "Invalid Refer Id");
        }
        if (!s.directDownline(sponsor).contains(member)) {
            return Xml.status("003", "Refer Id " + member.referid + " is not in your level one");
        }
        if ("Y".equalsIgnoreCase(member.atcstatus)) {
            return Xml.status("004", "Refer Id " + member.referid + " is already active");
        }
        String today = LocalDate.now().toString();
        for (Map<String, String> a : s.dashboard.activations) {
            if (sponsor.id.equals(a.get("sponsor")) && today.equals(a.get("date"))) {
                return Xml.status("005", "You can activate only 1 ID in a day. Please try again tomorrow");
            }
        }
        member.atcstatus = "Y";
        Map<String, String> a = new LinkedHashMap<>();
        a.put("sponsor", sponsor.id);
        a.put("referid", member.id);
        a.put("imei", c.param("imei"));
        a.put("date", today);
        s.dashboard.activations.add(a);
        return Xml.status("000", "Refer Id " + member.referid + " (" + member.name + ") activated successfully");
    }

    /** Records the install challenge step (status 0..4) of one offer; the app reads no reply. */
    String updateinstallstatus(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        String offer = c.param("offerid");
        Map<String, String> row = null;
        for (Map<String, String> r : c.store.dashboard.installStatuses) {
            if (u.id.equals(r.get("uniqueid")) && offer.equals(r.get("offerid"))) {
                row = r;
            }
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("uniqueid", u.id);
            row.put("offerid", offer);
            c.store.dashboard.installStatuses.add(row);
        }
        row.put("imei", c.param("imei"));
        row.put("status", c.param("status"));
        row.put("date", LocalDate.now().toString());
        return Xml.status("000", "Status updated");
    }

    /**
     * Sent when the member has finished the install challenge: marks the challenge done and pays
     * the joining income to the upline (level 1..7), once per member.
     */
    String payout(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        u.atcstatus = "Y";
        for (Txn t : s.transactions) {
            if ("joining".equals(t.kind) && u.id.equals(t.fromId)) {
                return Xml.status("000", "Joining income already paid");
            }
        }
        List<User> chain = upline(s, u, JOINING_INCOME.length);
        for (int i = 0; i < chain.size(); i++) {
            User p = chain.get(i);
            Txn t = new Txn();
            t.userId = p.id;
            t.amount = JOINING_INCOME[i];
            t.type = "C";
            t.kind = "joining";
            t.level = i + 1;
            t.fromId = u.id;
            t.offerId = "";
            t.description = "Joining of " + u.referid;
            t.status = "approved";
            s.addTransaction(t);
            p.balance += t.amount;
        }
        return Xml.status("000", "Joining income paid to " + chain.size() + " upline members");
    }

    // ---------------------------------------------------------------- helpers

    /** Sum of a member's credits, optionally only from..to (inclusive). */
    static double credits(Store store, String userId, LocalDate from, LocalDate to) {
        double sum = 0;
        for (Txn t : store.transactions(userId)) {
            if ("C".equals(t.type) && (from == null || inRange(t.date, from, to))) {
                sum += t.amount;
            }
        }
        return sum;
    }

    static boolean inRange(String date, LocalDate from, LocalDate to) {
        LocalDate d = parseDate(date);
        return d != null && !d.isBefore(from) && !d.isAfter(to);
    }

    /** yyyy-M-d (padded or not), or null. */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] p = text.trim().split("[-/]");
        if (p.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                    Integer.parseInt(p[2].trim().split("[ T]")[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A seeded row's "date", or today less its "daysAgo", as yyyy-MM-dd ("" when neither). */
    static String dateOf(Map<String, String> row) {
        String date = row.get("date");
        if (date != null && !date.isEmpty()) {
            return date;
        }
        int daysAgo = parseInt(String.valueOf(row.get("daysAgo")), -1);
        return daysAgo < 0 ? "" : LocalDate.now().minusDays(daysAgo).toString();
    }

    static String dayMonthYear(String isoDate) {
        LocalDate d = parseDate(isoDate);
        return d == null ? isoDate : d.format(DAY_MONTH_YEAR);
    }

    static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A picture's address: a stored file under /api/files/, an absolute URL as it is, else N. */
    static String imageUrl(String baseUrl, String image) {
        if (image == null || image.trim().isEmpty() || "N".equals(image)) {
            return "N";
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return baseUrl + "files/" + image;
    }

    /** Shows only the last 4 digits of a phone number. */
    static String mask(String mobile) {
        String d = Store.digits(mobile);
        if (d.length() <= 4) {
            return "XXXX";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < d.length() - 4; i++) {
            sb.append('X');
        }
        return sb.append(d.substring(d.length() - 4)).toString();
    }
}
