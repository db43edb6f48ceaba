/*
 * Answers the app's account calls against the in-memory Store: register binds each method name,
 * and two plain paths, to a handler on the Registry. Each handler reads trimmed parameters from
 * the Call, looks up or changes User records in the shared store, and returns an XML string, or a
 * JSON or byte reply for the plain paths. Several flows need calls in order. getdetails or
 * verifycode sets resetAllowed, and forgotpass clears it when the password is changed.
 * changedevice stores a code and the new device id, and changedevice_myshop moves that id onto the
 * account once the code and the transaction password match.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Sign-up, device change, password and profile, KYC and account deletion methods, the mail
 * path (GlobalVariable.SEND_MAIL_PASSWORD = /api/sendmail.aspx) and /api/files/ (uploaded images).
 * <p>
 * Codes: getsignupcode_rekha issues a sign-up OTP (Store#signupOtp), changedevice a device code
 * (Store#deviceCode), getdetails a password-reset code (Store#verifyCode).
 */
public class AccountMethods implements Area {

    @Override
    public void register(Registry r) {
        r.method("checkemail", this::checkemail);
        r.method("checkuser", this::checkuser);
        r.method("getsignupcode_rekha", this::getsignupcode);
        r.method("checksignupcode_rekha", this::checksignupcode);
        r.method("registeruser", this::registeruser);
        r.method("changedevice", this::changedevice);
        r.method("changedevice_myshop", this::changedeviceConfirm);
        r.method("getdetails", this::getdetails);
        r.method("verifycode", this::verifycode);
        r.method("forgotpass", this::forgotpass);
        r.method("viewuser", this::viewuser);
        r.method("updateprofile", this::updateprofile);
        r.method("updatepass", c -> updatePassword(c, false));
        r.method("updatetpass", c -> updatePassword(c, true));
        r.method("viewkyc", this::viewkyc);
        r.method("kycdetailupdate", this::kycdetailupdate);
        r.method("upload_kyc", this::uploadKyc);
        r.method("delete_account", this::deleteAccount);
        r.method("verifyotp", this::verifyotp);
        r.method("getterms", this::getterms);
        r.rest("/api/sendmail.aspx", this::sendmail);
        r.rest("/api/files/", this::file);
    }

    // ---------------------------------------------------------------- sign-up

    /** IsUserExist Y when the value is free to use (type M mobile, E email) or a valid pincode (P). */
    String checkemail(Call c) {
        String value = c.param("value");
        String type = c.param("type");
        boolean ok;
        if ("M".equalsIgnoreCase(type)) {
            ok = !Store.digits(value).isEmpty() && c.store.userByMobile(value) == null;
        } else if ("E".equalsIgnoreCase(type)) {
            ok = value.contains("@") && c.store.userByEmail(value) == null;
        } else if ("P".equalsIgnoreCase(type)) {
            ok = value.matches("[0-9]{6}");
        } else {
            ok = false;
        }
        return new Xml().tag("IsUserExist", ok ? "Y" : "N").toString();
    }

    /**
     * id 000 when neither the email nor the mobile is registered; desc is then the inviting
     * member "referId|email|mobile|name", here always "N|N|N|N" (no invitation known).
     */
    String checkuser(Call c) {
        if (c.store.userByEmail(c.param("email")) != null || c.store.userByMobile(c.param("mobile")) != null) {
            return Xml.status("001", "This email id or mobile number is already registered");
        }
        return Xml.status("000", "N|N|N|N");
    }

    /** Sends (stores) a 6-digit sign-up OTP for sponsor + mobile + email + device. */
    String getsignupcode(Call c) {
        if (c.store.user(c.param("referid")) == null) {
            return idResult("001", "Invalid sponsor id");
        }
        if (c.store.userByMobile(c.param("mobile")) != null || c.store.userByEmail(c.param("email")) != null) {
            return idResult("002", "This mobile number or email id is already registered");
        }
        c.store.issueOtp(c.param("referid"), c.param("mobile"), c.param("email"), c.param("deviceimei"));
        return idResult("Y", "OTP sent successfully");
    }

