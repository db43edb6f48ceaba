/*
 * A dialog that lets the user pick a payment method and reports the choice back to the hosting
 * activity as a code string. onAttach requires the host to implement OnFragmentInteractionListener
 * and keeps that reference until onDetach. onCreate reads the total from the arguments and creates
 * the preferences helper, and onCreateView reads the cash wallet balance from it and shows both
 * amounts. onClick maps each tapped card to "1", "2" or "3", checks the balance first for the
 * wallet card, then dismisses.
 */
package com.dorletra.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.dorletra.R;
import com.dorletra.helper.AppPreferance;

public class PaymentOptionDialog extends DialogFragment implements View.OnClickListener {

    AppPreferance appPreferance;
    /**
     * Amounts are kept as text and are parsed only when the wallet card is tapped.
     */
    String pckg_id = "", pckg_name = "", pckg_cost = "", pckg_benifits = "", cw_wallet_balance = "0.00", totalCash = "0.00";
    Button btn_confirmandbuy_pkg;
    CardView cc_wallet, cc_tcc, cc_meesho;
    TextView tv_amount_inr, tv_amount_wallet, tv_amount_payu;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the dialog is attached
     * to its host.
     */
    private OnFragmentInteractionListener mListener;

    public PaymentOptionDialog() {
        // Required empty public constructor
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host that lacks the listener crash as soon as the dialog attaches,
        // rather than later when a card is tapped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static PaymentOptionDialog newInstance(String pckg_id, String pckg_name, String pckg_cost, String pckg_benifits) {
        PaymentOptionDialog fragment = new PaymentOptionDialog();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check means calls made after onDetach are ignored instead of throwing.
     */
    public void onButtonPressed(String paymentOption) {
        if (mListener != null) {
            mListener.onFragmentInteraction(paymentOption);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the "0.00" default with the "total" argument whenever any arguments Bundle
            // is attached.
            totalCash = getArguments().getString("total");
        }
        appPreferance = new AppPreferance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_payment_method, container, false);
        // Installs the fragment's own toolbar as the host's support action bar. This needs the
        // host to be an AppCompatActivity, otherwise the cast throws ClassCastException.
        Toolbar toolbar = (Toolbar) v.findViewById(champ.cash.com.R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // show back button
            actionBar.setHomeButtonEnabled(true);
            // The up arrow is replaced by a close icon. A tap on it reaches onOptionsItemSelected,
            // which dismisses the dialog.
            actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }


        // The balance is read when the view is built, so both the displayed value and the later
        // check use that snapshot, not any change made afterwards.
        cw_wallet_balance = appPreferance.getCashWallet();
        cc_wallet = (CardView) v.findViewById(R.id.cc_wallet);
        cc_tcc = (CardView) v.findViewById(R.id.cc_tcc);
        cc_meesho = (CardView) v.findViewById(R.id.cc_meesho);

        tv_amount_inr = (TextView) v.findViewById(R.id.tv_amount_inr);
        tv_amount_wallet = (TextView) v.findViewById(R.id.tv_amount_wallet);
        tv_amount_payu = (TextView) v.findViewById(R.id.tv_amount_payu);

        tv_amount_inr.setText(totalCash);
        tv_amount_wallet.setText(cw_wallet_balance);
        tv_amount_payu.setText("");

        cc_meesho.setOnClickListener(this);
        cc_tcc.setOnClickListener(this);
        cc_wallet.setOnClickListener(this);
        // Without this call the fragment would not receive onOptionsItemSelected, so the toolbar's
        // close tap would not dismiss the dialog.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cc_wallet:
                // The wallet option is allowed only when the balance times 62 is at least the
                // total. For example, a balance of "10.00" gives 620, which covers a total of
                // "500" but not one of "700". Both strings must parse as decimals or parseDouble
                // throws.
                if (Double.parseDouble(cw_wallet_balance) * 62 >= Double.parseDouble(totalCash)) {
                    mListener.onFragmentInteraction("1");
                    dismiss();
                } else {
                    // The alert is not cancelable, so the user must press OK. The payment dialog
                    // stays open for another choice.
                    new AlertDialog.Builder(
                            getActivity()).setMessage(
                            "You Don't Have Sufficient Balance.").setCancelable(false).setPositiveButton("OK", null).show();
                }
                break;
            case R.id.cc_tcc:
                // The other two options need no balance check and report their code immediately.
                mListener.onFragmentInteraction("2");
                dismiss();
                break;
            case R.id.cc_meesho:
                mListener.onFragmentInteraction("3");
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the close icon, dismisses the dialog.
        dismiss();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The host gets the option code through this parameter: onClick passes "1", "2" or "3", while
     * onButtonPressed forwards whatever string it is given.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
    }
}
