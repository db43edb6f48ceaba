/*
 * Binds Daily_Game_Model items into RecyclerView rows that show a game name and an icon loaded by
 * Picasso from the game's URL. The list passed to the constructor replaces the empty default list
 * and backs both getItemCount and each bind. The host registers an OnItemClickListener through
 * setOnItemClickListener. Tapping a row's play text reports the holder's current adapter position
 * with purpose 1.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.Daily_Game_Model;
import com.dorletra.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Daily_Games_Adapter extends RecyclerView.Adapter<Daily_Games_Adapter.ViewHolder> {

    private ArrayList<Daily_Game_Model> items = new ArrayList<>();
    private Activity ctx;

    private OnItemClickListener mOnItemClickListener;

    /**
     * purpose says which control was tapped. This adapter only ever sends 1, for the play text.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int purpose);
    }



    public Daily_Games_Adapter(Activity context, ArrayList<Daily_Game_Model> items) {

        this.ctx = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                row_daily_games, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            final Daily_Game_Model p = items.get(position);

            holder.txtDailyGameName.setText(p.getGameName());
            // The game_controller drawable shows while the URL loads and stays in place if the
            // load fails.
            Picasso.with(ctx)
                    .load(p.getGameUrl())
                    .placeholder(ctx.getResources().getDrawable(R.drawable.game_controller))
                    .error(ctx.getResources().getDrawable(R.drawable.game_controller))
                    .into(holder.imgDailyGameIcon);

            // Each bind sets a new listener, replacing the one left from the holder's previous
            // row.
            holder.txtPlayDailyGame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Taps are ignored until a listener has been registered.
                    if (mOnItemClickListener != null)
                    {
                        // getAdapterPosition is read at click time, so it accounts for inserts and
                        // removals made after the bind, unlike the position parameter.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(),view,1);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught. It is printed, and the row may then be left
            // partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an item's id changes when items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDailyGameIcon;
        TextView txtDailyGameName, txtPlayDailyGame;

        LinearLayout lvDailyGamesRoot;

        public ViewHolder(View v) {
            super(v);
            imgDailyGameIcon = (ImageView) v.findViewById(R.id.imgDailyGameIcon);
            txtDailyGameName = (TextView) v.findViewById(R.id.txtDailyGameName);
            txtPlayDailyGame = (TextView) v.findViewById(R.id.txtPlayDailyGame);
            lvDailyGamesRoot = (LinearLayout) v.findViewById(R.id.lvDailyGamesRoot);
        }
    }
}