    /** Checks the OTP sent for this sponsor and device; a code works once. */
    String checksignupcode(Call c) {
        Otp otp = c.store.findOtp(c.param("referid"), c.param("imei"), c.param("code"));
        if (otp == null) {
            return idResult("N", "Invalid OTP");
        }
        otp.used = true;
        return idResult("Y", "OTP verified");
    }

    /** Creates the member under the sponsor "registerby"; result "Y|newId" or "N|reason". */
    String registeruser(Call c) {
        Store s = c.store;
        if (s.user(c.param("registerby")) == null) {
            return result("N|Invalid sponsor id");
        }
        String email = c.param("emailid", c.param("loginid"));
        String mobile = c.param("mobile");
        if (email.isEmpty() || !email.contains("@")) {
            return result("N|Enter a valid email id");
        }
        if (Store.digits(mobile).isEmpty()) {
            return result("N|Enter a valid mobile number");
        }
        if (s.userByEmail(email) != null) {
            return result("N|This email id is already registered");
        }
        if (s.userByMobile(mobile) != null) {
            return result("N|This mobile number is already registered");
        }
        if (c.param("tpassword").isEmpty()) {
            return result("N|Enter a transaction password");
        }
        User sponsor = s.user(c.param("registerby"));
        User u = new User();
        u.email = email;
        u.name = c.param("firstname");
        u.gender = c.param("gender");
        u.dob = c.param("dob");
        u.country = c.param("country");
        u.mobile = mobile;
        u.sponsor = sponsor.referid;
        u.password = c.param("password");
        u.tpassword = c.param("tpassword");
        u.address = c.param("address");
        u.city = c.param("city");
        u.state = c.param("state");
        u.pincode = c.param("pincode");
        u.imei = c.param("uniqueid");
        u.devicename = c.param("devicename");
        u.devicekey = c.param("devicekey");
        u.gid = c.param("gid");
        u.rank = "1";
        u.atcstatus = "N";
        u.nominee = "N";
        u.relation = "N";
        u.phoneVisible = "0";
        u.image = "N";
        String id = s.addUser(u);
        String image = c.param("image");
        if (!image.isEmpty() && !"N".equals(image)) {
            byte[] data = decodeImage(image);
            if (data != null) {
                u.image = s.putFile(id + "_profile", ".jpg", data);
            }
        }
        return result("Y|" + id);
    }

    // ---------------------------------------------------------------- device change

    /** Checks refer id + transaction password and issues a device-change code for the new device. */
    String changedevice(Call c) {
        User u = c.store.user(c.param("referid"));
        if (u == null || !c.param("transpass").equals(u.tpassword)) {
            return new Xml().tag("id", "001").tag("desc", "Wrong Credentials").tag("result", "N").toString();
        }
        u.deviceCode = Store.newCode(6);
        u.deviceCodeImei = c.param("imei");
        return new Xml()
                .tag("email", u.email)
                .tag("mobile", u.mobile)
                .tag("code", u.deviceCode)
                .tag("id", "000")
                .tag("result", "Y")
                .toString();
    }

    /** Binds the account to the device the code was issued for; desc "userId|message". */
    String changedeviceConfirm(Call c) {
        User u = c.store.user(c.param("referid"));
        if (u == null || u.deviceCode == null || !u.deviceCode.equals(c.param("mpin"))
                || !c.param("transpass").equals(u.tpassword)) {
            return Xml.status("001", "Invalid code or transaction password");
        }
        u.imei = u.deviceCodeImei;
        u.deviceCode = null;
        u.deviceCodeImei = null;
        return Xml.status("000", u.id + "|Device changed successfully");
    }

    // ---------------------------------------------------------------- forgotten passwords

