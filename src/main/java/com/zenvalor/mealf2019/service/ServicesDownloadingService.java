/*
 * Downloads a list of remote documents passed in the start intent, saves each one to local
 * storage, and records the outcome in the services database. onStartCommand reads the "map" list
 * and the "action" string from the extras. A background thread then walks the list in order and
 * calls downloadFiles for each entry while holding the service's lock. downloadFiles streams the
 * URL into a file named from the MD5 of the URL plus the document type, and stores that path.
 * Whether it succeeds or catches an IOException, it then calls downloadComplete, which writes
 * status "1" or "0" and broadcasts the action.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ServicesDownloadingService extends Service {

    // Logcat tag
    private static final String TAG = ServicesDownloadingService.class.getSimpleName();
    /**
     * Opened in onCreate and closed in onDestroy, and used both on the main thread (the catch in
     * onStartCommand) and on the download thread.
     */
    private ModelServices dbModelServices;
    private Context mContext = this;
    Intent intent;
    ArrayList<Map<String, String>> serviceList;
    public LocalStorage mStore;
    int PERCENTAGE = 0;
    /**
     * Set to 1 when downloadFiles catches an IOException and reset to 0 once a file is saved;
     * downloadComplete reads it to choose the status written.
     */
    int neterror1 = 0;
    /**
     * Broadcast action of the current request, copied from startAction inside the lock before each
     * download so downloadComplete broadcasts that value.
     */
    String action = "";
    String strServiceId = "", strServiceDoc = "", strServiceDocType = "";

    public ServicesDownloadingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbModelServices = new ModelServices(mContext);
        dbModelServices.open();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.i("*****************", "ServicesDownloadingService onStartCommand");
            Bundle extras = intent.getExtras();
            // Each entry needs "service_id", "service_document" (the URL) and "document_type";
            // missing extras or a missing list throws into the catch below, and nothing is
            // downloaded.
            serviceList = (ArrayList<Map<String, String>>) extras.getSerializable("map");
            Log.i("*****************", "ServicesDownloadingService onStartCommand aa size==>" + serviceList.size());

            final String startAction = extras.getString("action");
            Intent in = new Intent(startAction);
            in.putExtra(startAction, startAction);
            // The thread keeps this request's list even if a later start replaces serviceList.
            final ArrayList<Map<String, String>> list = serviceList;

            new Thread() {
                public void run() {
                    // Each entry produces exactly one downloadComplete call, so a list of three
                    // items sends three broadcasts.
                    for (int i = 0; i < list.size(); i++) {
                        String serviceId = list.get(i).get("service_id");
                        String serviceDoc = list.get(i).get("service_document");
                        String serviceDocType = list.get(i).get("document_type");
                        // Downloads run one at a time, so the action and error flag fields belong
                        // to a single download while it runs.
                        synchronized (ServicesDownloadingService.this) {
                            action = startAction;
                            downloadFiles(serviceId, serviceDoc, serviceDocType);
                        }
                    }
                    super.run();
                }
            }.start();

        } catch (Exception e) {
            dbModelServices.updateDownloadStatus(strServiceId, "0");
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    protected void downloadFiles(String strServiceId, String strServiceDoc, final String strServiceDocType) {
        try {

            URL url = new URL(strServiceDoc);

            URLConnection connection = url.openConnection();
            connection.connect();

            InputStream input = new BufferedInputStream(connection.getInputStream(), 1024 * 10);

            String downloadDir = FileUtils.BASE_DIR;
            // The match is a case-insensitive substring test, so "jpg" or "Png" go to IMAGES_DIR,
            // while "jpeg" (which does not contain "JPG") and "pdf" go to DOCUMENT_DIR.
            if (strServiceDocType.toUpperCase(Locale.US).contains("JPG") || strServiceDocType.toUpperCase(Locale.US).contains("GIF") || strServiceDocType.toUpperCase(Locale.US).contains("PNG")) {
                downloadDir = FileUtils.IMAGES_DIR;
            } else {
                downloadDir = FileUtils.DOCUMENT_DIR;
            }
            // The name depends only on the URL and the type, so downloading the same URL again
            // overwrites the same file; type "png" gives IMAGES_DIR + md5 + ".png".
            String lastImagePath = downloadDir + CryptUtils.md5(strServiceDoc) + "." + strServiceDocType;
            // The type is appended unchanged, so a value containing separators or ".." could
            // resolve elsewhere; any path outside downloadDir is refused, and the thrown
            // IOException marks the entry failed.
            if (!isInsideDir(downloadDir, lastImagePath)) {
                input.close();
                throw new IOException("Invalid document type: " + strServiceDocType);
            }
            OutputStream output = null;
            try {
                output = new FileOutputStream(lastImagePath);

                byte data[] = new byte[4096];

                int count;
                // read returns -1 at end of stream, and only count bytes are written because the
                // last chunk is usually partial.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                if (output != null) {
                    output.close();
                }
                input.close();
            }
            // The local path is stored only after the file has been fully written and closed.
            dbModelServices.updateLocalPathById(lastImagePath, strServiceId);
            neterror1 = 0;
        } catch (IOException e) {
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
            neterror1 = 1;
        }
        downloadComplete(strServiceId, strServiceDoc, strServiceDocType);
    }

    /**
     * Canonical paths resolve "." and ".." before comparing; adding the separator stops base
     * "/a/images" from accepting "/a/images2/x".
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Listeners receive an intent whose action, extra key and extra value are all the action
     * string.
     */
    private void downloadComplete(String strServiceId, String strServiceDoc, String strServiceDocType) {

        Log.i(TAG, "Download complete ");
        System.out.println("Download complete ");
        if (neterror1 == 1) {
            dbModelServices.updateDownloadStatus(strServiceId, "0");

        } else {
            dbModelServices.updateDownloadStatus(strServiceId, "1");

        }

        Intent in = new Intent(action);
        in.putExtra(action, action);
        sendBroadcast(in);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the database model opened in onCreate.
        dbModelServices.close();
        super.onDestroy();
    }
}
