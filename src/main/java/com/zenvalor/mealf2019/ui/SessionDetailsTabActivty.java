/*
 * Shows the details of one session inside a single-fragment screen, together with a rotating
 * banner-ad strip. onCreate reads the expo, session id, filter date, optional header text and
 * category from the intent extras, sets up the header and starts the banner rotation. Each
 * onResume then applies the expo's header colours from the stored theme JSON and swaps in a fresh
 * SessionDetailsFragmentHotelShow built from those extras, so onCreate must have run first. Banner
 * ticks come from a Timer and are posted to a main-thread Handler, and the current index is saved
 * in LocalStorage. Permission outcomes are passed to the fragment's static isPermissionGranted as
 * status strings.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.SessionDetailsFragmentHotelShow;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the framework permission-result callback and the app's PermissionResultCallback,
 * so one object receives the raw grant results and also the interpreted outcome.
 */
public class SessionDetailsTabActivty extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    private static final String TAG = SessionDetailsTabActivty.class.getSimpleName();
    Handler handler;
    Runnable runnable;
    /**
     * Drives the banner rotation started in showBannerAds and is cancelled in onDestroy.
     */
    Timer t;
    /**
     * Static, so both fields belong to the class and are shared by every instance of this
     * activity.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
    public static int count = 0;
    public ExpoEntity expoEntity;
    public LocalStorage mStore;
    CallbackManager callbackManager;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    int defaultSelection = 0;
    public XProgressDialog mDlg;
    private ImageView imgBack;
    PermissionUtils permissionUtils;
    String sessionCategoryId = "";
    /**
     * Index of the banner currently shown in the ad pager. showBannerAds sets it from the saved
     * value, each rotation tick advances it, and onPause resets it to 0.
     */
    int position = 0;
    private Context mContext;
    private String sessionId = "";
    private String filterdate = "";
    private RelativeLayout rlheader;
    private TextView tvHeader;
    private ImageView imgHome;
    String headerText = "";
    private ImageView imgSearch;
    ImageView imgplay;

    @Override
    protected void onPostResume() {
        Log.i("------>>", "TabActivity onPostResume()");
        super.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(SessionDetailsTabActivty.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(SessionDetailsTabActivty.this);
        // Only asks the VM for a collection, and the VM may ignore the request.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        Log.i("------>>", "TabActivity ondestroy()");
        // Stops further ticks from posting to the pager of this finished activity. A cancelled
        // Timer can't be scheduled again, so the reference is dropped.
        if (t != null) {
            t.cancel();
            t = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because setTheme, showBannerAds and the screen marker below all read or
        // write this store.
        mStore = new LocalStorage(SessionDetailsTabActivty.this);
        // The theme has to be set before setContentView so the layout is inflated with the hotel
        // style.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_holder);
        mContext = SessionDetailsTabActivty.this;
        callbackManager = CallbackManager.Factory.create();
        permissionUtils = new PermissionUtils(mContext);
        if (mContext == null) mContext = getApplicationContext();
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        // In the header only the back button stays visible; home and search are hidden.
        imgSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCurrentFocus() can return null when no view has focus. The resulting
                // exception is caught so that finish() still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExpo = new ModelExpo(mContext);

        // The launching intent must carry extras with an ExpoEntity under "expoEntity", because
        // its id is read below and again in showBannerAds.
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        sessionId = bundle.getString("sessionId");
        filterdate = bundle.getString("filterdate");

        // A header extra such as "Workshop" produces the title "Workshop Details". Without that
        // extra the title falls back to "Session Details".
        if (getIntent().getExtras().containsKey("headerText")) {
            headerText = bundle.getString("headerText");
            tvHeader.setText(headerText + " Details");
        } else {
            tvHeader.setText("Session Details");
        }
        if (getIntent().getExtras().containsKey("sessionCategoryId")) {
            sessionCategoryId = bundle.getString("sessionCategoryId");
        }
        sessionMap = (Map<String, String>) bundle.getSerializable("map");
        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());

        dbAds = new ModelAds(mContext);
        Map<String, String> map = dbAds.getFullAds(expoEntity.getExpoId());
        if (map != null) {
            map.isEmpty();
        }


        // Records in the shared store which screen is current. onResume writes the same value
        // again, and onBackPressed switches it to "xpdashboard".
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        // Banner rotation is started here, once per creation, not in onResume.
        showBannerAds();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("++++++++++++++++++++++", "onActivityResult =======>" + requestCode);

        // Every result except request code 101 is forwarded to the Facebook CallbackManager, so
        // callbacks registered on it can complete.
        if (requestCode != 101) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.i("++++++++++++++++++++++", "onRequestPermissionsResult =======>" + requestCode);
        Log.i("++++++++++++++++++++++", "onRequestPermissionsResult grantResults=======>" + grantResults);

        // Hands the raw result to the PermissionUtils instance created in onCreate with this
        // activity as its context.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED Home");
        Log.i("PERMISSION", "GRANTED Home position");
        // The outcome is passed to the fragment as a string: "" when granted, "DENIED" when
        // refused and "NEVER" for never-ask-again. A partial grant passes nothing.
        SessionDetailsFragmentHotelShow.isPermissionGranted("");
    }

    @Override
    public void PartialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int requestCode) {
        Log.i("PERMISSION", "DENIED");
        SessionDetailsFragmentHotelShow.isPermissionGranted("DENIED");

    }

    @Override
    public void NeverAskAgain(int requestCode) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        SessionDetailsFragmentHotelShow.isPermissionGranted("NEVER");
    }


    /**
     * Sends locally stored ratings and favourites that are not yet on the server. Connectivity is
     * checked once at the start. Each list is sent only if it is non-empty and the device was
     * online at that check. Ratings are limited to the selected expo id, while favourites are
     * fetched without an expo filter.
     */
    protected void syncUnsyncedData() {
        boolean isOnline = NetworkUtils.isConnectingToInternet(mContext);
        ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<>();
        sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());

        if (sessionIdAndIsRatingList.size() > 0 && isOnline) {
            // Now the device is Online Sync Un-Synced Session Ratings to Server

            Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));

        }

        ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<>();
        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
        Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());

        if (expoIdAndFavTypeList.size() > 0 && isOnline) {
            // Now the device is Online Sync Un-Synced Favorites to Server

            Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Only the in-memory index is reset here; the "ads_banner_lastindex" value saved in
            // the store keeps its number.
            position = 0;
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * These database helpers are created in onCreate and later used by the sync and ad code.
     */
    private Map<String, String> sessionMap;
    ModelAllFavorites dbAllFavorite;
    ModelSessionRating dbSessionRating;
    ModelExhibitor dbexhibitor;
    ModelAds dbAds;
    private ModelExpo dbExpo;
    ModelMeeting dbMeeting;

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It rebuilds the fragment from the extras, so the
        // fragment's view starts fresh each time.
        super.onResume();
        try {

            // The theme is applied before the fragment is added. A malformed colour is caught
            // inside it, so the fragment setup below still runs.
            setTheme();

            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            // A new CallbackManager replaces the old one, so callbacks registered on the earlier
            // instance are no longer reached from onActivityResult.
            callbackManager = CallbackManager.Factory.create();

            SessionDetailsFragmentHotelShow secondFragment = new SessionDetailsFragmentHotelShow(expoEntity, sessionId, filterdate, headerText, sessionCategoryId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the tabcontent container, so repeated
            // resumes never stack fragments.
            fragmentTransaction.replace(android.R.id.tabcontent, secondFragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Reads the selected expo's theme JSON and applies the drawer icon colour and the two
     * event_detail_page_header colours to the header and status bar. A key that is missing keeps
     * its empty string, and its step is skipped.
     */
    private void setTheme() {
        String themejson = "";
        String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = "",
                list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = "",
                button_bg_color_active = "", button_text_color = "", button_text_color_active = "", session_strip_color = "",
                drawer_icon_color = "", event_detail_page_header_bg_color = "",
                event_detail_page_header_text_color = "";

        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            // The "" + prefix turns a null theme into the text "null", and an empty or null theme
            // makes new JSONObject throw JSONException. That exception is caught below, so the
            // header keeps its layout colours.
            themejson = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Meera===" + themejson);

            JSONObject themeObject = new JSONObject(themejson);

            if (themeObject.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + themeObject.getString("event_detail_page_subtab_header_bg_color");
            }
            if (themeObject.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + themeObject.getString("event_detail_page_subtab_header_text_color");
            }
            if (themeObject.has("list_bg_color")) {
                list_bg_color = "" + themeObject.getString("list_bg_color");
            }
            if (themeObject.has("list_txt_color")) {
                list_txt_color = "" + themeObject.getString("list_txt_color");
            }
            if (themeObject.has("list_subtxt_color")) {
                list_subtxt_color = "" + themeObject.getString("list_subtxt_color");
            }
            if (themeObject.has("button_bg_color")) {
                button_bg_color = "" + themeObject.getString("button_bg_color");
            }
            if (themeObject.has("button_bg_color_active")) {
                button_bg_color_active = "" + themeObject.getString("button_bg_color_active");
            }
            if (themeObject.has("button_text_color")) {
                button_text_color = "" + themeObject.getString("button_text_color");
            }
            if (themeObject.has("button_text_color_active")) {
                button_text_color_active = "" + themeObject.getString("button_text_color_active");
            }
            if (themeObject.has("session_strip_color")) {
                session_strip_color = "" + themeObject.getString("session_strip_color");
            }
            if (themeObject.has("drawer_icon_color")) {
                drawer_icon_color = "" + themeObject.getString("drawer_icon_color");
            }
            if (themeObject.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + themeObject.getString("event_detail_page_header_bg_color");
            }
            if (themeObject.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + themeObject.getString("event_detail_page_header_text_color");
            }
            // This step has its own try block, so a failure while recolouring the home_menu bitmap
            // for the back button doesn't stop the header colours below.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap mBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(mBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For example, "#1A2B3C" parses to opaque 0xFF1A2B3C, and the value returned by
            // Res.setNewColor for R.color.hotel_header colours both the header and the status bar.
            // An unparseable string throws IllegalArgumentException, which skips the text colour
            // step as well.
            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(SessionDetailsTabActivty.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the ad pager with this expo's banner ads and starts their rotation, or hides the strip
     * when there are none. The list returned by getBannerAds must not be null.
     */
    private void showBannerAds() {

        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            final AdsAdapter adpt = new AdsAdapter(SessionDetailsTabActivty.this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

            mViewPager.setAdapter(adpt);
            // Rotation resumes from the index saved by the last tick, wrapped to this screen's
            // banner count, so the banner carries on where it stopped, even across activities.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            // For example, a saved index of 7 with 3 banners starts the pager at item 1.
            mViewPager.setCurrentItem(position, true);
            // The Handler is created on the main thread, so Update runs there and may touch the
            // ViewPager.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {

                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));

                    try {
                        // With 3 banners, a tick from 1 moves to 2 with animation. The next tick
                        // reaches 3, and since 3 % 3 is 0 it jumps back to 0 without animation.
                        position++;
                        if ((position % alist.size()) == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        // Saved after every tick, so the next showBannerAds call, on this or
                        // another screen, resumes from here.
                        mStore.set("ads_banner_lastindex", position);

                        // Logs an impression for the banner now showing. The flag is false here,
                        // while a tap in showFullAds passes true.
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // This will create a new Thread
            t = new Timer();
            // The first tick fires after 10000 ms and later ticks every Globals.adsRollTime ms.
            // TimerTask runs on the timer's own thread, so it only posts Update to the handler.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            // When there are no banners, the strip is hidden and no timer is started.
            ll_Ads.setVisibility(View.GONE);

        }


    }

    /**
     * Shows one ad full-screen in a cancelable dialog and logs an impression as it opens. Tapping
     * the image logs a click and opens the ad's link in a viewer app. The map must hold
     * "ads_banner_id", "banner_image" and "link".
     */
    private void showFullAds(final Map<String, String> map) {
        ImageLoader imageLoader = new ImageLoader(mContext);
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        dialog.setCancelable(true);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.imageView2);
        ImageView img_full_ads = (ImageView) dialog.findViewById(R.id.imageView1);

        // Save impression
        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + map.get("ads_banner_id"));
        Utils.updateImpressionDB(mContext, map.get("ads_banner_id"), false);
        imageLoader.DisplayImage("" + map.get("banner_image"), img_full_ads, R.drawable.thumbnail);

        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        img_full_ads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Utils.updateImpressionDB(mContext, map.get("ads_banner_id"), true);
                    // trim() runs on the raw map value before the "" + concatenation, so a null
                    // link throws. The catch below then closes the dialog.
                    String strWebsite = "" + map.get("link").trim();
                    // With an empty link the tap is still logged, but the dialog stays open.
                    if (!("" + strWebsite).equals("")) {

                        dialog.dismiss();
                        if (!(strWebsite.startsWith("https://") || strWebsite.startsWith("http://"))) {

                            strWebsite = "http://" + strWebsite;
                        }


                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setData(Uri.parse(strWebsite));
                        // If no app can handle the intent, the exception is caught and the dialog
                        // is already dismissed.
                        mContext.startActivity(intent);

                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable, so the user can't dismiss it; it is kept in mDlg so hideProgressDialog can
     * close the most recent one.
     */
    public void showProgressDialog() {
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");

    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if showProgressDialog has not run yet.
        if (mDlg != null) {
            mDlg.dismiss();
        }
    }

    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE dt, String title, String message) {
        XPMessageDialog dlg = XPMessageDialog.getInstance(dt, title, message);
        dlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> theclass) {
        Intent intent = new Intent(this, theclass);

        startActivity(intent);

    }

    @Override
    public void startActivity(Class<?> theclass) {
        Intent intent = new Intent(this, theclass);
        startActivity(intent);
        finish();
    }


    /**
     * Returns its argument unchanged.
     */
    public String mflag(String flag) {
        return flag;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>");
        // Switches the store's screen marker back to "xpdashboard" as this screen closes.
        mStore.set(Globals.XPBASE_OF, "xpdashboard");
        finish();
        return;
    }

    /**
     * Rebuilds the banner strip when it receives an intent whose "updateAds" extra equals
     * "updateAds".
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + str);
            if (str.equals("updateAds")) {
                showBannerAds();
            }
        }
    };
}
