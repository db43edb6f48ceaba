/*
 * Drives the bundled Android code under Robolectric through an AppDriver, which starts activities,
 * types into and clicks views by id, and renders the current screen as text that the assertions
 * search. Each test compares what the app shows or stored with the backend Store taken in setUp.
 * setUp also clears four static singleton fields by reflection, so that no test reuses a singleton
 * built in an earlier test. Some flows need hand-made plumbing: pick hands a picker's result back
 * to its parent, broadcast builds manifest-declared receivers, and the survey tests fetch the
 * survey pages over HTTP and feed the final address to the WebView's client. Nested activities
 * host the product wall and the survey SDK.
 */
package com.dorletra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorletra.activity.OfferSearch;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.helper.CountryPojo;
import com.lorrivio.fragment.ProductWallFragment;
import com.lorrivio.model.ProductParams;

import com.taltarex.Activity.Confirmation;
import com.taltarex.Activity.Login_Activity;
import com.taltarex.Activity.Nav_history;
import com.zenvora.surveysdk.MarkelyticsSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;
import unnamed.ApiClient;
import unnamed.DatabaseHelper;
import unnamed.HistoryItem;
import unnamed.OperatorRepository;
import unnamed.SurveyResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bundled code: the recharge app, the product and coupon wall, the survey SDK, device handlers and local data. */
@RunWith(RobolectricTestRunner.class)
public class BundledTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver and its
     * visited list starts empty.
     */
    private final AppDriver app = new AppDriver();
    /**
     * The backend data the assertions compare against: operators, products, survey completions and
     * countries.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.store();
        // The recharge app's singletons keep the Context of the test that made them.
        clearStatic(OperatorRepository.class, "instance");
        clearStatic(DatabaseHelper.class, "instance");
        clearStatic(ApiClient.class, "instance");
        // The field names are looked up as written; a name the class lacks makes getDeclaredField
        // throw NoSuchFieldException, which fails every test in setUp.
        clearStatic(DBHelper.class, "dbHandler");
    }

    // ---------------------------------------------------------------- recharge app

    @Test
    public void rechargeLoginSavesTheOperatorsAndOpensTheRechargeHome() {
        login("40001", "12345");
        // Screens are told apart by the simple class name of the driver's current activity.
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        // The number of operators held under the key "list1" after login must equal the number of
        // operators in the store.
        assertEquals(store.recharge.operators.size(), ApiClient.a().getOperators("list1").size());
        // The unique id saved at login is the typed user name, 40001.
        assertEquals("40001", OperatorRepository.a(app.current()).getUniqueId());
    }

    @Test
    public void mobileRechargeIsLeftUnpaidByPayUAndTheServerReportsItFailed() {
        login("40001", "12345");
        // Row 0 of the operator picker; the summary then shows that operator's name.
        pick("operator", 0);
        app.type("mobileno", "9876543210").type("amount1", "99").click("recharge");
        // The screen text has one "#id: text" line per view, which is what the contains checks
        // below search.
        String summary = app.screen();
        assertTrue(summary, summary.contains("#tv_rc_operator: Airtel") && summary.contains("Rs 99"));
        // Paying opens the status screen, which must show the failure title and a message naming a
        // transaction id that starts with TXN.
        app.click("btn_rc_pay");
        String status = app.screen();
        assertEquals("RechargeStatusActivity", app.current().getClass().getSimpleName());
        assertTrue(status, status.contains("#tv_status_title: Payment Failed!"));
        assertTrue(status, status.contains("No payment was received for transaction TXN"));
    }

    @Test
    public void mobileRechargeFormRejectsAShortNumberAndASmallAmount() {
        login("40001", "12345");
        pick("operator", 1);
        // Both inputs break a rule: 5 digits is too short for a number and 5 is below the minimum
        // of 10.
        app.type("mobileno", "98765").type("amount1", "5").click("recharge");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Enter a valid Mobile Number") && screen.contains("Minimum Recharge Value Rs10"));
        // No #btn_rc_pay on screen shows the summary screen never opened.
        assertFalse(screen, screen.contains("#btn_rc_pay"));
    }

    @Test
    public void dthDatacardAndLandlineFormsOpenTheRechargeSummaryWithTheirSavedOperators() {
        login("40001", "12345");
        // Each form opens from its own home tile, and back returns to the home screen before the
        // next form.
        app.click("dishdth");
        pick("et_d_operator", 2);
        app.type("et_d_subscriber", "3012345678").type("et_d_amount", "350").click("btn_d_recharge");
        assertTrue(app.screen(), app.screen().contains("#tv_rc_operator: Tata Play"));
        app.back();
        app.click("datacard");
        pick("et_dc_operator", 1); // the mobile networks: Airtel, BSNL, Jio, Vi
        app.type("et_dc_number", "9876500011").type("et_dc_amount", "150").click("btn_dc_recharge");
        assertTrue(app.screen(), app.screen().contains("#tv_rc_operator: BSNL"));
        app.back();
        app.click("landline");
        // The landline operator field opens an AlertDialog list rather than a picker activity, so
        // its item is clicked on the dialog's shadow.
        app.click("et_l_operator");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        app.type("et_l_number", "02012345678").type("et_l_amount", "500").click("btn_l_paybill");
        assertTrue(app.screen(), app.screen().contains("#tv_rc_operator: BSNL Landline"));
    }

    @Test
    public void electricityTorrentAsksForTheCityAndTheBillGoesToTheStatusScreen() {
        login("40001", "12345");
        app.click("electricity");
        Activity form = app.current();
        app.click("et_e_operator");
        // The picker must be captured after the click; row 2 then raises a city dialog whose item
        // 4 is chosen before the result is handed back.
        Activity picker = app.current();
        app.item("list", 2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        app.settle();
        // Robolectric matches the picker's start intent to the request the form made and calls the
        // form's onActivityResult with the picker's result code and data.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.settle();
        app.type("et_e_account", "600123456").type("et_e_amount", "1240").click("btn_e_paybill");
        assertTrue(app.screen(), app.screen().contains("#tv_rc_operator: TORRENT (Surat)"));
        app.click("btn_rc_pay");
        assertTrue(app.screen(), app.screen().contains("Payment Failed!"));
    }

    @Test
    public void historyFromTheDrawerListsTheMembersRechargesNewestFirst() {
        login("40001", "12345");
        app.drawer().menu("history");
        assertEquals("History_List", app.current().getClass().getSimpleName());
        // rows gives transaction ids in adapter order, so this string checks the order of three
        // recharges as well as their ids.
        assertEquals("[TXN9000000003, TXN9000000002, TXN9000000001]", rows("lv_nav_history"));
    }

    @Test
    public void historyFilterListsTheRechargesBetweenTwoDates() {
        login("40001", "12345");
        app.drawer().menu("history");
        app.click("fab1");
        assertEquals("History_filter", app.current().getClass().getSimpleName());
        // The window runs from 20 to 5 days before today, typed in yyyy-MM-dd form as
        // LocalDate.toString gives it; only TXN9000000002 is expected inside it.
        LocalDate today = LocalDate.now();
        app.type("et_from_date", today.minusDays(20).toString()).type("et_to_date", today.minusDays(5).toString())
                .click("btn_filter");
        assertEquals("[TXN9000000002]", rows("lv_filter_history"));
    }

    @Test
    public void profileOpensWithTheLoginPasswordAndShowsTheMember() {
        login("40001", "12345");
        app.drawer().menu("profile");
        // The profile screen asks for the login password again before it opens.
        app.type("et_pwd", "12345").click("btn_submit");
        String screen = app.screen();
        assertEquals("Profile", app.current().getClass().getSimpleName());
        assertTrue(screen, screen.contains("Asha Verma") && screen.contains("asha@example.com"));
    }

    @Test
    public void wrongPasswordsAreRefusedAtLoginAndAtTheProfile() {
        login("40001", "99999");
        assertEquals("Login_Activity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Wrong Credentials !!"));
        // -1 is AlertDialog.BUTTON_POSITIVE; pressing it dismisses the error before the retry.
        app.dialog(-1);
        app.type("et_password", "12345").click("btn_submit");
        app.drawer().menu("profile");
        app.type("et_pwd", "1111").click("btn_submit");
        // A wrong password keeps the member on the password screen.
        assertEquals("Profile_password", app.current().getClass().getSimpleName());
    }

    @Test
    public void historyWithARefusedTokenShowsAnErrorInsteadOfCrashing() {
        // Writes a token the backend refuses and a member id straight into the app's preferences,
        // so the history screen starts as if after a login; commit writes at once, before the
        // activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Champ_Recharge", Context.MODE_PRIVATE).edit()
                .putString("key_token", "expired").putString("key_unique_id", "40001").commit();
        app.start(Nav_history.class, null);
        assertTrue(app.screen(), app.screen().contains("Something went wrong !!"));
    }

    @Test
    public void forgotPasswordAndAboutUsOpenFromTheProfileAndTheDrawer() {
        login("40001", "12345");
        app.drawer().menu("about_us");
        assertTrue(app.screen(), app.screen().contains("Champ Recharge lets you recharge"));
        app.back();
        app.drawer().menu("profile");
        // The forgot-password link sits on the profile's password screen.
        app.click("tv_forgot_pwd");
        assertTrue(app.screen(), app.screen().contains("login password of your account"));
    }

    @Test
    public void confirmationLeadsToCongratsAndBackToTheRechargeHome() {
        login("40001", "12345");
        Bundle args = new Bundle();
        args.putString("mobileno", "9876543210");
        args.putString("operator", "Airtel");
        args.putString("amount", "99");
        // The fragment is shown directly with the arguments it reads; its fields echo them as
        // #amounts and #mobilesss.
        Confirmation confirmation = new Confirmation();
        confirmation.setArguments(args);
        // This is the framework FragmentManager of the current activity, not a support one.
        confirmation.show(app.current().getFragmentManager(), "confirm");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("#amounts: 99"));
        app.click("ok");
        assertTrue(app.screen(), app.screen().contains("#mobilesss: 9876543210"));
        app.click("okk");
        // visited lists every activity opened: the login, the home after login and another home
        // after okk.
        assertEquals("[Login_Activity, MainActivity, MainActivity]", app.visited.toString());
    }

    // ---------------------------------------------------------------- product and coupon wall

    @Test
    public void productWallShowsTheServersProducts() {
        // WallActivity builds the fragment's parameters itself; see its onCreate.
        app.start(WallActivity.class, null);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#text_view_product_title: Wireless Earbuds"));
        assertTrue(screen, screen.contains("#text_view_product_discount_amount: \u20b9 1499"));
        // The list holds one row per product in the store.
        assertEquals(store.wall.products.size(), ((ListView) app.view("list_view_products")).getAdapter().getCount());
    }

    @Test
    public void couponWallShowsOnlyTheCouponsValidToday() {
        // Bleed 1 turns the wall into a coupon wall.
        app.start(CouponWallActivity.class, null);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Pizza Feast") && screen.contains("Movie Night"));
        assertTrue(screen, screen.contains("Expires on: 31 Dec 2035"));
        // The store also holds this coupon, which must be left out because it is not valid today.
        assertFalse(screen, screen.contains("Grocery Saver"));
    }

    // ---------------------------------------------------------------- survey SDK

    @Test
    public void surveyIsShownAndItsPointsReachTheCaller() throws Exception {
        // The static id is reset so a value left by an earlier test cannot satisfy this one.
        SurveyResult.transactionId = null;
        // nanoTime gives a member id unique to this run, so no completion stored earlier can match
        // it.
        String member = "M" + System.nanoTime();
        SurveyActivity host = app.start(SurveyActivity.class, new Intent().putExtra("member", member));
        WebView main = (WebView) app.view("main_webview");
        // The WebView loads no pages here: the test follows the survey's links in its place.
        String answer = link(get(shadowOf(main).getLastLoadedUrl()), 0);
        // One answer is the first link of the survey page; the answer page's meta refresh then
        // leads to the completion address.
        String complete = refresh(get(answer));
        // The SDK's client is told the completion page finished, as a real load would tell it.
        shadowOf(main).getWebViewClient().onPageFinished(main, complete);
        // Advances the main looper by 4 seconds so work the SDK posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        app.settle();
        assertEquals(1, host.results.size());
        // The host's callback writes status, points and id: "complete", 25 points, then MK and six
        // digits.
        assertTrue(host.results.toString(), host.results.get(0).matches("complete 25 MK\\d{6}"));
        // Cutting the fixed "complete 25 " prefix leaves the transaction id.
        String transaction = host.results.get(0).substring("complete 25 ".length());
        // The store's completion under that id must belong to this member.
        assertEquals(member, store.surveys.completions.get(transaction).memberId);
        Intent result = null;
        // The last broadcast with the survey action wins; its result extra must hold 25 points in
        // JSON.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.markelytics.SURVEY_INTENT".equals(i.getAction())) {
                result = i;
            }
        }
        assertTrue(result.getStringExtra("result"), result.getStringExtra("result").contains("\"points\":25"));

        // The member's next survey reports its own transaction.
        host = app.start(SurveyActivity.class, new Intent().putExtra("member", member));
        main = (WebView) app.view("main_webview");
        shadowOf(main).getWebViewClient().onPageFinished(main, refresh(get(link(get(shadowOf(main).getLastLoadedUrl()), 0))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        app.settle();
        // The second survey is worth 40 points and must report an id different from the first one.
        assertTrue(host.results.toString(), host.results.get(0).matches("complete 40 MK\\d{6}"));
        assertFalse(host.results.toString(), host.results.get(0).endsWith(transaction));
    }

    @Test
    public void anUnsubscribedMemberGetsNoMoreSurveys() throws Exception {
        String member = "M" + System.nanoTime();
        app.start(SurveyActivity.class, new Intent().putExtra("member", member));
        WebView unsubscribe = (WebView) app.view("unsubscribe_webview");
        WebView main = (WebView) app.view("main_webview");
        // The first link of the unsubscribe page is the unregister address.
        String unregister = link(get(shadowOf(unsubscribe).getLastLoadedUrl()), 0);
        // Starting that page in the unsubscribe view must make the SDK load the same address in
        // the main view.
        shadowOf(unsubscribe).getWebViewClient().onPageStarted(unsubscribe, unregister, null);
        assertEquals(unregister, shadowOf(main).getLastLoadedUrl());
        assertTrue(get(unregister).contains("no more surveys"));
        shadowOf(main).getWebViewClient().onPageFinished(main, unregister);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        app.settle();
        // A new session for the same member must route to the no-surveys page.
        app.start(SurveyActivity.class, new Intent().putExtra("member", member));
        assertTrue(shadowOf((WebView) app.view("main_webview")).getLastLoadedUrl().endsWith("/survey_route/no_surveys"));
    }

    @Test
    public void surveyShowsTheNoInternetPageWhenTheConnectionDrops() throws Exception {
        app.start(SurveyActivity.class, new Intent().putExtra("member", "M" + System.nanoTime()));
        WebView main = (WebView) app.view("main_webview");
        // offline only changes what ConnectivityManager reports; the broadcast below is what makes
        // the SDK check again.
        offline();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("file:///android_asset/nointernet.html", shadowOf(main).getLastLoadedUrl());
        // The bundled asset is read directly to check the text it would show.
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("nointernet.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("No internet connection"));
        }
    }

    // ---------------------------------------------------------------- device handlers and local data

    @Test
    public void smsReceiverShowsTheMessageAndTheCodeInIt() {
        // Delivers a single-PDU SMS the way the system does, with the PDUs as an Object array in
        // the "pdus" extra.
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("+919800000001", "Your code: 4821. Thanks")}));
        // The receiver shows two toasts, and the latest holds the code cut from the text with its
        // leading space.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(" 4821", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallAndConnectivityReceiversHandleTheirBroadcasts() {
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        // Removing another package shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.ens.dorletra")));
        assertEquals("Why are you doing such crap", ShadowToast.getTextOfLatestToast());
        // VpnReciver is declared for connectivity changes; its handler does nothing.
        assertEquals("[com.dorletra.reciver.VpnReciver]", broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE")).toString());
        // Still one toast after the connectivity broadcast, so its receiver added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void countriesKeptInTheLocalDatabaseAreShownAgainOffline() {
        // Opening the screen online stores the countries in the local database.
        app.start(OfferSearch.class, null);
        // The countries are read back through the DAO using getDBObject(0) of the helper.
        List<CountryPojo> saved = Country_DAO.getInstance().geFromDB(DBHelper.getInstance(app.current()).getDBObject(0));
        assertEquals(store.countries.size(), saved.size());
        assertEquals("INDIA", saved.get(0).getName());
        // The second start is offline, so the list has to come from the database.
        offline();
        app.start(OfferSearch.class, null);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#text1: INDIA"));
        // A "-- dialog" line in the screen text marks an open dialog; none is expected here.
        assertFalse(screen, screen.contains("-- dialog"));
    }

    /** The README's wall example. */
    public static class WallActivity extends FragmentActivity {
        /**
         * Written as the parcel's first int: 0 here, 1 in CouponWallActivity.
         */
        protected int bleed() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation the fragment manager restores the wall, so adding it again would put a
            // second one on screen.
            if (savedInstanceState != null) {
                return;
            }
            // ProductParams is built from a hand-written parcel, so the values must follow the
            // order and types its CREATOR reads: a string, three ints and a byte.
            Parcel p = Parcel.obtain();
            p.writeString("");
            p.writeInt(bleed());
            p.writeInt(0);
            p.writeInt(2);
            p.writeByte((byte) 0);
            // Rewinds to the start; without it the CREATOR would read past the written data.
            p.setDataPosition(0);
            ProductParams params = ProductParams.CREATOR.createFromParcel(p);
            p.recycle();

            Bundle args = new Bundle();
            // The fragment reads its parameters under the key "product_param".
            args.putParcelable("product_param", params);
            ProductWallFragment wall = new ProductWallFragment();
            wall.setArguments(args);
            // The activity has no layout, so the fragment goes into android.R.id.content, the
            // window's content root.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commit();
        }
    }

    /** The wall example with bleed 1 (coupons). */
    public static class CouponWallActivity extends WallActivity {
        @Override
        protected int bleed() {
            return 1;
        }
    }

    /** The README's survey example; the member comes from the intent and results are kept. */
    public static class SurveyActivity extends Activity {
        /**
         * Filled by the SDK callback; tests read it through the reference app.start returns.
         */
        final List<String> results = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The member id comes from the intent extra (null if absent), and the activity itself
            // is the SDK's context.
            MarkelyticsSDK sdk = new MarkelyticsSDK().initialize(getIntent().getStringExtra("member"), "dorletra-app", this);
            sdk.setCallback(new MarkelyticsSDK.ResultCallback() {
                @Override
                public void onResult(int points, String transactionId, String status) {
                    // Each result is one string, "status points id", which the tests match with
                    // regular expressions.
                    results.add(status + " " + points + " " + transactionId);
                }
            });
            sdk.showSurvey();
        }
    }

    // ---------------------------------------------------------------- helpers

    private void login(String user, String password) {
        // Opens the login screen fresh and submits the two fields.
        app.start(Login_Activity.class, null);
        app.type("et_username", user).type("et_password", password).click("btn_submit");
    }

    /** Opens a picker with a click, picks a row and hands its result back, as Android does. */
    private void pick(String fieldId, int position) {
        // The parent is taken before the click, since the click makes the picker the current
        // activity.
        Activity parent = app.current();
        app.click(fieldId);
        Activity picker = app.current();
        // Clicking a row is expected to set the picker's result code and data.
        app.item("list", position);
        // The result is handed back by hand, as the electricity test also does.
        shadowOf(parent).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.settle();
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as Android does; returns their names. */
    private List<String> broadcast(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        // Receivers are resolved from the manifest instead of sending the intent; each is built
        // with its no-argument constructor and called directly on this thread.
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            names.add(r.activityInfo.name);
            try {
                ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                // A receiver class that cannot be loaded or built fails the test with the
                // reflective cause.
                throw new IllegalStateException(e);
            }
        }
        // Fails the test when the manifest declares no receiver for the intent.
        assertFalse("no receiver for " + intent, names.isEmpty());
        // Lets toasts and posted work run before the caller checks them.
        app.settle();
        return names;
    }

    /** Takes the device off the network. */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network and marks both Wi-Fi and mobile disconnected, so a check by
        // active network and a check by network type both see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The transaction ids of the history rows a list shows. */
    private String rows(String listId) {
        // Each adapter item is cast to HistoryItem, so the list must hold history rows.
        ListAdapter adapter = ((ListView) app.view(listId)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((HistoryItem) adapter.getItem(i)).getTxnid());
        }
        return ids.toString();
    }

    private static String get(String url) throws Exception {
        // A plain GET; on an error status getInputStream throws, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The n-th link of a page. */
    private static String link(String html, int n) {
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        // find is called n + 1 times to reach the n-th match, counting from 0; too few links fail
        // with the page in the message.
        for (int i = 0; i <= n; i++) {
            assertTrue(html, m.find());
        }
        return m.group(1);
    }

    /** Where a page's meta refresh leads. */
    private static String refresh(String html) {
        // Takes everything after "url=" up to the next quote, the target of a meta refresh.
        Matcher m = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    /** A GSM SMS-DELIVER PDU (7-bit text) from a sender. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        // Writes, in order, two header octets, the sender's digit count, its address type, the
        // swapped digits, two zero octets, the seven stamp octets, the text length and the packed
        // text.
        out.write(0x00);
        out.write(0x04);
        // The length counts digits, not octets: 12 for "+919800000001".
        out.write(digits.length());
        // The address type depends only on whether the sender starts with '+'.
        out.write(sender.startsWith("+") ? 0x91 : 0x81);
        // An odd digit count gets an F filler so the digits split into pairs.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written swapped, so "91" becomes 0x19 and "98" becomes 0x89.
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        byte[] stamp = {0x42, 0x50, 0x21, 0x51, 0x00, 0x00, 0x00};
        out.write(stamp, 0, stamp.length);
        // The count is in characters, since each 7-bit character takes one septet.
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        for (char ch : text.toCharArray()) {
            // Packs 7-bit characters low bits first: after 'Y' (0x59) and 'o' (0x6F), acc is
            // 0x37D9 with 14 bits.
            acc |= (ch & 0x7f) << bits;
            bits += 7;
            // Whole octets leave as soon as 8 bits are ready: 0xD9 is written, leaving acc 0x37
            // with 6 bits.
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // The last, partly filled octet: 23 characters make 161 bits, which is 20 full octets and
        // 1 bit left over.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }

    /**
     * The target passed to set is ignored for a static field, so null resets it; setAccessible
     * allows this for a private field.
     */
    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
