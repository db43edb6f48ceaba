/*
 * Shows daily offers as RecyclerView rows. Each DailyOfferBean's name becomes the row title, and
 * its id, parsed as an integer, picks one of nine icons and decides whether the triangle label
 * shows. The constructor keeps the list and click listener references it is given, and
 * getItemCount, every bind and every click read that same list. Taps on the help icon, main icon
 * or title go through the ViewHolder to the listener, which receives the row's parsed id rather
 * than its position.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.datamodel.DailyOfferBean;
import com.dorletra.ui.TriangleLabelView;

import java.util.List;

public class DailyOffersAdapter extends RecyclerView.Adapter<DailyOffersAdapter.ViewHolder>  {


    Context context;
    List<DailyOfferBean>offerBeenList;
    Main_Dashboard.DailyOfferClickListener dailyOfferClickListener;

    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public DailyOffersAdapter(Context context, List<DailyOfferBean> offerBeenList, Main_Dashboard.DailyOfferClickListener dailyOfferClickListener) {
        this.context = context;
        this.offerBeenList = offerBeenList;
        this.dailyOfferClickListener = dailyOfferClickListener;
    }

    @Override
    public DailyOffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_offer_row, parent, false);
        return new DailyOffersAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(DailyOffersAdapter.ViewHolder holder, int position) {
        holder.title.setText(offerBeenList.get(position).getName());
        // The id must be a decimal integer string, or parseInt throws during bind. For example, id
        // "3" gives type 3 and the video wall icon.
        int type = Integer.parseInt(offerBeenList.get(position).getId());


        // Ids 0 to 8 each map to one drawable. Any other number sets no image, so a recycled row
        // keeps the icon from its previous bind.
        if (type == 0) {
            holder.img.setImageResource(R.drawable.icon_spin);
        } else if (type == 1) {
            holder.img.setImageResource(R.drawable.earn_more_dash_new);
        } else if (type == 2) {
            holder.img.setImageResource(R.drawable.ic_ad_junction_dash_new);
        } else if (type == 3) {
            holder.img.setImageResource(R.drawable.video_wall_dash_new);
        } else if (type == 4) {
            holder.img.setImageResource(R.drawable.self_earn_dash_new);
        } else if (type == 5) {
            holder.img.setImageResource(R.drawable.ic_surveys_dash_daily);
        } else if (type == 6) {
            holder.img.setImageResource(R.drawable.opinion_dash_new);
        } else if (type == 7) {
            holder.img.setImageResource(R.drawable.spin_earn);
        } else if (type == 8) {
            holder.img.setImageResource(R.drawable.ic_myshop_dash);
        }


        // Only id "0" shows the label. The else branch hides it again so a recycled row that
        // showed it for id 0 does not carry it over.
        if (offerBeenList.get(position).getId().equalsIgnoreCase("0"))
        {
            holder.labelView.setVisibility(View.VISIBLE);
        }
        else {
            holder.labelView.setVisibility(View.GONE);
        }


    }


    /**
     * This is an inner, non-static class so that onClick can reach the adapter's list and
     * listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView title;
        public ImageView helpImg;
        public ImageView img;
        public TriangleLabelView labelView;


        public ViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.tv_daily_income_title);
            helpImg = (ImageView) v.findViewById(R.id.iv_daily_income_help);
            img = (ImageView) v.findViewById(R.id.iv_daily_income_main);
            labelView = (TriangleLabelView) v.findViewById(R.id.label_view);

            // All three views share this one handler, and onClick tells them apart by view id.
            helpImg.setOnClickListener(this);
            img.setOnClickListener(this);
            title.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // The help icon goes to onHelpClick, while the main image and the title both go to
            // onMainClick. Either call passes the offer's id parsed as an int, so id "5" gives 5.
            if (view.getId() == R.id.iv_daily_income_help) {

                // getPosition gives the holder's position at click time, and the offer is read
                // back from the list at that index.
                dailyOfferClickListener.onHelpClick(Integer.parseInt(offerBeenList.get(getPosition()).getId()));
            } else {

                dailyOfferClickListener.onMainClick(Integer.parseInt(offerBeenList.get(getPosition()).getId()));
            }
        }
    }
}
