/*
 * Shows the detail page of one redeemable product and lets the user pick a size and colour before
 * going on to the address list. onCreate reads the product id and current balance from the intent
 * extras. It then runs a form POST of the user's email and id, and only when that finishes starts
 * a GET of the product JSON. The GET parses scalar values into fields and three arrays into
 * colour, image and stock model lists. On the main thread it then fills the text views, the
 * auto-scrolling image slider and two five-column option grids. The chosen size id and colour id
 * are kept in fields, with the chosen grid positions in public static ints, and the Buy Now button
 * forwards them with the price data to the next screen.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.Model.Shopping_Redeem_Product_Color_Model;
import com.dorletra.Model.Shopping_Redeem_Product_Image_Model;
import com.dorletra.Model.Shopping_Redeem_Product_Stock_Model;
import com.dorletra.R;
import com.dorletra.adapter.Shopping_Redeem_Color_Option_Adapter;
import com.dorletra.adapter.Shopping_Redeem_Detail_Option_Adapter;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that the background task writes and the main thread reads
 * afterwards in onPostExecute and in the Buy Now click handler.
 */
public class Shopping_Redeem_Details_Activity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Text values from the product response start empty, and each parse resets one to empty when
     * its key is missing or JSON null.
     */
    String productName = "";
    String productColor ="";
    String productShortDescription="";
    String productLongDescription="";
    String productImage="";
    String varient="";
    String gurantee_exists="";
    String gurantee_period="";
    String gurantee_time="";
    String cancelAllowed="";
    String replaceAllowed="";

    /**
     * Integer product values are set from the response on each parse, and a missing or null key
     * sets 0.
     */
    int productId;
    int categoryId;
    int subCategoryId;
    int productSize;
    int productQuantity;
    int productSellerId;
    int pv;
    int allOver;
    /**
     * Boxed price values stay null until the first parse reaches them, and a missing or null key
     * then sets 0.0.
     */
    Double productPrice;
    Double productDiscountedPrice;
    Double productDiscountRate;
    Double productShippingCharge;


    TextView txtDetailProductName,txtDetailProductShortDesc,txtDetailProductDiscountPrice,txtDetailProductActualPrice,txtDetailProductLongDesc;
    RecyclerView rvProductDetailOptions,rvProductDetailColorOptions;
    CardView  cardProductOptions, cardProductColorOptions;

    AppPreferance appPreferance;
    Global global;

    SliderLayout sliderLayout;
    /**
     * Image URLs in the order of the response's ProductImage array; this list, not the image model
     * list, is what feeds the slider.
     */
    ArrayList<String> product_image_list;

    RelativeLayout relDetailBuyNow;

    Shopping_Redeem_Detail_Option_Adapter shopping_redeem_detail_option_adapter;
    Shopping_Redeem_Color_Option_Adapter shopping_redeem_color_option_adapter;

    /**
     * Parse results for the three response arrays; the details task clears them on the main
     * thread, fills them in the background and hands them to the adapters in onPostExecute.
     */
    ArrayList<Shopping_Redeem_Product_Color_Model> shopping_redeem_product_color_modelArrayList = new ArrayList<>();
    ArrayList<Shopping_Redeem_Product_Image_Model> shopping_redeem_product_image_modelArrayList = new ArrayList<>();
    ArrayList<Shopping_Redeem_Product_Stock_Model> shopping_redeem_product_stock_modelArrayList = new ArrayList<>();

    /**
     * Both come from the launching intent; the id is appended to the details URL and the balance
     * is forwarded unchanged to the address screen.
     */
    String selectedProductID="";
    Double current_balance=0.0;

    /**
     * The user's current choice, seeded from the first stock and colour entries after loading;
     * with no such entries they keep 0 and empty.
     */
    int selected_Product_Size_Id;
    String select_Product_Color="";

    /**
     * Grid positions of the chosen size and colour chips; being static they are shared by every
     * instance of this screen, so onCreate resets both to 0.
     */
    public static int SELECTED_PRODUCT_SIZE_POSITION;
    public static int SELECTED_PRODUCT_COLOR_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_redeem_details);
        // Created before any task runs, because the details task clears and fills this list.
        product_image_list =new ArrayList<>();

        // Reports this screen to the application's analytics tracker under a fixed screen name.
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), "Shopping_Redeem_Details_Activity");

        appPreferance = new AppPreferance(this);
        global = new Global(Shopping_Redeem_Details_Activity.this);
        Bundle extras = getIntent().getExtras();
        // Without extras the id stays empty and the balance stays 0.0, and the details request is
        // still made with that id.
        if (extras != null) {
            selectedProductID = extras.getString("selectedProductID");
            current_balance=extras.getDouble("current_balance");

        }

        SELECTED_PRODUCT_SIZE_POSITION=0;
        SELECTED_PRODUCT_COLOR_POSITION=0;

        // initComponets must run before the Buy Now listener is attached below, since it is what
        // assigns relDetailBuyNow.
        initToolbar();
        initComponets();

        // Offline, neither request runs and only a toast is shown, so the views keep their layout
        // defaults.
        if (global.isNetworkAvailable()) {
            // The details fetch is started only from this task's onPostExecute, so product data
            // never loads before the POST has finished, whether it succeeded or failed.
            new insert_product_detail_user_Async().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.no_internet));
        }

        // Sends the chosen size and colour rather than the parsed productSize and productColor
        // fields; for example, tapping a size chip whose stock entry has size 3 sends productSize
        // 3.
        relDetailBuyNow.setOnClickListener(view -> {
            Intent intent=new Intent(Shopping_Redeem_Details_Activity.this,User_Address_List_Activity.class);
            intent.putExtra("productid",productId);
            intent.putExtra("productPrice",productPrice);
            intent.putExtra("productDiscountRate",productDiscountRate);
            intent.putExtra("productDiscountedPrice",productDiscountedPrice);
            intent.putExtra("productSellerId",productSellerId);
            intent.putExtra("productShippingCharge",productShippingCharge);
            intent.putExtra("productSize",selected_Product_Size_Id);
            intent.putExtra("productColor",select_Product_Color);
            intent.putExtra("productImage",productImage);
            intent.putExtra("productName",productName);
            intent.putExtra("productShortDescription",productShortDescription);
            intent.putExtra("current_balance",current_balance);
            startActivity(intent);
            // Slides the new screen in from the right, matching the reverse animation in
            // onBackPressed.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    private void initToolbar() {
        // This local Toolbar is separate from the toolbar field, which is not assigned here.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the bar installed by the setSupportActionBar call just
            // above, so these calls follow it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // With the title display turned off, the title text set on the next line is not shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // The navigation arrow takes the same path as the system back key, including the exit
            // animation.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initComponets() {

        // Uses a swap-style page indicator and a fade transition, and advances to the next slide
        // every 3 seconds.
        sliderLayout=findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        sliderLayout.setScrollTimeInSec(3);

        txtDetailProductName=(TextView) findViewById(R.id.txtDetailProductName);
        txtDetailProductShortDesc=(TextView) findViewById(R.id.txtDetailProductShortDesc);
        txtDetailProductDiscountPrice=(TextView) findViewById(R.id.txtDetailProductDiscountPrice);
        txtDetailProductActualPrice=(TextView) findViewById(R.id.txtDetailProductActualPrice);
        txtDetailProductLongDesc=(TextView) findViewById(R.id.txtDetailProductLongDesc);

        rvProductDetailOptions=(RecyclerView) findViewById(R.id.rvProductDetailOptions);
        // Five chips per row, so for example 7 sizes take a full row of 5 and a second row of 2.
        rvProductDetailOptions.setLayoutManager(new GridLayoutManager(this, 5));
        // The grid's own size does not change when items are added or removed.
        rvProductDetailOptions.setHasFixedSize(true);

        rvProductDetailColorOptions=(RecyclerView) findViewById(R.id.rvProductDetailColorOptions);
        rvProductDetailColorOptions.setLayoutManager(new GridLayoutManager(this, 5));
        rvProductDetailColorOptions.setHasFixedSize(true);

        cardProductOptions=findViewById(R.id.cardProductOptions);
        cardProductColorOptions=findViewById(R.id.cardProductColorOptions);



        relDetailBuyNow=findViewById(R.id.relDetailBuyNow);

    }

    /**
     * Appends one slide per URL to the slider and never removes existing slides first.
     */
    private void setSliderViews(ArrayList<String> imageList) {
        try {

            // Covers every index from 0 to size-1; an empty list adds no slides.
            for (int i = 0; i <= imageList.size() - 1; i++) {

                DefaultSliderView defaultSliderView = new DefaultSliderView(this);

                defaultSliderView.setImageUrl(imageList.get(i));
                defaultSliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

                // Tapping a slide has no effect.
                defaultSliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(SliderView slider) {

                    }
                });
                sliderLayout.addSliderView(defaultSliderView);
            }
        } catch (Exception e) {
            // An exception ends the loop, so images after the failing one are not added; it is
            // printed rather than rethrown.
            e.printStackTrace();
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes through onBackPressed; other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a slide-out to the right before the activity
        // finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Loads the product by id: onPreExecute shows a dialog and empties the lists, doInBackground
     * fetches and parses, and onPostExecute binds everything to the views.
     */
    private class shoppingRedeemDetailsAsync extends AsyncTask<String, Void, String> {
        /**
         * Each task instance builds its own dialog, so show and dismiss always act on the same
         * dialog.
         */
        MyProgressDialog prog = new MyProgressDialog(Shopping_Redeem_Details_Activity.this);
        int status;
        String strshoppingRedeemDetailsURL = "";
        String message = "";
        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);

                // Emptying the lists before each run keeps a repeated load from appending
                // duplicate colours, images and stock entries.
                shopping_redeem_product_color_modelArrayList.clear();
                shopping_redeem_product_image_modelArrayList.clear();
                shopping_redeem_product_stock_modelArrayList.clear();
                product_image_list.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The id is appended to the path as-is; for an id of 42 the request goes to
                // BASE_URL + SHOPPING_REDEEM_PRODUCT_DETAILS + "42".
                strshoppingRedeemDetailsURL = AppConstant.BASE_URL + AppConstant.SHOPPING_REDEEM_PRODUCT_DETAILS+selectedProductID;
                HttpResponse responseAccrual = new DefaultHttpClient().execute(
                        new HttpGet(strshoppingRedeemDetailsURL));
                HttpEntity entity = responseAccrual.getEntity();
                InputStream instream = entity.getContent();
                if (entity != null) {
                    // The whole body is read into one string and parsed as a single JSON object
                    // that holds both the scalars and the arrays.
                    String result = global.convertStreamToString(instream);
                    try {
                        JSONObject json_data = new JSONObject(result);
                        // Each key uses the same pattern: read it when it is present and not JSON
                        // null, otherwise store 0, 0.0 or empty, so values from an earlier load
                        // never carry over for that key.
                        if (json_data.has("productId") && !json_data.isNull("productId")) {
                            productId = json_data.getInt("productId");
                        }else {
                            productId =0;
                        }
                        if (json_data.has("categoryId") && !json_data.isNull("categoryId")) {
                            categoryId = json_data.getInt("categoryId");
                        }else {
                            categoryId =0;
                        }
                        if (json_data.has("subCategoryId") && !json_data.isNull("subCategoryId")) {
                            subCategoryId = json_data.getInt("subCategoryId");
                        }else {
                            subCategoryId =0;
                        }
                        if (json_data.has("productSize") && !json_data.isNull("productSize")) {
                            productSize = json_data.getInt("productSize");
                        }else {
                            productSize =0;
                        }
                        if (json_data.has("productQuantity") && !json_data.isNull("productQuantity")) {
                            productQuantity = json_data.getInt("productQuantity");
                        }else {
                            productQuantity =0;
                        }
                        if (json_data.has("productSellerId") && !json_data.isNull("productSellerId")) {
                            productSellerId = json_data.getInt("productSellerId");
                        }else {
                            productSellerId =0;
                        }
                        if (json_data.has("pv") && !json_data.isNull("pv")) {
                            pv = json_data.getInt("pv");
                        }else {
                            pv =0;
                        }
                        if (json_data.has("allOver") && !json_data.isNull("allOver")) {
                            allOver = json_data.getInt("allOver");
                        }else {
                            allOver =0;
                        }
                        // Prices are read as doubles, so a whole number in the JSON such as 500 is
                        // stored as 500.0 and later shown with the decimal.
                        if (json_data.has("productPrice") && !json_data.isNull("productPrice")) {
                            productPrice = json_data.getDouble("productPrice");
                        }else {
                            productPrice =0.0;
                        }
                        if (json_data.has("productDiscountedPrice") && !json_data.isNull("productDiscountedPrice")) {
                            productDiscountedPrice = json_data.getDouble("productDiscountedPrice");
                        }else {
                            productDiscountedPrice =0.0;
                        }
                        if (json_data.has("productDiscountRate") && !json_data.isNull("productDiscountRate")) {
                            productDiscountRate = json_data.getDouble("productDiscountRate");
                        }else {
                            productDiscountRate =0.0;
                        }
                        if (json_data.has("productShippingCharge") && !json_data.isNull("productShippingCharge")) {
                            productShippingCharge = json_data.getDouble("productShippingCharge");
                        }else {
                            productShippingCharge =0.0;
                        }
                        if (json_data.has("productName") && !json_data.isNull("productName")) {
                            productName = json_data.getString("productName");
                        }else {
                            productName ="";
                        }
                        if (json_data.has("productColor") && !json_data.isNull("productColor")) {
                            productColor = json_data.getString("productColor");
                        }else {
                            productColor ="";
                        }
                        if (json_data.has("productShortDescription") && !json_data.isNull("productShortDescription")) {
                            productShortDescription = json_data.getString("productShortDescription");
                        }else {
                            productShortDescription ="";
                        }
                        if (json_data.has("productLongDescription") && !json_data.isNull("productLongDescription")) {
                            productLongDescription = json_data.getString("productLongDescription");
                        }else {
                            productLongDescription ="";
                        }
                        if (json_data.has("productImage") && !json_data.isNull("productImage")) {
                            productImage = json_data.getString("productImage");
                        }else {
                            productImage ="";
                        }
                        if (json_data.has("varient") && !json_data.isNull("varient")) {
                            varient = json_data.getString("varient");
                        }else {
                            varient ="";
                        }
                        if (json_data.has("gurantee_exists") && !json_data.isNull("gurantee_exists")) {
                            gurantee_exists = json_data.getString("gurantee_exists");
                        }else {
                            gurantee_exists ="";
                        }
                        if (json_data.has("gurantee_period") && !json_data.isNull("gurantee_period")) {
                            gurantee_period = json_data.getString("gurantee_period");
                        }else {
                            gurantee_period ="";
                        }
                        if (json_data.has("gurantee_time") && !json_data.isNull("gurantee_time")) {
                            gurantee_time = json_data.getString("gurantee_time");
                        }else {
                            gurantee_time ="";
                        }
                        if (json_data.has("cancelAllowed") && !json_data.isNull("cancelAllowed")) {
                            cancelAllowed = json_data.getString("cancelAllowed");
                        }else {
                            cancelAllowed ="";
                        }
                        if (json_data.has("gurantee_exists") && !json_data.isNull("gurantee_exists")) {
                            gurantee_exists = json_data.getString("gurantee_exists");
                        }else {
                            gurantee_exists ="";
                        }

                        // Each colour object becomes one model, and keys absent from an object
                        // leave that model's property at the model's own default.
                        if (json_data.has("ProductColor") && !json_data.isNull("ProductColor")) {
                            JSONArray jsonArrayProductColor = json_data.getJSONArray("ProductColor");
                            if(jsonArrayProductColor != null) {
                                for(int jj=0; jj < jsonArrayProductColor.length(); jj++) {
                                    JSONObject jsonObject2= jsonArrayProductColor.getJSONObject(jj);
                                    Shopping_Redeem_Product_Color_Model shoppingRedeemProductColorModel = new Shopping_Redeem_Product_Color_Model();
                                    if (jsonObject2.has("size") && !jsonObject2.isNull("size")) {
                                        shoppingRedeemProductColorModel.setSize(jsonObject2.getInt("size"));
                                    }
                                    if (jsonObject2.has("size_name") && !jsonObject2.isNull("size_name")) {
                                        shoppingRedeemProductColorModel.setSize_name(jsonObject2.getString("size_name"));
                                    }
                                    if (jsonObject2.has("color") && !jsonObject2.isNull("color")) {
                                        shoppingRedeemProductColorModel.setColor(jsonObject2.getString("color"));
                                    }
                                    if (jsonObject2.has("color_id") && !jsonObject2.isNull("color_id")) {
                                        shoppingRedeemProductColorModel.setColor_id(jsonObject2.getString("color_id"));
                                    }
                                    shopping_redeem_product_color_modelArrayList.add(shoppingRedeemProductColorModel);
                                }
                            }

                        }

                        // One image model per array element, with the raw URL also copied into
                        // product_image_list for the slider.
                        if (json_data.has("ProductImage") && !json_data.isNull("ProductImage")) {
                            JSONArray jsonArrayProductImage = json_data.getJSONArray("ProductImage");
                            if(jsonArrayProductImage != null) {
                                for(int kk=0; kk < jsonArrayProductImage.length(); kk++) {
                                    JSONObject jsonObjectProductImage= jsonArrayProductImage.getJSONObject(kk);
                                    Shopping_Redeem_Product_Image_Model shoppingRedeemProductImageModel = new Shopping_Redeem_Product_Image_Model();
                                    if (jsonObjectProductImage.has("multiimage") && !jsonObjectProductImage.isNull("multiimage")) {
                                        shoppingRedeemProductImageModel.setMultiimage(jsonObjectProductImage.getString("multiimage"));
                                    }
                                    product_image_list.add(jsonObjectProductImage.getString("multiimage"));
                                    shopping_redeem_product_image_modelArrayList.add(shoppingRedeemProductImageModel);
                                }
                            }

                        }

                        // Each stock object becomes one model; these entries drive the size grid,
                        // and the chosen size is read from an entry's size value.
                        if (json_data.has("ProductStock") && !json_data.isNull("ProductStock")) {
                            JSONArray jsonArrayProductStock = json_data.getJSONArray("ProductStock");
                            if(jsonArrayProductStock != null) {
                                for(int ll=0; ll < jsonArrayProductStock.length(); ll++) {
                                    JSONObject jsonObjectProductStock= jsonArrayProductStock.getJSONObject(ll);
                                    Shopping_Redeem_Product_Stock_Model shoppingRedeemProductStockModel = new Shopping_Redeem_Product_Stock_Model();
                                    if (jsonObjectProductStock.has("size") && !jsonObjectProductStock.isNull("size")) {
                                        shoppingRedeemProductStockModel.setSize(jsonObjectProductStock.getInt("size"));
                                    }
                                    if (jsonObjectProductStock.has("color") && !jsonObjectProductStock.isNull("color")) {
                                        shoppingRedeemProductStockModel.setColor(jsonObjectProductStock.getInt("color"));
                                    }
                                    if (jsonObjectProductStock.has("total_qty") && !jsonObjectProductStock.isNull("total_qty")) {
                                        shoppingRedeemProductStockModel.setTotal_qty(jsonObjectProductStock.getInt("total_qty"));
                                    }
                                    if (jsonObjectProductStock.has("in_stock") && !jsonObjectProductStock.isNull("in_stock")) {
                                        shoppingRedeemProductStockModel.setIn_stock(jsonObjectProductStock.getInt("in_stock"));
                                    }
                                    if (jsonObjectProductStock.has("out_stock") && !jsonObjectProductStock.isNull("out_stock")) {
                                        shoppingRedeemProductStockModel.setOut_stock(jsonObjectProductStock.getInt("out_stock"));
                                    }
                                    if (jsonObjectProductStock.has("stock_id") && !jsonObjectProductStock.isNull("stock_id")) {
                                        shoppingRedeemProductStockModel.setStock_id(jsonObjectProductStock.getInt("stock_id"));
                                    }
                                    if (jsonObjectProductStock.has("stock_code") && !jsonObjectProductStock.isNull("stock_code")) {
                                        shoppingRedeemProductStockModel.setStock_code(jsonObjectProductStock.getString("stock_code"));
                                    }
                                    shopping_redeem_product_stock_modelArrayList.add(shoppingRedeemProductStockModel);
                                }
                            }

                        }

                    } catch (Exception e) {
                        // A parse failure stops at the failing key, so fields set before it hold
                        // new values while later fields and lists keep what they had.
                        e.printStackTrace();
                    }

                    instream.close();
                }
            } catch (Exception e) {
                // Network and stream errors are recorded only in message; onPostExecute still runs
                // and shows whatever the fields hold.
                message = "Error occured: " + e.toString();
            }
            // The result is always null; onPostExecute works from the activity fields, not from
            // its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before binding, so it closes even if binding throws.
            prog.dismiss();
            try {
                txtDetailProductName.setText(productName);
                txtDetailProductShortDesc.setText(productShortDescription);
                // Concatenates the currency string with the Double's text; for example, a
                // discounted price of 450 shows as the Rs string followed by 450.0.
                txtDetailProductDiscountPrice.setText(getResources().getString(R.string.Rs)+productDiscountedPrice);
                txtDetailProductActualPrice.setText(getResources().getString(R.string.Rs)+productPrice);
                // ORing in the strike-through flag keeps the view's other paint flags and draws a
                // line through the original price.
                txtDetailProductActualPrice.setPaintFlags(txtDetailProductActualPrice.getPaintFlags()|
                        Paint.STRIKE_THRU_TEXT_FLAG);
                // The long description is treated as HTML, so its markup tags are rendered instead
                // of shown as text.
                txtDetailProductLongDesc.setText(Html.fromHtml(productLongDescription));

                // Slides are added only after the image list has been filled by doInBackground.
                setSliderViews(product_image_list);

                // With no stock entries the whole size card is hidden, and the chosen size id
                // keeps its previous value.
                if(shopping_redeem_product_stock_modelArrayList.size()>0) {
                    cardProductOptions.setVisibility(View.VISIBLE);
                    shopping_redeem_detail_option_adapter = new Shopping_Redeem_Detail_Option_Adapter(Shopping_Redeem_Details_Activity.this, shopping_redeem_product_stock_modelArrayList);
                    rvProductDetailOptions.setAdapter(shopping_redeem_detail_option_adapter);

                    // Picks the first stock entry's size by default, so Buy Now has a size even if
                    // the user never taps a chip.
                    selected_Product_Size_Id=shopping_redeem_product_stock_modelArrayList.get(0).getSize();
                    shopping_redeem_detail_option_adapter.setOnItemClickListener(new Shopping_Redeem_Detail_Option_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int qty) {
                            // The selection changes only when the adapter reports qty 1; any other
                            // value leaves both the position and the size id as they were.
                            if (qty == 1) {
                                SELECTED_PRODUCT_SIZE_POSITION = position;
                                // Rebinds every row after the static position changes, so each
                                // chip can be redrawn against the new selection.
                                shopping_redeem_detail_option_adapter.notifyDataSetChanged();
                                selected_Product_Size_Id=shopping_redeem_product_stock_modelArrayList.get(position).getSize();
                            }
                        }
                    });
                }else {
                    cardProductOptions.setVisibility(View.GONE);
                }

                // Same flow as the size grid, this time for the parsed colour list and the colour
                // card.
                if(shopping_redeem_product_color_modelArrayList.size()>0) {
                    cardProductColorOptions.setVisibility(View.VISIBLE);
                    shopping_redeem_color_option_adapter = new Shopping_Redeem_Color_Option_Adapter(Shopping_Redeem_Details_Activity.this, shopping_redeem_product_color_modelArrayList);
                    rvProductDetailColorOptions.setAdapter(shopping_redeem_color_option_adapter);

                    // Defaults to the first colour's id; if that model has no color_id the chosen
                    // colour takes whatever the model returns.
                    select_Product_Color=shopping_redeem_product_color_modelArrayList.get(0).getColor_id();
                    shopping_redeem_color_option_adapter.setOnItemClickListener(new Shopping_Redeem_Color_Option_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int qty) {
                            if (qty == 1) {
                                SELECTED_PRODUCT_COLOR_POSITION = position;
                                shopping_redeem_color_option_adapter.notifyDataSetChanged();
                                select_Product_Color=shopping_redeem_product_color_modelArrayList.get(position).getColor_id();
                            }
                        }
                    });
                }else {
                    cardProductColorOptions.setVisibility(View.GONE);
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the signed-in user's email and id to the product-user endpoint, then starts the
     * details load whatever the outcome.
     */
    private class insert_product_detail_user_Async extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(Shopping_Redeem_Details_Activity.this);
        String message = "";
        Integer code;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            // Both form values come from stored preferences and are sent as a URL-encoded body.
            nameValuePairs.add(new BasicNameValuePair("email", appPreferance.getUserEmail()));
            nameValuePairs.add(new BasicNameValuePair("referId", appPreferance.getUsr_Id()));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppConstant.BASE_URL + AppConstant.SHOPPING_REDEEM_PRODUCT_USER);
                // The explicit content type matches the UrlEncodedFormEntity body set on the next
                // line.
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                if (entity != null) {
                    try {
                        String result = global.convertStreamToString(is);
                        JSONObject json_data = new JSONObject(result);
                        // The response must contain both message and Code; if either is missing,
                        // getString or getInt throws and message becomes the exception's text.
                        message = json_data.getString("message");
                        code = json_data.getInt("Code");
                        is.close();

                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                }
            } catch (Exception e) {
                // Connection errors land here as well; message and code are stored on the task but
                // are not read afterwards.
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the details task opens its own dialog, so two dialogs
            // are never shown at once.
            prog.dismiss();
            // The network is checked again because connectivity may have changed during the POST;
            // offline, the details are never fetched and a toast is shown.
            if (global.isNetworkAvailable()) {
                new shoppingRedeemDetailsAsync().execute();
            } else {
                global.showToastMessage(getResources().getString(R.string.no_internet));
            }
        }
    }
}
