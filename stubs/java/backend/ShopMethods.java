package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shopping, wallet and payout methods.
 * <p>
 * Encrypted: getspbalance, shoppingtrans, shoppingMonth, getshopupline, myshop_dashboard,
 * myshop_trans, myshop_orders (these four on myshop.aspx), transfermoney, paypal (JSON), recharge,
 * VerifyPassword, getredeemhome, bankredeem, cashwallet_report, cashwallet_withdraw,
 * champcoin_trans, champcoin_withdraw.
 * <p>
 * Plain (JSON, under /api/): dorletra/user, dorletra/addaddress, dorletra/getaddress,
 * product/detail, product/add, success (pays a product/add order from the balance), rechargelog,
 * rechargepaymentstatus, plan, myshop/address/... and myshop/order/create|update (these need the
 * access token from the "token" call), and /tcc (host root).
 * <p>
 * Money: balances and transactions are in C$; shop prices are in rupees, 62 to C$1. Shopping
 * earnings are the credits of kind "shopping" (level 0 own, 1..7 from the downline; fromId is the
 * member whose shopping earned it). Payouts (paypal, bankredeem, recharge) lower the balance at
 * once and are recorded as pending debits until paid out.
 */
public class ShopMethods implements Area {

    private static final int PAGE = 20;
    /** C$ per rupee, as the recharge screen converts Indian amounts. */
    private static final double CD_PER_INR_RECHARGE = 0.0164;
    private static final double PAYPAL_MINIMUM = 50;
    private static final double TRANSFER_MINIMUM = 5;

    @Override
    public void register(Registry r) {
        r.method("getspbalance", this::getspbalance);
        r.method("shoppingtrans", this::shoppingtrans);
        r.method("shoppingMonth", this::shoppingMonth);
        r.method("getshopupline", this::getshopupline);
        r.method("transfermoney", this::transfermoney);
        r.method("paypal", this::paypal);
        r.method("recharge", this::recharge);
        r.method("VerifyPassword", this::verifyPassword);
        r.method("getredeemhome", this::getredeemhome);
        r.method("bankredeem", this::bankredeem);
        r.method("cashwallet_report", this::cashwalletReport);
        r.method("cashwallet_withdraw", this::cashwalletWithdraw);
        r.method("myshop_dashboard", this::myshopDashboard);
        r.method("myshop_trans", this::myshopTrans);
        r.method("myshop_orders", this::myshopOrders);
        r.method("champcoin_trans", this::champcoinTrans);
        r.method("champcoin_withdraw", this::champcoinWithdraw);
        r.rest("/api/dorletra/user", this::shopUser);
        r.rest("/api/dorletra/addaddress", this::addAddress);
        r.rest("/api/dorletra/getaddress", this::getAddress);
        r.rest("/api/product/detail", this::productDetail);
        r.rest("/api/product/add", this::productAdd);
        r.rest("/api/success", this::success);
        r.rest("/api/rechargelog", this::rechargelog);
        r.rest("/api/rechargepaymentstatus", this::rechargepaymentstatus);
        r.rest("/api/plan", this::plan);
        r.rest("/api/myshop/address/", this::myshopAddress);
        r.rest("/api/myshop/order/", this::myshopOrder);
        r.rest("/tcc", this::tcc);
    }

    // ================================================================ shopping earnings

