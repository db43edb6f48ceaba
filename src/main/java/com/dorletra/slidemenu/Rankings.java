/*
 * Shows a weekly ranking: a banner image loaded by Picasso from a fixed address, a heading, and a
 * list of MyRankBean rows. onCreate loads a banner ad, sets up the toolbar and views, and starts
 * ProcessData only when connected. ProcessData sends an encrypted rankingweek query keyed by the
 * user's referral id with type 2, parses the reply into rankList, and onPostExecute takes the
 * heading from the first entry and hands the list to RankAdaptor. Leaving through onBackPressed
 * first calls the interstitial ad helper.
 */
package com.dorletra.slidemenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.MyRankBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Rankings extends Base_Activity {
	/**
	 * Stored as the tag of each inflated row so recycled rows reuse it; getView fills only
	 * mUsername and img_rank.
	 */
	static class ViewHolder{
		TextView mUsername, rank, country, earning, heading;
		CircleImageView img_rank;
	}
	TextView head_title;
	RankAdaptor adapter;
	ListView listView;
	View rootView;
	AppPreferance appPref;
	ImageView img_dynamic_rank;
	/**
	 * Image address loaded into img_dynamic_rank in onCreate.
	 */
	public static final String URL = "http://media.example/img/dashboard/hotlist.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
		// ApplovinAds
		loadBannerAppLovin();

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

		appPref = new AppPreferance(this);


		listView = (ListView) findViewById(R.id.list_rank);
		head_title = (TextView) findViewById(R.id.rank_heading);
		img_dynamic_rank = (ImageView) findViewById(R.id.img_dynamic_ranking);
		Picasso.with(this).load(URL).into(img_dynamic_rank);

		if (HelperMethod.isConnectingToInternet(this)) {
			new ProcessData().execute();
		} else
			HelperMethod.showNoConnDialog(this);
	}

	protected class ProcessData extends AsyncTask<String, Void, List<MyRankBean>> {

		String revQuery, rankNo, rankName, rankCountry, rank_image, rankLevel;

		String number = "10";

		/**
		 * Created per task instance and returned to onPostExecute; after a failure it holds
		 * whatever entries were parsed before it.
		 */
		List<MyRankBean> rankList = new ArrayList<MyRankBean>();

		MyProgressDialog prog = new MyProgressDialog(Rankings.this);

		@Override
		protected void onPreExecute() {

			try {

				prog.setMessage("Loading...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected List<MyRankBean> doInBackground(String... params) {
			String response = "", revResult = null;
			try {
				// Keyed by the referral id, not the user id. The static AES key is switched from
				// encrypt key to decrypt key between sending and reading the reply.
				revQuery = ReVEncode.reEnc("method=rankingweek&uniqueid="
						+ appPref.getUsrreferid() + "&type=2");

				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());
				response = Http_Post.executeHttpPost(GlobalVariable.getUrl(),
						AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(response.trim());

				revResult = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(revResult));
				MyRankBean innerRank = null;
				int eventType = xpp.getEventType();
				String text = "";

				while (eventType != XmlPullParser.END_DOCUMENT) {

					// Same scheme as the parent list: a userstream start tag creates a bean, each
					// closing field tag (rank, NAME, earning, country, image, heading, matched
					// case-insensitively) stores the latest text, and the closing userstream adds
					// the bean.
					String tagname = xpp.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:

						if (tagname.equalsIgnoreCase("userstream")) {
							innerRank = new MyRankBean();
						}
						break;
					case XmlPullParser.TEXT:
						text = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("userstream")) {
							rankList.add(innerRank);
						} else if (xpp.getName().equalsIgnoreCase("rank")) {
							innerRank.setRank(text);
						} else if (xpp.getName().equalsIgnoreCase("NAME")) {
							innerRank.setName(text);
						} else if (xpp.getName().equalsIgnoreCase("earning")) {
							innerRank.setEarning(text);
						} else if (xpp.getName().equalsIgnoreCase("country")) {
							innerRank.setCountry(text);
						} else if (xpp.getName().equalsIgnoreCase("image")) {
							innerRank.setImg(text);
						} else if (xpp.getName().equalsIgnoreCase("heading")) {
							innerRank.setHeading(text);
						}

						break;
					}
					eventType = xpp.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rankList;
		}

		@Override
		protected void onPostExecute(List<MyRankBean> result) {

			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
				// With an empty result, get(0) throws, the catch prints it, and no adapter is set,
				// so the list stays blank.
				head_title.setText(result.get(0).getHeading());
				adapter = new RankAdaptor(result);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Keeps the list it is given as mData, so addList appends to the same list the task returned
	 * and then refreshes the view.
	 */
	private class RankAdaptor extends BaseAdapter {

		private final LayoutInflater inflater;

		List<MyRankBean> mData = new ArrayList<MyRankBean>();

		public RankAdaptor(List<MyRankBean> mData) {
			this.mData = mData;
			inflater = LayoutInflater.from(Rankings.this);
		}

		@Override
		public int getCount() {

			return mData.size();
		}

		@Override
		public MyRankBean getItem(int position) {

			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, so ids do not tell rows apart.
			return 0;
		}

		public void addList(List<MyRankBean> mListsData) {
			mData.addAll(mListsData);
			notifyDataSetChanged();

		}

		@Override
		public View getView(final int position, View convertView,
				 ViewGroup parent) {

			ViewHolder holder;
			// A recycled row brings back its ViewHolder from the tag; a new row is inflated
			// without attaching to parent, and a fresh holder is stored on it.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.ranking_listview,
						parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);

			}

			// The views are looked up again on every bind, even for recycled rows.
			holder.mUsername = (TextView) convertView.findViewById(R.id.ranking_name);
			holder.img_rank = (CircleImageView)convertView.findViewById(R.id.rank_img);
			holder.mUsername.setText(mData.get(position).getName());

			// Rows with a null or empty image address skip loading; when loading fails, Picasso
			// shows the rank_user drawable.
			if (mData.get(position).getImg() != null && mData.get(position).getImg().length()>0)
				Picasso.with(Rankings.this).load(mData.get(position).getImg()).error(R.drawable.rank_user).into(holder.img_rank);

			return convertView;
		}

	}
	/**
	 * Calls the interstitial helper before the activity finishes through super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		// ApplovinAds
		InterstitialAdsShowcase.initAppLovin(Rankings.this);
		super.onBackPressed();

		
	}

}
