/*
 * Shows an expo's live demo sessions as one pager tab per distinct show date, with a themed header
 * and a rotating banner-ad strip. onCreate reads the expo and header title from the intent, builds
 * the tabs with generateTabs, then lets setTheme colour the header and bind the tab strip to the
 * pager, so the pager's adapter exists before the strip is attached. The page indicator's listener
 * clears the fragment back stack whenever a page is selected. showAds starts a Timer whose ticks
 * are posted to the main thread to advance the ad pager, and onDestroy cancels that Timer.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExhiLiveDemo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.ui.fragments.ExhiLiveDemoFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhiLiveDemoActivity extends XPBase {

    /**
     * Static, so the expo, adapter, tab list and pager belong to the class rather than to one
     * instance, and a later onCreate replaces them.
     */
    public static ExpoEntity expoEntity;
    private static ModelExpo dbExpo;
    public static TabsPagerAdapter mAdapter;
    private ViewPagerTabStrip tabs;
    /**
     * Rebuilt on each generateTabs call, which clears it first so tabs never pile up across
     * recreations.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
    public static ViewPager viewPager;
    public ImageView imgSearch;
    CallbackManager callbackManager;
    private TabPageIndicator mPageIndicator;
    private ModelAds dbAds;
    private Context mContext;
    private ImageView imgBack, imgHome;
    private LinearLayout ll_Ads;
    private RelativeLayout rlheader;
    private TextView tvHeader;
    private String headerText = "";
    /**
     * Timer that drives banner rotation; kept so onDestroy can cancel it.
     */
    private Timer t;
    /**
     * Index of the banner to show on the next timer tick; it moves past the last banner and is
     * wrapped back to 0 inside the tick.
     */
    private int position = 0;
    private ModelExhiLiveDemo dbLiveDemo;
    private NonSwipeableViewPager mViewPager;
    /**
     * Cleared by the tab strip's first scroll callback at zero offset, so that branch runs only
     * once.
     */
    boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
        setContentView(R.layout.activity_exhi_live_demo);

        mContext = ExhiLiveDemoActivity.this;

        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.filter_add);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus can be null when nothing has focus, which would throw here; the
                // catch still lets finish run.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // The launching intent must carry "expoEntity" and "headerName"; without extras the bundle
        // is null and onCreate fails here.
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        headerText = bundle.getString("headerName");
        tvHeader.setText(headerText);

        dbExpo = new ModelExpo(mContext);
        dbLiveDemo = new ModelExhiLiveDemo(mContext);

        // Marks this screen in shared storage as the expo-details context, and onResume writes it
        // again.
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");

        callbackManager = CallbackManager.Factory.create();

        viewPager = (ViewPager) findViewById(R.id.pager);
        // generateTabs must run first: it sets the pager adapter and mPageIndicator, which
        // setTheme and the listener below rely on.
        generateTabs();
        setTheme();

        final ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mAdapter.notifyDataSetChanged();
                // Writes back the stored session type, or "Time" when none is stored, so the key
                // is always present after a page change.
                mStore.set("selected_session_type", mStore.get("selected_session_type", "Time"));
                FragmentManager fm = getSupportFragmentManager();
                // Pops every entry down to and including the first one, so each newly selected tab
                // starts with an empty back stack.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                Toast.makeText(mContext, ("viewPager.getCurrentItem()" + viewPager.getCurrentItem()), Toast.LENGTH_LONG).show();
            }
        };

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // mPageIndicator is assigned inside generateTabs, so this only works if that method got
        // past its findViewById call.
        mPageIndicator.setOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(0);

        dbAds = new ModelAds(mContext);
        Map<String, String> map = dbAds.getFullAds(expoEntity.getExpoId());
        if (map != null) {
            map.isEmpty();
        }
        showAds();
    }

    @Override
    protected void onResume() {
        try {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            // A new callback manager is made on each resume; onActivityResult forwards results to
            // whichever one is current.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Builds one tab per distinct show_date of the expo's live demos, in the order the dates first
     * appear, or a single untitled tab when there are none.
     */
    private void generateTabs() {
        try {
            ArrayList<String> dateList = new ArrayList<>();
            ArrayList<Map<String, String>> dataList = dbLiveDemo.getDateListFrmSessionType(expoEntity.getExpoId());

            if (dataList != null && dataList.size() > 0) {
                dateList.clear();
                // Duplicate dates are skipped, so three demos on two dates give two tabs.
                for (int j = 0; j < dataList.size(); j++) {
                    String date = dataList.get(j).get("show_date");
                    if (!dateList.contains(date)) {
                        dateList.add(date);
                    }
                }
            }

            tabDataArray.clear();
            if (dateList.size() > 0) {
                for (int i = 0; i < dateList.size(); i++) {
                    TabsEntity tabsEntityObj = new TabsEntity();
                    // Each tab owns a fragment built up front for its date; the adapter hands back
                    // this same instance.
                    tabsEntityObj.setTabFragments(new ExhiLiveDemoFragment(expoEntity, dateList.get(i)));

                    // show_date must be in yyyy-MM-dd form. A value that fails to parse keeps its
                    // raw text as the tab name.
                    String tabName = dateList.get(i);
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        Date Date = sdf.parse(dateList.get(i));
                        String DateWeek = (String) DateFormat.format("EEE", Date);
                        String DateMonth = (String) DateFormat.format("MMM", Date);
                        String DateDay = (String) DateFormat.format("dd", Date);

                        // Gives weekday, day and month in the device locale, uppercased; a
                        // weekday-abbreviation day 05 month-abbreviation input reads like "MON 05
                        // JAN".
                        tabName = (DateWeek + " " + DateDay + " " + DateMonth).toUpperCase(Locale.getDefault());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tabsEntityObj.setTabName(tabName);
                    tabDataArray.add(tabsEntityObj);
                }
            } else {
                // With no dates the strip is hidden and one fragment gets an empty date, so the
                // pager still has a page.
                tabs.setVisibility(View.GONE);
                TabsEntity tabsEntityObj = new TabsEntity();
                tabsEntityObj.setTabFragments(new ExhiLiveDemoFragment(expoEntity, ""));
                tabsEntityObj.setTabName("".toUpperCase(Locale.getDefault()));
                tabDataArray.add(tabsEntityObj);
            }

            // The adapter copies the list, so later clears of tabDataArray do not change pages
            // already shown.
            mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
            viewPager.setAdapter(mAdapter);

            mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            mPageIndicator.setViewPager(viewPager);

            // The indicator is hidden in the same no-dates case as the strip above.
            if (dateList.size() == 0) {
                mPageIndicator.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the header and tab strip from the expo theme JSON, then binds the strip to the
     * pager; any colour key that is absent keeps the layout default.
     */
    private void setTheme() {
        try {
            System.gc();
            Res res = new Res(mContext.getResources());
            // The "" prefix turns a null theme into the text "null", which is not a JSON object,
            // so parsing fails and the JSONException branch still binds the strip.
            String data = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
            JSONObject jsonObject = new JSONObject(data);
            // Each colour starts empty and stays empty when its key is missing; the empty check
            // below is what skips that colour.
            String subTabHeaderBgColor = "", subTabHeaderTextColor = "", sessionStripColor = "", drawerIconColor = "", EventDetailsPageHeaderBgColor = "", EventDetailsPageHeaderTextColor = "";

            if (jsonObject.has("event_detail_page_subtab_header_bg_color")) {
                subTabHeaderBgColor += jsonObject.getString("event_detail_page_subtab_header_bg_color");
            }

            if (jsonObject.has("event_detail_page_subtab_header_text_color")) {
                subTabHeaderTextColor += jsonObject.getString("event_detail_page_subtab_header_text_color");
            }

            if (jsonObject.has("session_strip_color")) {
                sessionStripColor += jsonObject.getString("session_strip_color");
            }

            if (jsonObject.has("drawer_icon_color")) {
                drawerIconColor += jsonObject.getString("drawer_icon_color");
            }

            if (jsonObject.has("event_detail_page_header_bg_color")) {
                EventDetailsPageHeaderBgColor += jsonObject.getString("event_detail_page_header_bg_color");
            }

            if (jsonObject.has("event_detail_page_header_text_color")) {
                EventDetailsPageHeaderTextColor += jsonObject.getString("event_detail_page_header_text_color");
            }

            if (!(drawerIconColor.equals(""))) {
                try {
                    // The back button takes a recoloured home_menu drawable in the theme's drawer
                    // icon colour.
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!(EventDetailsPageHeaderBgColor.equals(""))) {
                // The same header colour is used for the status bar so both match.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(EventDetailsPageHeaderBgColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(EventDetailsPageHeaderBgColor)));
            }

            if (!(EventDetailsPageHeaderTextColor.equals(""))) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(EventDetailsPageHeaderTextColor)));
            }

            String TabBgColor = "";
            // With an empty prefix this test is just whether the theme gave a sub-tab background
            // colour.
            if (!(TabBgColor + subTabHeaderBgColor).equals("")) {
                tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(subTabHeaderBgColor)));
            }

            String TabTextColor = "";
            if (!(TabTextColor + subTabHeaderTextColor).equals("")) {
                tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(subTabHeaderTextColor)));
            }

            String SessionStripColor = "";
            if (!(SessionStripColor + sessionStripColor).equals("")) {
                tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(sessionStripColor)));
            }
            // Runs whether or not any colour was set, so the strip always fills its width and
            // follows the pager.
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);

            System.gc();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);
        }
    }

    /**
     * Shows the expo's banner ads in a pager that auto-advances, or hides the ad area when there
     * are none.
     */
    private void showAds() {
        try {
            final ArrayList<Map<String, String>> bannerAdd = dbAds.getBannerAds(expoEntity.getExpoId());
            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);

            if (bannerAdd.size() != 0) {
                ll_Ads.setVisibility(View.VISIBLE);

                AdsAdapter aa = new AdsAdapter(this, bannerAdd);
                mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
                mViewPager.setAdapter(aa);
                // Resumes from the last stored banner, modulo the count: a stored 7 with 3 banners
                // starts at 1.
                position = mStore.get("ads_banner_lastindex", 0) % bannerAdd.size();
                mViewPager.setCurrentItem(position, true);
                // The Handler is made on the main thread, so posting to it runs UI changes there
                // rather than on the Timer's thread.
                final Handler handler = new Handler();
                // Shows the next banner, wrapping back to the first one, and records its impression
                final Runnable Update = new Runnable() {
                    public void run() {
                        try {
                            // Once position passes the last index, it restarts at 0 and
                            // jumps there without animation.
                            if (position >= bannerAdd.size()) {
                                position = 0;
                                mViewPager.setCurrentItem(position, false);
                            } else {
                                mViewPager.setCurrentItem(position, true);
                            }
                            mStore.set("ads_banner_lastindex", position);
                            // Each shown banner counts one impression and its index is stored so
                            // the next visit resumes there.
                            Utils.updateImpressionDB(mContext, bannerAdd.get(position).get("ads_banner_id"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        position = position + 1;
                    }
                };
                t = new Timer();
                // First tick after 10 seconds, then one every Globals.adsRollTime milliseconds,
                // each just posting Update to the main thread.
                t.schedule(new TimerTask() {
                    public void run() {
                        handler.post(Update);
                    }
                }, 10000L, Globals.adsRollTime);
            } else {
                ll_Ads.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void onDestroy() {
        // Stops the ad timer so no more ticks post to a destroyed activity; t stays null when
        // there were no banners.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Pager adapter over prebuilt TabsEntity fragments, titles and icons; FragmentPagerAdapter
     * caches fragments per position in the fragment manager.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        Context mContext;
        private ArrayList<TabsEntity> tabDataArray;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabsEntity) {
            super(fm);
            mContext = context;
            // Copies the list so clearing or refilling the static tabDataArray does not change
            // this adapter's count or pages.
            tabDataArray = new ArrayList<>();
            tabDataArray.addAll(tabsEntity);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment stored in the entity rather than creating one.
            return tabDataArray.get(position).getTabFragments();
        }

        @Override
        public int getCount() {
            return tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int index) {
            return tabDataArray.get(index).getTabDrawable();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook callback manager so its login or share
        // callbacks can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
