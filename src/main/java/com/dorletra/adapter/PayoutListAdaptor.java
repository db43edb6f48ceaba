/*
 * Adapts three parallel string lists to a ListView, each payout_listview row showing a payout
 * number, country and amount from the same index. The number list is handed to ArrayAdapter and
 * also sets the count and the item returned. getView fills a reused or newly inflated row from all
 * three lists.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorletra.R;

import java.util.ArrayList;
import java.util.List;

public class PayoutListAdaptor extends ArrayAdapter<String> {
    TextView payout_no;
    TextView payout_country;
    TextView payout_amount;
    private List<String> payoutNoStrings = new ArrayList<String>();
    private List<String> payoutCountryStrings = new ArrayList<String>();
    private List<String> payoutAmountStrings = new ArrayList<String>();

    /**
     * Static, so each new adapter overwrites the inflater every instance uses.
     */
    private static LayoutInflater inflater;


    public PayoutListAdaptor(Context context, int textViewResourceId, List<String> payoutNoStrings, List<String> payoutCountryStrings, List<String> payoutAmountStrings) {
        super(context, textViewResourceId, payoutNoStrings);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.payoutNoStrings = payoutNoStrings;
        this.payoutCountryStrings = payoutCountryStrings;
        this.payoutAmountStrings = payoutAmountStrings;
    }

    @Override
    public int getCount() {
        return payoutNoStrings.size();
    }

    @Override
    public String getItem(int position) {
        return payoutNoStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null)
            row = inflater.inflate(R.layout.payout_listview, null);
        payout_no = (TextView) row.findViewById(R.id.payout_no);
        payout_country = (TextView) row.findViewById(R.id.payout_country);
        payout_amount = (TextView) row.findViewById(R.id.payout_amount);


        payout_no.setText(payoutNoStrings.get(position));
        payout_country.setText(payoutCountryStrings.get(position));
        // The country and amount lists must be at least as long as the number list, since the
        // count comes from the number list alone and shorter lists throw here.
        payout_amount.setText(payoutAmountStrings.get(position));
        return row;
    }
}
