/*
 * Lists past orders in a RecyclerView, one row per OrderDataModel. Binding writes the order name,
 * the purchase value and a labelled earning into three of the row's views. The holder also looks
 * up an order-status text and a product image. The list given to the constructor is used as is, so
 * its size is the row count.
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
import com.dorletra.datamodel.OrderDataModel;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> implements View.OnClickListener {

    List<OrderDataModel> offerBeenList;
    Context context;


    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public OrderHistoryAdapter(Context context, List<OrderDataModel> offerBeenList) {

        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_history_row, parent, false);


        // Rows get no click listener, so the adapter's onClick is not wired to them.
        OrderHistoryAdapter.ViewHolder viewHolder = new OrderHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OrderHistoryAdapter.ViewHolder vholder, int position) {
        vholder.title.setText(offerBeenList.get(position).getName());
        // Concatenating with an empty string turns the purchase value into text. setText therefore
        // receives a CharSequence whatever type the getter returns, so an int is not read as a
        // resource id.
        vholder.tv_productid.setText("" + offerBeenList.get(position).getPurchase());
        // The label and value are separated by two spaces: an earning of 50 shows "Earning  50".
        vholder.tv_payment_status.setText("Earning  " + offerBeenList.get(position).getEarning());
    }

    @Override
    public void onClick(View v) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tv_order_status;
        public TextView tv_payment_status;
        public TextView tv_productid;
        ImageView iv_product_img;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_producttitle);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            tv_payment_status = (TextView) itemView.findViewById(R.id.tv_payment_status);
            iv_product_img = (ImageView) itemView.findViewById(R.id.iv_product_img);
            tv_productid = (TextView) itemView.findViewById(R.id.tv_productid);
        }
    }
}
