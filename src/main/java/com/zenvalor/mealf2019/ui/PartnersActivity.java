/*
 * Lists the sponsors of the expo selected in local storage, read from the local sponsor table,
 * under a header whose title comes from the launching intent, with a rotating banner-ad pager
 * below. onCreate fills the list and the header, onResume recolours the header from the expo's
 * stored JSON theme, and showBannerAds builds the ad pager plus a Timer that advances it.
 * onRestart and the ads broadcast rebuild that pager, and onStop cancels the timer. The current ad
 * index is shared between showBannerAds and its tick through the position field, and is also saved
 * in local storage so rotation resumes where it stopped.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.adapters.SponsorsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sponsor listing screen.
 */
public class PartnersActivity extends XPBase {

    private static final String TAG = PartnersActivity.class.getSimpleName();

    ListView listView1;
    SponsorsAdapter spAdapter;
    ArrayList<Map<String, String>> alist1;

    /**
     * Set from the launching intent in onCreate; being static, it is shared across instances and
     * replaced on each launch.
     */
    public static ExpoEntity expoEntity;
    ModelSponsers dbSponsers;
    private Context mContext;

    TextView empty;
    /**
     * Drives the banner rotation; null before the first schedule and after onStop, and replaced by
     * each showBannerAds call once the old one is cancelled.
     */
    Timer t;
    /**
     * Index of the banner page shown last; set by showBannerAds and advanced by each timer tick.
     */
    int position = 0;
    ModelAds dbAds;
    NonSwipeableViewPager mViewPager;
    LinearLayout ll_Ads;
    public LocalStorage mStore;
    private RelativeLayout rlheader;
    private ImageView imgHome, imgBack;
    private TextView tvHeader;
    private ImageView imgSearch;
    String headerText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the sponsor query, both theme methods and the ads all read the
        // selected expo id or theme text from it.
        mStore = new LocalStorage(this);
        // The style is set before setContentView so it applies to the views inflated from the
        // layout.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_partners);

        mContext = this;

        dbSponsers = new ModelSponsers(mContext);

        Bundle extras = getIntent().getExtras();
        // The activity must be launched with the expoEntity and headerName extras; without any
        // extras getExtras returns null and this line throws.
        expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
        headerText = extras.getString("headerName");
        empty = (TextView) findViewById(R.id.txtNoPartner);
        // Must follow the lookup of the empty-state view above, since it recolours that view.
        setCommonTheme();

        listView1 = (ListView) findViewById(R.id.gridView1);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        alist1 = new ArrayList<Map<String, String>>();
        alist1.clear();

        // Loads sponsors for the selected expo with the type argument "2"; this result replaces
        // the empty list created just above.
        alist1 = dbSponsers.getSponsers(mStore.get("selected_expo_id", ""), "2");
        spAdapter = new SponsorsAdapter(mStore.get("end_user_id", ""), mContext, alist1);

        listView1.setAdapter(spAdapter);

        // The empty-state text is attached only when there are no sponsors at creation time.
        if (spAdapter.isEmpty()) {
            listView1.setEmptyView(empty);
        }

