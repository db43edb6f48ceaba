/*
 * Dialog fragment that shows a recharge's mobile number, operator and amount and asks the user to
 * confirm or dismiss. onCreate reads the three values from the arguments under the keys mobileno,
 * operator and amount, and onCreateView puts them into text views. onClick either dismisses the
 * dialog or passes the shown number to a Congrats dialog.
 */
package com.taltarex.Activity;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import champ.cash.com.R;

@TargetApi(11)
public class Confirmation extends DialogFragment implements View.OnClickListener {

    String mobileNo;
    String operator;
    String amount;
    TextView mobileView, operatorView, amountView;
    Button dismissButton, okButton;
    String mobile;

    public Confirmation()
    {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.dismiss:
                dismiss();
                break;

            case R.id.ok:
                // The number is read back from the view, which holds mobileNo from the arguments.
                // This dialog is not dismissed, so the Congrats dialog opens on top of it.
                mobile = mobileView.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                Congrats dialog2 = new Congrats();
                dialog2.setArguments(bundle);
                getFragmentManager().beginTransaction().add(dialog2, "fragments").commit();

                break;
        }

    }

    @Override
    @TargetApi(12)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // The caller must set arguments before the fragment is created. A missing key yields an
        // empty string, and that empty text is shown as it is.
        mobileNo = getArguments().getString("mobileno", "");
        operator = getArguments().getString("operator", "");
        amount = getArguments().getString("amount", "");
    }

    @Override
    @TargetApi(12)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        mobileView = (TextView) view.findViewById(R.id.mobiles);
        operatorView = (TextView) view.findViewById(R.id.operators);
        amountView = (TextView) view.findViewById(R.id.amounts);
        dismissButton = (Button) view.findViewById(R.id.dismiss);
        okButton = (Button) view.findViewById(R.id.ok);

        dismissButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        mobileView.setText(mobileNo);
        operatorView.setText(operator);
        amountView.setText(amount);
        return view;
    }

}
