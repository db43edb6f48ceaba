/*
 * Lists spin transaction records. Each row shows the source, a refer id, the activation date
 * reordered to day/month/year, an amount with the champ_dollar string, an INR value, a level
 * label, and an approved or pending status. Each row also gets a colour strip picked at random
 * from the androidcolors integer array resource. The list given to the constructor is held by
 * reference, so the host edits it and notifies the adapter.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.Spin_Transaction_History_Model;
import com.dorletra.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Spin_Transaction_History_Adapter extends RecyclerView.Adapter<Spin_Transaction_History_Adapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Spin_Transaction_History_Model> items = new ArrayList<>();
    private int lastPosition = -1;
    /**
     * Formats with at most two decimals and drops trailing zeros, so 3.456 gives "3.46", 12.50
     * gives "12.5" and 3.0 gives "3".
     */
    DecimalFormat dtime = new DecimalFormat("#.##");
    private Activity ctx;

    public Spin_Transaction_History_Adapter(Activity ctx, ArrayList<Spin_Transaction_History_Model> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_spin_trasaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            // Keeps the holder out of the recycled pool. The row is still bound again when it
            // scrolls back into view.
            holder.setIsRecyclable(false);
            Spin_Transaction_History_Model p = items.get(position);

            holder.txtSpinOfferName.setText(p.get_from());
            holder.txtSpinReferId.setText("Refer Id: " + p.getDonor());
            // For a value of the form YYYY-MM-DDThh:mm:ss, the text before "T" is split on "-"
            // into year, month and day. A value with fewer than three dash parts throws
            // ArrayIndexOutOfBoundsException, which the catch below does not handle. The item is
            // looked up again through holder.getAdapterPosition() instead of p.
            String[] strary = items.get(holder.getAdapterPosition()).getActivationDate().split("T")[0].split("-");
            String year = strary[0];
            String month = strary[1];

            // Day, month and year are reassembled as DD/MM/YYYY.
            String date = strary[2] + "/" + month + "/" + year;
            int[] androidColors = ctx.getResources().getIntArray(R.array.androidcolors);
            // A new colour is picked on every bind, so a row's strip can change colour each time
            // it is bound. An empty array makes nextInt(0) throw IllegalArgumentException.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
            holder.viewMaterialColor.setBackgroundColor(randomAndroidColor);

            holder.txtSpinOfferDate.setText("Date : " + date);

            holder.txtSpinOfferAmount.setText("Amount : " + ctx.getResources().getString(R.string.champ_dollar) + " " + p.getAmount());
            // The INR value goes through dtime, so 81.456 shows as the Rs string, a space, then
            // "81.46 INR".
            holder.txtSpinInrValue.setText(ctx.getResources().getString(R.string.Rs) + " " + dtime.format(p.getInr()) + " INR");
            // Level 0 is shown as "SELF" and any other level as, for example, "Level - 2". A null
            // level would throw NullPointerException on intValue().
            if (items.get(holder.getAdapterPosition()).getActualLevel().intValue() == 0) {
                holder.txtSpinLevel.setText("SELF");
            } else {
                holder.txtSpinLevel.setText("Level - " + items.get(holder.getAdapterPosition()).getActualLevel());
            }

            // Only a value of exactly 1 counts as approved and is shown in green. Any other value,
            // such as 0 or 2, shows "PENDING" in orange.
            if (items.get(holder.getAdapterPosition()).getAmountApproved().intValue() == 1) {
                holder.txtSpinOfferStatus.setText("APPROVED");
                holder.txtSpinOfferStatus.setTextColor(ctx.getResources().getColor(R.color.green));
            } else {
                holder.txtSpinOfferStatus.setText("PENDING");
                holder.txtSpinOfferStatus.setTextColor(ctx.getResources().getColor(R.color.material_orangenew));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is the row index, so it does not follow a record when rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSpinOfferName, txtSpinOfferStatus, txtSpinOfferDate, txtSpinOfferAmount, txtSpinInrValue, txtSpinLevel, txtSpinReferId;
        View viewMaterialColor;

        public ViewHolder(View convertView) {
            super(convertView);
            txtSpinOfferName = (TextView) convertView.findViewById(R.id.txtSpinOfferName);
            txtSpinOfferStatus = (TextView) convertView.findViewById(R.id.txtSpinOfferStatus);
            txtSpinOfferDate = (TextView) convertView.findViewById(R.id.txtSpinOfferDate);
            txtSpinOfferAmount = (TextView) convertView.findViewById(R.id.txtSpinOfferAmount);
            txtSpinInrValue = (TextView) convertView.findViewById(R.id.txtSpinInrValue);
            txtSpinLevel = (TextView) convertView.findViewById(R.id.txtSpinLevel);
            txtSpinReferId = (TextView) convertView.findViewById(R.id.txtSpinReferId);
            viewMaterialColor = convertView.findViewById(R.id.viewMaterialColor);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }
}
