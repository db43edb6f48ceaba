/*
 * Renders a list of shop products in a RecyclerView. onCreateViewHolder inflates one my_shop_view
 * row and caches its five child views in a ViewHolder, and onBindViewHolder fills those views from
 * the MyShopModel at the given position. The constructor stores the caller's list and Context by
 * reference, so getItemCount always reports the list's current size.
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
import com.dorletra.myshop.datamodel.MyShopModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyShopAdapter extends RecyclerView.Adapter<MyShopAdapter.ViewHolder>{
    /**
     * Assigned directly from the constructor argument and not copied, so later edits by the caller
     * change what the adapter shows.
     */
    List<MyShopModel> shopCatgoryList;
    Context mContext;


    public MyShopAdapter(Context context,List<MyShopModel> shopCatgoryList){
        this.shopCatgoryList=shopCatgoryList;
        this.mContext=context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mMainTitle, mMiniDesc,mProductPrice,mProductSalePrice;
        public ImageView mProductImage;

        public ViewHolder(View view) {
            super(view);
            mMainTitle=(TextView)view.findViewById(R.id.tv_product_main_title);
            mMiniDesc=(TextView)view.findViewById(R.id.tv_product_mini_desc);
            mProductPrice=(TextView)view.findViewById(R.id.tv_product_price);
            mProductSalePrice=(TextView)view.findViewById(R.id.tv_productsale_price);
            mProductImage=(ImageView)view.findViewById(R.id.iv_product_main_image);
        }
    }
    @Override
    public MyShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets proper layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_shop_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyShopAdapter.ViewHolder holder, int position) {
        // Picasso loads the image asynchronously into the recycled ImageView, so the row shows
        // before the picture arrives.
        Picasso.with(mContext).load(shopCatgoryList.get(position).getProductImageOne()).into(holder.mProductImage);
        holder.mMainTitle.setText(shopCatgoryList.get(position).getProductTitle());
        holder.mMiniDesc.setText(shopCatgoryList.get(position).getProductDescOne());
        // The sale amount must be numeric text, or Double.parseDouble throws NumberFormatException
        // and binding fails; for example "1250.5" becomes "MRP: " plus the Rs string plus
        // "1250.50", with the decimal separator taken from the default locale.
        holder.mProductSalePrice.setText("MRP: "+this.mContext.getResources().getString(R.string.Rs)+String.format("%.2f",Double.parseDouble(shopCatgoryList.get(position).getProductSaleAmount())));
        // The price gets the same two-decimal formatting but no currency symbol, so "40" becomes
        // "PV: 40.00".
        holder.mProductPrice.setText("PV: "+String.format("%.2f",Double.parseDouble(shopCatgoryList.get(position).getProductPrice())));
    }


    @Override
    public int getItemCount() {
        return shopCatgoryList.size();
    }
}
