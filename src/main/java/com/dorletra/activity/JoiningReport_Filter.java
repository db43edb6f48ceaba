/*
 * Lets the user build a filter for a joining report and returns it to the calling activity as
 * result extras. onCreate fills the display TextViews from the incoming intent. The single onClick
 * handler sends taps on each card to a date picker, a text-entry dialog or a single-choice list,
 * and each of these writes back into those TextViews. The TextViews act as the shared state: apply
 * reads them back, checks that the two dates are both set or both empty, and finishes with
 * RESULT_OK, while cancel finishes with RESULT_CANCELED. The two date listeners keep the from date
 * no later than the to date.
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

public class JoiningReport_Filter extends AppCompatActivity implements View.OnClickListener{
    TextView filter_refer_id,filter_from_date,filter_to_date,
            filter_search_level, filter_order_type;
    Button shop_applyfilter,shop_cancelfilter;
    /**
     * Last dates parsed by the to and from listeners; they are written only there.
     */
    Date from ,to;
    ArrayList<OfferNModel> offersList;
    ArrayList<String> offerNames,levels,statusList;
    CardView card_view_refer_id,card_view_offer_todate,
            card_view_offer_level,card_view_from_date,card_view_status_type;
    /**
     * One yyyy-MM-dd format both writes picked dates into the TextViews and parses them back when
     * a picker reopens, so the text shown must always match this pattern.
     */
    SimpleDateFormat sdf;
    /**
     * Shared by both pickers and both listeners; the month is 0-based, as Calendar and DatePicker
     * use it.
     */
    int selected_day;
    int selected_month;
    int selected_year;
    /**
     * Numeric level sent back as level_id: empty for All Levels, otherwise the list position. It
     * is set only by the level dialog.
     */
    String level_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joiningfilter);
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

        offersList=new ArrayList<>();
        offerNames=new ArrayList<>();
        levels=new ArrayList<>();
        // The index in this list is the level number, so position 0 must stay All Levels for the
        // level_id mapping in the level dialog to hold.
        levels.add("All Levels");
        levels.add("Level 1");
        levels.add("Level 2");
        levels.add("Level 3");
        levels.add("Level 4");
        levels.add("Level 5");
        levels.add("Level 6");
        levels.add("Level 7");

        // Choices for the status dialog; the picked one is returned as order_by.
        statusList=new ArrayList<>();
        statusList.add("New");
        statusList.add("Old");


        card_view_refer_id=(CardView)findViewById(R.id.joincard_view_refer_id);
        card_view_offer_level=(CardView)findViewById(R.id.joincard_view_offer_level);
        card_view_from_date=(CardView)findViewById(R.id.joincard_view_from_date);
        card_view_offer_todate=(CardView)findViewById(R.id.joincard_view_offer_todate);

        card_view_status_type=(CardView)findViewById(R.id.joincard_view_status_type);


        card_view_offer_todate.setOnClickListener(this);
        card_view_from_date.setOnClickListener(this);

        card_view_offer_level.setOnClickListener(this);

        card_view_refer_id.setOnClickListener(this);

        card_view_status_type.setOnClickListener(this);

        filter_refer_id=(TextView) findViewById(R.id.joinfilter_refer_id);
        filter_search_level=(TextView)findViewById(R.id.joinfilter_search_level);
        filter_order_type=(TextView)findViewById(R.id.join_order_tv);
        filter_from_date=(TextView) findViewById(R.id.joinfilter_from_date);
        filter_to_date=(TextView)findViewById(R.id.joinfilter_to_date);

        shop_applyfilter=(Button)findViewById(R.id.join_applyfilter);
        shop_cancelfilter=(Button)findViewById(R.id.join_cancelfilter);
        shop_cancelfilter.setOnClickListener(this);
        shop_applyfilter.setOnClickListener(this);

        sdf=new SimpleDateFormat("yyyy-MM-dd");

        // Restores a previous filter. Each non-empty extra is copied into its TextView and made
        // visible, while empty or missing extras leave the view as laid out. level_id is not
        // restored, so it stays empty until the level dialog is used again.
        if(getIntent().getExtras()!=null){
            // Replaces the empty list created above; if the extra is absent this gives null, which
            // the size check further down allows for.
            offersList=getIntent().getParcelableArrayListExtra("offernameList");
            String refer_id=getIntent().getStringExtra("refer_id");
            String from_date=getIntent().getStringExtra("from_date");
            String to_date=getIntent().getStringExtra("to_date");
            String level=getIntent().getStringExtra("level");
            String order_by=getIntent().getStringExtra("order_by");

            if(!TextUtils.isEmpty(refer_id)){
                filter_refer_id.setText(refer_id);
                filter_refer_id.setVisibility(View.VISIBLE);

            }
            if(!TextUtils.isEmpty(to_date)){
                filter_to_date.setText(to_date);
                filter_to_date.setVisibility(View.VISIBLE);

            }
            if(!TextUtils.isEmpty(from_date)){
                filter_from_date.setText(from_date);
                filter_from_date.setVisibility(View.VISIBLE);

            }


            if(!TextUtils.isEmpty(order_by)){
                filter_order_type.setText(order_by);
                filter_order_type.setVisibility(View.VISIBLE);

            }
            if(!TextUtils.isEmpty(level)){
                filter_search_level.setText(level);
                filter_search_level.setVisibility(View.VISIBLE);

            }
        }


        // Collects just the offer names from whatever offers were passed in.
        if(offersList!=null&&offersList.size()>0){
            for(OfferNModel offername:offersList){
                offerNames.add(offername.getOfferName());
            }
        }
    }
    @Override
    public void onClick(View view1) {
        // Current time, used as the latest date either picker allows.
        Calendar now;
        now = Calendar.getInstance();
        switch (view1.getId()) {
            case R.id.join_applyfilter: {

                String refer_id=filter_refer_id.getText().toString();
                String level=filter_search_level.getText().toString();
                String from_date=filter_from_date.getText().toString();
                String to_date=filter_to_date.getText().toString();
                String order_by=filter_order_type.getText().toString();

                // The dates must be both set or both empty. A half-filled range shows a toast and
                // keeps the activity open without setting a result.
                if(TextUtils.isEmpty(from_date) && !TextUtils.isEmpty(to_date)){
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();

                }else if(!TextUtils.isEmpty(from_date) && TextUtils.isEmpty(to_date)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();

                }else{

                    // All Levels means no level filter, so it is sent as an empty string.
                    if(level.equalsIgnoreCase("All Levels")){
                        level="";
                    }
                    Intent intent=new Intent();

                    // Five of these keys match the ones onCreate reads, so passing the result back
                    // in as extras prefills the same filter.
                    intent.putExtra("refer_id",refer_id);
                    intent.putExtra("level",level);
                    intent.putExtra("level_id",level_id.equalsIgnoreCase("All Levels") ? "" : level_id);
                    intent.putExtra("order_by",order_by);
                    intent.putExtra("from_date",from_date);
                    intent.putExtra("to_date",to_date);
                    setResult(RESULT_OK,intent);
                    finish();


                }


            }  break;
            case R.id.join_cancelfilter: {

                // Cancel returns RESULT_CANCELED with an intent that carries no extras.
                setResult(RESULT_CANCELED,new Intent());
                finish();

            }  break;
            case R.id.joincard_view_from_date: {

                DatePickerDialog datePickerDialog;
                // With no from date yet, the picker opens on today; otherwise it opens on the date
                // already shown.
                if (TextUtils.isEmpty(filter_from_date.getText().toString())) {
                    Calendar newCalendar = Calendar.getInstance();
                    int mYear = newCalendar.get(Calendar.YEAR);
                    int mMonth = newCalendar.get(Calendar.MONTH);
                    int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(this, datePickerListenerfrom, mYear, mMonth, mDay);

                    if (Build.VERSION.SDK_INT > 10) {


                        // Blocks picking any day after the moment this click was handled.
                        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                    }

                } else {

                    try {
                        // Parses the shown text back into calendar fields. If parsing fails,
                        // selected_* keep whatever values they last held, and the picker opens on
                        // those.
                        Date date=sdf.parse(filter_from_date.getText().toString());
                        Calendar myCal = Calendar.getInstance();
                        myCal.setTime(date);
                        selected_year = myCal.get(Calendar.YEAR);
                        selected_month = myCal.get(Calendar.MONTH);
                        selected_day = myCal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(this, datePickerListenerfrom, selected_year, selected_month, selected_day);

                    if (Build.VERSION.SDK_INT > 10) {


                        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                    }

                }

                // A dialog built just above is not showing yet, so this check always passes and
                // the dialog is shown.
                if (!datePickerDialog.isShowing()) {
                    datePickerDialog.show();

                }
            }  break;
            case R.id.joincard_view_offer_todate: {
                DatePickerDialog datePickerDialog;
                // Same flow as the from picker, but bound to the to date and its own listener.
                if (TextUtils.isEmpty(filter_to_date.getText().toString())) {
                    Calendar newCalendar = Calendar.getInstance();
                    int mYear = newCalendar.get(Calendar.YEAR);
                    int mMonth = newCalendar.get(Calendar.MONTH);
                    int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, mYear, mMonth, mDay);

                    if (Build.VERSION.SDK_INT > 10) {


                        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                    }

                } else {

                    try {
                        Date date=sdf.parse(filter_to_date.getText().toString());

                        Calendar myCal = Calendar.getInstance();
                        myCal.setTime(date);
                        selected_year = myCal.get(Calendar.YEAR);
                        selected_month = myCal.get(Calendar.MONTH);
                        selected_day = myCal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePickerDialog = new DatePickerDialog(this, datePickerListener, selected_year, selected_month, selected_day);

                    if (Build.VERSION.SDK_INT > 10) {


                        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                    }

                }

                if (!datePickerDialog.isShowing()) {
                    datePickerDialog.show();

                }

            }  break;


            case R.id.joincard_view_refer_id: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                builder.setTitle("Enter Refer ID");
                // The layout is inflated on each click, so the entry field starts from the
                // layout's default rather than the current refer ID.
                final View view=inflater.inflate(R.layout.dialog_referid,null);

                builder.setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EditText dialog_refer= (EditText) view.findViewById(R.id.dialog_refer);
                        String refer_id=dialog_refer.getText().toString();
                        // An empty entry clears the refer ID and hides its view; apply then reads
                        // the empty text, so no refer ID is sent.
                        if(TextUtils.isEmpty(refer_id)){

                            filter_refer_id.setText(refer_id);
                            filter_refer_id.setVisibility(View.GONE);
                            dialog.dismiss();
                        }else{

                            filter_refer_id.setText(refer_id);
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
                AlertDialog referenceDialog=builder.create();
                referenceDialog.show();
            }  break;

            case R.id.joincard_view_offer_level: {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, levels);
                // The checked item is always 0, so the list opens with All Levels marked whatever
                // level is currently chosen.
                builder.setTitle("Select Level").setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {

                       // position 0 is "All Levels"; other positions map to the level number
                       if(pos>0){
                           int position=pos;
                           // Example: picking Level 3 at position 3 sets level_id to "3" and shows
                           // "Level 3".
                           level_id=String.valueOf(position);
                       }else{
                           level_id="";
                       }

                        filter_search_level.setText(levels.get(pos));
                        filter_search_level.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }

                });
                AlertDialog levelDialog = builder.create();
                levelDialog.show();
            }  break;
            case R.id.joincard_view_status_type: {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statusList);
                builder.setTitle("Select Status").setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        // The chosen status text is what apply later sends as order_by.
                        filter_order_type.setText(statusList.get(pos));
                        filter_order_type.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }

                });
                AlertDialog levelDialog = builder.create();
                levelDialog.show();
            }  break;
        }
    }

    /**
     * Handles the to-date picker: it formats the picked date as yyyy-MM-dd, shows it, then checks
     * it against the from date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;


            try {

                // DatePicker months are 0-based, so one is added. Month and day are zero-padded to
                // two digits, e.g. month index 2 and day 5 give "03" and "05", keeping the text in
                // the sdf pattern.
                int month = selected_month + 1;
                String month_str = "";
                if (month < 10) {

                    month_str = "0" + month;
                } else {

                    month_str = String.valueOf(month);
                }

                String date_str = "";
                if (selected_day < 10) {

                    date_str = "0" + selected_day;
                } else {

                    date_str = String.valueOf(selected_day);
                }


                String toDate=selected_year + "-" + month_str + "-" + date_str;
                filter_to_date.setText(toDate.trim());
                filter_to_date.setVisibility(View.VISIBLE);
                to=sdf.parse(toDate);
                // If a from date exists and falls after the new to date, the to date is reset to
                // the from date so the range stays valid.
                if(!TextUtils.isEmpty(filter_from_date.getText().toString())&& sdf.parse(filter_from_date.getText().toString()).after(to)){
                    Toast.makeText(JoiningReport_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                    filter_to_date.setText(filter_from_date.getText().toString());
                    filter_to_date.setVisibility(View.VISIBLE);
                }

            } catch (Exception exception) {
                // Any parse failure is only logged; the picked text has already been shown by
                // then.
                exception.printStackTrace();
            }

        }
    };

    /**
     * Mirror of the to-date listener, for the from date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;


            try{

                int month = selected_month + 1;
                String month_str = "";
                if (month < 10) {

                    month_str = "0" + month;
                } else {

                    month_str = String.valueOf(month);
                }

                String date_str = "";
                if (selected_day < 10) {

                    date_str = "0" + selected_day;
                } else {

                    date_str = String.valueOf(selected_day);
                }

                String fromDate=selected_year+"-"+month_str+"-"+date_str;
                filter_from_date.setText(fromDate.trim());
                filter_from_date.setVisibility(View.VISIBLE);
                from=sdf.parse(fromDate);
                // Compares only when a to date is set. A from date later than it is replaced by
                // the to date; otherwise the formatted date is written again.
                if(filter_to_date.getText().toString()!=null&& filter_to_date.getText().toString().length()>0){

                    if(from.after(sdf.parse(filter_to_date.getText().toString()))){
                        Toast.makeText(JoiningReport_Filter.this, "'From Date' Should be less than or equal to  'To Date'  ", Toast.LENGTH_SHORT).show();
                        filter_from_date.setText(filter_to_date.getText().toString());
                        filter_from_date.setVisibility(View.VISIBLE);
                    }else{


                        filter_from_date.setText(fromDate.trim());
                    }

                }




            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    };
}
