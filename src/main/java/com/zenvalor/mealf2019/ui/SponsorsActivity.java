/*
 * Shows the sponsor list for the expo whose id is stored under "selected_expo_id", with a rotating
 * banner-ad strip above it. onCreate reads the ExpoEntity extra, loads banner ads and sponsors
 * from the local database models, fills the list and wires the back button. onResume then
 * recolours the header, back icon, status bar and empty-list texts from stored theme JSON. For ad
 * rotation, a Timer posts to a main-thread Handler to advance the pager and saves the index, so a
 * later call to showBannerAds starts from where rotation stopped; onDestroy cancels that Timer.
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

public class SponsorsActivity extends XPBase  {
    private Context mContext;
    public LocalStorage mStore;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    /**
     * Index of the banner currently shown; seeded from the stored last index modulo the ad count,
     * then advanced by the rotation Runnable.
     */
    int position = 0;
    /**
     * Drives banner rotation; stays null when the expo has no banner ads, which is why onDestroy
     * checks it.
     */
    Timer t;

    ListView listView1;
    ArrayList<Map<String, String>> alist1;

    SponsorsAdapter spAdapter;

    ModelSponsers dbSponsers;
    TextView empty,emptyFound;
    /**
     * Static, so each new instance overwrites it with the expo from its own launching intent.
     */
    public static ExpoEntity expoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);

        // The theme must be set before setContentView, because Android applies it only to views
        // inflated afterwards.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_sponsors);
        mContext = this;
        dbSponsers= new ModelSponsers(mContext);
        // Assumes the activity was started with extras; a launch without extras makes getExtras()
        // return null and throws here.
        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");

        empty= (TextView) findViewById(R.id.txtNoSponsor);
        emptyFound= (TextView) findViewById(R.id.txtNoSponsorFound);

        // Runs after mContext is assigned, because showBannerAds builds ModelAds from it.
        showBannerAds(mStore.get("selected_expo_id", ""));

        listView1 = (ListView) findViewById(R.id.gridView1);

        alist1 = new ArrayList<Map<String, String>>();
        alist1.clear();
        // The empty list created above is replaced by the database result for the selected expo.
        alist1 = dbSponsers.getSponsers(mStore.get("selected_expo_id", ""), "1");

        spAdapter = new SponsorsAdapter(mStore.get("end_user_id", ""), mContext, alist1);
        listView1.setAdapter(spAdapter);

        // The empty view is attached only when there are no sponsors at creation time, so the list
        // then shows the txtNoSponsor text instead of blank space.
        if (spAdapter.isEmpty()) {
            listView1.setEmptyView(empty);
        }

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Sponsors");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);


        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() can be null when no view has focus; the resulting
                    // exception is caught, so finish() still runs.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

        if (mStore.get("end_user_type", "1").equals("1")) {

        } else {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume, so theme colours are reapplied whenever the screen returns to
            // the foreground.
            setTheme();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);

            // Appending "" turns a null theme into the text "null", which JSONObject rejects with
            // a JSONException; that is caught at the end and no colours are applied.
            String expo_theme_infoStr = dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", "")) + "";
            Log.d(EventListFragment.class.getSimpleName(), "Mirela===" + expo_theme_infoStr);
            JSONObject themeObj = new JSONObject(expo_theme_infoStr);

            // Each key is read only if present; an absent key leaves "" and the matching styling
            // step below is skipped.
            String event_detail_page_subtab_header_bg_color_str = "";
            if (themeObj.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color_str = themeObj.getString("event_detail_page_subtab_header_bg_color") + "";
            }

            String event_detail_page_subtab_header_text_color_str = "";
            if (themeObj.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color_str = themeObj.getString("event_detail_page_subtab_header_text_color") + "";
            }

            String list_bg_color_str = "";
            if (themeObj.has("list_bg_color")) {
                list_bg_color_str = themeObj.getString("list_bg_color") + "";
            }

            String list_txt_color_str = "";
            if (themeObj.has("list_txt_color")) {
                list_txt_color_str = themeObj.getString("list_txt_color") + "";
            }

            String list_subtxt_color_str = "";
            if (themeObj.has("list_subtxt_color")) {
                list_subtxt_color_str = themeObj.getString("list_subtxt_color") + "";
            }

            String button_bg_color_str = "";
            if (themeObj.has("button_bg_color")) {
                button_bg_color_str = themeObj.getString("button_bg_color") + "";
            }

            String button_bg_color_active_str = "";
            if (themeObj.has("button_bg_color_active")) {
                button_bg_color_active_str = themeObj.getString("button_bg_color_active") + "";
            }

            String button_text_color_str = "";
            if (themeObj.has("button_text_color")) {
                button_text_color_str = themeObj.getString("button_text_color") + "";
            }

            String button_text_color_active_str = "";
            if (themeObj.has("button_text_color_active")) {
                button_text_color_active_str = themeObj.getString("button_text_color_active") + "";
            }

            String session_strip_color_str = "";
            if (themeObj.has("session_strip_color")) {
                session_strip_color_str = themeObj.getString("session_strip_color") + "";
            }

            String drawer_icon_color_str = "";
            if (themeObj.has("drawer_icon_color")) {
                drawer_icon_color_str = themeObj.getString("drawer_icon_color") + "";
            }

            String event_detail_page_header_bg_color_str = "";
            if (themeObj.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color_str = themeObj.getString("event_detail_page_header_bg_color") + "";
            }

            String event_detail_page_header_text_color_str = "";
            if (themeObj.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color_str = themeObj.getString("event_detail_page_header_text_color") + "";
            }

            // Tints the home_menu drawable with the configured colour and shows it on the back
            // button.
            if (!drawer_icon_color_str.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color_str);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (!event_detail_page_header_bg_color_str.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed value; that
                // escapes this method's catches and is caught by onResume, so any later styling
                // steps are skipped.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color_str)));

                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color_str)));
            }

            if (!event_detail_page_header_text_color_str.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color_str)));

            }

            // Runs in its own try, so a missing or invalid common theme leaves the header colours
            // already applied in place.
            try {
                String common_theme_infoStr = mStore.get("common_theme", "");
                JSONObject commonthemeObj = new JSONObject(common_theme_infoStr);

                // getString throws JSONException when "error_text_color" is absent, which skips
                // recolouring both empty-list texts.
                String error_text_color_str = commonthemeObj.getString("error_text_color") + "";

                if (!error_text_color_str.equals("")) {
                    emptyFound.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color_str)));
                    empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color_str)));

                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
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
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further posts to the Handler once the activity is gone.
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * Shows the banner ads of the given expo and rotates them periodically.
     */
    public void showBannerAds(String expo_id) {
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expo_id);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter madList = new AdsAdapter(SponsorsActivity.this, alist);
            mViewPager.setAdapter(madList);
            // The modulo keeps a stale stored index in range: a stored 7 with 3 ads starts at page
            // 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            // Created on the calling (main) thread, so Update runs on the UI thread; the Timer's
            // own thread must not touch the ViewPager directly.
            final Handler handler = new Handler();

            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i("mViewPager.()  " + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        position = position + 1;
                        // Wraps back to the first ad without animation: with 3 ads, position goes
                        // 1, 2, then 3, and 3 % 3 == 0 resets it to 0.
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // The saved index is read back by the next showBannerAds call; the
                        // impression is then recorded for the ad now on screen.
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
        } else {
            // Hides the strip entirely when the expo has no banner ads, and no Timer is started.
            ll_Ads.setVisibility(View.GONE);
        }
    }
    /**
     * Reloads the banner ads for the selected expo when the intent carries "updateAds" as its
     * "updateAds" extra; calling equals on the constant string makes a missing extra simply not
     * match.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + str);
            if ("updateAds".equals(str)) {
                showBannerAds(mStore.get("selected_expo_id", ""));
            }
        }
    };
}
