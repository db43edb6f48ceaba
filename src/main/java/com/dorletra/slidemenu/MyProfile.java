/*
 * Shows and edits the user's profile. onCreate binds the views and, when online, starts ViewUser,
 * which fetches the profile and fills the form. The user can edit the fields, pick a birth date,
 * gender, phone visibility and a photo from the camera or gallery. ProcessProfile validates the
 * form and UpdateProfile sends it with the photo Base64-encoded by getImageEncode, while
 * ProcessUpdatePsswd and UpdatePsswd handle the password form. Every request follows one order:
 * build the query, ReVEncode.reEnc, set the AES key, encrypt, post, decrypt with the other key,
 * ReVEncode.reDecode, then pull-parse the XML tags into fields that onPostExecute applies on the
 * UI thread.
 */
package com.dorletra.slidemenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dorletra.R;
import com.dorletra.activity.DeleteAccount;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.Get_Image_Path;
import com.dorletra.registration.UpdateTransPwd;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity whose fields are shared by the UI listeners and three inner AsyncTasks; the tasks read
 * EditText contents and write parsed values such as phoneVisible, sponserdetail, upline_phone and
 * value_id back onto these fields.
 */
public class MyProfile extends AppCompatActivity {

    EditText et_CnfNewPsswd, et_EntrCurrentPsswd, et_NewPsswd, et_Email, et_Name, et_Mobile, et_relation, et_nominee, et_usr_city, et_usr_state;
    Button btn_ChngePsswd, btn_Update, btn_UpdatePasswd, btn_Cancel, btn_changeTransPwd;
    Switch phoen_switch;
    ImageView usr_img, img_sponser;
    TextView txt_Joining, txt_Earning, txt_referId, txt_sponserId;
    String value_id;
    private String sponserdetail;
    TextView upline_phone_profile, upline_name_profile;
    Spinner spn_Country, spn_Gender;
    ArrayAdapter<String> adaptor;
    ArrayAdapter<CharSequence> mAdapter;
    EditText et_profileusr_dob;
    /**
     * Phone-visibility flag sent as phonevisiblity: the switch sets "0" when checked and "1" when
     * unchecked, and ViewUser overwrites it with the reply's phone_visible value before syncing
     * the switch.
     */
    String phoneVisible = "1";
    /**
     * ViewUser is started in onCreate only while this holds 0, its initial value.
     */
    int count = 0;
    /**
     * Selects the request UpdatePsswd builds: "P" builds updatepass, "T" builds updatetpass, and
     * any other value leaves the query empty and shows a toast; btn_ChngePsswd sets "P".
     */
    String update = null;
    View rootView;
    EditText et_usr_country;
    InputMethodManager imm;
    LayoutInflater inflater;
    /**
     * Defaults in force until ViewUser replies; uplinevisibility "0" would hide the upline phone
     * in onCreate, and ViewUser may overwrite upline_phone and uplinevisibility from the reply.
     */
    String upline_name = "Arjun Mehta", upline_phone = "", uplinevisibility = "1";
    RelativeLayout image_upload;
    /**
     * One translucent, untitled dialog reused by showDialougeToOpenPic for the camera, gallery or
     * cancel choice; its content view and button listeners are set again on every showing.
     */
    private Dialog dialog;
    private Button camraBtn;
    private Button gelleryBtn, cancelBtn;
    /**
     * Type code passed to getOutputMediaFileUri; getOutputMediaFile uses the external folder only
     * when the type equals this value and setPath is 1.
     */
    private final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the permission request made from the camera button;
     * onRequestPermissionsResult matches it to launch the camera once the permission is granted.
     */
    public final int MY_CAMERA_PERMISSION = 62;

    AppPreferance appPreferance;
    /**
     * Last date chosen in the picker, used to reopen the picker at that date; selected_month is
     * zero-based, as DatePicker delivers it.
     */
    int selected_year, selected_month, selected_day;
    /**
     * Stores the picked date in the selected_* fields and writes it into the birth-date field as
     * year-month-day with two-digit month and day.
     */
    private DatePickerDialog.OnDateSetListener    datePickerListener      = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            selected_year=selectedYear;
            selected_month=selectedMonth;
            selected_day=selectedDay;

