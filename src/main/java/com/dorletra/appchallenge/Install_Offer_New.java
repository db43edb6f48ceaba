/*
 * Shows a three-column grid of reward offers fetched from the server, hides app offers whose
 * package is already installed, and opens the offer screen with the chosen offer's details saved
 * to preferences. The lifecycle drives the flow: onCreateView builds the views, the adapter and a
 * first snapshot of installed packages; onResume starts ProcessOffers while getOfferData is true;
 * and ProcessOffers.onPostExecute rebuilds the list and then calls autoInstall. autoInstall, the
 * audio button, DownloadFile and onRequestPermissionsResult all share one challenge audio clip on
 * external storage, and they coordinate through the button's tag ("download", "play" or "pause")
 * and the shared mediaPlayer. A floating action menu and some info icons open help pages or other
 * screens.
 */
package com.dorletra.appchallenge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.ShopingPanel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.DonutProgress;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.services.CountDownTimerDailog;
import com.dorletra.slidemenu.ParentView;
import com.dorletra.ui.ConnectionDetector;
import com.dorletra.ui.TriangleLabelView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment that also acts as the click listener for the three menu buttons and the three info
 * icons; the timer callback it must provide has an empty body.
 */
public class Install_Offer_New extends Fragment implements View.OnClickListener, CountDownTimerDailog.OnTimerInteractionListener {
    /**
     * Request code used by every write-storage permission request here, and the only code
     * onRequestPermissionsResult handles.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 16;
    public static final String URL = "http://rewards-portal.example/img/appimages/img_install_challenge.png";


    public static int oneTimeOnly = 0;

    /**
     * Takes no arguments, because every piece of state is loaded later from preferences, the
     * server and the package manager during the lifecycle.
     */
    public static Install_Offer_New newInstance() {
        Install_Offer_New install_offer = new Install_Offer_New();
        return install_offer;
    }

    int i = 2;
    int j = 0;
    FloatingActionButton fab, fab_video_tut, fab_upline_info, fab_need_help;
    ListView listview;
    CoordinatorLayout coordinatorLayout;
    ChallangeViewAdapter adapter;
    /**
     * Static so that the static nested WebOfferDialog can reach it. It is assigned in
     * onCreateView, so any code that uses it, including the dialog's button, needs a fragment view
     * to have been created first.
     */
    static AppPreferance appPref;
    View back_image_for_floating;
    boolean isRefresh = true;
    private TextView tv_startTime, tv_endTime;
    ImageView challange_audio, iv_what_is, iv_how_to, iv_champ_plan;
    DonutProgress circleProgress;
    int offerType;
    int offerTime;
    CardView footer_offer;
    EarnMoreBean footerBean;
    TextView tv_banner_title;
    Button btn_banner;
    ImageView iv_banner_img;
    ImageView img_dashboard;
    ImageView img_redeem;

    /**
     * Runs on every attach, so isRefresh is true again each time the fragment returns to an
     * activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isRefresh = true;
    }

    ImageView img_challenge;

    /**
     * One ACTION_VIEW intent is built up front and given data per case. The three menu entries
     * collapse the menu before leaving, so it is closed when the user comes back; the info icons
     * leave the menu alone. An id that no case matches does nothing.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        switch (v.getId()) {
            case R.id.fab_1:
                hideFAB();

                intent.setData(Uri.parse("http://rewards-portal.example/videotutorial.html"));
                startActivity(intent);

                break;
            case R.id.fab_2:

                hideFAB();
                // This case starts an explicit activity intent, so the prebuilt ACTION_VIEW intent
                // goes unused here.
                Intent i = new Intent(getActivity(), ParentView.class);
                startActivity(i);

                break;
            case R.id.fab_3:

                hideFAB();
                intent.setData(Uri.parse("http://rewards-portal.example/needhelp.html"));
                startActivity(intent);

                break;
            case R.id.iv_what_is:
                intent.setData(Uri.parse("https://youtu.be/SgQHqTE2EfY"));
                startActivity(intent);
                break;
            case R.id.iv_how_to:

                intent.setData(Uri.parse("http://rewards-portal.example/howtoearn.html"));
                startActivity(intent);

                break;
            case R.id.iv_champ_plan:

                intent.setData(Uri.parse("http://rewards-portal.example/planchamp.html"));
                startActivity(intent);
                break;
        }

    }


    ViewFlipper flipper_view;
    int row_count;


    String all_ofrURL;
    String all_prvURL;
    String[] all_ofr;
    int index;
    LinearLayoutManager mLinearLayoutManager;


    String resResponse;

    /**
     * Field initializers run in declaration order, and row_count is still 0 at this point, so
     * row_left always starts at 0.
     */
    int row_left = row_count;


    Animation rotate_forward;
    Animation rotate_backward;
    Animation show_fab_1, hide_fab_1,show_fab_2,hide_fab_2,show_fab_3,hide_fab_3;
    private MediaPlayer mediaPlayer;
    CoordinatorLayout rootLayout;

    static String isLoadActive = "N";
    private SeekBar seekbar;
    private TextView tx3;
    private double startTime = 0.0;
    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the fragment,
     * so UpdateSongTime runs there.
     */
    private Handler myHandler = new Handler();


    /**
     * Turns the player position into mm:ss by taking whole minutes and then the seconds left over.
     * For example, 75000 ms gives 1 minute and 75 - 60 = 15 seconds, shown as "01:15". It posts
     * itself again every 100 ms until it is removed from myHandler, so mediaPlayer, tv_startTime
     * and seekbar must stay valid for as long as it is scheduled.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();

            tv_startTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) startTime), TimeUnit.MILLISECONDS.toSeconds((long) startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

            seekbar.setProgress((int) startTime);
            myHandler.postDelayed(this, 100);

        }
    };
    /**
     * Number of app offers still to install. onResume resets it before each fetch so the count
     * does not build up across reloads.
     */
    private int totalCount = 0;

