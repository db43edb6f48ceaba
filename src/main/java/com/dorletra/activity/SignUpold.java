/*
 * Runs a sign-up form that collects name, password, email, birth date, mobile number, country,
 * state, city and pincode, checks each field locally, and asks the server whether the mobile
 * number, email and pincode are acceptable. Those per-field answers arrive through
 * ProcessValidation into mobileStatus, emailStatus and pincodeStatus and are folded into
 * signupStatus, which ProcessSignUp requires before it sends the final checkuser request through
 * ProcessCheckUser. The country list is read from the local database or, when that is empty,
 * downloaded by ProcessCountry, which also stores it. A single location fix, once permission
 * allows it, fills city and state through the Geocoder. A successful check saves every entered
 * value to AppPreferance and opens ReferenceId, and each server call wraps its form string in
 * ReVEncode and AES on the way out and unwraps the reply the same way.
 */
package com.dorletra.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.Get_Image_Path;
import com.dorletra.registration.LogInUser;
import com.dorletra.registration.ReferenceId;
import com.dorletra.ui.ConnectionDetector;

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
 * The AsyncTask inner classes report back by writing straight into this activity's fields, such as
 * signupStatus, desc and countryPojoList, rather than through their return value, which is always
 * null.
 */
public class SignUpold extends AppCompatActivity {
    
    AppPreferance appPref;
    private Dialog dialog;
    private Button camraBtn;
    private Button gelleryBtn, cancelBtn;
    /**
     * onActivityResult routes results by these codes: camera and gallery results set picturePath,
     * and CHECKBOX_ACTION sets the terms checkbox from the result code.
     */
    public static final int ACTION_REQUEST_GALLERY = 998;
    public static final int ACTION_REQUEST_CAMERA = 999;
    public static final int CHECKBOX_ACTION = 123;
    private static final int SELECT_PICTURE = 1;
    /**
     * Never reassigned in this class, so both places that fill the country spinner take the branch
     * that preselects INDIA and sets usr_cntry_id to 98.
     */
    String userCountry = "in";
    /**
     * Variables
     */
    ArrayAdapter<CharSequence> mAdapter;
    EditText et_name, et_mobile, et_mailId, et_trans_pwd, et_dob;
    Button btn_proceed;
    /**
     * Country id that drives the length rules: when it equals 98 the mobile must be exactly
     * numberLength digits and the pincode is checked on the server at 6 characters; an empty id
     * means no country is chosen and blocks sign-up.
     */
    String usr_cntry_id = "98", pos_genderType, pos_countryType;
    int pos, selected_day, selected_month, selected_year;
    /**
     * Starts as N, and the only other assignment in this class, in ProcessSignUp, also sets N.
     */
    String encodedImage = "N";
    String Name, Email;
    String Image, Image_URL;
    CheckBox chk_tnc;
    TextView cntryPrefix;
    ArrayAdapter<String> adaptor;
    List<String> ls_country_prefix = new ArrayList<String>();
    /**
     * Prefix put in front of the mobile number for server checks and when the number is saved;
     * onCreate overwrites this default with the empty entry of ls_country_prefix, and the spinner
     * listener later sets the chosen country's prefix.
     */
    String usr_cntry_prefix = "91";
    ConnectionDetector cd;
    List<CountryPojo> countryPojoList;
    Country_DAO country_dao;
    DBHelper dbHelper;
    InputMethodManager imm;
    ImageView iv_upload_img;
    private final int MEDIA_TYPE_IMAGE = 1;
    Spinner spnr_country;
    private Uri fileUri = null;
    String picturePath = "";
    /**
     * Exact digit count required for the mobile number when usr_cntry_id is 98; other countries
     * only need 10 or more characters before a server check starts, and any non-empty value at
     * submit.
     */
    private int numberLength = 10;
    EditText et_state, et_city, et_pincode;
    /**
     * user_address and user_pincode are filled from the geocoded address, and ProcessSignUp
     * overwrites user_pincode with the typed pincode before its checks; email holds the device
     * account address used to prefill the form.
     */
    String user_address = "", user_pincode = "", email = "";
    /**
     * Set from the desc tag of the checkuser reply; it is saved as parent details on success or
     * shown as the dialog message otherwise, and a reply without a desc tag leaves the value from
     * the previous request.
     */
    String desc = "";
    
