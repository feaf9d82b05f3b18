/*
 * Confirms a completed payment, shows whether it was free or paid, and refreshes the local expo
 * data before letting the user continue. After a 10-second delay it requests the user's upcoming
 * expos and the visited expos changed since the last stored date, saving each response into the
 * expo table and raising isUpcoming or isVisited. A runnable polls those two flags once a second.
 * When both are set, it labels the button Done, records is_expo_payment_done as yes and opens the
 * expo detail tabs, while until then the button and Back only show a wait toast.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payment Done Class
 */
public class PaymentDoneActivity extends XPBase {

    private static final String TAG = PaymentDoneActivity.class.getSimpleName();
    private Context mContext;
    private Button butNext;
    private ExpoEntity expoEntity;
    ImageLoader imageloader;

    PopupWindow window = null;
    View popupView = null;
    ModelExpo dbExpo;
    /**
     * Polling tick from scheduleSendLocation; kept in a field so onDestroy can remove it from both
     * queues it is posted on.
     */
    Runnable myRunnable;
    int animnext = 0;
    private String finalStartDate = "";
    private String startDate = "";
    /**
     * Re-posts the polling tick after its first run.
     */
    Handler handler = new Handler();

    /**
     * Set by the callbacks of the two sync requests and read by the polling tick; both start
     * false, so the screen waits until both requests have reported.
     */
    boolean isDataSynced = false;
    private String paymentMode = "";
    boolean isUpcoming = false;
    boolean isVisited = false;
    /**
     * Tick counter, used only in the log tag.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_done);
        dbExpo = new ModelExpo(mContext);

        mContext = this;

        Bundle extras = getIntent().getExtras();
        expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");

        // A payment_mode of free, in any letter case, shows the free text, and any other value
        // shows the paid text; the extra must be present, since equalsIgnoreCase is called on it.
        paymentMode = extras.getString("payment_mode");

        butNext = (Button) findViewById(R.id.butnext);

        TextView paymentModeTv = (TextView) findViewById(R.id.paymentmode);

        if (paymentMode.equalsIgnoreCase("free")) {
            paymentModeTv.setText(R.string.payment_free);
        } else {
            paymentModeTv.setText(R.string.payment_paid);
        }

        // Polling starts at once, so the button reads Updating... through the delay before the
        // sync requests are sent.
        scheduleSendLocation();

        /*
         * Syncs upcoming and visited expos after a delay.
         * */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The last modified date of the stored visited expos limits the visited request to
                // changes since then.
                String lastModifiedDate = dbExpo.getLastMDateVExpo("visited");
                Log.i("^^^^^^^^^^", "VisitedFragment lastModifiedDate" + lastModifiedDate);

