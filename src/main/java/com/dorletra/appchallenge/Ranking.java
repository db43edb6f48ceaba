/*
 * Fragment showing a ranking list fetched from the server beneath a header image. onCreateView
 * loads the header from URL with Picasso, sets up AppLovin interstitials and, when online, starts
 * ProcessData. ProcessData sends the rankingweek query through the ReVEncode and AES pipeline and
 * parses each <userstream> element into a MyRankBean. It then takes the list heading from the
 * first record and binds the records to RankAdaptor. GetXMLTask downloads a bitmap over
 * HttpURLConnection and sets it into the same header view.
 */
package com.dorletra.appchallenge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.datamodel.MyRankBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Ranking extends Fragment {
	ListView listView;
	View rootView;
	ConnectionDetector cd;
	TextView head_title;
	RankAdaptor adapter;
	AppPreferance appPref;
	ImageView img_dynamic_head;

	public Ranking() {
	}

	/**
	 * Address of the header image loaded into img_dynamic_head.
	 */
	public static final String URL = "http://rewards.example/img/dashboard/hotlist.jpg";

	/**
	 * Creates the fragment with no arguments bundle; its state is set up in onCreateView.
	 */
	public static Fragment newInstance() {
		Ranking fragment = new Ranking();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ranking, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		appPref = new AppPreferance(getActivity());
		cd = new ConnectionDetector(getActivity());
		listView = (ListView) rootView.findViewById(R.id.list_rank);
		head_title = (TextView) rootView.findViewById(R.id.rank_heading);
		img_dynamic_head = (ImageView) rootView.findViewById(R.id.img_dynamic_ranking);

		Picasso.with(getActivity()).load(URL).into(img_dynamic_head);

		InterstitialAdsShowcase.initAppLovin(getActivity());

		if (cd.isConnectingToInternet()) {
			new ProcessData().execute();
		} else {
			HelperMethod.showNoConnDialog(getActivity());
		}
		return rootView;
	}

	/**
	 * The activity needs a focused view, because the window token is read from getCurrentFocus().
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Fetches and parses the ranking in the background and hands the finished list to
	 * onPostExecute for display.
	 */
	protected class ProcessData extends AsyncTask<String, Void, List<MyRankBean>> {

		String revQuery;

		List<MyRankBean> rankList = new ArrayList<MyRankBean>();
		MyProgressDialog prog = new MyProgressDialog(getActivity());
		String number = "10";
		String rank_image;
		String rankNo, rankName, rankCountry, rankLevel;

		@Override
		protected void onPreExecute() {
			try {

				// Hiding the keyboard and showing the dialog share one try block, so if hiding
				// throws, the dialog is not shown.
				hideSoftKeyboard(getActivity());

				prog.setMessage("Loading...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected List<MyRankBean> doInBackground(String... params) {
			try {
				// Ranks are requested with the stored refer id and type=2.
				revQuery = "method=rankingweek&uniqueid=" + appPref.getUsrreferid() + "&type=2";
				revQuery = ReVEncode.reEnc(revQuery);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());
				String result = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(result.trim());
				result = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(result));
				int eventType = xpp.getEventType();
				MyRankBean userPojo = null;
				String tagText = "";
				String thisTag = "";
				// tagText keeps the latest text event, and each field is assigned at its own end
				// tag, with names matched ignoring case. Example:
				// <userstream><rank>3</rank><NAME>x</NAME></userstream> starts a record, sets rank
				// "3" and name "x", then adds the record at the closing userstream.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName() is null for text events, which is harmless because thisTag is only
					// compared in the tag cases.
					thisTag = xpp.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (thisTag.equalsIgnoreCase("userstream"))
							userPojo = new MyRankBean();
						break;
					case XmlPullParser.TEXT:
						tagText = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						// A field closing before any userstream has opened finds userPojo null.
						// The exception is caught below, and the records already collected are
						// returned.
						if (thisTag.equalsIgnoreCase("userstream")) {
							rankList.add(userPojo);
						} else if (xpp.getName().equalsIgnoreCase("rank")) {
							userPojo.setRank(tagText);
						} else if (xpp.getName().equalsIgnoreCase("NAME")) {
							userPojo.setName(tagText);
						} else if (xpp.getName().equalsIgnoreCase("earning")) {
							userPojo.setEarning(tagText);
						} else if (xpp.getName().equalsIgnoreCase("country")) {
							userPojo.setCountry(tagText);
						} else if (xpp.getName().equalsIgnoreCase("image")) {
							userPojo.setImg(tagText);
						} else if (xpp.getName().equalsIgnoreCase("heading")) {
							userPojo.setHeading(tagText);
						}

						break;
					}
					eventType = xpp.next();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// rankList is returned even after a failure and holds every record completed so far.
			return rankList;
		}

		@Override
		protected void onPostExecute(List<MyRankBean> pojo) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}

				// The heading comes from the first record only. An empty list makes get(0) throw,
				// and the catch then leaves the list view without an adapter.
				head_title.setText(pojo.get(0).getHeading());
				adapter = new RankAdaptor(pojo);
				listView.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class ViewHolder {
		TextView mUsername, rank, earning, country, heading;
		ImageView img_rank;

	}

	/**
	 * Backs the list view with the parsed records. The list passed in is used directly, so addList
	 * grows that same list.
	 */
	private class RankAdaptor extends BaseAdapter {

		List<MyRankBean> mData = new ArrayList<MyRankBean>();
		private final LayoutInflater inflater;

		public RankAdaptor(List<MyRankBean> mData) {
			this.mData = mData;
			inflater = LayoutInflater.from(getActivity());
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
			// Every row reports id 0.
			return 0;
		}

		public void addList(List<MyRankBean> list) {
			mData.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			// Rows are reused with the ViewHolder stored in their tag, but the name view is still
			// looked up on each call. Only the name is filled in.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.ranking_listview, parent, false);

				holder = new ViewHolder();
				view.setTag(holder);
			}
			holder.mUsername = (TextView) view.findViewById(R.id.ranking_name);
			holder.mUsername.setText(mData.get(position).getName());
			return view;
		}

	}

	/**
	 * Downloads bitmaps for the given URLs in order and keeps only the last one, which
	 * onPostExecute puts into the header view.
	 */
	private class GetXMLTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap map = null;
			for (String url : urls) {
				map = downloadImage(url);
			}
			return map;
		}

		// Sets the Bitmap returned by doInBackground
		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap clears the header image.
			img_dynamic_head.setImageBitmap(result);
		}

		// Creates Bitmap from InputStream and returns it
		private Bitmap downloadImage(String url) {
			Bitmap bitmap = null;
			InputStream stream = null;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full size.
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
		private InputStream getHttpConnection(String urlString) throws IOException {
			// The stream stays null for any response other than 200, or if an exception is thrown
			// after the connection opens. Errors from building the URL or opening the connection
			// reach downloadImage as IOException.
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
}
