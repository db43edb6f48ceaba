/*
 * Drives a sign-up screen: it collects name, password, email, birth date, mobile number, country,
 * city, state and pincode, checks some of them live against a server, and on submit asks the
 * server whether the user may register, then saves everything to AppPreferance and opens
 * ReferenceId. Mobile, email and pincode edits launch ProcessValidation, whose results set three
 * per-field flags and the combined signupStatus that ProcessSignUp requires. Countries come from
 * the local database through Country_DAO or, when that is empty, from ProcessCountry, which also
 * stores them. Location fixes are geocoded to fill city and state, and account-picker, camera and
 * gallery results come back through onActivityResult by request code.
 */
package com.dorletra.registration;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.fragments.CountrySelect_Fragment;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.google.android.gms.common.AccountPicker;

import java.io.File;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity behind the sign-up form. Implementing the fragment listener lets CountrySelect_Fragment
 * hand the chosen country back through onLocaleFragInteraction, which updates the same country
 * fields that the mobile and pincode checks read.
 */
public class SignUp extends Base_Activity implements CountrySelect_Fragment.OnCityFragInteractionListener {

    /**
     * Request code for an SMS permission. onRequestPermissionsResult has a case for it that reads
     * the first grant result and returns without acting on it.
     */
    private static final int MY_RECEIVE_SMS_PERMISSION = 91;

    /**
     * Request code used when onCreate asks for fine location on Android M and later. A grant under
     * this code makes onRequestPermissionsResult start listening for a location fix.
     */
    private static final int MY_LOCATION_PERMISSION = 23;
    private static final int SELECT_PICTURE = 1;
    /**
     * Request codes that onActivityResult tells apart. CHECKBOX_ACTION sets the terms checkbox
     * from the result code, and the camera and gallery codes set picturePath.
     */
    public static final int CHECKBOX_ACTION = 123;
    public static final int ACTION_REQUEST_CAMERA = 999;
    public static final int ACTION_REQUEST_GALLERY = 998;
    /**
     * Last date picked in datePickerListener. The month is zero-based, as Calendar and DatePicker
     * use it, and the birth-date touch handler reopens the picker at these values whenever the
     * field is not empty.
     */
    int selected_year;
    int selected_month;
    int selected_day;
    EditText et_name, et_trans_pwd, et_mailId, et_mobile,
            et_dob;
    InputMethodManager imm;
    EditText et_country;
    RadioGroup rg_gender;
    CheckBox chk_tnc;
    ImageView iv_upload_img;
    String Name, Email;
    DBHelper dbHelper;

    Button btn_proceed;
    int pos;
    /**
     * Alias of the chosen country, set both by the fragment callback and by CountryType.
     */
    String pos_countryType;
    String pos_genderType;
    String Image;
    String Image_URL;
    Country_DAO country_dao;
    ArrayAdapter<CharSequence> mAdapter;
    /**
     * Countries shown in the country picker. onCreate loads them from the database, ProcessCountry
     * replaces the list when the database is empty, and CountryType indexes it by spinner
     * position.
     */
    ArrayList<CountryPojo> countryPojoList;
    ArrayAdapter<String> adaptor;
    // Account picker request
    private static final int REQUEST_CODE_EMAIL = 1;
    /**
     * Defaults for the chosen country's id and dialing prefix, matching the "91" that onCreate
     * puts in cntryPrefix. The mobile watcher, the pincode watcher and ProcessSignUp compare
     * usr_cntry_id with "98" to pick their length rules. encodedImage starts as "N", so
     * ProcessSignUp's empty-image branch is not taken by default.
     */
    String usr_cntry_id = "98", usr_cntry_prefix = "91",
            encodedImage = "N";
    List<String> ls_country_prefix = new ArrayList<String>();
    //captured pic uri
    private Uri fileUri;
    /**
     * Path of the profile picture, filled in onActivityResult from the camera's fileUri or from
     * the gallery's returned Uri through Get_Image_Path.
     */
    String picturePath = "";
    String userCountry = "in";
    AppPreferance appPref;
    private int numberLength = 10;
    // Media type for captured images
    private final int MEDIA_TYPE_IMAGE = 1;
    /**
     * One translucent, untitled dialog reused by showDialougeToOpenPic, which sets its content
     * view and rebinds its buttons on every call.
     */
    private Dialog dialog;
    private Button camraBtn;
    private Button gelleryBtn;
    private Button cancelBtn;
    /**
     * Filled from the first geocoded address in makeUseOfNewLocation. ProcessSignUp overwrites
     * user_pincode with the typed pincode, and ProcessCheckUser stores "N" for either one when it
     * is empty.
     */
    String user_address = "", user_pincode = "";
    /**
     * Last device account name that matched the email pattern in onCreate, or empty when none
     * matched.
     */
    String email = "";
    /**
     * The gender listener writes "male" for rb_male and "female" for any other checked id, so a
     * third radio button would also map to "female".
     */
    String gender = "male";
    /**
     * mHanlder and mRunnable debounce the email check: the email watcher re-posts mRunnable on
     * every valid-looking change, and the runnable reads the field's text when it fires, not when
     * it was posted.
     */
    Handler mHanlder;
    Runnable mRunnable;
    TextView cntryPrefix;
    public EditText et_city;
    public EditText et_state;
    public EditText et_pincode;
    /**
     * Formats the picked date as yyyy-MM-dd with zero padding and writes it into et_dob. For
     * example, year 1990, month index 2 and day 7 give "1990-03-07".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;
            try {
                String yearMonthDay = "";
                // DatePicker months run 0 to 11, so one is added before padding: index 8 becomes
                // "09" and index 10 becomes "11".
                if (selected_month + 1 < 10) {
                    int temp = selected_month + 1;
                    yearMonthDay = "" + selected_year + "-" + "0" + (temp) + "-";

                } else {
                    yearMonthDay = "" + selected_year + "-" + (selected_month + 1) + "-";
                }

                // Days below 10 get a leading zero so the date always has two day digits, e.g. 5
                // becomes "05".
                if (selected_day < 10) {

                    yearMonthDay += "0" + selected_day + "";
                } else {
                    yearMonthDay += selected_day + "";
                }
                et_dob.setText(yearMonthDay.trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Text of the <desc> tag from the last ProcessCheckUser response. It is an activity field, so
     * it keeps its value between requests and is either saved as parent details or shown as the
     * error message.
     */
    String desc = "";
    /**
     * signupStatus starts false and only a ProcessValidation answer of "Y" can set it true, so
     * ProcessSignUp refuses until at least one field has passed a server check. The three
     * per-field flags start true, so a field that was never checked does not block the combined
     * result.
     */
    boolean signupStatus = false;
    boolean mobileStatus = true, emailStatus = true, pincodeStatus = true;

