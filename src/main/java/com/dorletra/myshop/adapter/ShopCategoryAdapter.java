/*
 * Shows shop categories in a RecyclerView, each row a shopcategory_view with a name and an image.
 * onCreateViewHolder inflates the row and looks up its two views once. onBindViewHolder then sets
 * the title from the ShopCatgory at that position and has Picasso load its image URL.
 */
package com.dorletra.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.myshop.datamodel.ShopCatgory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ViewHolder> {
    /**
     * Stored by reference from the constructor; getItemCount reads its size on every call, so a
     * null list fails there.
     */
    List<ShopCatgory> shopCatgoryList;
    Context context;
    public ShopCategoryAdapter(Context context,List<ShopCatgory> shopCatgoryList){
        this.shopCatgoryList=shopCatgoryList;
        this.context=context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mCategoryName;
        public ImageView mCategoryImage;

        public ViewHolder(View view) {
            super(view);
            mCategoryImage=(ImageView)view.findViewById(R.id.iv_shop_category);
            mCategoryName=(TextView)view.findViewById(R.id.tv_category_name);
        }
    }
    @Override
    public ShopCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching, because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcategory_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShopCategoryAdapter.ViewHolder holder, int position) {
        holder.mCategoryName.setText(shopCatgoryList.get(position).getCategoryTitle());
        // The image arrives asynchronously after the title is set, so a fast-scrolled row can
        // briefly show only its name.
        Picasso.with(this.context).load(shopCatgoryList.get(position).getCategoryImage()).into(holder.mCategoryImage);
    }


    @Override
    public int getItemCount() {
        return shopCatgoryList.size();
    }
}
