/*
 * Builds a shopping-and-earn screen. When its view is created, it fetches the user's offers and
 * shopping balance from the server with two AsyncTasks, then fills two two-column grids and four
 * balance labels. Each task builds a query-style request, encodes it with ReVEncode, encrypts it
 * through the static AES helper and posts it. It then undoes both steps and walks the XML reply
 * with a pull parser. ProcessOffers splits the parsed offers into an Amazon list and a general
 * list, and tapping a grid image opens ShopingDetails with that whole list and the chosen index.
 * Other header views open reports, remote help media, or swap in dashboard fragments.
 */
package com.dorletra.activity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.R;
import com.dorletra.activity.ApprovalReport;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.activity.MyShop_Dashboard;
import com.dorletra.activity.Shop_EarnReport;
import com.dorletra.activity.ShopingDetails;
import com.dorletra.adapter.AmazonOfferListAdapter;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Views and both offer lists are fields, so they live as long as the fragment instance, which can
 * outlast a single inflated view.
 */
public class Shop_and_earn extends Fragment {

    ListView list;
    ConnectionDetector cd;
    AppPreferance appPref;
    ImageView help,audio,plan;
    ImageView shop_report_img;
    /**
     * Receives the decoded offers reply; ProcessReport declares its own field of the same name,
     * which shadows this one inside that task.
     */
    String resResponse;
    ShopEarnListAdapter shopEarnListAdapter;
    AmazonOfferListAdapter amazonOfferListAdapter;
    LinearLayout dashboard_click,home_cick;
    TextView shopping_this_month,shopping_last_month,shopping_total_approved,shopping_pending;
    ImageView iv_mychampshop;
    LinearLayout ll_shopping_top_layout;
    RecyclerView rvShopEarn,rvAmazonOffers;
    /**
     * Both offer lists are emptied when the view is created and then appended to. The adapters are
     * handed these same list objects.
     */
    ArrayList<ShoppingModel> shoppingEarnOfferList = new ArrayList<>();
    ArrayList<ShoppingModel> amazonofferList = new ArrayList<>();
    GridLayoutManager mLayoutManagermain,mLayoutManagermain2;
    TextView emptyView;
    RelativeLayout relAmazonWallRoot;
    LinearLayout shopping_top_header;
    ImageView img_dynamic;
    public static final String URL = "http://rewards-app.example/img/dashboard/earn_more4_header.jpg" ;
    private List<String> ls_instled_offer;
    LayoutInflater inflater;
    LinearLayout  Achievers_click;
    LinearLayout invite_click,redeem_click;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_and_earn,container,false);

        AppLovinAdView adView = (AppLovinAdView) v.findViewById(R.id.ad_view);
        adView.loadNextAd();
        appPref=new AppPreferance(getContext());
        // A fragment instance can keep its fields while its view is destroyed and rebuilt. Without
        // clearing, a second onCreateView would append every parsed offer again, so each appeared
        // twice in the grids.
        shoppingEarnOfferList.clear();
        amazonofferList.clear();

        // Initialise connection detector
        cd=new ConnectionDetector(getContext());
        initComponents(v);

        // With no connection neither task runs, so the grids get no adapter and the labels keep
        // their layout text; only the no-connection dialog appears.
        if (HelperMethod.isConnectingToInternet(getContext())) {
            try {
                // AsyncTask.execute uses the default serial executor, so ProcessReport's
                // background work starts only after ProcessOffers' finishes. This keeps the two
                // tasks from switching the shared static AES key under each other.
                new ProcessOffers().execute();
            }catch(Exception e){
                e.printStackTrace();
            }
            try {
                new ProcessReport().execute();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else {
            HelperMethod.showNoConnDialog(getContext());
        }

        iv_mychampshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent((AppCompatActivity) getActivity(), MyShop_Dashboard.class);
                startActivity(intent);
            }
        });

        // click listener for shopping report
        shop_report_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),Shop_EarnReport.class);
                startActivity(intent);
            }
        });

        // These three listeners hand a remote image or audio URL to whichever installed app
        // handles ACTION_VIEW for it.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards-app.example/img/dashboard/shophelp.jpg"));
                startActivity(intent1);
            }
        });
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards-app.example/img/dashboard/shopaudio.mp3"));
                startActivity(intent1);
            }
        });
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards-app.example/img/dashboard/shopplan.jpg"));
                startActivity(intent1);
            }
        });
        home_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethod.replaceFragment((AppCompatActivity) getActivity(),new Main_Dashboard(),0);
            }
        });
        dashboard_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethod.replaceFragment((AppCompatActivity) getActivity(),new DashBoard(),0);
            }
        });

        // Tapping the balance header opens ApprovalReport; the balance values themselves come from
        // ProcessReport.
        ll_shopping_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),ApprovalReport.class);
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Looks up every view in the inflated layout and gives each RecyclerView its own two-column
     * GridLayoutManager. A layout manager cannot be shared between two RecyclerViews, hence the
     * two instances. Disabling nested scrolling lets an outer scrolling parent move both grids
     * together, and setHasFixedSize(true) tells RecyclerView that adapter changes do not change
     * its own size.
     */
    public void initComponents(View v){
        iv_mychampshop= (ImageView) v.findViewById(R.id.iv_mychampshop);
        ll_shopping_top_layout= (LinearLayout) v.findViewById(R.id.ll_shopping_top_layout);
        list = (ListView)v.findViewById(R.id.earnmore_list);
        shop_report_img = (ImageView)v.findViewById(R.id.shop_report_img);
        help = (ImageView)v.findViewById(R.id.shop_help_img);
        audio = (ImageView)v.findViewById(R.id.shop_audio_img);
        plan = (ImageView)v.findViewById(R.id.shop_plan_img);
        home_cick=(LinearLayout)v.findViewById(R.id.earn_home_click);
        dashboard_click=(LinearLayout)v.findViewById(R.id.earn_dashboard_click);
        shopping_this_month=(TextView)v.findViewById(R.id.shopping_this_month);
        shopping_last_month=(TextView)v.findViewById(R.id.shopping_last_month);
        shopping_total_approved=(TextView)v.findViewById(R.id.shopping_total_approved);
        shopping_pending=(TextView)v.findViewById(R.id.shopping_pending);
        emptyView = (TextView) v.findViewById(android.R.id.empty);
        mLayoutManagermain = new GridLayoutManager(getActivity(), 2);
        rvShopEarn = (RecyclerView) v.findViewById(R.id.rvShopEarn);
        rvShopEarn.setLayoutManager(mLayoutManagermain);
        rvShopEarn.setHasFixedSize(true);
        rvShopEarn.setNestedScrollingEnabled(false);

        mLayoutManagermain2 = new GridLayoutManager(getActivity(), 2);
        rvAmazonOffers = (RecyclerView) v.findViewById(R.id.rvAmazonOffers);
        rvAmazonOffers.setLayoutManager(mLayoutManagermain2);
        rvAmazonOffers.setHasFixedSize(true);
        rvAmazonOffers.setNestedScrollingEnabled(false);
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * View Holder
     */
    static class ViewHolder {
        TextView txtShopEarnName;
        ImageView iv_shopping_icon;
    }

    /**
     * ListView adapter over the list passed to the constructor. getCount and getItem read that
     * list directly rather than ArrayAdapter's internal copy, so the rows shown always match the
     * caller's list.
     */
    public class EarnMoreAdapter extends ArrayAdapter<ShoppingModel> {

        List<ShoppingModel> offerList;
        LayoutInflater inflater;
        Context con;
        View view;
        public EarnMoreAdapter(Context context, int resource, List<ShoppingModel> objects) {
            super(context, resource, objects);
            this.offerList=objects;
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return offerList.size();
        }

        @Override
        public ShoppingModel getItem(int position) {
            return offerList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View v;
            // A null convertView means there is no recycled row to reuse. A new row stores its
            // holder as its tag, which the else branch reads back, so both branches end with a
            // bound holder and a row view.
            if(convertView==null){
                //inflate and attach view
                con=parent.getContext();
                vh=new ViewHolder();
                v = inflater.inflate(R.layout.shopping_row,null);
                vh.iv_shopping_icon= (ImageView) v.findViewById(R.id.iv_shopping_view);
                vh.txtShopEarnName= (TextView) v.findViewById(R.id.txtShopEarnName);
                v.setTag(vh);
            }else {
                vh= (ViewHolder) convertView.getTag();
                v=convertView;
            }
            vh.txtShopEarnName.setText(offerList.get(position).getTitle());
            // Picasso loads the image asynchronously. A new load into the same ImageView replaces
            // any earlier pending request, so a recycled row does not end up with the previous
            // offer's image.
            Picasso.with(getContext()).load(offerList.get(position).getOffer_image()).into(vh.iv_shopping_icon);
            return v;
        }
    }

    /**
     * Async Task to get offers List
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<ShoppingModel>> {
        MyProgressDialog prog = new MyProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ShoppingModel> doInBackground(String... params) {

            try {
                // The request is a query string holding the method name, the user id from
                // preferences, offer type 4 and the XML output format.
                String request="method=em_get_offers&uniqueid="+appPref.getUsr_Id()+"&offertype="+4+"&output=xml";

                // Encoding comes first and AES second; the reply is undone in the reverse order,
                // AES decrypt and then reDecode.
                String encryptesStr = ReVEncode.reEnc(request);
                String dec_data = ReVEncode.reDecode(encryptesStr);

                // AES keeps its key and result in static state. setKey must come before encrypt,
                // and getEncryptedString must be read before the key is switched for decryption.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encryptesStr.trim());

                // executeHttpPost returns the reply body as a string only once it has arrived,
                // which is why this whole sequence runs in doInBackground.
                final String responseStr = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responseStr.trim());

                String decoded_data = ReVEncode.reDecode(AES.getDecryptedString());
                resResponse = decoded_data;


                // initialize instance of xml parser factory
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);


                XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
                // Trimming drops leading whitespace; XML allows nothing before the declaration, so
                // leading whitespace would make the parser fail.
                xmlPullParser.setInput(new StringReader(decoded_data.trim()));
                int eventsType = xmlPullParser.getEventType();
                String text = "";
                ShoppingModel offers = null;
                // getName is null on TEXT events, so tag is compared only inside the START_TAG and
                // END_TAG cases.
                while (eventsType != XmlPullParser.END_DOCUMENT) {
                    String tag = xmlPullParser.getName();
                    switch (eventsType) {
                        case XmlPullParser.START_TAG:
                            // Each getoffers start tag opens a fresh ShoppingModel, and every
                            // child end tag until the next getoffers writes into that object.
                            if (tag.equalsIgnoreCase("getoffers")) {
                                //create new instance for offers
                                offers = new ShoppingModel();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // text keeps the most recent text event, so at a child's end tag it
                            // holds that child's content. An element with no content produces no
                            // TEXT event and leaves the earlier value in place.
                            text = xmlPullParser.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            // The getoffers end tag itself writes nothing, because the offer was
                            // already put into a list at its desc3 tag. An end tag seen before any
                            // getoffers start leaves offers null, so the setter throws; the catch
                            // below then ends parsing, and the lists keep whatever was added so
                            // far.
                            if (!tag.equalsIgnoreCase("getoffers")) {

                                if (xmlPullParser.getName().equalsIgnoreCase("IMAGE")){
                                    offers.setOffer_image(text);
                                }

                                else if (xmlPullParser.getName().equalsIgnoreCase("img1")){
                                    offers.setBanner_image(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("OFR_ID")){
                                    offers.setOffer_id(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("PKG_NAME")){
                                    // not stored
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("NAME")){
                                    offers.setTitle(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("DESCS")){
                                    offers.setOffer_desc(text);
                                }else   if (xmlPullParser.getName().equalsIgnoreCase("PRV_URL")){
                                    offers.setOfferprv_url(text);
                                }else  if (xmlPullParser.getName().equalsIgnoreCase("OFR_URL")){
                                    offers.setOffer_url(text);
                                }else  if (xmlPullParser.getName().equalsIgnoreCase("result")){
                                    // not stored
                                }else  if (xmlPullParser.getName().equalsIgnoreCase("AMOUNT")){
                                    offers.setOffer_amount(text);
                                }else  if (xmlPullParser.getName().equalsIgnoreCase("STATUS")){
                                    // not stored
                                }else if (xmlPullParser.getName().equalsIgnoreCase("desc1")){
                                    offers.setDesc1(text);
                                }else if (xmlPullParser.getName().equalsIgnoreCase("desc2")){
                                    offers.setDesc2(text);
                                }else if (xmlPullParser.getName().equalsIgnoreCase("desc3")){
                                    offers.setDesc3(text);
                                    // desc3 decides which list the offer belongs to
                                    if(text.equals("Amazon")){
                                        amazonofferList.add(offers);
                                    }else {
                                        shoppingEarnOfferList.add(offers);
                                    }

                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("button")){
                                    offers.setOffer_btn_text(text);
                                }else   if (xmlPullParser.getName().equalsIgnoreCase("timer")){
                                    // not stored
                                }
                                else  if(xmlPullParser.getName().equalsIgnoreCase("offertypes")){
                                    // not stored
                                } else if (xmlPullParser.getName().equalsIgnoreCase("point")){
                                    offers.setOffer_commission(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("newpoint")){
                                    offers.setNewpoint(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("pendingDays")){
                                    offers.setPendingDays(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("minAount")){
                                    offers.setMinAount(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("distributionType")){
                                    offers.setDistributionType(text);
                                }
                                else if (xmlPullParser.getName().equalsIgnoreCase("inr")){
                                    offers.setInr(text);
                                }




                            }

                            break;
                        default:
                            break;
                    }
                    eventsType = xmlPullParser.next();

                }

            } catch (UnsupportedEncodingException ex) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } catch (Exception ex) {

                // Any network or parse error is only logged. Offers parsed before it stay in the
                // lists, and onPostExecute still runs to show them.
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(List<ShoppingModel> offerFiltered) {
            try{
                shopEarnListAdapter=new ShopEarnListAdapter(getActivity(),shoppingEarnOfferList);
                rvShopEarn.setAdapter(shopEarnListAdapter);
                shopEarnListAdapter.setOnItemClickListener(new ShopEarnListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view, int item) {
                        if (item==1){
                            // An offer whose id contains "CP" does not open the details screen: id
                            // "CP12" is ignored, while "A12" starts ShopingDetails with the full
                            // list and the tapped position as extras.
                            if(!shoppingEarnOfferList.get(position).getOffer_id().contains("CP")) {
                                Intent intent = new Intent(getContext(), ShopingDetails.class);
                                intent.putExtra("offerList", shoppingEarnOfferList);
                                intent.putExtra("offerListPosition", position);
                                startActivity(intent);
                            }
                        }

                    }
                });
                amazonOfferListAdapter=new AmazonOfferListAdapter(getActivity(),amazonofferList);
                rvAmazonOffers.setAdapter(amazonOfferListAdapter);
                amazonOfferListAdapter.setOnItemClickListener(new AmazonOfferListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view, int item) {
                        // Logs the tapped id with an underscore appended, then applies the same
                        // "CP" rule as the general grid.
                        Log.e("Offer_Id",amazonofferList.get(position).getOffer_id()+"_");
                        if (item==1){
                            if(!amazonofferList.get(position).getOffer_id().contains("CP")) {
                                Intent intent = new Intent(getContext(), ShopingDetails.class);
                                intent.putExtra("offerList", amazonofferList);
                                intent.putExtra("offerListPosition", position);
                                startActivity(intent);
                            }
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }

    /**
     * RecyclerView adapter for shopping offers
     */
    public static class ShopEarnListAdapter extends RecyclerView.Adapter<ShopEarnListAdapter.ViewHolder> {
        private ArrayList<ShoppingModel> items = new ArrayList<>();
        private Activity ctx;
        private OnItemClickListener mOnItemClickListener;

        public interface OnItemClickListener {
            /**
             * The third argument is a selector value; the only call in this adapter passes 1.
             */
            void onItemClick(int position, View v, int isFreebieSelected);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mOnItemClickListener = mItemClickListener;
        }

        public ShopEarnListAdapter(Activity ctx, ArrayList<ShoppingModel> items) {
            this.ctx = ctx;
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtShopEarnName;
            ImageView iv_shopping_view;

            public ViewHolder(final View convertView) {
                super(convertView);
                txtShopEarnName= (TextView) convertView.findViewById(R.id.txtShopEarnName);
                iv_shopping_view= (ImageView) convertView.findViewById(R.id.iv_shopping_view);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // RecyclerView while leaving attaching to the RecyclerView itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_row, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // position is only accurate for this bind, so the click listener below asks the holder
            // for its current position at tap time instead.
            final ShoppingModel p = items.get(position);

            try {
                holder.txtShopEarnName.setText(p.getTitle());
                Picasso.with(ctx).load(p.getOffer_image()).into(holder.iv_shopping_view);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            holder.iv_shopping_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Taps are ignored until a listener is registered. getAdapterPosition returns
                    // RecyclerView.NO_POSITION, which is -1, when the holder's item is no longer
                    // in the adapter.
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(),v,1);
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; RecyclerView consults item ids only when stable ids are
            // enabled.
            return position;
        }
    }

    /**
     * Async task to get the shopping balance report
     */

    protected class ProcessReport extends AsyncTask<String, Void, String> {

        String resResponse;

        MyProgressDialog prog;
        String desc="";
        String code="";
        /**
         * Every balance defaults to "00", so a reply that omits a tag shows "C$ 00" for that
         * label.
         */
        String shoppingApproved="00";
        String shoppingPending="00";
        String shopping_thisM="00";
        String shopping_lastM="00";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String request = "method=getspbalance&uniqueid="+appPref.getUsr_Id()+"&output=xml";
                String encryptedstr = ReVEncode.reEnc(request);
                String dec_data = ReVEncode.reDecode(encryptedstr);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encryptedstr.trim());

                String responStr = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES
                        .getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responStr.trim());


                String decoded_data = ReVEncode.reDecode(AES.getDecryptedString());

                resResponse = decoded_data;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(decoded_data.trim()));
                int eventType = xpp.getEventType();
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        // Only end tags are acted on, so each field receives the text of the
                        // element just closed.
                        case XmlPullParser.END_TAG: {

                            // The shopping_balance wrapper element carries no value of its own and
                            // sets nothing.
                            if (tagname.equalsIgnoreCase("shopping_balance")) {

                            } else if (tagname.equalsIgnoreCase("shopping_approved")) {
                                shoppingApproved=text;
                            } else if (tagname.equalsIgnoreCase("shopping_pending")) {
                                shoppingPending=text;
                            } else if (tagname.equalsIgnoreCase("today_earning")) {
                                // The today_earning value goes into shopping_lastM, which
                                // onPostExecute shows in the shopping_last_month view.
                                shopping_lastM = text;
                            } else if (tagname.equalsIgnoreCase("this_month")) {
                                shopping_thisM = text;
                            }
                            else if (tagname.equalsIgnoreCase("id")) {
                                // id becomes the result code tested in onPostExecute, and desc the
                                // message shown when that code is one of the listed errors.
                                code=text;
                            }
                            else if (tagname.equalsIgnoreCase("desc")) {
                                desc=text;
                            }
                            break;
                        }

                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException ex) {

            } catch (Exception ex) {

                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // codes 001 to 005 are error responses
                if(!code.equalsIgnoreCase("001")&&!code.equalsIgnoreCase("002")&&!code.equalsIgnoreCase("003")&&!code.equalsIgnoreCase("004")&&!code.equalsIgnoreCase("005")){

                    shopping_last_month.setText("C$ "+shopping_lastM);
                    shopping_pending.setText("C$ "+shoppingPending);
                    shopping_total_approved.setText("C$ "+shoppingApproved);
                    shopping_this_month.setText("C$ "+shopping_thisM);
                }else{
                    // The OK button has no listener, so tapping it only closes the dialog.
                    new AlertDialog.Builder(getContext())
                            .setMessage(desc)
                            .setPositiveButton("OK", null)
                            .show();
                    shopping_last_month.setText("C$ 0.000");
                    shopping_pending.setText("C$ 0.000");
                    shopping_total_approved.setText("C$ 0.000");
                    shopping_this_month.setText("C$ 0.000");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

}
