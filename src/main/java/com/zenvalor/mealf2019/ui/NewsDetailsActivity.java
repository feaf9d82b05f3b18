/*
 * Shows one news item from an expo and lets the user favourite it, open its full article in a web
 * view, or share it through a dialog of social apps. The item arrives as a string map in the
 * intent extras; onCreate wires the views and listeners, and onResume fills the views from that
 * map and applies the expo's colours each time the screen returns. A timer rotates banner ads in a
 * pager and saves the current page index in LocalStorage, and a broadcast can reload those ads. A
 * one-time tooltip walk-through for the favourite and share buttons keeps its remaining steps in
 * LocalStorage; onPause saves that progress, and onDestroy cancels the ad timer.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single news entry; most fields are assigned in onCreate, and the text and image
 * views are filled in onResume.
 */
@SuppressLint("ValidFragment")
public class NewsDetailsActivity extends XPBase {

    TextView tvTitle, tvDate, tvDesc;
    Context mContext;
    /**
     * Favourite flags are keyed by selected expo id, the type "news" and the news id from
     * stringList.
     */
    ModelAllFavorites dbAllFavorites;
    /**
     * Recreated on every onResume; onActivityResult forwards to whichever instance is current, and
     * checkLogin registers its login callback on it.
     */
    CallbackManager callbackManager;
    ImageView img;
    /**
     * Points at attachment.jpg in the external storage root; share_image_text_GPLUS writes to the
     * same path through its own File object.
     */
    File pictureFile;
    ToggleButton bFav;
    private ImageView imgShare;
    /**
     * Read from the intent in onCreate, then replaced in onResume by the copy stored under
     * "expo_entity_data"; the share texts use whichever is current.
     */
    ExpoEntity expoEntity;
    /**
     * The news record as key/value pairs; the keys read here are "id", "news", "date", "desc",
     * "news_url" and "pic". "desc" and "news_url" are trimmed directly, so they must be present.
     */
    Map<String, String> stringList;
    LocalStorage mStore;
    TextView tvReadMore;
    ModelNews dbNews;
    private RelativeLayout rlheader;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private ImageLoader imloader;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    /**
     * Index of the banner page on screen, shared by showBannerAds and its timer task and saved as
     * "ads_banner_lastindex"; the task keeps it between 0 and the ad count minus one.
     */
    int position = 0;
    /**
     * At most one ad timer runs: showBannerAds cancels the old one before scheduling a new one,
     * and onDestroy cancels it.
     */
    Timer t;
    /**
     * Pending onboarding tokens that matched a view on this screen, in the same order as the tap
     * targets built from them; index 0 is the tooltip being shown.
     */
    private ArrayList<String> listOnboardingTemp = new ArrayList<>();
    /**
     * Every pending onboarding token read from LocalStorage, including ones for other screens,
     * which are written back unchanged when this screen saves its progress.
     */
    private ArrayList<String> listOnBoarding = new ArrayList<>();
    /**
     * Kept so onPause can dismiss a tooltip that is still on screen.
     */
    private TapTargetView onTargetView = null;

    // Reloads the banner ads when an "updateAds" broadcast arrives
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra is dereferenced directly, so the broadcast has to carry the
            // "updateAds" extra.
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
            if (updateAds.equals("updateAds")) {
                // Rebuilds the pager for the current expo; showBannerAds cancels the running timer
                // first, so reloads never stack timers.
                showBannerAds(mStore.get("selected_expo_id", ""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before showBannerAds, which reads "selected_expo_id" and "ads_banner_lastindex"
        // from it.
        mStore = new LocalStorage(this);

        // The style is set before setContentView so that the inflated views use it; this is the
        // framework overload, not the private no-argument setTheme below.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_news_details);

        mContext = this;
        imloader = new ImageLoader(mContext);

        callbackManager = CallbackManager.Factory.create();

        // The intent must carry both "expoEntity" and "map" extras; the map is cast unchecked to
        // string keys and values.
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        stringList = (Map) bundle.getSerializable("map");

        // Called after setContentView and after mContext is set, because it looks up the ad views
        // by id and passes the context to ModelAds and AdsAdapter.
        showBannerAds(mStore.get("selected_expo_id", ""));
        dbNews = new ModelNews(mContext);
        dbAllFavorites = new ModelAllFavorites(mContext);

        File sdCard = Environment.getExternalStorageDirectory();
        pictureFile = new File(sdCard, "attachment.jpg");

        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        tvDesc = findViewById(R.id.tv_description);
        img = findViewById(R.id.imageView1);

        bFav = findViewById(R.id.btn_favourite);
        imgShare = findViewById(R.id.img_share3);
        tvReadMore = findViewById(R.id.tv_read_more);
        imgHome = findViewById(R.id.img_home);
        imgBack = findViewById(R.id.img_back);
        imgSearch = findViewById(R.id.ImgSearch);
        tvHeader = findViewById(R.id.tvheaderTitle);
        // The shared header layout is set up for a detail screen: search and home are hidden and
        // only back is shown.
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("News Details");

        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        rlheader = findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus can return null when no view has focus; the resulting exception
                // is caught so finish still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(NewsDetailsActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFragmentDialog();
            }
        });

