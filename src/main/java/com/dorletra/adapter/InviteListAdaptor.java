/*
 * Backs a ListView of invitation texts and opens the Invite_Send screen with the text that was
 * tapped. Each row stores its position as a tag on its text view, and the click handler reads that
 * tag back to pick the string, which is trimmed and passed as the extra "list_Data".
 */
package com.dorletra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorletra.R;
import com.dorletra.slidemenu.Invite_Send;

import java.util.ArrayList;
import java.util.List;

public class InviteListAdaptor extends ArrayAdapter<String> {

    /**
     * Static, so it is shared by every instance and reassigned by each constructor call.
     */
    private static LayoutInflater inflater;
    Context ctx;
    private List<String> mStrings = new ArrayList<String>();
    TextView txt_HelpTitle;

    public InviteListAdaptor(Context context,
                             int layoutResourceId, List<String> Data) {
        super(context, layoutResourceId, Data);

        ctx = context;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the empty list made at the field, so count, items and clicks all come from the
        // caller's list.
        this.mStrings = Data;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.invite_list_view, null);

        txt_HelpTitle = (TextView) vi.findViewById(R.id.custom_list_main);
        txt_HelpTitle.setMaxLines(3);
        txt_HelpTitle.setText(mStrings.get(position));
        // The tag carries the position into the listener, e.g. a row tagged 2 sends the third
        // string.
        txt_HelpTitle.setTag(position);
        txt_HelpTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local shadows the method's position parameter; the value comes from the tag
                // of the clicked view.
                int position = Integer.parseInt(v.getTag().toString());

                Intent it = new Intent(ctx, Invite_Send.class);
                it.putExtra("list_Data", mStrings.get(position).toString().trim());
                ctx.startActivity(it);

            }
        });
        return vi;
    }
}
