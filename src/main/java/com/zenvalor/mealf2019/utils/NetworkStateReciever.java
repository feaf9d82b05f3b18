/*
 * Reads "exhibitor_tab_user_id" from the "userData" preferences and writes log lines only when it
 * is not "0"; "0" is also the default, so a missing id counts as not logged in.
 */
package com.zenvalor.mealf2019.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkStateReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String is_login = context.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("exhibitor_tab_user_id", "0");
        Log.i("is_login-->>", "" + is_login);
        if (!is_login.equals("0")) {

            if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            }

            Log.e(" network reciever", " network reciever");

            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            }

        }

    }


}