    /**
     * Applies a country chosen in CountrySelect_Fragment: it shows the name and prefix, keeps id,
     * prefix and alias for later checks, and stores the id through AppPreferance. The per-field
     * flags and any earlier mobile check result are left as they were.
     */
    @Override
    public void onLocaleFragInteraction(CountryPojo mLocation) {
        et_country.setText(mLocation.getName());
        usr_cntry_id = mLocation.getId();
        usr_cntry_prefix = mLocation.getPrefix();
        pos_countryType = mLocation.getAlias();
        cntryPrefix.setText(usr_cntry_prefix.trim());
        appPref.setUserCountry(usr_cntry_id);
    }

    /**
     * Handles items from R.menu.help_menu: each known id opens an external intent and returns
     * true, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case R.id.action_youtube_like:
                intent = HelperMethod.newYouTubeIntent();
                startActivity(intent);

                return true;
            case R.id.action_twitter_like:
                intent = HelperMethod.newTwitterIntent();
                startActivity(intent);

                return true;
            case R.id.action_fb_like:
                intent = HelperMethod.newFacebookIntent(getPackageManager(), "https://www.facebook.com/examplepage");
                startActivity(intent);

                return true;
            case R.id.action_help:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=Bzh_Bdx1LTo"));
                startActivity(intent);

                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    ConnectionDetector cd;
    /**
     * Builds the screen. The content view must be set before any findViewById call, and appPref
     * must exist before the default country id is saved. The method ends by starting the country
     * load, prefill, location and account steps.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait only, and the soft keyboard stays hidden when the screen opens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        country_dao = Country_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        setContentView(R.layout.champ_signup_new);
        appPref = new AppPreferance(this);
        appPref.setUserCountry(usr_cntry_id);

        startHelpLineActivity();

        ChampApplication application = (ChampApplication) getApplication();
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), this.getClass().getName());
        cd = new ConnectionDetector(getApplicationContext());
        mHanlder = new Handler();

        // Runs the email check with type "E" on the field's current text; the email watcher
        // schedules it.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                new ProcessValidation().execute(et_mailId.getText().toString(), "E");
            }
        };
        dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Sign Up");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }


        // ls_country_prefix gets a single empty entry; nothing else in this class reads or extends
        // it.
        ls_country_prefix.add("");

        cntryPrefix = (TextView) findViewById(R.id.cntryPrefix);
        cntryPrefix.setText("91");
        TextView tv_termsAndCons = (TextView) findViewById(R.id.tv_terms_and_cons);
        tv_termsAndCons.setClickable(true);
        tv_termsAndCons.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the anchor into a link span, and the LinkMovementMethod set above is
        // what makes that span respond to taps.
        String text = "I Accept <a href='http://apps.app-host.example/terms.html'> Terms & Conditions </a>";
        tv_termsAndCons.setText(Html.fromHtml(text));
        chk_tnc = (CheckBox) findViewById(R.id.check_signup_terms);
        chk_tnc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }

        });

        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_male maps to "male"; every other checked id falls to the default branch.
                switch (checkedId) {
                    case R.id.rb_male:
                        gender = "male";
                        break;

                    default:
                        gender = "female";
                }

            }
        });

        // find and initialise all edit-text field

        iv_upload_img = (ImageView) findViewById(R.id.iv_uploadimage);

        et_state = (EditText) findViewById(R.id.et_state);
        et_city = (EditText) findViewById(R.id.et_city);

        et_country = (EditText) findViewById(R.id.et_country);
        et_pincode = (EditText) findViewById(R.id.et_pincode);

        et_name = (EditText) findViewById(R.id.et_name);
        et_trans_pwd = (EditText) findViewById(R.id.et_login_pwd);
        et_mailId = (EditText) findViewById(R.id.et_mailId);

        et_dob = (EditText) findViewById(R.id.et_dob);

        // A tap on the email field opens the account picker limited to the "com.google" account
        // type; the chosen name returns in onActivityResult under REQUEST_CODE_EMAIL. If no
        // activity can handle the intent, the exception is swallowed and the field can still be
        // typed into.
        et_mailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                    startActivityForResult(intent, REQUEST_CODE_EMAIL);
                } catch (ActivityNotFoundException ex) {

                }
            }
        });

        // set the action of the current date edit box
        et_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    HelperMethod.hideSoftKeyboard(SignUp.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Bounds of the picker: 1 January 1888 up to 31 December 2006, since Calendar
                // months are zero-based and 11 is December. Both dialog branches below apply the
                // same bounds.
                Calendar minAdultAge = Calendar.getInstance();

                minAdultAge.set(1888, 0 , 1, 0, 0, 0);
                Calendar maxAdultAge = Calendar.getInstance();
                maxAdultAge.set(2006, 11, 31, 0, 0, 0);
                final Calendar c = Calendar.getInstance();
                int calendar_year;
                int calendar_month;
                int calendar_day_of_month;

                final DatePickerDialog dialog;
                // Only ACTION_DOWN opens a picker, so one tap opens one dialog. Returning false
                // leaves the touch to the EditText's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // An empty field starts the picker at today's date; otherwise it starts at the
                    // last values stored by datePickerListener.
                    if (TextUtils.isEmpty(et_dob.getText().toString())) {
                        calendar_year = c.get(Calendar.YEAR);
                        calendar_month = c.get(Calendar.MONTH);
                        calendar_day_of_month = c.get(Calendar.DAY_OF_MONTH);

                        dialog = new DatePickerDialog(SignUp.this,
                                datePickerListener, calendar_year,
                                calendar_month, calendar_day_of_month);

                        // The min and max calls are made only when the SDK level is above
                        // GINGERBREAD.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                            dialog.getDatePicker().setMinDate(minAdultAge.getTimeInMillis());
                            dialog.getDatePicker().setMaxDate(maxAdultAge.getTimeInMillis());
                        }

                        dialog.show();

                    } else {
                        dialog = new DatePickerDialog(SignUp.this,
                                datePickerListener, selected_year,
                                selected_month, selected_day);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                            dialog.getDatePicker().setMinDate(minAdultAge.getTimeInMillis());
                            dialog.getDatePicker().setMaxDate(maxAdultAge.getTimeInMillis());
                        }
                        dialog.show();
                    }
                }
                return false;
            }
        });

        et_mobile = (EditText) findViewById(R.id.et_mobileno);
        et_mobile.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        et_country.setText("INDIA");
        et_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The country fragment is added over android.R.id.content and put on the back
                // stack. It receives countryPojoList and reports the pick through
                // onLocaleFragInteraction.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.add(android.R.id.content, CountrySelect_Fragment.newInstance(countryPojoList)).addToBackStack("").commit();
            }
        });
        et_mobile.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                // For country id "98" the check starts only at exactly 10 characters, and the
                // error and icon are cleared on every change. The clear runs right after execute
                // but before the task finishes, so the icon set later by onPostExecute is kept.
                // For other countries every change at 10 characters or more starts a new check,
                // e.g. typing an 11th digit sends a second request.
                if (usr_cntry_id.equalsIgnoreCase("98")) {
                    if (s.length() == 10) {
                        // The value sent is prefix plus number, e.g. "91" and "9876543210" give
                        // "919876543210".
                        new ProcessValidation().execute(usr_cntry_prefix + et_mobile.getText().toString(), "M");
                    }
                    et_mobile.setError(null);
                    et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    if (s.length() >= 10) {
                        new ProcessValidation().execute(usr_cntry_prefix + et_mobile.getText().toString(), "M");

                    } else {
                        et_mobile.setError(null);
                        et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        et_mailId.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

                if (android.util.Patterns.EMAIL_ADDRESS.matcher(et_mailId.getText().toString()).matches()) {

                        mHanlder.removeCallbacks(mRunnable);
                        mHanlder.postDelayed(mRunnable,3000);

                } else {
                    // Text that does not match the pattern loses its error and tick icon.
                    et_mailId.setError(null);
                    et_mailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        et_pincode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // The pincode is checked only for country id "98" and only at exactly 6
                // characters. For other countries this watcher does nothing, so pincodeStatus
                // keeps its last value.
                if (usr_cntry_id.equalsIgnoreCase("98")) {
                    if (s.length() == 6) {
                        new ProcessValidation().execute(et_pincode.getText().toString(), "P");
                    } else {
                        et_pincode.setError(null);
                        et_pincode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        // on click of the button to process the signup
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    HelperMethod.hideSoftKeyboard(SignUp.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProcessSignUp();
            }
        });
        // A non-empty database list means no network call. The name list built from it stays local
        // to this block.
        countryPojoList = getDatafromDB();
        if (countryPojoList != null && countryPojoList.size() > 0) {
            List<String> countryName = new ArrayList<>();
            countryName.add("Select Country");
            for (int i = 0; i < countryPojoList.size(); i++) {
                countryName.add(countryPojoList.get(i).getName());
            }

        } else {
            // With no stored countries, the list is fetched when online. ProcessCountry then
            // writes it to the database, so later launches take the branch above.
            if (cd.isConnectingToInternet()) {
                new ProcessCountry().execute();
            } else {
                HelperMethod.showNoConnDialog(SignUp.this);
            }

        }
        // Prefills the form from values that ProcessCheckUser saved after an earlier successful
        // check, so reopening the screen restores what was entered.
        if (!TextUtils.isEmpty(appPref.getUserName())) {
            et_name.setText(appPref.getUserName());
        }

        if (!TextUtils.isEmpty(appPref.getUserTransPass())) {
            et_trans_pwd.setText(appPref.getUserTransPass());
        }

        if (!TextUtils.isEmpty(appPref.getUserDob())) {
            et_dob.setText(appPref.getUserDob());
        }

        if (!TextUtils.isEmpty(appPref.getUserEmail())) {
            et_mailId.setText(appPref.getUserEmail());
        }


        if (!TextUtils.isEmpty(appPref.getUserMobile())) {
            // stored mobile is the two-digit prefix followed by the number
            cntryPrefix.setText(appPref.getUserMobile().substring(0,2));
            // Everything after the first two characters is the number, e.g. a stored
            // "919876543210" shows "91" as prefix and "9876543210" in the field. Setting the text
            // fires the mobile watcher, which may start a check.
            et_mobile.setText(appPref.getUserMobile().substring(2,appPref.getUserMobile().length()));
        }

        // On Android M and later, a missing permission is requested and listening starts in
        // onRequestPermissionsResult. Both branches make the same request. When the permission is
        // already granted, this method registers no location listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SignUp.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(SignUp.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(SignUp.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(SignUp.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_PERMISSION);
                }
            }


        } else {
            // Before Android M the location permission is granted at install, so listening is set
            // up here directly.
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // List all providers:
            List<String> providers = locationManager.getAllProviders();

            boolean gps_enabled = false;
            boolean network_enabled = false;
            boolean net_enabled = false;

            // Each provider is probed in its own try, so an exception from one probe leaves only
            // that flag false.
            try {
                gps_enabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                net_enabled = locationManager
                        .isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            } catch (Exception ex) {

            }

            // The listener hands the fix to makeUseOfNewLocation on the UI thread and then removes
            // itself, so only the first fix is used.
            locationListener = new LocationListener() {
                public void onLocationChanged(final Location location) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            makeUseOfNewLocation(location);

                        }
                    });
                    locationManager.removeUpdates(locationListener);

                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };

            // Providers are tried in order: GPS, then network, then passive, each with zero
            // minimum time and distance. If none is enabled, no updates are requested and city and
            // state stay as typed.
            if (gps_enabled == true) {

                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

            } else if (network_enabled == true) {

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

            } else if (net_enabled) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);

            }

        }

        // prefill the email from the device accounts
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Every account whose name matches the email pattern overwrites email, so the last match
        // in the array wins. Because this runs after the preference prefill, it replaces a saved
        // email, and setting the text schedules the debounced email check.
        Account[] accounts = AccountManager.get(this).getAccounts();


        for (Account account : accounts) {

            if (emailPattern.matcher(account.name).matches()) {
                email = account.name;

            }
        }
        if (!TextUtils.isEmpty(email)) {
            et_mailId.setText(email);
        }

    }

    /**
     * Uses the first geocoded address: its locality fills the city field and its admin area the
     * state field, while the first address line and postal code are kept for ProcessCheckUser. A
     * null or empty result changes nothing. This runs on the UI thread, so the geocoder call
     * blocks it.
     */
    private void makeUseOfNewLocation(Location location) {

        List<Address> address = getAddress(location.getLatitude(), location.getLongitude());
        if (address != null && address.size() > 0) {


            user_address = address.get(0).getAddressLine(0);
            String string = address.get(0).getLocality();
            String string2 = address.get(0).getAdminArea();

            address.get(0).getCountryName();
            user_pincode = address.get(0).getPostalCode();

            address.get(0).getFeatureName();

            et_city.setText(string);
            et_state.setText(string2);
        }


    }