    private static final int MY_RECEIVE_SMS_PERMISSION = 91;
    /**
     * Stores the picked date in selected_year, selected_month and selected_day so the picker
     * reopens there, then writes it as yyyy-MM-dd. DatePicker months are zero-based, so 1 is added
     * and both parts are zero-padded; for example year 1990, month 2, day 5 becomes 1990-03-05.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            selected_year = year;
            selected_month = month;
            selected_day = day;
            String dayOfMonth, monthOfYear;
            try {
                monthOfYear = ((selected_month + 1) < 10) ? "0" + (selected_month + 1) : String.valueOf((selected_month + 1));
                dayOfMonth = (selected_day < 10) ? "0" + selected_day : String.valueOf(selected_day);
                String date_dobdate = selected_year + "-" + monthOfYear + "-" + dayOfMonth;
                et_dob.setText(date_dobdate.trim());
            } catch (Exception e) {
                e.printStackTrace();
                
            }
        }
    };
    ///////////// Location information
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * signupStatus is the AND of the three field flags, recomputed only when a validation reply
     * says Y, while any other reply forces it false. The field flags start true so a field never
     * checked does not block submit, but signupStatus starts false, so at least one Y reply must
     * arrive before ProcessSignUp can pass.
     */
    boolean signupStatus = false;
    boolean mobileStatus = true, emailStatus = true, pincodeStatus = true;
    /**
     * request permission
     */
    private static final int MY_LOCATION_PERMISSION = 23;
    
