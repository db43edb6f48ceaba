/*
 * Filter screen for a transaction list. It reads the current filter values from the launching
 * intent's extras and shows them in text views. The user can change the level, the status and a
 * from/to date range through dialogs. The from and to Date fields mirror the two date texts so
 * each date listener can keep from no later than to, and level_id carries the level number picked
 * in the level dialog. Apply reads the level, status and date views back into extras, returns
 * RESULT_OK and closes; cancel returns RESULT_CANCELED and closes.
 */
package com.dorletra.champcoin.Activity;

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
 * Implements the click listener itself, so one onClick handles both buttons and every card.
 */
public class ChampcoinTrans_Filter extends AppCompatActivity implements View.OnClickListener {
    TextView filter_refer_id,filter_search_level,filter_offer_type,filter_from_date,filter_to_date,status_tv;
    Button shop_applyfilter,shop_cancelfilter;
    /**
     * Parses and formats every date as yyyy-MM-dd, the same shape the date listeners build by
     * hand, so picked dates and incoming extras can be compared and returned alike.
     */
    SimpleDateFormat sdf;
    /**
     * Parsed copies of the from and to date texts, compared by the date listeners; each stays null
     * until a date is prefilled or picked and parses.
     */
    Date from, to;
    String selected_refer_id = "";
    CardView card_view_refer_id,card_view_offer_level,card_view_offer_type,card_view_from_date,card_view_offer_todate,card_view_status_type;
    ArrayList<OfferNModel> offersList;
    ArrayList<String> offerNames;
    ArrayList<String> levels;
    ArrayList<String> statusList;
    /**
     * Position in offerNames of the last offer type picked; it is not put into the result.
     */
    int selectedofferTypeId = 0;
    /**
     * Level number as text, set only by the level dialog; empty means all levels. It stays empty
     * when the level arrived through the intent and the dialog is not used.
     */
    String level_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopreport_filter);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        offersList = new ArrayList<>();
        offerNames = new ArrayList<>();
        levels = new ArrayList<>();
        // Order matters: the level dialog turns list index n (n at least 1) into level number n -
        // 1, so index 0 must stay "All Levels".
        levels.add("All Levels");
        levels.add("Level 0");
        levels.add("Level 1");
        levels.add("Level 2");
        levels.add("Level 3");
        levels.add("Level 4");
        levels.add("Level 5");
        levels.add("Level 6");
        levels.add("Level 7");
        statusList = new ArrayList<>();
        // On apply these labels map to status codes: All to an empty string, Pending to 1,
        // Approved to 2; the prefill below maps the codes back.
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
        // Offer type and refer ID cards are hidden, so their dialogs cannot be opened here, and
        // apply sends both values as empty strings.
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

        // Must be created before the prefill below, which parses the incoming dates with it.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        //pre-fill the views from the filter values passed in
        if(getIntent().getExtras()!=null){
            String referId = getIntent().getStringExtra("refer_id");
            String from_date = getIntent().getStringExtra("from_date");
            String to_date = getIntent().getStringExtra("to_date");
            String level = getIntent().getStringExtra("level");
            String offerType = getIntent().getStringExtra("offer_type");
            String status = getIntent().getStringExtra("status");
            // Status code 1 shows Pending and 2 shows Approved; a missing or empty status shows
            // All. Any other code leaves the view with its layout text.
            if(status!=null && status.length()>0){
                if(status.equalsIgnoreCase("1")){
                    status_tv.setText("Pending");
                    status_tv.setVisibility(View.VISIBLE);
                }else if(status.equalsIgnoreCase("2")) {
                    status_tv.setText("Approved");
                    status_tv.setVisibility(View.VISIBLE);
                }
            }else {
                status_tv.setText("All");
                status_tv.setVisibility(View.VISIBLE);
            }
           if(!TextUtils.isEmpty(referId)){
               filter_refer_id.setText(referId);
               filter_refer_id.setVisibility(View.VISIBLE);
           }
           if(!TextUtils.isEmpty(to_date)){
                filter_to_date.setText(to_date);
                filter_to_date.setVisibility(View.VISIBLE);
                // A to date that does not parse stays shown, but the to field keeps its previous
                // value.
                try {
                    to = sdf.parse(to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
           }
            if(!TextUtils.isEmpty(from_date)){
                filter_from_date.setText(from_date);
                filter_from_date.setVisibility(View.VISIBLE);
                // Same rule as the to date: unparsable text is shown, but the from field keeps its
                // previous value.
                try {
                    from = sdf.parse(from_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(offerType)){
                filter_offer_type.setText(offerType);
                filter_offer_type.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(level)){
                filter_search_level.setText(level);
                filter_search_level.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Last date loaded into or picked from either picker; shared by both date listeners and the
     * code that opens the pickers.
     */
    int selected_year, selected_month, selected_day;
    /**
     * Handles the to date. It builds the text, stores it and parses it into the to field. If a
     * from date is shown and is later, it snaps the to date back to the from date with a toast.
     * Any exception is printed, and whatever was set before it stays.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {

            selected_year = year;
            selected_month = month;
            selected_day = day;
            try {
                // DatePicker months are 0-based and single digits get a leading zero so the text
                // matches yyyy-MM-dd: month 2 and day 5 become "03" and "05".
                int monthIndex = selected_month + 1;
                String month_st = monthIndex < 10 ? "0" + monthIndex : monthIndex + "";
                String day_st = selected_day < 10 ? "0" + selected_day : selected_day + "";
                String date = selected_year + "-" + month_st + "-" + day_st;
                filter_to_date.setText(date.trim());
                filter_to_date.setVisibility(View.VISIBLE);
                to = sdf.parse(date);
                // The shown from text, not the from field, decides whether a range check is
                // needed.
                if (!TextUtils.isEmpty(filter_from_date.getText().toString())) {
                    if (from.after(to)) {
                        Toast.makeText(ChampcoinTrans_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        filter_to_date.setText(filter_from_date.getText().toString());
                        filter_to_date.setVisibility(View.VISIBLE);
                        to = from;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Mirror of the to listener for the from date: if a to date is shown and the new from date is
     * later, the from text and field are reset to the to date with a toast.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {

            selected_year = year;
            selected_month = month;
            selected_day = day;
            try {
                int monthIndex = selected_month + 1;
                String month_st = monthIndex < 10 ? "0" + monthIndex : monthIndex + "";
                String day_st = selected_day < 10 ? "0" + selected_day : selected_day + "";
                String date = selected_year + "-" + month_st + "-" + day_st;
                filter_from_date.setText(date.trim());
                filter_from_date.setVisibility(View.VISIBLE);
                from = sdf.parse(date);
                // This length test decides whether a to date has been chosen; only then is the
                // order checked.
                if (filter_to_date.getText().toString()!=null && filter_to_date.getText().toString().length()>0 ) {
                    if (from.after(to)) {
                        Toast.makeText(ChampcoinTrans_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        filter_from_date.setText(filter_to_date.getText().toString());
                        filter_from_date.setVisibility(View.VISIBLE);
                        from = to;
                    } else
                        filter_from_date.setText(date.trim());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        DatePickerDialog datePickerDialog;
        // The current time, used as the latest selectable day in both date pickers.
        final Calendar toDate = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.shop_cancelfilter:
                // The caller gets RESULT_CANCELED and an intent with no extras.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.shop_applyfilter:
                String refer_id = filter_refer_id.getText().toString();
                String level = filter_search_level.getText().toString();
                String from_date = filter_from_date.getText().toString();
                String to_date = filter_to_date.getText().toString();
                String status = status_tv.getText().toString();
                // Exactly one filled date blocks apply with a toast and keeps the screen open;
                // both empty or both set go through.
                if (TextUtils.isEmpty(from_date) && !TextUtils.isEmpty(to_date)) {
                    Toast.makeText(ChampcoinTrans_Filter.this, "Select both date", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(from_date) && TextUtils.isEmpty(to_date)) {
                    Toast.makeText(ChampcoinTrans_Filter.this, "Select both date", Toast.LENGTH_SHORT).show();
                } else
                {
                    // The compares ignore case. "All Levels" and "All" become empty strings, and
                    // the status labels become codes 1 and 2, the same codes the prefill reads.
                    if(level.equalsIgnoreCase("All Levels")){
                        level = "";
                    }
                    if(status.equalsIgnoreCase("All")) {
                        status = "";
                    } else if(status.equalsIgnoreCase("pending")){
                        status = "1";
                    }else if(status.equalsIgnoreCase("Approved")){
                        status = "2";
                    }
                Intent intent = new Intent();
                // Refer ID, offer type and offer ID are always returned empty, whatever the hidden
                // views hold; level carries the label and level_id the number.
                intent.putExtra("refer_id", "");
                intent.putExtra("level", level);
                intent.putExtra("level_id", level_id);
                intent.putExtra("offer_type", "");
                intent.putExtra("status", status);
                intent.putExtra("offer_id", "");
                intent.putExtra("from_date", from_date);
                intent.putExtra("to_date", to_date);
                setResult(RESULT_OK, intent);
                finish();}
                break;
            case R.id.card_view_offer_level:
                AlertDialog.Builder levelDialog = new AlertDialog.Builder(ChampcoinTrans_Filter.this);
                ArrayAdapter<String> leveladapter = new ArrayAdapter(ChampcoinTrans_Filter.this, android.R.layout.simple_spinner_dropdown_item, levels);
                // The dialog always opens with index 0 checked, not the current choice.
                levelDialog.setTitle("Select Level").setSingleChoiceItems(leveladapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is "All Levels", so the list position is one ahead of the level
                        // number: picking "Level 0" (index 1) gives level_id "0" and "Level 7"
                        // (index 8) gives "7". Picking "All Levels" clears level_id.
                        if(which > 0){
                            level_id =  String.valueOf(which -1);
                        } else {
                            level_id = "";
                        }
                        filter_search_level.setText(levels.get(which));
                        filter_search_level.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog lalertDialog = levelDialog.create();
                lalertDialog.show();
                break;

            case R.id.card_view_offer_todate:
                //open date picker
                if(TextUtils.isEmpty(filter_to_date.getText().toString())){
                    final Calendar calendar = Calendar.getInstance();
                    int yy = calendar.get(Calendar.YEAR);
                    int mm = calendar.get(Calendar.MONTH);
                    int dd = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(ChampcoinTrans_Filter.this, datePickerListener, yy, mm, dd);
                    if (Build.VERSION.SDK_INT > 10) {
                        // Caps picking at today, so neither date can be in the future.
                        datePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    }
                }else {
                    try {
                        Date convertedDate = sdf.parse(filter_to_date.getText().toString());
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(convertedDate);
                        // These fields are shared with both listeners and the from branch, so if
                        // the parse fails the picker opens on whichever date was last touched.
                        selected_year = calendar.get(Calendar.YEAR);
                        selected_month = calendar.get(Calendar.MONTH);
                        selected_day = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(ChampcoinTrans_Filter.this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    }
                }

                if (!datePickerDialog.isShowing()) {
                    datePickerDialog.show();
                }
                break;

            case R.id.card_view_from_date:
                //open date picker
                if(TextUtils.isEmpty(filter_from_date.getText().toString())){
                    final Calendar calendar_from = Calendar.getInstance();
                    int yy = calendar_from.get(Calendar.YEAR);
                    int mm = calendar_from.get(Calendar.MONTH);
                    int dd = calendar_from.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(ChampcoinTrans_Filter.this, datePickerListenerfrom, yy, mm, dd);
                    if (Build.VERSION.SDK_INT > 10) {
                        datePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    }
                }else {
                    //set date taken before from
                    try {
                        Date convertedDate = sdf.parse(filter_from_date.getText().toString());
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(convertedDate);
                        selected_year = calendar.get(Calendar.YEAR);
                        selected_month = calendar.get(Calendar.MONTH);
                        selected_day = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(ChampcoinTrans_Filter.this, datePickerListenerfrom, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        // The from picker is capped at today too, and the listener then keeps it
                        // no later than the to date.
                        datePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    }
                }

                if (!datePickerDialog.isShowing()) {
                    datePickerDialog.show();
                }
                break;

            case R.id.card_view_offer_type :
                AlertDialog.Builder offertypeDialog = new AlertDialog.Builder(ChampcoinTrans_Filter.this);
                ArrayAdapter<String> adapter = new ArrayAdapter(ChampcoinTrans_Filter.this, android.R.layout.simple_spinner_dropdown_item, offerNames);
                offertypeDialog.setTitle("Select Offers Type").setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores only the list position as the offer type id.
                        selectedofferTypeId = which;
                        filter_offer_type.setText(offerNames.get(which));
                        filter_offer_type.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = offertypeDialog.create();
                alertDialog.show();
                break;

            case R.id.card_view_status_type :
                AlertDialog.Builder statusDialog = new AlertDialog.Builder(ChampcoinTrans_Filter.this);
                ArrayAdapter<String> statusadapter = new ArrayAdapter(ChampcoinTrans_Filter.this, android.R.layout.simple_spinner_dropdown_item, statusList);
                statusDialog.setTitle("Select Status").setSingleChoiceItems(statusadapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the label is stored here; apply converts it to a status code.
                        status_tv.setText(statusList.get(which));
                        status_tv.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog1 = statusDialog.create();
                alertDialog1.show();
                break;


            case R.id.card_view_refer_id :

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                // The dialog layout is inflated on every open, so the input field starts blank
                // each time.
                final View view = inflater.inflate(R.layout.dialog_referid, null);
                builder.setTitle("Enter Refer ID");
                builder.setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText manualbarcode = (EditText) view.findViewById(R.id.dialog_refer);
                        String vouchercode = manualbarcode.getText().toString();
                        // An empty entry clears and hides the refer ID view; otherwise the text is
                        // shown. Apply sends an empty refer_id either way.
                        if (TextUtils.isEmpty(vouchercode)) {
                            filter_refer_id.setText(vouchercode);
                            filter_refer_id.setVisibility(View.GONE);
                            dialog.dismiss();
                        } else {
                            filter_refer_id.setText(vouchercode);
                            filter_refer_id.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog2 = builder.create();
                alertDialog2.show();
                break;

        }
    }


}
