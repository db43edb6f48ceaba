/*
 * Renders EarnMoreBean offers as dashboard cards with a title, "Get N Points" text and a Picasso
 * icon. The host sets an OnItemClickListener: the INR icon reports purpose 1 and the card root
 * reports purpose 2, both with the position captured at bind time. addData appends to the shared
 * list and notifies one inserted row. When a holder is built, its install button is hidden and its
 * INR text is underlined.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EarnMoreDashAdapter extends RecyclerView.Adapter<EarnMoreDashAdapter.ViewHolder> implements View.OnClickListener
{

    Context context;
    List<EarnMoreBean> offerBeenList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Every list entry becomes a card, so the result is the list size for any length.
     */
    @Override
    public int getItemCount() {

        int count;
        if (offerBeenList.size() <= 3) {
            count = offerBeenList.size();
        } else {
            count = offerBeenList.size();
        }
        return offerBeenList.size();
    }

    public EarnMoreDashAdapter(Context context, List<EarnMoreBean> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public EarnMoreDashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logs the parent view under the "Alder" tag each time a holder is created.
        Log.d("Alder", String.valueOf(parent));
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earn_more_gridview, parent, false);
        v.setOnClickListener(this);
        return new EarnMoreDashAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(EarnMoreDashAdapter.ViewHolder holder, final int position) {
        Log.d("alder title", String.valueOf(offerBeenList.get(position).getTitle()));
        // The hidden install button's view id is replaced by the row position, so after a bind it
        // no longer carries its layout id.
        holder.install_click.setId(position);
        holder.title.setText(offerBeenList.get(position).getTitle());

        String point = offerBeenList.get(position).getPoint();
        // A null or empty point leaves the amount text as the recycled view had it. A non-numeric
        // point is shown as given.
        if (!TextUtils.isEmpty(point)) {
            holder.amount.setText("Get " + point + " Points");
        }
        // The dorletra drawable stands in while loading and when the image fails.
        Picasso.with(context).load(offerBeenList.get(position).getImage()).placeholder(R.drawable.dorletra).error(R.drawable.dorletra).into(holder.img);

        // position is final and captured here, so a click reports the position from the last bind,
        // even if rows have moved since.
        holder.imgShowInInr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v, 1);
                }

            }
        });

        // Purpose 2 means the whole card root was tapped.
        holder.lvEarnmoreRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v, 2);
                }
            }
        });
    }


    /**
     * The bean is always appended to the end, and index is used only for notifyItemInserted. The
     * caller therefore passes the old list size, for example 3 for a three-item list.
     */
    public void addData(EarnMoreBean offerBeen, int index) {

        offerBeenList.add(offerBeen);

        notifyItemInserted(index);
    }



    @Override
    public void onClick(View v) {
    }

    /**
     * Purpose 1 comes from the INR icon and purpose 2 from the card root.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, View view, int purpose);
    }


    /**
     * This is a static nested class and holds no adapter reference, so click wiring happens in
     * onBindViewHolder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;
        public Button install_click;
        public TextView amount;
        public TextView earnmoreShowinINR;
        LinearLayout lvEarnmoreRoot;
        public ImageView imgShowInInr;

        public ViewHolder(View v) {
            super(v);
            lvEarnmoreRoot = (LinearLayout) v.findViewById(R.id.lvEarnmoreRoot);
            title = (TextView) v.findViewById(R.id.earnmore_app_name);
            imgShowInInr = (ImageView) v.findViewById(R.id.imgShowInInr);
            install_click = (Button) v.findViewById(R.id.earnmorefirst_install);
            img = (ImageView) v.findViewById(R.id.earnmoreapp_icon);
            amount = (TextView) v.findViewById(R.id.earnmore_app_rate);
            // The install button is hidden once per holder, and binding never shows it again.
            install_click.setVisibility(TextView.GONE);
            earnmoreShowinINR = (TextView) v.findViewById(R.id.earnmoreShowinINR);
            // OR-ing in UNDERLINE_TEXT_FLAG adds the underline while keeping the text's existing
            // paint flags.
            earnmoreShowinINR.setPaintFlags(earnmoreShowinINR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

}
