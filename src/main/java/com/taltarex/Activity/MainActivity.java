/*
 * Main screen for mobile recharge, holding a navigation drawer, a recharge form and links to the
 * other bill screens. The form takes a number, typed or picked from contacts, an operator chosen
 * in Mobile_Operator_list, and an amount, while the radio group sets the recharge type. A valid
 * form with a network connection opens RechargeFragment over the content view with these values.
 * onActivityResult links the child screens back by request code: 1 fills the number from a
 * contact, 2085 fills the operator, and 100 reads a payment result, then either opens
 * RechargeStatusActivity or shows a failure dialog before clearing the form.
 */
package com.taltarex.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import champ.cash.com.R;

import com.taltarex.Fragments.Aboutus_Activity;
import com.payu.india.Extras.PayUChecksum;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RechargeFragment;

/**
 * Handles both drawer item selections and view clicks; onCreate registers it on each clickable
 * view in the form.
 */
public class MainActivity extends Base_Activity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    RadioGroup selectionGroup;
    TextInputLayout mobileLayout, operatorLayout, amountLayout;
    EditText mobileField, amountField, operatorField;
    TextView dishDthView, landlineView, datacardView, electricityView, referIdView;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; navigateToBaseActivity sets it and onActivityResult reads it for the failure message.
     */
    public static String rechargeMobile = "";
    /**
     * Set only from the operator picker's result under request code 2085 and passed on to
     * RechargeFragment; it stays null until an operator has been picked.
     */
    public static String operatorId;
    String selectedOperator;
    Button rechargeButton;
    ImageView contactButton;
    /**
     * Request code for the contact picker; onActivityResult matches it to read the picked phone
     * number.
     */
    public final int fixedCode = 1;
    String platform = "Android";
    String channel = "Mobile";
    /**
     * Starts as "ETOP", the same value the prepaid radio button sets; the radio listener switches
     * it to "BILL" or "STV".
     */
    String rechargeType = "ETOP";
    PayUChecksum checksum = null;

    /**
     * The three fields are checked independently, so every invalid field shows its error at once,
     * and a field that passes has any earlier error cleared. The number needs at least 10
     * characters and the amount must parse to at least 10: "9876" fails as a number, an amount of
     * "5" fails and "10" passes. The operator only needs to be non-empty.
     */
    public boolean validateRechargeForm() {
        boolean valid = true;
        String mobileNumber = mobileField.getText().toString();
        String rechargeAmount = amountField.getText().toString();
        String operatorName = operatorField.getText().toString();

        if (TextUtils.isEmpty(mobileNumber)) {
            mobileLayout.setError("Enter a valid Mobile Number");
            valid = false;
        } else if (mobileNumber.length() < 10) {
            mobileLayout.setError("Enter a valid Mobile Number");
            valid = false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(operatorName)) {
            valid = false;
            operatorLayout.setError("Please Choose the Operator");
        } else {
            operatorLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(rechargeAmount)) {
            valid = false;
            amountLayout.setError("Minimum Recharge Value Rs10");
        } else if (Integer.parseInt(rechargeAmount) < 10) {
            amountLayout.setError("Minimum Recharge Value Rs10");
            valid = false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return valid;
    }


    /**
     * Returns false when no network is active, and the recharge click then does nothing.
     */
    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnectedOrConnecting());
    }

    //------------------- Navigate to Base Activity -------------------//
    public void navigateToBaseActivity(View v) {
        // The number is copied into the static field first, so a later payment result can name it.
        rechargeMobile = mobileField.getText().toString();
        FragmentManager fm = getSupportFragmentManager();
        // Passes the form values together with the fixed category "mobile", the current
        // rechargeType, and two empty strings as the last arguments.
        RechargeFragment rf = RechargeFragment.newInstance(rechargeMobile, amountField.getText().toString(), operatorField.getText().toString(), operatorId, "mobile", rechargeType, "", "");
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to android.R.id.content lays the fragment over the existing form, and the
        // back-stack entry lets Back remove it and return to the form.
        ft.add(android.R.id.content, rf).addToBackStack(null).commit();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of the contact or operator
        // picker leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // The payment result arrives as a JSON string extra; a missing or empty string
                    // is shown as a failed payment.
                    String resultString = data.getStringExtra("payu_response");
                    String status = "";
                    String transactionId = "";
                    data.getStringExtra("result");
                    if (TextUtils.isEmpty(resultString)) {
                        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        View v = getLayoutInflater().inflate(R.layout.fragment_recharge_status, null);
                        adb.setView(v);
                        TextView statusMessage = v.findViewById(R.id.tv_recharge_status);
                        ImageView statusImage = v.findViewById(R.id.iv_trasnaction_status);
                        statusImage.setImageResource(R.drawable.ic_trans_failed);
                        TextView statusTitle = v.findViewById(R.id.tv_status_title);
                        statusTitle.setText("Payment Failed!");
                        statusTitle.setTextColor(Color.RED);
                        statusMessage.setText("Your Recharge for number " + rechargeMobile + "was failed.");
                        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        adb.create().show();

                    } else {
                        // getString throws JSONException when a key is missing, so unparsable JSON
                        // or a missing status leaves status as "" and falls through to the failure
                        // dialog.
                        try {
                            JSONObject obj = new JSONObject(resultString);
                            status = obj.getString("status");
                            transactionId = obj.getString("txnid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a status equal to "success", ignoring case, opens
                        // RechargeStatusActivity, carrying the number and transaction id, with the
                        // other extras sent empty.
                        if (status.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(MainActivity.this, RechargeStatusActivity.class);
                            intent.putExtra("status", "");
                            intent.putExtra("desc", "");
                            intent.putExtra("mobile", rechargeMobile);
                            intent.putExtra("amount", "");
                            intent.putExtra("txnid", transactionId);
                            startActivity(intent);
                        } else {
                            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
                            View v = getLayoutInflater().inflate(R.layout.fragment_recharge_status, null);
                            adb.setView(v);
                            TextView statusMessage = v.findViewById(R.id.tv_recharge_status);
                            ImageView statusImage = v.findViewById(R.id.iv_trasnaction_status);
                            statusImage.setImageResource(R.drawable.ic_trans_failed);
                            TextView statusTitle = v.findViewById(R.id.tv_status_title);
                            statusTitle.setText("Payment Failed!");
                            statusTitle.setTextColor(Color.RED);
                            statusMessage.setText("Your Recharge for number " + rechargeMobile + "was failed.");
                            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            adb.create().show();

                        }
                    }
                }
                // The form is cleared after every request-code-100 result, including one with a
                // null data intent, so old values never remain after a payment.
                mobileField.setText("");
                amountField.setText("");
                operatorField.setText("");
            }


            if (requestCode == fixedCode) {
                // Queries only the phone-number column of the picked contact and reads the first
                // row.
                Uri contactData = data.getData();
                String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor c = getContentResolver().query(contactData, PROJECTION, null, null, null);
                c.moveToFirst();

                int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String num = c.getString(column);
                // The cleanup runs in three steps: spaces are removed, then all non-digits, then
                // the last 10 digits are kept. For example "+91 12345 67890" becomes
                // "+911234567890", then "911234567890", then "1234567890". A number with fewer
                // than 10 digits is kept whole because the start index is clamped to 0.
                num = num.replace(" ", "");
                Log.d("Number", "" + num.length());
                String s = num.replaceAll("[^0-9]+", "");
                // Keep at most the last 10 digits of the picked number
                String result = s.substring(Math.max(0, s.length() - 10), s.length());
                mobileField.setText(result);
            }

            // Matches the picker started with 2085; the name is shown in the field while the id is
            // kept in operatorId for the recharge.
            if (requestCode == 2085 && data != null) {
                selectedOperator = data.getStringExtra("selected_operator");
                operatorId = data.getStringExtra("selected_operator_id");
                operatorField.setText(selectedOperator);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Recharge proceeds only when validation passes and a network is connected, and any
        // exception thrown while opening the fragment is caught and printed instead of
        // propagating.
        switch (v.getId()) {
            case R.id.dishdth:
                Intent dishdth = new Intent(MainActivity.this, DTH.class);
                startActivity(dishdth);
                break;
            case R.id.recharge:
                if (validateRechargeForm()) {
                    if (isNetworkConnected()) {
                        try {
                            navigateToBaseActivity(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.contactlist:
                // Opens the system picker limited to phone entries; its result comes back under
                // fixedCode.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, fixedCode);
                break;
            case R.id.operator:
                // Started for a result, so the chosen operator returns to onActivityResult under
                // 2085.
                Intent intentOperator = new Intent(MainActivity.this, Mobile_Operator_list.class);
                startActivityForResult(intentOperator, 2085);
                break;
            case R.id.landline:
                Intent landline = new Intent(MainActivity.this, Landline.class);
                startActivity(landline);
                break;
            case R.id.datacard:
                Intent datacard = new Intent(MainActivity.this, Datacard.class);
                startActivity(datacard);
                break;
            case R.id.electricity:
                Intent electricity = new Intent(MainActivity.this, Electricity.class);
                startActivity(electricity);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        referIdView = headerView.findViewById(R.id.tv_nav_refer_id);
        // The drawer header shows the unique id held by analytics.
        referIdView.setText(analytics.getUniqueId());
        mobileLayout = findViewById(R.id.mobile);
        operatorLayout = findViewById(R.id.tower);
        amountLayout = findViewById(R.id.amount);
        landlineView = findViewById(R.id.landline);
        datacardView = findViewById(R.id.datacard);
        electricityView = findViewById(R.id.electricity);
        mobileField = findViewById(R.id.mobileno);
        amountField = findViewById(R.id.amount1);
        operatorField = findViewById(R.id.operator);
        dishDthView = findViewById(R.id.dishdth);
        rechargeButton = findViewById(R.id.recharge);
        contactButton = findViewById(R.id.contactlist);

        selectionGroup = findViewById(R.id.selection);
        // Only the three listed radio ids change rechargeType; any other checked id keeps the
        // previous value.
        selectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_rprepaid) {
                    rechargeType = "ETOP";
                } else if (checkedId == R.id.rb_rpostpaid) {
                    rechargeType = "BILL";
                } else if (checkedId == R.id.rb_d_recharge) {
                    rechargeType = "STV";
                }
            }
        });
        dishDthView.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        landlineView.setOnClickListener(this);
        datacardView.setOnClickListener(this);
        electricityView.setOnClickListener(this);
        // The operator field itself acts as a button that opens the operator list.
        operatorField.setOnClickListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home starts a new MainActivity and finishes this one, which gives a fresh instance with
        // an empty form.
        if (id == R.id.home) {
            Intent home = new Intent(MainActivity.this, MainActivity.class);
            startActivity(home);
            finish();
        } else if (id == R.id.profile) {
            Intent profile = new Intent(MainActivity.this, Profile_password.class);
            startActivity(profile);
        } else if (id == R.id.landline) {
            Intent landline = new Intent(MainActivity.this, Landline.class);
            startActivity(landline);
        } else if (id == R.id.dth) {
            Intent dish = new Intent(MainActivity.this, DTH.class);
            startActivity(dish);
        } else if (id == R.id.Datacard) {
            Intent datacard = new Intent(MainActivity.this, Datacard.class);
            startActivity(datacard);
        } else if (id == R.id.electricity_bill) {
            Intent electricity = new Intent(MainActivity.this, Electricity.class);
            startActivity(electricity);
        } else if (id == R.id.history) {
            Intent history = new Intent(MainActivity.this, History_List.class);
            startActivity(history);
        } else if (id == R.id.logout) {
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setCancelable(false);
            adb.setTitle("Want to logout !!");
            // Ok calls analytics.logout before finishing this screen; Cancel only closes the
            // dialog.
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    analytics.logout();
                    finish();

                }
            });
            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            adb.create().show();
        } else if (id == R.id.about_us) {
            Intent aboutus = new Intent(MainActivity.this, Aboutus_Activity.class);
            startActivity(aboutus);
        }
        // The drawer closes after any item, including those that start another screen, and
        // returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
