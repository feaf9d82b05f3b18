/*
 * Logs each broadcast it receives and, when the intent carries a "message" extra, prints that
 * extra's value; nothing else is done with the intent, and an intent without extras only produces
 * the log line.
 */
package com.zenvalor.mealf2019.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("=====>", "$$$$$$$$$ MyReceiver onReceive=====>");

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if(extras.containsKey("message")){
                System.out.println("MSG is:"+extras.get("message"));
            }
        }

    }
}
