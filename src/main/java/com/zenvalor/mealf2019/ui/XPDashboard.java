/*
 * Runs the app's main dashboard screen: a tabbed pager with a first-run hint, a QR scanner whose
 * result is posted to the server, a contact-sync service tied to resume and pause, and a
 * store-version check. It also clears rows in twelve local tables whose expo ID is no longer in
 * the expo table. DeleteUnwantedData loads every table's expo ID list into the activity's fields.
 * Then it starts twelve DeleteDataFrmExpoId tasks, and each one diffs one list against
 * listAllExpoId, deletes the leftovers and increments the shared counter. scheduleSendCount polls
 * that counter and opens the favourites screen after all twelve have finished.
 */
package com.zenvalor.mealf2019.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.DashboardPagerAdapter;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.SyncContactAndProfile;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.ContactUtils;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.WakeLocker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Acts as its own click listener so the overlay's taps reach onClick, which hides the menu.
 */
public class XPDashboard extends XPBase implements View.OnClickListener{

    private FrameLayout flOverlay;
    private FragmentPagerAdapter mDashboardPageAdp;
    private ViewPager mViewPager;
    private TabPageIndicator mPageIndicator;
    public RelativeLayout rl_header;
    private ContactModel mContactModel;
    private String regId = "";
    public static Fragment mFragmentInstance;
    /**
     * Static, so one value is shared by every instance; onResume clears it to an empty string each
     * time the screen returns.
     */
    public static String flowFrom = "";
    private ProductModel mProdModel;
    CallbackManager callbackManager;
    /**
     * Built with the no-argument constructor during field setup, so it binds to the thread that
     * creates the activity, and scheduleSendCount's polling runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Count of finished per-table delete tasks. Each DeleteDataFrmExpoId.onPostExecute increments
     * it and scheduleSendCount reads it and resets it to 0. Both run on the main thread, so the
     * updates don't interleave.
     */
    private int counter = 0;
    /**
     * The expo ID lists below start empty. DeleteUnwantedData.doInBackground replaces each one,
     * and DeleteDataFrmExpoId only copies them, never changing them.
     */
    private List<String> allFavExpoIdList = new ArrayList<>();
    private List<String> listAllExpoId = new ArrayList<>();
    private List<String> sessExpoIdList = new ArrayList<>();
    private List<String> sessSpeakExpoIdList = new ArrayList<>();
    private List<String> sessRateExpoIdList = new ArrayList<>();
    private List<String> sponsorRateExpoIdList = new ArrayList<>();
    private List<String> serExpoIdList = new ArrayList<>();
    private List<String> newsExpoIdList = new ArrayList<>();
    private List<String> meetingExpoIdList = new ArrayList<>();
    private List<String> sponsExpoIdList = new ArrayList<>();
    private List<String> exhiExpoIdList = new ArrayList<>();
    private List<String> prodCatExpoIdList = new ArrayList<>();
    private List<String> catExhiExpoIdList = new ArrayList<>();
    ModelAllFavorites dbAllFavorite;
    ModelExpo dbexpo;
    ModelExhibitorExpo dbexhibitorExpo;
    ModelProductCategory dbproductCategory;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    ModelSession dbSession;
    ModelSessionRating dbSessionRating;
    ModelSponsorsRating dbSponsorsRating;
    ModelSpeaker dbSpeaker;
    ModelSessionSpeaker dbSessionSpeaker;
    ModelServices dbServices;
    ModelNews dbNews;
    ModelMeeting dbMeeting;
    ModelSponsers dbSponsers;
    /**
     * Set only in onResume when the device is online; onPause passes it to stopService.
     */
    Intent serviceIntent;
    RelativeLayout hint_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, and onActivityResult forwards every result to it,
        // including results from the QR scanner.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Records this screen as the current one in the shared store; onResume writes the same
        // value again when the user comes back.
        mStore.set(Globals.XPBASE_OF,"xpdashboard");
        Log.i("################### ", "Globals.XPBASE_OF xpdashboard=========>"+ mStore.get(Globals.XPBASE_OF,"xpdashboard"));
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        flOverlay = (FrameLayout) findViewById(R.id.fl_overlay);
        mDashboardPageAdp = new DashboardPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current tab alive, so nearby tab fragments
        // aren't rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mDashboardPageAdp);
        // Header and status-bar colour follow the running package name: green when it equals the
        // app's own package (compared without case), sky blue for any other.
        if(Utils.getPackageName(this).equalsIgnoreCase("com.zenvalor.mealf2019")){
            rl_header.setBackgroundColor(getResources().getColor(R.color.bg_green));
            Utils.setStatusBarColor(this, getResources().getColor(R.color.bg_green));
        } else{
            rl_header.setBackgroundColor(getResources().getColor(R.color.sha_skyblue));
            Utils.setStatusBarColor(this, getResources().getColor(R.color.sha_skyblue));
        }
        hint_filter = (RelativeLayout) findViewById(R.id.hint_filter);
        // The hint shows until it is tapped once. The tap stores true under "hint_dashboard", so
        // later launches hide it from the start.
        if (XPBase.mStore.get("hint_dashboard", false)) {
            hint_filter.setVisibility(View.GONE);
        } else {
            hint_filter.setVisibility(View.VISIBLE);
        }
        hint_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("################### ", "touchhhh");
                hint_filter.setVisibility(View.GONE);
                XPBase.mStore.set("hint_dashboard", true);
            }
        });
        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        flOverlay.setOnClickListener(this);
        // Every model gets the application context, so none of them holds a reference to this
        // activity.
        mProdModel = new ProductModel(getApplicationContext());
        mContactModel = new ContactModel(getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getApplicationContext());
        dbexpo = new ModelExpo(getApplicationContext());
        dbexhibitorExpo = new ModelExhibitorExpo(getApplicationContext());
        dbproductCategory = new ModelProductCategory(getApplicationContext());
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(getApplicationContext());
        dbSession = new ModelSession(getApplicationContext());
        dbSessionRating = new ModelSessionRating(getApplicationContext());
        dbSponsorsRating = new ModelSponsorsRating(getApplicationContext());
        dbSpeaker = new ModelSpeaker(getApplicationContext());
        dbSessionSpeaker = new ModelSessionSpeaker(getApplicationContext());
        dbServices = new ModelServices(getApplicationContext());
        dbNews = new ModelNews(getApplicationContext());
        dbMeeting = new ModelMeeting(getApplicationContext());
        dbSponsers = new ModelSponsers(getApplicationContext());
        // on first login open the profile editor, otherwise check for an app update
        if (!XPBase.mStore.isKeyExist("app_first_login")) {
            // When offline, the first-login flag is not stored, so the next launch offers the
            // profile editor again and skips the update check again.
            if ((Utils.checkeInternetConnection(getApplicationContext()))) {
                startActivityAndKeep(XPEditUserProfile.class);
                mStore.set("app_first_login", true);
            }else {
                justToast(getResources().getString(R.string.no_internet));
            }
        } else {
            // Runs the store-version check only after the first login has already happened.
            new checkForUpdate().execute();
        }
        mStore.get("end_user_type", "1").equals("1");
    }

    @Override
    public void onStart() {
        // Analytics tracking starts here and stops in onStop, so it matches the time the screen is
        // visible.
        super.onStart();
        // Start analytics tracking
        Utils.startAnalytics(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        //Stop analytics tracking
        Utils.stopAnalytics( this);
    }

    /**
     * Called when the activity is already running and gets a new intent. A "Call" extra equal to
     * "notification" (compared without case) switches to the third tab, index 2.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String notificationString;
            Log.i("##########","XPDashboard onNewIntent===>");
            if (intent != null) {
                // With no "Call" extra this is null, and the comparison below throws; the catch
                // prints the error and the tab stays the same.
                notificationString = intent.getStringExtra("Call");

                if (notificationString.equalsIgnoreCase("notification")) {
                    Log.i("##########", "XPDashboard notificationString===>" + notificationString);
                    mViewPager.setCurrentItem(2);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume----------> ","*************Dashboard onResume**************");
        try{
            // Clears the static flow marker each time the dashboard is resumed.
            flowFrom = "";

            mStore.set(Globals.XPBASE_OF,"xpdashboard");
            Log.i("################### ", "Globals.XPBASE_OF=========>"+ mStore.get(Globals.XPBASE_OF,"xpdashboard"));
            // The sync service and its broadcast receiver are set up only when a connection is
            // available; onPause unregisters the receiver and stops the service.
            if(NetworkUtils.isConnectingToInternet(this)) {
                callbackManager = CallbackManager.Factory.create();
                serviceIntent = new Intent(this, SyncContactAndProfile.class);
                startService(serviceIntent);
                registerReceiver(broadcastReceiver, new IntentFilter("com.xporirnce.client.service.sync_contact_profile"));
            }
            // Schedules the initial sync whether or not the device is online.
            Utils.scheduleInitialSync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8000 is the request code clickQRScanner uses; a result is handled only if it is OK and
        // carries the QR extra.
        if (requestCode == 8000 && resultCode == RESULT_OK) {
            if (data.hasExtra("com.zenvalor.mealf2019.ui.data.qr")) {
                if(NetworkUtils.isConnectingToInternet(this)){
                // The scanned text is sent to the server only while online; otherwise a
                // no-internet toast is shown and the scan is dropped.
                searchScannedString(data.getStringExtra("com.zenvalor.mealf2019.ui.data.qr"));
                } else {
                    justToast(getResources().getString(R.string.no_internet));
                }
            }
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The overlay becomes VISIBLE only when the fade-in ends, so it can't be tapped while it is
     * still fading in.
     */
    public void showMenu() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        anim.setAnimationListener(new AnimeListner() {

            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.VISIBLE);
            }
        });
        flOverlay.startAnimation(anim);
    }

    /**
     * Sets the overlay INVISIBLE after the fade-out ends, which hides it again after showMenu.
     */
    public void hideMenu() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        anim.setAnimationListener(new AnimeListner() {

            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
            }
        });
        flOverlay.startAnimation(anim);
    }
    /**
     * Same fade-out, but it opens className only after the animation ends. scheduleSendCount uses
     * this to open the favourites screen.
     */
    public void hideMenu(final Class className) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        anim.setAnimationListener(new AnimeListner() {

            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
                startActivityAndKeep(className);
            }
        });
        flOverlay.startAnimation(anim);
    }
    /**
     * Has the single View parameter that a layout onClick handler needs. It starts the scanner in
     * QR-only mode with request code 8000, and onActivityResult checks for that code.
     */
    public void clickQRScanner(View v){
        Intent intent = new Intent(this, XPQRScanner.class);
        intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
        startActivityForResult(intent, 8000);
    }
    /**
     * Sends the scanned text with the user ID and a security key: the MD5 of a fixed prefix
     * followed by the device ID. The "" + concatenation turns each value into a String. The reply
     * goes to parseResponse and network errors go to Utils.handleError.
     */
    public void searchScannedString(String scannedString) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("end_user_id", "" + mStore.get("end_user_id", ""));
        params.put("securityKey", ""+ (CryptUtils.md5("YOUR_SECURITY_KEY" + DeviceUtils.getDeviceId(this))));
        params.put("scannedString", ""+ scannedString);
        XLogic.getQRCodeDetails(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Utils.handleError(XPDashboard.this, error, 0);
            }
        }, params);
    }
    /**
     * Status 1 with message 6 shows a success dialog, and status 0 with message 1 shows a generic
     * error toast; any other pair does nothing. A missing or non-numeric key throws JSONException,
     * which is caught and printed.
     */
    private void parseResponse(JSONObject response) {
        try {

            if(response.getInt("status") == 1){
                if (response.getInt("message") == 6) {
                    showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS, "Done", "Scan Complete");
                }
            } else if(response.getInt("status") == 0){
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else {
                    response.getInt("message");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Only the overlay's ID is handled; clicks from other views fall through to the empty
            // default.
            case R.id.fl_overlay:
                hideMenu();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
        Log.i("@@@@@@@@@@@@@@","XPDASHBOARD onBackPressed");
    }
    /**
     * On status 1 and message 6, clears the contact table and refills it from the "data" array,
     * then adds each contact that has a mobile number to the device's contacts if it isn't there
     * yet. Any missing key throws and stops the loop; the table was already cleared, so only the
     * entries before the failure stay stored.
     */
    private void parseContactResponse(JSONObject response) {
        try {

            if(response.getInt("status") == 1){
                if (response.getInt("message") == 6) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Removes every record first, so the loop below rebuilds the table from
                    // scratch instead of merging with it.
                    mContactModel.removeAllRecords();
                    for (int count = 0; count < jsonArray.length(); count++) {
                        JSONObject jsonInnerObj =jsonArray.getJSONObject(count);
                        ContactEntity contact = new ContactEntity();
                        contact.setId(jsonInnerObj.getString("contact_enduser_id"));
                        contact.setName(jsonInnerObj.getString("name"));
                        contact.setEmail(jsonInnerObj.getString("email_id"));
                        contact.setMobNumber(jsonInnerObj.getString("mobile_number"));
                        contact.setCompany(jsonInnerObj.getString("company_name"));
                        contact.setDesignation(jsonInnerObj.getString("designation"));
                        contact.setBusinessEmail(jsonInnerObj.getString("business_email_id"));
                        // Joins extension and number with one space; for example, ext "12" and
                        // number "3456" are stored as "12 3456".
                        contact.setLandNumber(jsonInnerObj.getString("landline_ext") + " " + jsonInnerObj.getString("landline_number"));
                        contact.setCountry(jsonInnerObj.getString("country_name"));
                        contact.setState(jsonInnerObj.getString("state_name"));
                        contact.setCity(jsonInnerObj.getString("city_name"));
                        contact.setIndustry("");
                        contact.setContactType(jsonInnerObj.getString("contact_type"));
                        // Rows built from the server reply are stored as not deleted and already
                        // synced.
                        contact.setIsDeleted("no");
                        contact.setIsSynced("yes");
                        contact.setProfilePic(jsonInnerObj.getString("photo_url"));
                        mContactModel.insert(contact);
                        // An empty mobile number skips the device contact; so does one that
                        // ContactUtils.contactExists already finds.
                        if(contact.getMobNumber().length()!=0 && !ContactUtils.contactExists(this, contact.getMobNumber())){
                            // Contact type "2" is saved under the company name; every other type
                            // is saved under the person's name.
                            if(contact.getContactType().equalsIgnoreCase("2")) {
                                ContactUtils.insertContact(getContentResolver(),contact.getCompany(), ""+ contact.getMobNumber(), "" + contact.getEmail());
                            } else {
                                ContactUtils.insertContact(getContentResolver(),contact.getName(), ""+ contact.getMobNumber(), "" + contact.getEmail());
                            }
                        }
                    }
                }
            }
            response.getInt("status");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the push registration ID to the server as a GET request with URL-encoded query
     * parameters: operation, user ID, registration ID and security key. The key is built the same
     * way as in searchScannedString.
     */
    private void sendRegIdToServer(String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", "registerGCMId");
        params.put("end_user_id", "" + mStore.get("end_user_id", ""));
        params.put("gcm_regid", ""+ regId);
        params.put("securityKey", ""+ (CryptUtils.md5("YOUR_SECURITY_KEY" + DeviceUtils.getDeviceId(getApplicationContext()))));
        String url = "https://api.example/api/user.php?" + GetRequest.urlEncodeUTF8(params);

        Log.i("", "get sendRegIdToServer dashboard");
        // The Volley cache is cleared before this request is queued.
        Utils.clearVollyCache();
        JsonObjectRequest regIdRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("resp", "sync sendRegIdToServer --->> " + response);
                try {
                    int status = response.getInt("status");
                    int msg = response.getInt("message");
                    // Status 1 with message 6 is only logged. Message 2 shows a toast whatever the
                    // status, and any parse error is ignored.
                    if (status == 1 && msg == 6) {
                        try {
                            // registration done
                            Log.i("", "sendRegIdToServer Dashboard--->> ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (msg == 2) {
                        Toast.makeText(XPDashboard.this, getApplicationContext().getResources().getString(R.string.something_wrong),  Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "load sendRegIdToServer dashboard-->" + error);
            }
        });
        // Uses the app-wide timeout from Globals with Volley's default retry count and backoff
        // multiplier.
        regIdRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the app's shared request queue under the tag "GCM_REG_ID".
        AppController.getInstance().addTorequestQueue(regIdRequest, "GCM_REG_ID");
    }


    /**
     * Registered in onResume and unregistered in onPause. It reads an extra whose key is the same
     * string as the action and only logs when the value is "sync_contact_profile".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionbroadcastReceiver = intent.getStringExtra("com.xporirnce.client.service.sync_contact_profile");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message actionbroadcastReceiver: " + actionbroadcastReceiver);
            if (actionbroadcastReceiver.equals("sync_contact_profile")) {
                Log.i("++++++++++++++++++++++", "onReceive broadcastReceiver=======>" );
            }
        }
    };

    /** Receives push messages */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "message" extra, then takes a wake lock and releases it right away.
            String newMessage = intent.getExtras().getString("message");

            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };
    @Override
    protected void onDestroy() {

        // Unregistration errors are logged and not thrown, so super.onDestroy still runs.
        try {
            Utils.unregisterReceiverFCM(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver", "Error>>>>>>>>> " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The toast appears only when the Home key is delivered here; the event always goes on to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_HOME){

            Log.i("Home Button","Clicked");
            Toast.makeText(getApplicationContext(), "Home Button Clicked 22", Toast.LENGTH_LONG).show();

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause======> ", "XPDashboard onPause");
        try {
            // Undoes what onResume set up, so the receiver and the service live only while the
            // screen is in the foreground.
            unregisterReceiver(broadcastReceiver);
            stopService(serviceIntent);
            // When another package's activity is on top, the whole fragment back stack is popped
            // and the dashboard finishes. A foreground return therefore starts from a fresh
            // dashboard.
            if (isApplicationSentToBackground(this)) {
                Log.i("Home Button","Home Button Clicked");
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
                    // POP_BACK_STACK_INCLUSIVE with the first entry's ID removes that entry and
                    // every entry above it, which empties the stack.
                    fragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the single most recent running task. It returns true only when that task's top
     * activity has a package name different from this app's; an empty list returns false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }
    /**
     * Polls once a second until all 12 deletion tasks have counted in. It then hides the progress
     * dialog, resets counter for the next run and opens the favourites screen once the overlay
     * fades. If the tasks finish in 2.5 s, the exit happens on the third check, about 3 s after
     * the call.
     */
    public void scheduleSendCount(){
        handler.postDelayed(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                // This limit of 12 must equal the number of tasks started in
                // DeleteUnwantedData.onPostExecute.
                if (counter >= 12) {
                    hideProgressDialog();
                    // Runs when all twelve tasks have counted in, ending the polling before the
                    // favourites screen opens.
                    handler.removeCallbacksAndMessages(this);
                    Log.i("in async ", "scheduleSendCountcounter==stop====>"+counter);
                    counter=0;
                    hideMenu(MyFavouriteTabsActivity.class);
                    return;
                }
                Log.i("in async ", "scheduleSendCount counter======>"+counter);
                // Posts the same runnable again, so the check repeats every second for as long as
                // counter stays below 12.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
// delete unwanted data for sync from starting
    public class DeleteUnwantedData extends AsyncTask<String, Void, String> {
        /**
         * Shows the progress dialog on the main thread before the ID lists are loaded in the
         * background.
         */
        @Override
        protected void onPreExecute() {
            showProgressDialog("Please wait...   ");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try{
                // Each list is loaded for the stored end_user_id, an empty string if none is
                // saved. If a query throws, the catch stops the loading, and every list after it
                // keeps its earlier value.
                listAllExpoId = dbexpo.getexpoIdlist(mStore.get("end_user_id", ""));
                allFavExpoIdList = dbAllFavorite.getexpoIdlist(mStore.get("end_user_id", ""));
                sessExpoIdList = dbSession.getexpoIdlist(mStore.get("end_user_id", ""));
                sessSpeakExpoIdList = dbSessionSpeaker.getexpoIdlist(mStore.get("end_user_id", ""));
                sessRateExpoIdList = dbSessionRating.getexpoIdlist(mStore.get("end_user_id", ""));
                sponsorRateExpoIdList = dbSponsorsRating.getexpoIdlist(mStore.get("end_user_id", ""));
                serExpoIdList = dbServices.getexpoIdlist(mStore.get("end_user_id", ""));
                newsExpoIdList = dbNews.getexpoIdlist(mStore.get("end_user_id", ""));
                meetingExpoIdList = dbMeeting.getexpoIdlist(mStore.get("end_user_id", ""));
                sponsExpoIdList = dbSponsers.getexpoIdlist(mStore.get("end_user_id", ""));
                exhiExpoIdList = dbexhibitorExpo.getexpoIdlist(mStore.get("end_user_id", ""));
                prodCatExpoIdList = dbproductCategory.getexpoIdlist(mStore.get("end_user_id", ""));
                catExhiExpoIdList = dbCategoryExhibitorMap.getexpoIdlist(mStore.get("end_user_id", ""));
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Hides and reshows the dialog so it stays up while the delete tasks run;
                // scheduleSendCount's hideProgressDialog call closes it.
                hideProgressDialog();
                showProgressDialog("Please wait...   ");
                // Starts tables 1 to 12, one task each. scheduleSendCount waits for counter to
                // reach 12, so changing this range means changing that limit too. Tasks started
                // with execute() run one after another on the default serial executor.
                for (int i=1; i<=12; i++){
                    Log.i("in async 1st async post","i====>"+i);
                    DeleteDataFrmExpoId fillAllDB = new DeleteDataFrmExpoId(i);
                    fillAllDB.execute();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 2nd Async
    public class DeleteDataFrmExpoId extends AsyncTask<String, Void, String> {
        /**
         * Picks the table to clean, 1 to 12. Any other value matches no case, deletes nothing, and
         * still increments counter in onPostExecute.
         */
        int tblNo = 0;
        /**
         * A field of each task instance, so the twelve tasks never share a working list.
         */
        List<String> diffList;
        public DeleteDataFrmExpoId(int tblNo ) {
            this.tblNo = tblNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            // Each case copies one table's ID list, removes every ID found in listAllExpoId, then
            // drops duplicates with a HashSet. For example, master [A,B] and table [A,C,C,D] give
            // [C,C,D], then {C,D}, so two deletes run. The HashSet does not keep order, so
            // deletions run in no set order.
            switch (tblNo){
                case 1:
                    // Nothing is deleted when either list is empty. So if the expo table has no
                    // IDs, every other table keeps its rows.
                    if(!listAllExpoId.isEmpty() && !allFavExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(allFavExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if(!diffList1.isEmpty()) {
                            Log.i("=======>", "difference allFavExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference allFavExpoIdList value===>"+diffList1.get(i));
                                dbAllFavorite.deleteFavFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 2 is sessions, checked against the master list in the same way as table 1.
                case 2:
                    if(!listAllExpoId.isEmpty() && !sessExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(sessExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference sessExpoIdList size===>" +diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference sessExpoIdList value===>" + diffList1.get(i));
                                dbSession.deleteSessionFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 3 is session-speaker links.
                case 3:
                    if(!listAllExpoId.isEmpty() && !sessSpeakExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(sessSpeakExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference sessSpeakExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference sessSpeakExpoIdList value===>" + diffList1.get(i));
                                dbSessionSpeaker.deleteSessSpekFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 4 is session ratings.
                case 4:
                    if(!listAllExpoId.isEmpty() && !sessRateExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(sessRateExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference sessRateExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference sessRateExpoIdList value===>" + diffList1.get(i));
                                dbSessionRating.deleteSessRatingFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 5 is services.
                case 5:
                    if(!listAllExpoId.isEmpty() && !serExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(serExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference serExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference serExpoIdList value===>" + diffList1.get(i));
                                dbServices.deleteServiceFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 6 is news.
                case 6:
                    if(!listAllExpoId.isEmpty() && !newsExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(newsExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference newsExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference newsExpoIdList value===>" + diffList1.get(i));
                                dbNews.deleteNewsFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 7 is meetings.
                case 7:
                    if(!listAllExpoId.isEmpty() && !meetingExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(meetingExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference meetingExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference meetingExpoIdList value===>" + diffList1.get(i));
                                dbMeeting.deleteMeetingsFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 8 is sponsors.
                case 8:
                    if(!listAllExpoId.isEmpty() && !sponsExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(sponsExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference sponsExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference sponsExpoIdList value===>" + diffList1.get(i));
                                dbSponsers.deleteSponserFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 9 is exhibitor-expo links.
                case 9:
                    if(!listAllExpoId.isEmpty() && !exhiExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(exhiExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference exhiExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference exhiExpoIdList value===>" + diffList1.get(i));
                                dbexhibitorExpo.deleteExhiExpoFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 10 is product categories.
                case 10:
                    if(!listAllExpoId.isEmpty() && !prodCatExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(prodCatExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference prodCatExpoIdList size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference prodCatExpoIdList value===>" + diffList1.get(i));
                                dbproductCategory.deleteProdCatFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 11 is category-exhibitor links.
                case 11:
                    if(!listAllExpoId.isEmpty() && !catExhiExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(catExhiExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference catExhiExpoIdList.size===>" + diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference catExhiExpoIdList value===>" + diffList1.get(i));
                                dbCategoryExhibitorMap.deleteCatExhiFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;
                // Table 12 is sponsor ratings, which is loaded into sponsorRateExpoIdList and
                // checked last.
                case 12:
                    if(!listAllExpoId.isEmpty() && !sponsorRateExpoIdList.isEmpty()) {
                        diffList = new ArrayList<>(sponsorRateExpoIdList);
                        diffList.removeAll(listAllExpoId);
                        List<String> diffList1 = new ArrayList<>(new HashSet(diffList));
                        if (!diffList1.isEmpty()) {
                            Log.i("=======>", "difference sponsorRateExpoIdList size===>" +diffList1.size());
                            for (int i = 0; i < diffList1.size(); i++) {
                                Log.i("=======>", "difference sponsorRateExpoIdList value===>" + diffList1.get(i));
                                dbSponsorsRating.deleteSponsorRatingFromExpoId(diffList1.get(i));
                            }
                        }
                    }
                    break;

                default:
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.i("in async 2nd async post", "counter====>"+counter);
                // Runs on the main thread after the background delete finishes, so
                // scheduleSendCount sees each task only after its rows are gone.
                counter=counter+1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    public class checkForUpdate extends AsyncTask<Void, Void, String> {
        /**
         * Stays an empty string if the fetch throws IOException; onPostExecute then shows no
         * dialog.
         */
        String newVersion = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                // Loads the app's public store page with a 30-second timeout and takes the own
                // text of the first element marked itemprop=softwareVersion. Text from child
                // elements is left out.
                newVersion = Jsoup
                        .connect(
                                "https://play.google.com/store/apps/details?id="
                                        +"com.zenvalor.mealf2019"+"&hl=en")
                        .timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get()
                        .select("div[itemprop=softwareVersion]").first()
                        .ownText();



            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int versionCode = pInfo.versionCode;
                String versionName = pInfo.versionName;
                Log.e("new play store Version","eeeee=="+newVersion);
                Log.e("your app versionName","eeeee=="+versionName);
                // Compares the installed versionName with the fetched text without case. Any
                // difference, not only a higher version, opens the upgrade dialog.
                if(newVersion.length()!=0) {
                    if (!versionName.equalsIgnoreCase(newVersion)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(XPDashboard.this);
                        builder.setTitle("Newer version available");
                        builder.setMessage("Click OK to upgrade now.");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        String appPackageName = getPackageName();
                                        try {
                                            // Tries the market: URI first; if no app can handle
                                            // it, ActivityNotFoundException falls back to the
                                            // store's web page for the same package.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                                    + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                        }

                                    }
                                });
                        // Cancel has an empty handler, so it only closes the dialog.
                        builder.setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                        builder.show();
                    }

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

}
