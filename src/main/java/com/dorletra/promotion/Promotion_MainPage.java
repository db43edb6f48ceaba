/*
 * Fragment home screen for promotional material. onCreate reports the screen to the application's
 * tracker. onCreateView inflates promotional_main, forces portrait orientation and wires six
 * tiles: five start Promotional_videos with a "typeValue" extra from "1" to "5", and one opens a
 * web folder through ACTION_VIEW. It also loads a banner image from a fixed URL into the header
 * ImageView.
 */
package com.dorletra.promotion;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.HelperMethod;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

public class Promotion_MainPage extends Fragment {
    View rootView;
    LinearLayout video_click, audio_click, img_click, legal_prof, ppt_doc, promo_all_material;
    ImageView img_dynamic;
    ConnectionDetector cd;
    /**
     * Returns a fresh instance with no arguments bundle, so no state is passed in.
     */
    public static Fragment newInstance() {
        return new Promotion_MainPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host's Application to ChampApplication, which throws ClassCastException if the
        // app uses another Application class.
        HelperMethod.SetGoogleTracking(((ChampApplication) getActivity().getApplication()).getDefaultTracker(), this.getClass().getName());


    }
/**
 * Banner image address loaded into the header on each onCreateView.
 */
public static final String URL = "http://shop.example/img/dashboard/promo_banner.png";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promotional_main, container, false);
        // Locks the host activity to portrait each time this view is created; the setting stays on
        // the activity after the fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cd = new ConnectionDetector(getActivity());

        video_click = (LinearLayout) rootView.findViewById(R.id.promo_video_click);
        video_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five material tiles open the same activity, and only the typeValue string
                // tells them apart; the video tile sends "2".
                Intent i = new Intent(getActivity(), Promotional_videos.class);
                i.putExtra("typeValue", "2");
                startActivity(i);

            }
        });


        audio_click = (LinearLayout) rootView.findViewById(R.id.promo_audio_click);
        audio_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Audio tile sends "1" to the same activity.
                Intent i = new Intent(getActivity(), Promotional_videos.class);

                i.putExtra("typeValue", "1");
                startActivity(i);

            }
        });


        img_click = (LinearLayout) rootView.findViewById(R.id.promo_img_click);
        img_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Image tile sends "3".
                Intent i = new Intent(getActivity(), Promotional_videos.class);
                i.putExtra("typeValue", "3");
                startActivity(i);

            }
        });


        legal_prof = (LinearLayout) rootView.findViewById(R.id.promo_legal_click);
        legal_prof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Legal tile sends "4".
                Intent i = new Intent(getActivity(), Promotional_videos.class);
                i.putExtra("typeValue", "4");
                startActivity(i);

            }
        });


        // The ppt_doc field is bound to the promo_payment_click view, and this tile sends "5".
        ppt_doc = (LinearLayout) rootView.findViewById(R.id.promo_payment_click);
        ppt_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Promotional_videos.class);
                i.putExtra("typeValue", "5");
                startActivity(i);

            }
        });


        promo_all_material = (LinearLayout) rootView.findViewById(R.id.promo_all_material);
        promo_all_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The system picks the app that handles the https link; if none is installed,
                // startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/folderview?id=0B2JS00lJgijXMFdsN0paRExaRm8&usp=sharing"));
                startActivity(browserIntent);

            }
        });


        img_dynamic=(ImageView)rootView.findViewById(R.id.promotional_mainBanner);
        // Picasso fetches the banner asynchronously, so the view is returned before the image
        // appears.
        Picasso.with(getActivity()).load(URL).into(img_dynamic);
        return rootView;
    }
}