    /**
     * Finds the member by email + mobile + (date of birth, or the member's id sent in "dob").
     * With the date of birth: a reset code to verify (verifycode) before forgotpass. With the id:
     * the transaction password is reset to a new code, which the app then mails to the member.
     * Reply id (the member's id, or N), result, code.
     */
    String getdetails(Call c) {
        User u = c.store.userByEmail(c.param("email"));
        String dob = c.param("dob");
        boolean byId = u != null && (dob.equals(u.id) || dob.equalsIgnoreCase(u.referid));
        boolean byDob = u != null && !dob.isEmpty() && dob.equals(u.dob);
        if (u == null || !Store.sameMobile(u.mobile, c.param("mobile")) || !(byId || byDob)) {
            return new Xml().tag("id", "N").tag("result", "No account matches these details").toString();
        }
        String code = Store.newCode(6);
        if (byId) {
            u.tpassword = code;
        } else {
            u.verifyCode = code;
            u.resetAllowed = true;
        }
        return new Xml().tag("id", u.id).tag("result", "Y").tag("code", code).toString();
    }

    /** Checks the reset code from getdetails (typed twice, from mail and from SMS). */
    String verifycode(Call c) {
        String code = c.param("emailcode");
        User u = c.store.user(c.param("uniqueid"));
        if (u == null || u.verifyCode == null) {
            u = null;
            for (User x : c.store.users) {
                if (!x.deleted && x.verifyCode != null && x.verifyCode.equals(code)) {
                    u = x;
                }
            }
        }
        if (u == null || code.isEmpty() || !code.equals(u.verifyCode) || !code.equals(c.param("mobcode"))) {
            return new Xml().tag("id", "N").tag("code", "N").toString();
        }
        u.verifyCode = null;
        u.resetAllowed = true;
        return new Xml().tag("id", u.id).tag("code", code).toString();
    }

    /** Sets a new login (type 1) or transaction (type 2) password after getdetails; id Y or N. */
    String forgotpass(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        String password = c.param("password");
        String type = c.param("type");
        if (u == null || !u.resetAllowed || password.isEmpty() || !("1".equals(type) || "2".equals(type))) {
            return Xml.status("N", "Code not verified");
        }
        if ("1".equals(type)) {
            u.password = password;
        } else {
            u.tpassword = password;
        }
        u.resetAllowed = false;
        return Xml.status("Y", "Password changed successfully");
    }

    // ---------------------------------------------------------------- profile

