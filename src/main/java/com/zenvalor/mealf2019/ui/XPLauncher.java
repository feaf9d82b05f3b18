/*
 * Splash screen that picks the next screen after a five-second delay. onCreate registers a
 * receiver and starts AssetsToSDcardService to copy a city JSON; the receiver only logs the
 * outcome. onResume schedules mTask and onPause cancels it, so the delay restarts each time the
 * screen returns and routing never runs while paused. mTask sends a user without a stored
 * "end_user_id" to login. A logged-in user goes to HomeActivity if the app version is newer than
 * the one stored or a local expo exists. Otherwise the initial-load screen opens when online.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.service.AssetsToSDcardService;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PreferenceUtils;
import com.zenvalor.mealf2019.utils.Utils;

public class XPLauncher extends XPBase {

    private Context mContext;
    private Handler mHandler;
    SharedPreferences mSharedPref;
    Intent serviceIntent;

    /**
     * Compares the stored "lastVersionCode" (default 0) with the installed versionCode. For
     * example, stored 0 and installed 12 gives 0 < 12, so the update branch runs and stores 12,
     * and the next launch takes the else branch.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {

            if (mStore.isKeyExist("end_user_id")) {
                mSharedPref = getSharedPreferences("shared_pref_version", Context.MODE_PRIVATE);
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

                    if (mSharedPref.getLong("lastVersionCode", 0) < pInfo.versionCode) {
                        Log.e("New version---last--" + mSharedPref.getLong("lastVersionCode", 0), "version current "+pInfo.versionCode);
                        // Only users with user_type "1" connect to SendBird, using their id and a
                        // name built from first and last name joined by a space.
                        if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                            String username = mStore.get("end_user_name", "") + " " + mStore.get("last_name", "");
                            Utils.connectToSendBird(mContext, mStore.get("end_user_id", ""), username);
                        }

                        SharedPreferences.Editor e = mSharedPref.edit();
                        e.putLong("lastVersionCode", pInfo.versionCode);
                        // commit writes synchronously, so the new version code is saved before
                        // HomeActivity starts.
                        e.commit();

                        Log.e("same same---last--" + mSharedPref.getLong("lastVersionCode", 0), "version current "+pInfo.versionCode);
                        System.out.println("Start HomeActivity1........");
                        startActivity(HomeActivity.class);
                    } else {
                        // On the same-version path, the user id and nickname are also stored
                        // through PreferenceUtils before connecting. The update path does not set
                        // them.
                        ModelExpo mModelExpo = new ModelExpo(XPLauncher.this);
                        if (mModelExpo.isExpoExists()) {
                            if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                                String username = mStore.get("end_user_name", "") + " " + mStore.get("last_name", "");
                                PreferenceUtils.setUserId(mStore.get("end_user_id", ""));
                                PreferenceUtils.setNickname(username);
                                Utils.connectToSendBird(mContext, mStore.get("end_user_id", ""), username);
                            }

                            Log.e("same same---last--" + mSharedPref.getLong("lastVersionCode", 0), "version current "+pInfo.versionCode);

                            System.out.println("Start HomeActivity2........");
                            startActivity(HomeActivity.class);
                        } else {
                            // The initial-load screen is started only when online. Offline, just a
                            // toast appears, and the launcher stays until the task is scheduled
                            // again on the next resume.
                            if (NetworkUtils.isConnectingToInternet(XPLauncher.this)) {
                                startActivity(XPLoadInitialNew.class);
                            } else {
                                justToast(getString(R.string.warning_no_internet));
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package info cannot be read, all stored values and database
                    // data are cleared before sending the user to login.
                    e.printStackTrace();
                    mStore.clearAll(getApplicationContext());
                    mStore.cleadAllFromDB(getApplicationContext());
                    startActivity(XPLogin.class);
                }
            } else {
                startActivity(XPLogin.class);
            }
        }
    };

    /**
     * Logs the copy result. A "neterror" extra of 1 means the city JSON copy did not complete, and
     * a missing extra defaults to 0, which counts as completed.
     */
    private BroadcastReceiver broadcastReceiverCopyCityJson = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String res = intent.getStringExtra("file_copy_cityjson");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message broadcastReceiverCopyCityJson: " + res);
            if (res.equals("file_copy_cityjson")) {
                int result = intent.getIntExtra("neterror", 0);
                if (result == 1) {
                    Log.i("", "====>AssetsToSDcardService City Json file copy not completed");
                } else {
                    Log.i("", "====>AssetsToSDcardService City Json file copy completed");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.common);
        setContentView(R.layout.activity_launcher);
        mContext = this;
        mHandler = new Handler();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(broadcastReceiverCopyCityJson, new IntentFilter("file_copy_cityjson"));
        serviceIntent = new Intent(this, AssetsToSDcardService.class);
        serviceIntent.putExtra("action", "file_copy_cityjson");
        startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiverCopyCityJson);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Waits 5000 ms before routing. onPause removes the pending task, so leaving early
            // cancels it.
            mHandler.postDelayed(mTask, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            mHandler.removeCallbacks(mTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