    /**
     * The items of help_menu are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu Menu) {
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, Menu);
        return true;
    }
    
    /**
     * Builds the form and attaches all listeners before loading countries, so the spinner listener
     * is in place when the adapter and default selection are set. Order also matters for triggers:
     * the mobile field gets its first text before its TextWatcher is added, so that setText starts
     * no request, but the values restored from preferences and the device email are set after the
     * watchers and so can start server checks at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /**
         * initilize for getting country information from the device itself
         */
        country_dao = Country_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        setContentView(R.layout.champ_signup_old);
        ///////// Update Google Analytics
        appPref = new AppPreferance(SignUpold.this);
        ChampApplication application = (ChampApplication) getApplication();
        // Reports this screen to the application's tracker by its class name.
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), getClass().getName());
        /**
         * intializing connection detector
         */
        cd = new ConnectionDetector(getApplicationContext());
        
        // Created once and reused by showDialougeToOpenPic, which sets its content and button
        // listeners again every time the picture chooser is opened.
        dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        /**
         * setting the tool bar
         */
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Sign Up");
            // The up arrow calls onBackPressed, so it also leads to LogInUser rather than just
            // closing this screen.
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            
        }
        /**
         * Initialize entries in ArrayList and set the default country prefix
         */
        ls_country_prefix.add("");
        
        // The single empty entry added above is what ls_country_prefix.get(pos) reads below, while
        // cntryPrefix shows 91 until a country is chosen or a saved mobile is restored.
        cntryPrefix = (TextView) findViewById(R.id.cntryPrefix);
        cntryPrefix.setText("91");
        /**
         * Intialize Terms and conditions of Dorletra Apps
         */
        TextView tv_tnc = (TextView) findViewById(R.id.tv_terms_and_cons);
        tv_tnc.setClickable(true);
        tv_tnc.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "I Accept <a href='http://apps.signup.example/terms.html'> Terms & Conditions </a>";
        
        // Html.fromHtml turns the anchor into a link span and LinkMovementMethod makes that span
        // open on tap; the checkbox beside it is a separate view whose state ProcessSignUp reads
        // at submit.
        tv_tnc.setText(Html.fromHtml(text));
        ///click event
        chk_tnc = (CheckBox) findViewById(R.id.check_signup_terms);
        chk_tnc.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        });
        
        /***
         * Initialize SignUp Form Custom Field
         */
        iv_upload_img = (ImageView) findViewById(R.id.iv_uploadimage);
        et_state = (EditText) findViewById(R.id.et_state);
        et_city = (EditText) findViewById(R.id.et_city);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        
        et_name = (EditText) findViewById(R.id.et_name);
        et_trans_pwd = (EditText) findViewById(R.id.et_login_pwd);
        et_mailId = (EditText) findViewById(R.id.et_mailId);
        et_dob = (EditText) findViewById(R.id.et_dob);
        // Runs on every touch event but opens the picker only on ACTION_DOWN, and returning false
        // lets the EditText handle the touch as usual.
        et_dob.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    HelperMethod.hideSoftKeyboard(SignUpold.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                /**
                 * min year for birth date set 1888
                 */
                Calendar myDate = Calendar.getInstance();
                // Earliest selectable date is 1 January 1888, since month 0 is January in
                // Calendar.
                myDate.set(1888, 0, 1, 0, 0, 0);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DatePickerDialog dobpicker;
                    Calendar calender = null;
                    // With an empty field the picker opens on today's date; otherwise it opens on
                    // selected_year, selected_month and selected_day, the values last stored by
                    // datePickerListener.
                    if (TextUtils.isEmpty(et_dob.getText().toString())) {
                        calender = Calendar.getInstance();
                        int x = calender.get(Calendar.YEAR);
                        int y = calender.get(Calendar.MONTH);
                        int z = calender.get(Calendar.DAY_OF_MONTH);
                        dobpicker = new DatePickerDialog(SignUpold.this,
                                datePickerListener, x, y, z);
                        // setMinDate on the DatePicker needs API level 11, hence the check for an
                        // SDK above 10 in both branches.
                        if (Build.VERSION.SDK_INT > 10) {
                            dobpicker.getDatePicker().setMinDate(myDate.getTimeInMillis());
                        }
                    } else {
                        int x = selected_year;
                        int y = selected_month;
                        int z = selected_day;
                        dobpicker = new DatePickerDialog(SignUpold.this,
                                datePickerListener, x, y, z);
                        if (Build.VERSION.SDK_INT > 10) {
                            dobpicker.getDatePicker().setMinDate(myDate.getTimeInMillis());
                        }
                    }
                    dobpicker.show();
                }
                return false;
            }
        });
        et_mobile = (EditText) findViewById(R.id.et_mobileno);
        /**
         * initilize mobile number user country prefix
         */
        usr_cntry_prefix = ls_country_prefix.get(pos);
        et_mobile.setText(usr_cntry_prefix.trim());
        et_mobile.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only stores the input method manager; returning false keeps normal touch
                // handling for the field.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        et_mobile.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // For country 98 a server check starts only when the length is exactly
                // numberLength, such as when the tenth digit is typed; the error and icon are then
                // cleared on every change, and the task's reply sets them again. For other
                // countries each change at 10 or more characters starts a new check, and shorter
                // input clears the marks.
                if (usr_cntry_id.equalsIgnoreCase("98")) {
                    if (s.length() == numberLength) {
                        ProcessValidation val = new ProcessValidation();
                        // The value sent is the current prefix followed by the typed digits, so a
                        // prefix of 91 and ten digits gives a 12-character value with type M.
                        val.execute(usr_cntry_prefix + et_mobile.getText().toString(), "M");
                    }
                    et_mobile.setError(null);
                    et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    if (s.length() >= 10) {
                        ProcessValidation val = new ProcessValidation();
                        val.execute(usr_cntry_prefix + et_mobile.getText().toString(), "M");
                    } else {
                        et_mobile.setError(null);
                        et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        });
        /**
         * check valid email
         */
        et_mailId.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Each change that still matches the platform email pattern starts a new server
                // check, so typing further characters after a valid address starts one task per
                // keystroke; text that does not match only clears the marks.
                boolean isemail = android.util.Patterns.EMAIL_ADDRESS.matcher(et_mailId.getText().toString()).matches();
                if (isemail) {
                    ProcessValidation val = new ProcessValidation();
                    val.execute(et_mailId.getText().toString(), "E");
                } else {
                    et_mailId.setError(null);
                    et_mailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                
            }
        });
        
        et_pincode.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Only country 98 checks the pincode on the server, at exactly 6 characters; for
                // other countries the watcher does nothing and pincodeStatus keeps its last value.
                if (usr_cntry_id.equalsIgnoreCase("98")) {
                    if (s.length() == 6) {
                        ProcessValidation val = new ProcessValidation();
                        val.execute(et_pincode.getText().toString(), "P");
                    } else {
                        et_pincode.setError(null);
                        et_pincode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        });
        
        /**
         * Spinner implementation country Dropdown selection
         */
        spnr_country = (Spinner) findViewById(R.id.spn_country);
        spnr_country
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    
                    // The adapter list starts with a placeholder entry, so spinner position p maps
                    // to countryPojoList index p minus 1; for example position 3 reads element 2.
                    // Picking the placeholder empties usr_cntry_id, which ProcessSignUp rejects,
                    // and a real choice is saved to preferences at once.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // position 0 is the "Select Country" entry
                        if (position > 0) {
                            pos_countryType = countryPojoList.get(position - 1).getAlias();
                            usr_cntry_prefix = countryPojoList.get(position - 1).getPrefix();
                            cntryPrefix.setText(usr_cntry_prefix.trim());
                            usr_cntry_id = countryPojoList.get(position - 1).getId();
                            appPref.setUserCountry(usr_cntry_id);
                        } else {
                            usr_cntry_id = "";
                        }
                        
                    }
                    
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        
                    }
                });
        
        /**
         * Register button Click perform sign up form validation check or not
         */
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        // The keyboard is hidden first, and a failure there is only printed, so the sign-up checks
        // still run.
        btn_proceed.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                try {
                    HelperMethod.hideSoftKeyboard(SignUpold.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ProcessSignUp();
            }
        });
        /**
         * fetching country details
         * app preference is intialize in class level
         */
        countryPojoList = getDatafromDB();
        /**
         * rebuilding for user country selection  if user country not found his country select default selection
         */
        if (countryPojoList != null && countryPojoList.size() > 0) {
            // The spinner list mirrors countryPojoList with one leading placeholder, which is why
            // the selection listener subtracts one from the position.
            List<String> myList = new ArrayList<String>();
            myList.add("Select Country");
            for (int i = 0; i < countryPojoList.size(); i++) {
                myList.add(countryPojoList.get(i).getName());
            }
            adaptor = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, myList);
            adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spnr_country.setAdapter(adaptor);
            /**
             * setting user country initially select at 1st time login user select country the set
             */
            if (userCountry.equalsIgnoreCase("in")) {
                // indexOf matches the exact string INDIA among the country names; usr_cntry_id is
                // assigned here directly as well rather than left only to the selection listener.
                spnr_country.setSelection(myList.indexOf("INDIA"));
                usr_cntry_id = "98";
            } else {
                usr_cntry_id = "";
            }
            
        } else {
            /**
             * check connection detector
             */
            if (cd.isConnectingToInternet()) {
                // ProcessCountry downloads the countries, stores them in the database and builds
                // the spinner when it finishes, so the next launch takes the local branch above.
                new ProcessCountry().execute();
            } else {
                /**
                 * display alert dialog
                 */
                HelperMethod.showNoConnDialog(SignUpold.this);
            }
        }
        /**
         * checking user is retrun to back after success full registration failure
         *
         * user name availabel
         */
        if (!TextUtils.isEmpty(appPref.getUserName())) {
            // These restore the values ProcessCheckUser saved on its success path, so a user who
            // comes back from the next screen finds the form filled in.
            et_name.setText(appPref.getUserName());
        }
        /**
         * user transaction pass word
         */
        if (!TextUtils.isEmpty(appPref.getUserTransPass())) {
            et_trans_pwd.setText(appPref.getUserTransPass());
        }
        /**
         * user dob
         */
        if (!TextUtils.isEmpty(appPref.getUserDob())) {
            et_dob.setText(appPref.getUserDob());
        }
        /**
         * add email
         */
        if (!TextUtils.isEmpty(appPref.getUserEmail())) {
            et_mailId.setText(appPref.getUserEmail());
        }
        /**
         * mobile number user enter
         */
        if (!TextUtils.isEmpty(appPref.getUserMobile())) {
            // The saved mobile begins with the prefix ProcessCheckUser put in front of it; the
            // first two characters go back into cntryPrefix and the rest into the field, so 91
            // followed by ten digits splits into 91 and those ten digits. The split presumes a
            // two-character prefix.
            cntryPrefix.setText(appPref.getUserMobile().substring(0, 2));
            et_mobile.setText(appPref.getUserMobile().substring(2, appPref.getUserMobile().length()));
        }
        /**
         * Initialize Location information
         */
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // From API 23 on, location is read only after the runtime grant arrives in
        // onRequestPermissionsResult; both branches request the same permission with the same
        // request code. Below API 23 the permission is granted at install, so listening starts
        // here directly.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SignUpold.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(SignUpold.this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_LOCATION_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(SignUpold.this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_LOCATION_PERMISSION);
                }
            }
        } else {
            // Acquire a reference to the system Location Manager
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getAllProviders();
            // Each provider is probed in its own try block, so a failure on one still lets the
            // others be checked and simply leaves its flag false.
            boolean gps_enabled = false, network_enabled = false, passive_enabled = false;
            // exceptions will be thrown if provider is not permitted.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                passive_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            } catch (Exception ex) {
            }
            // Define a listener that responds to location updates
            locationListener = new LocationListener() {
                // Takes only the first fix: it hands the location to makeUseOfNewLocation on the
                // UI thread and then unregisters itself, so no later updates arrive.
                public void onLocationChanged(Location location) {
                    SignUpold.this.runOnUiThread(new Runnable() {
                        public void run() {
                            makeUseOfNewLocation(location);
                        }
                    });
                    locationManager.removeUpdates(locationListener);
                }
                
                public void onStatusChanged(String provider, int status, Bundle extras) {}
                
                public void onProviderEnabled(String provider) {}
                
                public void onProviderDisabled(String provider) {}
            };
            // Register the listener with the Location Manager to receive location updates
            if (gps_enabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } else if (network_enabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else if (passive_enabled) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
            }
        }
        // prefill the email field with a device account address
        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        // The last account whose name matches the email pattern wins; setting the field afterwards
        // runs the email watcher, which starts a server check for that address.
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
     * Uses only the first geocoder result; getAddress returns null on failure or an empty list
     * when nothing matched, and either leaves the form unchanged. Only city and state reach the
     * form, while the address line and postal code are kept in fields that ProcessCheckUser saves.
     */
    private void makeUseOfNewLocation(Location location) {
        List<Address> addresses = getAddress(location.getLatitude(), location.getLongitude());
        
        if (addresses != null && addresses.size() > 0) {
            this.user_address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            this.user_pincode = addresses.get(0).getPostalCode();
            String knowName = addresses.get(0).getFeatureName();
            et_city.setText(city);
            et_state.setText(state);
            
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help items launch external viewer intents built here or by HelperMethod; any other item
        // id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_help:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=Bzh_Bdx1LTo"));
                startActivity(i);
                return true;
            case R.id.action_youtube_like:
                startActivity(HelperMethod.newYouTubeIntent());
                return true;
            case R.id.action_fb_like:
                startActivity(HelperMethod.newFacebookIntent(SignUpold.this.getPackageManager(), "https://www.facebook.com/example.page"));
                return true;
            case R.id.action_twitter_like:
                startActivity(HelperMethod.newTwitterIntent());
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Camera results are read from fileUri because the photo was written to the EXTRA_OUTPUT
        // location given at launch; gallery results use the Uri returned in data. A cancelled
        // capture or pick leaves picturePath unchanged.
        if (requestCode == ACTION_REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                picturePath = Get_Image_Path.getPath(SignUpold.this, fileUri);
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK && null != data) {
                final Uri imageUri = data.getData();
                picturePath = Get_Image_Path.getPath(SignUpold.this, imageUri);
            }
        } else if (requestCode == CHECKBOX_ACTION) {
            if (resultCode == RESULT_OK) {
                chk_tnc.setChecked(true);
            } else {
                chk_tnc.setChecked(false);
            }
        }
    }
    
    /**
     * Checks fields in a fixed order and stops at the first failure with one dialog, so the user
     * sees one problem per tap. Name, password and email failures also clear that field and focus
     * it, while later failures keep the input. Only when every check passes and the mobile length
     * rule holds does it start ProcessCheckUser.
     */
    protected void ProcessSignUp() {
        String name = et_name.getText().toString().trim();
        String tran_pass = et_trans_pwd.getText().toString().trim();
        // All spaces are removed from the email, not just those at the ends, before the pattern
        // check below.
        String email = et_mailId.getText().toString().trim().replace(" ", "");
        String dob = et_dob.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String city = et_city.getText().toString();
        String state = et_state.getText().toString();
        String pincode = et_pincode.getText().toString();
        // The typed pincode replaces any geocoded one, so ProcessCheckUser saves what the user
        // entered.
        this.user_pincode = pincode;
        
        if (name == null || name.length() < 3) {
            new AlertDialog.Builder(SignUpold.this)
                    .setTitle("DorleTra")
                    .setMessage("Name should have 3 or more alphabets.")
                    .setPositiveButton("OK", null).create().show();
            et_name.getText().clear();
            et_name.requestFocus();
        } else if (tran_pass == null || tran_pass.length() < 4) {
            new AlertDialog.Builder(SignUpold.this)
                    .setTitle("DorleTra")
                    .setMessage("Password length must be greater then or equal to 4")
                    .setPositiveButton("OK", null).create().show();
            et_trans_pwd.getText().clear();
            et_trans_pwd.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()
                || email.contains(" ")) {
            new AlertDialog.Builder(SignUpold.this)
                    .setTitle("DorleTra")
                    .setMessage("Please enter a valid email address.")
                    .setPositiveButton("OK", null).create().show();
            et_mailId.getText().clear();
            et_mailId.requestFocus();
        } else if (encodedImage == null || encodedImage == "") {
            encodedImage = "N";
        } else if (!chk_tnc.isChecked()) {
            new AlertDialog.Builder(SignUpold.this)
                    .setTitle("DorleTra")
                    .setMessage("Kindly accept Terms and Conditions.")
                    .setPositiveButton("OK", null).create().show();
        } else if (TextUtils.isEmpty(usr_cntry_id)) {
            new AlertDialog.Builder(SignUpold.this).setTitle("DorleTra")
                    .setMessage("Kindly select Country.")
                    .setPositiveButton("OK", null).create().show();
        } else if (TextUtils.isEmpty(pincode)) {
            new AlertDialog.Builder(SignUpold.this).setTitle("DorleTra")
                    .setMessage("Kindly enter Pincode.")
                    .setPositiveButton("OK", null).create().show();
        } else if (!signupStatus) {
            new AlertDialog.Builder(SignUpold.this).setTitle("DorleTra")
                    .setMessage("All fields are mandatory.")
                    .setPositiveButton("OK", null).create().show();
        } else {
            boolean status;
            // For country 98 the number must be exactly numberLength digits, so 10 passes while 9
            // or 11 fail; other countries only need something typed. The prefix lives in its own
            // view, so mobile here is the number without it.
            if (usr_cntry_id.equalsIgnoreCase("98")) {
                status = !(mobile == null || mobile.length() < numberLength || mobile.length() > numberLength);
            } else {
                if (TextUtils.isEmpty(mobile)) {
                    status = false;
                } else {
                    status = true;
                }
            }
            
            if (status) {
                if (cd.isConnectingToInternet()) {
                    // Sends the trimmed email and the number without its prefix; the prefix is
                    // added only when ProcessCheckUser saves the mobile to preferences.
                    new SignUpold.ProcessCheckUser().execute(et_mailId.getText().toString().trim(), et_mobile.getText().toString().trim());
                    
                } else {
                    /**
                     * display alert dialog
                     */
                    HelperMethod.showNoConnDialog(SignUpold.this);
                }
                
            } else {
                new AlertDialog.Builder(SignUpold.this).setTitle("DorleTra")
                        .setMessage("Enter valid phone number. ")
                        .setPositiveButton("OK", null).create().show();
                et_mobile.setText("");
                et_mobile.requestFocus();
            }
            
        }
        
    }
    
    /**
     * check validation like proper mail format or not
     */
    protected class ProcessValidation extends AsyncTask<String, Void, String> {
        /**
         * id receives the IsUserExist text from the reply; type is M, E or P and chooses which
         * field and which flag the reply updates.
         */
        String id = "";
        MyProgressDialog prog = new MyProgressDialog(SignUpold.this);
        String type = "";
        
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
        protected String doInBackground(String... params) {
            // The same checkemail request serves all three types, with the type letter passed
            // along. The string is encoded, encrypted with the encrypt key, posted, then decrypted
            // with the decrypt key and decoded; AES is driven through static key and result state,
            // so each setKey must come before its encrypt or decrypt. Any exception leaves id
            // empty, which onPostExecute treats as neither Y nor N.
            type = params[1];
            try {
                String xml = "method=checkemail&value=" + params[0] + "&type=" + type;
                xml = ReVEncode.reEnc(xml);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(xml.trim());
                xml = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(xml.trim());
                xml = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                // Returns the type of current event: START_TAG, END_TAG, etc..
                int eventType = parser.getEventType();
                
                // Walks every parser event and keeps the text of the last IsUserExist start tag;
                // nextText reads that tag's text and moves to its end tag.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tag;
                    
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if (tag.equalsIgnoreCase("IsUserExist")) {
                                id = parser.nextText();
                            }
                            break;
                        
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return null;
        }
        
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Y marks the field valid and recomputes signupStatus from all three flags; N marks it
            // invalid, shows a field error and takes focus; anything else, including an empty id
            // after a failure, marks it invalid without a message. For example, mobile Y with
            // email and pincode still true gives signupStatus true, and a later email N sets it
            // false until another Y arrives.
            if (id.equalsIgnoreCase("Y")) {
                setFieldStatus(type, true);
                signupStatus = mobileStatus && emailStatus && pincodeStatus;
                if (type.equalsIgnoreCase("M")) {
                    et_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                } else if (type.equalsIgnoreCase("E")) {
                    et_mailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                } else if (type.equalsIgnoreCase("P")) {
                    et_pincode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                }
            } else if (id.equalsIgnoreCase("N")) {
                setFieldStatus(type, false);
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
    
    /**
     * An unknown type letter changes no flag.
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
    
    /**
     * Hides the keyboard for whichever view has focus in the given activity, taking the window
     * token from that focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }
    
    @Override
    public void onBackPressed() {
        // Always opens LogInUser and finishes this screen instead of returning to the previous
        // one, with a slide-left transition.
        Intent i = new Intent(SignUpold.this, LogInUser.class);
        startActivity(i);
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    
    /**
     * For Terms and Conditions of Dorletra
     */
    private void ShowTerms(final CheckBox chk, final String terms) {
        // The dialog cannot be dismissed by back or an outside tap; Cancel unchecks the given
        // checkbox, while I Agree leaves its state as it is.
        new AlertDialog.Builder(SignUpold.this).setTitle("Terms and Conditions")
                .setMessage(terms)
                .setPositiveButton("I Agree", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        chk.setChecked(false);
                    }
                })
                .setCancelable(false)
                .show();
    }
    
    private void showDialougeToOpenPic() {
        // Reuses the shared dialog, setting its layout, title and all three button listeners again
        // on every call.
        dialog.setContentView(R.layout.choosepic);
        dialog.setTitle("Choose the image");
        
        camraBtn = (Button) dialog.findViewById(R.id.camraButtonID);
        camraBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With external storage mounted, passing 1 makes getOutputMediaFileUri return a
                // file under external storage; otherwise 0 selects the app cache directory. If
                // building the Uri throws, fileUri is set to null before the capture is launched.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    final Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, ACTION_REQUEST_CAMERA);
                    
                } else {
                    final Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, ACTION_REQUEST_CAMERA);
                }
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        
        gelleryBtn = (Button) dialog.findViewById(R.id.gelleryButtonID);
        gelleryBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Picks from the external images collection; the chosen Uri comes back in
                // onActivityResult under ACTION_REQUEST_GALLERY.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, ACTION_REQUEST_GALLERY);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        
        cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            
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
     * Wraps the File from getOutputMediaFile as a file Uri, which the camera intent uses as its
     * output target.
     */
    public Uri getOutputMediaFileUri(int type, int data) {
        return Uri.fromFile(getOutputMediaFile(type, data));
    }
    
    /**
     * Create a File for saving an image
     */
    private File getOutputMediaFile(int type, int data) {
        // Only type MEDIA_TYPE_IMAGE together with data 1 uses the external media directory; every
        // other combination uses the cache file. Both paths use the fixed name img_pro.jpg, so
        // each capture replaces the previous one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE && data == 1) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/dorletra/media/");
            
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // Returns null when the directory cannot be created; the caller in
                // showDialougeToOpenPic catches any exception from building the Uri and sets
                // fileUri to null.
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "img_pro" + ".jpg");
            
        } else {
            mediaFile = new File(this.getCacheDir() + File.separator + "img_pro.jpg");
        }
        
        return mediaFile;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A grant repeats the pre-API-23 setup from onCreate: probe each provider and register one
        // listener that stops after its first fix. A denial starts nothing, so city and state stay
        // for the user to type.
        switch (requestCode) {
            case MY_LOCATION_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Acquire a reference to the system Location Manager
                    locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                    List<String> providers = locationManager.getAllProviders();
                    boolean gps_enabled = false, network_enabled = false, passive_enabled = false;
                    // exceptions will be thrown if provider is not permitted.
                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        passive_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
                    } catch (Exception ex) {
                    }
                    // Define a listener that responds to location updates
                    locationListener = new LocationListener() {
                        public void onLocationChanged(Location location) {
                            SignUpold.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    makeUseOfNewLocation(location);
                                }
                            });
                            locationManager.removeUpdates(locationListener);
                        }
                        
                        public void onStatusChanged(String provider, int status, Bundle extras) {}
                        
                        public void onProviderEnabled(String provider) {}
                        
                        public void onProviderDisabled(String provider) {}
                    };
                    // Register the listener with the Location Manager to receive location updates
                    if (gps_enabled) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    } else if (network_enabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    } else if (passive_enabled) {
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
                    }
                }
            }
            break;
            case MY_RECEIVE_SMS_PERMISSION:
                break;
        }
    }
    
    /**
     * Inserting Country to DB
     */
    private void insertIntoDb(List<CountryPojo> myList) {
        // Inserts one row per country, fetching dbHelper.getDBObject(1) for each row; called from
        // ProcessCountry after a download.
        for (CountryPojo countryPojo : myList) {
            country_dao.insert(countryPojo, dbHelper.getDBObject(1));
        }
    }
    
    /**
     * Returns whatever the DAO reads, replacing the empty list made first; onCreate treats null or
     * empty as no cached countries and starts a download.
     */
    private List<CountryPojo> getDatafromDB() {
        List<CountryPojo> countryList = new ArrayList<CountryPojo>();
        countryList = country_dao.geFromDB(dbHelper.getDBObject(1));
        return countryList;
    }
    
    /**
     * Address information Latitude and longitude
     *
     * @return
     */
    private List<Address> getAddress(Double Lat, Double Long) {
        
        List<Address> addresses = null;
        Geocoder geocoder;
        geocoder = new Geocoder(SignUpold.this, Locale.getDefault());
        try {
            
            // Asks for at most one result; any exception from the Geocoder is swallowed and leaves
            // the return value null.
            addresses = geocoder.getFromLocation(Lat, Long, 1);
            
        } catch (Exception e) {
        }
        
        return addresses;
    }
    
    /**
     * spinner user country selection
     */
    
    private class CountryType implements OnItemSelectedListener {
        
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Maps the position straight to the countryPojoList index, without the one-place
            // offset that the onCreate listener applies for the placeholder entry.
            pos_countryType = countryPojoList.get(pos).getAlias();
            usr_cntry_prefix = countryPojoList.get(pos).getPrefix();
            cntryPrefix.setText(usr_cntry_prefix.trim());
            usr_cntry_id = countryPojoList.get(pos).getId();
            appPref.setUserCountry(usr_cntry_id);
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            
        }
        
    }
    
    /**
     * choosing country login user select country
     */
    public class ProcessCountry extends AsyncTask<String, Void, String> {
        MyProgressDialog pd = new MyProgressDialog(SignUpold.this);
        /**
         * These hold the values of the row currently being parsed in doInBackground.
         */
        String country_name, country_id, country_prefix;
        
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
        
        @Override
        protected String doInBackground(String... params) {
            // Uses the newer URL and key pair, unlike the other tasks. countryPojoList is replaced
            // by an empty list before the request, so a failure leaves it empty rather than null
            // and onPostExecute builds a spinner holding only the placeholder. The reply is JSON:
            // champ, then root, then a getcountry array whose items carry Id, Prefix, countryname
            // and alias.
            String url = GlobalVariable.getNewUrl();
            try {
                countryPojoList = new ArrayList<CountryPojo>();
                String xml = "method=getcountry&output=json";
                xml = ReVEncode.reEnc(xml);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(xml.trim());
                xml = Http_Post.executeHttpPost(url, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(xml.trim());
                xml = ReVEncode.reDecode(AES.getDecryptedString());
                
                if (xml != null) {
                    JSONObject jObject = new JSONObject(xml);
                    if (jObject != null) {
                        JSONObject msgobj = jObject.getJSONObject("champ");
                        if (msgobj != null) {
                            JSONObject rootobjeIds = msgobj.getJSONObject("root");
                            if (rootobjeIds != null) {
                                JSONArray rootArr = rootobjeIds.getJSONArray("getcountry");
                                if (rootArr != null && rootArr.length() > 0) {
                                    JSONObject jobjeMess;
                                    for (int i = 0; i < rootArr.length(); i++) {
                                        jobjeMess = rootArr.getJSONObject(i);
                                        country_id = jobjeMess.getString("Id");
                                        country_prefix = jobjeMess.getString("Prefix");
                                        country_name = jobjeMess.getString("countryname");
                                        String type = jobjeMess.getString("alias");
                                        // alias becomes pos_countryType when this country is
                                        // chosen in the spinner.
                                        countryPojoList.add(new CountryPojo(country_id, country_prefix, country_name, type));
                                        
                                    }
                                    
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
        
        /**
         * Stores the downloaded list in the database so the next onCreate reads it locally, then
         * builds the same placeholder-first spinner and default selection that onCreate builds
         * from cached data.
         */
        protected void onPostExecute(String result) {
            
            try {
                if (pd.isShowing())
                    pd.dismiss();
                List<String> myList = new ArrayList<String>();
                myList.add("Select Country");
                for (int i = 0; i < countryPojoList.size(); i++) {
                    myList.add(countryPojoList.get(i).getName());
                }
                insertIntoDb(countryPojoList);
                adaptor = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, myList);
                adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spnr_country.setAdapter(adaptor);
                if (userCountry.equalsIgnoreCase("in")) {//default India
                    spnr_country.setSelection(myList.indexOf("INDIA"));
                    usr_cntry_id = "98";
                } else {
                    usr_cntry_id = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Parent Id is Fetching Based Email id and mobile number
     */
    
    public class ProcessCheckUser extends AsyncTask<String, Void, String> {
        /**
         * id stays null if the reply has no id tag; the equals call in onPostExecute then throws
         * into its catch, so after the progress dialog is dismissed neither a new screen nor a
         * message follows.
         */
        MyProgressDialog pd = new MyProgressDialog(SignUpold.this);
        String email = "";
        String mobile = "";
        String id;
        
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
        
        @Override
        protected String doInBackground(String... params) {
            
            String xml;
            try {
                email = params[0];
                mobile = params[1];
                String url = GlobalVariable.getUrl();
                // The email and mobile are placed in the form string as given; id and desc are
                // taken from any start tags with those names, and the last occurrence wins.
                xml = "method=checkuser&email=" + params[0] + "&mobile=" + params[1];
                xml = ReVEncode.reEnc(xml);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(xml.trim());
                xml = Http_Post.executeHttpPost(url, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(xml.trim());
                xml = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                // Returns the type of current event: START_TAG, END_TAG, etc..
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tag;
                    
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if (tag.equalsIgnoreCase("id")) {
                                id = parser.nextText();
                            } else if (tag.equalsIgnoreCase("desc")) {
                                desc = parser.nextText();
                            }
                            break;
                        
                    }
                    eventType = parser.next();
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            return null;
        }
        
        protected void onPostExecute(String result) {
            
            try {
                if (pd.isShowing())
                    pd.dismiss();
                
                // Reply id 000 is the only success code: every form value is saved to preferences,
                // with N saved for an empty birth date, city, state, address or pincode, the refer
                // page is marked as reached, and ReferenceId opens with from set to signup. The
                // mobile is saved with its prefix, which onCreate later splits after two
                // characters. Any other id shows desc as the message.
                if (id.equals("000")) {
                    
                    Intent refer = new Intent(SignUpold.this, ReferenceId.class);
                    refer.putExtra("from", "signup");
                    appPref.setParentDetails(desc);
                    appPref.setUserName(et_name.getText().toString().trim());
                    appPref.setUserTranspass(et_trans_pwd.getText().toString().trim());
                    appPref.setUserEmail(et_mailId.getText().toString().trim());
                    appPref.setUserDob(TextUtils.isEmpty(et_dob.getText().toString().trim()) ? "N" : et_dob.getText().toString().trim());
                    appPref.setUserMobile(usr_cntry_prefix + et_mobile.getText().toString().trim());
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
                    appPref.setonReferPage(true);
                    startActivity(refer);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    
                } else {
                    new AlertDialog.Builder(SignUpold.this).setTitle("DorleTra")
                            .setMessage(desc).setPositiveButton("OK", null).create().show();
                    
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Terms and condition get out of page
     */
    protected class ProcessTnC extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(SignUpold.this);
        /**
         * Holds the text of the last message tag, which is also saved to preferences as soon as it
         * is parsed.
         */
        String terms_condition;
        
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
        protected String doInBackground(String... params) {
            try {
                String url = GlobalVariable.getUrl();
                
                /***
                 * Request String xml
                 */
                String xmlStr = "method=getterms&uniqueid=40001";
                xmlStr = ReVEncode.reEnc(xmlStr);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(xmlStr.trim());
                String response = Http_Post.executeHttpPost(url, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());
                xmlStr = ReVEncode.reDecode(AES.getDecryptedString());
                /***
                 * Response String xml
                 */
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xmlStr));
                // Returns the type of current event: START_TAG,
                // END_TAG, etc..
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tag;
                    
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if (tag.equalsIgnoreCase("message")) {
                                terms_condition = parser.nextText();
                                appPref.setTermscondition(terms_condition);
                            }
                            break;
                        
                    }
                    eventType = parser.next();
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ShowTerms receives whatever terms_condition holds, which is null if no message tag
            // was read or the request failed.
            ShowTerms(chk_tnc, terms_condition);
        }
    }
}