            try
            {
                String temp_month, temp_day;
                // temp_day holds the padded one-based month and temp_month the padded day, so the
                // text is year, temp_day, temp_month; e.g. year 1990, month 2, day 5 gives
                // "1990-03-05".
                int temp_day1 = selected_month + 1;
                if (temp_day1 < 10)
                {
                    temp_day = "0" + temp_day1;
                } else
                    temp_day = String.valueOf(temp_day1);
                int temp_day2 = selected_day;
                if (temp_day2 < 10)
                {
                    temp_month = "0" + temp_day2;
                }
                else
                    temp_month = String.valueOf(temp_day2);

                String date=selected_year + "-" + temp_day + "-" + temp_month;

                et_profileusr_dob.setText(date.trim());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Gender text sent as the last gender key in UpdateProfile; it starts as "male" and then
     * follows the radio group.
     */
    String gender="male";

    /**
     * Binds every view and listener, fetches the profile with ViewUser when connected, and shows
     * the locally saved photo path, if any, through Picasso.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_profile_latest);
        appPreferance=new AppPreferance(MyProfile.this);

        // FEATURE_NO_TITLE must be requested before the dialog gets a content view, which happens
        // later in showDialougeToOpenPic.
        dialog = new Dialog(MyProfile.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // DECLEARING ID OF VARIABLES

        usr_img     = (ImageView)findViewById(R.id.usr_img);

        et_EntrCurrentPsswd = (EditText)findViewById(R.id.et_CurrentPsswd);
        et_NewPsswd         = (EditText)findViewById(R.id.et_NewPswd);
        et_CnfNewPsswd      = (EditText)findViewById(R.id.et_CnfPswd);
        btn_UpdatePasswd    = (Button)findViewById(R.id.btn_UpdatePsswd);
        btn_Cancel          = (Button)findViewById(R.id.btn_cancel);

        txt_referId         = (TextView) findViewById(R.id.txt_referId);
        txt_sponserId        = (TextView)findViewById(R.id.txt_sponserId);
        txt_Joining         = (TextView)findViewById(R.id.txt_joinning);
        txt_Earning         = (TextView)findViewById(R.id.txt_earning);
        et_usr_country      = (EditText)findViewById(R.id.et_usr_country);

        et_Name             = (EditText) findViewById(R.id.txt_usrName);
        et_Mobile           = (EditText) findViewById(R.id.txt_usrMobile);
        et_Email            = (EditText) findViewById(R.id.et_usr_mailId);
        et_nominee          = (EditText)findViewById(R.id.et_nomine_name);
        et_relation         = (EditText)findViewById(R.id.et_nomine_relation);
        et_usr_city         = (EditText)findViewById(R.id.et_usr_city);
        et_usr_state         = (EditText)findViewById(R.id.et_usr_state);
        et_profileusr_dob = (EditText)findViewById(R.id.et_profileusr_dob);

        // Opens a DatePickerDialog whose earliest selectable date is 1 January 1888.
        et_profileusr_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so month 0 with zeroed hour, minute and second
                // is midnight on 1 January 1888, used as the picker's minimum.
                calendar.set(1888, 0, 1, 0, 0, 0);

                DatePickerDialog date = null;
                // An empty field opens the picker at today's date; otherwise it reopens at the
                // date last stored by datePickerListener.
                if (TextUtils.isEmpty(et_profileusr_dob.getText().toString()))
                {
                    Calendar calendar1 = Calendar.getInstance();
                    int mYear = calendar1.get(Calendar.YEAR);
                    int mMonth = calendar1.get(Calendar.MONTH);
                    int mDay = calendar1.get(Calendar.DAY_OF_MONTH);

                    date = new DatePickerDialog(MyProfile.this, datePickerListener, mYear, mMonth, mDay);
                    // getDatePicker, needed for setMinDate, is guarded by an SDK level above 10.
                    if (Build.VERSION.SDK_INT > 10) { date.getDatePicker().setMinDate(calendar.getTimeInMillis());}
                }
                else
                {
                    date = new DatePickerDialog(MyProfile.this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) { date.getDatePicker().setMinDate(calendar.getTimeInMillis());}
                }

                date.show();
            }

        });

        rg_gender   = (RadioGroup)findViewById(R.id.rg_profile_gender);
        rb_male     = (RadioButton)findViewById(R.id.rb_profile_gender_male);
        rb_female   = (RadioButton)findViewById(R.id.rb_profile_gender_female);

        // Keeps the gender field in step with the radio group; any other checked id leaves it
        // unchanged.
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_profile_gender_female) {
                    gender = "female";
                } else if (checkedId == R.id.rb_profile_gender_male) {
                    gender = "male";
                }
            }
        });




        phoen_switch        = (Switch)findViewById(R.id.phonevisibleswitch);
        image_upload        = (RelativeLayout)findViewById(R.id.image_upload);
        upline_phone_profile= (TextView) findViewById(R.id.upline_phone_profile);
        upline_name_profile= (TextView) findViewById(R.id.upline_name_profile);

        // This runs before ViewUser replies, so it sees the field's initial value; ViewUser's
        // onPostExecute later sets the upline phone's visibility from sponserdetail instead.
        if(uplinevisibility.equalsIgnoreCase("0")){
            upline_phone_profile.setVisibility(View.GONE);
        }else upline_phone_profile.setVisibility(View.VISIBLE);

        image_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialougeToOpenPic();
            }
        });


        // Checked maps to "0" and unchecked to "1", the same mapping ViewUser applies in reverse
        // when it sets the switch from the reply.
        phoen_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    phoneVisible = "0";
                }
                else
                {
                    phoneVisible = "1";
                }
            }
        });

        img_sponser = (ImageView)findViewById(R.id.img);

        // Shows a fixed, non-cancelable explanation of the sponsor ID; Ok only closes it.
        img_sponser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this);
                builder.setMessage("Sponsor ID is Referral Id of Your Parent.\nEg : A Joins B then A is Parent of B.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Sponsor ID");
                alert.show();

            }
        });

        /*
          ONCLICK METHODS
         */

        btn_ChngePsswd = (Button)findViewById(R.id.btn_change_psswd);
        // Hides the password, transaction-password and update buttons to expose the password form
        // and sets update to "P" so UpdatePsswd builds updatepass. btn_changeTransPwd and
        // btn_Update are assigned further down, which works because this runs only on a click
        // after onCreate returns.
        btn_ChngePsswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ChngePsswd.setVisibility(View.GONE);
                btn_changeTransPwd.setVisibility(View.GONE);
                btn_Update.setVisibility(View.GONE);
                update="P";
            }
        });



        btn_changeTransPwd=(Button)findViewById(R.id.btn_changeTransPwd);
        // Opens UpdateTransPwd with a slide from the right.
        btn_changeTransPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyProfile.this, UpdateTransPwd.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Leaves the password form: restores the transaction-password and update buttons, keeps
        // btn_ChngePsswd hidden and clears the three password fields; update keeps its last value.
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ChngePsswd.setVisibility(View.GONE);
                btn_changeTransPwd.setVisibility(View.VISIBLE);
                btn_Update.setVisibility(View.VISIBLE);
                et_EntrCurrentPsswd.getText().clear();
                et_NewPsswd.getText().clear();
                et_CnfNewPsswd.getText().clear();
            }
        });

        // Validates the three password fields before any request is sent.
        btn_UpdatePasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ProcessUpdatePsswd();
            }
        });

        btn_Update = (Button) findViewById(R.id.btn_update);
        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ProcessProfile();
            }
        });

        // Without a connection the form stays empty and a no-connection dialog is shown; nothing
        // here retries the fetch.
        if ( count == 0)
        {
            if(HelperMethod.isConnectingToInternet(MyProfile.this))
            {
                new ViewUser().execute();
            }
            else
            {
                HelperMethod.showNoConnDialog(MyProfile.this);
            }
        }

        // Shows the photo path saved by onActivityResult, using the logo drawable if loading
        // fails; ViewUser later loads the server image into the same view.
        String img_url_to_show= appPreferance.getUserImage();
        if(img_url_to_show!=null && img_url_to_show.length()>0) {
            Picasso.with(MyProfile.this).load(img_url_to_show).error(R.drawable.ic_logo).into(usr_img);
        }

        remove_account=(TextView)findViewById(R.id.tv_remove_account);
        // The underline span runs from 0 to the full length, so the whole text is underlined.
        SpannableString content = new SpannableString("Remove my Dorletra account from this mobile");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        remove_account.setText(content);

        // Opens DeleteAccount without finishing this activity.
        remove_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyProfile.this,DeleteAccount.class);
                startActivity(i);
            }
        });


    }

    TextView remove_account;

