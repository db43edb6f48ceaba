/*
 * Turns request parameters into unsent ApiCall objects. Each method serialises its map to JSON
 * with one shared Gson, picks the endpoint under baseUrl and passes the type the reply should be
 * parsed into. Login is the only call built without an authorization value. It is also the only
 * one that reshapes its input, splitting a form string into separate JSON fields. The instance
 * keeps only the base URL, so the package-private constructor can point a service at another
 * server.
 */
package unnamed;

// REST API (JSON POST bodies/replies, header Authorization: "bearer <token>" except login), under BASE_URL = System.getProperty("dorletra.server", "https://api.example/api/") + "recharge/": login {grant_type,username,password,imei} -> {access_token} (401 when refused) | operators {method,uniqueid} -> [{id,name,type}] (type mobile|dth|electricity|landline) | history {uid,fdate,tdate,psize,pno} -> [{txnid,number,operator,amount,status,date}] | status {method,uid,tid} -> {status S|F|P,message} | profile {method,uid,pass} -> {firstName,email,mobile,totalEarning,birthdate,totalJoin,city,cityDetail,state,stateDetail,gender,imageUrl} (401 when the password is wrong).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.taltarex.Pojo.ProfileData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recharge app's server calls. Each method builds an {@link ApiCall}; nothing is sent until
 * the caller enqueues it.
 */
public class ApiService {

    /**
     * Read once, when the class loads, so setting the property later does not move this default
     * base.
     */
    public static final String BASE_URL = System.getProperty("dorletra.server", "https://api.example/api/") + "recharge/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String baseUrl;

    public ApiService() {
        this(BASE_URL);
    }

    ApiService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Asks for a token. credentials is a form string "username= u&amp;password= p&amp;imei= i" whose
     * values are URL-encoded (the space after each '=' is trimmed).
     */
    public ApiCall<LoginResponse> login(String grantType, String credentials) {
        // A LinkedHashMap keeps grant_type first, followed by the credential fields in their input
        // order, in the JSON.
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("grant_type", grantType);
        if (credentials != null) {
            // Pairs without '=' or with an empty name are skipped, and a repeated name keeps its
            // last value. For example, "username= a%40b&password= x" gives username "a@b" and
            // password "x".
            for (String pair : credentials.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.put(pair.substring(0, eq).trim(), decode(pair.substring(eq + 1).trim()));
                }
            }
        }
        return new ApiCall<LoginResponse>(baseUrl + "login", null, GSON.toJson(body), LoginResponse.class);
    }

    /** The operator list (method "operator_list"). */
    public ApiCall<List<OperatorItem>> request(String authorization, HashMap<String, String> params) {
        // An anonymous TypeToken keeps the generic element type, which List.class alone would
        // lose, so Gson builds OperatorItem objects.
        Type type = new TypeToken<List<OperatorItem>>() { }.getType();
        return new ApiCall<List<OperatorItem>>(baseUrl + "operators", authorization, GSON.toJson(params), type);
    }

    public ApiCall<List<HistoryItem>> getHistory(String authorization, HashMap<String, String> params) {
        Type type = new TypeToken<List<HistoryItem>>() { }.getType();
        return new ApiCall<List<HistoryItem>>(baseUrl + "history", authorization, GSON.toJson(params), type);
    }

    public ApiCall<RechargeStatus> getRechargeStatus(String authorization, Map<String, String> params) {
        return new ApiCall<RechargeStatus>(baseUrl + "status", authorization, GSON.toJson(params), RechargeStatus.class);
    }

    /** The profile, when params carries the right password (method "chkprofile"). */
    public ApiCall<ProfileData> checkProfile(String authorization, Map<String, String> params) {
        return new ApiCall<ProfileData>(baseUrl + "profile", authorization, GSON.toJson(params), ProfileData.class);
    }

    /**
     * URLDecoder also turns '+' into a space, so a literal plus in a password must arrive as %2B.
     * UTF-8 is always available, so the catch only wraps the checked exception.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
