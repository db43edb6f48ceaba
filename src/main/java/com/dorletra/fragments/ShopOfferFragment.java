/*
 * Shows one shopping offer as a title and an image, and opens its detail screen when the image is
 * tapped. newInstance stores the ShoppingModel as a serializable argument. onCreate reads it back
 * and starts a background lookup of the device advertising id. onCreateView binds the offer to the
 * views and, on tap, builds an intent for ShopingDetails with the offer's fields as extras.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.ShopingDetails;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ShopOfferFragment extends Fragment {

    ImageView img_dynamic;

    TextView title;
    ShoppingModel earnMoreBean;
    AppPreferance appPreferance;
    String ow_offer_id = "";
    /**
     * Written by the background thread started in onCreate. It stays empty until that lookup
     * succeeds, and nothing waits for it.
     */
    String googlead_id = "";

    public static Fragment newInstance(ShoppingModel data) {
        ShopOfferFragment fragment = new ShopOfferFragment();
        // With null data no arguments are attached, so the fragment shows an unbound row whose
        // taps are ignored.
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferance = new AppPreferance(getActivity());
        if (getArguments() != null) {
            // Reads back the model that newInstance stored under "data"; it stays null when no
            // arguments were attached.
            earnMoreBean = (ShoppingModel) getArguments().getSerializable("data");

        }

        // The outer try covers only creating and starting the thread. Exceptions thrown later
        // inside run are not caught here.
        try {
            // AdvertisingIdClient.getAdvertisingIdInfo blocks, so it runs on its own thread rather
            // than the main thread, and onCreate returns without waiting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        // Any of the three checked failures is only logged. That leaves adInfo
                        // null and googlead_id unchanged.
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    if (adInfo != null) {
                        googlead_id = adInfo.getId();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ij_offer_row, container, false);

        img_dynamic = (ImageView) v.findViewById(R.id.ij_offer_image);
        title = (TextView) v.findViewById(R.id.ij_offer_name);
        // Without a model, binding is skipped and the layout's default title and image stay in
        // place.
        if (earnMoreBean != null) {
            title.setText(earnMoreBean.getTitle());
            Picasso.with(getActivity()).load(earnMoreBean.getOffer_image()).into(img_dynamic);
        }
        img_dynamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Matches the binding check above, so taps on an unbound row do nothing.
                if (earnMoreBean == null) {
                    return;
                }
                // Without a connection the detail screen is not opened; a no-connection dialog is
                // shown instead.
                if (HelperMethod.isConnectingToInternet(getActivity())) {
                    // Each extra is looked up by its key string, spelling included, so renaming a
                    // key here changes what a receiver asking for the old key gets.
                    Intent openCashView = new Intent(getActivity(), ShopingDetails.class);
                    openCashView.putExtra("title", earnMoreBean.getTitle());
                    openCashView.putExtra("desc", earnMoreBean.getOffer_desc());
                    openCashView.putExtra("button", earnMoreBean.getOffer_btn_text());
                    openCashView.putExtra("img_dynmic", earnMoreBean.getBanner_image());
                    openCashView.putExtra("url_link", earnMoreBean.getOffer_url());
                    openCashView.putExtra("prv_link", earnMoreBean.getOfferprv_url());
                    openCashView.putExtra("oframount", earnMoreBean.getOffer_commission());
                    openCashView.putExtra("ofer_id", earnMoreBean.getOffer_id());
                    openCashView.putExtra("ofer_video", earnMoreBean.getVideo_tut());
                    openCashView.putExtra("ofer_image", earnMoreBean.getImage_tut());
                    openCashView.putExtra("link", earnMoreBean.getShare_link());

                    startActivity(openCashView);
                } else {
                    HelperMethod.showNoConnDialog(getActivity());
                }
            }
        });
        return v;
    }
}