    /**
     * Backing list for ChallangeViewAdapter. The adapter reads this field directly, so whenever
     * the field gets a new list, a new adapter is set on the RecyclerView at the same time.
     */
    List<EarnMoreBean> offerList = new ArrayList<EarnMoreBean>();
    int installedCount = 0;
    Button custom_whatsapp;
    private RecyclerView rvToDoList;
    TextView upline_phone_challnge;

    /**
     * Inner, non-static adapter that reads the outer offerList and ls_instled_offer fields
     * directly, so it always reflects whatever lists those fields point to at bind time.
     */
    public class ChallangeViewAdapter extends RecyclerView.Adapter<ChallangeViewAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Always appends to the end of offerList; the position argument is used only for the
         * insert notification.
         */
        public void addItem(EarnMoreBean item, int position) {
            offerList.add(item);
            notifyItemInserted(position);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.installoffer_grid, parent, false);
            v.setOnClickListener(this);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public void removeItem(int position) {
            offerList.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return offerList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            holder.title.setText(offerList.get(position).getTitle());
            Picasso.with(getActivity()).load(offerList.get(position).getImage()).into(holder.img);

            if (offerList.get(position).getIsOfferRegister().equalsIgnoreCase("Y")) {
                if (!ls_instled_offer.contains(offerList.get(position).getPkg_name()) && !offerList.get(position).getStatus().equalsIgnoreCase("4")) {
                    holder.install_click.setBackgroundResource(R.color.colorPrimary);
                    holder.install_click.setText(offerList.get(position).getButton());
                } else {
                    holder.install_click.setText("Done");
                    holder.install_click.setBackgroundResource(R.color.Green);

                }


            } else if (offerList.get(position).getIsOfferRegister().equalsIgnoreCase("R")) {
                if (!ls_instled_offer.contains(offerList.get(position).getPkg_name()) && !offerList.get(position).getStatus().equalsIgnoreCase("4")) {
                    holder.install_click.setBackgroundResource(R.color.colorPrimary);
                    holder.install_click.setText(offerList.get(position).getButton());
                } else {
                    holder.install_click.setText("Register Now");
                    holder.install_click.setBackgroundResource(R.color.Green);

                }


            } else {
                if (!ls_instled_offer.contains(offerList.get(position).getPkg_name()) && !offerList.get(position).getStatus().equalsIgnoreCase("4")) {
                    holder.install_click.setBackgroundResource(R.color.colorPrimary);
                    holder.install_click.setText(offerList.get(position).getButton());
                } else {
                    holder.install_click.setText("Done");
                    holder.install_click.setBackgroundResource(R.color.Green);

                }

            }


            // Offers with company_type "4" show the triangle label with "Web"; all others hide the
            // label, so a recycled view never keeps an earlier label.
            if(offerList.get(position).getCompany_type().equalsIgnoreCase("4")){
                holder.label_view.setVisibility(View.VISIBLE);
                holder.label_view.setPrimaryText("Web");
                holder.label_view.setSecondaryText("");

            }else{
                holder.label_view.setVisibility(View.GONE);
            }


            // The button's tag carries the package name and its view id is replaced by the numeric
            // status. A status that is not an integer makes parseInt throw here. The holder keeps
            // a direct reference to the button, so the changed id does not affect later binds.
            holder.install_click.setTag(offerList.get(position).getPkg_name());
            holder.install_click.setId(Integer.parseInt(offerList.get(position).getStatus()));


        }

        @Override
        public void onClick(View v) {


        }

