package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * The product and coupon wall's feeds (com.lorrivio, unnamed.ProductLoader): GET /api/wall/products
 * -> {"products":[...]} and GET /api/wall/coupons -> {"coupons":[...]}, the coupons valid today
 * only, their dates written "/Date(ms+0530)/" (noon of the day in India, so the day shows the
 * same in the device's time zone).
 */
public class WallMethods implements Area {

    private static final ZoneOffset INDIA = ZoneOffset.ofHoursMinutes(5, 30);

    @Override
    public void register(Registry r) {
        r.rest("/api/wall/products", this::products);
        r.rest("/api/wall/coupons", this::coupons);
    }

    RestReply products(RestCall c) {
        if (!"GET".equalsIgnoreCase(c.verb) || !c.rest("/api/wall/products").isEmpty()) {
            return RestReply.notFound();
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : c.store.wall.products) {
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("products", list);
        return RestReply.json(o);
    }

    RestReply coupons(RestCall c) {
        if (!"GET".equalsIgnoreCase(c.verb) || !c.rest("/api/wall/coupons").isEmpty()) {
            return RestReply.notFound();
        }
        LocalDate today = LocalDate.now(INDIA);
        JsonArray list = new JsonArray();
        for (Map<String, String> coupon : c.store.wall.coupons) {
            LocalDate from = LocalDate.parse(coupon.get("validFrom"));
            LocalDate until = LocalDate.parse(coupon.get("expiresOn"));
            if (today.isBefore(from) || today.isAfter(until)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", coupon.get("title"));
            o.addProperty("validFrom", wallDate(from));
            o.addProperty("expiryDate", wallDate(until));
            o.addProperty("voucherCode", coupon.get("voucherCode"));
            o.addProperty("trackingUrl", coupon.get("trackingUrl"));
            o.addProperty("merchantLogoUrl", coupon.get("merchantLogoUrl"));
            o.addProperty("description", coupon.get("description"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("coupons", list);
        return RestReply.json(o);
    }

    /** "/Date(ms+0530)/" of noon of that day in India. */
    static String wallDate(LocalDate day) {
        return "/Date(" + day.atTime(12, 0).toInstant(INDIA).toEpochMilli() + "+0530)/";
    }
}
