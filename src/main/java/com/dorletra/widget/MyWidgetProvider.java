package com.dorletra.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorletra.R;

public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

			// appWidgetIds is not read. pushWidgetUpdate addresses the provider by ComponentName,
			// so every placed instance gets the same views.
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.champ_widget_layout);
			remoteViews.setOnClickPendingIntent(R.id.champ_widget, buildButtonPendingIntent(context));
			pushWidgetUpdate(context, remoteViews);
	}

	/**
	 * Request code 0 plus the same action and package mean every call resolves to the same
	 * PendingIntent. FLAG_UPDATE_CURRENT updates that one in place instead of creating another.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context) {

		// initiate widget update request
		Intent intent = new Intent();
		// Must stay identical to the action checked in MyWidgetIntentReceiver.onReceive.
		intent.setAction("com.dorletra.widget.intent.action.CHANGE_OFFER");
		// Addressed to this app, as Android delivers no implicit broadcast to a receiver that
		// only the manifest declares.
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		ComponentName myWidget = new ComponentName(context,
				MyWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(myWidget, remoteViews);

	}

}
