/*
 * Lets the user pick an offer type and a country, then fetches and lists the matching offers.
 * Countries come from a local table when it has rows; otherwise ProcessCountry downloads them,
 * fills the country spinner and stores them for later launches. The two spinner listeners keep
 * seletctedOffer and seletctedCountry current, and the search button passes both to ProcessOffers.
 * ProcessOffers posts an encoded, AES-encrypted request, parses the XML reply into EarnMoreBean
 * objects and hands them to EarnMoreAdapter for the list. The field countryPojoList backs both the
 * spinner labels and the id lookup, so its order must match the adapter's.
 */
package com.dorletra.activity;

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

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.database_helper.Country_DAO;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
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

public class OfferSearch extends Base_Activity {
	View rootView;
	LayoutInflater inflater;
	EarnMoreAdapter earnmoreAdapter;
	ListView list;
	public static final String URL = "http://dorletra.com/img/dashboard/earn_more4_header.jpg";
	AppPreferance appPref;
	Spinner offer_type_spnr,offer_country_spnr;
	Button offer_country_btn;
	/**
	 * Offer type code sent to the server: "EM" for the first type-spinner entry and "SP" for any
	 * other. EarnMoreAdapter also reads it to decide whether the rate badge shows.
	 */
	String seletctedOffer="EM";
	/**
	 * Country id sent until the country spinner reports a selection, which replaces it with the
	 * chosen CountryPojo id.
	 */
	String seletctedCountry="98";
	/**
	 * Holds the decoded offer reply text, written by ProcessOffers on its background thread.
	 */
	String resResponse;
	/**
	 * Shared by onCreate, the country spinner listener and ProcessCountry; spinner position i
	 * shows the name of entry i here.
	 */
	List<CountryPojo> countryPojoList;
	DBHelper dbHelper;
	Country_DAO country_dao;
	Context context;
	ArrayAdapter<String> adaptor;
	String response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offersearch);
		appPref= new AppPreferance(OfferSearch.this);
		loadBannerAppLovin();
		InterstitialAdsShowcase.initAppLovin(OfferSearch.this);
		 list = findViewById(R.id.list_offer_country);
		 offer_type_spnr=findViewById(R.id.offer_type_spnr);
		 offer_country_spnr=findViewById(R.id.offer_country_spnr);
		 offer_country_btn=findViewById(R.id.offer_search_btn);
		 country_dao=Country_DAO.getInstance();
		 dbHelper = DBHelper.getInstance(OfferSearch.this);
		 offer_country_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search runs only when a connection is detected; otherwise a no-connection
				// dialog is shown and nothing is fetched. Each tap starts a new ProcessOffers with
				// the values selected at that moment.
				if (HelperMethod.isConnectingToInternet(OfferSearch.this)) {
					new ProcessOffers().execute(seletctedOffer,seletctedCountry);
				}else{
					HelperMethod.showNoConnDialog(OfferSearch.this);
				}
			}
		});

        offer_type_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "EM"; every other position maps to "SP".
                if(position==0){
                	seletctedOffer="EM";
				}else{
					seletctedOffer="SP";
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

		offer_country_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes countryPojoList directly. This works because the
				// adapter's name list was built from this list in the same order.
				seletctedCountry=countryPojoList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
			
		// Stored rows take priority: the network fetch runs only when the table gives null or no
		// rows.
		countryPojoList=getDatafromDB();
		if(countryPojoList!=null && countryPojoList.size()>0){
			List<String> countryList=new ArrayList();
			for(int i=0;i<countryPojoList.size();i++){
				countryList.add(countryPojoList.get(i).getName());
			}
			adaptor = new ArrayAdapter<String>(OfferSearch.this, R.layout.spinner_item, countryList);
			adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
			offer_country_spnr.setAdapter(adaptor);
            // Selects the entry whose name equals "INDIA" exactly (List.indexOf uses equals, so
            // case matters). Selecting fires the country listener, which sets seletctedCountry to
            // that entry's id.
            offer_country_spnr.setSelection(countryList.indexOf("INDIA"));
		}else{
			if(HelperMethod.isConnectingToInternet(OfferSearch.this)){
				// With no stored countries and a connection, the list is fetched asynchronously
				// and the spinner is filled in ProcessCountry.onPostExecute.
				new ProcessCountry().execute();
			}else{
				HelperMethod.showNoConnDialog(OfferSearch.this);
			}
		}
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	
	
	
	/**
	 * Binds EarnMoreBean rows to the offer list view, working on the list handed over by
	 * ProcessOffers.
	 */
	public class EarnMoreAdapter extends ArrayAdapter<EarnMoreBean> {
		List<EarnMoreBean> offerList;
		LayoutInflater inflater;
		Context con;
		View view;

		public EarnMoreAdapter(Context context, int resource, List<EarnMoreBean> offerList) {

			super(context, resource, offerList);
			this.offerList = offerList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.offersearch_row, null);
		}

		@Override
		public int getCount() {

			return offerList.size();
		}

		@Override
		public EarnMoreBean getItem(int i) {
			return offerList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0, so item ids cannot tell offers apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are reused. A fresh row inflates the layout and caches its subviews in a
			// ViewHolder set as the tag; a recycled row reads that holder back instead of looking
			// the views up again.
			if (convertView == null) {
				con = parent.getContext();
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.offersearch_row, null);
				holder.img_app_rate =convertView.findViewById(R.id.img_app_rate);
				holder.title = convertView.findViewById(R.id.offer_app_name);
				holder.amount = convertView.findViewById(R.id.offer_app_rate);
				holder.img_dynamic = convertView.findViewById(R.id.offerapp_icon);
				holder.description = convertView.findViewById(R.id.offer_about_app);
				holder.img_button = convertView.findViewById(R.id.earn_button_image);
				holder.install_click = convertView.findViewById(R.id.offerfirst_install);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reads the activity's current seletctedOffer each time a row is bound, so the badge
			// follows the type spinner's present value rather than the type used for the fetch.
			// "SP" hides the badge but keeps its space (INVISIBLE, not GONE).
			if(seletctedOffer.equalsIgnoreCase("SP")){
				holder.img_app_rate.setVisibility(View.INVISIBLE);
			}else{
				holder.img_app_rate.setVisibility(View.VISIBLE);
			}

			// The install button's view id is overwritten with the row position, so it carries the
			// index of the offer this row shows. A recycled row gets the new position on each
			// bind.
			holder.install_click.setId(position);

			holder.title.setText(offerList.get(position).getTitle());
			holder.description.setText(offerList.get(position).getDesc1());
			// The amount view shows the offer's point value, set from the "point" tag rather than
			// the AMOUNT tag.
			holder.amount.setText(offerList.get(position).getPoint());
			// Picasso loads the image URL asynchronously into the icon; on a recycled row the
			// request is for the current position's image.
			Picasso.with(OfferSearch.this).load(offerList.get(position).getImage()).into(holder.img_dynamic);

			return convertView;
		}
	}

	/**
	 * Caches one row's subviews so getView does not call findViewById on each bind.
	 */
	static class ViewHolder {

		LinearLayout img_app_rate;
		TextView title;
		TextView description;
		TextView amount;
		TextView subdescription;
		ImageView img_button;
		ImageView img_dynamic;
		Button install_click;

	}
	
	/**
	 * Inserts the countries one at a time, in list order, through the DAO using the database
	 * object from getDBObject(1).
	 */
	private void insertIntoDb(List<CountryPojo> countryList){
		for(CountryPojo cnyPojo:countryList){
			country_dao.insert(cnyPojo, dbHelper.getDBObject(1));
		}
	}
	
	private List<CountryPojo> getDatafromDB(){
		List<CountryPojo> cnyPojoList=new ArrayList();
		// The empty list created above is replaced by whatever the DAO returns; onCreate then
		// checks that result for null and emptiness.
		cnyPojoList=country_dao.geFromDB(dbHelper.getDBObject(1));
		return cnyPojoList;
	}
	
	
	/**
	 * Downloads the country list. Results come back through the shared countryPojoList field, not
	 * the return value, which is always null.
	 */
	public class ProcessCountry extends AsyncTask<String, Void, String> {
		MyProgressDialog pd = new MyProgressDialog(OfferSearch.this);
		String country_name;
		String country_id;
		String country_prefix;
		@Override
		protected void onPreExecute() {
			pd.setMessage("loading..");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Replaces the shared list before the request, so a failed call leaves it empty
				// and onPostExecute builds an empty spinner.
				countryPojoList = new ArrayList<CountryPojo>();
				String urlParam = "method=getcountry&output=json";
				// Request pipeline, also used by ProcessOffers: re-encode the query, AES-encrypt
				// it with the encrypt key, POST it, then AES-decrypt the reply with the decrypt
				// key and reverse the re-encoding. AES is used through static calls that keep the
				// key and result, so the set, encrypt or decrypt, and get calls must run in this
				// order.
				String returnBitmapStatus = ReVEncode.reEnc(urlParam);
				AES.setKey(GlobalVariable.getEncryptNew());
				returnBitmapStatus = returnBitmapStatus.trim();
				AES.encrypt(returnBitmapStatus);
				returnBitmapStatus = AES.getEncryptedString();
				returnBitmapStatus = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), returnBitmapStatus);
				AES.setKey(GlobalVariable.getDecryptNew());
				returnBitmapStatus = returnBitmapStatus.trim();
				AES.decrypt(returnBitmapStatus);
				returnBitmapStatus = AES.getDecryptedString();
				returnBitmapStatus = ReVEncode.reDecode(returnBitmapStatus);
				
				Log.d("JOSN",returnBitmapStatus);
				if (returnBitmapStatus != null) {
					// Expected shape: champ, then root, then a getcountry array whose objects have
					// Id, Prefix, countryname and alias. A missing key makes the getJSON call
					// throw; the catch below logs it and keeps the countries already added.
					JSONObject obj22 = new JSONObject(returnBitmapStatus);
					JSONObject obj67 = obj22.getJSONObject("champ");
					if (obj67 != null) {
						JSONObject obj56 = obj67.getJSONObject("root");
						if (obj56 != null) {
							JSONArray obj55 = obj56.getJSONArray("getcountry");
							if (obj55 != null && obj55.length() > 0) {
								for (int i = 0; i < obj55.length(); i++) {
									JSONObject initialObject = obj55.getJSONObject(i);
									 String id=initialObject.getString("Id");
                                     String prefix=initialObject.getString("Prefix");
                                     String name=initialObject.getString("countryname");
                                     String	alias=initialObject.getString("alias");          
                                     CountryPojo	countryData = new CountryPojo(id, prefix, name, alias);
                                     countryPojoList.add(countryData);
								}
							}
						}
					}
				}

			} catch (Exception j) {
				j.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String unused) {
			try {
				
				// The dialog is dismissed first, so it closes even if building the spinner fails.
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
				List<String> countryList=new ArrayList();
				if(countryPojoList!=null && countryPojoList.size()>0){
					for(int i=0;i<countryPojoList.size();i++){
						countryList.add(countryPojoList.get(i).getName());
					}
					// Stores the downloaded countries, so the next onCreate fills the spinner from
					// the database without a network call.
					insertIntoDb(countryPojoList);
				}
				adaptor = new ArrayAdapter<String>(OfferSearch.this, R.layout.spinner_item, countryList);
				adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
				offer_country_spnr.setAdapter(adaptor);
				// Selection is attempted only when there are countries; the listener then sets
				// seletctedCountry from the matching entry.
				if (countryList.size() > 0) {
					offer_country_spnr.setSelection(countryList.indexOf("INDIA"));
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Fetches offers for params[0] (offer type) and params[1] (country id) and returns the parsed
	 * list to onPostExecute.
	 */
	protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {
		MyProgressDialog prog = new MyProgressDialog(OfferSearch.this);
		List<EarnMoreBean> offerList = new ArrayList<EarnMoreBean>();
		@Override
		protected void onPreExecute() {
			try {
				prog.setMessage("Loading Offers...\nPlease wait");
				prog.show();
				prog.setCanceledOnTouchOutside(false);
			} catch (Exception j) {
				// If the progress dialog cannot be shown, the activity is closed; AsyncTask still
				// goes on to run doInBackground.
				OfferSearch.this.finish();
				j.printStackTrace();
			}
		}

		@Override
		protected List<EarnMoreBean> doInBackground(String... params) {

			try {
				// The user id from preferences is added to the query, and the reply is requested
				// as XML.
				String urlParam = "method=offer_by_country&offer_type=" + params[0] + "&country_id=" + params[1]
						+ "&user_id="+appPref.getUsr_Id()+"&output=xml";
				String returnBitmapStatus = ReVEncode.reEnc(urlParam);
				AES.setKey(GlobalVariable.getEncryptNew());
				returnBitmapStatus = returnBitmapStatus.trim();
				AES.encrypt(returnBitmapStatus);
				returnBitmapStatus = AES.getEncryptedString();
				returnBitmapStatus = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), returnBitmapStatus);
				AES.setKey(GlobalVariable.getDecryptNew());
				returnBitmapStatus = returnBitmapStatus.trim();
				AES.decrypt(returnBitmapStatus);
				returnBitmapStatus = AES.getDecryptedString();
				resResponse = ReVEncode.reDecode(returnBitmapStatus);
				// Now do parsing
				int eventType;
				EarnMoreBean offer=null;
				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
				xmlFactoryObject.setNamespaceAware(true);
				XmlPullParser myparser = xmlFactoryObject.newPullParser();
				myparser.setInput(new StringReader(resResponse.trim()));
				eventType = myparser.getEventType();

				String name = "",text="";
				// Pull-parser walk: a getoffers start tag opens a new bean, and each TEXT event
				// stores the latest text. An end tag copies that text into the field its name
				// selects (case-insensitive) or, for getoffers, appends the bean. Example:
				// <getoffers><NAME>Quiz</NAME><point>20</point></getoffers> gives one bean with
				// title "Quiz" and point "20".
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName gives null for TEXT events, and name is compared only in the tag
					// cases.
					name = myparser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (name.equalsIgnoreCase("getoffers")) {
							 offer = new EarnMoreBean();
						}
						break;
					case XmlPullParser.TEXT:
						// text always holds the last TEXT event seen, including whitespace between
						// tags; each end tag uses the value current at that moment.
						text = myparser.getText();
						break;
					case XmlPullParser.END_TAG: 
					if(name.equalsIgnoreCase("getoffers")){ 
						offerList.add(offer); 
						}else if(myparser.getName().equalsIgnoreCase("IMAGE")){ 
							offer.setImage(text); 
							}else if (myparser.getName().equalsIgnoreCase("OFR_ID")) {
								offer.setOfr_id(text);
							}
							else if (myparser.getName().equalsIgnoreCase("PKG_NAME")) {
								offer.setPkg_name(text);
							}
							else if (myparser.getName().equalsIgnoreCase("NAME")) {
								offer.setTitle(text);
							}
							else if (myparser.getName().equalsIgnoreCase("DESCS")) {
								offer.setDescription(text);
							}
							else if (myparser.getName().equalsIgnoreCase("PRV_URL")) {
								offer.setPrv_url(text);
							}
							else if (myparser.getName().equalsIgnoreCase("OFR_URL")) {
								offer.setOfr_url(text);
							}
							else if (myparser.getName().equalsIgnoreCase("result")) {
								offer.setResult(text);
							}
							else if (myparser.getName().equalsIgnoreCase("AMOUNT")) {
								offer.setAmount(text);
							}
							else if (myparser.getName().equalsIgnoreCase("STATUS")) {
								offer.setStatus(text);
							}else if (myparser.getName().equalsIgnoreCase("desc1")) {
								offer.setDesc1(text);
							}else if (myparser.getName().equalsIgnoreCase("desc2")) {
								offer.setDesc2(text);
							}else if (myparser.getName().equalsIgnoreCase("desc3")) {
								offer.setDesc3(text);
							}else if (myparser.getName().equalsIgnoreCase("button")) {
								offer.setButton(text);
							}else if (myparser.getName().equalsIgnoreCase("timer")) {
								offer.setTimer(text);
							}else if (myparser.getName().equalsIgnoreCase("offertypes")) {
								offer.setOfferType(text);
							}else if (myparser.getName().equalsIgnoreCase("point")) {
								offer.setPoint(text);
							} 
						break;
					
					}
				eventType = myparser.next();
				}
			} catch (UnsupportedEncodingException e1) {

			} catch (Exception j) {
				j.printStackTrace();
			}

			// When an exception occurs, the offers appended before it are still returned, so a
			// partial reply gives a partial list.
			return offerList;
		}

		@Override
		protected void onPostExecute(List<EarnMoreBean> result) {
			try {
				if (prog != null) {
					if (prog.isShowing()) {
						prog.dismiss();
					}
				}

				// Resource id 0 is passed because EarnMoreAdapter inflates its own row layout in
				// getView. Each search replaces the list's adapter.
				list.setAdapter(new EarnMoreAdapter(OfferSearch.this,0, result));

			} catch (Exception j) {

				j.printStackTrace();
			}

		}
	}
}
