/*
 * Shows one user's achievement figures for a chosen month, starting with the current month.
 * onCreate fills the user id and name from preferences, sets the month label, and sends the first
 * request through getReport. The floating button opens a MonthYearPicker. Its callback updates the
 * shared selectedMonth and selectedYear, then requests the report again. getReport sends those two
 * fields with the user id through Retrofit, and each response either fills the seven figure views
 * or clears them through showReportError.
 */
package com.dorletra.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.AchivementReport;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MonthYearPicker;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAchiveMents_Reports extends Base_Activity {
    /**
     * Seven of these views hold report figures that onResponse sets and showReportError clears;
     * the others show user details and the selected period.
     */
    TextView self_earnings, self_joins, team_earnings, team_join, total_earnings, total_join, achivement_details, user_id, user_name, achive_rank;
    AppPreferance appPreferance;
    MyProgressDialog myProgressDialog;
    TextView selected_date_tv;
    MyApiEndpointInterface client;
    FloatingActionButton fab;

    SimpleDateFormat sdf;
    String status = "";
private MonthYearPicker myp;

    /**
     * Both values are kept as strings because they go straight into the request map, and the month
     * is numbered from one.
     */
    String selectedMonth = "",selectedYear = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achive_ments_reports);
        loadBannerAppLovin();
        appPreferance = new AppPreferance(this);
        self_earnings = (TextView) findViewById(R.id.self_earnings);
        self_joins = (TextView) findViewById(R.id.self_joins);
        team_earnings = (TextView) findViewById(R.id.team_earnings);
        team_join = (TextView) findViewById(R.id.team_join);
        total_earnings = (TextView) findViewById(R.id.total_earnings);
        total_join = (TextView) findViewById(R.id.total_join);
        achivement_details = (TextView) findViewById(R.id.achivement_details);
        user_id = (TextView) findViewById(R.id.user_id);
        user_name = (TextView) findViewById(R.id.user_name);
        achive_rank = (TextView) findViewById(R.id.achive_rank);
        user_id.setText(appPreferance.getUsr_Id());
        user_name.setText(appPreferance.getUsrName());

        selected_date_tv = (TextView) findViewById(R.id.selected_date_tv);
        fab = (FloatingActionButton) findViewById(R.id.fab_date);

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
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The pattern gives the full month name followed by the four-digit year, and the same text
        // is used in the details heading.
        sdf = new SimpleDateFormat("MMMM yyyy");
        String formattedDate = sdf.format(c.getTime());
        selected_date_tv.setText(formattedDate);
        achivement_details.setText("User Details("+formattedDate+")");

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
         // Calendar.MONTH counts from zero, so for March it returns 2 and "3" is sent.
         selectedMonth = String.valueOf(c.get(Calendar.MONTH)+1);
        selectedYear = String.valueOf(c.get(Calendar.YEAR));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myp is assigned later in onCreate, and a click can only be handled after
                // onCreate returns, so the picker exists by then.
                myp.show();
            }
        });
        // A progress dialog is shown before each request and stored in the field that both
        // Retrofit callbacks dismiss.
        if (HelperMethod.isConnectingToInternet(this)) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog.show();
            getReport();


        } else {
            HelperMethod.showNoConnDialog(this);
        }

        // The picker's positive callback repeats the same steps as the initial load, using the
        // picked month instead of the current one.
        myp = new MonthYearPicker(MyAchiveMents_Reports.this);
        myp.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do something with the date chosen by the user
                achivement_details.setText("User Details("+myp.getSelectedMonthName()+" "+ myp.getSelectedYear()+")");
                // One is added here as for Calendar.MONTH above, so both paths send the month in
                // the same numbering.
                selectedMonth =  String.valueOf(myp.getSelectedMonth()+1);
                selectedYear = String.valueOf(myp.getSelectedYear());
                selected_date_tv.setText(myp.getSelectedMonthName() + " " + myp.getSelectedYear());
                if (HelperMethod.isConnectingToInternet(MyAchiveMents_Reports.this)) {
                    myProgressDialog = new MyProgressDialog(MyAchiveMents_Reports.this);
                    myProgressDialog.show();
                    getReport();
                } else {
                    HelperMethod.showNoConnDialog(MyAchiveMents_Reports.this);
                }

            }
        }, null);

    }

    /**
     * Reads selectedMonth and selectedYear at call time, so callers must set them first; enqueue
     * returns at once, and Retrofit delivers the outcome to one of the two callbacks on the main
     * thread.
     */
    public void getReport() {


        HashMap<String, String> report = new HashMap<>();
        report.put("method", "achive");
        report.put("uniqueid", appPreferance.getUsr_Id());
        report.put("month", selectedMonth);
        report.put("year", selectedYear);

        // The map is sent as the request's fields, and the reply is turned into an
        // AchivementReport by the converter set up in ServiceGenerator.
        Call<AchivementReport> createUserCall = client.getAchivementReport(report);

        createUserCall.enqueue(new Callback<AchivementReport>() {
            @Override
            public void onResponse(Call<AchivementReport> call, Response<AchivementReport> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();

                }
                // If body() is null, the figures are cleared and the user is told the report could
                // not be loaded.
                AchivementReport achivementReport = response.body();


                if (achivementReport != null) {


                    self_earnings.setText(achivementReport.getSelfEarning());
                    self_joins.setText(achivementReport.getSelfJoining());
                    // The level-1 figures from the report are the ones shown in the team views.
                    team_earnings.setText(achivementReport.getLevel1Earning());
                    team_join.setText(achivementReport.getLevel1Joining());
                    total_earnings.setText(achivementReport.getTotalEarning());
                    total_join.setText(achivementReport.getTotalJoining());
                    // The raw rank from the report is passed through HelperMethod.getRank before
                    // display.
                    achive_rank.setText(HelperMethod.getRank(achivementReport.getRank()));

                } else {
                    showReportError();
                }

            }

            @Override
            public void onFailure(Call<AchivementReport> call, Throwable t) {
                // A failure logs, clears the figures, tells the user and closes the dialog.
                Log.d("Fail", t.toString());
                showReportError();
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();

                }

            }
        });


    }

    /**
     * Blanks every figure view so nothing from a previously loaded month stays on screen, then
     * shows a short toast; the user id, name and selected month are left as they are.
     */
    private void showReportError() {
        self_earnings.setText("");
        self_joins.setText("");
        team_earnings.setText("");
        team_join.setText("");
        total_earnings.setText("");
        total_join.setText("");
        achive_rank.setText("");
        Toast.makeText(MyAchiveMents_Reports.this, "Could not load the report", Toast.LENGTH_SHORT).show();
    }

}
