/*
 * ArrayAdapter that shows each CountryPojo's name in a shop_category_row with alternating row
 * backgrounds. The count and the items come from the list given to the constructor, and getView
 * reuses convertView whenever the list hands one back.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorletra.R;
import com.dorletra.helper.CountryPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResourceType", "unchecked"})
public class CountryListAdaptor extends ArrayAdapter<CountryPojo> {
    // Static, so all instances share one inflater, and each new adapter replaces it.
    private static LayoutInflater inflater = null;
    TextView txt_HelpTitle;
    private List<CountryPojo> mStrings = new ArrayList<>();


    public CountryListAdaptor(Context context, int textViewResourceId,
                              List<CountryPojo> objects) {

        super(context,  textViewResourceId, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mStrings = objects;
    }

    public int getCount() {
        return mStrings.size();
    }

    public CountryPojo getItem(int position) {
        return mStrings.get(position);
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A view is inflated only when there is none to recycle; a recycled view is refilled
        // below.
        if (vi == null)
            vi = inflater.inflate(R.layout.shop_category_row, null);


        // This field is overwritten on every getView, so it only ever holds the view of the last
        // row bound.
        txt_HelpTitle = (TextView) vi.findViewById(R.id.tv_shopcategory_name);

        txt_HelpTitle.setText(mStrings.get(position).getName());

        // Even positions get a white background and odd positions a light grey one, so 0 and 2 are
        // white while 1 and 3 are grey. Both branches set a colour because a recycled view would
        // otherwise keep its old one.
        if (position % 2 == 0)
            vi.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            vi.setBackgroundColor(Color.parseColor("#EFEFEF"));

        return vi;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
