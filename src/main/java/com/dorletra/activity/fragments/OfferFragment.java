/*
 * Shows a screen of earning offers that the server returns for the current user. onCreateView
 * wires up the views and, when a connection is present, calls getAllOffers. That method encodes
 * and encrypts a query, sends it through Retrofit, then decrypts and decodes the reply and parses
 * its XML into EarnMoreBean objects. Each bean is routed by its offer_type: "2" goes to a
 * two-column grid, "13" to a vertical self-earn list, and "23" is kept as the app-of-the-day offer
 * used by the image click handler. Item clicks either show an amount dialog or open a detail
 * screen.
 */
package com.dorletra.activity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.dorletra.activity.SelfEarningDetails;
import com.dorletra.activity.incomejunction.IJ_OfferWall_Activity;
import com.dorletra.adapter.EarnMoreDashAdapter;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.ReVEncode;
import com.dorletra.util.MainApiEndpointInterface;
import com.dorletra.util.ServiceGeneratorMain;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the app-of-the-day image only; the offer-wall row and list items
 * get their own listeners.
 */
public class OfferFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    /**
     * Backs the grid adapter and receives only beans whose offer_type is "2"; it is recreated
     * empty on each onCreateView.
     */
    private List<EarnMoreBean> earnMoreBeanList;
    private RecyclerView rv_earnmoredash_offer,rv_selfearn_offer;
    private EarnMoreDashAdapter adapter, selfEarnAdaptor;
    /**
     * Backs selfEarnAdaptor and receives only beans whose offer_type is "13".
     */
    List<EarnMoreBean> selfEarnList;
    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView replaces it
     * with one built from the current activity.
     */
    static AppPreferance appPref;
    private MainApiEndpointInterface mainClient;
    private LinearLayout ll_offerwall_click;
    private ImageView iv_app_of_the_day_new;
    /**
     * Stays null until a response holds an offer_type "23" bean; until then, tapping the
     * app-of-the-day image does nothing. If several such beans arrive, the last one parsed is
     * kept.
     */
    private EarnMoreBean offerBeanOfOD = null;

    public OfferFragment() {
        // Required empty public constructor
    }
    /**
     * Sets no arguments, so the fragment needs no Bundle to restore itself.
     */
    public static OfferFragment newInstance() {
        OfferFragment fragment = new OfferFragment();

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_offer, container, false);
        earnMoreBeanList = new ArrayList<>();
        selfEarnList = new ArrayList<>();
        appPref = new AppPreferance(getActivity());
        // The client is built before the fetch below; getAllOffers rebuilds it if it is ever null.
        mainClient= ServiceGeneratorMain.createService(MainApiEndpointInterface.class,getActivity());

        iv_app_of_the_day_new = (ImageView) rootView.findViewById(R.id.iv_app_of_the_day_new);
        iv_app_of_the_day_new.setOnClickListener(this);
        ll_offerwall_click = rootView.findViewById(R.id.ll_offerwall_click);
        rv_selfearn_offer = rootView.findViewById(R.id.rv_selfearn_offer);
        rv_earnmoredash_offer = rootView.findViewById(R.id.rv_earnmoredash_offer);
        rv_earnmoredash_offer.setNestedScrollingEnabled(false);
        // Arguments mean 2 columns, orientation 1 (vertical), not reversed. No adapter is set
        // here; it is bound only once the response holds a type "2" offer.
        rv_earnmoredash_offer.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));

        ll_offerwall_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offer wall whether or not any offers have loaded.
                startActivity(new Intent((AppCompatActivity) getActivity(), IJ_OfferWall_Activity.class));
            }
        });
        rv_selfearn_offer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The self-earn adapter is bound now over the empty list, so the callback can just append
        // type "13" beans and call notifyDataSetChanged.
        selfEarnAdaptor = new EarnMoreDashAdapter(getActivity(), selfEarnList);
        rv_selfearn_offer.setAdapter(selfEarnAdaptor);
        // When offline, no request is sent and both lists stay empty until the view is created
        // again.
        if (HelperMethod.isConnectingToInternet(getActivity()))
        {
            getAllOffers();
        }
        else
        {
            HelperMethod.showNoConnDialog(getActivity());
        }

        // The third argument picks the action: 1 shows the amount dialog, 2 opens
        // SelfEarningDetails, and any other value does nothing.
        selfEarnAdaptor.setOnItemClickListener(new EarnMoreDashAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int i) {
                if(i == 1) {
                    final Dialog dialogSelectLevel = new Dialog(getActivity());
                    dialogSelectLevel.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogSelectLevel.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    dialogSelectLevel.setContentView(R.layout.dialog_three_line_info);
                    TextView txtDialogTitle = dialogSelectLevel.findViewById(R.id.txtDialogTitle);
                    txtDialogTitle.setText("Earn More Details");
                    TextView txtTitleOne = dialogSelectLevel.findViewById(R.id.txtTitleOne);
                    TextView txtTitleOneDetails = dialogSelectLevel.findViewById(R.id.txtTitleOneDetails);
                    TextView txtTitleTwo = dialogSelectLevel.findViewById(R.id.txtTitleTwo);
                    TextView txtTitleTwoDetails = dialogSelectLevel.findViewById(R.id.txtTitleTwoDetails);
                    TextView txtTitleThree = dialogSelectLevel.findViewById(R.id.txtTitleThree);
                    TextView txtTitleThreeDetails = dialogSelectLevel.findViewById(R.id.txtTitleThreeDetails);
                    txtTitleTwo.setText("Offer Name");
                    txtTitleThree.setText("Amount");
                    txtTitleTwoDetails.setText(selfEarnList.get(position).getTitle());
                    // The amount string is parsed, multiplied by 62 and shown with two decimals
                    // after the R.string.Rs prefix. For example, an amount of "1.50" gives 93.0
                    // and is shown as the prefix, a space, then "93.00".
                    txtTitleThreeDetails.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", (Double.parseDouble(selfEarnList.get(position).getAmount()) * 62)));

                    RelativeLayout relCloseLevelDetails = dialogSelectLevel.findViewById(R.id.relCloseLevelDetails);
                    relCloseLevelDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogSelectLevel.dismiss();
                        }
                    });
                    dialogSelectLevel.show();
                } else if(i == 2) {
                    Intent intent = new Intent(getActivity(), SelfEarningDetails.class);
                    // The whole bean is sent under the key "data", so EarnMoreBean must be a type
                    // that Intent.putExtra accepts.
                    intent.putExtra("data",selfEarnList.get(position));
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the request, sends it asynchronously and fills all three destinations from the reply.
     * It does not clear earlier items, so a second call in the same view adds to the lists already
     * shown.
     */
    private void getAllOffers(){

        String cliQuery="";
        // Requests the em_get_offers method for the stored user id, with offertype 0, and asks for
        // XML output.
        cliQuery="method=em_get_offers&uniqueid="+appPref.getUsr_Id()+"&offertype=0&output=xml";
        // Outbound order is ReVEncode.reEnc and then AES encrypt with the key from getEncryptNew.
        // The reply is undone in the opposite order: AES decrypt with getDecryptNew, then
        // reDecode.
        String revQuery= ReVEncode.reEnc(cliQuery);
        Log.e("revQuery.....",revQuery);
        String encQuery= AES.encrypt(GlobalVariable.getEncryptNew(), revQuery.trim());
        if(mainClient == null){
            mainClient= ServiceGeneratorMain.createService(MainApiEndpointInterface.class,getActivity());
        }
        // enqueue returns at once. Retrofit on Android runs the callbacks on the main thread,
        // which is why they can touch the RecyclerViews directly.
        Call<String> call=mainClient.getNewUrlData(encQuery);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply with no body is dropped without any message, and the lists stay
                // unchanged.
                if(response != null && response.body() != null) {
                    String output;
                    output =response.body();
                    try {
                        // Collects every bean from this reply before any of them is routed to the
                        // UI lists.
                        List<EarnMoreBean> list=new ArrayList<>();
                        String objOut= AES.decrypt(GlobalVariable.getDecryptNew(), output.trim());
                        String rsdfe= ReVEncode.reDecode(objOut);
                        String content=rsdfe;
                        try {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XmlPullParser xpp = factory.newPullParser();

                            // The parser keeps the most recent TEXT event in text; on each field's
                            // end tag, that text is copied into the current bean. For example,
                            // <NAME>Abc</NAME> produces TEXT "Abc" and then END_TAG NAME, which
                            // calls setTitle("Abc").
                            xpp.setInput(new StringReader(content.trim()));
                            int eventType = xpp.getEventType();
                            EarnMoreBean offerBean=null;
                            String name="",text="";
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                // getName returns null for TEXT events, so name is read only
                                // inside the START_TAG and END_TAG cases.
                                name = xpp.getName();
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        // A getoffers start tag begins a new bean, and the
                                        // matching end tag adds it to list; field tags between
                                        // them fill that bean.
                                        if (name.equalsIgnoreCase("getoffers")) {
                                            offerBean = new EarnMoreBean();
                                        }
                                        break;
                                    case XmlPullParser.TEXT:
                                        text = xpp.getText();
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (name.equalsIgnoreCase("getoffers")) {
                                            list.add(offerBean);
                                        } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                            offerBean.setImage(text);
                                        } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                            offerBean.setOfr_id(text);
                                        } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                            offerBean.setPkg_name(text);
                                        } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                            offerBean.setTitle(text);
                                        } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                            offerBean.setDescription(text);
                                        } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                            offerBean.setPrv_url(text);
                                        } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                            offerBean.setOfr_url(text);
                                        } else if (xpp.getName().equalsIgnoreCase("result")) {
                                            offerBean.setResult(text);
                                        } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                            offerBean.setAmount(text);
                                        } else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                            offerBean.setStatus(text);
                                        } else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                            offerBean.setDesc1(text);
                                        } else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                            offerBean.setDesc2(text);
                                        } else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                            offerBean.setDesc3(text);
                                        } else if (xpp.getName().equalsIgnoreCase("button")) {
                                            offerBean.setButton(text);
                                        } else if (xpp.getName().equalsIgnoreCase("timer")) {
                                            offerBean.setTimer(text);
                                        } else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                            offerBean.setOfferType(text);
                                        } else if (xpp.getName().equalsIgnoreCase("point")) {
                                            offerBean.setPoint(text);
                                        } else if (xpp.getName().equalsIgnoreCase("offer_type")) {
                                            offerBean.setOffer_type(text);
                                        } else if (xpp.getName().equalsIgnoreCase("company_type")) {
                                            offerBean.setCompany_type(text);
                                        }
                                        break;
                                }
                                eventType = xpp.next();
                            }
                        } catch (XmlPullParserException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // Routing is by offer_type, compared without case. Values other than "2",
                        // "13", "9" and "23" match no branch and are dropped.
                        if (list.size() > 0) {
                            for(EarnMoreBean moreBean : list){
                                if (moreBean.getOffer_type().equalsIgnoreCase("2")) {
                                    earnMoreBeanList.add(moreBean);
                                    // This block runs once per type "2" bean. Every pass binds a
                                    // new adapter over the same growing earnMoreBeanList, so the
                                    // adapter left at the end shows every type "2" offer.
                                    adapter = new EarnMoreDashAdapter(getActivity(), earnMoreBeanList);
                                    rv_earnmoredash_offer.setAdapter(adapter);

                                    // Same behaviour as the self-earn listener, except that
                                    // positions index into earnMoreBeanList.
                                    adapter.setOnItemClickListener(new EarnMoreDashAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position, View v, int i) {
                                            if(i == 1) {
                                                final Dialog dialogSelectLevel = new Dialog(getActivity());
                                                dialogSelectLevel.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialogSelectLevel.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                                dialogSelectLevel.setContentView(R.layout.dialog_three_line_info);
                                                TextView txtDialogTitle = dialogSelectLevel.findViewById(R.id.txtDialogTitle);
                                                txtDialogTitle.setText("Earn More Details");
                                                TextView txtTitleOne = dialogSelectLevel.findViewById(R.id.txtTitleOne);
                                                TextView txtTitleOneDetails = dialogSelectLevel.findViewById(R.id.txtTitleOneDetails);
                                                TextView txtTitleTwo = dialogSelectLevel.findViewById(R.id.txtTitleTwo);
                                                TextView txtTitleTwoDetails = dialogSelectLevel.findViewById(R.id.txtTitleTwoDetails);
                                                TextView txtTitleThree = dialogSelectLevel.findViewById(R.id.txtTitleThree);
                                                TextView txtTitleThreeDetails = dialogSelectLevel.findViewById(R.id.txtTitleThreeDetails);
                                                txtTitleTwo.setText("Offer Name");
                                                txtTitleThree.setText("Amount");
                                                txtTitleTwoDetails.setText(earnMoreBeanList.get(position).getTitle());
                                                // Uses the same ×62 conversion as the self-earn
                                                // dialog, so an amount of "2" shows as the prefix
                                                // followed by "124.00".
                                                txtTitleThreeDetails.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", (Double.parseDouble(earnMoreBeanList.get(position).getAmount()) * 62)));

                                                RelativeLayout relCloseLevelDetails = dialogSelectLevel.findViewById(R.id.relCloseLevelDetails);
                                                relCloseLevelDetails.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialogSelectLevel.dismiss();
                                                    }
                                                });
                                                dialogSelectLevel.show();
                                            } else if(i == 2) {
                                                Intent intent = new Intent(getActivity(), SelfEarningDetails.class);
                                                intent.putExtra("data",earnMoreBeanList.get(position));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    adapter.notifyDataSetChanged();
                                    moreBean.getCompany_type();
                                } else if (moreBean.getOffer_type().equalsIgnoreCase("13")) {
                                    // This list is already bound to selfEarnAdaptor, so a notify
                                    // call is enough to show the new row.
                                    selfEarnList.add(moreBean);
                                    selfEarnAdaptor.notifyDataSetChanged();

                                } else if (moreBean.getOffer_type().equalsIgnoreCase("9")) {
                                    // offer type 9 is skipped
                                } else if(moreBean.getOffer_type().equalsIgnoreCase("23")) {
                                    // Only a reference is kept; nothing changes on screen until
                                    // the image is tapped.
                                    offerBeanOfOD = moreBean;
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                // A failed request is only logged; no retry runs and nothing is shown to the user.
                Log.d("tag", t.toString());
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Only iv_app_of_the_day_new is registered with this listener, so that is the only case
     * handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_of_the_day_new: {
                // Does nothing until a type "23" offer has arrived from the server.
                if(offerBeanOfOD != null) {
                    Intent intent = new Intent(getActivity(), EarnMoreDetails.class);
                    intent.putExtra("data", offerBeanOfOD);
                    // offertypes and timer must be integer strings, because both go through
                    // Integer.parseInt before any preference is written.
                    int app_type = Integer.parseInt(offerBeanOfOD.getOfferType());
                    int timelim = Integer.parseInt(offerBeanOfOD.getTimer());
                    // These preference values are written before startActivity, so EarnMoreDetails
                    // can read them as soon as it starts. The amount is taken from point, not from
                    // amount, and the same timer value is stored as both the time left and the
                    // challenge time.
                    appPref.setApp_name(offerBeanOfOD.getTitle());
                    appPref.setApp_desc(offerBeanOfOD.getDescription());
                    appPref.setApp_amount(offerBeanOfOD.getPoint());
                    appPref.setApp_time_left(timelim);
                    appPref.setAppChalange_time(timelim);
                    appPref.setUsrAppTypeStatus(app_type);
                    appPref.setOfferTypeDesc(offerBeanOfOD.getDesc3());
                    appPref.setOfferDesc2(offerBeanOfOD.getDesc2());
                    appPref.setUsrOfferID(offerBeanOfOD.getOfr_id());
                    appPref.setApp_pkg(offerBeanOfOD.getPkg_name());
                    startActivity(intent);
                }
                break;
            }

        }
    }
}
