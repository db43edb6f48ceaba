/*
 * Counts down a timer of the "time" extra or 30 seconds, saving the milliseconds left to
 * AppPreferance on each tick. Bound clients reach the instance through RunServiceBinder to read
 * remaining time and running state. They can also move the service in or out of the foreground
 * with an ongoing notification that opens IJ_VideoWallTimer_Activity. At the end the stored time
 * is reset to zero and a notification leading to SplashScreen may be posted before the service
 * stops itself.
 */
package com.dorletra.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dorletra.R;
import com.dorletra.activity.IJ_VideoWallTimer_Activity;
import com.dorletra.helper.AppPreferance;
import com.dorletra.ui.SplashScreen;

import java.util.List;

public class VideoTimerService extends Service {
	AppPreferance appPreferance;
	CountDownTimer timerPause;
	long remainTime;
	public boolean isTimerRunning;
	boolean backgroundStatus = true;
	private final IBinder serviceBinder = new RunServiceBinder();
	OnTimerInteractionListener mListener;

	public interface OnTimerInteractionListener {
		public void onTimeInteraction(long time);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	public class RunServiceBinder extends Binder {
		public VideoTimerService getService() {
			return VideoTimerService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appPreferance = new AppPreferance(VideoTimerService.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// getLongExtra falls back to 30000 when the key is missing. For example, time=120000 makes
		// the first tick log about 02:00.
		long timeReamings;
		if (intent != null && intent.getExtras() != null)
			timeReamings = intent.getLongExtra("time", 30000);
		else
			timeReamings = 30000;

		timerPause = new CountDownTimer(timeReamings, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				long millis = millisUntilFinished;
				int seconds = (int) (millis / 1000);
				int minutes = seconds / 60;
				seconds = seconds % 60;

				// This value is what elapsedTime() returns: the milliseconds left at the last
				// tick.
				remainTime = millisUntilFinished;
				isTimerRunning = true;
				appPreferance.setVideoTimer(millisUntilFinished);
				Log.e("Remaining Time", String.format("%02d", minutes) + ":"
						+ String.format("%02d", seconds));
			}

			@Override
			public void onFinish() {
				appPreferance.setVideoTimer(0);

				isTimerRunning = false;
				sendNotification("This is msg ", "", "timer");
				stopSelf();
			}

		}.start();

		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	public long elapsedTime() {
		return remainTime;
	}

	public boolean isTimerRunning() {
		return isTimerRunning;
	}


	/**
	 * Checks the top task first. When its package equals the given name, no notification is
	 * posted. Otherwise it builds a one-shot PendingIntent to SplashScreen carrying the title,
	 * message and url extras, and posts it with sound and the logo icon.
	 */
	private void sendNotification(String messageBody, String url, String title) {

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		Log.d("current task :", "CURRENT Activity ::"
				+ (taskInfo.isEmpty() ? "" : taskInfo.get(0).topActivity.getClass().getSimpleName()));

		// A notification is posted unless the top task's package matches this name.
		if (!taskInfo.isEmpty() && taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase("champ.cash.com")) {
			Intent intent = new Intent("notification");
			intent.putExtra("from", "noti");
			intent.putExtra("title", title);
			intent.putExtra("message", messageBody);
			intent.putExtra("url", url);
		} else {

			Intent intent = new Intent(this, SplashScreen.class);
			intent.putExtra("from", "noti");
			intent.putExtra("title", title);
			intent.putExtra("message", messageBody);
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ONE_SHOT lets this PendingIntent fire only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);

			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);

			String channelId = "video_timer";
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(R.drawable.ic_logo)
					.setLargeIcon(icon)
					.setContentTitle(title)
					.setContentText(messageBody)
					.setAutoCancel(true)
					.setSound(sound)
					.setContentIntent(pendingIntent);


			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Channels are required from Android O on. Creating one that already exists does
			// nothing, so calling this on every notification is harmless.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel(channelId,
						"Video timer", NotificationManager.IMPORTANCE_DEFAULT));
			}

			// Id 0 means a later notification from here replaces this one.
			notificationManager.notify(0, notificationBuilder.build());
		}
	}
	/**
	 * Ongoing notification for foreground mode. FLAG_UPDATE_CURRENT makes an existing
	 * PendingIntent for the same activity take this intent's extras.
	 */
	private Notification createNotification() {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setContentTitle("Timer Active")
						.setContentText("Tap to return to the timer")
						.setSmallIcon(R.drawable.ic_launcher);

		Intent notificationIntent = new Intent(this, IJ_VideoWallTimer_Activity.class);
		PendingIntent contentIntent =
				PendingIntent.getActivity(this,
						0  /* Request code */,
						notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);

		return mBuilder.build();
	}

	public void foreground() {
		// Id 1 keeps this notification separate from the id 0 completion notice, so neither
		// replaces the other.
		startForeground(1, createNotification());
	}

	public void putInbackground() {

		// Passing true also removes the foreground notification.
		stopForeground(true);
	}
}
