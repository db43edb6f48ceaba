/*
 * Collects report filter choices on one screen and hands them back to the launching screen as
 * result extras. onCreate fills the labels from any values passed in, and from an optional offer
 * list. Each card click in onClick opens a picker: a list dialog, a date dialog or a text-entry
 * dialog. The picker writes its choice into that card's TextView, and the two date listeners keep
 * the from date no later than the to date. On apply, onClick reads those TextViews back, maps the
 * display words to the codes the caller expects, and finishes with RESULT_OK; cancel finishes with
 * RESULT_CANCELED and no data.
 */
package com.dorletra.activity;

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

/**
 * The activity is the click listener for every card and for both buttons, so onClick tells them
 * apart by view id. The visible TextView texts are the filter state that apply reads back, not
 * separate fields.
 */
public class ShopReport_Filter extends AppCompatActivity implements View.OnClickListener {
    Button shop_applyfilter, shop_cancelfilter;
    TextView filter_refer_id, filter_to_date, filter_from_date, filter_offer_type,status_tv, filter_search_level;
    CardView card_view_refer_id, card_view_offer_todate, card_view_from_date, card_view_offer_type,card_view_status_type, card_view_offer_level;
    SimpleDateFormat sdf;
    ArrayList<OfferNModel> offersList;
    ArrayList<String> offerNames, levels, statusList;
    /**
     * Shared by both date cards and both date listeners. The listeners set them to the picked
     * date, and the card handlers set them from the stored label before a dialog opens with them
     * as its start date.
     */
    int selected_day, selected_month, selected_year;
    /**
     * Index into offerNames, and also into offersList, because offerNames is built from offersList
     * in the same order. It starts at the offer shown from the extras, or index 0 if none matches.
     */
    int selectedofferTypeId = 0;

    /**
     * level_id holds the numeric level picked in the level dialog, or "" for all levels. onCreate
     * never sets it, so it stays "" until the level dialog is used on this screen.
     */
    String selected_refer_id = "", level_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are looked up in this layout, so this call must come before any
        // findViewById.
        setContentView(R.layout.shopreport_filter);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The toolbar's up arrow behaves like the system back key, so leaving this way returns
            // no filter result.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        offersList = new ArrayList<>();
        offerNames = new ArrayList<>();

