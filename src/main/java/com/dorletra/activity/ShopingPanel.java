/*
 * Shows a shopping screen with a balance summary at the top and a list of offer banners below.
 * Taps on the banners, icons and layouts open details, reports or remote help media. On each
 * onResume with a connection, ProcessReport fetches four balance figures into TextViews, and
 * ProcessOffers fetches the offers, replaces the shared offerList field and binds it through
 * EarnMoreAdapter. Both requests build a query string, encode it with ReVEncode and AES using the
 * encrypt key, and POST it. The reply is undone with the decrypt key and ReVEncode, then parsed
 * with an XmlPullParser.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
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

public class ShopingPanel extends AppCompatActivity {

	LinearLayout shopping_top_header;
	 ConnectionDetector cd;
	AppPreferance appPref;
	
	 LinearLayout Achievers_click;
	 LinearLayout 
			    dashboard_click,home_cick,invite_click,redeem_click; 
	 
	 TextView emptyView;
			  
	 LayoutInflater inflater;
	 ListView list;
	    /**
	     * Replaced by ProcessOffers and read by position in the item click listener; positions
	     * match the rows because onPostExecute gives the adapter this same list.
	     */
	    List<ShoppingModel> offerList = new ArrayList<ShoppingModel>();	
	    private List<String> ls_instled_offer;
	    TextView  shopping_pending,shopping_this_month,shopping_last_month,shopping_total_approved;
	    LinearLayout ll_shopping_top_layout;
	    ImageView img_dynamic; 
	    /**
	     * Holds the offers reply, first encrypted and then decoded; ProcessReport keeps its own
	     * field of this name.
	     */
	    String resResponse;
	    public static final String URL = "http://app-host.example/img/dashboard/earn_more4_header.jpg";
	    ImageView help,audio,plan;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_panel);

		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle("Report");

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		// appPref supplies the user id that both requests send as uniqueid.
		appPref=new AppPreferance(this);
		cd=new ConnectionDetector(this);

		ll_shopping_top_layout=(LinearLayout)findViewById(R.id.ll_shopping_top_layout);
		list = (ListView) findViewById(R.id.earnmore_list);
		ImageView imgReport = (ImageView) findViewById(R.id.shop_report_img);
		imgReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopingPanel.this, Shop_EarnReport.class);
				startActivity(intent);
			}
		});


		// These three icons hand a remote URL to whatever app handles ACTION_VIEW; startActivity
		// throws ActivityNotFoundException if no app does.
		help=(ImageView) findViewById(R.id.shop_help_img);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent httpIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-host.example/img/dashboard/shophelp.jpg"));
				startActivity(httpIntent);
			}
		});

		audio=(ImageView)findViewById(R.id.shop_audio_img);
		audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent httpIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-host.example/img/dashboard/shopaudio.mp3"));
				startActivity(httpIntent);
			}
		});

		plan=(ImageView)findViewById(R.id.shop_plan_img);
		plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent httpIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-host.example/img/dashboard/shopplan.jpg"));
				startActivity(httpIntent);
			}
		});

		shopping_top_header = (LinearLayout) findViewById(R.id.shopping_top_header);
		if(appPref.getIs_challange_completedd())
			shopping_top_header.setVisibility(View.GONE);
		else
			shopping_top_header.setVisibility(View.GONE);
		shopping_this_month = (TextView)findViewById(R.id.shopping_this_month);
		shopping_last_month = (TextView)findViewById(R.id.shopping_last_month);
		shopping_total_approved = (TextView)findViewById(R.id.shopping_total_approved);
		shopping_pending   = (TextView)findViewById(R.id.shopping_pending);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adparent, View view,int position, long row)
			{
				// The intent is built for every tap but started only when the offer id passes the
				// check below.
				Intent intent = new Intent(ShopingPanel.this,ShopingDetails.class);
				// offers whose id contains "CP" open no details screen
				if(!offerList.get(position).getOffer_id().contains("CP"))
				{
					intent.putExtra("title",offerList.get(position).getTitle());
					intent.putExtra("desc",offerList.get(position).getOffer_desc());
					intent.putExtra("button",offerList.get(position).getOffer_btn_text());
					intent.putExtra("img_dynmic",offerList.get(position).getBanner_image());
					intent.putExtra("url_link",offerList.get(position).getOffer_url());
					intent.putExtra("prv_link",offerList.get(position).getOfferprv_url());
					intent.putExtra("oframount", offerList.get(position).getOffer_commission());
					intent.putExtra("ofer_id", offerList.get(position).getOffer_id());
					intent.putExtra("ofer_video", offerList.get(position).getVideo_tut());
					intent.putExtra("ofer_image", offerList.get(position).getImage_tut());
					intent.putExtra("link", offerList.get(position).getShare_link());
					// ShopingDetails shows and reports the offer it finds in these two.
					intent.putExtra("offerList", new ArrayList<ShoppingModel>(offerList));
					intent.putExtra("offerListPosition", position);
					startActivity(intent);
				}
			}
		});

		// A tap on the summary block opens ApprovalReport.
		ll_shopping_top_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopingPanel.this,ApprovalReport.class);
				startActivity(intent);
			}
		});
		// This is shown by ProcessOffers only when the loaded list is empty.
		emptyView = (TextView) findViewById(android.R.id.empty);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(HelperMethod.isConnectingToInternet(ShopingPanel.this))
		{
			// Each task is started in its own try, so a failure starting one still lets the other
			// start.
			try {
				new ProcessReport().execute();
			} catch (Exception e){
				e.printStackTrace();
			}
			try {
				new ProcessOffers().execute();
			} catch (Exception e) {
				e.printStackTrace();

		}

		}
		else
		{

			HelperMethod.showNoConnDialog(ShopingPanel.this);	
		}
	}	
	
	/**
	 * The result is always null; the parsed values travel in this task's fields and are read by
	 * onPostExecute on the UI thread.
	 */
	protected class ProcessReport extends AsyncTask<String, Void, String>
	{
		
		/**
		 * The "00" defaults mean a tag missing from the reply shows as "C$ 00". An empty code
		 * never matches the error codes, so the values are displayed.
		 */
		String code="", desc="",shoppingPending="00",shoppingApproved="00",shopping_thisM="00",shopping_lastM="00";
		String resResponse;
		MyProgressDialog prog;
		@Override
		protected void onPreExecute()
		{
			try {
				prog=new MyProgressDialog(ShopingPanel.this);
				prog.setMessage("Loading...\nPlease wait");
				prog.show();
				prog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String... params)
		{
			// The reply is requested as XML, and the user id comes from preferences.
			String enc_str = "method=getspbalance&uniqueid="+appPref.getUsr_Id()+"&output=xml";
			try {
				
				enc_str = ReVEncode.reEnc(enc_str);
				String dec_str = ReVEncode.reDecode(enc_str);
				
				// AES holds its key and result between calls, so setKey, encrypt and
				// getEncryptedString have to run in this order, with no other AES use in between.
				AES.setKey(GlobalVariable.getEncryptNew());
				AES.encrypt(enc_str.trim());
				
				// If the reply is null, the trim below throws, the generic catch takes it, and the
				// display keeps its defaults.
				resResponse=Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),AES.getEncryptedString());
				
				AES.setKey(GlobalVariable.getDecryptNew());
				AES.decrypt(resResponse.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader (resResponse.trim()));
				
				// text keeps the latest TEXT event, and each END_TAG copies it into the matching
				// field. For example, <shopping_pending>4.20</shopping_pending> sets
				// shoppingPending to "4.20". An element with no content raises no TEXT event and
				// gets the previous text instead, such as whitespace between tags.
				int eventType = xpp.getEventType();
				String text="";	
				while (eventType != XmlPullParser.END_DOCUMENT) 
				{
				// getName is null for non-tag events, but it is only compared under END_TAG, where
				// it is set.
				String name =xpp.getName();
				switch(eventType)
				{
				
					case XmlPullParser.END_TAG:
						// Tag names are compared ignoring case.
						if(name.equalsIgnoreCase("shopping_balance"))
						{
							// wrapping element, carries no value
						}
						else if(name.equalsIgnoreCase("shopping_approved"))
						{
							shoppingApproved= text;	
						}
						else if(name.equalsIgnoreCase("shopping_pending"))
						{
							shoppingPending= text;	
						}
						else if(name.equalsIgnoreCase("today_earning"))
						{
							shopping_lastM= text;	
						}
						else if(name.equalsIgnoreCase("this_month"))
						{
							shopping_thisM= text;	
						}
						
						else if(name.equalsIgnoreCase("id"))
						{
							code=text;
						}
						else if(name.equalsIgnoreCase("desc"))
						{
							desc=text;
						}
					break;
						
					case XmlPullParser.TEXT:
						text = xpp.getText();
					break;
				
					default:
					break;
				}
				eventType = xpp.next();
				}
				
			} catch (UnsupportedEncodingException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			try {
				if(prog.isShowing())
					prog.dismiss();
				// Codes 001 to 005 show the server message and reset all four figures to "C$
				// 0.000". Any other code, including the empty default, shows the parsed values.
				if(code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002") 
						|| code.equalsIgnoreCase("003") || code.equalsIgnoreCase("004") 
							|| code.equalsIgnoreCase("005"))
				{
					new AlertDialog.Builder(ShopingPanel.this)
					.setMessage(desc)
					.setPositiveButton("OK", null)
					.show();
					
					shopping_last_month.setText("C$ 0.000");
					shopping_pending.setText("C$ 0.000");
					shopping_total_approved.setText("C$ 0.000");
					shopping_this_month.setText("C$ 0.000");
					
				}
				else
				{
					
					
					// The raw server text gets a "C$ " prefix with no number formatting, so "12.5"
					// displays as "C$ 12.5".
					shopping_last_month.setText("C$ "+shopping_lastM);
					shopping_pending.setText("C$ "+shoppingPending);
					shopping_total_approved.setText("C$ "+shoppingApproved);
					shopping_this_month.setText("C$ "+shopping_thisM);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	
	
	/**
	 * Keeps the row's ImageView in the row tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder
    {
		ImageView iv_shopping_icon;
    }

	/**
	 * The resource id passed to super is never used, because getView inflates shopping_row itself.
	 * getItem and getCount read the adapter's own reference to the list.
	 */
	public class EarnMoreAdapter extends ArrayAdapter<ShoppingModel>
    {
		
    	LayoutInflater inflater;
    	Context con;
    	View view;
    	List<ShoppingModel> offerList;
    	public EarnMoreAdapter(Context context, int resource,
		List<ShoppingModel> objects)
		{
			super(context, resource, objects);
			offerList = objects;
			inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    	
		@Override
		public ShoppingModel getItem(int i)
		{
			return offerList.get(i);
		}
		@Override
		public long getItemId(int i) 
		{
			// Every row id is 0; the click listener relies on position instead.
			return 0L;
		}
		@Override
		public int getCount() 
		{
			return offerList.size();
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			ViewHolder holder;
			// A new row is inflated and tagged only when ListView has no view to recycle;
			// otherwise the cached holder is reused.
			if(convertView==null)
			{
				con=parent.getContext();
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.shopping_row,null);
				holder.iv_shopping_icon =(ImageView) convertView.findViewById(R.id.iv_shopping_view);
                convertView.setTag(holder);
			}
			else
			{
				holder= (ViewHolder)convertView.getTag();
			}
			
			
			// The title becomes the content description, so accessibility services can name an
			// image-only row.
			holder.iv_shopping_icon.setContentDescription(offerList.get(position).getTitle());
			// The image loads on every bind, so a recycled row gets the new offer's image; Picasso
			// drops any earlier request aimed at the same ImageView.
			Picasso.with(ShopingPanel.this).load(offerList.get(position).getOffer_image()).into(holder.iv_shopping_icon);
			return convertView;
			
		}

	}
	
	protected class ProcessOffers extends AsyncTask<String, Void, List<ShoppingModel>>
	{
		
		/**
		 * The dialog is built when the task is constructed, which happens on the UI thread in
		 * onResume.
		 */
		MyProgressDialog prog = new MyProgressDialog(ShopingPanel.this); 
		@Override
		protected void onPreExecute()
		{
			try {
				
				prog.setMessage("Loading Offers...\nPlease wait");
				prog.show();
				prog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				// If the loading dialog cannot be shown, the activity is closed.
				finish();
				e.printStackTrace();
			}
		}
		
		@Override
		protected List<ShoppingModel> doInBackground(String... params)
		{
			// A fresh list is made on each run, so offers from an earlier load never carry over.
			offerList = new ArrayList<ShoppingModel>();
			ShoppingModel user3_Model = null;
			String enc_str = "method=em_get_offers&uniqueid="+appPref.getUsr_Id()+"&offertype=10&output=xml";
			try {
				
				enc_str = ReVEncode.reEnc(enc_str);
				String dec_str = ReVEncode.reDecode(enc_str);
				
				AES.setKey(GlobalVariable.getEncryptNew());
				AES.encrypt(enc_str.trim());
				
				resResponse=Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),AES.getEncryptedString());
				
				AES.setKey(GlobalVariable.getDecryptNew());
				AES.decrypt(resResponse.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader (resResponse.trim()));
				// Each getoffers start tag creates a model, its child end tags fill it, and the
				// getoffers end tag appends it, so two blocks give two entries in reply order. A
				// child tag before any getoffers hits a null model and throws. The catch below
				// then keeps the entries already added.
				int eventType = xpp.getEventType();
				String text="";	
				while (eventType != XmlPullParser.END_DOCUMENT) 
				{
				String name =xpp.getName();
				switch(eventType)
				{
				
					case XmlPullParser.START_TAG: 	
						if(name.equalsIgnoreCase("getoffers"))
						{
							user3_Model=new ShoppingModel();
						}
					break;
						
					// PKG_NAME, result, STATUS, timer and offertypes match but store nothing, and
					// unlisted tags also fall through.
					case XmlPullParser.END_TAG:
					if(name.equalsIgnoreCase("getoffers"))
					{
						offerList.add(user3_Model); 
					}
						
					else if(xpp.getName().equalsIgnoreCase("IMAGE"))
					{
						user3_Model.setOffer_image(text);
					}
					else if(xpp.getName().equalsIgnoreCase("img1"))
					{
						user3_Model.setBanner_image(text);
					}
					else if(xpp.getName().equalsIgnoreCase("OFR_ID"))
					{
						user3_Model.setOffer_id(text);
					}
					else if(xpp.getName().equalsIgnoreCase("PKG_NAME"))
					{
					}
					else if(xpp.getName().equalsIgnoreCase("NAME"))
					{
						user3_Model.setTitle(text);
					}
					else if(xpp.getName().equalsIgnoreCase("DESCS"))
					{
						user3_Model.setOffer_desc(text);
					}
					else if(xpp.getName().equalsIgnoreCase("PRV_URL"))
					{
						user3_Model.setOfferprv_url(text);
					}
					else if(xpp.getName().equalsIgnoreCase("OFR_URL"))
					{
						user3_Model.setOffer_url(text);
					}
					else if(xpp.getName().equalsIgnoreCase("result"))
					{
					}
					else if(xpp.getName().equalsIgnoreCase("AMOUNT"))
					{
						// AMOUNT fills offer_amount, while point fills offer_commission, the value
						// ShopingDetails receives as oframount.
						user3_Model.setOffer_amount(text);
					}
					
					else if(xpp.getName().equalsIgnoreCase("STATUS"))
					{
					}
					else if(xpp.getName().equalsIgnoreCase("desc1"))
					{
						// desc1, desc2 and desc3 fill the video tutorial, the image tutorial and
						// the share link.
						user3_Model.setVideo_tut(text);
					}
					else if(xpp.getName().equalsIgnoreCase("desc2"))
					{
						user3_Model.setImage_tut(text);
					}
					else if(xpp.getName().equalsIgnoreCase("desc3"))
					{
						user3_Model.setShare_link(text);
					}
					else if(xpp.getName().equalsIgnoreCase("button"))
					{
						user3_Model.setOffer_btn_text(text);
					}
					else if(xpp.getName().equalsIgnoreCase("timer"))
					{
					}
					else if(xpp.getName().equalsIgnoreCase("offertypes"))
					{
					}
					
					else if(xpp.getName().equalsIgnoreCase("point"))
					{
						user3_Model.setOffer_commission(text);
					}
						
					break;
						
					case XmlPullParser.TEXT:
						text = xpp.getText();
					break;
				
					default:
					break;
				}
				eventType = xpp.next();
				}
				
			} catch (UnsupportedEncodingException e) {

				runOnUiThread(new Runnable()
                {
                    public void run() {
                    }
                });
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			// The list is returned even after an exception, so a partly parsed reply still shows
			// what was read.
			return offerList;
		}
		
		
		
		@Override
		protected void onPostExecute(List<ShoppingModel> offerList)
		{
			try {
				
				if(prog.isShowing())
					prog.dismiss();
				
				// A new adapter is set on every load, rather than the old one being updated.
				list.setAdapter(new EarnMoreAdapter(ShopingPanel.this, 0, offerList));	
				HelperMethod.setListViewHeightBasedOnChildren(list);
				// The empty view is registered only when there are no offers; otherwise it is
				// hidden.
				if(list.getAdapter().getCount()==0)
				{
					emptyView.setVisibility(View.VISIBLE);
					list.setEmptyView(emptyView);
				}
				else
	    		{
	    			emptyView.setVisibility(View.GONE);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 

}
