/*
 * Shows a shopping-earnings dashboard with four balance figures and a two-column grid of shopping
 * offers. Each onResume starts two AsyncTasks, each of which builds a query string, passes it
 * through ReVEncode and AES, posts it to GlobalVariable.getNewUrl(), reverses both steps on the
 * reply and walks the XML with XmlPullParser. ProcessReport writes the balance TextViews, and
 * ProcessOffers fills offerList and hands it to the nested EarnMoreAdapter, whose image clicks
 * open ShopingDetails. onCreate must bind every view first, which the Android lifecycle ensures by
 * running it before onResume. offerList is shared: ProcessOffers replaces it and the grid's click
 * handler later reads it.
 */
package com.dorletra.activity.incomejunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ApprovalReport;
import com.dorletra.activity.Shop_EarnReport;
import com.dorletra.activity.ShopingDetails;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The screen's data is fetched again on every resume, not once in onCreate, so the figures and
 * offers refresh whenever the user comes back from a report or details screen.
 */
public class ShopingPanel_Activity extends Base_Activity {

    GridLayoutManager mLayoutManagermain;
    EarnMoreAdapter earnMoreAdapter;
    RecyclerView rvShopEarn;
    /**
     * Replaced with a new list at the start of each ProcessOffers run, and read later by the grid
     * click handler to pick the tapped offer.
     */
    ArrayList<ShoppingModel> offerList = new ArrayList<>();
    ConnectionDetector cd;
    /**
     * Holds the last decoded offers reply; ProcessReport declares its own field with the same
     * name, so the two tasks do not share it.
     */
    String resResponse;
    TextView shopping_this_month, shopping_last_month, shopping_total_approved, shopping_pending, emptyView;
    AppPreferance appPref;
    LinearLayout ll_shopping_top_layout;
    /**
     * Each shop link below is built from its own literal, so changing this constant changes none
     * of them.
     */
    public static final String URL = "http://shop-portal.example/img/dashboard/earn_more4_header.jpg";
    ImageView help, audio, plan, img_dynamic;
    LayoutInflater inflater;
    private List<String> ls_instled_offer;

    /**
     * Only binds views and wires click handlers; it does no network work, which is left to
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoping_panel_acivity);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        loadBannerAppLovin();

        appPref = new AppPreferance(ShopingPanel_Activity.this);

        cd = new ConnectionDetector(ShopingPanel_Activity.this);

        ll_shopping_top_layout = (LinearLayout) findViewById(R.id.ll_shopping_top_layout);

        // Span count 2 gives the offers grid two columns.
        mLayoutManagermain = new GridLayoutManager(ShopingPanel_Activity.this, 2);
        rvShopEarn = (RecyclerView) findViewById(R.id.rvShopEarn);
        rvShopEarn.setLayoutManager(mLayoutManagermain);
        // Fixed size tells RecyclerView that adapter changes never alter the list's own
        // dimensions, so it can skip relayout of the container.
        rvShopEarn.setHasFixedSize(true);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        rvShopEarn.setNestedScrollingEnabled(false);

        findViewById(R.id.shop_report_img).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(ShopingPanel_Activity.this, Shop_EarnReport.class));
            }
        });

        help = (ImageView) findViewById(R.id.shop_help_img);

        help.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // ACTION_VIEW with an http Uri lets the system choose an app, usually a browser,
                // to show the help image; the audio and plan icons work the same way with their
                // own links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-portal.example/img/dashboard/shophelp.jpg"));
                startActivity(intent);
            }
        });

        audio = (ImageView) findViewById(R.id.shop_audio_img);

        audio.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-portal.example/img/dashboard/shopaudio.mp3"));
                startActivity(intent);
            }
        });

        plan = (ImageView) findViewById(R.id.shop_plan_img);

        plan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-portal.example/img/dashboard/shopplan.jpg"));
                startActivity(intent);
            }
        });

        shopping_this_month = (TextView) findViewById(R.id.shopping_this_month);
        shopping_last_month = (TextView) findViewById(R.id.shopping_last_month);
        shopping_total_approved = (TextView) findViewById(R.id.shopping_total_approved);
        shopping_pending = (TextView) findViewById(R.id.shopping_pending);

        // A tap anywhere on the summary block opens the approval report, not only a tap on a
        // single figure.
        ll_shopping_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent earnApprove = new Intent(ShopingPanel_Activity.this, ApprovalReport.class);
                startActivity(earnApprove);
            }
        });

        // android.R.id.empty is the framework id for an empty-state view; ProcessOffers toggles it
        // against the grid.
        emptyView = (TextView) findViewById(android.R.id.empty);
    }

    /**
     * Both tasks start together and run in the order AsyncTask schedules them; neither waits for
     * the other's result.
     */
    @Override public void onResume() {
        super.onResume();

        // With no connection, neither task is started and the views keep whatever they showed
        // before, or their layout defaults on the first visit.
        if (HelperMethod.isConnectingToInternet(this)) {

            try {
                // A fresh task object is needed on each resume because an AsyncTask instance can
                // be executed only once.
                new ProcessReport().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                new ProcessOffers().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            HelperMethod.showNoConnDialog(ShopingPanel_Activity.this);
        }
    }

    /**
     * Fetches the offers of offertype 4 and returns them as ShoppingModel objects; onPostExecute
     * binds them to the grid or shows the empty view.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, ArrayList<ShoppingModel>> {

        /**
         * Created with the task object, so a new dialog is built for every run.
         */
        MyProgressDialog prog = new MyProgressDialog(ShopingPanel_Activity.this);

        @Override protected void onPreExecute() {
            try {

                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                // If the dialog cannot be shown, the activity is closed; the background work was
                // already queued and still runs.
                ShopingPanel_Activity.this.finish();
                e.printStackTrace();
            }
        }

        @Override protected ArrayList<ShoppingModel> doInBackground(String... arg0) {

            // Starts from an empty list so offers from an earlier resume do not pile up with the
            // new ones.
            offerList = new ArrayList<ShoppingModel>();

            try {

                // Worked example: for a user id U1 the plain request is
                // method=em_get_offers&uniqueid=U1&offertype=4&output=xml before encoding.
                String senddata =
                    "method" + "=" + "em_get_offers" + "&" + "uniqueid" + "=" + appPref.getUsr_Id()
                        + "&" + "offertype" + "=" + "4" + "&" + "output" + "=" + "xml";
                String enc = ReVEncode.reEnc(senddata);
                ReVEncode.reDecode(enc);

                // The encrypted text is read back through a separate getter after encrypt, so
                // setKey, encrypt and getEncryptedString must stay in this order.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(enc.trim());

                String responseServer = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),
                    AES.getEncryptedString());

                // The reply goes through the same steps in reverse: AES decryption with the
                // decrypt key, then ReVEncode.reDecode, giving plain XML.
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responseServer.trim());
                String dec = AES.getDecryptedString();
                resResponse = (ReVEncode.reDecode(dec));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(new StringReader(resResponse.trim()));
                int eventType = pullParser.getEventType();

