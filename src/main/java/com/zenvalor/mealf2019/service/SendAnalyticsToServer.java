/*
 * Sends a one-time analytics record for the device. A started service looks up the device's city,
 * region and country from an IP geolocation endpoint, then reports them with the device id to the
 * server. The two requests chain through Volley callbacks, and a stored
 * "analytics_shared_to_server" key, set only after a successful report, makes later starts skip
 * all network work.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAnalyticsToServer extends Service {

    private static final String TAG = "SendAnalyticsToServer";
    private Context mContext = this;
    public LocalStorage mStore;

    public SendAnalyticsToServer() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage is created in onCreate, which runs before onStartCommand, so the flag check
        // there can use it.
        mStore = new LocalStorage(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // Skips the lookup once the flag exists or when offline; a failed lookup or report
            // leaves the flag unset, so the next start tries again.
            if(!mStore.isKeyExist("analytics_shared_to_server")) {
                if (NetworkUtils.isConnectingToInternet(mContext)) {
                    getLocationdetails();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: the system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public void getLocationdetails(){
        String url = "http://ip-api.com/json";
        JsonObjectRequest _mJsnObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.i(TAG,"resp--get getLocationdetails sync getLocationdetails-->" + result);
                        try{
                            try
                            {
                                // Example: city "Pune", region "Maharashtra" and country "India"
                                // give "Pune,Maharashtra,India"; a missing key throws
                                // JSONException, and nothing is sent.
                                String geoLocation = result.getString("city")+","+ result.getString("regionName")+","+result.getString("country");
                                Log.i(TAG, "resp--get getLocationdetails sync geoLocation-->" + geoLocation);
                                // Connectivity is checked again because this callback runs after
                                // the first request completes.
                                if (NetworkUtils.isConnectingToInternet(mContext)) {
                                    sendAppAnalytics(geoLocation);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponsesec getLocationdetails load-->" + error);
            }
        });
        // Same Volley retry policy as the report request: one retry with a doubled timeout.
        _mJsnObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                Globals.timeOutLimit, 1, 1));
        AppController.getInstance().addTorequestQueue(_mJsnObjRequest, "getLocationdetails");
    }

    public void sendAppAnalytics(String geoLocation){

        // Uri.encode escapes commas and spaces; for example, "New York,New York,United States"
        // becomes "New%20York%2CNew%20York%2CUnited%20States".
        String url = "https://events.example/api/user.php?operation=addAppAnalytics&device_id=" +
                DeviceUtils.getDeviceId(this) + "&geo_location="+Uri.encode(geoLocation) + "&device_type=1";

        Log.i("url  sendAppAnalytics ","==>>sync geoLocation-->" +" sendAppAnalytics-->"+url);

        JsonObjectRequest _mJsnObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                Log.i(TAG, "resp--get boothStaffRegister sync geoLocation-->" + result);
                try {

                    int status = result.getInt("status");
                    int message = result.getInt("message");

                    // Only status 1 with message 6 sets the flag; other replies or errors leave it
                    // unset, so a later start repeats both requests.
                    if (status == 1 && message == 6) {
                        mStore.set("analytics_shared_to_server", "true");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponsesec ", "sync geoLocation-->-->" + error);
            }
        });
        _mJsnObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                Globals.timeOutLimit, 1, 1));
        AppController.getInstance().addTorequestQueue(_mJsnObjRequest, "sendAppAnalytics");
    }
}
