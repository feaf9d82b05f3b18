/*
 * Runs the loading screen shown before the home screen. On each resume it colors the header from
 * stored theme JSON, shows a loading image and calls syncAll, which sends GET requests for
 * delegates, event details and event themes and starts the GetAppData service. The event-details
 * response fans out into per-event requests for four data sections, info pages and abstracts,
 * whose results are written to the local model classes; the section writes run on threads kept in
 * the dx1 to dx20 fields. A handler polls every second until isVisitedInserted and isThemeInserted
 * are 1 and isRunning is false, then reschedules the syncs that onCreate cancelled, sets
 * dataGetSuccess and opens HomeActivity. onPause reads dataGetSuccess, so leaving before that
 * point wipes the expo records and finishes the activity.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.zenvalor.mealf2019.db.ModelAbstract;
import com.zenvalor.mealf2019.db.ModelAbstractsCat;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelCategorySession;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.db.ModelDelegates;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelInfoPages;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelNotif;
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
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FloorPlanDownloadService;
import com.zenvalor.mealf2019.service.GetAppData;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loading activity. It reads and writes preferences through mStore, which it does not declare and
 * so inherits from XPBase, and it keeps all of its progress state in instance fields shared
 * between Volley callbacks, worker threads and the polling handler.
 */
public class XPLoadInitialNew extends XPBase implements
        XPMessageDialog.XPDialogListener {
    /**
     * Log tag used by the insert-result log lines in the response handlers.
     */
    String TAG = "LoadInitial";
    /**
     * Set to the activity itself in onCreate. Every model object, toast and request in this class
     * is built with it, so nothing may use it before onCreate runs.
     */
    private Context mContext;
    /**
     * Each model field below is built once in onCreate from mContext. Response handlers and the
     * parse threads then share the same instances, and several threads may call different models
     * at the same moment.
     */
    ModelExpo dbexpo;
    ModelExpoTheme dbExpoTheme;
    ModelHomeMenu dbHomeMenu;
    ModelExhibitor dbexhibitor;
    ModelSession dbSession;
    ModelCategorySession dbCategorySession;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    ModelSessionRating dbSessionRating;
    ModelSpeaker dbSpeaker;
    ModelSpeakerRating dbSpeakerRating;
    ModelSessionSpeaker dbSessionSpeaker;
    ModelProductCategory dbproductCategory;
    ModelExhibitorExpo dbexhibitorExpo;

    ModelServices dbServices;
    ModelNews dbNews;
    ModelMeeting dbMeeting;
    ModelSponsers dbSponsers;
    ModelSponsorsRating dbModelSponsorsRating;

    ModelAllFavorites dbAllFavorite;

    /**
     * Unlike the other models, this one is not created in onCreate. getFloorPlanData assigns it
     * before inserting rows, and the download task later reads the same field to record local
     * paths.
     */
    ModelFloorPlan dbFloorPlan;
    ModelCountry dbCountry;
    ModelInfoPages dbInfoPages;
    ModelNotif dbModelNotif;
    ModelAds dbAds;
    ContactModel dbContactModel;
    ProductModel dbProductModel;
    ModelExhibitorBrandMap dbExhibitorBrandMap;
    ModelAbstract dbAbstract;
    ModelAbstractsCat dbAbstractsCat;
    ModelDelegates dbDelegates;

    SharedPreferences pref;

    private RelativeLayout rlheader;
    public boolean insertedPriInt = false;
    boolean insertedWorkExp = false;
    boolean insertedActionType = false;
    boolean insertedSaleCycle = false;
    /**
     * Event ids parsed from the stored app_event_id text. onCreate and syncAll rebuild it.
     * getEventDetails and getEventThemes turn it back into a bracketed list, and getContacts reads
     * its first element.
     */
    ArrayList<String> myList;
    private ProgressBar progressBar;
    /**
     * Created while the activity is constructed, so it posts to the looper of the thread that
     * creates the activity. scheduleSendLocation posts its polling runnable here and clears it
     * with removeCallbacksAndMessages.
     */
    Handler handler = new Handler();
    Handler mHandler;
    /**
     * Recreated in every onResume and cancelled in onPause, so a paused activity keeps no live
     * timer thread.
     */
    private Timer timer;
    /**
     * Shared image loader used by onResume to put either the placeholder drawable or a remote
     * image into imageView.
     */
    private ImageLoader imLoader;
    private ImageView imageView;
    /**
     * Flags that are 0 or 1. isVisitedInserted becomes 1 when the event-details rows are stored,
     * and isThemeInserted becomes 1 when the theme rows are stored. Together they are the data
     * half of the condition scheduleSendLocation waits for.
     */
    int isUpcomingInserted = 0, isVisitedInserted = 0, isThemeInserted = 0, isCountryInserted = 0;
    int sec1Ready = 0, sec2Ready = 0, sec3Ready = 0;
    float syncCount = 2;
    /**
     * 100 divided by the float 2 gives 50.0. Each counted success, such as stored event details or
     * stored themes, moves the bar up by 50, so those two alone bring it from 0 to 100.
     */
    float progressDiv = 100 / syncCount, progress = 0;
    /**
     * Set to 1 by the floor plan receiver, by getFloorPlan when the server returns no plans, and
     * by the download task when it finishes.
     */
    int isFloorPlanInserted = 0;
    int fupcoming = 0, fvisited = 0, fall = 0;
    /**
     * Static, so it is shared by every instance of the activity. getFloorPlanData sets
     * totalFloorPlan to the number of plans in the response, and the receiver compares it with
     * floorPlanCount.
     */
    static int neterror, totalFloorPlan;
    /**
     * Used as the loop index by both getFloorPlanData and the download task. After either loop
     * completes it equals the number of plans, which is the value the receiver's completion check
     * expects.
     */
    int floorPlanCount = 0;
    /**
     * Slots for the insert threads started by the section parsers: dx1 to dx5 for section one, dx6
     * to dx9 for section two, dx10 to dx13 for section three and dx14 to dx20 for section four.
     * isRunning scans all twenty slots.
     */
    Thread dx1 = null, dx2 = null, dx3 = null, dx4 = null, dx5 = null, dx6 = null, dx7 = null, dx8 = null, dx9 = null, dx10 =
            null, dx11 = null, dx12 = null, dx13 = null, dx14 = null, dx15 = null, dx16 = null, dx17 = null, dx18 = null,
            dx19 = null, dx20 = null;

    /**
     * Becomes true only just before HomeActivity is opened. onPause uses it to tell a finished
     * load from an interrupted one.
     */
    private boolean dataGetSuccess = false;

    /**
     * Handles the floor plan download broadcasts. Each message is logged, and once the shared
     * counters show that every plan has been looped over, it stops FloorPlanDownloadService and
     * marks the floor plans as done.
     */
    public BroadcastReceiver broadcastReceiverFloorPlan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("file_download_FloorPlan");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: " + message);
            // Only broadcasts whose file_download_FloorPlan extra repeats that same text are
            // handled; other messages are ignored.
            if (message.equals("file_download_FloorPlan")) {
                intent.getStringExtra("filename");
                // The neterror extra only picks the log line. A failed download still counts
                // toward completion, because the check below compares counters, not results.
                if (intent.getIntExtra("neterror", 0) == 1) {
                    Log.i("Floor plan", "@@@floor plan download fail==>" + floorPlanCount);
                } else {
                    Log.i("Floor plan", "@@@floor plan download success==>" + floorPlanCount);
                }
                Log.i("Floor plan", "@@@floor plan totalFloorPlan==>" + totalFloorPlan);
                // Example: with 3 plans in the response, totalFloorPlan is 3, and floorPlanCount
                // reaches 3 when the insert or download loop ends, so the next broadcast after
                // that stops the service.
                if (totalFloorPlan == floorPlanCount) {
                    Log.i("Floor plan", "@@@floor plan download success 44==>" + totalFloorPlan);
                    context.stopService(new Intent(context, FloorPlanDownloadService.class));
                    isFloorPlanInserted = 1;
                }
            }
        }
    };

    /**
     * Builds the views and every model object, parses the stored event ids and cancels the
     * background syncs. The network work itself starts in onResume through syncAll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up.
        setTheme(R.style.common);

        setContentView(R.layout.activity_loading_new);
        mContext = this;

        imLoader = new ImageLoader(mContext);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        // Every model here takes the activity context. These must exist before onResume, because
        // syncAll and the response callbacks use them right away.
        dbexpo = new ModelExpo(mContext);
        dbExpoTheme = new ModelExpoTheme(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbSession = new ModelSession(mContext);
        dbCategorySession = new ModelCategorySession(mContext);
        dbproductCategory = new ModelProductCategory(mContext);
        dbexhibitorExpo = new ModelExhibitorExpo(mContext);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbSpeaker = new ModelSpeaker(mContext);
        dbSpeakerRating = new ModelSpeakerRating(mContext);
        dbSessionSpeaker = new ModelSessionSpeaker(mContext);
        dbServices = new ModelServices(mContext);
        dbNews = new ModelNews(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbSponsers = new ModelSponsers(mContext);
        dbModelSponsorsRating = new ModelSponsorsRating(mContext);

        dbAllFavorite = new ModelAllFavorites(mContext);
        dbCountry = new ModelCountry(mContext);
        dbInfoPages = new ModelInfoPages(mContext);
        dbModelNotif = new ModelNotif(mContext);
        dbAds = new ModelAds(mContext);
        dbContactModel = new ContactModel(mContext);
        dbProductModel = new ProductModel(mContext);
        dbExhibitorBrandMap = new ModelExhibitorBrandMap(mContext);
        dbAbstract = new ModelAbstract(mContext);
        dbAbstractsCat = new ModelAbstractsCat(mContext);
        dbHomeMenu = new ModelHomeMenu(mContext);
        dbDelegates = new ModelDelegates(mContext);

        imageView = (ImageView) findViewById(R.id.imageView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        TextView homeTitle = (TextView) findViewById(R.id.tvheaderTitle);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        // The header is fixed to Welcome with its home button hidden, so the user cannot leave the
        // loading screen through the header.
        homeTitle.setText("Welcome");
        img_home.setVisibility(View.GONE);
        mStore.get("app_event_id", "");
        // The brackets are stripped from the stored id list. Example: the stored text [12, 15]
        // becomes 12, 15.
        String eventIds = mStore.get("app_event_id", "").replace("[", "");
        System.out.println(eventIds);
        eventIds = eventIds.replace("]", "");
        System.out.println(eventIds);
        // Splitting on commas leaves any spaces in place. Example: 12, 15 gives the elements 12
        // and " 15"; later code trims them or strips whitespace.
        myList = new ArrayList<>(Arrays.asList(eventIds.split(",")));
        mHandler = new Handler();
        // progress is 0 here, so the bar starts empty.
        progressBar.setProgress((int) progress);
        // Stores a marker under receive_session_notification for other screens to read.
        mStore.set("receive_session_notification", "setNotification");

        // The initial sync and the registration data sync are cancelled while loading runs.
        // scheduleSendLocation schedules both again once the data is in place.
        Utils.cancelScheduleInitialSync(mContext);
        Utils.cancelScheduleRegistrationDataSync(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaving the screen before loading has finished undoes the load: the stored expo rows are
     * removed, the device home screen is opened and the activity finishes. After dataGetSuccess is
     * set, the pause is ordinary.
     */
    @Override
    protected void onPause() {
        try {
            // The timer is stopped first, in either branch, so it does not keep running while the
            // activity is paused or finishing.
            if (timer != null) {
                timer.cancel();
            }
            if (!dataGetSuccess) {
                super.onPause();
                // The expo rows written by getEventDetails are removed here, so the next visit to
                // this screen starts from an empty expo table.
                dbexpo.removeAllRecords();
                System.gc();
                // ACTION_MAIN with CATEGORY_HOME opens the launcher, sending the user to the
                // device home screen rather than into the app.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else
                super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    /**
     * Paints the header bar and the status bar with listing_header_bg_color from the stored
     * common_theme JSON. A missing key, empty JSON or an invalid color string throws and is caught
     * below, leaving the colors from the layout.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String objTheme = mStore.get("common_theme", "");
            // When nothing is stored the text is empty, and new JSONObject on an empty string
            // throws JSONException, which the catch below absorbs.
            JSONObject themeJson = new JSONObject(objTheme);
            String headerBarColor = "" + themeJson.getString("listing_header_bg_color");
            // An empty color value skips painting. A value that Color.parseColor cannot read
            // throws IllegalArgumentException, which is also caught.
            if (!headerBarColor.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBarColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBarColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the screen: it applies the theme, picks the loading image, then
     * restarts the whole sync through syncAll. The sync therefore runs once per resume, not once
     * per launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCommonTheme();
        try {
            // Stored login_theme JSON. If it is empty or invalid the constructor throws, the outer
            // catch skips all image work, and imageView keeps its layout content.
            String objTheme = "" + mStore.get("login_theme", "");
            JSONObject themeJson = new JSONObject(objTheme);
            if (!objTheme.equals("")) {
                String LoadImage = "";
                // load_initial_img is optional. Without it LoadImage stays empty and the
                // placeholder drawable is shown.
                if (themeJson.has("load_initial_img")) {
                    LoadImage = "" + themeJson.getString("load_initial_img");
                    System.out.println("Load Image is----" + LoadImage);
                }

                try {
                    // An empty image address leads straight to the square placeholder thumbnail.
                    if (("" + LoadImage).equals("")) {
                        imLoader.DisplayImage("", imageView, R.drawable.thumbnail_square);
                    } else {
                        // A bitmap from ImageLoaderFrmUrl is used directly, and the background is
                        // cleared so the placeholder is not drawn behind it. When no bitmap comes
                        // back, imLoader loads the address itself with no placeholder.
                        Bitmap bit = new ImageLoaderFrmUrl(mContext).getBitmap("" + LoadImage);
                        if (bit != null) {
                            imageView.setBackgroundResource(0);
                            imageView.setImageBitmap(bit);
                        } else {
                            if (!("" + LoadImage).equals("")) {
                                imLoader.DisplayImage("" + LoadImage, imageView, 0);
                            } else {
                                imLoader.DisplayImage("", imageView, R.drawable.thumbnail_square);
                            }
                        }
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    System.gc();
                    imLoader.DisplayImage("", imageView, R.drawable.thumbnail_square);
                    e.printStackTrace();
                } catch (Exception e) {
                    imLoader.DisplayImage("", imageView, R.drawable.thumbnail_square);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            timer = new Timer();
            TimerTask hourlyTask = new TimerTask() {
                @Override
                public void run() {


                }
            };
            timer.scheduleAtFixedRate(hourlyTask, 1000, 2000);

            Log.i("=====>>", "onresume");
            if (NetworkUtils.isConnectingToInternet(getApplicationContext())) {
                syncAll();
            } else {
                syncAll();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onNeutralClick() {

    }

    /**
     * Fetches the details of the app's events and starts loading each event's data.
     */
    private void getEventDetails() {

        // The connectivity result is read once at the start, so the request is either queued or
        // replaced by a toast.
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);

        // Turns the id list back into a compact bracketed list. Example: the elements 12 and " 15"
        // print as [12,  15], and removing all whitespace gives [12,15], which is sent as
        // event_id.
        String str = Arrays.toString(myList.toArray(new String[myList.size()])).replaceAll("\\s+", "");
        String url = null;
        // user_id is added only for users who are not guests and have a stored end_user_id. Guests
        // and users without an id get the same query without it.
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            if (!mStore.get("end_user_id", "").equalsIgnoreCase("")) {
                url = "https://api.example/" + "user.php?operation=getEventDetails&event_id=" + str + "&user_id=" + mStore.get("end_user_id", "") +
                        "&currentAppVersion=" + Utils.getVersionCode(mContext);
            } else {
                url = "https://api.example/" + "user.php?operation=getEventDetails&event_id=" + str + "&currentAppVersion=" + Utils.getVersionCode(mContext);
            }
        } else {
            url = "https://api.example/" + "user.php?operation=getEventDetails&event_id=" + str + "&currentAppVersion=" + Utils.getVersionCode(mContext);
        }
        Log.i("url getEventDetails", "load-->" + url);
        if (chkInternet) {
            Utils.clearVollyCache();
            // On success the handler stores the expo rows, the latest app version and each event's
            // menu, then starts the per-event requests. Every failure inside is caught, so a bad
            // response just leaves isVisitedInserted at 0.
            JsonObjectRequest getUpcommingExpo = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {

                    Log.i("Response-->", "load-->getEventDetails" + response);

                    try {
                        // Data is handled only when status is 1 and message is 6. Any other pair
                        // is ignored, and a missing key throws into the outer empty catch.
                        int status = response.getInt("status");
                        int msg = response.getInt("message");

                        if (status == 1 && msg == 6) {
                            try {
                                // The whole response goes to dbexpo together with the current user
                                // id. Its boolean result decides whether any per-event work
                                // happens.
                                boolean dbInserted = dbexpo.insert(response, mStore.get("end_user_id", ""), mContext);

                                // latestAppVersion is optional and is stored as text under
                                // app_latest_version when present.
                                if(response.has("latestAppVersion")){
                                    mStore.set("app_latest_version", ""+response.getString("latestAppVersion"));
                                }

                                Log.i(TAG, "inserted visited expo --->> " + dbInserted);
                                // isVisitedInserted is set before the per-event loop, so the
                                // poller's data condition holds even while the section requests
                                // are still in flight. The poller also waits for isRunning to
                                // report that no started thread is alive.
                                if (dbInserted) {
                                    isVisitedInserted = 1;
                                    try {
                                        JSONArray expoarr = response.getJSONArray("data");
                                        Log.i("exposize---insert->>>>", "----->>" + expoarr.length());
                                        if (expoarr.length() > 0) {
                                            // Each event in data gets its menu stored, four
                                            // section requests, one info-pages request and one
                                            // abstracts request. Example: two events queue 12
                                            // requests.
                                            for (int i = 0; i < expoarr.length(); i++) {
                                                JSONObject obj = expoarr.getJSONObject(i);
                                                String expoId = obj.getString("event_id");
                                                try {
                                                    // A missing or bad menu_theme is caught here on its
                                                    // own, so the event's section requests are still
                                                    // sent.
                                                    JSONArray menu = obj.getJSONArray("menu_theme");
                                                    dbHomeMenu.insert(menu, expoId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // x runs over 1, 2, 3 and 4, one getAllData call per
                                                // section; section 0, meaning all sections, is not
                                                // requested here.
                                                for (int x = 1; x < 5; x++) {
                                                    getAllData(x, expoId);
                                                }
                                                getInfoPages(expoId);
                                                getAbstracts(expoId);


                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    // The bar gains progressDiv, 50, once for the stored event
                                    // details, after all per-event requests have been queued.
                                    try {
                                        progress = progress + progressDiv;
                                        progressBar.setProgress((int) progress);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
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
                    // Network failures are logged and passed to Utils.handleError.
                    // isVisitedInserted stays 0, so the poller keeps waiting and HomeActivity is
                    // not opened.
                    Log.d("onErrorResponse", "load-->" + " getUpcommingExpo" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            // Timeout from Globals.timeOutLimit, one retry and a backoff multiplier of 1.0, so a
            // slow request is tried twice with the same timeout before the error listener runs.
            getUpcommingExpo.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            // Requests from this screen are queued under the tag Expo, apart from the theme and
            // constants requests, which use their own tags.
            AppController.getInstance().addTorequestQueue(getUpcommingExpo, "Expo");
        } else {
            // Offline, only a toast is shown. No flag changes, so the poller started by syncAll
            // keeps checking every second.
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches up to 500 delegates of one event (from_limit 0, to_limit 500), stores the server and
     * local counts, and inserts the delegate rows for that event. Called once per event id from
     * syncAll, only for logged-in users.
     */
    protected void getDelegates(final String expoId) {
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);
        String url = "https://api.example/"
                + "user.php?operation=getAllDelegates&event_id="
                + expoId + "&last_modified_date="
                + 1 + "&from_limit=" + 0 + "&to_limit=" + 500 + "&user_id=" + mStore.get("end_user_id", "");
        Log.i("url getDelegates", "load-->" + url);

        if (chkInternet) {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getDelegates>  ", "getAllDelegates load-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");
                                // The server total is stored as it is, while the local count is
                                // capped at 500 to match the page size requested. Example: count
                                // 730 stores 730 and 500; count 120 stores 120 and 120.
                                mStore.set("delegates_server_count",
                                        String.valueOf(response.getInt("count")));
                                if (500 >= response.getInt("count"))
                                    mStore.set("delegates_db_count",
                                            String.valueOf(response.getInt("count")));
                                else
                                    mStore.set("delegates_db_count", String.valueOf(500));

                                // The counts are written before the status check, so they are
                                // updated even when the response carries no usable data.
                                if (status == 1 && msg == 6) {
                                    try {
                                        // Rows are tagged with expoId, the event this request was
                                        // made for, so delegates of different events stay apart.
                                        boolean dbInserted = dbDelegates.insert(response, expoId);
                                        Log.i(TAG, "inserted visited expo --->> "
                                                + dbInserted);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("onErrorResponse",
                            "load-->" + "getUpcommingExpo" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Fetches the abstract categories and abstracts of one event and stores both. It is called
     * once per event from the event-details handler.
     */
    private void getAbstracts(final String expoId) {
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);
        String url = "https://api.example/"
                + "user.php?operation=getAbstractData&event_id="
                + expoId + "&last_modified_date="
                + 1;
        Log.i("url getAbstracts", "load-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getAbstracts>  ", "load-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    try {
                                        // Categories are inserted before abstracts. The bar moves
                                        // by 50 only when both inserts report success, so with
                                        // several events it can gain 50 per event.
                                        boolean dbInsertedCategory = dbAbstractsCat.insert(response, expoId);
                                        boolean dbInserted = dbAbstract.insert(response, expoId);
                                        Log.i(TAG, "inserted visited expo --->> "
                                                + dbInserted);
                                        if (dbInsertedCategory && dbInserted) {
                                            progress = progress + progressDiv;
                                            progressBar.setProgress((int) progress);
                                        }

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
                    Log.d("onErrorResponse",
                            "load-->" + "getUpcommingExpo" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Requests one data section of an event and stores it.
     *
     * @param sec section 1 to 4, or 0 for all sections
     */
    private void getAllData(int sec, final String expoId) {
        // Only logs the expo ids stored for the current user; nothing it computes is used to build
        // the request.
        Log.i("sb array===>>>", "load===>" + Utils.getArrayromlist(dbexpo.getexpoIdlist(mStore.get("end_user_id", ""))).toString());

        boolean internetPresent = NetworkUtils.isConnectingToInternet(mContext);
        String url;

        // login_mode defaults to GuestUser here, so a missing mode is treated as a guest. Only the
        // exact value LoginUser, ignoring case, counts as logged in.
        if (mStore.get("login_mode", "GuestUser").equalsIgnoreCase("LoginUser")) {
            // section is omitted for sec 0, which asks for all sections; any other sec value is
            // sent as section.
            if (sec == 0)
                url = "https://api.example/"
                        + "user.php?operation=getAllData&event_id="
                        + expoId + "&last_modified_date="
                        + 1 + "&user_id=" + mStore.get("end_user_id", "");
            else
                url = "https://api.example/"
                        + "user.php?operation=getAllData&event_id="
                        + expoId + "&last_modified_date="
                        + 1 + "&section=" + sec + "&user_id=" + mStore.get("end_user_id", "");
        } else {
            // Guests send user_id only in the all-sections query; section queries carry no user
            // id.
            if (sec == 0)
                url = "https://api.example/"
                        + "user.php?operation=getAllData&event_id="
                        + expoId + "&last_modified_date="
                        + 1 + "&user_id=" + mStore.get("end_user_id", "");
            else
                url = "https://api.example/"
                        + "user.php?operation=getAllData&event_id="
                        + expoId + "&last_modified_date="
                        + 1 + "&section=" + sec;
        }
        Log.i("url get alldata  sec" + sec, "load-->" + url);
        Utils.clearVollyCache();
        if (internetPresent) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The callback reads sec and expoId from the call that created it, so each
                    // response is parsed as the section and event it was requested for.
                    Log.i("resp--get alldata> sec" + sec, "load-->" + response);
                    try {
                        int status = response.getInt("status");
                        int msg = response.getInt("message");
                        // As elsewhere, only status 1 with message 6 is parsed.
                        if (status == 1 && msg == 6) {
                            try {
                                // last_modified_date must be readable as an integer. If it is
                                // missing or not numeric the method returns here, and none of the
                                // section's data is stored.
                                String lmDate = String.valueOf(response
                                        .getInt("last_modified_date"));
                                if (lmDate != null && !lmDate.isEmpty()
                                        && !lmDate.equals("null"))
                                    dbexpo.updateExpoLastMDate(expoId, lmDate);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // This return ends the whole callback, so the switch below never
                                // runs for a response without a usable date.
                                return;
                            }

                            // Each case writes its section through the matching parser. The ready
                            // flags are set as soon as the parser returns, which is after its
                            // threads have started, not after they have finished writing.
                            switch (sec) {
                                case 1:
                                    try {
                                        Log.i("**** where we are", "........In frist case");
                                        parseSectionOne(response, expoId);
                                        sec1Ready = 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 2:
                                    try {
                                        Log.i("**** where we are", "........In second case");
                                        parseSectionTwo(response, expoId);
                                        sec2Ready = 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 3:
                                    try {
                                        Log.i("**** where we are", "........In third case");
                                        parseSectionThree(response, expoId);
                                        sec3Ready = 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                // Section four holds the favorite lists and is stamped with the
                                // response date; if the key is absent the date is passed on as an
                                // empty string.
                                case 4:
                                    try {
                                        String lmDate = "";
                                        Log.i("**** where we are", "........In fourth case");
                                        if (!response.has("last_modified_date")) {
                                            lmDate = "";
                                        } else {
                                            lmDate = String.valueOf(response.getInt("last_modified_date"));
                                        }
                                        // Any exception from the favorite parsing is swallowed
                                        // inside recursiveFun, so it never reaches this catch.
                                        recursiveFun(response, lmDate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;

                            }

                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed section request is logged with its section number and passed to
                    // Utils.handleError; the ready flag for that section stays 0.
                    Log.d("onError" + sec + " get all data", "load-->" + error);
                    Utils.handleError(mContext, error, 0);

                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls parseSectionFour once and discards any exception it throws.
     */
    private void recursiveFun(JSONObject response, String lmDate) {
        try {
            parseSectionFour(response, lmDate);
        } catch (Exception e) {

        }

    }

    /**
     * Starts five threads that store section one data in parallel and returns true as soon as they
     * are started. Each thread reads the same response object, and none of them is joined here;
     * isRunning is how other code learns they are done.
     */
    private boolean parseSectionOne(JSONObject response, String expoId) {
        Boolean mappingRes = false;
        Boolean callForTime = false;

        // Exhibitors are inserted before exhibitor-to-event rows on this one thread, so those two
        // writes keep their order.
        dx1 = new Thread() {
            @Override
            public void run() {
                dbexhibitor.insert2(response, expoId);
                dbexhibitorExpo.insert(response);
                // The thread has no Runnable target, so the base run() does nothing here.
                super.run();
            }
        };
        dx1.start();

        dx2 = new Thread() {
            @Override
            public void run() {
                dbProductModel.insert(response);
                super.run();
            }
        };
        dx2.start();

        dx3 = new Thread() {
            @Override
            public void run() {
                dbproductCategory.insert(response);
                super.run();
            }
        };
        dx3.start();

        dx4 = new Thread() {
            @Override
            public void run() {
                dbCategoryExhibitorMap.insert(response);
                super.run();
            }
        };
        dx4.start();

        dx5 = new Thread() {
            @Override
            public void run() {
                dbExhibitorBrandMap.insert(response);
                super.run();
            }
        };
        dx5.start();

        if (mappingRes && callForTime && mappingRes && mappingRes) {
            Log.i("**where we are", "........In parseSectionOne when all inserted");
        } else {
            Log.i("**where we are", "........In parseSectionOne when problem in inserting");
        }

        return true;

    }

    /**
     * Starts four threads for section two: sessions then session categories, speakers then speaker
     * ratings, session ratings, and session-speaker links. It returns true without waiting for
     * them.
     */
    private boolean parseSectionTwo(JSONObject response, String expoId) {
        Boolean mappingRes = false;

        // Sessions are written before session categories on this thread; across threads there is
        // no ordering.
        dx6 = new Thread() {
            @Override
            public void run() {
                dbSession.insert(response);
                dbCategorySession.insert(response);
                super.run();
            }
        };
        dx6.start();

        // Speaker rows are tagged with expoId, and speaker ratings follow them on the same thread.
        dx7 = new Thread() {
            @Override
            public void run() {
                dbSpeaker.insert(response, expoId);
                dbSpeakerRating.insert(response);
                super.run();
            }
        };
        dx7.start();

        dx8 = new Thread() {
            @Override
            public void run() {
                dbSessionRating.insert(response);
                super.run();
            }
        };
        dx8.start();

        dx9 = new Thread() {
            @Override
            public void run() {
                dbSessionSpeaker.insert(response);
                super.run();
            }
        };
        dx9.start();

        if (mappingRes) {
            Log.i("**where we are", "........In parseSectionTwo when all inserted");
        } else {
            Log.i("**where we are", "........In parseSectionTwo when problem in inserting");
        }

        return true;
    }

    /**
     * Starts four threads for section three: services, news, meetings, and sponsors followed by
     * sponsor ratings. It returns true without waiting for them.
     */
    private boolean parseSectionThree(JSONObject response, String expoId) {
        Boolean mappingRes = false;

        dx10 = new Thread() {
            @Override
            public void run() {
                dbServices.insert(response);
                super.run();
            }
        };
        dx10.start();

        dx11 = new Thread() {
            @Override
            public void run() {
                dbNews.insert(response);
                super.run();
            }
        };
        dx11.start();

        dx12 = new Thread() {
            @Override
            public void run() {
                // Meetings are stored with the current end_user_id and user_type read from
                // preferences at the moment the thread runs.
                dbMeeting.insert(response, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                super.run();
            }
        };
        dx12.start();

        dx13 = new Thread() {
            @Override
            public void run() {
                // Sponsors are written before sponsor ratings on this thread.
                dbSponsers.insert(response);
                dbModelSponsorsRating.insert(response);
                super.run();
            }
        };
        dx13.start();

        if (mappingRes) {
            Log.i("**where we are", "........In parseSectionThree when all inserted");
        } else {
            Log.i("**where we are", "........In parseSectionThree when problem in inserting");
        }

        return true;
    }

    /**
     * Starts seven threads, one per favorite list in the section four response. Each thread
     * updates the favorite flag in its own model, where there is one, and records the favorite in
     * dbAllFavorite with the type name, item id, flag and lmDate.
     */
    private void parseSectionFour(final JSONObject response, final String lmDate) {
        try {
            dx14 = new Thread() {
                @Override
                public void run() {
                    try {
                        // A list that is absent or empty is skipped. A missing key in any element
                        // throws JSONException, which ends that list's loop but leaves the other
                        // threads running.
                        if (response.has("xp_exhibitor_favourite")) {
                            JSONArray favoritesExh = response
                                    .getJSONArray("xp_exhibitor_favourite");
                            if (favoritesExh.length() > 0) {
                                for (int i = 0; i < favoritesExh.length(); i++) {
                                    // Each exhibitor favorite updates exhibitorExpo by
                                    // exhibitor_id, then adds an all-favorites row of type
                                    // exhibitor with an empty last field.
                                    dbexhibitorExpo.updateFav(favoritesExh.getJSONObject(i).getString("exhibitor_id"), favoritesExh.getJSONObject(i).getString("is_favourite"));
                                    dbAllFavorite.insertFav("1", favoritesExh.getJSONObject(i).getString("event_id"), "exhibitor", favoritesExh.getJSONObject(i).getString("exhibitor_id"), favoritesExh.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx14.start();

            dx15 = new Thread() {
                @Override
                public void run() {
                    try {
                        // Service favorites follow the same pattern, keyed by service_id and
                        // stored with type service.
                        if (response.has("xp_services_favourite")) {
                            JSONArray favoritesSer = response
                                    .getJSONArray("xp_services_favourite");
                            if (favoritesSer.length() > 0) {
                                for (int i = 0; i < favoritesSer.length(); i++) {
                                    dbServices.updateFav(favoritesSer.getJSONObject(i).getString("service_id"), favoritesSer.getJSONObject(i).getString("is_favourite"));
                                    dbAllFavorite.insertFav("1", favoritesSer.getJSONObject(i).getString("event_id"), "service", favoritesSer.getJSONObject(i).getString("service_id"), favoritesSer.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx15.start();

            dx16 = new Thread() {
                @Override
                public void run() {
                    try {
                        // Session favorites also pass is_pdcourse as the last value of the
                        // all-favorites row.
                        if (response.has("xp_session_fav")) {
                            JSONArray favoritesSession = response
                                    .getJSONArray("xp_session_fav");
                            if (favoritesSession.length() > 0) {
                                for (int i = 0; i < favoritesSession.length(); i++) {
                                    dbSession.updateFav(favoritesSession.getJSONObject(i).getString("session_id"), favoritesSession.getJSONObject(i).getString("is_favourite"));

                                    // A session without is_pdcourse throws and ends the loop.
                                    System.out.println("Session is_pdcourse===XPLoadNew"+favoritesSession.getJSONObject(i).getString("is_pdcourse"));
                                    dbAllFavorite.insertFav("1", favoritesSession.getJSONObject(i).getString("event_id"), "session", favoritesSession.getJSONObject(i).getString("session_id"), favoritesSession.getJSONObject(i).getString("is_favourite"), lmDate, favoritesSession.getJSONObject(i).getString("is_pdcourse"));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx16.start();

            dx17 = new Thread() {
                @Override
                public void run() {
                    try {
                        // Speaker favorites are keyed by speaker_id and stored with type speaker.
                        if (response.has("xp_speaker_fav")) {
                            JSONArray favoritesSpeaker = response
                                    .getJSONArray("xp_speaker_fav");
                            if (favoritesSpeaker.length() > 0) {
                                for (int i = 0; i < favoritesSpeaker.length(); i++) {
                                    dbSpeaker.updateFav(favoritesSpeaker.getJSONObject(i).getString("speaker_id"), favoritesSpeaker.getJSONObject(i).getString("is_favourite"));
                                    dbAllFavorite.insertFav("1", favoritesSpeaker.getJSONObject(i).getString("event_id"), "speaker", favoritesSpeaker.getJSONObject(i).getString("speaker_id"), favoritesSpeaker.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx17.start();

            dx18 = new Thread() {
                @Override
                public void run() {
                    try {
                        // Product category favorites are keyed by event_category_id and stored
                        // with type productCategory.
                        if (response.has("xp_product_category_fav")) {
                            JSONArray favoritesExpo = response
                                    .getJSONArray("xp_product_category_fav");
                            if (favoritesExpo.length() > 0) {
                                for (int i = 0; i < favoritesExpo.length(); i++) {
                                    dbproductCategory.updateFav(favoritesExpo.getJSONObject(i).getString("event_category_id"), favoritesExpo.getJSONObject(i).getString("is_favourite"));
                                    dbAllFavorite.insertFav("1", favoritesExpo.getJSONObject(i).getString("event_id"), "productCategory", favoritesExpo.getJSONObject(i).getString("event_category_id"), favoritesExpo.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx18.start();

            dx19 = new Thread() {
                @Override
                public void run() {
                    try {
                        // News favorites are keyed by news_id and stored with type news.
                        if (response.has("xp_news_fav")) {
                            JSONArray favoritesNews = response.getJSONArray("xp_news_fav");
                            if (favoritesNews.length() > 0) {
                                for (int i = 0; i < favoritesNews.length(); i++) {
                                    dbNews.updateFav(favoritesNews.getJSONObject(i).getString("news_id"), favoritesNews.getJSONObject(i).getString("is_favourite"));
                                    dbAllFavorite.insertFav("1", favoritesNews.getJSONObject(i).getString("event_id"), "news", favoritesNews.getJSONObject(i).getString("news_id")
                                            , favoritesNews.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx19.start();

            dx20 = new Thread() {
                @Override
                public void run() {
                    try {
                        // Product favorites have no per-model flag update here; they go only to
                        // dbAllFavorite, keyed by exhibitor_product_id with type product.
                        if (response.has("xp_product_fav")) {
                            JSONArray favoritesProduct = response.getJSONArray("xp_product_fav");
                            if (favoritesProduct.length() > 0) {
                                for (int i = 0; i < favoritesProduct.length(); i++) {
                                    dbAllFavorite.insertFav("1", favoritesProduct.getJSONObject(i).getString("event_id"), "product", favoritesProduct.getJSONObject
                                            (i).getString("exhibitor_product_id"), favoritesProduct.getJSONObject(i).getString("is_favourite"), lmDate, "");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            dx20.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks every second whether the event details and themes are stored and the
     * insert threads are done, then schedules the syncs and opens the home screen.
     */
    public void scheduleSendLocation() {
        // The first check runs one second after the call, and each failed check reposts the same
        // runnable for one second later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both flags must be 1 and isRunning false. Since isRunning stays true until at
                // least one insert thread has been started, the screen also waits for the first
                // section response before moving on.
                if (isVisitedInserted == 1 && isThemeInserted == 1 && !isRunning()) {
                    Utils.scheduleInitialSync(mContext);
                    Utils.scheduleRegistrationDataSync(mContext);
                    // Clears any other pending callbacks on this handler, so an earlier polling
                    // chain started by a previous resume also stops.
                    handler.removeCallbacksAndMessages(null);
                    // dataGetSuccess is set before HomeActivity is started, so the onPause that
                    // follows takes the ordinary branch and keeps the stored data.
                    dataGetSuccess = true;
                    System.out.println("Start HomeActivity3........");
                    startActivity(HomeActivity.class);
                    return;
                }
                // Not ready yet: check again in one second. There is no limit, so polling goes on
                // until the condition holds or the activity finishes.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Reports whether any started insert thread is still alive; true while none has been started.
     */
    public boolean isRunning() {
        // Every non-null slot is checked, so any started thread still alive keeps this true.
        boolean running = false;
        // Records whether any slot holds a thread, so that the no-thread case can be told apart
        // from the all-finished case.
        boolean started = false;
        try {
            // The array captures the twenty fields as they are at this moment; threads started
            // later are seen on the next poll.
            for (Thread dx : new Thread[]{dx1, dx2, dx3, dx4, dx5, dx6, dx7, dx8, dx9, dx10,
                    dx11, dx12, dx13, dx14, dx15, dx16, dx17, dx18, dx19, dx20}) {
                if (dx != null) {
                    started = true;
                    running = running || dx.isAlive();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Example: no slot set gives true; two threads set with one alive gives true; all set
        // threads finished gives false, which releases the poller.
        return running || !started;
    }

    /**
     * Resets the bar, requests delegates for logged-in users, then event details and themes,
     * starts GetAppData, and begins polling. The requests are sent in this order, but their
     * responses can arrive in any order.
     */
    public void syncAll() {
        progress = 0;
        progressBar.setProgress((int) progress);
        // Delegates are fetched only when the user is not a guest and has a stored end_user_id;
        // the id list is rebuilt from preferences first.
        if ((!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) && !mStore.get("end_user_id", "").equalsIgnoreCase("")) {
            String eventIds = mStore.get("app_event_id", "").replace("[", "");
            System.out.println(eventIds);
            eventIds = eventIds.replace("]", "");
            System.out.println(eventIds);
            myList = new ArrayList<>(Arrays.asList(eventIds.split(",")));

            for (int i=0;i<myList.size();i++){
                // Trimming makes " 15" into 15, so each event id is sent without the space left by
                // the split.
                getDelegates(myList.get(i).trim());
            }
        }

        getEventDetails();
        getEventThemes();
        // The GetAppData service is started on every sync, alongside the requests made here.
        startService(new Intent(XPLoadInitialNew.this, GetAppData.class));
        // Polling starts right after the requests are queued. On a repeated resume another polling
        // chain starts, and the first one that sees the condition clears all pending callbacks.
        scheduleSendLocation();
    }

    private void getEventThemes() {
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);
        // The event id list is sent in the same compact bracketed form as in getEventDetails, for
        // example [12,15].
        String url = "https://api.example/" + "user.php?operation=getEventTheme&event_id="
                + Arrays.toString(myList
                .toArray(new String[myList.size()])).replaceAll("\\s+", "");
        Log.i("url getEventThemes", "load getEventThemes-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getEventThemes>  ", "load getEventThemes-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    try {
                                        // Theme rows are stored with the activity context. Only a
                                        // successful insert sets isThemeInserted and adds 50 to
                                        // the bar; a failure leaves the poller waiting.
                                        boolean dbInserted = dbExpoTheme.insert(response, mContext);
                                        if (dbInserted) {
                                            isThemeInserted = 1;
                                            progress = progress + progressDiv;
                                            progressBar.setProgress((int) progress);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("onErrorResponse  ", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            // Queued under the Expo Theme tag rather than Expo.
            AppController.getInstance().addTorequestQueue(request, "Expo Theme");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Background task that calls getAllData with the section and event id it was built with. The
     * no-argument constructor leaves section 0 and an empty event id, which is the all-sections
     * query for an empty event.
     */
    class AsyncTaskGetAllData extends AsyncTask<String, String, String> {
        int section = 0;
        String expoId = "";

        public AsyncTaskGetAllData() {

        }

        public AsyncTaskGetAllData(int section, String expoId) {
            this.section = section;
            this.expoId = expoId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // getAllData only builds and queues a request, so this background step ends as soon as
            // the request is queued, not when the data arrives.
            getAllData(section, expoId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the app constants and stores the data object as JSON text under constants_details
     * when it has at least one key. Without connectivity it does nothing, not even a toast.
     */
    private void getConstants() {
        // Connectivity is checked with Utils.checkeInternetConnection here, unlike the
        // NetworkUtils check used by the other fetchers.
        boolean chkInternet = Utils.checkeInternetConnection(mContext);
        String url = "https://api.example/"
                + "user.php?operation=getConstants";
        Log.i("url constants", "load constants-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest getConstants = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.i("resp-->  ", "load-->" + "constants getExp"
                                        + response);
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    JSONObject constants = response.getJSONObject("data");
                                    if (constants.length() > 0) {
                                        mStore.set("constants_details", constants.toString());
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; Utils.handleError is not called for this request.
                    Log.d("onErrorResponse", "" + error);
                }
            });
            getConstants.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(getConstants, "getConstants");
        }
    }

    /**
     * Fetches the floor plan list. When it is non-empty, getFloorPlanData stores the rows and
     * starts the downloads; when it is empty, the floor plans are marked done at once.
     */
    private void getFloorPlan() {
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);

        String url = "https://api.example/"
                + "user.php?operation=getFloorPlan&last_modified_date="
                + 1;

        Log.i("url getFloorPlan", "load-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest getUpcommingExpo = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getFloorPlan>  ", "load-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    try {

                                        JSONArray floor = response.getJSONArray("data");
                                        // An empty data array sets isFloorPlanInserted right away,
                                        // because no download task will run to set it.
                                        if (floor.length() > 0) {
                                            getFloorPlanData(response, mContext);
                                        } else {
                                            isFloorPlanInserted = 1;
                                        }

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
                    Log.d("onErrorResponse", "load-->" + "getUpcommingExpo"
                            + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            getUpcommingExpo.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(getUpcommingExpo, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Brings the floor plan table in line with the response (insert new plans, update active ones,
     * delete others), then starts one background task that downloads every listed file. The given
     * context replaces mStore and is used for a fresh ModelFloorPlan.
     */
    public void getFloorPlanData(JSONObject jObj, Context mContext) {
        mStore = new LocalStorage(mContext);
        try {
            dbFloorPlan = new ModelFloorPlan(mContext);
            JSONArray expoarr = jObj.getJSONArray("data");
            Log.i("---insert-", "----->>" + expoarr.length());
            // last_modified_date and is_floorplan_available are required; if either is missing,
            // JSONException ends the method before any row is written.
            String lastModifiedDate = String.valueOf(jObj.getInt("last_modified_date"));
            String isFloorPlanAvailable = String.valueOf(jObj.getString("is_floorplan_available"));
            mStore.set("is_floorplan_available",isFloorPlanAvailable);

            if (expoarr.length() > 0) {
                // Stored in the static field so the broadcast receiver can compare it with
                // floorPlanCount.
                totalFloorPlan = expoarr.length();
                // The loop index is the shared field floorPlanCount, so after the loop it equals
                // totalFloorPlan.
                for (floorPlanCount = 0; floorPlanCount < expoarr.length(); floorPlanCount++) {

                    JSONObject obj = expoarr.getJSONObject(floorPlanCount);

                    String floorPlanId = "", eventId = "", documentTypeId = "", documentURL = "", status = "";

                    // Each key is optional here and defaults to an empty string, so a partial
                    // entry is still written to the table.
                    if (obj.has("floor_plan_id"))
                        floorPlanId = obj.getString("floor_plan_id");

                    if (obj.has("event_id"))
                        eventId = obj.getString("event_id");

                    if (obj.has("document_type"))
                        documentTypeId = obj.getString("document_type");

                    if (obj.has("document_url")){
                        documentURL = obj.getString("document_url");
                    }

                    if (obj.has("status"))
                        status = obj.getString("status");

                    // The file name is the last path segment. Example: a document_url ending in
                    // /plans/hall-a.pdf gives hall-a.pdf; a URL with no slash gives the whole
                    // string, and an empty URL gives an empty name.
                    String[] separated = documentURL.split("/");
                    String fileName = separated[separated.length - 1];

                    // A plan id not yet stored is inserted. A stored one is updated when status is
                    // 1, and any other status deletes it for that event and date.
                    if (!dbFloorPlan.isFloorPlanExist(floorPlanId)) {
                        dbFloorPlan.insertFloorPlan(eventId, floorPlanId, documentTypeId, documentURL, fileName, "", lastModifiedDate);
                    } else {

                        if (status.equals("1")) {
                            dbFloorPlan.updateFloorPlan(eventId, floorPlanId, documentTypeId, documentURL, fileName, "", lastModifiedDate);

                        } else {
                            dbFloorPlan.deleteParticularFloorPlan(floorPlanId, eventId, lastModifiedDate);
                        }
                    }
                }
                // The download starts only after every row has been written, and it receives the
                // same response object to walk again.
                new XPLoadInitialNew.DownloadFileFromURL(jObj).execute();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads each floor plan file into a folder per event and records the saved path in
     * dbFloorPlan. It runs in the background and marks the floor plans done when it finishes.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        JSONObject jObj;
        /**
         * Holds the byte count of the last read in the copy loop.
         */
        int count;

        DownloadFileFromURL(JSONObject jObj) {
            this.jObj = jObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("@@@@@@", "@@@Floor plan Downloading start");
        }

        @Override
        protected String doInBackground(String... f_url) {

            //Get files and download / store the files in the local storage

            try {

                JSONArray expoarr = jObj.getJSONArray("data");
                if (expoarr.length() > 0) {

                    // Reuses the shared floorPlanCount as its index, so the receiver's counter
                    // ends at the plan total here too.
                    for (floorPlanCount = 0; floorPlanCount < expoarr.length(); floorPlanCount++) {
                        JSONObject obj = expoarr.getJSONObject(floorPlanCount);

                        // Unlike getFloorPlanData, these keys are read strictly: one missing key
                        // throws JSONException, which is caught outside the loop and stops the
                        // remaining downloads.
                        String floorPlanId = obj.getString("floor_plan_id");
                        String eventId = obj.getString("event_id");
                        String documentTypeId = obj.getString("document_type");
                        String documentURL = obj.getString("document_url");
                        obj.getString("status");

                        String[] separated = documentURL.split("/");
                        String fileName = separated[separated.length - 1];

                        InputStream input = null;
                        OutputStream output = null;
                        try {
                            URL url = new URL(documentURL);
                            URLConnection connection = url.openConnection();
                            connection.connect();
                            connection.getContentLength();
                            input = new BufferedInputStream(url.openStream(), 10240);
                            File sdPath = new File(FileUtils.FLOOR_DIR);
                            // Files go under FileUtils.FLOOR_DIR in a folder named event followed
                            // by the event id, created with any missing parents.
                            File sdPathDr = new File(sdPath, "event" + eventId);
                            if (sdPathDr.exists()) {
                            } else {
                                sdPathDr.mkdirs();
                            }

                            // Example: event 7 and file hall-a.pdf give
                            // FLOOR_DIR/event7/hall-a.pdf; a file with the same name for the same
                            // event is overwritten.
                            String dfile = FileUtils.FLOOR_DIR + "/event"
                                    + eventId + "/";
                            Log.i("Floor plan", "@@@floor plan file name 22==>" + fileName);
                            Log.i("Floor plan", "@@@floor plan url 22==>" + documentURL);
                            Log.i("Floor plan", "@@@floor plan extention 22==>" + documentTypeId);
                            dfile += fileName;
                            Log.i("===================>",
                                    "selected stored path +++ " + dfile.toString());
                            String outPath = dfile;
                            output = new FileOutputStream(outPath);

                            byte data[] = new byte[4096];

                            // Copies in chunks of up to 4096 bytes until read returns -1 at end of
                            // stream.
                            while ((count = input.read(data)) != -1) {
                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();

                            // closing streams
                            output.close();
                            input.close();

                            // The local path is recorded only after the whole file has been copied
                            // and both streams are closed.
                            dbFloorPlan.updateLocalPath(eventId, floorPlanId, outPath);
                        } catch (IOException e) {
                            // An I/O failure affects only this file: it is logged and the loop
                            // moves on to the next plan without recording a path.
                            Log.e("e.message1", e.getMessage() + "");
                            Log.e("e.message3", e.getCause() + "");
                            Log.e("ERRRR1 ", " Connection failure");
                            e.printStackTrace();
                        } finally {
                            try {
                                // The finally block closes whatever is still open after a failure;
                                // closing an already closed stream again has no effect.
                                if (output != null) output.close();
                            } catch (IOException ignored) {
                            }
                            try {
                                if (input != null) input.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } catch (JSONException je) {
                // JSON errors land here, outside the loop, so they end every remaining download.
                je.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            Log.i("@@@@@@", "@@@Floor plan Download complete");

            // Runs even when some files failed, so isFloorPlanInserted says the download pass
            // ended, not that every file was saved.
            isFloorPlanInserted = 1;

        }
    }

    /**
     * Background task that parses params[0] as JSON and writes it to the model chosen by the tag
     * given at construction; eventId goes to the exhibitor and speaker inserts.
     */
    private class AsyncInsertSec1 extends AsyncTask<String, Void, String> {
        String callTag = "";
        String eventId = "";

        public AsyncInsertSec1(String tag, String eventId) {
            callTag = tag;
            this.eventId = eventId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            // Tags match without regard to case. all runs thirteen inserts in sequence on this one
            // thread, from exhibitors to sponsors.
            if (callTag.equalsIgnoreCase("all")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbexhibitor.insert2(jObj, eventId);
                    dbproductCategory.insert(jObj);
                    dbCategoryExhibitorMap.insert(jObj);
                    dbProductModel.insert(jObj);
                    dbExhibitorBrandMap.insert(jObj);
                    dbSpeaker.insert(jObj, eventId);
                    dbSession.insert(jObj);
                    dbSessionRating.insert(jObj);
                    dbSessionSpeaker.insert(jObj);
                    dbServices.insert(jObj);
                    dbNews.insert(jObj);
                    dbMeeting.insert(jObj, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                    dbSponsers.insert(jObj);
                } catch (JSONException e) {
                    // A parse failure is logged and the task still returns inserted, so the result
                    // does not report whether anything was written.
                    e.printStackTrace();
                }

            } else if (callTag.equalsIgnoreCase("exhibitor")) {
                try {

                    JSONObject jObj = new JSONObject(params[0]);
                    dbexhibitor.insert2(jObj, eventId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("cat")) {
                try {

                    JSONObject jObj = new JSONObject(params[0]);
                    dbproductCategory.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("catexhib")) {
                try {
                    Log.i("exposize---insert->", "map----->>callled");
                    JSONObject jObj = new JSONObject(params[0]);
                    dbCategoryExhibitorMap.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("exhib_prod")) {
                try {
                    Log.i("exposize---insert->", "map----->>callled");
                    JSONObject jObj = new JSONObject(params[0]);
                    dbProductModel.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("exhib_brand")) {
                try {
                    Log.i("exposize---insert->", "map----->>callled");
                    JSONObject jObj = new JSONObject(params[0]);
                    dbExhibitorBrandMap.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("speaker")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbSpeaker.insert(jObj, eventId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("session")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbSession.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sessionrating")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbSessionRating.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sessionspeaker")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbSessionSpeaker.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("services")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbServices.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("news")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbNews.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("meeting")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbMeeting.insert(jObj, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sponsor")) {
                try {
                    JSONObject jObj = new JSONObject(params[0]);
                    dbSponsers.insert(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The same result is returned for every tag and every outcome.
            return "inserted";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Requests the user's contacts for the first event id in myList through XLogic.getContact,
     * then replaces the stored contacts with the response.
     */
    private void getContacts() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", ""  + mStore.get("end_user_id", ""));
        // Only the first event id is sent, even when several are stored.
        params.put("event_id", ""  + myList.get(0));
        XPLog.d(params.toString());
        XLogic.getContact(new ResponseListener(){

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                XPLog.d(response.toString());

                Log.i("contact respo-->","contact respo-123->"+response.toString());

                parseContactResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, params);
    }

    /**
     * Rebuilds the contact table from the response data when status is 1 and message is 6; other
     * responses leave the table as it was.
     */
    private void parseContactResponse(JSONObject response) {
        try {

            int success = response.getInt("status");
            int message = response.getInt("message");

            if (success == 1 && message == 6) {
                JSONArray contacts = response.getJSONArray("data");
                // Existing contacts are removed before the new list is inserted. If a later entry
                // lacks a key, getString throws, the catch below ends the loop, and only the
                // contacts inserted so far remain.
                dbContactModel.removeAllRecords();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject contact = contacts.getJSONObject(i);
                    ContactEntity entity = new ContactEntity();
                    entity.setId(contact.getString("contacted_user_id"));
                    entity.setName(contact.getString("first_name") + " " + contact.getString("last_name"));
                    entity.setEmail(contact.getString("email_id"));

                    // The mobile number is stored with its extension in front, separated by a
                    // space, and an empty number stores an empty string. Example: extension 91 and
                    // number 5550100 give 91 5550100.
                    if (contact.getString("mobile_number") != null &&
                            contact.getString("mobile_number").length() > 0) {
                        entity.setMobNumber(contact.getString("mobile_extention")
                                + " " + contact.getString("mobile_number"));
                    } else {
                        entity.setMobNumber("");
                    }

                    entity.setCompany(contact.getString("company_name"));
                    entity.setDesignation(contact.getString("designation"));
                    entity.setBusinessEmail(contact.getString("business_email_id"));
                    // The landline is always joined with a space, so an empty extension and an
                    // empty number still give a single space.
                    entity.setLandNumber(contact.getString("landline_ext") + " " +
                            contact.getString("landline_number"));
                    entity.setCountry(contact.getString("country_name"));
                    entity.setState(contact.getString("state_name"));
                    entity.setCity(contact.getString("city_name"));
                    // Downloaded contacts are stored with an empty industry, not deleted and
                    // already synced.
                    entity.setIndustry("");
                    entity.setContactType(contact.getString("contact_type"));
                    entity.setIsDeleted("no");
                    entity.setIsSynced("yes");
                    entity.setProfilePic(contact.getString("photo_url"));

                    dbContactModel.insert(entity);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests push notifications for the selected event with the user type and time zone, and
     * stores them through dbModelNotif. A successful insert adds 50 to the bar.
     */
    private void getNotif() {

        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);

        String url;
        // Users who are not guests are identified by end_user_id; guests are identified by the
        // device id from DeviceUtils.
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

            url = "https://api.example/"
                    + "user.php?operation=getPushNotification&user_id=" + mStore.get("end_user_id", "")
                    + "&event_id=" + mStore.get("selected_expo_id", "") + "&last_modified_date=" + 1 + "&user_type=" + mStore.get("user_type", "") + "&timeZone=" + Utils.gettimezone();
        } else {
            url = "https://api.example/"
                    + "user.php?operation=getPushNotification&user_id=" +
                    DeviceUtils.getDeviceId(mContext)
                    + "&event_id=" + mStore.get("selected_expo_id", "") + "&last_modified_date=" + 1 + "&user_type=" + mStore.get("user_type", "") + "&timeZone=" + Utils.gettimezone();
        }
        Log.i("url noti", "load-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--noti>  ", "load-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    try {
                                        boolean dbInserted = dbModelNotif.insert(response);
                                        if (dbInserted) {
                                            progress = progress + progressDiv;
                                            progressBar.setProgress((int) progress);
                                        }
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
                    Log.d("onError get notifi", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches organizer details and stores the whole response as JSON text under orgniser_details.
     * The request is queued without a connectivity check or offline toast.
     */
    private void getOrganiserData() {
        String url = "https://api.example/"
                + "user.php?operation=getOrganizerDetails";
        Log.i("url getOrganiserData", "getOrganiserData-->" + url);
        Utils.clearVollyCache();
        JsonObjectRequest getContacts = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp-->  ", "getOrganiserData-->" + "getOrganiserData"
                                + response);

                        try {
                            int status = response.getInt("status");
                            int msg = response.getInt("message");

                            if (status == 1 && msg == 6) {
                                try {

                                    mStore.set("orgniser_details", response.toString());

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
                Log.d("onError get notifi", "load-->" + error);
                Utils.handleError(mContext, error, 0);
            }
        });
        getContacts.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(getContacts, "Expo");
    }

    /**
     * Fetches ad banners and stores them with dbAds.insertInitial; a successful insert adds 50 to
     * the bar.
     */
    private void getAds() {
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);

        String url;

        url = "https://api.example/"
                + "user.php?operation=getAdsBanner&last_modified_date=" + 1;

        Log.i("url Ads", "load getAds-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--ads>  ", "load getAds-->" + response);
                    try {
                        int status = response.getInt("status");
                        int msg = response.getInt("message");

                        if (status == 1 && msg == 6) {
                            try {
                                boolean dbInserted = dbAds.insertInitial(response, mContext);
                                if (dbInserted) {
                                    progress = progress + progressDiv;
                                    progressBar.setProgress((int) progress);
                                }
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
                    Log.d("onError getaddbanner ", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /////////////////////////// Info Pages ////////////////////////

    private void getInfoPages(final String expoId) {
        // Fetches the info pages of one event and stores them under expoId. Called once per event
        // from the event-details handler; a failed insert does not affect progress or any flag.
        boolean chkInternet = NetworkUtils.isConnectingToInternet(mContext);
        String url = "https://api.example/"
                + "user.php?operation=getInfoPages&event_id="
                + expoId + "&last_modified_date="
                + 1;
        Log.i("url getinfopages", "load getinfopages-->" + url);

        if (chkInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getinfopages>  ", "load getinfopages-->" + response);
                            try {
                                int status = response.getInt("status");
                                int msg = response.getInt("message");

                                if (status == 1 && msg == 6) {
                                    try {
                                        dbInfoPages.insertInfoPages(response, expoId);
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
                    Log.d("onError getinfopages ", "load-->" + error);
                    Utils.handleError(mContext, error, 0);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(request, "Expo");
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the country list. The cached copy of the same URL is parsed only when there is a cache
     * entry and no connectivity; otherwise XLogic.getCountry fetches it.
     */
    private void getCountry() {
        Log.i("-->>>", "show progress country");
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", "getCountry");
        // The query is URL-encoded from the same params sent to XLogic.getCountry, so the cache
        // key matches the network request.
        String url = "https://api.example/" + "user.php?" + GetRequest.urlEncodeUTF8(params);
        Log.i("url -->>>", "url -country->>>" + url);
        JSONObject obj = getCachedJsonObject(url);
        if (obj != null && !NetworkUtils.isConnectingToInternet(this)) {
            parseCountries(obj);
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
                    Utils.handleError(XPLoadInitialNew.this, error, 0);
                    // A failed country request is reported through Utils.handleError and then
                    // closes the activity.
                    finish();
                }
            }, params);
        }
    }

    /**
     * Stores countries when status is 1 and message is 6, and shows the something-wrong toast when
     * status is 0 and message is 1; other pairs do nothing.
     */
    private void parseCountries(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    try {
                        dbCountry.insertCountry(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // A malformed response also hides the progress dialog kept by the base class.
            hideProgressDialog();
        }
    }

    /**
     * Reads the request queue's cache entry stored under the URL and parses its bytes as UTF-8
     * JSON. It returns null when there is no entry or when the bytes do not parse.
     */
    private JSONObject getCachedJsonObject(String url) {
        JSONObject cacheObj = null;
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache()
                .get(url);
        if (entry != null) {
            String jsonString;
            try {
                jsonString = new String(entry.data, "UTF-8");
                cacheObj = new JSONObject(jsonString);
                return cacheObj;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // With no cache entry, the URL is still invalidated, fully expiring that key.
            invalidateVollyCache(url);

        }
        return cacheObj;
    }

    /**
     * Passing true to Volley's invalidate fully expires the entry, so a later request for this URL
     * goes to the network instead of using the cached copy.
     */
    private void invalidateVollyCache(String url) {
        AppController.getInstance().getRequestQueue().getCache()
                .invalidate(url, true);
    }

}
