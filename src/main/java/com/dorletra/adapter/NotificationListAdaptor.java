/*
 * Adapts two parallel string lists to a ListView, each row showing a notification text and its
 * info text from the same position. The count and items come from the first list. getView fills a
 * reused or newly inflated noti_list_view row from both lists.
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

public class NotificationListAdaptor extends ArrayAdapter<String> {
    TextView txt_Notification;
    TextView txt_Info;
    private List<String> mStrings = new ArrayList<String>();
    private List<String> infoStrings = new ArrayList<String>();

    /**
     * The inflater is static, so constructing any new adapter replaces it for all instances.
     */
    private static LayoutInflater inflater;


    public NotificationListAdaptor(Context context, int textViewResourceId, List<String> mStrings, List<String> infoStrings) {
        super(context, textViewResourceId, mStrings);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mStrings = mStrings;
        this.infoStrings = infoStrings;
    }

    @Override
    public int getCount() {
        return mStrings.size();
    }

    @Override
    public String getItem(int position) {
        return mStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null)
            row = inflater.inflate(R.layout.noti_list_view, null);
        txt_Notification = (TextView) row.findViewById(R.id.custom_list_main);
        txt_Info = (TextView) row.findViewById(R.id.custom_ques_info);

        txt_Notification.setText(mStrings.get(position));
        // infoStrings must be at least as long as mStrings, or this get throws for the extra rows.
        txt_Info.setText(infoStrings.get(position));
        return row;
    }
}
