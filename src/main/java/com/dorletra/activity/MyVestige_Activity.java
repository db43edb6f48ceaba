/*
 * Shows a screen of shortcuts and tutorial videos for a direct-selling partner, reached with an
 * optional upline ID passed in the launching intent. onCreate reads that ID, wires the views,
 * loads a fixed video list into a RecyclerView adapter and attaches click handlers. Those handlers
 * open dialogs that link to store listings, or start an in-app web screen, or open a video link.
 * Every exit path, whether toolbar arrow, home menu item or system back, ends in onBackPressed,
 * which plays a reverse slide animation.
 */
package com.dorletra.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.Model.VestigeVideo_Model;
import com.dorletra.R;
import com.dorletra.adapter.VestigeVideo_Adapter;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.util.Global;

import java.util.ArrayList;
import java.util.List;

public class MyVestige_Activity extends AppCompatActivity {

    Toolbar toolbar;
    CardView cardVestigeWeb;
    RelativeLayout relVestigeOnlineShopping, relVestigeBestDeal, relVestigeWebsite, relVestigeDashboard, relVestigeWeb;
    /**
     * Starts empty and is replaced by the launching intent's extra when one is present.
     * Bundle.getString returns null for a missing key, and the note built later would then read
     * "...use this ID - null ".
     */
    String strVestigeUplineID = "";
    /**
     * The adapter is given this same list object, so the click handler's pos indexes straight into
     * it.
     */
    public List<VestigeVideo_Model> vestigeVideoModelArrayList = new ArrayList<>();
    VestigeVideo_Adapter vestigeVideo_adapter;
    RecyclerView rvVestigeVideos;
    AppPreferance appPreferance;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvestige);

        // Passes the application's default tracker and a fixed screen label to the tracking
        // helper.
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication())
                .getDefaultTracker(), "SubhVardaan_Activity");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strVestigeUplineID = bundle.getString("strVestigeUplineID");
        }

        appPreferance = new AppPreferance(MyVestige_Activity.this);
        global = new Global(MyVestige_Activity.this);

        // The order matters: initComponents must find rvVestigeVideos before setAdapter is called
        // on it, and fillVideoList fills the list before the adapter first sees it.
        initToolbar();
        initComponents();
        fillVideoList();

        vestigeVideo_adapter = new VestigeVideo_Adapter(MyVestige_Activity.this, vestigeVideoModelArrayList);
        rvVestigeVideos.setAdapter(vestigeVideo_adapter);

        vestigeVideo_adapter.setOnItemClickListener(new VestigeVideo_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v, int type) {
                // Only type 1 clicks open a link; any other type the adapter reports is ignored
                // here.
                if (type == 1) {
                    VestigeVideo_Model vestigeVideo_model = vestigeVideoModelArrayList.get(pos);
                    Log.e("vestigeVideo_model", vestigeVideo_model.getStrVideoLink() + "_");
                    // ACTION_VIEW on an https YouTube URL lets the system choose a handler, such
                    // as a browser or the YouTube app.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vestigeVideo_model.getStrVideoLink()));
                    startActivity(browserIntent);
                }
            }
        });

        relVestigeOnlineShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(MyVestige_Activity.this);
                // Passing a null parent is needed because the dialog supplies the real parent when
                // the view is set; the lint warning about that is suppressed.
                @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_shaastra, null);
                alert.setView(dialogView);

                // show() builds and displays the dialog and returns it. The views looked up below
                // are still changed after showing, because they belong to the same inflated
                // dialogView.
                final AlertDialog alertDialog = alert.show();
                ImageView imgEshaastraYoutube = dialogView.findViewById(R.id.imgEshaastraYoutube);
                // The shared dialog_shaastra layout is reused here, so parts meant for other
                // dialogs are hidden and the Vestige-specific parts are made visible.
                imgEshaastraYoutube.setVisibility(View.GONE);

                TextView txtSuccessDescription = dialogView.findViewById(R.id.txtSuccessDescription);
                txtSuccessDescription.setText("Valid Upline ID");
                txtSuccessDescription.setVisibility(View.GONE);

                ImageView imgOrderStatus = dialogView.findViewById(R.id.imgOrderStatus);
                imgOrderStatus.setImageResource(R.drawable.ic_vestige_shopping);

                TextView txtVisitWebsite = dialogView.findViewById(R.id.txtVisitWebsite);
                txtVisitWebsite.setVisibility(View.GONE);

                RelativeLayout relVetigeContact = dialogView.findViewById(R.id.relVetigeContact);
                relVetigeContact.setVisibility(View.VISIBLE);

                TextView txtNote = dialogView.findViewById(R.id.txtNote);
                txtNote.setVisibility(View.VISIBLE);
                // Builds a note that offers the passed-in upline ID as a default. With an ID of
                // "ABC123" it reads "Note: If you don't have any upline ID then you can use this
                // ID - ABC123 ".
                String strNote = "Note: If you don't have any upline ID then you can use this ID - " + strVestigeUplineID + " ";
                txtNote.setText(strNote);
                txtNote.setTypeface(null, Typeface.BOLD);

                TextView txtVestigeShopping = dialogView.findViewById(R.id.txtVestigeShopping);
                txtVestigeShopping.setVisibility(View.VISIBLE);
                txtVestigeShopping.setText("Vestige Shopping App");

                LinearLayout lvPromocodeRoot = dialogView.findViewById(R.id.lvPromocodeRoot);
                lvPromocodeRoot.setVisibility(View.GONE);

                TextView txtUplineId = dialogView.findViewById(R.id.txtUplineId);
                txtUplineId.setText(strVestigeUplineID);
                txtUplineId.setTextColor(ContextCompat.getColor(MyVestige_Activity.this, R.color.list_divider));

                // Each handler dismisses the dialog first, so returning from the launched app
                // lands back on this screen without the dialog open.
                imgEshaastraYoutube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                        // Open in the YouTube app, falling back to the browser
                        String id = "aTFmje6pG7g";
                        // The vnd.youtube scheme targets the YouTube app. If nothing handles it,
                        // startActivity throws ActivityNotFoundException and the catch retries
                        // with the web URL for the same video id.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("vnd.youtube:" + id));
                        Intent webIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/watch?v=" + id));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(webIntent);
                        }
                    }
                });

                txtVestigeShopping.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Opens the store listing by URL, so the Play Store app or a browser can
                        // handle it.
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vestigeshopping"));
                        startActivity(launchIntent);
                    }
                });
            }
        });


        relVestigeBestDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(MyVestige_Activity.this);
                // Uses the dialog_success layout, relabelled with a NOTE title and login
                // instructions for the Best Deal app.
                @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_success, null);
                alert.setView(dialogView);

                final AlertDialog alertDialog = alert.show();

                ImageView imgOrderStatus = dialogView.findViewById(R.id.imgOrderStatus);
                imgOrderStatus.setImageResource(R.drawable.ic_vestige_bestdeal);

                TextView txtSuccessTitle = dialogView.findViewById(R.id.txtSuccessTitle);
                txtSuccessTitle.setText("NOTE");

                TextView txtVestigeBestDeal = dialogView.findViewById(R.id.txtVestigeBestDeal);
                txtVestigeBestDeal.setVisibility(View.VISIBLE);
                txtVestigeBestDeal.setText("Vestige Best Deal");

                TextView tvContactSuccess = dialogView.findViewById(R.id.tvContactSuccess);
                tvContactSuccess.setVisibility(View.GONE);

                TextView txtSuccessDescription = dialogView.findViewById(R.id.txtSuccessDescription);
                txtSuccessDescription.setText("Login with Vestige Shopping App ID and Password");

                txtVestigeBestDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.myvestige.vestigedeal"));
                        startActivity(launchIntent);
                    }
                });
            }
        });

        relVestigeWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras are put as Strings, including websiteType "0", so the receiving
                // activity has to read them with getString.
                Intent i = new Intent(MyVestige_Activity.this, SubhVardaan_Activity.class);
                i.putExtra("strWebURL", "https://www.myvestige.com/");
                i.putExtra("websiteType", "0");
                startActivity(i);
                // Called right after startActivity so this transition replaces the default one; it
                // is the mirror image of the one used when closing.
                MyVestige_Activity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void initToolbar() {
        // The toolbar id comes from a different R class than the layout. If no view matches, the
        // null check skips all toolbar setup.
        toolbar = findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar() is non-null here because setSupportActionBar was just given a
            // toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Subh Vardaan");
            // The navigation arrow goes through onBackPressed, so it gets the same exit animation
            // as the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyVestige_Activity.this.onBackPressed();
                }
            });
        }
    }

    private void initComponents() {
        cardVestigeWeb = findViewById(R.id.cardVestigeWeb);
        // Forces the web card visible regardless of its state in the layout.
        cardVestigeWeb.setVisibility(View.VISIBLE);

        relVestigeOnlineShopping = findViewById(R.id.relVestigeOnlineShopping);
        relVestigeBestDeal = findViewById(R.id.relVestigeBestDeal);
        relVestigeWebsite = findViewById(R.id.relVestigeWebsite);
        relVestigeDashboard = findViewById(R.id.relVestigeDashboard);
        relVestigeWeb = findViewById(R.id.relVestigeWeb);

        // The website and dashboard rows are hidden on this screen. Their fields are still
        // assigned but no listeners are attached to them.
        relVestigeWebsite.setVisibility(View.GONE);
        relVestigeDashboard.setVisibility(View.GONE);

        rvVestigeVideos = findViewById(R.id.rvVestigeVideos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyVestige_Activity.this);
        rvVestigeVideos.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that item changes won't change its own size, so it can skip relayout
        // of itself when the adapter updates.
        rvVestigeVideos.setHasFixedSize(true);
    }

    /**
     * Appends three hard-coded entries, with ids 1 to 3, an empty second field, a title and a
     * YouTube URL. It appends and does not clear, so calling it twice would duplicate every entry.
     */
    private void fillVideoList() {
        vestigeVideoModelArrayList.add(new VestigeVideo_Model(1, "",
                "How to join Vestige group in DORLETRA",
                "https://www.youtube.com/watch?v=FgbeW5CDgr8&feature=youtu.be"));

        vestigeVideoModelArrayList.add(new VestigeVideo_Model(2, "",
                "How to do Online Shopping in Vestige Online Shopping App",
                "https://www.youtube.com/watch?v=1wm1ZEGGGoE&feature=youtu.be"));

        vestigeVideoModelArrayList.add(new VestigeVideo_Model(3, "",
                "Buy online from VESTIGE BEST DEALS App",
                "https://www.youtube.com/watch?v=eV8wm3Uo1G4&feature=youtu.be"));
    }

    /**
     * Handles the action-bar home item, which setDisplayHomeAsUpEnabled turns on, and passes every
     * other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Returning true marks the event as consumed, so the superclass doesn't handle the
                // home item as well.
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and btnOpenActivity then sets the exit
        // animation. overridePendingTransition applies to the transition caused by that finish,
        // provided it runs before control returns to the system.
        super.onBackPressed();
        btnOpenActivity();
    }

    /**
     * Public and also usable on its own as a close action: it sets a left-to-right slide, the
     * reverse of the one used when opening SubhVardaan_Activity, and then finishes.
     */
    public void btnOpenActivity() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
