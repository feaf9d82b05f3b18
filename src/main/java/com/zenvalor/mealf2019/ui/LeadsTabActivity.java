/*
 * Hosts a two-tab screen for generating and viewing leads for one expo, styles it from the expo's
 * stored theme and rotates banner ads underneath. onCreate builds the tab list, hands a copy to
 * TabsPagerAdapter, binds the pager to the indicator, then calls setTheme to bind the tab strip
 * and showBannerAds to start the ad rotation. The static viewPager, mAdapter and tabDataArray are
 * shared with other code. The permission callbacks use the pager's current index to choose which
 * tab fragment's static isPermissionGranted to call. A Timer posts to a main-thread Handler to
 * advance the ads, and onDestroy cancels it.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.zenvalor.mealf2019.db.ContactModel;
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
import com.zenvalor.mealf2019.ui.fragments.LeadsGenerateFragment;
import com.zenvalor.mealf2019.ui.fragments.MyLeadListNewFragment;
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
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionResultCallback so the PermissionGranted, PartialPermissionGranted,
 * PermissionDenied and NeverAskAgain methods below can report permission outcomes, alongside the
 * platform's onRequestPermissionsResult.
 */
public class LeadsTabActivity extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    /**
     * Static, so it always refers to the pager of the most recently created instance; the
     * permission callbacks read its current item to pick the target fragment.
     */
    public static NonSwipeableViewPager viewPager;
    ModelExhibitor dbexhibitor;
    private ImageView imgHome,imgBack, imgSearch;
    private static final String TAG = LeadsTabActivity.class.getSimpleName();
    public static String callfrom = "Expo";
    ModelMeeting dbMeeting;
    /**
     * Static and replaced on every onCreate; onPageSelected reads titles and fragments from it.
     */
    public static TabsPagerAdapter mAdapter;
    private TabPageIndicator mPageIndicator;
    private Context mContext;
    private ContactModel mContactModel;
    public LocalStorage mStore;
    public XProgressDialog mDlg;
    int defaultSelection = 0;
    /**
     * Starting indicator color; setTheme overwrites it only when the theme supplies
     * session_strip_color.
     */
    private int currentColor = 0xFF666666;
    public ExpoEntity expoEntity;
    private Map<String, String> exhibMap;
    private TextView tvHeader;
    CallbackManager callbackManager;
    private ViewPagerTabStrip tabs;
    private RelativeLayout rlheader;
    String headerText="";
    private String requestPermissionFlag = "";
    ModelAds dbAds;
    LinearLayout ll_Ads;
    private ModelExpo dbExpo;
    ModelSessionRating dbSessionRating;
    ModelAllFavorites dbAllFavorite;
    /**
     * Static, so it outlives a single activity instance; onCreate clears and refills it before the
     * adapter copies it.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
    public static String qrResult="";
    public static int count = 0;

    /**
     * Pager for the banner ads, separate from the tab pager in viewPager.
     */
    NonSwipeableViewPager mViewPager;
    /**
     * Created only by showBannerAds when ads exist, so it can be null in onDestroy.
     */
    Timer t;
    int unReadMeetingCount = 0;
    /**
     * Index of the banner being shown, shared by showBannerAds and its Update runnable; onPause
     * resets it to 0.
     */
    int position = 0;

    @Override
    protected void onPostResume() {
        Log.i("------>>", "TabActivity onPostResume()");

        super.onPostResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with Utils.stopAnalytics in onStop, so tracking spans the visible period.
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
        Log.i("------>>", "TabActivity ondestroy()");
        // Cancelling stops further ticks from posting ad updates after the activity is gone; t
        // stays null when no banner ads were found.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocalStorage is created first because the log line and most later steps read keys such
        // as selected_expo_id from it.
        mStore = new LocalStorage(this);
        Log.i("#####==========>> ", "#####====expoEntity.getExpoId()==>" + mStore.get("selected_expo_id", ""));
        // The style is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_leads_tab);
        mContext = LeadsTabActivity.this;
        permissionUtils = new PermissionUtils(mContext);
        if (mContext == null) {
            mContext = getApplicationContext();
        }
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExpo = new ModelExpo(mContext);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.ic_search);
        tvHeader.setText("");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        // Hides the soft keyboard before closing; if nothing has focus, getCurrentFocus returns
        // null, the exception is caught and finish still runs.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // The launching intent must carry extras with a Serializable expoEntity and a headerName
        // string, and headerName must not be null because equals is called on it. The header is
        // replaced only when that string is non-empty.
        Bundle getData = getIntent().getExtras();
        expoEntity = (ExpoEntity) getData.getSerializable("expoEntity");
        headerText = getData.getString("headerName");
        if(!headerText.equals("")){
            tvHeader.setText(headerText);
        }
        Globals.mTab="";
        dbAds = new ModelAds(mContext);
        Map<String, String> adsmap = dbAds.getFullAds(expoEntity.getExpoId());
        if (adsmap != null && !adsmap.isEmpty()) {
        }
        // Marks this screen as "xpexpodetails" under Globals.XPBASE_OF; onResume writes the same
        // value again after returning from other screens.
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        // Created here so onActivityResult can always forward to it; onResume creates a fresh one
        // each time.
        callbackManager = CallbackManager.Factory.create();

        mContactModel = new ContactModel(getApplicationContext());
        // True whenever end_user_type is anything other than "1", and "1" is the default when the
        // key is absent.
        boolean isNwExpo = mStore.get("end_user_type", "1").equals("1") ? false : true;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        try {
            // A fixed comma list gives two tab names; each recognised name gets its fragment and
            // an uppercase title. A name matching neither branch would still add a TabsEntity with
            // no fragment.
            String[] sliding_tabs = "Generate Leads,View Leads".split(",");
            Log.i("", "sliding array===>" + java.util.Arrays.toString(sliding_tabs));

            // Clearing is needed because the static list survives a recreated activity; without
            // it, a second onCreate would produce four tabs instead of two.
            tabDataArray.clear();
            if (sliding_tabs.length > 0) {
                for (int i = 0; i < sliding_tabs.length; i++) {
                    TabsEntity tab = new TabsEntity();
                    if (sliding_tabs[i].equals("Generate Leads")) {
                        tab.setTabFragments(new LeadsGenerateFragment(exhibMap, expoEntity));
                        // These exact uppercase titles are compared in onPageSelected, so changing
                        // them here means changing the comparisons too.
                        tab.setTabName("GENERATE LEADS".toUpperCase());
                    }else if (sliding_tabs[i].equals("View Leads")) {
                        tab.setTabFragments(new MyLeadListNewFragment(exhibMap, expoEntity));
                        tab.setTabName("VIEW LEADS".toUpperCase());
                    }
                    tabDataArray.add(tab);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());
        // The adapter copies the list, so clearing tabDataArray later does not change the tabs
        // already shown.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
        viewPager.setAdapter(mAdapter);
        // Bind the tabs to the ViewPager
        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(viewPager);
        // Runs after the adapter is set because setTheme also binds the custom tab strip to
        // viewPager.
        setTheme();

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                Log.i(TAG, "viewPager.getCurrentItem()====>" + position);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + position, Toast.LENGTH_LONG).show();
            }
        });
        // On every page change the adapter is notified, and the title decides the action.
        // Selecting index 1 gives "VIEW LEADS", so the fragment from getItem is cast to
        // MyLeadListNewFragment and refreshed. getItem returns the instance stored in TabsEntity,
        // which is the fragment created in onCreate. "GENERATE LEADS" does nothing.
        ViewPager.SimpleOnPageChangeListener pListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i(TAG, "viewPager.getCurrentItem() ViewPageListener====>" + position);
                Log.i(TAG, "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));
                mAdapter.notifyDataSetChanged();
                boolean internetConnected = NetworkUtils.isConnectingToInternet(mContext);

                if (mAdapter.getPageTitle(position).toString().equals("VIEW LEADS")) {
                    MyLeadListNewFragment tabFragments = (MyLeadListNewFragment) mAdapter.getItem(position);
                    tabFragments.onRefresh();

                }else if (mAdapter.getPageTitle(position).toString().equals("GENERATE LEADS")) {

                }
            }
        };

        // Registered on the indicator rather than the pager, because the indicator passes page
        // changes on to this listener.
        mPageIndicator.setOnPageChangeListener(pListener);

        // Index 0 opens the Generate Leads tab first, matching the order in which the tabs were
        // built.
        viewPager.setCurrentItem(defaultSelection);

        // Called last because it needs dbAds and expoEntity set above.
        showBannerAds();

    }

    /**
     * Reads the selected expo's theme JSON, and each color key is optional: an absent key leaves
     * an empty string, and the layout's default color stays in place. Color.parseColor throws
     * IllegalArgumentException on a malformed value; that is caught, but it also skips every later
     * step, including binding the tab strip.
     */
    private void setTheme() {

        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
            String theme = modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Themer===" + theme);
            // A null theme becomes the string "null", which JSONObject does not accept as an
            // object; the resulting JSONException is caught and no theming happens.
            JSONObject jobjTheme = new JSONObject(theme + "");
            String session_strip_color = "", subtabscolor = "", subtabtextcolor = "", header_bg_color = "", header_text_color = "", drawer_icon_color = "", button_text_color = "", button_text_color_active = "", button_bg_color = "", button_bg_color_active = "", listbgcolor = "", listtxtcolor = "", listsubtxtcolor = "";
            if (jobjTheme.has("event_detail_page_subtab_header_bg_color")) {
                subtabscolor = "" + jobjTheme.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jobjTheme.has("event_detail_page_subtab_header_text_color")) {
                subtabtextcolor = "" + jobjTheme.getString("event_detail_page_subtab_header_text_color");
            }
            if (jobjTheme.has("list_bg_color")) {
                listbgcolor = "" + jobjTheme.getString("list_bg_color");
            }
            if (jobjTheme.has("list_txt_color")) {
                listtxtcolor = "" + jobjTheme.getString("list_txt_color");
            }
            if (jobjTheme.has("list_subtxt_color")) {
                listsubtxtcolor = "" + jobjTheme.getString("list_subtxt_color");
            }
            if (jobjTheme.has("button_bg_color")) {
                button_bg_color = "" + jobjTheme.getString("button_bg_color");
            }
            if (jobjTheme.has("button_bg_color_active")) {
                button_bg_color_active = "" + jobjTheme.getString("button_bg_color_active");
            }
            if (jobjTheme.has("button_text_color")) {
                button_text_color = "" + jobjTheme.getString("button_text_color");
            }
            if (jobjTheme.has("button_text_color_active")) {
                button_text_color_active = "" + jobjTheme.getString("button_text_color_active");
            }
            if (jobjTheme.has("session_strip_color")) {
                session_strip_color = "" + jobjTheme.getString("session_strip_color");
            }
            if (jobjTheme.has("drawer_icon_color")) {
                drawer_icon_color = "" + jobjTheme.getString("drawer_icon_color");
            }
            if (jobjTheme.has("event_detail_page_header_bg_color")) {
                header_bg_color = "" + jobjTheme.getString("event_detail_page_header_bg_color");
            }
            if (jobjTheme.has("event_detail_page_header_text_color")) {
                header_text_color = "" + jobjTheme.getString("event_detail_page_header_text_color");
            }

            // The home_menu drawable is recolored and shown on the back button; a failure here is
            // caught separately so the rest of the theming still runs.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap iconImage = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(iconImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The header background color is also applied to the status bar so the two match.
            if (!header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
            }
            if (!header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_text_color)));
            }
            if (!("" + subtabscolor).equals("")) {
                tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(subtabscolor)));
            }
            if (!("" + subtabtextcolor).equals("")) {
                tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(subtabtextcolor)));
            }
            // The strip color drives the tab indicator and is also kept in currentColor.
            if (!("" + session_strip_color).equals("")) {
                tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));
                currentColor = res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color));
            }
            // Tabs stretch to fill the width, and the strip is bound to the same pager as the
            // indicator.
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

    private void showFullAds(final Map<String, String> adsmap) {

        ImageLoader native_imageLoader = new ImageLoader(mContext);
        final Dialog deleteDlg = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        deleteDlg.getWindow().getWindowManager();
        deleteDlg.setContentView(R.layout.ads_dialog);
        deleteDlg.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        deleteDlg.setCancelable(true);
        ImageView imgClose = (ImageView) deleteDlg.findViewById(R.id.imageView2);
        ImageView imgbanner = (ImageView) deleteDlg.findViewById(R.id.imageView1);
        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + adsmap.get("ads_banner_id"));
        Utils.updateImpressionDB(mContext, adsmap.get("ads_banner_id"), false);
        native_imageLoader.DisplayImage("" + adsmap.get("banner_image"), imgbanner, R.drawable.thumbnail);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDlg.dismiss();
            }
        });
        imgbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.updateImpressionDB(mContext, adsmap.get("ads_banner_id"), true);
                    String urladdress = "" + adsmap.get("link").trim();
                    if (!("" + urladdress).equals("")) {
                        deleteDlg.dismiss();
                        if (!urladdress.startsWith("https://") && !urladdress.startsWith("http://")) {
                            urladdress = "http://" + urladdress;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urladdress));
                        mContext.startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    deleteDlg.dismiss();
                    e.printStackTrace();
                }
            }
        });
        deleteDlg.show();
    }

    /**
     * Requests all data changed since the expo's stored last-modified date, or since "1" when none
     * is stored. For example, an empty or null date sends "1". Nothing is requested while offline.
     */
    protected void getAllDataLastMDate(Context context) {
        boolean internetConnected = NetworkUtils.isConnectingToInternet(context);
        String MDate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
        String MDateNewFirstData = "1";
        if (MDate != null && MDate.length() != 0) {
            MDateNewFirstData = MDate;
        }
        if (internetConnected) {
            Log.i(TAG, "in getAllData scope XPExpoDetailTabsActivity====>");
            Utils.getAllData(MDateNewFirstData, mStore.get("selected_expo_id", ""), context);
        }
    }

    /**
     * Pushes locally stored ratings and favorites that have not yet been synced. Both lists are
     * read even when offline, but each sync call is made only when its list is non-empty and a
     * connection exists. The ratings are limited to the selected expo, while the favorites query
     * takes no expo id.
     */
    protected void syncUnsyncedData() {
        boolean internetConnected = NetworkUtils.isConnectingToInternet(mContext);
        ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<>();
        sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());
        if (sessionIdAndIsRatingList.size() > 0 && internetConnected) {
            Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
        }
        ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<>();
        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
        Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());
        if (expoIdAndFavTypeList.size() > 0 && internetConnected) {
            Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Resetting to 0 means the next rotation tick after a pause moves to banner 1, not to
            // the one after the banner last shown.
            position=0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On each resume it fetches expo documents when online, recounts unread meetings for
            // this expo and recreates callbackManager. Any failure is caught so the resume itself
            // is not interrupted.
            boolean internetConnected = NetworkUtils.isConnectingToInternet(this);
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            Log.i("------>>", "TabActivity onResume()");
            if (internetConnected) {
                Log.i(TAG, "in getExpoDocuments scope XPExpoDetailTabsActivity11111====>");
                Utils.getExpoDocuments(mContext, mStore.get("selected_expo_id", ""), mStore.get("end_user_id", ""));
            }
            unReadMeetingCount = dbMeeting.getUnreadMeetings(expoEntity.getExpoId());
            Log.i(TAG, "-->unReadMeetingCount onResume TabActivity===>"+unReadMeetingCount);
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads this expo's banner ads, and if the list is empty it just hides the ad area and starts
     * no timer. Otherwise the first tick comes after 10000 ms and later ticks every
     * Globals.adsRollTime. Each tick posts Update to a Handler made on the calling thread, so
     * pager changes run on that thread, the main thread when called from onCreate.
     */
    private void showBannerAds() {
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adapter = new AdsAdapter(LeadsTabActivity.this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(adapter);

            // Resumes from the stored index, wrapped to the list size: a stored 7 with 3 ads
            // starts at banner 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);

            final Handler handler = new Handler();
            // Advances one banner per tick; with 3 ads, 1 goes to 2 with animation, and 2 becomes
            // 3, which is divisible by 3, so it jumps back to 0 without animation. The new index
            // is saved, and a view is recorded for that ad.
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        position += 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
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
            ll_Ads.setVisibility(View.GONE);
        }
    }


    /**
     * Returns its argument unchanged.
     */
    public String mflag(String atag) {
        return atag;
    }

    /**
     * Serves the tab fragments and titles from its own copy of the list it was given. getItem
     * returns the fragment already held in each TabsEntity rather than creating a new one.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        Context mContext;
        private ArrayList<TabsEntity> tabDataArray;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabDataArray) {
            super(fm);
            mContext = context;
            // A copy, so later changes to the caller's list do not affect getCount or getItem.
            this.tabDataArray = new ArrayList<TabsEntity>();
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
            return tabDataArray.get(index).getTabDrawable();
        }
    }

    /**
     * Display Progress Dialog
     */
    public void showProgressDialog() {
        // Not cancelable, so it stays up until hideProgressDialog dismisses it; hideProgressDialog
        // does nothing when no dialog was created.
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    /**
     * Hide Progress Dialog
     */
    @Override
    public void hideProgressDialog() {
        if (mDlg != null) {
            mDlg.dismiss();
        }
    }

    /**
     * Display Message Dialog
     */
    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE dialogType, String title, String msg) {
        // Each call creates a new dialog instance tagged "SHOW_MESSAGE".
        XPMessageDialog.getInstance(dialogType, title, msg).show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    /**
     * Move to new page and keep the current one in the stack
     */
    @Override
    public void startActivityAndKeep(Class<?> cls) {
        // Leaves this activity on the back stack; the overload below finishes it instead.
        Intent mItk = new Intent(this, cls);
        startActivity(mItk);
    }

    /**
     * Move to new page and then delete old from stack
     */
    @Override
    public void startActivity(Class<?> cls) {
        Intent mItk = new Intent(this, cls);
        // This calls the platform startActivity(Intent), not this overload, so there is no
        // recursion.
        startActivity(mItk);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook CallbackManager, which is non-null because
        // onCreate creates it before any result can arrive.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    PermissionUtils permissionUtils;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode);
        Log.i("++++++++++++++++++++++", "onReceive grantResults=======>" + grantResults);

        // Hands the raw permission results to permissionUtils.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * The current page index picks the fragment to notify: 1 is MyLeadListNewFragment and 0 is
     * LeadsGenerateFragment, matching the tab order built in onCreate. request_code is not used,
     * so the outcome goes to whichever tab is showing.
     */
    @Override
    public void PermissionGranted(int request_code) {

        Log.i("PERMISSION", "GRANTED Home");
        Log.i("PERMISSION", "GRANTED Home position" + viewPager.getCurrentItem());

        if (viewPager.getCurrentItem() == 1) {
            MyLeadListNewFragment.isPermissionGranted("Grant");
        }else  if (viewPager.getCurrentItem() == 0) {
            LeadsGenerateFragment.isPermissionGranted("Grant");
        }


    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // A partial grant is only logged; neither fragment is told.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {

        Log.i("PERMISSION", "DENIED");
        // Same routing as PermissionGranted, passing "DENIED".
        if (viewPager.getCurrentItem() == 1) {
            MyLeadListNewFragment.isPermissionGranted("DENIED");
        }else  if (viewPager.getCurrentItem() == 0) {
            LeadsGenerateFragment.isPermissionGranted("DENIED");
        }

    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        // Same routing as PermissionGranted, passing "NEVER".
        if (viewPager.getCurrentItem() == 1) {
            MyLeadListNewFragment.isPermissionGranted("NEVER");
        }else  if (viewPager.getCurrentItem() == 0) {
            LeadsGenerateFragment.isPermissionGranted("NEVER");
        }
    }






    /**
     * On receipt, reloads the banner ads when the updateAds extra equals "updateAds"; an intent
     * without that extra gives null, and calling equals on it throws.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String messageUpdateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + messageUpdateAds);

            if (messageUpdateAds.equals("updateAds")) {
                showBannerAds();
            }
        }
    };


}
