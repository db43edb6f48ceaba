/*
 * Displays the outcome of a transfer from the arguments Bundle under the keys refer, amount,
 * deduct and status. It must be created with those arguments, as TransferMoney does. Its OK button
 * asks whether to continue, which puts a new TransferMoney form in frame_container, or return,
 * which puts in Main_Dashboard.
 */
package com.dorletra.transfermoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorletra.R;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.helper.AppPreferance;
import com.dorletra.ui.ConnectionDetector;

public class TransferSuccess extends Fragment {

	View rootView;
	ConnectionDetector cd;
	AppPreferance appPref;
	Button ok;
	TextView referId, amount, other_charge, deduct,transactionId,recharge_status;

	String refer_value, amount_value, deduct_value,status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_transfer_status, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		cd = new ConnectionDetector(getActivity());
		appPref = new AppPreferance(getActivity());
		referId = (TextView) rootView.findViewById(R.id.transfered_refer_value);
		amount = (TextView) rootView.findViewById(R.id.transfered_amount_value);
		other_charge = (TextView) rootView.findViewById(R.id.transfered_refer_value);
		deduct = (TextView) rootView.findViewById(R.id.transfered_deduct_value);
		transactionId = (TextView) rootView.findViewById(R.id.transfered_refer_value);
		recharge_status = (TextView) rootView.findViewById(R.id.recharge_status);
		ok = (Button) rootView.findViewById(R.id.transfered_ok_btn);

		// getArguments is read without a null check, so this fragment has to be given a Bundle
		// before it is shown.
		Bundle bundle = this.getArguments();
		refer_value = bundle.getString("refer");
		amount_value = bundle.getString("amount");
		deduct_value = bundle.getString("deduct");
		status = bundle.getString("status");

		// A key that is missing or holds null, as deduct can, yields null here, and setText then
		// shows an empty text.
		referId.setText(refer_value);
		amount.setText(amount_value);
		deduct.setText(deduct_value);
		recharge_status.setText(status);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v1) {

					// The choice is asked for in a dialog rather than acted on directly, so one
					// tap on OK never leaves the screen.
					AlertDialog.Builder ad = new AlertDialog.Builder(
							getActivity());
					ad.setTitle("Info");
					ad.setMessage("Do you wish to Continue?");
					ad.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									// A new TransferMoney is built, so the form opens with empty
									// fields rather than the values just sent.
									fragmentTransaction.replace(R.id.frame_container, new TransferMoney());
									fragmentTransaction.commit();
									getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
							});
					ad.setNegativeButton("Return",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									// Neither choice adds to the back stack, so Back does not
									// return to this result screen.
									fragmentTransaction.replace(R.id.frame_container, new Main_Dashboard());
									fragmentTransaction.commit();
									getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
							});

					ad.create();
					ad.show();
			}
		});
		return rootView;
	}
}
