/*
 * Shows one offer passed in as an EarnMoreBean, with its title, point amount and icon, and reports
 * an install to the server before opening the offer link. onCreate reads the bean from the
 * arguments and starts a background thread that fills googlead_id. Tapping the button image opens
 * a dialog with the offer description. Install, when a connection exists, runs ServiceData, which
 * sends an encrypted status update carrying the user, offer and advertising ids, then opens the
 * offer URL. googlead_id is shared between that thread and the task, so if the thread has not
 * finished when Install is tapped, the starting empty string is sent.
 */
package com.dorletra.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EarnOfferFragment extends Fragment {

    AppPreferance appPreferance;
    EarnMoreBean earnMoreBean;
    ImageView img_dynamic,img_button;
    TextView title,amount,description;
    String  googlead_id="";
    TextView install_click;

    /**
     * Stores the bean under the "data" key that onCreate reads back; with null data no arguments
     * are set, so earnMoreBean stays null.
     */
    public static Fragment newInstance(EarnMoreBean data){

        EarnOfferFragment earnOfferFragment = new EarnOfferFragment();
        if(data!=null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("data",data);
            earnOfferFragment.setArguments(bundle);
        }
        return earnOfferFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here because ServiceData later reads the user id and imei number from it.
        appPreferance = new AppPreferance(getActivity());

        if(getArguments()!=null){
            earnMoreBean = getArguments().getParcelable("data");
        }


        try
        {
            // The advertising id may not be read on the main thread
            new Thread(new Runnable() {
                public void run() {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    // idInfo stays null when any of the three exceptions above was caught, and
                    // googlead_id then keeps its starting value.
                    if(idInfo != null){
                        googlead_id = idInfo.getId();

                    }
                }
            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_earn_offer,container,false);

        title = (TextView)view.findViewById(R.id.earnmore_app_name);
        amount = (TextView)view.findViewById(R.id.earnmore_app_rate);
        img_dynamic = (ImageView)view.findViewById(R.id.earnmoreapp_icon);
        img_button = (ImageView)view.findViewById(R.id.earn_button_image);

        // The views are filled only when a bean arrived; otherwise they keep what the layout
        // defines.
        if(earnMoreBean!=null){
            title.setText(earnMoreBean.getTitle());
            String point = earnMoreBean.getPoint();
            // The " Points" label is added only for a non-empty point value, so an empty value
            // leaves the layout's text in place.
            if(!TextUtils.isEmpty(point)) {
                amount.setText(point+" Points");
            }

            Picasso.with(getActivity()).load(earnMoreBean.getImage()).into(img_dynamic);
        }


        img_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(getActivity())
                        .setTitle("Offers Details")
                        .setMessage(earnMoreBean.getDescription())
                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if(HelperMethod.isConnectingToInternet(getActivity())){

                                    // The offer URL goes in as data[0] and the offer id as
                                    // data[1], the order doInBackground reads them in.
                                    new ServiceData().execute(earnMoreBean.getOfr_url(),earnMoreBean.getOfr_id());

                                }else{

                                    HelperMethod.showNoConnDialog(getActivity());
                                }
                            }
                        })
                        .setNegativeButton("Cancel",null)
                        .show();

            }
        });


        return view;
    }


    /**
     * Reports status 1 for the chosen offer, then opens the offer URL whatever the outcome of the
     * report.
     */
    protected class ServiceData extends AsyncTask<String, Void, String> {

        String offer_url , news;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... data) {

            // Kept in a field because onPostExecute, which runs later on the main thread, needs
            // the URL to open.
            offer_url = data[0];
            try {
                String query = "method=em_update_offer_status&imei="
                        + appPreferance.getUsr_imei_no()
                        + "&uniqueid="
                        + appPreferance.getUsr_Id() + "&status=1"
                        + "&offerid=" + data[1] + "&google_aid=" + googlead_id +"&output=xml"  ;

                // Encode and encrypt the query, then decrypt and decode the reply
                String param = ReVEncode.reEnc(query);
                // AES is used through static calls, so the encrypt key must be set before encrypt
                // and swapped for the decrypt key before decrypt; reordering these calls would use
                // the wrong key.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(param.trim());
                String userReq = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(userReq.trim());
                String response = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response.trim()));
                int eventType = xpp.getEventType();
                String name = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    name = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("")) {
                            }
                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (Exception e) {
                // Network, crypto and parse failures are only printed here, so onPostExecute still
                // runs and opens the link.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Any exception from building or starting the view intent, such as no app able to
                // handle the URL, is caught and printed instead of crashing the fragment.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer_url));
                startActivity(browserIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