        // The levels list order matters: the level dialog derives level_id from the position, so
        // "Level n" must sit at index n + 1.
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
        // The status entries are the display words that apply maps back to codes: "All" to "",
        // "Pending" to "9" and "Approved" to "10".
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
        // Dates are kept as yyyy-MM-dd text in the labels. The date listeners build strings in
        // this same form, and the card handlers and listeners parse them back with this formatter.
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Restores the filter that was last applied, using the same extra keys that apply writes.
        // offersList is replaced by the passed list, which is null when the "offernameList" key is
        // absent.
        if (getIntent().getExtras() != null) {
            offersList = getIntent().getParcelableArrayListExtra("offernameList");
            String refer_id = getIntent().getStringExtra("refer_id");
            String from_date = getIntent().getStringExtra("from_date");
            String to_date = getIntent().getStringExtra("to_date");
            String level = getIntent().getStringExtra("level");
            String offer_type = getIntent().getStringExtra("offer_type");
            String status1 = getIntent().getStringExtra("status");

            // Reverses apply's status mapping: "9" shows Pending, "10" shows Approved, and a
            // missing or empty status shows All. Any other code leaves the label as the layout set
            // it.
            if(status1 !=null && status1.length()>0){
                if(status1.equalsIgnoreCase("9")){
                    status_tv.setText("Pending");
                    status_tv.setVisibility(View.VISIBLE);
                }else if(status1.equalsIgnoreCase("10")) {
                    status_tv.setText("Approved");
                    status_tv.setVisibility(View.VISIBLE);
                }
            }else{
                status_tv.setText("All");
                status_tv.setVisibility(View.VISIBLE);
            }



            // Each label is filled only when its extra is non-empty; otherwise it keeps its layout
            // text, which later counts as "no filter" when apply reads it.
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
        // offerNames is built in the same order as offersList, so an index chosen in the offer
        // dialog also indexes offersList.
        if (offersList != null && offersList.size() > 0) {
            for(OfferNModel offerNModel : offersList){
                offerNames.add(offerNModel.getOfferName());

            }
            // Matches the restored offer label exactly against the names. For example, if the
            // label equals the third offer's name, the index is 2; with no match the index stays
            // at 0.
            int shownOffer = offerNames.indexOf(filter_offer_type.getText().toString());
            if (shownOffer >= 0) {
                selectedofferTypeId = shownOffer;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // c holds the moment of the click. It is the start date when a date label is empty, and
        // the upper limit for both date pickers, so no future date can be picked.
        final Calendar c = Calendar.getInstance();

        switch (v.getId()) {


            case R.id.card_view_offer_level:
                // The level list always opens with its first entry checked, whatever level is
                // shown. Tapping an entry applies it and closes the dialog at once, with no OK
                // button.
                AlertDialog.Builder builder15 = new AlertDialog.Builder(ShopReport_Filter.this);
                ArrayAdapter<String> adapter13 = new ArrayAdapter<String>(ShopReport_Filter.this, android.R.layout.simple_spinner_dropdown_item, levels);
                builder15.setTitle("Select Level")

                        .setSingleChoiceItems(adapter13, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                // Position 0 ("All Levels") clears level_id.
                                if(pos>0){
                                    // For example, position 3 is "Level 2" and gives level_id "2",
                                    // so level_id is always the digit in the chosen entry's text.
                                    level_id = String.valueOf(pos-1);
                                } else {
                                    level_id = "";
                                }
                                // This text is what apply sends as "level", while level_id carries
                                // the numeric form.
                                filter_search_level.setText(levels.get(pos));

                                filter_search_level.setVisibility(View.VISIBLE);
                                dialog.dismiss();

                            }
                        });
                builder15.create().show();
                break;

            case R.id.card_view_offer_todate:

                // An empty to-date label opens the picker on today. Otherwise the picker starts on
                // the stored date, parsed back from the label.
                if(TextUtils.isEmpty(filter_to_date.getText().toString())){
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int month = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);
                    DatePickerDialog datePickerDialog3 = new DatePickerDialog(ShopReport_Filter.this, datePickerListener, year, month, day);
                    // setMaxDate is only called when SDK_INT is above 10.
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                    if (!datePickerDialog3.isShowing()) {
                        datePickerDialog3.show();
                    }
                }else {
                    try {
                        // If the label cannot be parsed, the catch only logs, and the dialog then
                        // opens on whatever date selected_year, selected_month and selected_day
                        // last held.
                        Date date = sdf.parse(filter_to_date.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        selected_year = cal.get(Calendar.YEAR);
                        selected_month = cal.get(Calendar.MONTH);
                        selected_day = cal.get(Calendar.DAY_OF_MONTH);
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                    // datePickerListener handles the result, so the choice goes to the to-date
                    // label and is checked against the from date.
                    DatePickerDialog datePickerDialog3 = new DatePickerDialog(ShopReport_Filter.this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                    if (!datePickerDialog3.isShowing()) {
                        datePickerDialog3.show();
                    }
                }

                break;
            case R.id.card_view_from_date:
                if(TextUtils.isEmpty(filter_from_date.getText().toString())){
                    // c1 is the same Calendar object as c, not a copy; the from date also opens on
                    // today when its label is empty.
                    Calendar c1 = c;
                    int year = c1.get(Calendar.YEAR);
                    int month = c1.get(Calendar.MONTH);
                    int day = c1.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog3 = new DatePickerDialog(ShopReport_Filter.this, datePickerListenerfrom, year, month, day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                    if (!datePickerDialog3.isShowing()) {
                        datePickerDialog3.show();
                    }
                }else {
                    try {
                        Date date = sdf.parse(filter_from_date.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                         selected_year = cal.get(Calendar.YEAR);
                         selected_month = cal.get(Calendar.MONTH);
                         selected_day = cal.get(Calendar.DAY_OF_MONTH);
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                    // datePickerListenerfrom receives this dialog's result, so the choice lands in
                    // the from-date label.
                    DatePickerDialog datePickerDialog3 = new DatePickerDialog(ShopReport_Filter.this, datePickerListenerfrom, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
                    }
                    if (!datePickerDialog3.isShowing()) {
                        datePickerDialog3.show();
                    }
                }

                break;

            case R.id.card_view_status_type:
                AlertDialog.Builder builder17 = new AlertDialog.Builder(ShopReport_Filter.this);
                ArrayAdapter<String> adapter15 = new ArrayAdapter<String>(ShopReport_Filter.this, android.R.layout.simple_spinner_dropdown_item, statusList);
                // Picking a status only changes the label text; the code is worked out from that
                // text later, when apply runs.
                builder17.setTitle("Select Status")

                        .setSingleChoiceItems(adapter15, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                status_tv.setText(statusList.get(pos));
                                status_tv.setVisibility(View.VISIBLE);

                                dialog.dismiss();

                            }
                        });
                builder17.create().show();
                break;

            case R.id.card_view_offer_type:

                AlertDialog.Builder builder12 = new AlertDialog.Builder(ShopReport_Filter.this);
                // The adapter is backed by offerNames, which is empty when no offer list was
                // passed.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ShopReport_Filter.this, android.R.layout.simple_spinner_dropdown_item, offerNames);
                builder12.setTitle("Select Offers Type")

                        .setSingleChoiceItems(adapter1, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                // pos indexes offerNames and therefore offersList, and apply later
                                // uses it to read both the offer name and the offer id.
                                selectedofferTypeId = pos;
                                filter_offer_type.setText(offerNames.get(pos));

                                filter_offer_type.setVisibility(View.VISIBLE);
                                dialog.dismiss();

                            }
                        });
                builder12.create().show();
                break;
            case R.id.card_view_refer_id:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ShopReport_Filter.this);
                LayoutInflater inflater1 = getLayoutInflater();

                builder1.setTitle("Enter Refer ID");
                // The dialog gets a new view on each click, so the EditText starts empty and does
                // not show the current refer id.
                final View dialogView = inflater1.inflate(R.layout.dialog_referid, null);

                builder1.setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                EditText referid = (EditText) dialogView.findViewById(R.id.dialog_refer);
                                String referId = referid.getText().toString();

                                // An empty entry clears and hides the label, so apply then sends
                                // an empty refer_id, meaning no refer id filter.
                                if (TextUtils.isEmpty(referId)) {
                                    filter_refer_id.setText(referId);
                                    filter_refer_id.setVisibility(View.GONE);
                                    dialog.dismiss();
                                } else {
                                    filter_refer_id.setText(referId);
                                    filter_refer_id.setVisibility(View.VISIBLE);
                                    dialog.dismiss();

                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                builder1.create().show();
                break;


            case R.id.shop_applyfilter:
                // Each value is read from its label's current text, which holds the restored or
                // newly picked choice.
                String filterreferId = filter_refer_id.getText().toString();
                String levelId = filter_search_level.getText().toString();
                // Reads the offer at the index last picked or restored, which is 0 when nothing
                // matched.
                String filterOfferId = offersList.get(selectedofferTypeId).getOfferName();
                String filterFromDate = filter_from_date.getText().toString();
                String filterTodate = filter_to_date.getText().toString();
                String filterStatus = status_tv.getText().toString();
                // The dates must be given together or not at all. With only one set, a toast is
                // shown and the screen stays open without a result.
                if (TextUtils.isEmpty(filterFromDate) && !TextUtils.isEmpty(filterTodate)) {
                    Toast.makeText(ShopReport_Filter.this, "Select both date", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(filterFromDate) && TextUtils.isEmpty(filterTodate)) {
                    Toast.makeText(ShopReport_Filter.this, "Select both date", Toast.LENGTH_SHORT).show();
                } else {
                    // The "All Offers" entry means no offer filter, so its name goes out as "".
                    if (filterOfferId.equalsIgnoreCase("All Offers")) {
                        filterOfferId = "";
                    }
                    if (levelId.equalsIgnoreCase("All Levels")) {
                        levelId = "";
                    }
                    // Maps the status label back to the codes that onCreate reads: All becomes "",
                    // Pending becomes "9" and Approved becomes "10". Any other text is passed
                    // through unchanged.
                    if(filterStatus.equalsIgnoreCase("All")){
                        filterStatus = "";
                    }else if(filterStatus.equalsIgnoreCase("pending")){
                        filterStatus = "9";
                    }else if(filterStatus.equalsIgnoreCase("Approved")){
                        filterStatus = "10";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("refer_id", filterreferId);
                    intent.putExtra("level", levelId);
                    // Both level forms are returned: "level" is the label text (or "" for all
                    // levels), and "level_id" is the digit set by the level dialog.
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("offer_type", filterOfferId);
                    intent.putExtra("status", filterStatus);
                    // The offer id comes from the same index as the name, so it is sent even when
                    // offer_type was cleared for "All Offers".
                    intent.putExtra("offer_id", offersList.get(selectedofferTypeId).getOfferId());
                    intent.putExtra("from_date", filterFromDate);
                    intent.putExtra("to_date", filterTodate);
                    // Hands the extras to the screen that started this activity for a result, with
                    // the same keys onCreate reads, so the next launch can restore this filter.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.shop_cancelfilter:
                // A cancel result carries no filter values, so the caller keeps whatever filter it
                // had.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;


        }
    }

    /**
     * Hold the most recently parsed from and to dates. Each listener sets its own field, and
     * neither field is read anywhere else.
     */
    Date from, to;

    /**
     * Runs when a date is confirmed in the from-date dialog. It writes the date to the from label,
     * then checks it against the to-date label.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;

            try {
                // DatePicker months start at 0, so 1 is added, and the month and day are
                // zero-padded to two digits. For example, month index 2 and day 7 give "03" and
                // "07", matching the yyyy-MM-dd pattern.
                int mont = selected_month + 1;
                String month = "";
                if (mont < 10) {
                    month = "0" + mont;
                } else {
                    month = String.valueOf(mont);
                }

                String day = "";
                if (selected_day < 10) {
                    day = "0" + selected_day;
                } else {
                    day = String.valueOf(selected_day);
                }
                String ham_one_check_in = selected_year + "-" + month + "-" + day;


                filter_from_date.setText(ham_one_check_in.trim());
                filter_from_date.setVisibility(View.VISIBLE);

                // The from label was already set above, so it keeps the new date unless the range
                // check below replaces it.
                from = sdf.parse(ham_one_check_in);
                if (filter_to_date.getText().toString() != null && filter_to_date.getText().toString().length() > 0) {
                    // after() is strict, so a from date equal to the to date is accepted.
                    if (from.after(sdf.parse(filter_to_date.getText().toString()))) {
                        Toast.makeText(ShopReport_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        // A from date later than the to date is clamped to the to date, and a
                        // toast explains the rule.
                        filter_from_date.setText(filter_to_date.getText().toString());
                        filter_from_date.setVisibility(View.VISIBLE);
                    } else {
                        filter_from_date.setText(ham_one_check_in.trim());
                    }
                }


            } catch (Exception e) {
                // Any parse or other failure is only logged, and the from label keeps the text
                // already set above.
                e.printStackTrace();
            }


        }
    };

    /**
     * Mirrors the from listener for the to-date dialog: it formats and stores the date, then
     * checks the range.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;

            try {

                // Same month and day padding as the from listener, so both labels use the
                // yyyy-MM-dd form that sdf parses.
                int month1 = selected_month + 1;
                String month = "";
                if (month1 < 10) {
                    month = "0" + month1;
                } else {
                    month = String.valueOf(month1);
                }

                String day = "";
                if (selected_day < 10) {
                    day = "0" + selected_day;
                } else {
                    day = String.valueOf(selected_day);
                }


                String ham_one_check_out = selected_year + "-" + month + "-" + day;
                filter_to_date.setText(ham_one_check_out.trim());
                filter_to_date.setVisibility(View.VISIBLE);
                to = sdf.parse(ham_one_check_out);

                // The check runs only when a from date exists. A from date strictly after the new
                // to date is out of range; equal dates pass.
                if (!TextUtils.isEmpty(filter_from_date.getText().toString()) && sdf.parse(filter_from_date.getText().toString()).after(to)) {
                    Toast.makeText(ShopReport_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                    // An out-of-range to date is raised to the from date rather than rejected, so
                    // the range stays valid.
                    filter_to_date.setText(filter_from_date.getText().toString());
                    filter_to_date.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

                e.printStackTrace();

            }


        }
    };

}
