package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up and home screen methods: getcountry, getuserinfo, dashboardapi, dashboardapi_bottom,
 * em_get_offers, atcstatus, getpayout.
 */
public class StartMethods implements Area {

    /** Rank numbers 1..9 as the dashboard badge names them. */
    private static final String[] RANK_NAMES = {"", "Bronze", "Silver", "Gold", "Platinum", "Diamond",
            "CrownDiamond", "Ambassador", "RoyalAmbassador", "Champion"};

    @Override
    public void register(Registry r) {
        r.method("getcountry", this::getcountry);
        r.method("getuserinfo", this::getuserinfo);
        r.method("dashboardapi", this::dashboardapi);
        r.method("dashboardapi_bottom", this::dashboardapiBottom);
        r.method("em_get_offers", this::emGetOffers);
        r.method("atcstatus", this::atcstatus);
        r.method("getpayout", this::getpayout);
    }

    /** JSON {"champ":{"root":{"getcountry":[{Id,Prefix,countryname,alias}...]}}}; XML records otherwise. */
    String getcountry(Call c) {
        if (c.wantsJson()) {
            JsonArray list = new JsonArray();
            for (Country country : c.store.countries) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", country.Id);
                o.addProperty("Prefix", country.Prefix);
                o.addProperty("countryname", country.countryname);
                o.addProperty("alias", country.alias);
                list.add(o);
            }
            JsonObject root = new JsonObject();
            root.add("getcountry", list);
            JsonObject champ = new JsonObject();
            champ.add("root", root);
            JsonObject top = new JsonObject();
            top.add("champ", champ);
            return top.toString();
        }
        Xml x = new Xml();
        for (Country country : c.store.countries) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("Id", country.Id);
            f.put("Prefix", country.Prefix);
            f.put("countryname", country.countryname);
            f.put("alias", country.alias);
            x.record("getcountry", f);
        }
        return x.toString();
    }

    /** A member's card (also used to check a sponsor id); an unknown id gives id N. */
    String getuserinfo(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return new Xml().tag("id", "N").tag("desc", "N|Invalid Sponsor Id").toString();
        }
        return new Xml()
                .tag("balance", Store.money(u.balance))
                .tag("image", u.image)
                .tag("loginid", u.email)
                .tag("name", u.name)
                .tag("rank", u.rank)
                .tag("country", c.store.countryName(u.country))
                .tag("sponserid", u.sponsor)
                .tag("referid", u.referid)
                .toString();
    }

    /** Joins and earnings per network level ("joins|amount$"), totals, balance, rank, challenge status. */
    String dashboardapi(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        List<List<User>> levels = c.store.downlineLevels(u, 7);
        List<Txn> txns = c.store.transactions(u.id);
        LocalDate yearAgo = LocalDate.now().minusDays(365);
        Xml x = new Xml();
        int deepest = 0;
        for (int level = 1; level <= 7; level++) {
            double amount = 0;
            for (Txn t : txns) {
                if ("C".equals(t.type) && t.level == level) {
                    amount += t.amount;
                }
            }
            int joins = levels.get(level - 1).size();
            if (joins > 0) {
                deepest = level;
            }
            x.tag("lvl" + level, joins + "|" + Store.money(amount) + "$");
        }
        double annual = 0;
        double withdrawn = 0;
        for (Txn t : txns) {
            if ("C".equals(t.type) && !LocalDate.parse(t.date).isBefore(yearAgo)) {
                annual += t.amount;
            }
            if ("D".equals(t.type) && "withdraw".equals(t.kind)) {
                withdrawn += t.amount;
            }
        }
        return x.tag("annualincome", Store.money(annual))
                .tag("LEVEL", String.valueOf(deepest))
                .tag("balance", Store.money(u.balance))
                .tag("wa", Store.money(withdrawn))
                .tag("Rank", rankName(u.rank))
                .tag("atcstatus", u.atcstatus == null || u.atcstatus.isEmpty() ? "N" : u.atcstatus)
                .toString();
    }

    /** Network joins and own earnings ("joins|earn$"): all time, last 7 days, last month, this month; plus the ticker. */
    String dashboardapiBottom(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        LocalDate today = LocalDate.now();
        LocalDate weekStart = today.minusDays(7);
        LocalDate thisMonth = today.withDayOfMonth(1);
        LocalDate lastMonth = thisMonth.minusMonths(1);
        double[] joins = new double[4];
        double[] earn = new double[4];
        for (List<User> level : c.store.downlineLevels(u, 7)) {
            for (User m : level) {
                add(joins, m.joindate, weekStart, lastMonth, thisMonth, 1);
            }
        }
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type)) {
                add(earn, t.date, weekStart, lastMonth, thisMonth, t.amount);
            }
        }
        return new Xml()
                .tag("total", (int) joins[0] + "|" + Store.money(earn[0]) + "$")
                .tag("lastweek", (int) joins[1] + "|" + Store.money(earn[1]) + "$")
                .tag("lastmonth", (int) joins[2] + "|" + Store.money(earn[2]) + "$")
                .tag("thismonth", (int) joins[3] + "|" + Store.money(earn[3]) + "$")
                .tag("ticker", c.store.ticker)
                .toString();
    }

    /** Adds value to [0] always and to [1] last 7 days, [2] last calendar month, [3] this month. */
    private static void add(double[] into, String date, LocalDate weekStart, LocalDate lastMonth, LocalDate thisMonth, double value) {
        into[0] += value;
        if (date == null || date.isEmpty()) {
            return;
        }
        LocalDate d = LocalDate.parse(date);
        if (!d.isBefore(weekStart)) {
            into[1] += value;
        }
        if (!d.isBefore(lastMonth) && d.isBefore(thisMonth)) {
            into[2] += value;
        }
        if (!d.isBefore(thisMonth)) {
            into[3] += value;
        }
    }

    /** OFFER records (getoffers) of the requested offertype; 0 = all offers. */
    String emGetOffers(Call c) {
        Xml x = new Xml();
        for (Map<String, String> offer : c.store.offers(c.param("offertype", "0"))) {
            x.record("getoffers", offer);
        }
        return x.toString();
    }

    /** id Y when the member finished the install challenge, else N. */
    String atcstatus(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        return new Xml().tag("id", "Y".equalsIgnoreCase(u.atcstatus) ? "Y" : "N").toString();
    }

    /** The payout table: country and amount pairs. */
    String getpayout(Call c) {
        Xml x = new Xml();
        for (Map<String, String> p : c.store.payouts) {
            x.record("payout", p);
        }
        return x.toString();
    }

    static String rankName(String rank) {
        try {
            int n = Integer.parseInt(rank.trim());
            if (n >= 1 && n < RANK_NAMES.length) {
                return RANK_NAMES[n];
            }
        } catch (RuntimeException ignored) {
            // not a rank number
        }
        return "Bronze";
    }
}
