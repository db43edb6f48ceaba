/*
 * Shows EarnMoreBean offers in cards whose button text follows the offer's status and whether its
 * package is in the installed-offers list. The constructor holds the offer list and the installed
 * package-name list. Binding reads both lists and may write a status of "0" back into the offer
 * list. The host sets an OnItemClickListener: the INR text reports purpose 1 and the points text
 * reports purpose 2, both with the bind-time position.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EarnMoreNewAdapter extends RecyclerView.Adapter<EarnMoreNewAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    List<EarnMoreBean> offerBeenList;
    /**
     * Package names of offers treated as already installed, matched against each bean's
     * getPkg_name during bind.
     */
    List<String> ls_instled_offer;

    private EarnMoreNewAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(EarnMoreNewAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public EarnMoreNewAdapter(Context context, List<EarnMoreBean> offerBeenList, List<String> Ls_Installed_offer) {
        this.context = context;
        this.offerBeenList = offerBeenList;
        this.ls_instled_offer = Ls_Installed_offer;
    }

    @Override
    public EarnMoreNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earn_more_gridview, parent, false);
        v.setOnClickListener(this);
        return new EarnMoreNewAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(EarnMoreNewAdapter.ViewHolder holder, final int position) {

        // The row position replaces the button's view id.
        holder.install_click.setId(position);
        holder.title.setText(offerBeenList.get(position).getTitle());

        // A null or empty point leaves the amount text unchanged. A non-numeric point is shown as
        // given.
        String point = offerBeenList.get(position).getPoint();
        if (!TextUtils.isEmpty(point)) {
            holder.amount.setText(point + " Points");
        }
        Picasso.with(context).load(offerBeenList.get(position).getImage()).into(holder.img);


        // Status is tested in the order 4, 3, 2, then 0, and the first match wins. For example,
        // status "3" shows "Pending" even when the package is installed. A null status throws
        // here.
        if (offerBeenList.get(position).getStatus().equalsIgnoreCase("4") || offerBeenList.get(position).getStatus() == "4") {
            holder.install_click.setText("Approved & Paid");
        } else if (offerBeenList.get(position).getStatus().equalsIgnoreCase("3") || offerBeenList.get(position).getStatus() == "3") {

            holder.install_click.setText("Pending");

        } else if (offerBeenList.get(position).getStatus().equalsIgnoreCase("2") || offerBeenList.get(position).getStatus() == "2") {
            holder.install_click.setText("Open");
        } else if (offerBeenList.get(position).getStatus().equalsIgnoreCase("0") || ls_instled_offer.contains(offerBeenList.get(position).getPkg_name())) {
            holder.install_click.setText("Already Done");
            EarnMoreBean bean = new EarnMoreBean();
            bean = offerBeenList.get(position);
            bean.setStatus("0");
            offerBeenList.set(position, bean);
        } else {
            // Any other status shows the bean's own button text.
            holder.install_click.setText(offerBeenList.get(position).getButton());
        }


        // Tapping the underlined INR text reports purpose 1 with the bind-time position.
        holder.earnmoreShowinINR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v, 1);
                }

            }
        });


        // Tapping the points amount reports purpose 2.
        holder.amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v, 2);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    public interface OnItemClickListener {

        void onItemClick(int position, View view, int purpose);
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;
        public Button install_click;
        public TextView amount;
        public TextView earnmoreShowinINR;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.earnmore_app_name);
            install_click = (Button) v.findViewById(R.id.earnmorefirst_install);
            img = (ImageView) v.findViewById(R.id.earnmoreapp_icon);
            amount = (TextView) v.findViewById(R.id.earnmore_app_rate);


            earnmoreShowinINR = (TextView) v.findViewById(R.id.earnmoreShowinINR);
            earnmoreShowinINR.setPaintFlags(earnmoreShowinINR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
