/*
 * Shows EarnMoreBean offers in RecyclerView rows with a title, a Picasso-loaded image, button
 * text, a point count and a "Web" triangle label for company type "4". addItem and removeItem
 * change the list shared with the caller and notify the RecyclerView of that single change. Each
 * inflated row is given the adapter itself as its click listener.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.ui.TriangleLabelView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EarnMoreAdaptor extends RecyclerView.Adapter<EarnMoreAdaptor.ViewHolder> implements View.OnClickListener {
    List<EarnMoreBean> offerList;
    Context context;

    @Override
    public int getItemCount() {
        return offerList.size();
    }


    /**
     * The bean is always appended to the end of the list, and index is used only for the
     * notification. The caller therefore passes the position where the bean lands, which is the
     * old size, for example 5 for a five-item list.
     */
    public void addItem(EarnMoreBean dataObj, int index)
    {
        offerList.add(dataObj);
        notifyItemInserted(index);
    }

    public EarnMoreAdaptor(List<EarnMoreBean> offerList, Context context) {
        this.offerList = offerList;
        this.context = context;
    }

    @Override
    public EarnMoreAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.installoffer_grid, parent, false);
        v.setOnClickListener(this);
        return new EarnMoreAdaptor.ViewHolder(v);

    }

    /**
     * The list is changed before the notification so that the RecyclerView reads the shortened
     * list. An out-of-range position throws from remove.
     */
    public void removeItem(int position) {
        offerList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(EarnMoreAdaptor.ViewHolder holder, int position) {
        holder.title.setText(offerList.get(position).getTitle());
        Picasso.with(context).load(offerList.get(position).getImage()).into(holder.img);
        // Company type "4" shows the label with primary text "Web" and an empty secondary text.
        // Other types hide the label so recycled rows lose it. A null company type throws here.
        if (offerList.get(position).getCompany_type().equalsIgnoreCase("4")) {
            holder.label_view.setVisibility(View.VISIBLE);
            holder.label_view.setPrimaryText("Web");
            holder.label_view.setSecondaryText("");
        } else {
            holder.label_view.setVisibility(View.GONE);
        }
        holder.earnmore_btn.setText(offerList.get(position).getButton());
        // For example, point "50" is shown as "50 Points".
        holder.desc.setText(offerList.get(position).getPoint() + " Points");

    }

    @Override
    public void onClick(View view) {

    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;
        public TextView description;
        public Button install_click;
        public TextView desc;
        public TextView earnmore_btn;
        public TriangleLabelView label_view;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.artist);
            earnmore_btn = (TextView) v.findViewById(R.id.earnmore_btn);
            install_click = (Button) v.findViewById(R.id.install);
            img = (ImageView) v.findViewById(R.id.one);
            desc = (TextView) v.findViewById(R.id.tv_em_points);
            label_view = (TriangleLabelView) v.findViewById(R.id.label_view);
        }
    }
}
