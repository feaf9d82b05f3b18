/*
 * Loading screen that fetches an event's data from the server on each resume, stores it in the
 * local database tables and then opens HomeActivity. syncAll resets the progress display and
 * starts independent requests for event details, notifications, ads, countries and contacts, then
 * starts a one-second poll. The event-details response fans out per event into four getAllData
 * section requests and one info-pages request. Sections one to three hand the response to
 * AsyncInsertSec1 tasks that write tables off the main thread, and section four updates favourite
 * flags directly. The poll moves on once event details were stored and the most recently queued
 * insert task has finished; event details, notifications and ads each advance the percentage.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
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
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.ContactUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.UnsupportedEncodingException;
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
 * Shared state for the whole load: the table models, the progress counters and the flags below.
 * Response callbacks and the poll read and write this state, and insert tasks use the models and
 * mStore from a background thread.
 */
public class XPLoadInitial extends XPBase implements View.OnClickListener {
    private static final String TAG = "XPLoadInitial";
    Handler mHandler;

    private TextView textView;
    private ProgressBar progressBar, pbhorizontal;
    SharedPreferences pref;
    private TextView tvMessage;
    RelativeLayout rl;
    LinearLayout llreload;
    Button bNext;
    /**
     * Overwritten by every section parser, across all events and sections, so it refers to
     * whichever insert task was queued last, whichever event that was.
     */
    AsyncInsertSec1 lastInsertTask;
    ModelExpo dbexpo;
    ModelExhibitor dbexhibitor;
    ModelHomeMenu dbHomeMenu;
    ModelSession dbSession;
    ModelSessionRating dbSessionRating;
    ModelSessionSpeaker dbSessionSpeaker;
    ModelSpeaker dbSpeaker;
    ModelExhibitorExpo dbexhibitorExpo;
    ModelServices dbServices;
    ModelNews dbNews;
    ModelMeeting dbMeeting;
    ModelSponsers dbSponsers;
    ModelAllFavorites dbAllFavorite;
    ModelCountry dbCountry;
    ModelProductCategory dbproductCategory;
    ProductModel dbProductModel;
    ModelExhibitorBrandMap dbExhibitorBrandMap;
    ModelInfoPages dbInfoPages;
    ModelNotif dbModelNotif;
    ModelAds dbAds;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    ContactModel dbContactModel;
    /**
     * Holds 1 while the reload layout is shown for a missing connection. The next onResume hides
     * the layout and resets the flag to 0 before it checks the connection again.
     */
    int networkdialog = 0;
    public boolean insertedPriInt = false;
    boolean insertedWorkExp = false;
    boolean insertedActionType = false;
    boolean insertedSaleCycle = false;
    /**
     * Drives the completion poll in scheduleSendLocation. onPause clears all of its callbacks,
     * which stops the poll until syncAll starts a new one.
     */
    Handler handler = new Handler();
    private Timer t;
    /**
     * isVisitedInserted becomes 1 only after dbexpo.insert reports success for the event-details
     * response, and it gates the poll in scheduleSendLocation.
     */
    int isUpcomingInserted = 0, isVisitedInserted = 0, isCountryInserted = 0;
    /**
     * Set to 1 when the country response carries status 1 and message 6, before the insert is
     * attempted.
     */
    int fCountry = 0;
    /**
     * Each flag becomes 1 once its section's response has been handed to the insert tasks, not
     * when those tasks finish writing.
     */
    int sec1Ready = 0, sec2Ready = 0, sec3Ready = 0;
    /**
     * progressDiv is 100 / syncCount, so with syncCount 3 each of the three successful steps adds
     * a third to progress.
     */
    float syncCount = 3;
    float progressDiv = (100) / syncCount, progress = 0;
    int fupcoming = 0, fvisited = 0, fall = 0;
    /**
     * Event ids parsed from the stored app_event_id in onCreate. getEventDetails sends all of
     * them, while getContacts and getNotif use only the first.
     */
    ArrayList<String> myList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.common);
        setContentView(R.layout.activity_loading);
        mContext = this;
        dbexpo = new ModelExpo(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbSession = new ModelSession(mContext);
        dbproductCategory = new ModelProductCategory(mContext);
        dbexhibitorExpo = new ModelExhibitorExpo(mContext);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbSpeaker = new ModelSpeaker(mContext);
        dbSessionSpeaker = new ModelSessionSpeaker(mContext);
        dbServices = new ModelServices(mContext);
        dbNews = new ModelNews(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbSponsers = new ModelSponsers(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbCountry = new ModelCountry(mContext);
        dbInfoPages = new ModelInfoPages(mContext);
        dbModelNotif = new ModelNotif(mContext);
        dbAds = new ModelAds(mContext);
        dbContactModel = new ContactModel(mContext);
        dbProductModel = new ProductModel(mContext);
        dbExhibitorBrandMap = new ModelExhibitorBrandMap(mContext);
        dbHomeMenu = new ModelHomeMenu(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        pbhorizontal = (ProgressBar) findViewById(R.id.progressBar2);
        mStore.get("app_event_id","");
        // The stored event ids look like "[id1, id2]"; strip the brackets and split them
        String withoutOpenBracket= mStore.get("app_event_id","").replace("[", "");
        System.out.println(withoutOpenBracket);
        String commaSeparatedIds=withoutOpenBracket.replace("]", "");
        System.out.println(commaSeparatedIds);
        // For a stored "[12, 34]" the two replacements give "12, 34" and the split gives ["12", "
        // 34"]. The leading space on later ids stays in the list and is removed only when
        // getEventDetails strips whitespace.
        myList = new ArrayList<String>(Arrays.asList(commaSeparatedIds.split(",")));
        mStore.set("receive_session_notification", "setNotification");

        mHandler = new Handler();
        progressBar.setProgress((int) progress);
        textView = (TextView) this.findViewById(R.id.textView1);
        tvMessage = (TextView) this.findViewById(R.id.tvmessage);
        tvMessage.setText("Initial data loading, Please wait...");
        llreload = (LinearLayout) this.findViewById(R.id.llreload);
        // The reload layout starts hidden. onResume shows it only when no connection is found.
        llreload.setVisibility(View.GONE);
        networkdialog = 0;
        bNext = (Button) findViewById(R.id.but_next);
        bNext.setOnClickListener(this);
        rl = (RelativeLayout) this.findViewById(R.id.rlprogress);
        // The progress overlay starts hidden, and syncAll shows it when loading begins.
        rl.setVisibility(View.GONE);
        // Any scheduled initial sync is cancelled while this screen loads. scheduleSendLocation
        // schedules it again once loading completes.
        Utils.cancelScheduleInitialSync(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every callback stops the completion poll, so it cannot open HomeActivity while
        // the screen is paused. onResume calls syncAll again, which starts a fresh poll.
        handler.removeCallbacksAndMessages(null);
        if (t != null)
            t.cancel();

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

    @Override
    protected void onResume() {
        super.onResume();
        try {
            t = new Timer();

            TimerTask emptyTask = new TimerTask() {
                public void run() {

                }
            };
            t.scheduleAtFixedRate(emptyTask, 1000, 2000);
            Log.i("=====>>", "onresume");
            // If the reload layout was shown on an earlier resume, hide it first so the check
            // below can show it again if needed.
            if (networkdialog == 1) {
                llreload.setVisibility(View.GONE);
                networkdialog = 0;
            }
            // Both branches call syncAll. Without a connection each request method finds no
            // network, hides the overlay and shows its own no-internet toast, while getCountry can
            // still fall back on a cached response.
            if (NetworkUtils.isConnectingToInternet(getApplicationContext())) {
                syncAll();
            } else {
                if (networkdialog != 1) {
                    networkdialog = 1;
                    llreload.setVisibility(View.VISIBLE);
                    Log.e("syncAll", "syncAll no connection");
                }
                syncAll();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests details for all event ids in one call. When they are stored, it starts the
     * per-event section and info-page requests that fill the rest of the database.
     */
    private void getEventDetails() {
        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
        // The list ["12", " 34"] becomes "[12,  34]" through Arrays.toString and "[12,34]" once
        // whitespace is removed, so event_id carries the bracketed, comma-joined list.
        String mexpoId = Arrays.toString(myList.toArray(new String[myList.size()])).replaceAll("\\s+","");
        String webServiceurl = "https://api.example/api/user.php?operation=getEventDetails&event_id="+mexpoId;
        // Users whose login_mode is not GuestUser (compared ignoring case) get user_id appended
        // when end_user_id is set. The else branch rebuilds the same URL without user_id.
        if(! mStore.get("login_mode","").equalsIgnoreCase("GuestUser")) {
            if(! mStore.get("end_user_id","").equalsIgnoreCase(""))
                webServiceurl += "&user_id=" + mStore.get("end_user_id", "");
            else
                webServiceurl = "https://api.example/api/user.php?operation=getEventDetails&event_id="+mexpoId;
        }
        Log.i("url getEventDetails", "load-->"+webServiceurl);
        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, webServiceurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "resp--getEventDetails>" + "  " + "load-->" + response);
                    try {
                        // getInt throws when status or message is missing or not numeric. The
                        // outer empty catch then drops the whole response without any change on
                        // screen.
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        // Only status 1 with message 6 counts as success here. Any value other
                        // than those two and message 2 leaves the screen as it is.
                        if (status == 1 && message == 6) {

                            try {
                                boolean isInsertedExpo = false;
                                // A false result returns before isVisitedInserted is set, so the
                                // poll keeps showing Wait... and this step adds no progress.
                                isInsertedExpo = dbexpo.insert(response, mStore.get("end_user_id", ""), mContext);
                                Log.i(TAG, "inserted visited expo --->> " + isInsertedExpo);
                                if (isInsertedExpo) {
                                    isVisitedInserted = 1;
                                } else
                                    return;
                                try {
                                    JSONArray jsonArrVisitedExpo = response.getJSONArray("data");

                                    Log.i("exposize---insert->>>>", "----->>" + jsonArrVisitedExpo.length());
                                    // Each event in data gets its home menu stored and five
                                    // follow-up requests: sections 1 to 4 from getAllData, then
                                    // its info pages.
                                    if (jsonArrVisitedExpo.length() > 0) {
                                        for (int i = 0; i < jsonArrVisitedExpo.length(); i++) {
                                            JSONObject obj = jsonArrVisitedExpo.getJSONObject(i);
                                            final String expoId = obj.getString("event_id");

                                            try {
                                                // A missing or malformed menu_theme only skips that
                                                // event's menu. The loop still issues the data
                                                // requests for that event.
                                                JSONArray jsonArrMenu = obj.getJSONArray("menu_theme");
                                                dbHomeMenu.insert(jsonArrMenu, expoId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // j runs 1, 2, 3 and 4, which match the cases handled
                                            // by the switch in getAllData.
                                            for (int j = 1; j < 5; j++) {
                                                getAllData(j, expoId);
                                            }
                                            getInfoPages(expoId);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    // One progressDiv step for event details. It is added even
                                    // when data holds no events, and also when reading data
                                    // failed, because that failure is caught and ignored above.
                                    progress = progress + progressDiv;
                                    progressBar.setProgress((int) progress);
                                    // The text shows the truncated value, so a single step of
                                    // about 33.33 displays as 33%.
                                    textView.setText(((int) progress) + "%");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(message == 2) {
                            // The else-if tests message alone, so message 2 hides the overlay
                            // whatever the status is.
                            if (rl.isShown())
                                rl.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error hides the overlay and passes the error to
                    // Utils.handleError. isVisitedInserted stays 0, so the poll keeps waiting.
                    if (rl.isShown())
                        rl.setVisibility(View.GONE);
                    Log.d(TAG, "load-->" + error);
                    Utils.handleError(mContext,error,0);
                }
            });
            // One retry after the first attempt, each attempt waiting up to Globals.timeOutLimit,
            // with Volley's default backoff multiplier.
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        } else {
            if (rl.isShown())
                rl.setVisibility(View.GONE);
            // Offline, nothing is requested and isVisitedInserted stays 0, so the poll keeps
            // showing Wait... until a later resume succeeds.
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one numbered section of an event's data and routes the response to the parser for
     * that section.
     */
    private void getAllData(int sec, String mexpoId) {
        Log.i("sb array===>>>", "load===>" + Utils.getArrayromlist(dbexpo.getexpoIdlist(mStore.get("end_user_id",""))).toString());
        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
        String webServiceurl = "";
        // Only login_mode LoginUser adds user_id, and a missing login_mode defaults to GuestUser
        // here. Both branches send last_modified_date as 1.
        if((mStore.get("login_mode","GuestUser").equalsIgnoreCase("LoginUser"))) {
            webServiceurl = "https://api.example/api/user.php?operation=getAllData&event_id=" + mexpoId+ "&last_modified_date=1&section=" + sec + "&user_id=" + mStore.get("end_user_id","");
        } else
            webServiceurl = "https://api.example/api/user.php?operation=getAllData&event_id=" + mexpoId + "&last_modified_date=" + 1 + "&section=" + sec;

        Log.i("url get alldata "+" sec"+sec, "load-->" + webServiceurl);
        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, webServiceurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Any section response hides the overlay before its status is checked.
                    if (rl.isShown())
                        rl.setVisibility(View.GONE);
                    Log.i("resp--get alldata>"+" sec"+sec, "load-->" + jsonObject);
                    try {
                        int status = jsonObject.getInt("status");
                        int message = jsonObject.getInt("message");
                        if (status == 1 && message == 6) {
                            try {

                                // getInt throws when last_modified_date is absent or not numeric.
                                // The catch below then skips the switch, so that section is not
                                // parsed at all.
                                String modifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));

                                // Every successful section response writes the event's
                                // last-modified value, so the section that answers last decides
                                // the stored value.
                                if(modifiedDate!=null && ! modifiedDate.isEmpty() && ! modifiedDate.equals("null"))
                                    dbexpo.updateExpoLastMDate(mexpoId, modifiedDate);
                                // Sections 1 to 3 queue background insert tasks and return at
                                // once. Section 4 writes favourites on the thread that delivers
                                // the response.
                                switch (sec) {
                                    case 1:
                                        Log.i(TAG, "********************* where we are........In frist case");
                                        parseSectionOne(jsonObject, mexpoId);
                                        sec1Ready=1;
                                        break;
                                    case 2:
                                        Log.i(TAG, "********************* where we are........In second case");
                                        parseSectionTwo(jsonObject, mexpoId);
                                        sec2Ready=1;
                                        break;
                                    case 3:
                                        Log.i(TAG, "********************* where we are........In third case");
                                        parseSectionThree(jsonObject, mexpoId);
                                        sec3Ready=1;
                                        break;
                                    case 4:
                                        Log.i(TAG, "********************* where we are........In fourth case");
                                        recursiveFun(jsonObject);
                                        break;
                                    default:
                                        break;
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
                    Log.d(TAG + sec + " get all data", "onErrorResponsesec load-->" + error);
                    Utils.handleError(mContext,error,0);
                    if (rl.isShown())
                        rl.setVisibility(View.GONE);
                }
            });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        } else {
            if (rl.isShown())
                rl.setVisibility(View.GONE);
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    class AsyncTaskGetAllData extends AsyncTask<String, String, String> {
        int sec = 0;
        String mexpoId = "";

        public AsyncTaskGetAllData() {
        }

        public AsyncTaskGetAllData(int sec, String mexpoId) {
            this.sec = sec;
            this.mexpoId = mexpoId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            getAllData(sec, mexpoId);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Passes section 4 responses to parseSectionFour and discards any exception it lets through,
     * so a bad favourites payload never reaches the response listener.
     */
    private void recursiveFun(JSONObject jsonObject) {
        try {
            parseSectionFour(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Starts one insert task per table, each parsing its own copy of the response string.
     * lastInsertTask ends up holding only the last task, which is the one isRunning checks. Always
     * returns true, whatever the flags hold.
     */
    private boolean parseSectionOne(JSONObject jsonObject, String mexpoId) {
        Boolean isExhibitorInserted = false, isProductInserted = false,
                isCatexhibInserted = false;
        Boolean isExhibitorBrandInserted = false;

        // Tasks are started with execute(). On the default serial executor they run in the order
        // queued: exhibitor, exhib_prod, cat, catexhib, exhib_brand.
        lastInsertTask = new AsyncInsertSec1("exhibitor", mexpoId);
        lastInsertTask.execute(jsonObject + "");
        lastInsertTask = new AsyncInsertSec1("exhib_prod", mexpoId);
        lastInsertTask.execute(jsonObject + "");

        lastInsertTask = new AsyncInsertSec1("cat", mexpoId);
        lastInsertTask.execute(jsonObject + "");

        Log.i(TAG, "exposize---insert->xp_category_exhibitor_map doin background>>>" + " " + "map----->>fromparseOne-->");
        lastInsertTask = new AsyncInsertSec1("catexhib", mexpoId);
        lastInsertTask.execute(jsonObject + "");
        lastInsertTask = new AsyncInsertSec1("exhib_brand", mexpoId);
        lastInsertTask.execute(jsonObject + "");
        if (isExhibitorInserted && isProductInserted && isCatexhibInserted && isExhibitorBrandInserted) {
            Log.i(TAG, "********************* where we are........In parseSectionOne when all inserted");
            return true;
        } else {
            Log.i(TAG, "********************* where we are........In parseSectionOne when problem in inserting");
            return true;
        }
    }

    /**
     * Queues the session, speaker, session rating and session-speaker inserts for one event from
     * the same response, and returns true on both branches.
     */
    private boolean parseSectionTwo(JSONObject jsonObject, String mexpoId) {
        Boolean isSessionInserted = false, isSpeakerInserted = false,
                isSessionSpkInserted = false, isSessionRatingInserted = false;

            // speaker is the only task in this group that also receives the event id. The other
            // three parse the response alone.
            lastInsertTask = new AsyncInsertSec1("session", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            lastInsertTask = new AsyncInsertSec1("speaker", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            lastInsertTask = new AsyncInsertSec1("sessionrating", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            lastInsertTask = new AsyncInsertSec1("sessionspeaker", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            if (isSessionInserted && isSpeakerInserted && isSessionSpkInserted && isSessionRatingInserted) {
                Log.i(TAG, "********************* where we are........In parseSectionTwo when all inserted");
                return true;
            } else {
                Log.i(TAG, "********************* where we are........In parseSectionTwo when problem in inserting");
                return true;
            }
    }

    /**
     * Queues the services, news, meeting and sponsor inserts for one event. Like the other section
     * parsers, it returns true on both branches.
     */
    private boolean parseSectionThree(JSONObject jsonObject, String mexpoId) {
        Boolean isServicesInserted = false, isNewsInserted = false,
                isMeetingInserted = false, isSponserInserted = false;
            lastInsertTask = new AsyncInsertSec1("services", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            lastInsertTask = new AsyncInsertSec1("news", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            // The meeting task reads end_user_id and user_type from the store when it runs on its
            // background thread, not when it is queued here.
            lastInsertTask = new AsyncInsertSec1("meeting", mexpoId);
            lastInsertTask.execute(jsonObject + "");
            lastInsertTask = new AsyncInsertSec1("sponsor", mexpoId);
            lastInsertTask.execute(jsonObject + "");

            if (isServicesInserted && isNewsInserted && isMeetingInserted && isSponserInserted) {
                Log.i(TAG, "********************* where we are........In parseSectionThree when all inserted");
                return true;
            } else {
                Log.i(TAG, "........In parseSectionThree when problem in inserting");
                return true;
            }
    }

    /**
     * Applies the user's favourites from a section 4 response. For each kind it updates the flag
     * on that kind's own table and records a row in the all-favourites table.
     */
    private void parseSectionFour(JSONObject jsonObject) {
        try {
            String mLastModifiedDate="";


            // Unlike getAllData, this path allows a missing last_modified_date and stores it as an
            // empty string in every favourite row written below.
            if(! jsonObject.has("last_modified_date"))
                mLastModifiedDate="";
            else
                mLastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));


            // The arrays are read in a fixed order and getJSONArray throws on a missing key. One
            // absent array therefore skips itself and every array after it, while rows already
            // written stay.
            JSONArray jsonArray = jsonObject.getJSONArray("xp_exhibitor_favourite");
            Log.i(TAG, "jsonArray_exhibitor_favourite" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each exhibitor favourite sets is_favourite on the exhibitor-expo table and adds
                // an all-favourites row tagged "exhibitor" with the event and exhibitor ids.
                dbexhibitorExpo.updateFav(jsonArray.getJSONObject(i).getString("exhibitor_id"), jsonArray.getJSONObject(i).getString("is_favourite"));
                dbAllFavorite.insertFav("1", jsonArray.getJSONObject(i).getString("event_id"), "exhibitor", jsonArray.getJSONObject(i).getString("exhibitor_id"), jsonArray.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }

            JSONArray newsJsonArr = jsonObject.getJSONArray("xp_services_favourite");
            for (int i = 0; i < newsJsonArr.length(); i++) {
                dbServices.updateFav(newsJsonArr.getJSONObject(i).getString("service_id"), newsJsonArr.getJSONObject(i).getString("is_favourite"));
                dbAllFavorite.insertFav("1", newsJsonArr.getJSONObject(i).getString("event_id"), "service", newsJsonArr.getJSONObject(i).getString("service_id"), newsJsonArr.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }

            JSONArray sessionJsonArr = jsonObject.getJSONArray("xp_session_fav");
            for (int i = 0; i < sessionJsonArr.length(); i++) {
                dbSession.updateFav(sessionJsonArr.getJSONObject(i).getString("session_id"), sessionJsonArr.getJSONObject(i).getString("is_favourite"));

                System.out.println("Session is_pdcourse===XPLoad"+sessionJsonArr.getJSONObject(i).getString("is_pdcourse"));
                String session_type = "";
                // is_pdcourse equal to Yes in any case gives Workshop, and any other value gives
                // Program. The raw is_pdcourse value is also passed as the last argument.
                if (sessionJsonArr.getJSONObject(i).getString("is_pdcourse").equalsIgnoreCase("Yes")) {
                    session_type = "Workshop";
                } else {
                    session_type = "Program";
                }
                dbAllFavorite.insertFav("1", sessionJsonArr.getJSONObject(i).getString("event_id"), "" + session_type, sessionJsonArr.getJSONObject(i).getString("session_id"), sessionJsonArr.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,sessionJsonArr.getJSONObject(i).getString("is_pdcourse"));
            }


            JSONArray speakersrJsonArr = jsonObject.getJSONArray("xp_speaker_fav");
            for (int i = 0; i < speakersrJsonArr.length(); i++) {
                dbSpeaker.updateFav(speakersrJsonArr.getJSONObject(i).getString("speaker_id"), speakersrJsonArr.getJSONObject(i).getString("is_favourite"));
                dbAllFavorite.insertFav("1", speakersrJsonArr.getJSONObject(i).getString("event_id"), "speaker", speakersrJsonArr.getJSONObject(i).getString("speaker_id"), speakersrJsonArr.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }
            JSONArray prodcategoryJsonArr = jsonObject.getJSONArray("xp_product_category_fav");
            for (int i = 0; i < prodcategoryJsonArr.length(); i++) {
                dbproductCategory.updateFav(prodcategoryJsonArr.getJSONObject(i).getString("event_category_id"), prodcategoryJsonArr.getJSONObject(i).getString("is_favourite"));
                dbAllFavorite.insertFav("1", prodcategoryJsonArr.getJSONObject(i).getString("event_id"), "productCategory", prodcategoryJsonArr.getJSONObject(i).getString("event_category_id"), prodcategoryJsonArr.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }

            JSONArray newsJsonObject = jsonObject.getJSONArray("xp_news_fav");
            for (int i = 0; i < newsJsonObject.length(); i++) {
                dbNews.updateFav(newsJsonObject.getJSONObject(i).getString("news_id"), newsJsonObject.getJSONObject(i).getString("is_favourite"));
                dbAllFavorite.insertFav("1", newsJsonObject.getJSONObject(i).getString("event_id"), "news", newsJsonObject.getJSONObject(i).getString("news_id"), newsJsonObject.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }

            // Product favourites go only to the all-favourites table, keyed by
            // exhibitor_product_id. No per-table flag is updated for them.
            JSONArray jsonArr = jsonObject.getJSONArray("xp_product_fav");
            for (int i = 0; i < jsonArr.length(); i++) {
                dbAllFavorite.insertFav("1", jsonArr.getJSONObject(i).getString("event_id"), "product", jsonArr.getJSONObject(i).getString("exhibitor_product_id"), jsonArr.getJSONObject(i).getString("is_favourite"),mLastModifiedDate,"");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // Navigation happens only once the poll has set the label to Next. While the label
                // reads Wait..., a tap does nothing.
                if (bNext.getText().toString().equalsIgnoreCase("next"))
                    startActivity(HomeActivity.class);
        }
    }

    /**
     * Shows Wait... and the horizontal bar, then checks once a second whether loading has finished
     * and opens HomeActivity when it has.
     */
    public void scheduleSendLocation() {
        bNext.setText("Wait...");
        pbhorizontal.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            public void run() {
                // Move on once the event details are stored and the last insert task has finished
                if (isVisitedInserted==1 ) {
                    if (!isRunning()) {
                        textView.setText("Completed");
                        bNext.setText("Next");
                        tvMessage.setText("Initial data loaded successfully");
                        pbhorizontal.setVisibility(View.GONE);

                        // Re-arms the initial sync that onCreate cancelled, then removes pending
                        // callbacks so no further poll runs after the navigation.
                        Utils.scheduleInitialSync(mContext);
                        handler.removeCallbacksAndMessages(null);
                        startActivity(HomeActivity.class);
                        return;
                    }
                } else
                    bNext.setText("Wait...");
                // Reposting the same runnable keeps the poll alive. The return above, or onPause,
                // stops it.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Reports whether the most recently started insert task is still pending or running. When no
     * task has been started yet it reports true, so the poll in scheduleSendLocation keeps
     * waiting. Only the task held in lastInsertTask is checked. On the default serial AsyncTask executor
     * tasks run one after another in submission order, so once that task is FINISHED every task
     * submitted before it has finished too.
     */
    public boolean isRunning() {
        boolean status = true;
        try {
            if (lastInsertTask != null) {
                if (lastInsertTask.getStatus() == AsyncTask.Status.PENDING)
                    status = true;
                else if (lastInsertTask.getStatus() == AsyncTask.Status.RUNNING)
                    status = true;
                else if (lastInsertTask.getStatus() == AsyncTask.Status.FINISHED)
                    status = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Resets progress to 0 and starts every request. onResume calls it each time, so returning to
     * this screen restarts loading from zero.
     */
    public void syncAll() {
        if (! rl.isShown())
            rl.setVisibility(View.VISIBLE);
        progress=0;
        progressBar.setProgress((int) progress);
        textView.setText(((int) progress) + "%");
        // The five requests run independently. Only getEventDetails feeds the completion check,
        // notifications and ads add progress steps, and countries and contacts only update their
        // own tables.
        getEventDetails();
        getNotif();
        getAds();
        getCountry();
        getContacts();
        // The poll starts after all requests are queued. Its first check comes one second later.
        scheduleSendLocation();
    }

    /**
     * Fetches the user's contacts for the first event id and hands them to parseContactResponse.
     * Errors are left to ResponseListener's default handling.
     */
    private void getContacts() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + mStore.get("end_user_id", ""));
        params.put("event_id", "" + myList.get(0));
        XPLog.d(params.toString());
        XLogic.getContact(new ResponseListener() {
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
     * Replaces the stored contacts with the server's list and adds any contact with a new mobile
     * number to the device's address book.
     */
    private void parseContactResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1 && response.getInt("message") == 6) {
                JSONArray data = response.getJSONArray("data");
                ContactEntity contEntity;
                // The local table is emptied before the loop, so a response replaces every stored
                // contact. A missing field makes getString throw and ends the loop, leaving only
                // the contacts stored so far.
                dbContactModel.removeAllRecords();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    contEntity = new ContactEntity();
                    contEntity.setId(obj.getString("contacted_user_id"));
                    // first_name and last_name are joined with one space, so "Ana" and "Ruiz"
                    // become "Ana Ruiz".
                    contEntity.setName(obj.getString("first_name")+" "+obj.getString("last_name"));
                    contEntity.setEmail(obj.getString("email_id"));

                    // With mobile_extention "44" and mobile_number "5550100" the stored number is
                    // "44 5550100". An empty mobile_number stores "" and skips the device-contact
                    // step below.
                    if (obj.getString("mobile_number") != null && obj.getString("mobile_number").length() > 0)
                        contEntity.setMobNumber(obj.getString("mobile_extention")+" "+obj.getString("mobile_number"));
                    else
                        contEntity.setMobNumber("");

                    contEntity.setCompany(obj.getString("company_name"));
                    contEntity.setDesignation(obj.getString("designation"));
                    contEntity.setBusinessEmail(obj.getString("business_email_id"));
                    // The landline parts are joined even when they are empty, so two empty fields
                    // give a single space.
                    contEntity.setLandNumber(obj.getString("landline_ext")+" "+obj.getString("landline_number"));
                    contEntity.setCountry(obj.getString("country_name"));


                    contEntity.setState(obj.getString("state_name"));
                    contEntity.setCity(obj.getString("city_name"));
                    contEntity.setIndustry("");
                    contEntity.setContactType(obj.getString("contact_type"));
                    // Rows that come from the server are marked synced and not deleted, and
                    // industry is always left empty.
                    contEntity.setIsDeleted("no");
                    contEntity.setIsSynced("yes");
                    contEntity.setProfilePic(obj.getString("photo_url"));
                    dbContactModel.insert(contEntity);


                    //Insert contact
                    if (contEntity.getMobNumber().length() != 0 && !ContactUtils.contactExists(this, contEntity.getMobNumber())) {
                        // contact_type "2" uses the company name as the device contact's name, and
                        // any other type uses the person's name. A device contact is added only
                        // when none already has this number.
                        if (contEntity.getContactType().equalsIgnoreCase("2")) {
                            ContactUtils.insertContact(getContentResolver(), contEntity.getCompany(), "" + contEntity.getMobNumber(), "" + contEntity.getEmail());
                        } else {
                            ContactUtils.insertContact(getContentResolver(), contEntity.getName(), "" + contEntity.getMobNumber(), "" + contEntity.getEmail());
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the country list, from Volley's cache when offline and from the server otherwise, and
     * stores it through parseCountries.
     */
    private void getCountry() {
        Log.i("-->>>", "show progress country");
        Map<String, String> params = new HashMap<>();
        params.put("operation", "getCountry");
        // This URL is built only to look up a cached country response. The live request goes
        // through XLogic with the same params.
        String url = "https://api.example/api/user.php?"+GetRequest.urlEncodeUTF8(params);

        Log.i("url -->>>", "url -country->>>" + url);
        final JSONObject json = getCachedJsonObject(url);
        // The cache is used only when there is no connection and an entry exists. In every other
        // case XLogic fetches the list again.
        if (json != null && !NetworkUtils.isConnectingToInternet(this)) {
            parseCountries(json);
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
                    Utils.handleError(XPLoadInitial.this,error,0);
                    // A failed country request closes this loading screen through finish(), after
                    // the error has been reported.
                    finish();
                }
            }, params);
        }
    }

    /**
     * Stores the country list on success and shows an error toast for the server's generic failure
     * code.
     */
    private void parseCountries(JSONObject response) {
        try {
            int status = response.getInt("status");
            // Status 1 with message 6 stores the list, status 0 with message 1 shows a generic
            // error toast, and any other combination does nothing.
            if (status == 1) {
                int message = response.getInt("message");
                if (message == 6) {
                    fCountry = 1;
                    try {
                        dbCountry.insertCountry(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (status == 0) {
                int message = response.getInt("message");
                if (message == 1) {
                    String errorMsg = getResources().getString(R.string.something_wrong);
                    justToast(errorMsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException hides the progress dialog. Exceptions from insertCountry are
            // caught separately above and leave it as it is.
            hideProgressDialog();
        }
    }

    /**
     * Returns the cached body decoded as UTF-8 JSON, or null when there is no entry or the entry
     * cannot be decoded or parsed.
     */
    private JSONObject getCachedJsonObject(String url) {
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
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
        } else {
            // A missing entry still triggers a full invalidate for this key before the method
            // returns null.
            invalidateVollyCache(url);
            return null;
        }
    }

    /**
     * Passing true asks Volley to expire the entry fully, rather than only marking it for refresh.
     */
    private void invalidateVollyCache(String url) {
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
    }

    // Stores one part of a getAllData response, chosen by callTag, off the main thread
    private class AsyncInsertSec1 extends AsyncTask<String, Void, String> {
        /**
         * Selects the branch in doInBackground, compared ignoring case. A tag with no matching
         * branch writes nothing but still finishes normally.
         */
        String callTag = "";
        String mexpoId = "";

        public AsyncInsertSec1(String callTag, String mexpoId) {
            this.callTag = callTag;
            this.mexpoId = mexpoId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each branch parses params[0] again. A JSONException is printed and the task still
            // returns, so its status reaches FINISHED either way and isRunning treats it as done.
            if (callTag.equalsIgnoreCase("exhibitor")) {
                try {
                    // The exhibitor and speaker inserts receive the event id, and the meeting
                    // insert receives the stored user id and user type instead.
                    JSONObject object = new JSONObject(params[0]);
                    dbexhibitor.insert2(object, mexpoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("cat")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbproductCategory.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("catexhib")) {
                try {

                    Log.i(TAG, "exposize---insert->xp_category_exhibitor_map insert>>>" + " " + "map----->>callled");
                    JSONObject object = new JSONObject(params[0]);
                    dbCategoryExhibitorMap.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("exhib_prod")) {
                try {

                    Log.i(TAG, "exposize---insert->exhib_prod insert>>>" + " " + "map----->>callled");
                    JSONObject object = new JSONObject(params[0]);
                    dbProductModel.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("exhib_brand")) {
                try {

                    Log.i(TAG, "exposize---insert->exhib_brand insert>>>" + " " + "map----->>callled");
                    JSONObject object = new JSONObject(params[0]);
                    dbExhibitorBrandMap.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("speaker")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbSpeaker.insert(object, mexpoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("session")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbSession.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sessionrating")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbSessionRating.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sessionspeaker")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbSessionSpeaker.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("services")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbServices.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("news")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbNews.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("meeting")) {
                try {
                    JSONObject object = new JSONObject(params[0]);
                    dbMeeting.insert(object, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (callTag.equalsIgnoreCase("sponsor")) {
                try {

                    JSONObject object = new JSONObject(params[0]);
                    dbSponsers.insert(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result string is not used: onPostExecute is empty, and isRunning reads only the
            // task's status.
            return "inserted";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

   /**
    * Fetches push notifications for the first event id, with user id, user type and device time
    * zone, and counts one progress step when they are stored.
    */
   private void getNotif() {
       boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
       String webServiceurl = "https://api.example/api/user.php?operation=getPushNotification&user_id="+mStore.get("end_user_id","")+"&event_id="+ myList.get(0)+"&last_modified_date="+1+"&user_type="+mStore.get("user_type","")+"&timeZone="+ Utils.gettimezone();

       Log.i("url noti", "load-->" + webServiceurl);
       if (isConnected) {
           Utils.clearVollyCache();
           JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, webServiceurl, null, new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {

                   Log.i( "resp--noti>  ", "load-->" + response);
                   try {
                       int status = response.getInt("status");
                       int message = response.getInt("message");
                       if (status == 1 && message == 6) {

                           try {
                               // Progress advances only when the insert reports success. A false
                               // result leaves the display one step short of the full count.
                               boolean isInsertedNoti = dbModelNotif.insert(response);
                               if(isInsertedNoti) {


                                   progress = progress + progressDiv;
                                   progressBar.setProgress((int) progress);
                                   textView.setText(((int) progress) + "%");
                               }

                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }else if(message == 2) {
                           // As in getEventDetails, message 2 hides the overlay whatever the
                           // status, and the completion poll does not depend on this request.
                           if (rl.isShown())
                               rl.setVisibility(View.GONE);
                       }
                   } catch (Exception e) {
                   }
               }
           }, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
                   if (rl.isShown())
                       rl.setVisibility(View.GONE);
                   Log.d(TAG, "onErrorResponse  get notifi load-->" + error);
                   Utils.handleError(mContext,error,0);
               }
           });
           jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
           AppController.getInstance().addTorequestQueue(jor, "Expo");
       } else {
           if (rl.isShown())
               rl.setVisibility(View.GONE);
           Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
       }
   }

    /**
     * Fetches ad banners, which are not tied to an event id, and counts one progress step when
     * insertInitial reports success.
     */
    private void getAds() {
        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
        String webServiceurl = "https://api.example/api/user.php?operation=getAdsBanner&last_modified_date="+1;
        Log.i("url Ads", "load getAds-->" + webServiceurl);
        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, webServiceurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i( "resp--ads>  ", "load getAds-->" + response);
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        if (status == 1 && message == 6) {

                            try {
                                // The insert receives this activity's context along with the
                                // response, and only its true result advances the percentage.
                                boolean isInserted = dbAds.insertInitial(response, mContext);
                                if (isInserted) {
                                    progress = progress + progressDiv;
                                    progressBar.setProgress((int) progress);
                                    textView.setText(((int) progress) + "%");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(message == 2) {
                            if (rl.isShown())
                                rl.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (rl.isShown())
                        rl.setVisibility(View.GONE);
                    Log.d(TAG, "onErrorResponse getaddbanner load-->" + error);
                    Utils.handleError(mContext,error,0);
                }
            });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        } else {
            if (rl.isShown())
                rl.setVisibility(View.GONE);

            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches info pages for one event. getEventDetails calls it once per event; it adds no
     * progress and the completion poll does not wait for it.
     */
    private void getInfoPages(final String mexpoId) {
        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
        String webServiceurl = "https://api.example/api/user.php?operation=getInfoPages&event_id=" + mexpoId + "&last_modified_date=" + 1;
        Log.i("url getinfopages", "load getinfopages-->" + webServiceurl);
        if (isConnected) {
            Utils.clearVollyCache();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, webServiceurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i( "resp--getinfopages>  ", "load getinfopages-->" + response);
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        if (status == 1 && message == 6) {

                            try {
                                // Pages are stored under the event id captured when the request
                                // was made, so responses for different events can arrive in any
                                // order.
                                dbInfoPages.insertInfoPages(response, mexpoId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(message == 2) {
                            if (rl.isShown())
                                rl.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (rl.isShown())
                        rl.setVisibility(View.GONE);
                    Log.d(TAG , "onErrorResponse getinfopages load-->" + error);
                    Utils.handleError(mContext,error,0);
                }
            });
            jor.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(jor, "Expo");
        } else {
            if (rl.isShown())
                rl.setVisibility(View.GONE);
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
