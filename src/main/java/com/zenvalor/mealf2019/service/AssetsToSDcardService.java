/*
 * Background service that copies the bundled city list from the app's assets into its private
 * files directory and then broadcasts the outcome. onStartCommand reads the "action" extra and
 * starts a worker thread. copyAssets streams the asset across and sets the static neterror flag on
 * any failure. copyComplete then sends a broadcast named by that action that carries neterror.
 * START_NOT_STICKY means the system does not restart the service to redo a copy if the process is
 * killed.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.LocalStorage;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsToSDcardService extends Service {

    public LocalStorage mStore;
    private Context mContext = this;
    public String TAG = "AssetsToSDcardService";
    int PERCENTAGE = 0;

    String action = "";
    static int neterror = 0;
    Intent intent;
    @Override
    public void onCreate() {
        mStore = new LocalStorage(mContext);
        Log.i("*****************", "ExpoService onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            Log.i("*****************", "====>AssetsToSDcardService onStartCommand");
            // A missing extras bundle throws here; the catch below logs it, and no copy or
            // broadcast happens.
            action = intent.getExtras().getString("action");
            Intent i = new Intent(action);
            i.putExtra(action, action);

            new Thread() {
                public void run() {

                    copyAssets();
                    super.run();

                }
            }.start();
        } catch (Exception e) {
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    private void copyAssets() {
        // Reset first, so a failure from an earlier run does not carry into this run's broadcast.
        neterror = 0;
        InputStream open = null;
        FileOutputStream openFileOutput = null;

        try {
            open = this.getAssets().open("Json/cityList.json");
            // MODE_PRIVATE replaces any existing cityList.json, so each run rewrites the file from
            // the asset.
            openFileOutput = openFileOutput("cityList.json", Context.MODE_PRIVATE);
            copyFile(open, openFileOutput);
            open.close();
            openFileOutput.flush();
            openFileOutput.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            neterror = 1;
        } catch (IOException e) {
            e.printStackTrace();
            neterror = 1;
        } catch (Exception e) {

            e.printStackTrace();
            neterror = 1;
        } finally {
            // Covers the paths where an exception skipped the explicit closes above.
            closeQuietly(open);
            closeQuietly(openFileOutput);
        }

        // Runs whether or not the copy succeeded; receivers tell the two cases apart by neterror.
        copyComplete();
    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void copyComplete() {

       if(neterror==1){
           Log.i("FloorPlan","====>AssetsToSDcardService Downloading Fail");
       }else{
           Log.i("FloorPlan","====>AssetsToSDcardService Downloading Complete");
       }
        Intent i = new Intent(action);
        // The extra's key and value are both the action string, sent alongside neterror, which is
        // 0 for success or 1 for failure.
        i.putExtra(action, action);
        i.putExtra("neterror", neterror);
        sendBroadcast(i);

    }



    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read, so a short
     * last chunk is not padded.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    @Override
    public void onDestroy() {
        Log.i("*****************", "====>AssetsToSDcardService Destroy");
        super.onDestroy();
    }



    /**
     * Logs in 4000-character pieces by recursion; for example, 9000 characters come out as 4000,
     * 4000 and 1000.
     */
    public static void longInfo(String str) {
        if (str.length() > 4000) {
            Log.i("longInfo==========>", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("longInfo========>", str);
    }

    public void logout() {
        mStore.clearAll(mContext);
        mStore.cleadAllFromDB(mContext);
        Intent intent = new Intent(mContext, XPLogin.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TASK drops any
        // existing activities so the login screen stands alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
