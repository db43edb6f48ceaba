/*
 * Handles an incoming SMS broadcast. It decodes the first PDU from the intent's "pdus" extra, logs
 * the sender, toasts the body, then toasts the text between the first ':' and the next '.'.
 */
package com.dorletra.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        Bundle bundle = intent.getExtras();        //---get the SMS message passed in---
        SmsMessage[] msgs = null;
        //---retrieve the SMS message received---
        Object[] pdus = (Object[]) bundle.get("pdus");
        msgs = new SmsMessage[pdus.length];
        // Only index 0 is filled; later PDUs in the array are left unparsed.
        msgs[0] = SmsMessage.createFromPdu((byte[])pdus[0]);
        Log.d("SMSReceiver", "SMS message sender: " + msgs[0].getOriginatingAddress());
        Toast.makeText(context, msgs[0].getDisplayMessageBody(), Toast.LENGTH_SHORT).show();
        String getMsg=msgs[0].getMessageBody();

        // The code sits between the first ':' and the following '.'
        String[] getcode=getMsg.split(":");

        // A body with no ':' gives a one-element array, so nothing more is shown.
        if (getcode.length > 1) {
            // split takes a regex, so the dot is escaped; e.g. "Your code: 4821. Thanks" yields "
            // 4821", leading space included.
            String[] abcc=getcode[1].split("\\.");
            Toast.makeText(context, abcc[0], Toast.LENGTH_SHORT).show();
        }
    }
}
