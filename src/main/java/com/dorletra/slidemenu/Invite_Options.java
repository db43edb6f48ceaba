/*
 * Fragment showing a banner image above three invite choices. The banner is fetched from a fixed
 * address with Picasso each time the view is created, and the host activity is locked to portrait.
 * The first two choices open InviteDetails with a string extra "unlimited" set to "1" or "2" to
 * tell them apart. The third opens a title-less popup closed by its button.
 */
package com.dorletra.slidemenu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

public class Invite_Options extends Fragment {

	/**
	 * Banner address loaded into img_dynamic on every onCreateView.
	 */
	public static final String URL = "http://invite.example/img/dashboard/inviteearnbanner.jpg";

	LinearLayout earnMore_click, unlimited_click, sasta_click;
	View rootView;
	AppPreferance appPref;
	ConnectionDetector cd;
	/**
	 * Points at the text view of the most recently opened popup; reassigned on each customDialog
	 * call.
	 */
	TextView customDetail;
	ImageView img_dynamic;

	public Invite_Options() {

	}

	/**
	 * Returns new instance of this fragment.
	 */
	public static Fragment newInstance() {
		Fragment fragment = new Invite_Options();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HelperMethod.SetGoogleTracking(
				((ChampApplication) getActivity().getApplication())
						.getDefaultTracker(), getClass().getName());

	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.invite_earn_, container, false);
		// Applies to the whole host activity, not only this fragment.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		cd = new ConnectionDetector(getActivity());
		appPref = new AppPreferance(getActivity());

		img_dynamic = (ImageView) rootView
				.findViewById(R.id.img_dynamic_invite_header);

		// Picasso loads in the background and fills the view when the image arrives.
		Picasso.with(getActivity()).load(URL).into(img_dynamic);

		unlimited_click = (LinearLayout) rootView
				.findViewById(R.id.invite_unlimited_click);
		earnMore_click = (LinearLayout) rootView
				.findViewById(R.id.invite_earnmore_click);
		sasta_click = (LinearLayout) rootView
				.findViewById(R.id.invite_sasta_click);

		unlimited_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent unlimited_invite = new Intent(getActivity(),
						InviteDetails.class);
				// The extra is the string "1", not an int; the earn-more option sends "2" under
				// the same key.
				unlimited_invite.putExtra("unlimited", "1");
				startActivity(unlimited_invite);
			}
		});

		earnMore_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent earn_more = new Intent(getActivity(),
						InviteDetails.class);
				earn_more.putExtra("unlimited", "2");
				startActivity(earn_more);

			}
		});

		sasta_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				customDialog();

			}
		});

		return rootView;

	}

	/**
	 * Builds a new Dialog on every tap; the layout is inflated with a null parent because
	 * setContentView attaches it.
	 */
	void customDialog() {
		final Dialog customDialog = new Dialog(getActivity());
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater linflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = linflater.inflate(R.layout.sasta_rcharge_popup, null);
		customDialog
				.getWindow()
				.setType(
						android.view.WindowManager.LayoutParams.TYPE_APPLICATION);

		// Touches outside do not close the popup; its button dismisses it.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setContentView(view1);
		customDetail = (TextView) view1
				.findViewById(R.id.sasta_rechargePopUp_text);
		Button okBut = (Button) view1.findViewById(R.id.sastaRecharge_button);

		okBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();

			}
		});
		customDialog.show();
	}
}
