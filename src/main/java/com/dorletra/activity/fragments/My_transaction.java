/*
 * Transactions page that shows the balance kept in AppPreferance and opens two further screens.
 * onCreateView creates the preferences helper and hooks both links to this fragment's onClick,
 * which tells them apart by view id. onResume then writes the balance, so appPref and tv_balance
 * must already be set by onCreateView.
 */
package com.dorletra.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.fragments.Transaction_Tabs_frag;
import com.dorletra.helper.AppPreferance;

/**
 * Transactions page of the home pager. It shows the stored balance and leads to the full
 * transaction history (TransactionActivity, all types) and to the report menu
 * (Transaction_Tabs_frag).
 */
public class My_transaction extends Fragment implements View.OnClickListener {

    AppPreferance appPref;
    TextView tv_balance;

    public My_transaction() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_transaction, container, false);
        // One helper per created view; onResume reads the balance through it.
        appPref = new AppPreferance(getActivity());

        tv_balance = (TextView) view.findViewById(R.id.tv_trans_balance);
        TextView tv_history = (TextView) view.findViewById(R.id.tv_transaction_history);
        TextView tv_reports = (TextView) view.findViewById(R.id.tv_all_reports);
        tv_history.setOnClickListener(this);
        tv_reports.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so both fields used below are already assigned.
        super.onResume();
        // The balance is refreshed by the dashboard requests, so it is read again on each return.
        tv_balance.setText("Balance C$" + appPref.getUsrBalance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_transaction_history) {
            // TransactionActivity receives the filter as a string extra, not an int.
            Intent intent = new Intent(getActivity(), TransactionActivity.class);
            // "0" is the "ALL" filter of TransactionActivity.
            intent.putExtra("sort_type", "0");
            startActivity(intent);
        } else if (id == R.id.tv_all_reports) {
            // Transaction_Tabs_frag is started as an activity here, with no extras.
            startActivity(new Intent(getActivity(), Transaction_Tabs_frag.class));
        }
    }
}
