/*
 * Shows the outcome of a mobile recharge from values passed in the starting intent. A status of
 * SUCCESS in any case gives the success image and message; any other value, including a missing
 * one, gives the failure image with the passed error message. onCreate reads the extras, then sets
 * up the toolbar and looks up the views before filling them. The Done button, the toolbar
 * navigation and the home menu item all call onBackPressed, which opens SlideView instead of the
 * previous screen.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.slideview.SlideView;
import com.dorletra.util.Global;

public class Mobile_Recharge_Status_Activity extends AppCompatActivity {


    /**
     * This field and the strings below are copied from the intent extras; they stay null when the
     * activity starts without extras.
     */
    String strOrderId;
    AppPreferance appPreferance;
    TextView txtPaymentDone, txtAlertMessage, txtAlertMessageTwo, txtAlertMessageThree;
    ImageView imgOrderStatus;
    Global global;

    Toolbar toolbar;

    String ApiTransID;

    String strStatus;

    String ErrorMessage;

    String OperatorRef;

    String TransactionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);

        // Passes the application's default tracker and this screen's name to the tracking helper.
        HelperMethod.SetGoogleTracking(((ChampApplication) Mobile_Recharge_Status_Activity.this.getApplication()).getDefaultTracker(),
                "Mobile_Recharge_Status_Activity");






        appPreferance = new AppPreferance(Mobile_Recharge_Status_Activity.this);
        global = new Global(Mobile_Recharge_Status_Activity.this);

        Bundle intent = getIntent().getExtras();

        if (intent != null) {
            ApiTransID = intent.getString("ApiTransID");
            strStatus = intent.getString("Status");
            ErrorMessage = intent.getString("ErrorMessage");
            OperatorRef = intent.getString("OperatorRef");
            TransactionDate = intent.getString("TransactionDate");
            strOrderId = intent.getString("strOrderId");

        }

        // The views must be looked up before the status branch below writes to them.
        initToolbar();
        initComponets();


        // Only "SUCCESS" (any case) counts as success. Any other status value counts as failure,
        // and the ErrorMessage extra is shown for it.
        if (!"SUCCESS".equalsIgnoreCase(strStatus)) {

            // A null status also lands here, since equalsIgnoreCase returns false for a null
            // argument.
            imgOrderStatus.setImageResource(R.drawable.ic_ad_failure);
            txtAlertMessage.setText("OOPS! Something Went Wrong.");

            txtAlertMessageTwo.setText(ErrorMessage);
        } else {
            imgOrderStatus.setImageResource(R.drawable.ic_success);
            txtAlertMessage.setText("Success!");

            txtAlertMessageTwo.setText("Recharge has been done successfully. Thanks ");
        }
        txtPaymentDone.setText("Done");
        txtPaymentDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Status");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        }

    }


    private void initComponets() {

        imgOrderStatus = (ImageView) findViewById(R.id.imgOrderStatus);
        txtAlertMessage = (TextView) findViewById(R.id.txtAlertMessage);
        txtAlertMessageTwo = (TextView) findViewById(R.id.txtAlertMessageTwo);

        txtAlertMessageThree = (TextView) findViewById(R.id.txtAlertMessageThree);
        txtPaymentDone = (TextView) findViewById(R.id.txtPaymentDone);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then starts SlideView with the clear-top and
        // clear-task flags and a slide animation, so every exit from this screen leads to
        // SlideView.
        super.onBackPressed();
        Intent backIntent = new Intent(Mobile_Recharge_Status_Activity.this, SlideView.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
