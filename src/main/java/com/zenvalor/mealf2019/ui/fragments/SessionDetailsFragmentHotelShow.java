/*
 * Shows one session's details in a fragment and lets the user act on it. onCreateView binds
 * widgets and click handlers, decides from the start time whether ratings may be given, and starts
 * a tap-target tour. onResume rereads the session, rating and attending state from local database
 * models, then rebuilds the speaker sections in initUI and applies theme colors in setTheme. A
 * change to attending goes out as a Volley request, and only its success sets reminders, topic
 * subscriptions and the database row. Adding to the calendar runs checkPermissions, then a polling
 * loop on the static permissionFlag, then addCalendarEvent, while the tour's progress is kept in
 * mStore and saved in onPause.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.NoteTabActivity;
import com.zenvalor.mealf2019.ui.OrgPollQuesActivity;
import com.zenvalor.mealf2019.ui.QNAActivity;
import com.zenvalor.mealf2019.ui.QnAListActivity;
import com.zenvalor.mealf2019.ui.SpeakerDetailsTabActivity;
import com.zenvalor.mealf2019.ui.WebViewActivity;
import com.zenvalor.mealf2019.ui.XPLivePollingActivity;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the platform permission result callback and the app's PermissionResultCallback.
 * Platform results reach onRequestPermissionsResult, which passes them to permissionUtils, and
 * PermissionGranted then opens the calendar insert. The lint check on fragment constructors is
 * suppressed because session data comes in through a constructor with arguments and not through a
 * Bundle.
 */
