/*
 * Builds a help screen in which each tappable view does one fixed thing: it opens a web address
 * through an ACTION_VIEW intent, starts another activity, or shows a dialog of fixed text. All
 * wiring happens once, in onCreateView, as each view is looked up in the inflated layout and given
 * an anonymous click listener. The listeners keep no state of their own and use only the
 * fragment's host activity or context. This means clicks work only while the fragment is attached.
 * Two launches also replace the default activity transition with slide animations.
 */
package com.dorletra.activity.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.UrlImages.Challenge_Image;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.UrlImages.Problem_Image;
import com.dorletra.fragments.IncomePlanNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Help fragment whose behaviour lives entirely in the click listeners attached during
 * onCreateView; the lifecycle overrides below add nothing beyond the superclass.
 */
public class Help_material extends Fragment {

    int count = 0;
    int i = 1;

    List<String> list_HelpTitle = new ArrayList<>();
    List<String> list_HelpDesc = new ArrayList<>();

    ImageView custom_whatsapp;
    TextView img_help_joiningplan, challenge_pblm, all_pblm, low_payouts, facing_pblm, what_champ, video, much_earn, other_help_mat, what_do, why_install;
    ListView list_helpTitle;

    TextView txt_helpContent;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * empty constructor must stay even though nothing else calls it.
     */
    public Help_material() {

    }

    /**
     * Inflates the layout without attaching it to the container (the framework attaches the
     * returned view), then finds each help view by id and attaches its listener. Every id looked
     * up here must exist in fragment_help_material, because findViewById returns null for an
     * absent id and the following setOnClickListener call would then throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_material, container, false);

        // Looked up by the platform id android.R.id.list, so the layout must declare its ListView
        // with exactly that id for this to find it.
        list_helpTitle = (ListView) view.findViewById(android.R.id.list);


        other_help_mat = (TextView) view.findViewById(R.id.other_help_mat);
        other_help_mat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a parsed web Uri lets the system choose an app that can handle
                // the link; startActivity throws ActivityNotFoundException if no installed app
                // handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/drive/u/0/folders/EXAMPLE_FOLDER_ID"));
                startActivity(browserIntent);
            }
        });
        img_help_joiningplan = (TextView) view.findViewById(R.id.img_help_joiningplan);
        img_help_joiningplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() serves as the intent's context here, while the other launches use
                // getContext(); both refer to the host while the fragment is attached, which is
                // the only time a click can arrive.
                startActivity(new Intent(getActivity(), IncomePlanNew.class));
            }
        });

        challenge_pblm = (TextView) view.findViewById(R.id.img_help_challenge_pblm);
        challenge_pblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Challenge_Image.class);
                startActivity(intent);
            }
        });
        all_pblm = (TextView) view.findViewById(R.id.img_help_all_tips);
        all_pblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Problem_Image.class);
                startActivity(intent);
            }
        });

        low_payouts = (TextView) view.findViewById(R.id.img_help_low_payouts);
        low_payouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Low_Payouts.class);
                startActivity(intent);
            }
        });

        facing_pblm = (TextView) view.findViewById(R.id.facing_pblm);
        facing_pblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built fresh on every click, so each tap shows a new instance with
                // the same fixed text.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder
                        .setMessage("Tips For Solving Problems : \n" +
                                "\n" +
                                "1. Chrome Browser is Compulsory to be chosen as Default Browser. If Not then Go to Settings-> Apps-> Reset Apps Preferences.\n" +
                                "\n" +
                                "2. Your Android Should be Greater than 4.2 Version.\n" +
                                "\n" +
                                "3. Required 3G Internet Network.\n" +
                                "\n" +
                                "4. Install Chrome Browser If Browser Not Supported Problem Comes.\n" +
                                "\n" +
                                "5. Choose Chrome and Then 'Play Store' in Complete Action Using Option.\n" +
                                "\n" +
                                "6. Try to Delete Some Apps or Snaps from your Phone if You facing Space problem.\n" +
                                "\n" +
                                "7. While Completing Challenge if Dashboard Comes Without Seeing Great Screen then Restart Your Phone and Then Try again.\n" +
                                "\n" +
                                "8. If Play Store Opens in Browser then Install Chrome and Try to Open it in Play Store App\n" +
                                "\n" +
                                "9. If Any other Problem comes then First Restart Your Phone And then Re-open Dorletra.\n" +
                                "\n" +
                                "If You still Face Problem then Call Us At : '+00-00000-00-000'")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() closes the dialog, and it is the only way to close it
                                // because setCancelable(false) above blocks dismissal by the back
                                // key and by touches outside.
                                dialog.cancel();

                            }
                        });
                // The title is set on the created dialog rather than on the builder; this takes
                // the same effect as long as it happens before show().
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("Facing Problems?");
                alertDialog.show();
            }
        });

        what_champ = (TextView) view.findViewById(R.id.what_champ);
        what_champ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the problems dialog: a non-cancelable dialog rebuilt on each
                // click, whose only exit is the Ok button.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder
                        .setMessage("Dorletra is 100% Free Networking Application Through which Anyone Can be a Millionaire By Just Referring Dorletra To their Friends.\n" +
                                "\n" +
                                "Just Refer Dorletra to Your Friends and Ask them to Complete the Challenge (By installing & Opening 8-10 Apps in their Android phone), You will Get its payment Within Few Minutes.\n" +
                                "\n" +
                                "The Best Part of DorleTra is that you can Earn upto 7 Levels.\n" +
                                "\n" +
                                "Eg:As You refers Your Friends and he completes the Challenege, Not only you who gets its payment but also Your Above 6 Persons Who its Payment too. Ex : If A Refers B,B refers C,C Refers D,D refers E,E refers F,F refers G,G Refers H Then A Will Get benefit On Joining of H Too.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();


                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("What is DorleTra?");
                alertDialog.show();
            }
        });

        video = (TextView) view.findViewById(R.id.img_video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same external-link launch as the help material link: ACTION_VIEW hands the Uri
                // to whatever app the system resolves for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=EXAMPLE_VIDEO"));
                startActivity(browserIntent);
            }
        });

        much_earn = (TextView) view.findViewById(R.id.how_much_earn);
        much_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewClass.class);
                startActivity(intent);
                // overridePendingTransition must come right after startActivity so that it
                // replaces the default animation of this launch with the two slide animations.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);

            }
        });

        custom_whatsapp = (ImageView) view.findViewById(R.id.customer_whatsapp);
        custom_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HelpLine_Image.class);
                startActivity(intent);
                // Uses the same slide pair as the earnings launch so both in-app screens open with
                // a matching animation; getActivity() must be non-null, which holds while a click
                // can reach this listener.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });

        // The returned view becomes the fragment's root; all listeners above stay bound to its
        // child views for the view's lifetime.
        return view;
    }

    /**
     * Only forwards to the superclass; Fragment requires the super call in onResume, so it must
     * stay if logic is added here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Also forwards only to super, which Fragment likewise requires in onPause.
     */
    @Override
    public void onPause() {

        super.onPause();
    }

}