        /**
         * Looks up the item views once per holder. It forces the install button visible and the
         * earn-more button gone, whatever the layout declares.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, earnmore_btn, description;
            public TextView install_click;
            public ImageView img;
            public TriangleLabelView label_view;

            public TextView desc;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.artist);
                earnmore_btn = (TextView) itemView.findViewById(R.id.earnmore_btn);
                install_click = (TextView) itemView.findViewById(R.id.install);
                install_click.setVisibility(View.VISIBLE);
                earnmore_btn.setVisibility(View.GONE);

                img = (ImageView) itemView.findViewById(R.id.one);
                desc = (TextView) itemView.findViewById(R.id.title);
                label_view=(TriangleLabelView)itemView.findViewById(R.id.label_view);

            }

        }
    }

    ImageView play_audio, stop_audio, play_english;
    ImageView btn_invite;
    TextView total_apps;
    String app_ofr_id;

    ConnectionDetector cd;
    URL audiourl;
    Button skip_challenge_btn;
    ImageView img_challenge_dynamic;
    /**
     * Last status reported to the server, copied from usr_Appstatus only after the post in
     * ProcessAppStatus returns without throwing.
     */
    String currentAppStatus = "0";
    int AppInstallDays = 0;
    Button facing_pblm;
    Button why_install;
    Button much_earn;
    Button what_do;
    Button what_champ;
    ImageView url_image;
    Button btn_action;
    TextView txt_referid_chalnge, upline_name_challnge;
    Button install;
    private boolean FAB_Status = false;
    Button btn_rank;
    /**
     * True until a fetch returns at least one offer. onResume fetches again only while it is true,
     * so an empty result is retried on the next resume and a non-empty one is not.
     */
    boolean getOfferData = true;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = inflater.inflate(R.layout.install_offer_new_update, container, false);
        Log.e("This Is", "The page..");

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main_content);

        LinearLayout btn_video_help = (LinearLayout) view.findViewById(R.id.ll_video_help);
        btn_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://youtu.be/Bzh_Bdx1LTo"));
                startActivity(intent);

            }
        });


        rvToDoList = (RecyclerView) view.findViewById(R.id.rvToDoList);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        // Uses a three-column grid. setHasFixedSize tells the RecyclerView that changes to its
        // items do not change its own size.
        rvToDoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvToDoList.setHasFixedSize(true);
        rvToDoList.setItemAnimator(new DefaultItemAnimator());
        offerList = new ArrayList<EarnMoreBean>();
        adapter = new ChallangeViewAdapter();
        rvToDoList.setAdapter(adapter);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_offer);
        fab_video_tut = (FloatingActionButton) view.findViewById(R.id.fab_1);
        fab_upline_info = (FloatingActionButton) view.findViewById(R.id.fab_2);
        fab_need_help = (FloatingActionButton) view.findViewById(R.id.fab_3);

        fab_video_tut.setOnClickListener(this);
        fab_need_help.setOnClickListener(this);
        fab_upline_info.setOnClickListener(this);
        tv_app_to_install = (TextView) view.findViewById(R.id.tv_app_to_install);

        ll_need_help = (LinearLayout) view.findViewById(R.id.ll_need_help);
        ll_video_tut = (LinearLayout) view.findViewById(R.id.ll_video_tut);
        ll_upline_info = (LinearLayout) view.findViewById(R.id.ll_upline_info);

        show_fab_1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab1_show);
        hide_fab_1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab1_hide);
        show_fab_2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab2_show);
        hide_fab_2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab2_hide);
        show_fab_3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab3_show);
        hide_fab_3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab3_hide);

        rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.forward_rotate);
        rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.backward_rotate);

        back_image_for_floating = view.findViewById(R.id.back_image_for_floating);
        back_image_for_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
            }
        });

        // FAB_Status records whether the menu is open, so the main button toggles between
        // expandFAB and hideFAB.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!FAB_Status) {

                    expandFAB();
                } else {
                    hideFAB();
                }
            }
        });

        footer_offer = (CardView) view.findViewById(R.id.footer_offer);
        tv_banner_title = (TextView) view.findViewById(R.id.tv_banner_title);
        btn_banner = (Button) view.findViewById(R.id.btn_banner);
        iv_banner_img = (ImageView) view.findViewById(R.id.iv_banner_img);

        btn_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when footerBean has been set. It copies the offer into preferences and
                // intent extras the same way as a grid tap. A non-numeric offer type or timer
                // makes parseInt throw inside the click.
                if (footerBean != null) {
                    Intent intent = new Intent(getActivity(), Install_Service_New.class);
                    intent.putExtra("data", footerBean);

                    int offerType = Integer.parseInt(footerBean.getOfferType());
                    int offerTime = Integer.parseInt(footerBean.getTimer());

                    appPref.setApp_name(footerBean.getTitle());
                    appPref.setApp_desc(footerBean.getDesc());
                    appPref.setApp_amount("");
                    appPref.setApp_desc(footerBean.getDescription());
                    appPref.setOfferTypeDesc(footerBean.getDesc3());
                    appPref.setOfferDesc2(footerBean.getDesc2());
                    appPref.setApp_time_left(offerTime);
                    appPref.setAppChalange_time(offerTime);
                    appPref.setUsrOfferID(footerBean.getOfr_id());
                    appPref.setUsrAppTypeStatus(offerType);
                    appPref.setUsrOfferID(footerBean.getOfr_id());
                    appPref.setApp_pkg(footerBean.getPkg_name());
                    intent.putExtra("app_pkg", footerBean.getPkg_name());
                    intent.putExtra("ofr_url", footerBean.getOfr_url());
                    intent.putExtra("title", footerBean.getTitle());
                    intent.putExtra("prv_url", footerBean.getPrv_url());
                    intent.putExtra("desc", footerBean.getDescription());
                    intent.putExtra("image", footerBean.getImage());
                    intent.putExtra("offer_id", footerBean.getOfr_id());
                    intent.putExtra("button_text", footerBean.getButton());
                    getActivity().startActivity(intent);


                }

            }
        });


        rvToDoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);




            }
        });


        // Assigned here, and to a static field, so WebOfferDialog uses the instance from the most
        // recent onCreateView.
        appPref = new AppPreferance(getActivity());

        // Sponsor detail is a pipe-separated string: field 0 is the upline name, field 1 is a
        // phone number and field 2 is a flag. The phone is shown only when the flag is "0"; for
        // example, "A|123|0" shows name A and the phone 123. The string needs at least three
        // fields, and split never returns null, so the null check always passes.
        String sponserDetail = appPref.getSponserDetail();

        txt_referid_chalnge = (TextView) view.findViewById(R.id.tv_txt_referid_chalnge);
        upline_name_challnge = (TextView) view.findViewById(R.id.tv_txt_sponser_chalnge);
        upline_phone_challnge = (TextView) view.findViewById(R.id.tv_upline_phone_challnge);

        txt_referid_chalnge.setText("My Refer ID: " + appPref.getUsr_Id());

        if (sponserDetail != null && sponserDetail.length() > 0) {
            // split takes a regular expression, so the pipe has to be escaped to be matched
            // literally.
            String[] split = sponserDetail.split("\\|");
            if (split != null) {
                upline_name_challnge.setText("Upline Name:" + split[0] + "\nUpline Id: " + appPref.getSponsorid());
                upline_phone_challnge.setText(" " + split[1]);
                if (split[2].equalsIgnoreCase("0")) {
                    upline_phone_challnge.setVisibility(View.VISIBLE);
                } else {
                    upline_phone_challnge.setVisibility(View.GONE);

                }

            }

        } else {
            upline_phone_challnge.setVisibility(View.GONE);

        }


        challange_audio = (ImageView) view.findViewById(R.id.challange_audio);
        iv_what_is = (ImageView) view.findViewById(R.id.iv_what_is);
        iv_how_to = (ImageView) view.findViewById(R.id.iv_how_to);
        iv_champ_plan = (ImageView) view.findViewById(R.id.iv_champ_plan);

        circleProgress = (DonutProgress) view.findViewById(R.id.circle_progress_chal);


        iv_what_is.setOnClickListener(this);
        iv_how_to.setOnClickListener(this);
        iv_champ_plan.setOnClickListener(this);


        // The button's tag works as a state machine. "download" shows the progress ring and then,
        // if online, either asks for write permission on API 23 and above (hiding the ring again
        // until the result comes back) or starts DownloadFile. "play" switches to the pause icon,
        // creates the player from the stored file the first time, starts it and records playback
        // in preferences. "pause" pauses and returns to "play". Both permission branches make the
        // same request.
        challange_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (challange_audio.getTag().toString().equalsIgnoreCase("download")) {
                    circleProgress.setVisibility(View.VISIBLE);
                    challange_audio.setVisibility(View.GONE);
                    if (HelperMethod.isConnectingToInternet(getActivity())) {
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                circleProgress.setVisibility(View.GONE);
                                challange_audio.setVisibility(View.VISIBLE);
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);

                                }
                            } else {
                                new DownloadFile().execute();
                            }
                        } else {
                            new DownloadFile().execute();

                        }
                    } else {
                        circleProgress.setVisibility(View.GONE);
                        challange_audio.setVisibility(View.VISIBLE);
                        HelperMethod.showNoConnDialog(getActivity());

                    }

                } else if (challange_audio.getTag().toString().equalsIgnoreCase("play")) {
                    challange_audio.setImageResource(R.drawable.ic_av_pause);
                    challange_audio.setTag("pause");
                    try {
                        // getStorageDir also creates an empty file if none exists, so this path
                        // always refers to an existing file.
                        Uri myUri = Uri.parse(getStorageDir("champ_chal.mp3").getAbsolutePath());
                        // The player is created only once and then reused, so pausing and playing
                        // again resumes from the paused position.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(getActivity(), myUri);
                            mediaPlayer.prepare();
                        }
                        mediaPlayer.start();
                        appPref.setIs_homeAudioPlay(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (challange_audio.getTag().toString().equalsIgnoreCase("pause")) {
                    challange_audio.setImageResource(R.drawable.ic_av_play_arrow);
                    challange_audio.setTag("play");
                    mediaPlayer.pause();
                }
            }
        });

        // Opens a plain dialog holding one image inflated from a separate layout.
        img_dashboard = (ImageView) view.findViewById(R.id.img_install_dashboard);
        img_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                View popupView = layoutInflater.inflate(R.layout.install_dashboard_click_layout, null);
                ImageView image = (ImageView) popupView.findViewById(R.id.img_dashboard_click_pic);
                image.setBackgroundResource(R.drawable.ic_install_dash_click);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(popupView);

                builder.create().show();
            }
        });

        img_redeem=(ImageView)view.findViewById(R.id.img_install_redeem);
        img_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent((AppCompatActivity)getActivity(), ShopingPanel.class);
                startActivity(i);
            }
        });

        // Taps are routed by offer kind. An "R" offer launches the installed app, and any
        // exception, including a missing launch intent, falls back to opening ofr_url in a viewer.
        // A company_type "4" offer always opens the offer screen. Any other offer opens it only
        // while its package is not installed, so taps on installed offers do nothing.
        rvToDoList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideFAB();
                if(offerList.get(position).getIsOfferRegister().equalsIgnoreCase("R")){

                    try{

                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(offerList.get(position).getPkg_name()));
                    }catch (Exception e){
                        e.printStackTrace();

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offerList.get(position).getOfr_url())));

                    }

                }

                else if(offerList.get(position).getCompany_type().equalsIgnoreCase("4")){

                    Intent intent = new Intent(getActivity(), Install_Service_New.class);
                    intent.putExtra("data", offerList.get(position));

                    // Unlike the banner and dialog paths, these values go into the fragment's
                    // offerType and offerTime fields. parseInt throws if the server sends a
                    // non-integer.
                    offerType = Integer.parseInt(offerList.get(position).getOfferType());
                    offerTime = Integer.parseInt(offerList.get(position).getTimer());

                    appPref.setApp_name(offerList.get(position).getTitle());
                    appPref.setApp_desc(offerList.get(position).getDesc());
                    appPref.setApp_amount("");
                    appPref.setApp_desc(offerList.get(position).getDescription());
                    appPref.setOfferTypeDesc(offerList.get(position).getDesc3());
                    appPref.setOfferDesc2(offerList.get(position).getDesc2());
                    appPref.setApp_time_left(offerTime);
                    appPref.setAppChalange_time(offerTime);
                    appPref.setUsrOfferID(offerList.get(position).getOfr_id());
                    appPref.setUsrAppTypeStatus(offerType);
                    appPref.setUsrOfferID(offerList.get(position).getOfr_id());
                    appPref.setApp_pkg(offerList.get(position).getPkg_name());
                    intent.putExtra("app_pkg", offerList.get(position).getPkg_name());
                    intent.putExtra("ofr_url", offerList.get(position).getOfr_url());
                    intent.putExtra("title", offerList.get(position).getTitle());
                    intent.putExtra("prv_url", offerList.get(position).getPrv_url());
                    intent.putExtra("desc", offerList.get(position).getDescription());
                    intent.putExtra("image", offerList.get(position).getImage());
                    intent.putExtra("offer_id", offerList.get(position).getOfr_id());
                    intent.putExtra("button_text", offerList.get(position).getButton());
                    startActivity(intent);


                }
                else if(!ls_instled_offer.contains(offerList.get(position).getPkg_name())){
                    Intent intent = new Intent(getActivity(), Install_Service_New.class);
                    intent.putExtra("data", offerList.get(position));

                    offerType = Integer.parseInt(offerList.get(position).getOfferType());
                    offerTime = Integer.parseInt(offerList.get(position).getTimer());

                    appPref.setApp_name(offerList.get(position).getTitle());
                    appPref.setApp_desc(offerList.get(position).getDesc());
                    appPref.setApp_amount("");
                    appPref.setApp_desc(offerList.get(position).getDescription());
                    appPref.setOfferTypeDesc(offerList.get(position).getDesc3());
                    appPref.setOfferDesc2(offerList.get(position).getDesc2());
                    appPref.setApp_time_left(offerTime);
                    appPref.setAppChalange_time(offerTime);
                    appPref.setUsrOfferID(offerList.get(position).getOfr_id());
                    appPref.setUsrAppTypeStatus(offerType);
                    appPref.setUsrOfferID(offerList.get(position).getOfr_id());
                    appPref.setApp_pkg(offerList.get(position).getPkg_name());
                    intent.putExtra("app_pkg", offerList.get(position).getPkg_name());
                    intent.putExtra("ofr_url", offerList.get(position).getOfr_url());
                    intent.putExtra("title", offerList.get(position).getTitle());
                    intent.putExtra("prv_url", offerList.get(position).getPrv_url());
                    intent.putExtra("desc", offerList.get(position).getDescription());
                    intent.putExtra("image", offerList.get(position).getImage());
                    intent.putExtra("offer_id", offerList.get(position).getOfr_id());
                    intent.putExtra("button_text", offerList.get(position).getButton());
                    startActivity(intent);

                }

            }
        }));


        // A snapshot of installed package names, used both when binding and when routing taps. It
        // is rebuilt after every fetch. On newer Android versions, package visibility rules can
        // limit what this list contains.
        ls_instled_offer = new ArrayList<String>();
        PackageManager pm = getActivity().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            ls_instled_offer.add(packageInfo.packageName);
        }

        return view;

    }


    /**
     * Starts playback and the 100 ms position updates; mediaPlayer must already be prepared.
     */
    private void playAudio() {
        mediaPlayer.start();
        myHandler.postDelayed(UpdateSongTime, 100);

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Fetches and decodes an image over the network on the calling thread, so it must run off the
     * main thread. Any failure is logged and the method returns null instead of throwing.
     */
    public Drawable getImage(String url, String srcName)
            throws MalformedURLException, IOException {
        Drawable d = null;
        try {
            InputStream is = (InputStream) new URL(url.trim()).getContent();

            d = Drawable.createFromStream(is, srcName);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return d;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only while no non-empty result has arrived yet; offline, it shows the
        // no-connection dialog and tries again on the next resume.
        if (getOfferData) {
            if (HelperMethod.isConnectingToInternet(getActivity())) {
                totalCount = 0;
                Log.e("onResume", "onResume");
                new ProcessOffers().execute();
            } else {
                HelperMethod.showNoConnDialog(getActivity());

            }
        } else {
            Log.e("Already", "Get");

        }


    }

    /**
     * Reports the screen name "Challenge" to the application's tracker. The host activity's
     * application must be a ChampApplication or the cast throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChampApplication application = (ChampApplication) getActivity().getApplication();
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), "Challenge");

    }

    /**
     * Rotates the main button, shows the full-screen backdrop that closes the menu when tapped,
     * and shows and enables all three menu buttons with their label rows. All rows change
     * together, so which row sits next to which button does not matter.
     */
    private void expandFAB() {

        fab.startAnimation(rotate_forward);
        FAB_Status = true;

        back_image_for_floating.setVisibility(View.VISIBLE);
        back_image_for_floating.setClickable(true);

        ll_need_help.setVisibility(View.VISIBLE);
        fab_video_tut.setVisibility(View.VISIBLE);
        fab_video_tut.setClickable(true);

        ll_upline_info.setVisibility(View.VISIBLE);
        fab_upline_info.setVisibility(View.VISIBLE);
        fab_upline_info.setClickable(true);

        ll_video_tut.setVisibility(View.VISIBLE);
        fab_need_help.setVisibility(View.VISIBLE);
        fab_need_help.setClickable(true);

    }

    LinearLayout ll_need_help, ll_video_tut, ll_upline_info;

    /**
     * Mirrors expandFAB. It is also called from item taps and menu actions while the menu is
     * already closed, and it plays the backward rotation each time.
     */
    private void hideFAB() {

        fab.startAnimation(rotate_backward);
        FAB_Status = false;

        back_image_for_floating.setVisibility(View.GONE);
        back_image_for_floating.setClickable(false);

        ll_upline_info.setVisibility(View.GONE);
        fab_video_tut.setVisibility(View.GONE);
        fab_video_tut.setClickable(false);

        ll_need_help.setVisibility(View.GONE);
        fab_upline_info.setVisibility(View.GONE);
        fab_upline_info.setClickable(false);

        ll_video_tut.setVisibility(View.GONE);
        fab_need_help.setVisibility(View.GONE);
        fab_need_help.setClickable(false);
    }

    TextView tv_app_to_install;


    @Override
    public void onTimerInteraction(String uri) {
    }


    /**
     * Replaced rather than cleared on each refresh, so code holding the old list keeps an old
     * snapshot.
     */
    List<String> ls_instled_offer = new ArrayList<String>();

    /**
     * The requests go through the activity with ActivityCompat, so results arrive here only if the
     * host activity passes them on. Only a grant for code 16 acts. "play" switches to the pause
     * icon and prepares a player from the fixed sdcard path without starting it; "download" shows
     * the ring and starts DownloadFile; any other tag builds a new prepared player. A denial
     * leaves the UI as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (challange_audio.getTag().toString().equalsIgnoreCase("play")) {
                        challange_audio.setImageResource(R.drawable.ic_av_pause);
                        challange_audio.setTag("pause");
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.setDataSource("/sdcard/champ_chal.mp3");
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource("/sdcard/champ_chal.mp3");
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (challange_audio.getTag().toString().equalsIgnoreCase("download")) {
                        circleProgress.setVisibility(View.VISIBLE);
                        challange_audio.setVisibility(View.GONE);
                        new DownloadFile().execute();
                    } else {
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource("/sdcard/champ_chal.mp3");
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }

        }
    }

    /**
     * True only when the media is mounted read-write.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Also accepts read-only mounted media, since reading needs only that.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a path at the external storage root and creates an empty file if none exists. A
     * failure to create is only logged and the File is returned anyway, so the file existing
     * afterwards does not mean it holds downloaded content.
     */
    public File getStorageDir(String filename) {
        File file = new File(Environment.getExternalStorageDirectory(), filename);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Runs after each offer load to set up the audio button. If the clip exists, the tag becomes
     * "play" with the play icon, and the player is prepared (not started) once permission is held;
     * otherwise permission is requested, unless a rationale should be shown, in which case nothing
     * happens. If the clip is missing, the tag becomes "download", and when online with permission
     * the download starts automatically with the ring showing.
     */
    public void autoInstall() {
        if (new File("/sdcard/champ_chal.mp3").exists()) {
            challange_audio.setTag("play");

            circleProgress.setVisibility(View.GONE);
            challange_audio.setVisibility(View.VISIBLE);
            challange_audio.setImageResource(R.drawable.ic_av_play_arrow);
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
                }
            } else {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource("/sdcard/champ_chal.mp3");
                        mediaPlayer.prepare();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            challange_audio.setTag("download");
            if (HelperMethod.isConnectingToInternet(getActivity())) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
                    }
                } else {
                    circleProgress.setVisibility(View.VISIBLE);
                    challange_audio.setVisibility(View.GONE);
                    new DownloadFile().execute();
                }
            } else {
                HelperMethod.showNoConnDialog(getActivity());

            }
        }
    }

    /**
     * Downloads the challenge audio into champ_chal.temp and reports progress as a percentage.
     * onPostExecute renames the file to champ_chal.mp3 only if the size checks out, so a partial
     * download never appears under the name that autoInstall and the play branch look for.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        int lenghtOfFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The country id chooses between two audio files; any other id gets the second
                // one.
                if (appPref.getUsrCountryId().equalsIgnoreCase("98")) {
                    audiourl = new URL("http://apps.media-portal.example/promotion/audio/Audio_Challenge.mp3");
                } else {
                    audiourl = new URL("http://apps.media-portal.example/promotion/audio/Audio_Challenge_english.mp3");

                }
                // The connection opened here supplies only the content length; openStream below
                // opens a separate connection for the body.
                URLConnection conection = audiourl.openConnection();
                conection.connect();
                // getting file length
                lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(audiourl.openStream());
                // Output stream to write file in SD card
                isExternalStorageReadable();
                isExternalStorageWritable();

                OutputStream output = new FileOutputStream(getStorageDir("champ_chal.temp").getAbsolutePath());
                // Reads in 1 KB chunks. Progress is total * 100 / length, computed as a long so
                // the multiplication cannot overflow an int. For example, 512000 bytes of a
                // 1024000-byte file gives 50.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute judges success by the file on disk instead.
            return null;


        }

        /**
         * Per-task byte count for the latest read, written by the copy loop.
         */
        int count = 0;


        /**
         * Runs on the main thread, so it can update the progress ring directly.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            circleProgress.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String fileURL) {
            try {
                File temp_audio = getStorageDir("champ_chal.temp");
                Log.d("Length header", "" + lenghtOfFile);
                Log.d("Length file", "" + (int) temp_audio.length());


                // The file is accepted when it is non-empty and at least as long as the header
                // said. For example, with a header of 1024000, a 1024000-byte file is renamed and
                // played, while a 600000-byte one returns the button to "download". If the server
                // sends no length (-1), any non-empty file passes.
                if ((int) temp_audio.length() > 0 && (int) temp_audio.length() >= lenghtOfFile) {

                    temp_audio.renameTo(getStorageDir("champ_chal.mp3"));
                    circleProgress.setVisibility(View.GONE);
                    challange_audio.setVisibility(View.VISIBLE);
                    challange_audio.setImageResource(R.drawable.ic_av_pause);
                    challange_audio.setTag("pause");

                    try {
                        // A new player is created and started right away, and the tag is set to
                        // "pause" so the next tap pauses it.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(getStorageDir("champ_chal.mp3").getAbsolutePath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        appPref.setIs_homeAudioPlay(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    challange_audio.setTag("download");
                    circleProgress.setVisibility(View.GONE);
                    challange_audio.setVisibility(View.VISIBLE);
                    challange_audio.setImageResource(R.drawable.ic_action_download);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Loads the offer list off the main thread and returns a list that is never null, possibly
     * empty. The request string is encoded with ReVEncode, AES-encrypted with one key and posted;
     * the reply is decrypted with a second key and decoded again into XML.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {
        /**
         * The dialog is built when the task is constructed, so the task must be created while the
         * fragment is attached to an activity.
         */
        MyProgressDialog prog = new MyProgressDialog(getActivity());
        List<EarnMoreBean> offerListBack = new ArrayList<EarnMoreBean>();

        @Override
        protected void onPreExecute() {
            try {
                Log.e("onPreExecute", "onPreExecute");
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * The bean currently being filled, shared across parser events: a getoffers start tag
         * creates it and the matching end tag adds it to offerListBack.
         */
        EarnMoreBean offerBean;

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {
            try {
                String ref_id = appPref.getUsr_Id();

                String response = "";
                String outputXml = "xml";
                String getOffer = "em_get_offers";

                String outputdata = "method=" + getOffer + "&uniqueid=" + ref_id + "&offertype=1" + "&output=" + outputXml;
                String encResponse = ReVEncode.reEnc(outputdata);
                // AES is used through static calls that hold the key and the result between calls,
                // so setKey, encrypt and getEncryptedString must run in this order; the same holds
                // for decrypt and getDecryptedString.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encResponse.trim());
                response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                Log.e("response", response + "_");
                AES.decrypt(response.trim());

                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();


                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                String text = "";

                // Walks the XML event by event. TEXT events store the latest text, and each
                // END_TAG copies that text into the matching bean field by case-insensitive name;
                // unknown tags are ignored. text is not cleared, so an element with no text gets
                // the previous element's text. A field tag that appears before any getoffers start
                // reaches a null bean, and the outer catch then ends parsing with the offers
                // collected so far.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for TEXT events, so name is used only in the tag cases.
                    String name = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("getoffers")) {
                                offerBean = new EarnMoreBean();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if (name.equalsIgnoreCase("getoffers")) {

                                if (offerBean != null) {
                                    offerListBack.add(offerBean);
                                }
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                offerBean.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                offerBean.setOfr_id(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                offerBean.setPkg_name(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                offerBean.setTitle(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                offerBean.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                offerBean.setPrv_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                offerBean.setOfr_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {
                                offerBean.setResult(text);
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                offerBean.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                offerBean.setStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                offerBean.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                offerBean.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                offerBean.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {
                                offerBean.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {
                                offerBean.setTimer(text);
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                offerBean.setOfferType(text);
                            } else if (xpp.getName().equalsIgnoreCase("point")) {
                                offerBean.setPoint(text);
                            } else if (xpp.getName().equalsIgnoreCase("IsOfferRegister")) {
                                offerBean.setIsOfferRegister(text);
                            } else if (xpp.getName().equalsIgnoreCase("company_type")) {
                                offerBean.setCompany_type(text);
                            }

                            break;
                    }
                    eventType = xpp.next();

                }


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // On any exception the list is returned as filled so far, possibly empty.
            return offerListBack;

        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> result) {

            try {

                // doInBackground always returns a list, so result is non-null here.
                Log.e("result", result.size() + "_");

                if (prog.isShowing()) {
                    prog.dismiss();
                }

                getOfferData = result.isEmpty();

                ls_instled_offer = new ArrayList<String>();
                PackageManager pm = getActivity().getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo packageInfo : packages) {
                    ls_instled_offer.add(packageInfo.packageName);
                }

                if (result != null && result.size() > 0) {

                    // Shows the raw offer count first; it is replaced by totalCount after
                    // filtering.
                    tv_app_to_install.setText(String.valueOf(result.size()));

                    // The list is replaced before the new adapter is created, because the adapter
                    // reads the offerList field.
                    offerList = new ArrayList<EarnMoreBean>();
                    adapter = new ChallangeViewAdapter();
                    rvToDoList.setAdapter(adapter);
                    installedCount = 0;



                    for (EarnMoreBean obj : result) {

                        if(!TextUtils.isEmpty(obj.getCompany_type())){
                            if(obj.getCompany_type().equalsIgnoreCase("4")){
                                // Type "4" offers are kept unless their offer id appears in the
                                // skip data from preferences; they do not count toward totalCount.
                                if(!appPref.getSkipPackage().contains(obj.getOfr_id())){
                                    adapter.addItem(obj,adapter.getItemCount() + 1);
                                }

                            }else if(obj.getCompany_type().equalsIgnoreCase("5")){
                                // Type "5" offers are always kept, whether installed or not, and
                                // are not counted.
                                adapter.addItem(obj,adapter.getItemCount() + 1);
                            }else{
                                if (!ls_instled_offer.contains(obj.getPkg_name())) {
                                    adapter.addItem(obj, adapter.getItemCount() + 1);
                                    totalCount = totalCount + 1;
                                } else {

                                    installedCount = installedCount + 1;

                                }
                            }


                        }else{
                            if (!ls_instled_offer.contains(obj.getPkg_name())) {
                                adapter.addItem(obj, adapter.getItemCount() + 1);
                                totalCount = totalCount + 1;
                            } else {

                                installedCount = installedCount + 1;

                            }
                        }



                    }


                    tv_app_to_install.setText(String.valueOf(totalCount));

                    // When nothing is left to install, the user is sent to MLM_Success and the
                    // host activity finishes. An empty server result never reaches this point, so
                    // it does not redirect.
                    if (totalCount == 0) {
                        Intent i = new Intent(getActivity(), MLM_Success.class);
                        getActivity().startActivity(i);
                        getActivity().finish();

                    }


                }


                try {
                    autoInstall();
                } catch (Exception e) {
                    e.printStackTrace();
                }





            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Status value sent by ProcessAppStatus; its value decides the onPostExecute branch.
     */
    String usr_Appstatus = "0";

    /**
     * Posts usr_Appstatus and app_ofr_id to the server, using a different key and URL from
     * ProcessOffers. The server reply is ignored; only the status that was sent decides the UI
     * update.
     */
    protected class ProcessAppStatus extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {


            try {

                String encoutputdata = "method=updateinstallstatus&imei=" + appPref.getUsr_imei_no() + "&uniqueid=" + appPref.getUsr_Id() + "&status=" + usr_Appstatus + "&offerid=" + app_ofr_id;
                String encResponse = ReVEncode.reEnc(encoutputdata);

                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(encResponse.trim());
                Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                currentAppStatus = usr_Appstatus;


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // For strings built at runtime the reference comparison is usually false, so the
                // equals half decides. Status "3" clears the cached packages and bitmaps and
                // reloads the offers.
                if (usr_Appstatus == "3" || usr_Appstatus.equals("3")) {

                    if (cd.isConnectingToInternet()) {
                        ls_ofr_pkg.clear();
                        bitmapArray.clear();
                        new ProcessOffers().execute();
                    } else {
                        HelperMethod.showNoConnDialog(getActivity());

                    }

                } else if (usr_Appstatus == "4" || usr_Appstatus.equals("4")) {

                    // Status "4" turns the install button into a disabled "Done"; any other status
                    // sets its text back to "Install".
                    install.setText("Done");
                    install.setClickable(false);
                    install.setEnabled(false);

                } else {
                    install.setText("Install");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showWebOfferDialog(EarnMoreBean cd) {
        // Drop any dialog already tagged "dialog" before showing a new one.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        WebOfferDialog newFragment = WebOfferDialog.newInstance(cd);
        // show adds the dialog under the same "dialog" tag that was looked up above.
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Static dialog that receives its offer through arguments, so the offer survives re-creation;
     * EarnMoreBean has to be Parcelable for putParcelable to accept it. Its button uses the outer
     * static appPref.
     */
    public static class WebOfferDialog extends DialogFragment {

        EarnMoreBean mCost;

        @Override
        public void onStart() {
            Window window = getDialog().getWindow();
            Point size = new Point();

            // Store dimensions of the screen in `size`
            Display display = window.getWindowManager().getDefaultDisplay();
            try {
                display.getSize(size);
            } catch (NoSuchMethodError e) {
                // Falls back to the older display size calls when getSize is missing at runtime.
                size.x = display.getWidth();
                size.y = display.getHeight();
            }


            // Set the width of the dialog to 90% of the screen width
            window.setLayout((int) (size.x * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.CENTER);

            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        static WebOfferDialog newInstance(EarnMoreBean cost) {
            WebOfferDialog f = new WebOfferDialog();

            // Supply the offer as an argument.
            Bundle args = new Bundle();
            args.putParcelable("data", cost);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mCost = getArguments().getParcelable("data");

            // Removes the title bar and applies the Holo light dialog theme.
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.webofferdialog_content, container, false);
            ImageView album_image = (ImageView) v.findViewById(R.id.one);
            TextView txtTit = (TextView) v.findViewById(R.id.artist);
            TextView txtDesc = (TextView) v.findViewById(R.id.artist_desc);
            Button startNow = (Button) v.findViewById(R.id.install);

            if (mCost != null) {
                txtTit.setText(mCost.getTitle());
                txtDesc.setText(mCost.getDescription());
                startNow.setText(mCost.getButton());
                Picasso.with(getActivity()).load(mCost.getImage()).into(album_image);

            } else {
                // With no offer in the arguments, the dialog dismisses itself instead of showing
                // empty fields.
                this.dismiss();
            }

            startNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the offer to preferences and intent extras the same way as a grid tap,
                    // then starts the offer screen from the dialog's activity.
                    Intent intent = new Intent(getActivity(), Install_Service_New.class);
                    intent.putExtra("data", mCost);

                    int offerType = Integer.parseInt(mCost.getOfferType());
                    int offerTime = Integer.parseInt(mCost.getTimer());

                    appPref.setApp_name(mCost.getTitle());
                    appPref.setApp_desc(mCost.getDesc());
                    appPref.setApp_amount("");
                    appPref.setApp_desc(mCost.getDescription());
                    appPref.setOfferTypeDesc(mCost.getDesc3());
                    appPref.setOfferDesc2(mCost.getDesc2());
                    appPref.setApp_time_left(offerTime);
                    appPref.setAppChalange_time(offerTime);
                    appPref.setUsrOfferID(mCost.getOfr_id());
                    appPref.setUsrAppTypeStatus(offerType);
                    appPref.setUsrOfferID(mCost.getOfr_id());
                    appPref.setApp_pkg(mCost.getPkg_name());
                    intent.putExtra("app_pkg", mCost.getPkg_name());
                    intent.putExtra("ofr_url", mCost.getOfr_url());
                    intent.putExtra("title", mCost.getTitle());
                    intent.putExtra("prv_url", mCost.getPrv_url());
                    intent.putExtra("desc", mCost.getDescription());
                    intent.putExtra("image", mCost.getImage());
                    intent.putExtra("offer_id", mCost.getOfr_id());
                    intent.putExtra("button_text", mCost.getButton());
                    getActivity().startActivity(intent);


                }
            });

            return v;
        }
    }

    /**
     * Cached bitmaps and offer package names; ProcessAppStatus clears both before a reload.
     */
    List<Bitmap> bitmapArray = new ArrayList<Bitmap>();
    List<String> ls_ofr_pkg = new ArrayList<String>();

}
