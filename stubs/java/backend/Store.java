package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All server data, in memory, loaded from seed.json. Every method is synchronized on the store,
 * and the server holds the same lock around each handler, so handlers and tests see consistent
 * data. Lookups skip deleted users.
 * <p>
 * Where seed.json is found: the system property "dorletra.seed" (a file), else
 * "stubs/backend/seed.json" under the working directory or one of its parents, else the class-path
 * resource "backend/seed.json".
 * <p>
 * Tests reach server-side secrets through: {@link #signupOtp}, {@link #otpForMobile},
 * {@link #deviceCode}, {@link #verifyCode}, {@link #lastRegisteredId}, {@link #user},
 * {@link #outbox}.
 */
public class Store {

    /** The shape of seed.json. offers and payouts are tag-to-text maps, written as they are. */
    public static class Seed {
        public List<Country> countries = new ArrayList<>();
        public List<User> users = new ArrayList<>();
        public List<Map<String, String>> offers = new ArrayList<>();
        public List<Map<String, String>> payouts = new ArrayList<>();
        public List<Txn> transactions = new ArrayList<>();
        public String ticker = "";
        public String terms = "";
        public OfferData offerData = new OfferData();
        public ShopData shop = new ShopData();
        public TicketData tickets = new TicketData();
        public DashboardData dashboard = new DashboardData();
        public ReportData reports = new ReportData();
        public RechargeData recharge = new RechargeData();
        public WallData wall = new WallData();
        public SurveyData surveys = new SurveyData();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final List<Country> countries;
    public final List<User> users;
    public final List<Map<String, String>> offers;
    public final List<Map<String, String>> payouts;
    public final List<Txn> transactions;
    public String ticker;
    public String terms;
    /** Country and city offers and offer statuses (OfferMethods). */
    public final OfferData offerData;
    /** Products, plans, cash wallet, addresses, orders, recharges (ShopMethods). */
    public final ShopData shop;
    /** Ticket types, questions, tickets and access tokens (TicketMethods). */
    public final TicketData tickets;
    /** Notifications, FAQ, invitation texts, feedback, activations (DashboardMethods). */
    public final DashboardData dashboard;
    /** Operators, games, spins, promotions, videos (ReportMethods). */
    public final ReportData reports;
    /** The recharge app's operators, recharges and tokens (RechargeAppMethods). */
    public final RechargeData recharge;
    /** The product and coupon wall's products and coupons (WallMethods). */
    public final WallData wall;
    /** The survey SDK's apps, surveys, members and completions (SurveyMethods). */
    public final SurveyData surveys;

    private final List<Otp> otps = new ArrayList<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private String lastRegisteredId = "";
    private int fileCounter = 0;

    public Store(Seed seed) {
        countries = seed.countries != null ? seed.countries : new ArrayList<Country>();
        users = seed.users != null ? seed.users : new ArrayList<User>();
        offers = seed.offers != null ? seed.offers : new ArrayList<Map<String, String>>();
        payouts = seed.payouts != null ? seed.payouts : new ArrayList<Map<String, String>>();
        transactions = seed.transactions != null ? seed.transactions : new ArrayList<Txn>();
        ticker = seed.ticker != null ? seed.ticker : "";
        terms = seed.terms != null ? seed.terms : "";
        offerData = seed.offerData != null ? seed.offerData : new OfferData();
        shop = seed.shop != null ? seed.shop : new ShopData();
        tickets = seed.tickets != null ? seed.tickets : new TicketData();
        dashboard = seed.dashboard != null ? seed.dashboard : new DashboardData();
        reports = seed.reports != null ? seed.reports : new ReportData();
        recharge = seed.recharge != null ? seed.recharge : new RechargeData();
        recharge.fillDates();
        wall = seed.wall != null ? seed.wall : new WallData();
        surveys = seed.surveys != null ? seed.surveys : new SurveyData();
        LocalDate today = LocalDate.now();
        for (User u : users) {
            if ((u.joindate == null || u.joindate.isEmpty()) && u.joinedDaysAgo != null) {
                u.joindate = today.minusDays(u.joinedDaysAgo).toString();
            }
            if (u.referid == null || u.referid.isEmpty()) {
                u.referid = u.id;
            }
        }
        int n = 0;
        for (Txn t : transactions) {
            if ((t.date == null || t.date.isEmpty()) && t.daysAgo != null) {
                t.date = today.minusDays(t.daysAgo).toString();
            }
            if (t.id == null || t.id.isEmpty()) {
                t.id = String.valueOf(++n);
            }
        }
    }

    // ---------------------------------------------------------------- loading

    public static Store load() {
        try {
            String prop = System.getProperty("dorletra.seed");
            if (prop != null && !prop.isEmpty()) {
                return fromFile(new File(prop));
            }
            File dir = new File("").getAbsoluteFile();
            while (dir != null) {
                File f = new File(dir, "stubs/backend/seed.json");
                if (f.isFile()) {
                    return fromFile(f);
                }
                dir = dir.getParentFile();
            }
            InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Store(new Gson().fromJson(r, Seed.class));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        throw new IllegalStateException("seed.json not found: set -Ddorletra.seed=<file> or run from the project directory");
    }

    public static Store fromFile(File file) throws IOException {
        return fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static Store fromJson(String json) {
        return new Store(new Gson().fromJson(json, Seed.class));
    }

    // ---------------------------------------------------------------- users

    /** The active user with this id or referid, or null. */
    public synchronized User user(String idOrReferid) {
        if (idOrReferid == null || idOrReferid.trim().isEmpty()) {
            return null;
        }
        String key = idOrReferid.trim();
        for (User u : users) {
            if (!u.deleted && (key.equals(u.id) || key.equalsIgnoreCase(u.referid))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (!u.deleted && email.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    /** The active user with this mobile number, with or without the country prefix. */
    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (!u.deleted && sameMobile(u.mobile, mobile)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Numbers match when their digits are equal, or when the longer ends with the shorter and the
     * shorter has at least 7 digits (a number typed without its country prefix).
     */
    public static boolean sameMobile(String a, String b) {
        String x = digits(a);
        String y = digits(b);
        if (x.isEmpty() || y.isEmpty()) {
            return false;
        }
        if (x.equals(y)) {
            return true;
        }
        String longer = x.length() >= y.length() ? x : y;
        String shorter = longer == x ? y : x;
        return shorter.length() >= 7 && longer.endsWith(shorter);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Members whose sponsor is this user (level 1). */
    public synchronized List<User> directDownline(User user) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (!u.deleted && u.sponsor != null && !u.sponsor.isEmpty()
                    && (u.sponsor.equals(user.id) || u.sponsor.equalsIgnoreCase(user.referid))) {
                list.add(u);
            }
        }
        return list;
    }

    /** Downline by level: element 0 is level 1, up to maxLevel levels (empty levels included). */
    public synchronized List<List<User>> downlineLevels(User user, int maxLevel) {
        List<List<User>> levels = new ArrayList<>();
        List<User> current = new ArrayList<>();
        current.add(user);
        for (int level = 1; level <= maxLevel; level++) {
            List<User> next = new ArrayList<>();
            for (User u : current) {
                next.addAll(directDownline(u));
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    /** The sponsor's account, or null for the top account. */
    public synchronized User sponsorOf(User user) {
        return user.sponsor == null ? null : user(user.sponsor);
    }

    /** Adds a new member with the next free numeric id (also its referid) and returns the id. */
    public synchronized String addUser(User u) {
        long max = 40000;
        for (User x : users) {
            try {
                max = Math.max(max, Long.parseLong(x.id));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        u.id = String.valueOf(max + 1);
        u.referid = u.id;
        if (u.joindate == null || u.joindate.isEmpty()) {
            u.joindate = LocalDate.now().toString();
        }
        users.add(u);
        lastRegisteredId = u.id;
        return u.id;
    }

    /** The id given to the last member created by registeruser (or addUser), or "". */
    public synchronized String lastRegisteredId() {
        return lastRegisteredId;
    }

    // ---------------------------------------------------------------- codes

    /** A new random code of the given number of digits. */
    public static String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Issues a new 6-digit OTP for this sponsor, mobile, email and device; older ones for the same sponsor and device stop working. */
    public synchronized Otp issueOtp(String sponsor, String mobile, String email, String imei) {
        for (Otp o : otps) {
            if (eq(o.sponsor, sponsor) && eq(o.imei, imei)) {
                o.used = true;
            }
        }
        Otp otp = new Otp();
        otp.sponsor = sponsor;
        otp.mobile = mobile;
        otp.email = email;
        otp.imei = imei;
        otp.code = newCode(6);
        otps.add(otp);
        return otp;
    }

    /** The unused OTP for this sponsor and device with this code, or null. */
    public synchronized Otp findOtp(String sponsor, String imei, String code) {
        for (Otp o : otps) {
            if (!o.used && eq(o.sponsor, sponsor) && eq(o.imei, imei) && eq(o.code, code)) {
                return o;
            }
        }
        return null;
    }

    /** The unused OTP last sent to this mobile number with this code, or null. */
    public synchronized Otp findOtpForMobile(String mobile, String code) {
        for (int i = otps.size() - 1; i >= 0; i--) {
            Otp o = otps.get(i);
            if (!o.used && sameMobile(o.mobile, mobile) && eq(o.code, code)) {
                return o;
            }
        }
        return null;
    }

    /** Test accessor: the latest OTP sent for this sponsor and mobile (used or not), or null. */
    public synchronized String signupOtp(String sponsor, String mobile) {
        for (int i = otps.size() - 1; i >= 0; i--) {
            Otp o = otps.get(i);
            if (eq(o.sponsor, sponsor) && sameMobile(o.mobile, mobile)) {
                return o.code;
            }
        }
        return null;
    }

    /** Test accessor: the latest OTP sent to this mobile number, or null. */
    public synchronized String otpForMobile(String mobile) {
        for (int i = otps.size() - 1; i >= 0; i--) {
            Otp o = otps.get(i);
            if (sameMobile(o.mobile, mobile)) {
                return o.code;
            }
        }
        return null;
    }

    /** Test accessor: the pending device-change code of this user (from changedevice), or null. */
    public synchronized String deviceCode(String userId) {
        User u = user(userId);
        return u == null ? null : u.deviceCode;
    }

    /** Test accessor: the pending password-reset code of this user (from getdetails), or null. */
    public synchronized String verifyCode(String userId) {
        User u = user(userId);
        return u == null ? null : u.verifyCode;
    }

    // ---------------------------------------------------------------- other data

    public synchronized Country country(String id) {
        for (Country c : countries) {
            if (c.Id != null && c.Id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The country name for a country id, or the id itself when unknown. */
    public synchronized String countryName(String id) {
        Country c = country(id);
        return c == null ? (id == null ? "" : id) : c.countryname;
    }

    /** Offers whose "offertypes" is this type; type "0" means every offer. */
    public synchronized List<Map<String, String>> offers(String offertype) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : offers) {
            if ("0".equals(offertype) || eq(o.get("offertypes"), offertype)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<Txn> transactions(String userId) {
        List<Txn> list = new ArrayList<>();
        for (Txn t : transactions) {
            if (eq(t.userId, userId)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized Txn addTransaction(Txn t) {
        t.id = String.valueOf(transactions.size() + 1);
        if (t.date == null || t.date.isEmpty()) {
            t.date = LocalDate.now().toString();
        }
        transactions.add(t);
        return t;
    }

    /** Keeps an uploaded file; returns its stored name (prefix + counter + extension). */
    public synchronized String putFile(String prefix, String extension, byte[] data) {
        String name = prefix + "_" + (++fileCounter) + extension;
        files.put(name, data);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized void addMail(Mail mail) {
        outbox.add(mail);
    }

    /** Test accessor: the mails the server was asked to send, oldest first. */
    public synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    // ---------------------------------------------------------------- helpers

    /** Money as the app expects it: a plain number with two decimals ("12.50"). */
    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
