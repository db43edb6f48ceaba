package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data of the product and coupon wall (com.lorrivio), as kept in the store and in seed.json under
 * "wall".
 * <ul>
 * <li>products: each exactly the JSON object wall/products sends.</li>
 * <li>coupons: {"title", "validFrom", "expiresOn" (both yyyy-MM-dd), "voucherCode", "trackingUrl",
 * "merchantLogoUrl", "description"}; wall/coupons sends those valid today, with the dates in the
 * "/Date(ms+0530)/" form the wall reads.</li>
 * </ul>
 */
public class WallData {

    public List<JsonObject> products = new ArrayList<>();
    public List<Map<String, String>> coupons = new ArrayList<>();
}
