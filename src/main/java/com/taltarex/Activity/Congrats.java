/*
 * Dialog fragment shown after a confirmation: it reads a mobile number from its arguments under
 * the key mobile, displays it, and starts MainActivity when its ok button is tapped.
 */
package com.taltarex.Activity;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import champ.cash.com.R;

@TargetApi(11)
public class Congrats extends DialogFragment implements View.OnClickListener {

    TextView mobileView;
    Button okButton;
    String mobile;

    public Congrats() {

    }

    @Override
    @TargetApi(23)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okk:
                // Starting MainActivity leaves this dialog and its host in place, because nothing
                // here dismisses or finishes them.
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;

        }

    }

    @Override
    @TargetApi(12)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // The caller, as Confirmation does, must set the arguments. A missing mobile key shows an
        // empty text.
        mobile = getArguments().getString("mobile", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_congrats, container, false);
        mobileView = (TextView) view.findViewById(R.id.mobilesss);
        okButton = (Button) view.findViewById(R.id.okk);
        okButton.setOnClickListener(this);
        mobileView.setText(mobile);

        return view;

    }

}