    /**
     * Routes results by request code. The account picker fills the email field, which starts the
     * email watcher. The camera path is resolved from fileUri, the gallery path from the returned
     * Uri, and CHECKBOX_ACTION checks the terms box only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_EMAIL shares the value 1 with SELECT_PICTURE, so a result with code 1 is
        // read as an account pick.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {
            String mail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            et_mailId.setText(mail);

        }

        if (requestCode != 1111) {
            if (requestCode == ACTION_REQUEST_CAMERA) {
                if (resultCode == RESULT_OK) {
                    // successfully captured the image
                    picturePath = Get_Image_Path.getPath(this, fileUri);
                }
            } else if (requestCode == ACTION_REQUEST_GALLERY) {
                if (resultCode == RESULT_OK && data != null) {
                    // get the photo from gallery
                    Uri uri = data.getData();
                    picturePath = Get_Image_Path.getPath(this, uri);
                }

            } else if (requestCode == CHECKBOX_ACTION) {
                if (resultCode == RESULT_OK) {
                    chk_tnc.setChecked(true);
                } else {
                    chk_tnc.setChecked(false);
                }
            }

        }
    }

    // -----------PROCESSING THE SIGNUP ENTRIES AND NECESSITY
    // CHECKS-----------

    protected void ProcessSignUp() {

        // Checks the fields in a fixed order; the first failure shows a dialog and ends the call,
        // usually clearing and focusing that field. The name must be longer than 3 characters:
        // "Anna" passes and "Ann" fails. Only when every check passes does ProcessCheckUser run.
        String s_name = et_name.getText().toString().trim();
        String s_trans_pwd = et_trans_pwd.getText().toString().trim();
        String s_mailId = et_mailId.getText().toString().trim().replace(" ", "");
        String s_dob = et_dob.getText().toString().trim();
        String s_mobile = et_mobile.getText().toString().trim();
        et_city.getText().toString();
        et_state.getText().toString();
        // The typed pincode replaces any postal code found by geocoding, so the stored pincode is
        // what the user sees in the field.
        user_pincode = et_pincode.getText().toString();
        if (s_name == null || s_name.length() <= 3) {
            new AlertDialog.Builder(this)
                    .setTitle("ExampleApp")
                    .setMessage("Name should have 3 or more alphabets.")
                    .setPositiveButton("OK", null).create().show();

            et_name.getText().clear();
            et_name.requestFocus();

        } else if (s_trans_pwd == null || (s_trans_pwd.length() < 4)) {
            new AlertDialog.Builder(this)
                    .setTitle("ExampleApp")
                    .setMessage("Password length must be greater then or equal to 4")
                    .setPositiveButton("OK", null).create().show();
            et_trans_pwd.getText().clear();
            et_trans_pwd.requestFocus();

        } else if (TextUtils.isEmpty(s_mailId) || !android.util.Patterns.EMAIL_ADDRESS.matcher(s_mailId).matches() || s_mailId.contains(" ")) {

            new AlertDialog.Builder(this)
                    .setTitle("ExampleApp")
                    .setMessage("Please enter a valid email address.")
                    .setPositiveButton("OK", null).create().show();
            et_mailId.getText().clear();
            et_mailId.requestFocus();

        } else if (TextUtils.isEmpty(s_dob) || s_dob.length() <= 5) {
            new AlertDialog.Builder(this).setTitle("ExampleApp")
                    .setMessage("Enter valid Date of Birth")
                    .setPositiveButton("OK", null).create().show();
            et_dob.getText().clear();
            et_dob.requestFocus();

        }
        else if (TextUtils.isEmpty(encodedImage)
                || encodedImage == "") {

            // An empty encodedImage is reset to "N" and this call stops there, without showing a
            // dialog.
            encodedImage = "N";

        } else if (!chk_tnc.isChecked()) {
            new AlertDialog.Builder(this).setTitle("ExampleApp")
                    .setMessage("Kindly accept Terms and Conditions.")
                    .setPositiveButton("OK", null).create().show();

        } else if (TextUtils.isEmpty(usr_cntry_id)) {
            new AlertDialog.Builder(this).setTitle("ExampleApp")
                    .setMessage("Kindly select Country.")
                    .setPositiveButton("OK", null).create().show();
        } else if (TextUtils.isEmpty(user_pincode)) {
            new AlertDialog.Builder(this).setTitle("ExampleApp")
                    .setMessage("Kindly enter Pincode.")
                    .setPositiveButton("OK", null).create().show();

        } else if (!signupStatus) {
            // Reached when no server check has passed yet, or when the last mobile, email or
            // pincode check did not pass.
            new AlertDialog.Builder(this).setTitle("ExampleApp")
                    .setMessage("All fields are mandatory.")
                    .setPositiveButton("OK", null).create().show();

        } else {
            boolean isValid = false;

            // isValid becomes true when the number fails its rule. For id "98" that is any length
            // other than exactly 10, so "12345" fails; for other ids only an empty field fails.
            if (usr_cntry_id.equalsIgnoreCase("98") ? (s_mobile == null || s_mobile.length() < 10 || s_mobile.length() > 10) : TextUtils.isEmpty(s_mobile)) {
                isValid = true;
            }


            if (isValid) {
                new AlertDialog.Builder(this).setTitle("ExampleApp")
                        .setMessage("Enter valid phone number. ")
                        .setPositiveButton("OK", null).create().show();

                et_mobile.setText("");
                et_mobile.requestFocus();

            } else {
                // The email and number are sent without the country prefix; the prefix is added
                // only when the number is saved to preferences.
                if(cd.isConnectingToInternet()){
                    new ProcessCheckUser().execute(et_mailId
                            .getText().toString().trim(), et_mobile
                            .getText().toString().trim());
                }else{
                    HelperMethod.showNoConnDialog(SignUp.this);
                }

            }
        }
    }

    /**
     * Hides the keyboard for the window of the currently focused view. The click handlers in this
     * class call HelperMethod.hideSoftKeyboard instead.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Submits the form's email and mobile with method checkuser. doInBackground parses <id> and
     * <desc> from the XML reply into fields, and onPostExecute treats id "000" as success: it
     * saves the form to AppPreferance and opens ReferenceId, and any other id shows desc.
     */
    public class ProcessCheckUser extends AsyncTask<String, Void, String> {