    String viewuser(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        double credit = 0;
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type)) {
                credit += t.amount;
            }
        }
        User sp = c.store.sponsorOf(u);
        String spVisible = sp == null ? "1" : nz(sp.phoneVisible, "1");
        return new Xml()
                .tag("referid", u.referid)
                .tag("firstname", u.name)
                .tag("mobile", u.mobile)
                .tag("credit", Store.money(credit))
                .tag("joiningamount", Store.money(u.joiningamount))
                .tag("loginid", u.email)
                .tag("password", u.password)
                .tag("country", c.store.countryName(u.country))
                .tag("gender", genderName(u.gender))
                .tag("dob", u.dob)
                .tag("nominee", u.nominee)
                .tag("relation", u.relation)
                .tag("city", u.city)
                .tag("state", u.state)
                .tag("image", u.image)
                .tag("phone_visible", nz(u.phoneVisible, "0"))
                .tag("sponserdetail", sp == null ? "N|N|1" : nz(sp.name, "N") + "|" + nz(sp.mobile, "N") + "|" + spVisible)
                .tag("upline_phone", sp == null ? "N" : sp.mobile)
                .tag("uplinevisibility", spVisible)
                .toString();
    }

    /** Updates the profile fields that were sent non-empty; reply champ "Y|..." or "N|...". */
    String updateprofile(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.champText("N|User not found");
        }
        String email = c.param("emailid");
        String mobile = c.param("mobile");
        User other = email.isEmpty() ? null : c.store.userByEmail(email);
        if (other != null && other != u) {
            return Xml.champText("N|This email id is used by another account");
        }
        other = mobile.isEmpty() ? null : c.store.userByMobile(mobile);
        if (other != null && other != u) {
            return Xml.champText("N|This mobile number is used by another account");
        }
        String image = c.param("image");
        if (!image.isEmpty() && !"N".equals(image)) {
            byte[] data = decodeImage(image);
            if (data == null) {
                return Xml.champText("N|The picture could not be read");
            }
            u.image = c.store.putFile(u.id + "_profile", ".jpg", data);
        }
        u.name = nz(c.param("firstname"), u.name);
        u.email = nz(email, u.email);
        u.mobile = nz(mobile, u.mobile);
        u.gender = nz(c.param("gender"), u.gender);
        u.dob = nz(c.param("dob"), u.dob);
        u.country = nz(c.param("country"), u.country);
        u.state = nz(c.param("state"), u.state);
        u.city = nz(c.param("city"), u.city);
        u.nominee = nz(c.param("nominee"), u.nominee);
        u.relation = nz(c.param("relation"), u.relation);
        u.phoneVisible = nz(c.param("phonevisiblity"), u.phoneVisible);
        return Xml.champText("Y|Profile updated successfully");
    }

    /** updatepass / updatetpass: id 000 and desc on success, 001/002 and desc otherwise. */
    String updatePassword(Call c, boolean transaction) {
        User u = c.store.user(c.param("uniqueid"));
        String what = transaction ? "Transaction password" : "Password";
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        String current = transaction ? u.tpassword : u.password;
        if (!c.param("oldpass").equals(current)) {
            return Xml.status("001", "Current " + what.toLowerCase() + " is wrong");
        }
        String next = c.param("newpass");
        if (next.isEmpty()) {
            return Xml.status("002", "Enter a new " + what.toLowerCase());
        }
        if (transaction) {
            u.tpassword = next;
        } else {
            u.password = next;
        }
        return Xml.status("000", what + " changed successfully");
    }

    // ---------------------------------------------------------------- KYC

    String viewkyc(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        return new Xml()
                .tag("pan_status", docStatus(c, u.panImage))
                .tag("idcard_status", docStatus(c, u.idImage))
                .tag("cheque_status", docStatus(c, u.chequeImage))
                .tag("user_name", u.kycName)
                .tag("address", u.kycAddress)
                .tag("city", u.kycCity)
                .tag("state", u.kycState)
                .tag("pincode", u.kycPincode)
                .tag("pan_number", u.panNumber)
                .tag("bank_account", u.bankAccount)
                .tag("bank_name", u.bankName)
                .tag("bank_ifsc", u.bankIfsc)
                .toString();
    }

    /** Saves the KYC details; champ "Y|pan|id|cheque|message" with each document's address or N. */
    String kycdetailupdate(Call c) {
        User u = c.store.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.champText("N|N|N|N|User not found");
        }
        u.kycAddress = nz(c.param("address"), u.kycAddress);
        u.kycCity = nz(c.param("city"), u.kycCity);
        u.kycState = nz(c.param("state"), u.kycState);
        u.kycPincode = nz(c.param("pincode"), u.kycPincode);
        u.panNumber = nz(c.param("panno"), u.panNumber);
        u.bankAccount = nz(c.param("bankaccountno"), u.bankAccount);
        u.bankName = nz(c.param("bankname"), u.bankName);
        u.bankIfsc = nz(c.param("ifsc"), u.bankIfsc);
        u.kycName = nz(c.param("user_name_bank"), u.kycName);
        String pan = fileUrlOrN(c, u.panImage);
        String id = fileUrlOrN(c, u.idImage);
        String cheque = fileUrlOrN(c, u.chequeImage);
        boolean complete = !"N".equals(pan) && !"N".equals(id) && !"N".equals(cheque);
        String message = complete ? "KYC details submitted successfully"
                : "Details saved. Kindly upload the missing documents";
        return Xml.champText("Y|" + pan + "|" + id + "|" + cheque + "|" + message);
    }

    /** Stores a KYC picture (type 1 PAN, 2 ID, 3 cheque); champ "Y|address" or a message. */
    String uploadKyc(Call c) {
        User u = c.store.user(c.param("user_id"));
        if (u == null) {
            return Xml.champText("User not found");
        }
        String type = c.param("type");
        if (!("1".equals(type) || "2".equals(type) || "3".equals(type))) {
            return Xml.champText("Invalid document type");
        }
        String image = c.param("image");
        if (image.isEmpty() || "N".equals(image)) {
            return Xml.champText("Please choose a document picture");
        }
        byte[] data = decodeImage(image);
        if (data == null) {
            return Xml.champText("The picture could not be read");
        }
        String kind = "1".equals(type) ? "pan" : "2".equals(type) ? "idcard" : "cheque";
        String name = c.store.putFile(u.id + "_" + kind, ".jpg", data);
        if ("1".equals(type)) {
            u.panImage = name;
        } else if ("2".equals(type)) {
            u.idImage = name;
        } else {
            u.chequeImage = name;
        }
        return Xml.champText("Y|" + fileUrl(c, name));
    }

    // ---------------------------------------------------------------- other

    /** Deletes the account when the login password matches; id "Y|..." or "N|...". */
    String deleteAccount(Call c) {
        User u = c.store.user(c.param("unique_id"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        if (!c.param("password").equals(u.password)) {
            return Xml.status("N|Wrong password", "Wrong password");
        }
        u.deleted = true;
        return Xml.status("Y|Account deleted", "Your account has been deleted");
    }

    /** Checks an OTP sent to the member's mobile; marks the mobile verified. */
    String verifyotp(Call c) {
        User u = c.store.user(c.param("referid"));
        Otp otp = u == null ? null : c.store.findOtpForMobile(u.mobile, c.param("otp"));
        if (otp == null) {
            return idResult("N", "Invalid OTP");
        }
        otp.used = true;
        u.mobileVerified = true;
        return idResult("Y", "Mobile number verified");
    }

    String getterms(Call c) {
        return new Xml().tag("message", c.store.terms).toString();
    }

    /** Plain form POST email, Subject, Body: the mail is kept in the store's outbox. JSON {Code, Result}. */
    RestReply sendmail(RestCall c) {
        JsonObject o = new JsonObject();
        String to = c.param("email");
        if (!"POST".equalsIgnoreCase(c.verb) || to.isEmpty()) {
            o.addProperty("Code", 0);
            o.addProperty("Result", "Email id is required");
            return RestReply.json(o);
        }
        Mail mail = new Mail();
        mail.to = to;
        mail.subject = c.param("Subject");
        mail.body = c.param("Body");
        c.store.addMail(mail);
        o.addProperty("Code", 1);
        o.addProperty("Result", "Mail sent to " + to);
        return RestReply.json(o);
    }

    /** GET /api/files/NAME: an uploaded picture. */
    RestReply file(RestCall c) {
        byte[] data = c.store.file(c.rest("/api/files/"));
        return data == null ? RestReply.notFound() : RestReply.bytes("image/jpeg", data);
    }

    // ---------------------------------------------------------------- helpers

    private static String idResult(String id, String result) {
        return new Xml().tag("id", id).tag("result", result).toString();
    }

    private static String result(String result) {
        return new Xml().tag("result", result).toString();
    }

    private static String nz(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    private static String genderName(String g) {
        if (g == null) {
            return "N";
        }
        if (g.equalsIgnoreCase("m") || g.equalsIgnoreCase("male")) {
            return "Male";
        }
        if (g.equalsIgnoreCase("f") || g.equalsIgnoreCase("female")) {
            return "Female";
        }
        return g;
    }

    /** Base64 picture as the app sends it (with or without line breaks), or null. */
    private static byte[] decodeImage(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String fileUrl(Call c, String name) {
        return c.baseUrl + "files/" + name;
    }

    private static String fileUrlOrN(Call c, String name) {
        return name == null || name.isEmpty() ? "N" : fileUrl(c, name);
    }

    private static String docStatus(Call c, String name) {
        return name == null || name.isEmpty() ? "N" : "Y|" + fileUrl(c, name);
    }
}
