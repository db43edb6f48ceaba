/*
 * Keeps the app's user profile, wallet figures, challenge state and assorted flags in one private
 * SharedPreferences file, with a getter and setter pair for each key. The constructor opens the
 * file and creates a single Editor, and every setter reuses that editor and commits at once, so
 * the value is written before the setter returns. Many pairs pass through AESCrypt with the
 * password field as key: the setter stores cipher text, or an empty string if encryption throws.
 * Their getters decrypt and turn a missing value or any exception into an empty string or a fixed
 * default. The other pairs store plain strings, booleans, ints and longs, and clearPref removes
 * every key of both kinds in one step.
 */
package com.dorletra.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Instances hold no values of their own; everything is read from and written to the shared file,
 * so two instances built from any Context of the app see the same data.
 */
public class AppPreferance {
    /**
     * Name of the backing preference file; being public static it can be read without an instance,
     * and changing the string makes every getter read from a new, empty file.
     */
    public static final String DORLETRA_PREFS = "champ_cash_pref";
    /**
     * Each private String field below holds only the key name under which one value is stored; the
     * string literal is what lands in the file, so a field can be renamed freely but editing its
     * string leaves the saved value unreachable.
     */
    private String usr_imei_no = "user_imei_pref";
    private String usr_deviceId = "user_device_pref";
    private String refer_id = "refer_id_pref";
    /**
     * Stored encrypted by setUsr_Id; distinct from usrreferid, refer_id and UsrLogin_id, which are
     * separate keys and never share a value.
     */
    private String usr_Id = "usr_Id_pref";
    private String usrOfferID = "usrOffer_ID";
    private String UsrResponce = "UsrResponce";
    private String Savepkg = "Savepkg";
    private String SaveStatus = "SaveStatus";
    private String SavePasswrd = "SavePasswrd";
    private String UsrSecResponce = "UsrSecResponce";
    private String UsrTicker = "UsrTicker";
    private String OfferTypeDesc = "OfferTypeDesc";
    private String OfferDesc2 = "OfferDesc2";
    /**
     * Encrypted rank batch key, separate from the plain Usr_rankBatch key declared below; writing
     * one pair leaves the other pair's value untouched.
     */
    private String UsrRankBatch = "UsrRankBatch";
    private String counterAudio = "counterAudio";
    private String UsrAppTypeStatus = "UsrAppTypeStatus";
    /**
     * Plain rank batch key read by getUsr_rankBatch; its string differs from the field name, and
     * stored data lives under the string.
     */
    private String Usr_rankBatch = "Usr_rannkBatch_pref";
    private String UsrBalance = "UsrBalance_pref";
    private String UsrTotalBalance = "UsrTotalBalance_pref";
    private String UsrTotalJoin = "UsrTotalJoin";
    private String UsrTodayJoin = "UsrTodayJoin";
    /**
     * The key string is spelled differently from the field name; existing values are stored under
     * the string as written, so it must stay unchanged.
     */
    private String UsrTodayBalance = "UsrTodayBalanace";
    /**
     * The string here is the key used by getUserImage and setUserImage; the separate UsrImage
     * field further down holds a different string.
     */
    private String userImage = "UsrImage_pref";
    /**
     * Encrypted login id key; UsrLogin_id below is another key holding a plain login id, so the
     * two pairs are independent.
     */
    private String UsrLoginId = "UsrLoginId_pref";
    /**
     * Encrypted name read by getUsrName; getUserName uses the separate literal key user_name, so a
     * value set through one pair is not visible through the other.
     */
    private String UsrName = "UsrName_pref";
    private String UsrRank = "UsrRank_pref";
    /**
     * Encrypted country key used by getUsrCountry; user_counrty and user_counrty_id below are two
     * more keys, one plain and one encrypted, with their own getters and defaults.
     */
    private String UsrCountry = "UsrCountry_pref";
    private String sponsorid = "sponsorid_pref";
    private String UsrLogin_id = "UsrLogin_id_pref";
    private String usrreferid = "usrreferid_pref";
    private String passwd_id = "passwd_id_pref";
    /**
     * Key for the device token, which is stored encrypted, unlike the device id under
     * usr_deviceId, which is stored as plain text.
     */
    private String deviceToken = "device_token_pref";
    /**
     * Holds an int, not a string; reading it through a string getter would raise
     * ClassCastException from SharedPreferences.
     */
    private String appVersion = "app_version_pref";
    private String app_pkg = "app_pkg_pref";
    private String app_desc = "app_desc_pckg";
    private String app_name = "app_name_pref";
    private String app_amount = "app_amt_pref";
    /**
     * Holds a long read by getApp_time_left with default 0.
     */
    private String app_time_left = "appTime_left_pref";
    /**
     * Holds a long whose default on read is Integer.MIN_VALUE widened to long.
     */
    private String appChalange_time = "app_chalangeTime_pref";
    private String app_skip = "app_skip_pref";
    private String termscondition = "terms_pref";
    private String user_installed_app = "user_installed_app_pref";
    private String user_play_home_audio = "user_play_home_audio_pref";
    private String is_challange_completed = "is_chalnge_copmltd_pref";
    private String widget_response = "widget_response_pref";
    /**
     * Plain country value, read with default "98" by getUserCountry.
     */
    private String user_counrty = "user_country_pref";
    /**
     * Encrypted country id, read by getUsrCountryId, which also falls back to "98" when nothing is
     * stored.
     */
    private String user_counrty_id = "user_country_id_pref";

    // key used to encrypt the stored values
    private String password = "PREFS_PASSWORD_PLACEHOLDER";