@SuppressLint("ValidFragment")
public class SessionDetailsFragmentHotelShow extends XPFragment implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    /**
     * Written only by DownloadFile.onPostExecute, which sets the local path of the downloaded
     * image, or null after an IOException.
     */
    public String sharePath = "";
    /**
     * Static so that the static isPermissionGranted can reach the activity. It is set in onCreate
     * and again in onCreateView. onDestroy clears it only while it still points at this fragment's
     * own activity.
     */
    public static Context mContext;
    private int layout = 0;
    private String sessionId = "";
    /**
     * Reads and writes date-times such as "2019-03-12 02:30 PM": hh is the 1-12 hour and a is the
     * AM/PM marker. The US locale keeps that marker in English on any device.
     */
    SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
    private ImageView imgCal, imgShare, ivNote, imgPoll, imgQNA;
    private TextView tvSessionName, tvDescription, tvPaperTitle, tvLableDesc, tvSessionDate, tvSessionTitle, tvSessionTime, tvLocation, tvTrack, tvAttend, textView9;
    /**
     * Column-to-value map for the shown session. It is refetched in onCreateView, in onResume and
     * before each calendar insert. Keys read here include id, expoId, date, start, end, title,
     * heading, description, location, sessionType, papertitle, paperurl and session_attending.
     */
    private Map<String, String> sessionList = new HashMap<String, String>();
    private CheckBox chkAttend;
    private ModelSession dbSeesion;
    private ModelSessionSpeaker dbSessionSpeaker;
    private ModelAllFavorites dbAllFavorite;
    private ModelSpeaker dbSpeaker;
    private ToggleButton sessionfav;
    private RatingBar rbFrmUser, rbFrmDB;
    /**
     * Average rating as text from ModelSessionRating, turned into a float by Float.valueOf. Text
     * that is not a number throws, and the catch around each use absorbs it.
     */
    private String avgRating = "";
    private Button btnBook;
    private RelativeLayout relFav;
    private WebView wvdescription;
    LinearLayout ll_attending, ll_rating;
    /**
     * Speaker rows for the speaker type being built in initUI. It is replaced on each pass of that
     * loop, so after the loop it holds the last type's rows.
     */
    ArrayList<Map<String, String>> stringListNew = new ArrayList<>();
    IndexableListView lv;
    /**
     * Holds "1" or "0", the value most recently written to the favorites table by the session
     * toggle.
     */
    private String isFav = "";
    private LinearLayout llspeaker;
    /**
     * Passed unchanged to NotificationScheduler.setSessionReminder when the user starts attending.
     */
    private String storedTimeStamp = "";
    private String headerText = "";
    /**
     * Tour keys that received a view on the current pass of startOnBoarding, in display order.
     * Index 0 is therefore the key of the target on screen, and the click, cancel and onPause
     * handlers use it to decide which key to drop.
     */
    private ArrayList<String> listOnboardingTemp = new ArrayList<String>();
    /**
     * Tour keys not yet seen, parsed from the JSON list stored under Globals.LISTONBOARDING. Each
     * time a target is dismissed one key is removed and the remainder is written back.
     */
    private ArrayList<String> listOnBoarding = new ArrayList<String>();
    private LinearLayout linOption;
    /**
     * The tour view on screen, kept so that onPause can dismiss it before the fragment leaves.
     */
    private TapTargetView onPauseTargetView = null;

    /*for facebook*/
    CallbackManager callbackManager;

    /**
     * READ_CALENDAR and WRITE_CALENDAR, refilled by each checkPermissions call. deniedDialog
     * reuses the list when it asks again and when it counts what is still missing.
     */
    ArrayList<String> permissions = new ArrayList<>();
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Set to "AddEvent" when a request starts. In this class it is read only by the log in
     * PermissionGranted.
     */
    private String requestPermissionFlag = "";
    File pictureFile;
    PermissionUtils permissionUtils;
    PermissionResultCallback permissionResultCallback;
    /**
     * Request code passed to permissionUtils and the host callbacks. This class only ever assigns
     * 1.
     */
    int req_code;
    public static String actionClick = "";
    /**
     * Static hand-off between isPermissionGranted, which writes it, and the runnable in
     * schedulePermissionChk, which reads it. The values are "Grant", "DENIED", "NEVER", "DENIED
     * Showing" and "NEVER Showing". The runnable resets it to "" once a value has been handled, so
     * a stale result cannot end the next poll.
     */
    public static String permissionFlag = "";
    /**
     * Created as the fragment is constructed and bound to that thread's looper, so the permission
     * polling runnables run on that thread.
     */
    Handler handler = new Handler();
    /**
     * HTML message built by deniedDialog and kept so that its Ok button can hand the same text to
     * permissionUtils.check_permission.
     */
    String dialog_content = "";
    /**
     * Given by the constructor. In this class it is only printed when the favorite toggle is
     * tapped.
     */
    String sessionCategoryId = "";

    /**
     * On each broadcast it rereads the session's average rating and redraws rbFrmDB. The step size
     * of 0.01 lets an average such as 3.67 appear as drawn, without being snapped to a coarser
     * step. A missing or non-numeric average is caught and only printed.
     */
    private BroadcastReceiver broadcastReceiverNew = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                avgRating = dbSessionRating.getAvgRatingFrmSessId(expoEntity.getExpoId(), sessionId);
                System.out.println("Avg Rating===" + avgRating);
                rbFrmDB.setStepSize((float) 0.01);
                rbFrmDB.setRating(Float.valueOf(avgRating));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used when the platform recreates the fragment. expoEntity is then null, and onCreateView
     * rebuilds it from the "expo_entity_data" entry in mStore.
     */
    public SessionDetailsFragmentHotelShow() {
    }

    /**
     * Keeps the session keys in plain fields. A fragment rebuilt through the empty constructor
     * does not get them back, which is why onCreateView has a recovery path for expoEntity.
     */
    public SessionDetailsFragmentHotelShow(ExpoEntity expoEntity, String sessionId, String storedTimeStamp, String headerText, String sessionCategoryId) {
        this.expoEntity = expoEntity;
        this.sessionId = sessionId;
        this.storedTimeStamp = storedTimeStamp;
        this.headerText = headerText;
        this.sessionCategoryId = sessionCategoryId;
    }

    /**
     * The expo whose id keys the session, rating and theme lookups in this class. Some lookups use
     * mStore's "selected_expo_id" instead.
     */
    private ExpoEntity expoEntity;

    /**
     * Stores a layout id in layout. onCreateView inflates fragment_session_details whatever this
     * is set to.
     */
    public void setLayout(int layout_new) {
        layout = layout_new;
    }

    public interface OnPlayerSelectionSetListener {
        void onPlayerSelectionSet(ExpoEntity expoEntity);
    }

    /**
     * The cast makes it a precondition that the host activity implements PermissionResultCallback.
     * Any other host throws ClassCastException here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        permissionResultCallback = (PermissionResultCallback) getActivity();
        permissionUtils = new PermissionUtils(getActivity());
    }

    /**
     * Inflates the screen, creates the database helpers, binds each widget and attaches every
     * click handler. The helpers are built before the session lookup and the listeners that use
     * them. The tour starts last so that every view it points at has already been found in the
     * inflated tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_session_details, container, false);
        mContext = getActivity();
        // Must exist before checkLogin registers its login callback and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        dbSeesion = new ModelSession(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbSessionSpeaker = new ModelSessionSpeaker(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSpeaker = new ModelSpeaker(mContext);

        // Points at attachment.jpg in the root of external storage, the same path that
        // share_image_text_GPLUS writes the expo logo to.
        File sd = Environment.getExternalStorageDirectory();
        pictureFile = new File(sd, "attachment.jpg");

        relFav = (RelativeLayout) view.findViewById(R.id.relFav);
        imgCal = (ImageView) view.findViewById(R.id.img_cal);
        ivNote = (ImageView) view.findViewById(R.id.ImageView01);
        imgShare = (ImageView) view.findViewById(R.id.img_share);
        imgPoll = (ImageView) view.findViewById(R.id.img_live_poll);
        imgQNA = (ImageView) view.findViewById(R.id.img_qna);
        tvSessionName = (TextView) view.findViewById(R.id.tvname);
        tvSessionTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSessionDate = (TextView) view.findViewById(R.id.tv_date);
        tvSessionTime = (TextView) view.findViewById(R.id.tv_time);
        tvDescription = (TextView) view.findViewById(R.id.tvdescription);
        tvPaperTitle = (TextView) view.findViewById(R.id.tvPaperTitle);
        wvdescription = (WebView) view.findViewById(R.id.wvdescription);
        tvLableDesc = (TextView) view.findViewById(R.id.TextView05);
        tvLocation = (TextView) view.findViewById(R.id.tv_location);
        tvTrack = (TextView) view.findViewById(R.id.tv_track);
        textView9 = (TextView) view.findViewById(R.id.textView9);
        btnBook = (Button) view.findViewById(R.id.buttonBook);
        chkAttend = (CheckBox) view.findViewById(R.id.checkBox1);
        tvAttend = (TextView) view.findViewById(R.id.textView1);
        rbFrmDB = (RatingBar) view.findViewById(R.id.ratingBar1);
        rbFrmUser = (RatingBar) view.findViewById(R.id.ratingBar2);
        ll_attending = (LinearLayout) view.findViewById(R.id.ll_attending);
        llspeaker = (LinearLayout) view.findViewById(R.id.llspeaker);
        ll_rating = (LinearLayout) view.findViewById(R.id.ll_rating);
        lv = (IndexableListView) view.findViewById(R.id.listview);
        linOption = (LinearLayout) view.findViewById(R.id.linoption);
        // The rating row starts hidden, and the start-time check below shows it only for sessions
        // that have begun.
        ll_rating.setVisibility(View.GONE);
        // Opens NoteTabActivity for this session, passing noteType "session" and the session id as
        // actionId.
        ivNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle basket = new Bundle();
                Intent intent = new Intent(getActivity(), NoteTabActivity.class);
                basket.putString("noteType", "session");
                basket.putString("actionId", sessionId);
                intent.putExtras(basket);
                startActivity(intent);
            }
        });

        // The button shows for any url string that is not empty. The "" prefix keeps a null url
        // from throwing at equals.
        try {
            String bookseaturl = "" + expoEntity.getBookSeatUrl();
            if (bookseaturl.equals("")) {
                btnBook.setVisibility(View.GONE);
            } else {
                btnBook.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the booking url in WebViewActivity only when a connection is found, and uses the
        // button's own caption as that screen's header. With an empty url nothing happens.
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String bookseaturl = "" + expoEntity.getBookSeatUrl();
                    if (bookseaturl.equals("")) {

                    } else if (NetworkUtils.isConnectingToInternet(getActivity())) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", expoEntity.getBookSeatUrl().trim().trim());
                        intent.putExtra("headerName", "" + btnBook.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sessionfav = (ToggleButton) view.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
        // Empties the old map before the lookup replaces it, so a failed lookup cannot leave
        // another session's values in place.
        sessionList.clear();
        try {
            // If the fragment was recreated, expoEntity is null and getExpoId throws a
            // NullPointerException. The catch then rebuilds the entity from the JSON saved under
            // "expo_entity_data" and repeats the same lookup.
            sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            String oldData1 = mStore.get("expo_entity_data", "");
            expoEntity = ExpoEntity.create(oldData1);
            sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parsing and then formatting again gives date plus start a fixed shape. For example
        // "2019-03-12" and "2:30 PM" parse, because hh accepts one digit, and come back as
        // "2019-03-12 02:30 PM". With no date, start stays "".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        String start = "";
        try {
            if (sessionList.size() > 0) {
                Log.i("====>", "sessionList.get(start)" + sessionList.get("start"));
                if (sessionList.get("date").length() > 0) {
                    Date date = format.parse(sessionList.get("date") + " " + sessionList.get("start"));
                    start = format.format(date);
                    Log.i("************** ", "start11==>>" + start);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The current moment, compared below with the session start to decide whether the rating
        // row is shown.
        final Calendar mCalCurrentDate = Calendar.getInstance();
        System.out.println("mCalCurrentDate" + mFmt.format(mCalCurrentDate.getTime()));

        final Calendar mCalStart = Calendar.getInstance();
        try {
            // An empty or unparsable start throws here. The empty catch below then leaves the
            // rating row hidden, so a session without a usable start time can never be rated.
            mCalStart.setTime(mFmt.parse(start));

            Log.i("-111->>", "session=current=>" + mFmt.format(mCalCurrentDate.getTime()));
            Log.i("-222->>", "session=session=>" + mFmt.parse(start));
            // A start earlier than now, or equal to now, shows the rating row. A later start keeps
            // it hidden. Calendar.equals matches only when the two instants and settings are the
            // same, so in practice the first two branches decide.
            if (mCalStart.before(mCalCurrentDate)) {
                System.out.println("mCalStart.before(mCalCurrentDate)");
                ll_rating.setVisibility(View.VISIBLE);
            } else if (mCalStart.after(mCalCurrentDate)) {
                System.out.println("mCalStart.after(mCalCurrentDate)");
                ll_rating.setVisibility(View.GONE);
            } else if (mCalStart.equals(mCalCurrentDate)) {
                System.out.println("mCalStart.equals(mCalCurrentDate)");
                ll_rating.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Tapping the calendar icon checks calendar permissions first. The event is added only
        // once they are granted, straight away or through the polling flow.
        imgCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFragmentDialog();
            }
        });

        // A user_type of "2" hides the poll icon. Its click handler below also treats types
        // differently.
        if (mStore.get("user_type", "").equals("2")) {
            imgPoll.setVisibility(View.GONE);
        }

        // Guests get the login dialog. user_type "7" opens OrgPollQuesActivity with no attending
        // check. Other users must have ticked attending before XPLivePollingActivity opens. Each
        // path needs a connection and passes sessionId, expoId and from "SessionDetails".
        imgPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    if (mStore.get("user_type", "").equals("7")) {
                        if (Utils.checkeInternetConnection(mContext)) {
                            Bundle basket = new Bundle();
                            Intent intent = new Intent(mContext, OrgPollQuesActivity.class);
                            basket.putString("sessionId", sessionId);
                            basket.putString("expoId", expoEntity.getExpoId());
                            basket.putString("from", "SessionDetails");
                            intent.putExtras(basket);
                            startActivity(intent);
                        } else {
                            justToast(getResources().getString(R.string.no_internet));
                        }
                    } else {
                        if (chkAttend.isChecked()) {
                            if (Utils.checkeInternetConnection(mContext)) {
                                Bundle basket = new Bundle();
                                Intent intent = new Intent(mContext, XPLivePollingActivity.class);
                                basket.putString("sessionId", sessionId);
                                basket.putString("expoId", expoEntity.getExpoId());
                                basket.putString("from", "SessionDetails");
                                intent.putExtras(basket);
                                startActivity(intent);
                            } else {
                                justToast(getResources().getString(R.string.no_internet));
                            }
                        } else {
                            Utils.commonDialog(getActivity(), getResources()
                                    .getString(R.string.app_name_sha), getResources().getString(R.string.need_to_attend_session)
                                    , getResources().getString(R.string.ok), "", "error");
                        }
                    }
                } else {
                    Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                    .getString(R.string.app_name_sha),
                            getResources().getString(R.string.login_text),
                            "YES", "NO", "login");
                }
            }
        });

        if (mStore.get("user_type", "").equals("2")) {
            imgQNA.setVisibility(View.GONE);
        }
        // Same gatekeeping as the poll icon: guests get the login dialog, user_type "7" opens
        // QnAListActivity, and other users need the attending tick and a connection before
        // QNAActivity opens.
        imgQNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    if (mStore.get("user_type", "").equals("7")) {
                        if (Utils.checkeInternetConnection(mContext)) {
                            Bundle basket = new Bundle();
                            Intent intent = new Intent(mContext, QnAListActivity.class);
                            basket.putString("sessionId", sessionId);
                            basket.putString("expoId", expoEntity.getExpoId());
                            intent.putExtras(basket);
                            startActivity(intent);
                        } else {
                            justToast(getResources().getString(R.string.no_internet));
                        }
                    } else {
                        if (chkAttend.isChecked()) {
                            if (Utils.checkeInternetConnection(mContext)) {
                                Bundle basket = new Bundle();
                                Intent intent = new Intent(mContext, QNAActivity.class);
                                basket.putString("sessionId", sessionId);
                                basket.putString("expoId", expoEntity.getExpoId());
                                intent.putExtras(basket);
                                startActivity(intent);
                            } else {
                                justToast(getResources().getString(R.string.no_internet));
                            }
                        } else {
                            Utils.commonDialog(getActivity(), getResources()
                                    .getString(R.string.app_name_sha), getResources().getString(R.string.need_to_attend_session)
                                    , getResources().getString(R.string.ok), "", "error");
                        }
                    }
                } else {
                    Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                    .getString(R.string.app_name_sha),
                            getResources().getString(R.string.login_text),
                            "YES", "NO", "login");
                }
            }
        });

        // Types "7" and "2" hide both the attending and rating rows. Because this runs after the
        // start-time check, it overrides a rating row that check has just made visible.
        if (mStore.get("user_type", "").equals("7") || mStore.get("user_type", "").equals("2")) {
            ll_attending.setVisibility(View.GONE);
            ll_rating.setVisibility(View.GONE);
        }

        // By the time onClick runs the checkbox has already flipped, so isChecked is the requested
        // state. The label holds the last confirmed state. Ticking sends attending "1" at once,
        // unticking first asks for confirmation, and guests have the tick taken back and see the
        // login dialog.
        chkAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    if (isChecked) {
                        // A request is sent only when the label still says "Interested?", that is,
                        // when the confirmed state is not attending. Offline, the tick and label
                        // go back to not attending.
                        if (tvAttend.getText().toString().equalsIgnoreCase("Interested?")) {

                            if (Utils.checkeInternetConnection(mContext)) {
                                callAttending("1", sessionId);
                            } else {
                                chkAttend.setChecked(false);
                                tvAttend.setText("Interested?");
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Unticking counts only when the confirmed state is attending. A
                        // confirmation dialog then decides whether the withdrawal is sent.
                        if (tvAttend.getText().toString().equalsIgnoreCase("I am Interested")) {

                            if (Utils.checkeInternetConnection(mContext)) {

                                // The dialog uses the common_dialog layout with no title and a
                                // clear background. Because it cannot be cancelled, the user must
                                // choose YES or NO, and both paths leave the tick and label
                                // matching.
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);

                                TextView title = (TextView) dialog.findViewById(R.id.lbl_title);
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                title.setText(getResources()
                                        .getString(R.string.app_name_sha) + "");

                                message.setText(getResources().getString(R.string.alert_session_attending));

                                Button submit = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                Button cancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);

                                submit.setText("YES");
                                cancel.setText("NO");

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // NO keeps the user attending: the tick and label are
                                        // restored.
                                        chkAttend.setChecked(true);
                                        tvAttend.setText("I am Interested");
                                        // Close dialog
                                        dialog.dismiss();
                                    }
                                });
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // The connection is checked again because the dialog
                                            // may have stayed open for a while. Offline, the
                                            // attending tick and label are restored and the
                                            // request is not sent.
                                            if (Utils.checkeInternetConnection(mContext)) {
                                                callAttending("0", sessionId);
                                            } else {
                                                chkAttend.setChecked(true);
                                                tvAttend.setText("I am Interested");
                                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Close dialog
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } else {
                    // Guests cannot change attending: the tick is cleared and the login dialog is
                    // shown.
                    chkAttend.setChecked(false);
                    Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                    .getString(R.string.app_name_sha),
                            getResources().getString(R.string.login_text),
                            "YES", "NO", "login");
                }
            }
        });

        // user_type "7" hides the favorite row. startOnBoarding skips its tour target for the same
        // type.
        if (mStore.get("user_type", "").equals("7")) {
            relFav.setVisibility(View.GONE);
            System.out.println("List LISTONBOARDING shared value------------" + mStore.get(Globals.LISTONBOARDING, ""));
        }

        // Writes the toggle's new state as "1" or "0" under mStore's "selected_expo_id" with
        // category "session". Guests have the toggle cleared and see the login dialog.
        sessionfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                    System.out.println("Session Cate ID===" + sessionCategoryId);
                    System.out.println("Session headerText===" + headerText);

                    if (sessionfav.isChecked()) {
                        isFav = "1";

                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", sessionId, isFav);
                    } else {
                        isFav = "0";
                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", sessionId, isFav);
                    }
                } else {
                    sessionfav.setChecked(false);
                    Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                    .getString(R.string.app_name_sha),
                            getResources().getString(R.string.login_text),
                            "YES", "NO", "login");
                }
            }
        });

        // fromUser filters out setRating calls made by code, such as onResume restoring the stored
        // value or the reset below, so only real drags reach the database. With nothing stored, or
        // "0.0", any value is saved. With "4.0" stored, dragging to 0 shows a toast and puts the
        // bar back to 4.0, and that programmatic call does not loop back into this handler.
        rbFrmUser.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {

                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        String userRating = String.valueOf(rating);
                        Log.i("************** ", "txtRatingValue====> " + userRating);
                        String userRatingFrmDB = dbSessionRating.getUserRatingFrmSessId(expoEntity.getExpoId(), sessionId);
                        if (userRatingFrmDB.equalsIgnoreCase("") || userRatingFrmDB.equalsIgnoreCase("0.0")) {
                            dbSessionRating.updateSessRating(expoEntity.getExpoId(), "" + sessionId, userRating);
                        } else {
                            Log.i("************** ", "cal userRating====> " + userRatingFrmDB);
                            if (userRating.equalsIgnoreCase("0.0")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.rate_alert), Toast.LENGTH_SHORT).show();
                                float tmp_rating = Float.parseFloat(userRatingFrmDB);
                                rbFrmUser.setRating(tmp_rating);
                            } else {
                                dbSessionRating.updateSessRating(expoEntity.getExpoId(), "" + sessionId, userRating);
                            }
                        }
                        // Runs after every user change, including the case where the value was
                        // refused, so any ratings still unsynced are pushed when a connection
                        // exists.
                        syncUnsyncedData();
                    } else {
                        // A guest's drag is undone by putting the bar back to zero, and the login
                        // dialog is shown instead.
                        rbFrmUser.setRating(0f);
                        Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                        .getString(R.string.app_name_sha),
                                getResources().getString(R.string.login_text),
                                "YES", "NO", "login");
                    }
                }
            }
        });
        Log.i("************** ", "Globals.flowByStack====> " + Globals.flowByStack);
        // When the flow is marked "speaker", the root view is not focusable in touch mode.
        // Otherwise it is. The root view requests focus in both cases.
        if (Globals.flowByStack.equals("speaker")) {
            view.setFocusableInTouchMode(false);
            view.requestFocus();
        } else {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }

        // Started after every view and listener is set up, because the tour looks its target views
        // up in this same inflated tree.
        startOnBoarding(view);

        return view;
    }

    /**
     * Runs a one-target-at-a-time tour of the action icons. It skips everything once the
     * "isFinished" flag in the SINGLE_TAP_TARGET preferences is set. Otherwise it parses the
     * stored key list, matches each key to a view, and shows the first match. A click or cancel
     * removes that key, saves the rest and calls this method again for the next target, so the
     * recursion ends when the list is empty.
     */
    private void startOnBoarding(final View rootView) {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
        // The editor is captured by the tour listeners, which commit the finished flag when the
        // last key is removed.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isFinished = sharedPreferences.getBoolean("isFinished", false);

        if (!isFinished) {
            List<View> viewHolder = new ArrayList<>();
            System.out.println("List LISTONBOARDING shared value------------" + mStore.get(Globals.LISTONBOARDING, ""));
            // The stored value is a Gson JSON array such as ["x","y"]. Removing brackets and
            // quotes gives x,y, and splitting on commas gives the keys x and y. The marker
            // "onBoardingFinish" becomes one key that matches no action, so it yields no targets.
            List<String> listOnBoardingData = Arrays.asList(mStore.get(Globals.LISTONBOARDING, "").replace("[", "").replace("]", "").replace("\"", "").split(","));
            List<TapTarget> listTargets;

            listOnBoarding.clear();
            listOnboardingTemp.clear();
            // Arrays.asList returns a fixed-size list, so the keys are copied into an ArrayList
            // before the handlers remove items from it.
            listOnBoarding = new ArrayList<>(listOnBoardingData);

            // Keeps the stored order. Each key is paired with its icon, except the favorite key
            // for user_type "7" and the question and poll keys for type "2", whose rows are
            // hidden. Skipped keys stay in listOnBoarding, but they are not shown and cannot be
            // removed on this pass.
            for (int i = 0; i < listOnBoarding.size(); i++) {
                System.out.println("List LISTONBOARDING shared value------------" + listOnBoarding.get(i));
                if (listOnBoarding.get(i).equals(Globals.ACTION_NOTE)) {
                    viewHolder.add(rootView.findViewById(R.id.ImageView01));
                    listOnboardingTemp.add(listOnBoarding.get(i) + "");
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_FAVORITE)) {
                    if (!mStore.get("user_type", "").equals("7")) {
                        viewHolder.add(rootView.findViewById(R.id.relFav));
                        listOnboardingTemp.add(listOnBoarding.get(i) + "");
                    }
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_ADD_TO_CALENDER)) {
                    viewHolder.add(rootView.findViewById(R.id.img_cal));
                    listOnboardingTemp.add(listOnBoarding.get(i) + "");
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_SHARE)) {
                    viewHolder.add(rootView.findViewById(R.id.img_share));
                    listOnboardingTemp.add(listOnBoarding.get(i) + "");
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_ASK_QUESTION)) {
                    if (!mStore.get("user_type", "0").equalsIgnoreCase("2")) {
                        viewHolder.add(rootView.findViewById(R.id.img_qna));
                        listOnboardingTemp.add(listOnBoarding.get(i) + "");
                    }
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_LIVE_POLL)) {
                    if (!mStore.get("user_type", "0").equalsIgnoreCase("2")) {
                        viewHolder.add(rootView.findViewById(R.id.img_live_poll));
                        listOnboardingTemp.add(listOnBoarding.get(i) + "");
                    }
                }
            }

            System.out.println("List viewHolder------------" + viewHolder.size());
            System.out.println("List listOnBoarding------------" + listOnBoarding.size());
            // Views and keys are passed as parallel lists, so the target at index i describes
            // viewHolder[i] with listOnboardingTemp[i].
            listTargets = com.zenvalor.mealf2019.utils.Utils.getTapTarget(getActivity(), viewHolder, listOnboardingTemp);
            System.out.println("List listTargets------------" + listTargets.size());
            // Only the first target is shown. The next one appears when this method is called
            // again from the dismiss handlers. When every remaining key was skipped, nothing is
            // shown and isFinished stays false.
            if (!listTargets.isEmpty()) {
                onPauseTargetView = TapTargetView.showFor(getActivity(), listTargets.get(0), new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        try {
                            // The target on screen is the one for listOnboardingTemp index 0, so
                            // that key is removed from the list of unseen keys. The checks use
                            // contains, so the first action constant found in that key decides
                            // which entry goes.
                            if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_TO_CALENDER)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_TO_CALENDER));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ASK_QUESTION)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ASK_QUESTION));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_LIVE_POLL)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_LIVE_POLL));
                            }

                            // With keys left, the remainder is saved as JSON and the method runs
                            // again, rebuilding listOnboardingTemp so that its index 0 is the next
                            // target. With none left, the marker is stored and isFinished is
                            // committed, so later visits skip the tour at once.
                            if (listOnBoarding.size() > 0) {
                                Gson gson = new Gson();
                                String jsonString = gson.toJson(listOnBoarding);
                                System.out.println("List string In speaker details" + jsonString);
                                mStore.set(Globals.LISTONBOARDING, jsonString);
                                startOnBoarding(rootView);
                            } else {
                                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                editor.putBoolean("isFinished", true);
                                editor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A cancel, such as a tap outside the target, counts as seen: it removes the
                    // same key and moves on exactly as a click does.
                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        try {
                            System.out.println("List LISTONBOARDING shared value onTargetCancel------------" + mStore.get(Globals.LISTONBOARDING, ""));
                            if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_TO_CALENDER)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_TO_CALENDER));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ASK_QUESTION)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ASK_QUESTION));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_LIVE_POLL)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_LIVE_POLL));
                            }

                            if (listOnBoarding.size() > 0) {
                                Gson gson = new Gson();
                                String jsonString = gson.toJson(listOnBoarding);
                                System.out.println("List string In speaker details" + jsonString);
                                mStore.set(Globals.LISTONBOARDING, jsonString);
                                startOnBoarding(rootView);
                            } else {
                                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                editor.putBoolean("isFinished", true);
                                editor.commit();
                            }
                            System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only logs. The bookkeeping for a dismissal started by onPause is done in
                    // onPause itself.
                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                        System.out.println("List LISTONBOARDING shared value onTargetDismissed------------" + mStore.get(Globals.LISTONBOARDING, ""));
                    }
                });
                System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
            } else {
                System.out.println("List listTargets.isEmpty() else------------");
            }
        }
    }

    /**
     * Sends the user's attending choice for one session, "1" to attend or "0" to withdraw, as a
     * GET with end_user_id, selected_expo_id, the session id and the status. The checkbox, label,
     * reminder, messaging topic and session row change only inside the response handler, so the
     * screen does not claim a state the server has not accepted.
     */
    public void callAttending(String aattendingStatus, String asesId) {
        boolean isNetWorkEnabled = NetworkUtils.isConnectingToInternet(mContext);
        String url_api = "https://api.example/MEALF2019/XPAPI/user.php?operation=userAttendingSession&user_id=";
        final String url = url_api + mStore.get("end_user_id", "") + "&event_id=" + mStore.get("selected_expo_id", "")
                + "&session_id=" + asesId + "&attending_status=" + aattendingStatus;

        Log.i("---->", "---> getAttendees url ===>" + url);
        // Final copies let the anonymous response listener read the status and session id after
        // this method returns.
        final String attendingStatus = aattendingStatus;
        final String sesId = asesId;

        Log.i("url i am attending", "->" + url);
        showProgressDialog("Please wait...");
        // A new queue is made for each call. Both listeners call stop on it, so its threads end
        // after the single request finishes.
        final RequestQueue req = Volley.newRequestQueue(getActivity());
        Utils.clearVollyCache();
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                hideProgressDialog();
                req.stop();
                Log.i("resp--i am attending>  ", "load-->" + jObj);
                try {
                    // Only a message value of 6 applies the requested change. Any other value puts
                    // the screen back to not attending.
                    if (jObj.getInt("message") == 6) {
                        if (attendingStatus.equalsIgnoreCase("0")) {
                            chkAttend.setChecked(false);
                            tvAttend.setText("Interested?");

                            // Withdrawing cancels the reminder keyed by the session's id and
                            // unsubscribes from the topic that Utils derives from the session id
                            // and expo id.
                            NotificationScheduler.cancelReminder(mContext, AlarmReceiver.class, sessionList.get("id"));
                            String sessionTopic = com.zenvalor.mealf2019.utils.Utils.getTopicsForAttendingSession(sessionList.get("id"), expoEntity.getExpoId());
                            System.out.println("Generate Topic not attending------" + sessionTopic);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(sessionTopic);

                        } else {
                            chkAttend.setChecked(true);
                            tvAttend.setText("I am Interested");
                            // Attending schedules a reminder from the session's date and start
                            // with its header and title, then subscribes to the topic built from
                            // the same session and expo ids as the unsubscribe path.
                            NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class,
                                    sessionList.get("date"), sessionList.get("start"), sessionList.get("id"), headerText, sessionList.get("title"), expoEntity.getExpoId(), storedTimeStamp, null);

                            String sessionTopic = com.zenvalor.mealf2019.utils.Utils.getTopicsForAttendingSession(sessionList.get("id"), expoEntity.getExpoId());
                            System.out.println("Generate Topic------" + sessionTopic);
                            FirebaseMessaging.getInstance().subscribeToTopic(sessionTopic);
                        }
                        // The row changes only after the server has accepted, so the
                        // session_attending value that onResume reads later matches what the
                        // server holds.
                        dbSeesion.updateAttending(sesId, attendingStatus);
                    } else {
                        chkAttend.setChecked(false);
                        tvAttend.setText("Interested?");
                    }
                } catch (Exception e) {
                    // A response without an integer "message", or any failure above, hides the
                    // progress dialog and shows not attending.
                    hideProgressDialog();
                    chkAttend.setChecked(false);
                    tvAttend.setText("Interested?");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error is reported as having no internet, and the screen
                // goes back to not attending, even when the user was withdrawing.
                hideProgressDialog();
                req.stop();
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                chkAttend.setChecked(false);
                tvAttend.setText("Interested?");
                Log.d("get tips ", "load-->" + error);
            }
        });

        // Sets an initial timeout of 15000 ms and one retry. With the default backoff multiplier
        // of 1, the retry waits 15000 + 15000 × 1 = 30000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        req.add(jr);
    }

    /**
     * Inserts the session into the device calendar unless an event with the same title exists. The
     * title is the trimmed session title followed by the type in brackets with no space, for
     * example "Keynote(Plenary)". The same string is used for the lookup and for the insert, so a
     * second tap finds the first event. Reading the events table needs READ_CALENDAR, which is why
     * callers reach this only through the permission flow.
     */
    protected void addCalendarEvent(Map<String, String> sessionList) {

        try {
            Log.i("====>", "addCalendarEvent sessionList.get(date)" + sessionList.get("date"));
            Log.i("====>", "addCalendarEvent sessionList.get(title)" + sessionList.get("title"));
            Log.i("====>", "addCalendarEvent sessionList.get(start)" + sessionList.get("start"));
            Log.i("====>", "addCalendarEvent sessionList.get(end)" + sessionList.get("end"));
            Log.i("====>", "addCalendarEvent sessionList.get(description)" + sessionList.get("description"));
            Log.i("====>", "addCalendarEvent sessionList.get(sessionType)" + sessionList.get("sessionType"));
            Log.i("====>", "addCalendarEvent sessionList.get(location)" + sessionList.get("location"));

            // Date and time are joined with a space. For example, "2019-03-12" and "02:30 PM" give
            // "2019-03-12 02:30 PM", which the pattern below reads with a 1-12 hour (hh) and a US
            // AM/PM marker.
            String start_date_time = sessionList.get("date").trim() + " " + sessionList.get("start").trim();
            String end_date_time = sessionList.get("date").trim() + " " + sessionList.get("end").trim();

            // "aa" reads the same AM/PM marker as "a". If a parse fails, the Date that failed
            // keeps the current time it was created with.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
            Date dateStartTime = new Date();
            Date dateEndTime = new Date();
            try {
                dateStartTime = format.parse(start_date_time);
                dateEndTime = format.parse(end_date_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // getTime gives milliseconds since the epoch, the unit the calendar begin and end
            // extras expect.
            long startDate = dateStartTime.getTime();
            Log.i("", "start date time===>" + startDate);
            Log.i("", "start date time Instances.BEGIN===> dtstart");

            long endDate = dateEndTime.getTime();
            Log.i("", "end date time===> " + endDate);
            Log.i("", "end date time Instances.END===> dtend");

            // look for an existing calendar event with the same title
            Cursor cur;
            String[] mProjection =
                    {
                            "_id",
                            "title"
                    };
            // The calendar provider's events table, the same table that
            // CalendarContract.Events.CONTENT_URI names.
            Uri uri = Uri.parse("content://com.android.calendar/events");

            // The title is bound as a selection argument to "title=?", so brackets or quotes in it
            // are matched literally and not read as query syntax.
            cur = getActivity().getContentResolver().query(uri, mProjection, "title" + "=?", new String[]{sessionList.get("title").trim() + "(" + sessionList.get("sessionType") + ")"}, null);
            try {
                System.out.println("Count=" + cur.getCount());
                // A match shows a toast, and the loop only prints the ids and titles it finds. No
                // second event is created.
                if (cur.getCount() > 0) {
                    Toast.makeText(getActivity(), "Session is already exist in calendar", Toast.LENGTH_LONG).show();
                    System.out.println("the control is just inside of the cursor.count loop");
                    while (cur.moveToNext()) {
                        String calId = null;
                        String calName = null;

                        calId = cur.getString(0);
                        calName = cur.getString(1);
                        System.out.println("_id " + calId + " Display Name: " + calName);
                    }
                } else {
                    Log.i("$$$$$$$$$$$$$$$$$", "Session is not exist in calendar");

                    // The intent opens the calendar app for the user to confirm. ALL_DAY is sent
                    // as false together with the begin and end times.
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setType("vnd.android.cursor.item/event")
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                            .putExtra(CalendarContract.Events.ALL_DAY, false)
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
                            .putExtra(CalendarContract.Events.TITLE, sessionList.get("title").trim() + "(" + sessionList.get("sessionType") + ")")
                            .putExtra(CalendarContract.Events.DESCRIPTION, sessionList.get("description"))
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, sessionList.get("location"));

                    startActivity(intent);
                }
            } catch (AssertionError ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed on both paths, including after an AssertionError, so the
                // provider's resources are released.
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the screen from the database each time the fragment returns, so values changed
     * while it was away appear again. The text fields, attending state and ratings are filled
     * first, then initUI rebuilds the speaker sections and setTheme recolors the header and
     * button.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResume() {
        super.onResume();
        Log.i("==session detail ", "onResume");
        try {
            // The store is recreated from mContext on each resume.
            mStore = new LocalStorage(mContext);
            // Guests do not see their own rating bar or its caption. Logged-in users see both
            // again.
            if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                rbFrmUser.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);
            } else {
                rbFrmUser.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);
            }

            // Restores the user's saved rating. This setRating call comes from code, so the rating
            // listener does not write it back.
            String userRating = dbSessionRating.getUserRatingFrmSessId(expoEntity.getExpoId(), sessionId);
            if (userRating.length() > 0) {
                rbFrmUser.setRating(Float.valueOf(userRating));
            }
            sessionList.clear();
            sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
            // Turns the stored "yyyy-MM-dd" date into display form: "2019-03-12" becomes "12 Mar
            // 2019" after applyPattern switches the same formatter to "dd MMM yyyy".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                if (sessionList.size() > 0) {
                    Log.i("====>", "sessionList.get(date)" + sessionList.get("date"));
                    String date1 = "";
                    if (sessionList.get("date").length() > 0) {
                        Date date = format.parse(sessionList.get("date"));
                        format.applyPattern("dd MMM yyyy");
                        date1 = format.format(date);
                    }
                    // "1" in session_attending shows the attending tick and label. Any other value
                    // shows "Interested?", the state the attending checkbox handler uses to decide
                    // what to send.
                    if (sessionList.get("session_attending").equals("1")) {
                        chkAttend.setChecked(true);
                        tvAttend.setText("I am Interested");
                    } else {
                        chkAttend.setChecked(false);
                        tvAttend.setText("Interested?");
                    }
                    tvSessionName.setText(sessionList.get("title"));
                    // The heading shows only when it is not empty and differs from the title
                    // ignoring case, so the same text is never printed twice.
                    String sessTitle = "" + sessionList.get("heading");
                    if (!sessTitle.equals("")) {
                        if (!sessionList.get("title").equalsIgnoreCase(sessTitle)) {
                            tvSessionTitle.setVisibility(View.VISIBLE);
                            tvSessionTitle.setText(sessTitle);
                        }
                    }
                    tvSessionDate.setText(date1);
                    tvSessionTime.setText(sessionList.get("start") + " to " + sessionList.get("end"));
                    // The paper link is hidden when the title is empty or is the literal
                    // "paperurl". Otherwise it is drawn in the accent color and underlined, and a
                    // tap opens paperurl through ACTION_VIEW for logged-in users and the login
                    // dialog for guests.
                    if ((""+sessionList.get("papertitle")).equals("") || (""+sessionList.get("papertitle")).equals("paperurl")) {
                        tvPaperTitle.setVisibility(View.GONE);
                    } else {
                        tvPaperTitle.setVisibility(View.VISIBLE);
                        System.out.println("Paper URl==" + sessionList.get("paperurl"));
                        String paperTitleStr = "" + sessionList.get("papertitle");
                        // The span runs from 0 to the full length, so the whole title takes the
                        // accent color.
                        int keywordLength = paperTitleStr.length();
                        SpannableString paperTitle = new SpannableString(paperTitleStr);
                        // The color is resolved from the application context kept by the Facebook
                        // SDK.
                        paperTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FacebookSdk.getApplicationContext(),
                                R.color.colorAccent)), 0, keywordLength, 0);
                        tvPaperTitle.setPaintFlags(tvPaperTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvPaperTitle.setText(paperTitle);
                        tvPaperTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(sessionList.get("paperurl")));
                                    startActivity(intent);
                                } else {
                                    Utils.commonDialog(getActivity(), "Login " + getActivity().getResources()
                                                    .getString(R.string.app_name_sha),
                                            getResources().getString(R.string.login_text),
                                            "YES", "NO", "login");
                                }
                            }
                        });
                    }
                    // A description that is not empty is shown in the WebView. Raw line breaks
                    // become <br> tags, because HTML folds bare line breaks into spaces.
                    if (!("" + sessionList.get("description")).equals("")) {
                        tvLableDesc.setVisibility(View.VISIBLE);
                        final String myData = "" + sessionList.get("description");
                        String tmpData = myData;
                        if (myData.contains("\r")) {
                            tmpData = sessionList.get("description").replace("\r", "<br>");
                        }
                        if (myData.contains("\n")) {
                            tmpData = sessionList.get("description").replace("\n", "<br>");
                        }
                        // The plain TextView is hidden, and the WebView draws the text justified
                        // at 14px inside a minimal html body with no base URL.
                        tvDescription.setVisibility(View.GONE);
                        wvdescription.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;font-size:14px\"> %s </body></Html>", tmpData), "text/html", "UTF-8", null);
                    } else {
                        tvDescription.setVisibility(View.GONE);
                        tvLableDesc.setVisibility(View.GONE);
                        wvdescription.setVisibility(View.GONE);
                    }
                    tvLocation.setText(sessionList.get("location"));
                    tvTrack.setText(sessionList.get("sessionType"));
                    avgRating = dbSessionRating.getAvgRatingFrmSessId(expoEntity.getExpoId(), sessionId);
                    // A 0.01 step lets the average show with fractional stars, for example 3.67.
                    rbFrmDB.setStepSize((float) 0.01);
                    rbFrmDB.setRating(Float.valueOf(avgRating));
                }
                // initUI and setTheme run even when the session map is empty, because they sit
                // outside the size check.
                initUI();
                setTheme();

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Reads the selected expo's theme JSON. If any of the six keys read with getString is missing,
     * the JSONException skips all coloring. The optional keys are read only when has() finds them.
     * A color string that Color.parseColor rejects throws an IllegalArgumentException that is not
     * caught here and ends the refresh in onResume's catch.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String themeData = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + themeData);
            JSONObject jObj = new JSONObject(themeData);
            String list_bg_color = "" + jObj.getString("list_bg_color");
            String list_txt_color = "" + jObj.getString("list_txt_color");
            String list_subtxt_color = "" + jObj.getString("list_subtxt_color");
            String session_strip_color = "" + jObj.getString("session_strip_color");
            String session_tab1_text = "" + jObj.getString("session_tab1_text");
            String session_tab2_text = "" + jObj.getString("session_tab2_text");

            String button_bg_color_active = "";
            if (jObj.has("button_bg_color_active")) {
                button_bg_color_active = "" + jObj.getString("button_bg_color_active");
            }

            String button_text_color_active = "";
            if (jObj.has("button_text_color_active")) {
                button_text_color_active = "" + jObj.getString("button_text_color_active");
            }
            String button_text_color = "";
            if (jObj.has("button_text_color")) {
                button_text_color = "" + jObj.getString("button_text_color");
            }

            String event_detail_page_subtab_header_bg_color = "";
            if (jObj.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + jObj.getString("event_detail_page_subtab_header_bg_color");
            }
            String event_detail_page_subtab_header_text_color = "";
            if (jObj.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + jObj.getString("event_detail_page_subtab_header_text_color");
            }
            if (!event_detail_page_subtab_header_bg_color.equals("")) {
                // Recolors the option strip with the theme's subtab header color, passed through
                // Res against the hotel_header color entry.
                linOption.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_subtab_header_bg_color)));
            }

            if (!event_detail_page_subtab_header_text_color.equals("")) {

            }
            if (!("" + button_bg_color_active).equals("")) {
                // Builds the button's selector drawable with the theme's active background color
                // in place of the hotel_button color.
                Drawable drawable = com.zenvalor.mealf2019.utils.Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(button_bg_color_active));
                // setBackground exists only from API 16. Older devices use the deprecated
                // setBackgroundDrawable, which takes the same drawable.
                if (Build.VERSION.SDK_INT < 16) {
                    btnBook.setBackgroundDrawable(drawable);
                } else {
                    btnBook.setBackground(drawable);
                }
            }

            if (!("" + button_text_color_active).equals("")) {
                // The booking button's text takes the theme's active text color when one is given.
                btnBook.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(button_text_color_active)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start with the visible fragment and stop in onStop, so the two calls come in
        // pairs.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        java.lang.System.gc();
    }

    /**
     * Rebuilds the speaker area with one section per speaker type known for the expo: a 20 px
     * spacer, a header, and a list of this session's speakers of that type. The header reads
     * "Speaker" for one row, "Speakers" for two or more, and is left out for none. The list is
     * still added when it is empty. After the sections, the favorite toggle is set from the stored
     * favorite.
     */
    private void initUI() {
        Log.i("", "size--1>" + stringListNew.size());
        Res res = new Res(mContext.getResources());
        List<String> speakerList1 = dbSpeaker.getSpeakerTypeList(mStore.get("selected_expo_id", ""));
        if (speakerList1.size() > 0) {
            String event_detail_page_subtab_header_bg_color = "";
            try {
                // Only the optional subtab header color is read here. A bad theme string leaves it
                // empty, and the headers keep the default hotel_header color.
                String themeData = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
                Log.d(EventListFragment.class.getSimpleName(), "event theme===" + themeData);
                JSONObject jObj = new JSONObject(themeData);
                if (jObj.has("event_detail_page_subtab_header_bg_color")) {
                    event_detail_page_subtab_header_bg_color = "" + jObj.getString("event_detail_page_subtab_header_bg_color");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                event_detail_page_subtab_header_bg_color = "";
            }

            // onResume calls this on every return. Without clearing first, each return would add
            // another copy of every section.
            llspeaker.removeAllViews();
            for (int k = 0; k < speakerList1.size(); k++) {
                Space mSpace = new Space(getActivity());
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
                mSpace.setLayoutParams(params3);

                IndexableListView lv = new IndexableListView(getActivity());
                lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Loads this session's speakers of the k-th type for the selected expo. The result
                // also decides the header's wording below.
                stringListNew = dbSessionSpeaker.getSpeakers(mStore.get("selected_expo_id", ""), sessionId, speakerList1.get(k));
                if (stringListNew.size() > 0) {
                    llspeaker.setVisibility(View.VISIBLE);
                    lv.setAdapter(new MyAdapter(mContext, stringListNew));
                    ListSizeHelper.getListViewSize(lv);
                }
                TextView tview = new TextView(getActivity());
                // Heights are raw pixels chosen by screen density: 30 at low, 40 at medium, 50 at
                // high, 60 at xhigh, 70 at xxhigh and 80 at xxxhigh. Densities not listed, such as
                // tv, keep the 60 set here.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);

                final DisplayMetrics dm = getResources().getDisplayMetrics();
                final int screenDensity = dm.densityDpi;
                switch (screenDensity) {
                    case DisplayMetrics.DENSITY_LOW:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
                        break;
                }
                tview.setLayoutParams(params);
                tview.setPadding(25, 0, 0, 0);
                tview.setGravity(Gravity.CENTER_VERTICAL);
                tview.setAllCaps(true);
                tview.setTextColor(Color.WHITE);
                tview.setBackgroundResource(R.color.hotel_header);
                // The theme's subtab header color, when present, replaces the default header
                // background.
                if (!event_detail_page_subtab_header_bg_color.equals("")) {
                    tview.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_subtab_header_bg_color)));
                }

                Log.i("", "size--2>" + stringListNew.size());
                llspeaker.addView(mSpace);
                // Appends the type name as is for one speaker and adds "s" for more. With zero
                // speakers no header is added.
                if (stringListNew.size() == 1) {
                    tview.setText("" + speakerList1.get(k));
                    llspeaker.addView(tview);
                } else {
                    if (stringListNew.size() > 1) {
                        tview.setText("" + speakerList1.get(k) + "s");
                        llspeaker.addView(tview);
                    }
                }
                llspeaker.addView(lv);
            }

        }
        // The favourite is read with the session's stored "expoId", while the toggle writes with
        // "selected_expo_id". Both must hold the same expo for the state to show again on return.
        if (dbAllFavorite.isFav(sessionList.get("id"), sessionList.get("expoId"), "session").equals("1")) {
            sessionfav.setChecked(true);
        } else {
            sessionfav.setChecked(false);
        }

    }

    @SuppressLint("ValidFragment")
    public void ShareFragmentDialog() {

        String MessageText = "";
        LocalStorage localStorage = new LocalStorage(getActivity());

        String userName = "";
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            userName = localStorage.get("end_user_name", "");
        } else {
            userName = "I have";
        }
        String share_Using = getResources().getString(R.string.app_name_sha);
        MessageText = userName + " viewed " + sessionList.get("title")
                + " from " + expoEntity.getExpoName() + "  using " +
                getResources().getString(R.string.app_name_sha) + " ";

        String image = "" + expoEntity.getExpoLogo();
        String moreInfoText = "";
        // moreInfoText is empty at this point, so the result is "More info:" followed directly by
        // the expo's website url.
        moreInfoText = "More info:" + moreInfoText + expoEntity.getWebsiteUrl();
        String link = "" + expoEntity.getWebsiteUrl();
        String description = userName + " viewed " + sessionList.get("title")
                + " from " + expoEntity.getExpoName() + "  using " +
                getResources().getString(R.string.app_name_sha) + " ";

        description = description + moreInfoText;
        Log.i("image", "" + image);
        final String finalImage = image;
        final String finalDescription = description;
        final String finalLink = link;

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // One intent is shared by the three non-Facebook buttons. Each click sets its own type,
        // package and text first and dismisses the dialog before checking the connection.
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        ImageView fb_share = (ImageView) dialog
                .findViewById(R.id.ImageViewfb);


        ImageView twiter_share = (ImageView) dialog
                .findViewById(R.id.ImageViewtw);

        ImageView gp_share = (ImageView) dialog
                .findViewById(R.id.imageViewgplus);

        ImageView linkedin_share = (ImageView) dialog
                .findViewById(R.id.imageViewlinkedin);

        TextView lbl_msg = (TextView) dialog.findViewById(R.id.txtmsg);
        LinearLayout lbl_app = (LinearLayout) dialog.findViewById(R.id.llapps);
        boolean isAppInstalledfb = false, isAppInstalledtwitter = false, isAppInstalledgplus = false, isAppInstalledlinkdin = false;
        isAppInstalledtwitter = com.zenvalor.mealf2019.utils.Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android");
        isAppInstalledgplus = com.zenvalor.mealf2019.utils.Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus");
        isAppInstalledfb = com.zenvalor.mealf2019.utils.Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana");
        isAppInstalledlinkdin = com.zenvalor.mealf2019.utils.Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android");
        // With at least one app found, only the missing apps' buttons are hidden. With none, the
        // whole row is hidden and the txtmsg message is shown.
        if (isAppInstalledtwitter || isAppInstalledgplus || isAppInstalledfb || isAppInstalledlinkdin) {
            if (!isAppInstalledtwitter) {
                twiter_share.setVisibility(View.GONE);
            }
            if (!isAppInstalledgplus) {
                gp_share.setVisibility(View.GONE);
            }
            if (!isAppInstalledfb) {
                fb_share.setVisibility(View.GONE);
            }
            if (!isAppInstalledlinkdin) {
                linkedin_share.setVisibility(View.GONE);
            }
        } else {
            lbl_app.setVisibility(View.GONE);
            lbl_msg.setVisibility(View.VISIBLE);
        }

        final String finalMessage = MessageText;
        fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (com.zenvalor.mealf2019.utils.Utils.checkeInternetConnection(getActivity())) {
                    // The Facebook path shares the link and the short message without the "More
                    // info" suffix, and only after checkLogin confirms or obtains a login.
                    checkLogin(finalLink, finalMessage, finalImage);
                } else {
                    com.zenvalor.mealf2019.utils.Utils.commonDialog(getActivity(),
                            getResources().getString(R.string.app_name_sha),
                            getResources().getString(R.string.no_internet),
                            getResources().getString(R.string.ok),
                            "", "error");
                }
            }
        });
        final String finalMessage1 = finalDescription;
        twiter_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (com.zenvalor.mealf2019.utils.Utils.checkeInternetConnection(getActivity())) {
                    sharingIntent.setType("text/plain");
                    // setPackage limits the send to that single app, so no chooser appears.
                    // Without it the system could offer every app that handles text.
                    sharingIntent.setPackage("com.twitter.android");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, finalMessage1);
                    startActivity(sharingIntent);
                } else {
                    com.zenvalor.mealf2019.utils.Utils.commonDialog(getActivity(),
                            getResources().getString(R.string.app_name_sha),
                            getResources().getString(R.string.no_internet),
                            getResources().getString(R.string.ok),
                            "", "error");
                }
            }
        });
        final String finalMessage2 = finalDescription;
        gp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (com.zenvalor.mealf2019.utils.Utils.checkeInternetConnection(getActivity())) {
                    sharingIntent.setType("image/png");
                    sharingIntent.setPackage("com.google.android.apps.plus");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, finalMessage2);
                    startActivity(sharingIntent);
                } else {
                    com.zenvalor.mealf2019.utils.Utils.commonDialog(getActivity(),
                            getResources().getString(R.string.app_name_sha),
                            getResources().getString(R.string.no_internet),
                            getResources().getString(R.string.ok),
                            "", "error");
                }
            }
        });
        final String finalMessage3 = finalDescription;
        linkedin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (com.zenvalor.mealf2019.utils.Utils.checkeInternetConnection(getActivity())) {

                    sharingIntent.setType("text/plain");
                    sharingIntent.setPackage("com.linkedin.android");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, finalMessage3);
                    startActivity(sharingIntent);
                } else {
                    com.zenvalor.mealf2019.utils.Utils.commonDialog(getActivity(),
                            getResources().getString(R.string.app_name_sha),
                            getResources().getString(R.string.no_internet),
                            getResources().getString(R.string.ok),
                            "", "error");
                }
            }
        });
        dialog.show();
    }

    /**
     * Downloads the expo logo into attachment.jpg in the root of external storage, deleting any
     * earlier file first. Any failure, including a bad url or the network, is printed and
     * swallowed, so callers get no signal of success.
     */
    public void share_image_text_GPLUS() {
        try {

            File sd = Environment.getExternalStorageDirectory();
            File file = new File(sd, "attachment.jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL myFileUrl = new URL(expoEntity.getExpoLogo());
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.connect();
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies in 1 KB chunks until read returns end of stream.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            System.out.print(e);
        }

    }

    /**
     * Closes without letting an IOException escape, so cleanup in a finally block cannot replace
     * the original exception. A null is ignored.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one url to downloadedFile.png in the external storage root while a progress dialog
     * shows. The main-thread steps show and hide that dialog and reopen the share dialog. PATH is
     * set only when the bytes copied equal the reported Content-Length. Because getContentLength
     * returns -1 when the server gives no length, PATH then stays "". An IOException sets it to
     * null.
     */
    class DownloadFile extends AsyncTask<String, Integer, Long> {
        String strFolderName, PATH = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please wait...");
        }

        @Override
        protected Long doInBackground(String... params) {
            HttpURLConnection conn = null;
            FileOutputStream os = null;
            InputStream is = null;
            try {
                URL myFileUrl = new URL(params[0]);
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.connect();
                String local = "" + "downloadedFile" + "." + "png";
                File root = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile();
                Log.i("Local filename:", "" + local);
                File file = new File(root, local);
                if (file.createNewFile()) {
                    file.createNewFile();
                }
                // Opening the stream truncates any earlier file of the same name, so each download
                // replaces the last.
                os = new FileOutputStream(file);
                is = conn.getInputStream();

                byte[] data = new byte[1024];
                long total = 0;
                int count = 0;
                int lenghtOfFile = conn.getContentLength();

                while ((count = is.read(data)) > 0) {
                    os.write(data, 0, count);
                    total += count;
                    Log.i("Progress:", "downloadedSize:" + total + "totalSize:" + lenghtOfFile);
                }

                os.close();

                // For example, 20480 bytes copied against a Content-Length of 20480 sets PATH.
                // 20480 against -1 leaves it "".
                if (total == lenghtOfFile) {
                    PATH = file.getPath();
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                PATH = null;
                e.printStackTrace();
            } finally {
                closeQuietly(is);
                closeQuietly(os);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Log.i("filepath:", " " + PATH);

            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            hideProgressDialog();
            // Runs on the main thread, so sharePath is updated before the share dialog is built
            // again.
            sharePath = PATH;
            Log.i("11filepath:", " " + PATH);
            ShareFragmentDialog();
            super.onPostExecute(aLong);
        }
    }


    /**
     * Created in onCreateView and used by the rating broadcast, the rating listener, onResume and
     * syncUnsyncedData, so none of them may run before the view is created.
     */
    ModelSessionRating dbSessionRating;

    /**
     * List adapter for speaker rows whose type contains "Moderator". Only those rows open
     * SpeakerDetailsTabActivity. Each getView inflates a fresh list_item_speaker row, so listeners
     * are never carried over from a recycled view.
     */
    public class MyAdapterModerator extends BaseAdapter
    {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        ImageLoader imloader;

        public MyAdapterModerator(Context context,
                                  ArrayList<Map<String, String>> stringArrayAlpha) {
            stringArray = stringArrayAlpha;
            this.context = context;
            imloader = new ImageLoader(this.context);
        }

        @Override
        public int getCount() {
            return stringArray.size();
        }

        @Override
        public Object getItem(int arg0) {
            return stringArray.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_item_speaker, null);
            RelativeLayout lin = (RelativeLayout) convertView.findViewById(R.id.rl_item);


            TextView tvName = (TextView) convertView.findViewById(R.id.textView);
            // A null name becomes "null" after the "" prefix and is therefore shown. Only an empty
            // name hides the view.
            String name = "" + stringArray.get(position).get("name");
            if (!name.equals("")) {
                tvName.setText(stringArray.get(position).get("name"));
            } else {
                tvName.setVisibility(View.GONE);
            }

            TextView companyName_designation = (TextView) convertView.findViewById(R.id.textView1);
            String company_desig = "" + stringArray.get(position).get("designation");
            if (!company_desig.trim().equals("")) {
                if (stringArray.get(position).get("designation").toString() != null &&
                        stringArray.get(position).get("designation").toString().length() > 0) {
                    companyName_designation.setText(stringArray.get(position).get("designation").trim());
                } else {
                    companyName_designation.setVisibility(View.GONE);
                }
            } else {
                companyName_designation.setVisibility(View.GONE);
            }

            TextView biography = (TextView) convertView.findViewById(R.id.textView3);
            String bio = "" + stringArray.get(position).get("biography");
            if (!bio.trim().equals("")) {
                if (stringArray.get(position).get("biography").toString() != null &&
                        stringArray.get(position).get("biography").toString().length() > 0) {
                    biography.setText(stringArray.get(position).get("biography").trim());
                } else {
                    biography.setVisibility(View.GONE);
                }
            } else {
                biography.setVisibility(View.GONE);
            }

            // The biography is hidden after the checks above, whatever they decided, so no row in
            // this list shows one.
            biography.setVisibility(View.GONE);

            TextView tvSpeakerType = (TextView) convertView.findViewById(R.id.tvSpeakerType);
            // trim is called on the raw value before the "" prefix applies, so the row needs a
            // non-null speaker_type.
            String speakerType = "" + stringArray.get(position).get("speaker_type").trim().toString();
            if (!speakerType.equals("")) {
                tvSpeakerType.setVisibility(View.VISIBLE);
                tvSpeakerType.setText("" + stringArray.get(position).get("speaker_type").trim().toString().trim());
            } else {
                tvSpeakerType.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img_profile_pic);
            // With no picture, the row uses speaker_default_image from the "common_theme" JSON in
            // mStore. When that is empty, the loader gets "" and shows the default_user drawable.
            String pic_imageView = "" + stringArray.get(position).get("pic");
            if (!pic_imageView.equals("")) {
                imloader.DisplayImage("" + stringArray.get(position).get("pic"), imageView, R.drawable.default_user);
            } else {
                try {
                    String common_theme = mStore.get("common_theme", "");
                    String exHallUrl = "";
                    JSONObject jobj_hallplan = new JSONObject(common_theme);
                    exHallUrl = "" + jobj_hallplan.getString("speaker_default_image");
                    if (!exHallUrl.equals("")) {
                        imloader.DisplayImage(exHallUrl, imageView, R.drawable.default_user);
                    } else {
                        imloader.DisplayImage("", imageView, R.drawable.default_user);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            final ToggleButton bfav = (ToggleButton) convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
            // The favorite state is read with mStore's "selected_expo_id" and category "speaker",
            // the same keys the toggle below writes.
            if (dbAllFavorite.isFav(stringArray.get(position).get("speaker_id"), mStore.get("selected_expo_id", ""), "speaker").equals("1")) {
                bfav.setChecked(true);
            } else {
                bfav.setChecked(false);
            }

            final View parentB = (View) bfav.getParent();
            // The hit rect grows by 10 px on each side, so a 48×48 px toggle accepts touches over
            // 68×68 px. A parent holds only one TouchDelegate, so the last one set in it wins.
            parentB.post(new Runnable() {
                public void run() {
                    // Post in the parent's message queue to make sure the parent
                    // lays out its children before we call getHitRect()
                    final Rect r = new Rect();
                    bfav.getHitRect(r);
                    r.top -= 10;
                    r.left -= 10;
                    r.bottom += 10;
                    r.right += 10;
                    parentB.setTouchDelegate(new TouchDelegate(r, bfav));
                }
            });

            // Writes the speaker's favorite as "1" or "0" for the selected expo. Guests have the
            // toggle cleared and see the login dialog.
            bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        if (bfav.isChecked()) {

                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "1");
                        } else {
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "0");
                        }
                    } else {
                        bfav.setChecked(false);
                        Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                        .getString(R.string.app_name_sha),
                                getResources().getString(R.string.login_text),
                                "YES", "NO", "login");
                    }
                }
            });

            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String speakerId = stringArray.get(position).get("speaker_id");
                        Log.i("***************** ", "speakerId on selection=====> " + speakerId);
                        String speaker_type = "" + stringArray.get(position).get("speaker_type");
                        String mSpeakerTypeList = "Moderator";
                        if (speaker_type.contains(mSpeakerTypeList)) {
                            // The row map is passed as a Serializable, which needs a HashMap. Any
                            // other Map type fails the cast and is caught below, so the details
                            // screen does not open.
                            final HashMap<String, String> item = (HashMap<String, String>) stringArray.get(position);
                            Bundle basket = new Bundle();
                            Intent intent = new Intent(getActivity(), SpeakerDetailsTabActivity.class);
                            basket.putSerializable("expoEntity", expoEntity);
                            basket.putString("speakerId", speakerId);
                            basket.putSerializable("map", item);
                            intent.putExtras(basket);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return convertView;
        }

        public int getSectionForPosition(int arg0) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Same row building as the moderator adapter, but only rows whose speaker_type contains
     * "Chair" open SpeakerDetailsTabActivity.
     */
    public class MyAdapterChair extends BaseAdapter
    {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        ImageLoader imloader;

        public MyAdapterChair(Context context,
                              ArrayList<Map<String, String>> stringArrayAlpha) {
            stringArray = stringArrayAlpha;
            this.context = context;
            imloader = new ImageLoader(this.context);
        }

        @Override
        public int getCount() {
            return stringArray.size();
        }

        @Override
        public Object getItem(int arg0) {
            return stringArray.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_item_speaker, null);
            RelativeLayout lin = (RelativeLayout) convertView.findViewById(R.id.rl_item);


            TextView tvName = (TextView) convertView.findViewById(R.id.textView);
            String name = "" + stringArray.get(position).get("name");
            if (!name.equals("")) {
                tvName.setText(stringArray.get(position).get("name"));
            } else {
                tvName.setVisibility(View.GONE);
            }

            TextView companyName_designation = (TextView) convertView.findViewById(R.id.textView1);
            String company_desig = "" + stringArray.get(position).get("designation");
            if (!company_desig.trim().equals("")) {
                if (stringArray.get(position).get("designation").toString() != null &&
                        stringArray.get(position).get("designation").toString().length() > 0) {
                    companyName_designation.setText(stringArray.get(position).get("designation").trim());
                } else {
                    companyName_designation.setVisibility(View.GONE);
                }
            } else {
                companyName_designation.setVisibility(View.GONE);
            }

            TextView biography = (TextView) convertView.findViewById(R.id.textView3);
            String bio = "" + stringArray.get(position).get("biography");
            if (!bio.trim().equals("")) {
                if (stringArray.get(position).get("biography").toString() != null &&
                        stringArray.get(position).get("biography").toString().length() > 0) {
                    biography.setText(stringArray.get(position).get("biography").trim());
                } else {
                    biography.setVisibility(View.GONE);
                }
            } else {
                biography.setVisibility(View.GONE);
            }

            biography.setVisibility(View.GONE);


            TextView tvSpeakerType = (TextView) convertView.findViewById(R.id.tvSpeakerType);
            String speakerType = "" + stringArray.get(position).get("speaker_type").trim().toString();
            if (!speakerType.equals("")) {
                tvSpeakerType.setVisibility(View.VISIBLE);
                tvSpeakerType.setText("" + stringArray.get(position).get("speaker_type").trim().toString().trim());
            } else {
                tvSpeakerType.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img_profile_pic);
            String pic_imageView = "" + stringArray.get(position).get("pic");
            if (!pic_imageView.equals("")) {
                imloader.DisplayImage("" + stringArray.get(position).get("pic"), imageView, R.drawable.default_user);
            } else {
                try {
                    String common_theme = mStore.get("common_theme", "");
                    String exHallUrl = "";
                    JSONObject jobj_hallplan = new JSONObject(common_theme);
                    exHallUrl = "" + jobj_hallplan.getString("speaker_default_image");
                    if (!exHallUrl.equals("")) {
                        imloader.DisplayImage(exHallUrl, imageView, R.drawable.default_user);
                    } else {
                        imloader.DisplayImage("", imageView, R.drawable.default_user);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            final ToggleButton bfav = (ToggleButton) convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
            if (dbAllFavorite.isFav(stringArray.get(position).get("speaker_id"), mStore.get("selected_expo_id", ""), "speaker").equals("1")) {
                bfav.setChecked(true);
            } else {
                bfav.setChecked(false);
            }

            final View parentB = (View) bfav.getParent();
            parentB.post(new Runnable() {
                public void run() {
                    // Post in the parent's message queue to make sure the parent
                    // lays out its children before we call getHitRect()
                    final Rect r = new Rect();
                    bfav.getHitRect(r);
                    r.top -= 10;
                    r.left -= 10;
                    r.bottom += 10;
                    r.right += 10;
                    parentB.setTouchDelegate(new TouchDelegate(r, bfav));
                }
            });

            bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        if (bfav.isChecked()) {

                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "1");
                        } else {
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "0");
                        }
                    } else {
                        bfav.setChecked(false);
                        Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                        .getString(R.string.app_name_sha),
                                getResources().getString(R.string.login_text),
                                "YES", "NO", "login");
                    }
                }
            });

            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String speakerId = stringArray.get(position).get("speaker_id");
                        Log.i("***************** ", "speakerId on selection=====> " + speakerId);
                        String speaker_type = "" + stringArray.get(position).get("speaker_type");
                        String mSpeakerTypeList = "Chair";
                        if (speaker_type.contains(mSpeakerTypeList)) {
                            final HashMap<String, String> item = (HashMap<String, String>) stringArray.get(position);
                            Bundle basket = new Bundle();
                            Intent intent = new Intent(getActivity(), SpeakerDetailsTabActivity.class);
                            basket.putSerializable("expoEntity", expoEntity);
                            basket.putString("speakerId", speakerId);
                            basket.putSerializable("map", item);
                            intent.putExtras(basket);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return convertView;
        }

        public int getSectionForPosition(int arg0) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }
    }


    /**
     * The adapter initUI uses for each speaker type section. The type label shows company_name,
     * and every row click opens SpeakerDetailsTabActivity with the expo, the speaker id and the
     * row map.
     */
    public class MyAdapter extends BaseAdapter
    {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        ImageLoader imloader;

        public MyAdapter(Context context,
                         ArrayList<Map<String, String>> stringArrayAlpha) {
            stringArray = stringArrayAlpha;
            this.context = context;
            imloader = new ImageLoader(this.context);
        }

        @Override
        public int getCount() {
            return stringArray.size();
        }

        @Override
        public Object getItem(int arg0) {
            return stringArray.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_item_speaker, null);
            RelativeLayout lin = (RelativeLayout) convertView.findViewById(R.id.rl_item);


            TextView tvName = (TextView) convertView.findViewById(R.id.textView);
            String name = "" + stringArray.get(position).get("name");
            // Shows the name only when its text is not empty after trimming. Otherwise the view is
            // hidden, so blank names leave no gap.
            if (!name.trim().equals("")) {
                if (stringArray.get(position).get("name").toString() != null &&
                        stringArray.get(position).get("name").toString().length() > 0) {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(stringArray.get(position).get("name"));
                } else {
                    tvName.setVisibility(View.GONE);
                }
            } else {
                tvName.setVisibility(View.GONE);
            }

            TextView companyName_designation = (TextView) convertView.findViewById(R.id.textView1);
            String company_desig = "" + stringArray.get(position).get("designation");
            if (!company_desig.trim().equals("")) {
                if (stringArray.get(position).get("designation").toString() != null &&
                        stringArray.get(position).get("designation").toString().length() > 0) {
                    companyName_designation.setVisibility(View.VISIBLE);
                    companyName_designation.setText(stringArray.get(position).get("designation"));
                } else {
                    companyName_designation.setVisibility(View.GONE);
                }
            } else {
                companyName_designation.setVisibility(View.GONE);
            }

            TextView biography = (TextView) convertView.findViewById(R.id.textView3);
            String bio = "" + stringArray.get(position).get("biography");
            if (!bio.trim().equals("")) {
                if (stringArray.get(position).get("biography").toString() != null &&
                        stringArray.get(position).get("biography").toString().length() > 0) {
                    biography.setVisibility(View.VISIBLE);
                    biography.setText(stringArray.get(position).get("biography"));
                } else {
                    biography.setVisibility(View.GONE);
                }
            } else {
                biography.setVisibility(View.GONE);
            }

            biography.setVisibility(View.GONE);

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img_profile_pic);
            String pic_imageView = "" + stringArray.get(position).get("pic");
            if (!pic_imageView.equals("")) {
                imloader.DisplayImage("" + stringArray.get(position).get("pic"), imageView, R.drawable.default_user);
            } else {
                try {
                    String common_theme = mStore.get("common_theme", "");
                    String exHallUrl = "";
                    JSONObject jobj_hallplan = new JSONObject(common_theme);
                    exHallUrl = "" + jobj_hallplan.getString("speaker_default_image");
                    if (!exHallUrl.equals("")) {
                        imloader.DisplayImage(exHallUrl, imageView, R.drawable.default_user);
                    } else {
                        imloader.DisplayImage("", imageView, R.drawable.default_user);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            TextView tvSpeakerType = (TextView) convertView.findViewById(R.id.tvSpeakerType);
            // toString is called on the raw company_name before the "" prefix applies, so the row
            // needs a non-null value.
            String speakerType = "" + stringArray.get(position).get("company_name").toString();
            if (!speakerType.equals("")) {
                if (stringArray.get(position).get("company_name").toString() != null &&
                        stringArray.get(position).get("company_name").toString().length() > 0) {
                    tvSpeakerType.setVisibility(View.VISIBLE);
                    tvSpeakerType.setText("" + stringArray.get(position).get("company_name").toString().trim());
                } else {
                    tvSpeakerType.setVisibility(View.GONE);
                }
            } else {
                tvSpeakerType.setVisibility(View.GONE);
            }

            final ToggleButton bfav = (ToggleButton) convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

            final View parentB = (View) bfav.getParent();
            // The toggle's touch area grows after the parent's layout, as in the other adapters.
            // The favorite state is set after the post is queued, and both are done before the row
            // is returned.
            parentB.post(new Runnable() {
                public void run() {
                    // Post in the parent's message queue to make sure the parent
                    // lays out its children before we call getHitRect()
                    final Rect r = new Rect();
                    bfav.getHitRect(r);
                    r.top -= 10;
                    r.left -= 10;
                    r.bottom += 10;
                    r.right += 10;
                    parentB.setTouchDelegate(new TouchDelegate(r, bfav));
                }
            });

            if (dbAllFavorite.isFav(stringArray.get(position).get("speaker_id"), mStore.get("selected_expo_id", ""), "speaker").equals("1")) {
                bfav.setChecked(true);
            } else {
                bfav.setChecked(false);
            }

            bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        if (bfav.isChecked()) {

                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "1");
                        } else {
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "0");
                        }
                    } else {
                        bfav.setChecked(false);
                        Utils.commonDialog(getActivity(), "Login " + mContext.getResources()
                                        .getString(R.string.app_name_sha),
                                getResources().getString(R.string.login_text),
                                "YES", "NO", "login");
                    }
                }
            });
            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String speakerId = stringArray.get(position).get("speaker_id");
                        Log.i("***************** ", "speakerId on selection=====> " + speakerId);

                        final HashMap<String, String> item = (HashMap<String, String>) stringArray.get(position);
                        Bundle basket = new Bundle();
                        Intent intent = new Intent(getActivity(), SpeakerDetailsTabActivity.class);
                        basket.putSerializable("expoEntity", expoEntity);
                        basket.putString("speakerId", speakerId);
                        basket.putSerializable("map", item);
                        intent.putExtras(basket);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return convertView;
        }

        public int getSectionForPosition(int arg0) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have put its own activity in the static field. Clearing it
        // only when it still points at this activity leaves that instance's context in place.
        if (mContext == getActivity()) {
            mContext = null;
        }
    }

    /**
     * Leaving the screen counts the target on screen as seen. Its key is removed, the rest is
     * saved or the tour is marked finished, and the tour view is dismissed so it does not stay
     * over the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            // An empty listOnboardingTemp means no target was shown, so no key is removed.
            if (listOnboardingTemp.size() > 0) {
                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_TO_CALENDER)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_TO_CALENDER));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ASK_QUESTION)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ASK_QUESTION));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_LIVE_POLL)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_LIVE_POLL));
                }
            }

            if (listOnBoarding.size() > 0) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(listOnBoarding);
                System.out.println("List string In speaker details" + jsonString);
                mStore.set(Globals.LISTONBOARDING, jsonString);
            } else {
                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                editor.putBoolean("isFinished", true);
                editor.commit();
            }

            if (onPauseTargetView != null) {
                onPauseTargetView.dismiss(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks both calendar permissions. If one is missing, both are requested through
     * permissionUtils and the one-second polling loop starts. If both are granted, the session is
     * reloaded and added to the calendar at once.
     */
    public void checkPermissions() {
        try {
            permissions.clear();
            permissions.add(Manifest.permission.READ_CALENDAR);
            permissions.add(Manifest.permission.WRITE_CALENDAR);
            ArrayList<String> pending_permissions = new ArrayList<>();

            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    pending_permissions.add(permissions.get(i));
                }
            }

            if (!pending_permissions.isEmpty()) {
                requestPermissionFlag = "AddEvent";
                // The full list is passed, not only the missing ones, and request code 1 is used.
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                schedulePermissionChk(pending_permissions);
            } else {
                sessionList.clear();
                sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
                addCalendarEvent(sessionList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // polls permissionFlag every second until the permission result is known
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (permissionFlag.equalsIgnoreCase("Grant")) {
                        Log.i("------>>", "GRANTED permission... hurreyyy...");
                        sessionList.clear();
                        sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
                        addCalendarEvent(sessionList);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED")) {
                        Log.i("------>>", "GRANTED permission... DENIED...");
                        deniedDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("NEVER")) {
                        Log.i("------>>", "GRANTED permission... NEVER...");
                        neverAskDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED Showing") || permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
                        permissionFlag = "";
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains why calendar access is needed and lets the user ask again or give up. Ok asks for
     * both permissions again and restarts polling. Cancel counts what is still missing: all
     * missing calls PermissionDenied on the host, some missing calls PartialPermissionGranted with
     * the missing ones.
     */
    private void deniedDialog(final ArrayList<String> pending_permissions) {
        String permission_title = "", reason = "";
        try {
            for (int i = 0; i < pending_permissions.size(); i++) {
                // Only the first calendar permission sets the wording. Both calendar entries
                // produce the same text, so the message names it once.
                if (permission_title.equals("")) {
                    if (pending_permissions.get(i).contains("CALENDAR")) {
                        permission_title = " calendar";
                        reason = " to add events";
                    }
                }
            }
            // Produces text such as "<app name> needs calendar permissions, to add events." with
            // the app name large and bold, followed by a line asking the user to grant them.
            dialog_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big>" + " needs" + permission_title + " permissions," + reason + ". " + "<br><br>Grant the permissions to use these features.";
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            // Html.fromHtml with a mode flag exists from API 24. The legacy mode gives the same
            // result as the older call used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialog.setMessage(Html.fromHtml(dialog_content));
            }
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    permissionUtils.check_permission(permissions, dialog_content, req_code);
                    req_code = 1;
                    schedulePermissionChk(permissions);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Log.i("permisson", "not fully given");
                    ArrayList<String> stillPending = new ArrayList<>();
                    for (int i = 0; i < permissions.size(); i++) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                            stillPending.add(permissions.get(i));
                        }
                    }
                    if (permissions.size() == stillPending.size()) {
                        //Call when No permission granted.
                        permissionResultCallback.PermissionDenied(req_code);
                    } else {
                        permissionResultCallback.PartialPermissionGranted(req_code, stillPending);
                    }
                }
            });
            alertDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Used after the user has blocked further prompts. It tells the host through NeverAskAgain,
     * then offers a Settings button that opens this app's details page, where permissions can be
     * switched on by hand.
     */
    private void neverAskDialog(final ArrayList<String> pending_permissions) {
        try {
            // pending_permissions must hold at least one entry, because get(0) is read before
            // anything else.
            System.out.println("neverAskDialog----" + pending_permissions.get(0));
            Log.i("Go to settings", "and enable permissions" + pending_permissions.size());
            String str_permission = "";
            String purpose = "";

            for (int i = 0; i < pending_permissions.size(); i++) {
                if (str_permission.equals("")) {
                    if (pending_permissions.get(i).contains("CALENDAR")) {
                        str_permission = " calendar";
                        purpose = " to add event";
                    }
                }
            }
            req_code = 1;
            permissionResultCallback.NeverAskAgain(req_code);
            String dialog_mic_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big>" + " needs" + str_permission + " permissions," + purpose + "." + "<br><br>Allow the app permissions from Settings and try again. <br><br>Tap Settings > Permissions, and turn on all permissions.";
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.setMessage(Html.fromHtml(dialog_mic_content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialog.setMessage(Html.fromHtml(dialog_mic_content));
            }
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                    // Runtime permissions start at API 23, so before that there is no permission
                    // page to open and only a log line is written.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        mContext.startActivity(i);
                    } else {
                        Log.v("App", "We already have permission for it.");
                    }
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a permission outcome into the value the polling runnable reads. "DENIED" and "NEVER"
     * inputs become their "Showing" forms, which end polling without another dialog. Any other
     * input rechecks both calendar permissions against mContext: none missing gives "Grant", a
     * missing one whose rationale should be shown gives "DENIED", and missing ones with no
     * rationale give "NEVER". If mContext is null or not an Activity, the exception is caught and
     * the flag is unchanged, so polling goes on.
     */
    public static void isPermissionGranted(String status) {
        try {
            if (status.equalsIgnoreCase("DENIED")) {
                permissionFlag = "DENIED Showing";
            } else if (status.equalsIgnoreCase("NEVER")) {
                permissionFlag = "NEVER Showing";
            } else {
                final ArrayList<String> permissionWanted = new ArrayList<>();
                permissionWanted.add(Manifest.permission.READ_CALENDAR);
                permissionWanted.add(Manifest.permission.WRITE_CALENDAR);

                ArrayList<String> listPermissionsNeeded = new ArrayList<>();
                ArrayList<String> denied_permissions = new ArrayList<>();

                for (int i = 0; i < permissionWanted.size(); i++) {
                    if (ContextCompat.checkSelfPermission(mContext, permissionWanted.get(i)) != PackageManager.PERMISSION_GRANTED) {
                        //Not Granted permission
                        listPermissionsNeeded.add(permissionWanted.get(i));
                    }
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    //permission not granted

                    for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                        // The platform reports no rationale after the user chooses not to be asked
                        // again, which is why an empty denied list is read as "NEVER".
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, listPermissionsNeeded.get(i))) {
                            denied_permissions.add(listPermissionsNeeded.get(i));
                        }
                    }

                    if (!denied_permissions.isEmpty()) {
                        permissionFlag = "DENIED";

                    } else {
                        permissionFlag = "NEVER";

                    }
                } else {
                    permissionFlag = "Grant";
                }
            }
            Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive frag=======>" + requestCode);
        // permissionUtils reads the grant results and reports them through the
        // PermissionResultCallback methods. PermissionGranted in this class is the one that adds
        // the event.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED in frag " + requestPermissionFlag);
        // The session is reloaded so the event uses current database values and not the map from
        // the last refresh.
        sessionList.clear();
        sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(), sessionId);
        addCalendarEvent(sessionList);
    }

    @Override
    public void PartialPermissionGranted(int requestCode, ArrayList<String> pendingPermissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int requestCode) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int requestCode) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results to the Facebook callback manager, so the login started in
        // checkLogin can reach the callback it registered.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With both a current profile and an access token, it shares the link and message at once
     * through Utils.shareDialoge. Otherwise it registers a login callback first, so the result has
     * somewhere to go, and then starts a login asking only for public_profile. Success shares, a
     * cancel does nothing, and an error is printed.
     */
    public void checkLogin(final String link, final String description, String image) {

        Profile fbProfile = com.facebook.Profile.getCurrentProfile();
        AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();


        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);

        if (fbProfile != null && fbAccessToken != null) {
            Utils.shareDialoge(link, description, getActivity());
        } else {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Utils.shareDialoge(link, description, getActivity());
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {

                    System.out.println("FacebookException---" + exception.toString());

                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    /**
     * Reads the ratings marked unsynced for the selected expo. When there are any and a connection
     * exists, it sends them with the user id and security key through
     * Utils.syncUnSyncedSessionRating. Offline, nothing here changes them, so a later call can
     * send them.
     */
    protected void syncUnsyncedData() {
        try {
            boolean isNetWorkEnabled = NetworkUtils.isConnectingToInternet(mContext);
            ArrayList<Map<String, String>> mSyncUnSyncedList = new ArrayList<>();
            mSyncUnSyncedList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
            Log.i("session", "sessionIdAndIsRatingList.size() in sponsor details====>" + mSyncUnSyncedList.size());
            if (mSyncUnSyncedList.size() > 0) {
                if (isNetWorkEnabled) {
                    Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), mSyncUnSyncedList, Utils.getsecuritykey1(mContext));
                } else {
                    Log.i("session", "sessionIdAndIsRatingList.size() in sponsor details====>No net");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
