/*
 * Shows a list of earn offers fetched from a server in two rounds, and sends each tap on an offer
 * to a details screen or to a status dialog. On every resume the activity records the package
 * names of installed apps. If the device is online, it then runs ProcessOffers, whose completion
 * creates the adapter and starts ProcessOffersLocation, which appends city-based offers to the
 * same list. Both tasks encode a request string, post it, decode the reply and parse its getoffers
 * elements into EarnMoreBean objects. EarnMoreAdapter reads each bean's status and the
 * installed-package list to choose a label and an icon, and that label decides what a tap does.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.Invite_Options;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EarnMoreBackup extends AppCompatActivity {
	/**
	 * Backing list of the adapter. ProcessOffers.onPostExecute creates it and
	 * ProcessOffersLocation extends it, so it has to exist before the second task finishes.
	 */
	private List<EarnMoreBean> earnMoreBeanList;
	/**
	 * Package names of all installed apps, rebuilt by getPackage on each resume. An offer whose
	 * package appears here, and whose status matches none of "4", "3" or "2", is shown as Already
	 * Done.
	 */
	private List<String> ls_instled_offer;
	LayoutInflater inflater;
	ListView list;
	LinearLayout layout;
	public static final String URL = "http://offers.example/img/dashboard/earn_more4_header.jpg";
	/**
	 * resResponse holds the decoded reply text, written by whichever task parsed last.
	 */
	String resResponse, response;
	TextView emptyView;
	ImageView img_dynamic, help, audio, plan;
	LinearLayout dashboard_click, redeem_click, invite_click, Achievers_click,
			home_cick, trans_click;
	EarnMoreAdapter earnMoreAdapter;
	AppPreferance appPref;

	/**
	 * Parsed from the tapped offer in the adapter's default click branch and stored in preferences
	 * before the details screen opens.
	 */
	int offerType, offerTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_more);

		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		// The toolbar back arrow behaves like the system back key.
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
		appPref = new AppPreferance(EarnMoreBackup.this);
		list = (ListView) findViewById(R.id.earnmore_list);

		help = (ImageView) findViewById(R.id.earn_help_img);
		// The help, audio and plan icons each open a fixed remote file with whatever app handles
		// ACTION_VIEW for that URI.
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://offers.example/img/dashboard/helpem.jpg"));
				startActivity(browserIntent);
			}
		});

		audio = (ImageView) findViewById(R.id.earn_audio_img);
		audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://offers.example/img/dashboard/emplan.mp3"));
				startActivity(browserIntent);
			}
		});
		plan = (ImageView) findViewById(R.id.earn_plan_img);
		plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://offers.example/img/dashboard/emplan.jpg"));
				startActivity(browserIntent);
			}
		});
		// The home, dashboard and invite entries pass a new screen object to
		// HelperMethod.replaceFragment, while redeem starts the TransactionPsswd activity.
		home_cick = (LinearLayout) findViewById(R.id.earn_home_click);
		home_cick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				HelperMethod.replaceFragment(EarnMoreBackup.this, new Main_Dashboard(), 0);

			}
		});
		img_dynamic = (ImageView) findViewById(R.id.earn_more_header);

		dashboard_click = (LinearLayout) findViewById(R.id.earn_dashboard_click);
		dashboard_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelperMethod.replaceFragment(EarnMoreBackup.this, new DashBoard(), 0);

			}
		});
		redeem_click = (LinearLayout) findViewById(R.id.earn_redeem_click);
		redeem_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(EarnMoreBackup.this, TransactionPsswd.class);
				startActivity(i);

			}
		});

		invite_click = (LinearLayout) findViewById(R.id.earnmore_invite_click);
		invite_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				HelperMethod.replaceFragment(EarnMoreBackup.this, new Invite_Options(), 0);

			}
		});
		Achievers_click = (LinearLayout) findViewById(R.id.earn_achievers_click);
		Achievers_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The ListView shows this view whenever it has no rows, for example after a fetch that
		// parsed nothing.
		emptyView = (TextView) findViewById(android.R.id.empty);
		list.setEmptyView(emptyView);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Installed packages are gathered before the fetch starts, so the list is ready when rows
		// are bound. If getPackage throws, the exception is logged and the fetch still runs.
		try {
			getPackage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When offline, only the dialog is shown, and whatever list is already displayed stays as
		// it was.
		if (HelperMethod.isConnectingToInternet(EarnMoreBackup.this)) {
			// Each resume starts a new fetch, and that fetch replaces the adapter and its backing
			// list.
			new ProcessOffers().execute();
		} else {
			HelperMethod.showNoConnDialog(EarnMoreBackup.this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Assigns a fresh list on every call, so packages removed since the last resume drop out. Only
	 * packageName is read from each ApplicationInfo.
	 */
	private void getPackage() {
		ls_instled_offer = new ArrayList<>();
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> ls = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo aInfo : ls) {
			ls_instled_offer.add(aInfo.packageName);
		}
	}

	/**
	 * Binds EarnMoreBean rows. offerList is the same object as earnMoreBeanList, so an addAll on
	 * that field followed by notifyDataSetChanged shows the appended offers, and getCount reads
	 * the shared list's current size.
	 */
	public class EarnMoreAdapter extends ArrayAdapter<EarnMoreBean> {

		LayoutInflater inflater;
		List<EarnMoreBean> offerList;
		Context con;
		View view;

		public EarnMoreAdapter(Context context, int textViewResourceId,
				List<EarnMoreBean> objects) {
			super(context, textViewResourceId, objects);
			this.offerList = objects;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.earn_more_listview, null);
		}

		@Override
		public int getCount() {
			return offerList.size();
		}

		@Override
		public EarnMoreBean getItem(int position) {
			return offerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("ResourceType")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View row = convertView;
			// A new row is inflated and its views are cached in a ViewHolder stored as the row's
			// tag. A recycled row reuses that holder.
			if (row == null) {
				con = parent.getContext();
				holder = new ViewHolder();
				row = inflater.inflate(R.layout.earn_more_listview, null);
				holder.title = (TextView) row.findViewById(R.id.earnmore_app_name);
				holder.amount = (TextView) row.findViewById(R.id.earnmore_app_rate);
				holder.img_dynamic = (ImageView) row.findViewById(R.id.earnmoreapp_icon);
				holder.description = (TextView) row.findViewById(R.id.earnmore_about_app);
				holder.img_button = (ImageView) row.findViewById(R.id.earn_button_image);
				layout = (LinearLayout) findViewById(R.id.app_layout);
				holder.install_click = (TextView) row.findViewById(R.id.earnmorefirst_install);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			// The row position is stored as the button's view id, so the click handler looks up
			// the offer with v.getId() for the position this row was last bound to.
			holder.install_click.setId(position);
			holder.title.setText(offerList.get(position).getTitle());
			holder.description.setText(offerList.get(position).getDesc1());
			String amount = offerList.get(position).getPoint();
			// Points arrive in thousandths. For example, "2500" becomes 2500 / 1000.0 = 2.5 and is
			// shown as "2.5 Points". An empty or null point leaves the amount view unchanged.
			if (!TextUtils.isEmpty(amount)) {
				double amt = Double.parseDouble(amount) / 1000.0;
				amount = amt + " Points";
				holder.amount.setText(amount);
			}
			// Picasso loads the icon URL asynchronously into this row's image view.
			Picasso.with(EarnMoreBackup.this).load(offerList.get(position).getImage())
					.into(holder.img_dynamic);

			// The branches are tested in order: "4" gives Approved & Paid, "3" gives Pending, "2"
			// gives Open, and "0" or an installed package gives Already Done. Otherwise the
			// server's button text is shown with the download icon. For example, status "2" with
			// its package installed still shows Open, because that branch is checked first.
			if (offerList.get(position).getStatus().equalsIgnoreCase("4")
					|| offerList.get(position).getStatus() == "4") {
				holder.install_click.setText("Approved & Paid");
				holder.img_button.setBackgroundResource(R.drawable.approve_paid);
			} else if (offerList.get(position).getStatus().equalsIgnoreCase("3")
					|| offerList.get(position).getStatus() == "3"
					) {
				holder.install_click.setText("Pending");
				holder.img_button.setBackgroundResource(R.drawable.pending);
			} else if (offerList.get(position).getStatus().equalsIgnoreCase("2")
					|| offerList.get(position).getStatus() == "2") {
				holder.install_click.setText("Open");
				holder.img_button.setBackgroundResource(R.drawable.open);
			} else if (offerList.get(position).getStatus().equalsIgnoreCase("0")
					|| ls_instled_offer.contains(offerList.get(position).getPkg_name())) {
				holder.install_click.setText("Already Done");
				holder.img_button.setBackgroundResource(R.drawable.already_done);
			} else {
				holder.install_click.setText(offerList.get(position).button);
				holder.img_button.setBackgroundResource(R.drawable.earn_download);

			}

			// The label is captured when the row is bound, and the click handler branches on this
			// text. Changing any label string above changes which branch runs, and a server button
			// text equal to one of these labels takes that label's branch.
			final String installed = holder.install_click.getText().toString();
			holder.install_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens details with the offer's fields and the button forced to "Open", and
					// writes nothing to preferences.
					if (installed.equals("Open")) {

						Intent intent = new Intent(EarnMoreBackup.this, EarnMoreDetails.class);
						intent.putExtra("title", offerList.get(v.getId()).getTitle());
						intent.putExtra("desc", offerList.get(v.getId()).getDescription());
						intent.putExtra("button", "Open");
						intent.putExtra("img_dynmic", offerList.get(v.getId()).getImage());
						intent.putExtra("url_link", offerList.get(v.getId()).getOfr_url());
						intent.putExtra("prv_link", offerList.get(v.getId()).getPrv_url());
						intent.putExtra("oframount", offerList.get(v.getId()).getPoint());
						startActivity(intent);

					} else if (installed.equals("Already Done")) {

						// Already Done, Pending and Approved & Paid only show an informational
						// dialog with an Ok button and do not navigate.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(EarnMoreBackup.this);

						alertDialog.setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks");

						alertDialog.setPositiveButton("Ok", null);
						AlertDialog alert = alertDialog.create();
						alert.show();

					} else if (installed.equals("Pending")) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(EarnMoreBackup.this);

						alertDialog.setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly");

						alertDialog.setPositiveButton("Ok", null);
						AlertDialog alert = alertDialog.create();
						alert.show();

					} else if (installed.equals("Approved & Paid")) {

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(EarnMoreBackup.this);

						alertDialog.setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...");

						alertDialog.setPositiveButton("Ok", null);
						AlertDialog alert = alertDialog.create();
						alert.show();
					} else {
						// Default branch: the tapped offer is saved into AppPreferance, with both
						// time left and challenge time set to the same timer value, and then
						// details opens. The offertypes and timer values must be integer strings
						// for parseInt.
						Intent intent = new Intent(EarnMoreBackup.this, EarnMoreDetails.class);
						offerType = Integer.parseInt(offerList.get(v.getId()).getOfferType());
						offerTime = Integer.parseInt(offerList.get(v.getId()).getTimer());
						appPref.setApp_name(offerList.get(v.getId()).getTitle());
						appPref.setApp_desc(offerList.get(v.getId()).getDescription());
						appPref.setApp_amount(offerList.get(v.getId()).getPoint());
						appPref.setApp_time_left(offerTime);
						appPref.setAppChalange_time(offerTime);
						appPref.setUsrAppTypeStatus(offerType);
						appPref.setOfferTypeDesc(offerList.get(v.getId()).getDesc3());
						appPref.setOfferDesc2(offerList.get(v.getId()).getDesc2());
						appPref.setUsrOfferID(offerList.get(v.getId()).getOfr_id());
						appPref.setApp_pkg(offerList.get(v.getId()).getPkg_name());
						intent.putExtra("title", offerList.get(v.getId()).getTitle());
						intent.putExtra("desc", offerList.get(v.getId()).getDescription());
						intent.putExtra("button", offerList.get(v.getId()).getButton());
						intent.putExtra("img_dynmic", offerList.get(v.getId()).getImage());
						intent.putExtra("url_link", offerList.get(v.getId()).getOfr_url());
						intent.putExtra("prv_link", offerList.get(v.getId()).getPrv_url());
						intent.putExtra("oframount", offerList.get(v.getId()).getPoint());
						startActivity(intent);
					}
				}
			});

			return row;
		}
	}

	/**
	 * Caches one row's views, and is kept as that row's tag.
	 */
	static class ViewHolder {
		TextView title, amount, subdescription, description, install_click;
		ImageView img_button, img_dynamic;

	}

	/**
	 * Fetches the main offer list. Each instance has its own progress dialog and result list, so
	 * onResume creates a new task each time.
	 */
	protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {

		MyProgressDialog prog = new MyProgressDialog(EarnMoreBackup.this);
		List<EarnMoreBean> offerList = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread. Touches outside the dialog do not close it, and if showing it
			// throws, the activity finishes.
			try {
				String progMessage = "Loading Offers...\n" + "Please wait";
				prog.setMessage(progMessage);
				prog.show();
				prog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		}

		@Override
		protected List<EarnMoreBean> doInBackground(String... params) {
			EarnMoreBean offerObj = null;
			String text = "";
			try {

				// The request names the method, the user id from preferences, offer type 2 and XML
				// output.
				String urlParameters = "method=em_get_offers&uniqueid="
						+ appPref.getUsr_Id() + "&offertype=2&output=xml";

				// The request passes through ReVEncode.reEnc and then AES.encrypt under the
				// encrypt key. The reply goes back through AES.decrypt under the decrypt key and
				// then ReVEncode.reDecode. AES keeps its key and result statically, so each setKey
				// must come right before its encrypt or decrypt call.
				String encryptedText = ReVEncode.reEnc(urlParameters);
				AES.setKey(GlobalVariable.getEncryptNew());
				AES.encrypt(encryptedText.trim());
				// Http Post
				String response = Http_Post.executeHttpPost(
						GlobalVariable.getNewUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecryptNew());
				AES.decrypt(response.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(resResponse.trim()));
				int eventType = xpp.getEventType();

				// Trace for <getoffers><NAME>Foo</NAME></getoffers>: START getoffers creates a
				// bean, TEXT stores "Foo", END NAME calls setTitle("Foo"), and END getoffers
				// appends the bean. Tags not listed are ignored.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagname = xpp.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (tagname.equalsIgnoreCase("getoffers")) {
							offerObj = new EarnMoreBean();
						}
						break;

					case XmlPullParser.TEXT:
						// text holds the content of the latest TEXT event, which the next matching
						// end tag copies into the bean.
						text = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("getoffers")) {
							offerList.add(offerObj);
						} else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
							offerObj.setImage(text);
						} else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
							offerObj.setOfr_id(text);
						} else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
							offerObj.setPkg_name(text);
						}

						else if (xpp.getName().equalsIgnoreCase("NAME")) {
							offerObj.setTitle(text);
						} else if (xpp.getName().equalsIgnoreCase("DESCS")) {
							offerObj.setDescription(text);
						} else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
							offerObj.setPrv_url(text);
						} else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
							offerObj.setOfr_url(text);
						} else if (xpp.getName().equalsIgnoreCase("result")) {
							offerObj.setResult(text);
						} else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
							offerObj.setAmount(text);
						} else if (xpp.getName().equalsIgnoreCase("STATUS")) {
							offerObj.setStatus(text);
						} else if (xpp.getName().equalsIgnoreCase("desc1")) {
							offerObj.setDesc1(text);
						} else if (xpp.getName().equalsIgnoreCase("desc2")) {
							offerObj.setDesc2(text);
						} else if (xpp.getName().equalsIgnoreCase("desc3")) {
							offerObj.setDesc3(text);
						} else if (xpp.getName().equalsIgnoreCase("button")) {
							offerObj.setButton(text);
						} else if (xpp.getName().equalsIgnoreCase("timer")) {
							offerObj.setTimer(text);
						} else if (xpp.getName().equalsIgnoreCase("offertypes")) {
							offerObj.setOfferType(text);
						} else if (xpp.getName().equalsIgnoreCase("point")) {
							offerObj.setPoint(text);
						}
						break;
					}
					eventType = xpp.next();
				}

			} catch (UnsupportedEncodingException e) {
				runOnUiThread(new Runnable() {
					public void run() {

					}
				});
			} catch (Exception e) {
				// Any other exception is logged, and offers parsed before the failure are still
				// returned.
				e.printStackTrace();
			}
			// The list is never null but may be empty.
			return offerList;
		}

		@Override
		protected void onPostExecute(List<EarnMoreBean> result) {
			// Dismisses the dialog, replaces the backing list with a copy of the result, and sets
			// a new adapter. Only then does it start the location task, so that task appends to a
			// list and adapter that already exist.
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
				earnMoreBeanList = new ArrayList<>();
				earnMoreBeanList.addAll(result);
				earnMoreAdapter = new EarnMoreAdapter(EarnMoreBackup.this, 0, earnMoreBeanList);
				list.setAdapter(earnMoreAdapter);
				try {
					new ProcessOffersLocation().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same request and parsing as ProcessOffers, but with method em_get_offersloc and the user's
	 * city. Its results are appended to the current list instead of replacing it.
	 */
	protected class ProcessOffersLocation extends AsyncTask<String, Void, List<EarnMoreBean>> {

		MyProgressDialog prog = new MyProgressDialog(EarnMoreBackup.this);
		List<EarnMoreBean> offerList = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			try {
				String progMessage = "Loading Offers...\n" + "Please wait";
				prog.setMessage(progMessage);
				prog.show();
				prog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		}

		@Override
		protected List<EarnMoreBean> doInBackground(String... params) {
			EarnMoreBean offerObj = null;
			String text = "";
			try {

				// The city comes from preferences and is placed between the offer type and the
				// output format.
				String urlParameters = "method=em_get_offersloc&uniqueid="
						+ appPref.getUsr_Id()
						+ "&offertype=2&city="
						+ appPref.getUserCity()
						+ "&output=xml";

				String encryptedText = ReVEncode.reEnc(urlParameters);
				AES.setKey(GlobalVariable.getEncryptNew());
				AES.encrypt(encryptedText.trim());
				// Http Post
				String response = Http_Post.executeHttpPost(
						GlobalVariable.getNewUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecryptNew());
				AES.decrypt(response.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(resResponse.trim()));
				int eventType = xpp.getEventType();

				// Parsing is identical to ProcessOffers: getoffers starts and ends a bean, and
				// each known end tag copies the last text into its field.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagname = xpp.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (tagname
.equalsIgnoreCase("getoffers")) {
							offerObj = new EarnMoreBean();
						}
						break;

					case XmlPullParser.TEXT:
						text = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("getoffers")) {
							offerList.add(offerObj);
						} else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
							offerObj.setImage(text);
						} else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
							offerObj.setOfr_id(text);
						} else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
							offerObj.setPkg_name(text);
						}

						else if (xpp.getName().equalsIgnoreCase("NAME")) {
							offerObj.setTitle(text);
						} else if (xpp.getName().equalsIgnoreCase("DESCS")) {
							offerObj.setDescription(text);
						} else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
							offerObj.setPrv_url(text);
						} else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
							offerObj.setOfr_url(text);
						} else if (xpp.getName().equalsIgnoreCase("result")) {
							offerObj.setResult(text);
						} else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
							offerObj.setAmount(text);
						} else if (xpp.getName().equalsIgnoreCase("STATUS")) {
							offerObj.setStatus(text);
						} else if (xpp.getName().equalsIgnoreCase("desc1")) {
							offerObj.setDesc1(text);
						} else if (xpp.getName().equalsIgnoreCase("desc2")) {
							offerObj.setDesc2(text);
						} else if (xpp.getName().equalsIgnoreCase("desc3")) {
							offerObj.setDesc3(text);
						} else if (xpp.getName().equalsIgnoreCase("button")) {
							offerObj.setButton(text);
						} else if (xpp.getName().equalsIgnoreCase("timer")) {
							offerObj.setTimer(text);
						} else if (xpp.getName().equalsIgnoreCase("offertypes")) {
							offerObj.setOfferType(text);
						} else if (xpp.getName().equalsIgnoreCase("point")) {
							offerObj.setPoint(text);
						}
						break;
					}
					eventType = xpp.next();
				}

			} catch (UnsupportedEncodingException e) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return offerList;
		}

		@Override
		protected void onPostExecute(List<EarnMoreBean> result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
				// Appends only when something was parsed, then notifies the adapter, which shares
				// this list. An offer returned by both requests appears twice, because nothing
				// checks for duplicates.
				if (result != null && result.size() > 0) {
					earnMoreBeanList.addAll(result);
					earnMoreAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
