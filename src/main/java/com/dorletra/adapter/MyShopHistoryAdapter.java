/*
 * Shows a history list in a RecyclerView, one row per MyShopHistoryModel with name, description
 * and an amount prefixed by a plus sign. Besides the usual count, create and bind calls, add and
 * remove change the backing list in place and tell RecyclerView which single row changed. For rows
 * to stay in step, the list should be changed through these two methods, or followed by a notify
 * call.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.MyShopHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class MyShopHistoryAdapter extends RecyclerView.Adapter<MyShopHistoryAdapter.SimpleViewHolder> {

    private final Context mContext;
    private List<MyShopHistoryModel> mData;

    public void add(MyShopHistoryModel s, int position) {
        // A position of -1 means append: with 3 items, add(s, -1) inserts at index 3 and notifies
        // row 3. Any other value goes straight to List.add, which throws for a negative index or
        // one above the size.
        position = position == -1 ? getItemCount() : position;
        mData.add(position, s);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // Only the upper bound is checked, so a position at or past the end is ignored, while a
        // negative one reaches List.remove and throws.
        if (position < getItemCount()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }
    public MyShopHistoryAdapter(Context context, ArrayList<MyShopHistoryModel> data) {
        this.mContext = context;
        mData = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the constructor's context rather than the parent's. The parent is passed
        // only so the row gets layout params, without being attached.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.myshop_history_row, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {

        holder.title.setText(mData.get(position).getName());
        holder.desc.setText(mData.get(position).getDesc());
        // The amount is shown after "+ ", so an amount of 25 reads "+ 25".
        holder.amount.setText("+ " + mData.get(position).getAmount());
        // A new listener is set on every bind, replacing the previous one. It shows a short toast
        // with the position given to this bind call.
        holder.title.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                Toast.makeText(mContext, "Position =" + position, Toast.LENGTH_SHORT).show();
                                            }
                                        }
        );

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView amount;
        public final TextView desc;

        public SimpleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_history_title);
            amount = (TextView) view.findViewById(R.id.section_text);
            desc = (TextView) view.findViewById(R.id.iv_history_desc);
        }
    }

}
