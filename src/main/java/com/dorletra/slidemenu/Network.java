/*
 * Shows the user's referral network as a summary of seven levels, each with a joining count and
 * earnings, and on tapping a level, a list of that level's members. onCreate wires the views and
 * starts ProcessData. ProcessData posts an encrypted request, parses the _self and _lvl1 to _lvl7
 * values from the reply and fills the summary. A level tap sets level_no and calls
 * update_TreeView, which hides the summary and runs ProcessLevel. That task appends member details
 * to the shared lists, then messages the handler, which builds a CustomListAdaptor from those
 * lists.
 */
package com.dorletra.slidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.adapter.CustomListAdaptor;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Network extends AppCompatActivity  {
	
	/**
	 * Per-level summary rows; each shows the level's joining count and is also the tap target that
	 * opens that level's member list.
	 */
	TextView txt_level1,txt_level2,txt_level3,txt_level4,txt_level5,txt_level6,txt_level7;
	/**
	 * network_user and network_points show the user's own joining count and points, taken from
	 * index 0 and 1 of the _self value.
	 */
	TextView network_usr_name,network_user,network_points;
	/**
	 * Earnings per level, filled from index 1 of each _lvlN value.
	 */
	TextView earning_level1,earning_level2,earning_level3,earning_level4,earning_level5,earning_level6,earning_level7;
	ImageView network_usr_img,network;
	RelativeLayout layout_user_detail;
	AppPreferance appPreferance;
	/**
	 * ly_LevelMain holds the summary and ly_Level2 the member list; every shown path sets one
	 * visible and the other GONE.
	 */
	ScrollView ly_LevelMain;
	LinearLayout ly_Level2;
	boolean _areLecturesLoaded = false;

	/**
	 * level_no holds the level chosen by the last tap, 1 to 7, and ProcessLevel reads it when it
	 * builds its request, so it must be set before update_TreeView runs.
	 */
	int count = 0,level_no;
	int level = 0;
	
	// ListView
	ListView lv_main;
		
	/**
	 * Parallel lists filled by ProcessLevel, where entry k of each belongs to the same member;
	 * CustomListAdaptor receives all of them except list_uniqueID.
	 */
	List<String> list_usrName = new ArrayList<String>();
	List<String> list_usrAffiliate = new ArrayList<String>();
	List<String> list_usrEarning = new ArrayList<String>();
	List<String> list_uniqueID = new ArrayList<String>();
	List<Drawable> list_usrImage = new ArrayList<Drawable>();
	
	String uId = "";
	Bitmap bitmap ;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network);

	Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
	// Toolbar setup is skipped when the layout has no toolbar view.
	if (toolbar != null) {
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setTitle("Report");
	    // Up navigation behaves like the back button; the title is set, but its display is turned
	    // off just above.
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	        @Override
		public void onClick(View v) {
		onBackPressed();
	        }
	    });
	}

		appPreferance = new AppPreferance(this);
		// uId holds the stored user id and is sent with every level request.
		uId = appPreferance.getUsr_Id();
		
		// Listener for TreeView
		layout_user_detail = (RelativeLayout)findViewById(R.id.layout_user_detail);
		
		// A touch on the user header switches back to the summary and starts a fresh ProcessData;
		// returning false leaves the event unconsumed for the view's own handling.
		final View.OnTouchListener listener = new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
		     
				ly_LevelMain.setVisibility(View.VISIBLE);
				ly_Level2.setVisibility(View.GONE);
				new ProcessData().execute();
		     
		      return false;
			}
		};
		layout_user_detail.setOnTouchListener(listener);
		
		
		network_usr_img = (ImageView)findViewById(R.id.network_usr_img);
		// Picasso loads the stored image URL asynchronously and shows ic_champ if the load fails.
		Picasso.with(this).load(appPreferance.getUserImage())
        .error(R.drawable.ic_champ).into(network_usr_img);
		
		network_usr_name = (TextView)findViewById(R.id.network_usr_name);
		network_usr_name.setText(appPreferance.getUsrName());
		
		network_user = (TextView)findViewById(R.id.network_user);
		network_points = (TextView)findViewById(R.id.network_points);
		ly_LevelMain = (ScrollView)findViewById(R.id.ly_mainLevel);
		// level
		txt_level1 = (TextView)findViewById(R.id.txt_level1);
		txt_level2 = (TextView)findViewById(R.id.txt_level2);
		txt_level3 = (TextView)findViewById(R.id.txt_level3);
		txt_level4 = (TextView)findViewById(R.id.txt_level4);
		txt_level5 = (TextView)findViewById(R.id.txt_level5);
		txt_level6 = (TextView)findViewById(R.id.txt_level6);
		txt_level7 = (TextView)findViewById(R.id.txt_level7);
		
		earning_level1 = (TextView)findViewById(R.id.earning_level1);
		earning_level2 = (TextView)findViewById(R.id.earning_level2);
		earning_level3 = (TextView)findViewById(R.id.earning_level3);
		earning_level4 = (TextView)findViewById(R.id.earning_level4);
		earning_level5 = (TextView)findViewById(R.id.earning_level5);
		earning_level6 = (TextView)findViewById(R.id.earning_level6);
		earning_level7 = (TextView)findViewById(R.id.earning_level7);
		
		// level Number list
		ly_Level2 = (LinearLayout)findViewById(R.id.ly_Level2);
		// The member list starts hidden, so only the summary shows until a level is tapped.
		ly_Level2.setVisibility(View.GONE);
		
		// ListView
		lv_main = (ListView) findViewById(android.R.id.list);
		
		// Each of the seven rows sets level_no to its own number before calling update_TreeView;
		// tapping txt_level3, for example, requests level=3.
		txt_level1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 1;
				update_TreeView(level_no,uId);
			}

		
		});
		
		txt_level2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 2;
				update_TreeView(level_no,uId);
			}

		
		});
		txt_level3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 3;
				update_TreeView(level_no,uId);
			}

		
		});
		txt_level4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 4;
				update_TreeView(level_no,uId);
			}

		
		});
		txt_level5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 5;
				update_TreeView(level_no,uId);
			}

		
		});
		txt_level6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 6;
				update_TreeView(level_no,uId);
			}

		
		});
		txt_level7.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				level_no = 7;
				update_TreeView(level_no,uId);
			}

		
		});
		
		// Without a connection a dialog is shown and no request is made; otherwise the summary is
		// loaded as the activity is created.
		if(!HelperMethod.isConnectingToInternet(this))
		{
			HelperMethod.showNoConnDialog(Network.this);
		}
		else
		{
			if(count == 0)
				new ProcessData().execute();
		}
	}

	/**
	 * Clears the name, affiliate, earning and image lists on the UI thread before ProcessLevel
	 * starts appending, so a newly tapped level does not show the previous level's members. The
	 * request itself is built from the level_no and uId fields.
	 */
	protected void update_TreeView(int levelnumber,String id) {
		try {

			list_usrName.clear();
			list_usrAffiliate.clear();
			list_usrEarning.clear();
			list_usrImage.clear(); 
			ly_LevelMain.setVisibility(View.GONE);
			ly_Level2.setVisibility(View.VISIBLE);
			
			new ProcessLevel().execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Hide the Soft Keyboard
	public static void hideSoftKeyboard(Activity activity) {
	    // Uses the focused view's window token, so the activity needs a focused view when this is
	    // called.
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(
	        activity.getCurrentFocus().getWindowToken(), 0);
	}

	public void onPause(){
	    super.onPause();
	}

	/**
	 * Opens the URL's content as a stream and decodes it into a Drawable. Any failure is printed
	 * and yields null, which the caller stores like any other image. It does network I/O and is
	 * called from ProcessLevel's background thread.
	 */
	public Drawable getImage(String url,String image_name) throws MalformedURLException, IOException{
	    Drawable d=null;
	    try{
	        InputStream is = (InputStream) new URL(url).getContent();
	        d = Drawable.createFromStream(is, image_name);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }

	    return d;
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Builds an adapter over the current member lists, passing name, earning, affiliate and image
	 * in that order.
	 */
	public CustomListAdaptor createAdapter(){
		CustomListAdaptor categoryAdapter=null;
		
		if(list_usrName != null)
			categoryAdapter=new CustomListAdaptor(this,R.layout.custom_list_view,list_usrName,list_usrEarning,list_usrAffiliate,list_usrImage);
		else 
			categoryAdapter=null;
		
		 return categoryAdapter;
	}
	
	// Handler for callbacks to the UI thread
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				CustomListAdaptor add=createAdapter();
				
				if(add!=null)
				{
					lv_main.setAdapter(add);
				}
			}
		}
	};

	/**
	 * Loads the level summary for the stored user. Results pass from doInBackground to
	 * onPostExecute through the lvl_ fields, not through the return value, which is null.
	 */
	protected class ProcessData extends AsyncTask<String, Void, String>
	{
		MyProgressDialog prog = new MyProgressDialog(Network.this);
		String response_str = "";
		/**
		 * lvl_0 holds the user's own values from _self and lvl_1 to lvl_7 the seven levels; each
		 * stays null if its tag is absent from the reply.
		 */
		String lvl_0[] ,lvl_1[],lvl_2[],lvl_3[],lvl_4[],lvl_5[],lvl_6[],lvl_7[];
	@Override
	protected void onPreExecute() {
		try {
			
			prog.setMessage("Loading...\nPlease wait");
			prog.show();
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			prog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

		@Override 
		protected String doInBackground(String... arg0) {
			try {
			
				// The query string is re-encoded, AES-encrypted with the encrypt key and posted;
				// the reply is decrypted with the separate decrypt key and reverse-decoded into
				// XML.
				String sending_data = "method=mynetwork&uniqueid="+appPreferance.getUsr_Id();
				String reencrypt_str = ReVEncode.reEnc(sending_data);
				// AES is driven through static state: the key set here applies to the next encrypt
				// or decrypt, and each result is read back through its getter, so these calls must
				// keep this order.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(reencrypt_str.trim());
		
				String posted_resp = Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(posted_resp.trim());
				response_str = ReVEncode.reDecode(AES.getDecryptedString());	
				System.out.println("NETWORK : "+response_str);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				String sa = response_str;
				
				xpp.setInput( new StringReader (sa) );
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					if(eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equalsIgnoreCase("_self")) {
							
								// The pipe is escaped because split takes a regular expression.
								// For example, "12|340" gives {"12","340"}: the joining count,
								// then the earnings. nextText reads the element's text and leaves
								// the parser on its end tag.
								lvl_0 = xpp.nextText().split("\\|");
								
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl1")) {

							 	lvl_1 = xpp.nextText().split("\\|");
							
						 } else if (xpp.getName().equalsIgnoreCase("_lvl2")) {

							 	lvl_2 = xpp.nextText().split("\\|");
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl3")) {

							 lvl_3 = xpp.nextText().split("\\|");
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl4")) {

							 	lvl_4 = xpp.nextText().split("\\|");
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl5")) {

							 	lvl_5 = xpp.nextText().split("\\|");
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl6")) {

							 	lvl_6 = xpp.nextText().split("\\|");
							}
						 else if (xpp.getName().equalsIgnoreCase("_lvl7")) {
							 	lvl_7 = xpp.nextText().split("\\|");
							}
						 
					}
					eventType = xpp.next();
					
				}
		} catch (Exception e) {
			// A failure in the request or parsing is printed, and onPostExecute still runs with
			// whatever lvl_ arrays were set before it.
			e.printStackTrace();
		}		
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {

				// The dialog is dismissed first so it closes even when the response could not be
				// used.
				if(prog.isShowing())
					prog.dismiss();
				// A _lvl1 of "12|340" yields "Joining: 12" here and "340" as earnings. If an array
				// is null or has fewer than two parts, the exception skips every later update in
				// this block, and the views set before it keep their new text.
				txt_level1.setText("Joining: "+lvl_1[0]);
				txt_level2.setText("Joining: "+lvl_2[0]);
				txt_level3.setText("Joining: "+lvl_3[0]);
				txt_level4.setText("Joining: "+lvl_4[0]);
				txt_level5.setText("Joining: "+lvl_5[0]);
				txt_level6.setText("Joining: "+lvl_6[0]);
				txt_level7.setText("Joining: "+lvl_7[0]);
				earning_level1.setText(lvl_1[1]);
				earning_level2.setText(lvl_2[1]);
				earning_level3.setText(lvl_3[1]);
				earning_level4.setText(lvl_4[1]);
				earning_level5.setText(lvl_5[1]);
				earning_level6.setText(lvl_6[1]);
				earning_level7.setText(lvl_7[1]);
				
				network_user.setText("Joining: "+lvl_0[0]);
				network_points.setText(lvl_0[1]);
				// Reloads the stored user image, this time without an error placeholder.
				Picasso.with(Network.this).load(appPreferance.getUserImage())
				.into(network_usr_img);
				
			} catch (Exception e) {
				e.printStackTrace();
			}	 
			}
	}
	
	/**
	 * Fetches the members of level level_no for uId and appends one entry per member to the shared
	 * lists from the background thread. The list view sees them only after onPostExecute messages
	 * the handler.
	 */
	protected class ProcessLevel extends AsyncTask<String, Void, String>
	{
		MyProgressDialog prog = new MyProgressDialog(Network.this);
		String response_str = "";
		 String image_url;
		 String username;
		 String affiliate;
		 String earning;
		 
		@Override
		protected void onPreExecute() {
			try {
				// Repeats the view switch that update_TreeView makes, so the member list is
				// showing while the dialog is up.
				ly_LevelMain.setVisibility(View.GONE);
				ly_Level2.setVisibility(View.VISIBLE);
				prog.setMessage("Loading...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

			@Override 
			protected String doInBackground(String... arg0) {
				try {
				
					// For example, level_no 3 and uId u1 give
					// method=mynetworklevelwise&uniqueid=u1&level=3.
					String sending_data = "method=mynetworklevelwise&uniqueid="+uId+"&level="+level_no;
					System.out.println(sending_data);
					
					String reencrypt_str = ReVEncode.reEnc(sending_data);
					
					AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(reencrypt_str.trim());
		
				String posted_resp = Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(posted_resp.trim());
					response_str = ReVEncode.reDecode(AES.getDecryptedString());
					System.out.println("NETWORK : "+response_str);
				    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				    
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					
					String sa = response_str;
					// Users without an image get a default picture
					String replace_str = sa.replace("<image>N</image>","<image>http://apps.example/idproof/user.jpg</image>");
					// Only an exact <image>N</image> element is replaced; any other spacing or
					// case leaves N as the image URL.
					xpp.setInput( new StringReader (replace_str) );
					
					int eventType = xpp.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) {
						
						if(eventType == XmlPullParser.START_TAG) {
							
							
							
							if (xpp.getName().equalsIgnoreCase("username")) {
								
								// Keeps only the first space-separated word of the name, so "ab
								// cd" becomes "ab".
								username = xpp.nextText().split(" ")[0].toString().trim();
								System.out.println(username+"username");
								
							} else if (xpp.getName().equalsIgnoreCase("totalaffiliate")) {
								
								affiliate = xpp.nextText();
								System.out.println(affiliate+"affiliate");
								
							} else if (xpp.getName().equalsIgnoreCase("totalearning")) {
								
								earning = xpp.nextText();
								System.out.println(earning+"earning");
							
							} else if(xpp.getName().equalsIgnoreCase("image")) {
								
								image_url = xpp.nextText();
								
							} else if(xpp.getName().equalsIgnoreCase("uniqueid")) {
								
								// A member is committed when its uniqueid is read, so uniqueid
								// must follow the other four tags in each record. A tag missing
								// from a record reuses the previous member's value.
								String memberId = xpp.nextText();
								
								try
								{
									list_usrName.add(username);
									list_usrAffiliate.add(affiliate);
									list_usrEarning.add(earning);
									// getImage blocks on one download per member, so a level with
									// many members makes that many fetches before the list
									// appears.
									list_usrImage.add(getImage(image_url,"user_image"));
									list_uniqueID.add(memberId);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								
								System.out.println(username+"username");
							}
							
						}
						eventType = xpp.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				try {
					if(prog.isShowing())
						prog.dismiss();
					// Asks the handler to rebuild lv_main's adapter from the lists. It is sent
					// even after a failed load, in which case the list shows whatever entries were
					// appended.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}	 
				}
		}
}
