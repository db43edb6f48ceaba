/*
 * Shows the outcome of a successful recharge from the bundle that PayoutRecharge builds.
 * onCreateView locks the activity to portrait, wires two images that open external web pages
 * through ACTION_VIEW intents, then fills the operator, country, amount, charges, total and result
 * labels from the arguments and sets the status to "RECHARGE". The values arrive already
 * formatted, including the "C$" prefix, and are shown as given after trimming.
 */
package com.dorletra.redeemvia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;

public class RechargeSuccessful extends Fragment {

	ImageView fb_like , google_like;
	TextView txt_operator , txt_country , txt_amount , txt_otherCharge , txt_totAmountDeduct, txt_msg, txt_recharge_status;
	String resultMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.recharge_successful, container, false);

		fb_like = (ImageView) rootView.findViewById(R.id.dash_fb_img);
		fb_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent likeBtn = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/ExampleApp/000000000000000"));
				// startActivity throws ActivityNotFoundException when no app can handle the view
				// intent, and nothing here catches it.
				startActivity(likeBtn);
			}
		});

		google_like = (ImageView) rootView.findViewById(R.id.dash_google_img);
		google_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent likeBtn = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleCompany"));
				startActivity(likeBtn);
			}
		});

		txt_recharge_status = (TextView) rootView.findViewById(R.id.txt_recharge_status);
		txt_msg = (TextView) rootView.findViewById(R.id.txt_msg);
		txt_operator = (TextView) rootView.findViewById(R.id.txt_operator);
		txt_country = (TextView) rootView.findViewById(R.id.txt_country);
		txt_amount = (TextView) rootView.findViewById(R.id.txt_amount);
		txt_otherCharge = (TextView) rootView.findViewById(R.id.txt_otherCharge);
		txt_totAmountDeduct = (TextView) rootView.findViewById(R.id.txt_totDeductAmnt);

		// A missing argument throws inside this block and is only logged; labels set before the
		// failure keep their values.
		try {
			Bundle bundle = getArguments();
			String operator = bundle.getString("operator");
			String amount = bundle.getString("amount");
			String other_charges = bundle.getString("other_charges");
			String tot_amntDeduct = bundle.getString("TotalAmountDeducted");
			String country = bundle.getString("country");
			String res = bundle.getString("result");
			resultMsg = res;

			// The result text comes from the server's result element; if it was absent, trim
			// throws here and none of the labels below are set.
			txt_msg.setText(resultMsg.trim());
			txt_operator.setText(operator.trim());
			txt_country.setText(country.trim());
			txt_amount.setText(amount.trim());
			txt_otherCharge.setText(other_charges.trim());
			txt_totAmountDeduct.setText(tot_amntDeduct.trim());
			txt_recharge_status.setText("RECHARGE");

		} catch (Exception e) {
			e.printStackTrace();
		}


		return rootView;
	}

}
