/*
 * Lets the user pick report filters (a status, a from/to date range, and a refer ID, level and
 * offer type whose cards start hidden) and returns them to the calling activity as result extras.
 * onCreate fills the labels from the launching intent's extras. Each card click in onClick then
 * opens a dialog or date picker that writes its choice into a TextView, and those TextViews are
 * the working state the apply button reads. The two date listeners share the yyyy-MM-dd formatter
 * and the from/to fields, and stop the range from running backwards. Apply returns RESULT_OK with
 * the extras, or refuses while only one date is set; cancel returns RESULT_CANCELED.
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
 * One onClick serves all six cards and both buttons, telling them apart by view id.
 */
public class CWReport_Filter extends AppCompatActivity implements View.OnClickListener {

    Button shop_applyfilter, shop_cancelfilter;
    /**
     * Index into offerNames of the last offer type picked; it stays 0 until the offer-type dialog
     * is used.
     */
    int selectedofferTypeId = 0;
    /**
     * Built in onCreate from offersList in the same order, so a dialog index also points at the
     * matching OfferNModel.
     */
    ArrayList<String> offerNames;
    ArrayList<OfferNModel> offersList;
    /**
     * Index 0 is "All Levels", so an index i above 0 stands for level i - 1.
     */
    ArrayList<String> levels;
    /**
     * Labels only; apply turns the chosen label back into the status id sent to the caller.
     */
    ArrayList<String> statusList;
    CardView card_view_refer_id,  card_view_offer_level, card_view_offer_type, card_view_from_date, card_view_offer_todate, card_view_status_type;
    TextView filter_refer_id, filter_from_date, filter_to_date, filter_search_level, filter_offer_type, status_tv;
    String selected_refer_id = "";
    /**
     * Shared by both date pickers and both listeners. Month is 0-based, as Calendar and
     * DatePickerDialog use it.
     */
    int selected_day, selected_month, selected_year;
    /**
     * Empty until a level above "All Levels" is picked; returned as the "level_id" extra.
     */
    String level_id = "";

    /**
     * Parsed dates last set by the listeners, kept for the from/to comparison.
     */
    Date from, to;
    /**
     * Created in onCreate before any picker can open, because onClick and both listeners parse
     * label text with it.
     */
    SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopreport_filter);
        // The null check lets the screen work with a layout that has no toolbar; when present, its
        // navigation icon behaves like the back button.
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

        // offersList may be replaced below by the intent extra, which is null when absent; the
        // loop at the end of onCreate checks for that.
        offersList = new ArrayList<>();
        offerNames = new ArrayList<>();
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

        card_view_refer_id.setOnClickListener(this);
        card_view_offer_level.setOnClickListener(this);
        card_view_offer_type.setOnClickListener(this);
        card_view_from_date.setOnClickListener(this);
        card_view_offer_todate.setOnClickListener(this);
        card_view_status_type.setOnClickListener(this);

