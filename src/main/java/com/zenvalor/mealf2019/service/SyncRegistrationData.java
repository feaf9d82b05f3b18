/*
 * Pushes locally stored data that has not yet reached the server, each time the service is
 * started, and tells listeners when fresh leads have been saved. onStartCommand reads the stored
 * user id and type. For type "2" it posts every unsynced registration through registerUser; each
 * parsed response then calls syncLeadsData, which fetches leads newer than the last stored
 * modified date and broadcasts through syncComplete once they are written. For type "7" it sends
 * each event's stored check-in badges through checkInUser, which deletes them locally when the
 * server accepts them. All requests go on the shared AppController Volley queue, so their
 * callbacks run after onStartCommand has already returned.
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
import com.android.volley.toolbox.StringRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.db.ModelEventCheckIn;
import com.zenvalor.mealf2019.db.ModelRegister;
import com.zenvalor.mealf2019.entities.RegisterData;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRegistrationData extends Service {

    private final static String TAG = SyncRegistrationData.class.getSimpleName();

    /**
     * Registration table helper, created in onCreate. It supplies the unsynced records and the
     * last modified date, and receives the server's results for each record.
     */
    private ModelRegister dbRegister;
    /**
     * The initializer runs when the instance is constructed, so this is the service object itself.
     * It is passed as the Context to storage, the database helpers and the connectivity checks.
     */
    private Context mContext = SyncRegistrationData.this;
    /**
     * Counts failed registration requests across all records handled by this service instance. The
     * error handler resets it to 0 when it reaches 3.
     */
    private int failureCount = 0;
    /**
     * Per-record failure counters, keyed by the record's local id as text. They live only in
     * memory, so a new service instance starts again from an empty map.
     */
    private final Map<String, Integer> recordFailureCounts = new HashMap<>();
    /**
     * Check-in table helper, created in onCreate. It is read per event in onStartCommand and
     * cleared per badge string in checkInUser.
     */
    public ModelEventCheckIn dbEventCheckIn;
    /**
     * Action name taken from the latest start intent. syncComplete reads this field when a leads
     * fetch succeeds, so a newer start call changes the action that an already pending fetch will
     * broadcast.
     */
    String action = "";
    /**
     * Key-value store holding end_user_id, user_type, app_event_id and selected_expo_id, all of
     * which are read as strings.
     */
    public LocalStorage mStore;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // These helpers must exist before onStartCommand uses them. The system calls onCreate
        // before the first onStartCommand, so they are ready in time.
        mStore = new LocalStorage(mContext);
        dbRegister = new ModelRegister(mContext);
        dbEventCheckIn = new ModelEventCheckIn(mContext);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Any exception here, such as a null intent or missing extras, is caught at the end and
        // printed, and the method still returns normally.
        try {
            Log.i(TAG, " : Service called reg");
            Bundle extras = intent.getExtras();
            action = extras.getString("action");
            Intent broadcastIntent = new Intent(action);
            broadcastIntent.putExtra(action, action);
            // A missing, empty or "0" user id means no user is stored, so nothing is sent at all.
            if (mStore.get("end_user_id", "0") == null || mStore.get("end_user_id", "0").equals("")
                    || mStore.get("end_user_id", "0").equals("0"))
            {
                // no logged-in user, nothing to sync
            }
            else {
                Log.i(TAG, "Constants.exhibitor_tab_user_id-->" + mStore.get("end_user_id", "")
                );
                // Connectivity is checked once here for the whole run. registerUser also checks
                // again for each record before it queues a request.
                if (Utils.checkeInternetConnection(mContext)) {
                    String user_type = mStore.get("user_type", "0");

                    // user_type picks the work: "0" only logs, "2" syncs registrations and "7"
                    // syncs event check-ins. Any other value does nothing.
                    if (user_type.equals("0")) {

                        Log.i("^^^^^^^^^^", "Session out");

                    } else if (user_type.equals("2")) {

                        // The loop only queues one POST per record. The requests run concurrently
                        // and their responses may arrive in any order.
                        ArrayList<RegisterData> myList = dbRegister.getUnSyncedData();
                        if (myList.size() > 0) {
                            Log.i("about to sync===>", "sync-->>registartion" + myList.size()
                            );
                            for (int index = 0; index < myList.size(); index++) {

                                Log.i("@@@@@@@@@@@@@@@@@@@@@", "sync-->>registartion index " + myList.get(index).getBadgeId());
                                // Each response whose message code parses triggers its own leads
                                // fetch, so N records can lead to up to N leads requests.
                                registerUser(myList.get(index));

                            }
                            Log.i("!!!!!!!!!!!!!!!!!! ", "registration--->>>in the Registration sync data...... ");

                        } else {

                            Log.i("sync===>", "sync-->>registartion    NO DATA FOR SYNC ");
                        }
                    } else if (user_type.equals("7")) {

                        // app_event_id is stored as a bracketed, comma-separated list. Removing
                        // the brackets and splitting on commas gives the ids, e.g. "[12,15]" gives
                        // "12" and "15", while "[12, 15]" keeps the space as " 15". An empty
                        // stored value yields one empty id.
                        String strAppEventID = mStore.get("app_event_id", "");
                        strAppEventID = strAppEventID.replace("[", "");
                        System.out.println(strAppEventID);
                        strAppEventID = strAppEventID.replace("]", "");
                        System.out.println(strAppEventID);

                        ArrayList<String> myList = new ArrayList<String>(Arrays.asList(strAppEventID.split(",")));

                        for (int evntId = 0; evntId < myList.size(); evntId++) {
                            Log.i("===========>>>>> ", "sync-->>myList.get(index) " + myList.get(evntId));
                            // Check-in rows for this event and the current user. Each row is read
                            // below only for its badge_number and scan_manual values.
                            ArrayList<Map<String, String>> arrscanData = dbEventCheckIn.getAllChkInData(myList.get(evntId), mStore.get("end_user_id", ""));

                            // Events with no stored check-ins are skipped, so no request is made
                            // for them.
                            if (arrscanData.size() > 0) {
                                ArrayList<String> arrBadgeNo = new ArrayList<String>();
                                ArrayList<String> arrScanStatus = new ArrayList<String>();

                                // Both lists are filled in the same loop, so they stay
                                // index-aligned: the nth badge number goes with the nth scan
                                // state.
                                for (int badgeId = 0; badgeId < arrscanData.size(); badgeId++) {

                                    arrBadgeNo.add(arrscanData.get(badgeId).get("badge_number"));
                                    arrScanStatus.add(arrscanData.get(badgeId).get("scan_manual"));
                                }

                                String[] rowsCameraRead = arrBadgeNo.toArray(new String[arrBadgeNo.size()]);
                                String[] rowsOPRead = arrScanStatus.toArray(new String[arrScanStatus.size()]);
                                // badge numbers as "[a,b,c]"
                                StringBuilder sb_arrBadge = new StringBuilder(128);
                                if (rowsCameraRead.length > 0) {
                                    for (String r : rowsCameraRead) {
                                        // A comma goes before every value except the first. The
                                        // brackets are added only after the loop, so they never
                                        // affect this check. For badges "A1" and "B2" the result
                                        // is "[A1,B2]".
                                        if (sb_arrBadge.length() > 0) {
                                            sb_arrBadge.append(",");
                                        }
                                        sb_arrBadge.append(r);
                                    }
                                    sb_arrBadge.insert(0, "[");
                                    sb_arrBadge.append("]");
                                    Log.i("===========>>>>> ", "sb_arrBadge========> " + sb_arrBadge);
                                }

                                // scan states as "[x,y,z]"
                                StringBuilder sb_arrScanStatus = new StringBuilder(128);
                                if (rowsOPRead.length > 0) {
                                    for (String r : rowsOPRead) {
                                        if (sb_arrScanStatus.length() > 0) {
                                            sb_arrScanStatus.append(",");
                                        }
                                        sb_arrScanStatus.append(r);
                                    }
                                    sb_arrScanStatus.insert(0, "[");
                                    sb_arrScanStatus.append("]");
                                    Log.i(TAG, "sb_arrScanStatus========> " + sb_arrScanStatus);
                                }
                                Log.i(TAG, "lead status arrayRead??--- id-->>" + sb_arrBadge.toString());
                                Log.i(TAG, "lead status arrayRead??--- status-->>" + sb_arrScanStatus.toString());
                                // Sends one request per event carrying all of that event's badges
                                // and scan states. The "0" and "" fill the sign-in and
                                // family-member arguments, and the badge string is also what a
                                // successful response deletes by.
                                checkInUser(sb_arrBadge.toString(), myList.get(evntId), mStore.get("end_user_id", ""), sb_arrScanStatus.toString(), "0", "", mStore.get("user_type", ""));

                            }

                        }

                    }
                } else {
                    Log.i("^^^^^^^^^^", "No Internet Connection");
                }
            }

        } catch (Exception ee) {
            // Errors are only printed. The method still returns START_NOT_STICKY below.
            ee.printStackTrace();

        }
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed until another start call arrives.
        return START_NOT_STICKY;
    }

    /**
     * Asks the registration table for the latest modified date for the current user, user type and
     * selected expo, then fetches leads since that point. "1" is sent when the lookup returns an
     * empty string or throws.
     */
    private void syncLeadsData( ) {

        try {
            String dateTime_MyLeads = dbRegister.getLastMDateMyLeads(mStore.get("end_user_id", ""), "", mStore.get("user_type", ""), mStore.get("selected_expo_id", ""));

            Log.i(TAG, "db last_modified_date my lead===" + dateTime_MyLeads);
            if (!dateTime_MyLeads.equals("")) {
                getMyLeadsList(dateTime_MyLeads);
            } else {
                getMyLeadsList("1");
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            getMyLeadsList("1");
        }
    }


    /**
     * Posts one RegisterData record as form parameters. The integer "message" code in the response
     * decides how the local row is marked: 6 marks it "1" and stores the server ids, 9, 4 and 10
     * mark it "0" with the server's data text, and 2 or any other code leaves it unchanged.
     */
    private void registerUser(final RegisterData myData) {

        Log.i("-url-register user>  ", "sync-->>registartion" + "https://api.example/api/user.php");
        // Nothing is queued while offline, so the record stays unsynced and is picked up again on
        // a later start.
        if (Utils.checkeInternetConnection(mContext)) {

            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    "https://api.example/api/user.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("Response  reg user ", "sync-->>registartion" + response);
                            try {

                                JSONObject registerRes = new JSONObject(response);
                                // getInt throws if "message" is missing or not numeric. The catch
                                // below then skips both the row update and syncLeadsData.
                                int code = registerRes.getInt("message");

                                switch (code) {

                                    case 6:{
                                        // success
                                        if (registerRes.has("data")) {

                                            // On success both ids are read from inside "data":
                                            // badge_number goes into exhibitorID and exhibitor_id
                                            // goes into serverUserId. Each starts as "", so a
                                            // missing key leaves that value empty.
                                            JSONObject dataObj = registerRes.getJSONObject("data");
                                            String exhibitorID = "";
                                            if(dataObj.has("badge_number")){

                                                exhibitorID = exhibitorID + dataObj.getString("badge_number");

                                            }
                                            String serverUserId = "";
                                            if(dataObj.has("exhibitor_id")){

                                                serverUserId = serverUserId + dataObj.getString("exhibitor_id");

                                            }
                                            // updateIsSynced runs first, then updateSyncedUserData
                                            // writes the full response for the same local id, and
                                            // both calls pass the "1" flag.
                                            dbRegister.updateIsSynced(serverUserId,
                                                    exhibitorID,
                                                    myData.getExpo_id(),
                                                    myData.getUser_type(), "1", myData.get_id());

                                            dbRegister.updateSyncedUserData(
                                                    registerRes,
                                                    serverUserId,
                                                    myData.getExpo_id(),
                                                    myData.getUser_type(), "1", myData.get_id(), exhibitorID
                                            );
                                        }
                                    }
                                    // This break ends case 6. Without it, control would fall
                                    // through into the failure branch and the row would be marked
                                    // "0" again.
                                    break;

                                    // Codes 9 and 4 share this branch. Here "data" and
                                    // exhibitor_id are read from the top level of the response,
                                    // not from inside a data object as in case 6.
                                    case 9:
                                    case 4:
                                    {
                                        String message = "";
                                        if(registerRes.has("data")){
                                            message = message+registerRes.getString("data");
                                        }
                                        String serverUserId = "";
                                        if(registerRes.has("exhibitor_id")){
                                            serverUserId = serverUserId + registerRes.getString("exhibitor_id");
                                        }
                                        //failure

                                        dbRegister.updateIsSynced(serverUserId,
                                                message,
                                                myData.getExpo_id(),
                                                myData.getUser_type(), "0", myData.get_id());

                                    }
                                    break;
                                    // Case 10 repeats the 9 and 4 handling under a separate label.
                                    // The braces around the 9 and 4 block keep its message and
                                    // serverUserId local, so these unbraced declarations don't
                                    // clash with them.
                                    case 10:

                                        //failure
                                        String message = "";
                                        if(registerRes.has("data")){
                                            message = message+registerRes.getString("data");
                                        }
                                        String serverUserId = "";
                                        if(registerRes.has("exhibitor_id")){
                                            serverUserId = serverUserId + registerRes.getString("exhibitor_id");
                                        }

                                        dbRegister.updateIsSynced(serverUserId,
                                                message,
                                                myData.getExpo_id(),
                                                myData.getUser_type(), "0", myData.get_id());

                                        break;
                                    // Code 2 changes nothing locally, but the leads fetch below
                                    // still runs for it.
                                    case 2:

                                        break;
                                }


                                // This runs after every response whose code parsed, whatever that
                                // code was, so leads are refreshed even when the registration was
                                // refused.
                                syncLeadsData();


                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Called for timeouts, connection failures and non-2xx replies once Volley's
                    // retry is used up. The row keeps its synced flag.
                    Log.d("Error.Response", "sync-->>registartion" + error);
                    Log.d("onErrorResponse", "" + error);
                    failureCount++;
                    String recordKey = String.valueOf(myData.get_id());
                    Integer previousFailures = recordFailureCounts.get(recordKey);
                    // A record not seen before gives null, which counts as 0, so its first failure
                    // stores 1.
                    int recordFailures = (previousFailures == null ? 0 : previousFailures) + 1;
                    dbRegister.updateFailureCount(recordFailures, myData.get_id());
                    // Each record keeps its own counter for the life of the service instance, so
                    // the value stored for a record is its own number of failures, cycling 1, 2, 3
                    // and then back to 0.
                    recordFailureCounts.put(recordKey, recordFailures == 3 ? 0 : recordFailures);
                    // The shared counter wraps the same way as the per-record values, from 3 back
                    // to 0.
                    if (failureCount == 3) {
                        failureCount = 0;
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    String useAppOwnPKey = "generateLeads";
                    String existing_userId_key = "existing_user";
                    String leads_addedAfter_Key = "leads_added_after";

                    String exhibitorUserIdValue = "user_id";
                    String eventId = "event_id";

                    String key_UseAppOwnPKey = "operation";

                    String key_userType = "userType";
                    String key_userTypeValue = myData.getUser_type();

                    // These five fields are always sent: operation, userType, existing_user,
                    // user_id and event_id.
                    params.put(key_UseAppOwnPKey, "" + useAppOwnPKey);
                    params.put(key_userType, "" + key_userTypeValue);
                    params.put(existing_userId_key, "" + myData.getExisting_user());
                    params.put(exhibitorUserIdValue, "" + myData.getExhibitor_tab_user_id());
                    params.put(eventId, "" + myData.getExpo_id());

                    String key_email_id = "email_id";
                    // Each optional field is sent only when its text is non-empty. Because each
                    // value is joined with "", a null becomes the text "null", which is not empty,
                    // so it is sent.
                    if (!(myData.getEmail_id() + "").equals("")) {
                        params.put(key_email_id, "" + myData.getEmail_id());
                    }
                    String key_gender = "gender";
                    if (!(myData.getGender() + "").equals("")) {
                        params.put(key_gender, "" + myData.getGender());
                    }

                    String key_date_of_birth = "date_of_birth";
                    if (!(myData.getDate_of_birth() + "").equals("")) {
                        params.put(key_date_of_birth, "" + myData.getDate_of_birth());
                    }

                    String key_marital_status = "marital_status";
                    if (!(myData.getMarital_status() + "").equals("")) {
                        params.put(key_marital_status, "" + myData.getMarital_status());
                    }

                    String key_business_email_id = "business_email_id";
                    if (!(myData.getBusiness_email_id() + "").equals("")) {
                        params.put(key_business_email_id, "" + myData.getBusiness_email_id());
                    }

                    String key_mobile_number = "mobile_number";
                    if (!(myData.getMobile_number() + "").equals("")) {
                        params.put(key_mobile_number, "" + myData.getMobile_number());
                    }

                    String key_landline_number = "landline_number";
                    if (!(myData.getLandline_number() + "").equals("")) {
                        params.put(key_landline_number, "" + myData.getLandline_number());
                    }

                    String key_landline_ext = "landline_ext";
                    if (!(myData.getLandline_ext() + "").equals("")) {
                        params.put(key_landline_ext, "" + myData.getLandline_ext());
                    }

                    String key_company_name = "company_name";
                    if (!(myData.getCompany_name() + "").equals("")) {
                        params.put(key_company_name, "" + myData.getCompany_name());
                    }

                    String key_designation = "designation";
                    if (!(myData.getDesignation() + "").equals("")) {
                        params.put(key_designation, "" + myData.getDesignation());
                    }

                    String key_country_id = "country_id";
                    if (!(myData.getCountry_id() + "").equals("")) {
                        params.put(key_country_id, "" + myData.getCountry_id());
                    }

                    String key_city_id = "city_id";
                    if (!(myData.getCity_id() + "").equals("")) {
                        params.put(key_city_id, "" + myData.getCity_id());
                    }

                    String key_industry_id = "industry_id";
                    if (!(myData.getIndustry_id() + "").equals("")) {
                        params.put(key_industry_id, "" + myData.getIndustry_id());
                    }


                    String key_zip_code = "city_id";
                    if (!(myData.getMobile_number() + "").equals("")) {
                        params.put(key_zip_code, "" + myData.getCity_id());
                    }

                    if (!(myData.getWork_experience() + "").equals("")) {
                        params.put("work_experience", "" + myData.getWork_experience());
                    }

                    if (!(myData.getLead_type() + "").equals("")) {
                        params.put("lead_type", "" + myData.getLead_type());
                    }

                    if (!(myData.getInterested_products() + "").equals("")) {
                        params.put("interested_products", "" + myData.getInterested_products());
                    }

                    if (!(myData.getPrimary_interest() + "").equals("")) {
                        params.put("primary_interest", "" + myData.getPrimary_interest());
                    }

                    if (!(myData.getNext_action_type() + "").equals("")) {
                        params.put("next_action_type", "" + myData.getNext_action_type());
                    }

                    if (!(myData.getSales_cycle() + "").equals("")) {
                        params.put("sales_cycle", "" + myData.getSales_cycle());
                    }

                    if (!(myData.getComment() + "").equals("")) {
                        params.put("comment", "" + myData.getComment());
                    }

                    if (!(myData.getAudio_note() + "").equals("")) {
                        params.put("audio_note", "" + myData.getAudio_note());
                    }

                    if (!(myData.getAudio_note_extension() + "").equals("")) {
                        params.put("audio_note_extension", "" + myData.getAudio_note_extension());
                    }

                    if (!(myData.getPhoto_Url() + "").equals("")) {
                        params.put("photo_url", "" + myData.getPhoto_Url());
                    }

                    if (!(myData.getPhoto_Extension() + "").equals("")) {
                        params.put("photo_extention", "" + myData.getPhoto_Extension());
                    }

                    if (!(myData.getUser_files_1() + "").equals("")) {
                        params.put("user_files_1", "" + myData.getUser_files_1());
                    }

                    if (!(myData.getUser_files_2() + "").equals("")) {
                        params.put("user_files_2", "" + myData.getUser_files_2());
                    }

                    if (!(myData.getUser_files_3() + "").equals("")) {
                        params.put("user_files_3", "" + myData.getUser_files_3());
                    }

                    if (!(myData.getUser_file_extensions() + "").equals("")) {
                        params.put("user_file_extensions", "" + myData.getUser_file_extensions());
                    }

                    if (!(myData.getBadgeId() + "").equals("")) {
                        params.put("badge_number", "" + myData.getBadgeId());
                    }

                    // leads_added_after is sent only when the record holds a value for it.
                    if (!(myData.getLeadsAddedAfter() + "").equals("")) {
                        params.put(leads_addedAfter_Key, "" + myData.getLeadsAddedAfter());
                    }

                    // lead time is stored in Unix seconds; it, or else the current time, is sent formatted
                    if (!(myData.getLeadDateTime() + "").equals("")) {

                        long strDate = 0;
                        try {
                            // The stored lead time must be Unix seconds. Multiplying in long gives
                            // milliseconds for Date, and the result is formatted in the device's
                            // default time zone. "HH" is the 0 to 23 hour field, so half past
                            // midnight prints as 00:30.
                            strDate = Long.parseLong(myData.getLeadDateTime());
                            Date date = new java.util.Date(strDate * 1000L);
                            SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                            String formattedDate = sdf.format(date);
                            System.out.println(formattedDate);
                            params.put("lead_sync_date", "" + formattedDate);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // Only the format-and-parse round trip uses "kk". The value actually
                            // sent is always reformatted with "HH", so the server receives hours 0
                            // to 23.
                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                            long strDate_a = 0;
                            try {
                                // Formatting and then parsing the current time drops the
                                // milliseconds before dividing down to seconds. If parsing ever
                                // failed, the epoch start would be sent.
                                strDate_a = s.parse(s.format(new Date())).getTime() / 1000;
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            // The result is the current time, to the second, in the device's
                            // default zone; for example, five past two in the afternoon with nine
                            // seconds prints as "14:05:09".
                            params.put("lead_sync_date", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(strDate_a * 1000L)));
                        }


                    } else {
                        // With no stored lead time, the current time is sent using the same round
                        // trip as the fallback above.
                        long strDate = 0;
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                        try {
                            strDate = s.parse(s.format(new Date())).getTime() / 1000;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        params.put("lead_sync_date", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(strDate * 1000L)));
                    }

                    // Parameters are held in a HashMap, so their order in the body is not fixed.
                    return params;
                }
            };
            // The first attempt waits twice Globals.timeOutLimit and one retry is allowed. With a
            // backoff multiplier of 1, Volley doubles the timeout for that retry; a 10000 ms limit
            // would give 20000 ms and then 40000 ms.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit * 2,
                    1, 1f));
            // The request is added to the app-wide queue under the tag "registerUser". Its result
            // arrives later through the listeners above.
            AppController.getInstance().addTorequestQueue(strRequest, "registerUser");
        }
    }


    /**
     * Works only for user type "2". The user id, modified date and selected expo are appended to
     * the query as raw text. Only a code 6 reply saves leads and broadcasts; other codes, parse
     * errors and network errors are only logged, so no completion broadcast is sent in those
     * cases.
     */
    private void getMyLeadsList(String last_modified_data) {
        if ((mStore.get("user_type", "")).equals("2")) {
            final String userId = mStore.get("end_user_id", "");
            boolean isConnectedToServer = Utils.checkeInternetConnection(mContext);
            String url = "https://api.example/api/user.php" + "?operation=getLeadStatus&user_id=" + userId + "&last_modified_date=" + last_modified_data + "&event_id=" + mStore.get("selected_expo_id", "");
            Log.i(TAG, "url -my leads22222 SyncRegistrationData->  with myleads" + url);

            if (isConnectedToServer) {
                Utils.clearVollyCache();
                JsonObjectRequest jsonMyLeads = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override

                    public void onResponse(JSONObject response) {

                        Log.i(TAG, "sync-->>registartion getLead" + response);
                        try {
                            if (response.getInt("message") == 6) {

                                // The user id was captured when the request was built, but
                                // selected_expo_id and user_type are read again from storage at
                                // response time.
                                dbRegister.updateSyncedLeads(response, userId, "", mStore.get("selected_expo_id", ""), mStore.get("user_type", ""));
                                // The broadcast is sent only after the leads are written, so
                                // receivers that react to it read the updated table.
                                syncComplete();

                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        Log.d("onErrorResponse", "" + error);

                    }

                });
                jsonMyLeads.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                        1, 1f));
                AppController.getInstance().addTorequestQueue(jsonMyLeads, "Expo");

            }
        }
    }

    /**
     * Sends a broadcast whose action is the most recent start intent's action, with one extra
     * whose key and value are both that same string.
     */
    protected void syncComplete() {
        Intent broadcastIntent = new Intent(action);
        broadcastIntent.putExtra(action, action);
        sendBroadcast(broadcastIntent);
    }


    /**
     * Builds a GET query by appending the given values as raw text, so the bracketed lists go out
     * as they are, e.g. "&badge_number=[A1,B2]&scan_manual=[1,0]".
     */
    private void checkInUser(final String strcamera_read_id, String strEventId, final String strUserId, final String strOp_Scan_Id, final String strOP_sign_in, final String strCheckedFamilyMembers, String userType) {

        String eventID = "&event_id=" + strEventId;
        String op_scan_id = "&scan_manual=" + strOp_Scan_Id;
        String userId = "&user_id=" + strUserId;
        String cameraRead = "&badge_number=" + strcamera_read_id;
        String user_type = "&user_type=" + userType;
        final String url_val = "https://api.example/api/user.php" + "?operation=UserCheckIn" + eventID + op_scan_id + userId + cameraRead + user_type;
        Utils.clearVollyCache();
        JsonObjectRequest jsonMyEvents = new JsonObjectRequest(Request.Method.GET, url_val, null, new Response.Listener<JSONObject>() {

            @Override

            public void onResponse(JSONObject response) {

                try {

                    // On code 6, the same bracketed badge string that was sent is passed to
                    // deleteParticularBadge. On any other code, a JSON error or a network error,
                    // nothing is deleted.
                    if (response.getInt("message") == 6) {

                        if (!strCheckedFamilyMembers.equals("")) {
                            dbEventCheckIn.deleteParticularBadge(strcamera_read_id);
                        } else {
                            dbEventCheckIn.deleteParticularBadge(strcamera_read_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "" + error);

            }

        });

        // Uses the same retry settings as the leads fetch: Globals.timeOutLimit for the first
        // attempt and one retry, which Volley gives a doubled timeout.
        jsonMyEvents.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                1, 1f));
        AppController.getInstance().addTorequestQueue(jsonMyEvents, "Expo");

    }
}
