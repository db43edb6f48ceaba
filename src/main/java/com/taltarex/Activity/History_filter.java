/*
 * Fetches and lists recharge history for a chosen date range. Both dates come from a
 * DatePickerDialog into fields that cannot take focus. onClick checks the dates and the
 * connection, and loadHistory sends uid, token and dates through the inherited apiService and
 * analytics fields. The callback runs on the main thread, dismisses the shared progressDialog, and
 * either fills historyListView through HistoryAdapter or shows emptyView instead.
 */
package com.taltarex.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import champ.cash.com.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HistoryAdapter;
import unnamed.HistoryItem;
import unnamed.PermissionUtils;

/**
 * Recharge history between two dates (yyyy-MM-dd, both included), the same request Nav_history
 * makes with the dates filled in.
 */
public class History_filter extends Base_Activity implements View.OnClickListener {

    EditText fromDateInput, toDateInput;
    Button filterButton;
    ListView historyListView;
    TextView emptyView;
    /**
     * Shared by loadHistory and its callback; each request replaces it with a new dialog.
     */
    ProgressDialog progressDialog;

    /**
     * The dialog opens on today's date and writes to the field only when the user sets a date.
     */
    private void pickDate(final EditText target) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, hence month + 1; zero padding turns month index
                // 1 and day 5 into "-02-05", and the fixed widths let a text comparison order
                // dates the way onClick relies on. Locale.US keeps the digits ASCII whatever the
                // device locale.
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void loadHistory(String fromDate, String toDate) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.sasta_recharge_icon);
        progressDialog.setMessage("Processing please wait");
        // Not cancelable, so the screen stays blocked until the callback dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", analytics.getUniqueId());
        map.put("fdate", fromDate);
        map.put("tdate", toDate);
        // psize and pno are always "10" and "0" here, so one response is all that is ever shown.
        map.put("psize", "10");
        map.put("pno", "0");

        // The callbacks arrive on the main thread, because ApiCall.enqueue posts both outcomes
        // through a main-looper Handler, so they may touch views directly.
        apiService.getHistory("bearer " + analytics.getToken(), map).enqueue(new ApiCallback<List<HistoryItem>>() {
            @Override
            public void onFailure(ApiCall<List<HistoryItem>> call, Throwable t) {
                // Checked so that a dialog already gone is not dismissed again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                PermissionUtils.showError(History_filter.this);
            }

            @Override
            public void onResponse(ApiCall<List<HistoryItem>> call, ApiResponse<List<HistoryItem>> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                List<HistoryItem> historyList = response.body();
                // A null body also stands for a non-2xx status or an empty reply, since ApiCall
                // turns both into a null body instead of calling onFailure.
                if (historyList == null) {
                    PermissionUtils.showError(History_filter.this);
                    return;
                }
                // The adapter is set before the size test, so an empty result still replaces the
                // rows of an earlier search.
                historyListView.setAdapter(new HistoryAdapter(History_filter.this, 1, historyList));
                if (historyList.size() == 0) {
                    // INVISIBLE keeps the list's space in the layout while emptyView shows the
                    // message.
                    historyListView.setVisibility(View.INVISIBLE);
                    emptyView.setText("No Transaction Has been done");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_from_date:
                pickDate(fromDateInput);
                break;
            case R.id.et_to_date:
                pickDate(toDateInput);
                break;
            case R.id.btn_filter:
                String fromDate = fromDateInput.getText().toString();
                String toDate = toDateInput.getText().toString();
                // Checks run in order: both dates present, From not after To, then connectivity;
                // equal dates pass and request a single day.
                if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
                    Toast.makeText(this, "Choose both dates", Toast.LENGTH_SHORT).show();
                } else if (fromDate.compareTo(toDate) > 0) {
                    Toast.makeText(this, "From date must not be after To date", Toast.LENGTH_SHORT).show();
                } else if (!PermissionUtils.isConnected(this)) {
                    PermissionUtils.showNotConnected(this);
                } else {
                    loadHistory(fromDate, toDate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        fromDateInput = (EditText) findViewById(R.id.et_from_date);
        toDateInput = (EditText) findViewById(R.id.et_to_date);
        filterButton = (Button) findViewById(R.id.btn_filter);
        historyListView = (ListView) findViewById(R.id.lv_filter_history);
        emptyView = (TextView) findViewById(R.id.tv_filter_no_data);

        // Dates are picked, not typed.
        fromDateInput.setFocusable(false);
        toDateInput.setFocusable(false);
        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
