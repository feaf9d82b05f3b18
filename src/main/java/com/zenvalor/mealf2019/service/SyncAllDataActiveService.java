/*
 * Runs one round of sync when started: it reports deleted notifications and unsynced ad
 * impressions to the server, then fetches ad banners changed since the last stored modified date.
 * With a connection, onStartCommand starts a worker thread for these steps and then polls every
 * second until that thread has ended, at which point it stops the service. The impression upload
 * runs in an AsyncTask that posts JSON through Apache HttpClient and marks the ads synced on
 * success. The banner fetch is a Volley GET whose success listener stores the banners and
 * broadcasts the start action. Both are only launched by the worker thread and finish
 * independently of the thread the poll watches.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.MyReceiver;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAllDataActiveService extends Service {

    private static final String TAG = SyncAllDataActiveService.class.getSimpleName();
    SharedPreferences pref;
    public LocalStorage mStore;
    private Context mContext = this;
    ModelAds dbAds;
    ModelNotif dbNoti;
    ModelExpo dbexpo;
    /**
     * Worker thread of the latest start; scheduleDataSync checks it to decide when to stop.
     */
    Thread t;
    MyReceiver mReceiver;
    /**
     * Taken from the start extras and reused by sendUiUpdate as the intent action, its extra key
     * and its value.
     */
    String action = "";
    /**
     * Created when the service object is built, so its posted polls run on that thread's looper.
     */
    Handler handler = new Handler();

    public SyncAllDataActiveService() {
    }

    @Override
    public void onCreate() {
        mStore = new LocalStorage(this);
        dbexpo = new ModelExpo(mContext);
        dbNoti = new ModelNotif(mContext);
        dbAds = new ModelAds(mContext);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.i("**** Service called ", "onReceive onStartCommand: Service called  Sync All data");
            Bundle extras = intent.getExtras();
            // A missing extras bundle throws here and is caught below, so nothing is synced.
            action = extras.getString("action");
            Intent in = new Intent(action);
            in.putExtra(action, action);

            // Without a connection only a log line is written; no thread starts and no stop is
            // scheduled.
            if (Utils.checkeInternetConnection(mContext)) {
                t = new Thread() {
                    public void run() {

                        // Locally deleted notifications are sent through Utils.updateNotification,
                        // but only when the list is non-empty.
                        ArrayList<Map<String, String>> alist = dbNoti.getDeletedNoti();
                        Log.i("***alist  ", "alist----->>>" + alist.toString());
                        if (alist.size() != 0) {
                            Utils.updateNotification(mContext, alist);
                        }


                        // Each map carries "ads_banner_id", "impressions" and "clicks", the keys
                        // createJSON reads.
                        ArrayList<Map<String, String>> unsyncedAds = dbAds.getUnsyncedAds();
                        Log.i(TAG, "unsynced impression ads sync-------->>" + unsyncedAds.size());
                        if (unsyncedAds.size() != 0) {
                            updateAdsimpression(unsyncedAds);
                        } else {
                            Log.i(TAG, "sync-- NO DATA");
                        }
                        // Runs even when there was nothing to upload, and does not wait for the
                        // impression task.
                        getAdsUpdate();

                    }
                };

                t.start();
                // Scheduled right after the thread starts, so the first check comes one second
                // later.
                scheduleDataSync();
            } else {
                Log.i("^^^^^^^^^^", "No Internet Connection");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    // Stop the service once the sync thread has finished, checking every second
    public void scheduleDataSync() {
        // Each check reads the field t, so after a second start every pending poll watches the
        // newest thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!t.isAlive()) {
                    // thread is dead
                    Log.i("SyncAllData", "[SERVICE] stop");
                    stopSelf();
                    // On API 26 and above, also removes any foreground notification.
                    if (Build.VERSION.SDK_INT >= 26) stopForeground(true);
                } else {
                    // thread is alive
                    handler.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }

    private void updateAdsimpression(ArrayList<Map<String, String>> unsyncedAds) {
        // The same list goes to the task so that it marks exactly the banners it sent as synced.
        new LongOperation(unsyncedAds).execute(createJSON(unsyncedAds).toString());
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        ArrayList<Map<String, String>> unsyncedAds;

        LongOperation(ArrayList<Map<String, String>> unsyncedAds) {
            this.unsyncedAds = unsyncedAds;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String json = params[0].toString();

                String StrURL = "https://eventapp.example/api/user.php?operation=UpdateAdsImpression" + "&user_id=" + mStore.get("end_user_id", "") + "&device_id=" + DeviceUtils.getDeviceId(mContext);
                InputStream inputStream = null;
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                try {

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(StrURL);

                // 5. set json to StringEntity
                StringEntity strEntity = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(strEntity);

                // 7. Set some headers to inform server about the type of the content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null)
                    result = convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
                } finally {
                    // Runs whether the request returned or threw, closing the response stream and
                    // shutting down the client's connections.
                    if (inputStream != null) inputStream.close();
                    httpclient.getConnectionManager().shutdown();
                }


                Log.i("result json ", "sync UpdateAdsImpression-----result result --final-->>" + result);

                // Ads are marked synced only when the reply parses with status 1 and message 6;
                // any other reply or parse error leaves them unsynced for the next run to send
                // again.
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("status");
                    int messageid = jsonObj.getInt("message");
                    if (status == 1 && messageid == 6) {
                        for (int i = 0; i < unsyncedAds.size(); i++) {
                            dbAds.updateIssynced(unsyncedAds.get(i).get("ads_banner_id"), "1");
                        }

                    }


                } catch (Exception ee) {
                }
            } catch (Exception ee) {
                // A failed request also leaves every sync flag unchanged.
                ee.printStackTrace();
            }
            // The result string is not used, since onPostExecute is empty.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Joins lines with no separator, so a reply of "a" then "b" becomes "ab"; a single-document
     * JSON reply still parses.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    /**
     * One ad with id "7", impressions "3" and clicks "1" gives bannerArray
     * [{"banner_id":"7","impression":"3","click":"1"}] alongside user_id and device_id; if a
     * JSONException occurs, the object built so far is returned.
     */
    public JSONObject createJSON(ArrayList<Map<String, String>> unsyncedAds) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();

            JSONArray bannerArray = new JSONArray();
            for (int i = 0; i < unsyncedAds.size(); i++) {
                JSONObject banner = new JSONObject();
                banner.put("banner_id", unsyncedAds.get(i).get("ads_banner_id"));
                banner.put("impression", unsyncedAds.get(i).get("impressions"));
                banner.put("click", unsyncedAds.get(i).get("clicks"));
                bannerArray.put(banner);
            }
            localJSONObject.put("user_id", mStore.get("end_user_id", ""));
            localJSONObject.put("device_id", DeviceUtils.getDeviceId(mContext));
            localJSONObject.put("bannerArray", bannerArray);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return localJSONObject;

    }

    private void getAdsUpdate() {
        boolean internet_ans = NetworkUtils.isConnectingToInternet(mContext);
        String lastModifiedDate = dbAds.getLastMDate();
        String urlJsonObj = "";
        try {
            Log.i("getAdsUpdate", "getAdsUpdate===> " + lastModifiedDate);
            // A null or empty date means there is no sync point, so the local ads table is cleared
            // and "1" is sent as last_modified_date.
            if (lastModifiedDate == null) {
                lastModifiedDate = "";
            }
            if (lastModifiedDate.equals("")) {
                lastModifiedDate = "1";
                dbAds.deletefromTBADS();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            dbAds.deletefromTBADS();
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlJsonObj = "https://eventapp.example/api/user.php?operation=getAdsBanner&last_modified_date=" + lastModifiedDate;

        Log.i("url Ads", "sync getAdsUpdate-->" + urlJsonObj);
        // This check is separate from the one in onStartCommand; when it fails, nothing is
        // requested and no broadcast is sent.
        if (internet_ans) {
            Utils.clearVollyCache();
            // making fresh volley request and getting json

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    urlJsonObj, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--ads>  ", "sync getAdsUpdate-->" + response);
                    try {
                        int status = response.getInt("status");
                        int messageid = response.getInt("message");
                        // Banners are stored only for status 1 with message 6, but sendUiUpdate
                        // runs for every parsed or unparsable reply because the catch comes before
                        // it.
                        if (status == 1) {
                            if (messageid == 6) {
                                try {
                                    dbAds.updateOrInsertAds(response);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ee) {
                    }
                    sendUiUpdate();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a Volley error the failure is only logged and no broadcast is sent.
                    Log.d("onErrorResponse ads", "sync getAdsUpdate-->" + error);
                }
            });

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    Globals.timeOutLimit,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Uses the Globals.timeOutLimit timeout with Volley's default retry count and backoff,
            // queued under the tag "Expo".
            AppController.getInstance().addTorequestQueue(jsonObjReq,
                    "Expo");
        }
    }

    protected void sendUiUpdate() {
        try {
            Log.i("**** Service called ", "onReceive sendUiUpdate: Service called  Sync All data");
            // Uses the action stored by the latest start, so the listener for that request
            // refreshes.
            Intent in = new Intent(action);
            in.putExtra(action, action);
            sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }
}