        String id;
        /**
         * The progress dialog is created when the task is constructed, which must happen on the UI
         * thread.
         */
        MyProgressDialog pd = new MyProgressDialog(SignUp.this);
        String mobile = "", email = "";

        @Override
        protected void onPreExecute() {

            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                email = arg[0];
                mobile = arg[1];
                // Every server call here follows the same pipeline: build a key=value query,
                // encode it with ReVEncode, encrypt it, post it, decrypt the reply, decode it,
                // then parse it. Values are joined into the query without escaping.
                String plain_text = ReVEncode
                        .reEnc("method=checkuser&email=" + arg[0] + "&mobile="
                                + arg[1]);
                // The order is setKey, then encrypt, then getEncryptedString, and the result is
                // read back from AES rather than returned by encrypt. The reply uses a second key
                // in the same order. AsyncTask.execute runs tasks one after another on a single
                // background thread on current platforms, so two tasks do not run these steps at
                // the same time.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(plain_text.trim());
                String resp = Http_Post.executeHttpPost(
                        GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(resp.trim());

                String output = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(output));
                int eventType = xpp.getEventType();
                // Pull parsing walks every tag; a repeated <id> or <desc> overwrites the earlier
                // value, so the last one wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("id")) {

                            id = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("desc")) {

                            desc = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through the id and desc fields, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                // A failed request leaves id null, which "000".equals handles without throwing;
                // the else branch then shows whatever desc holds.
                if ("000".equals(id)) {
                    Intent intent = new Intent(SignUp.this, ReferenceId.class);
                    intent.putExtra("from", "signup");
                    appPref.setParentDetails(desc);
                    appPref.setUserName(et_name.getText().toString().trim());
                    appPref.setUserTranspass(et_trans_pwd.getText().toString().trim());
                    appPref.setUserEmail(et_mailId.getText().toString().trim());
                    appPref.setUserDob(et_dob.getText().toString());
                    // Stored as prefix plus number, the form that onCreate splits with
                    // substring(0,2) when it prefills.
                    appPref.setUserMobile(usr_cntry_prefix + et_mobile.getText().toString().trim());
                    appPref.setUserGender(gender);
                    // Empty city and state, like address and pincode below, are stored as "N".
                    appPref.setUserCity(TextUtils.isEmpty(et_city.getText().toString().trim()) ? "N" : et_city.getText().toString().trim());
                    appPref.setUserState(TextUtils.isEmpty(et_state.getText().toString().trim()) ? "N" : et_state.getText().toString().trim());
                    appPref.setUsrCountryID(usr_cntry_id);

                    if (TextUtils.isEmpty(user_address)) {
                        appPref.setUserAddress("N");
                    } else {
                        appPref.setUserAddress(user_address);
                    }

                    if (TextUtils.isEmpty(user_pincode)) {
                        appPref.setUserPinCode("N");
                    } else {
                        appPref.setUserPinCode(user_pincode);
                    }

                    // Sets the refer-page flag before leaving this screen for ReferenceId.
                    appPref.setonReferPage(true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    new AlertDialog.Builder(SignUp.this).setTitle("ExampleApp")
                            .setMessage(desc).setPositiveButton("OK", null)
                            .create().show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back, including the toolbar's navigation icon, always opens LogInUser and finishes this
     * screen, with the reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LogInUser.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fetches the country list as JSON from the second endpoint with the second key pair, reading
     * Id, Prefix, countryname and alias from champ.root.getcountry into countryPojoList.
     * onPostExecute writes the list to the database.
     */
    public class ProcessCountry extends AsyncTask<String, Void, String> {
        String country_id, country_name;
        String country_prefix;
        MyProgressDialog pd = new MyProgressDialog(SignUp.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // The list is replaced at the start of the background work, so after a failure it
                // is empty rather than null, and it holds any entries parsed before the failure.
                countryPojoList = new ArrayList<>();

                String plain_text = ReVEncode
                        .reEnc("method=getcountry&output=json");
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(plain_text.trim());
                String resp = Http_Post.executeHttpPost(
                        GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(resp.trim());

                String output = ReVEncode.reDecode(AES.getDecryptedString());
                if (output != null) {
                    // getJSONObject and getJSONArray throw JSONException when a key is missing
                    // instead of returning null, so a missing level goes to the catch below.
                    JSONObject jsonObject = new JSONObject(output).getJSONObject("champ");
                    if (jsonObject != null) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("root");
                        if (jsonObject1 != null) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("getcountry");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String id = jsonObject2.getString("Id");

                                    String prefix = jsonObject2.getString("Prefix");
                                    String countryName = jsonObject2.getString("countryname");
                                    String alias = jsonObject2.getString("alias");

                                    CountryPojo countryPojo = new CountryPojo(id, prefix, countryName, alias);
                                    countryPojoList.add(countryPojo);
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                List<String> countryName = new ArrayList<>();
                countryName.add("Select Country");

                for (int i = 0; i < countryPojoList.size(); i++) {
                    countryName.add(countryPojoList.get(i).getName());
                }
                // Stores the fetched countries so the next onCreate reads them from the database.
                // An empty list inserts nothing.
                insertIntoDb(countryPojoList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Spinner listener that maps the selected position straight into countryPojoList, so position
     * n selects the n-th country and the list order must match the spinner's entries. It updates
     * the same fields as onLocaleFragInteraction.
     */
    private class CountryType implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            pos_countryType = countryPojoList.get(position).getAlias();
            usr_cntry_prefix = countryPojoList.get(position).getPrefix();
            cntryPrefix.setText(usr_cntry_prefix.trim());
            usr_cntry_id = countryPojoList.get(position).getId();
            appPref.setUserCountry(usr_cntry_id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {


        }
    }

    /**
     * Shows the terms text. Cancel unchecks the passed checkbox and I Agree leaves it as it is;
     * setCancelable(false) means one of the two buttons must be pressed.
     */
    private void ShowTerms(final CheckBox chk_tnc, String message) {
        new AlertDialog.Builder(this)
                .setTitle("Terms and Conditions")
                .setMessage(message)
                .setPositiveButton("I Agree",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                chk_tnc.setChecked(false);

                            }
                        }).setCancelable(false).show();
    }


    /**
     * Binds the reused dialog's three buttons and shows it. The camera button chooses the output
     * file, external when storage is mounted and cache otherwise, keeps its Uri in fileUri for
     * onActivityResult, and starts the capture. Every button closes the dialog.
     */
    private void showDialougeToOpenPic() {

        dialog.setContentView(R.layout.choosepic);
        dialog.setTitle("Choose the image");
        camraBtn = (Button) dialog.findViewById(R.id.camraButtonID);
        camraBtn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Boolean.valueOf(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // create a file to save the image
                    try {
                        // A failure while making the file leaves fileUri null, and the capture
                        // intent is still started with a null EXTRA_OUTPUT.
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileUri = null;
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // start the image capture Intent
                    startActivityForResult(intent, ACTION_REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // create a file to save the image
                    try {
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileUri = null;
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // start the image capture Intent
                    startActivityForResult(intent, ACTION_REQUEST_CAMERA);


                }
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        gelleryBtn = (Button) dialog.findViewById(R.id.gelleryButtonID);
        gelleryBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                //To open up a gallery browser
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, ACTION_REQUEST_GALLERY);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();

    }

    /**
     * ------------ Helper Methods ----------------------
     */

    /**
     * Creating file uri to store image/video
     */
    public Uri getOutputMediaFileUri(int type, int memory_type) {
        // Wraps the chosen file in a file Uri. When getOutputMediaFile returns null, Uri.fromFile
        // throws, which the camera handler catches by setting fileUri to null.
        return Uri.fromFile(getOutputMediaFile(type, memory_type));
    }

    /**
     * returning image / video
     */
    private File getOutputMediaFile(int type, int memory_type) {
        // External sdcard location
        File mediaStorageDir, mediaFile;
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // The external path is used only for an image type with memory_type 1. The file name is
        // fixed as img_pro.jpg, so each capture replaces the previous one. Null is returned when
        // the folder cannot be created.
        if (type == MEDIA_TYPE_IMAGE && memory_type == 1) {
            mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory(),
                    "/exampleapp/media/");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "img_pro.jpg");

        } else {

            // Any other combination writes img_pro.jpg into the app's cache directory.
            mediaFile = new File(getCacheDir() + File.separator + "img_pro.jpg");

        }

        return mediaFile;
    }

    /**
     * Handles permission answers by request code. Only the location case acts, and only when the
     * first result is a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_RECEIVE_SMS_PERMISSION: {
                if (grantResults.length > 0) {
                    int permissionReceiveSms = grantResults[0];

                }
                return;
            }
            case MY_LOCATION_PERMISSION: {
                // Repeats the provider probe and single-fix listener from onCreate's pre-M branch.
                // A denial leaves no listener, so city and state must be typed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                    // List all providers:
                    List<String> providers = locationManager.getAllProviders();

                    boolean gps_enabled = false;
                    boolean network_enabled = false;
                    boolean net_enabled = false;

                    try {
                        gps_enabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        network_enabled = locationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }

                    try {
                        net_enabled = locationManager
                                .isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
                    } catch (Exception ex) {

                    }

                    locationListener = new LocationListener() {
                        public void onLocationChanged(final Location location) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    makeUseOfNewLocation(location);

                                }
                            });
                            locationManager.removeUpdates(locationListener);

                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    };

                    if (gps_enabled == true) {

                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                    } else if (network_enabled == true) {

                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

                    } else if (net_enabled) {
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);

                    }
                }
            }
        }
    }

    // INSERT DATA TO DATABASE
    private void insertIntoDb(List<CountryPojo> list) {
        // One DAO insert per country, all through dbHelper.getDBObject(1).
        for(CountryPojo countryPojo : list){
            country_dao.insert(countryPojo, dbHelper.getDBObject(1));
        }
    }
    // FETCH DATA FROM DATABASE
    private ArrayList<CountryPojo> getDatafromDB() {
        // Returns whatever the DAO gives back, which replaces the empty list made above; onCreate
        // checks the result for null and for size.
        ArrayList<CountryPojo> countryPojoArray = new ArrayList<>();
        countryPojoArray= country_dao.geFromDB(dbHelper.getDBObject(1));
        return countryPojoArray;
    }


    /* GETTING THE ADDRESS FOR A LATITUDE AND LONGITUDE*/
    private List<android.location.Address> getAddress(Double lat, Double lng) {

        // Asks for at most one address. Any exception, such as a missing geocoder backend or a
        // network failure, yields null, which makeUseOfNewLocation checks for.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<android.location.Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (Exception e) {

        }
        return addresses;
    }

    /**
     * Fetches the terms text with method getterms, takes the <message> tag, saves it through
     * AppPreferance and shows it with ShowTerms once the progress dialog closes.
     */
    protected class ProcessTnC extends
            AsyncTask<String, Void, String> {
        String terms_condition;
        MyProgressDialog prog = new MyProgressDialog(SignUp.this);

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String myData = ReVEncode.reEnc("method=getterms&uniqueid=40001");
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(myData.trim());
                String respStr = Http_Post.executeHttpPost(
                        GlobalVariable.getUrl(), AES.getEncryptedString())
                        .trim();
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(respStr.trim());
                String output = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(output));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("message")) {

                            terms_condition = xpp.nextText();
                            appPref.setTermscondition(terms_condition);
                        }
                    }

                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ShowTerms runs even when the fetch failed, and then its message is null.
            ShowTerms(chk_tnc, terms_condition);
        }
    }

    /**
     * Inflates the help menu whose items onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.help_menu, menu);
        return true;
    }

    /**
     * Shows the server-update title and message from string resources; OK only dismisses the
     * dialog.
     */
    private void serverUpdateDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(R.string.server_update);

        // Setting Dialog Message
        alertDialog.setMessage(R.string.server_update_details);

        alertDialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }


