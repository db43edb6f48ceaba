/*
 * Shows video wall cards whose color and title letter are picked from each model's id string, "1"
 * to "5". addItem appends a model only when no existing entry has the same id, ignoring case, and
 * removeItem deletes entries matching a given id. Both change the list handed to the constructor
 * directly and then notify the adapter. Taps on any row go to this adapter's own onClick.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.VideowallModel;

import java.util.List;

public class VideoWallAdapter extends RecyclerView.Adapter<VideoWallAdapter.ViewHolder> implements View.OnClickListener {



    Context context;

    /**
     * The constructor stores this reference directly, so addItem and removeItem also change the
     * caller's list.
     */
    List<VideowallModel> offerBeenList;






    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }


    @Override
    public void onClick(View v) {




    }



    protected static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_videowall_title;

        public CardView cv_videowall;



        public ViewHolder(View itemView) {
            super(itemView);


            cv_videowall = (CardView) itemView.findViewById(R.id.cv_videowall);

            tv_videowall_title = (TextView)itemView.findViewById(R.id.tv_videowall_title);




        }

    }



    public VideoWallAdapter(Context context, List<VideowallModel> offerBeenList){
        this.context = context;

        this.offerBeenList = offerBeenList;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.videowall_row, parent, false);
        // One listener, this adapter, serves the rows of all positions.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Ids are compared ignoring case, e.g. id "3" gives color_three and the two-line title "C"
        // / "Video Available"; any other id sets neither field, so the card keeps whatever the
        // layout or an earlier bind left in it.
        if(offerBeenList.get(position).getId().equalsIgnoreCase("1")){
            holder.cv_videowall.setBackgroundResource(R.color.color_one);
            holder.tv_videowall_title.setText("A \n"+"Video Available");

        }
        else if(offerBeenList.get(position).getId().equalsIgnoreCase("2")){
            holder.cv_videowall.setBackgroundResource(R.color.color_two);
            holder.tv_videowall_title.setText("B \n"+"Video Available");

        }
        else if(offerBeenList.get(position).getId().equalsIgnoreCase("3")){
            holder.cv_videowall.setBackgroundResource(R.color.color_three);
            holder.tv_videowall_title.setText("C \n"+"Video Available");

        }
        else if(offerBeenList.get(position).getId().equalsIgnoreCase("4")){
            holder.tv_videowall_title.setText("D \n"+"Video Available");
            holder.cv_videowall.setBackgroundResource(R.color.color_four);

        }
        else if(offerBeenList.get(position).getId().equalsIgnoreCase("5")){
            holder.cv_videowall.setBackgroundResource(R.color.color_five);
            holder.tv_videowall_title.setText("E \n"+"Video Available");

        }



    }











    /**
     * The check stops at the first id match, e.g. with ids "1" and "2" adding "2" does nothing
     * while adding "4" appends it. The model always goes at the end of the list; position is only
     * passed on to notifyItemInserted.
     */
    public void addItem(VideowallModel videoWall, int position) {
        boolean state = true;
        for (int i = 0; i < offerBeenList.size(); i++) {
            if (offerBeenList.get(i).getId().equalsIgnoreCase(videoWall.getId())) {
                state = false;
                break;
            }
        }
        if (state) {
            offerBeenList.add(videoWall);
            notifyItemInserted(position);
        }
    }

    /**
     * Scans ids ignoring case and removes each match it reaches, calling notifyDataSetChanged
     * after every removal so that all rows rebind.
     */
    public void removeItem(String string) {
        for (int i = 0; i < offerBeenList.size(); i++) {
            if (offerBeenList.get(i).getId().equalsIgnoreCase(string)) {
                offerBeenList.remove(i);
                notifyDataSetChanged();
            }
        }
    }

}
