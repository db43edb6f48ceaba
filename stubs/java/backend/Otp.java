package backend;

/** A one-time code the server sent for a sign-up or a mobile check. */
public class Otp {
    public String sponsor;
    public String mobile;
    public String email;
    public String imei;
    public String code;
    public boolean used;
}