    /**
     * Checks one field on the server with method checkemail, passing the value and a type of "M",
     * "E" or "P". The <IsUserExist> answer decides: "Y" marks the field valid and shows a tick,
     * "N" marks it invalid and shows an error, and anything else marks it invalid and clears the
     * icon.
     */
    protected class ProcessValidation extends AsyncTask<String, Void, String> {

        MyProgressDialog prog = new MyProgressDialog(SignUp.this);
        /**
         * id starts empty, so a failed request, where no tag is parsed, takes the last branch: the
         * field is marked invalid with no error text.
         */
        String id = "";
        String type = "";

        @Override
        protected void onPreExecute() {
            try {

                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // type is read before the try, so onPostExecute still knows which field to update when
            // the request fails.
            type = args[1];
            try {
                String myData = ReVEncode.reEnc("method=checkemail&value=" + args[0] + "&type=" + type);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(myData.trim());
                String respStr = Http_Post.executeHttpPost(
                        GlobalVariable.getUrl(), AES.getEncryptedString())
                        .trim();
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(respStr.trim());
                String output = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(output));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("IsUserExist")) {

                            id = xpp.nextText();
                        }
                    }

                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (id.equalsIgnoreCase("Y")) {
                setFieldStatus(type, true);
                // Recomputed from all three flags after the current one is set. If mobileStatus is
                // false from an earlier "N" and email now returns "Y", signupStatus is false &&
                // true && true, which is false.
                signupStatus = mobileStatus && emailStatus && pincodeStatus;
                if (type.equalsIgnoreCase("M")) {
                    et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                } else if (type.equalsIgnoreCase("E")) {
                    et_mailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                } else if (type.equalsIgnoreCase("P")) {
                    et_pincode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                }
            } else {
                if (id.equalsIgnoreCase("N")) {
                    setFieldStatus(type, false);
                    // Any answer other than "Y" sets signupStatus false directly.
                    signupStatus = false;
                    if (type.equalsIgnoreCase("M")) {
                        et_mobile.setError("Mobile Number already exist");
                        et_mobile.requestFocus();

                    } else if (type.equalsIgnoreCase("E")) {
                        et_mailId.setError("EmailID already exist");
                        et_mailId.requestFocus();
                    } else if (type.equalsIgnoreCase("P")) {
                        et_pincode.setError("Kindly enter valid Pincode");
                        et_pincode.requestFocus();
                    }
                } else {
                    setFieldStatus(type, false);
                    signupStatus = false;
                    if (type.equalsIgnoreCase("M")) {
                        et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (type.equalsIgnoreCase("E")) {
                        et_mailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (type.equalsIgnoreCase("P")) {
                        et_pincode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                }

            }
        }
    }

    /**
     * Records one field's result by type code; a code other than M, E or P changes no flag.
     */
    private void setFieldStatus(String type, boolean valid) {
        if (type.equalsIgnoreCase("M")) {
            mobileStatus = valid;
        } else if (type.equalsIgnoreCase("E")) {
            emailStatus = valid;
        } else if (type.equalsIgnoreCase("P")) {
            pincodeStatus = valid;
        }
    }
}
