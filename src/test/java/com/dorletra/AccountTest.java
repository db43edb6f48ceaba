/*
 * Drives the app's account screens end to end under Robolectric through AppDriver. Each test
 * starts a screen, types and clicks by view id name, then asserts the current activity's simple
 * class name, the visible text, the preferences and the member held in the backend Store. Tests
 * make their own members and numbers with freshMobile and freshUser, so data from other tests
 * doesn't interfere. When a test needs a code the UI would otherwise request, the private post
 * helper calls the server directly.
 */
package com.dorletra;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.activity.DeleteAccount;
import com.dorletra.activity.SignUpold;
import com.dorletra.activity.kyc.Kyc_Upload_Activity;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.OTPVerification;
import com.dorletra.registration.OtherSignUp;
import com.dorletra.registration.RecieveTransCode;
import com.dorletra.registration.ReferenceId;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.MyProfile;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import backend.Mail;
import backend.Store;
import backend.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, login on a device, passwords, profile, KYC and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by every test in the class; it makes mobile numbers and member names differ between
     * calls.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * JUnit creates a new instance for each test, so every test gets its own driver and
     * visited-screen record.
     */
    private final AppDriver app = new AppDriver();
    private Store store;
    /**
     * Robolectric's application context, used for preferences, the database and intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        // Runs before each test.
        store = Backend.store();
    }

    // ------------------------------------------------------------------ 1. sign up

    @Test
    public void signUpFromLoginRegistersUnderTheSponsorAndReachesHome() {
        String mobile = freshMobile();
        String email = "new" + mobile + "@example.com";
        app.start(SplashScreen.class, null);
        app.click("btn_signup");
        assertEquals("SignUp", name());

        assertEquals(store.countries.size(), Country_DAO.getInstance()     // getcountry, cached
                .geFromDB(DBHelper.getInstance(ctx).getDBObject(1)).size());
        app.click("et_country");                      // the country picker
        // Takes the first country row; the assertions expect it to read "INDIA" and to be stored
        // as country "98".
        app.item("rv_country", 0);
        assertEquals("INDIA", text("et_country"));
        app.type("et_name", "Meera Nair").type("et_login_pwd", "5678").type("et_dob", "1993-06-15");
        app.type("et_mailId", email);
        waitFor(4);                                   // the email check runs 3 s after typing
        app.type("et_pincode", "560001");
        app.settle();
        // The field takes the number without the leading "91" that freshMobile adds; the store
        // keeps the full form, as the OtherSignUp test asserts.
        app.type("et_mobileno", mobile.substring(2));
        app.settle();
        ((CheckBox) app.view("check_signup_terms")).setChecked(true);
        app.click("btn_proceed");                     // checkuser

        assertEquals("ReferenceId", name());
        app.type("et_referId", "40001").click("btn_submit");   // getuserinfo
        // The screen text is the assertion message, so a failure shows what was displayed.
        assertTrue(app.screen(), app.screen().contains("Name: Asha Verma"));
        app.click("btn_verify_referid");              // registeruser

        // Registration passes through SplashScreen before ending on SlideView.
        assertTrue(app.visited.contains("SplashScreen"));
        assertEquals("SlideView", name());
        String id = prefs().getUsr_Id();
        User u = store.user(id);
        assertEquals(email, u.email);
        assertEquals("40001", u.sponsor);
        // The stored transaction password equals the login password typed earlier, "5678".
        assertEquals("5678", u.tpassword);
        assertEquals("98", u.country);
    }

    @Test
    public void otherSignUpRegistersThroughReferenceId() {
        String mobile = freshMobile();
        String email = "g" + mobile + "@example.com";
        app.start(OtherSignUp.class, new Intent(ctx, OtherSignUp.class)
                .putExtra("userName", "Gita Rao").putExtra("userEmail", "gita" + mobile + "@example.com"));
        // The user replaces the prefilled email with the one to register.
        app.type("g_signin_email", email);
        // Password and confirmation must match for checkuser to run.
        app.type("g_signin_password", "1234").type("g_signin_cpassword", "1234").type("g_et_mobileno", mobile.substring(2));
        ((CheckBox) app.view("g_check_signup_terms")).setChecked(true);
        app.click("g_btn_proceed");                   // checkuser

        assertEquals("ReferenceId", name());
        app.type("et_referId", "40002").click("btn_submit");
        app.click("btn_verify_referid");              // registeruser
        assertEquals("SlideView", name());
        User u = store.user(prefs().getUsr_Id());
        assertEquals(email, u.email);
        assertEquals("40002", u.sponsor);
        assertEquals(mobile, u.mobile);
    }

    @Test
    public void oldSignUpFormLeadsToReferenceId() {
        String mobile = freshMobile();
        String email = "old" + mobile + "@example.com";
        app.start(SignUpold.class, null);
        app.type("et_name", "Old Form").type("et_login_pwd", "1234").type("et_dob", "1991-01-01");
        app.type("et_pincode", "110001");
        app.settle();
        app.type("et_mailId", email);
        app.settle();
        app.type("et_mobileno", mobile.substring(2));
        app.settle();
        ((CheckBox) app.view("check_signup_terms")).setChecked(true);
        app.click("btn_proceed");                     // checkuser

        assertEquals("ReferenceId", name());
        // No member is registered here; the test checks only the email and mobile left in
        // preferences for ReferenceId.
        assertEquals(email, prefs().getUserEmail());
        assertEquals(mobile, prefs().getUserMobile());
    }

    @Test
    public void signUpOtpFromOtpVerificationRegistersTheMember() {
        String mobile = freshMobile();
        String email = "otp" + mobile + "@example.com";
        // What SignUp and ReferenceId store before ReferenceId opens OTPVerification.
        AppPreferance p = prefs();
        p.setUserName("Kiran Das");
        p.setUserEmail(email);
        p.setUserDob("1990-02-02");
        p.setUserMobile(mobile);
        p.setUserTranspass("2468");
        p.setUserGender("male");
        p.setUsrCountryID("98");
        p.setRefer_id("40001");
        p.setSponsorid("40001");
        app.start(OTPVerification.class, new Intent(ctx, OTPVerification.class).putExtra("from", "signup"));

        waitFor(61);                                  // "send again" shows after the countdown
        app.settle();
        app.click("btn_sendagain_otp");               // getsignupcode_rekha
        // The code issued for this sponsor and mobile; a non-null value shows that send-again
        // requested one.
        String otp = store.signupOtp("40001", mobile);
        assertNotNull(otp);
        app.type("et_otpcode", otp).click("btn_verify_otp");   // checksignupcode_rekha, registeruser

        assertEquals("SlideView", name());
        assertEquals(email, store.user(prefs().getUsr_Id()).email);
    }

    @Test
    public void signUpChecksRefuseShortNameTakenMobileAndUnknownSponsor() {
        app.start(SplashScreen.class, null);
        app.click("btn_signup");
        // "Al" has two letters, under the three-letter minimum named in the message.
        app.type("et_name", "Al").click("btn_proceed");
        assertTrue(app.screen(), app.screen().contains("Name should have 3 or more alphabets."));
        // -1 is DialogInterface.BUTTON_POSITIVE, pressed here to dismiss the alert.
        app.dialog(-1);

        app.type("et_mobileno", "9800000001");        // 40001's number
        app.settle();
        // The refusal appears as the field's error, not as a dialog; String.valueOf turns a
        // missing error into "null" so the comparison still fails readably.
        assertEquals("Mobile Number already exist", String.valueOf(
                ((EditText) app.view("et_mobileno")).getError()));

        prefs().setParentDetails("N|N|N|N");
        app.start(ReferenceId.class,
                new Intent(ctx, ReferenceId.class).putExtra("from", "signup"));
        // 99999 is not a member in the store.
        app.type("et_referId", "99999").click("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Invalid"));
    }

    @Test
    public void aWrongSignUpOtpIsRefused() {
        String mobile = freshMobile();
        AppPreferance p = prefs();
        p.setUserMobile(mobile);
        p.setUserEmail("w" + mobile + "@example.com");
        p.setSponsorid("40001");
        app.start(OTPVerification.class, new Intent(ctx, OTPVerification.class).putExtra("from", "signup"));
        waitFor(61);
        app.settle();
        app.click("btn_sendagain_otp");
        // "000000" differs from the issued code, so the screen stays on OTPVerification.
        app.type("et_otpcode", "000000").click("btn_verify_otp");
        assertEquals("OTPVerification", name());
        assertTrue(app.screen(), app.screen().contains("Invalid OTP"));
    }

    // ------------------------------------------------------------------ 2. log in on this device

    @Test
    public void changeDeviceLogsInWithReferIdAndTransactionPassword() {
        User u = freshUser();
        app.start(SplashScreen.class, null);
        app.click("btn_login");
        assertEquals("ChangeDevice", name());
        // 4321 is freshUser's transaction password.
        app.type("et_referid_cd", u.id).type("et_txnpassword_cd", "4321").click("btn_submit");

        assertEquals("SlideView", name());
        assertEquals(u.id, prefs().getUsr_Id());
        assertEquals("359000000000002", store.user(u.id).imei);   // the login sent this device's id
        app.drawer().item("list_slidermenu", 8);      // My Profile
        // freshUser puts every member under 40007, which the profile shows as the upline.
        assertTrue(app.screen(), app.screen().contains("Upline ID : 40007"));
    }

    @Test
    public void changeDeviceRefusesAWrongTransactionPassword() {
        User u = freshUser();
        app.start(SplashScreen.class, null);
        app.click("btn_login");
        app.type("et_referid_cd", u.id).type("et_txnpassword_cd", "9999").click("btn_submit");

        assertEquals("ChangeDevice", name());
        assertTrue(app.screen(), app.screen().contains("Wrong Credentials"));
        // After the refusal no member id is saved, so the preference stays "".
        assertEquals("", prefs().getUsr_Id());
    }

    @Test
    public void changeDeviceOtpPathInOtpVerificationReachesHome() throws Exception {
        User u = freshUser();
        // changedevice sends the code to the member; OTPVerification gets it with these extras.
        String reply = post(false, "method=changedevice&referid=" + u.id + "&imei=&transpass=4321&output=xml");
        assertTrue(reply, reply.contains("<result>Y</result>"));
        String code = store.deviceCode(u.id);
        // These extras give OTPVerification what the change-device screen would pass to it.
        Intent i = new Intent(ctx, OTPVerification.class).putExtra("from", "changedevice")
                .putExtra("pass", "4321").putExtra("email_id", u.email).putExtra("usr_mobile", u.mobile)
                .putExtra("code", code).putExtra("refer_id", u.id);
        app.start(OTPVerification.class, i);
        app.type("et_otpcode", code).click("btn_verify_otp");   // changedevice_myshop

        assertEquals("SlideView", name());
        assertEquals(u.id, prefs().getUsr_Id());
    }

    // ------------------------------------------------------------------ 3. forgotten login password

    @Test
    public void forgottenLoginPasswordIsResetWithTheMailedCode() {
        User u = freshUser();
        app.start(SplashScreen.class, null);
        app.click("txt_forgot_pwd");
        assertEquals("ChangeLogInPwd", name());
        // Date of birth, mobile and email must all match the member.
        app.type("et_dob", u.dob).type("et_mobileno", u.mobile).type("et_mailId", u.email).click("btn_submit");

        assertEquals("RecieveLogInCode", name());
        String code = store.verifyCode(u.id);
        // The same store code goes into both the mobile and email fields.
        app.type("et_mobileCode", code).type("et_emailCode", code).click("btn_submit");   // verifycode

        assertEquals("NewLogInPwd", name());
        app.type("et_loginpassword", "pass77").type("et_cnf_loginpassword", "pass77").click("btn_submit");

        assertEquals("LoginCngSuccessful", name());
        assertEquals("pass77", store.user(u.id).password);
        // Going back from the success screen lands on LogInUser.
        app.back();
        assertEquals("LogInUser", name());
    }

    @Test
    public void forgottenLoginPasswordRefusesUnknownDetailsAndAMismatch() {
        User u = freshUser();
        app.start(SplashScreen.class, null);
        app.click("txt_forgot_pwd");
        // Only the date of birth is wrong, so "Invalid User" is shown and the screen stays.
        app.type("et_dob", "1970-01-01").type("et_mobileno", u.mobile).type("et_mailId", u.email).click("btn_submit");
        assertEquals("ChangeLogInPwd", name());
        assertTrue(app.screen(), app.screen().contains("Invalid User"));
        app.dialog(-1);

        // Only the date of birth is retyped; mobile and email keep the earlier input.
        app.type("et_dob", u.dob).click("btn_submit");
        String code = store.verifyCode(u.id);
        app.type("et_mobileCode", "1111").type("et_emailCode", "1111").click("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Invalid verification code"));
        app.dialog(-1);
        app.type("et_mobileCode", code).type("et_emailCode", code).click("btn_submit");
        app.type("et_loginpassword", "pass77").type("et_cnf_loginpassword", "pass78").click("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Password Mismatch !!"));
        // Both refusals leave freshUser's password "12345" unchanged.
        assertEquals("12345", store.user(u.id).password);
    }

    // ------------------------------------------------------------------ 4. transaction password

    @Test
    public void forgottenTransactionPasswordIsMailedFromTheTransactionPasswordScreen() {
        User u = freshUser();
        // TransactionPsswd is started directly, so the member id is written first, as a logged-in
        // member would have it.
        prefs().setUsr_Id(u.id);
        app.start(TransactionPsswd.class, null);
        app.click("txt_changeTransPwd");
        assertEquals("ChangeTransPwd", name());
        app.type("et_mobileno_chngpwd", u.mobile).type("et_mailId_chngpwd", u.email).click("btn_submit");
        app.dialog(-1);                               // "Are You Sure?" Yes: getdetails, then the mail

        assertTrue(app.screen(), app.screen().contains("Your Password send to your registered email address"));
        String tpw = store.user(u.id).tpassword;
        // The reset replaces 4321, and the mail must carry the new value.
        assertNotEquals("4321", tpw);
        Mail mail = lastMailTo(u.email);
        assertTrue(mail.body, mail.body.contains("Your new password is : " + tpw));
    }

    @Test
    public void transactionPasswordIsSetAgainWithTheVerifiedCode() {
        User u = freshUser();
        // The reset code comes from getdetails (ChangeLogInPwd); RecieveTransCode takes the same extras
        // as RecieveLogInCode.
        app.start(SplashScreen.class, null);
        app.click("txt_forgot_pwd");
        app.type("et_dob", u.dob).type("et_mobileno", u.mobile).type("et_mailId", u.email).click("btn_submit");
        // After submit the current screen is RecieveLogInCode, and its extras are reused for
        // RecieveTransCode.
        Intent received = app.current().getIntent();
        app.start(RecieveTransCode.class, new Intent(ctx, RecieveTransCode.class).putExtras(received.getExtras()));
        String code = store.verifyCode(u.id);
        app.type("et_mobileCode", code).type("et_emailCode", code).click("btn_submit");

        assertEquals("NewTransPwd", name());
        app.type("et_transpassword", "8642").type("et_cnf_transpassword", "8642").click("btn_submit");
        assertEquals("TransCngSuccessful", name());
        assertEquals("8642", store.user(u.id).tpassword);
    }

    // ------------------------------------------------------------------ 5. profile

    @Test
    public void profileShowsTheUserAndSavesChangesWithThePhoto() throws IOException {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(SlideView.class, null);
        ((DrawerLayout) app.view("drawer_layout"))
                .openDrawer(GravityCompat.START, false);
        app.item("list_slidermenu", 8);               // My Profile
        assertEquals("MyProfile", name());
        assertEquals(u.name, text("txt_usrName"));   // viewuser
        assertEquals(u.email, text("et_usr_mailId"));

        app.click("image_upload").click("camraButtonID").allow().pick(picture("me.jpg"));   // allowed, the camera takes it
        app.type("txt_usrName", "Asha Menon").type("et_nomine_name", "Ravi").type("et_nomine_relation", "Brother")
                .type("et_usr_city", "Pune").click("btn_update");   // updateprofile

        assertTrue(app.screen(), app.screen().contains("Profile updated successfully"));
        User after = store.user(u.id);
        assertEquals("Asha Menon", after.name);
        assertEquals("Ravi", after.nominee);
        assertEquals("Pune", after.city);
        // A non-null file under the member's new image name shows the photo was uploaded.
        assertNotNull(store.file(after.image));
    }

    @Test
    public void profileChangesTheLoginPassword() {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(MyProfile.class, null);
        app.click("btn_change_psswd");
        // "12345" is freshUser's login password.
        app.type("et_CurrentPsswd", "12345").type("et_NewPswd", "abcd9").type("et_CnfPswd", "abcd9").click("btn_UpdatePsswd");

        assertTrue(app.screen(), app.screen().contains("Password changed successfully"));
        assertEquals("abcd9", store.user(u.id).password);
    }

    @Test
    public void profileChangesTheTransactionPassword() {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(MyProfile.class, null);
        app.click("btn_changeTransPwd");
        assertEquals("UpdateTransPwd", name());
        app.type("et_current_trans_pwd", "4321").type("et_new_trans_pwd", "1357").type("et_cnf_trans_pwd", "1357")
                .click("btn_update_trans_pwd");

        assertTrue(app.screen(), app.screen().contains("Transaction password changed successfully"));
        assertEquals("1357", store.user(u.id).tpassword);
    }

    @Test
    public void aWrongCurrentPasswordChangesNothing() {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(MyProfile.class, null);
        app.click("btn_change_psswd");
        // "00000" is not the current password, so nothing is saved.
        app.type("et_CurrentPsswd", "00000").type("et_NewPswd", "abcd9").type("et_CnfPswd", "abcd9").click("btn_UpdatePsswd");
        assertTrue(app.screen(), app.screen().contains("Current password is wrong"));
        assertEquals("12345", store.user(u.id).password);
    }

    // ------------------------------------------------------------------ 6. KYC

    @Test
    public void kycUploadsTheThreeDocumentsAndSavesTheDetails() throws IOException {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(Kyc_Upload_Activity.class, null);   // viewkyc: nothing yet
        // The tag reads "pending" before any upload and "upload" after the details are saved, as
        // checked below.
        assertEquals("pending", app.view("iv_status_pan").getTag());

        // The PAN card goes through the camera, which needs the permission grant; the other two
        // documents use the gallery.
        app.click("iv_upload_pan").click("camraButtonID").allow().pick(picture("pan.jpg"));   // allowed, the camera, the cropper
        assertTrue(app.screen(), app.screen().contains("Your Pan Card Document uploaded succesfully."));
        app.dialog(-1);
        for (String doc : new String[]{"iv_upload_idproof", "iv_upload_cheque"}) {
            app.click(doc);
            app.click("gelleryButtonID").pick(picture(doc + ".jpg"));   // the cropper (stand-in) returns its copy; upload_kyc
            app.dialog(-1);
        }
        // The id proof is not checked by file here; its status tag is checked after the reload.
        assertNotNull(store.file(store.user(u.id).panImage));
        assertNotNull(store.file(store.user(u.id).chequeImage));

        app.type("et_kyc_nameinbank", "Asha Verma").type("et_kyc_address", "12 Hill Road").type("et_kyc_city", "Pune")
                .type("et_kyc_state", "MH").type("et_kyc_pincode", "411001").type("et_kyc_pannum", "ABCDE1234F")
                .type("et_kyc_bankaccountnum", "001122334455").type("et_kyc_bankname", "State Bank")
                .type("et_kyc_bankifsc", "SBIN0001234").click("btn_kyc_status_update");   // kycdetailupdate
        assertTrue(app.screen(), app.screen().contains("KYC details submitted successfully"));
        assertEquals("ABCDE1234F", store.user(u.id).panNumber);

        // A second start reads back what was saved, both status tags and field values.
        app.start(Kyc_Upload_Activity.class, null);
        assertEquals("upload", app.view("iv_status_idproof").getTag());
        assertEquals("SBIN0001234", text("et_kyc_bankifsc"));
    }

    // ------------------------------------------------------------------ 7. delete account

    @Test
    public void deleteAccountFromProfileRemovesTheUserAndReturnsToTheStart() {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(MyProfile.class, null);
        app.click("tv_remove_account");
        assertEquals("DeleteAccount", name());
        app.type("deleteaccount_password", "12345").click("btn_delete_account");
        // Deletion runs only after the confirmation is accepted.
        app.dialog(-1);                               // "Are you sure" Yes: delete_account

        assertNull(store.user(u.id));
        assertEquals("", prefs().getUsr_Id());
        assertTrue(app.visited.contains("SplashScreen"));
        // After deletion the app passes through SplashScreen and ends on LogInUser.
        assertEquals("LogInUser", name());
    }

    @Test
    public void deleteAccountRefusesAWrongOrEmptyPassword() {
        User u = freshUser();
        prefs().setUsr_Id(u.id);
        app.start(DeleteAccount.class, null);
        // An empty password is refused with "Enter Password" before any confirmation.
        app.click("btn_delete_account");
        assertTrue(app.screen(), app.screen().contains("Enter Password"));
        app.dialog(-1);
        app.type("deleteaccount_password", "54321").click("btn_delete_account");
        app.dialog(-1);

        assertTrue(app.screen(), app.screen().contains("Wrong password"));
        assertNotNull(store.user(u.id));
        // The member and the saved id both remain after a wrong password.
        assertEquals(u.id, prefs().getUsr_Id());
    }

    // ------------------------------------------------------------------ helpers

    private String name() {
        // Compared with expected screen names such as "SlideView".
        return app.current().getClass().getSimpleName();
    }

    private String text(String id) {
        // Works for EditText too, since it extends TextView.
        return ((TextView) app.view(id)).getText().toString();
    }

    private AppPreferance prefs() {
        // A new wrapper on each call, over the same application context.
        return new AppPreferance(ctx);
    }

    private static String freshMobile() {
        // E.g. nanoTime % 100000 = 12345 and counter 7 give 7000000000 + 12345000 + 7 =
        // 7012345007, so "917012345007"; the part after "91" stays ten digits.
        return "91" + (7000000000L + (System.nanoTime() % 100000) * 1000 + SEQ.incrementAndGet());
    }

    /** A member under 40007 with login password 12345 and transaction password 4321. */
    private User freshUser() {
        String mobile = freshMobile();
        User u = new User();
        // The name takes another counter value, so each freshUser advances SEQ twice.
        u.name = "Test Member " + SEQ.incrementAndGet();
        u.email = "m" + mobile + "@example.com";
        u.mobile = mobile;
        u.dob = "1992-03-04";
        u.country = "98";
        u.gender = "male";
        u.password = "12345";
        u.tpassword = "4321";
        u.sponsor = "40007";
        u.rank = "1";
        u.nominee = "N";
        u.relation = "N";
        u.image = "N";
        // Added straight to the store, bypassing the sign-up screens.
        store.addUser(u);
        return u;
    }

    private void waitFor(int seconds) {
        // Advances the paused main looper's clock and runs every task due within that time, e.g.
        // delayed checks and countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }


    /** A small JPEG-named file in the app's cache, as a camera or gallery would leave it. */
    private File picture(String fileName) throws IOException {
        File f = new File(ctx.getCacheDir(), fileName);
        // java.awt on the JVM test runtime writes a real 64×48 JPEG that the upload code can read.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(10, 10, 0xFF8800);
        javax.imageio.ImageIO.write(img, "jpg", f);
        return f;
    }

    private Mail lastMailTo(String email) {
        Mail found = null;
        // Later matches overwrite found, so the last mail to the address wins.
        for (Mail m : store.outbox()) {
            if (email.equals(m.to)) {
                found = m;
            }
        }
        assertNotNull("no mail to " + email, found);
        return found;
    }

    /** Posts a request the way the app does (old or new channel) and returns the decoded reply. */
    private static String post(boolean newChannel, String request) throws Exception {
        // AES keeps its key and last result in static state, so the order matters: set the encrypt
        // key, encrypt, read the result, then switch to the decrypt key before decrypting.
        AES.setKey(newChannel ? GlobalVariable.getEncryptNew() : GlobalVariable.getEncrypt_key());
        // The request is encoded with ReVEncode before encryption, and reDecode undoes that on the
        // reply.
        AES.encrypt(ReVEncode.reEnc(request));
        String reply = Http_Post.executeHttpPost(newChannel ? GlobalVariable.getNewUrl() : GlobalVariable.getUrl(),
                AES.getEncryptedString());
        AES.setKey(newChannel ? GlobalVariable.getDecryptNew() : GlobalVariable.getDecrypt_key());
        // The reply is trimmed before it is decrypted.
        AES.decrypt(reply.trim());
        return ReVEncode.reDecode(AES.getDecryptedString());
    }
}
