package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop data, as kept in the store and in seed.json under "shop".
 * <ul>
 * <li>products: redeem products, each exactly the JSON object product/detail returns (productId
 * is the PRV_URL of the offertype 25 offer; prices in rupees, 62 rupees to C$1; ProductStock
 * in_stock is lowered by each order).</li>
 * <li>plans: mobile recharge plans {providerId, planPrice (int, rupees), planDescription}.</li>
 * <li>cashwallet: the members' cash-wallet movements (a wallet apart from the main balance),
 * Txn rows with type C/D and status approved/pending; its balance is approved credits less
 * debits.</li>
 * <li>myshop: the members' MyShop earnings, Txn rows (C credits, D debits) with the level they
 * came from (0 own, 1..7 downline) and status approved/pending/rejected; myshop_dashboard sums them
 * per level, myshop_trans lists them.</li>
 * <li>tccInrRate / btcInrRate: rupees per TCC coin and per bitcoin for the tcc quote.</li>
 * <li>addresses, orders, recharges: made by the app; not in seed.json.</li>
 * </ul>
 */
public class ShopData {

    /** Rupees per C$ (the app shows C$ amounts x62 as rupees). */
    public static final double INR_PER_CD = 62.0;

    public List<JsonObject> products = new ArrayList<>();
    public List<JsonObject> plans = new ArrayList<>();
    public List<Txn> cashwallet = new ArrayList<>();
    public List<Txn> myshop = new ArrayList<>();
    public double tccInrRate = 150.0;
    public double btcInrRate = 2500000.0;
    public transient List<Address> addresses = new ArrayList<>();
    public transient List<Order> orders = new ArrayList<>();
    public transient List<Recharge> recharges = new ArrayList<>();

    /** A delivery address of a member (one address book for the redeem shop and MyShop). */
    public static class Address {
        public int id;
        public String userId;
        public String name;
        public String email;
        public String mobile;
        public String address;
        public String landmark;
        public String city;
        public String state;
        public String country;
        public String pincode;
        public boolean deleted;
    }

    /** An order: from the redeem shop (product/add) or from MyShop (api/myshop/order/create). */
    public static class Order {
        public int id;
        public String userId;
        /** "redeem" or "myshop". */
        public String source;
        public String productId;
        public String productName;
        public String productImage;
        public String size;
        public String color;
        public int stockId;
        public int addressId;
        public int quantity;
        /** Rupees: unit price, shipping and total to pay. */
        public double price;
        public double shipping;
        public double total;
        public String paymentMethod;
        /** created (not paid), paid, payment_submitted (a reference to check was sent). */
        public String status;
        public String paymentReference;
        public String date;
        public String paidDate;
    }

    /** A mobile recharge order from rechargelog, paid through the outside payment page. */
    public static class Recharge {
        public String id;
        public String userId;
        public String mobile;
        public String amount;
        public String operator;
        public String circle;
        /** Pending until the payment page reports a payment (which cannot happen here). */
        public String status;
        public String date;
    }
}
