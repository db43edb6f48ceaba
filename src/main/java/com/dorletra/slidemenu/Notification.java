/*
 * Lists the user's notifications with their dates in a fragment. onCreateView fixes portrait
 * orientation, keeps the keyboard hidden and, when online, starts ProcessTnc, which posts an
 * encrypted viewnotification request and parses id, notification and date tags into task-local
 * lists. onPostExecute copies those into list_Noti and list_Info and messages the handler, which
 * sets a NotificationListAdaptor on the list view. onResume sends the same message, so the adapter
 * is also rebuilt from whatever the lists hold at that moment.
 */
package com.dorletra.slidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.adapter.NotificationListAdaptor;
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

public class Notification extends Fragment{
	// Connection detector
	ConnectionDetector cd;
	// ListView
	ListView notification_list;
	
	int count = 0;
	
	AppPreferance appPreferance;
	
	/**
	 * Starts at 1, and ProcessTnc adds one per parsed notification, so after n records it is n+1.
	 */
	int i =1;
	
	public Notification() {
        // Empty constructor required for fragment subclasses
   }

	public static Fragment newInstance() {
        Notification fragment = new Notification();
        return fragment;
    }
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(
	        activity.getCurrentFocus().getWindowToken(), 0);
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       
        // Both settings apply to the whole host activity, not only this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        View rod = inflater.inflate(R.layout.notification, container, false);
        
        notification_list = (ListView)rod.findViewById(android.R.id.list);
        
        appPreferance = new AppPreferance(getActivity());
        
        cd = new ConnectionDetector(getActivity().getApplicationContext());
		
		if(count == 0)
		{
			// Check if Internet connection exists
			if(!cd.isConnectingToInternet())
				HelperMethod.showNoConnDialog(getActivity());
			else
			{
				// Populate the list with Notifiations
				new ProcessTnc().execute();
			}
			
		}
        
        return rod;
    }
    
    public void onPause() {
        super.onPause();
        
    }

    /**
     * Rebuilds the adapter on every resume. On first show this can run before ProcessTnc finishes,
     * and the later message from onPostExecute then sets the adapter again with the filled lists.
     */
    @Override
    public void onResume() {
        super.onResume();
     // Initiate the adapter
		handler.sendEmptyMessage(1);
        
    }
    // Custom list Array Adapter
	public NotificationListAdaptor createAdapter(){
		NotificationListAdaptor categoryAdapter = null;
		
		// Wraps the live lists rather than copies, so later additions appear once a new adapter is
		// set.
		if(list_Noti != null)
			categoryAdapter = new NotificationListAdaptor(getActivity(),R.layout.noti_list_view,list_Noti,list_Info);
		else
			categoryAdapter = null;
		
		 return categoryAdapter;
	}
	
	/**
	 * Created with the fragment on the main thread, so handleMessage runs there; message 1
	 * replaces the list view's adapter.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				NotificationListAdaptor add = createAdapter();
				
				if(add!=null)
				{
					notification_list.setAdapter(add);
				}
			}
		}
	};
	
	// List to store Notifications
	List<String> list_Noti = new ArrayList<String> ();
	/**
	 * Parallel lists where entry k is a notification text and its date; they are appended together
	 * so their sizes match.
	 */
	List<String> list_Info = new ArrayList<String> ();
	

	/**
	 * Collects records into its own noti and info lists on the background thread and copies them
	 * into the fragment's lists only in onPostExecute, on the UI thread.
	 */
	protected class ProcessTnc extends AsyncTask<String, Void, String>
	{
		MyProgressDialog prog = new MyProgressDialog(getActivity());
		String response_str = "";
		String id,notification,date;
		List<String> noti = new ArrayList<String> ();
		List<String> info = new ArrayList<String> ();
		
		@Override
		protected void onPreExecute() {
			try {
				
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		@Override 
		protected String doInBackground(String... arg0) {
			try {
			
				// The request is encoded, encrypted and decrypted the same way as in Network, with
				// the same static AES key order.
				String sending_data = "method=viewnotification&uniqueid="+appPreferance.getUsr_Id();
				String reencrypt_str = ReVEncode.reEnc(sending_data);
				
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(reencrypt_str.trim());
		
				String posted_resp = Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(posted_resp.trim());
				response_str = ReVEncode.reDecode(AES.getDecryptedString());
	
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				xpp.setInput( new StringReader (response_str) );
				
				int eventType = xpp.getEventType();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					
					if(eventType == XmlPullParser.START_TAG) {
						
						// A record is committed when its date tag is read, so each notification
						// tag must come before its date.
						if (xpp.getName().equalsIgnoreCase("id")) {
							
							id = xpp.nextText();
				
						
						} else if (xpp.getName().equalsIgnoreCase("notification")) {
							
							notification = xpp.nextText();
							
						} else if(xpp.getName().equalsIgnoreCase("date")) {
							
							date = xpp.nextText();
							
							
							
							// Both values are trimmed; if no notification tag came before a date,
							// notification is null and the exception ends parsing, keeping the
							// records already added.
							noti.add(notification.trim());
							 info.add(date.trim());
							 i++;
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
				
				// Appended rather than replaced, so each run of the task adds to what the lists
				// already hold.
				list_Noti.addAll(noti);
				list_Info.addAll(info);
				// An empty result shows one "No data found" row, with an empty date so both lists
				// stay the same length.
				if(list_Noti.size() <=0)
				{
					list_Noti.add("No data found");
					list_Info.add("");
				}
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}	 
			}
	}
}
