/*
 * Shows one shopping offer passed in through the launching intent and, on a button tap, reports an
 * offer status to the server and then opens the offer URL. ServiceData posts the status in the
 * background. When it finishes, it either loads the URL into the WebView under a progress dialog
 * or hands it straight to another app, depending on the stored app type. While the WebView follows
 * links, MyWebViewClient keeps rescheduling baRunnable on the shared handler. The URL is therefore
 * opened externally once loading has been quiet for a few seconds, or at once when a Play Store
 * link appears.
 */
package com.dorletra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletra.R;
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

public class ShoppingDetails extends Activity {
	ImageView img_button,img_dynamic_head,img_center;
	public static final String 
			URL= "http://media.example/img/dashboard/earn_more4_header.jpg",
			URLS= "http://media.example/img/dashboard/earn_more_single_what_to_do.png";
	Button install_click,counter_button;
	TextView title,desc,amount,install_text,subDesc,earnnxt_extra_earnings,
	earnnxt_imp_condition;
	MyProgressDialog dialog;
	ImageView img_dynamic;
	/**
	 * Values copied from the launching intent's extras in onCreate; ofr_url is read later by
	 * ServiceData and baRunnable, so it has to be set before any tap.
	 */
	String img_dynmic,button,offrtitle,offrdesc,ofr_Amount,ofr_url,details,prv_url,buttonData,buttontext;
	WebView web;
	AppPreferance appPref;
	String value="hellp Rewardly \n Today i am going to show u how to earn \n &amp; do let me know";
	int count =0;
	 /**
	  * statusValues is written by the button listener just before ServiceData runs and is read
	  * inside its request: "1" for an install tap, "3" for an open tap.
	  */
	 String oldUrl = "",newUrl = "",statusValues;
	 ConnectionDetector cd;
	 /**
	  * Main-thread handler that schedules baRunnable; each reschedule removes the pending callback
	  * first, so at most one is queued.
	  */
	 Handler handler = new Handler();
	 /**
	  * True while the WebView is following ordinary links; a store link sets it false so that
	  * onPageFinished stops rescheduling the external open.
	  */
	 boolean status = true;
	 String sDesc;
	 /**
	  * Decides when loading in the WebView is done: each new ordinary URL restarts a 5 second
	  * timer and each finished page a 3 second one, both ending in baRunnable, while store links
	  * end the wait immediately.
	  */
	 private class MyWebViewClient extends WebViewClient {
 	    @Override
 	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
 	    	status = false;
 	    	 // Store links, whether a market scheme or a Play Store web address over http or
 	    	 // https, are handed to the system instead of loaded, and the pending baRunnable is
 	    	 // cancelled so ofr_url is not opened as well.
 	    	 if (url.startsWith("market") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")) {
 	    		 if(dialog != null && dialog.isShowing()) dialog.dismiss();
 	    		 handler.removeCallbacks(baRunnable);
 	    		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
 	    		ShoppingDetails.this.startActivity(intent);
 	  	          return true; 
 	  	    }else{
 	  	    	status = true;
 	  	    	handler.removeCallbacks(baRunnable);
 	  	  		// Returning false lets the WebView load the URL itself; the 5 second timer fires
 	  	  		// baRunnable unless a finished page replaces it first.
 	  	  		handler.postDelayed(baRunnable, 5000);
 	  	     return false;
	  	    }
 	    }
 	    @Override
 	    public void onPageStarted(WebView view, String url, Bitmap favicon) {		    	
 	      super.onPageStarted(view, url, favicon);
 	    }
 	    @Override
			public void onPageFinished(WebView view, String url) {
				// When status is true, a finished page replaces any pending timer with a 3 second
				// one; after a store link it is false and nothing is rescheduled.
				if (status) {
					handler.removeCallbacks(baRunnable);
					handler.postDelayed(baRunnable, 3000);
				}
				super.onPageFinished(view, url);
			} 
 	  @Override
 	  public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                 // Let the user decide whether to continue despite the certificate error
                 final AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingDetails.this);
                 builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                 // Inside this method, handler is the SslErrorHandler parameter, not the
                 // activity's Handler field; proceed resumes the blocked load and cancel stops it.
                 builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         handler.proceed();
                     }
                 });
                 builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         handler.cancel();
                     }
                 });
                 // This local dialog shadows the progress dialog field only within this method.
                 final android.app.AlertDialog dialog = builder.create();
                 dialog.show();
          }
 	}
	 /**
	  * Sends the chosen offer status for the current user and offer. The decoded response is not read, and
	  * null is always returned.
	  */
	 protected class ServiceData extends AsyncTask<String, Void, String> {
			String news;
		 
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				 try {
					 // The request is a query-style string naming the update method, with the
					 // stored IMEI, user id and offer id plus the current statusValues, e.g.
					 // status=1 for an install tap; the params given to execute are not used.
					 String _str = ReVEncode.reEnc("method=em_update_offer_status&imei="+appPref.getUsr_imei_no()+"&uniqueid="+appPref.getUsr_Id()+"&status="+statusValues+"&offerid="+appPref.getUsrOfferID()+"&output=xml");	
					 	String _str2 = null;
					 	// AES is driven through static calls that hold the key and the last
					 	// result, so each setKey must precede its encrypt or decrypt and the
					 	// result getter must follow it; the encrypt and decrypt keys differ.
					 	AES.setKey(GlobalVariable.getEncryptNew());
					 	AES.encrypt(_str.trim());
					 	_str2 = AES.getEncryptedString();
					 	_str2 = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), _str2);
					 	AES.setKey(GlobalVariable.getDecryptNew());
						// Any failure from the post through decoding is printed and swallowed, so
						// onPostExecute still runs and the offer is opened even when the status
						// update did not reach the server.
						AES.decrypt(_str2.trim());
						String _str3 = AES.getDecryptedString();
				        ReVEncode.reDecode(_str3);
				                
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
			
			
						return null;
				         
			}

			@Override
			protected void onPostExecute(String result) {
				try{
					// App type 1 or 2 loads the offer inside the WebView, where MyWebViewClient
					// later opens it externally; any other value opens it externally right away.
					if (appPref.getUsrAppTypeStatus() == 1 || appPref.getUsrAppTypeStatus() == 2) {
						web.loadUrl(ofr_url);
						dialog.setMessage("loading...");
						dialog.setCancelable(false);
						dialog.show();
					}else {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ofr_url));
		    		    startActivity(intent);
					}
					
				}catch(Exception e){e.printStackTrace();}
				
			}
		}
	 @SuppressLint("SetJavaScriptEnabled")
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setContentView(R.layout.earn_more_list_click);
			cd = new ConnectionDetector(getApplicationContext());
			appPref = new AppPreferance(getApplicationContext());
			web = (WebView) findViewById(R.id.webView_earnMore);
		    web.getSettings().setJavaScriptEnabled(true);
		    web.setWebViewClient(new MyWebViewClient());
		    dialog = new MyProgressDialog(ShoppingDetails.this);
			count++;
			img_button = (ImageView) findViewById(R.id.img_earn_details);
			title = (TextView) findViewById(R.id.eanrnext_app_name);
			desc = (TextView) findViewById(R.id.earnnxt_about_app);
			amount = (TextView)findViewById(R.id.earnnxt_app_rate);
			earnnxt_extra_earnings = (TextView)findViewById(R.id.earnnxt_extra_earnings);
			earnnxt_imp_condition = (TextView)findViewById(R.id.earnnxt_imp_condition);
			img_dynamic = (ImageView)findViewById(R.id.earnnxt_app_icon);
			install_click = (Button)findViewById(R.id.earnnxt_install);
			// getExtras is used without a null check, so this screen expects to be launched with
			// extras; a missing key just leaves that field null.
			offrtitle=getIntent().getExtras().getString("title");
			offrdesc=getIntent().getExtras().getString("desc");
			ofr_Amount=getIntent().getExtras().getString("oframount");
			button=getIntent().getExtras().getString("button");
			img_dynmic= getIntent().getExtras().getString("img_dynmic");
			ofr_url=getIntent().getExtras().getString("url_link");
			prv_url=getIntent().getExtras().getString("prv_link");
			buttontext=getIntent().getExtras().getString("butText");
			// For an "Open" offer only the button text and image change; the title, description,
			// amount and icon views keep their layout defaults.
			if("Open".equals(button)){
				install_click.setText("Open");
				img_button.setBackgroundResource(R.drawable.open);	
			}else {
				install_click.setText(button);
				Picasso.with(ShoppingDetails.this).load(img_dynmic).into(img_dynamic);
				title.setText(offrtitle);
				desc.setText(offrdesc);
				amount.setText(ofr_Amount);
				// For example, an amount of "50" reads "+ 50 to above 7 levels".
				earnnxt_extra_earnings.setText("+ "+ofr_Amount+" to above 7 levels");
			}
			img_dynamic_head = (ImageView)findViewById(R.id.earn_more_details_header);
			img_center = (ImageView)findViewById(R.id.earnmore_center_header);
			Picasso.with(ShoppingDetails.this).load(URL).into(img_dynamic_head);
			Picasso.with(ShoppingDetails.this).load(URLS).into(img_center);
			// The label is captured once here, so the listener below keeps deciding by the button
			// text set in onCreate.
			final String installeds =  install_click.getText().toString();
			install_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Open taps send status 3 and install taps status 1; without a connection an
					// Open tap does nothing, while an install tap shows the no-connection dialog.
					if("Open".equals(installeds)) {
						if (cd.isConnectingToInternet()) {
							try{
								statusValues = "3";
								new ServiceData().execute();	
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						 if (cd.isConnectingToInternet()) {
							try{
								statusValues = "1";
								new ServiceData().execute();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
						
							HelperMethod.showNoConnDialog(ShoppingDetails.this);
						}
					}
				}
			});
			InterstitialAdsShowcase.initAppLovin(ShoppingDetails.this);
		}
		 // Closes the progress dialog and opens the offer URL externally
		 Runnable baRunnable = new Runnable(){
	        	// Scheduled only through handler, it ends the WebView wait; a failure to start an
	        	// activity for ofr_url is printed rather than thrown.
	        	public void run(){   
	        		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	        		try{
	        			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ofr_url));
	        	    	startActivity(intent);
	        		}catch(Exception e){
	        			e.printStackTrace();
	        		}
	        	}
	    };
}
