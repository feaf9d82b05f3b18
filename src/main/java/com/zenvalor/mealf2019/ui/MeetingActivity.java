/*
 * Shows an expo's meetings as swipeable tabs, one per calendar day from the expo's start date to
 * its end date, and each tab is a MeetingsFragment for that yyyy-MM-dd date. onCreate works out
 * the expo and the header title from the intent or the local databases, builds the day tabs, and
 * binds the pager to both a TabPageIndicator and a themed tab strip. When a stored notification
 * meeting id maps to a meeting date, it jumps to that day's tab. Colors come from the expo's theme
 * JSON. A rotating banner-ad pager is advanced by a Timer whose ticks are posted to the main
 * thread. LocalStorage carries shared state: the selected expo, the notified meeting id, the last
 * banner index and a navigation marker.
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
import android.widget.Toast;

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
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.MeetingsFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingActivity extends XPBase {
    private static final String TAG = MeetingActivity.class.getSimpleName();
    public String mflag(String flag) {
        return flag;
    }
    /**
     * Static, so the page listener reads titles through whichever adapter the most recent onCreate
     * built.
     */
    public static TabsPagerAdapter mAdapter;
    public static int count = 0;
    public ExpoEntity expoEntity;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    Timer t;

    Handler handler;

    public static ViewPager viewPager;
    /**
     * Opaque gray in ARGB form. setTheme replaces it with the themed session strip color when the
     * theme gives one.
     */
    private int currentColor = 0xFF666666;

    public LocalStorage mStore;
    public XProgressDialog mDlg;
    private RelativeLayout rlheader;
    private Context mContext;
    private ViewPagerTabStrip tabs;
    /**
     * Static and cleared at the start of each tab build in onCreate. The adapter copies it, so
     * clearing it later leaves an existing adapter's tabs intact.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();
    CallbackManager callbackManager;
    ModelAllFavorites dbAllFavorite;
    ModelSessionRating dbSessionRating;
    ModelExhibitor dbexhibitor;

    ModelMeeting dbMeeting;

    private ImageView imgBack;
    private ImageView imgSearch;
    ImageView imgplay;
    private TextView tvHeader;
    String headerText = "";
    private String meetingID = "";
    private ModelHomeMenu dbHomeMenu;

    /**
     * Loop index of the tab search in onCreate. It is kept as a field because the delayed Runnable
     * that switches tabs reads it after the loop has ended.
     */
    private int currentTabIndex = 0;
    int unReadMeetingCount = 0;
    ArrayList<String> web = new ArrayList<>();

    private ImageView imgHome;

    @Override
    protected void onPostResume() {
        Log.i("------>>", "TabActivity onPostResume()");
        super.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart(); // Always call the superclass method first
        Utils.startAnalytics(MeetingActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with startAnalytics in onStart.
        Utils.stopAnalytics(MeetingActivity.this);
        System.gc();
    }

    @Override
    protected void onDestroy() {
        Log.i("------>>", "TabActivity ondestroy()");
        // Stops the banner rotation timer, whose background thread would otherwise keep posting
        // ticks after the activity is destroyed.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Expands a "start,end" pair of date-time strings into every calendar day from start to end
     * inclusive, as yyyy-MM-dd strings. Only the text before the first space of each half is used,
     * so "2019-08-20 09:00:00,2019-08-22 18:00:00" yields 2019-08-20, 2019-08-21 and 2019-08-22. A
     * missing comma, a half without a space or an unparsable date is caught and gives an empty
     * list. An end date before the start date also gives an empty list.
     */
    private ArrayList<String> getDatesBetTwoDates(String dates) {
        ArrayList<String> dateList = new ArrayList<>();
        try {
            String[] strDates = dates.split(",");

            String startDt = "";
            String endDt = "";

            if(strDates[0].contains(" ")){
                startDt = strDates[0].split(" ")[0];
            }
            if(strDates[1].contains(" ")){
                endDt = strDates[1].split(" ")[0];
            }

            Log.i("startDt===>>>>>>", "" + startDt);
            Log.i("endDt===>>>>>>", "" + endDt);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Parsing and formatting in UTC makes every day exactly 24 hours long. Stepping by a
            // fixed number of milliseconds therefore never skips or repeats a date across a
            // daylight-saving change.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = dateFormat.parse(startDt);
            Date endDate = dateFormat.parse(endDt);
            long endTime = endDate.getTime();

            long curTime = startDate.getTime();

            // One entry per day, both ends included
            while (curTime <= endTime) {
                dateList.add("" + dateFormat.format(new Date(curTime)));
                // 86,400,000 ms is one day; the product fits in an int before it is widened to
                // long.
                curTime += 1 * 24 * 60 * 60 * 1000;
            }

            for (int i = 0; i < dateList.size(); i++) {
                String date = dateList.get(i);
                System.out.println(" Date is ..." + date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dateList;
    }

    int defaultSelection = 0;
    private TabPageIndicator mPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(MeetingActivity.this);

        // Applied before setContentView so the inflated layout picks up this style.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_exhibitor_details_tab);
        mContext = MeetingActivity.this;
        callbackManager = CallbackManager.Factory.create();

        if (mContext == null) {
            mContext = getApplicationContext();
        }
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);

        dbExpo = new ModelExpo(mContext);
        dbHomeMenu= new ModelHomeMenu(mContext);
        imgHome = findViewById(R.id.img_home);

        imgBack = (ImageView) findViewById(R.id.img_back);

        imgSearch = findViewById(R.id.ImgSearch);
        tvHeader = findViewById(R.id.tvheaderTitle);

        //Hide search
        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.ic_search);

        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes the soft keyboard before finishing. With no focused view
                // getCurrentFocus() is null, and the resulting exception is caught so finish()
                // still runs.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        //Expo Entity
        Bundle b = getIntent().getExtras();
        // The intent must carry extras: a missing Bundle throws here, before any of the fallbacks
        // below can apply.
        expoEntity = (ExpoEntity) b.getSerializable("expoEntity");

        headerText = b.getString("headerName");
        // Meeting id stored for a tapped notification; when it is set, that meeting's date decides
        // which day tab opens first.
        meetingID = mStore.get("gcm_meeting_id","");
        try{
            // An empty value and the literal text "null" both mean there is no notified meeting.
            if (("" + meetingID).equals("") || meetingID.equals("null")) {
                meetingDate = "";
            }else{
                meetingDate=dbMeeting.getMeetingDate(meetingID);
                Log.i("@@@@@@@@@@@@@", "meetingDate afterclick on notification " + meetingDate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ArrayList<Map<String, String>> parentMenuList = dbHomeMenu.getHomeMenuData(mStore.get("selected_expo_id",""),mStore.get("user_type",""));


        // With no header name in the intent, the title of the home-menu entry whose menu_id is "9"
        // is used; if none matches, the header stays empty.
        if(headerText.equals("")){
            if (parentMenuList.size()>0){
                for (int i=0;i<parentMenuList.size();i++){
                    if (parentMenuList.get(i).get("menu_id").equals("9")){
                        headerText= parentMenuList.get(i).get("menu_title");
                        break;
                    }
                }
            }
        }
        tvHeader.setText(headerText);
        Globals.mTab = "";

        // Falls back to the locally stored expo for the selected expo id when the intent carried
        // no usable expo.
        if (expoEntity == null || expoEntity.getExpoId().equals(null) || expoEntity.getExpoId().equals("")) {
            expoEntity = dbExpo.getExpoDetails1(mStore.get("selected_expo_id", ""));
            Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());

        }
        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());

        dbAds = new ModelAds(mContext);
        final Map<String, String> adsMap = dbAds.getFullAds(expoEntity.getExpoId());

        if (adsMap != null && !adsMap.isEmpty()) {
        }

        // Marks this screen in LocalStorage; onResume sets the same value again and onBackPressed
        // switches it to "xpdashboard".
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");

        callbackManager = CallbackManager.Factory.create();

        String mFlag = mStore.get("end_user_type", "1");
        if (mFlag.equals("1")) {
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        ArrayList<String> getAllDatesBtwTwoDates = new ArrayList<>();
        try {
            // Expected as "start,end" date-time text for this expo, in the form
            // getDatesBetTwoDates splits.
            String dates= dbExpo.getExpoStartAndEndDate(expoEntity.getExpoId());

            // An empty date string leaves no tabs, and malformed input also comes back as an empty
            // list.
            if(dates.length() > 0)  getAllDatesBtwTwoDates = getDatesBetTwoDates(dates);

            Log.i("", "sliding array size===>" + getAllDatesBtwTwoDates.size());
            // Cleared first because the list is static and may still hold tabs from an earlier
            // instance.
            tabDataArray.clear();

            if (getAllDatesBtwTwoDates.size() > 0) {

                for (int i = 0; i < getAllDatesBtwTwoDates.size(); i++) {
                    final TabsEntity ent = new TabsEntity();

                    // Each tab's fragment is built here for its expo and date; the adapter only
                    // hands it out by position.
                    ent.setTabFragments(new MeetingsFragment(expoEntity, getAllDatesBtwTwoDates.get(i)));
                    Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());

                    // Parsed in the default time zone and formatted by DateFormat in that same
                    // zone, so the label names the same calendar day as the tab's date string.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getAllDatesBtwTwoDates.get(i));
                    String Day = (String) DateFormat.format("EEE", date); // Thu
                    String month_name = (String) DateFormat.format("MMM", date); // Aug
                    String day = (String) DateFormat.format("dd", date); // 20

                    // After upper-casing this reads like THU 20 AUG; the day and month names
                    // follow the device locale.
                    String tabName = Day + " " + day + " "  + month_name;
                    Log.i("jfshasfh", "output:" + Day + " " + day + month_name);
                    ent.setTabName(tabName.toUpperCase());
                    tabDataArray.add(ent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());
        // The adapter copies tabDataArray, so it keeps these tabs even if the static list is
        // cleared again.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
        viewPager.setAdapter(mAdapter);

        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        // The indicator here and the tab strip bound in setTheme both follow this one pager.
        mPageIndicator.setViewPager(viewPager);

        // Runs after the pager has its adapter, since setTheme ends by binding the tab strip to
        // this same pager.
        setTheme();

        viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = viewPager.getCurrentItem();
                Log.i(TAG, "viewPager.getCurrentItem()====>" + pos);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + pos, Toast.LENGTH_LONG).show();
            }
        });
        ViewPager.SimpleOnPageChangeListener myOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                super.onPageSelected(position);
                Log.i(TAG, "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));

                mAdapter.notifyDataSetChanged();

                NetworkUtils.isConnectingToInternet(mContext);
                if (mAdapter.getPageTitle(position).toString().equals("Event Info")) {
                } else if (mAdapter.getPageTitle(position).toString().equals("Exhibitor")) {
                }
                FragmentManager fragmentManager = getSupportFragmentManager();


                // Pops up to and including the bottom entry, which empties the fragment back stack
                // every time the selected day changes.
                if (fragmentManager.getBackStackEntryCount() > 0) {

                    fragmentManager.popBackStack(fragmentManager
                            .getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

        };
        // The indicator passes the page changes it observes on to this listener.
        mPageIndicator.setOnPageChangeListener(myOnPageChangeListener);


        // Without a notified meeting date the first day opens. Otherwise the loop looks for the
        // tab whose date string equals the meeting date.
        if ((""+meetingDate).equals("")){
            viewPager.setCurrentItem(0);
        }else{
            if (getAllDatesBtwTwoDates.size()>0){
                Log.i("meeting ====> ","meetingDates====>"+meetingDate);
                // Open the tab of the notified meeting's date
                for(currentTabIndex = 0; currentTabIndex<getAllDatesBtwTwoDates.size(); currentTabIndex++){
                    Log.i("meeting ====> ","meeting dates====>"+getAllDatesBtwTwoDates.get(currentTabIndex));
                    if(meetingDate.equals(getAllDatesBtwTwoDates.get(currentTabIndex).trim())){
                        // The tab switch is posted with a 100 ms delay. The Runnable reads
                        // currentTabIndex when it runs, and the break below keeps that field on
                        // the matching index. If no date matches, the loop leaves the index equal
                        // to the tab count and nothing is posted.
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(currentTabIndex, true);
                            }
                        }, 100);
                        break;
                    }
                }
            }
        }

        // Starts the banner rotation, which relies on expoEntity having been resolved above.
        showBannerAds();
    }

    /**
     * Reads the selected expo's theme JSON and recolors the header, back icon, status bar and tab
     * strip. Each key is optional, and an absent one leaves its view at the layout default. A JSON
     * error, a missing resource or an unparsable color string is caught, but it skips every later
     * step, including binding the tab strip to viewPager at the end.
     */
    private void setTheme() {
        try {
            Res mRes = new Res(mContext.getResources());


            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            // Prefixing "" turns a null theme into the text "null". JSONObject rejects that text,
            // so the method ends in the JSONException catch.
            String strexpoTheme = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Meera===" + strexpoTheme);
            JSONObject themejsonobject = new JSONObject(strexpoTheme);

            String event_detail_page_subtab_header_bg_color = "";
            String event_detail_page_subtab_header_text_color = "";
            String list_bg_color = "";
            String list_txt_color = "";
            String list_subtxt_color = "";
            String button_bg_color = "";
            String button_bg_color_active = "";
            String button_text_color = "";
            String button_text_color_active = "";
            String session_strip_color = "";

            String drawer_icon_color = "";
            String event_detail_page_header_bg_color = "";
            String event_detail_page_header_text_color = "";


            if (themejsonobject.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + themejsonobject.getString("event_detail_page_subtab_header_bg_color");
            }
            if (themejsonobject.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + themejsonobject.getString("event_detail_page_subtab_header_text_color");
            }
            if (themejsonobject.has("list_bg_color")) {
                list_bg_color = "" + themejsonobject.getString("list_bg_color");
            }
            if (themejsonobject.has("list_txt_color")) {
                list_txt_color = "" + themejsonobject.getString("list_txt_color");
            }
            if (themejsonobject.has("list_subtxt_color")) {
                list_subtxt_color = "" + themejsonobject.getString("list_subtxt_color");
            }
            if (themejsonobject.has("button_bg_color")) {
                button_bg_color = "" + themejsonobject.getString("button_bg_color");
            }
            if (themejsonobject.has("button_bg_color_active")) {
                button_bg_color_active = "" + themejsonobject.getString("button_bg_color_active");
            }
            if (themejsonobject.has("button_text_color")) {
                button_text_color = "" + themejsonobject.getString("button_text_color");
            }
            if (themejsonobject.has("button_text_color_active")) {
                button_text_color_active = "" + themejsonobject.getString("button_text_color_active");
            }
            if (themejsonobject.has("session_strip_color")) {
                session_strip_color = "" +themejsonobject.getString("session_strip_color");
            }
            if (themejsonobject.has("drawer_icon_color")) {
                drawer_icon_color = "" + themejsonobject.getString("drawer_icon_color");
            }
            if (themejsonobject.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + themejsonobject.getString("event_detail_page_header_bg_color");
            }
            if (themejsonobject.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + themejsonobject.getString("event_detail_page_header_text_color");
            }

            if (!drawer_icon_color.equals("")) {
                try {
                    // Tints the home_menu drawable with the theme color and shows it in the back
                    // button. A failure here is caught locally, so the rest of the theming still
                    // runs.
                    Bitmap changeImage = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(changeImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!event_detail_page_header_bg_color.equals("")) {

                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));

                // The same themed header color is also applied to the status bar.
                Utils.setStatusBarColor(MeetingActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }

            if (!("" + event_detail_page_subtab_header_bg_color).equals("")) {
                tabs.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_subtab_header_bg_color)));
            }
            if (!("" + event_detail_page_subtab_header_text_color).equals("")) {
                tabs.setTextColor(mRes.setNewColor(R.color.hotel_text, Color.parseColor(event_detail_page_subtab_header_text_color)));
            }

            if (!("" + session_strip_color).equals("")) {
                tabs.setIndicatorColor(mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));
                // The session strip color is applied as the tab indicator color and is also kept
                // in currentColor.
                currentColor = mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color));
            }
            // Makes the tabs stretch to share the strip's width.
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen, cancelable dialog with the ad's banner image. It records an impression
     * for ads_banner_id with false when the dialog is shown, and with true when the image is
     * tapped.
     */
    private void showFullAds(Map<String, String> adsMap) {

        final Map<String, String> adMap = adsMap;
        ImageLoader imageLoader = new ImageLoader(mContext);
        final Dialog d = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        d.getWindow().getWindowManager();
        d.setContentView(R.layout.ads_dialog);
        d.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        d.setCancelable(true);

        ImageView banner_image_close = (ImageView) d.findViewById(R.id.imageView2);
        ImageView banner_image = (ImageView) d.findViewById(R.id.imageView1);

        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + adMap.get("ads_banner_id"));

        Utils.updateImpressionDB(mContext, adMap.get("ads_banner_id"), false);

        imageLoader.DisplayImage("" + adMap.get("banner_image"), banner_image, R.drawable.thumbnail);

        banner_image_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();

            }
        });

        banner_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Utils.updateImpressionDB(mContext, adMap.get("ads_banner_id"), true);
                    // A null link throws here, and the catch dismisses the dialog.
                    String mLinkURL = "" + adMap.get("link").trim();
                    // An empty link leaves the dialog open and opens nothing.
                    if (!("" + mLinkURL).equals("")) {
                        d.dismiss();
                        if (mLinkURL.startsWith("https://") || mLinkURL.startsWith("http://")) {

                        } else {
                            mLinkURL = "http://" + mLinkURL;
                        }
                        Intent mIntent = new Intent(Intent.ACTION_VIEW);
                        mIntent.setData(Uri.parse(mLinkURL));
                        mContext.startActivity(mIntent);
                    }
                } catch (Exception e) {
                    d.dismiss();
                    e.printStackTrace();
                }
            }
        });
        d.show();
    }

    /**
     * Serves the day tabs to the pager from its own copy of the tab list. FragmentPagerAdapter
     * keeps the fragments it has created in the FragmentManager and calls getItem only for
     * positions it has not created yet.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {


        Context mContext;
        private ArrayList<TabsEntity> tabDataArray;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabData) {
            super(fm);

            mContext = context;
            tabDataArray = new ArrayList<>();
            tabDataArray.addAll(tabData);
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
            return tabDataArray.get(index).getTabDrawable();
        }
    }

    private ModelExpo dbExpo;
    ModelAds dbAds;

    @Override
    public void onPause() {
        super.onPause();

        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Resets the banner counter. The timer keeps running while the activity is paused, so
            // its next tick moves to slot 1 and stores that as the last index.
            position = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            Log.i("------>>", "AgendaActivity onResume()");

            // A new CallbackManager on each resume; onActivityResult forwards results to whichever
            // instance was created most recently.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable runnable;
    /**
     * Current banner slot, shared by showBannerAds, its timer tick and onPause.
     */
    int position = 0;

    /**
     * Fills the banner pager with the expo's banner ads and rotates them, or hides the banner row
     * when there are none. Calling it again, as the update broadcast does, replaces the adapter
     * and restarts the timer.
     */
    private void showBannerAds() {
        ArrayList<Map<String, String>> adsarr = dbAds.getBannerAds(expoEntity.getExpoId());


        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);

        if (adsarr.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adapter = new AdsAdapter(this, adsarr);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(adapter);
            // Resumes where the last rotation stopped, wrapped to the current ad count: a stored 7
            // with 3 ads gives slot 1.
            position = mStore.get("ads_banner_lastindex", 0) % adsarr.size();
            mViewPager.setCurrentItem(position, true);
            final Handler handler = new Handler();
            final ArrayList<Map<String, String>> finalAdsarr = adsarr;
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (finalAdsarr.size() - 1));
                    try {
                        // Steps one slot forward. Reaching the ad count wraps to 0 without
                        // animation, so with 3 ads a move from 1 to 2 animates, while 2 becomes 3,
                        // then 0, and jumps back.
                        position++;
                        if (position % finalAdsarr.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        mStore.set("ads_banner_lastindex", position);
                        // Records a view impression for the ad that is now shown.
                        Utils.updateImpressionDB(mContext, finalAdsarr.get(position).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Advance the banner after 10 seconds, then every Globals.adsRollTime
            if (t != null) {
                // Cancelling any earlier timer keeps repeated calls from running several rotations
                // at once.
                t.cancel();
            }
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the timer's background thread. Posting to a Handler
                    // created here on the main thread moves the pager update onto the UI thread.
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }

    public void showProgressDialog() {
        mDlg = XProgressDialog.getInstance("Please Wait...");
        // Not cancelable by the user; only hideProgressDialog closes it.
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        // Guards against hiding before any dialog has been shown.
        if (mDlg != null) {
            mDlg.dismiss();
        }
    }

    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String message) {
        XPMessageDialog.getInstance(type, title, message).show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    @Override
    public void startActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        // Finishes this activity after opening the target, unlike startActivityAndKeep, which
        // leaves it on the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>");
        // Switches the navigation marker back before leaving; onCreate and onResume set it to
        // "xpexpodetails".
        mStore.set(Globals.XPBASE_OF, "xpdashboard");

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Facebook SDK's CallbackManager, which routes results of
        // its own requests to the callbacks registered on it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Date of the notified meeting from ModelMeeting, compared against the yyyy-MM-dd tab dates;
     * an empty value means there is no notified meeting.
     */
    private String meetingDate = "";

    /**
     * Rebuilds the banner ads when it receives an intent whose "updateAds" extra equals
     * "updateAds". The extra must be present, because a null message throws on equals.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + message);

            if (message.equals("updateAds")) {
                showBannerAds();
            }
        }
    };
}
