/*
 * Shows the result of a PayPal payout from the fragment's arguments. onCreateView locks the
 * activity to portrait, inflates the layout, copies the email, source, amount, other charges and
 * server result text into the labels, and sets the status label to "PAYPAL". A missing string
 * argument or absent bundle throws inside the try block, which only logs it, so labels filled
 * before that point keep their values and the rest stay as inflated.
 */
package com.dorletra.redeemvia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;

public class PaypalSuccessful extends Fragment {
	String resultMsg , EmailId , ShoppingFrom , Amount , TotalAmount;
	double OtherCharges;
	TextView txt_paypal_status, txt_msg , txt_paypalId , txt_payment , txt_amount , txt_otherCharge , txt_totDeductAmnt;
    public PaypalSuccessful() {
        super();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

    	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.new_paypal_successfull, container, false);
		
		txt_paypal_status = (TextView) rootView.findViewById(R.id.txt_paypal_status);
		txt_msg = (TextView) rootView.findViewById(R.id.txt_msg);
		txt_paypalId = (TextView) rootView.findViewById(R.id.txt_paypalId);
		txt_payment = (TextView) rootView.findViewById(R.id.txt_payment);
		txt_amount = (TextView) rootView.findViewById(R.id.txt_amount);
		txt_otherCharge = (TextView) rootView.findViewById(R.id.txt_otherCharge);
		txt_totDeductAmnt = (TextView) rootView.findViewById(R.id.txt_totDeductAmnt);
		
		try {
			
			Bundle bundle = getArguments();
			EmailId =  bundle.getString("EmailId");
			ShoppingFrom  = bundle.getString("ShoppingFrom");
			Amount = bundle.getString("Amount");
			TotalAmount = bundle.getString("TotalAmount");
			// getDouble returns 0.0 when the key is absent, so other charges then show as "0.0".
			OtherCharges  = bundle.getDouble("OtherCharges");
			String res = bundle.getString("result");
			resultMsg = res;
			
			txt_msg.setText(resultMsg.trim());
			txt_paypalId.setText(EmailId.trim());
			txt_payment.setText(ShoppingFrom.trim());
			txt_amount.setText(Amount.trim());
			txt_otherCharge.setText(String.valueOf(OtherCharges).trim());
			// The total-deducted label is filled from Amount.
			txt_totDeductAmnt.setText(Amount.trim());
			txt_paypal_status.setText("PAYPAL");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
    }
}
