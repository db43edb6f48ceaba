/*
 * Shows a list of offers filtered by offer type and country, using an offer-type spinner, a
 * country spinner and a search button. Countries come first from the local database through
 * Country_DAO; when that returns nothing, ProcessCountry fetches them from the server, stores them
 * and fills the spinner. Pressing search starts ProcessOffers, which posts an encoded,
 * AES-encrypted request, decrypts the XML reply into EarnMoreBean objects and hands them to
 * EarnMoreAdapter for the ListView. The spinner listeners write the shared fields seletctedOffer
 * and seletctedCountry, which the search task and the adapter read later.
 */
package com.dorletra.activity.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment that owns the search form, the two background tasks and the result list; the spinner
 * listeners must be set up before a search so that the request uses the latest selections.
 */
public class Search_country_offer extends Fragment {
    Spinner offer_type_spnr, offer_country_spnr;
    /**
     * Offer-type code sent as offer_type; it stays "EM" until the type spinner selects a position
     * other than 0, which gives "SP".
     */
    String seletctedOffer = "EM";
    /**
     * Country id sent as country_id until the country spinner reports a selection, which replaces
     * it with the id of the chosen CountryPojo.
     */
    String seletctedCountry = "98";
    Button offer_country_btn;
    ListView list;
    /**
     * Decrypted and decoded XML text of the last offers reply, written on the background thread by
     * ProcessOffers.
     */
    String resResponse;
    EarnMoreAdapter earnmoreAdapter;
    LayoutInflater inflater;
    ArrayAdapter<String> adaptor;
    /**
     * Countries in spinner order; position i in the country spinner maps to element i here, so
     * this list and the spinner's name list must be built in the same order.
     */
    List<CountryPojo> countryPojoList;
    Context context;
    String response;
    public static final String URL = "http://offers-portal.example/img/dashboard/earn_more4_header.jpg";
    DBHelper dbHelper;
    AppPreferance appPref;
    Country_DAO country_dao;

    public Search_country_offer() {
        // Required empty public constructor
    }


    /**
     * Binds the views and listeners, then fills the country spinner from the database or, if the
     * database gives no rows, from the network.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_search_country_offer, container, false);

        appPref  = new AppPreferance(getContext());
        list = (ListView) view.findViewById(R.id.list_offer_country);
        offer_type_spnr= (Spinner)view.findViewById(R.id.offer_type_spnr);
        offer_country_spnr= (Spinner)view.findViewById(R.id.offer_country_spnr);
        offer_country_btn=(Button)view.findViewById(R.id.offer_search_btn);
        country_dao = Country_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getContext());
        offer_country_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only with a connection; otherwise a dialog is shown and no task
                // starts.
                if(HelperMethod.isConnectingToInternet(getContext())){
                    new ProcessOffers().execute(seletctedOffer,seletctedCountry);
                }else{
                    HelperMethod.showNoConnDialog(getContext());
                }
            }
        });

        offer_type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only position 0 maps to "EM"; every other position maps to "SP".
                if(i==0){
                    seletctedOffer ="EM";
                }else{
                    seletctedOffer ="SP";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        offer_country_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads whichever list countryPojoList holds at the time of the callback, which
                // after a network load is the list ProcessCountry built.
                seletctedCountry = countryPojoList.get(i).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The database is queried on the UI thread during view creation.
        countryPojoList = getDatafromDB();

        // A null or empty result takes the network path below instead of building the spinner
        // here.
        if(countryPojoList!=null && countryPojoList.size()>0){
            List<String> flightlist = new ArrayList<>();
            for(int i = 0; i < countryPojoList.size(); i++)
            {
                flightlist.add(countryPojoList.get(i).getName());
            }
            adaptor = new ArrayAdapter<>(getContext() ,  //adapter used to populate the dropdown list
                    R.layout.spinner_item, flightlist);
            adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
            offer_country_spnr.setAdapter(adaptor);
            // indexOf is an exact, case-sensitive match on the stored country names; setting the
            // selection also fires the listener above and updates seletctedCountry.
            offer_country_spnr.setSelection(flightlist.indexOf("INDIA"));
        }
        else {
            // Without a connection no country list is loaded, so the country spinner stays without
            // an adapter.
            if(HelperMethod.isConnectingToInternet(getContext())){
                new ProcessCountry().execute();
            } else{
                HelperMethod.showNoConnDialog(getContext());
            }
        }

        return  view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Background task taking the offer type as value[0] and the country id as value[1], and
     * returning the parsed offers for the ListView.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {
        MyProgressDialog prog;

        /**
         * Collects one EarnMoreBean per getoffers element; it is created in the constructor, so
         * each execution needs a new task instance.
         */
        List<EarnMoreBean> offerList;

