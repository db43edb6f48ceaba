/*
 * Shows a two-column grid of daily games fetched from the server, and opens a chosen game's page
 * in a custom tab. onCreate sets up the toolbar and grid, then, if the network is up, starts
 * getDailyGamesAsync. That task fills the shared dailyGameModelArrayList on a worker thread and
 * binds it to a Daily_Games_Adapter. An item tap with tag 1 starts checkGameStatus for that game's
 * id, which posts the id with the stored user id. On a success code it passes the returned URL to
 * openPortal; otherwise it shows the failure dialog.
 */
package com.dorletra.activity.game.spining;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.Model.Daily_Game_Model;
import com.dorletra.R;
import com.dorletra.adapter.Daily_Games_Adapter;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Daily_Games_Activity extends AppCompatActivity {
    /**
     * Created in initComponets; checkGameStatus reads the user unique id from it when posting.
     */
    AppPreferance appPref;
    Toolbar toolbar;
    RecyclerView rvDailyGames;
    AppPreferance appPreferance;
    Global global;
    /**
     * Shared by both tasks: shown in onPreExecute and dismissed in onPostExecute. It is null until
     * initComponets runs, so neither task may start before that.
     */
    MyProgressDialog prog;
    /**
     * Filled on the worker thread by getDailyGamesAsync, then handed to the adapter. Item clicks
     * also look up the tapped position in this same list, so its order must match what the grid
     * shows.
     */
    ArrayList<Daily_Game_Model> dailyGameModelArrayList = new ArrayList<>();
    Daily_Games_Adapter daily_games_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_games);

        // Track Google Screen
        ChampApplication application = (ChampApplication) getApplication();
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), "Daily_Games_Activity");
        appPreferance = new AppPreferance(Daily_Games_Activity.this);
        global = new Global(Daily_Games_Activity.this);


        Log.e("Hereee", "Hereee");


        // Initialize Toolbar and Components
        initToolbar();
        // Must come before the network call below, because the load task uses prog and
        // rvDailyGames, which are assigned here.
        initComponets();

        // Get Daily Games
        if (global.isNetworkAvailable()) {
            new getDailyGamesAsync().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.no_internet));
        }


    }

    private void initToolbar()
    {
        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        // The layout may have no toolbar; then the up arrow and title setup are skipped entirely.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Daily Games");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }


    private void initComponets(){
        appPref = new AppPreferance(this);
        prog = new MyProgressDialog(Daily_Games_Activity.this);

        rvDailyGames = findViewById(R.id.rvDailyGames);
        // Two columns, scrolling vertically, not reversed.
        rvDailyGames.setLayoutManager(new GridLayoutManager(Daily_Games_Activity.this,2,GridLayoutManager.VERTICAL,false));
        rvDailyGames.setHasFixedSize(true);


    }

    /**
     * Opens gameURL in a custom tab whose toolbar uses the primary colour. The intent is pinned to
     * one browser package, so if that app is missing launchUrl throws; the catch only prints the
     * trace and nothing opens.
     */
    private void openPortal(String gameURL) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(Daily_Games_Activity.this, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(Daily_Games_Activity.this, Uri.parse(gameURL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a failure dialog with a fixed title and icon and the given message as its description.
     * The tvContactSuccess button or a touch outside closes it. checkGameStatus calls it when no
     * success code came back.
     */
    public void dialog_different_user(final String message) {

        final Dialog dialogSelectCategory = new Dialog(Daily_Games_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(true);
        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);
        TextView txtSuccessTitle = dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = dialogSelectCategory.findViewById(R.id.txtSuccessDescription);
        ImageView imageView= dialogSelectCategory.findViewById(R.id.imgOrderStatus);

        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_ad_failure));
        txtSuccessTitle.setText("OOPS !!");
        txtSuccessDescription.setText(message);

        tvContactSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dialogSelectCategory.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialogSelectCategory.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed already closes the activity. Overriding the transition right after it
     * makes this close slide out to the right, and finish is then called once more.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    // Loads the list of daily games
    private class getDailyGamesAsync extends AsyncTask<String, Void, String> {
        /**
         * Hold the response Code and message; message takes the exception text on failure.
         * onPostExecute only checks whether the list is non-empty, not these values.
         */
        Integer code;
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
                // Clearing here on the UI thread, before the worker starts, keeps a repeated load
                // from appending duplicates to the shared list.
                dailyGameModelArrayList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The request is a plain GET with no user id or other parameters.
                String strPostRequestURL = AppConstant.BASE_URL + AppConstant.DAILY_GAME_LIST;

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strPostRequestURL);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream instream = entity.getContent();

                if (entity != null) {
                    try {

                        String resultInsert = global.convertStreamToString(instream);
                        JSONObject jsonObject = new JSONObject(resultInsert);



                        // Code and message are both required: getInt and getString throw if either
                        // is absent, which lands in the catch below with nothing added.
                        code = jsonObject.getInt("Code");
                        message = jsonObject.getString("message");

                        // Only Code 1 counts as success; any other value leaves the list empty, so
                        // the grid stays blank.
                        if (code == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("history");

                            if (jsonArray != null) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObjectInner = jsonArray.getJSONObject(i);
                                    Daily_Game_Model daily_game_model = new Daily_Game_Model();

                                    // Each field falls back to a default when it is absent or JSON
                                    // null. For example, {"gameId":7,"gameName":null} yields id 7,
                                    // name "", and empty description and URL.
                                    if (jsonObjectInner.has("gameId") && !jsonObjectInner.isNull("gameId")) {
                                        daily_game_model.setGameId(jsonObjectInner.getInt("gameId"));
                                    } else {
                                        daily_game_model.setGameId(0);
                                    }
                                    if (jsonObjectInner.has("gameName") && !jsonObjectInner.isNull("gameName")) {
                                        daily_game_model.setGameName(jsonObjectInner.getString("gameName"));
                                    } else {
                                        daily_game_model.setGameName("");
                                    }
                                    if (jsonObjectInner.has("gameDescription") && !jsonObjectInner.isNull("gameDescription")) {
                                        daily_game_model.setGameDescription(jsonObjectInner.getString("gameDescription"));

                                    } else {
                                        daily_game_model.setGameDescription("");
                                    }

                                    if (jsonObjectInner.has("gameUrl") && !jsonObjectInner.isNull("gameUrl")) {
                                        daily_game_model.setGameUrl(jsonObjectInner.getString("gameUrl"));
                                    } else {
                                        daily_game_model.setGameUrl("");
                                    }


                                    // Items are added one at a time, so an exception on a later
                                    // element still leaves the earlier ones in the list, and they
                                    // get shown.
                                    dailyGameModelArrayList.add(daily_game_model);

                                }


                            }

                            instream.close();

                        }

                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                }


            } catch (Exception e) {
                message = e.getMessage();
            }

            // The return value is unused; onPostExecute works from the shared list instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prog.dismiss();


            // An empty list, whether from a failure, a non-1 code or no games, leaves the grid
            // without an adapter and shows no message.
            if (dailyGameModelArrayList.size() > 0) {

                Log.e("jsonObjectInner", dailyGameModelArrayList.get(0).getGameName()+"_");

                // A new adapter is built on each load over the same list instance that click
                // handling reads.
                daily_games_adapter = new Daily_Games_Adapter(Daily_Games_Activity.this, dailyGameModelArrayList);
                rvDailyGames.setAdapter(daily_games_adapter);

                try {
                    daily_games_adapter.setOnItemClickListener(new Daily_Games_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view, int tag) {
                            // Only tag 1 starts the status check; other tags are ignored.
                            switch (tag) {
                                case 1:
                                    Daily_Game_Model daily_game_model = dailyGameModelArrayList.get(position);
                                    // Network is checked again at tap time, since it may have
                                    // dropped after the list loaded.
                                    if (global.isNetworkAvailable()) {
                                        new checkGameStatus(daily_game_model.getGameId()).execute();
                                    } else {
                                        global.showToastMessage(getResources().getString(R.string.no_internet));
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }//End PostExecute
    }// End AsyncTask


    // Fetches the game URL and opens it
    private class checkGameStatus extends AsyncTask<String, Void, String> {
        /**
         * Stays null if the request or parsing fails before Code is read; onPostExecute relies on
         * that to choose the error path.
         */
        Integer code;
        String message = "";
        Integer gameId;
        String gameURL = "";

        public checkGameStatus(Integer gameId) {
            this.gameId = gameId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.show();
            prog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Form fields: the game id as a decimal string and the stored user unique id.
            nameValuePairs.add(new BasicNameValuePair("gameId", String.valueOf(gameId)));
            nameValuePairs.add(new BasicNameValuePair("uniqueid", appPref.getUsr_Id()));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppConstant.BASE_URL + AppConstant.DAILY_GAME_DETAILS);
                // Matches the form-encoded body set on the next line.
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream instream = entity.getContent();

                if (entity != null) {
                    try {

                        String resultInsert = global.convertStreamToString(instream);
                        Log.e("resultInsert_ads", resultInsert + "_");

                        JSONObject jsonObject = new JSONObject(resultInsert);
                        message = jsonObject.getString("message");
                        code = jsonObject.getInt("Code");


                        // On Code 1 the game URL is read from Result; otherwise gameURL stays an
                        // empty string.
                        if (code == 1) {
                            gameURL = jsonObject.getString("Result");
                        }


                        instream.close();


                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                }


            } catch (Exception e) {
                message = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prog.dismiss();


            try {
                // The null check must come first, because unboxing a null code would throw. For
                // example, a network failure leaves code null, and the dialog is shown instead.
                if (code != null && code == 1) {
                    openPortal(gameURL);

                } else {
                    dialog_different_user("Something Went Wrong, Try again after sometime");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
