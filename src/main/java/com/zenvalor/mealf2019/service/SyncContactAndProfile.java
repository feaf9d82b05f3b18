/*
 * Android background service that, on each start while the device has a network connection,
 * fetches the user's contacts and profile from the server and checks whether a push registration
 * id is stored. onCreate turns the stored event id list into myList, and both fetches send its
 * first entry as event_id along with the stored end_user_id. Replies arrive asynchronously through
 * XLogic listeners: a successful contact reply replaces every row in ContactModel, and a
 * successful profile reply overwrites user fields in LocalStorage. mStore and myList are filled in
 * onCreate, which the Service lifecycle runs before any onStartCommand.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.WakeLocker;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncContactAndProfile extends Service {

    /**
     * Holds the service itself as its Context; it is only used from onCreate onward, after the
     * system has attached the base context.
     */
    private Context mContext = this;
    public String TAG = "SyncContactAndProfile";
    private ContactModel mContactModel;
    private String regId = "";

    public static final String BROADCAST_ACTION = "com.xporirnce.client.service.sync_contact_profile";
    Intent intent;
    public LocalStorage mStore;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * service, which is the main thread for services.
     */
    Handler handler = new Handler();
    /**
     * Event ids parsed from the stored app_event_id value; only index 0 is ever read, by both
     * requests.
     */
    ArrayList<String> myList;

    Thread syncThread;

    /**
     * Started-only service: returning null means clients cannot bind to it, only start it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContactModel = new ContactModel(mContext);
        intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(BROADCAST_ACTION, "sync_contact_profile");
        mStore = new LocalStorage(mContext);
        Log.i("*****************", "SyncContactAndProfile onCreate");

        mStore.get("app_event_id","");

        String appEventId = mStore.get("app_event_id","");

        // The stored event ids look like "[a,b,c]"; strip the brackets and split
        String result = appEventId.replace("[", "");
        System.out.println(result);
        String res = result.replace("]", "");
        System.out.println(res);

        // Example: "[12,15]" becomes "12,15" and then ["12","15"], so event_id is "12". An empty
        // stored value splits into [""], so get(0) returns "" and the requests go out with an
        // empty event_id rather than throwing.
        myList = new ArrayList<String>(Arrays.asList(res.split(",")));
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The three calls only queue requests; network failures come back through their listeners,
        // not as exceptions here. If one call throws, the calls after it are skipped for this
        // start.
        try
        {
            Log.i("*****************", "SyncContactAndProfile onStartCommand");
            // When offline nothing is queued, and the service simply stops itself below.
            if (NetworkUtils.isConnectingToInternet(mContext)){

                // Calls run in this order, but the replies are asynchronous, so the contact and
                // profile results can be applied in either order.
                syncContacts();
                checkIsGCMRegistered();
                checkProfileUpdates();
            }
        } catch (Exception e){
            Log.e("e.message1", "" + e.getMessage());
            Log.e("e.message3", "" + e.getCause());
            Log.e("ERRRR1 ", " Connection failure");
            e.printStackTrace();
        }
        // If the process is killed before this start is stopped, the system restarts the service
        // and redelivers the last intent, so the sync runs again. Once the requests are queued,
        // this start is stopped.
        stopSelf(startId);
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Checks syncThread once a second on the handler's thread and reposts the same Runnable while
     * the thread is alive. Once it has finished, the service stops and, on API 26 and above, also
     * leaves the foreground state and removes its notification.
     */
    public void scheduleDataSync(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!syncThread.isAlive()) {
                    Log.i("GetAppData", "[SERVICE] stop");
                    stopSelf();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);
                    }
                } else
                    handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void syncContacts() {
        final Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + mStore.get("end_user_id", ""));
        params.put("event_id", "" + myList.get(0));
        XPLog.d(params.toString());

        // Only a reply reaches parseContactResponse; on a Volley error the existing contact table
        // is left as it is.
        XLogic.getContact(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                XPLog.d( response.toString());
                Log.i("contact respo-->", "contact respo-123->" + response.toString());
                parseContactResponse(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, params);
    }

    /**
     * Only a reply with status 1 and message 6 touches the table; any other reply, or a reply
     * missing status, leaves the stored contacts unchanged.
     */
    private void parseContactResponse(JSONObject response) {

        try {
            final int status = response.getInt("status");

            if (status == 1) {
                if (response.getInt("message") == 6) {
                    JSONArray arr = response.getJSONArray("data");

                    // The table is cleared before the loop. If a contact lacks a field, the
                    // JSONException ends the loop and the table keeps only the contacts before it:
                    // with five contacts and a failure at index 3, three rows remain.
                    mContactModel.removeAllRecords();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject contact = arr.getJSONObject(i);
                        ContactEntity entity = new ContactEntity();
                        entity.setId(contact.getString("contacted_user_id") + "");
                        entity.setName(contact.getString("first_name") + " " + contact.getString("last_name"));
                        entity.setEmail(contact.getString("email_id") + "");

                        // The extension is joined to the number with a space only when
                        // mobile_number is non-empty, so ext "44" and number "5550100" give "44
                        // 5550100", and an empty number gives "".
                        if (contact.getString("mobile_number") != null && contact.getString("mobile_number").length() > 0)
                            entity.setMobNumber(contact.getString("mobile_extention") + " " + contact.getString("mobile_number") + "");
                        else
                            entity.setMobNumber("");
                        entity.setCompany(contact.getString("company_name") + "");
                        entity.setDesignation(contact.getString("designation") + "");
                        entity.setBusinessEmail(contact.getString("business_email_id") + "");
                        // Unlike the mobile number, the landline is always joined, so an empty
                        // extension and empty number store a single space.
                        entity.setLandNumber(contact.getString("landline_ext") + " " + contact.getString("landline_number") + "");
                        entity.setCountry(contact.getString("country_name") + "");
                        entity.setState(contact.getString("state_name") + "");
                        entity.setCity(contact.getString("city_name") + "");
                        // The reply's industry is not read, so each synced contact gets an empty
                        // industry.
                        entity.setIndustry("");
                        entity.setContactType(contact.getString("contact_type") + "");
                        // Rows come straight from the server, so they are marked as present and
                        // already synced.
                        entity.setIsDeleted("no");
                        entity.setIsSynced("yes");
                        entity.setProfilePic(contact.getString("photo_url") + "");
                        mContactModel.insert(entity);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads fcm_regid from the private app_preferences file; an empty value triggers
     * Utils.registerDeviceToFCM, and any stored value only produces a log line.
     */
    private void checkIsGCMRegistered() {
        SharedPreferences prefs = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
        final String fcmReg = prefs.getString("fcm_regid", "");
        if (fcmReg.equals("")) {
            Utils.registerDeviceToFCM(mContext);
        } else {
            Log.i("Registered", "Device is registerd with server");
        }
    }

    private void sendRegIdToServer(String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", "registerGCMId");
        params.put("end_user_id", "" + mStore.get("end_user_id", ""));
        params.put("gcm_regid", "" + regId);
        // securityKey is the MD5 of a fixed prefix concatenated with this device's id, so it
        // differs from device to device.
        params.put("securityKey", "" + CryptUtils.md5("SECURITY_KEY_PLACEHOLDER" + DeviceUtils.getDeviceId(getApplicationContext())));

        String url = "https://backend.example/MEALF2019/XPAPI/user.php" + "?" + GetRequest.urlEncodeUTF8(params);
        Log.i("", "get sendRegIdToServer dashboard -url-->> " + url.toString());
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp", "sync sendRegIdToServer --->> " + response);
                        try {
                            int status = response.getInt("status");
                            int message = response.getInt("message");

                            // A successful reply is only logged; nothing is stored locally.
                            if ((status == 1) && (message == 6)) {
                                try {
                                    Log.i("", "sendRegIdToServer Dashboard--->> ");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "load sendRegIdToServer dashboard-->" + error);
            }
        });

        // Volley allows one retry here, and because it adds timeout × multiplier before retrying,
        // the retry waits twice Globals.timeOutLimit.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(jsonObjReq, "GCM_REG_ID");
    }

    /**
     * The profile request also sends the stored user_type; the reply is handled in
     * parseProfResponse.
     */
    private void checkProfileUpdates() {
        final Map<String, String> params = new HashMap<>();
        params.put("event_id", "" + myList.get(0));
        params.put("user_id", "" + mStore.get("end_user_id", ""));
        params.put("user_type", "" + mStore.get("user_type", ""));
        Utils.clearVollyCache();

        XLogic.getProfile(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                Log.i("@@@@@@@@@@@@", "chk checkProfileUpdates====>" + response.toString());
                parseProfResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, params);
    }

    /**
     * Copies the profile fields into LocalStorage key by key, in the order written. A missing
     * field throws a JSONException and ends the copy there, so keys before it hold new values and
     * keys after it keep their old ones.
     */
    private void parseProfResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1) {
                if (response.getInt("message") == 6) {
                    JSONObject data = response.getJSONObject("data");
                    mStore.set("qr_code", "" + data.getString("qr_code"));
                    mStore.set("photo_url", "" + data.getString("photo_url"));
                    mStore.set("end_user_gender", "" + data.getString("gender"));
                    mStore.set("end_user_dob", "" + data.getString("date_of_birth"));
                    mStore.set("end_user_marital_status", "" + data.getString("marital_status"));
                    mStore.set("end_user_business_email", "" + data.getString("business_email_id"));
                    mStore.set("address1", "" + data.getString("address1"));
                    mStore.set("address2", "" + data.getString("address2"));
                    mStore.set("po_box", "" + data.getString("po_box"));
                    mStore.set("zip_code", "" + data.getString("zip_code"));
                    mStore.set("fax_number", "" + data.getString("fax_number"));
                    mStore.set("end_user_landline_ext", "" + data.getString("landline_ext"));
                    mStore.set("end_user_landline_number", "" + data.getString("landline_number"));
                    mStore.set("end_user_mobile", "" + data.getString("mobile_number"));
                    mStore.set("mobile_ext", "" + data.getString("mobile_extention"));
                    mStore.set("website_add", "" + data.getString("website_add"));
                    mStore.set("end_user_company_name", "" + data.getString("company_name"));
                    mStore.set("end_user_work_exp", "" + data.getString("work_experience"));
                    mStore.set("end_user_designation", "" + data.getString("designation"));
                    mStore.set("user_other_city", "" + data.getString("other_city"));
                    mStore.set("badgeprint_name", "" + data.getString("badgeprint_name"));

                    // end_user_id and user_type are replaced by the server's values, and later
                    // syncs send these back as user_id and user_type.
                    mStore.set("end_user_id", "" + data.getString("user_id"));
                    mStore.set("user_type", "" + data.getString("user_type"));
                    mStore.set("end_user_name", "" + data.getString("first_name"));
                    mStore.set("last_name", "" + data.getString("last_name"));
                    mStore.set("end_user_login_mail", "" + data.getString("email_id"));
                    mStore.set("end_user_title", "" + data.getString("title"));
                    mStore.set("end_user_country", "" + data.getString("country_name"));
                    mStore.set("state_name", "" + data.getString("state_name"));
                    mStore.set("end_user_city", "" + data.getString("city_name"));
                    mStore.set("end_user_industry_name", "" + data.getString("industry_name"));
                }
            } else if (response.getInt("status") == 0) {
                if ((response.getInt("message") == 1)) {
                    Log.i("", getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 2) {
                } else if (response.getInt("message") == 3) {
                    Log.i("Error", "Invalid Username or Password");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver is unregistered inside a try, so a failure there is only logged and
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        Log.i("*****************", "ExpoService Destroy");
        try {
            Utils.unregisterReceiverFCM(mContext);
        } catch (Exception e) {
            Log.e("UnRegister", "> " + e.getMessage());
        }

        super.onDestroy();
    }

    /**
     * On each broadcast it acquires a wake lock through WakeLocker and then releases it.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    /**
     * Wipes the stored preferences and the database through mStore, then opens the login screen.
     */
    public void logout() {
        mStore.clearAll(mContext);
        mStore.cleadAllFromDB(mContext);
        Intent loginPage = new Intent(mContext, XPLogin.class);
        // NEW_TASK is required when a Service starts an activity; CLEAR_TASK removes any existing
        // activities, so the login screen becomes the only one in its task.
        loginPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginPage);
    }
}
