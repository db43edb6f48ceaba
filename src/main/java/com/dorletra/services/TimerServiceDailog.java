/*
 * Runs an install challenge for an offer. When started with a "pkg" extra, it floats a text view
 * at the top of the screen and shows a system-alert dialog asking the user to open the installed
 * app. It then counts down a pausable timer. Each start adds one to a stored install counter and
 * reports a status to a server through ServiceData, which builds a query string, encrypts it with
 * AES, posts it and decrypts the reply into resResponse. On older platform versions every tick
 * also checks which app is on top and pauses or ends the countdown. When the countdown ends, the
 * offer fields in AppPreferance are cleared and the service stops itself.
 */
package com.dorletra.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.SplashScreen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimerServiceDailog extends Service {
	AppPreferance appPref;
	Dialog dialog;
	CountDownTimerWithPause timerPause;
	/**
	 * Package name taken from the start intent's "pkg" extra. It is compared with the stored offer
	 * package to decide whether the dialog is shown or the service stops.
	 */
	String pkg = "";
	String offer_Id,offer_Ids;
	Dialog warningDialog = null;
	TextView tv_timer;
	String resResponse;
	/**
	 * Sent as the status field of the server request. It starts as "2" and becomes "3" once the
	 * user taps proceed and the app is launched.
	 */
	String statusValue = "2";
	boolean backgroundStatus = true;
	String usr_Appstatus = "1";
	WindowManager windowManager;
	WindowManager.LayoutParams params;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The overlay is removed only while it is still attached, because WindowManager.removeView
		// throws for a view it does not hold.
		if (windowManager != null && tv_timer != null && tv_timer.getParent() != null) {
			windowManager.removeView(tv_timer);
		}
		if (timerPause != null) {
			timerPause.cancel();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		appPref = new AppPreferance(getApplicationContext());
		// Every start command adds one, including a sticky restart that arrives with a null
		// intent.
		appPref.setUser_installed_app(appPref.getUser_installed_app()+1);

		try {
			// The first report carries statusValue as it stands, which is "2" in a fresh instance.
			new ServiceData().execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		long timeReamings = 0;
		try {
			windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			// A repeated start detaches the previous overlay before adding a new one, so at most
			// one timer view is on screen.
			if (tv_timer != null && tv_timer.getParent() != null) {
				windowManager.removeView(tv_timer);
			}
			tv_timer = new TextView(this);
			tv_timer.setTextColor(Color.RED);
			tv_timer.setTextSize(18);
			// A 200 by 200 pixel phone-type overlay window that also keeps the screen on. This
			// window type needs the draw-over-other-apps permission.
			params = new WindowManager.LayoutParams(200, 200, WindowManager.LayoutParams.TYPE_PHONE,0x00080008 | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			windowManager.addView(tv_timer, params);
			// Type 1 offers resume from the time saved when the user last left the app; for
			// example, a stored 45000 gives a countdown showing 00:45. Other types always get 30
			// seconds, and the stored remainder is cleared.
			if(appPref.getUsrAppTypeStatus()==1){
				timeReamings = appPref.getApp_time_left();
				appPref.setApp_time_left(timeReamings);
			}else{
				timeReamings = 30000;
				appPref.setApp_time_left(0);
				timeReamings = 30 * 1000;
			}

			// On a sticky restart the intent is null, so pkg keeps its earlier value.
			if (intent != null) {
				pkg = intent.getExtras().getString("pkg");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		LayoutInflater intt = null;
		View popupView = null;
		
			try {
				// A countdown of an earlier start stops here; the new one replaces it.
				if (timerPause != null) {
					timerPause.cancel();
				}
				// The countdown is only built here and does not run yet. The proceed button's
				// handler calls create() on it once the target app has been launched.
				timerPause = new CountDownTimerWithPause(timeReamings, 1000,
						true) {

					@Override
					public void onTick(long millisUntilFinished) {
						long millis = millisUntilFinished;
						// For example, 95000 ms gives 95 seconds, which becomes minutes 1 and
						// seconds 35 and is shown as "01:35".
						int seconds = (int) (millis / 1000);
						int minutes = seconds / 60;
						seconds = seconds % 60;
					
						// Type 1 shows mm:ss, and type 2 shows the stored offer description. Any
						// other type leaves the text unchanged.
						if(appPref.getUsrAppTypeStatus()==1){
							tv_timer.setText(String.format("%02d", minutes) + ":"
									+ String.format("%02d", seconds));
						}else if(appPref.getUsrAppTypeStatus()==2){
							tv_timer.setText(appPref.getOfferTypeDesc());
						}
						// Runs once a second, so leaving the target app is noticed within about a
						// second.
						getCurrentForgroundApp(getApplicationContext());
						Log.e("Remaining Time", String.format("%02d", minutes)
								+ ":" + String.format("%02d", seconds));
					}

					@Override
					public void onFinish() {
					  // Both branches clear the same offer fields; type 1 also shows the
					  // completion dialog first.
					  if(appPref.getUsrAppTypeStatus() == 1){
						customDialog();						
						appPref.setApp_time_left(0);
						appPref.setApp_amount("0");
						appPref.setApp_name("");
						appPref.setApp_pkg("");
						appPref.setAppChalange_time(0);
						appPref.setIs_challange_skiped(false);
						tv_timer.setVisibility(View.GONE);
						stopSelf();
					  }else{
						  appPref.setApp_time_left(0);
							appPref.setApp_amount("0");
							appPref.setApp_name("");
							appPref.setApp_pkg("");
							appPref.setAppChalange_time(0);
							appPref.setIs_challange_skiped(false);
							tv_timer.setVisibility(View.GONE);
							stopSelf();
					  }
					}

				};
				
				// A dialog built on the application context needs a system-alert window type to be
				// shown from a service. The type is set before show() is called.
				dialog = new Dialog(getApplicationContext());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				intt = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupView = intt.inflate(R.layout.important_dialog, null);
				
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(popupView);
				

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		TextView txtinstall = (TextView) popupView.findViewById(R.id.earn_imp_txt);
		TextView txtinstall2 = (TextView) popupView.findViewById(R.id.earnimp_details_text);
		Button btninstall = (Button) popupView.findViewById(R.id.earnimp_proceed_click);
		txtinstall.setText("You Installed " + appPref.getApp_name()+"App. "+ "To Get credit you must "+"do following task.");		
		txtinstall2.setText(appPref.getOfferDesc2());
		
		// The order matters here. statusValue is set before the request starts so the background
		// task sends "3", and the countdown starts only after the target app has been launched.
		btninstall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					PackageManager manager = getPackageManager();
					Intent i = manager.getLaunchIntentForPackage(appPref.getApp_pkg());
					startActivity(i);
					statusValue = "3";
					try {
					new ServiceData().execute();
					} catch (Exception ex) {
					ex.printStackTrace();
					}
					dialog.dismiss();
					backgroundStatus = false;
					timerPause.create();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// The dialog appears only when the started package matches the stored offer package and
		// the challenge has not been skipped. In every other case the service stops at once.
		try{
			if(pkg.equalsIgnoreCase(appPref.getApp_pkg())){
				if(!appPref.getIs_challange_skiped()){
					dialog.show();	
				}else{
					stopSelf();
				}				
			}else{
				stopSelf();		
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Does anything only on API 20 and below, where getRunningTasks reports the top task, and
	 * takes its package. If the offer app is on top, a paused countdown resumes. Otherwise the
	 * countdown pauses; for type 1 the remaining time is saved, the overlay and dialog are closed
	 * and the service stops, so the next start resumes from the saved time. It always returns
	 * true.
	 */
	private boolean getCurrentForgroundApp(Context mContext) {
		if (Build.VERSION.SDK_INT <= 20) {
			String runningApp = null;
			if (Build.VERSION.SDK_INT <= 20) {
				String tasks[] = getActivePackagesCompat(mContext);
				runningApp = tasks[0];
			} else {
				String tasks[] = getActivePackages(mContext);
				runningApp = tasks[2];
			}
			
			if(runningApp.equalsIgnoreCase(appPref.getApp_pkg())){
				backgroundStatus = true;
				if(timerPause.isPaused()){
					timerPause.resume();
				}
			}else{
				timerPause.pause();
				if(appPref.getUsrAppTypeStatus()==1){
				appPref.setApp_time_left(timerPause.timeLeft());
				tv_timer.setVisibility(View.GONE);
				dialog.dismiss();
				stopSelf();
				}
			}
			
		}
		return true;
	}
	
	@SuppressWarnings("deprecation")
	String[] getActivePackages(Context ctx) {
		final ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		final Set<String> activePackages = new HashSet<String>();
		final List<RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (final RunningAppProcessInfo processInfo : processInfos) {
			if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				activePackages.addAll(Arrays.asList(processInfo.pkgList));
			}
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}

	/**
	 * Asks for at most one running task and returns the package of its top activity, or an empty
	 * array when none is reported.
	 */
	String[] getActivePackagesCompat(Context ctx) {
		final List<RunningTaskInfo> taskInfo = ((ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		final String[] names = new String[taskInfo.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = taskInfo.get(i).topActivity.getPackageName();
		}
		return names;
	}
	
	
	/**
	 * Completion dialog for type 1 offers. Its button hides the overlay, stops the service and
	 * opens SplashScreen; FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
	 * non-activity context.
	 */
	void customDialog(){
		final Dialog customDialog = new Dialog(getApplicationContext());
		
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = lay.inflate(R.layout.custom_alert, null);
		
		customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setContentView(popupView);
		
		
		TextView txtbeginner = (TextView) popupView.findViewById(R.id.earn_tick_dynmic_text);
		Button btnskip = (Button) popupView.findViewById(R.id.earncustom_proceed_click);

		txtbeginner.setText("Your"+" "+"Task"+" "+"of"+" "+"'"+appPref.getApp_name()+"'"+" "+"App"+" "+"is"+" "+"Completed"+" "+"Successfully");
		
		btnskip.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			tv_timer.setVisibility(View.GONE);
			customDialog.dismiss();
			stopSelf();
			Intent i = new Intent(getApplicationContext(), SplashScreen.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		});
		customDialog.show();
	}
	
	
	/**
	 * Builds the warning dialog on first use and reuses it afterwards. Proceed relaunches the
	 * offer app and resumes the countdown. Cancel ends the countdown and marks the challenge
	 * skipped, so later starts for that package stop at once.
	 */
	private void warningDialog() {
		if (warningDialog == null || !warningDialog.isShowing()) {
			if (warningDialog != null) {
				if (!warningDialog.isShowing()) {
					warningDialog.show();
				}			
			} else {
				warningDialog = new Dialog(getApplicationContext());
				warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = lay.inflate(R.layout.warning_dialog, null);
				
				warningDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				warningDialog.setCanceledOnTouchOutside(false);
				warningDialog.setContentView(popupView);
				
				
				
				TextView txtbeginner = (TextView) popupView.findViewById(R.id.earnwarn_details_text);
				Button btnproceed = (Button) popupView.findViewById(R.id.earn_proceed_click);
				Button btncancel = (Button) popupView.findViewById(R.id.earn_cancel_click);

				txtbeginner.setText(appPref.getOfferDesc2());
				
				btnproceed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PackageManager manager = getPackageManager();
						Intent i = manager
								.getLaunchIntentForPackage(appPref.getApp_pkg());
						startActivity(i);
						backgroundStatus = false;
						warningDialog.dismiss();
						timerPause.resume();
					}
				});
				
				btncancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						timerPause.cancel();
						appPref.setIs_challange_skiped(true);
						tv_timer.setVisibility(View.GONE);
						warningDialog.dismiss();
						stopSelf();
					}
				});
				if(!warningDialog.isShowing())
				warningDialog.show();
			}
		}
	}

	/**
	 * Sends one status update per execute() call. The request encrypts with the encrypt key and
	 * the reply decrypts with the decrypt key. AES is driven through static calls, so each key is
	 * set right before its step and the result is read back immediately. On any failure the error
	 * is printed and resResponse keeps its previous value.
	 */
	protected class ServiceData extends AsyncTask<String, Void, String> {

		MyProgressDialog dialog = new MyProgressDialog(TimerServiceDailog.this);
		String news;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... Params) {
			try {
				String enc = ReVEncode
						.reEnc("method=em_update_offer_status&imei=" + appPref.getUsr_imei_no() + "&uniqueid="
								+ appPref.getUsrreferid() + "&status="
								+ statusValue + "&offerid="
								+ appPref.getUsrOfferID() + "&output=xml");
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(enc.trim());
				String encrypted = AES.getEncryptedString();
				encrypted = Http_Post.executeHttpPost(GlobalVariable
						.getNewUrl(), encrypted);
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(encrypted.trim());
				String decrypted = AES.getDecryptedString();
				resResponse = ReVEncode.reDecode(decrypted);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		
		}

		@Override
		protected void onPostExecute(String result) {
			
		
		}
	}
}
