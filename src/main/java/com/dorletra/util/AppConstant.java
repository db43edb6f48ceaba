/*
 * Holds shared string constants for networking and storage: a server base URL chosen when the
 * class loads, relative endpoint paths, several of which end in a query key and '=' so the value
 * is appended directly, key names, and separators for hand-built query strings.
 */
package com.dorletra.util;

public class AppConstant {
    /**
     * Read once when the class first loads, from the dorletra.server system property or else the
     * default; later property changes are not seen.
     */
    public static String BASE_URL = System.getProperty("dorletra.server", "https://api.example/api/");

    public static String ADD_NEW_USER_ADDRESS ="dorletra/addaddress";
    public static String GET_USER_ADDRESS_LIST ="dorletra/getaddress";
    public static String SHOPPING_REDEEM_PRODUCT_DETAILS ="product/detail?productId=";
    public static String SHOPPING_REDEEM_PRODUCT_USER ="dorletra/user";
    public static String CHECK_OUT_FIRST ="product/add";
    public static String CHECK_OUT_SECOND ="success?";
    public static String HOME_SCREEN_ALERT_DIALOG = "home_screen_alert_dialog";
    public static String GET_RECHARGE_ORDER_ID ="rechargelog";
    public static String GET_ORDER_STATUS_BY_ID ="rechargepaymentstatus?rechargeid=";
    public static String PAYTM_RECHARGE ="balanceTransfer";

    public static String ADD_USER_SPIN_HISTORY ="addspinhistory";
    public static String GET_USER_SPIN_HISTORY ="getspinhistory?userId=";
    public static String GET_SPIN_TRANSACTION_HISTORY ="getspindistributionhistory?referid=";

    public static String DAILY_GAME_LIST ="gamelist";
    public static String DAILY_GAME_DETAILS ="postGameTrackWithUser";

    public static String MOBILE_PLANS="plan?providerId=";

    public static String LAST_SAVED_SPIN_SECONDS = "last_saved_spin_seconds";
    public static String LAST_SAVED_SPIN_MINUTES = "last_saved_spin_minutes";

    /**
     * For example "a" + PARAMETER_EQUALS + "1" + PARAMETER_SEP + "b" + PARAMETER_EQUALS + "2"
     * gives a=1&b=2.
     */
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
}
