/*
 * Pulls one event's changes since a given date and writes them into the local tables, running once
 * per start request. onStartCommand reads the event id and date from the intent and queues one
 * getAllData request. On a successful response, a worker thread runs the table inserts and then
 * saves the response's last-modified date on the event row. Every path ends with stopSelf for its
 * own startId: offline, a bad intent, a Volley error, a rejected response, or the end of the
 * worker thread.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelCategorySession;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONObject;

/**
 * Fetches the changes of one event since extra "lastModifiedDate" (getAllData, all sections) for
 * extra "expoid" and stores them through the same db models XPLoadInitialNew fills.
 */
public class GetAllDataService extends Service {

    private static final String TAG = GetAllDataService.class.getSimpleName();
    private Context mContext = this;
    public LocalStorage mStore;
    /**
     * Holds the event rows whose last-modified date is advanced after each successful store.
     */
    private ModelExpo dbexpo;

    @Override
    public void onCreate() {
        super.onCreate();
        mStore = new LocalStorage(mContext);
        dbexpo = new ModelExpo(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try {
            // A start without extras throws here; the catch below stops this start.
            Bundle extras = intent.getExtras();
            final String expoId = extras.getString("expoid");
            String lastModifiedDate = extras.getString("lastModifiedDate");
            if (Utils.checkeInternetConnection(mContext)) {
                // The stop for this path happens in the request callbacks.
                getAllData(expoId, lastModifiedDate, startId);
            } else {
                Log.i(TAG, "No Internet Connection");
                // stopSelf(startId) ends the service only if no newer start arrived since, so
                // overlapping syncs for other events keep running.
                stopSelf(startId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * startId travels into the callbacks so each outcome stops exactly this start.
     */
    private void getAllData(final String expoId, String lastModifiedDate, final int startId) {
        // lastModifiedDate is inserted unchanged; a missing extra is concatenated as the text
        // "null".
        String url = "https://api.example/" + "user.php?operation=getAllData&event_id=" + expoId
                + "&last_modified_date=" + lastModifiedDate + "&user_id=" + mStore.get("end_user_id", "");
        Log.i(TAG, "url get alldata==>" + url);
        Utils.clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // status 1 and message 6 are both required; anything else falls through to
                    // stopSelf below.
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        // As in XPLoadInitialNew, a response without a numeric last_modified_date
                        // is dropped.
                        final String lastMDate = String.valueOf(response.getInt("last_modified_date"));
                        // Volley delivers responses on the main thread, so the many table inserts
                        // run on a separate thread.
                        new Thread() {
                            @Override
                            public void run() {
                                storeAllData(response, expoId);
                                // Written only after every insert returned, so the next run asks
                                // for changes from this point.
                                dbexpo.updateExpoLastMDate(expoId, lastMDate);
                                // The service stays started until storing ends, because the
                                // response path returned before the stopSelf below.
                                stopSelf(startId);
                            }
                        }.start();
                        // Skips the stopSelf below; the worker thread stops the service instead.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for a rejected response or a parse error; no data is stored and the date
                // is not advanced.
                stopSelf(startId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "get all data error " + error);
                stopSelf(startId);
            }
        });
        // One retry; with a backoff multiplier of 1.0, Volley doubles the timeout for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    /**
     * The inserts of XPLoadInitialNew's sections 1 to 3; each model updates rows it already holds.
     */
    private void storeAllData(JSONObject response, String expoId) {
        // Each model gets a fresh instance and reads its own section of the same response; only
        // the exhibitor and speaker inserts receive the event id, and only meetings receive the
        // user id and type.
        new ModelExhibitor(mContext).insert2(response, expoId);
        new ModelExhibitorExpo(mContext).insert(response);
        new ProductModel(mContext).insert(response);
        new ModelProductCategory(mContext).insert(response);
        new ModelCategoryExhibitorMap(mContext).insert(response);
        new ModelExhibitorBrandMap(mContext).insert(response);
        new ModelSession(mContext).insert(response);
        new ModelCategorySession(mContext).insert(response);
        new ModelSpeaker(mContext).insert(response, expoId);
        new ModelSpeakerRating(mContext).insert(response);
        new ModelSessionRating(mContext).insert(response);
        new ModelSessionSpeaker(mContext).insert(response);
        new ModelServices(mContext).insert(response);
        new ModelNews(mContext).insert(response);
        new ModelMeeting(mContext).insert(response, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
        new ModelSponsers(mContext).insert(response);
        new ModelSponsorsRating(mContext).insert(response);
    }
}