        // By the time onClick runs, the toggle has already flipped, so isChecked below gives the
        // state the user just chose.
        bFav.setFocusable(false);
        bFav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Guests cannot save favourites: the toggle is forced back off and a login prompt
                // is shown instead of storing anything.
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    if (bFav.isChecked()) {
                        Log.i("mListItemsDummy id-- ", "updated");


                        // "1" marks a favourite and "0" clears it; onResume compares the stored
                        // status with "1" to restore the toggle.
                        dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "news", stringList.get("id"), "1");

                    } else {
                        Log.i("mListItemsDummy id-- ", "updated");

                        dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "news", stringList.get("id"), "0");

                    }
                } else {
                    bFav.setChecked(false);
                    Utils.confirmationDialog(mContext, getResources().getString(R.string.login_text), "login");
                }

            }
        });

        tvReadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A blank URL makes the tap do nothing; onResume also hides this view in that
                // case.
                if (!(stringList.get("news_url").trim() + "").equals("")) {

                    // Without a connection a toast is shown; otherwise WebViewActivity gets the
                    // trimmed URL and the news title as its header.
                    if (NetworkUtils.isConnectingToInternet(NewsDetailsActivity.this)) {
                        Intent in = new Intent(mContext, WebViewActivity.class);
                        in.putExtra("url", stringList.get("news_url").trim());
                        in.putExtra("headerName", "" + stringList.get("news").trim());
                        startActivity(in);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }


                }
            }
        });


        // Runs last because the tooltip targets are found by view id.
        startOnBoarding();


    }


    /**
     * Shows one tooltip at a time for the favourite and share actions still pending. The pending
     * list lives in LocalStorage under Globals.LISTONBOARDING, and the "isFinished" flag in the
     * "SINGLE_TAP_TARGET" preferences stops the walk-through for good. Each click or cancel
     * removes the action just shown, saves the rest and calls this method again to show the next
     * one. Example: stored [fav, share] shows fav; a click saves [share] and the recursive call
     * shows share; a second click empties the list, stores "onBoardingFinish" and sets the flag.
     */
    private void startOnBoarding() {
        try {


            // The editor is captured as final so the listener callbacks below can commit the
            // finished flag.
            final SharedPreferences prefs = getSharedPreferences("SINGLE_TAP_TARGET", MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            if (!prefs.getBoolean("isFinished", false)) {

                System.out.println("List LISTONBOARDING shared value------------" + mStore.get(Globals.LISTONBOARDING, ""));

                // The stored JSON array is parsed by hand: brackets and double quotes are
                // stripped, then the rest is split on commas. For example ["x","y"] becomes x,y
                // and then [x, y]. An empty stored value gives [""], which matches no action.
                List<String> listOnBoardingStatus = Arrays.asList(mStore.get(Globals.LISTONBOARDING, "").replace("[", "").replace("]", "").replace("\"", "").split(","));
                List listTargets = new ArrayList<>();

                listOnBoarding.clear();
                listOnboardingTemp.clear();
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
                // the listeners remove entries from it.
                listOnBoarding = new ArrayList<>(listOnBoardingStatus);
                // Only the favourite and share tokens get targets here, kept in stored order;
                // targets and listOnboardingTemp grow together so their indexes line up.
                for (int i = 0; i < listOnBoarding.size(); i++) {
                    System.out.println("List LISTONBOARDING shared value------------" + listOnBoarding.get(i));
                    if (listOnBoarding.get(i).equals(Globals.ACTION_FAVORITE)) {

                        listTargets.add(findViewById(R.id.btn_favourite));
                        listOnboardingTemp.add("" + listOnBoarding.get(i));

                    } else if (listOnBoarding.get(i).equals(Globals.ACTION_SHARE)) {

                        listTargets.add(findViewById(R.id.img_share3));
                        listOnboardingTemp.add("" + listOnBoarding.get(i));

                    }
                }

                System.out.println("List viewHolder------------" + listTargets.size());
                System.out.println("List listOnBoarding------------" + listOnBoarding.size());

                // Utils.getTapTarget pairs each view with its token; only the first target is
                // shown, and later ones come from the recursive calls.
                List listTapTarget = Utils.getTapTarget(mContext, listTargets, listOnboardingTemp);
                System.out.println("List listTargets------------" + listTapTarget.size());

                if (!listTapTarget.isEmpty()) {
                    // The returned view is kept so that onPause can dismiss it.
                    onTargetView = TapTargetView.showFor(this,                 // `this` is an Activity

                            (TapTarget) listTapTarget.get(0),
                            new TapTargetView.Listener() {
                                @Override
                                public void onTargetClick(TapTargetView view) {
                                    super.onTargetClick(view);
                                    try {
                                        // The token at index 0 identifies the tooltip on screen,
                                        // and that action is removed from the full list. If other
                                        // entries remain, they are saved and startOnBoarding
                                        // rebuilds both lists from storage; otherwise the
                                        // walk-through is marked finished in both stores.
                                        if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                            listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                        } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                            listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                        }
                                        if (listOnBoarding.size() > 0) {
                                            Gson gson = new Gson();
                                            String jsonCartList = gson.toJson(listOnBoarding);
                                            System.out.println("List string In speaker details" + jsonCartList);
                                            mStore.set(Globals.LISTONBOARDING, jsonCartList);
                                            startOnBoarding();
                                        } else {
                                            mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                            editor.putBoolean("isFinished", true);
                                            editor.commit();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Cancelling counts the same as clicking: the step is removed and
                                // the walk-through moves on, so a dismissed tooltip is not shown
                                // again.
                                @Override
                                public void onTargetCancel(TapTargetView view) {
                                    super.onTargetCancel(view);
                                    try {
                                        System.out.println("List LISTONBOARDING shared value onTargetCancel------------" + mStore.get(Globals.LISTONBOARDING, ""));
                                        if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                            listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                        } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                            listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                        }
                                        if (listOnBoarding.size() > 0) {
                                            Gson gson = new Gson();
                                            String jsonCartList = gson.toJson(listOnBoarding);
                                            System.out.println("List string In speaker details" + jsonCartList);
                                            mStore.set(Globals.LISTONBOARDING, jsonCartList);
                                            startOnBoarding();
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

                                // Dismissal only logs; progress changes only through click, cancel
                                // or onPause.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the banner ads for the given expo, hides the container and returns when there are
     * none, and otherwise fills the pager and resumes at the stored index. The timer first fires
     * after 10,000 ms and then every Globals.adsRollTime ms. It runs on a background thread, so it
     * posts to a Handler created on the calling thread, and the pager changes happen there.
     */
    public void showBannerAds(String selectedExpoId) {
        ll_Ads = findViewById(R.id.ll_Ads);
        mViewPager = findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        // Cancels the previous rotation before a reload replaces the adapter, so two timers never
        // advance the same pager.
        if (t != null) {
            t.cancel();
            t = null;
        }
        final java.util.ArrayList<Map<String, String>> alist = dbAds.getBannerAds(selectedExpoId);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
        } else {
            ll_Ads.setVisibility(View.GONE);
            return;
        }
        AdsAdapter adsadapter = new AdsAdapter(this, alist);
        mViewPager.setAdapter(adsadapter);

        // The modulo keeps a saved index valid when there are now fewer ads: a saved 7 with 3 ads
        // resumes at page 1.
        position = mStore.get("ads_banner_lastindex", 0) % alist.size();
        mViewPager.setCurrentItem(position, true);
        final Handler handler = new Handler();
        Runnable Update = new Runnable() {
            public void run() {
                Log.i("mViewPager.()  " + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                try {
                    // With 3 ads on page 2, position becomes 3, 3 % 3 is 0, so it resets to page 0
                    // without animation. From page 0 it moves to page 1 with animation.
                    position = position + 1;
                    if (position % alist.size() == 0) {
                        position = 0;
                        mViewPager.setCurrentItem(position, false);
                    } else {
                        Log.i("slid show", "start");
                        mViewPager.setCurrentItem(position, true);
                    }
                    // The index is saved before the impression is recorded for the ad now on
                    // screen, so the next showBannerAds resumes here.
                    mStore.set("ads_banner_lastindex", position);
                    Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000, Globals.adsRollTime);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i("onresume news -- ", "");
            // The stored expo replaces the intent copy on every resume, so share texts use the
            // latest saved expo data.
            expoEntity =  ExpoEntity.create(mStore.get("expo_entity_data", ""));
            // Only SQLException is caught around this block; other exceptions from the map lookups
            // below are not.
            dbNews.open();

            // A fresh manager on every resume; checkLogin and onActivityResult both use the field,
            // so they always share the same instance.
            callbackManager = CallbackManager.Factory.create();

            tvTitle.setText(stringList.get("news"));

            SimpleDateFormat newsFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date = "";
            try {
                Date single = newsFormat.parse(stringList.get("date"));
                newsFormat.applyPattern("dd MMM yyyy");
                date = newsFormat.format(single);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            tvDate.setText(date);


            // A description that is blank after trimming hides the view rather than leaving an
            // empty gap.
            if (!("" + stringList.get("desc").trim()).equals("")) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(stringList.get("desc").trim());
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            if (!(stringList.get("news_url").trim() + "").equals("")) {
                tvReadMore.setVisibility(View.VISIBLE);
            } else {
                tvReadMore.setVisibility(View.GONE);
            }

            // The picture is loaded here and again in setTheme, which also handles the fallback
            // image when "pic" is empty.
            imloader.DisplayImage("" + stringList.get("pic"), img, R.drawable.thumbnail);


            // Any status other than "1", including an empty one, leaves the toggle unchecked.
            String fav = dbAllFavorites.getFavStatus(mStore.get("selected_expo_id", ""), "news", stringList.get("id"));
            Log.i("isfav news  details -- ", "" + fav);
            //set toggle state
            if (fav.equals("1")) {
                bFav.setChecked(true);
            } else {
                bFav.setChecked(false);
            }
            // Runs after the content is filled so that the expo colours override the layout
            // defaults.
            setTheme();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the selected expo's theme JSON from ModelExpoTheme. Every key is optional and defaults
     * to "", which keeps the layout's colour. The header background, header text colour and back
     * icon tint are applied to this screen.
     */
    private void setTheme() {

        try {

            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbmodelExpoTheme = new ModelExpoTheme(mContext);

            // Appending to a StringBuilder turns a null theme into the text "null". Anything that
            // is not a JSON object makes the JSONObject constructor throw JSONException, which is
            // caught at the end, so no colours change.
            String expocommontheme = new StringBuilder()
                    .append("")
                    .append(dbmodelExpoTheme.getExpoTheme(
                            mStore.get("selected_expo_id", "")))
                    .toString();
            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + expocommontheme);
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(expocommontheme);


            String event_detail_page_subtab_header_bg_color = "";
            String event_detail_page_subtab_header_text_color = "";
            String cat_list_barbg_color = "";
            String cat_list_bartxt_color = "";
            String cat_list_barsubtxt_color = "";
            String button_bg_color_inactive = "";
            String button_bg_color_active = "";
            String button_txt_color_inactive = "";
            String button_txt_color_active = "";
            String session_strip_color = "";
            String drawer_icon_color = "";
            String event_detail_page_header_bg_color = "";
            String event_detail_page_header_text_color = "";

            if (jsonObject.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + jsonObject.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + jsonObject.getString("event_detail_page_subtab_header_text_color");
            }
            if (jsonObject.has("list_bg_color")) {
                cat_list_barbg_color = "" + jsonObject.getString("list_bg_color");
            }
            if (jsonObject.has("list_txt_color")) {
                cat_list_bartxt_color = "" + jsonObject.getString("list_txt_color");
            }
            if (jsonObject.has("list_subtxt_color")) {
                cat_list_barsubtxt_color = "" + jsonObject.getString("list_subtxt_color");
            }
            if (jsonObject.has("button_bg_color")) {
                button_bg_color_inactive = "" + jsonObject.getString("button_bg_color");
            }
            if (jsonObject.has("button_bg_color_active")) {
                button_bg_color_active = "" + jsonObject.getString("button_bg_color_active");
            }
            if (jsonObject.has("button_text_color")) {
                button_txt_color_inactive = "" + jsonObject.getString("button_text_color");
            }
            if (jsonObject.has("button_text_color_active")) {
                button_txt_color_active = "" + jsonObject.getString("button_text_color_active");
            }
            if (jsonObject.has("session_strip_color")) {
                session_strip_color = "" + jsonObject.getString("session_strip_color");
            }
            if (jsonObject.has("drawer_icon_color")) {
                drawer_icon_color = "" + jsonObject.getString("drawer_icon_color");
            }
            if (jsonObject.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + jsonObject.getString("event_detail_page_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + jsonObject.getString("event_detail_page_header_text_color");
            }


            if (!drawer_icon_color.equals("")) {
                try {
                    // Utils.changeImageColor tints the home_menu drawable with the theme colour,
                    // and the result replaces the back button image.
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB. The
            // header and status bar get the same colour through Res.setNewColor.
            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header
                        , Color.parseColor(event_detail_page_header_bg_color)));

                Utils.setStatusBarColor(NewsDetailsActivity.this, res.setNewColor(R.color.hotel_header
                        , Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color
                        , Color.parseColor(event_detail_page_header_text_color)));
            }
            // Concatenating with "" turns a missing "pic" into "null", which is not empty and goes
            // to the loader. Only an empty value falls back to "news_default_image" from the
            // stored "common_theme" JSON, and if that key is missing the JSONException is caught
            // here.
            if (!("" + stringList.get("pic")).equals("")) {
                imloader.DisplayImage("" + stringList.get("pic"), img, R.drawable.thumbnail);
            } else {
                try {

                    JSONObject jsonResponse = new JSONObject(mStore.get("common_theme", ""));
                    String default_image = "" + jsonResponse.getString("news_default_image");
                    if (!default_image.equals("")) {
                        imloader.DisplayImage(default_image, img, R.drawable.thumbnail);
                    } else {
                        imloader.DisplayImage("", img, R.drawable.thumbnail);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves onboarding progress when the screen is left. The tooltip at index 0 counts as seen and
     * is removed, the rest is saved or the walk-through is marked finished, and any visible
     * tooltip is dismissed. If onboarding never started because the flag was already set, both
     * lists are empty and the finished state is simply written again. If no token matched this
     * screen, the full list is saved unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            final SharedPreferences prefs = getSharedPreferences("SINGLE_TAP_TARGET", MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            if (listOnboardingTemp.size() > 0) {
                if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                }
            }

            if (listOnBoarding.size() > 0) {
                Gson gson = new Gson();
                String jsonCartList = gson.toJson(listOnBoarding);
                System.out.println("List string In speaker details" + jsonCartList);
                mStore.set(Globals.LISTONBOARDING, jsonCartList);

            } else {
                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                editor.putBoolean("isFinished", true);
                editor.commit();
            }
            // Dismisses the tooltip so it does not outlive the paused screen.
            if (null != onTargetView) {
                onTargetView.dismiss(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAnalytics in onStop.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // Only a request to the runtime; collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Stops the rotation before teardown so the timer no longer posts page changes to this
        // pager.
        if (t != null) {
            t.cancel();
            t = null;
        }
        super.onDestroy();
    }


    /**
     * Builds the share texts from the news title and the current expo, then shows a full-screen
     * dialog with one button for each supported social app that is installed. If none is
     * installed, a message replaces the row of buttons. Every button closes the dialog and checks
     * the connection before sharing.
     */
    public void ShareFragmentDialog() {

        LocalStorage storage = new LocalStorage(this);
        final String end_user_name;
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            end_user_name = storage.get("end_user_name", "");
        } else {
            end_user_name = "I have";
        }
        String app_name = getResources().getString(R.string.app_name_sha);
        String text = end_user_name + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " ";
        String image = "" + expoEntity.getExpoLogo();
        // The "More info:" link is appended only to msg; msgTw has neither the app name nor the
        // link.
        String moreInfo = "More info:" + expoEntity.getWebsiteUrl();
        final String link = "" + expoEntity.getWebsiteUrl();


        final String description = text;
        String msg = end_user_name + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " " + moreInfo;
        String msgTw = end_user_name + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName();
        Log.i("image", "" + image);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // One intent is shared by the three text-sharing buttons; each sets its own type, target
        // package and EXTRA_TEXT before starting, replacing whatever an earlier tap set.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        ImageView ImageViewFb = (ImageView) dialog.findViewById(R.id.ImageViewfb);
        ImageView ImageViewTw = (ImageView) dialog.findViewById(R.id.ImageViewtw);
        ImageView ImageViewgplus = (ImageView) dialog.findViewById(R.id.imageViewgplus);
        ImageView ImageViewlinkedin = (ImageView) dialog.findViewById(R.id.imageViewlinkedin);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmsg);
        LinearLayout llapps = (LinearLayout) dialog.findViewById(R.id.llapps);
        // The row is hidden only when all four packages are missing; otherwise each button whose
        // app is missing is hidden on its own.
        if (!Utils.isAppInstalledOrNot(this, "com.twitter.android") && !Utils.isAppInstalledOrNot(this, "com.google.android.apps.plus")
                && !Utils.isAppInstalledOrNot(this, "com.facebook.katana") && !Utils.isAppInstalledOrNot(this, "com.linkedin.android")) {
            llapps.setVisibility(View.GONE);
            txtmsg.setVisibility(View.VISIBLE);
        } else {
            txtmsg.setVisibility(View.GONE);
            llapps.setVisibility(View.VISIBLE);
            if (!Utils.isAppInstalledOrNot(this, "com.twitter.android"))
                ImageViewTw.setVisibility(View.GONE);
            if (!Utils.isAppInstalledOrNot(this, "com.google.android.apps.plus"))
                ImageViewgplus.setVisibility(View.GONE);
            if (!Utils.isAppInstalledOrNot(this, "com.facebook.katana"))
                ImageViewFb.setVisibility(View.GONE);
            if (!Utils.isAppInstalledOrNot(this, "com.linkedin.android"))
                ImageViewlinkedin.setVisibility(View.GONE);
        }
        // This button sends no intent; checkLogin shares the expo website link and description
        // through the Facebook SDK once a login exists.
        ImageViewFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(NewsDetailsActivity.this)) {
                    checkLogin(link, description, image);

                } else {
                    Utils.commonDialog(NewsDetailsActivity.this, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });
        ImageViewTw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(NewsDetailsActivity.this)) {
                    shareIntent.setType("text/plain");
                    // setPackage limits the intent to that one app instead of showing a chooser.
                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msgTw);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(NewsDetailsActivity.this, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });
        ImageViewgplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(NewsDetailsActivity.this)) {
                    shareIntent.setType("image/png");
                    shareIntent.setPackage("com.google.android.apps.plus");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(NewsDetailsActivity.this, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });
        ImageViewlinkedin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(NewsDetailsActivity.this)) {
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.linkedin.android");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(NewsDetailsActivity.this, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });
        dialog.show();
    }

    /**
     * Downloads the expo logo with an HTTP GET into attachment.jpg in the external storage root,
     * deleting any existing file first. The data is copied in 1024-byte chunks until read returns
     * zero or less. The nested finally blocks close the output stream even when closing the input
     * throws. Any failure is only printed, and a partly written file can remain.
     */
    public void share_image_text_GPLUS() {
        try {

            File sdCard = Environment.getExternalStorageDirectory();
            File file = new File(sdCard, "attachment.jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream input = null;
            try {
                URL urlConnect = new URL(expoEntity.getExpoLogo());
                HttpURLConnection urlConn = (HttpURLConnection) urlConnect
                        .openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setDoOutput(false);
                urlConn.connect();
                input = urlConn.getInputStream();

                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, size);
                }
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } finally {
                    fileOutputStream.close();
                }
            }

        } catch (Exception e) {
            System.out.print(e);
        }
    }

    /**
     * Forwards results to the current callback manager so that the login flow started in
     * checkLogin reaches its registered callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * If a Facebook profile and access token both exist, the share dialog opens right away.
     * Otherwise a callback is registered first and then login with public_profile starts; the
     * result comes back through onActivityResult and the callback manager, and success opens the
     * same share dialog. Cancel does nothing and errors are only printed.
     */
    public void checkLogin(final String link, final String description, final String msgbody) {
        Profile profile = Profile.getCurrentProfile();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);
        if (profile != null && accessToken != null) {
            Utils.shareDialoge(link, description, NewsDetailsActivity.this);
        } else {
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Utils.shareDialoge(link, description, NewsDetailsActivity.this);

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            System.out.println("FacebookException---" + exception.toString());

                        }
                    });
            LoginManager.getInstance().logInWithReadPermissions(NewsDetailsActivity.this, Arrays.asList("public_profile"));
        }


    }


}
