/*
 * Shows a profile screen filled from a ProfileData parcel sent under the "data" extra, which
 * Profile_password sends after its password check. The update button only runs validateForm, and
 * cancel clears three text fields. The birthdate field opens a date picker that starts at the date
 * captured in onCreate. Tapping the picture starts a two-step flow. The camera writes img.jpg to
 * external storage (request 1), then onActivityResult sends that file to a crop activity (request
 * 2), and the bitmap it returns becomes the profile image.
 */
package com.taltarex.Activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import champ.cash.com.R;

import com.taltarex.Pojo.ProfileData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ImageLoader;

public class Profile extends Base_Activity implements View.OnClickListener {

    private Button cancelButton,updateButton;
    EditText firstNameInput,lastNameInput,emailInput,mobileInput,earningInput,joinInput,cityInput,stateInput,birthdateInput;
    ImageView profileImage;
    TextInputLayout firstNameLayout,
            lastNameLayout,
            emailLayout,
            mobileLayout, birthdateLayout;
    RadioGroup genderGroup;
    RadioButton maleButton,femaleButton;

    /**
     * Filled once in onCreate with the current date and used only as the date picker's starting
     * date; month is 0-based as Calendar returns it.
     */
    Calendar calendar;
    int year;
    int month;
    int day;

    /**
     * Looked up with R.id.tv_birthdate, the same id as birthdateInput, so both fields refer to one
     * view.
     */
    TextView birthdateText;


