/*
 * Runs as a started Android service that pulls event data from one HTTP API and stores it on the
 * device, either in local database models or in the LocalStorage key store. onCreate builds the
 * storage objects, and onStartCommand parses the stored event ids into myList and then queues one
 * Volley request per data kind. Queuing happens only when the device is online, and floor plans
 * get one request per event id. The requests run asynchronously, and each response handler writes
 * its own table or key, so completion order does not matter. Floor plan rows are written first,
 * then an AsyncTask downloads each plan's document into a per-event folder and records where it
 * was saved.
 */
package com.zenvalor.mealf2019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.db.ModelExhiLiveDemo;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to call all api and store data into DB
 */

public class GetAppData extends Service {

    private static final String TAG = GetAppData.class.getSimpleName();
    /**
     * Base endpoint ending in "?", so each request appends its own "operation=..." query pairs
     * directly after it.
     */
    private static final String MAIN_URL = "https://api.example/MEALF2019/XPAPI/user.php?";
    private Context mContext;
    /**
     * Public and reassigned inside getFloorPlanData, so the instance seen here can change after
     * the first floor plan response arrives.
     */
    public LocalStorage mStore;
    private ModelFloorPlan dbFloorPlan;
    private ContactModel dbContactModel;
    private ModelCountry dbCountry;
    private ModelNotif dbModelNotif;
    private ModelAds dbAds;
    private ModelExhiLiveDemo dbExhiLiveDemo;
    /**
     * Row index for the floor plan insert loop, kept as a field and reset to zero at the start of
     * every getFloorPlanData run.
     */
    private int floorPlanCount = 0;
    /**
     * Static, so it is shared by every instance of the service; it holds the row count of
     * whichever floor plan response was processed last.
     */
    static int totalFloorPlan;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every model below is built once per service instance, before onStartCommand runs, and
        // the asynchronous response handlers later write through these same fields.
        mContext = this;
        mStore = new LocalStorage(mContext);
        dbFloorPlan = new ModelFloorPlan(mContext);
        dbContactModel = new ContactModel(mContext);
        dbCountry = new ModelCountry(mContext);
        dbModelNotif = new ModelNotif(mContext);
        dbAds = new ModelAds(mContext);
        dbExhiLiveDemo = new ModelExhiLiveDemo(mContext);
    }

    /**
     * Event ids parsed in onStartCommand; getFloorPlan, getExhiLiveDemo and getContacts read this
     * list, so it must be filled before any of them is called.
     */
    ArrayList<String> myList;
    Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Log.i(TAG, "GetAppData : Service called reg");
            Log.i(TAG, "Constants.exhibitor_tab_user_id-->" + mStore.get("end_user_id", ""));

            mStore.get("app_event_id", "");
            String timest = mStore.get("app_event_id", "");

            // stored event ids look like "[id1, id2, ...]"
            String s = timest.replace("[","");
            System.out.println(s);
            String str = s.replace("]","");
            System.out.println(str);
          // Worked example: a stored "[12, 15]" becomes "12, 15" and then the list ["12", " 15"],
          // and the leading space is trimmed later by each caller. An empty stored value gives a
          // one-element list holding an empty string.
          myList = new ArrayList<String>(
                    Arrays.asList(str.split(",")));

            // One connectivity check gates all the requests below; when offline, nothing is queued
            // and only a log line is written.
            if (Utils.checkeInternetConnection(mContext)) {
                // To get app constants
                getConstants();
                // To get Organisation data
                getOrganiserData();
                // To get country
                 getCountry();

                // Queues one floor plan request per event id, each trimmed, so the ids can be
                // handled independently and their responses can arrive in any order.
                for(int i=0;i<myList.size();i++){
                    getFloorPlan(myList.get(i).trim());
                }
                // To get ads banner
                getAds();
                // To get notification details
                getNotif();
                // To get exhibitor live demo
                getExhiLiveDemo();
                // Contacts are fetched only when user_type is stored and not "0"; a missing key
                // defaults to "0" and so skips the call.
                if (!mStore.get("user_type", "0").equals("0")) {
                    // To get exhibitor contact
                    getContacts();
                } else {
                    Log.i("^^^^^^^^^^", "Session out");
                }
            } else {
                Log.i("^^^^^^^^^^", "No Internet Connection");
            }

        } catch (Exception e) {
            // Any exception thrown while parsing ids or queuing requests is only printed, and the
            // service still returns its start mode normally.
            e.printStackTrace();
        }
        return START_NOT_STICKY; // not recreated by the system after being killed
    }


    /**
     * Sends every event id in one parameter. From ["12", " 15"], Arrays.toString gives "[12,
     * 15]", and stripping whitespace makes it "[12,15]". The last modified date comes from the
     * live demo table, so the server can send only newer rows.
     */
    private void getExhiLiveDemo() {

        try {
            String url = MAIN_URL + "operation=getLiveDemoDetails" + "&event_id=" + Arrays.toString(myList.toArray(new String[myList.size()])).replaceAll("\\s+","") +
                    "&" + "last_modified_date=" + dbExhiLiveDemo.getLastMDateExhibitor();
            Log.i("url getExhiLiveDemo", "getExhiLiveDemo-->" + url);

            // The same cache clear runs before most requests in this service, just ahead of
            // building the request.
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i(TAG, "resp--getExhiLiveDemo> getExhiLiveDemo-->" + response);
                            try {
                                // Like every handler here, this one acts only when status is 1 and
                                // message is 6. A missing or non-integer field throws and falls
                                // into the outer catch, which silently drops the response.
                                int Success = response.getInt("status");
                                int Error = response.getInt("message");
                                if (Success == 1) {
                                    if (Error == 6) {
                                        try {
                                            // The whole response object goes to the model, which
                                            // reads its own fields from it.
                                            dbExhiLiveDemo.insert(response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "onErrorResponse  getExhiLiveDemo load-->" + volleyError);
                            Utils.handleError(mContext, volleyError, 0);
                        }
                    });
            // Volley retry policy: the shared timeout from Globals, at most one retry, and a
            // backoff multiplier of 1.0.
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
            AppController.getInstance().addTorequestQueue(jor, "ExhiLiveDemo");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads app-wide constants into LocalStorage under "constants_details". This method does its
     * own connectivity check even though onStartCommand already checked.
     */
    private void getConstants() {
        boolean isInternetOn = Utils.checkeInternetConnection(mContext);
        String url = MAIN_URL + "operation=getConstants";

        Log.i("url constants", "load constants-->" + url);

        if (isInternetOn) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.i(TAG, "resp-constants getExp->  load-->" + response);
                                int Success = response.getInt("status");
                                int Error = response.getInt("message");
                                if (Success == 1) {
                                    if (Error == 6) {
                                        JSONObject data = response.getJSONObject("data");
                                        // The key is written only when the data object has at
                                        // least one entry, so an empty reply keeps the previously
                                        // stored constants.
                                        if (data.length() > 0) {
                                            mStore.set("constants_details", data.toString());
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("onErrorResponse", "" + volleyError);
                        }
                    });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
            AppController.getInstance().addTorequestQueue(jor, "getConstants");
        }

    }

    /**
     * This function is used to call api to get floor plan data
     */
    private void getFloorPlan(String id) {
        // The last modified date for this event comes from the floor plan table. If that lookup
        // throws, "1" is used, which still produces a request URL.
        String lastModDate = "";
        try {
            lastModDate = dbFloorPlan.getLastMDateFromExpoId(id);
        } catch (Exception e) {
            e.printStackTrace();
            lastModDate = "1";
        }

        boolean isInternetOn = NetworkUtils.isConnectingToInternet(mContext);
        String url = "";
        // The URL is built only when a date is available; with an empty date the request is queued
        // with an empty URL.
        if (!lastModDate.equals("")) {
            url = MAIN_URL + "operation=getFloorPlan" + "&last_modified_date=" + lastModDate + "&event_id=" + id;
        }

        Log.i("url getFloorPlan", "load-->" + url);

        // Connectivity is checked again here with NetworkUtils; when offline, this method shows a
        // short toast instead of queuing the request.
        if (isInternetOn) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getFloorPlan>  ", "load-->" + response);
                            try {
                                int Success = response.getInt("status");
                                int Error = response.getInt("message");
                                if (Success == 1) {
                                    if (Error == 6) {
                                        try {
                                            JSONArray data = response.getJSONArray("data");
                                            // An empty data array skips storage entirely, so
                                            // existing floor plan rows stay as they are.
                                            if (data.length() > 0) {
                                                // Hands the full response, including its top-level
                                                // fields, to the storage routine along with the
                                                // service context.
                                                getFloorPlanData(response, mContext);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {


                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "onErrorResponse  getUpcommingExpo load-->" + volleyError);
                            Utils.handleError(mContext, volleyError, 0);
                        }
                    });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This function is used to store floor plan Data into DB
     */
    public void getFloorPlanData(JSONObject response, Context mContext) {
        // Writes floor plan rows and then starts the document download. It replaces mStore and
        // dbFloorPlan with new instances built from the given context, so later code in this
        // service uses those new objects.
        mStore = new LocalStorage(mContext);
        try {
            dbFloorPlan = new ModelFloorPlan(mContext);

            JSONArray data = response.getJSONArray("data");
            Log.i(TAG, "---insert-xp_floor_data>>>>----->>" + data.length());

            // last_modified_date is read as an int, so it must be numeric; anything else throws
            // JSONException, which ends this method before any row is written.
            String modDate = String.valueOf(response.getInt("last_modified_date"));
            String isFloorPlanAvailable = response.getString("is_floorplan_available");
            // The availability flag is stored as sent, before any rows are handled, and it is
            // saved even when the data array is empty.
            mStore.set("is_floorplan_available", isFloorPlanAvailable);

            if (data.length() > 0) {
                // Records the row count of this response in the shared static; a response for
                // another event overwrites it.
                totalFloorPlan=data.length();
                floorPlanCount = 0;
                while (floorPlanCount < data.length()) {
                    JSONObject object = data.getJSONObject(floorPlanCount);

                    // getting all data from json object
                    String floor_plan_id = object.has("floor_plan_id") ? object.getString("floor_plan_id") : "";
                    String event_id = object.has("event_id") ? object.getString("event_id") : "";
                    String document_type = object.has("document_type") ? object.getString("document_type") : "";
                    String document_url = object.has("document_url") ? object.getString("document_url") : "";
                    String status = object.has("status") ? object.getString("status") : "";


                    String[] separated = document_url.split("/");
                    String fileNamee = separated[separated.length - 1];

                    // A floor plan id that is not in the table is always inserted. A known id is
                    // updated when its status is "1" and deleted for any other status, including
                    // the "" default.
                    if (!dbFloorPlan.isFloorPlanExist(floor_plan_id)) {
                        dbFloorPlan.insertFloorPlan(event_id, floor_plan_id,
                                document_type, document_url, fileNamee, "", modDate);
                    } else {
                        if (status.equals("1")) {
                            dbFloorPlan.updateFloorPlan(event_id, floor_plan_id,
                                    document_type, document_url, fileNamee, "", modDate);
                        } else {
                            dbFloorPlan.deleteParticularFloorPlan(floor_plan_id, event_id, modDate);
                        }
                    }
                    floorPlanCount++;
                }
                // The download starts only after every row has been written, runs asynchronously,
                // and re-reads the data array from the same response.
                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(response);
                downloadFileFromURL.execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Background Async Task to download document from url
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Byte count from the last read call, kept as a field and reused for every file.
         */
        int count;
        JSONObject jObj;

        /**
         * Keeps the whole response; doInBackground takes its rows from this object and ignores the
         * execute arguments.
         */
        DownloadFileFromURL(JSONObject response) {
            jObj = response;
        }

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.i("@@@@@@", "@@@Floor plan Downloading start");

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                JSONArray data = jObj.getJSONArray("data");
                String localPath = "";
                if (data.length() > 0) {
                    // store floor plan document into sd card
                    int index = 0;
                    while (index < data.length()) {
                        JSONObject object = data.getJSONObject(index);

                        // getting all data from json object
                        String floor_plan_id = object.getString("floor_plan_id");
                        // Unlike the insert loop, missing keys here throw JSONException. That
                        // reaches the outer catch and ends the loop, so no later rows are
                        // downloaded.
                        String event_id = object.getString("event_id");
                        String document_type = object.getString("document_type");
                        String document_url = object.getString("document_url");

                        String[] separated = document_url.split("/");
                        String fileNamee = separated[separated.length - 1];

                        try {
                            // Example: event_id "12" with "plan.pdf" resolves to
                            // FLOOR_DIR/event12/plan.pdf. The path is checked before any network
                            // call is made.
                            File targetFile = new File(new File(FileUtils.FLOOR_DIR, "event" + event_id), fileNamee);
                            // A target that resolves outside the floor directory raises
                            // IOException. The per-row catch logs it and moves on to the next row.
                            if (!isInsideFloorDir(targetFile)) {
                                throw new IOException("Floor plan path outside floor directory: " + targetFile.getPath());
                            }
                            URL url = new URL(document_url);
                            URLConnection connection = url.openConnection();
                            connection.connect();
                            // The document is read through a 10 KB buffered stream opened from the
                            // URL.
                            InputStream input = new BufferedInputStream(url.openStream(), 10240);

                            // mkdirs creates the per-event folder and any missing parents on first
                            // use.
                            File fullyFileDir = new File(FileUtils.FLOOR_DIR, "event" + event_id);
                            if (!fullyFileDir.exists()) {
                                fullyFileDir.mkdirs();
                            }
                            String folderPath_ = FileUtils.FLOOR_DIR + "/" + "event" + event_id + "/";

                            Log.i("Floor plan", "@@@floor plan file name 22==>" + fileNamee);
                            Log.i("Floor plan", "@@@floor plan url 22==>" + document_url);
                            Log.i("Floor plan", "@@@floor plan extention 22==>" + document_type);

                            // The string path built here matches targetFile's location, and this
                            // same value is later written to the database.
                            localPath = folderPath_ + fileNamee;

                            Log.i("===================>", "selected stored path +++ " + localPath.toString());

                            OutputStream outputStream = null;
                            try {
                                // Copies the stream in 4096-byte chunks until read returns -1, so
                                // the file size does not matter.
                                outputStream = new FileOutputStream(localPath);
                                byte data1[] = new byte[4096];
                                while ((count = input.read(data1)) != -1) {
                                    outputStream.write(data1, 0, count);
                                }
                                outputStream.flush();
                            } finally {
                                // The nested finally blocks close the input stream even when
                                // closing the output stream throws.
                                try {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } finally {
                                    input.close();
                                }
                            }

                            // The path is recorded only after a full copy. A failed download skips
                            // this line, so the row keeps its earlier local path value.
                            dbFloorPlan.updateLocalPath(event_id, floor_plan_id, localPath);

                        } catch (IOException e) {
                            // Failures are per file: they are logged, and the loop continues with
                            // the next row.
                            Log.e("e.message1", "" + e.getMessage());
                            Log.e("e.message3", "" + e.getCause());
                            Log.e("ERRRR1 ", " Connection failure");
                            e.printStackTrace();
                        }


                        index++;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Nothing is returned; results live in the files and in the floor plan table.
            return null;
        }


        /**
         * Compares canonical paths, which resolve "." and ".." segments and, where they exist,
         * symbolic links. For example, event12/../../x resolves to a path beyond FLOOR_DIR and is
         * rejected.
         */
        private boolean isInsideFloorDir(File file) throws IOException {
            String basePath = new File(String.valueOf(FileUtils.FLOOR_DIR)).getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            // Appending the separator means FLOOR_DIR itself, or a sibling such as FLOOR_DIR plus
            // "old", does not count as inside.
            return targetPath.startsWith(basePath + File.separator);
        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            Log.i("@@@@@@", "@@@Floor plan Download complete");

        }

    }

    /**
     * Stores the entire organiser response, not only its data field, under "orgniser_details".
     * Unlike most fetches here it has no connectivity check of its own and relies on the check in
     * onStartCommand.
     */
    private void getOrganiserData() {
        String url = MAIN_URL + "operation=getOrganizerDetails";
        Log.i("url getOrganiserData", "getOrganiserData-->" + url);
        Utils.clearVollyCache();
        JsonObjectRequest jor = new JsonObjectRequest(
                Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "resp--getOrganiserData-->" + response);
                        try {
                            int Success = response.getInt("status");
                            int Error = response.getInt("message");
                            if (Success == 1) {
                                if (Error == 6) {
                                    try {
                                        mStore.set("orgniser_details", response.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, "onErrorResponse  get notifi load-->" + volleyError);
                        Utils.handleError(mContext, volleyError, 0);
                    }
                });
        jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
        AppController.getInstance().addTorequestQueue(jor, "Expo");
    }

    /**
     * @description     : This function is used to call api to get details of exhibitor contact
     */
    private void getContacts() {

        // Parameters are the stored user id and the first parsed event id, so only one event's
        // contacts are fetched. With the ["12", " 15"] example that is "12".
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + mStore.get("end_user_id", ""));
        map.put("event_id", "" + myList.get(0));
        XPLog.d(map.toString());

        // The request goes through XLogic instead of a direct Volley call, and only successful
        // responses are parsed.
        XLogic.getContact(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                XPLog.d(response.toString());
                Log.i("contact respo-->", "contact respo-123->" + response.toString());
                parseContactResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, map);


    }

    /**
     * @description    :     This function is used to store contact details into DB
     */
    private void parseContactResponse(JSONObject response) {
        // Replaces the contact table with the server's list when status is 1 and message is 6. Any
        // other status leaves the table untouched.
        try {
            int Success = response.getInt("status");
            if (Success == 1) {
                int Error = response.getInt("message");
                if (Error == 6) {
                    JSONArray data = response.getJSONArray("data");
                    ContactEntity contactEntity = null;
                    // All existing records are cleared before the insert loop. If a JSON error
                    // stops the loop partway, the table holds only the contacts inserted up to
                    // that point.
                    dbContactModel.removeAllRecords();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        contactEntity = new ContactEntity();
                        contactEntity.setId(object.getString("contacted_user_id"));
                        contactEntity.setName(object.getString("first_name") + " " + object.getString("last_name"));
                        contactEntity.setEmail(object.getString("email_id"));

                        // With a non-empty number, the extension and number are joined by a space,
                        // so "+1" and "5550100" give "+1 5550100"; an empty number stores "".
                        if (object.getString("mobile_number") != null
                                && object.getString("mobile_number").length() > 0)
                            contactEntity.setMobNumber(object.getString("mobile_extention") + " " + object.getString("mobile_number"));
                        else
                            contactEntity.setMobNumber("");
                        contactEntity.setCompany(object.getString("company_name"));
                        contactEntity.setDesignation(object.getString("designation"));
                        contactEntity.setBusinessEmail(object.getString("business_email_id"));
                        // The landline is always joined, so an empty extension and number store a
                        // single space.
                        contactEntity.setLandNumber(object.getString("landline_ext") + " " + object.getString("landline_number"));
                        contactEntity.setCountry(object.getString("country_name"));
                        contactEntity.setState(object.getString("state_name"));
                        contactEntity.setCity(object.getString("city_name"));
                        contactEntity.setIndustry("");
                        contactEntity.setContactType(object.getString("contact_type"));
                        // Server-sourced contacts are marked as live and already synced.
                        contactEntity.setIsDeleted("no");
                        contactEntity.setIsSynced("yes");
                        contactEntity.setProfilePic(object.getString("photo_url"));
                        dbContactModel.insert(contactEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to call api to get country data
     */
    private void getCountry() {
        // Fetches the country list. A cached Volley response is used only when one exists and the
        // device is offline; otherwise the request goes out through XLogic.
        Log.i("-->>>", "show progress country");
        Map<String, String> pmap = new HashMap<>();
        pmap.put("operation", "getCountry");

        // The encoded URL doubles as the Volley cache key looked up below.
        String url = MAIN_URL + GetRequest.urlEncodeUTF8(pmap);
        Log.i("url -->>>", "url -country->>>" + url);
        JSONObject object = getCachedJsonObject(url);
        // The cache lookup runs first. On a cache miss it also invalidates the key, before the
        // network path is chosen.
        if (object != null && !NetworkUtils.isConnectingToInternet(this)) {
            parseCountries(object);
        } else {
            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("respo -->>>", "url -country->>>" + response);
                    parseCountries(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }, pmap);


        }

    }

    /**
     * Countries are stored only for status 1 with message 6, and the full response goes to the
     * model.
     */
    private void parseCountries(JSONObject response) {
        try {
            int Success = response.getInt("status");
            if (Success == 1) {
                int Error = response.getInt("message");
                if (Error == 6) {
                    try {
                        dbCountry.insertCountry(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (Success == 0) {
                response.getInt("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a Volley cache entry's bytes as UTF-8 JSON. It returns null when no entry exists or
     * the bytes do not parse.
     */
    private JSONObject getCachedJsonObject(String url) {
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(url);
        if (entry != null) {
            try {
                String data = new String(entry.data, "UTF-8");
                return new JSONObject(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else { // Cached response doesn't exists. Logic for network request
            // On a miss the key is still invalidated, which makes sure any later lookup treats it
            // as expired.
            invalidateVollyCache(url);
            return null;

        }
    }

    private void invalidateVollyCache(String url) {
        // Passing true fully expires the entry in Volley's cache rather than only marking it for
        // refresh.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
    }

    /**
     * Fetches push notifications for the selected expo. The event comes from "selected_expo_id",
     * not from myList, and last_modified_date is always sent as "1".
     */
    private void getNotif() {
        boolean isInternetOn = NetworkUtils.isConnectingToInternet(mContext);
        String url = "";
        // Guest users, matched case-insensitively on "GuestUser", are identified by device id;
        // everyone else is identified by the stored end user id.
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            url = MAIN_URL + "operation=getPushNotification" + "&user_id=" + mStore.get("end_user_id", "")
                    + "&event_id=" + mStore.get("selected_expo_id", "") + "&" +
                    "last_modified_date=" + "1"
                    + "&user_type=" + mStore.get("user_type", "") +
                    "&timeZone=" + Utils.gettimezone();
        } else {
            url = MAIN_URL + "operation=getPushNotification" + "&user_id=" + DeviceUtils.getDeviceId(mContext)
                    + "&event_id=" + mStore.get("selected_expo_id", "") + "&" +
                    "last_modified_date=" + "1"
                    + "&user_type=" + mStore.get("user_type", "") +
                    "&timeZone=" + Utils.gettimezone();
        }

        Log.i("url noti", "load getNotif-->" + url);

        // The URL is built whether or not the device is online, but the request is queued only
        // when it is.
        if (isInternetOn) {

            Utils.clearVollyCache();

            JsonObjectRequest jor = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--noti>  ", "load getNotif-->" + response);
                            try {
                                int Success = response.getInt("status");
                                int Error = response.getInt("message");
                                if (Success == 1) {
                                    if (Error == 6) {
                                        try {
                                            // The full response is handed to the notification
                                            // model, which reads what it needs from it.
                                            dbModelNotif.insert(response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "onErrorResponse  get notifi load-->" + volleyError);
                        }
                    });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        }
    }

    /**
     * Fetches ad banners with a fixed last_modified_date of "1". It is skipped quietly when
     * offline, and failures are only logged.
     */
    private void getAds() {
        boolean isInternetOn = NetworkUtils.isConnectingToInternet(mContext);
        String url = MAIN_URL + "operation=getAdsBanner" + "&last_modified_date=" + "1";
        Log.i("url Ads", "load getAds-->" + url);
        if (isInternetOn) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--ads>  ", "load getAds-->" + response);
                            try {
                                int Success = response.getInt("status");
                                int Error = response.getInt("message");
                                if (Success == 1) {
                                    if (Error == 6) {
                                        try {
                                            // This model also receives the service context along
                                            // with the response.
                                            dbAds.insertInitial(response, mContext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "onErrorResponse getaddbanner  load-->" + volleyError);
                        }
                    });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, (float) 1.0));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        }
    }

    /**
     * Returning null means components cannot bind to this service; it runs only as a started
     * service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs only. Requests and the download task already queued are not cancelled here.
        Log.i(TAG, "**************GetAppData Service destroyed  GetAppData : Service destroyed");
    }


}
