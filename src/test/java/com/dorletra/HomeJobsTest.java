/*
 * Exercises the home screen's features under Robolectric through AppDriver, creating its own
 * members and transactions in the shared backend Store so each test controls what it asserts on.
 * Most tests save a member id in the app preferences, start from the splash screen, then open a
 * feature by a drawer row, a menu tile or by hosting a fragment in the home screen's frame
 * container. Screens that load asynchronously are awaited with waitFor, which settles the driver
 * and retries its condition for up to 15 seconds. Helpers at the end read back what the app sent
 * to the store: feedback, install statuses and joining credits.
 */
package com.dorletra;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.activity.AchiverList;
import com.dorletra.activity.FeedbackActivity;
import com.dorletra.activity.MonthlyTopperList;
import com.dorletra.activity.MyAchiveMents_Reports;
import com.dorletra.activity.UserNotificationFragment;
import com.dorletra.activity.fragments.Id_activator;
import com.dorletra.appchallenge.MLM_Success;
import com.dorletra.appchallenge.Ranking;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.database_helper.Notification_DAO;
import com.dorletra.datamodel.NotificationBean;
import com.dorletra.fragments.Earning_type;
import com.dorletra.fragments.ID_Activation;
import com.dorletra.fragments.IncomePlan;
import com.dorletra.fragments.NotificationBottomSheet;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.services.CountDownTimerDailog;
import com.dorletra.slidemenu.NetworkSearch;
import com.dorletra.slideview.InstallSlideView;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.dorletra.widget.MyWidgetIntentReceiver;
import com.dorletra.widget.MyWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import backend.Store;
import backend.Txn;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's own jobs: dashboard, network, invites, rankings, notifications,
 * feedback, help pages, earnings by type, id activation, the install challenge and the widget,
 * each driven from the app's start (or from the screen its caller opens) against the backend
 * replacement. Members are made fresh for each test, so the tests do not depend on each other.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Shared backend state: what a test adds stays in it, so the assertions look only for the
     * test's own members.
     */
    private Store store;

    @Before
    public void backend() {
        store = Backend.store();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void dashboardShowsLevelsBalanceRankTickerPayoutsAndTheDrawerBalance() {
        // 40001 is the sponsor of the owner; the owner's tree is built below it.
        User me = member("40001", "Dash Owner");
        me.balance = 2.5;
        User m1 = member(me.id, "Level One");
        member(me.id, "Level Two A");
        // Two members directly under the owner and one under m1 give level 1 a count of 2 and
        // level 2 a count of 1.
        member(m1.id, "Level Two B");

        home(me);
        drawer(1);
        // Each level's text is the label, the count, then more lines, so startsWith checks just
        // the label and the count.
        String screen = waitFor(() -> text("txt_level1").startsWith("Level 1\n2\n"));
        assertTrue(screen, text("txt_level2").startsWith("Level 2\n1\n"));
        assertEquals("Balance:\n₹ 155.00", text("txt_balance"));
        assertEquals("Bronze", text("rank_description"));
        assertEquals(store.ticker, text("dashboard_marquee_tool"));
        // The drawer header shows the balance of 2.5 as "C$2.50", with two decimals.
        assertEquals("Balance C$2.50", SlideView.nav_email_id.getText().toString());
        // All three joined today: 3 this week, 0 last month, 3 this month.
        waitFor(() -> text("value_joining").equals("3"));
        assertEquals("3 0 3", text("value_join_week") + " " + text("value_join_last") + " " + text("value_join_this"));
        // Loading the dashboard is expected to set the challenge-completed flag in preferences.
        assertTrue(prefs().getIs_challange_completedd());

        app.click("btn_payout");
        screen = waitFor(() -> app.screen().contains("#payout_country"));
        // The payout screen lists the store's first payout country.
        assertTrue(screen, screen.contains("#payout_country: " + store.payouts.get(0).get("country")));
    }

    @Test
    public void networkPagesListTheNewMember() {
        User me = member("40001", "Net Owner");
        User neha = member(me.id, "Neha Singh");
        // Ravi sits under Neha, so the owner has one member at each level.
        member(neha.id, "Ravi Kumar");

        home(me);
        tile(4);
        // Joining: 2 counts the members across both levels.
        waitFor(() -> app.screen().contains("#new_network_self_joining: Joining: 2"));
        app.click("btn_network_members");
        assertEquals("Network", app.current().getClass().getSimpleName());
        // The Network screen counts level one alone.
        assertEquals("Joining: 1", text("txt_level1"));
        app.click("txt_level1");
        String screen = waitFor(() -> app.screen().contains("#custom_list_title: Neha"));
        assertTrue(screen, screen.contains("#custom_list_title: Neha"));
        // Back to the levels (a tap on the header), then level 2 lists the user's own second level.
        touch(app.view("layout_user_detail"));
        app.click("txt_level2");
        waitFor(() -> app.screen().contains("#custom_list_title: Ravi"));

        // NetworkSearch is hosted on its own to check that its search button appears.
        host(new NetworkSearch());
        assertTrue(app.screen().contains("#ns_search_btn"));
    }

    @Test
    public void memberSeesTheUplineFromTheDrawer() {
        User sponsor = member("40001", "Upline Person");
        User me = member(sponsor.id, "Down Member");

        home(me);
        drawer(4);
        // Drawer row 4 shows the sponsor as parent, with name and id.
        String screen = waitFor(() -> app.screen().contains("#parent_name: Upline Person"));
        assertTrue(screen, screen.contains("#parent_id: " + sponsor.id));
        // A second parent row is expected as well, naming the upline member 40001.
        assertTrue(screen, screen.contains("#parent_name: Asha Verma"));
    }

    @Test
    public void inviteShowsTheMessagesWithTheReferIdAndSharesOne() {
        User me = member("40001", "Inviting Member");
        home(me);
        drawer(2);
        app.click("invite_unlimited_click");
        assertEquals("Invite for Unlimited Income", text("tv_invite_heading"));
        String screen = waitFor(() -> app.screen().contains("#custom_list_main"));
        // Each message carries the member's id both as the refer id and at the end of the invite
        // link.
        assertTrue(screen, screen.contains("Refer ID " + me.id + " when you sign up: http://invite.example/" + me.id));

        app.click("custom_list_main");
        assertEquals("Invite_Send", app.current().getClass().getSimpleName());
        // The send screen's message must carry the same link.
        String message = text("dynamic_message");
        assertTrue(message, message.contains("http://invite.example/" + me.id));

        app.view("invite_msg_click").performClick();
        // Sharing starts a chooser, and the actual share intent travels inside its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is exactly the message the screen showed.
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rankingsListTheWeeksNewEarner() {
        User sponsor = member("40001", "Ranked Earner");
        User joiner = member(sponsor.id, "New Joiner");
        // The joiner finishes the install challenge: the sponsor earns the joining income.
        as(joiner);
        // Opening MLM_Success as the joiner pays the sponsor the joining income; waitFor holds
        // until the sponsor's balance rises above 0.
        app.start(MLM_Success.class, null);
        waitFor(() -> sponsor.balance > 0);
        // Other tests' members earn too; a large offer credit keeps this one in the top 20.
        credit(sponsor, 500, 0, LocalDate.now());

        home(sponsor);
        // Drawer row 5 holds the weekly ranking.
        drawer(5);
        String screen = waitFor(() -> app.screen().contains("#ranking_name: Ranked Earner"));
        assertTrue(screen, screen.contains("#rank_heading: Top Earners of the Week"));

        app.back();
        // Tile 8 is the home screen's route to a ranking.
        tile(8);
        waitFor(() -> app.screen().contains("#ranking_name: Ranked Earner"));
        // The Ranking fragment hosted on its own must list the sponsor too.
        host(new Ranking());
        waitFor(() -> app.screen().contains("#ranking_name: Ranked Earner"));

        // The monthly and achiever lists, started directly, also include the sponsor.
        app.start(MonthlyTopperList.class, null);
        waitFor(() -> app.screen().contains("#ranking_name: Ranked Earner"));
        app.start(AchiverList.class, null);
        waitFor(() -> app.screen().contains("#ranking_name: Ranked Earner"));
    }

    @Test
    public void achievementsShowThePlanAndTheMonthReportOfAPickedMonth() {
        User me = member("40001", "Achiever");
        // An offer credit of 1.25 dated the 5th of last month, so only last month's report counts
        // it.
        credit(me, 1.25, 0, LocalDate.now().minusMonths(1).withDayOfMonth(5));

        home(me);
        drawer(6);
        app.click("textChampion");
        assertEquals("Achievers_Image", app.current().getClass().getSimpleName());
        assertNotNull(((ImageView) app.view("img_low_payouts")).getDrawable());

        app.start(MyAchiveMents_Reports.class, null);
        // The report opens on the current month, which has no earnings: 0.00.
        waitFor(() -> text("self_earnings").equals("0.00"));
        app.click("fab_date");
        LocalDate last = LocalDate.now().minusMonths(1);
        NumberPicker[] pickers = pickers();
        // The dialog holds two NumberPickers in view order: month, 0-based so January is 0, then
        // year.
        pickers[0].setValue(last.getMonthValue() - 1);
        pickers[1].setValue(last.getYear());
        // The positive button loads the picked month, which totals the 1.25 credit.
        app.dialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> text("self_earnings").equals("1.25"));
        assertEquals("1.25", text("total_earnings"));
    }

    @Test
    public void notificationsFromTheServerAreListedNewestFirst() {
        User me = member("40001", "Notified Member");
        Map<String, String> n = new LinkedHashMap<>();
        // The text and the id carry this member's id, so no other test's notification can match.
        n.put("id", "n" + me.id);
        n.put("notification", "Your team grew today, " + me.id);
        n.put("userId", me.id);
        n.put("date", LocalDate.now().toString());
        // The notification is added to the store's list of notifications, dated today.
        store.dashboard.notifications.add(n);

        home(me);
        drawer(7);
        String screen = waitFor(() -> app.screen().contains("Your team grew today, " + me.id));
        int mine = screen.indexOf("Your team grew today");
        // Newest first: today's notification sits above the stored "New offers are live" one.
        assertTrue(screen, mine < screen.indexOf("New offers are live in Earn More"));
        // A notification addressed to member 40002 must not be shown.
        assertFalse(screen, screen.contains("member 40002 has joined"));
    }

    @Test
    public void pushedNotificationsShowInTheListAndTheSheet() {
        User me = member("40001", "Pushed Member");
        home(me);
        DBHelper db = DBHelper.getInstance(app.current());
        // Empties the local notification table so only the two rows inserted below are listed.
        db.getDBObject(1).delete(DBHelper.TABLE_NOTIFICATION, null, null);
        Notification_DAO.getInstance().insert(new NotificationBean("T", "", "Your payout is on its way", "Payout"), db.getDBObject(1));
        // This row carries vid42, which the play icon turns into a video address.
        Notification_DAO.getInstance().insert(new NotificationBean("V", "vid42", "Watch how to earn", "Tutorial"), db.getDBObject(1));

        host(new UserNotificationFragment());
        String screen = waitFor(() -> app.screen().contains("#tv_noti_text: Your payout is on its way"));
        // The later insert is listed first.
        assertTrue(screen, screen.indexOf("Watch how to earn") < screen.indexOf("Your payout is on its way"));
        app.view("iv_youtube_play").performClick();
        // The click opens an ACTION_VIEW for the video, whose data string is checked.
        assertEquals("https://www.youtube.com/watch?v=vid42", startedUrl());

        // The sheet goes on the support fragment manager; its button must dismiss it.
        NotificationBottomSheet.newInstance("Double points today", "")
                .show(((AppCompatActivity) app.current()).getSupportFragmentManager(), "sheet");
        screen = waitFor(() -> app.screen().contains("#tv_notification_msg: Double points today"));
        app.click("btn_check_now_btn");
        assertFalse(app.screen().contains("Double points today"));
    }

    @Test
    public void feedbackIsStoredOnTheServer() throws Exception {
        User me = member("40001", "Feedback Giver");
        home(me);
        drawer(10);
        waitFor(() -> app.screen().contains("#spn_fdbck_type"));
        // The "Complaint" entry is found by label rather than a fixed index.
        app.item("spn_fdbck_type", position("spn_fdbck_type", "Complaint"));
        app.type("et_name", "Feedback Giver");
        app.type("et_mail", "giver" + me.id + "@example.com");
        app.type("et_msg", "The offer list loads slowly");
        app.click("btn_submit");
        String screen = waitFor(() -> app.screen().contains("has been received"));
        Map<String, String> stored = lastFeedback(me);
        assertEquals("The offer list loads slowly", stored.get("comment"));
        // The server stores "Complaint" as type 2.
        assertEquals("2", stored.get("type"));

        // FeedbackActivity sends with the access token saved in preferences, so a real token for
        // the member is fetched and saved first.
        prefs().setUserToken(token(me));
        app.start(FeedbackActivity.class, null);
        app.type("et_feedback_msg", "Please add more surveys");
        app.click("btn_submit");
        screen = waitFor(() -> app.screen().contains("Thank you for your feedback"));
        // lastFeedback returns the newest entry, now the second message.
        assertEquals("Please add more surveys", lastFeedback(me).get("comment"));
    }

    @Test
    public void faqAndTermsOpenFromTheDrawer() {
        home(member("40001", "Help Reader"));
        drawer(9);
        String screen = waitFor(() -> app.screen().contains("#custom_list_question: Q.1. "));
        // FAQ rows are numbered "Q.1. " before the store's first question.
        assertTrue(screen, screen.contains("Q.1. " + store.dashboard.faq.get(0).get("question")));
        app.back();
        drawer(11);
        // Drawer row 11 opens the terms screen.
        assertEquals("TermCondition", app.current().getClass().getSimpleName());
    }

    @Test
    public void incomePlanAndTheEarningOfOneKindOnOneDay() {
        User me = member("40001", "Plan Reader");
        LocalDate day = LocalDate.now().minusDays(3);
        // Level-1 joining credits of 0.4 three days ago and 0.25 today, plus an offer credit of
        // 0.1 today.
        credit(me, 0.4, 1, day);
        credit(me, 0.25, 1, LocalDate.now());
        credit(me, 0.1, 0, LocalDate.now());
        home(me);
        tile(9);
        assertEquals("IncomePlanNew", app.current().getClass().getSimpleName());
        app.view("income_plan_shopping_plan").performClick();
        // Each plan opens as a page address through ACTION_VIEW.
        assertEquals("http://plans.example/img/dashboard/shopplan.html", startedUrl());
        app.back();
        host(new IncomePlan());
        app.view("income_plan_joining_plan").performClick();
        assertEquals("http://plans.example/img/dashboard/joinplan.html", startedUrl());

        host(new Earning_type());
        // The first load shows today's Earn More earning.
        waitFor(() -> text("earning_type_total_earning").equals("C$ 0.10"));
        // Index 1 selects the kind that the level-1 credits belong to, so today's search totals
        // 0.25 and not 0.1.
        app.item("earningtype_country_spnr", 1);
        // Search with the date shown at start (today) finds today's earning.
        app.click("earning_type_btn_search");
        waitFor(() -> text("earning_type_total_earning").equals("C$ 0.25"));
        // The date field acts on touch, so touch opens its DatePickerDialog.
        touch(app.view("earningtype_date"));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, hence the minus 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        app.dialog(DatePickerDialog.BUTTON_POSITIVE);
        app.click("earning_type_btn_search");
        // The search for three days ago totals the 0.4 credit.
        waitFor(() -> text("earning_type_total_earning").equals("C$ 0.40"));
    }

    @Test
    public void sponsorActivatesALevelOneId() {
        User me = member("40001", "Activating Sponsor");
        User down = member(me.id, "Stuck Member");
        as(me);
        app.start(ID_Activation.class, null);
        app.type("et_refer_idact", down.id);
        // Down is directly under me, so the activation is allowed.
        app.click("submit_idact");
        String screen = waitFor(() -> app.screen().contains("activated successfully"));
        // The backend marks the member in the store itself: atcstatus goes from N to Y.
        assertEquals("Y", down.atcstatus);
    }

    @Test
    public void installChallengeReportsTheInstallAndPaysTheUplineWhenDone() {
        User sponsor = member("40001", "Challenge Sponsor");
        User me = member(sponsor.id, "Challenger");
        as(me);
        app.start(InstallSlideView.class, null);
        String screen = waitFor(() -> app.screen().contains("#artist: "));
        // Two offer apps are to be installed, one for each offer that store.offers("1") lists.
        assertEquals("2", text("tv_app_to_install"));

        // Kept before the row click makes another screen current; the timer dialog is shown in its
        // child fragment manager later.
        Fragment challenge = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        app.item("rvToDoList", 0);
        assertEquals("Install_Service_New", app.current().getClass().getSimpleName());
        // The offer id the app saved in preferences when the row was picked.
        String offer = prefs().getUsrOfferID();
        app.click("btn_install_offer");
        waitFor(() -> installStatus(me, offer) != null);
        // The reported install is stored with status "1".
        assertEquals("1", installStatus(me, offer).get("status"));

        // Back on the challenge: the time left on the running offer (kept by the timer service).
        app.back();
        // Read as milliseconds, 95400 is 1 min 35.4 s, which fits the expected "01:3" prefix;
        // advancing 100 s runs past it and the dialog closes.
        prefs().setApp_time_left(95400);
        new CountDownTimerDailog().show(challenge.getChildFragmentManager(), "timer");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("01:3"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Both offer apps installed: opening the challenge again finishes it.
        for (Map<String, String> o : store.offers("1")) {
            // Each offer's package is registered as installed, so the next start of the challenge
            // finds it.
            PackageInfo p = new PackageInfo();
            p.packageName = o.get("PKG_NAME");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
        // The balance before finishing, so the check measures only the new joining income.
        double before = sponsor.balance;
        app.start(InstallSlideView.class, null);
        waitFor(() -> "MLM_Success".equals(app.current().getClass().getSimpleName()) && sponsor.balance > before);
        assertEquals("Y", me.atcstatus);
        // Finishing pays the sponsor exactly 1.0 more.
        assertEquals(before + 1.0, sponsor.balance, 0.001);
        app.click("btn_start");
        assertEquals("SlideView", app.current().getClass().getSimpleName());
    }

    @Test
    public void aChallengeOfOneOfferListsItAndFinishesWhenItIsInstalled() {
        // The second offer is removed for this test and put back at the same index in finally,
        // because the store is shared with the other tests.
        Map<String, String> second = store.offers("1").get(1);
        int at = store.offers.indexOf(second);
        store.offers.remove(at);
        try {
            // A new sponsor and challenger, made inline; only the challenger's id is saved.
            as(member(member("40001", "One Offer Sponsor").id, "One Offer Challenger"));
            app.start(InstallSlideView.class, null);
            // With one offer left, the challenge shows 1 app to install.
            waitFor(() -> text("tv_app_to_install").equals("1"));
            PackageInfo p = new PackageInfo();
            p.packageName = store.offers("1").get(0).get("PKG_NAME");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
            app.start(InstallSlideView.class, null);
            waitFor(() -> "MLM_Success".equals(app.current().getClass().getSimpleName()));
        } finally {
            store.offers.add(at, second);
        }
    }

    @Test
    public void widgetIsDeclaredShowsTheAppAndTakesItsRefreshAction() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_META_DATA makes the resolved receiver carry its manifest meta-data, read below.
        java.util.List<android.content.pm.ResolveInfo> providers = pm.queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage("com.dorletra"),
                android.content.pm.PackageManager.GET_META_DATA);
        assertEquals(MyWidgetProvider.class.getName(), providers.get(0).activityInfo.name);
        // The provider's meta-data points at the widget's info XML.
        assertEquals(R.xml.champ_widget_info, providers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        Intent refresh = new Intent("com.dorletra.widget.intent.action.CHANGE_OFFER").setPackage("com.dorletra");
        assertEquals(MyWidgetIntentReceiver.class.getName(), pm.queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);

        // Placing the widget runs the provider's update; the refresh action rebuilds it.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Placing the widget runs the provider's update, whose views must show the app's name.
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.champ_widget_layout);
        assertTrue(dump(widgets.getViewFor(id)).contains("Dorletra"));
        new MyWidgetIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), refresh);
        // The widget button's PendingIntent wraps an intent with the refresh action.
        assertEquals(refresh.getAction(), shadowOf(MyWidgetProvider.buildButtonPendingIntent(
                RuntimeEnvironment.getApplication())).getSavedIntent().getAction());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void shortFeedbackFieldsAreRefusedAndNothingIsSent() {
        User me = member("40001", "Short Writer");
        home(me);
        drawer(10);
        waitFor(() -> app.screen().contains("#spn_fdbck_type"));
        app.type("et_name", "Short Writer");
        app.type("et_mail", "s@e.c");
        app.type("et_msg", "Long enough message");
        // One field is too short, so the form must refuse the submit.
        app.click("btn_submit");
        assertTrue(app.screen().contains("Length must be 5 and above !"));
        // Nothing reaches the store: this member has no feedback.
        assertEquals(null, lastFeedback(me));
    }

    @Test
    public void anEmptyCustomInviteMessageIsRefused() {
        home(member("40001", "Empty Inviter"));
        drawer(2);
        app.click("invite_earnmore_click");
        waitFor(() -> app.screen().contains("#custom_list_main"));
        // A message of spaces only is refused.
        app.type("et_inviteMsg", "   ");
        app.click("btn_invite");
        assertTrue(app.screen().contains("You must enter custom message"));
    }

    @Test
    public void idActivationIsOnlyForTheLevelOneAndOncePerDay() {
        User me = member("40001", "Careful Sponsor");
        User down = member(me.id, "First Down");
        User second = member(me.id, "Second Down");
        // Deeper Down sits under First Down, so it is on level two for this sponsor.
        User deeper = member(down.id, "Deeper Down");
        home(me);
        host(new Id_activator());
        app.type("et_refer_idact", deeper.id);
        app.click("submit_idact");
        waitFor(() -> app.screen().contains("is not in your level one"));
        assertEquals("N", deeper.atcstatus);
        // The positive button dismisses each result dialog before the next try.
        app.dialog(AlertDialog.BUTTON_POSITIVE);

        app.type("et_refer_idact", down.id);
        app.click("submit_idact");
        waitFor(() -> app.screen().contains("activated successfully"));
        app.dialog(AlertDialog.BUTTON_POSITIVE);
        app.type("et_refer_idact", second.id);
        app.click("submit_idact");
        // A second level-one activation on the same day is refused, and its status stays N.
        waitFor(() -> app.screen().contains("You can activate only 1 ID in a day"));
        assertEquals("N", second.atcstatus);
    }

    @Test
    public void theJoiningIncomeIsPaidOnlyOnce() {
        User sponsor = member("40001", "Once Paid Sponsor");
        User me = member(sponsor.id, "Twice Opener");
        as(me);
        app.start(MLM_Success.class, null);
        waitFor(() -> sponsor.balance > 0);
        // The second opening must not pay again: the balance stays 1.0 and there is one joining
        // credit from this member.
        app.start(MLM_Success.class, null);
        app.settle();
        assertEquals(1.0, sponsor.balance, 0.001);
        assertEquals(1, joiningCredits(sponsor, me));
    }

    @Test
    public void aDayWithoutEarningsShowsNoEarning() {
        home(member("40001", "Idle Member"));
        host(new Earning_type());
        app.item("earningtype_country_spnr", 0);
        touch(app.view("earningtype_date"));
        // The dialog opens on a date with no credits for this fresh member.
        app.dialog(DatePickerDialog.BUTTON_POSITIVE);
        app.click("earning_type_btn_search");
        waitFor(() -> text("earning_type_total_earning").equals("No Earning"));
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh member under the sponsor (as registration makes one), with a unique email and mobile. */
    private User member(String sponsor, String name) {
        User u = new User();
        u.name = name;
        u.sponsor = sponsor;
        u.country = "98";
        u.rank = "1";
        u.atcstatus = "N";
        u.password = "12345";
        u.tpassword = "1111";
        u.phoneVisible = "0";
        u.image = "N";
        // store.addUser assigns the id, so the email and mobile, which embed it, are set
        // afterwards.
        store.addUser(u);
        u.email = "home" + u.id + "@example.com";
        // Login password 12345 and second password 1111 are the values the tests type.
        u.mobile = "9197" + u.id;
        return u;
    }

    private void credit(User u, double amount, int level, LocalDate day) {
        Txn t = new Txn();
        t.userId = u.id;
        t.amount = amount;
        t.type = "C";
        // Level 0 makes an offer credit; any other level a joining credit at that level.
        t.kind = level == 0 ? "offer" : "joining";
        t.level = level;
        t.fromId = "";
        t.offerId = "";
        t.description = "Test credit";
        t.status = "approved";
        // Stored as yyyy-MM-dd, as LocalDate.toString gives.
        t.date = day.toString();
        store.addTransaction(t);
    }

    private static AppPreferance prefs() {
        // A new wrapper over the application context on each call; all of them share the same
        // saved values.
        return new AppPreferance(RuntimeEnvironment.getApplication());
    }

    private static void as(User u) {
        // Saves the member id the app reads as the logged-in member.
        prefs().setUsr_Id(u.id);
    }

    /** The app's start with the member's id saved: SplashScreen opens the home screen. */
    private void home(User u) {
        as(u);
        // With an id saved, the splash screen must open the home screen at once.
        app.start(SplashScreen.class, null);
        assertEquals("SlideView", app.current().getClass().getSimpleName());
    }

    private void drawer(int position) {
        ((DrawerLayout) app.view("drawer_layout")).openDrawer(GravityCompat.START, false);
        app.settle();
        app.item("list_slidermenu", position);
    }

    /** Taps a tile of the home page's menu (its rows take taps through a touch listener). */
    private void tile(int position) {
        // The rows take taps through a touch listener.
        app.item("rv_dashboard_menu", position);
    }

    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 40 ms apart at (1, 1), for views that act on touch events rather than
        // clicks.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 1, 1, 0));
        app.settle();
    }

    /** Puts a fragment into the home screen's frame_container, as the screens that open it do. */
    private void host(Fragment f) {
        // Puts the fragment into the home screen's frame container, then lets the transaction run.
        HelperMethod.replaceFragment((AppCompatActivity) app.current(), f, 0);
        app.settle();
    }

    /** The address of the page the last click opened (ACTION_VIEW). */
    private static String startedUrl() {
        // Takes the next started activity off Robolectric's queue, so each call sees the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    private String text(String id) {
        return ((android.widget.TextView) app.view(id)).getText().toString();
    }

    /** Waits (up to 15 s) until the condition holds; returns the screen. */
    private String waitFor(Supplier<Boolean> condition) {
        // Wall-clock deadline of 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            boolean ok;
            try {
                ok = condition.get();
            } catch (RuntimeException e) {
                // A view not found yet or a wrong cast counts as the condition not being met yet.
                ok = false;
            }
            if (ok) {
                // A condition that already holds returns without settling.
                return app.screen();
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met on\n" + app.screen());
            }
            app.settle();
        }
    }

    private int position(String spinnerId, String label) {
        android.widget.Spinner s = (android.widget.Spinner) app.view(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            // Items are compared by their String.valueOf form.
            if (label.equals(String.valueOf(s.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError("no " + label + " in " + spinnerId);
    }

    private NumberPicker[] pickers() {
        Dialog d = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        // Searches the latest dialog's whole view tree, depth first.
        collect(d.getWindow().getDecorView(), found);
        return found.toArray(new NumberPicker[0]);
    }

    private static void collect(View v, java.util.List<NumberPicker> into) {
        // A NumberPicker is not searched inside, so its own child views are never collected.
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static String dump(View v) {
        // Text views give their text; groups join their children's text one per line; other views
        // give an empty string.
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(dump(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    private Map<String, String> lastFeedback(User u) {
        Map<String, String> last = null;
        for (Map<String, String> f : store.dashboard.feedbacks) {
            // The last match in list order wins, so this is the newest feedback; null when the
            // member has none.
            if (u.id.equals(f.get("uniqueid"))) {
                last = f;
            }
        }
        return last;
    }

    private Map<String, String> installStatus(User u, String offer) {
        for (Map<String, String> r : store.dashboard.installStatuses) {
            // The first status row for this member and offer, or null.
            if (u.id.equals(r.get("uniqueid")) && offer.equals(r.get("offerid"))) {
                return r;
            }
        }
        return null;
    }

    private int joiningCredits(User to, User from) {
        int n = 0;
        for (Txn t : store.transactions(to.id)) {
            // Counts only joining credits whose source is the given member.
            if ("joining".equals(t.kind) && from.id.equals(t.fromId)) {
                n++;
            }
        }
        return n;
    }

    /** An access token as the app gets one (CreateTicket): POST /token for the member. */
    private static String token(User u) throws Exception {
        // execute() runs the request on this thread; body() is null for an error response, so a
        // refused request ends in a NullPointerException.
        return ServiceGenerator.createService(MyApiEndpointInterface.class)
                .getToken("password", "username=" + u.id + "&imei=&password=&devicekey=&type=champ")
                .execute().body().getAccess_token();
    }
}