    /** The member's shopping totals inside a shopping_balance element, then id and desc. */
    String getspbalance(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);
        LocalDate lastMonth = thisMonth.minusMonths(1);
        double approved = 0, pending = 0, last = 0, current = 0;
        for (Txn t : shoppingCredits(c.store, u)) {
            if (isApproved(t)) {
                approved += t.amount;
            } else if (isPending(t)) {
                pending += t.amount;
            }
            LocalDate d = date(t.date);
            if (d != null && !isRejected(t)) {
                if (!d.isBefore(lastMonth) && d.isBefore(thisMonth)) {
                    last += t.amount;
                } else if (!d.isBefore(thisMonth)) {
                    current += t.amount;
                }
            }
        }
        return new Xml().open("shopping_balance")
                .tag("shopping_approved", Store.money(approved))
                .tag("shopping_pending", Store.money(pending))
                .tag("today_earning", Store.money(last))
                .tag("this_month", Store.money(current))
                .close("shopping_balance")
                .tag("id", "000")
                .tag("desc", "Shopping balance")
                .toString();
    }

    /**
     * One page (20 rows, newest first) of the member's shopping credits ("shopping" records).
     * Filters: uniqueid another member (credits that came from that member; it must be the
     * member or in the downline), month/year a from/to date (yyyy-MM-dd), level "LevelN" or
     * levelid, offerid or offername, status 9 pending / 10 approved. limit is the app's offset:
     * 0 first page, rows shown + 1 for the next.
     */
    String shoppingtrans(Call c) {
        Store s = c.store;
        User me = s.user(c.param("myreferid", c.param("uniqueid")));
        if (me == null) {
            return new Xml().toString();
        }
        User from = s.user(c.param("uniqueid"));
        if (from == null) {
            return new Xml().toString();
        }
        if (from != me && !inDownline(s, me, from)) {
            return new Xml().toString();
        }
        LocalDate fromDate = date(c.param("month"));
        LocalDate toDate = date(c.param("year"));
        Integer level = null;
        String levelId = c.param("levelid");
        String levelText = c.param("level").replaceAll("[^0-9]", "");
        try {
            if (!levelId.isEmpty()) {
                level = Integer.parseInt(levelId);
            } else if (!levelText.isEmpty()) {
                level = Integer.parseInt(levelText);
            }
        } catch (NumberFormatException ignored) {
            level = null;
        }
        String offerId = c.param("offerid");
        String offerName = c.param("offername");
        String status = c.param("status");
        List<Txn> rows = new ArrayList<>();
        for (Txn t : shoppingCredits(s, me)) {
            if (from != me && !from.id.equals(t.fromId)) {
                continue;
            }
            LocalDate d = date(t.date);
            if (fromDate != null && toDate != null && (d == null || d.isBefore(fromDate) || d.isAfter(toDate))) {
                continue;
            }
            if (level != null && t.level != level) {
                continue;
            }
            if (!offerId.isEmpty() && !offerId.equalsIgnoreCase(t.offerId)) {
                continue;
            }
            if (offerId.isEmpty() && !offerName.isEmpty() && !offerName.equalsIgnoreCase(offerName(s, t))) {
                continue;
            }
            if ("9".equals(status) && !isPending(t) || "10".equals(status) && !isApproved(t)) {
                continue;
            }
            rows.add(t);
        }
        sortNewestFirst(rows);
        Xml x = new Xml();
        for (Txn t : page(rows, c.param("limit"))) {
            User member = s.user(t.fromId);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("amount", Store.money(t.amount));
            f.put("date", t.date);
            f.put("type", t.type);
            f.put("description", t.description);
            f.put("desc", member == null ? t.fromId : member.name);
            f.put("id", t.id);
            f.put("offerName", offerName(s, t));
            f.put("points", Store.money(t.amount));
            f.put("inr", Store.money(t.amount * ShopData.INR_PER_CD));
            f.put("amountApproved", isApproved(t) ? "1" : isRejected(t) ? "2" : "0");
            f.put("approvedDate", isApproved(t) ? t.date : "null");
            x.record("shopping", f);
        }
        return x.toString();
    }

    /** The member's shopping credits of one month: total, approved, rejected, pending; id and result. */
    String shoppingMonth(Call c) {
        User u = c.store.user(c.param("user_id"));
        if (u == null) {
            return new Xml().tag("id", "001").tag("result", "User not found").toString();
        }
        int month, year;
        try {
            month = Integer.parseInt(c.param("month"));
            year = Integer.parseInt(c.param("year"));
        } catch (NumberFormatException e) {
            return new Xml().tag("id", "002").tag("result", "Invalid month").toString();
        }
        if (month < 1 || month > 12) {
            return new Xml().tag("id", "002").tag("result", "Invalid month").toString();
        }
        double total = 0, approved = 0, rejected = 0, pending = 0;
        for (Txn t : shoppingCredits(c.store, u)) {
            LocalDate d = date(t.date);
            if (d == null || d.getMonthValue() != month || d.getYear() != year) {
                continue;
            }
            total += t.amount;
            if (isApproved(t)) {
                approved += t.amount;
            } else if (isRejected(t)) {
                rejected += t.amount;
            } else {
                pending += t.amount;
            }
        }
        return new Xml()
                .tag("total_earning", Store.money(total))
                .tag("total_approved", Store.money(approved))
                .tag("total_rejected", Store.money(rejected))
                .tag("pending_for_approval", Store.money(pending))
                .tag("id", "000")
                .tag("result", "Y")
                .toString();
    }

    /**
     * The member's upline, top account first: "myshop" records {id, name, mobile, rank}; a
     * hidden phone number is sent as N.
     */
    String getshopupline(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        Xml x = new Xml();
        if (u == null) {
            return x.toString();
        }
        List<User> chain = new ArrayList<>();
        User p = s.sponsorOf(u);
        while (p != null && !chain.contains(p) && p != u) {
            chain.add(p);
            p = s.sponsorOf(p);
        }
        Collections.reverse(chain);
        for (User m : chain) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", m.referid);
            f.put("name", m.name);
            f.put("mobile", "1".equals(m.phoneVisible) ? "N" : m.mobile);
            f.put("rank", m.rank);
            x.record("myshop", f);
        }
        return x.toString();
    }

    // ================================================================ money out

    /**
     * Moves amount (at least C$5, at most the balance) from fromid to the member with refer id
     * toreferid, with the member's comment. Both sides get a transaction (kind transfer). Reply
     * result Y/N and desc.
     */
    String transfermoney(Call c) {
        Store s = c.store;
        User from = s.user(c.param("fromid"));
        User to = s.user(c.param("toreferid"));
        if (from == null) {
            return resultDesc("N", "User not found");
        }
        if (to == null) {
            return resultDesc("N", "Invalid refer id");
        }
        if (to == from) {
            return resultDesc("N", "You cannot transfer money to yourself");
        }
        double amount = round2(parseAmount(c.param("amount")));
        if (amount < TRANSFER_MINIMUM) {
            return resultDesc("N", "Minimum C$5 should be transferred");
        }
        if (amount > round2(from.balance)) {
            return resultDesc("N", "You don't have sufficient balance. Your balance is C$ " + Store.money(from.balance));
        }
        from.balance = round2(from.balance - amount);
        to.balance = round2(to.balance + amount);
        Txn out = txn(from.id, amount, "D", "transfer", from.id, "Transfer to " + to.referid + " (" + to.name + "): " + c.param("comment"), "approved");
        s.addTransaction(out);
        Txn in = txn(to.id, amount, "C", "transfer", from.id, "Transfer from " + from.referid + " (" + from.name + "): " + c.param("comment"), "approved");
        s.addTransaction(in);
        return resultDesc("Y", "C$ " + Store.money(amount) + " transferred to " + to.referid + " (" + to.name + ")");
    }

    /**
     * PayPal payout request: at least C$50 and at most the balance, to a PayPal email. The amount
     * leaves the balance now (pending withdrawal). JSON {"champ":{"code","result"}}.
     */
    String paypal(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return champJson("001", "User not found");
        }
        String paypalId = c.param("paypalid");
        if (!paypalId.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return champJson("002", "Enter a valid PayPal id");
        }
        double amount = parseAmount(c.param("amount"));
        if (amount < PAYPAL_MINIMUM) {
            return champJson("003", "Minimum amount to withdraw via PayPal is C$50");
        }
        if (amount > round2(u.balance)) {
            return champJson("004", "You don't have sufficient balance");
        }
        u.balance = round2(u.balance - amount);
        c.store.addTransaction(txn(u.id, amount, "D", "withdraw", u.id, "PayPal withdrawal to " + paypalId, "pending"));
        return champJson("000", "Your PayPal withdrawal of C$ " + Store.money(amount) + " to " + paypalId
                + " has been submitted and will be paid within 7 working days");
    }

    /**
     * Mobile recharge paid from the balance. rechargeamount is in rupees when the country is
     * India (converted at 0.0164), else in C$. The success reply holds no "id" text (the app
     * treats any "id" in the reply as a failure); a failure sends id and desc.
     */
    String recharge(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return failure("User not found");
        }
        String imei = c.param("mim");
        if (!imei.isEmpty() && u.imei != null && !u.imei.isEmpty() && !imei.equals(u.imei)) {
            return failure("This device is not registered for your account");
        }
        String mobile = Store.digits(c.param("mobileno"));
        if (mobile.length() < 5) {
            return failure("Enter a valid mobile number");
        }
        double entered = parseAmount(c.param("rechargeamount"));
        if (entered <= 0) {
            return failure("Enter a valid amount");
        }
        String country = c.param("countryid");
        boolean india = "INDIA".equalsIgnoreCase(country) || "98".equals(country);
        double cost = round2(india ? entered * CD_PER_INR_RECHARGE : entered);
        if (cost <= 0) {
            return failure("Enter a valid amount");
        }
        if (cost > round2(u.balance)) {
            return failure("You don't have sufficient balance");
        }
        u.balance = round2(u.balance - cost);
        String what = (india ? "Rs " : "C$ ") + Store.money(entered) + " for " + mobile;
        s.addTransaction(txn(u.id, cost, "D", "recharge", u.id, "Mobile recharge " + what
                + " (" + c.param("providerid") + ")", "pending"));
        String result = "Recharge of " + what + " is in process. C$ " + Store.money(cost) + " has been deducted";
        return new Xml().tag("code", "000").tag("result", result).toString();
    }

    private static String failure(String desc) {
        return new Xml().tag("id", "001").tag("code", "001").tag("desc", desc).toString();
    }

    /** id Y when the transaction password is right, else the message. */
    String verifyPassword(Call c) {
        User u = c.store.user(c.param("uniqueId"));
        if (u == null) {
            return new Xml().tag("id", "User not found").toString();
        }
        if (u.tpassword == null || !u.tpassword.equals(c.param("password"))) {
            return new Xml().tag("id", "Invalid transaction password").toString();
        }
        return new Xml().tag("id", "Y").toString();
    }

    /**
     * Redeem screen: approved earnings, pending earnings, balance, KYC state (1 documents
     * missing, 2 complete and under review), coin redeem N, mobile verified Y/N.
     */
    String getredeemhome(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        double earned = 0, pending = 0;
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type) && !"transfer".equals(t.kind)) {
                if (isApproved(t)) {
                    earned += t.amount;
                } else if (isPending(t)) {
                    pending += t.amount;
                }
            }
        }
        String missing = kycMissing(u);
        return new Xml()
                .tag("totearn", Store.money(earned))
                .tag("pendingamt", Store.money(pending))
                .tag("availablebal", Store.money(u.balance))
                .tag("kyc_status", missing.isEmpty() ? "2" : "1")
                .tag("kyc_status_desc", missing.isEmpty() ? "Your KYC is complete and under review"
                        : "Kindly complete your KYC: " + missing)
                .tag("IscoinRedeem", "N")
                .tag("IsMobileVerify", u.mobileVerified ? "Y" : "N")
                .toString();
    }

    /**
     * Bank payout request from the balance to the bank account of the member's KYC; needs the
     * transaction password and complete KYC. id 000 and desc, or an error id and desc.
     */
    String bankredeem(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        String check = checkPayout(u, c);
        if (check != null) {
            return check;
        }
        double amount = parseAmount(c.param("amount"));
        if (amount <= 0) {
            return Xml.status("004", "Enter a valid amount");
        }
        if (amount > round2(u.balance)) {
            return Xml.status("005", "You don't have sufficient balance");
        }
        u.balance = round2(u.balance - amount);
        c.store.addTransaction(txn(u.id, amount, "D", "withdraw", u.id,
                "Bank withdrawal to account " + masked(u.bankAccount), "pending"));
        return Xml.status("000", "Your request of C$ " + Store.money(amount) + " to bank account "
                + masked(u.bankAccount) + " has been submitted");
    }

    /** The member, transaction password, device and KYC checks of a payout; null when all pass. */
    private static String checkPayout(User u, Call c) {
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        if (u.tpassword == null || !u.tpassword.equals(c.param("transpass"))) {
            return Xml.status("002", "Invalid transaction password");
        }
        String imei = c.param("imei");
        if (!imei.isEmpty() && u.imei != null && !u.imei.isEmpty() && !imei.equals(u.imei)) {
            return Xml.status("002", "This device is not registered for your account");
        }
        String missing = kycMissing(u);
        if (!missing.isEmpty()) {
            return Xml.status("003", "Kindly complete your KYC: " + missing);
        }
        return null;
    }

    // ================================================================ cash wallet

    /**
     * Cash-wallet summary (balance, pending, total) and one page of its movements
     * ("cashwallet" records {amount, date, type credit/debit, description, id}), newest first;
     * fromdate/todate (yyyy-MM-dd), status 9 pending / 10 approved, limit as in shoppingtrans.
     */
    String cashwalletReport(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        List<Txn> all = cashwallet(s, u);
        double pending = 0, total = 0;
        for (Txn t : all) {
            if ("C".equals(t.type)) {
                if (isApproved(t)) {
                    total += t.amount;
                } else if (isPending(t)) {
                    pending += t.amount;
                }
            }
        }
        LocalDate fromDate = date(c.param("fromdate"));
        LocalDate toDate = date(c.param("todate"));
        String status = c.param("status");
        List<Txn> rows = new ArrayList<>();
        for (Txn t : all) {
            LocalDate d = date(t.date);
            if (fromDate != null && toDate != null && (d == null || d.isBefore(fromDate) || d.isAfter(toDate))) {
                continue;
            }
            if ("9".equals(status) && !isPending(t) || "10".equals(status) && !isApproved(t)) {
                continue;
            }
            rows.add(t);
        }
        sortNewestFirst(rows);
        Xml x = new Xml()
                .tag("balance", Store.money(cashBalance(all)))
                .tag("pending", Store.money(pending))
                .tag("total", Store.money(total));
        for (Txn t : page(rows, c.param("limit"))) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("amount", Store.money(t.amount));
            f.put("date", t.date);
            f.put("type", "C".equals(t.type) ? "credit" : "debit");
            f.put("description", t.description);
            f.put("id", t.id);
            x.record("cashwallet", f);
        }
        return x.toString();
    }

    /** Cash-wallet payout to the KYC bank account: transaction password, complete KYC, enough balance. */
    String cashwalletWithdraw(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        String check = checkPayout(u, c);
        if (check != null) {
            return check;
        }
        double amount = parseAmount(c.param("amount"));
        if (amount <= 0) {
            return Xml.status("004", "Enter a valid amount");
        }
        if (amount > round2(cashBalance(cashwallet(s, u)))) {
            return Xml.status("005", "You don't have sufficient cash wallet balance");
        }
        Txn t = txn(u.id, amount, "D", "withdraw", u.id,
                "Withdrawal to bank account " + masked(u.bankAccount), "pending");
        addCashwallet(s, t);
        return Xml.status("000", "Your withdrawal of C$ " + Store.money(amount) + " to bank account "
                + masked(u.bankAccount) + " has been submitted");
    }

    // ================================================================ MyShop earnings and orders (myshop.aspx)

    /**
     * The member's MyShop earnings per level, 0 (own) to 7: "myshop" records {level "Level N",
     * pending, approved} with the credits' sums as "C$ x.xx" (the screen shows them as sent).
     */
    String myshopDashboard(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        Xml x = new Xml();
        if (u == null) {
            return x.toString();
        }
        double[] pending = new double[8];
        double[] approved = new double[8];
        for (Txn t : myshop(s, u)) {
            if (!"C".equals(t.type) || t.level < 0 || t.level > 7) {
                continue;
            }
            if (isApproved(t)) {
                approved[t.level] += t.amount;
            } else if (isPending(t)) {
                pending[t.level] += t.amount;
            }
        }
        for (int level = 0; level <= 7; level++) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("level", "Level " + level);
            f.put("pending", "C$ " + Store.money(pending[level]));
            f.put("approved", "C$ " + Store.money(approved[level]));
            x.record("myshop", f);
        }
        return x.toString();
    }

    /**
     * One page of the member's MyShop movements, newest first: "myshop" records {amount, date,
     * type credit/debit, description, id}. Filters: levelid (or level "LevelN"), fromdate/todate
     * (yyyy-MM-dd); limit as in shoppingtrans.
     */
    String myshopTrans(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return new Xml().toString();
        }
        return movements("myshop", filter(myshop(s, u), c, false), c.param("limit"));
    }

    /**
     * One page of the member's MyShop orders (api/myshop/order/create), newest first: "myshop"
     * records {name (product), desc (order number, quantity, size, state, date), amount (rupees)}.
     * sortby is the screen's sort_type; the one value the app sends ("1") is newest first.
     */
    String myshopOrders(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        Xml x = new Xml();
        if (u == null) {
            return x.toString();
        }
        List<ShopData.Order> rows = new ArrayList<>();
        for (ShopData.Order o : s.shop.orders) {
            if (u.id.equals(o.userId) && "myshop".equals(o.source)) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingInt((ShopData.Order o) -> o.id).reversed());
        for (ShopData.Order o : page(rows, c.param("limit"))) {
            StringBuilder desc = new StringBuilder("Order #" + o.id + ", qty " + o.quantity);
            if (o.size != null && !o.size.isEmpty()) {
                desc.append(", size ").append(o.size);
            }
            desc.append(", ").append(orderState(o)).append(", ").append(o.date);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("name", o.productName);
            f.put("desc", desc.toString());
            f.put("amount", "Rs " + Store.money(o.total));
            x.record("myshop", f);
        }
        return x.toString();
    }

    private static String orderState(ShopData.Order o) {
        if ("paid".equals(o.status)) {
            return "paid" + (blank(o.paymentMethod) ? "" : " (" + o.paymentMethod + ")");
        }
        if ("payment_submitted".equals(o.status)) {
            return "payment reference " + o.paymentReference + " under verification";
        }
        return "awaiting payment";
    }

    // ================================================================ champ coin

    /**
     * One page of the member's champ coin movements (transactions of kind "champcoin"), newest
     * first: "champcoin" records {amount, date, type credit/debit, description, id}. Filters:
     * levelid (or level "LevelN"), status 1 pending / 2 approved, fromdate/todate; limit as in
     * shoppingtrans.
     */
    String champcoinTrans(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return new Xml().toString();
        }
        List<Txn> coin = new ArrayList<>();
        for (Txn t : s.transactions(u.id)) {
            if ("champcoin".equals(t.kind)) {
                coin.add(t);
            }
        }
        return movements("champcoin", filter(coin, c, true), c.param("limit"));
    }

    /**
     * Redeems part of the balance as champ coins to a coin wallet address: transaction password,
     * device and complete KYC as for a bank payout, an amount up to the balance. The amount leaves
     * the balance now and is recorded as a pending champcoin debit. id 000 and desc, or an error.
     */
    String champcoinWithdraw(Call c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        String check = checkPayout(u, c);
        if (check != null) {
            return check;
        }
        String wallet = c.param("walletaddress");
        if (wallet.isEmpty() || wallet.matches(".*\\s.*")) {
            return Xml.status("004", "Enter a valid wallet address");
        }
        double amount = parseAmount(c.param("amount"));
        if (amount <= 0) {
            return Xml.status("004", "Enter a valid amount");
        }
        if (amount > round2(u.balance)) {
            return Xml.status("005", "You don't have sufficient balance");
        }
        u.balance = round2(u.balance - amount);
        s.addTransaction(txn(u.id, amount, "D", "champcoin", u.id, "Champ coin withdrawal to " + wallet, "pending"));
        return Xml.status("000", "Your request of C$ " + Store.money(amount) + " in champ coins to wallet "
                + wallet + " has been submitted");
    }

    /** The rows that pass the level, date range and (when withStatus) status 1 pending / 2 approved filters. */
    private static List<Txn> filter(List<Txn> all, Call c, boolean withStatus) {
        Integer level = null;
        String levelText = (c.param("levelid").isEmpty() ? c.param("level") : c.param("levelid")).replaceAll("[^0-9]", "");
        if (!levelText.isEmpty() && levelText.length() < 4) {
            level = Integer.parseInt(levelText);
        }
        LocalDate fromDate = date(c.param("fromdate"));
        LocalDate toDate = date(c.param("todate"));
        String status = withStatus ? c.param("status") : "";
        List<Txn> rows = new ArrayList<>();
        for (Txn t : all) {
            LocalDate d = date(t.date);
            if (fromDate != null && (d == null || d.isBefore(fromDate)) || toDate != null && (d == null || d.isAfter(toDate))) {
                continue;
            }
            if (level != null && t.level != level) {
                continue;
            }
            if ("1".equals(status) && !isPending(t) || "2".equals(status) && !isApproved(t)) {
                continue;
            }
            rows.add(t);
        }
        return rows;
    }

    /** Records {amount, date, type credit/debit, description, id}, newest first, one page. */
    private static String movements(String record, List<Txn> rows, String limit) {
        sortNewestFirst(rows);
        Xml x = new Xml();
        for (Txn t : page(rows, limit)) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("amount", Store.money(t.amount));
            f.put("date", t.date);
            f.put("type", "C".equals(t.type) ? "credit" : "debit");
            f.put("description", t.description + (isPending(t) ? " (pending)" : isRejected(t) ? " (rejected)" : ""));
            f.put("id", t.id);
            x.record(record, f);
        }
        return x.toString();
    }

    // ================================================================ redeem shop (plain JSON)

    /** POST email, referId: the member opens the redeem shop. {message, Code}. */
    RestReply shopUser(RestCall c) {
        User u = c.store.user(c.param("referId"));
        String email = c.param("email");
        if (u == null || (!email.isEmpty() && !email.equalsIgnoreCase(u.email))) {
            return codeMessage(0, "User not found");
        }
        return codeMessage(1, "Welcome " + u.name);
    }

    /** POST name, email (the member's id), mobile, address, landmark, city, state, pincode. */
    RestReply addAddress(RestCall c) {
        User u = c.store.user(c.param("email"));
        if (u == null) {
            return codeMessage(0, "User not found");
        }
        String error = checkAddress(c.param("name"), c.param("mobile"), c.param("address"),
                c.param("city"), c.param("state"), c.param("pincode"));
        if (error != null) {
            return codeMessage(0, error);
        }
        ShopData.Address a = new ShopData.Address();
        a.userId = u.id;
        a.name = c.param("name");
        a.email = u.email;
        a.mobile = c.param("mobile");
        a.address = c.param("address");
        a.landmark = c.param("landmark");
        a.city = c.param("city");
        a.state = c.param("state");
        a.country = c.store.countryName(u.country);
        a.pincode = c.param("pincode");
        addAddress(c.store, a);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.addProperty("message", "Address added successfully");
        o.addProperty("Result", a.id);
        return RestReply.json(o);
    }

    /** POST email (the member's id): {Code, message, Result:[{id, name, address, landmark, city, state, country, pincode, mobile}]}. */
    RestReply getAddress(RestCall c) {
        User u = c.store.user(c.param("email"));
        if (u == null) {
            return codeMessage(0, "User not found");
        }
        JsonArray list = new JsonArray();
        for (ShopData.Address a : addresses(c.store, u)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("name", a.name);
            o.addProperty("address", a.address);
            o.addProperty("landmark", a.landmark);
            o.addProperty("city", a.city);
            o.addProperty("state", a.state);
            o.addProperty("country", a.country);
            o.addProperty("pincode", a.pincode);
            o.addProperty("mobile", a.mobile);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.addProperty("message", list.size() == 0 ? "No address found" : list.size() + " addresses");
        o.add("Result", list);
        return RestReply.json(o);
    }

    /** GET ?productId=: the product object (stock as it is now). */
    RestReply productDetail(RestCall c) {
        JsonObject p = product(c.store, c.param("productId"));
        if (p == null) {
            JsonObject o = new JsonObject();
            o.addProperty("Code", 0);
            o.addProperty("message", "Product not found");
            return new RestReply(404, "application/json; charset=UTF-8",
                    o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return RestReply.json(p.toString());
    }

    /**
     * POST productId, productPrice (discounted), productSellerId, productShippingCharge,
     * AddressId, productSize, productColor (color_id), stockId, email (the member's id): creates
     * an unpaid order at the shop's current price. {Code, message, Result, PkId, errorMessage}.
     */
    RestReply productAdd(RestCall c) {
        Store s = c.store;
        User u = s.user(c.param("email"));
        if (u == null) {
            return codeMessage(0, "User not found");
        }
        JsonObject p = product(s, c.param("productId"));
        if (p == null) {
            return codeMessage(0, "Product not found");
        }
        ShopData.Address a = address(s, u, c.param("AddressId"));
        if (a == null) {
            return codeMessage(0, "Please select a delivery address");
        }
        double price = num(p, "productDiscountedPrice");
        double shipping = num(p, "productShippingCharge");
        double sent = parseAmount(c.param("productPrice"));
        if (Math.abs(sent - price) > 0.01) {
            return codeMessage(0, "The price of this product has changed. Please open it again");
        }
        JsonObject stock = findStock(p, c.param("productSize"), c.param("productColor"));
        if (p.has("ProductStock") && p.getAsJsonArray("ProductStock").size() > 0
                && (stock == null || intOf(stock, "in_stock") <= 0)) {
            return codeMessage(0, "This product is out of stock");
        }
        ShopData.Order o = new ShopData.Order();
        o.userId = u.id;
        o.source = "redeem";
        o.productId = str(p, "productId");
        o.productName = str(p, "productName");
        o.productImage = str(p, "productImage");
        o.size = c.param("productSize");
        o.color = c.param("productColor");
        o.stockId = stock == null ? 0 : intOf(stock, "stock_id");
        o.addressId = a.id;
        o.quantity = 1;
        o.price = price;
        o.shipping = shipping;
        o.total = round2(price + shipping);
        o.paymentMethod = "";
        o.status = "created";
        addOrder(s, o);
        JsonObject r = new JsonObject();
        r.addProperty("Code", 1);
        r.addProperty("message", "Order created");
        r.addProperty("Result", "Order #" + o.id + " created");
        r.addProperty("PkId", String.valueOf(o.id));
        r.addProperty("errorMessage", "");
        return RestReply.json(r);
    }

    /**
     * GET userId, orderId, merchantKey, paymentMode, value: pays a product/add order. Only
     * paymentMode bankredeem (from the balance) can be paid here; value must be the order total
     * in rupees. Lowers the balance by total / 62 and the product's stock.
     */
    RestReply success(RestCall c) {
        Store s = c.store;
        User u = s.user(c.param("userId"));
        if (u == null) {
            return codeMessage(0, "User not found");
        }
        ShopData.Order o = order(s, u, c.param("orderId"));
        if (o == null || !"redeem".equals(o.source)) {
            return codeMessage(0, "Order not found");
        }
        if (!"created".equals(o.status)) {
            return codeMessage(0, "Order #" + o.id + " is already paid");
        }
        if (!"bankredeem".equalsIgnoreCase(c.param("paymentMode"))) {
            return codeMessage(0, "This payment mode is not available");
        }
        if (Math.abs(parseAmount(c.param("value")) - o.total) > 0.01) {
            return codeMessage(0, "The amount does not match order #" + o.id);
        }
        double cost = round2(o.total / ShopData.INR_PER_CD);
        if (cost > round2(u.balance)) {
            return codeMessage(0, "Insufficient balance: C$ " + Store.money(cost) + " needed");
        }
        JsonObject p = product(s, o.productId);
        JsonObject stock = p == null ? null : stockById(p, o.stockId);
        if (stock != null) {
            if (intOf(stock, "in_stock") <= 0) {
                return codeMessage(0, "This product is out of stock");
            }
            stock.addProperty("in_stock", intOf(stock, "in_stock") - 1);
            stock.addProperty("out_stock", intOf(stock, "out_stock") + 1);
        }
        u.balance = round2(u.balance - cost);
        s.addTransaction(txn(u.id, cost, "D", "order", u.id, "Order #" + o.id + ": " + o.productName, "approved"));
        o.status = "paid";
        o.paymentMethod = "bankredeem";
        o.paidDate = LocalDate.now().toString();
        JsonObject r = new JsonObject();
        r.addProperty("Code", 1);
        r.addProperty("message", "Payment successful");
        r.addProperty("Result", "Your order #" + o.id + " for " + o.productName + " has been placed. C$ "
                + Store.money(cost) + " has been deducted from your balance.");
        r.addProperty("PkId", String.valueOf(o.id));
        r.addProperty("errorMessage", "");
        return RestReply.json(r);
    }

    // ================================================================ mobile recharge (plain JSON)

    /** POST uniqueId, mobileNumber, amount, mobileOperator, mobileOperatorCircle: a recharge order to pay. */
    RestReply rechargelog(RestCall c) {
        Store s = c.store;
        User u = s.user(c.param("uniqueId"));
        if (u == null) {
            return codeMessage(0, "User not found");
        }
        String mobile = Store.digits(c.param("mobileNumber"));
        if (mobile.length() < 10) {
            return codeMessage(0, "Enter a valid mobile number");
        }
        double amount = parseAmount(c.param("amount"));
        if (amount <= 0) {
            return codeMessage(0, "Select a plan");
        }
        if (c.param("mobileOperator").isEmpty()) {
            return codeMessage(0, "Select an operator");
        }
        int circle;
        try {
            circle = Integer.parseInt(c.param("mobileOperatorCircle"));
        } catch (NumberFormatException e) {
            circle = 0;
        }
        if (circle < 1 || circle > 41) {
            return codeMessage(0, "Select a circle");
        }
        ShopData.Recharge r = new ShopData.Recharge();
        r.id = "RC" + (1001 + s.shop.recharges.size());
        r.userId = u.id;
        r.mobile = mobile;
        r.amount = c.param("amount");
        r.operator = c.param("mobileOperator");
        r.circle = String.valueOf(circle);
        r.status = "Pending";
        r.date = LocalDate.now().toString();
        s.shop.recharges.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Recharge order created");
        o.addProperty("Code", 1);
        o.addProperty("Result", r.id);
        return RestReply.json(o);
    }

    /** GET ?rechargeid=: the recharge order's payment status (Pending: no payment can be confirmed here). */
    RestReply rechargepaymentstatus(RestCall c) {
        String id = c.param("rechargeid");
        for (ShopData.Recharge r : c.store.shop.recharges) {
            if (r.id.equalsIgnoreCase(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("Code", 1);
                o.addProperty("message", "Payment status of " + r.id);
                o.addProperty("Result", r.status);
                return RestReply.json(o);
            }
        }
        return codeMessage(0, "Invalid recharge id");
    }

    /** GET ?providerId=: [{planPrice, planDescription}] of that provider. */
    RestReply plan(RestCall c) {
        String provider = c.param("providerId");
        JsonArray list = new JsonArray();
        for (JsonObject p : c.store.shop.plans) {
            if (provider.equals(str(p, "providerId"))) {
                JsonObject o = new JsonObject();
                o.add("planPrice", p.get("planPrice"));
                o.add("planDescription", p.get("planDescription"));
                list.add(o);
            }
        }
        return RestReply.json(list.toString());
    }

    // ================================================================ MyShop (token)

    /**
     * /api/myshop/address/create and /update (POST form), /api/myshop/address/{memberId} (list)
     * and /api/myshop/address/delete/{memberId}?aid= (GET). The access token must be the member's.
     */
    RestReply myshopAddress(RestCall c) {
        String rest = c.rest("/api/myshop/address/");
        User u = TicketMethods.tokenUser(c);
        if (u == null) {
            return RestReply.text(401, "Authorization has been denied for this request.");
        }
        if (rest.equals("create") || rest.equals("update")) {
            if (!"POST".equalsIgnoreCase(c.verb)) {
                return RestReply.text(405, "POST only");
            }
            if (c.store.user(c.param("UniqueId")) != u) {
                return result("0", "Invalid user");
            }
            ShopData.Address a;
            if (rest.equals("update")) {
                a = address(c.store, u, c.param("AddressId"));
                if (a == null) {
                    return result("0", "Address not found");
                }
            } else {
                a = new ShopData.Address();
                a.userId = u.id;
            }
            String error = checkAddress(c.param("Name"), c.param("Mobile_Number"), c.param("Address_Detail"),
                    c.param("City"), c.param("State"), c.param("Pin_Code"));
            if (error != null) {
                return result("0", error);
            }
            a.name = c.param("Name");
            a.email = c.param("Email_Id");
            a.mobile = c.param("Mobile_Number");
            a.address = c.param("Address_Detail");
            a.city = c.param("City");
            a.state = c.param("State");
            a.country = c.param("Country");
            a.pincode = c.param("Pin_Code");
            if (a.id == 0) {
                addAddress(c.store, a);
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("Code", "1");
            r.put("Result", rest.equals("update") ? "Address updated successfully" : "Address added successfully");
            r.put("PkId", String.valueOf(a.id));
            return RestReply.json(r);
        }
        if (rest.startsWith("delete/")) {
            if (c.store.user(rest.substring("delete/".length())) != u) {
                return result("0", "Invalid user");
            }
            ShopData.Address a = address(c.store, u, c.param("aid"));
            if (a == null) {
                return result("0", "Address not found");
            }
            a.deleted = true;
            return result("1", "Address deleted");
        }
        if (rest.isEmpty() || rest.contains("/") || c.store.user(rest) != u) {
            return RestReply.text(404, "not found");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (ShopData.Address a : addresses(c.store, u)) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("AddressId", String.valueOf(a.id));
            m.put("Name", a.name);
            m.put("Email_Id", a.email);
            m.put("Mobile_Number", a.mobile);
            m.put("Address_Detail", a.address);
            m.put("City", a.city);
            m.put("State", a.state);
            m.put("Country", a.country);
            m.put("Pin_Code", a.pincode);
            list.add(m);
        }
        return RestReply.json(list);
    }

    /**
     * /api/myshop/order/create: a MyShop order; PaymentMethod "wallet" pays TotalPrice (rupees)
     * from the cash wallet now, any other method leaves it unpaid until a payment reference comes.
     * /api/myshop/order/update: UniqueId, OrderId, PaytmReferenceNumber records the reference of
     * an unpaid order for checking. The access token must be the member's.
     */
    RestReply myshopOrder(RestCall c) {
        String rest = c.rest("/api/myshop/order/");
        if (!rest.equals("create") && !rest.equals("update")) {
            return RestReply.notFound();
        }
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        User u = TicketMethods.tokenUser(c);
        if (u == null) {
            return RestReply.text(401, "Authorization has been denied for this request.");
        }
        Store s = c.store;
        if (s.user(c.param("UniqueId")) != u) {
            return result("0", "Invalid user");
        }
        if (rest.equals("update")) {
            ShopData.Order o = order(s, u, c.param("OrderId"));
            if (o == null) {
                return result("0", "Order not found");
            }
            String ref = c.param("PaytmReferenceNumber");
            if (ref.isEmpty()) {
                return result("0", "Kindly enter the transaction id");
            }
            if (!"created".equals(o.status)) {
                return result("0", "Payment for order #" + o.id + " is already received");
            }
            for (ShopData.Order other : s.shop.orders) {
                if (ref.equalsIgnoreCase(other.paymentReference)) {
                    return result("0", "This transaction id is already used");
                }
            }
            o.paymentReference = ref;
            o.status = "payment_submitted";
            return result("1", "Thank you. Your payment reference for order #" + o.id
                    + " has been received and will be verified shortly");
        }
        ShopData.Address a = address(s, u, c.param("AddressId"));
        if (a == null) {
            return result("0", "Please select a delivery address");
        }
        int qty;
        try {
            qty = Integer.parseInt(c.param("Quantity"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        double total = parseAmount(c.param("TotalPrice"));
        double shipping = parseAmount(c.param("ShippingCharges"));
        if (qty < 1 || total <= 0 || c.param("ProductId").isEmpty()) {
            return result("0", "Invalid order");
        }
        ShopData.Order o = new ShopData.Order();
        o.userId = u.id;
        o.source = "myshop";
        o.productId = c.param("ProductId");
        o.productName = c.param("OrderDescription");
        o.productImage = c.param("ProductImage");
        o.size = c.param("Size");
        o.addressId = a.id;
        o.quantity = qty;
        o.shipping = shipping;
        o.total = round2(total + shipping);
        o.price = round2(total / qty);
        o.paymentMethod = c.param("PaymentMethod");
        o.status = "created";
        String message;
        if ("wallet".equalsIgnoreCase(o.paymentMethod)) {
            double cost = round2(o.total / ShopData.INR_PER_CD);
            if (cost > round2(cashBalance(cashwallet(s, u)))) {
                return result("0", "Insufficient cash wallet balance: C$ " + Store.money(cost) + " needed");
            }
            addOrder(s, o);
            addCashwallet(s, txn(u.id, cost, "D", "order", u.id, "MyShop order #" + o.id + ": " + o.productName, "approved"));
            o.status = "paid";
            o.paidDate = LocalDate.now().toString();
            message = "Your order #" + o.id + " has been placed. C$ " + Store.money(cost)
                    + " has been deducted from your cash wallet";
        } else {
            addOrder(s, o);
            message = "Your order #" + o.id + " has been placed. Kindly pay Rs " + Store.money(o.total)
                    + " to confirm it";
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Code", "1");
        r.put("Result", message);
        r.put("PkId", String.valueOf(o.id));
        return RestReply.json(r);
    }

    /**
     * GET /tcc?method=liverate&amount=RUPEES: the amount in TCC coins, with 20% charges:
     * {TotalBtc, additionalcharges, tccamount, totaltccamount} as text.
     */
    RestReply tcc(RestCall c) {
        if (!"liverate".equalsIgnoreCase(c.param("method"))) {
            return RestReply.text(400, "unknown method");
        }
        double amount = parseAmount(c.param("amount"));
        if (amount <= 0) {
            return RestReply.text(400, "invalid amount");
        }
        ShopData shop = c.store.shop;
        double charges = amount * 0.20;
        JsonObject o = new JsonObject();
        o.addProperty("TotalBtc", fmt6((amount + charges) / shop.btcInrRate));
        o.addProperty("additionalcharges", Store.money(charges));
        o.addProperty("tccamount", fmt6(amount / shop.tccInrRate));
        o.addProperty("totaltccamount", fmt6((amount + charges) / shop.tccInrRate));
        return RestReply.json(o);
    }

    // ================================================================ helpers: data

    private static List<Txn> shoppingCredits(Store s, User u) {
        List<Txn> list = new ArrayList<>();
        for (Txn t : s.transactions(u.id)) {
            if ("C".equals(t.type) && "shopping".equals(t.kind)) {
                list.add(t);
            }
        }
        return list;
    }

    private static boolean inDownline(Store s, User top, User member) {
        for (List<User> level : s.downlineLevels(top, 7)) {
            if (level.contains(member)) {
                return true;
            }
        }
        return false;
    }

    private static String offerName(Store s, Txn t) {
        Map<String, String> o = OfferMethods.findOffer(s, t.offerId);
        return o == null ? t.description : o.get("NAME");
    }

    /** The member's cash-wallet movements (dates of seed rows resolved). */
    private static List<Txn> cashwallet(Store s, User u) {
        List<Txn> list = new ArrayList<>();
        int n = 0;
        for (Txn t : s.shop.cashwallet) {
            n++;
            if ((t.date == null || t.date.isEmpty()) && t.daysAgo != null) {
                t.date = LocalDate.now().minusDays(t.daysAgo).toString();
            }
            if (t.id == null || t.id.isEmpty()) {
                t.id = "CW" + n;
            }
            if (u.id.equals(t.userId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The member's MyShop earnings (dates and ids of seed rows resolved). */
    private static List<Txn> myshop(Store s, User u) {
        List<Txn> list = new ArrayList<>();
        int n = 0;
        for (Txn t : s.shop.myshop) {
            n++;
            if ((t.date == null || t.date.isEmpty()) && t.daysAgo != null) {
                t.date = LocalDate.now().minusDays(t.daysAgo).toString();
            }
            if (t.id == null || t.id.isEmpty()) {
                t.id = "MS" + n;
            }
            if (u.id.equals(t.userId)) {
                list.add(t);
            }
        }
        return list;
    }

    private static double cashBalance(List<Txn> wallet) {
        double b = 0;
        for (Txn t : wallet) {
            if ("C".equals(t.type) && isApproved(t)) {
                b += t.amount;
            } else if ("D".equals(t.type) && !isRejected(t)) {
                b -= t.amount;
            }
        }
        return round2(b);
    }

    private static void addCashwallet(Store s, Txn t) {
        t.id = "CW" + (s.shop.cashwallet.size() + 1);
        if (t.date == null || t.date.isEmpty()) {
            t.date = LocalDate.now().toString();
        }
        s.shop.cashwallet.add(t);
    }

    /** What the member's KYC lacks for a bank payout, or "" when complete. */
    static String kycMissing(User u) {
        List<String> missing = new ArrayList<>();
        if (blank(u.panImage)) {
            missing.add("PAN card");
        }
        if (blank(u.idImage)) {
            missing.add("ID proof");
        }
        if (blank(u.chequeImage)) {
            missing.add("cancelled cheque");
        }
        if (blank(u.bankAccount) || blank(u.bankIfsc)) {
            missing.add("bank details");
        }
        return String.join(", ", missing);
    }

    private static List<ShopData.Address> addresses(Store s, User u) {
        List<ShopData.Address> list = new ArrayList<>();
        for (ShopData.Address a : s.shop.addresses) {
            if (!a.deleted && u.id.equals(a.userId)) {
                list.add(a);
            }
        }
        return list;
    }

    private static ShopData.Address address(Store s, User u, String id) {
        for (ShopData.Address a : addresses(s, u)) {
            if (String.valueOf(a.id).equals(id == null ? "" : id.trim())) {
                return a;
            }
        }
        return null;
    }

    private static void addAddress(Store s, ShopData.Address a) {
        a.id = 501 + s.shop.addresses.size();
        s.shop.addresses.add(a);
    }

    private static String checkAddress(String name, String mobile, String address, String city, String state, String pincode) {
        if (blank(name)) {
            return "Enter the name";
        }
        if (Store.digits(mobile).length() < 10) {
            return "Enter a valid mobile number";
        }
        if (blank(address)) {
            return "Enter the address";
        }
        if (blank(city) || blank(state)) {
            return "Enter the city and state";
        }
        if (pincode == null || !pincode.trim().matches("[0-9]{6}")) {
            return "Enter a valid pincode";
        }
        return null;
    }

    private static ShopData.Order order(Store s, User u, String id) {
        for (ShopData.Order o : s.shop.orders) {
            if (u.id.equals(o.userId) && String.valueOf(o.id).equals(id == null ? "" : id.trim())) {
                return o;
            }
        }
        return null;
    }

    private static void addOrder(Store s, ShopData.Order o) {
        o.id = 7001 + s.shop.orders.size();
        o.date = LocalDate.now().toString();
        s.shop.orders.add(o);
    }

    private static JsonObject product(Store s, String id) {
        for (JsonObject p : s.shop.products) {
            if (str(p, "productId").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return null;
    }

    /** The stock row for this size (and colour id, when one is given and the rows have colours). */
    private static JsonObject findStock(JsonObject p, String size, String color) {
        if (!p.has("ProductStock")) {
            return null;
        }
        JsonObject fallback = null;
        for (JsonElement e : p.getAsJsonArray("ProductStock")) {
            JsonObject st = e.getAsJsonObject();
            if (!str(st, "size").equals(size == null ? "" : size.trim())) {
                continue;
            }
            if (color != null && !color.trim().isEmpty() && st.has("color") && !str(st, "color").equals(color.trim())) {
                continue;
            }
            if (intOf(st, "in_stock") > 0) {
                return st;
            }
            fallback = st;
        }
        return fallback;
    }

    private static JsonObject stockById(JsonObject p, int stockId) {
        if (stockId == 0 || !p.has("ProductStock")) {
            return null;
        }
        for (JsonElement e : p.getAsJsonArray("ProductStock")) {
            if (intOf(e.getAsJsonObject(), "stock_id") == stockId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ================================================================ helpers: values

    private static Txn txn(String userId, double amount, String type, String kind, String fromId, String description, String status) {
        Txn t = new Txn();
        t.userId = userId;
        t.amount = round2(amount);
        t.type = type;
        t.kind = kind;
        t.level = 0;
        t.fromId = fromId;
        t.offerId = "";
        t.description = description;
        t.status = status;
        return t;
    }

    static boolean isApproved(Txn t) {
        return t.status == null || t.status.isEmpty() || "approved".equalsIgnoreCase(t.status);
    }

    static boolean isPending(Txn t) {
        return "pending".equalsIgnoreCase(t.status);
    }

    static boolean isRejected(Txn t) {
        return "rejected".equalsIgnoreCase(t.status);
    }

    private static void sortNewestFirst(List<Txn> rows) {
        rows.sort(Comparator.comparing((Txn t) -> t.date == null ? "" : t.date)
                .thenComparing(t -> idNumber(t.id)).reversed());
    }

    private static long idNumber(String id) {
        try {
            return Long.parseLong(id.replaceAll("[^0-9]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The app's "limit": 0 for the first page, else rows already shown + 1. */
    private static <T> List<T> page(List<T> rows, String limit) {
        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(limit.trim()) - 1);
        } catch (RuntimeException e) {
            offset = 0;
        }
        if (offset >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList(offset, Math.min(rows.size(), offset + PAGE));
    }

    private static LocalDate date(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double parseAmount(String s) {
        try {
            return round2(Double.parseDouble(s.replace("$", "").replace(",", "").trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static String fmt6(double v) {
        return String.format(Locale.US, "%.6f", v);
    }

    private static String masked(String account) {
        String a = account == null ? "" : account.trim();
        return a.length() <= 4 ? a : "XXXX" + a.substring(a.length() - 4);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "N".equals(s.trim());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double num(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String resultDesc(String result, String desc) {
        return new Xml().tag("result", result).tag("desc", desc).toString();
    }

    private static String champJson(String code, String result) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("result", result);
        JsonObject o = new JsonObject();
        o.add("champ", inner);
        return o.toString();
    }

    private static RestReply codeMessage(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("message", message);
        return RestReply.json(o);
    }

    /** Datamodel_result {Code, Result} with Code as text. */
    private static RestReply result(String code, String result) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Code", code);
        r.put("Result", result);
        return RestReply.json(r);
    }
}