        protected ProcessOffers() {
            prog = new MyProgressDialog(getContext());
            offerList = new ArrayList<EarnMoreBean>();

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... value) {

            try {


                // Builds a form-style query that also carries the stored user id and asks for XML
                // output, then passes it through ReVEncode before encryption.
                String enrypt_data = ReVEncode.reEnc("method=offer_by_country&offer_type=" + value[0]
                        + "&country_id=" + value[1] + "&user_id=" + appPref.getUsr_Id() + "&output=xml");

                // Encrypt the request, post it and decrypt the reply
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(enrypt_data.trim());

                // AES is used through static calls, so its key must be set right before each
                // encrypt or decrypt; the decrypt key is set only after the encrypted string has
                // been read for the post.
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());
                // The reply is undone in the reverse order of the request: decrypt with the
                // decrypt key, then ReVEncode.reDecode.
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                // A pull parser walks the reply event by event; the loop ends at END_DOCUMENT.
                XmlPullParserFactory factory = XmlPullParserFactory. newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser myparser = factory.newPullParser();

                myparser.setInput(new StringReader(resResponse.trim()));
                int event = myparser.getEventType();
                String text = "";
                EarnMoreBean earnme = null;

                while (event != XmlPullParser.END_DOCUMENT) {
                    String name = myparser.getName();
                    switch (event) {

                        // Each getoffers start tag begins a fresh bean that the field end tags
                        // below fill in.
                        case XmlPullParser.START_TAG:

                            if (name.equalsIgnoreCase("getoffers"))
                                earnme = new EarnMoreBean();
                            break;

                        // Keeps only the latest text event; the next matching end tag copies it
                        // into the bean.
                        case XmlPullParser.TEXT:
                            text = myparser.getText();

                            break;

                        case XmlPullParser.END_TAG:

                            // Tag names are compared ignoring case. For example,
                            // <getoffers><NAME>Foo</NAME><point>5</point></getoffers> sets title
                            // "Foo", point "5", and then adds the bean to offerList.
                            if (name.equalsIgnoreCase("getoffers")) {
                                offerList.add(earnme);
                            } else if (myparser.getName().equalsIgnoreCase("IMAGE")) {
                                earnme.setImage(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("OFR_ID")) {
                                earnme.setOfr_id(text.toString());

                            } else if (myparser.getName().equalsIgnoreCase("PKG_NAME")) {
                                earnme.setPkg_name(text.toString());

                            } else if (myparser.getName().equalsIgnoreCase("NAME")) {
                                earnme.setTitle(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("DESCS")) {
                                earnme.setDescription(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("PRV_URL")) {
                                earnme.setPrv_url(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("OFR_URL")) {
                                earnme.setOfr_url(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("result")) {
                                earnme.setResult(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("AMOUNT")) {
                                earnme.setAmount(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("STATUS")) {
                                earnme.setStatus(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("desc1")) {
                                earnme.setDesc1(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("desc2")) {
                                earnme.setDesc2(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("desc3")) {
                                earnme.setDesc3(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("button")) {
                                earnme.setButton(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("timer")) {
                                earnme.setTimer(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("offertypes")) {
                                earnme.setOfferType(text.toString());
                            } else if (myparser.getName().equalsIgnoreCase("point")) {
                                earnme.setPoint(text.toString());
                            }
                            break;

                    }
                    event = myparser.next();
                }

            } catch (UnsupportedEncodingException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On any exception the offers parsed before the failure are still returned, so the
            // list may be partial or empty.
            return offerList;
        }
        @Override
        protected void onPostExecute(List<EarnMoreBean> list) {
            try {

                // A new adapter is built for each search, replacing the previous results in the
                // fragment's ListView.
                Search_country_offer.this.list.setAdapter(new EarnMoreAdapter(getContext(), 0, list));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Binds EarnMoreBean items to offersearch_row rows, reusing recycled rows through ViewHolder
     * tags.
     */
    public class EarnMoreAdapter extends ArrayAdapter<EarnMoreBean>{
        LayoutInflater inflater;
        List<EarnMoreBean> offerList;
        Context con;
        View view;

        public EarnMoreAdapter(Context context, int textViewResourceId,
                               List<EarnMoreBean> objects) {
            super(context, textViewResourceId, objects);
            // Keeps the list passed in, so getCount and getItem read the same list the task
            // returned.
            offerList = objects;

            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.offersearch_row, null);

        }

        @Override
        public int getCount() {
            return offerList.size();
        }
        public EarnMoreBean getItem(int i) {
            return offerList.get(i);
        }
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;


            if (convertView == null) {
                this.con = parent.getContext();
                holder = new ViewHolder();

                rowView = inflater.inflate(R.layout.offersearch_row, null);
                holder.img_app_rate = (LinearLayout) rowView.findViewById(R.id.img_app_rate);


                holder.title = (TextView) rowView.findViewById(R.id.offer_app_name);
                holder.amount = (TextView) rowView.findViewById(R.id.offer_app_rate);

                holder.img_dynamic = (ImageView) rowView.findViewById(R.id.offerapp_icon);

                holder.description = (TextView) rowView.findViewById(R.id.offer_about_app);
                holder.img_button = (ImageView) rowView.findViewById(R.id.earn_button_image);

                holder.install_click = (Button) rowView.findViewById(R.id.offerfirst_install);

                 rowView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            // Reads the fragment's current offer type at bind time, so "SP" hides the rating
            // layout; the check is repeated on each bind because recycled rows keep their previous
            // visibility.
            if(seletctedOffer.equalsIgnoreCase("SP")){
                holder.img_app_rate.setVisibility(View.INVISIBLE);
            }else{
                holder.img_app_rate.setVisibility(View.VISIBLE);
            }

            // The install button's id is set to the row position.
            holder.install_click.setId(position);

            holder.title.setText(offerList.get(position).getTitle());
            holder.description.setText(offerList.get(position).getDesc1());
            holder.amount.setText(offerList.get(position).getPoint());
            // Picasso loads the bean's image URL into the row icon.
            Picasso.with(getContext()).load(offerList.get(position).getImage()).into(holder.img_dynamic);
            return rowView;
        }
    }

    /**
     * Caches the child views of one row so that binding a recycled row needs no findViewById
     * calls.
     */
    static class ViewHolder {

        TextView title;
        ImageView img_dynamic ;
        TextView description;
        TextView subdescription;
        TextView amount;
        Button install_click;
        LinearLayout img_app_rate;
        ImageView img_button;
    }

    /**
     * Background task that downloads the country list, converts it into CountryPojo objects and
     * then stores them and fills the country spinner on the UI thread.
     */
    public class ProcessCountry extends AsyncTask<String, Void, String> {


        MyProgressDialog prog;

        String country_id, country_name, country_prefix;

        public ProcessCountry() {
            prog = new MyProgressDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... value) {

            try {
                // Replaces the shared list before the request, so the spinner listener and
                // onPostExecute see only the countries parsed in this run.
                countryPojoList = new ArrayList<CountryPojo>();

                String jsonResponseString = "";

                String input = "method=getcountry&output=json";
                String enrypt_data = ReVEncode.reEnc(input);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(enrypt_data.trim());

                jsonResponseString = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(jsonResponseString.trim());
                String response = ReVEncode.reDecode(AES.getDecryptedString());
                Log.d("JOSN",response);

                if (response != null) {

                    // The expected shape is champ.root.getcountry, an array of objects;
                    // getJSONObject and getJSONArray throw when a key is missing, which ends
                    // parsing in the catch below.
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj != null) {

                        JSONObject champ = jsonObj.getJSONObject("champ");
                        if (champ != null) {

                            JSONObject root = champ.getJSONObject("root");
                            if (root != null) {

                                JSONArray jsonArray = root.getJSONArray("getcountry");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject countryObject = jsonArray.getJSONObject(i);

                                        // Each entry needs Id, Prefix, countryname and alias; a
                                        // missing key throws and stops the loop, leaving the
                                        // countries added so far.
                                        String country_id = countryObject.getString("Id");
                                        String country_prefix = countryObject.getString("Prefix");
                                        String country_name = countryObject.getString("countryname");
                                        String country_alias = countryObject.getString("alias");

                                        countryPojoList.add(new CountryPojo(country_id, country_prefix, country_name, country_alias));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads countryPojoList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                List<String> flightlist = new ArrayList<>();
                // Only a non-empty list is saved, so the database query at the next view creation
                // finds rows.
                if (countryPojoList != null && countryPojoList.size() > 0) {

                    for (int i = 0; i < countryPojoList.size(); i++) {
                        flightlist.add(countryPojoList.get(i).getName());
                    }
                    insertIntoDb(countryPojoList);
                }
                // The adapter is set even when no countries were parsed, giving an empty spinner.
                adaptor = new ArrayAdapter<>(getContext() ,  //adapter used to populate the dropdown list
                        R.layout.spinner_item, flightlist);
                adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
                offer_country_spnr.setAdapter(adaptor);
                // The default selection is applied only when there are names, so indexOf runs
                // against a non-empty list.
                if(flightlist.size()>0){
                    offer_country_spnr.setSelection(flightlist.indexOf("INDIA"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Inserts each country one by one through the DAO, using the database object DBHelper returns
     * for argument 1.
     */
    private void insertIntoDb(List<CountryPojo> countryList) {

        for(CountryPojo cp : countryList){
            country_dao.insert(cp, dbHelper.getDBObject(1));
        }

    }


    /**
     * Returns whatever the DAO query gives, which onCreateView checks for null or empty; the
     * initial empty ArrayList is replaced before it is returned.
     */
    private List<CountryPojo> getDatafromDB() {
        List<CountryPojo> punchlist=new ArrayList<>();
        punchlist =  country_dao.geFromDB(dbHelper.getDBObject(1));
        return punchlist;
    }

}
