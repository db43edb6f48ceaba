/*
 * Lets the user pick a transaction report filter (level, a from/to date range and status) and
 * hands it back to the caller as an activity result. onCreate wires the cards and fills the text
 * views from the incoming intent extras, so a reopened screen shows the current filter. Tapping a
 * card opens a list, date or text dialog, and each pick writes its value into a text view. The two
 * date listeners share the selected_* fields and keep the from date no later than the to date.
 * Apply reads the text views back and returns them; cancel returns RESULT_CANCELED.
 */
package com.dorletra.myshop.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.dorletra.R;
import com.dorletra.datamodel.OfferNModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyShopTrans_Filter extends AppCompatActivity implements View.OnClickListener {

    TextView filter_search_level, filter_from_date, filter_to_date, filter_offer_type,status_tv;
    CardView card_view_refer_id, card_view_from_date, card_view_offer_todate, card_view_offer_type, card_view_offer_level,card_view_status_type;
    /**
     * Last dates parsed by the pickers. Apply reads the text views rather than these fields.
     */
    Date from, to;
    /**
     * Shared by both date pickers. They are seeded from the current text before a dialog opens and
     * overwritten by every pick, so one picker can start from values the other left behind.
     */
    int selected_year, selected_month, selected_day;
    /**
     * Uses the same yyyy-MM-dd pattern the pickers write, so any date text shown can be parsed
     * back into a Date.
     */
    SimpleDateFormat sdf;
    ArrayList<String> levels,statusList;
    ArrayList<OfferNModel> offersList;
    /**
     * Created empty in onCreate. The offer type dialog lists whatever this list holds.
     */
    ArrayList<String> offerNames;
    String selected_refer_id = "";

    TextView filter_refer_id;

    /**
     * Row index last tapped in the offer type dialog. It stays 0 until a row is picked.
     */
    int selectedofferTypeId = 0;
    /**
     * Numeric level returned as level_id. Empty means all levels; see the level dialog for the
     * mapping.
     */
    String level_id = "";

    Button shop_applyfilter, shop_cancelfilter;

    /**
     * Handles a pick in the to-date dialog. It writes the zero-padded date into the to text, then,
     * if a from date is shown and falls after the new to date, warns the user and copies the from
     * date into the to text.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {
            selected_year = year;
            selected_month = month;
            selected_day = day;
            try {

                // DatePicker months are zero-based, so month index 2 becomes "03". With day 5 the
                // text reads year-03-05, which matches sdf and keeps every date the same width.
                String Month = "" + (selected_month + 1);
                if ((selected_month + 1) < 10) {
                    Month = "0" + (selected_month + 1);
                }
                String Day = "" + selected_day;
                if (selected_day < 10) {
                    Day = "0" + selected_day;
                }
                String date = "" + selected_year + "-" + Month + "-" + Day;
                filter_to_date.setText(date.trim());
                filter_to_date.setVisibility(View.VISIBLE);
                to = sdf.parse(date);

                // An empty from text skips the check. Otherwise the to text is moved up to the
                // from date, so the shown range never ends before it starts.
                if (!TextUtils.isEmpty(filter_from_date.getText().toString()) && sdf.parse(filter_from_date.getText().toString()).after(to)) {
                    Toast.makeText(MyShopTrans_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                    filter_to_date.setText(filter_from_date.getText().toString());
                    filter_to_date.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Handles a pick in the from-date dialog, mirroring the to-date listener. If the new from date
     * is after the shown to date, the from text is moved back down to the to date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {
            selected_year = year;
            selected_month = month;
            selected_day = day;
            try {

                String Month = "" + (selected_month + 1);
                if ((selected_month + 1) < 10) {
                    Month = "0" + (selected_month + 1);
                }
                String Day = "" + selected_day;
                if (selected_day < 10) {
                    Day = "0" + selected_day;
                }
                String date = "" + selected_year + "-" + Month + "-" + Day;
                filter_from_date.setText(date.trim());
                filter_from_date.setVisibility(View.VISIBLE);

                from = sdf.parse(date);
                // Only compares when a to date is shown. With no to date, any from date is
                // accepted as picked.
                if (filter_to_date.getText().toString() != null && filter_to_date.getText().toString().length() > 0) {
                    if (from.after(sdf.parse(filter_to_date.getText().toString()))) {
                        Toast.makeText(MyShopTrans_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        filter_from_date.setText(filter_to_date.getText().toString());
                        filter_from_date.setVisibility(View.VISIBLE);

                    } else {
                        filter_from_date.setText(date.trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopreport_filter);
        // When the layout has a toolbar, its up arrow runs onBackPressed. That ends the screen
        // without a result set here, so the caller sees RESULT_CANCELED.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }


        offersList = new ArrayList<>();
        offerNames = new ArrayList<>();

        // Row 0 means no level filter; row i maps to level i - 1 in the level dialog.
        levels = new ArrayList<>();
        levels.add("All Levels");
        levels.add("Level 0");
        levels.add("Level 1");
        levels.add("Level 2");
        levels.add("Level 3");
        levels.add("Level 4");
        levels.add("Level 5");
        levels.add("Level 6");
        levels.add("Level 7");

        // Status rows shown in the status dialog. Only the label is kept, in status_tv.
        statusList = new ArrayList<>();
        statusList.add("All");
        statusList.add("Pending");
        statusList.add("Approved");


        card_view_refer_id = (CardView) findViewById(R.id.card_view_refer_id);
        card_view_offer_level = (CardView) findViewById(R.id.card_view_offer_level);
        card_view_offer_type = (CardView) findViewById(R.id.card_view_offer_type);
        card_view_from_date = (CardView) findViewById(R.id.card_view_from_date);
        card_view_offer_todate = (CardView) findViewById(R.id.card_view_offer_todate);
        card_view_status_type = (CardView) findViewById(R.id.card_view_status_type);

        card_view_offer_todate.setOnClickListener(this);
        card_view_from_date.setOnClickListener(this);
        card_view_offer_type.setOnClickListener(this);
        card_view_offer_level.setOnClickListener(this);
        card_view_refer_id.setOnClickListener(this);
        card_view_status_type.setOnClickListener(this);
        // These three cards keep their click wiring but are hidden, so their dialogs cannot be
        // opened from the screen.
        card_view_status_type.setVisibility(View.GONE);
        card_view_offer_type.setVisibility(View.GONE);
        card_view_refer_id.setVisibility(View.GONE);
        filter_refer_id = (TextView) findViewById(R.id.filter_refer_id);
        filter_search_level = (TextView) findViewById(R.id.filter_search_level);
        filter_offer_type = (TextView) findViewById(R.id.filter_offer_type);
        filter_from_date = (TextView) findViewById(R.id.filter_from_date);
        filter_to_date = (TextView) findViewById(R.id.filter_to_date);
        status_tv = (TextView) findViewById(R.id.status_tv);
        shop_applyfilter = (Button) findViewById(R.id.shop_applyfilter);
        shop_cancelfilter = (Button) findViewById(R.id.shop_cancelfilter);

        shop_cancelfilter.setOnClickListener(this);
        shop_applyfilter.setOnClickListener(this);

        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Restores the previous filter passed in by the caller. Each value is shown only when
        // non-empty; otherwise the view keeps the layout's state.
        if (getIntent().getExtras() != null) {
            String refer_id = getIntent().getStringExtra("refer_id");
            String from_date = getIntent().getStringExtra("from_date");
            String to_date = getIntent().getStringExtra("to_date");
            String level = getIntent().getStringExtra("level");
            String offer_type = getIntent().getStringExtra("offer_type");
            String status = getIntent().getStringExtra("status");
            // Status "9" shows Pending and "10" shows Approved. Any other non-empty value leaves
            // status_tv untouched, and a missing or empty one shows All.
            if(status!=null && status.length()>0){
                if(status.equalsIgnoreCase("9")){
                    status_tv.setText("Pending");
                    status_tv.setVisibility(View.VISIBLE);
                }else if(status.equalsIgnoreCase("10")){
                    status_tv.setText("Approved");
                    status_tv.setVisibility(View.VISIBLE);
                }

            }else{
                status_tv.setText("All");
                status_tv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(refer_id)) {
                filter_refer_id.setText(refer_id);
                filter_refer_id.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(to_date)) {
                filter_to_date.setText(to_date);
                filter_to_date.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(from_date)) {
                filter_from_date.setText(from_date);
                filter_from_date.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(offer_type)) {
                filter_offer_type.setText(offer_type);
                filter_offer_type.setVisibility(View.VISIBLE);

            }
            if (!TextUtils.isEmpty(level)) {
                filter_search_level.setText(level);
                filter_search_level.setVisibility(View.VISIBLE);
            }



        }


    }

    @Override
    public void onClick(View view) {
        // The current moment, used as the latest selectable date in both pickers, so future dates
        // cannot be chosen.
        final Calendar c = Calendar.getInstance();
        int mYear, mMonth, mDay;
        switch (view.getId()) {

            case R.id.card_view_offer_type:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                // The list always opens with row 0 marked, whatever was picked before.
                ArrayAdapter<String> offertoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, offerNames);
                builder2.setTitle("Select Offers Type")
                        .setSingleChoiceItems(offertoAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectedofferTypeId = i;
                                filter_offer_type.setText(offerNames.get(i));
                                filter_offer_type.setVisibility(View.VISIBLE);
                                dialogInterface.dismiss();
                            }
                        });
                builder2.create().show();
                break;
            case R.id.card_view_from_date:
                DatePickerDialog datePickerDialog;
                // With no from date shown, the dialog opens on today. Otherwise it opens on the
                // date parsed from the text.
                if (TextUtils.isEmpty(filter_from_date.getText().toString())) {
                    final Calendar cal = Calendar.getInstance();
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(this, datePickerListenerfrom, mYear, mMonth, mDay);
                    // setMaxDate needs an API level above 10, so older devices get no upper limit.
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }

                } else {
                    try {

                        Date date = sdf.parse(filter_from_date.getText().toString());

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        selected_year = cal.get(Calendar.YEAR);
                        selected_month = cal.get(Calendar.MONTH);
                        selected_day = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(this, datePickerListenerfrom, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }

                // The dialog was just created, so this check always passes and the dialog is
                // shown.
                if (!datePickerDialog.isShowing()) {

                    datePickerDialog.show();

                }
                break;
            case R.id.card_view_status_type:
                AlertDialog.Builder statusbuilder = new AlertDialog.Builder(this);
                ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statusList);
                statusbuilder.setTitle("Select Status")
                        .setSingleChoiceItems(statusAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                status_tv.setText(statusList.get(i));
                                status_tv.setVisibility(View.VISIBLE);

                                dialogInterface.dismiss();
                            }
                        });
                statusbuilder.create().show();
                break;
            case R.id.card_view_offer_level:

                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, levels);
                builder1.setTitle("Select Level")
                        .setSingleChoiceItems(levelAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Row 0 ("All Levels") clears level_id. Row 3 ("Level 2") gives
                                // level_id "2".
                                if (i > 0) {
                                    level_id = "" + (i - 1) + "";
                                } else {
                                    level_id = "";
                                }

                                filter_search_level.setText(levels.get(i));
                                filter_search_level.setVisibility(View.VISIBLE);
                                dialogInterface.dismiss();
                            }
                        });
                builder1.create().show();
                break;
            // Same flow as the from-date card, but it seeds from the to text and reports picks to
            // datePickerListener.
            case R.id.card_view_offer_todate:
                if (TextUtils.isEmpty(filter_to_date.getText().toString())) {
                    final Calendar cal = Calendar.getInstance();
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, mYear, mMonth, mDay);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }

                } else {
                    try {

                        Date date = sdf.parse(filter_to_date.getText().toString());

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        selected_year = cal.get(Calendar.YEAR);
                        selected_month = cal.get(Calendar.MONTH);
                        selected_day = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                }

                if (!datePickerDialog.isShowing()) {

                    datePickerDialog.show();

                }
                break;

            case R.id.card_view_refer_id:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                builder.setTitle("Enter Refer ID");
                // Inflated with no parent; the builder attaches it as the dialog's content.
                final View dialogView = inflater.inflate(R.layout.dialog_referid, null);
                builder.setView(dialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String refer_id = ((EditText) dialogView.findViewById(R.id.dialog_refer)).getText().toString();
                                // An empty entry clears and hides the refer id; a non-empty one is
                                // shown.
                                if (TextUtils.isEmpty(refer_id)) {
                                    filter_refer_id.setText(refer_id);
                                    filter_refer_id.setVisibility(View.GONE);
                                    dialogInterface.dismiss();
                                } else {
                                    filter_refer_id.setText(refer_id);
                                    filter_refer_id.setVisibility(View.VISIBLE);
                                    dialogInterface.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.create().show();
                break;

            // Reads the filter back from the text views, not from the date fields or dialog
            // indexes.
            case R.id.shop_applyfilter:
                String refer_id = filter_refer_id.getText().toString();
                String level = filter_search_level.getText().toString();
                String from_date = filter_from_date.getText().toString();
                String to_date = filter_to_date.getText().toString();

                // Either both dates or neither must be set. With exactly one set, a toast is shown
                // and the screen stays open.
                if (TextUtils.isEmpty(from_date) && !TextUtils.isEmpty(to_date)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(from_date) && TextUtils.isEmpty(to_date)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();
                } else {
                    // The "All Levels" label is sent as an empty level, matching the empty
                    // level_id from row 0.
                    if (level.equalsIgnoreCase("All Levels"))
                        level = "";
                    Intent intent = new Intent();
                    // refer_id, offer_type, status and offer_id are always sent empty. Only level,
                    // level_id and the two date strings carry the user's picks.
                    intent.putExtra("refer_id", "");
                    intent.putExtra("level", level);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("offer_type", "");
                    intent.putExtra("status", "");
                    intent.putExtra("offer_id", "");
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    // The result must be set before finish so the caller receives RESULT_OK with
                    // these extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.shop_cancelfilter:
                // Cancel returns an empty intent with RESULT_CANCELED, so the caller keeps its
                // current filter.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }

    }
}
