/*
 * Shows the signed-in user's saved shipping addresses from the server and lets the user add, edit,
 * delete or pick one. onCreate reads the origin, cart and payment extras, sets up the list and
 * starts a load if the device is online. Loading, a confirmed delete and every return from the
 * address editor all end in get_adrs, which replaces the list field and builds a fresh adapter.
 * Picking an address either returns it with the cart and payment to the caller or forwards all
 * three to ConfirmOrderActivity. The adapter callbacks index into the same list field by position.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.Adapter_adrs;
import com.dorletra.adapter.Datamodel_Adrs;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingAddressList extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplies the user id and token sent with every address request.
     */
    AppPreferance appPreferance;
    /**
     * Retrofit client; get_adrs and delete_adrs recreate it if it is null.
     */
    public MyApiEndpointInterface client;
    /**
     * One dialog field shared by both requests: each request replaces it, and the callbacks
     * dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;

    FloatingActionButton fab_new;

    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView tv_next;
    TextView tv_no_data;



    /**
     * Replaced by the server's list on each load, and the adapter is built with that same
     * reference, so a position from the adapter indexes the list it shows.
     */
    List<Datamodel_Adrs> datamodel_adrs;

    Adapter_adrs adapter_adrs;

    /**
     * Passed through unchanged, either to the confirm screen or back to the caller.
     */
    String paymentType = "";

    /**
     * Assigned at the end of onCreate, after get_adrs has started. This works because Retrofit on
     * Android runs the callback on the main thread after onCreate returns, so the adapter is built
     * only once this is set.
     */
    MyAddressInterface myAddressInterface;

    /**
     * A value of "changeaddress", compared ignoring case, makes a pick return a result instead of
     * opening the confirm screen.
     */
    String from = "";

    MyShopModel cartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_list);

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        appPreferance = new AppPreferance(this);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // getString gives null when the key is absent; the pick logic treats null like an empty
        // value.
        from = getIntent().getExtras().getString("from");

        recyclerView = (RecyclerView)findViewById(R.id.user_address_list);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));

        tv_no_data=findViewById(R.id.tv_no_address_found);

        fab_new =(FloatingActionButton)findViewById(R.id.fab_add_address);



        datamodel_adrs = new ArrayList<>();

        // The cart parcel is only forwarded, never read here.
        cartData = (MyShopModel)getIntent().getExtras().getParcelable("cartvalue");
        paymentType = getIntent().getExtras().getString("payment");
        fab_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingAddressList.this, ShippingAddress.class);
                // Request code 111 is shared with editing, and onActivityResult reloads whatever
                // the code is.
                startActivityForResult(intent, 111);
            }
        });

        // Offline, no request is made, so the list stays empty until a later return from the
        // editor triggers a load.
        if (HelperMethod.isConnectingToInternet(ShippingAddressList.this)) {
            get_adrs();

        } else {
            HelperMethod.showNoConnDialog(ShippingAddressList.this);
        }

        myAddressInterface = new MyAddressInterface() {

            @Override
            public void deleteAddress(int position) {
                // Sends only the id of the item at this position; the list itself changes only
                // after the server confirms and the reload finishes.
                delete_adrs(datamodel_adrs.get(position).getId());

            }

            @Override
            public void updateAddress(int position) {
                Intent intent = new Intent(ShippingAddressList.this, ShippingAddress.class);
                // "edit" plus the address parcel lets the editor prefill its fields; a new address
                // is opened without these extras.
                intent.putExtra("from", "edit");
                intent.putExtra("data", datamodel_adrs.get(position));
                startActivityForResult(intent, 111);
            }

            @Override
            public void navigateToNext(int position) {
                // Guards only against an empty list; the position is taken from the adapter as
                // given.
                if (datamodel_adrs != null && datamodel_adrs.size() > 0) {
                    // Any value other than "changeaddress", and a null or empty one, leads to
                    // ConfirmOrderActivity. For example, "ChangeAddress" still returns a result
                    // because the comparison ignores case.
                    if (!TextUtils.isEmpty(from)) {
                        if (from.equalsIgnoreCase("changeaddress")) {
                            Intent data = new Intent();
                            data.putExtra("data", datamodel_adrs.get(position));
                            data.putExtra("cart", cartData);
                            data.putExtra("payment", paymentType);
                            // Hands the chosen address, cart and payment to the caller's
                            // onActivityResult and closes this screen.
                            setResult(RESULT_OK, data);
                            finish();

                        } else {
                            Intent intent = new Intent(ShippingAddressList.this, ConfirmOrderActivity.class);
                            intent.putExtra("data", datamodel_adrs.get(position));
                            intent.putExtra("cart", cartData);
                            intent.putExtra("payment", paymentType);
                            startActivity(intent);
                            // Finishing here means Back on the confirm screen does not return to
                            // this list.
                            finish();

                        }
                    } else {
                        Intent intent = new Intent(ShippingAddressList.this, ConfirmOrderActivity.class);
                        intent.putExtra("data", datamodel_adrs.get(position));
                        intent.putExtra("cart", cartData);
                        intent.putExtra("payment", paymentType);
                        startActivity(intent);
                        finish();
                    }
                }
            }


        };
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows a non-cancelable dialog, requests the stored user's addresses and, on a reply, swaps
     * the list field and rebuilds the adapter.
     */
    private void get_adrs() {
        progressDialog = new ProgressDialog(ShippingAddressList.this);
        progressDialog.setMessage("please wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        if (client == null)
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);



        // The token is sent with a "bearer " prefix in the authorization argument.
        Call<List<Datamodel_Adrs>> call=client.get_adrs(
                appPreferance.getUsr_Id(),
                "bearer "+ appPreferance.getUserToken());

        call.enqueue(new Callback<List<Datamodel_Adrs>>() {
            @Override
            public void onResponse(Call<List<Datamodel_Adrs>> call, Response<List<Datamodel_Adrs>> response) {
                // The reply is applied only while the dialog is still showing. Because the dialog
                // can't be cancelled, in practice only this callback dismisses it.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Retrofit gives a null body for a non-2xx reply, which shows the no-data
                    // text. A non-null body, even an empty list, shows the list instead.
                    datamodel_adrs = response.body();
                    if (datamodel_adrs != null) {
                        tv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter_adrs = new Adapter_adrs(ShippingAddressList.this, datamodel_adrs,myAddressInterface);
                        recyclerView.setAdapter(adapter_adrs);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Datamodel_Adrs>> call, Throwable t) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // A failure is only logged; the views keep whatever they showed before.
                    Log.d("Test",t.toString());
                }
            }
        });
    }

    /**
     * Deletes the address with the given id for the stored user, then reloads on success.
     */
    private void delete_adrs(String addressId) {

        progressDialog = new ProgressDialog(ShippingAddressList.this);
        progressDialog.setMessage("please wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        if (client == null)
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);



        Call<Datamodel_result> call=client.deleteAddress(
                appPreferance.getUsr_Id(), addressId,
                "bearer "+ appPreferance.getUserToken());
        call.enqueue(new Callback<Datamodel_result>() {
            @Override
            public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With a null body, nothing happens after the dialog is dismissed.
                if (response.body() != null) {
                    // A code of "1" means the delete succeeded, so the list is reloaded; any other
                    // code shows a retry prompt and leaves the list as it was.
                    if (!response.body().getCode().equalsIgnoreCase("1")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ShippingAddressList.this)
                                .setMessage("Please try again")
                                .setPositiveButton("OK",null);
                        dialog.show();

                    } else {
                        refreshList();
                    }
                }
            }

            @Override
            public void onFailure(Call<Datamodel_result> call, Throwable t) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reloads after every return from the editor, whatever the request and result codes; backing
     * out without saving still refetches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        get_adrs();
    }

    /**
     * Public entry point for reloading; it simply runs get_adrs again.
     */
    public void refreshList() {
        get_adrs();
    }

    /**
     * Implemented in onCreate and handed to Adapter_adrs. Each method receives an adapter position
     * that indexes datamodel_adrs.
     */
    public interface MyAddressInterface {
        void deleteAddress(int position);
        void updateAddress(int position);
        public void navigateToNext(int position);

    }
}
