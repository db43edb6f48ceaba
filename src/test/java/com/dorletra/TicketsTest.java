/*
 * Drives the support ticket screens under Robolectric against the backend store. A ticket is
 * either made through the Create Ticket form or written into the store by ticket(); the list, its
 * status filter, the reply screen and closing are then checked both on screen and in the store.
 * member() saves a new member's id in preferences. openList() passes through Create Ticket first
 * because that screen fetches the access token the list uses. Ticket records are looked up by
 * owner and description through tickets() and ticketWith().
 */
package com.dorletra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.activity.fragments.Create_ticket;
import com.dorletra.activity.fragments.Help_material;
import com.dorletra.activity.ticket.CreateTicket;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;
import backend.TicketData;
import backend.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support tickets: create (tile "Create Ticket"), list with filters, reply and close, and the help link. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    /**
     * Longer than fifty characters, so it passes the description check; its first fifty characters
     * are the case that must be refused.
     */
    private static final String DETAIL = "The offer reward for my game install has not reached my balance after four days.";

    /**
     * One driver per test instance; it tracks the current activity that view lookups, clicks and
     * dumps act on.
     */
    private final AppDriver app = new AppDriver();
    /**
     * The backend state, read and written directly to seed tickets and to check what the screens
     * sent.
     */
    private Store store;
    private AppPreferance prefs;

    /**
     * Runs before every test, so each one gets the current store and a preferences wrapper over
     * the Robolectric application.
     */
    @Before
    public void backend() {
        store = Backend.store();
        prefs = new AppPreferance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ticketWithAPhotoIsCreatedFromTheHomeTileAndListed() throws IOException {
        prefs.setUsr_Id("40002");
        app.start(SplashScreen.class, null);
        app.item("rv_dashboard_menu", 15);
        assertEquals("CreateTicket", app.current().getClass().getSimpleName());

        app.item("spnr_type", 1);                    // Offer
        app.item("spnr_question", 3);                // Select Question, 2 questions, Other
        app.type("et_description", DETAIL);
        // The bytes are kept so they can be compared with the file the server stored.
        byte[] photo = png();
        pickPhoto(photo);
        app.click("btn_submit");
        String dialog = app.screen();
        assertTrue(dialog, dialog.contains("has been created"));
        // Confirming the created dialog leads on to the ticket list.
        app.dialog(AlertDialog.BUTTON_POSITIVE);

        TicketData.Ticket t = ticketWith(DETAIL, "40002");
        assertEquals("Offer", t.TicketType);
        // A new ticket is open, status O, which the list shows as PENDING.
        assertEquals("O", t.TicketStatus);
        assertArrayEquals(photo, store.file(t.TicketAttachmentId));
        assertEquals("TicketList", app.current().getClass().getSimpleName());
        String list = app.screen();
        // Spaces around the id keep one ticket id from matching inside a longer one.
        assertTrue(list, list.contains(" # " + t.TicketId + " ") && list.contains("PENDING"));

        // Back on the form, a second ticket without a picture carries none.
        app.back();
        String second = "My balance has not been updated for two weeks now, please check my account.";
        app.type("et_description", second).click("btn_submit");
        app.dialog(AlertDialog.BUTTON_POSITIVE);
        // An empty attachment id, not null, marks a ticket with no picture.
        assertEquals("", ticketWith(second, "40002").TicketAttachmentId);
    }

    @Test
    public void theTicketFragmentListsEachTypeOnceWhenItsViewIsMadeAgain() {
        member();
        AppCompatActivity home = (AppCompatActivity) app.start(SlideView.class, null);
        // Container 0 of the home activity holds Create_ticket first.
        HelperMethod.replaceFragment(home, new Create_ticket(), 0);
        app.settle();
        // Type count after the fragment's view is first made.
        int types = ((Spinner) app.view("spnr_type")).getCount();
        assertTrue(types > 0);
        HelperMethod.replaceFragment(home, new Help_material(), 1);
        app.settle();
        // Popping the back stack brings Create_ticket back and makes its view again; the count
        // must not grow from types added a second time.
        home.getSupportFragmentManager().popBackStack();
        app.settle();
        assertEquals(types, ((Spinner) app.view("spnr_type")).getCount());
    }

    @Test
    public void aHelpQuestionShowsItsAnswersInsteadOfTheForm() {
        member();
        app.start(CreateTicket.class, null);
        app.item("spnr_type", 1);                    // Offer
        app.item("spnr_question", 1);
        // The answers show in a popup, taken from the application's shadow as the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String answers = ((TextView) popup.getContentView().findViewById(R.id.tv_answers)).getText().toString();
        assertTrue(answers, answers.contains("Rewards are credited after the offer partner approves them."));
        assertTrue(answers, answers.contains("Pending rewards show in your transactions."));
        // The form's submit button is not in the dump while the answers are showing.
        assertFalse(app.screen().contains("btn_submit"));
    }

    @Test
    public void ticketListFiltersByStatus() {
        String id = member();
        // One open and one closed ticket of the same member, both written straight into the store.
        TicketData.Ticket open = ticket(id, "O");
        TicketData.Ticket closed = ticket(id, "C");
        openList();
        String all = app.screen();
        assertTrue(all, all.contains(" # " + open.TicketId + " ") && all.contains(" # " + closed.TicketId + " "));

        app.item("spnr_search_type_status", 5);      // ALL, Open, Process, Solved, Reject, Close
        String onlyClosed = app.screen();
        assertTrue(onlyClosed, onlyClosed.contains(" # " + closed.TicketId + " ") && onlyClosed.contains("CLOSE"));
        assertFalse(onlyClosed, onlyClosed.contains(" # " + open.TicketId + " "));
    }

    @Test
    public void replyIsListedUnderItsTicketAndClosingShowsClosed() {
        String id = member();
        TicketData.Ticket t = ticket(id, "O");
        openList();
        // Row 0 is the only ticket, so it opens the detail screen.
        app.item("recycler_view", 0);
        assertEquals("TicketMore_detail", app.current().getClass().getSimpleName());

        app.type("et_msg", "Still waiting for the reward");
        app.click("iv_send");
        // The reply is checked on the store's ticket object as well as on screen.
        assertEquals("Still waiting for the reward", t.TicketReplies.get(0).ReplyDetail);
        assertTrue(app.screen().contains("Still waiting for the reward"));

        app.back();
        // Leaving an open ticket asks whether the query is solved.
        assertTrue(app.screen().contains("QUERY SOLVED ?"));
        app.dialog(AlertDialog.BUTTON_POSITIVE);
        // Answering yes closes the ticket in the store.
        assertEquals("C", t.TicketStatus);
        // The second positive press dismisses the follow-up dialog and returns to the list.
        app.dialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("TicketList", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("CLOSE"));
    }

    @Test
    public void helpLineLinkAndHelpMenuOfABaseScreenOpenTheirPages() {
        app.start(SplashScreen.class, null);
        app.click("btn_signup");
        Activity signUp = app.current();
        assertEquals("SignUp", signUp.getClass().getSimpleName());

        // The help menu item starts an ACTION_VIEW intent, taken from the shadow application's
        // queue of started activities.
        shadowOf(signUp).clickMenuItem(R.id.action_help);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/"));

        // The help line link on the sign-up screen opens the help line image page.
        app.click("ll_help_line");
        assertEquals("HelpLine_Image", app.current().getClass().getSimpleName());
    }

    @Test
    public void aTicketOfTheNoonHourShowsPm() {
        TicketData.Ticket t = ticket(member(), "O");
        // Both dates are set to 12:30, which a 12-hour clock must show as 12:30 PM, not AM.
        t.CreateDate = t.TicketUpdateDate = "2024-05-02T12:30:00";
        openList();
        // Dates show as dd-MMM-yyyy with a 12-hour time and an AM/PM mark.
        assertTrue(app.screen(), app.screen().contains("#tv_create_date: 02-May-2024 12:30 PM"));
        app.item("recycler_view", 0);
        assertTrue(app.screen(), app.screen().contains("#tv_updated_date: 02-May-2024 12:30 PM"));
    }

    // ------------------------------------------------------------------ rules and errors

    @Test
    public void aDescriptionOfFiftyCharactersOrLessIsNotSent() {
        String id = member();
        app.start(CreateTicket.class, null);
        app.item("spnr_question", 3);                // Payment has 2 questions: Other is 3
        // Exactly fifty characters, the longest length that is refused.
        app.type("et_description", DETAIL.substring(0, 50));
        app.click("btn_submit");
        // The refusal shows as an error on the field, and nothing reaches the store.
        assertNotNull(((EditText) app.view("et_description")).getError());
        assertTrue(tickets(id).isEmpty());
    }

    @Test
    public void aDeviceNotRegisteredForTheMemberGetsNoTokenAndNoTicket() {
        String id = member();
        // Binding the member to a different device makes the token fetch fail, so no ticket can be
        // sent.
        store.user(id).imei = "359999999999999";
        app.start(SplashScreen.class, null);
        app.start(CreateTicket.class, null);
        app.item("spnr_question", 3);
        app.type("et_description", DETAIL);
        app.click("btn_submit");
        // The submit path reports a general failure instead of creating a ticket.
        assertTrue(app.screen().contains("Something went wrong"));
        assertTrue(tickets(id).isEmpty());
    }

    @Test
    public void aClosedTicketTakesNoReplyAndBackLeavesWithoutAsking() {
        String id = member();
        ticket(id, "C");
        openList();
        app.item("recycler_view", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("CLOSE"));
        // A closed ticket shows no message field.
        assertFalse(screen, screen.contains("et_msg"));
        // Back goes straight to the list; no close question is asked.
        app.back();
        assertEquals("TicketList", app.current().getClass().getSimpleName());
    }

    // ------------------------------------------------------------------ helpers

    /** A new member, on no device yet (its id in the saved preferences, as after login). */
    private String member() {
        User u = new User();
        u.name = "Ticket Tester";
        u.password = "12345";
        u.tpassword = "4321";
        u.country = "98";
        // addUser returns the id the store gives the new member.
        String id = store.addUser(u);
        prefs.setUsr_Id(id);
        return id;
    }

    /** A ticket of the member kept by the server, as its create path makes one. */
    private TicketData.Ticket ticket(String userId, String status) {
        TicketData.Ticket t = new TicketData.Ticket();
        synchronized (store) {
            // Ids follow the store's ticket count, 1001 for the first and 1002 for the next; the
            // display id adds a TKT prefix.
            t.TicketId = String.valueOf(1001 + store.tickets.tickets.size());
            t.TicketDisplayId = "TKT" + t.TicketId;
            t.TicketType = "Payment";
            t.TicketTypeId = "1";
            t.TicketDetail = DETAIL;
            // A fixed creation time; the test that checks date formatting overwrites it.
            t.CreateDate = "2024-05-02T10:15:30";
            t.TicketStatus = status;
            t.UpdateAdminId = "";
            t.IsTicketRead = "0";
            t.LastTicketStatus = "";
            t.AdminUpdateDescription = "";
            t.TicketUpdateDate = t.CreateDate;
            // Empty strings rather than nulls, as for a ticket with no attachment and no admin
            // update.
            t.TicketAttachmentId = "";
            t.TicketAttachmentPath = "";
            // userId ties the ticket to its member for tickets() and the member's list.
            t.userId = userId;
            store.tickets.tickets.add(t);
        }
        return t;
    }

    private List<TicketData.Ticket> tickets(String userId) {
        List<TicketData.Ticket> list = new ArrayList<>();
        // Every stored ticket is scanned, and matches keep the store's order.
        for (TicketData.Ticket t : store.tickets.tickets) {
            if (userId.equals(t.userId)) {
                list.add(t);
            }
        }
        return list;
    }

    private TicketData.Ticket ticketWith(String detail, String userId) {
        for (TicketData.Ticket t : tickets(userId)) {
            if (detail.equals(t.TicketDetail)) {
                return t;
            }
        }
        // Fails the test, naming the description, when no such ticket exists.
        throw new AssertionError("no ticket " + detail);
    }

    /** Create Ticket (which gets the access token), then its View Ticket button. */
    private void openList() {
        app.start(CreateTicket.class, null);
        // View Ticket must land on the list before the caller goes on.
        app.click("btn_view_ticket");
        assertEquals("TicketList", app.current().getClass().getSimpleName());
    }

    /** Select Photo, "Select photo from gallery", and the gallery answers with a picture. */
    private void pickPhoto(byte[] data) throws IOException {
        // The file goes in the app's cache directory and is then handed to the screen as the
        // gallery's answer.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.png");
        Files.write(picture.toPath(), data);
        app.click("btnSelectPhoto");
        // Item 0 of the chooser dialog is the gallery choice.
        app.dialog(0);
        app.pick(picture);
    }

    /** A small picture, as a gallery holds one. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 4 × 4 RGB image encoded as PNG bytes in memory.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            // ImageIO.write declares IOException even for an in-memory stream, so it is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
    }

}
