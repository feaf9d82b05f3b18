/*
 * Downloads the document described by a DocumentEntity extra and keeps its database row in step.
 * onStartCommand saves the entity and extras, then starts a thread that holds a class-wide lock,
 * so downloads run one at a time across the process. downloadFiles picks an images or documents
 * folder from the type, saves the file under a name made from the URL and stores the local path.
 * downloadComplete then sets the status to "View" or "Download" and broadcasts the action and file
 * name. dModel is opened in onCreate and closed in onDestroy.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

public class FileDownloadingService extends Service {

    public LocalStorage mStore;
    private Context mContext = this;
    public String TAG = "ExpoService";
    int PERCENTAGE = 0;
    String fileName = "";
    String action = "";
    static int neterror = 0;
    Intent intent;
    public ModelExpo dbexpo;
    private DocumentModel dModel;
    private DocumentEntity currentDocument;
    @Override
    public void onCreate() {
        dbexpo = new ModelExpo(mContext);
        mStore = new LocalStorage(mContext);
        Log.i("*****************", "ExpoService onCreate");
        dModel = new DocumentModel(this);
        // Opened once here and used by every download until onDestroy closes it.
        dModel.open();

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {

            Log.i("*****************", "ExpoService onStartCommand");

            Bundle bundle = intent.getExtras();
            // Any exception in this block is caught below, which marks currentDocument as
            // "Download" and logs the error.
            final DocumentEntity d = (DocumentEntity) bundle.getSerializable("DocumentEntity");
            fileName = bundle.getString("filename");
            action = bundle.getString("action");
            // Final copies let the thread use this start's values even if another start reassigns
            // the fields first.
            final String name = fileName;
            final String act = action;
            Intent i = new Intent(action);
            i.putExtra(action, action);
            Log.i("*****************", "ExpoService DocumentEntity fileName " + fileName);
            Log.i("*****************", "ExpoService DocumentEntity " + d.toString());
            this.currentDocument = d;
            new Thread() {
                public void run() {
                    // Locking on the class rather than the instance serializes downloads across
                    // all instances. action is set again inside the lock, just before the download
                    // begins.
                    synchronized (FileDownloadingService.class) {
                        action = act;
                        downloadFiles(name, d);
                    }
                    super.run();

                }
            }.start();
        } catch (Exception e) {
            dModel.updateDocStatus(currentDocument,"Download");
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    private void downloadFiles(String fileName, DocumentEntity d) {
        // When offline, the row is marked "Download" and nothing is broadcast.
        if (NetworkUtils.isConnectingToInternet(mContext)) {
            Log.d("DownloadService", "IN SERVICE");
            neterror = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(d.getDocUrl());
                url.openConnection().connect();

                input = new BufferedInputStream(url.openStream(), 10240);

                String outputFile = FileUtils.BASE_DIR;
                // The type is upper-cased with Locale.US so matching does not depend on the device
                // language. For example, "jpg" or "PNG" go to IMAGES_DIR and "pdf" goes to
                // DOCUMENT_DIR.
                if (d.getDocType().toUpperCase(Locale.US).contains("JPG") || d.getDocType().toUpperCase(Locale.US).contains("GIF")
                        || d.getDocType().toUpperCase(Locale.US).contains("PNG")) {
                    outputFile = FileUtils.IMAGES_DIR;
                } else {
                    outputFile = FileUtils.DOCUMENT_DIR;
                }
                // The file name is CryptUtils.md5 of the URL plus the type as extension, for
                // example "<md5>.jpg", so the filename extra does not affect where the file is
                // stored.
                outputFile += CryptUtils.md5(d.getDocUrl()) + "." + d.getDocType();
                Log.i("===================>", "selected stored path +++ " + outputFile);
                output = new FileOutputStream(outputFile);
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // d gets the new path only after the stream is fully written and closed; a failure
                // skips both this step and the update.
                d.setDocLocalPath(outputFile);
                dModel.update(d);

            } catch (IOException e) {
                // Marks the row "Download" and sets neterror so that downloadComplete reports a
                // failure.
                dModel.updateDocStatus(d,"Download");
                Log.e("e.message1", "" + e.getMessage());
                Log.e("e.message3", "" + e.getCause());
                Log.e("ERRRR1 ", " Connection failure");
                e.printStackTrace();
                neterror = 1;
            } finally {
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
            // Called after a success and after an IOException alike; the status it writes depends
            // on neterror.
            downloadComplete(fileName,d);
        } else {
            dModel.updateDocStatus(d,"Download");
        }
    }


    @Override
    public void onDestroy() {
        Log.i("*****************", "ExpoService Destroy");
        dModel.close();
        super.onDestroy();
    }

    private void downloadComplete(String fileName, DocumentEntity d) {
        // Updates both the stored row and the in-memory entity, so d and the database agree on the
        // final status.
        if(neterror==1){
            dModel.updateDocStatus(d, "Download");
            d.setDoc_status("Download");
            Log.i("===================>", "tttttttttttttttttt getDoc_status3333 +++ " + d.getDoc_status());
        }else{
            dModel.updateDocStatus(d, "View");
            d.setDoc_status("View");
            Log.i("===================>", "tttttttttttttttttt getDoc_status4444 +++ " + d.getDoc_status());
        }
        Intent i = new Intent(action);
        i.putExtra(action, action);
        // The broadcast carries the action and the file name but no error flag; the result lives
        // in the database status.
        i.putExtra("filename", fileName);
        sendBroadcast(i);
    }



    /**
     * Logs in 4000-character pieces; for example, 8001 characters come out as 4000, 4000 and 1.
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
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