                // offer_data is the offer being built; it is created on each getoffers start tag
                // and stays null until the first one is seen.
                ShoppingModel offer_data = null;
                // text keeps the most recent TEXT event, so at each end tag the field receives
                // whatever text was read last before that tag closed.
                String text = "";

                // Worked trace for <getoffers><NAME>Shoe</NAME></getoffers>: the start tag creates
                // a model, the TEXT event stores Shoe, the NAME end tag sets the title to Shoe,
                // and the getoffers end tag adds the model to offerList.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = pullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // The match ignores case, so GETOFFERS and getoffers both start a new
                            // offer.
                            if (name.equalsIgnoreCase("getoffers")) {
                                offer_data = new ShoppingModel();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = pullParser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (name.equalsIgnoreCase("getoffers")) {
                                // An offer is added only when its getoffers element closes, so
                                // every field inside it has been set by then.
                                offerList.add(offer_data);
                            } else if (pullParser.getName().equalsIgnoreCase("IMAGE")) {
                                offer_data.setOffer_image(text);
                            } else if (pullParser.getName().equalsIgnoreCase("img1")) {
                                offer_data.setBanner_image(text);
                            } else if (pullParser.getName().equalsIgnoreCase("OFR_ID")) {
                                offer_data.setOffer_id(text);
                            } else if (pullParser.getName().equalsIgnoreCase("PKG_NAME")) {

                            } else if (pullParser.getName().equalsIgnoreCase("NAME")) {
                                offer_data.setTitle(text);
                            } else if (pullParser.getName().equalsIgnoreCase("DESCS")) {
                                offer_data.setOffer_desc(text);
                            } else if (pullParser.getName().equalsIgnoreCase("PRV_URL")) {
                                offer_data.setOfferprv_url(text);
                            } else if (pullParser.getName().equalsIgnoreCase("OFR_URL")) {
                                offer_data.setOffer_url(text);
                            } else if (pullParser.getName().equalsIgnoreCase("result")) {

                            } else if (pullParser.getName().equalsIgnoreCase("AMOUNT")) {
                                offer_data.setOffer_amount(text);
                            } else if (pullParser.getName().equalsIgnoreCase("STATUS")) {

                            } else if (pullParser.getName().equalsIgnoreCase("desc1")) {
                                offer_data.setDesc1(text);
                            } else if (pullParser.getName().equalsIgnoreCase("desc2")) {
                                offer_data.setDesc2(text);
                            } else if (pullParser.getName().equalsIgnoreCase("desc3")) {
                                offer_data.setDesc3(text);
                            } else if (pullParser.getName().equalsIgnoreCase("button")) {
                                offer_data.setOffer_btn_text(text);
                            } else if (pullParser.getName().equalsIgnoreCase("timer")) {

                            } else if (pullParser.getName().equalsIgnoreCase("offertypes")) {

                            } else if (pullParser.getName().equalsIgnoreCase("point")) {
                                offer_data.setOffer_commission(text);
                            } else if (pullParser.getName().equalsIgnoreCase("newpoint")) {
                                offer_data.setNewpoint(text);
                            } else if (pullParser.getName().equalsIgnoreCase("pendingDays")) {
                                offer_data.setPendingDays(text);
                            } else if (pullParser.getName().equalsIgnoreCase("minAount")) {
                                offer_data.setMinAount(text);
                            } else if (pullParser.getName().equalsIgnoreCase("distributionType")) {
                                offer_data.setDistributionType(text);
                            } else if (pullParser.getName().equalsIgnoreCase("inr")) {
                                offer_data.setInr(text);
                            }
                            break;

                        default:
                            break;
                    }
                    // next() moves to the next event; the loop ends at END_DOCUMENT, and a parse
                    // error ends it through the catch with the offers read so far.
                    eventType = pullParser.next();
                }
            } catch (UnsupportedEncodingException e) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the field itself, so list in onPostExecute and offerList in the click
            // handler are the same object.
            return offerList;
        }

        /**
         * Runs on the UI thread, so it may touch views; the try block keeps a failure here from
         * crashing the screen.
         */
        @Override protected void onPostExecute(ArrayList<ShoppingModel> list) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // An empty list, from an empty reply or an error before any offer closed, shows
                // the empty view and hides the grid.
                if (offerList.size() > 0) {

                    emptyView.setVisibility(View.GONE);
                    rvShopEarn.setVisibility(View.VISIBLE);

                    // A new adapter is set each run instead of updating the old one, which
                    // rebuilds every row.
                    earnMoreAdapter = new EarnMoreAdapter(ShopingPanel_Activity.this, list);
                    rvShopEarn.setAdapter(earnMoreAdapter);
                    earnMoreAdapter.setOnItemClickListener(new EarnMoreAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int selecetd_position) {
                            Log.e("Offer_Id", offerList.get(position).getOffer_id() + "_");
                            // The only caller, the adapter's image click, always passes 1, so
                            // every image tap reaches this branch.
                            if (selecetd_position == 1) {
                                // Offers whose id contains CP, such as CP12, do not open details;
                                // an id such as A7 at position 0 opens ShopingDetails with the
                                // whole list and position 0.
                                if (!offerList.get(position).getOffer_id().contains("CP")) {
                                    Intent intent = new Intent(ShopingPanel_Activity.this, ShopingDetails.class);
                                    // The whole list goes as one extra, so ShoppingModel must be
                                    // Serializable or Parcelable for putExtra with an ArrayList to
                                    // work.
                                    intent.putExtra("offerList", offerList);
                                    intent.putExtra("offerListPosition", position);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    rvShopEarn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the shopping balance figures and shows them with a C$ prefix, or shows the server's
     * message and zeros when an error code comes back.
     */
    protected class ProcessReport extends AsyncTask<String, Void, String> {

        MyProgressDialog prog;
        /**
         * These fields are read in onPostExecute after doInBackground fills them.
         */
        String resResponse, shoppingPending, shoppingApproved, shopping_thisM, shopping_lastM;
        String code = "", desc = "";

        /**
         * Each figure starts as 00, so a reply that lacks one of the elements shows C$ 00 for it.
         */
        public ProcessReport() {
            shoppingPending = "00";
            shoppingApproved = "00";
            shopping_thisM = "00";
            shopping_lastM = "00";
        }

        /**
         * The dialog is built here, on the UI thread, rather than when the task object is created.
         */
        @Override protected void onPreExecute() {
            try {
                prog = new MyProgressDialog(ShopingPanel_Activity.this);
                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override protected String doInBackground(String... arg0) {
            try {
                // Unlike the offers request, this one carries no offertype parameter.
                String senddata =
                    "method" + "=" + "getspbalance" + "&" + "uniqueid" + "=" + appPref.getUsr_Id()
                        + "&" + "output" + "=" + "xml";
                String enc = ReVEncode.reEnc(senddata);
                ReVEncode.reDecode(enc);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(enc.trim());

                String responseServer = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),
                    AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responseServer.trim());
                final String dec = AES.getDecryptedString();
                resResponse = (ReVEncode.reDecode(dec));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(new StringReader(resResponse.trim()));
                int eventType = pullParser.getEventType();
                String text = "";

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = pullParser.getName();
                    switch (eventType) {
                        // Start tags carry no data here; values are taken only when an element
                        // closes.
                        case XmlPullParser.START_TAG:

                            break;
                        case XmlPullParser.TEXT:
                            text = pullParser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // shopping_balance is matched but not stored, so it never appears on
                            // screen.
                            if (name.equalsIgnoreCase("shopping_balance")) {

                            } else if (name.equalsIgnoreCase("shopping_approved")) {
                                shoppingApproved = text;
                            } else if (name.equalsIgnoreCase("shopping_pending")) {
                                shoppingPending = text;
                            } else if (name.equalsIgnoreCase("today_earning")) {
                                shopping_lastM = text;
                            } else if (name.equalsIgnoreCase("this_month")) {
                                shopping_thisM = text;
                            } else if (name.equalsIgnoreCase("id")) {
                                // The id element is the reply's status code and desc its message;
                                // both stay empty strings if the reply lacks them.
                                code = text;
                            } else if (name.equalsIgnoreCase("desc")) {
                                desc = text;
                            }
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (UnsupportedEncodingException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; the parsed values travel to onPostExecute through the
            // task's fields.
            return null;
        }

        @Override protected void onPostExecute(final String file_url) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // Codes 001 to 005 are treated as errors; any other value, including the empty
                // default, shows the parsed figures.
                if (code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002")
                    || code.equalsIgnoreCase("003") || code.equalsIgnoreCase("004")
                    || code.equalsIgnoreCase("005")) {

                    AlertDialog.Builder builder =
                        new AlertDialog.Builder(ShopingPanel_Activity.this);
                    // A null listener on the OK button only closes the dialog.
                    builder.setMessage(desc).setPositiveButton("OK", null).show();
                    // All four figures are forced to C$ 0.000 so figures from an earlier load do
                    // not stay on screen beside the error.
                    shopping_last_month.setText("C$ 0.000");
                    shopping_pending.setText("C$ 0.000");
                    shopping_total_approved.setText("C$ 0.000");
                    shopping_this_month.setText("C$ 0.000");
                } else {
                    // Worked example: a reply with this_month 12.5 shows C$ 12.5; the text is used
                    // as given, without formatting.
                    shopping_last_month.setText("C$ " + shopping_lastM);
                    shopping_pending.setText("C$ " + shoppingPending);
                    shopping_total_approved.setText("C$ " + shoppingApproved);
                    shopping_this_month.setText("C$ " + shopping_thisM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond the ctx passed in; it binds
     * ShoppingModel items into shopping_row views.
     */
    public static class EarnMoreAdapter
        extends RecyclerView.Adapter<EarnMoreAdapter.ViewHolder> {

        /**
         * The field starter list is replaced by the constructor's list, so the adapter shows the
         * caller's list object.
         */
        private ArrayList<ShoppingModel> items =
            new ArrayList<ShoppingModel>();
        private Activity ctx;
        /**
         * Stays null until setOnItemClickListener is called; clicks are ignored until then.
         */
        private OnItemClickListener mOnItemClickListener;

        /**
         * selecetd_position tells the listener which part of the row was tapped; the image view is
         * the only source and passes 1.
         */
        public interface OnItemClickListener {
            void onItemClick(int position, View v, int selecetd_position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mOnItemClickListener = mItemClickListener;
        }

        /**
         * Both the activity and the list come from the caller; the list is used in place.
         */
        public EarnMoreAdapter(Activity context,
            ArrayList<ShoppingModel> items) {
            this.ctx = context;
            this.items = items;
        }

        /**
         * Every row uses the same shopping_row layout; viewType is not used.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_row, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Inner, not static, so its click code can reach the adapter's listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtShopEarnName;
            ImageView iv_shopping_view;

            public ViewHolder(View v) {
                super(v);
                txtShopEarnName = (TextView) v.findViewById(R.id.txtShopEarnName);
                iv_shopping_view = (ImageView) v.findViewById(R.id.iv_shopping_view);
            }
        }

        /**
         * Recycled holders are rebound here, so the click listener is set again each time to point
         * at the current holder.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ShoppingModel item = items.get(position);
            try {
                holder.txtShopEarnName.setText(item.getTitle());

                // Picasso loads the offer image from its URL into the row; a failure to start the
                // load is caught so the title still shows.
                Picasso ob = Picasso.with(ctx);
                ob.load(item.getOffer_image()).into(holder.iv_shopping_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.iv_shopping_view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition gives the row's position when the tap happens, not
                        // when it was bound, so the listener gets the right item after changes.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1);
                    }
                }
            });
        }

        /**
         * The grid has one cell for each item in the list passed to the constructor.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The id is simply the position, so an item's id changes if its place in the list changes.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
    }

}
