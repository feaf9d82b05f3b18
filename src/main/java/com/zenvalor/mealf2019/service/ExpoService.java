/*
 * Refreshes stored event data in the background each time the service is started while a
 * connection is available. onCreate builds the LocalStorage and the three db models that the
 * Volley callbacks later write into. onStartCommand queues the event-details request and, for an
 * exhibitor, the lead-status request. The two requests are queued independently, so their
 * responses and broadcasts can arrive in either order. Failures are only logged and produce no
 * broadcast.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelRegister;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the app's events (getEventDetails) into tbl_expo and the home menus, then broadcasts
 * DISPLAY_EVENT with "SyncEvent"; for an exhibitor (user_type "2") it also pulls the lead status
 * (getLeadStatus) and broadcasts "sync_complete_lead_list".
 */
public class ExpoService extends Service {

    private static final String TAG = ExpoService.class.getSimpleName();
    /**
     * Action of the event broadcast; receivers register for this exact string and read the extra
     * under the same key.
     */
    private static final String DISPLAY_EVENT = "com.xporirnce.client.service.displayevent";
    private static final String LEAD_LIST_ACTION = "sync_complete_lead_list";

    /**
     * The service itself serves as the Context; it is only used from onCreate onward, once the
     * service is attached.
     */
    private Context mContext = this;
    public LocalStorage mStore;
    private ModelExpo dbexpo;
    private ModelHomeMenu dbHomeMenu;
    private ModelRegister dbRegister;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than in field initializers because the service's context is usable
        // only from onCreate onward.
        mStore = new LocalStorage(mContext);
        dbexpo = new ModelExpo(mContext);
        dbHomeMenu = new ModelHomeMenu(mContext);
        dbRegister = new ModelRegister(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception while starting is printed and swallowed, so a failed start still returns
        // normally.
        try {
            // When offline, nothing is fetched, nothing is stored and no broadcast is sent.
            if (Utils.checkeInternetConnection(mContext)) {
                getEventDetails();
                // Only exhibitors (user_type "2") pull lead status; the two requests are queued
                // back to back with no ordering between their callbacks.
                if (mStore.get("user_type", "").equals("2")) {
                    getMyLeadsList();
                }
            } else {
                Log.i(TAG, "No Internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not restarted after the system kills the process; the next explicit start triggers a new
        // sync.
        return START_NOT_STICKY;
    }

    /**
     * Same request and storing as XPLoadInitialNew.getEventDetails, for the stored event id list.
     */
    private void getEventDetails() {
        // stored event ids look like "[id1,id2,...]"
        String ids = mStore.get("app_event_id", "").replace("[", "").replace("]", "");
        // An empty stored value still yields a list holding one empty string, so the request is
        // sent with event_id "[]".
        ArrayList<String> myList = new ArrayList<String>(Arrays.asList(ids.split(",")));
        // Re-joins the ids and strips every space, e.g. stored "[12, 15]" becomes "12, 15", splits
        // into "12" and " 15", joins to "[12,  15]", and ends as "[12,15]".
        String str = Arrays.toString(myList.toArray(new String[myList.size()])).replaceAll("\\s+", "");
        String url = "https://api.example/" + "user.php?operation=getEventDetails&event_id=" + str;
        // user_id is added only for a logged-in, non-guest user with a stored id.
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && !mStore.get("end_user_id", "").equals("")) {
            url = url + "&user_id=" + mStore.get("end_user_id", "");
        }
        url = url + "&currentAppVersion=" + Utils.getVersionCode(mContext);
        Log.i(TAG, "url getEventDetails==>" + url);

        Utils.clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both status 1 and message 6 are required; a missing field throws
                    // JSONException, which is caught below, so nothing is stored or broadcast.
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        // Menus and the broadcast depend on the event insert reporting success; a
                        // false result skips them silently.
                        if (dbexpo.insert(response, mStore.get("end_user_id", ""), mContext)) {
                            if (response.has("latestAppVersion")) {
                                mStore.set("app_latest_version", "" + response.getString("latestAppVersion"));
                            }
                            JSONArray expoarr = response.getJSONArray("data");
                            // Menus are stored per event_id, and an event without menu_theme is
                            // skipped; an event lacking event_id throws and stops the loop and the
                            // broadcast.
                            for (int i = 0; i < expoarr.length(); i++) {
                                JSONObject obj = expoarr.getJSONObject(i);
                                if (obj.has("menu_theme")) {
                                    dbHomeMenu.insert(obj.getJSONArray("menu_theme"), obj.getString("event_id"));
                                }
                            }
                            // Sent only after every event's menus are stored, so receivers read
                            // complete data.
                            broadcast(DISPLAY_EVENT, "SyncEvent");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; stored events stay as they were.
                Log.d(TAG, "getEventDetails error " + error);
            }
        });
        // One retry; with a backoff multiplier of 1.0, Volley doubles the timeout for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    /**
     * The lead status pull of SyncRegistrationData, from the last stored lead date ("1" for all).
     */
    private void getMyLeadsList() {
        final String userId = mStore.get("end_user_id", "");
        // "1" asks for all leads and is used when no lead date is stored or reading it fails.
        String lastModified = "1";
        try {
            String stored = dbRegister.getLastMDateMyLeads(userId, "", mStore.get("user_type", ""), mStore.get("selected_expo_id", ""));
            if (stored != null && !stored.equals("")) {
                lastModified = stored;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.example/api/user.php" + "?operation=getLeadStatus&user_id=" + userId
                + "&last_modified_date=" + lastModified + "&event_id=" + mStore.get("selected_expo_id", "");
        Log.i(TAG, "url getLeadStatus==>" + url);

        Utils.clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the message code is checked here, not status.
                    if (response.getInt("message") == 6) {
                        // selected_expo_id is read again when the response arrives, not taken from
                        // the request URL.
                        dbRegister.updateSyncedLeads(response, userId, "", mStore.get("selected_expo_id", ""), mStore.get("user_type", ""));
                        // Action and value are the same string.
                        broadcast(LEAD_LIST_ACTION, LEAD_LIST_ACTION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "getLeadStatus error " + error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    /**
     * Receivers read the value from an extra keyed by the action itself.
     */
    private void broadcast(String action, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(action, value);
        sendBroadcast(intent);
    }
}
