/*
 * Downloads one file, from a URL given in the start intent, into the document directory, then
 * broadcasts the action name and file name. For the "abstracts" action it also records the result
 * in the abstracts table through updateDocStatus. On success that is the local path with status
 * "View". On failure or when offline it is an empty path with "Download". Each start copies its
 * extras into instance fields inside a lock on the service, so concurrent starts download one at a
 * time and each sees its own values. No broadcast is sent when there is no connection.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.mealf2019.db.ModelAbstract;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFileViaAction extends Service {

    public LocalStorage mStore;
    private Context mContext = this;
    public String TAG = "DownloadFileViaAction";
    int PERCENTAGE = 0;
    String fileName = "";
    String action = "";
    String urlFile = "";
    String eventId = "";
    String actionId = "";
    static int neterror = 0;
    Intent intent;
    public ModelExpo dbexpo;
    public ModelAbstract dbAbstract;

    @Override
    public void onCreate() {
        dbexpo = new ModelExpo(mContext);
        dbAbstract = new ModelAbstract(mContext);
        mStore = new LocalStorage(mContext);
        Log.i("*****************", "DownloadFileViaAction onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {

            Log.i("*****************", "DownloadFileViaAction onStartCommand");

            Bundle bundle = intent.getExtras();

            // All five extras are read before the thread starts; a missing bundle throws here and
            // is only logged.
            final String fName = bundle.getString("filename");
            final String act = bundle.getString("action");
            final String urlF = bundle.getString("url");
            final String evId = bundle.getString("eventId");
            final String actId = bundle.getString("actionId");
            Intent i = new Intent(act);
            i.putExtra(act, act);
            Log.i("*****************", "ExpoService DocumentEntity fileName " + fName);

            new Thread() {
                public void run() {
                    // The fields are written and read inside the same lock, so a second start
                    // cannot overwrite them in the middle of a download.
                    synchronized (DownloadFileViaAction.this) {
                        fileName = fName;
                        action = act;
                        urlFile = urlF;
                        eventId = evId;
                        actionId = actId;
                        downloadFiles(fileName);
                    }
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

    private void downloadFiles(String fileName) {
        // When offline, only the abstracts status is reset; downloadComplete is not called, so
        // nothing is broadcast.
        if (NetworkUtils.isConnectingToInternet(mContext)) {
            neterror = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urlFile);
                // A connection failure here throws before the output file is opened, so no file is
                // created for that attempt.
                url.openConnection().connect();

                input = new BufferedInputStream(url.openStream(), 10240);
                // The file name from the intent is appended as it is, so it decides the path
                // inside DOCUMENT_DIR, and a repeated name overwrites the earlier file.
                String outputFile = FileUtils.DOCUMENT_DIR + fileName;

                output = new FileOutputStream(outputFile);
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // Only "abstracts" updates a database row; other actions just save the file and
                // broadcast.
                if (action.equals("abstracts")) {
                    Log.i("===================>", "selected eventId +++ " + eventId);
                    Log.i("===================>", "selected actionId +++ " + actionId);
                    Log.i("===================>", "selected path +++ " + outputFile);
                    dbAbstract.updateDocStatus(eventId, actionId, outputFile, "View");
                }
            } catch (IOException e) {
                // On failure the abstracts row is marked "Download" with an empty path, and
                // neterror is set to 1.
                if (action.equals("abstracts")) {
                    dbAbstract.updateDocStatus(eventId, actionId, "", "Download");
                }
                Log.e("e.message1", "" + e.getMessage());
                Log.e("e.message3", "" + e.getCause());
                Log.e("ERRRR1 ", " Connection failure");
                e.printStackTrace();
                neterror = 1;
            } finally {
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }
            // Reached after a success and after an IOException alike; neterror tells
            // downloadComplete which case it is.
            downloadComplete(fileName);
        } else {
            if (action.equals("abstracts")) {
                dbAbstract.updateDocStatus(eventId, actionId, "", "Download");
            }
        }
    }


    @Override
    public void onDestroy() {
        Log.i("*****************", "ExpoService Destroy");
        dbAbstract.close();
        super.onDestroy();
    }

    private void downloadComplete(String fileName) {
        // When neterror is 1, the abstracts row is marked "Download" here as well as in the catch
        // block.
        if (neterror == 1) {
            if (action.equals("abstracts")) {
                dbAbstract.updateDocStatus(eventId, actionId, "", "Download");
            }
        }
        Intent i = new Intent(action);
        i.putExtra(action, action);
        // The broadcast carries the action and the file name but not neterror, so receivers cannot
        // read success or failure from its extras.
        i.putExtra("filename", fileName);
        sendBroadcast(i);
    }



    /**
     * Logs in 4000-character pieces; for example, 4500 characters come out as 4000 and then 500.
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
        // NEW_TASK is needed to start an activity from a service; CLEAR_TASK empties the back
        // stack first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