/*
      METHODS
*/

/*
    PROCEED TO UPDATE PASSWORD
 */
    protected void ProcessUpdatePsswd()
    {
        // Checks in order that the current, new and confirm passwords each have more than 3
        // characters and that confirm equals new. The first failing check shows its alert, clears
        // that one field and focuses it. E.g. current "abcd", new "wxyz", confirm "wxy" fails the
        // equality check and only confirm is cleared. On success UpdatePsswd reads the fields
        // itself, so they must stay filled until it has built its query.
        String str_Cpsswd = et_EntrCurrentPsswd.getText().toString();
        String str_Npsswd = et_NewPsswd.getText().toString();
        String str_cnfPsswd = et_CnfNewPsswd.getText().toString();

        // Length above 3 means at least 4 characters; "abc" fails here.
        if ((null != str_Cpsswd) && (str_Cpsswd.length() > 3))
        {
            if ((null != str_Npsswd) && (str_Npsswd.length() > 3))
            {
                if ((null != str_cnfPsswd) && (str_cnfPsswd.equals(str_Npsswd)))
                {
                    if (str_cnfPsswd.length() > 3)
                    {
                        if (HelperMethod.isConnectingToInternet(MyProfile.this))
                        {
                            new UpdatePsswd().execute();
                        }
                        else
                        {
                            HelperMethod.showNoConnDialog(MyProfile.this);
                        }
                    } else
                    {
                        new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                .setMessage("Confirm Password length must be 4 digit")
                                .setPositiveButton("OK", null).create().show();
                        et_CnfNewPsswd.getText().clear();
                        et_CnfNewPsswd.requestFocus();
                    }
                }
                else
                {
                    new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                            .setMessage("Password mismatch !").setPositiveButton("OK", null)
                            .create().show();
                    et_CnfNewPsswd.getText().clear();
                    et_CnfNewPsswd.requestFocus();
                }

            }
            else
            {
                new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                        .setMessage("New Password length must be 4 digit")
                        .setPositiveButton("OK", null).create().show();
                et_NewPsswd.getText().clear();
                et_NewPsswd.requestFocus();
            }
        }
        else
        {
            new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                    .setMessage("Old Password length must be 4 digit")
                    .setPositiveButton("OK", null).create().show();
            et_EntrCurrentPsswd.getText().clear();
            et_EntrCurrentPsswd.requestFocus();
        }
    }


    RadioGroup rg_gender;
    RadioButton rb_male,rb_female;