                // A missing date, whether null, empty or the text "null", becomes "1", the same
                // value the upcoming request always sends.
                lastModifiedDate = (lastModifiedDate == null || lastModifiedDate.length() == 0 || lastModifiedDate.equals("null")) ? "1" : lastModifiedDate;
                getUpcommingExpo(mContext);
                getVisitedExposFromServer(lastModifiedDate, mContext);
            }
        }, 10000);

        butNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The button leaves this screen only once polling has relabelled it Done.
                if (butNext.getText().toString().equalsIgnoreCase("Done")) {
                    callExpoListActivity();
                } else {
                    justToast("Please wait...");
                }
            }
        });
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

    public void scheduleSendLocation() {
        // The first tick goes through the button's queue after 1000 ms, and each later one
        // re-posts itself on handler, which is why onDestroy removes it from both.
        butNext.setText("Updating...");
        myRunnable = new Runnable() {
            public void run() {
                count++;
                Log.i("status ===>>" + count, isUpcoming + "  and   " + isVisited);
                // Once both flags are set the tick stops re-posting and leaves the screen itself,
                // without waiting for a tap.
                if (isUpcoming && isVisited) {
                    butNext.setText("Done");

                    handler.removeCallbacksAndMessages(myRunnable);
                    handler.removeCallbacks(myRunnable);


                    // Written before navigating, so the value is already in storage when the
                    // detail screen starts.
                    mStore.set("is_expo_payment_done", "yes");

                    callExpoListActivity();
                } else {
                    butNext.setText("Updating...");
                    handler.postDelayed(this, 1000);
                }
            }
        };
        butNext.postDelayed(myRunnable, 1000);
    }

    /*
     * Opens the expo detail tabs for the paid expo.
     * */
    protected void callExpoListActivity() {
        // Reloads the expo by id from the local table so the detail screen gets the record as
        // saved by the sync, not the entity passed in.
        ExpoEntity structuredExpo = dbExpo.getExpoDetails1(expoEntity.getExpoId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("expoEntity", structuredExpo);
        bundle.putInt("flagindex", 0);

        Intent intent = new Intent(mContext, XPExpoDetailTabsActivity.class);
        intent.putExtras(bundle);
        // This screen is finished before the detail tabs open on their first tab; with CLEAR_TOP,
        // if the detail tabs are already in the task, the activities above them are closed.
        finish();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Fetch Upcomming expo in background.
     */
    public void getUpcommingExpo(final Context mContext) {

        // Offline, the request is skipped and isUpcoming is set at once so polling can finish.
        final boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);

        // Unlike the visited request, last_modified_date is fixed at 1 here, and the key comes
        // from Utils.getsecuritykey1 along with the device time zone.
        final String url = "https://events.example/MEALF2019/XPAPI/user.php?" +
                "operation=upcomingExpos&" +
                "end_user_id=" + mStore.get("end_user_id", "") + "&" +
                "last_modified_date=1&" +
                "securityKey=" + Utils.getsecuritykey1(mContext) + "&" +
                "timeZone=" + Utils.gettimezone();

        Log.i(TAG, "payment--> operation=upcomingExpos");

        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i(TAG, "resp--p done upcomingExpos>>>>payment-->" + response);
                            try {
                                int status = response.getInt("status");
                                int message = response.getInt("message");

                                // Only status 1 with message 6 leads to a save; any other pair, a
                                // missing field or a parse error still sets isUpcoming so polling
                                // is not held up.
                                if (status == 1 && message == 6) {
                                    try {
                                        // isUpcoming is set when the insert returns true or
                                        // throws.
                                        boolean isInserted = dbExpo.insert(response, mStore.get("end_user_id", ""), mContext);

                                        if (isInserted) {
                                            isUpcoming = true;
                                            if (dbExpo.isvisitedexist()) {
                                                isUpcoming = true;
                                                Log.i("utils", "inserted upcomming expo --->> ");
                                            }
                                        }

                                    } catch (Exception e) {
                                        isUpcoming = true;
                                        e.printStackTrace();
                                    }// end catch

                                } else {
                                    isUpcoming = true;
                                }

                            } catch (Exception e) {
                                isUpcoming = true;
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    isUpcoming = true;
                    Log.d("onErrorResponse", "load-->" + error);
                }
            });
            // Set the timeout in milliseconds
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                    1,
                    1));

            AppController.getInstance().addTorequestQueue(jsonObjRequest, "Expo");
        } else {
            isUpcoming = true;
        }
    }

    public void getVisitedExposFromServer(String lastModifiedDate, final Context mContext) {

        Map<String, String> queryPairs = new HashMap<String, String>();
        queryPairs.put("end_user_id", "" + mStore.get("end_user_id", ""));
        queryPairs.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_SALT" + DeviceUtils.getDeviceId(mContext)));

        Map<String, String> queryPairs1 = new HashMap<String, String>();
        queryPairs1.put("operation", "userExpos");
        queryPairs1.put("end_user_id", "" + mStore.get("end_user_id", ""));
        queryPairs1.put("last_modified_date", "" + lastModifiedDate);
        queryPairs1.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_SALT" + DeviceUtils.getDeviceId(mContext)));

        // The parameters are URL-encoded into the query string, and the security key is an MD5 of
        // a salt joined with this device's id.
        final String url = "https://events.example/MEALF2019/XPAPI/user.php?" + GetRequest.urlEncodeUTF8(queryPairs1);

        Log.i("", "get visited expo from util -url-->> operation=userExpos");

        // There is no connectivity check here; a request that fails to reach the server ends in
        // the error listener, which sets isVisited.
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.i(TAG, "payment-->" + response);

                        try {
                            int status = response.getInt("status");
                            int message = response.getInt("message");
                            // On status 1 with message 6 the response is merged into the table as
                            // visited expos, and isVisited is set whether or not anything was
                            // inserted. Message 2 also shows a generic error toast, and every
                            // other outcome, including a parse error, sets isVisited.
                            if (status == 1 && message == 6) {

                                try {
                                    boolean isInserted = dbExpo.updateOrInsertExpo(response, mStore.get("end_user_id", ""), mContext, "visited");
                                    Log.i("", "updateOrInsertExpo visited expo --->> ");
                                    isVisited = true;
                                    if (isInserted) {

                                        if (dbExpo.isvisitedexist()) {
                                            isVisited = true;
                                            Log.i("", "getall call in upcomming expo --->> ");
                                        }
                                    }

                                } catch (Exception e) {
                                    isVisited = true;
                                    e.printStackTrace();
                                }// end catch

                            } else if (message == 2) {
                                isVisited = true;
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            } else {
                                isVisited = true;
                            }

                        } catch (Exception e) {
                            isVisited = true;
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isVisited = true;
                Log.d("onErrorResponse", "load-->" + error);
            }
        });
        // Set the timeout in milliseconds
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                1,
                1));

        AppController.getInstance().addTorequestQueue(jsonObjRequest, "Expo");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The tick may be queued on either the handler or the button, so both are cleared to stop
        // it running after the screen is gone.
        handler.removeCallbacks(myRunnable);
        butNext.removeCallbacks(myRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked until Done, and then opens the detail tabs the same way the button does.
        if (butNext.getText().toString().equalsIgnoreCase("Done")) {
            callExpoListActivity();
            super.onBackPressed();
        } else {
            justToast("Please wait...");
        }
    }
}
