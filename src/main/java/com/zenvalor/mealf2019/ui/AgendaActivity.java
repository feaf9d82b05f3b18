/*
 * Shows an expo's sessions as one tab per date, each tab holding a SessionFragmentHotelShow, with
 * a rotating banner-ad strip below. onCreate reads the launching Intent's extras and opens the
 * database models, then generateTabs builds the date list, wraps each date in a TabsEntity and
 * hands the tabs to TabsPagerAdapter on the pager. setTheme then colors the header and tab strip
 * from stored theme JSON and binds the strip to the pager. The static fields expoEntity,
 * viewPager, mAdapter, tabDataArray and tabDateList are shared by every instance, so they hold
 * whatever the most recently built instance set, and getCurrentTabDate reads them. showAds starts
 * a Timer that posts to a main-thread Handler to advance the ad pager.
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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.ui.fragments.SessionFragmentHotelShow;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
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

public class AgendaActivity extends XPBase {

    int defaultSelection = 0;
    private String sessionTitle = "", sessionCategoryId = "";
    private static ModelExpo dbExpo;
    public static ExpoEntity expoEntity;
    private TabPageIndicator mPageIndicator;
    public static ViewPager viewPager;
    public static TabsPagerAdapter mAdapter;
    public ImageView imgSearch;
    private RelativeLayout rlheader;
    private TextView tvHeader;
    private String fromWhere = "";
    String headerText = "";
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();
    /**
     * Dates behind the tabs, in tab order; getCurrentTabDate indexes into it with the pager
     * position.
     */
    private static ArrayList<String> tabDateList = new ArrayList<>();
    private ImageView imgHome, imgBack;
    public static LocalStorage mStore;
    ModelAllFavorites dbAllFavorite;
    ModelSessionRating dbSessionRating;
    ModelExhibitor dbexhibitor;
    ModelMeeting dbMeeting;
    ModelSession dbModelSession;
    ArrayList<String> headerDtList = new ArrayList<>();
    int unReadMeetingCount = 0;
    private ViewPagerTabStrip tabs;

    CallbackManager callbackManager;
    ImageView imgplay;
    public XProgressDialog mDlg;
    private Context mContext;
    NonSwipeableViewPager mViewPager;
    /**
     * Index of the banner ad shown on the next timer tick; shared by showAds' Runnable and reset
     * by onPause.
     */
    int position = 0;
    LinearLayout ll_Ads;
    ModelAds dbAds;
    /**
     * Ad rotation timer started in showAds and cancelled in onDestroy.
     */
    Timer t;
    public static int count = 0;
    Handler handler;
    Runnable runnable;
    /**
     * Lets the tab strip's first settled scroll callback run once.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
        mContext = this;
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_exhibitor_details_tab);
        if (mContext == null) {
            mContext = AgendaActivity.this.getApplicationContext();
        }
        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExpo = new ModelExpo(mContext);
        dbModelSession = new ModelSession(mContext);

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
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // When nothing has focus, getCurrentFocus returns null and the resulting
                    // exception is caught, so finish still runs.
                    imm.hideSoftInputFromWindow(AgendaActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });


        Bundle getData = getIntent().getExtras();

        // The Intent is expected to carry expoEntity, headerName, whichFrag and sessionCategoryId;
        // sessionType is optional and sessionTitle stays empty without it.
        expoEntity = (ExpoEntity) getData.getSerializable("expoEntity");
        headerText = getData.getString("headerName");
        tvHeader.setText(headerText);
        fromWhere = getData.getString("whichFrag");
        sessionCategoryId = getData.getString("sessionCategoryId");

        if (getIntent().hasExtra("sessionType")) {
            sessionTitle = (String) getIntent().getExtras().get("sessionType");
        }

        Globals.mTab = "";
        dbAds = new ModelAds(mContext);
        Map<String, String> adsData = dbAds.getFullAds(expoEntity.getExpoId());
        if (adsData != null) {
            adsData.isEmpty();
        }
        // Marks this screen in the shared store; onResume sets it again and onBackPressed switches
        // it to the dashboard value.
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        callbackManager = CallbackManager.Factory.create();
        String user_type = mStore.get("end_user_type", "1");
        if (user_type.equals("1")) {
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        // mPageIndicator is only assigned inside generateTabs, so this call must come before the
        // listener is attached below.
        generateTabs();


        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires only on the first callback that reports a fully settled page, routing it
                // to onPageSelected(0) once; first then stays false for the activity's life.
                if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // On each tab change the adapter is refreshed, selected_session_type is written back, and
        // any fragments pushed over the tabs are cleared.
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mAdapter.notifyDataSetChanged();
                // Rewrites the stored value unchanged, or stores "Time" when the key is missing,
                // so later reads always find a value.
                mStore.set("selected_session_type", mStore.get("selected_session_type", "Time"));
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
                    // Popping inclusively from the first entry's id removes that entry and
                    // everything above it, leaving the back stack empty.
                    fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        };
        mPageIndicator.setOnPageChangeListener(pageChangeListener);

        showAds();
    }

    /**
     * Returns its argument unchanged.
     */
    public String mflag(String errMessage)
    {
        return  errMessage;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

    }


    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Stops the ad timer so it no longer posts ad updates after the activity is gone.
        if (t != null)
            t.cancel();
        // mContext is this activity, so the static pager and adapter are cleared only when this
        // instance built them; a newer instance's adapter is left in place.
        if (mAdapter != null && mAdapter.mContext == mContext) {
            viewPager = null;
            mAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Prefers the distinct session dates that match the expo, sessionTitle and category, and falls
     * back to every day between the expo's start and end dates. A date that fails to parse jumps
     * to the catch, skipping adapter setup, but setTheme still runs there.
     */
    private void generateTabs() {
        try {


            ArrayList<String> dateList = new ArrayList<>();
            ArrayList<Map<String, String>> dateListSessionType = dbModelSession.getDateListFrmSessionType(expoEntity.getExpoId(), sessionTitle, sessionCategoryId);
            if (dateListSessionType.size() > 0) {
                dateList.clear();
                for (int i = 0; i < dateListSessionType.size(); i++) {
                    String sessionDt = dateListSessionType.get(i).get("session_date");
                    Log.i("Agenda Activity===", "sessionDate===>" + sessionDt);

                    // Rows arrive one per session, so dates repeat; keeping only the first
                    // sighting preserves order, e.g. rows dated A, A, B yield tabs A and B.
                    if (!dateList.contains(sessionDt)) {
                        dateList.add(sessionDt);
                    }
                }


            } else {
                String st_ed_date = dbExpo.getExpoStartAndEndDate(expoEntity.getExpoId());
                // With neither sessions nor an expo date range, dateList stays empty and the pager
                // gets no tabs.
                if (st_ed_date.length() > 0)
                    dateList = Utils.getDatesBetTwoDates(st_ed_date);

            }
            tabDataArray.clear();
            // Shares the same list object; positions line up with tabDataArray because every date
            // adds exactly one tab in the same order.
            tabDateList = dateList;
            ArrayList<Integer> selected_position = new ArrayList<>();

            System.out.println("Session events date=" + dateList.size());

            if (dateList.size() > 0) {
                selected_position.clear();
                for (int i = 0; i < dateList.size(); i++) {
                    System.out.println("Session events date=" + dateList.get(i));
                    try {
                        // Collects the indexes of dates that have sessions for fromWhere; a
                        // failing count is swallowed so the tab is still built, just not counted.
                        // E.g. counts 0, 3, 1 give selected_position [1, 2] and the pager opens at
                        // index 1.
                        if (dbModelSession.getDateWiseSessionCount(expoEntity.getExpoId(), dateList.get(i), fromWhere) > 0) {
                            selected_position.add(i);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TabsEntity tabsEntity = new TabsEntity();
                    tabsEntity.setTabFragments(new SessionFragmentHotelShow(expoEntity, dateList.get(i), sessionTitle, headerText, fromWhere, sessionCategoryId));

                    // Parsing with Locale.US reads the stored yyyy-MM-dd text regardless of device
                    // locale, while the labels below use the device locale.
                    SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd", Locale.US);//simple date formate
                    Date date = sdfData.parse(dateList.get(i));
                    String dayName = (String) DateFormat.format("EEE", date); // Thu
                    String month = (String) DateFormat.format("MMM", date); // Jun
                    String day = (String) DateFormat.format("dd", date); // 20
                    // Builds labels like "THU 20 JUN" in day-name, day, month order.
                    tabsEntity.setTabName((dayName + " " + day + " " + month).toUpperCase(Locale.getDefault()));
                    tabDataArray.add(tabsEntity);
                }
            }


            // The adapter copies the list, so later clears of the static tabDataArray do not
            // change the tabs it shows.
            mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
            viewPager.setAdapter(mAdapter);
            // The indicator is bound only after the pager has its adapter, which TabPageIndicator
            // requires.
            mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            mPageIndicator.setViewPager(viewPager);
            if (selected_position.size() > 0)
                viewPager.setCurrentItem(selected_position.get(0));
            else
                viewPager.setCurrentItem(0);


            // setTheme also binds the tab strip to the pager, so it runs on both the success and
            // failure paths.
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
            setTheme();
        }

    }

    /**
     * Reads the theme JSON stored for the expo id under selected_expo_id, not from expoEntity. A
     * key that is absent leaves its string empty and that color untouched. A JSONException from
     * unreadable theme data is caught, which skips the remaining steps, including binding the
     * strip to the pager.
     */
    private void setTheme() {
        String subtabHeaderBgColor = "", subtabHeaderTextColor = "", headerBgColor = "", headerTextColor = "", session_strip_color = "", drawer_icon_color = "";
        try {
            System.gc();
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            String expo_id = mStore.get("selected_expo_id", "");
            // Prefixing "" turns a null result into the text "null", which JSONObject rejects,
            // landing in the JSONException catch.
            String theme_data = "" + dbExpoTheme.getExpoTheme(expo_id);

            JSONObject jsonObject = new JSONObject(theme_data);
            if (jsonObject.has("event_detail_page_subtab_header_bg_color"))
                subtabHeaderBgColor = "" + jsonObject.getString("event_detail_page_subtab_header_bg_color");
            if (jsonObject.has("event_detail_page_subtab_header_text_color"))
                subtabHeaderTextColor = "" + jsonObject.getString("event_detail_page_subtab_header_text_color");
            if (jsonObject.has("session_strip_color"))
                session_strip_color = "" + jsonObject.getString("session_strip_color");
            if (jsonObject.has("drawer_icon_color"))
                drawer_icon_color = "" + jsonObject.getString("drawer_icon_color");
            if (jsonObject.has("event_detail_page_header_bg_color"))
                headerBgColor = "" + jsonObject.getString("event_detail_page_header_bg_color");
            if (jsonObject.has("event_detail_page_header_text_color"))
                headerTextColor = "" + jsonObject.getString("event_detail_page_header_text_color");

            if (!drawer_icon_color.equals("")) {
                try {
                    // The drawer icon color tints the home_menu drawable, which is shown on the
                    // back button.
                    Bitmap bitmapImg = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmapImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!headerBgColor.equals("")) {
                // Each parsed color passes through res.setNewColor with its matching color
                // resource before being applied; the same header color also sets the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }
            if (!headerTextColor.equals(""))
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));

            if (!("" + subtabHeaderBgColor).equals(""))
                tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(subtabHeaderBgColor)));

            if (!("" + subtabHeaderTextColor).equals(""))
                tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(subtabHeaderTextColor)));

            if (!("" + session_strip_color).equals(""))
                tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));

            tabs.setShouldExpand(true);
            // Binding happens here, after the colors are applied, so the strip renders with the
            // theme from its first draw.
            tabs.setViewPager(viewPager);
            System.gc();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the date at the current pager index, taken from the dates the tabs were built from.
     * It needs onCreate to have run first. It throws when that list is empty or shorter than the
     * index.
     */
    public static String getCurrentTabDate() {
        ArrayList<String> dateList = tabDateList;

        Log.i("", "sliding array size===>" + dateList.size());
        return dateList.get(viewPager.getCurrentItem());
    }

    /**
     * Serves the prebuilt fragments and labels from each TabsEntity; getItem returns the stored
     * fragment instance rather than creating a new one.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        Context mContext;
        private ArrayList<TabsEntity> tabDataArray;

        public TabsPagerAdapter(FragmentManager fm, Context mContext, ArrayList<TabsEntity> tabDataArray) {
            super(fm);
            this.mContext = mContext;
            this.tabDataArray = new ArrayList<>();
            this.tabDataArray.addAll(tabDataArray);
        }

        @Override
        public Fragment getItem(int position) {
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
            // Icons come from each entity's drawable id.
            return tabDataArray.get(index).getTabDrawable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The next ad tick after returning shows index 0 and stores it as the last index.
            position = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Restores this screen's marker and recreates the callback manager that
            // onActivityResult forwards to.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Shows the ad strip only when the expo has banner ads, resuming from the stored last index
     * modulo the ad count, e.g. a stored 7 with 3 ads starts at 1. The timer waits 10000 ms, then
     * ticks every Globals.adsRollTime ms. Each tick posts to a Handler created on the main thread,
     * so the pager changes happen on the UI thread.
     */
    private void showAds() {
        try {
            final ArrayList ListAds = dbAds.getBannerAds(expoEntity.getExpoId());
            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            if (ListAds.size() != 0) {
                ll_Ads.setVisibility(View.VISIBLE);
                final AdsAdapter mAdapter = new AdsAdapter(AgendaActivity.this, ListAds);
                mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
                mViewPager.setAdapter(mAdapter);
                position = mStore.get("ads_banner_lastindex", 0) % ListAds.size();
                mViewPager.setCurrentItem(position, true);
                // The Handler binds to the looper of the thread running onCreate, which is the
                // main thread.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        try {
                            // Once position reaches the list size it wraps to 0 without animation.
                            // Only this check guards the list lookup below, so position is always
                            // smaller than the list size there.
                            if (position >= ListAds.size()) {
                                position = 0;
                                mViewPager.setCurrentItem(position, false);
                            } else {
                                mViewPager.setCurrentItem(position, true);
                            }
                            mStore.set("ads_banner_lastindex", position);
                            // Each tick shows the ad, stores its index and records an impression
                            // for its ads_banner_id.
                            Utils.updateImpressionDB(mContext, ((Map<String, String>) ListAds.get(position)).get("ads_banner_id"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the block above fails, so one bad ad does not stall the
                        // rotation. With 3 ads starting at 1, ticks show 1 and 2, then position 3
                        // wraps to 0 without animation.
                        position++;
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
                ll_Ads.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showProgressDialog() {
        // Keeps the dialog in mDlg so hideProgressDialog can dismiss it; only the most recently
        // shown dialog is tracked.
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        if (mDlg != null)
            mDlg.dismiss();
    }

    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE title, String heading, String Message) {
        XPMessageDialog.getInstance(title, heading, Message).show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Points the shared screen marker back to the dashboard before the default back handling
        // closes this activity.
        mStore.set(Globals.XPBASE_OF, "xpdashboard");
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager so its login or share callbacks receive
        // them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