// With these three cards gone, only the date and status filters can be opened by the user, though
// the labels below can still be filled from extras.
card_view_refer_id.setVisibility(View.GONE);
card_view_offer_level.setVisibility(View.GONE);
card_view_offer_type.setVisibility(View.GONE);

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

        // Same pattern the listeners write ("yyyy-MM-dd"), so every label they produce parses
        // back.
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Values the caller passes back from an earlier apply are shown again, so reopening the
        // filter keeps its previous state.
        if (getIntent().getExtras() != null) {
            offersList = getIntent().getParcelableArrayListExtra("offernameList");
            String refer_id = getIntent().getStringExtra("refer_id");
            String from_date = getIntent().getStringExtra("from_date");
            String to_date = getIntent().getStringExtra("to_date");
            String level = getIntent().getStringExtra("level");
            String offer_type = getIntent().getStringExtra("offer_type");
            String status_id = getIntent().getStringExtra("status");

            // "9" shows Pending and "10" shows Approved; any other non-empty id leaves the label
            // as the layout set it, while a null or empty id shows "All".
            if (status_id != null && status_id.length() > 0) {
                if (status_id.equalsIgnoreCase("9")) {
                    status_tv.setText("Pending");
                    status_tv.setVisibility(View.VISIBLE);
                } else if (status_id.equalsIgnoreCase("10")) {
                    status_tv.setText("Approved");
                    status_tv.setVisibility(View.VISIBLE);
                }
            } else {
                status_tv.setText("All");
                status_tv.setVisibility(View.VISIBLE);
            }

            // An empty or missing extra leaves that label untouched, so apply sees whatever text
            // the layout gives it.
            if (!TextUtils.isEmpty(refer_id)) {
                filter_refer_id.setText(refer_id);
                filter_refer_id.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(to_date)) {
                filter_to_date.setText(to_date);
                filter_to_date.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(from_date)) {
                filter_from_date.setText(from_date);
                filter_from_date.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(offer_type)) {
                filter_offer_type.setText(offer_type);
                filter_offer_type.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(level)) {
                filter_search_level.setText(level);
                filter_search_level.setVisibility(View.VISIBLE);
            }
        }
        // Offer names are copied in list order so the offer-type dialog index lines up with
        // offersList.
        if (offersList != null && offersList.size() > 0) {
            for (OfferNModel offerslist : offersList) {
                offerNames.add(offerslist.getOfferName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taken at click time and used as the max date for both pickers, so neither can pick a day
        // after today.
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.card_view_refer_id:

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                alert.setTitle("Enter Refer ID");
                // Inflated with no parent because the AlertDialog supplies its own container for
                // the view.
                final View v = inflater.inflate(R.layout.dialog_referid, null);
                alert.setView(v).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EditText edittxt = (EditText) v.findViewById(R.id.dialog_refer);
                        String selected_refer_id = edittxt.getText().toString();
                        // Empty input clears and hides the refer ID label; any other input is
                        // shown.
                        if(TextUtils.isEmpty(selected_refer_id)) {
                            filter_refer_id.setText(selected_refer_id);
                            filter_refer_id.setVisibility(View.GONE);
                            dialogInterface.dismiss();
                        } else {
                            filter_refer_id.setText(selected_refer_id);
                            filter_refer_id.setVisibility(View.VISIBLE);
                            dialogInterface.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                break;

            case R.id.card_view_offer_level:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, levels);
                // Item 0 is preselected each time, whatever level the label currently shows.
                builder.setTitle("Select Level").setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example "Level 3" sits at index 4, giving level_id "3"; picking
                        // index 0 leaves level_id as it was.
                        if(which > 0) {
                            level_id = String.valueOf(which - 1);
                        }
                        filter_search_level.setText(levels.get(which));
                        filter_search_level.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog alrt = builder.create();
                alrt.show();
                break;

            case R.id.card_view_offer_type:

                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, offerNames);
                builder1.setTitle("Select Offers Type").setSingleChoiceItems(adapter1, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes offerNames; with no offers passed in, the list is empty
                        // and the dialog has nothing to pick.
                        selectedofferTypeId = which;
                        filter_offer_type.setText(offerNames.get(which));
                        filter_offer_type.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog alt = builder1.create();
                alt.show();
                break;

            case R.id.card_view_from_date:
                DatePickerDialog mDatePickerDialogfrom;
                // An empty label opens the picker on today; otherwise the label is parsed so the
                // picker reopens on the date already chosen.
                if (TextUtils.isEmpty(filter_from_date.getText().toString())) {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    mDatePickerDialogfrom = new DatePickerDialog(this, datePickerListenerfrom, mYear, mMonth, mDay);
                    // setMaxDate on the DatePicker needs API 11 or later, hence the version guard.
                    if (Build.VERSION.SDK_INT > 10) {
                        mDatePickerDialogfrom.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    }
                } else {
                    try {
                        // The label text was written by datePickerListenerfrom or passed in as an
                        // extra, and is read back in yyyy-MM-dd form.
                        Date hey = sdf.parse(filter_from_date.getText().toString());
                        Calendar ki = Calendar.getInstance();
                        ki.setTime(hey);
                        selected_year = ki.get(Calendar.YEAR);
                        selected_month = ki.get(Calendar.MONTH);
                        selected_day = ki.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Calendar.MONTH is 0-based, which is the form DatePickerDialog expects, so no
                    // adjustment is made here.
                    mDatePickerDialogfrom = new DatePickerDialog(this, datePickerListenerfrom, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        mDatePickerDialogfrom.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    }
                }
                if (!mDatePickerDialogfrom.isShowing()) {
                    mDatePickerDialogfrom.show();
                }
                break;

            case R.id.card_view_offer_todate:

                DatePickerDialog mDatePickerDialogto;
                // Mirrors the From branch but uses the To label and datePickerListener.
                if (TextUtils.isEmpty(filter_to_date.getText().toString())) {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    mDatePickerDialogto = new DatePickerDialog(this, datePickerListener, mYear, mMonth, mDay);
                    if (Build.VERSION.SDK_INT > 10) {
                        mDatePickerDialogto.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    }
                } else {
                    try {
                        Date hey = sdf.parse(filter_to_date.getText().toString());
                        Calendar ki = Calendar.getInstance();
                        ki.setTime(hey);
                        selected_year = ki.get(Calendar.YEAR);
                        selected_month = ki.get(Calendar.MONTH);
                        selected_day = ki.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mDatePickerDialogto = new DatePickerDialog(this, datePickerListener, selected_year, selected_month, selected_day);
                    if (Build.VERSION.SDK_INT > 10) {
                        mDatePickerDialogto.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    }
                }
                if (!mDatePickerDialogto.isShowing()) {
                    mDatePickerDialogto.show();
                }
                break;

            case R.id.card_view_status_type:
                AlertDialog.Builder builder1s = new AlertDialog.Builder(this);
                ArrayAdapter<String> adapter1s = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statusList);
                builder1s.setTitle("Select Status").setSingleChoiceItems(adapter1s, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the label changes here; apply converts it to the id sent back.
                        status_tv.setText(statusList.get(which));
                        status_tv.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                AlertDialog alt1 = builder1s.create();
                alt1.show();
                break;

            case R.id.shop_cancelfilter:
                // An empty intent with RESULT_CANCELED tells the caller to keep its current
                // filters.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.shop_applyfilter:
                // Apply reads the label texts, not the from/to Date fields, so whatever the labels
                // show is what gets returned.
                String fromdate = filter_from_date.getText().toString();
                String todate = filter_to_date.getText().toString();
                String status_type_id = status_tv.getText().toString();

                // Exactly one date set shows a toast and keeps the screen open; both empty means
                // no date filter, and both set passes through.
                if (TextUtils.isEmpty(fromdate) && !TextUtils.isEmpty(todate)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(fromdate) && TextUtils.isEmpty(todate)) {
                    Toast.makeText(this, "Select both date", Toast.LENGTH_SHORT).show();
                } else {

                    // status label to id: All = "", Pending = "9", Approved = "10"
                    if (status_type_id.equalsIgnoreCase("All")) {
                        status_type_id = "";
                    } else if (status_type_id.equalsIgnoreCase("pending")) {
                        status_type_id = "9";
                    } else if (status_type_id.equalsIgnoreCase("Approved")) {
                        status_type_id = "10";
                    }

                    Intent intent = new Intent();
                    // refer_id, level and offer_type are sent as empty strings whatever their
                    // labels show; the level travels only as level_id.
                    intent.putExtra("refer_id", "");
                    intent.putExtra("level", "");
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("offer_type", "");
                    intent.putExtra("status", status_type_id);
                    intent.putExtra("from_date", fromdate);
                    intent.putExtra("to_date", todate);
                    // The caller receives the status id ("", "9" or "10" for the three known
                    // labels) and both dates in yyyy-MM-dd form.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Handles the To picker: it formats the picked date into the To label and checks it against
     * the From label.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // Stored in the shared fields; the next click on either card re-parses its label
            // anyway.
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;
            try {
                String monthZero = "", dayZero = "", selected_date = "";

                // DatePicker months are 0-based, so 1 is added before padding. For example, month
                // index 2 becomes 3 and then "03"; day 5 becomes "05", while day 12 stays "12".
                int selected_month10 = selected_month + 1;

                if (selected_month10 < 10) {
                    monthZero = "0" + selected_month10;
                } else {
                    monthZero = String.valueOf(selected_month10);
                }

                if (selected_day < 10) {
                    dayZero = "0" + selected_day;
                } else {
                    dayZero = String.valueOf(selected_day);
                }

                selected_date = selected_year + "-" + monthZero + "-" + dayZero;

                // The label is written before parsing, so it shows the pick even if a later step
                // throws.
                filter_to_date.setText(selected_date.trim());
                filter_to_date.setVisibility(View.VISIBLE);
                // Parsing the just-built string with the same pattern gives a Date that can be
                // compared with the parsed From date.
                to = sdf.parse(selected_date);
                // This compares against the Date in the From field. A To date earlier
                // than it is replaced by the From text, so the range never runs backwards.
                if (!TextUtils.isEmpty(filter_from_date.getText().toString())) {
                    from = sdf.parse(filter_from_date.getText().toString());
                    if (from.after(to)) {
                        Toast.makeText(CWReport_Filter.this, "'From Date' Should be less than or equal to " + " 'To Date'  ", Toast.LENGTH_SHORT).show();
                        filter_to_date.setText(filter_from_date.getText().toString());
                        filter_to_date.setVisibility(View.VISIBLE);
                        to = from;
                    }
                }
            } catch (Exception e) {
                // Any exception, mainly ParseException from the label text, is only printed; the
                // labels keep whatever had been set before it.
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the From picker, mirroring datePickerListener, but a From date later than To is
     * clamped to the To text instead.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;
            try {
                String monthZero = "", dayZero = "", selected_date = "";

                // Same 0-based month correction and zero padding as in the To listener, so both
                // labels share one format.
                int selected_month10 = selected_month + 1;


                if (selected_month10 < 10) {
                    monthZero = "0" + selected_month10;
                } else {
                    monthZero = String.valueOf(selected_month10);
                }

                if (selected_day < 10) {
                    dayZero = "0" + selected_day;
                } else {
                    dayZero = String.valueOf(selected_day);
                }
                selected_date = selected_year + "-" + monthZero + "-" + dayZero;
                // Written first so the label holds the pick even when no To date exists to compare
                // against.
                filter_from_date.setText(selected_date.trim());
                filter_from_date.setVisibility(View.VISIBLE);
                from = sdf.parse(selected_date);

                // The comparison runs only once a To date has been chosen; until then any From
                // date is accepted as picked.
                if (filter_to_date.getText().toString() != null && filter_to_date.getText().toString().length() > 0) {
                    to = sdf.parse(filter_to_date.getText().toString());
                    if (from.after(to)) {
                        Toast.makeText(CWReport_Filter.this, "'From Date' Should be less than or equal to " + " 'To Date'  ", Toast.LENGTH_SHORT).show();
                        // The From label takes the To text, so from never ends up after to; the
                        // toast tells the user why their pick changed.
                        filter_from_date.setText(filter_to_date.getText().toString());
                        filter_from_date.setVisibility(View.VISIBLE);
                        from = to;
                    } else {
                        // The date was valid, so the label keeps the picked date already written
                        // above.
                        filter_from_date.setText(selected_date.trim());
                    }
                }
            } catch (Exception e) {
                // A parse failure is printed and otherwise ignored, leaving the From label as
                // written above.
                e.printStackTrace();
            }
        }
    };
}
