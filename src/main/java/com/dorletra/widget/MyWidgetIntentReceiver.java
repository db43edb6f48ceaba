package com.dorletra.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorletra.R;

public class MyWidgetIntentReceiver extends BroadcastReceiver 
{
	private static int clickCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only broadcasts with the CHANGE_OFFER action trigger a refresh. The string must match
		// the one MyWidgetProvider.buildButtonPendingIntent sets.
		if (intent.getAction().equals("com.dorletra.widget.intent.action.CHANGE_OFFER")) {
			updateWidgetPictureAndButtonListener(context);
		}
	}

	/**
	 * Rebuilds the views from the layout, with the widget's click set again, and pushes them to
	 * every widget instance.
	 */
	private void updateWidgetPictureAndButtonListener(Context context) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.champ_widget_layout);
		remoteViews.setOnClickPendingIntent(R.id.champ_widget, MyWidgetProvider.buildButtonPendingIntent(context));
		MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(),
				remoteViews);
	}
}
