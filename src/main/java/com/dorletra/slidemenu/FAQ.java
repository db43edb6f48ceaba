/*
 * Downloads question and answer pairs from the server and shows them, numbered, in a ListView.
 * onCreate sets up the toolbar and, when connected, starts ProcessTnC, which does the request and
 * XML parsing off the main thread and, in onPostExecute, appends its results to list_Ques and
 * list_Ans. Those two lists are the state shared with createAdapter, which both onPostExecute and
 * the handler's message 1 use to rebuild the list.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.adapter.FAQListAdaptor;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FAQ extends Base_Activity{
	ListView tnc_list;
	ConnectionDetector cd;
	/**
	 * count stays 0 in this class, so onCreate always tries the fetch; i is the running question
	 * number, starting at 1 and advanced by the background task.
	 */
	int count = 0, i=1;
	private AppPreferance appPref;
	/**
	 * Filled on the main thread in onPostExecute; the two lists stay index-aligned, entry n of
	 * each forming one question and its answer.
	 */
	List<String> list_Ques = new ArrayList<String>();
	List<String> list_Ans = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		tnc_list =(ListView) findViewById(android.R.id.list);
		appPref = new AppPreferance(this);

		loadBannerAppLovin();

		// Set the toolbar; its back icon returns to the previous screen
		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		if(toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle("Report");
			// handle toolbar item clicks here
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		if(count==0){
			if(HelperMethod.isConnectingToInternet(FAQ.this))
				new ProcessTnC().execute();
			else
				HelperMethod.showNoConnDialog(FAQ.this);
		}
	}

	/**
	 * Hides the soft keyboard of the window holding the activity's focused view; the caller must
	 * ensure a view has focus, since the token is read from getCurrentFocus() directly.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) activity.getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				activity.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This rebuilds the adapter from whatever the lists hold so far, which may be nothing
		// while the fetch is still running. onPostExecute rebuilds it the same way once loading
		// ends.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Rebuilds the FAQ list adapter when message 1 arrives
	 */

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; other messages are ignored. The no-argument Handler binds
			// to the looper of the thread that creates the activity, the main thread, so the
			// adapter is set on the UI thread.
			if (msg.what == 1) {
				FAQListAdaptor adapter = createAdapter();
				if(adapter != null)
					tnc_list.setAdapter(adapter);
			}
		}
	};

	public FAQListAdaptor createAdapter(){
		FAQListAdaptor faq_list_adptr = null;
		if (list_Ques != null ) {
			faq_list_adptr = new FAQListAdaptor(FAQ.this, R.layout.faq_list_view, list_Ques, list_Ans);
		}
		return faq_list_adptr;
	}

	//*************************** BACKGROUND PROCESS *************************************//
	protected class ProcessTnC extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(FAQ.this);
		String question, answer ;
		/**
		 * The task collects into its own lists and hands them over in onPostExecute, so the shared
		 * lists are only touched on the main thread.
		 */
		List<String> ques = new ArrayList<String>(), ans = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			try {	
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String... aurl) {
			try {
				String uid = appPref.getUsr_Id();
				String sndpost="method=getfaq&uniqueid="+uid;
				String result = ReVEncode.reEnc(sndpost);
				// AES keeps its key and result in static state, so each setKey must come right
				// before its encrypt or decrypt, and each result must be read before the next call
				// replaces it.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(result.trim());
				String rtnpost = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(rtnpost.trim());
				String dec = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
				xmlFactoryObject.setNamespaceAware(true);
				XmlPullParser myparser = xmlFactoryObject.newPullParser();
				myparser.setInput(new StringReader(dec));
				int event = myparser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT)
				{
					switch (event) {
					case XmlPullParser.START_TAG:
						// A question element only remembers its text; the pair is stored when the
						// following anser element arrives. For example, question "How?" then anser
						// "Like this" with i at 1 adds "Q.1. How?" and "Like this", then i becomes
						// 2.
						if(myparser.getName().equalsIgnoreCase("question")){
							question=myparser.nextText();
						}
						else if(myparser.getName().equalsIgnoreCase("anser")){
							answer=myparser.nextText();
							ques.add("Q."+ i +". " +question.trim());
							ans.add(answer.trim());
							i++;
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = myparser.next();
				}
			} 
			catch (Exception ex) {
				// Any failure in the request or the parsing ends the loop here; pairs added before
				// it are kept and still shown.
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}

				list_Ques.addAll(ques);
				list_Ans.addAll(ans);
				// When nothing was parsed, a single placeholder row with an empty answer keeps the
				// list from appearing blank.
				if(list_Ques.size()<=0){
					list_Ques.add("No data found");
					list_Ans.add("");
				}
				tnc_list.setAdapter(createAdapter());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


}
