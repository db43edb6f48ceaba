/*
 * Robolectric tests that drive the app's report, transaction, recharge, game, spin, income
 * junction, help, media and pro screens and check what they show or record in the backend store.
 * Each test seeds the store directly where it needs data, sets the logged-in id in preferences,
 * starts a screen through the shared driver, taps views by their resource id names and then reads
 * texts from list adapters or the visible view tree. Filter screens follow one fixed order: open
 * the filter with the floating button, pick values, apply, then hand the finished filter's result
 * back to the report by hand. Spins, game tracks, activations and feedbacks live in lists on the
 * store, and every helper that touches those lists locks on the store first.
 */
package com.dorletra;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.UrlImages.Redeem_Image;
import com.dorletra.activity.FullScreenViewPager_Activity;
import com.dorletra.activity.Horoscope_Activity;
import com.dorletra.activity.JoiningReport;
import com.dorletra.activity.Mobile_Recharge_Activity;
import com.dorletra.activity.Mobile_Recharge_Status_Activity;
import com.dorletra.activity.MyVestige_Activity;
import com.dorletra.activity.ThankYou;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.activity.fragments.Help_material;
import com.dorletra.activity.game.spining.Daily_Games_Activity;
import com.dorletra.activity.game.spining.Spin_Transaction_History_Activity;
import com.dorletra.activity.game.spining.SpiningWheel_Activity;
import com.dorletra.activity.incomejunction.IJ_Help;
import com.dorletra.activity.incomejunction.IJ_History_Activity;
import com.dorletra.activity.incomejunction.IJ_LandlineBill_Activity;
import com.dorletra.activity.incomejunction.IJ_TransactionPsswd_Activity;
import com.dorletra.activity.incomejunction.IJ_Trasns_Details;
import com.dorletra.activity.incomejunction.ShopingPanel_Activity;
import com.dorletra.fragments.Recharge_Pay;
import com.dorletra.fragments.Transaction_Tabs_frag;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.promotion.Promotion_MainPage;
import com.dorletra.promotion.Promotional_videos;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import backend.Txn;
import backend.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports and transactions, mobile recharge, daily games, the spinning wheel, income
 * junction, help material, media screens and the pro version, each driven through the app's own
 * screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver and its
     * own current screen.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Set in backend() before each test; helpers lock on this object before reading or changing
     * its lists.
     */
    private Store store;

    /**
     * Runs before every test, so each test reads the store afresh from Backend.store().
     */
    @Before
    public void backend() {
        store = Backend.store();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void transactionsFromTheHomePageListAndSortByType() {
        home("40001");
        ((ViewPager) app.view("viewpager")).setCurrentItem(5);
        app.settle();
        app.click("tv_transaction_history");
        assertEquals("TransactionActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), rows("list_TransactionContent", "trans_mobile").contains("Bank Bank withdrawal"));
        assertTrue(rows("list_TransactionContent", "trans_type").contains("Credit"));

        // The loop that follows would pass on an empty list, so the emptiness check comes first.
        app.item("trans_spinner", 1); // "Debit"
        List<String> types = rows("list_TransactionContent", "trans_type");
        assertFalse(app.screen(), types.isEmpty());
        for (String t : types) {
            assertEquals("Debit", t);
        }
        app.item("trans_spinner", 6); // "E-Voucher(Shopping)"
        assertTrue(app.screen(), rows("list_TransactionContent", "trans_mobile").contains("E-Voucher Shopping cashback"));

        // Back on the home page the same debit list is reached through the Reports tile instead of
        // the pager.
        home("40001");
        tile(5); // Reports
        app.click("tv_debit_trans");
        // Comparing with a one-element set proves at once that the list is not empty and that
        // every row is a debit.
        assertEquals(Collections.singleton("Debit"), new HashSet<>(rows("list_TransactionContent", "trans_type")));
    }

    @Test
    public void cashWalletFilterKeepsThePendingRows() {
        home("40001");
        tile(14); // Cash Wallet
        assertEquals("CashWalletReport", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), texts("tv_cw_trans_desc").contains("Withdrawal to bank account"));
        app.click("fab");
        // Held here because after apply the report is the current screen again, and deliverResult
        // needs the finished filter.
        Activity filter = app.current();
        assertEquals("CWReport_Filter", filter.getClass().getSimpleName());
        app.click("card_view_status_type");
        // The status card opens a single-choice dialog, and position 1 in it is the pending
        // status.
        pick(1); // Pending
        app.click("shop_applyfilter");
        // The filter was started for a result, so its result must be passed back before the report
        // list changes.
        deliverResult(filter);
        List<String> pending = texts("tv_cw_trans_desc");
        assertTrue(pending.toString(), pending.contains("Shopping cashback: Fashion Store"));
        // The withdrawal row must be gone, so the filter removed rows and did not only add to the
        // list.
        assertFalse(pending.contains("Withdrawal to bank account"));
    }

    @Test
    public void cashWalletFilterReopenedWithItsDatesStillKeepsTheRangeInOrder() {
        home("40001");
        tile(14); // Cash Wallet
        // Every date here is relative to today, so the test does not depend on the day it runs.
        LocalDate today = LocalDate.now();
        app.click("fab");
        Activity filter = app.current();
        date("card_view_from_date", today.minusDays(5));
        date("card_view_offer_todate", today);
        app.click("shop_applyfilter");
        // First pass: From is five days back and To is today, and this range is sent back to the
        // report.
        deliverResult(filter);
        // Reopened with those dates: a To date before the From date is replaced by the From date.
        app.click("fab");
        // Ten days back lies before the From date of five days back, so the To field shows the
        // From date. With today as day 0: From = day -5, chosen To = day -10, shown To = day -5.
        date("card_view_offer_todate", today.minusDays(10));
        assertEquals(today.minusDays(5).toString(), ((TextView) app.view("filter_to_date")).getText().toString());
    }

    @Test
    public void pullToRefreshAfterLoadMoreShowsTheNewestTransactionsAgain() {
        // The nanoTime suffix keeps the name unique across runs against the same store.
        String id = newMember("40001", "Many Transactions " + System.nanoTime());
        // Twenty-five credits with amounts 1 to 25. Bonus 25 is added last, so it is the newest.
        for (int i = 1; i <= 25; i++) {
            Txn t = new Txn();
            t.userId = id;
            t.amount = i;
            t.type = "C";
            t.kind = "bonus";
            t.description = "Bonus " + i;
            store.addTransaction(t);
        }
        login(id);
        // sort_type "0" is the same extra the feedback test passes, and this test starts the list
        // with all of its transaction types.
        TransactionActivity screen = app.start(TransactionActivity.class, new Intent().putExtra("sort_type", "0"));
        ListView list = (ListView) app.view("list_TransactionContent");
        // The last adapter position is the Load More row. A fresh view for it is built and clicked
        // so that the next page is loaded.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // Load More
        app.settle();
        // Called directly, as a pull-to-refresh gesture would do.
        screen.onRefresh();
        app.settle();
        // The newest transaction heads the list again.
        assertTrue(app.screen(), rows("list_TransactionContent", "trans_mobile").get(0).endsWith("Bonus 25"));
    }

    @Test
    public void feedbackOnATransactionReachesTheServer() throws Exception {
        login("40001");
        TransactionActivity screen = app.start(TransactionActivity.class, new Intent().putExtra("sort_type", "0"));
        // GenerateTicket is not public, so it is reached by reflection and made accessible before
        // it is called.
        Method ticket = TransactionActivity.class.getDeclaredMethod("GenerateTicket", String.class);
        ticket.setAccessible(true);
        // It is passed a single comma-separated transaction line, and the ticket dialog opens with
        // the message field that is filled next.
        ticket.invoke(screen, "1,two=02-05-2024 00:00,four=Bank withdrawal");
        String comment = "Withdrawal not received " + System.nanoTime();
        app.type("et_ticketMsg", comment);
        // -1 is DialogInterface.BUTTON_POSITIVE, so this presses the dialog's confirm button.
        app.dialog(-1);
        // Passes only if the store holds a feedback entry with both this id and this exact unique
        // comment.
        assertTrue(feedbackFrom("40001", comment));
    }

    @Test
    public void joiningReportShowsANewJoiningToItsSponsorAndFilters() {
        // Three members in a chain: the sponsor, then newId one level below it, then secondLevel
        // one level below newId.
        String sponsor = newMember("40001", "Joining Sponsor " + System.nanoTime());
        String newId = newMember(sponsor, "Joining Test " + System.nanoTime());
        String secondLevel = newMember(newId, "Joining Level2 " + System.nanoTime());
        home(sponsor);
        ((ViewPager) app.view("viewpager")).setCurrentItem(5);
        app.settle();
        app.click("tv_all_reports");
        app.click("tv_joining_trans");
        assertEquals("JoiningReport", app.current().getClass().getSimpleName());
        List<String> names = rows("shop_search_result", "join_name");
        assertTrue(names.toString(), names.contains(store.user(newId).name));
        // Dates are compared as ISO text, so the first row beginning with today's date shows that
        // the newest joining comes first.
        assertTrue(rows("shop_search_result", "join_date").get(0).startsWith(LocalDate.now().toString())); // newest first

        // Kept to check that the same report screen, and not a new one, is on top after the filter
        // returns.
        Activity report = app.current();
        app.click("fab");
        Activity filter = app.current();
        assertEquals("JoiningReport_Filter", filter.getClass().getSimpleName());
        app.click("joincard_view_offer_level");
        // Level 2 and the old status together should leave secondLevel and drop newId, which sits
        // at level 1.
        pick(2); // Level 2
        app.click("joincard_view_status_type");
        pick(1); // Old
        app.click("join_applyfilter");
        deliverResult(filter);
        assertEquals(report, app.current());
        names = rows("shop_search_result", "join_name");
        assertTrue(names.toString(), names.contains(store.user(secondLevel).name));
        assertFalse(names.contains(store.user(newId).name));
        // A member from outside this new chain must not show up either.
        assertFalse(names.contains("Ravi Kumar"));
    }

    @Test
    public void mobileRechargeLoadsOperatorsCirclesAndPlans() {
        home("40001");
        tile(12); // Sasta Recharge
        assertEquals("Mobile_Recharge_Activity", app.current().getClass().getSimpleName());
        // The number is typed first so that the operator and circle choices act on it.
        app.type("edtRechargeMobileNumber", "9800012345");
        app.click("txtSelectedOperator");
        // The operator dialog and the circle dialog both use this same recycler id, and each click
        // lands on the row's root layout.
        clickInRow("rvMobileRechargeOperator", 1, "lvMobileRechargeRoot");
        assertEquals("Jio", ((TextView) app.view("txtSelectedOperator")).getText().toString());
        app.click("txtSelectedCircle");
        clickInRow("rvMobileRechargeOperator", 4, "lvMobileRechargeRoot");
        assertEquals("Delhi", ((TextView) app.view("txtSelectedCircle")).getText().toString());
        // More than one plan must load once both operator and circle are chosen.
        assertTrue(app.screen(), ((RecyclerView) app.view("rvRechargePlan")).getAdapter().getItemCount() > 1);
        assertEquals("\u20b9149", texts("txtMobilePlanAmount").get(0));
        // Submitting a complete recharge only shows a toast, so the test checks that toast text.
        app.click("txtSubmitRecharge");
        assertEquals("This feature is currently under development", ShadowToast.getTextOfLatestToast());

        // The status screen is started directly with a failed result. The id and date extras are
        // empty, and only the error message is checked.
        app.start(Mobile_Recharge_Status_Activity.class, new Intent()
                .putExtra("Status", "FAILURE").putExtra("ErrorMessage", "Operator down")
                .putExtra("ApiTransID", "").putExtra("OperatorRef", "").putExtra("TransactionDate", "")
                .putExtra("strOrderId", "R1"));
        assertEquals("Operator down", ((TextView) app.view("txtAlertMessageTwo")).getText().toString());
        // Done on the failed screen leads back to the home page.
        app.click("txtPaymentDone");
        assertEquals("SlideView", app.current().getClass().getSimpleName());

        // Recharge_Pay is given a transaction password and must put a fragment into its container.
        app.start(Recharge_Pay.class, new Intent().putExtra("transPass", "1111"));
        assertTrue(app.screen(), ((ViewGroup) app.view("frame_container")).getChildCount() > 0);
    }

    @Test
    public void dailyGameTrackIsRecordedAndOpensTheGame() {
        login("40002");
        // The count is taken first so that exactly one new track can be proven afterwards.
        int before = store.reports.gameTracks.size();
        app.start(Daily_Games_Activity.class, null);
        // Index 1 is the second game row on screen.
        assertEquals("Fruit Match", texts("txtDailyGameName").get(1));
        clickInRow("rvDailyGames", 1, "txtPlayDailyGame");
        // The newest track is the last one in the list. Its game id and user id tie it to the row
        // tapped and to the logged-in member.
        Map<String, String> track = store.reports.gameTracks.get(store.reports.gameTracks.size() - 1);
        assertEquals(before + 1, store.reports.gameTracks.size());
        assertEquals("2", track.get("gameId"));
        assertEquals("40002", track.get("uniqueid"));
        // The error text must not appear after the game opens.
        assertFalse(app.screen(), app.screen().contains("OOPS !!"));
    }

    @Test
    public void aSpinIsRecordedAfterItsAdAndTheLastSpinOfTheDayIsSharedOut() throws Exception {
        String id = newMember("40002", "Spin Test " + System.nanoTime());
        // Nine spins recorded today. The counter then shows 1, which is ten, the count reached in
        // spinsStopAtTheDailyCount, minus nine.
        for (int i = 0; i < 9; i++) {
            addSpin(id);
        }
        login(id);
        app.start(SpiningWheel_Activity.class, null);
        assertEquals("1", ((TextView) app.view("txtUserDailySpinCounter")).getText().toString());
        app.click("txtRotateSpin");
        // Four seconds on the main looper let the 3.2 second turn and the delayed steps after it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the wheel turns 3.2 s
        app.settle();
        assertEquals(10, spinsToday(id)); // counted once its (blank) ad closed
        assertTrue(app.screen(), app.screen().contains("Congratulations !!"));
        // After the spin, the rotate button shows a countdown whose text ends in " Seconds".
        assertTrue(((TextView) app.view("txtRotateSpin")).getText().toString().endsWith(" Seconds"));
        app.click("tvContactSuccess");
        app.click("txtRotateSpin"); // the timer still runs
        assertTrue(app.screen(), app.screen().contains("You can spin after the timer completes"));

        app.start(Spin_Transaction_History_Activity.class, null);
        assertTrue(app.screen(), app.screen().contains("Spin Wheel"));
        // The sponsor 40002 gets a spin transaction whose fromId is the new member, so the tenth
        // spin is credited upward.
        assertTrue(store.transactions("40002").stream().anyMatch(t -> "spin".equals(t.kind) && id.equals(t.fromId)));
    }

    @Test
    public void incomeJunctionHistoryFiltersByRoleAndLoadRequestsShow() {
        String sponsor = newMember("40001", "IJ Sponsor " + System.nanoTime());
        String member = newMember(sponsor, "IJ Member " + System.nanoTime());
        // An activation pairing sponsor and member, dated today, which the history screen lists
        // under the Activator role.
        Map<String, String> activation = new LinkedHashMap<>();
        activation.put("sponsor", sponsor);
        activation.put("referid", member);
        activation.put("date", LocalDate.now().toString());
        // Locked like the other helpers, because the store's lists are shared.
        synchronized (store) {
            store.dashboard.activations.add(activation);
        }
        login(sponsor);
        app.start(IJ_History_Activity.class, null);
        app.click("card_ij_trans_history");
        assertEquals("IJ_tranaction_history", app.current().getClass().getSimpleName());
        // Exactly one role row, the activator one, before any filter.
        assertEquals("[Activator]", texts("tv_ij_trans_role").toString());
        assertEquals(store.user(member).name + " (" + member + ")", texts("tv_ij_trans_name").get(0));

        app.click("fab");
        Activity filter = app.current();
        app.click("ij_card_level");
        // With the Level 1 filter no row is left, and the empty-state view is shown instead.
        pick(1); // Level 1
        app.click("ij_applyfilter");
        deliverResult(filter);
        assertTrue(texts("tv_ij_trans_role").isEmpty());
        assertTrue(app.view("tv_ij_trans_empty").isShown());

        // The login changes to 40001 before going back, so the load request history opens for that
        // member.
        login("40001");
        app.back();
        app.click("card_adon_trans_history");
        assertEquals("Load_Request_history", app.current().getClass().getSimpleName());
        List<String> descs = texts("tv_cw_trans_desc");
        // The pending request comes first, and there are three rows in all, one of them for -4.00.
        assertEquals("Add-on wallet load through Google Play (pending)", descs.get(0));
        assertEquals(3, descs.size());
        assertTrue(texts("tv_cw_trans_amount").contains("-4.00"));
    }

    @Test
    public void incomeJunctionHelpShowsTheUplineAndAnUnpaidProVersionEndsOnTheFailedScreen() {
        home("40002");
        // Tile 11 opens the income junction offer wall. The help screen is then started directly
        // and must name the upline.
        tile(11); // Income Junction
        assertEquals("IJ_OfferWall_Activity", app.current().getClass().getSimpleName());
        app.start(IJ_Help.class, null);
        assertTrue(app.screen(), app.screen().contains("Asha Verma"));

        // The "pro" route sends the correct transaction password on to the pro payment options.
        app.start(IJ_TransactionPsswd_Activity.class, new Intent().putExtra("id", "40002")
                .putExtra("reffral_person", "40001").putExtra("from", "pro"));
        app.type("et_TransPsswd", "2222");
        app.click("btn_submit");
        assertEquals("Pro_Version_PaymentOptions", app.current().getClass().getSimpleName());
        // Paying from the wallet and confirming ends on the failed screen, which leads back home.
        app.click("btn_pro_pay_wallet");
        app.dialog(-1);
        assertEquals("IJ_Transfailed", app.current().getClass().getSimpleName());
        app.click("trans_failed_ij");
        assertEquals("SlideView", app.current().getClass().getSimpleName());

        app.start(ShopingPanel_Activity.class, null);
        // The first pending shopping amount starts with the "C$ " prefix.
        assertTrue(app.screen(), texts("shopping_pending").get(0).startsWith("C$ "));
        // These two screens are started only to check that they open.
        app.start(IJ_Trasns_Details.class, null);
        app.start(IJ_LandlineBill_Activity.class, null);
        assertEquals("IJ_LandlineBill_Activity", app.current().getClass().getSimpleName());
    }

    @Test
    public void helpMaterialOpensItsPagesAndImages() {
        home("40001");
        tile(7); // Help
        assertEquals("HelpMaterialActivity", app.current().getClass().getSimpleName());
        app.click("tv_myshophelp");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        WebView web = (WebView) app.view("webview");
        // The help link loads its page in the web screen, which the WebView shadow records.
        assertEquals("http://apps.example/myshophelp.html", shadowOf(web).getLastLoadedUrl());
        app.back();
        app.click("img_help_low_payouts");
        assertEquals("Low_Payouts", app.current().getClass().getSimpleName());
        assertNotNull(((ImageView) app.view("img_low_payouts")).getDrawable());

        // The help fragment is put into a freshly started home screen at container 0 before its
        // image link is tapped.
        HelperMethod.replaceFragment((AppCompatActivity) app.start(SlideView.class, null), new Help_material(), 0);
        app.settle();
        app.click("img_help_all_tips");
        assertEquals("Problem_Image", app.current().getClass().getSimpleName());
        assertNotNull(((ImageView) app.view("img_low_payouts")).getDrawable());
        // A picture the server does not have leaves no progress dialog over the screen.
        app.start(MissingPicture.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.start(FullScreenViewPager_Activity.class, null);
        // The full-screen pager holds six pages.
        assertEquals(6, ((ViewPager) app.view("pager")).getAdapter().getCount());
    }

    @Test
    public void mediaScreensShowVideosAndPromotions() {
        home("40001");
        // The promotion page fragment replaces the home screen's content, and its video link is
        // tapped next.
        HelperMethod.replaceFragment((SlideView) app.current(), Promotion_MainPage.newInstance(), 0);
        app.settle();
        app.click("promo_video_click");
        assertEquals("Promotional_videos", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Getting started"));
        app.click("promo_nxt_img");
        // After the next-image tap, the grid holds two items.
        assertEquals(2, ((GridView) app.view("promo_data_grid")).getCount());

        app.start(Transaction_Tabs_frag.class, null);
        app.click("tv_video_report_trans");
        assertEquals("ApprovedVideoHistory", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Quick Notes review"));

        app.start(MyVestige_Activity.class, null);
        app.click("relVestigeWeb");
        assertEquals("SubhVardaan_Activity", app.current().getClass().getSimpleName());
        assertEquals("https://www.myvestige.com/", shadowOf((WebView) app.view("wvSubhvardaan")).getLastLoadedUrl());
        app.start(Horoscope_Activity.class, null);
        app.click("lvleo");
        assertEquals("Horoscope_Detaill_Activity", app.current().getClass().getSimpleName());
        // The sign name starts with the app's own Leo string, so the check does not depend on the
        // language.
        assertTrue(app.screen(), texts("txtZodiacSignName").get(0).startsWith(
                app.current().getString(R.string.zodiac_leo)));
        app.start(ThankYou.class, null);
        assertEquals("ThankYou", app.current().getClass().getSimpleName());
    }

    @Test
    public void aPromotionDownloadKeepsItsOwnFileAndAFailedOneSaysSo() throws IOException {
        // The PNG is read from the working directory so that the saved copy can be compared byte
        // for byte.
        byte[] chart = Files.readAllBytes(Paths.get("stubs/backend/images/ic_low_payouts.png"));
        // The base address of the test server comes from the dorletra.server system property.
        String files = System.getProperty("dorletra.server") + "files/";
        // Two files are stored: a real PNG and a two-byte body saved as .pdf. Each becomes a type
        // "5" promotion whose name is the link that putFile returns and whose URL points at the
        // server's files path.
        for (String link : new String[]{store.putFile("chart", ".png", chart), store.putFile("letter", ".pdf", new byte[]{'%', 'P'})}) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("type", "5");
            p.put("name", link);
            p.put("url", files + link);
            store.reports.promotions.add(p);
        }
        home("40001");
        app.start(Promotional_videos.class, new Intent().putExtra("typeValue", "5"));
        // The two added promotions are the last two rows: rows - 2 is the chart and rows - 1 is
        // the letter.
        int rows = ((ListView) app.view("promo_data_list")).getCount();
        // Tapping the row opens a dialog, and its positive button starts the download.
        app.item("promo_data_list", rows - 2).dialog(-1);
        // After the first download, exactly one file must be in the materials folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Dorletra_Materials").listFiles();
        assertEquals(1, saved.length);
        // A link with none of the known extensions is not saved over the last download.
        app.item("promo_data_list", rows - 1).dialog(-1);
        // The file saved first still holds the chart bytes after the second attempt fails.
        assertArrayEquals(chart, Files.readAllBytes(saved[0].toPath()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proVersionPlansOpenFromTheirHomeTileAndExpand() {
        home("40001");
        // Tile 0 opens the pro plans, whose details stay hidden until the first plan row is
        // tapped.
        tile(0);
        assertEquals("Pro_Activity", app.current().getClass().getSimpleName());
        assertFalse(app.screen(), app.screen().contains("Offers Wall"));
        app.item("recycler_view", 0);
        assertTrue(app.screen(), app.screen().contains("Offers Wall"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rechargeNeedsAMobileNumberFirst() {
        login("40001");
        app.start(Mobile_Recharge_Activity.class, null);
        app.click("txtSubmitRecharge");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningReportOfAnIdOutsideTheNetworkIsEmpty() {
        login("40002");
        // sort_type "6" opens the joining report. The filter then asks for an id that is outside
        // 40002's network.
        app.start(JoiningReport.class, new Intent().putExtra("sort_type", "6"));
        Activity report = app.current();
        app.click("fab");
        Activity filter = app.current();
        app.click("joincard_view_refer_id");
        app.type("dialog_refer", "40007");
        // Confirms the refer id dialog, and the filter is applied after that.
        app.dialog(-1);
        app.click("join_applyfilter");
        deliverResult(filter);
        assertEquals(report, app.current());
        assertTrue(rows("shop_search_result", "join_name").isEmpty());
        // No rows are left, and the list's standard empty view is shown.
        assertTrue(app.current().findViewById(android.R.id.empty).isShown());
    }

    @Test
    public void spinsStopAtTheDailyCount() {
        String id = newMember("40001", "Spin Limit " + System.nanoTime());
        // Ten spins today, which reaches the daily count before the screen opens.
        for (int i = 0; i < 10; i++) {
            addSpin(id);
        }
        login(id);
        app.start(SpiningWheel_Activity.class, null);
        // Closes the dialog about the completed task so that the rotate button can be tapped.
        app.click("tvContactSuccess"); // the day's task is already complete
        app.click("txtRotateSpin");
        assertTrue(app.screen(), app.screen().contains("You already completed the task of the day."));
        // Still ten, so the refused tap recorded no spin.
        assertEquals(10, spinsToday(id));
    }

    // ------------------------------------------------------------------ helpers

    private void login(String id) {
        // Logging in here only stores the member id in the app's preferences. No password is
        // checked.
        new AppPreferance(RuntimeEnvironment.getApplication()).setUsr_Id(id);
    }

    /**
     * Sets the member, then starts at the splash screen and requires it to land on the home
     * screen.
     */
    private void home(String id) {
        login(id);
        app.start(SplashScreen.class, null);
        assertEquals("SlideView", app.current().getClass().getSimpleName());
    }

    /** Taps a tile of the home menu (its rows react to touches, not to clicks). */
    private void tile(int position) {
        // The driver's item tap is used because these rows react to touches rather than to clicks.
        app.item("rv_dashboard_menu", position);
    }

    /** The texts of one view in every row of a ListView's adapter (footers left out). */
    private List<String> rows(String listId, String childId) {
        Activity a = app.current();
        // Id names are turned into resource ids at run time, so tests can name views as strings.
        ListView list = (ListView) a.findViewById(a.getResources().getIdentifier(listId, "id", a.getPackageName()));
        int id = list.getResources().getIdentifier(childId, "id", list.getContext().getPackageName());
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header and footer rows, such as a Load More footer, report this view type and are
            // skipped.
            if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                continue;
            }
            // A new view is built for each position, so rows that are off screen are read as well.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A new member with the given sponsor, straight in the store. */
    private String newMember(String sponsor, String name) {
        // The member is added straight into the store with fixed passwords: 12345 to log in and
        // 3333 for transactions.
        User u = new User();
        u.name = name;
        u.sponsor = sponsor;
        u.country = "98";
        // The mobile number is "91" followed by a number from 7000000000 to 7999999999. For
        // example, nanoTime % 1000000000 = 123456789 gives "917123456789".
        u.mobile = "91" + (7000000000L + System.nanoTime() % 1000000000L);
        u.atcstatus = "N";
        u.password = "12345";
        u.tpassword = "3333";
        // addUser returns the new member's id, which callers use both as a login and as a sponsor.
        return store.addUser(u);
    }

    private void addSpin(String id) {
        // One spin record for the member, dated today in ISO form and with an empty device id.
        Map<String, String> spin = new LinkedHashMap<>();
        spin.put("userId", id);
        spin.put("deviceid", "");
        spin.put("date", LocalDate.now().toString());
        synchronized (store) {
            store.reports.spins.add(spin);
        }
    }

    /**
     * Counts the spin records that match this member and today's ISO date. It locks the store
     * while it walks the list.
     */
    private int spinsToday(String id) {
        synchronized (store) {
            int n = 0;
            for (Map<String, String> s : store.reports.spins) {
                if (id.equals(s.get("userId")) && LocalDate.now().toString().equals(s.get("date"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Returns true once an entry matches both the id and the comment, and false if none does.
     */
    private boolean feedbackFrom(String id, String comment) {
        synchronized (store) {
            for (Map<String, String> f : store.dashboard.feedbacks) {
                if (id.equals(f.get("uniqueid")) && comment.equals(f.get("comment"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The texts of every shown view with this id on the current screen, top to bottom. */
    private List<String> texts(String idName) {
        Activity a = app.current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<String> out = new ArrayList<>();
        // The whole window is walked from its decor view, so views in the layout and in fragments
        // both count.
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // A hidden view and everything under it are skipped, so only text that is on screen is
        // collected.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // Measuring and laying out at 1080 by 1920 makes the recycler bind its rows before they
        // are walked. Rows below that height are not created.
        if (v instanceof RecyclerView) {
            v.measure(0, 0);
            v.layout(0, 0, 1080, 1920);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Opens a date card and sets that day in its picker. */
    private void date(String cardId, LocalDate day) {
        app.click(cardId);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        app.dialog(DatePickerDialog.BUTTON_POSITIVE);
    }

    /** Picks an item of the single-choice list in the dialog on top. */
    private void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Works with both the AppCompat AlertDialog and the framework AlertDialog.
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        // The item click gets a view built by the adapter, with the position used as both position
        // and id. Settle then lets the screen react.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    /** Hands the result a finished screen set to the screen that started it for a result. */
    private void deliverResult(Activity finished) {
        ShadowActivity s = shadowOf(finished);
        // The filter must have finished itself. Otherwise no result exists to hand over.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent serves as the request, and its result code and data are
        // read from its shadow.
        shadowOf(app.current()).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        app.settle();
    }

    /** Clicks a view inside one row of a RecyclerView (on the screen or in the dialog on top). */
    private void clickInRow(String recyclerId, int position, String childId) {
        RecyclerView r = (RecyclerView) app.view(recyclerId);
        r.measure(0, 0);
        // The 5000 pixel height binds rows well down the list. Rows that are not bound would have
        // no view holder here.
        r.layout(0, 0, 1080, 5000);
        View row = r.findViewHolderForAdapterPosition(position).itemView;
        int id = row.getResources().getIdentifier(childId, "id", row.getContext().getPackageName());
        // When the wanted id is the row's own root, the row itself is clicked.
        View child = row.getId() == id ? row : row.findViewById(id);
        child.performClick();
        app.settle();
    }

    /** A help picture screen whose picture the server does not have. */
    public static class MissingPicture extends Redeem_Image {
        @Override
        protected String imageUrl() {
            return "assets/images/apk_images/ic_missing.png";
        }
    }
}
