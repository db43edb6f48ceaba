// Paths: GET <dorletra.server>wall/products -> {"products":[{"productName","price","discount","status"(currency code),"title","description","productId"(image URLs),"thumbnailUrl","category"(link),"code"(brand),"currency"(merchant)}]}; GET <dorletra.server>wall/coupons -> {"coupons":[{"title","validFrom","expiryDate"("/Date(ms+0530)/"),"voucherCode","trackingUrl","merchantLogoUrl","description"}]}.
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrivio.model.CouponFeeds;
import com.lorrivio.model.GetProductsModel;
import com.lorrivio.model.ProductParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the product wall's products (mode 0) or coupons (mode 1) from the backend and hands a
 * SearchResult to the wall's updateUi on the main thread. Filtering by title and the layout are
 * the wall's own work, so nothing of ProductParams is sent. For coupons the distinct titles become
 * the search keywords. A failed load gives an unsuccessful result.
 */
public class ProductLoader {
    private static final String TAG = "ProductLoader";
    private static final String PRODUCTS_PATH = "wall/products";
    private static final String COUPONS_PATH = "wall/coupons";

    private final Activity activity;
    private final UiUpdateListener listener;

    public ProductLoader(Activity activity, UiUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load(ProductParams params, int mode) {
        // params is not used. Mode 1 fetches coupons, and any other value fetches products, on the
        // base from baseUrl().
        new LoadTask(mode).execute(baseUrl() + (mode == 1 ? COUPONS_PATH : PRODUCTS_PATH));
    }

    private static String baseUrl() {
        // The dorletra.server property, when set, replaces the built-in base; a missing trailing
        // slash is added so the paths join cleanly.
        String base = System.getProperty("dorletra.server", "https://api.example/api/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * An inner class, so each task holds its ProductLoader, and through it the activity, until the
     * task ends.
     */
    protected class LoadTask extends AsyncTask<String, Void, SearchResult> {
        private final int mode;

        LoadTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected SearchResult doInBackground(String... urls) {
            try {
                // Any failure, whether a non-200 status, an unreadable body or a reply that is not
                // a JSON object, lands in the catch below.
                JsonObject root = JsonParser.parseString(fetch(urls[0])).getAsJsonObject();
                Gson gson = new Gson();
                if (mode == 1) {
                    // Wrapped in an ArrayList so the wall gets a list it can change; Arrays.asList
                    // alone returns a fixed-size list.
                    List<CouponFeeds> coupons = new ArrayList<>(Arrays.asList(
                            gson.fromJson(array(root, "coupons"), CouponFeeds[].class)));
                    // A LinkedHashSet keeps first-seen order and drops repeats, so titles "A",
                    // "B", "A" give the keywords "A", "B".
                    Set<String> keywords = new LinkedHashSet<>();
                    for (CouponFeeds coupon : coupons) {
                        if (!StringUtils.isEmpty(coupon.getTitle())) {
                            keywords.add(coupon.getTitle());
                        }
                    }
                    return new SearchResult(true, mode, coupons, keywords);
                }
                List<GetProductsModel> products = new ArrayList<>(Arrays.asList(
                        gson.fromJson(array(root, "products"), GetProductsModel[].class)));
                // Product results carry no keywords, so this field is null for them.
                return new SearchResult(true, mode, products, null);
            } catch (Exception e) {
                Log.e(TAG, "load failed: " + urls[0], e);
                // The mode is kept even on failure, so the result still says which list was
                // requested.
                return new SearchResult(false, mode, null, null);
            }
        }

        @Override
        protected void onPostExecute(SearchResult result) {
            // A closing activity gets no update. The listener is not checked for null, so the
            // constructor must be given one.
            if (activity != null && !activity.isFinishing()) {
                listener.updateUi(result);
            }
        }
    }

    private static JsonArray array(JsonObject root, String name) {
        JsonElement element = root.get(name);
        // A missing or non-array key reads as an empty array, so the load still succeeds, with an
        // empty list.
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Thrown rather than returned so that the caller's single catch turns it into an
                // unsuccessful result.
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which the JSON parser tolerates.
                body.append(line);
            }
            reader.close();
            return body.toString();
        } finally {
            // The connection is always released, whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
