/*
 * Lists offer beans in web_offer_dash_row rows, showing a title, a "Points : " line and an image
 * that Picasso loads from the bean. The constructor keeps the caller's list, and addData appends
 * to it before notifying the adapter. Each inflated row has this adapter as its click listener.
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
import com.dorletra.activity.EarnMoreBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WebOfferDashAdapter extends RecyclerView.Adapter<WebOfferDashAdapter.ViewHolder> implements View.OnClickListener {



    Context context;

    List<EarnMoreBean> offerBeenList;






    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }


    @Override
    public void onClick(View v) {




    }



    protected static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public TextView install_click;


        public ImageView img;

        public TextView amount;



        public ViewHolder(View itemView) {
            super(itemView);


            title = (TextView) itemView.findViewById(R.id.tv_weboffer_title);

            install_click = (TextView)itemView.findViewById(R.id.tv_weboffer_start);

            img = (ImageView)itemView.findViewById(R.id.iv_web_offer_dash);

            amount = (TextView)itemView.findViewById(R.id.tv_weboffer_points);





        }

    }



    public WebOfferDashAdapter(Context context, List<EarnMoreBean> offerBeenList){
        this.context = context;

        this.offerBeenList = offerBeenList;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_offer_dash_row, parent, false);
        // The same adapter instance listens to the rows of all positions.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The start view's id is replaced by the row index, e.g. the third row's view gets id 2;
        // after this, looking up R.id.tv_weboffer_start on the row no longer finds it.
        holder.install_click.setId(position);


        holder.title.setText(offerBeenList.get(position).getTitle());

        String amount = offerBeenList.get(position).getPoint();




        // The point string is appended as is, e.g. "50" gives "Points : 50", and a null value
        // gives "Points : null".
        holder.amount.setText("Points : "+amount);


        // Picasso loads the image off the main thread and cancels an earlier request on the same
        // ImageView when a holder is rebound.
        Picasso.with(context)
                .load(offerBeenList.get(position).getImage())

                .into(holder.img);




    }







    /**
     * The bean always goes at the end of the list, with no duplicate check; position is used only
     * for the insert notification.
     */
    public void addData(EarnMoreBean offerBean, int position) {

        offerBeenList.add(offerBean);
        notifyItemInserted(position);


    }

}
