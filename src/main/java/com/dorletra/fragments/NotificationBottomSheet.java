/*
 * Shows a notification message, with an optional image, in a bottom sheet whose single button
 * closes it. newInstance packs the message and image address into the fragment arguments. onCreate
 * reads them back into fields, and onCreateView fills the inflated views from those fields, so the
 * arguments must be set before the fragment is created.
 */
package com.dorletra.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletra.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

public class NotificationBottomSheet extends BottomSheetDialogFragment {

    /**
     * The empty-string defaults mean the message view gets empty text and no image is loaded when
     * no arguments were supplied.
     */
    String notiType = "", notiMsg = "", notiImage = "";

    /**
     * Keeping the values in the arguments Bundle, not only in fields, lets them survive the system
     * recreating the fragment.
     */
    public static NotificationBottomSheet newInstance(String notiMsg, String notiImage) {
        NotificationBottomSheet fragment = new NotificationBottomSheet();
        Bundle args = new Bundle();
        args.putString("notimsg", notiMsg);
        args.putString("notiimg", notiImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            notiMsg = getArguments().getString("notimsg");
            notiImage = getArguments().getString("notiimg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_bottom_sheet, container, false);
        ImageView iv_notification_image = view.findViewById(R.id.iv_notification_image);
        TextView tv_notification_msg = view.findViewById(R.id.tv_notification_msg);
        Button btn_check_now_btn = view.findViewById(R.id.btn_check_now_btn);

        tv_notification_msg.setText(notiMsg);
        // The image loads only when an address was given; TextUtils.isEmpty treats null as empty,
        // which covers a missing "notiimg" key. A message-only notification leaves the image view
        // as laid out.
        if (!TextUtils.isEmpty(notiImage)) {
            Picasso.with(getActivity()).load(notiImage).into(iv_notification_image);
        }

        btn_check_now_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button only closes the sheet and triggers nothing else.
                dismiss();
            }
        });
        return view;
    }

}