    private String UsrImage = "image_pref";

    /**
     * Key for the encrypted sponsor detail text; getSponserMob uses a separate literal key.
     */
    private String sponserDetail = "sponser_detail_pref";

    /**
     * The three add-on keys hold plain strings with no encryption and default to "" on read.
     */
    private String adon_package_name = "adon_package_name";
    private String adon_package_amount = "adon_package_amount";
    private String adon_package_transaid = "adon_package_transaid";

    /**
     * The three image keys are stored encrypted and their getters return "" before decrypting when
     * the stored value is empty.
     */
    private String panCardRes = "pan_card_image";
    private String idCardRes = "id_card_image";
    private String cancelChequeRes = "cancel_cheque_image";
    /**
     * Boolean key; its getter defaults to false.
     */
    private String isContectSave =  "is_contact_save";
    /**
     * Handle to the file through which every getter reads; assigned once in the constructor.
     */
    private SharedPreferences appSharedPrefs;
    /**
     * One editor shared by all setters and by clearPref; since each put is followed by commit, no
     * change is left pending between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    public AppPreferance(Context mContext)
    {
        // MODE_PRIVATE limits the file to this app; the Context is used only here and is not kept
        // in a field.
        appSharedPrefs = mContext.getSharedPreferences(DORLETRA_PREFS, Context.MODE_PRIVATE);
        // Created once rather than per call; commit on it applies the pending change and writes
        // synchronously, returning a success flag that every setter ignores.
        prefsEditor = appSharedPrefs.edit();
    }

    // for contact save or not
    public  Boolean getisContectSave()
    {
        // Returns false until setisContectSave has stored a value; the primitive result is boxed,
        // so the Boolean is never null.
        return appSharedPrefs.getBoolean(isContectSave, false);
    }
    public void setisContectSave(boolean is_contact)
    {
        // commit blocks on the file write, which holds for every setter in this class, so calling
        // setters on the main thread does disk I/O there.
        prefsEditor.putBoolean(isContectSave, is_contact).commit();
    }

    // for ads count
    public String getAdsCount()
    {
        // getString throws ClassCastException if the key holds a non-string value; the catch maps
        // that to the same "0" a missing key gives.
        try {
            return appSharedPrefs.getString("ads_count_update","0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public void setAdsCount(String count)
    {
        // The count is stored as text with no numeric check, so any string passed in is returned
        // unchanged by getAdsCount.
        prefsEditor.putString("ads_count_update",count).commit();
    }

    // for noti id
    public String getNotiID()
    {
        try {
            // A missing key yields "" here, while the catch below yields "0", so "0" reaches a
            // caller only when reading throws, unless "0" was stored.
            return appSharedPrefs.getString("noti_id","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
    public void setNotiID(String id)
    {
        // Plain text, no encryption, unlike most identity values in this class.
        prefsEditor.putString("noti_id",id).commit();
    }


    // to store skip app packages
    public String getSkipPackage()
    {
        // Returns the package string as stored, or "" when nothing was set; no list parsing
        // happens here.
        return appSharedPrefs.getString("skip_pckg","");
    }
    public void setSkipPackage(String pckg)
    {
        prefsEditor.putString("skip_pckg",pckg).commit();
    }

    public void setChallengeStatus(String status)
    {
        // crypto starts empty so that if AESCrypt.encrypt throws, an empty string is still
        // committed and replaces the earlier status; every encrypting setter below follows this
        // pattern.
        String crypto = "";
        try {
            crypto = AESCrypt.encrypt(password, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString("challange_status", crypto).commit();
    }

    public String getChallengeStatus()
    {
        String data = "";
        try {
            // The missing-key default "pending" is not empty, so it passes the check below and is
            // handed to AESCrypt.decrypt; if decrypt throws, the method returns "".
            String crypto = appSharedPrefs.getString("challange_status", "pending");

            // A stored empty string, which setChallengeStatus writes when encryption failed,
            // returns "" without calling decrypt.
            if(TextUtils.isEmpty(crypto))
                return data;

            data = AESCrypt.decrypt(password, crypto);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setTimerTimeRemain(long timeRemain)
    {
        // Stored as a plain long; the caller is expected to pass milliseconds, matching the
        // getter's default.
        prefsEditor.putLong("time_remain", timeRemain).commit();
    }

    public long getTimerTimeRemain()
    {
        long timeRemain = 0;
        try {
            // The default 20*60*1000 = 1,200,000 milliseconds, or twenty minutes, applies until
            // setTimerTimeRemain stores a value; the method returns 0 only if reading throws.
            timeRemain = appSharedPrefs.getLong("time_remain", 20*60*1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeRemain;
    }

    public String getIdCardRes()
    {
        String data = "";
        try {
            // A missing key reads as "", which the check below returns at once, so decrypt never
            // sees an empty input for this key.
            String crypto = appSharedPrefs.getString(idCardRes, "");

            if(TextUtils.isEmpty(crypto))
                return data;

            data = AESCrypt.decrypt(password, crypto);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setIdCardRes(String data)
    {
        String crypto = "";
        try {
            // If encryption throws, the empty string is stored, and getIdCardRes then returns ""
            // through its empty check.
            crypto = AESCrypt.encrypt(password, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString(idCardRes, crypto).commit();
    }

    public String getPanCardRes()
    {
        String data = "";
        try {
            // Same flow as getIdCardRes under the pan card key: empty returns "", otherwise the
            // stored text is decrypted and any exception also yields "".
            String crypto = appSharedPrefs.getString(panCardRes, "");

            if(TextUtils.isEmpty(crypto))
                return data;

            data = AESCrypt.decrypt(password, crypto);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setPanCardRes(String data)
    {
        String crypto = "";
        try {
            // Encrypts with the same password as every other encrypted key, so any getter in this
            // class can decrypt what it writes.
            crypto = AESCrypt.encrypt(password, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString(panCardRes, crypto).commit();
    }

    public String getCancelChequeRes()
    {
        String data = "";
        try {
            // Same empty check and decrypt flow as the other image getters, under the cancelled
            // cheque key.
            String crypto = appSharedPrefs.getString(cancelChequeRes, "");

            if(TextUtils.isEmpty(crypto))
                return data;

            data = AESCrypt.decrypt(password, crypto);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setCancelChequeRes(String data)
    {
        String crypto = "";
        try {
            // A failed encryption stores "", which getCancelChequeRes reports as "".
            crypto = AESCrypt.encrypt(password, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString(cancelChequeRes, crypto).commit();
    }

    public void clearPref()
    {
        // clear marks every key in the file for removal and commit applies it, so all getters fall
        // back to their defaults afterwards, for example getCashWallet gives "0.00",
        // getTimerTimeRemain gives 1,200,000 and getAppVersion gives Integer.MIN_VALUE.
        prefsEditor.clear().commit();
    }

    public void setUserState(String userState)
    {
        String crypto="";
        try
        {
           // The state string is encrypted before storing; the literal key user_state is shared
           // only with getUserState.
           crypto = AESCrypt.encrypt(password, userState);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_state", crypto).commit();
    }

    public String getUserState()
    {
        String finVal="";
        String crypto="";
        try
        {
            crypto = appSharedPrefs.getString("user_state","");
            // There is no empty check here: when the key is missing, decrypt receives "" and the
            // method returns what AESCrypt.decrypt gives for it, or "" if it throws; the other
            // unguarded getters below behave the same way.
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public void setUserCity(String userCity)
    {
        String crypto="";
        try
        {
            // Same encrypt and commit pattern as setUserState, under the literal key user_city.
            crypto = AESCrypt.encrypt(password, userCity);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_city", crypto).commit();
    }

    public String getUserCity()
    {
        String finVal="";
        String crypto="";
        try
        {
            crypto = appSharedPrefs.getString("user_city","");
            // Unguarded decrypt, so a missing city depends on AESCrypt's handling of "", with ""
            // returned on any exception.
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public void setUserGender(String userGender)
    {
        String crypto="";
        try
        {
            // Stored encrypted under user_gender; a failed encryption stores "".
            crypto = AESCrypt.encrypt(password, userGender);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_gender", crypto).commit();
    }

    public String getUserGender()
    {
        String finVal="";
        String crypto="";
        try
        {
            crypto = appSharedPrefs.getString("user_gender","");
            // Reads user_gender and decrypts it without checking for empty first.
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public void setUserPinCode(String userPinCode)
    {
        String crypto="";
        try
        {
            // The pin code is kept as an encrypted string, so leading zeros survive unchanged.
            crypto = AESCrypt.encrypt(password, userPinCode);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_pincode", crypto).commit();
    }

    public String getUserPinCode()
    {
        String finVal="";
        String crypto="";
        try
        {
            crypto = appSharedPrefs.getString("user_pincode","");
            // Unguarded decrypt of user_pincode; any exception gives "".
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public void setUserAddress(String userAddress)
    {
        String crypto="";
        try
        {
            // Encrypted under user_address with the shared password.
            crypto = AESCrypt.encrypt(password, userAddress);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_address", crypto).commit();
    }

    public String getUserAddress()
    {
        String finVal="";
        String crypto="";
        try
        {
            crypto = appSharedPrefs.getString("user_address","");
            // Unguarded decrypt of user_address; any exception gives "".
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public String getAdon_package_name()
    {
        // Add-on package fields are plain strings; a missing key returns "".
        return appSharedPrefs.getString(adon_package_name,"");
    }
    public void setAdon_package_name(String pckage_name)
    {
        prefsEditor.putString(adon_package_name,pckage_name).commit();
    }

    public String getAdon_package_amount()
    {
        // The amount is kept as text, so no rounding or number parsing takes place here.
        return appSharedPrefs.getString(adon_package_amount,"");
    }
    public void setAdon_package_amount(String pckage_name)
    {
        // Overwrites the previous amount with no check that a package name is set.
        prefsEditor.putString(adon_package_amount,pckage_name).commit();
    }

    public String getAdon_package_transaid()
    {
        // Plain read of the add-on transaction id with default "".
        return appSharedPrefs.getString(adon_package_transaid,"");
    }
    public void setAdon_package_transaid(String pckage_name)
    {
        prefsEditor.putString(adon_package_transaid,pckage_name).commit();
    }

    public Boolean getIs_homeAudioPlay()
    {
        // Boolean flag defaulting to false; boxed on return, so it is never null.
        return appSharedPrefs.getBoolean(user_play_home_audio, false);
    }
    public void setIs_homeAudioPlay(boolean status)
    {
        prefsEditor.putBoolean(user_play_home_audio, status).commit();
    }

    public Boolean getIs_challange_completedd()
    {
        // Challenge completion flag, false until setIs_challange_completedd stores true.
        return appSharedPrefs.getBoolean(is_challange_completed, false);
    }
    public void setIs_challange_completedd(boolean status)
    {
        prefsEditor.putBoolean(is_challange_completed, status).commit();
    }

    public String getSponserDetail() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the sponsor detail; getSponserMob, by contrast, returns ""
            // early when its value is empty.
            crypto = appSharedPrefs.getString(sponserDetail, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setSponserDetail(String name) {
        String crypto = "";
        try
        {
            // Any text, such as a serialized response, can be stored here; its content is not
            // checked.
            crypto = AESCrypt.encrypt(password, name);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(sponserDetail, crypto).commit();
    }

    public String getIJTransID() {
        String finVal = "";
        String crypto = "";
        try {
            // Literal key rather than a field; SetIJTransID writes the same literal, so both must
            // change together.
            crypto = appSharedPrefs.getString("ij_trans", "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }

    public void SetIJTransID(String name) {
        String crypto = "";
        try
        {
            // Encrypted under ij_trans; a failed encryption stores "".
            crypto = AESCrypt.encrypt(password, name);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("ij_trans", crypto).commit();
    }

    public String getUserImage() {
        String finVal = "";
        String crypto = "";
        try {
            // Uses the key string held in userImage, not the one in the UsrImage field, which is a
            // different key.
            crypto = appSharedPrefs.getString(userImage, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserImage(String name) {
        String crypto = "";
        try
        {
            // The image reference is encrypted like the other profile values before it is
            // committed.
            crypto = AESCrypt.encrypt(password, name);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(userImage, crypto).commit();
    }

    public String getUserIJbal() {
        String finVal = "";
        String crypto = "";
        try {
            // Literal key ij_bal, shared only with setUserIJbal.
            crypto = appSharedPrefs.getString("ij_bal", "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserIJbal(String name) {
        String crypto = "";
        try
        {
            // The balance is stored as encrypted text with no numeric validation.
            crypto = AESCrypt.encrypt(password, name);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("ij_bal", crypto).commit();
    }

    public String getUserAdd_onbal() {
        String finVal = "";
        String crypto = "";
        try {
            // getUserAdd_onbal and setUserAddonbal differ in spelling but share the literal key
            // add_on_bal.
            crypto = appSharedPrefs.getString("add_on_bal", "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserAddonbal(String name) {
        String crypto = "";
        try
        {
            // Encrypts the add-on balance text before it is committed.
            crypto = AESCrypt.encrypt(password, name);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("add_on_bal", crypto).commit();
    }
    public String getUsr_imei_no() {
        String finVal = "";
        String crypto = "";
        try {
            // The IMEI value is stored encrypted, while the device id is kept as plain text by
            // setUsr_deviceId.
            crypto = appSharedPrefs.getString(usr_imei_no, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsr_imei_no(String userImei) {
        String crypto = "";
        try
        {
            crypto = AESCrypt.encrypt(password, userImei);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(usr_imei_no, crypto).commit();
    }
    public String getRefer_id() {
        String finVal = "";
        String crypto = "";
        try {
            // refer_id and usrreferid are separate keys with their own pairs; a value written
            // through one is not returned by the other.
            crypto = appSharedPrefs.getString(refer_id, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setRefer_id(String userReferId) {
        String crypto = "";
        try
        {
            crypto = AESCrypt.encrypt(password, userReferId);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(refer_id, crypto).commit();
    }
    public String getUsr_Id() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the user id; on any exception the caller gets "".
            crypto = appSharedPrefs.getString(usr_Id, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsr_Id(String userId) {
        String crypto = "";
        try
        {
            // A failed encryption stores "", which later decrypt attempts handle through the
            // getter's catch.
            crypto = AESCrypt.encrypt(password, userId);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(usr_Id, crypto).commit();
    }

    public String getUsrBalance() {
        String finVal = "";
        String crypto = "";
        try {
            // The balance is held as encrypted text; callers convert it themselves, and "" comes
            // back on any failure.
            crypto = appSharedPrefs.getString(UsrBalance, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrBalance(String usrBalance) {
        String crypto = "";
        try
        {
            // Encrypts the balance text with the shared password.
            crypto = AESCrypt.encrypt(password, usrBalance);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrBalance, crypto).commit();
    }

    public String getUsr_deviceId() {
        // Plain string read; unlike the IMEI, no decryption takes place.
        return appSharedPrefs.getString(usr_deviceId,"");
    }
    public void setUsr_deviceId(String deviceId) {
        prefsEditor.putString(usr_deviceId,deviceId).commit();
    }

    public String getUsrLoginId() {
        String finVal = "";
        String crypto = "";
        try {
            // Encrypted login id; getUsrLogin_id reads a different, plain key.
            crypto = appSharedPrefs.getString(UsrLoginId, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrLoginId(String loginId) {
        String crypto = "";
        try
        {
            // Encrypts the login id before storing it under UsrLoginId_pref.
            crypto = AESCrypt.encrypt(password, loginId);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrLoginId, crypto).commit();
    }

    public String getUsrName() {
        String finVal = "";
        String crypto = "";
        try {
            // Reads UsrName_pref, not the user_name key used by getUserName.
            crypto = appSharedPrefs.getString(UsrName, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrName(String userName) {
        String crypto = "";
        try
        {
            // Encrypts the name before storing it under UsrName_pref.
            crypto = AESCrypt.encrypt(password, userName);
        }

        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrName, crypto).commit();
    }

    public String getUsrCountry() {
        String finVal = "";
        String crypto = "";
        try {
            // Encrypted country under UsrCountry_pref, with no fallback to "98" as the other two
            // country getters have.
            crypto = appSharedPrefs.getString(UsrCountry, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrCountry(String usrCountry) {
        String crypto = "";
        try
        {
            crypto = AESCrypt.encrypt(password, usrCountry);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrCountry, crypto).commit();
    }

    public String getSponsorid() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the sponsor id; any exception gives "".
            crypto = appSharedPrefs.getString(sponsorid, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setSponsorid(String sId) {
        String crypto = "";
        try
        {
            crypto = AESCrypt.encrypt(password, sId);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(sponsorid, crypto).commit();
    }

    public String getUsrreferid() {
        String finVal = "";
        String crypto = "";
        try {
            // Decrypts the refer id stored under usrreferid_pref.
            crypto = appSharedPrefs.getString(usrreferid, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrreferid(String refId) {
        String crypto = "";
        try
        {
            crypto = AESCrypt.encrypt(password, refId);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(usrreferid, crypto).commit();
    }

    public String getPasswd_id() {
        String finVal = "";
        String crypto = "";
        try {
            // The value is decrypted with the same password as every other field, and "" is
            // returned on any exception.
            crypto = appSharedPrefs.getString(passwd_id, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setPasswd_id(String passwd) {
        String crypto = "";
        try
        {
            // Encrypts the given value before it replaces the previous one.
            crypto = AESCrypt.encrypt(password, passwd);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(passwd_id, crypto).commit();
    }

    public String getDeviceToken() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the device token; any exception gives "".
            crypto = appSharedPrefs.getString(deviceToken, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setDeviceToken(String token) {
        String crypto = "";
        try
        {
            // Encrypts the token with the shared password before committing.
            crypto = AESCrypt.encrypt(password, token);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(deviceToken, crypto).commit();
    }

    public String getUsrRank() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the rank; any exception gives "".
            crypto = appSharedPrefs.getString(UsrRank, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrRank(String rank) {
        String crypto = "";
        try
        {
            // Encrypts the rank text before storing it under UsrRank_pref.
            crypto = AESCrypt.encrypt(password, rank);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrRank, crypto).commit();
    }

    /// KYC Status
    public String getKycStatus() {
        String finVal = "";
        String crypto = "";
        try {
            // Literal key kyc_status, shared with setKycStatus; no empty guard before decrypting.
            crypto = appSharedPrefs.getString("kyc_status", "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setKycStatus(String status) {
        String crypto = "";
        try
        {
            // Encrypts the status before storing it under kyc_status.
            crypto = AESCrypt.encrypt(password, status);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("kyc_status", crypto).commit();
    }

    /// IJ active status, "N" when nothing is stored
    public String getIJActive() {
        String finVal = "";
        String crypto = "";
        try {
            // A missing or empty value returns "N" without decrypting, but a decrypt exception
            // returns "", so a caller can see either "N" or "" when no usable status exists.
            crypto = appSharedPrefs.getString("ij_active", "");
            if (crypto.isEmpty()) {
                return "N";
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setIJActive(String status) {
        String crypto = "";
        try
        {
            // Encrypts the status before storing it under ij_active.
            crypto = AESCrypt.encrypt(password, status);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("ij_active", crypto).commit();
    }

    public String getUsrLogin_id() {
        // Plain login id under a separate key from the encrypted UsrLoginId_pref.
        return appSharedPrefs.getString(UsrLogin_id ,"");
    }
    public void setUsrLogin_id(String loginId) {
        prefsEditor.putString(UsrLogin_id, loginId).commit();
    }

    public int getAppVersion() {
        // Integer.MIN_VALUE marks that nothing has been stored, letting a caller tell that case
        // apart from a stored 0.
        return appSharedPrefs.getInt(appVersion ,Integer.MIN_VALUE);
    }
    public void setAppVersion(int versinId) {
        prefsEditor.putInt(appVersion, versinId).commit();
    }

    public String getApp_pkg() {
        // Plain package name string with default "".
        return appSharedPrefs.getString(app_pkg ,"");
    }
    public void setApp_pkg(String pkg) {
        prefsEditor.putString(app_pkg, pkg).commit();
    }

    public String getApp_desc() {
        // The key string ends differently from its neighbours, but it is read and written only
        // through this pair.
        return appSharedPrefs.getString(app_desc ,"");
    }
    public void setApp_desc(String desc) {
        prefsEditor.putString(app_desc, desc).commit();
    }

    public String getApp_name() {
        // Plain app name with default "".
        return appSharedPrefs.getString(app_name ,"");
    }
    public void setApp_name(String name) {
        prefsEditor.putString(app_name, name).commit();
    }

    public String getApp_amount() {
        // The amount is kept as plain text with default "".
        return appSharedPrefs.getString(app_amount ,"");
    }
    public void setApp_amount(String amouunt) {
        prefsEditor.putString(app_amount, amouunt).commit();
    }

    public long getApp_time_left() {
        // Plain long with default 0 when nothing is stored.
        return appSharedPrefs.getLong(app_time_left ,0);
    }
    public void setApp_time_left(long time_left) {
        prefsEditor.putLong(app_time_left, time_left).commit();
    }

    public long getAppChalange_time() {
        // The int constant widens to the long -2147483648, which is returned until a challenge
        // time is stored.
        return appSharedPrefs.getLong(appChalange_time ,Integer.MIN_VALUE);
    }
    public void setAppChalange_time(long chalange_time) {
        prefsEditor.putLong(appChalange_time, chalange_time).commit();
    }

    public String getUsrTotalBalance() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the total balance; any exception gives "".
            crypto = appSharedPrefs.getString(UsrTotalBalance, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrTotalBalance(String tBal) {
        String crypto="";
        try {
         // Encrypts the total balance before committing.
         crypto = AESCrypt.encrypt(password, tBal);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrTotalBalance, crypto).commit();
    }

    public String getUsrTotalEar() {
        String finVal = "";
        String crypto = "";
        try {
            // getUsrTotalEar and setUsrTotalEarn differ in name but share the literal key
            // total_earn_pref.
            crypto = appSharedPrefs.getString("total_earn_pref", "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrTotalEarn(String tEarn) {
        String crypto = "";
        try
        {
            // Encrypts the total earning text before storing it.
            crypto = AESCrypt.encrypt(password, tEarn);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("total_earn_pref", crypto).commit();
    }

    public String getUsrTotalJoin() {
        // Plain text counts with default ""; nothing is parsed as a number here.
        return appSharedPrefs.getString(UsrTotalJoin ,"");
    }
    public void setUsrTotalJoin(String tJoin) {
        prefsEditor.putString(UsrTotalJoin, tJoin).commit();
    }

    public String getUsrTodayJoin() {
        // Plain read of today's join value with default "".
        return appSharedPrefs.getString(UsrTodayJoin ,"");
    }
    public void setUsrTodayJoin(String todayJoin) {
        prefsEditor.putString(UsrTodayJoin, todayJoin).commit();
    }

    public String getUsrTodayBalance() {
        // Reads the key spelled UsrTodayBalanace, which is the string setUsrTodayBalance writes.
        return appSharedPrefs.getString(UsrTodayBalance ,"");
    }
    public void setUsrTodayBalance(String todayBalanace) {
        prefsEditor.putString(UsrTodayBalance, todayBalanace).commit();
    }

    public String getUsr_rankBatch() {
        // Plain rank batch, separate from the encrypted value behind getUsrRankBatch.
        return appSharedPrefs.getString(Usr_rankBatch ,"");
    }
    public void setUsr_rankBatch(String rankBatch) {
        prefsEditor.putString(Usr_rankBatch, rankBatch).commit();
    }

    public String getUsrOfferID() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the offer id; any exception gives "".
            crypto = appSharedPrefs.getString(usrOfferID, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrOfferID(String usrOfferTd) {
        String crypto = "";
        try
        {
            // Encrypts the offer id before storing it under usrOffer_ID.
            crypto = AESCrypt.encrypt(password, usrOfferTd);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(usrOfferID, crypto).commit();
    }

    public String getUsrResponce() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the stored response text; any exception gives "".
            crypto = appSharedPrefs.getString(UsrResponce, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrResponce(String usrResp) {
        String crypto = "";
        try
        {
            // The response text is encrypted as one string, however long it is.
            crypto = AESCrypt.encrypt(password, usrResp);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrResponce, crypto).commit();
    }

    public int getUsrAppTypeStatus() {
        // Plain int with default 0 when nothing is stored.
        return appSharedPrefs.getInt(UsrAppTypeStatus ,0);
    }
    public void setUsrAppTypeStatus(int appTypeStatus) {
        prefsEditor.putInt(UsrAppTypeStatus, appTypeStatus).commit();
    }

    public String getUsrTicker() {
        // Plain ticker text; its setter, setUsrTicker, sits further down.
        return appSharedPrefs.getString(UsrTicker ,"");
    }

    public void setUsrAdsSatus(String value) {
        // setUsrAdsSatus and getUsrAdsStatus share the literal key ads_status, and reading returns
        // "Y" until a value is stored.
        prefsEditor.putString("ads_status", value).commit();
    }
    public String getUsrAdsStatus() {
        return appSharedPrefs.getString("ads_status" ,"Y");
    }

    public void setUsrTicker(String usrTicker) {
        prefsEditor.putString(UsrTicker, usrTicker).commit();
    }

    public String getUsrRankBatch() {
        String finVal = "";
        String crypto = "";
        try {
            // Encrypted rank batch; getUsr_rankBatch reads the separate plain key.
            crypto = appSharedPrefs.getString(UsrRankBatch, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrRankBatch(String UsrRankBat) {
        String crypto = "";
        try
        {
            // Encrypts the rank batch before storing it under UsrRankBatch.
            crypto = AESCrypt.encrypt(password, UsrRankBat);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrRankBatch, crypto).commit();
    }

    public String getUsrSecResponce() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the second response; any exception gives "".
            crypto = appSharedPrefs.getString(UsrSecResponce, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrSecResponce(String usrSecResp) {
        String crypto = "";
        try
        {
            // Encrypts the given response text before committing.
            crypto = AESCrypt.encrypt(password, usrSecResp);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(UsrSecResponce, crypto).commit();
    }

    public String getOfferTypeDesc() {
        // Plain offer type text with default "".
        return appSharedPrefs.getString(OfferTypeDesc ,"");
    }
    public void setOfferTypeDesc(String offerType) {
        prefsEditor.putString(OfferTypeDesc, offerType).commit();
    }

    public String getOfferDesc2() {
        // Plain second offer description with default "".
        return appSharedPrefs.getString(OfferDesc2 ,"");
    }
    public void setOfferDesc2(String offerDesc) {
        prefsEditor.putString(OfferDesc2, offerDesc).commit();
    }

    public String getSaveStatus() {
        // Plain save status with default "".
        return appSharedPrefs.getString(SaveStatus ,"");
    }
    public void setSaveStatus(String saveStatus) {
        prefsEditor.putString(SaveStatus, saveStatus).commit();
    }

    public Boolean getIs_challange_skiped() {
        // Reads the app_skip key; the flag is false until setIs_challange_skiped stores true.
        return appSharedPrefs.getBoolean(app_skip ,false);
    }
    public void setIs_challange_skiped(boolean is_skipped) {
        prefsEditor.putBoolean(app_skip, is_skipped).commit();
    }

    public String getSavepkg() {
        // Plain saved package name with default "".
        return appSharedPrefs.getString(Savepkg ,"");
    }
    public void setSavepkg(String pkg) {
        prefsEditor.putString(Savepkg, pkg).commit();
    }

    public int getCounterAudio() {
        // Plain int counter with default 0; nothing here increments it, so callers must read,
        // change and write it back.
        return appSharedPrefs.getInt(counterAudio ,0);
    }
    public void setCounterAudio(int counterAudi) {
        prefsEditor.putInt(counterAudio, counterAudi).commit();
    }

    public String getWidget_response() {
        String finVal = "";
        String crypto = "";
        try {
            // Unguarded decrypt of the widget response; any exception gives "".
            crypto = appSharedPrefs.getString(widget_response, "");
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setWidget_response(String usrSecResp) {
        String crypto = "";
        try
        {
            // Encrypts the widget response text before committing.
            crypto = AESCrypt.encrypt(password, usrSecResp);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(widget_response, crypto).commit();
    }

    public String getOffer_response() {
        String finVal = "";
        String crypto = "";
        try {
            crypto = appSharedPrefs.getString("offer_response", "");
            // An empty or missing offer response returns "" without calling decrypt.
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setOffer_response(String usrSecResp) {
        String crypto = "";
        try
        {
            // Encrypts the offer response; on failure "" is stored, which the getter's empty check
            // turns into "".
            crypto = AESCrypt.encrypt(password, usrSecResp);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("offer_response", crypto).commit();
    }

    public String getUserCountry() {
        // Plain read with default "98", unlike getUsrCountryId, which keeps its value encrypted
        // under another key but also gives "98" when empty.
        return appSharedPrefs.getString(user_counrty, "98");
    }
    public void setUserCountry(String countryName) {
        prefsEditor.putString(user_counrty, countryName).commit();
    }

    public String getTermscondition() {
        // Plain terms value with default "".
        return appSharedPrefs.getString(termscondition ,"");
    }
    public void setTermscondition(String condition) {
        prefsEditor.putString(termscondition, condition).commit();
    }

    public int getUser_installed_app() {
        // Plain int with default 0.
        return appSharedPrefs.getInt(user_installed_app ,0);
    }
    public void setUser_installed_app(int app_installed) {
        prefsEditor.putInt(user_installed_app, app_installed).commit();
    }

    public String getUsrCountryId() {
        String finVal = "";
        String crypto = "";
        try {
            crypto = appSharedPrefs.getString(user_counrty_id, "");
            // A missing or empty id reads as "98" without decrypting, while a decrypt exception
            // yields "" instead.
            if (TextUtils.isEmpty(crypto)) {
                return "98";
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUsrCountryID(String usrCountry) {
        String crypto = "";
        try
        {
            // Encrypts the country id; if this fails, "" is stored and getUsrCountryId then
            // reports "98".
            crypto = AESCrypt.encrypt(password, usrCountry);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString(user_counrty_id, crypto).commit();
    }

    public String getSponserMob() {
        String finVal = "";
        String crypto = "";
        try {
            // Literal key sponser_mob; an empty value returns "" before decrypt.
            crypto = appSharedPrefs.getString("sponser_mob", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setSponserMob(String usrCountry) {
        String crypto = "";
        try
        {
            // Encrypts the mobile value under sponser_mob; the parameter name does not change what
            // is stored.
            crypto = AESCrypt.encrypt(password, usrCountry);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("sponser_mob", crypto).commit();
    }

    public Boolean getIsSponserskip() {
        // Literal key flags like this one default to false and hold plain booleans.
        return appSharedPrefs.getBoolean("sponser_skip" ,false);
    }
    public void setIsSponserskip(boolean issponserSkiped) {
        prefsEditor.putBoolean("sponser_skip", issponserSkiped).commit();
    }

    public Boolean getIsSignupWorking() {
        // Sign-up flag read from the literal key sign_up_working.
        return appSharedPrefs.getBoolean("sign_up_working" ,false);
    }
    public void setIssignupworking(boolean signup) {
        prefsEditor.putBoolean("sign_up_working", signup).commit();
    }

    public Boolean getonReferpage() {
        // Flag under on_refer_page, false until set.
        return appSharedPrefs.getBoolean("on_refer_page" ,false);
    }
    public void setonReferPage(boolean isReferpage) {
        prefsEditor.putBoolean("on_refer_page", isReferpage).commit();
    }

    public Boolean getonOtppage() {
        // Flag under on_otp_page, false until set.
        return appSharedPrefs.getBoolean("on_otp_page" ,false);
    }
    public void setonOtpPage(boolean isOtppage) {
        prefsEditor.putBoolean("on_otp_page", isOtppage).commit();
    }

    public String getUserName() {
        String finVal = "";
        String crypto = "";
        try {
            // Literal key user_name, separate from UsrName_pref; an empty value returns "" before
            // decrypt.
            crypto = appSharedPrefs.getString("user_name", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserName(String userName) {
        String crypto = "";
        try
        {
            // Encrypts the name under user_name.
            crypto = AESCrypt.encrypt(password, userName);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_name", crypto).commit();
    }

    public String getUserDob() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the date of birth, kept as text in whatever format the caller
            // passed.
            crypto = appSharedPrefs.getString("user_dob", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserDob(String userDob) {
        String crypto = "";
        try
        {
            // Encrypts the date of birth before committing.
            crypto = AESCrypt.encrypt(password, userDob);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_dob", crypto).commit();
    }

    public String getUserTransPass() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of user_trans_pass; an empty value returns "".
            crypto = appSharedPrefs.getString("user_trans_pass", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserTranspass(String transPass) {
        String crypto = "";
        try
        {
            // Encrypts the value with the shared password before storing it.
            crypto = AESCrypt.encrypt(password, transPass);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_trans_pass", crypto).commit();
    }

    public String getUserMobile() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the mobile number; an empty value returns "".
            crypto = appSharedPrefs.getString("user_mobile", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserMobile(String userMobile) {
        String crypto = "";
        try
        {
            // Encrypts the mobile number before storing it under user_mobile.
            crypto = AESCrypt.encrypt(password, userMobile);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_mobile", crypto).commit();
    }

    public String getUserEmail() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the email; an empty value returns "".
            crypto = appSharedPrefs.getString("user_email", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserEmail(String userEmail) {
        String crypto = "";
        try
        {
            // Encrypts the email before storing it under user_email.
            crypto = AESCrypt.encrypt(password, userEmail);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_email", crypto).commit();
    }

    public String getParentDetail() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the literal key user_parent, which setParentDetails writes.
            crypto = appSharedPrefs.getString("user_parent", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setParentDetails(String userEmail) {
        String crypto = "";
        try
        {
            // Encrypts the given parent detail text; the parameter name does not affect the key.
            crypto = AESCrypt.encrypt(password, userEmail);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_parent", crypto).commit();
    }

    public String getCashWallet() {
        String finVal = "";
        String crypto = "";
        try {
            crypto = appSharedPrefs.getString("cash_wallet", "");
            // An empty or missing wallet value returns "0.00" instead of "", so callers can format
            // it as an amount; a decrypt exception still gives "".
            if (TextUtils.isEmpty(crypto)) {
                return "0.00";
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setCashWallet(String cashWallet) {
        String crypto = "";
        try
        {
            // Encrypts the wallet amount text before committing.
            crypto = AESCrypt.encrypt(password, cashWallet);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("cash_wallet", crypto).commit();
    }

    public String getCashWalletPending() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the pending wallet amount; unlike getCashWallet, empty gives ""
            // here, not "0.00".
            crypto = appSharedPrefs.getString("cash_wallet_pending", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setCashWalletPending(String cashWallet) {
        String crypto = "";
        try
        {
            // Encrypts the pending amount before committing.
            crypto = AESCrypt.encrypt(password, cashWallet);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("cash_wallet_pending", crypto).commit();
    }

    public String getCashWalletTotal() {
        String finVal = "";
        String crypto = "";
        try {
            // The key string cash_wallettotal has no separator before total, and
            // setCashWalletTotal writes the same string.
            crypto = appSharedPrefs.getString("cash_wallettotal", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setCashWalletTotal(String cashWallet) {
        String crypto = "";
        try
        {
            // Encrypts the wallet total before committing.
            crypto = AESCrypt.encrypt(password, cashWallet);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("cash_wallettotal", crypto).commit();
    }

    public String getUserToken() {
        String finVal = "";
        String crypto = "";
        try {
            // Guarded decrypt of the user token; an empty value returns "".
            crypto = appSharedPrefs.getString("user_token", "");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
        }
        return finVal;
    }
    public void setUserToken(String userToken) {
        String crypto = "";
        try
        {
            // Encrypts the token before storing it under user_token.
            crypto = AESCrypt.encrypt(password, userToken);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_token", crypto).commit();
    }

    public String getUserLatitude() {
        // finVal starts as "0.0" so the empty check can return it directly.
        String finVal = "0.0";
        String crypto = "";
        try {
            // A missing key yields "0.0", which is not empty, so it goes to decrypt; "0.0" is
            // returned directly only when an empty string was stored, as when setUserLatitude's
            // encryption failed.
            crypto = appSharedPrefs.getString("user_lat", "0.0");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
            // On any exception the result becomes "" rather than the "0.0" it started as.
            finVal = "";
        }
        return finVal;
    }
    public void setUserLatitude(String userMobile) {
        String crypto = "";
        try
        {
            // Encrypts the latitude text; the parameter name does not affect the key user_lat.
            crypto = AESCrypt.encrypt(password, userMobile);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_lat", crypto).commit();
    }

    public String getUserLongitude() {
        String finVal = "0.0";
        String crypto = "";
        try {
            // Same flow as getUserLatitude: a missing key yields "0.0", which goes on to decrypt,
            // and a stored empty string returns "0.0".
            crypto = appSharedPrefs.getString("user_long", "0.0");
            if (TextUtils.isEmpty(crypto)) {
                return finVal;
            }
            finVal = AESCrypt.decrypt(password, crypto);
        } catch (Exception exyp) {
            exyp.printStackTrace();
            // An exception resets the result to "".
            finVal = "";
        }
        return finVal;
    }
    public void setUserLongitude(String userMobile) {
        String crypto = "";
        try
        {
            // Encrypts the longitude text before storing it under user_long.
            crypto = AESCrypt.encrypt(password, userMobile);
        }
        catch (Exception exyp)
        {
            exyp.printStackTrace();
        }
        prefsEditor.putString("user_long", crypto).commit();
    }

    public long getVideoTimer() {
        // Plain long under video_time with default 0.
        return appSharedPrefs.getLong("video_time" ,0);
    }
    public void setVideoTimer(long timer) {
        // Stored as a plain long with no encryption, like the other timer values.
        prefsEditor.putLong("video_time", timer).commit();
    }
}