/*
      PROCEED TO UPDATE PROFILE
 */

    protected void ProcessProfile()
    {
        // Validates the form top to bottom and stops at the first failure: name over 3 characters,
        // mobile over 3, email over 10, nominee over 1 and relation over 2, then non-empty
        // country, state, city and birth date. Length failures clear and focus the field, while
        // the empty-field alerts leave it as it is.
        String strName      = et_Name.getText().toString();
        String strMobile    = et_Mobile.getText().toString();
        String strEmail     = et_Email.getText().toString();
        String nominee      = et_nominee.getText().toString();
        String relation     = et_relation.getText().toString();
        String strcountry   = et_usr_country.getText().toString();
        String strstate     = et_usr_state.getText().toString();
        String strcity      = et_usr_city.getText().toString();
        String str_dob      = et_profileusr_dob.getText().toString();

        if ((null != strName) && (strName.length() > 3))
        {
            if ((null != strMobile) && (strMobile.length() > 3))
            {
                if ((null != strEmail) && (strEmail.length() > 10))
                {
                    if ((null != nominee) && (nominee.length() > 1))
                    {
                        if ((null != relation) && (relation.length() > 2))
                        {
                            if(TextUtils.isEmpty(strcountry))
                            {
                                new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                        .setMessage("Enter Country!")
                                        .setPositiveButton("OK", null).create().show();
                            }
                            else if(TextUtils.isEmpty(strstate))
                            {
                                new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                        .setMessage("Enter State!")
                                        .setPositiveButton("OK", null).create().show();
                            }
                            else if(TextUtils.isEmpty(strcity))
                            {
                                new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                        .setMessage("Enter City!")
                                        .setPositiveButton("OK", null).create().show();
                            }
                            else if(TextUtils.isEmpty(str_dob))
                            {
                                new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                        .setMessage("Select Date of Birth")
                                        .setPositiveButton("OK", null).create().show();
                            }
                            else
                            {
                                if (HelperMethod.isConnectingToInternet(MyProfile.this))
                                {
                                    // The array order is the contract with UpdateProfile: 0 name,
                                    // 1 mobile, 2 email, 3 nominee, 4 relation, 5 state, 6 city, 7
                                    // birth date. Country is checked above but not passed, and
                                    // only name, email, nominee and relation are trimmed.
                                    new UpdateProfile()
                                            .execute(new String[]
                                                    {et_Name.getText().toString().trim(),
                                                            et_Mobile.getText().toString(),
                                                            et_Email.getText().toString().trim(),
                                                            et_nominee.getText().toString().trim(),
                                                            et_relation.getText().toString().trim(),
                                                            et_usr_state.getText().toString(),
                                                            et_usr_city.getText().toString(),
                                                            et_profileusr_dob.getText().toString()}
                                            );
                                }
                                else
                                {
                                    HelperMethod.showNoConnDialog(MyProfile.this);
                                }
                            }

                        }
                        else
                        {
                            new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                    .setMessage("Enter relation with Nominee")
                                    .setPositiveButton("OK", null).create().show();

                            et_relation.getText().clear();
                            et_relation.requestFocus();
                        }
                    }
                    else
                    {
                        new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                                .setMessage("Enter Nominee Name!")
                                .setPositiveButton("OK", null).create().show();
                        et_nominee.getText().clear();
                        et_nominee.requestFocus();
                    }

                } else
                {
                    new AlertDialog.Builder(MyProfile.this)
                            .setTitle("DorleTra")
                            .setMessage("You must enter an email address !")
                            .setPositiveButton("OK", null).create().show();
                    et_Email.getText().clear();
                    et_Email.requestFocus();
                }
            } else
            {
                new AlertDialog.Builder(MyProfile.this)
                        .setTitle("DorleTra")
                        .setMessage("Length must be 10 and above !")
                        .setPositiveButton("OK", null).create().show();
                et_Mobile.getText().clear();
                et_Mobile.requestFocus();
            }
        }
        else
        {
            new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                    .setMessage("Length must be 3 and above !")
                    .setPositiveButton("OK", null).create().show();
            et_Name.getText().clear();
            et_Name.requestFocus();
        }
    }

    /**
     * Hides the soft keyboard through the window token of the activity's focused view, so some
     * view must hold focus when this is called.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


/*
ASYNC TASK CLASS TO UPDATE PASSWORD
 */

    public class UpdatePsswd extends AsyncTask<String, Void, String>
    {
        /**
         * Plain query, built on the UI thread from inside doInBackground; it stays empty when
         * update is neither "P" nor "T".
         */
        String revQuery = "";
        /**
         * Shown in onPreExecute; onPostExecute reports the result only while it is still showing.
         */
        MyProgressDialog pd = new MyProgressDialog(MyProfile.this);

        /**
         * Text of the reply's desc tag, used as the alert message in onPostExecute.
         */
        String desc;

        @Override
        protected String doInBackground(String... params) {
            try {

                // EditText contents are read on the UI thread, so the query building is posted
                // there and the background thread blocks on this latch. countDown sits in finally,
                // so the wait ends even when building throws.
                final CountDownLatch queryReady = new CountDownLatch(1);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run()

                    {
                        try {
                            // Both variants send the trimmed old and new passwords with the stored
                            // user id and IMEI and differ only in the method name.
                            if(update.equals("P")){
                                revQuery = ReVEncode.reEnc("method=updatepass"+"&oldpass="
                                        + et_EntrCurrentPsswd.getText().toString().trim()+"&newpass="
                                        + et_NewPsswd.getText().toString().trim()+"&uniqueid="
                                        + appPreferance.getUsr_Id()+"&imei="
                                        + appPreferance.getUsr_imei_no());
                            }else if(update.equals("T")){
                                revQuery = ReVEncode.reEnc("method=updatetpass"+"&oldpass="
                                        + et_EntrCurrentPsswd.getText().toString().trim()+"&newpass="
                                        + et_NewPsswd.getText().toString().trim()+"&uniqueid="
                                        + appPreferance.getUsr_Id() +"&imei="
                                        + appPreferance.getUsr_imei_no());
                            }else{
                                System.out.println("SOME ERROR IN CHANGE PASSWORD !!");
                                Toast.makeText(MyProfile.this,"SOME ERROR IN CHANGE PASSWORD !!",Toast.LENGTH_LONG).show();
                            }
                        } finally {
                            queryReady.countDown();
                        }

                    }
                });
                // wait until the query has been built on the UI thread
                queryReady.await();
                // AES is used through static calls, so the key must be set before encrypt and the
                // result read with getEncryptedString afterwards; the reply is handled the same
                // way with the decrypt key.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());

                String url_Select = GlobalVariable.getUrl();

                String outputPost = Http_Post.executeHttpPost(url_Select,AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(outputPost.trim());
                String outputPostRe = AES.getDecryptedString();
                // The decrypted text is ReVEncode-decoded once more before it is parsed as XML.
                outputPostRe =ReVEncode.reDecode(outputPostRe);

                System.out.println(outputPostRe+" : UPDATE");

                // Walks the reply's start tags: id goes to the activity's value_id and desc to
                // this task's desc, and other tags are skipped. Any failure in the request or
                // parsing is printed and leaves both fields as they were.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(outputPostRe));

                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        if (xpp.getName().equalsIgnoreCase("id"))
                        {
                            value_id = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("desc"))
                        {
                            desc = xpp.nextText();
                            System.out.println(desc+" : ");
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returns null; the results travel through value_id and desc instead.
            return null;
        }


        /**
         * Shows desc, clears the three password fields and brings back all three buttons, which
         * closes the password form again.
         */
        @Override
        protected void onPostExecute(String data) {
            try {
                if (pd.isShowing())
                {
                    pd.dismiss();

                    System.out.println("STATUS PASSWORD : "+desc);

                    new AlertDialog.Builder(MyProfile.this).setTitle("DorleTra")
                            .setMessage(desc)
                            .setPositiveButton("OK", null).create().show();
                    et_EntrCurrentPsswd.getText().clear();
                    et_NewPsswd.getText().clear();
                    et_CnfNewPsswd.getText().clear();
                    btn_ChngePsswd.setVisibility(View.VISIBLE);
                    btn_changeTransPwd.setVisibility(View.VISIBLE);
                    btn_Update.setVisibility(View.VISIBLE);


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Touches outside do not close the dialog while the request runs.
         */
        @Override
        protected void onPreExecute()
        {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }

    }


/*
ASYNC TASK CLASS TO UPDATE PROFILES
 */

    public class UpdateProfile extends AsyncTask<String, Void, String>
    {
        /**
         * Plain query before ReVEncode and AES encryption.
         */
        String revQuery = "";
        MyProgressDialog pd = new MyProgressDialog(MyProfile.this);
        /**
         * Text of the reply's champ tag; onPostExecute treats any value containing "Y" as success.
         */
        String status;

        @Override
        protected String doInBackground(String... param)
        {
            try {

                // Keys gender and dob each appear twice: first as "M" and empty, later as the
                // gender field and param[7]; country is sent empty. The image value is
                // getImageEncode's Base64 JPEG, or "N" when no photo path is set, and it is built
                // here on the background thread.
                revQuery = ReVEncode.reEnc("method=updateprofile" +
                        "&firstname="     + param[0]+
                        "&gender="+"M"+
                        "&dob="            +""+
                        "&country="         +""+
                        "&mobile="          + param[1]+
                        "&image="           + getImageEncode()+
                        "&uniqueid="        + appPreferance.getUsr_Id()+
                        "&emailid="         + param[2]+
                        "&nominee="         + param[3]+
                        "&relation="        + param[4]+
                        "&phonevisiblity="  + phoneVisible+
                        "&state="          + param[5] +
                        "&city="          + param[6] +
                        "&dob="          + param[7] +
                        "&gender="          + gender);


                String oldrevQuery=revQuery;

                String newrevQuery =ReVEncode.reDecode(oldrevQuery);

                // Uses the second key pair and URL from GlobalVariable, not the ones used by
                // ViewUser and UpdatePsswd.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());

                String url_Select   = GlobalVariable.getNewUrl();
                String outputPost   = Http_Post.executeHttpPost(url_Select, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(outputPost.trim());
                String outputPostRe = AES.getDecryptedString();


                outputPostRe =ReVEncode.reDecode(outputPostRe);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(outputPostRe));

                int eventType = xpp.getEventType();

                // Only the champ tag is read; if it never appears, status stays null.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        if (xpp.getName().equalsIgnoreCase("champ"))
                        {
                            status = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String data) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();

                    // Both outcomes show the server's status text as the message; only the title
                    // differs, a success line or empty.
                    if (status.contains("Y"))
                    {
                        new AlertDialog.Builder(MyProfile.this).setTitle("Profile updated successfully.")
                                .setMessage(status)
                                .setPositiveButton("OK", null).create().show();
                    }
                    else
                    {
                        new AlertDialog.Builder(MyProfile.this).setTitle("")
                                .setMessage(status)
                                .setPositiveButton("OK", null).create().show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute()
        {
            // Touches outside do not close the dialog while the update runs.
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }

    }


/*
ASYNC TASK CLASS TO VIEW USER " VIEWUSER "
 */

    protected class ViewUser extends AsyncTask<String, Void, String>
    {
        /**
         * Non-cancelable dialog shown until the reply has been applied.
         */
        MyProgressDialog prog = new MyProgressDialog(MyProfile.this);
        Bitmap bitmap;
        /**
         * city and state start empty so those fields come out blank when the reply lacks the tags;
         * the other strings start null.
         */
        String city="",state="";


        String referId, usrName, usrMobile, country_name, currentPsswd, earning, dob,emaiId, joining,country_prefix,country_id,country
                ,gender,nominee,relation,img_url;


        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... param)
        {
            try {
                // Requests the profile for the stored user id, using the first key pair and URL.
                String revQuery = ReVEncode.reEnc("method=viewuser"+ "&uniqueid="
                        + appPreferance.getUsr_Id());

                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());

                String url_Select   = GlobalVariable.getUrl();
                String outputPost   = Http_Post.executeHttpPost(url_Select, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(outputPost.trim());
                String outputPostRe = AES.getDecryptedString();
                outputPostRe = ReVEncode.reDecode(outputPostRe);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // An image value of N is replaced by a fixed default image address before parsing.
                outputPostRe=outputPostRe.replace("<image>N</image>","<image>http://images.example/idproof/user.jpg</image>");
                xpp.setInput(new StringReader(outputPostRe));

                int eventType = xpp.getEventType();

                // Each recognised tag's text goes to a field of this task, except phone_visible,
                // sponserdetail, upline_phone and uplinevisibility, which are written onto the
                // activity from this background thread. Unknown tags are ignored, and a repeated
                // tag overwrites the earlier value.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        if (xpp.getName().equalsIgnoreCase("referid"))
                        {
                            referId = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("firstname"))
                        {
                            usrName = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("mobile"))
                        {
                            usrMobile = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("credit"))
                        {
                            earning = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("joiningamount"))
                        {
                            joining = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("loginid"))
                        {
                            emaiId = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("password"))
                        {
                            currentPsswd = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("country"))
                        {
                            country = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("gender"))
                        {
                            gender = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("dob"))
                        {
                            dob = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("nominee"))
                        {
                            nominee = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("relation"))
                        {
                            relation = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("city"))
                        {
                            city = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("state"))
                        {
                            state = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("image"))
                        {
                            img_url = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("phone_visible"))
                        {
                            phoneVisible = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("sponserdetail"))
                        {
                            sponserdetail = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("upline_phone"))
                        {
                            upline_phone = xpp.nextText();
                        }
                        else if (xpp.getName().equalsIgnoreCase("uplinevisibility"))
                        {
                            uplinevisibility = xpp.nextText();
                        }


                    }
                    eventType = xpp.next();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread and pushes the parsed values into the views. The body is one try
         * block, so the first exception, such as a missing tag leaving a string null, stops the
         * remaining updates.
         */
        @Override
        protected void onPostExecute(String data)
        {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // A nominee of "N" means none, so both fields are cleared and stay editable;
                // otherwise nominee and relation are shown and disabled so they can't be edited
                // here.
                if (nominee.equalsIgnoreCase("N")){
                    et_nominee.setText("");
                    et_relation.setText("");
                }else{
                    et_nominee.setText(nominee);
                    et_nominee.setEnabled(false);
                    et_relation.setText(relation);
                    et_relation.setEnabled(false);
                }

                txt_referId.setText("Ref ID : " + referId);
                // The upline ID comes from preferences, not from this reply.
                txt_sponserId.setText("Upline ID : " + appPreferance.getSponsorid());

                et_Name.setText(usrName);
                et_Mobile.setText(usrMobile);

                System.out.println(joining+" : "+earning);
                txt_Joining.setText("  Joining : " +joining);
                // Earning is shown with a C$ prefix, exactly as the reply sent it.
                txt_Earning.setText("  Earning :  C$ " +earning);

                et_Email.setText(emaiId);
                // The image value from the reply is appended to a fixed base address.
                Picasso.with(MyProfile.this).load("http://images.example/idproof/"+img_url).into(usr_img);

                // phone_visible "0" checks the switch, matching the switch listener, which maps
                // checked back to "0".
                if (phoneVisible.equalsIgnoreCase("0")) {
                    phoen_switch.setChecked(true);
                } else {
                    phoen_switch.setChecked(false);
                }
                // sponserdetail is split on the pipe, escaped because split takes a regex, into
                // name, phone and flag. E.g. "A|123|0" shows "Name: A" and " 123", and flag "0"
                // makes the phone visible while any other flag hides it. Fewer than three parts
                // throws, which the catch absorbs.
                if(sponserdetail!=null){
                    String[] sponserParts=sponserdetail.split("\\|");
                    if(sponserParts!=null){
                        upline_name_profile.setText("Name: "+sponserParts[0]);
                        upline_phone_profile.setText(" "+sponserParts[1]);
                        if(sponserParts[2].equalsIgnoreCase("0")){
                            upline_phone_profile.setVisibility(View.VISIBLE);
                        }else{
                            upline_phone_profile.setVisibility(View.GONE);
                        }
                    }
                }

                et_usr_country.setText(country);
                et_usr_state.setText(state);
                et_usr_city.setText(city);
                et_profileusr_dob.setText(dob);

                // contains is case-sensitive, so "Female" does not match "Male" and falls through
                // to the second test, while "male" matches through equalsIgnoreCase. A value
                // matching neither leaves both radio buttons as they were.
                if(gender.equalsIgnoreCase("Male") || gender.contains("Male")){
                    rb_male.setChecked(true);
                }else if(gender.equalsIgnoreCase("Female") || gender.contains("Female")){
                    rb_female.setChecked(true);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


/*
SPINNER GENDER TYPE CLASS
 */
    String pos_genderType;
    /**
     * Maps the selected spinner text, ignoring case, to a one-letter code in pos_genderType:
     * Female to F, Male to M and anything else to O.
     */
    private class GenderType implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            pos_genderType = parent.getItemAtPosition(position).toString();
            if(pos_genderType.equalsIgnoreCase("Female"))
            {
                pos_genderType = "F";
            }
            else if(pos_genderType.equalsIgnoreCase("Male"))
            {
                pos_genderType = "M";
            }
            else
                pos_genderType = "O";
        }

        /**
         * No selection keeps the previous pos_genderType.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    String pos_countryType, pos_countryID;
    String usr_dob;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    public static final int ACTION_REQUEST_GALLERY = 998;
    public static final int ACTION_REQUEST_CAMERA = 999;
    /**
     * Where the camera is told to write its photo. It is static, so every instance of this
     * activity shares it, and it is null when the target file could not be made.
     */
    private static  Uri fileUri;
    /**
     * Local path of the last captured or picked photo; getImageEncode uploads it when non-empty,
     * and onActivityResult saves it to preferences.
     */
    String picturePath="";

    /**
     * A camera result turns the saved fileUri into a path, and a gallery result turns the returned
     * data Uri into one; either path is then shown in usr_img.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == ACTION_REQUEST_CAMERA){
            if(resultCode == RESULT_OK){

                // fileUri is null when the target file could not be prepared before launch, so
                // there is nothing to read back.
                if(fileUri!=null){
                    picturePath = Get_Image_Path.getPath(MyProfile.this, fileUri);
                    usr_img.setImageURI(Uri.parse(picturePath));

                }
                else {
                    Toast.makeText(MyProfile.this,"Unable to capture Image.Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK && data != null) {
                // Get the Uri of the selected file
                picturePath = Get_Image_Path.getPath(MyProfile.this, data.getData());
                usr_img.setImageURI(Uri.parse(picturePath));
            }
        }
        // picturePath is a field, so any non-empty value is saved here, including one kept from an
        // earlier pick when this result was cancelled.
        if(!TextUtils.isEmpty(picturePath)){
            appPreferance.setUserImage(picturePath);
        }
    }

    /**
     * Fills the reused dialog with the choosepic layout and wires its camera, gallery and cancel
     * buttons; each one closes the dialog after acting.
     */
    private void showDialougeToOpenPic() {

        dialog.setContentView(R.layout.choosepic);
        dialog.setTitle("Choose the image");
        camraBtn     = (Button) dialog.findViewById(R.id.camraButtonID);
        camraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 this branch first checks READ_PHONE_STATE. If it isn't granted and
                // no rationale should be shown, it asks with MY_CAMERA_PERMISSION and
                // onRequestPermissionsResult launches the camera on a grant; if a rationale should
                // be shown, nothing is launched.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (ContextCompat.checkSelfPermission(MyProfile.this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED)
                    {

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(MyProfile.this,
                                Manifest.permission.READ_PHONE_STATE)) {

                            ActivityCompat.requestPermissions(MyProfile.this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_CAMERA_PERMISSION);
                        }
                    } else {
                        // With external storage mounted the photo target is the external folder
                        // (setPath 1); otherwise it is the app cache (setPath 0).
                        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                        if (isSDPresent) {
                            Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // If the target can't be made, fileUri becomes null and the capture
                            // still starts; onActivityResult then shows the capture-failed toast.
                            try {
                                // place where to store camera taken picture
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileUri = null;
                            }
                            mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    fileUri);
                            startActivityForResult(mediaCaptureIntent,
                                    ACTION_REQUEST_CAMERA);

                        } else {
                            Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            try {
                                // place where to store camera taken picture
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileUri = null;
                            }
                            mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    fileUri);
                            startActivityForResult(mediaCaptureIntent, ACTION_REQUEST_CAMERA);

                        }

                    }
                    }else{
                    // Below API 23 the camera starts without a runtime check, with the same
                    // storage choice as above.
                    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                    if (isSDPresent) {
                        Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // place where to store camera taken picture
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                fileUri);
                        startActivityForResult(mediaCaptureIntent,
                                ACTION_REQUEST_CAMERA);

                    } else {
                        Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // place where to store camera taken picture
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                fileUri);
                        startActivityForResult(mediaCaptureIntent, ACTION_REQUEST_CAMERA);

                    }

                }
                    // Runs after every branch, so the dialog closes even when the permission
                    // request was the only result.
                    if(dialog.isShowing())
                        dialog.cancel();
            }
        });
        gelleryBtn   = (Button) dialog.findViewById(R.id.gelleryButtonID);

        gelleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any image from external media; the chosen Uri returns to
                // onActivityResult under ACTION_REQUEST_GALLERY.
                Intent galleryIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent,  ACTION_REQUEST_GALLERY);
                if(dialog.isShowing())
                    dialog.cancel();
            }
        });
        cancelBtn    = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing())
                    dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * From API 24 a content Uri from the FileProvider, with authority package name plus
     * ".provider", is returned, because file Uris can't be handed to another app there; older
     * versions get a plain file Uri.
     */
    public Uri getOutputMediaFileUri(int type, int setPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return FileProvider.getUriForFile(MyProfile.this, getApplicationContext().getPackageName() + ".provider",
                    getOutputMediaFile(type,setPath));
        }else{
            return Uri.fromFile(getOutputMediaFile(type,setPath));
        }
    }

    /**
     * setPath 1 with the image type targets img_pro.jpg in a fixed folder under external storage,
     * creating the folder if needed; anything else targets img_pro.jpg in the cache directory. The
     * name is fixed, so each capture replaces the last, and mediaFile stays null if the folder
     * can't be made.
     */
    private File getOutputMediaFile(int type, int setPath) {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE && setPath == 1) {
            File sd = new File(
                    Environment.getExternalStorageDirectory(),
                    "/dorletra/media/");
            boolean success = true;
            // Create the storage directory if it does not exist
            if (!sd.exists()) {
                success = sd.mkdirs();
            }
            if (success) {


                mediaFile = new File(sd.getPath() + File.separator
                        + "img_" + "pro" + ".jpg");
            }
        } else {
            mediaFile = new File(this.getCacheDir() + File.separator
                    + "img_" +"pro" + ".jpg");
        }

        return mediaFile;
    }

    /**
     * Returns the photo at picturePath as a Base64 JPEG for the upload query, or "N" when no path
     * is set or no bytes were produced.
     */
    private String getImageEncode() {
        String imageContent="N";
        if(!TextUtils.isEmpty(picturePath)){

            byte[] data=null;
            Bitmap bm = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // START REDUCING SIZE OF IMAGES
                BitmapFactory.Options o = new BitmapFactory.Options();
                try {
                    // The first pass only decodes the bounds, filling outWidth and outHeight
                    // without loading pixels.
                    o.inJustDecodeBounds = true;
                    o.inDither = false;
                    o.inPurgeable = true;
                    o.inInputShareable = true;
                } catch (Exception e) {}

                //	Returns null, sizes are in the options variable
                BitmapFactory.decodeFile(picturePath, o);
                int srcHeight = o.outHeight;
                int srcWidth = o.outWidth;
                o.inSampleSize = 1;
                int REQUIRED_SIZE = 200;
                // The sample size is the smaller side divided by 200, rounded. E.g. 4000×3000
                // gives round(3000/200) = 15, and 250×180 gives round(0.9) = 1; images within 200
                // on both sides keep 1.
                if (srcHeight > REQUIRED_SIZE || srcWidth > REQUIRED_SIZE) {
                    if (srcWidth > srcHeight) {
                        o.inSampleSize = Math.round((float) srcHeight / (float) REQUIRED_SIZE);
                    } else {
                        o.inSampleSize = Math.round((float) srcWidth / (float) REQUIRED_SIZE);
                    }
                }

                //	Decode bitmap with inSampleSize set
                o.inJustDecodeBounds = false;

                // The second pass loads the pixels at the reduced size.
                bm = BitmapFactory.decodeFile(picturePath, o);


                // Reads the EXIF orientation so the upload is turned upright; exifToDegrees maps
                // it to 0, 90, 180 or 270.
                ExifInterface exif = new ExifInterface(picturePath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotate = exifToDegrees(orientation);

                Matrix matrix = new Matrix();
                if (orientation != 0f) {matrix.preRotate(rotate);}

                // Copies the bitmap through the rotation matrix with filtering, then compresses it
                // to JPEG at quality 50.
                Bitmap adjustedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos );

                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                data = baos.toByteArray();
                if(adjustedBitmap != null)
                    try {
                        adjustedBitmap.recycle();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // data is still null only if an IOException stopped the work before the bytes were
            // taken.
            if(data!=null)
            {
                // NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the
                // query string.
                imageContent=Base64.encodeToString(data, Base64.NO_WRAP);
            }

        }
        return imageContent;
    }

    /**
     * Handles the READ_PHONE_STATE request made from the camera button. On a grant it launches the
     * camera with the same storage choice as the dialog; a denial or an empty result array, as
     * from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case MY_CAMERA_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // check the SDCARD is available
                    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                    if (isSDPresent) {
                        Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // place where to store camera taken picture
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                fileUri);
                        startActivityForResult(mediaCaptureIntent,
                                ACTION_REQUEST_CAMERA);

                    } else {
                        Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // place where to store camera taken picture
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                fileUri);
                        startActivityForResult(mediaCaptureIntent, ACTION_REQUEST_CAMERA);

                    }

                }
        }
    }

    /**
     * Maps the EXIF rotation tags to degrees for Matrix.preRotate; normal, undefined and the flip
     * or transpose values all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } return 0;
    }
}
