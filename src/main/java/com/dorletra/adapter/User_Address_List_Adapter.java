/*
 * Shows a list of saved addresses, one row_user_address_list row each, and marks the row chosen as
 * the current address. Each bind fills name, address lines, landmark, a joined city/state/country
 * line, pincode and mobile from the model at that position. The row whose position equals the
 * static SELECTED_ADDRESS_POSITION on User_Address_List_Activity gets the filled style on its
 * select view, and every other row gets the outlined style. A tap on that select view goes to the
 * registered listener with the row's current adapter position, the view and the constant 1.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.User_Address_List_Model;
import com.dorletra.R;
import com.dorletra.activity.User_Address_List_Activity;

import java.util.ArrayList;

public class User_Address_List_Adapter extends RecyclerView.Adapter<User_Address_List_Adapter.ViewHolder> {

    private ArrayList<User_Address_List_Model> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int lastPosition = -1;
    private Activity ctx;

    public User_Address_List_Adapter(Activity activity, ArrayList<User_Address_List_Model> originalItems) {
        this.ctx = activity;
        // Keeps the caller's list itself rather than a copy, so the caller's later changes show
        // here once the adapter is notified.
        items = originalItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int i);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The holder is marked not recyclable, so RecyclerView does not put it in its pool for
            // reuse at another position.
            holder.setIsRecyclable(false);

            final User_Address_List_Model user_address_list_model = items.get(position);
            holder.txtUserAddressName.setText(user_address_list_model.getName());
            holder.txtUserAddressLines.setText(user_address_list_model.getAddress());
            holder.txtUserAddressLandmark.setText(user_address_list_model.getLandmark());
            // The parts are joined with bare commas, e.g. city "Pune", state "MH" and country
            // "India" give "Pune,MH,India".
            holder.txtUserAddressCityStateCountry.setText(user_address_list_model.getCity() + "," + user_address_list_model.getState() + "," + user_address_list_model.getCountry());
            holder.txtUserAddressPincode.setText("Pincode : " + user_address_list_model.getPincode());
            holder.txtUserAddressMobileNumber.setText("Mobile : " + user_address_list_model.getMobile());

            // The shared static index is read only during a bind, so after it changes, the
            // affected rows must be rebound before their styles update.
            if (User_Address_List_Activity.SELECTED_ADDRESS_POSITION == position) {
                holder.txtSelectThisAddress.setBackgroundResource(R.drawable.bg_textview_primary_fill);
                holder.txtSelectThisAddress.setTextColor(ctx.getResources().getColor(R.color.white));
            } else {
                holder.txtSelectThisAddress.setBackgroundResource(R.drawable.bg_textview_primary_empty);
                holder.txtSelectThisAddress.setTextColor(ctx.getResources().getColor(R.color.colorPrimaryDark));
            }

            holder.txtSelectThisAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition is read at click time, so a row that has shifted
                        // since binding still reports its current index; it is -1 (NO_POSITION)
                        // while the item's removal is still pending.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), view, 1);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            // Only a missing resource, such as a color or drawable not found, is caught here;
            // fields set before the failure keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the seven row views once per inflated row, so binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserAddressName, txtUserAddressLines, txtUserAddressLandmark, txtUserAddressCityStateCountry, txtUserAddressPincode, txtUserAddressMobileNumber, txtSelectThisAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            txtUserAddressName = (TextView) itemView.findViewById(R.id.txtUserAddressName);
            txtUserAddressLines = (TextView) itemView.findViewById(R.id.txtUserAddressLines);
            txtUserAddressLandmark = (TextView) itemView.findViewById(R.id.txtUserAddressLandmark);
            txtUserAddressCityStateCountry = (TextView) itemView.findViewById(R.id.txtUserAddressCityStateCountry);
            txtUserAddressPincode = (TextView) itemView.findViewById(R.id.txtUserAddressPincode);
            txtUserAddressMobileNumber = (TextView) itemView.findViewById(R.id.txtUserAddressMobileNumber);
            txtSelectThisAddress = (TextView) itemView.findViewById(R.id.txtSelectThisAddress);
        }
    }

    /**
     * The position itself is the id, so an id follows the slot rather than the address shown in
     * it.
     */
    public long getItemId(int position) {
        return position;
    }
}
