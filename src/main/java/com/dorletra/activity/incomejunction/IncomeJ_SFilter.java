/*
 * Collects report filter choices from the user and returns them to the screen that launched it.
 * Earlier choices arrive as intent extras and are shown in a row of text views. Each tappable card
 * opens a date picker, a single-choice list or a text-entry dialog that writes into its text view.
 * Apply sends the current values back under the same extra keys, so the caller can pass them in
 * again later. The country list is loaded in the background at start, and its name list and id
 * list are kept in the same order so a picked index finds the matching id.
 */
package com.dorletra.activity.incomejunction;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity that is also the click listener for every card and both buttons, so all taps go
 * through the single switch in onClick.
 */
public class IncomeJ_SFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tappable cards; each one opens the dialog for the filter shown in the text view of the
     * matching name.
     */
    CardView ij_card_level, ij_card_refer_id, ijcard_from_date, ij_card_offer_todate, ij_card_wallet_type, ij_card_country_type, ij_card_sortby, ij_card_activatedby;
    /**
     * Text views that hold the current value of each filter; apply reads most of the returned
     * values straight from their text.
     */
    TextView ij_search_level, ij_refer_id, ij_from_date, ij_to_date, ij_wallettype_tv, ij_country_tv, ij_sortby_tv, ij_activatedby_tv;
    Button ij_cancelfilter, ij_applyfilter;
    /**
     * Choice lists for the dialogs; a dialog's item index is used directly as an index into these
     * lists.
     */
    List<String> levels, sortByList, walletTypeList, ls_country_name, activatedType;
    /**
     * Filled by ProcessCountry in server order; index i here matches index i of ls_country_name.
     */
    List<CountryPojo> countryPojoList;
    /**
     * Starts empty, is replaced by the searchcountry extra in onCreate, changes when a country is
     * picked and is returned as searchcountry.
     */
    String country_id = "";
    String user_id = "";
    String fromDate = "";
    String toDate = "";
    String level = "";
    String offerName = "";
    String offer_id = "";
    String level_id = "";
    /**
     * Overwritten by the searchsortby extra in onCreate; apply returns the sort text view's label,
     * not this field.
     */
    String sortby = "1";
    String trans_type = "";
    String wallet_type = "";
    /**
     * Parsed forms of the last dates picked in the to and from pickers.
     */
    Date from, to;
    /**
     * Uses the pattern yyyy-MM-dd, the same one the date listeners build, so shown dates can be
     * parsed back for comparison and for reopening a picker.
     */
    SimpleDateFormat sdf;
    /**
     * Shared by both date pickers and both date listeners; each open or pick overwrites them.
     */
    int selected_day, selected_month, selected_year;

    @Override
    public void onClick(View view) {
        // The current moment, used as the picker's maximum date so no day after today can be
        // chosen.
        Calendar cal = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.ijcard_from_date:
                DatePickerDialog datePickerDialog_from = null;
                // With no from-date shown the picker opens on today; otherwise it opens on the
                // date already in the field.
                if (TextUtils.isEmpty(ij_from_date.getText().toString())) {
                    Calendar cal_from_date_empty = Calendar.getInstance();
                    int year = cal_from_date_empty.get(Calendar.YEAR);
                    int month = cal_from_date_empty.get(Calendar.MONTH);
                    int day = cal_from_date_empty.get(Calendar.DATE);
                    datePickerDialog_from = new DatePickerDialog(this, datePickerListenerfrom, year, month, day);
                    // setMaxDate is only called when the SDK level is above 10.
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog_from.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    }

                } else {
                    // Parses the shown date to reopen the picker on it; if parsing fails, the
                    // shared selected_* values from the last pick or open are used instead.
                    try {
                        Date date = sdf.parse(ij_from_date.getText().toString());
                        Calendar calendarfromdate = Calendar.getInstance();
                        calendarfromdate.setTime(date);
                        selected_year = calendarfromdate.get(Calendar.YEAR);
                        selected_month = calendarfromdate.get(Calendar.MONTH);
                        selected_day = calendarfromdate.get(Calendar.DATE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog_from = new DatePickerDialog(this, datePickerListenerfrom, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog_from.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    }
                }

                if (!datePickerDialog_from.isShowing()) {
                    datePickerDialog_from.show();
                }
                break;
            // Same flow as the from-date card, but it reads the to-date field and results go to
            // datePickerListener.
            case R.id.ij_card_offer_todate:
                DatePickerDialog datePickerDialog = null;
                if (TextUtils.isEmpty(ij_to_date.getText().toString())) {
                    Calendar cal_to_date_empty = Calendar.getInstance();
                    int year = cal_to_date_empty.get(Calendar.YEAR);
                    int month = cal_to_date_empty.get(Calendar.MONTH);
                    int day = cal_to_date_empty.get(Calendar.DATE);
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    }
                } else {
                    try {
                        Date date = sdf.parse(ij_to_date.getText().toString());
                        Calendar calendarfmto = Calendar.getInstance();
                        calendarfmto.setTime(date);
                        selected_year = calendarfmto.get(Calendar.YEAR);
                        selected_month = calendarfmto.get(Calendar.MONTH);
                        selected_day = calendarfmto.get(Calendar.DATE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    }
                }

                if (!datePickerDialog.isShowing()) {
                    datePickerDialog.show();
                }

                break;
            // The list preselects index 0 each time it opens; picking an item writes its label
            // into the text view, and apply returns that label.
            case R.id.ij_card_sortby:
                final AlertDialog.Builder sortBy = new AlertDialog.Builder(this);
                ArrayAdapter<String> stringSortArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, sortByList);
                sortBy.setTitle("Select Sort By").setSingleChoiceItems(stringSortArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface_wallet, int i) {
                        ij_sortby_tv.setText(sortByList.get(i));
                        ij_sortby_tv.setVisibility(View.VISIBLE);
                        dialogInterface_wallet.dismiss();
                    }
                });
                sortBy.create().show();
                break;
            // Picks Credit or Debit; the label is returned under the active_type key.
            case R.id.ij_card_activatedby:
                final AlertDialog.Builder activated = new AlertDialog.Builder(this);
                ArrayAdapter<String> stringActivatedArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, activatedType);
                activated.setTitle("Activated By").setSingleChoiceItems(stringActivatedArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface_wallet, int i) {
                        ij_activatedby_tv.setText(activatedType.get(i));
                        ij_activatedby_tv.setVisibility(View.VISIBLE);
                        dialogInterface_wallet.dismiss();
                    }
                });
                activated.create().show();
                break;
            case R.id.ij_card_wallet_type:
                final AlertDialog.Builder walletType = new AlertDialog.Builder(this);
                ArrayAdapter<String> stringWalletArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, walletTypeList);
                walletType.setTitle("Select Wallet Type").setSingleChoiceItems(stringWalletArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface_wallet, int i) {
                        ij_wallettype_tv.setText(walletTypeList.get(i));
                        ij_wallettype_tv.setVisibility(View.VISIBLE);
                        dialogInterface_wallet.dismiss();
                    }
                });
                walletType.create().show();
                break;
            // The adapter is built from ls_country_name when the card is tapped, so the dialog
            // shows no items until ProcessCountry has filled that list.
            case R.id.ij_card_country_type:
                final AlertDialog.Builder countryType = new AlertDialog.Builder(this);
                ArrayAdapter<String> stringCountryArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, ls_country_name);
                countryType.setTitle("Select Country").setSingleChoiceItems(stringCountryArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface_wallet, int i) {
                        ij_country_tv.setText(ls_country_name.get(i));
                        // Works only because ls_country_name and countryPojoList were built in the
                        // same order; index i gives both the shown name and the id returned as
                        // searchcountry.
                        country_id = countryPojoList.get(i).getId();
                        ij_country_tv.setVisibility(View.VISIBLE);
                        dialogInterface_wallet.dismiss();
                    }
                });
                countryType.create().show();
                break;
            // The list preselects index 0 each time it opens.
            case R.id.ij_card_level:
                final AlertDialog.Builder levelDialog = new AlertDialog.Builder(this);
                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, levels);
                levelDialog.setTitle("Select Role").setSingleChoiceItems(stringArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface_level, int i) {
                        // level_id stores the label itself, for example "Level 3", not a number.
                        level_id = levels.get(i);
                        ij_search_level.setText(levels.get(i));
                        ij_search_level.setVisibility(View.VISIBLE);
                        dialogInterface_level.dismiss();
                    }
                });
                levelDialog.create().show();
                break;
            // Opens a text-entry dialog for a refer id; apply returns whatever text the field
            // holds.
            case R.id.ij_card_refer_id:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                builder.setTitle("Enter Refer ID");
                final View view_userid = inflater.inflate(R.layout.dialog_referid, null);
                builder.setView(view_userid).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        EditText edt_refer = view_userid.findViewById(R.id.dialog_refer);
                        String referid = edt_refer.getText().toString();
                        // Empty input clears the field and hides it; any other input is shown.
                        // Both branches store the text, so the field always matches the last OK.
                        if (TextUtils.isEmpty(referid)) {
                            ij_refer_id.setText(referid);
                            ij_refer_id.setVisibility(View.GONE);
                            dialog.dismiss();
                        } else {
                            ij_refer_id.setText(referid);
                            ij_refer_id.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
            // Each extra key here matches a key onCreate reads, so a caller that forwards these
            // extras on the next launch gets the same filters shown again.
            case R.id.ij_applyfilter:
                Intent intent = new Intent();
                // searchlevel is read from level_id, which starts as the level passed in through
                // extras and is replaced when the level dialog sets it.
                intent.putExtra("searchlevel", level_id);
                intent.putExtra("searchid", ij_refer_id.getText().toString());
                intent.putExtra("searchsortby", ij_sortby_tv.getText().toString());
                intent.putExtra("searchcountry", country_id);
                intent.putExtra("searchwallettype", ij_wallettype_tv.getText().toString());
                intent.putExtra("searchfromdate", ij_from_date.getText().toString());
                intent.putExtra("searchtodate", ij_to_date.getText().toString());
                intent.putExtra("active_type", ij_activatedby_tv.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Closes with RESULT_CANCELED and no extras, leaving the caller's current filters as
            // they were.
            case R.id.ij_cancelfilter:
                Intent intent_res = new Intent();
                setResult(RESULT_CANCELED, intent_res);
                finish();
                break;
        }
    }

    /**
     * DateTime Picker Listener
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Runs when a to-date is picked. It stores the parts in the shared fields, then
            // formats them as yyyy-MM-dd.
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;

            try {
                // DatePicker months start at zero, so one is added. Single-digit parts get a
                // leading zero: month index 2 becomes "03" and day 7 becomes "07".
                int monthnew = selected_month + 1;
                String month_name = String.valueOf(monthnew);
                if (monthnew < 10) {
                    month_name = "0" + month_name;
                }
                String day_name = String.valueOf(selected_day);
                if (selected_day < 10) {
                    day_name = "0" + day_name;
                }
                String date_test = selected_year + "-" + month_name + "-" + day_name;
                ij_to_date.setText(date_test.trim());
                ij_to_date.setVisibility(View.VISIBLE);
                to = sdf.parse(date_test);
                // If a from-date is set and falls after the new to-date, a toast is shown and the
                // to-date is set equal to the from-date, so the range is never reversed.
                if (!TextUtils.isEmpty(ij_from_date.getText().toString()) && sdf.parse(ij_from_date.getText().toString()).after(to)) {
                    Toast.makeText(IncomeJ_SFilter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                    ij_to_date.setText(ij_from_date.getText().toString());
                    ij_to_date.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for the from-date picker; it mirrors the to-date listener but checks against the
     * to-date instead.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;

            try {
                // Same zero-padding as the to-date listener; months are zero-based, so index 0
                // gives "01".
                int monthnew = selected_month + 1;
                String month_name = String.valueOf(monthnew);
                if (monthnew < 10) {
                    month_name = "0" + month_name;
                }
                String day_name = String.valueOf(selected_day);
                if (selected_day < 10) {
                    day_name = "0" + day_name;
                }
                String date_test = selected_year + "-" + month_name + "-" + day_name;
                ij_from_date.setText(date_test.trim());
                ij_from_date.setVisibility(View.VISIBLE);
                from = sdf.parse(date_test);
                // Checks only when a to-date is set. A from-date later than it is replaced by the
                // to-date and a toast is shown; otherwise the picked date stays.
                if (ij_to_date.getText().toString() != null && ij_to_date.getText().toString().length() > 0) {
                    if (from.after(sdf.parse(ij_to_date.getText().toString()))) {
                        Toast.makeText(IncomeJ_SFilter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        ij_from_date.setText(ij_to_date.getText().toString());
                        ij_from_date.setVisibility(View.VISIBLE);
                    } else {
                        ij_from_date.setText(date_test.trim());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the toolbar and views, wires the listeners, restores earlier filters from the
        // extras, starts the country load and builds the fixed choice lists.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_income_jsfilter);
        ChampApplication application = (ChampApplication) getApplication();
        // Reports this screen to the app's analytics tracker under the class name.
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), getClass().getName());
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // Back from the toolbar goes through onBackPressed; no setResult is called there, so
            // the caller gets the default RESULT_CANCELED.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        ij_card_level = (CardView) findViewById(R.id.ij_card_level);
        ij_card_refer_id = (CardView) findViewById(R.id.ij_card_refer_id);
        ijcard_from_date = (CardView) findViewById(R.id.ijcard_from_date);
        ij_card_offer_todate = (CardView) findViewById(R.id.ij_card_offer_todate);
        ij_card_wallet_type = (CardView) findViewById(R.id.ij_card_wallet_type);
        ij_card_country_type = (CardView) findViewById(R.id.ij_card_country_type);
        ij_card_sortby = (CardView) findViewById(R.id.ij_card_sortby);
        ij_card_activatedby = (CardView) findViewById(R.id.ij_card_activatedby);

        ij_search_level = (TextView) findViewById(R.id.ij_search_level);
        ij_refer_id = (TextView) findViewById(R.id.ij_refer_id);
        ij_from_date = (TextView) findViewById(R.id.ij_from_date);
        ij_to_date = (TextView) findViewById(R.id.ij_to_date);
        ij_wallettype_tv = (TextView) findViewById(R.id.ij_wallettype_tv);
        ij_country_tv = (TextView) findViewById(R.id.ij_country_tv);
        ij_sortby_tv = (TextView) findViewById(R.id.ij_sortby_tv);
        ij_activatedby_tv = (TextView) findViewById(R.id.ij_activatedby_tv);

        ij_cancelfilter = (Button) findViewById(R.id.ij_cancelfilter);
        ij_applyfilter = (Button) findViewById(R.id.ij_applyfilter);

        // Every card and both buttons send taps to this activity's onClick.
        ij_card_level.setOnClickListener(this);
        ij_card_refer_id.setOnClickListener(this);
        ijcard_from_date.setOnClickListener(this);
        ij_card_offer_todate.setOnClickListener(this);
        ij_card_wallet_type.setOnClickListener(this);
        ij_card_country_type.setOnClickListener(this);
        ij_card_sortby.setOnClickListener(this);
        ij_card_activatedby.setOnClickListener(this);

        ij_cancelfilter.setOnClickListener(this);
        ij_applyfilter.setOnClickListener(this);

        // Reads the filters applied last time, under the same keys the apply branch writes.
        Bundle bundle = getIntent().getExtras();
        user_id = bundle.getString("searchid");
        sortby = bundle.getString("searchsortby");
        fromDate = bundle.getString("searchfromdate");
        toDate = bundle.getString("searchtodate");
        level = bundle.getString("searchlevel");
        wallet_type = bundle.getString("searchwallettype");
        country_id = bundle.getString("searchcountry");
        trans_type = bundle.getString("active_type");


        // Each restored value is shown only when it is non-empty; an empty or missing value hides
        // its text view, so apply returns an empty string for it.
        if (!TextUtils.isEmpty(wallet_type)) {
            ij_wallettype_tv.setVisibility(View.VISIBLE);
            ij_wallettype_tv.setText(wallet_type);
        } else {
            ij_wallettype_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(trans_type)) {
            ij_activatedby_tv.setVisibility(View.VISIBLE);
            ij_activatedby_tv.setText(trans_type);
        } else {
            ij_activatedby_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user_id)) {
            ij_refer_id.setVisibility(View.VISIBLE);
            ij_refer_id.setText(user_id);
        } else {
            ij_refer_id.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sortby)) {
            ij_sortby_tv.setVisibility(View.VISIBLE);
            ij_sortby_tv.setText(sortby);
        } else {
            ij_sortby_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fromDate)) {
            ij_from_date.setVisibility(View.VISIBLE);
            ij_from_date.setText(fromDate);
        } else {
            ij_from_date.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(toDate)) {
            ij_to_date.setVisibility(View.VISIBLE);
            ij_to_date.setText(toDate);
        } else {
            ij_to_date.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(level)) {
            level_id = level;
            ij_search_level.setVisibility(View.VISIBLE);
            ij_search_level.setText(level);
        } else {
            ij_search_level.setVisibility(View.GONE);
        }

        // Starts with an empty list so the country dialog has something to bind to before the
        // background load finishes.
        ls_country_name = new ArrayList<>();
        // The country load starts only when a connection is present; otherwise a no-connection
        // dialog is shown and the country list stays empty.
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessCountry().execute();
        } else {
            HelperMethod.showNoConnDialog(this);
        }

        // Order matters: the level dialog's index picks from this list, and "All Roles" is at
        // index 0, the preselected item.
        levels = new ArrayList<>();
        levels.add("All Roles");
        levels.add("Level 1");
        levels.add("Level 2");
        levels.add("Level 3");
        levels.add("Level 4");
        levels.add("Level 5");
        levels.add("Level 6");
        levels.add("Level 7");
        levels.add("Activator");
        levels.add("Referral");
        levels.add("Bonus");

        // Two sort labels; the chosen label, not an index, is returned as searchsortby.
        sortByList = new ArrayList<>();
        sortByList.add("New");
        sortByList.add("Old");

        // Wallet labels shown in the wallet dialog; the chosen label text is returned as
        // searchwallettype.
        walletTypeList = new ArrayList<>();
        walletTypeList.add("All");
        walletTypeList.add("Dorletra Wallet");
        walletTypeList.add("Income Junction");
        walletTypeList.add("Payza Gateway");
        walletTypeList.add("Google Play");
        walletTypeList.add("Add-on Wallet");


        activatedType = new ArrayList<>();
        activatedType.add("Credit");
        activatedType.add("Debit");


        // Created last, but every use is in a click or date callback, and those only run after
        // onCreate returns.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Fetches the country list from the server. It shows a progress dialog first, then fills
     * countryPojoList off the main thread, and finally builds ls_country_name from it on the main
     * thread.
     */
    public class ProcessCountry extends AsyncTask<String, Void, String> {
        String country_id;
        String country_name;
        String country_prefix;
        /**
         * Built with the activity as its context when the task object is created, so it is ready
         * for onPreExecute.
         */
        MyProgressDialog pd = new MyProgressDialog(IncomeJ_SFilter.this);

        @Override
        protected String doInBackground(String... params) {
            String res = null;

            try {
                countryPojoList = new ArrayList<>();
                String pram = "method=getcountry&output=json";
                // The request is first passed through ReVEncode and then AES before it is posted.
                // The reply goes back the other way, with a separate key for decryption.
                String ENC_pram = ReVEncode.reEnc(pram);
                // AES works through static set-key, run and get-result calls, so each key must be
                // set right before its encrypt or decrypt call and the result read right after.
                AES.setKey((GlobalVariable.getEncryptNew()));
                AES.encrypt(ENC_pram.trim());
                res = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey((GlobalVariable.getDecryptNew()));
                AES.decrypt(res.trim());
                res = ReVEncode.reDecode(AES.getDecryptedString());
                Log.d("JOSN", res);

                if (res != null) {
                    // The expected shape is champ, then root, then a getcountry array whose items
                    // each have Id, Prefix, countryname and alias. With org.json, a missing key
                    // throws instead of returning null, and the catch below handles it.
                    JSONObject jobj_root = new JSONObject(res).getJSONObject("champ");
                    if (jobj_root != null) {
                        JSONObject jobj_child = jobj_root.getJSONObject("root");
                        if (jobj_child != null) {
                            JSONArray jsonArray = jobj_child.getJSONArray("getcountry");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Items are added in array order. If an item fails partway
                                // through, the ones added before it stay in the list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    String countryId = jobj.getString("Id");
                                    String countryPrefix = jobj.getString("Prefix");
                                    String countryName = jobj.getString("countryname");
                                    String alias = jobj.getString("alias");
                                    countryPojoList.add(new CountryPojo(countryId, countryPrefix, countryName, alias));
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
        protected void onPostExecute(final String msg) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A fresh list replaces the empty one from onCreate; the country dialog reads it
                // the next time its card is tapped.
                ls_country_name = new ArrayList<>();
                for (int i = 0; i < countryPojoList.size(); i++) {
                    ls_country_name.add(countryPojoList.get(i).getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
    }

}