        showBannerAds(mStore.get("selected_expo_id", ""));

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        // Only the back button is shown in the header; search and home are hidden.
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText(headerText);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Activity Finish");
                // If no view has focus, getCurrentFocus returns null and the resulting exception
                // is caught, so finish still runs.
                try {
                    // Hide the soft keyboard
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(PartnersActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        mStore.get("end_user_type", "1").equals("1");
    }

    /*
     * Text Color Set
     * */
    private void setCommonTheme() {
        // Reads error_text_color from the common_theme JSON in local storage and applies it to the
        // empty-state text. An empty or malformed stored value throws JSONException, and an
        // unparseable colour string throws IllegalArgumentException from Color.parseColor; both
        // are caught and the layout colour stays.
        try {
            Res res = new Res(mContext.getResources());
            String jsonCommonData = mStore.get("common_theme", "");
            String errorTextColor = "" + new JSONObject(jsonCommonData).getString("error_text_color");

            if (!errorTextColor.equals("")) {
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is reapplied on every resume; this catch-all also covers an invalid colour
        // string, which setTheme itself does not catch.
        try {
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * theme set
    * */
    private void setTheme() {
        // Reads the theme JSON stored for the selected expo and recolours the back button, header
        // background, status bar and header title. Each key is read only when present, and an
        // empty value skips its view. If the stored theme is null, the concatenation yields the
        // text "null", which is not a JSON object, so the constructor throws JSONException and no
        // colour changes.
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            String expoTheme = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + expoTheme);
            String eventDetaiSubPageSubtabHeaderBgColor = "";
            String eventDetaiSubPageSubtabHeaderTextColor = "";
            String listBgColor = "";
            String listTxtColor = "";
            String listSubtxtColor = "";
            String buttonBgColor = "";
            String buttonBgColorActive = "";
            String buttonTextColor = "";
            String buttonTextColorActive = "";
            String sessionStripColor = "";
            String drawerIconColor = "";
            String headerBgColor = "";
            String headerTextColor = "";

            JSONObject jsonTheme = new JSONObject(expoTheme);
            if (jsonTheme.has("event_detail_page_subtab_header_bg_color")) {
                eventDetaiSubPageSubtabHeaderBgColor = "" + jsonTheme.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonTheme.has("event_detail_page_subtab_header_text_color")) {
                eventDetaiSubPageSubtabHeaderTextColor = "" + jsonTheme.getString("event_detail_page_subtab_header_text_color");
            }
            if (jsonTheme.has("list_bg_color")) {
                listBgColor = "" + jsonTheme.getString("list_bg_color");
            }
            if (jsonTheme.has("list_txt_color")) {
                listTxtColor = "" + jsonTheme.getString("list_txt_color");
            }
            if (jsonTheme.has("list_subtxt_color")) {
                listSubtxtColor = "" + jsonTheme.getString("list_subtxt_color");
            }
            if (jsonTheme.has("button_bg_color")) {
                buttonBgColor = "" + jsonTheme.getString("button_bg_color");
            }
            if (jsonTheme.has("button_bg_color_active")) {
                buttonBgColorActive = "" + jsonTheme.getString("button_bg_color_active");
            }
            if (jsonTheme.has("button_text_color")) {
                buttonTextColor = "" + jsonTheme.getString("button_text_color");
            }
            if (jsonTheme.has("button_text_color_active")) {
                buttonTextColorActive = "" + jsonTheme.getString("button_text_color_active");
            }
            if (jsonTheme.has("session_strip_color")) {
                sessionStripColor = "" + jsonTheme.getString("session_strip_color");
            }
            if (jsonTheme.has("drawer_icon_color")) {
                drawerIconColor = "" + jsonTheme.getString("drawer_icon_color");
            }
            if (jsonTheme.has("event_detail_page_header_bg_color")) {
                headerBgColor = "" + jsonTheme.getString("event_detail_page_header_bg_color");
            }
            if (jsonTheme.has("event_detail_page_header_text_color")) {
                headerTextColor = "" + jsonTheme.getString("event_detail_page_header_text_color");
            }
            // The drawer icon colour tints the home_menu drawable shown in the back button; a
            // failure here is caught so the header colours below are still applied.
            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap b = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!headerBgColor.equals("")) {
                // The same parsed header colour goes to the status bar so the two match.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }
            if (!headerTextColor.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics starts here and stops in onStop, matching the visible part of the lifecycle.
        Utils.startAnalytics(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the pager and starts a new rotation timer, since onStop cancelled the previous
        // one.
        showBannerAds(mStore.get("selected_expo_id", ""));
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // Cancelling the timer stops page changes and impression records while the screen is not
        // visible.
        if (t != null) {
            t.cancel();
            t = null;
        }
        System.gc();
    }

    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String new_message = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + new_message);
            // Only an updateAds extra equal to "updateAds" triggers a rebuild of the ad pager.
            if (new_message.equals("updateAds")) {
                showBannerAds(mStore.get("selected_expo_id", ""));
            }
        }
    };

    /**
     * Finds the ad views and loads banner ads for expoId from the local ads table. With no ads it
     * hides the ad strip. Otherwise it shows the strip with a pager starting at the saved index
     * and replaces any running rotation timer with one whose first tick comes after 10000 ms and
     * whose later ticks come every Globals.adsRollTime ms.
     */
    public void showBannerAds(String expoId) {
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        final ArrayList alist = dbAds.getBannerAds(expoId);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter obj = new AdsAdapter(this, alist);
            mViewPager.setAdapter(obj);
            // The saved index is taken modulo the ad count so it stays in range if the list
            // shrank: a saved 7 with 3 ads starts at page 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);

            // Timer ticks run on a background thread; posting to this Handler, created on the
            // thread calling showBannerAds, moves each page change onto that thread's looper.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        // Advances one page and wraps to 0. With 3 ads, page 1 moves to 2 with
                        // animation; then 3 % 3 == 0 resets to 0 without animation, so the pager
                        // jumps back instead of scrolling through every page.
                        position = position + 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // The new index is saved so a later rebuild resumes from it, and an
                        // impression is recorded for the ad now shown, keyed by its ads_banner_id.
                        mStore.set("ads_banner_lastindex", position);
                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Cancelling the previous timer keeps a single rotation running; two timers would both
            // advance position and skip pages.
            if (t != null) {
                t.cancel();
            }
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);

        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }
}
