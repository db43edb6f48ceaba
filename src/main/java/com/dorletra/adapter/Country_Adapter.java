/*
 * RecyclerView adapter that shows each CountryPojo's name in a shop_category_row. Binding reads
 * from shopCategories. setFilter replaces that list with a copy of its argument and redraws every
 * row.
 */
package com.dorletra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.helper.CountryPojo;

import java.util.ArrayList;
import java.util.List;

public class Country_Adapter extends RecyclerView.Adapter<Country_Adapter.My_View_Holder> {


    List<CountryPojo> shopCategories;

    public Country_Adapter(List<CountryPojo> shopCategories) {

        this.shopCategories = shopCategories;
    }

    @Override
    public My_View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_category_row, parent, false);

        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(My_View_Holder holder, int position) {

        holder.tv_shopname.setText(shopCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return shopCategories.size();
    }


    public class My_View_Holder extends RecyclerView.ViewHolder {

        TextView tv_shopname;

        public My_View_Holder(View itemView) {
            super(itemView);

            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopcategory_name);
        }
    }

    // Replace the shown items with the given list
    public void setFilter(ArrayList<CountryPojo> list) {
        // A new list is built and filled with the argument's entries. Later changes to the
        // argument do not alter the shown rows, and the list from the constructor is left as it
        // was.
        shopCategories = new ArrayList<>();
        shopCategories.addAll(list);
        // A full refresh is used because the new list may differ at any position.
        notifyDataSetChanged();
    }
}
