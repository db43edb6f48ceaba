/*
 * Fetches the user's shop-and-earn offers from the server, parses the XML reply into ShoppingModel
 * objects and lists them in a vertical RecyclerView. onCreateView builds the list, wires the row
 * and shop-icon taps and, when online, starts ProcessShopOffers. That task runs the encrypted
 * request off the main thread and fills offerList. Its onPostExecute copies the result into
 * shopEarnBeanList and attaches the adapter. A row tap reads offerList and shopEarnBeanList at the
 * same index, so both must keep the same order.
 */
package com.dorletra.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.MyShop_Dashboard;
import com.dorletra.activity.ShopingDetails;
import com.dorletra.adapter.ShopNEarnDashAdapter;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.slideview.SlideView;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * In this fragment, we display the Shop and Earn offers
 */

public class ShopEarnFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView vp_shopoffers;
    private CardView cv_shop_earn;
    private LinearLayoutManager shopNEarnLayoutManager;
    private ShopNEarnDashAdapter shopNEarnDashAdapter;
    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity that is not a
     * SlideView.
     */
    SlideView activity;
    Timer timer;
    int currentShopErnPos = 0;
    final long DELAY_MS = 700;
    final long PERIOD_MS = 3000;
    /**
     * Supplies the user id sent with the offer request, so it must exist before ProcessShopOffers
     * runs.
     */
    private AppPreferance appPref;
    private ImageView iv_mychampshop;

    /**
     * Backs the adapter; it is replaced with a fresh copy each time the task delivers a non-empty
     * result.
     */
    private List<ShoppingModel> shopEarnBeanList;
    /**
     * Written by the background task and read by the row click handler; holds the same offers in
     * the same order as shopEarnBeanList.
     */
    private ArrayList<ShoppingModel> offerList;

    public ShopEarnFragment() {
    }

    /**
     * No arguments bundle is set, so the fragment needs no saved state to rebuild itself.
     */
    public static ShopEarnFragment newInstance() {
        ShopEarnFragment fragment = new ShopEarnFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the task is started below, because doInBackground reads the user id from
        // it.
        appPref = new AppPreferance(getActivity());
        rootView = inflater.inflate(R.layout.fragment_shop_earn, container, false);
        // Starts empty so the list has a valid, if empty, backing list before any offers arrive.
        shopEarnBeanList = new ArrayList<>();
        activity = (SlideView) getActivity();

        cv_shop_earn = (CardView) rootView.findViewById(R.id.cv_shop_earn_offer);
        iv_mychampshop = (ImageView) rootView.findViewById(R.id.iv_mychampshop);
        iv_mychampshop.setOnClickListener(this);
        vp_shopoffers = (RecyclerView) rootView.findViewById(R.id.vp_shopoffers);
        // Rows stack top to bottom, with a divider added between them.
        shopNEarnLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        vp_shopoffers.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        vp_shopoffers.setLayoutManager(shopNEarnLayoutManager);
        // Taps can only reach a row once the adapter is set in onPostExecute, which happens after
        // offerList has been filled, so offerList is not null here.
        vp_shopoffers.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent inOfferDetail = new Intent(getActivity(), ShopingDetails.class);
                // offers whose id contains "CP" are not opened
                if (!offerList.get(position).getOffer_id().contains("CP")) {
                    // Every extra comes from shopEarnBeanList at the tapped position, which lines
                    // up with offerList because it is a copy of the same task result.
                    inOfferDetail.putExtra("title", shopEarnBeanList.get(position).getTitle());
                    inOfferDetail.putExtra("desc", shopEarnBeanList.get(position).getOffer_desc());
                    inOfferDetail.putExtra("button", shopEarnBeanList.get(position).getOffer_btn_text());
                    inOfferDetail.putExtra("img_dynmic", shopEarnBeanList.get(position).getBanner_image());
                    inOfferDetail.putExtra("url_link", shopEarnBeanList.get(position).getOffer_url());
                    inOfferDetail.putExtra("prv_link", shopEarnBeanList.get(position).getOfferprv_url());
                    inOfferDetail.putExtra("oframount", shopEarnBeanList.get(position).getOffer_commission());
                    inOfferDetail.putExtra("ofer_id", shopEarnBeanList.get(position).getOffer_id());
                    inOfferDetail.putExtra("ofer_video", shopEarnBeanList.get(position).getVideo_tut());
                    inOfferDetail.putExtra("ofer_image", shopEarnBeanList.get(position).getImage_tut());
                    inOfferDetail.putExtra("link", shopEarnBeanList.get(position).getShare_link());
                    startActivity(inOfferDetail);
                }
            }
        }));

        // The offers are fetched only when a connection exists; otherwise a dialog is shown and
        // nothing here retries, so the list stays empty until the view is created again.
        if (HelperMethod.isConnectingToInternet(getActivity())) {
            try {
                // A new task is started on every onCreateView, so recreating the view fetches the
                // offers again.
                new ProcessShopOffers().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            HelperMethod.showNoConnDialog(getActivity());

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_mychampshop:
                // Opens the shop dashboard; this is the only view that registers this fragment as
                // its click listener.
                Intent inshopsoffer = new Intent((AppCompatActivity) getActivity(), MyShop_Dashboard.class);
                startActivity(inshopsoffer);
                break;
        }
    }

    /**
     * Process the Shopping Offers
     */
    protected class ProcessShopOffers extends AsyncTask<String, Void, List<ShoppingModel>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ShoppingModel> doInBackground(String... params) {

            // A new list on each run, assigned to the outer field so the click handler sees the
            // latest result.
            offerList = new ArrayList<>();
            try {
                // The plain query names the method, the user id, the offer type and the reply
                // format, and is then encoded before encryption.
                String initURL = "method=em_get_offers&uniqueid=" + appPref.getUsr_Id() + "&offertype=4&output=xml";
                String strURL = ReVEncode.reEnc(initURL);
                ReVEncode.reDecode(strURL);
                // AES is used through static calls, so the key set just before each encrypt or
                // decrypt is the one in effect; the encrypted string is read before switching to
                // the decrypt key.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(strURL.trim());
                // Send data
                String response1 = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                // The reply is decrypted with the second key and then decoded with ReVEncode,
                // reversing the steps used on the request.
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response1.trim());
                // The decoded reply is the XML document that the loop below parses.
                String sumssionLogin = ReVEncode.reDecode(AES.getDecryptedString());
                ShoppingModel openOffersBean = null;
                //getting right parsed object
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(sumssionLogin.trim()));
                int eventType = xpp.getEventType();
                // Holds the most recent TEXT event, which the next END_TAG stores into the
                // matching field of the current offer.
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each getoffers element starts a new offer; the fields inside it are
                            // then set as their end tags are reached.
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                openOffersBean = new ShoppingModel();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            // Closing getoffers adds the finished offer, so for example getoffers
                            // holding NAME "Shoe" and OFR_ID "12" yields one model with title
                            // "Shoe" and id "12".
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offerList.add(openOffersBean);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE"))
                                openOffersBean.setOffer_image(text);
                            else if (xpp.getName().equalsIgnoreCase("img1"))
                                openOffersBean.setBanner_image(text);
                            else if (xpp.getName().equalsIgnoreCase("OFR_ID"))
                                openOffersBean.setOffer_id(text);
                            else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                            } else if (xpp.getName().equalsIgnoreCase("NAME"))
                                openOffersBean.setTitle(text);
                            else if (xpp.getName().equalsIgnoreCase("DESCS"))
                                openOffersBean.setOffer_desc(text);
                            else if (xpp.getName().equalsIgnoreCase("PRV_URL"))
                                openOffersBean.setOfferprv_url(text);
                            else if (xpp.getName().equalsIgnoreCase("OFR_URL"))
                                openOffersBean.setOffer_url(text);
                            else if (xpp.getName().equalsIgnoreCase("desc1"))
                                openOffersBean.setVideo_tut(text);
                            else if (xpp.getName().equalsIgnoreCase("desc2"))
                                openOffersBean.setImage_tut(text);
                            else if (xpp.getName().equalsIgnoreCase("desc3"))
                                openOffersBean.setShare_link(text);
                            else if (xpp.getName().equalsIgnoreCase("button"))
                                openOffersBean.setOffer_btn_text(text);
                            else if (xpp.getName().equalsIgnoreCase("result")) {

                            } else if (xpp.getName().equalsIgnoreCase("timer")) {
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                // AMOUNT and point fill two different fields; only point, stored
                                // as the commission, is passed on as the "oframount" extra.
                                openOffersBean.setOffer_amount(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                            } else if (xpp.getName().equalsIgnoreCase("point")) {
                                openOffersBean.setOffer_commission(text);
                            }


                            break;

                        default:
                            break;
                    }
                    // Advances to the next event; the loop ends at END_DOCUMENT.
                    eventType = xpp.next();
                }

            } catch (
                    UnsupportedEncodingException e
                    )

            {

            } catch (
                    Exception e
                    )

            {
                e.printStackTrace();
            }

            // If an exception stops parsing part way, the offers added before it are still
            // returned.
            return offerList;

        }

        @Override
        protected void onPostExecute(List<ShoppingModel> shopenOfferBeanList) {
            try {
                // On an empty result no adapter is attached and the card keeps whatever visibility
                // the layout gave it.
                if (shopenOfferBeanList != null && shopenOfferBeanList.size() > 0) {
                    cv_shop_earn.setVisibility(View.VISIBLE);

                    // Copies the result so the adapter holds its own list rather than the task's
                    // list.
                    shopEarnBeanList = new ArrayList<>();
                    shopEarnBeanList.addAll(shopenOfferBeanList);
                    // The offers come in one load, so there is nothing more to fetch at the last row.
                    shopNEarnDashAdapter = new ShopNEarnDashAdapter(getActivity(), shopEarnBeanList) {
                        @Override
                        public void load() {
                        }
                    };
                    // Setting a new adapter replaces any earlier one, so a repeated fetch shows
                    // only the latest offers.
                    vp_shopoffers.setAdapter(shopNEarnDashAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
