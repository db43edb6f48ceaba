/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.dorletra.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VpnReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