    /**
     * Asks any activity handling "com.android.camera.action.CROP" for a square 1:1 crop scaled to
     * 256 by 256, returned inline under "data". The result arrives in onActivityResult with
     * request code 2. If no activity handles the action, startActivityForResult throws
     * ActivityNotFoundException, which the caller in onActivityResult catches.
     */
    public void openCropper(Uri picUri) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setDataAndType(picUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, 2);
    }

    /**
     * Checks each field on its own and sets or clears that field's error. The result becomes false
     * when the first name or last name is empty or the mobile number is too short. For example, a
     * mobile entry of "98765" (5 characters) shows the 10-digit error and returns false.
     */
    public boolean validateForm() {

        boolean valid = true;
        String email = emailInput.getText().toString();

        // length() counts the characters in the field's text; the null check covers a view missing
        // from the layout.
        if (firstNameInput != null && firstNameInput.length() >= 1) {
            firstNameLayout.setErrorEnabled(false);
        } else {
            firstNameLayout.setError("Enter the First Name");
            valid = false;
        }

        if (lastNameInput != null && lastNameInput.length() >= 1) {
            lastNameLayout.setErrorEnabled(false);
        } else {
            lastNameLayout.setError("Please the Last Name");
            valid = false;
        }

        // Requires at least 10 characters, not exactly 10, so an 11-character entry also passes.
        if (mobileInput != null && mobileInput.length() >= 10) {
            mobileLayout.setErrorEnabled(false);
        } else {
            mobileLayout.setError("Enter 10 digit Mobile Number");
            valid = false;
        }

        if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+.[a-z]+")) {
            emailLayout.setError("Invalid Email Address");
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the camera capture started in onClick. The file is rebuilt from the same
        // external-storage path the camera was told to write to, then passed to the cropper.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            File imgFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");

            try {
                Uri imageFileUri = Uri.fromFile(imgFilePath);
                openCropper(imageFileUri);
            } catch (ActivityNotFoundException anfe) {
                //display an error message
                Toast.makeText(this, "Sorry - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
            }
        }

        // Request 2 is the crop. The result code is not checked; only extras on the returned
        // intent are required.
        if (requestCode == 2 && data != null && data.getExtras() != null) {

            Bundle extras2 = data.getExtras();
            // "data" holds the bitmap the crop activity returns because openCropper set
            // "return-data" to true.
            Bitmap selectedBitmap = extras2.getParcelable("data");
            profileImage.setImageBitmap(selectedBitmap);

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_update_profile:

                // Only shows the field errors; the profile is not saved
                validateForm();

                break;

            // Clears only the first name, last name and email; the other fields keep their values.
            case R.id.btn_p_cancel:

                firstNameInput.setText("");
                lastNameInput.setText("");
                emailInput.setText("");
                break;

            case R.id.tv_birthdate:


                // The picker opens at the year, month and day captured in onCreate each time, not
                // at a previously chosen birthdate.
                new DatePickerDialog(Profile.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // called when the user sets a date
                            @Override
                            public void onDateSet(DatePicker view, int selectedYear,
                                                  int selectedMonth, int selectedDay) {

                                try{
                                    SimpleDateFormat dfDate = new SimpleDateFormat("dd-mm-yyy");
                                    // selectedMonth is 0-based, so 1 is added; picking 5 March
                                    // 2000 builds "5-3-2000" before parsing. A parse failure is
                                    // caught and leaves the field unchanged.
                                    Date date = dfDate.parse(selectedDay+"-"+(selectedMonth+1)+"-"+selectedYear);
                                    birthdateText.setText(dfDate.format(date).toString());

                                }catch (Exception e){

                                }

                            }
                        }, year, month, day).show();

                break;


            case R.id.i_btn_profile:

                // EXTRA_OUTPUT makes the camera write the full image to img.jpg, which
                // onActivityResult reads back for request code 1.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File imgPath =
                        new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imgPath));
                startActivityForResult(cameraIntent, 1);

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The toolbar is optional in the layout; the back arrow is set up only when it is present.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        calendar = Calendar.getInstance(); //Get the current date
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        cancelButton = (Button) findViewById(R.id.btn_p_cancel);
        updateButton = (Button) findViewById(R.id.btn_update_profile);

        firstNameLayout = (TextInputLayout) findViewById(R.id.til_f_name);
        lastNameLayout = (TextInputLayout) findViewById(R.id.til_l_name);
        emailLayout = (TextInputLayout) findViewById(R.id.til_email);
        mobileLayout = (TextInputLayout) findViewById(R.id.til_mobileno);
        birthdateLayout = (TextInputLayout) findViewById(R.id.til_birthdate);
        profileImage = (ImageView) findViewById(R.id.i_btn_profile);

        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            }
        });

        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);

        //Text Fields
        firstNameInput = (EditText) findViewById(R.id.et_f_name);
        lastNameInput = (EditText) findViewById(R.id.et_l_name);
        emailInput = (EditText) findViewById(R.id.et_email);
        mobileInput = (EditText) findViewById(R.id.et_mobileno);
        earningInput = (EditText) findViewById(R.id.tv_totalearning);
        joinInput = (EditText) findViewById(R.id.tv_totaljoin);
        birthdateInput = (EditText) findViewById(R.id.tv_birthdate);

        cityInput = (EditText) findViewById(R.id.et_city);
        stateInput = (EditText) findViewById(R.id.et_state);

        birthdateText = (TextView) findViewById(R.id.tv_birthdate);

        profileImage.setOnClickListener(this);
        birthdateText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // Everything below needs the "data" parcel; without it the form stays empty and the
        // default image is kept.
        if (getIntent().getParcelableExtra("data") != null) {

            ProfileData data = getIntent().getParcelableExtra("data");

            firstNameInput.setText(data.getFirstName());
            emailInput.setText(data.getEmail());
            mobileInput.setText(data.getMobile());
            earningInput.setText(data.getTotalEarning());
            birthdateText.setText(data.getBirthdate());
            joinInput.setText(data.getTotalJoin());
            // City and state are each shown as two values joined by a comma with no space, such as
            // "A,B".
            cityInput.setText(data.getCity() + "," +data.getCityDetail());
            stateInput.setText(data.getState() + "," + data.getStateDetail());

            // An empty gender leaves both radio buttons unchecked. Any non-empty value other than
            // "male" (in any case) selects female, so "MALE" picks male and "other" picks female.
            if (!TextUtils.isEmpty(data.getGender())) {

                if (data.getGender().equalsIgnoreCase("male")) {

                    profileImage.setImageResource(R.drawable.ic_back_male);
                    maleButton.setChecked(true);

                } else {

                    profileImage.setImageResource(R.drawable.ic_back_female);
                    femaleButton.setChecked(true);
                }
            }

            // Runs after the gender placeholder is set, so a loaded remote image replaces it. Only
            // URLs containing "http" are loaded.
            if ((!TextUtils.isEmpty(data.getImageUrl()) && data.getImageUrl().contains("http"))) {

                ImageLoader.with(this).load(data.getImageUrl()).into(profileImage);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar is handled like the back key.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
