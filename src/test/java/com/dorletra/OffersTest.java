/*
 * Robolectric tests that run the app from its splash screen through offer lists, offer details,
 * the two timer services and the video wall, then check what the in-process backend store
 * recorded. Each test acts through AppDriver by starting screens, tapping views and list items,
 * and reading a text dump of the current screen. Results are read from that dump, from Robolectric
 * shadows (dialogs, toasts, started activities and services, notifications) and from the store's
 * offer statuses and transactions. Timer-service tests first seed preferences with runningOffer,
 * then poll with waitFor until the status row reaches the expected value.
 */
package com.dorletra;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.dorletra.activity.IJ_VideoWallTimer_Activity;
import com.dorletra.activity.OfferSearch;
import com.dorletra.activity.ShopingDetails;
import com.dorletra.activity.TestImp;
import com.dorletra.activity.fragments.Search_country_offer;
import com.dorletra.activity.fragments.ShopEarnFragment;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.fragments.EarnOfferFragment;
import com.dorletra.fragments.ShopOfferFragment;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.services.ServiceDailog;
import com.dorletra.services.TimerServiceDailog;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.OfferData;
import backend.Store;
import backend.Txn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offers and earning, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver and
     * context field.
     */
    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();
    private AppPreferance pref;
    private Store store;

    /**
     * Runs before every test. The store and preferences are set up here so tests can seed
     * preferences before their first screen starts.
     */
    @Before
    public void savedUser() {
        store = Backend.store();
        pref = new AppPreferance(context);
        // 40002 is the user whose statuses and transactions most tests look up; a test that needs
        // another user overrides it before opening a screen.
        pref.setUsr_Id("40002");
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void offersPageRoutesOffersToGridSelfEarnListAndAppOfTheDay() {
        // From these assertions, the screen dump lists views as "#id" and text views as "id:
        // text".
        app.start(SplashScreen.class, null);
        String screen = app.screen();
        assertTrue(screen, screen.contains("#rv_earnmoredash_offer"));
        assertTrue(screen, screen.contains("earnmore_app_name: Word Puzzle"));
        assertTrue(screen, screen.contains("earnmore_app_name: Open a Savings Account"));
        // Travel Deals (SH1001) is an offer the store holds elsewhere but must not reach this
        // page.
        assertFalse(screen, screen.contains("Travel Deals"));

        app.click("iv_app_of_the_day_new");
        assertEquals("EarnMoreDetails", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("eanrnext_app_name: Photo Editor"));
    }

    @Test
    public void earnMoreListsOffersWithoutInstalledAppsAndRecordsTheClick() {
        // City and state are set first so the region-bound offers are filtered on them: the
        // Karnataka offer shows and the Pune one does not.
        pref.setUserCity("Bengaluru");
        pref.setUserState("Karnataka");
        // Budget Book's package is installed (not launchable), and the list must then leave that
        // offer out.
        install("com.example.budgetbook", false);
        app.start(SplashScreen.class, null);
        // Menu item 3 on the dashboard opens the EarnMore screen, as the next assertion checks.
        app.item("rv_dashboard_menu", 3);
        String screen = app.screen();
        assertTrue(screen, screen.startsWith("== EarnMore\n"));
        assertTrue(screen, screen.contains("artist: Word Puzzle"));
        assertTrue(screen, screen.contains("artist: Karnataka Bus Pass"));
        assertFalse(screen, screen.contains("Budget Book"));
        assertFalse(screen, screen.contains("Pune Fitness Pass"));

        app.item("earnmore_list", 1);
        assertTrue(app.screen().contains("eanrnext_app_name: Karnataka Bus Pass"));
        app.click("earnnxt_install");
        // An earn-more click writes status "1" with source "em" and a pending transaction of kind
        // "offer".
        OfferData.OfferStatus row = status("40002", "LC302");
        assertEquals("em", row.source);
        assertEquals("1", row.status);
        Txn credit = txn("40002", "LC302");
        assertEquals("pending", credit.status);
        assertEquals("offer", credit.kind);
    }

    @Test
    public void selfEarningListsItsOffersAndRecordsTheClick() {
        app.start(SplashScreen.class, null);
        // The home rows are reached through row(), which forces a layout so position 3 has a view
        // to click; settle then runs the work the click posted.
        row("rv_daily_offers", 3).findViewById(R.id.tv_daily_income_title).performClick();
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.startsWith("== SelfEarning_Activity\n"));
        assertTrue(screen, screen.contains("Credit Card"));
        // Word Puzzle is an earn-more offer, so it must stay off the self-earning list.
        assertFalse(screen, screen.contains("Word Puzzle"));

        app.item("earnmore_list", 0);
        assertEquals("SelfEarningDetails", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("eanrnext_app_name: Credit Card"));
        app.click("earnnxt_install");
        // Self-earning clicks are told apart from earn-more clicks by source "sf" and transaction
        // kind "selfearn".
        assertEquals("sf", status("40002", "SE1302").source);
        assertEquals("selfearn", txn("40002", "SE1302").kind);
    }

    @Test
    public void offerSearchFindsTheOffersOfAChosenCountryAndType() {
        app.start(OfferSearch.class, null);
        // With no choice made, the country spinner shows INDIA.
        assertTrue(app.screen().contains("text1: INDIA"));
        // item returns the driver, so spinner choices and the search tap chain; position 1 is
        // picked in both spinners.
        app.item("offer_country_spnr", 1).item("offer_type_spnr", 1).click("offer_search_btn");
        String screen = app.screen();
        assertTrue(screen, screen.contains("offer_app_name: Amazon"));
        assertFalse(screen, screen.contains("Fashion Store"));

        // The same search runs again through the Search_country_offer fragment hosted in
        // SlideView, with country position 2 and no type chosen.
        app.start(SlideView.class, null);
        show(new Search_country_offer());
        app.item("offer_country_spnr", 2).click("offer_search_btn");
        screen = app.screen();
        assertTrue(screen, screen.contains("offer_app_name: Budget Book"));
        assertFalse(screen, screen.contains("Word Puzzle"));
    }

    @Test
    public void timerServiceCountsTheOfferDownReportsItAndReturnsToSplash() {
        // Seeds a running timed offer for an installed, launchable package, then starts the timer
        // service for that same package.
        runningOffer("SE1301", "com.example.bank", "Savings Account");
        startService(TimerServiceDailog.class, "com.example.bank");
        // The status row may not exist yet, so the null check comes before reading its status.
        waitFor(() -> status("40002", "SE1301") != null && "2".equals(status("40002", "SE1301").status));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.earn_imp_txt).contains("You Installed Savings AccountApp."));

        // Pressing proceed moves the status to "3", leaves a pending credit and launches the
        // offer's app.
        click(ShadowDialog.getLatestDialog(), R.id.earnimp_proceed_click);
        waitFor(() -> "3".equals(status("40002", "SE1301").status));
        assertEquals("pending", txn("40002", "SE1301").status);
        // getNextStartedActivity removes the intent it returns, so the later nextActivity call
        // sees the activity started after this one.
        assertEquals("com.example.bank", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // The 5000 ms left on the offer run out within the 6 s idled here, which brings up the
        // completion dialog.
        finishCountdown();
        assertEquals("Your Task of 'Savings Account' App is Completed Successfully",
                text(ShadowDialog.getLatestDialog(), R.id.earn_tick_dynmic_text));
        click(ShadowDialog.getLatestDialog(), R.id.earncustom_proceed_click);
        assertEquals(SplashScreen.class.getName(), nextActivity().getComponent().getClassName());
        // After the user proceeds, the stored package is cleared.
        assertEquals("", pref.getApp_pkg());
    }

    @Test
    public void soapTimerServiceReportsTheOfferThroughTheSoapServiceAndReturnsToSplash() {
        runningOffer("SH1001", "com.example.travel", "Travel Deals");
        startService(ServiceDailog.class, "com.example.travel");
        waitFor(() -> status("40002", "SH1001") != null && "2".equals(status("40002", "SH1001").status));

        click(ShadowDialog.getLatestDialog(), R.id.earnimp_proceed_click);
        waitFor(() -> "3".equals(status("40002", "SH1001").status));
        // Drops the launch of the travel app from the queue so the later check reads the splash
        // intent.
        nextActivity();
        finishCountdown();
        assertEquals("Your Task of 'Travel Deals' App is Completed Successfully",
                text(ShadowDialog.getLatestDialog(), R.id.earn_tick_dynmic_text));
        click(ShadowDialog.getLatestDialog(), R.id.earncustom_proceed_click);
        assertEquals(SplashScreen.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void videoWallFromTheHomeRowStartsTheWaitAndTheTimerNotifiesWhenItEnds() {
        app.start(SplashScreen.class, null);
        // Row 2's image on the home list opens the video wall; settle lets the new activity come
        // up.
        row("rv_daily_offers", 2).findViewById(R.id.iv_daily_income_main).performClick();
        app.settle();
        app.item("rv_videowall", 0);
        String screen = app.screen();
        assertTrue(screen, screen.startsWith("== IJ_VideoWallTimer_Activity\n"));
        // Choosing the first video starts a 30 s wait, shown as 00:30.
        assertTrue(screen, screen.contains("tv_videowall_timer: Next video in 00:30"));
        assertFalse(screen, screen.contains("A \nVideo Available"));

        // 31 s passes the 30 s wait: the stored timer reaches 0 and notification 0 is posted,
        // pointing back to SplashScreen.
        app.elapse(31);
        assertEquals(0, pref.getVideoTimer());
        Notification done = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(SplashScreen.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        // With the wait over, the same row starts a fresh 30 s wait.
        app.item("rv_videowall", 0);
        assertTrue(app.screen().contains("tv_videowall_timer: Next video in 00:30"));
    }

    @Test
    public void earnOfferAndShopOfferFragmentsShowTheirOfferAndActOnIt() {
        app.start(SlideView.class, null);
        EarnMoreBean offer = new EarnMoreBean();
        offer.setOfr_id("EM202");
        offer.setTitle("Budget Book");
        offer.setImage("http://apps.example/offerimg/em202.png");
        // The point value is shown with a " Points" suffix, as the next assertion checks.
        offer.setPoint("0.35");
        offer.setDescription("Track a month of spending");
        offer.setOfr_url("https://play.google.com/store/apps/details?id=com.example.budgetbook");
        show(EarnOfferFragment.newInstance(offer));
        assertTrue(app.screen().contains("earnmore_app_rate: 0.35 Points"));
        // Button -1 is Android's positive dialog button; confirming records status "1" for EM202.
        app.click("earn_button_image").dialog(-1);
        assertEquals("1", status("40002", "EM202").status);

        ShoppingModel shop = new ShoppingModel();
        shop.setTitle("Fashion Store");
        shop.setOffer_id("SP401");
        shop.setOffer_image("http://apps.example/offerimg/sp401.png");
        show(ShopOfferFragment.newInstance(shop));
        assertTrue(app.screen().contains("ij_offer_name: Fashion Store"));
        app.click("ij_offer_image");
        assertTrue(app.current() instanceof ShopingDetails);

        // The shop offers' list, down to its last row.
        app.start(SlideView.class, null);
        show(new ShopEarnFragment());
        // Last index is count - 1; an empty adapter gives -1, and row() then fails on its null
        // check.
        int last = ((RecyclerView) app.view("vp_shopoffers")).getAdapter().getItemCount() - 1;
        TextView title = row("vp_shopoffers", last).findViewById(R.id.earnmore_app_name);
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void offerWallsSayNoOffersCanLoadHere() {
        // Both offer-wall buttons on TestImp only show a toast.
        app.start(TestImp.class, null);
        app.click("btn_adgate");
        assertEquals("No offers can load here.", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the second check can't pass on the first button's toast.
        ShadowToast.reset();
        app.click("btn_wannads_survey");
        assertEquals("No offers can load here.", ShadowToast.getTextOfLatestToast());

        app.start(SplashScreen.class, null);
        app.item("rv_dashboard_menu", 3);
        // The offer-wall link on EarnMore opens OffersActivity, which shows the same message as
        // text.
        app.click("tv_show_offerwall");
        assertEquals("OffersActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("No offers can load here."));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void anOfferClickFromAnotherDeviceIsNotRecorded() {
        // A device number other than the one the store expects for this user, so the click must
        // leave no status row.
        pref.setUsr_imei_no("359000000009999");
        openDetails("AD2301", "Photo Editor");
        app.click("earnnxt_install");
        assertNull(status("40002", "AD2301"));
    }

    @Test
    public void repeatedClicksAndSharesOfAnOfferMakeOnePendingCredit() {
        // User 40001 is used here so credits from other tests on 40002 can't be counted.
        pref.setUsr_Id("40001");
        openDetails("EM202", "Budget Book");
        // Install, share, then install again; only one credit may result.
        app.click("earnnxt_install").click("shop_unique_referal_link").click("earnnxt_install");
        int credits = 0;
        // Counts every match, where txn() stops at the first one.
        for (Txn t : store.transactions("40001")) {
            if ("EM202".equals(t.offerId)) {
                credits++;
            }
        }
        assertEquals(1, credits);
    }

    @Test
    public void aTimerServiceForAnotherAppOrASkippedChallengeShowsNoPrompt() {
        runningOffer("SH1002", "com.example.food", "Food Delivery");
        // The service is started for a package other than the seeded com.example.food, so no
        // prompt may appear.
        startService(TimerServiceDailog.class, "com.example.otherapp");
        assertNull(ShadowDialog.getLatestDialog());

        // With the challenge marked skipped, even the matching package shows no prompt.
        pref.setIs_challange_skiped(true);
        startService(ServiceDailog.class, "com.example.food");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoWallsWaitForTheRunningTimer() {
        // 12000 ms still left on the timer shows as 00:12 when the screen opens.
        pref.setVideoTimer(12000);
        app.start(IJ_VideoWallTimer_Activity.class, null);
        assertTrue(app.screen().contains("tv_videowall_timer: Next video in 00:12"));
        app.item("rv_videowall", 1);
        // Tapping a video while the timer runs only shows a toast and starts no service.
        assertEquals("Next video after 00:12", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aTimerServiceStartedAgainDuringItsCountdownKeepsTheOfferForTheNewStart() {
        runningOffer("SE1301", "com.example.bank", "Savings Account");
        // Both timer services go through the same steps; the class's simple name labels the
        // assertion so a failure names the service.
        for (Class<? extends android.app.Service> cls : java.util.Arrays.asList(TimerServiceDailog.class, ServiceDailog.class)) {
            Intent intent = new Intent(context, cls).putExtra("pkg", "com.example.bank");
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            click(ShadowDialog.getLatestDialog(), R.id.earnimp_proceed_click);
            // A second start command (id 2) arrives after proceed, while the first countdown is
            // still running.
            service.startCommand(0, 2);
            shadowOf(Looper.getMainLooper()).idle();
            // The first countdown would have ended by now and closed the offer under the new start.
            finishCountdown();
            assertEquals(cls.getSimpleName(), "com.example.bank", pref.getApp_pkg());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** From the start, the offer state the offer screens leave for the timer services: a timed (type 1) offer. */
    private void runningOffer(String offerId, String pkg, String name) {
        app.start(SplashScreen.class, null);
        pref.setUsrOfferID(offerId);
        pref.setApp_pkg(pkg);
        pref.setApp_name(name);
        pref.setOfferDesc2("Open it and keep it open");
        pref.setUsrAppTypeStatus(1);
        pref.setApp_time_left(5000);
        install(pkg, true);
    }

    /**
     * Creates the service and sends start id 1, then idles the main looper so the work it posts,
     * such as showing a dialog, runs before the test checks.
     */
    private void startService(Class<? extends android.app.Service> cls, String pkg) {
        Intent intent = new Intent(context, cls).putExtra("pkg", pkg);
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by 6 s, past the 5000 ms that runningOffer leaves on the
     * offer.
     */
    private void finishCountdown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Each call takes the next queued activity intent off the application's queue.
     */
    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens EarnMoreDetails directly with the offer in the "data" extra, skipping the list
     * screens.
     */
    private void openDetails(String offerId, String title) {
        EarnMoreBean offer = new EarnMoreBean();
        offer.setOfr_id(offerId);
        offer.setTitle(title);
        offer.setImage("http://apps.example/offerimg/" + offerId + ".png");
        offer.setButton("Install");
        app.start(EarnMoreDetails.class, new Intent(context, EarnMoreDetails.class).putExtra("data", offer));
    }

    /**
     * settle runs the fragment transaction so the fragment's views are in place before the test
     * reads the screen.
     */
    private void show(Fragment fragment) {
        HelperMethod.replaceFragment((AppCompatActivity) app.current(), fragment, 0);
        app.settle();
    }

    /**
     * Registers the package with Robolectric's package manager. When launchable, it also adds an
     * activity named pkg + ".Main" with a MAIN/LAUNCHER filter, so a launch intent for the package
     * can be resolved.
     */
    private void install(String pkg, boolean launchable) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addActivityIfNotPresent(main);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Linear scan under the store's lock, returning the first row for the user and offer, or null
     * when there is none.
     */
    private OfferData.OfferStatus status(String userId, String offerId) {
        synchronized (store) {
            for (OfferData.OfferStatus r : store.offerData.statuses) {
                if (userId.equals(r.userId) && offerId.equals(r.offerId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Throws instead of returning null, so a missing credit fails with the offer id in the
     * message.
     */
    private Txn txn(String userId, String offerId) {
        synchronized (store) {
            for (Txn t : store.transactions(userId)) {
                if (offerId.equals(t.offerId)) {
                    return t;
                }
            }
        }
        throw new AssertionError("no transaction for " + offerId);
    }

    /**
     * Polls for up to 5 s of real time, idling the main looper and sleeping 50 ms each pass. The
     * final assertion checks again, so a condition that turns true at the deadline still passes.
     */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(Dialog dialog, int id) {
        // A missing dialog fails here with a clear assertion instead of a NullPointerException on
        // the next line.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        // Idles after the click so any dialog or status change it posts has run before the caller
        // checks.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of a RecyclerView, scrolled into view. */
    private View row(String id, int position) {
        // Scrolls first so a far position is in the laid-out range. It then measures 1080 wide and
        // up to 20000 high and lays out, so the layout manager binds a view for the row.
        RecyclerView r = (RecyclerView) app.view(id);
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        View row = r.getLayoutManager().findViewByPosition(position);
        assertNotNull(id + " row " + position, row);
        return row;
    }

}
