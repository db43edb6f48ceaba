package backend;

/**
 * A member account, as kept in the store and in seed.json (field names are the JSON keys).
 * id is the user's unique id (the app's Usr_Id); referid is the id shown to others as the
 * "Refer ID", normally the same value. sponsor is the referid of the member who brought this
 * one in (empty for the top account). Passwords are kept as plain text because the app's own
 * viewuser screen reads the login password back. rank is "1".."9" (Bronze .. Champion).
 */
public class User {
    public String id;
    public String referid;
    public String password;
    public String tpassword;
    public String email;
    public String mobile;
    public String name;
    public String gender;
    public String dob;
    public String country;
    public String state;
    public String city;
    public String address;
    public String pincode;
    public String sponsor;
    public double balance;
    public double joiningamount;
    public String image;
    public String rank;
    public String imei;
    public String devicename;
    public String devicekey;
    public String gid;
    /** yyyy-MM-dd; in seed.json joinedDaysAgo may be given instead. */
    public String joindate;
    public Integer joinedDaysAgo;
    /** "Y" when the install challenge is done, else "N". */
    public String atcstatus;
    public String nominee;
    public String relation;
    /** "0" = phone visible to the downline, "1" = hidden. */
    public String phoneVisible;
    public boolean mobileVerified;
    public boolean deleted;

    // KYC
    public String kycName;
    public String kycAddress;
    public String kycCity;
    public String kycState;
    public String kycPincode;
    public String panNumber;
    public String bankAccount;
    public String bankName;
    public String bankIfsc;
    /** Stored file names of the uploaded documents (see Store#putFile), or empty. */
    public String panImage;
    public String idImage;
    public String chequeImage;

    // Pending codes (not in seed.json)
    /** Code from changedevice, with the device it is for; consumed by changedevice_myshop. */
    public transient String deviceCode;
    public transient String deviceCodeImei;
    /** Code from getdetails for a password reset; checked by verifycode. */
    public transient String verifyCode;
    /** Set by getdetails, consumed by forgotpass. */
    public transient boolean resetAllowed;
}
