/*
 * Shows saved addresses in a RecyclerView and passes every row action back to the screen through
 * ShippingAddressList.MyAddressInterface. Each ViewHolder listens for taps on its text, its edit
 * icon and its delete icon. Its onClick first stores the tapped position in the adapter's
 * selectedItem. It then routes the tap to onEditClick, onDeleteClick or onItemCLick, which call
 * updateAddress, deleteAddress (only after a Yes in a confirmation dialog) or navigateToNext. All
 * holders share selectedItem, and each bind reads it to decide whether that row's radio button is
 * checked.
 */
package com.dorletra.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ShippingAddressList;
import com.dorletra.myshop.datamodel.MyShopModel;

import java.util.List;

public class Adapter_adrs extends RecyclerView.Adapter<Adapter_adrs.ViewHolder> {


    Context context;

    private List<Datamodel_Adrs> datamodel_adrss;
    MyShopModel cartData;

    ShippingAddressList.MyAddressInterface myAddressInterface;

    /**
     * -1 means no row is chosen. Adapter positions start at 0, so no row matches it, and every
     * radio button binds unchecked until a row is tapped.
     */
    private int selectedItem = -1;
    String from="";
    String paymentType="";

    /**
     * Set through setOnItemClickListener and read only by onItemHolderClick. It may stay null,
     * which onItemHolderClick checks before calling it.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public Adapter_adrs(Context context, List<Datamodel_Adrs> datamodel_adrss,ShippingAddressList.MyAddressInterface myAddressInterface) {

        this.context = context;
        this.datamodel_adrss = datamodel_adrss;
        this.myAddressInterface = myAddressInterface;
    }


    @Override

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_get_adrs_item, viewGroup, false);

        return new ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        Datamodel_Adrs data = datamodel_adrss.get(i);

        // Any exception while filling the row is caught and printed, so one bad item does not stop
        // the rest of the list from binding.
        try {
            viewHolder.setDateToView(data,i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return datamodel_adrss.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void onItemHolderClick(Adapter_adrs.ViewHolder holder) {

        // The AdapterView argument is passed as null because no AdapterView exists here, so
        // listeners must not use it.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
    }

    /**
     * deleteAddress runs only when the user presses Yes, with the position captured when the icon
     * was tapped. No leaves the list unchanged.
     */
    public void onDeleteClick(Adapter_adrs.ViewHolder holder,final int pos) {

        new AlertDialog.Builder(context)
                .setMessage("Are You Sure?").setTitle("Delete Address")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        myAddressInterface.deleteAddress(pos);

                    }
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Edit goes straight to updateAddress with no confirmation step.
     */
    public void onEditClick(Adapter_adrs.ViewHolder holder, int position) {

        myAddressInterface.updateAddress(position);

    }

    public void onItemCLick(final int position) {

        myAddressInterface.navigateToNext(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private RadioButton radiobtn;
        private TextView tv_text;
        private Adapter_adrs mAdapter;
        private ImageView ic_edit_address,ic_delete_address;

        public ViewHolder(View itemView, Adapter_adrs adapter) {
            super(itemView);
            this.mAdapter = adapter;

            radiobtn = (RadioButton) itemView.findViewById(R.id.r_btn);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

            ic_edit_address  = (ImageView)itemView.findViewById(R.id.ic_edit_address) ;
            ic_delete_address = (ImageView)itemView.findViewById(R.id.ic_delete_address) ;

            ic_edit_address.setOnClickListener(this);
            ic_delete_address.setOnClickListener(this);
            tv_text.setOnClickListener(this);
        }

        public void setDateToView(final Datamodel_Adrs data,final int position) throws Exception {

            // The button is checked only on the row equal to selectedItem. For example, after row
            // 2 is tapped, selectedItem is 2, so when rows are bound again row 2 is checked and
            // rows 0, 1 and 3 are not.
            radiobtn.setChecked(position == selectedItem);

            // The lines are name, "#" plus details followed by a comma, city, and state-pincode.
            // For example, name A, details 12 Main, city X, state Y and pincode 100 give "A\n#12
            // Main, \nX\nY-100".
            tv_text.setText(data.getName() +"\n"+ "#"+data.getAdrs_detail() + ", \n" + data.getCity() + "\n" + data.getState() + "-" + data.getPincode());

        }

        @Override
        public void onClick(View v) {

            // Stored before dispatch, so delete and row taps receive this value. It is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound when tapped.
            selectedItem = getAdapterPosition();

            if(v.getId()==R.id.ic_edit_address)
            {
                mAdapter.onEditClick(Adapter_adrs.ViewHolder.this,getPosition());
            }
            else if(v.getId()==R.id.ic_delete_address)
            {
                mAdapter.onDeleteClick(Adapter_adrs.ViewHolder.this,selectedItem);
            }
            else if(v.getId()==R.id.tv_text)
            {
                mAdapter.onItemCLick(selectedItem);
            }
        }
    }


}
