package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.mealf2019.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the floor plan at extra "fileurl" into the app's files folder under extra "filename",
 * then broadcasts extra "action" (also as an extra keyed by itself) with "filename" and
 * "neterror" (1 when the download failed).
 */
public class FloorPlanDownloadService extends Service {

    private static final String TAG = FloorPlanDownloadService.class.getSimpleName();
    private Context mContext = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Bundle bundle = intent.getExtras();
            final String fileName = bundle.getString("filename");
            final String fileUrl = bundle.getString("fileurl");
            final String action = bundle.getString("action");
            Log.i(TAG, "floor plan download " + fileUrl + " -> " + fileName);
            new Thread() {
                public void run() {
                    int neterror = downloadFile(fileUrl, fileName);
                    downloadComplete(action, fileName, neterror);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    /**
     * Returns 0 on success and 1 when offline or the transfer failed.
     */
    private int downloadFile(String fileUrl, String fileName) {
        if (!NetworkUtils.isConnectingToInternet(mContext)) {
            return 1;
        }
        try {
            URL url = new URL(fileUrl);
            InputStream input = new BufferedInputStream(url.openStream(), 10240);
            // openFileOutput takes a bare name only, so the file stays in getFilesDir().
            OutputStream output = openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] data = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "floor plan download failed " + e.getMessage());
            return 1;
        }
    }

    private void downloadComplete(String action, String fileName, int neterror) {
        Intent i = new Intent(action);
        i.putExtra(action, action);
        i.putExtra("filename", fileName);
        i.putExtra("neterror", neterror);
        sendBroadcast(i);
    }
}
