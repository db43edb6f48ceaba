/*
 * Shows notifications in a RecyclerView, one row per NotificationNewModel with title, date and
 * description. onCreateViewHolder inflates noti_new_content and caches the three text views.
 * onBindViewHolder copies the entry's three fields at the given position into them. The caller's
 * list is read directly, so the caller must call a notify method after changing it.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.NotificationNewModel;

import java.util.List;

public class NotificationNewAdapter extends RecyclerView.Adapter<NotificationNewAdapter.ViewHolder> implements View.OnClickListener {

    List<NotificationNewModel> offerBeenList;
    Context context;


    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public NotificationNewAdapter(Context context, List<NotificationNewModel> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public NotificationNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noti_new_content, parent, false);

        // No click listener is attached to these rows, so the empty onClick below is never reached
        // through them.
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificationNewAdapter.ViewHolder vholder, int position) {
        vholder.noti_title.setText(offerBeenList.get(position).getTitle());
        vholder.noti_date.setText(offerBeenList.get(position).getDate());
        vholder.noti_desc.setText(offerBeenList.get(position).getDesc());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds the three views found once per inflated row, so binding does no lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView noti_title;
        public TextView noti_date;
        public TextView noti_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            noti_title = (TextView) itemView.findViewById(R.id.noti_title);
            noti_date = (TextView) itemView.findViewById(R.id.noti_date);
            noti_desc = (TextView) itemView.findViewById(R.id.noti_desc);
        }
    }
}
