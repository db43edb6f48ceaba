/*
 * RecyclerView adapter that draws EarnMoreBean offers in earn_more_listview rows, using an
 * installed-package list supplied by the caller. On each bind it picks the row label from the
 * offer's status or from an installed-package match. A tap on the label then either opens
 * EarnMoreDetails for status 2 or shows a fixed dialog for done, pending or paid offers.
 * Activities are started through the passed context, so that context must be able to launch them.
 */
package com.dorletra.activity.selfearning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelfOfferAdapter extends RecyclerView.Adapter<SelfOfferAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Used for Picasso, the dialogs and context.startActivity; AlertDialog needs an Activity
     * context to be shown.
     */
    Context context;
    List<EarnMoreBean> offerList;
    /**
     * Matched against each offer's package name at bind time. It must not be null, because
     * contains is called on it.
     */
    List<String> ls_instled_offer;

    /**
     * Keeps the caller's lists by reference, so later changes to them appear after the adapter is
     * notified.
     */
    public SelfOfferAdapter(Context context, List<EarnMoreBean> list, List<String> offers) {
        this.context = context;
        this.offerList = list;
        this.ls_instled_offer=offers;

    }


    @Override
    public int getItemCount() {
        return offerList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the row without attaching it, because RecyclerView adds the view to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earn_more_listview, parent, false);
        // Row taps go to the empty onClick below, so only the install_click label reacts to taps.
        v.setOnClickListener(this);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Storing the position as the view id lets the listener find the offer with view.getId().
        // A recycled holder gets its new position on each bind.
        holder.install_click.setId(position);
        holder.title.setText(offerList.get(position).getTitle());
        holder.desc.setText(offerList.get(position).getDesc1());
        holder.amount.setText(offerList.get(position).getPoint());

        // Picasso loads the image asynchronously and replaces any earlier request on a reused icon
        // view.
        Picasso.with(context)
                .load(offerList.get(position).getImage())
                .into(holder.img_dynamic);

        //Status check for taking button name!
        if ((offerList.get(position).getStatus().equalsIgnoreCase("4")) || (offerList.get(position).getStatus() == "4")) {
            holder.install_click.setText("Approved & Paid");
            holder.img_button.setBackgroundResource(R.drawable.approve_paid);
        } else if ((offerList.get(position).getStatus().equalsIgnoreCase("3") || (offerList.get(position).getStatus() == "3"))) {
            holder.install_click.setText("Pending");
            holder.img_button.setBackgroundResource(R.drawable.pending);
        } else if ((offerList.get(position).getStatus().equalsIgnoreCase("2") || (offerList.get(position).getStatus() == "2"))) {
            holder.install_click.setText("Open");
            holder.img_button.setBackgroundResource(R.drawable.open);
        } else if ((offerList.get(position).getStatus().equalsIgnoreCase("0")) || ls_instled_offer.contains(offerList.get(position).getPkg_name())) {
            holder.install_click.setText("Already Done");
            holder.img_button.setBackgroundResource(R.drawable.already_done);
        } else {
            // Any other status without an installed match shows the server's button text as the
            // label.
            holder.install_click.setText(offerList.get(position).getButton());
            holder.img_button.setBackgroundResource(R.drawable.earn_download);
        }
        // The listener branches on this captured label, so a server button text that equals a
        // fixed label, such as "Pending", takes that label's branch.
        final String installed = holder.install_click.getText().toString();

        holder.install_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (installed.equals("Open")) {
                    Intent myIntent = new Intent(context, EarnMoreDetails.class);
                    myIntent.putExtra("title", offerList.get(view.getId()).getTitle());
                    myIntent.putExtra("desc", offerList.get(view.getId()).getDescription());
                    myIntent.putExtra("button", "Open");
                    myIntent.putExtra("img_dynmic", offerList.get(view.getId()).getImage());
                    myIntent.putExtra("url_link", offerList.get(view.getId()).getOfr_url());
                    myIntent.putExtra("prv_link", offerList.get(view.getId()).getPrv_url());
                    myIntent.putExtra("oframount", offerList.get(view.getId()).getPoint());
                    // Goes through context.startActivity because this class is not an activity.
                    context.startActivity(myIntent);
                } else if (installed.equals("Already Done")) {
                    // The dialog's Ok button has a null listener, so it only dismisses the dialog.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks")
                            .setPositiveButton("Ok", null)
                            .create().show();
                } else if (installed.equals("Pending")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly")
                            .setPositiveButton("Ok", null)
                            .create().show();
                } else if (installed.equals("Approved & Paid")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...")
                            .setPositiveButton("Ok", null)
                            .create().show();
                } else {
                    //For new Offer
                    Intent myIntent = new Intent(context, EarnMoreDetails.class);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }


    /**
     * Static, so holders keep no reference to the adapter. The view lookups run once for each
     * inflated row.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description, title, amount, desc, install_click;
        public ImageView img, img_dynamic, img_button;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.earnmore_app_name);
            amount = (TextView) itemView.findViewById(R.id.earnmore_app_rate);
            img_dynamic = (ImageView) itemView.findViewById(R.id.earnmoreapp_icon);
            img = (ImageView) itemView.findViewById(R.id.iv_cw_trans_img);
            desc = (TextView) itemView.findViewById(R.id.earnmore_about_app);
            img_button = (ImageView) itemView.findViewById(R.id.earn_button_image);
            install_click = (TextView) itemView.findViewById(R.id.earnmorefirst_install);


        }
    }
}
