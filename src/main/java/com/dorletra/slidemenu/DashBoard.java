/*
 * Shows a signed-in user's dashboard: it wires navigation and link clicks, loads a banner image,
 * and fetches account figures from a server. ProcessData runs two requests in the background and
 * stores the parsed XML in string fields, and its onPostExecute turns them into text on the
 * screen. Pull-to-refresh runs ProcessData again. The payout button opens a dialog, ProcessPayout
 * fills three parallel lists, and a handler message then attaches the list adapter. Every request
 * calls the static AES helper in the same order: set the encryption key, encrypt, post, set the
 * decryption key, decrypt, then decode with ReVEncode.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.adapter.PayoutListAdaptor;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.ConnectionDetector;
import com.dorletra.util.Global;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment that also listens for swipe-to-refresh gestures; its inner AsyncTasks write the fields
 * below from a background thread, and only their onPostExecute methods read those fields into
 * views.
 */
public class DashBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public DashBoard() {
	}

	/**
	 * Plain factory; the fragment takes no arguments, so it needs no Bundle.
	 */
	public static DashBoard newInstance() {
		DashBoard fragment = new DashBoard();
		return fragment;
	}

	/**
	 * Banner address that Picasso loads into img_dynamic_dash in onCreateView.
	 */
	public static final String URL = "http://dashboard-assets.example/img/dashboard/dashboard_banner.png";
	/**
	 * Raw strings parsed from the server XML; each levN pair comes from splitting one "lvlN" tag
	 * on a pipe, and they stay null until ProcessData's background step assigns them.
	 */
	String lev1_amnt, lev1_grp, lev2_amnt, lev2_grp, lev3_amnt, lev3_grp,
			lev4_amnt, lev4_grp, lev5_amnt, lev5_grp, lev6_amnt, lev6_grp,
			lev7_amnt, lev7_grp, total_bal, balance, withdrawal_amnt,
			join_this, join_last, earn_this, earn_total,
			Join_total, Join_week, Join_last, Join_this,
			Earn_total, Earn_week, Earn_last, Earn_this, atc_status,
			current_level, pkg_name, rankBatch, ticker;
	/**
	 * Output views filled by ProcessData.onPostExecute; txt_level1 to txt_level7 each show a level
	 * label, a count and a scaled amount on three lines.
	 */
	TextView txt_ThisJoin, txt_WeekJoin, txt_LastJoin, txt_TotJoinValue,txt_balance, txt_current_level,
			txt_withdarwalamount, txt_TotEarnValue, txt_MonthEarn,
			txt_LastEarn, txt_ThisEarn, txt_level1, txt_level2, txt_level3,
			txt_level4, txt_level5, txt_level6, txt_level7, marquee, rank_desc,
			txt_earning;
	String resResponse, resResponceSec, status = "",rank_value;
	boolean _areLecturesLoaded = false;
	boolean refreshToggle = false;
	/**
	 * Its enabled state is driven by the scroll listener and by the refresh cycle, and its
	 * refreshing flag decides whether the full-screen progress overlay is used.
	 */
	private SwipeRefreshLayout swipeRefresh;	
	int count = 0;
	/**
	 * One-row list of column headings for list_title; Array_Listcontent is created but nothing in
	 * the fragment adds to it.
	 */
	ArrayList<HashMap<String, String>> Array_Listtitle,
			Array_Listcontent;
	HashMap<String, String> ls_title, ls_content;
	ImageView img, img_rank_batch,custom_whatsapp;
	Button btn_payout, btn_sponserId;
	Button earning;
	ConnectionDetector cd;
	LayoutInflater inflater;
	AppPreferance appPref;
	ScrollView scrollView;
	ViewPager viewPager;
	LinearLayout network_click, inviteearn_click, dashboard_transaction_click,
			dashboard_redeem_click, dashboard_home_click,
			dashboard_achievers_click,scroll;
	ListAdapter adapter_title, adapter_content;
	ListView list_title, list_content, lv_main_payout;
	ImageView google_like, fb_like, img_dynamic_dash,img_earn;
	TextView earns, earn_levels;
	Bitmap bitmap;
	Button load_img;
	/**
	 * Reset to a new empty list each time ProcessOffers runs in the background.
	 */
	List<ShoppingModel> offerList;
	Context context;
	/**
	 * Parallel payout lists: entry i of each describes the same row, the lists are cleared before
	 * each payout request, and ProcessPayout's background step fills them.
	 */
	List<String> list_payoutCountry = new ArrayList<String>();
	List<String> list_payoutAmount = new ArrayList<String>();
	List<String> list_payoutNo = new ArrayList<String>();
	/**
	 * Overlay shown during a load only when the swipe spinner is not already visible.
	 */
	RelativeLayout rl_progress_bar;

	/**
	 * Builds the view, binds every click target, checks the stored user id, and starts the first
	 * data loads if a connection is available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Keeps the keyboard hidden whenever the dashboard appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View view = inflater.inflate(R.layout.layout_dashboard, container,
				false);
		// The application context lets the connection checker outlive this fragment's activity;
		// ProcessPayout() uses it.
		cd = new ConnectionDetector(getActivity().getApplicationContext());
		appPref = new AppPreferance(getActivity());
		
		// The banner ad view must be found in the inflated layout before it can load.
		AppLovinAdView adView = (AppLovinAdView) view.findViewById(R.id.ad_view);
		adView.loadNextAd();
		
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_view_dash);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

		rl_progress_bar = (RelativeLayout) view
				.findViewById(R.id.rl_progress_bar);

		scrollView = (ScrollView) view.findViewById(R.id.dashboard_scroll);
		// Swipe-to-refresh and the ScrollView would otherwise both claim a downward drag; the
		// listener hands the gesture to the refresh layout only at scroll position 0.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// Pull-to-refresh only while scrolled to the top
						if (scrollView.getScrollY() == 0)
							swipeRefresh.setEnabled(true);
						else
							swipeRefresh.setEnabled(false);

						scrollView.getRootView();
					}
				});

		marquee = (TextView) view.findViewById(R.id.dashboard_marquee_tool);
		// A marquee TextView scrolls only while it is selected.
		marquee.setSelected(true);

		rank_desc = (TextView) view.findViewById(R.id.rank_description);
		img_rank_batch = (ImageView) view.findViewById(R.id.img_batches);

		// Each click area below either swaps the fragment in the host activity through
		// HelperMethod or starts a separate activity.
		network_click = (LinearLayout) view
				.findViewById(R.id.dashboard_network_click);
		network_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperMethod.replaceFragment((AppCompatActivity) getActivity(),new NewNetwork(),0);
				
			}
		});

		inviteearn_click = (LinearLayout) view
				.findViewById(R.id.dashboard_inviteearn_click);
		inviteearn_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent((AppCompatActivity) getActivity(),
						InviteDetails.class);
				startActivity(i);
			}
		});

		// The transaction and achievers areas get empty listeners, so tapping them does nothing.
		dashboard_transaction_click = (LinearLayout) view
				.findViewById(R.id.dashboard_transaction_click);
		dashboard_transaction_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		dashboard_redeem_click = (LinearLayout) view
				.findViewById(R.id.dashboard_redeem_click);
		dashboard_redeem_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent((AppCompatActivity) getActivity(),
						TransactionPsswd.class);
				startActivity(i);
			}
		});

		dashboard_home_click = (LinearLayout) view
				.findViewById(R.id.dashboard_home_click);
		dashboard_home_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperMethod.replaceFragment((AppCompatActivity) getActivity(),new Main_Dashboard(),0);
			}
		});

		dashboard_achievers_click = (LinearLayout) view
				.findViewById(R.id.dashboard_achievers_click);
		dashboard_achievers_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		img_dynamic_dash = (ImageView) view
				.findViewById(R.id.img_dynamic_dashboard);
		 // Picasso fetches and caches the image off the main thread and fills the view when it
		 // arrives.
		 Picasso.with(getActivity())
		.load(URL)
		.into(img_dynamic_dash);

		// With a null or empty user id the host activity is closed; any exception here is only
		// logged, so building the view carries on.
		try {
			if (appPref.getUsr_Id() != null
					&& !appPref.getUsr_Id().equals("")) {

				getActivity().getFragmentManager().beginTransaction().commit();

			} else {
				getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		fb_like = (ImageView) view.findViewById(R.id.dash_fb_img);
		fb_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://social-page.example/pages/app/000000000000000?fref=ts"));
				startActivity(intent);
			}
		});

		google_like = (ImageView) view.findViewById(R.id.dash_google_img);
		google_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://social-profile.example/+AppNetworks"));
				startActivity(intent);
			}
		});
		
		img_earn=(ImageView) view.findViewById(R.id.how_earning);
		img_earn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),
						NewClass.class);
				startActivity(intent);
				
			}
		});

		TextView tv_powered_by = (TextView) view
				.findViewById(R.id.txt_poweredBy);
		tv_powered_by.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://poweredby-site.example"));
					startActivity(browserIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The payout lists are cleared before each new request, so repeated taps don't add
		// duplicate rows.
		btn_payout = (Button) view.findViewById(R.id.btn_payout);
		btn_payout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_payoutCountry.clear();
				list_payoutAmount.clear();
				list_payoutNo.clear();
				ProcessPayout();
			}
		});

		earn_levels = (TextView) view.findViewById(R.id.earn_levels);
		earn_levels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Low_Payouts.class);
				startActivity(intent);
			}
		});

		Button btn_ranking = (Button) view.findViewById(R.id.btn_ranking);
		btn_ranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent((AppCompatActivity) getActivity(),
						Rankings.class);
				startActivity(i);
			}
		});
		
		custom_whatsapp = (ImageView) view.findViewById(R.id.dashboard_custom_whatsapp);
		
		custom_whatsapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(getActivity(),
						HelpLine_Image.class);
				startActivity(i);
				
			}
		});

		// The user id shown here is the same one sent as uniqueid in every request.
		btn_sponserId = (Button) view.findViewById(R.id.btn_sponserId);
		btn_sponserId.setText("Refer ID: " + appPref.getUsr_Id());

		txt_level1 = (TextView) view.findViewById(R.id.txt_level1);
		txt_level2 = (TextView) view.findViewById(R.id.txt_level2);
		txt_level3 = (TextView) view.findViewById(R.id.txt_level3);
		txt_level4 = (TextView) view.findViewById(R.id.txt_level4);
		txt_level5 = (TextView) view.findViewById(R.id.txt_level5);
		txt_level6 = (TextView) view.findViewById(R.id.txt_level6);
		txt_level7 = (TextView) view.findViewById(R.id.txt_level7);
		txt_balance = (TextView) view.findViewById(R.id.txt_balance);
		txt_earning = (TextView) view.findViewById(R.id.txt_amount);	
			
		txt_TotJoinValue = (TextView) view.findViewById(R.id.value_joining);
		txt_LastJoin = (TextView) view.findViewById(R.id.value_join_last);
		txt_ThisJoin = (TextView) view.findViewById(R.id.value_join_this);
		txt_WeekJoin = (TextView) view.findViewById(R.id.value_join_week);
		txt_TotEarnValue = (TextView) view.findViewById(R.id.value_earning);
		txt_LastEarn = (TextView) view.findViewById(R.id.value_earn_last);
		txt_ThisEarn = (TextView) view.findViewById(R.id.value_earn_this);
		txt_MonthEarn = (TextView) view.findViewById(R.id.value_earn_month);

		// SimpleAdapter maps keys "one", "two" and "three" of each HashMap to the views R.id.one,
		// R.id.two and R.id.three in list_title.
		Array_Listtitle = new ArrayList<HashMap<String, String>>();
		Array_Listcontent = new ArrayList<HashMap<String, String>>();

		ls_title = new HashMap<String, String>();
		ls_title.put("one", "Country");
		ls_title.put("two", " Member");
		ls_title.put("three", " Earning Amount");
		Array_Listtitle.add(ls_title);

		// A failure while binding the header list is only logged, so the rest of the screen still
		// loads.
		try {
			adapter_title = new SimpleAdapter(getActivity(), Array_Listtitle,
					R.layout.list_title,
					new String[] { "one", "two", "three" }, new int[] {
							R.id.one, R.id.two, R.id.three });
			list_title.setAdapter(adapter_title);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// DashBoardData is queued before ProcessData; by default AsyncTask.execute runs tasks one
		// at a time, so their requests don't overlap on the shared AES key.
		if (HelperMethod.isConnectingToInternet(getActivity())) {

			try {
				new DashBoardData().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				new ProcessData().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Offline, neither task starts and all fields keep their layout defaults.
			HelperMethod.showNoConnDialog(getActivity());
		}

		return view;
	}

	/**
	 * Turns the spinner on and disables the layout so a second swipe can't start another load;
	 * ProcessData.onPostExecute turns both back, and the offline branch here does so itself.
	 */
	@Override
	public void onRefresh() {
		swipeRefresh.setRefreshing(true);
		swipeRefresh.setEnabled(false);
		// Posting defers the work until after the current gesture callback returns.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {

				if (HelperMethod.isConnectingToInternet(getActivity())) {
					try {
						new ProcessData().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					swipeRefresh.setRefreshing(false);
					swipeRefresh.setEnabled(true);
					HelperMethod.showNoConnDialog(getActivity());
				}
			}
		});
	}

	/**
	 * Builds the payout dialog with a fixed heading row, starts the payout request, and shows the
	 * dialog straight away; the rows arrive later through handler.
	 */
	protected void ProcessPayout() {

		final Dialog myDialog = new Dialog(getActivity());

		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.payout);

		// Stored in a field because handler fills this list after the background request finishes.
		lv_main_payout = (ListView) myDialog.findViewById(android.R.id.list);

		ListView lst = (ListView) myDialog.findViewById(R.id.list_PayoutTitle);

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> ls;

		// Heading row; the "payout_img" key passed to the adapter has no entry in this map.
		ls = new HashMap<String, String>();
		ls.put("one", " Country");
		ls.put("two", " Amount Per Challenge");
		list.add(ls);

		try {
			lst.setAdapter(new SimpleAdapter(getActivity(), list,
					R.layout.payout_listtitle, new String[] { "one", "two",
							"payout_img" }, new int[] { R.id.one, R.id.two,
							R.id.payout_img }));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cd.isConnectingToInternet()) {
			// This creates the inner class ProcessPayout, not another call to this method, which
			// shares its name.
			new ProcessPayout().execute();

		} else {
			HelperMethod.showNoConnDialog(getActivity());
		}

		myDialog.show();
	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread, where the adapter can be
	 * attached; message 1 comes from ProcessPayout.onPostExecute.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				PayoutListAdaptor a = createAdapter();

				// createAdapter returns null only when list_payoutCountry is null.
				if (a != null) {
					lv_main_payout.setAdapter(a);
				}
			}
		}
	};

	/**
	 * Downloads one or more image URLs and puts the resulting bitmap into the dashboard banner
	 * view.
	 */
	private class GetXMLTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap map = null;
			// Each URL overwrites map, so with several URLs only the last decoded bitmap is
			// returned.
			for (String url : urls) {
				map = downloadImage(url);
			}
			return map;
		}

		// Sets the Bitmap returned by doInBackground
		@Override
		protected void onPostExecute(Bitmap result) {
			img_dynamic_dash.setImageBitmap(result);
		}

		// Creates Bitmap from InputStream and returns it
		private Bitmap downloadImage(String url) {
			Bitmap bitmap = null;
			InputStream stream = null;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();

			// A sample size of 1 decodes at full resolution.
			bmOptions.inSampleSize = 1;

			try {

				stream = getHttpConnection(url);
				bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
				stream.close();

			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return bitmap;
		}

		// Makes HttpURLConnection and returns InputStream
		private InputStream getHttpConnection(String urlString)
				throws IOException {
			// Returns null instead of a stream when the response code is not 200 or the connection
			// fails, because those exceptions are only logged.
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					stream = httpConnection.getInputStream();

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}

	}

	/**
	 * Expects the activity to have a focused view; getCurrentFocus() returns null otherwise and
	 * the chained call throws.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reports a screen view named "DashBoard" through the tracker held by the application object,
	 * which must be a ChampApplication.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HelperMethod.SetGoogleTracking(((ChampApplication) getActivity().getApplication())
				.getDefaultTracker(), "DashBoard");
	}

	/**
	 * Wraps the three parallel payout lists; the adapter reads their current contents, so it
	 * should be built only after ProcessPayout has filled them.
	 */
	public PayoutListAdaptor createAdapter() {

		if (list_payoutCountry != null) {

			return new PayoutListAdaptor(getActivity(),
					R.layout.payout_listview, list_payoutNo,
					list_payoutCountry, list_payoutAmount);

		} else
			return null;

	}

	/**
	 * Fetches the dashboard figures in two requests, each in its own try block, so a failure in
	 * the first still lets the second run; results land in fields for onPostExecute.
	 */
	protected class ProcessData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				// During a pull-to-refresh the swipe spinner already shows progress, so the
				// overlay is skipped.
				if (!swipeRefresh.isRefreshing())
					rl_progress_bar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {

			/***** IMPLEMENTATION FOR AMOUNT ****/
			try {
				// Request string in query form, encoded by ReVEncode before encryption; output=xml
				// asks for the XML that is parsed below.
				String req = ReVEncode.reEnc("method=dashboardapi"
						+ "&uniqueid=" + appPref.getUsr_Id()
						+ "&output=xml");

				// This request uses the "New" key pair and getNewUrl, and ProcessOffers uses them
				// too; ProcessPayout and DashBoardData use getEncrypt_key, getDecrypt_key and
				// getUrl.
				AES.setKey(GlobalVariable.getEncryptNew());

				AES.encrypt(req.trim());

				// Sends the encrypted request and receives the encrypted reply, which must be
				// decrypted with the matching decryption key set on the next line.
				String result = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
				Log.e("123455", GlobalVariable.getNewUrl()+"_"+result);
				AES.setKey(GlobalVariable.getDecryptNew());

				AES.decrypt(result.trim());

				// Decoding reverses ReVEncode only after AES decryption; the two steps run in the
				// opposite order to the request side.
				String decoded_string = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(decoded_string));
				int eventType = xpp.getEventType();

				// Pull parser loop: only START_TAG events do work, and nextText() reads a tag's
				// text and moves past its end tag.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_DOCUMENT:
						break;

					case XmlPullParser.START_TAG:

						if (xpp.getName().equalsIgnoreCase("lvl1")) {

							String string_result = xpp.nextText();
							// The tag text must hold a pipe; with "12|0.5", parts[0] is "12" and
							// parts[1] is "0.5". Without one, parts[1] throws, and the outer catch
							// ends parsing of this whole response.
							String[] parts = string_result.split("\\|");
							lev1_amnt = parts[0];
							lev1_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl2")) {
							
							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev2_amnt = parts[0];
							lev2_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl3")) {
							
							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev3_amnt = parts[0];
							lev3_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl4")) {
							
							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev4_amnt = parts[0];
							lev4_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl5")) {
							
							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev5_amnt = parts[0];
							lev5_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl6")) {

							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev6_amnt = parts[0];
							lev6_grp = parts[1];

						} else if (xpp.getName().equalsIgnoreCase("lvl7")) {
							
							String string_result = xpp.nextText();
							String[] parts = string_result.split("\\|");
							lev7_amnt = parts[0];
							lev7_grp = parts[1];

						}else if (xpp.getName().equalsIgnoreCase("annualincome")) {

							// Tag names are matched ignoring case, so "Balance" and "balance" both
							// match.
							total_bal = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("LEVEL")) {

							current_level = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("balance")) {

							balance = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("wa")) {

							withdrawal_amnt = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("Rank")) {

							rankBatch = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("atcstatus")) {

							// Read later in onPostExecute, where containing "N" sets the
							// challenge-completed flag.
							atc_status = xpp.nextText();							

						}
						break;

					case XmlPullParser.END_TAG:

						break;
					}


					// Advancing inside the loop lets END_DOCUMENT end it; nextText() has already
					// moved past the end tag it read.
					eventType = xpp.next();

				}
			} catch (Exception e) {
				// Any failure leaves the fields from this request null or holding earlier values,
				// and the second request still runs.
				e.printStackTrace();
			}

			/***** IMPLEMENTATION FOR EARNINGS ****/
			try {
				// Second request, for joins, earnings and the ticker text; tickertype=1 is part of
				// its query.
				String req1 = ReVEncode.reEnc(" method=dashboardapi_bottom"
						+ "&uniqueid=" + appPref.getUsr_Id()
						+ "&tickertype=1&output=xml");

				AES.setKey(GlobalVariable.getEncryptNew());

				AES.encrypt(req1.trim());

				String result = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecryptNew());

				AES.decrypt(result.trim());

				String decoded_string = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory1 = XmlPullParserFactory
						.newInstance();
				factory1.setNamespaceAware(true);
				XmlPullParser xpp1 = factory1.newPullParser();

				xpp1.setInput(new StringReader(decoded_string));
				int eventType1 = xpp1.getEventType();

				while (eventType1 != XmlPullParser.END_DOCUMENT) {
					switch (eventType1) {

					case XmlPullParser.START_DOCUMENT:
						break;

					case XmlPullParser.START_TAG:

						/************************* JOIN EARNING TOTAL DETAILS ********************/

						if (xpp1.getName().equalsIgnoreCase("total")) {

							// Each period tag holds "joins|earnings"; for "4|2.5", Join_total is
							// "4" and Earn_total is "2.5".
							String string_result = xpp1.nextText();
							String[] parts = string_result.split("\\|");
							Join_total = parts[0];
							Earn_total = parts[1];

						} else if (xpp1.getName().equalsIgnoreCase("lastweek")) {

							String string_result = xpp1.nextText();
							String[] parts = string_result.split("\\|");
							Join_week = parts[0];
							Earn_week = parts[1];

						} else if (xpp1.getName().equalsIgnoreCase("lastmonth")) {

							String string_result = xpp1.nextText();
							String[] parts = string_result.split("\\|");
							Join_last = parts[0];
							Earn_last = parts[1];

						} else if (xpp1.getName().equalsIgnoreCase("thismonth")) {

							String string_result = xpp1.nextText();
							String[] parts = string_result.split("\\|");
							Join_this = parts[0];
							Earn_this = parts[1];

						} else if (xpp1.getName().equalsIgnoreCase("ticker")) {

							ticker = xpp1.nextText();

						}
						break;

					case XmlPullParser.END_TAG:

						break;
					}
					eventType1 = xpp1.next();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is unused; onPostExecute reads the fields instead.
			return null;
		}

		/**
		 * Resets the refresh UI first, then fills the views; one outer try means the first
		 * exception skips every later view update.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				try {
					if (!swipeRefresh.isRefreshing())
						rl_progress_bar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-enables swipe and stops the spinner whether or not the loads succeeded.
				swipeRefresh.setEnabled(true);
				swipeRefresh.setRefreshing(false);
				
				rank_desc.setText(rankBatch);				

				// Picks a badge for the rank name, ignoring case; an unknown name leaves the
				// current background, and a null rankBatch throws here and skips every view update
				// below.
				if(rankBatch.equals("Bronze")
 || rankBatch.equalsIgnoreCase("Bronze") || rankBatch == "Bronze"){
					img_rank_batch.setBackgroundResource(R.drawable.img_rank_bronze);					
				}else if(rankBatch.equals("Silver") || rankBatch.equalsIgnoreCase("Silver") || rankBatch == "Silver"){
					img_rank_batch.setBackgroundResource(R.drawable.img_silver_rank);					
				}else if(rankBatch.equals("Gold") || rankBatch.equalsIgnoreCase("Gold") || rankBatch == "Gold"){
					img_rank_batch.setBackgroundResource(R.drawable.img_gold_rank);					
				}else if(rankBatch.equals("Platinum") || rankBatch.equalsIgnoreCase("Platinum") || rankBatch == "Platinum"){
					img_rank_batch.setBackgroundResource(R.drawable.img_platinum_rank);					
				}else if(rankBatch.equals("Diamond") || rankBatch.equalsIgnoreCase("Diamond") || rankBatch == "Diamond"){
					img_rank_batch.setBackgroundResource(R.drawable.img_diamond_rank);					
				}else if(rankBatch.equals("Champion") || rankBatch.equalsIgnoreCase("Champion") || rankBatch == "Champion"){
					img_rank_batch.setBackgroundResource(R.drawable.img_champ_rank);					
				}else if(rankBatch.equals("CrownDiamond") || rankBatch.equalsIgnoreCase("CrownDiamond") || rankBatch == "CrownDiamond"){
					img_rank_batch.setBackgroundResource(R.drawable.img_rank_crown_diamond);					
				}else if(rankBatch.equals("Ambassador") || rankBatch.equalsIgnoreCase("Ambassador") || rankBatch == "Ambassador"){
					img_rank_batch.setBackgroundResource(R.drawable.img_rank_ambassador);					
				}else if(rankBatch.equals("RoyalAmbassador") || rankBatch.equalsIgnoreCase("RoyalAmbassador") || rankBatch == "RoyalAmbassador"){
					img_rank_batch.setBackgroundResource(R.drawable.img_rank_royal_ambassador);					
				}

				// Show the levels accordingly

				Log.e("Detailsss....", lev6_amnt+"_"+lev6_grp);

				// Each amount goes through Global.splitString, is parsed as a double, multiplied
				// by 62 and shown with two decimals; a parsed value of 0.5 displays as 31.00. The
				// decimal separator follows the default locale.
				txt_level1.setText("Level 1" + "\n" + lev1_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev1_grp)) * 62));
				txt_level2.setText("Level 2" + "\n" + lev2_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev2_grp)) * 62));
				txt_level3.setText("Level 3" + "\n" + lev3_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev3_grp)) * 62));
				txt_level4.setText("Level 4" + "\n" + lev4_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev4_grp)) * 62));
				txt_level5.setText("Level 5" + "\n" + lev5_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev5_grp)) * 62));
				txt_level6.setText("Level 6" + "\n" + lev6_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev6_grp)) * 62));

				txt_level7.setText("Level 7" + "\n" + lev7_amnt + "\n"
						+ getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(Global.splitString(lev7_grp)) * 62));	

				// total_bal and balance are parsed directly, without splitString; a null or
				// non-numeric value throws and skips the rest of the outer try.
				txt_earning.setText(getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(total_bal) * 62));

				txt_balance.setText("Balance:" + "\n" + getResources().getString(R.string.Rs) + " "
						+ String.format("%.2f", Double.parseDouble(balance) * 62));

				marquee.setText(ticker);
				// Writes the raw, unscaled balance string into a static TextView of SlideView, so
				// the navigation header shows it next to the C$ label.
				SlideView.nav_email_id.setText("Balance C$"+balance);
				// set earnings
				try {
					Log.e("Total Join..",Earn_total+"_"+Earn_this+"_"+Earn_last+"_"+Earn_week);
					// Join counts are shown exactly as received; this inner try keeps a bad
					// earnings value from skipping the atc_status check below.
					txt_TotJoinValue.setText(Join_total);
					txt_WeekJoin.setText(Join_week);
					txt_LastJoin.setText(Join_last);
					txt_ThisJoin.setText(Join_this);

					StringTokenizer str_total_earn = new StringTokenizer(
							Earn_total, "$");
					// Same scaling as the level amounts: a parsed value of 2 shows as 124.00.
					txt_TotEarnValue.setText(getResources().getString(R.string.Rs)
							+ " "
							+ String.format("%.2f", Double.parseDouble(Global.splitString(Earn_total)) * 62));

					txt_MonthEarn.setText(getResources().getString(R.string.Rs)
							+ " "
							+ String.format("%.2f", Double.parseDouble(Global.splitString(Earn_this)) * 62));

					txt_LastEarn.setText(getResources().getString(R.string.Rs)
							+ " "
							+ String.format("%.2f", Double.parseDouble(Global.splitString(Earn_last)) * 62));

					txt_ThisEarn.setText(getResources().getString(R.string.Rs)
							+ " "
							+ String.format("%.2f", Double.parseDouble(Global.splitString(Earn_week)) * 62));

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only sets the flag, never clears it; a null atc_status throws and is caught
				// below.
				if (atc_status.contains("N")) {
					appPref.setIs_challange_completedd(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches per-country payout rows into the three parallel lists; onPostExecute signals handler
	 * to bind them.
	 */
	protected class ProcessPayout extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			// Row numbers start at 1 and advance once per amount tag, so the labels read "1. ",
			// "2. " and so on.
			int index = 1;

			try {

				// Uses the original key pair and getUrl, not the "New" variants used by
				// ProcessData.
				String req = ReVEncode.reEnc("method=getpayout" + "&uniqueid="
						+ appPref.getUsr_Id());

				AES.setKey(GlobalVariable.getEncrypt_key());

				AES.encrypt(req.trim());

				String result = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());

				AES.decrypt(result.trim());

				String decoded_string = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(decoded_string));
				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_DOCUMENT:

						break;

					case XmlPullParser.START_TAG:
						// Countries and amounts are appended as they appear, so the lists stay
						// aligned only if the XML gives one country tag per amount tag.
						if (xpp.getName().equalsIgnoreCase("country")) {

							String string_result = xpp.nextText();
							list_payoutCountry.add(string_result);

						} else if (xpp.getName().equalsIgnoreCase("amount")) {
							String string_result = xpp.nextText();
							list_payoutAmount.add(string_result);
							// list_payoutNo grows with list_payoutAmount, not with
							// list_payoutCountry.
							list_payoutNo.add("" + (index++) + ". ");
						}
						break;

					case XmlPullParser.END_TAG:

						break;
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
				// The message goes to handler, which attaches the adapter on the UI thread; a
				// failed request still sends it, with the lists empty or partly filled.
				handler.sendEmptyMessage(1);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends an atcstatus request for the current user; onPostExecute then marks the challenge as
	 * completed.
	 */
	protected class DashBoardData extends AsyncTask<String, Void, String> {
		String newValue = "";
		String status = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

				// Only method and uniqueid are sent here; there is no output parameter.
				String req = ReVEncode.reEnc("method=atcstatus" + "&uniqueid=" + appPref.getUsr_Id());
				
				AES.setKey(GlobalVariable.getEncrypt_key());

				AES.encrypt(req.trim());

				String result = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());

				AES.decrypt(result.trim());

				String decoded_string = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(decoded_string));
				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_DOCUMENT:

						break;

					case XmlPullParser.START_TAG:

						// nextText() moves past each id element; its value is not stored.
						if (xpp.getName().equalsIgnoreCase("id")) {
							
							xpp.nextText();

						}
						break;

					case XmlPullParser.END_TAG:

						break;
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
				// Runs once the background step returns, including when that step caught an
				// exception.
				appPref.setIs_challange_completedd(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts an em_get_offers request and stores the decoded response in preferences.
	 */
	protected class ProcessOffers extends
			AsyncTask<String, Void, List<ShoppingModel>> {
		String resResponse = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ShoppingModel> doInBackground(String... params) {

			// offerList is replaced before the request, so earlier contents are dropped even when
			// the request fails.
			offerList = new ArrayList<ShoppingModel>();

			try {

				// offertype=5 and output=xml are fixed parts of the request.
				String req = ReVEncode.reEnc("method=em_get_offers"
						+ "&uniqueid=" + appPref.getUsr_Id()
						+ "&offertype=5&output=xml");

				AES.setKey(GlobalVariable.getEncryptNew());

				AES.encrypt(req.trim());

				String result = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecryptNew());

				AES.decrypt(result.trim());

				resResponse = ReVEncode.reDecode(AES.getDecryptedString());

				// An empty decoded response leaves the stored offer response as it was.
				if (resResponse.length() > 0) {
					appPref.setOffer_response(resResponse);
				}

			} catch (UnsupportedEncodingException e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();

			}

			// Returns the list created at the start of this method; onPostExecute does nothing
			// with it.
			return offerList;
		}

		@Override
		protected void onPostExecute(List<ShoppingModel> result) {

		}

	}
}
