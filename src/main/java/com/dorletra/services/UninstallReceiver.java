/*
 * On a broadcast, it runs an empty background step and then logs. It shows a long toast when the
 * intent's data string contains "com.ens.dorletra".
 */
package com.dorletra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public class UninstallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context,final  Intent intent) {
		// The toast code sits in onPostExecute, which AsyncTask runs on the main thread after the
		// empty background step.
		new AsyncTask<Void, Void, Void>() {



			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			 @Override
	            protected void onPostExecute(Void aVoid) {
	                super.onPostExecute(aVoid);

	                Log.d("Test","Uninstall");

	                String uninstalledPackageName = intent.getDataString();
	                if (uninstalledPackageName.contains("com.ens.dorletra")) {
	                    Toast.makeText(context, "Why are you doing such crap", Toast.LENGTH_LONG).show();
	                }

	            }
			
			
		}.execute();
	}

}
