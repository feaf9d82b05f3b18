/*
 * Shows an expo's social-media feeds as icon tabs in a pager, with a rotating banner-ad strip
 * underneath. onCreate reads the expo and header text from the intent extras and builds the shared
 * static tab list from the stored title string. It wraps that list in TabsPagerAdapter and
 * attaches one pager to both the tab indicator and the tab strip. setTheme then recolors the
 * header and tabs from the expo's stored theme JSON, and showBannerAds starts a Timer whose task
 * posts ad advances to a main-thread Handler. The static pager, adapter and tab list are shared
 * across instances, so onDestroy clears the pager and adapter only when they still belong to this
 * instance.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.FeedTweeterFragment;
import com.zenvalor.mealf2019.ui.fragments.WebviewCommonFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialFeedsActivity extends XPBase {

    /**
     * Facebook callback manager. It is created in onCreate, replaced on every onResume, and fed
     * activity results in onActivityResult.
     */
    CallbackManager callbackManager;
    ModelAds dbAds;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    /**
     * Timer that drives banner rotation. showBannerAds cancels any earlier one before replacing
     * it, and onDestroy cancels it so no task keeps posting banner moves after the screen is gone.
     */
    Timer t;
    ImageView imgplay;
    Handler handler;
    Runnable runnable;
    /**
     * Index of the banner currently shown. onPause resets it to 0, but showBannerAds reloads it
     * from the stored last index.
     */
    int position = 0;
    private Context mContext;
    private TabPageIndicator mPageIndicator;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private ViewPagerTabStrip tabs;
    int defaultSelection = 0;
    String[] slidingArray = null;
    private String slidingArrayStr = "";
    private RelativeLayout rlheader;
    public ExpoEntity expoEntity;
    public static int count = 0;
    /**
     * Static, so it outlives this instance and is shared with any other instance of this screen.
     * onDestroy nulls it only if it still points at this activity's pager.
     */
    public static ViewPager viewPager;
    private ProgressDialog pd;


    /**
     * Static list shared by every instance. TabsPagerAdapter copies it when constructed, so
     * clearing it later does not change the pages of an adapter that already exists.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();

    public static TabsPagerAdapter mAdapter;
    private ModelExpo dbExpo;
    /**
     * Starts as a fixed ARGB value. It is overwritten with the session strip color when the theme
     * provides one.
     */
    private int currentColor = 0xFF666666;
    String headerText = "";
    int unReadMeetingCount = 0;

    public XProgressDialog mDlg;                // Progress Dialog

    public LocalStorage mStore;

    @Override
    protected void onPostResume() {
        Log.i("------>>", "TabActivity onPostResume()");
        super.onPostResume();
    }

    private ContactModel mContactModel;

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start in onStart and stop in onStop, so tracking only covers the time the
        // screen is visible.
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
        // Stop the ad timer so its task no longer posts banner changes to a destroyed activity.
        if (t != null) {
            t.cancel();
        }
        // Another instance may already have replaced the static pager and adapter. Clearing them
        // only when they are still ours keeps that newer screen working.
        if (viewPager == findViewById(R.id.pager)) {
            viewPager = null;
            mAdapter = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
        // The theme is set before setContentView so the inflated layout picks up the style.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_exhibitor_details_tab);
        mContext = SocialFeedsActivity.this;
        // Non-cancelable dialog that getSocialMediaDetails shows while its request is in flight.
        pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait....");
        pd.setCancelable(false);
        pd.setTitle("Checking floor plan updates...");
        if (mContext == null) {
            mContext = getApplicationContext();
        }

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        // Header setup: search and home icons are hidden and only the back arrow is shown.
        imgSearch.setVisibility(View.GONE);

        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hide the soft keyboard before leaving. If nothing has focus, getCurrentFocus
                // returns null and the call throws. The catch absorbs that, so finish still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

        dbExpo = new ModelExpo(mContext);
        // Precondition: the intent must carry extras with a serializable "expoEntity". Otherwise b
        // or expoEntity is null and the getExpoId calls below throw.
        Bundle b = this.getIntent().getExtras();
        expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
        headerText = b.getString("headerName");
        tvHeader.setText(headerText);
        Globals.mTab = "";

        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
        dbAds = new ModelAds(mContext);
        Map<String, String> adsinfo;
        adsinfo = dbAds.getFullAds(expoEntity.getExpoId());
        if (adsinfo != null && adsinfo.isEmpty() != true) {
            // full-screen ads are not shown on this screen
        }
        // Marks this screen as the current base in local storage. onResume writes the same value
        // again, and onBackPressed switches it back to "xpdashboard".
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        callbackManager = CallbackManager.Factory.create();
        mContactModel = new ContactModel(getApplicationContext());

        String end_user_type = mStore.get("end_user_type", "1");
        if (end_user_type.equals("1")) {
        }

        viewPager = (ViewPager) findViewById(R.id.pager);

        try {

            // The stored titles are expected to look like a bracketed list. For example,
            // "[twitter, youtube]" has its brackets removed, becomes "twitter, youtube", and
            // splits into "twitter" and " youtube". Each piece is trimmed before comparing, so
            // both become tabs.
            slidingArrayStr = mStore.get(Globals.socialMediaTitles, "");
            // tabDataArray is static and shared with any other instance of this screen, so it
            // is emptied before being refilled, whether or not stored titles exist.
            tabDataArray.clear();
            if (!slidingArrayStr.equals("")) {
                slidingArrayStr = slidingArrayStr.replace("[", "");
                slidingArrayStr = slidingArrayStr.replace("]", "");

                Log.i("", "getSocial sliding slidingArrayStr===>" + slidingArrayStr);
                slidingArray = slidingArrayStr.split(",");

                Log.i("", "sliding array===>" + Arrays.toString(slidingArray));

                TabsEntity entity;
                if (slidingArray.length > 0) {
                    for (int k = 0; k < slidingArray.length; k++) {

                        entity = new TabsEntity();
                        if (slidingArray[k].trim().equals("twitter")) {
                            // If the stored Twitter value contains "twitter.com", it is treated as
                            // a page URL and shown in a web view. Any other value goes to
                            // FeedTweeterFragment, which is given the expo.
                            if (mStore.get(Globals.twitterScreenName, "").contains("twitter.com")) {
                                entity.setTabFragments(new WebviewCommonFragment("twitter"));
                                entity.setTabDrawable(R.drawable.twitter32);
                                entity.setTabName("");
                            } else {

                                entity.setTabFragments(new FeedTweeterFragment(expoEntity));
                                entity.setTabDrawable(R.drawable.twitter32);
                                entity.setTabName("");
                            }

                        } else if (slidingArray[k].trim().equals("facebook")) {
                            entity.setTabFragments(new WebviewCommonFragment("facebook"));
                            entity.setTabDrawable(R.drawable.facebook32);
                            entity.setTabName("");

                        } else if (slidingArray[k].trim().equals("linkedin")) {
                            entity.setTabFragments(new WebviewCommonFragment("linkedin"));
                            entity.setTabDrawable(R.drawable.linkedin32);
                            entity.setTabName("");
                        } else if (slidingArray[k].trim().equals("youtube")) {
                            entity.setTabFragments(new WebviewCommonFragment("youtube"));
                            entity.setTabDrawable(R.drawable.youtube32_2);
                            entity.setTabName("");
                        } else if (slidingArray[k].trim().equals("instagram")) {
                            entity.setTabFragments(new WebviewCommonFragment("instagram"));
                            entity.setTabDrawable(R.drawable.instagram_32);
                            entity.setTabName("");
                        } else if (slidingArray[k].trim().equals("pinterest")) {
                            entity.setTabFragments(new WebviewCommonFragment("pinterest"));
                            entity.setTabDrawable(R.drawable.pinterest_32);
                            entity.setTabName("");
                        }

                        // Titles that match none of the six names leave the fragment null and are
                        // dropped, so there can be fewer tabs than titles. A repeated title
                        // produces a repeated tab. An empty stored string yields zero tabs.
                        if (entity.getTabFragments() != null) {
                            tabDataArray.add(entity);
                        }
                    }
                }
            }

            Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());

            // The adapter takes its own copy of the list it is given at this point.
            mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
            Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());

            viewPager.setAdapter(mAdapter);

            // set Icon in View Pager
            mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            // Both the icon indicator and the tab strip follow the same pager, so either one's
            // selection stays in step with the pages.
            mPageIndicator.setViewPager(viewPager);
            tabs.setViewPager(viewPager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs after the pager is built because setTheme calls tabs.setViewPager again once the
        // colors are applied.
        setTheme();

        viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int cp = viewPager.getCurrentItem();
                Log.i("viewPager.()====> ", "viewPager.getCurrentItem()====>" + cp);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + cp, Toast.LENGTH_LONG).show();

            }
        });

        // On every page switch the titles and icons are refreshed. The whole fragment back stack
        // is then popped, up to and including its first entry, so fragments pushed on top of one
        // tab do not remain when another tab is chosen.
        ViewPager.OnPageChangeListener ViewPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("viewPager.()====> ", "viewPager.getCurrentItem() ViewPageListener====>" + position);
                Log.i("viewPager.()====> ", "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));
                mAdapter.notifyDataSetChanged();
                NetworkUtils.isConnectingToInternet(mContext);
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        };

        // The page listener is registered through the indicator rather than the pager, because the
        // indicator became the pager's listener in setViewPager and passes page events on to it.
        mPageIndicator.setOnPageChangeListener(ViewPageListener);

        viewPager.setCurrentItem(0);

        // Banner ads start only after the tabs are set up; the receiver can restart them later.
        showBannerAds();

    }

    /**
     * Reads the theme JSON stored for the selected expo, where every key is optional and defaults
     * to an empty string. Only non-empty colors are applied, each passed through Res.setNewColor
     * with a color resource id. Several keys are read but not applied in this method.
     */
    private void setTheme() {

        try {
            Res mRes = new Res(mContext.getResources());
            ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
            String theme = "";
            // If no theme is stored, concatenation turns null into the text "null". The JSONObject
            // constructor then throws JSONException, the catch at the end handles it, and the
            // layout keeps its default colors.
            theme = theme + dbTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Anika===" + theme);
            JSONObject resp = new JSONObject(theme);
            String event_detail_page_subtab_header_bg_color = "";
            if (resp.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color += resp.getString("event_detail_page_subtab_header_bg_color");
            String event_detail_page_subtab_header_text_color = "";
            if (resp.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color += resp.getString("event_detail_page_subtab_header_text_color");
            String event_detail_page_header_bg_color = "";
            if (resp.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color += resp.getString("event_detail_page_header_bg_color");
            String event_detail_page_header_text_color = "";
            if (resp.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color += resp.getString("event_detail_page_header_text_color");
            String list_bg_color = "";
            if (resp.has("list_bg_color"))
                list_bg_color += resp.getString("list_bg_color");
            String list_txt_color = "";
            if (resp.has("list_txt_color"))
                list_txt_color += resp.getString("list_txt_color");
            String list_subtxt_color = "";
            if (resp.has("list_subtxt_color"))
                list_subtxt_color += resp.getString("list_subtxt_color");
            String button_bg_color = "";
            if (resp.has("button_bg_color"))
                button_bg_color += resp.getString("button_bg_color");
            String button_bg_color_active = "";
            if (resp.has("button_bg_color_active"))
                button_bg_color_active += resp.getString("button_bg_color_active");
            String button_text_color = "";
            if (resp.has("button_text_color"))
                button_text_color += resp.getString("button_text_color");
            String button_text_color_active = "";
            if (resp.has("button_text_color_active"))
                button_text_color_active += resp.getString("button_text_color_active");

            String session_strip_color = "";
            if (resp.has("session_strip_color"))
                session_strip_color += resp.getString("session_strip_color");

            String drawer_icon_color = "";
            if (resp.has("drawer_icon_color"))
                drawer_icon_color += resp.getString("drawer_icon_color");

            // A drawer icon color tints the home_menu drawable, and the result replaces the back
            // button's image. A failure there is caught locally, so the remaining colors are still
            // applied.
            boolean isDrawerCon = drawer_icon_color.equals("");
            Bitmap bitmap = null;
            if (!isDrawerCon) {
                try {

                        bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                        imgBack.setImageBitmap(bitmap);

                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
            if (!event_detail_page_header_bg_color.equals("")) {
                // The header background color is applied to the status bar as well, so the two
                // match.
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor("" + event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(SocialFeedsActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor("" + event_detail_page_header_bg_color)));

            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor("" + event_detail_page_header_text_color)));
            }
            if (!("" + event_detail_page_subtab_header_bg_color).equals("")) {
                tabs.setBackgroundColor(
                        mRes.setNewColor(R.color.hotel_header, Color.parseColor("" + event_detail_page_subtab_header_bg_color)));
            }
            if (!("" + event_detail_page_subtab_header_text_color).equals("")) {
                tabs.setTextColor(
                        mRes.setNewColor(R.color.hotel_text, Color.parseColor("" + event_detail_page_subtab_header_text_color)));
            }

            if (!("" + session_strip_color).equals("")) {
                tabs.setIndicatorColor(mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor("" + session_strip_color)));
                // The session strip color both recolors the tab indicator line and is kept in
                // currentColor.
                currentColor = mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor("" + session_strip_color));
            }

            // Tabs stretch to share the strip's width. Re-attaching the pager makes the strip
            // redraw its tabs.
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Adapter class provides fragments to activity based on tab position
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter, ViewPagerTabStrip.IconTabProvider {
        /**
         * Private copy of the tab list. Clearing or refilling the static list leaves this
         * adapter's count unchanged, which the pager depends on staying consistent between
         * notifications.
         */
        private ArrayList<TabsEntity> tabDataArray;
        Context mContext;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabDataArray) {
            super(fm);

            mContext = context;
            this.tabDataArray = new ArrayList<TabsEntity>();
            this.tabDataArray.addAll(tabDataArray);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance created in onCreate. FragmentPagerAdapter calls
            // getItem only when the fragment manager does not already hold the fragment for that
            // position.
            return tabDataArray.get(position).getTabFragments();
        }

        @Override
        public int getCount() {
            return tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every tab built in onCreate has an empty name, so tabs show icons only.
            return tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int index) {
            // Icon lookup used by TabPageIndicator through IconPagerAdapter.
            return tabDataArray.get(index).getTabDrawable();
        }

        @Override
        public int getPageIconResId(int position) {
            // Same drawable as getIconResId, supplied to ViewPagerTabStrip through its
            // IconTabProvider interface.
            return tabDataArray.get(position).getTabDrawable();
        }

    }

    /**
     * Rebuilds the banner strip when it receives an intent whose "updateAds" extra equals
     * "updateAds". showBannerAds cancels the running timer first, so only one rotation stays
     * active.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Msg = intent.getStringExtra("updateAds");

            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + Msg);

            if (Msg.equals("updateAds")) {
                showBannerAds();
            }
        }
    };


    /**
     * Shows a full-screen dialog holding one ad image. An impression is recorded as soon as it is
     * built (false), and a click is recorded with true before the ad's link is opened in a viewer
     * activity. The close image or a cancel dismisses it.
     */
    private void showFullAds(final Map<String, String> adsinfo) {

        ImageLoader imageLoadernew = new ImageLoader(mContext);

        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();

        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        dialog.setCancelable(true);
        ImageView ImgClose = (ImageView) dialog.findViewById(R.id.imageView2);
        ImageView ImgBanner = (ImageView) dialog.findViewById(R.id.imageView1);

        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + adsinfo.get("ads_banner_id"));

        Utils.updateImpressionDB(mContext, adsinfo.get("ads_banner_id"), false);

        imageLoadernew.DisplayImage("" + adsinfo.get("banner_image"), ImgBanner, R.drawable.thumbnail);
        ImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImgBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String lnk = "";
                try {

                    Utils.updateImpressionDB(mContext, adsinfo.get("ads_banner_id"), true);

                    lnk = adsinfo.get("link");
                    // The link is trimmed before use. A null link makes trim throw; the catch then
                    // dismisses the dialog, and no viewer is opened.
                    lnk = "" + lnk.trim();
                    if (!lnk.equals("")) {
                        dialog.dismiss();
                        if (!((lnk.startsWith("https://")) || (lnk.startsWith("http://")))) {
                            lnk = "http://" + lnk;
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(lnk));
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

    @Override
    public void onPause() {

        super.onPause();
        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Clears the in-memory index on pause. Rotation resumes from the stored
            // "ads_banner_lastindex" the next time showBannerAds runs.
            position = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("------>>", "TabActivity onResume()");
        try {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            // A fresh callback manager is created on each resume, and that one receives later
            // activity results.
            callbackManager = CallbackManager.Factory.create();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showBannerAds() {

        // Cancel any running rotation first so two timers never advance the same pager.
        if (t != null) {
            t.cancel();
        }
        // Requires dbAds and expoEntity to be set, so it must run after onCreate has assigned
        // them.
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());
        ll_Ads = (LinearLayout) this.findViewById(R.id.ll_Ads);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);

            AdsAdapter ada = new AdsAdapter(SocialFeedsActivity.this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(ada);
            // Resumes from the last stored index, wrapped to the current list size. For example, a
            // stored 7 with 3 banners gives 7 % 3 = 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            // The Handler is created on the thread that calls this method, here the main thread.
            // The Timer's background thread only posts Update to it, so page changes run on the UI
            // thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i("mViewPager.()  " + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        // advance to the next banner, wrapping back to the first one
                        position = position + 1;
                        // Wraps after the last banner. With 3 banners and position 2, position
                        // becomes 3, 3 % 3 is 0, so it resets to 0 and jumps back without
                        // animation; other steps animate.
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // The new index is stored, so the rotation continues from here after this
                        // screen is recreated.
                        mStore.set("ads_banner_lastindex", position);

                        // Records an impression for the banner that just came into view, using the
                        // updated position.
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            t = new Timer();
            // The first advance happens 10 seconds after scheduling, and later ones come every
            // Globals.adsRollTime milliseconds.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            // With no banners, the strip is hidden and no timer is started, so any earlier
            // rotation stays cancelled.
            ll_Ads.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches social feed URLs for the selected expo and stores them under the keys that the tab
     * builder and web views read. The Volley cache is cleared before sending so a cached copy is
     * not reused.
     */
    private void getSocialMediaDetails() {

        String TAG_EVENT_ID = "event_id";
        pd.show();
        String url = "https://events.example/MEALF2019/XPAPI/user.php?operation=getSocialFeedURL&" + TAG_EVENT_ID + "=" + mStore.get("selected_expo_id", "");
        Log.i("url ", "getSocialMediaDetails-->" + url);
        Utils.clearVollyCache();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp-->  ", "getSocialMediaDetails-->" + response);

                        try {
                            // Parsing json object response
                            int status = response.getInt("status");
                            // The message code is read as an int. A non-numeric value throws, and
                            // the outer catch dismisses the dialog.
                            int message = response.getInt("message");

                            // Only status 1 with message 6 counts as a successful result with
                            // data.
                            if ((status == 1) && (message == 6)) {
                                try {
                                    JSONArray feeds = response.getJSONArray("data");
                                    if (feeds.length() > 0) {
                                        for (int k = 0; k < feeds.length(); k++) {

                                            JSONObject feed = feeds.getJSONObject(k);

                                            // Titles must match exactly, including the "Linkdin"
                                            // spelling. Any other title, such as Instagram, is
                                            // skipped.
                                            if (feed.getString("title").equals("Facebook")) {
                                                mStore.set(Globals.facebookScreenName, feed.getString("social_feed_url"));
                                            } else if (feed.get("title").equals("Linkdin")) {
                                                mStore.set(Globals.linkedInScreenName, feed.getString("social_feed_url"));
                                            } else if (feed.get("title").equals("Youtube")) {
                                                mStore.set(Globals.youTubeScreenName, feed.getString("social_feed_url"));
                                            } else if (feed.get("title").equals("Twitter")) {
                                                mStore.set(Globals.twitterScreenName, feed.getString("social_feed_url"));
                                            }
                                        }
                                    }
                                    pd.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pd.dismiss();
                                }

                            } else if (message == 2) {

                                pd.dismiss();

                            }

                        } catch (Exception ex) {
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(" get notifi", "load-->" + error);
                Utils.handleError(mContext, error, 0);
                pd.dismiss();
            }
        });

        int socketTimeout = Globals.timeOutLimit;
        // Uses Globals.timeOutLimit as the initial socket timeout, together with Volley's default
        // retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addTorequestQueue(jsObjRequest, "Expo");


    }



    /**
     * Shows the progress dialog.
     */
    public void showProgressDialog() {
        // Keeps the shown instance in mDlg so hideProgressDialog can dismiss that same dialog.
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        // Calling this before any dialog was shown does nothing.
        if (mDlg != null) {

            mDlg.dismiss();
        }
    }

    /**
     * Shows a message dialog.
     */
    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE dlgType, String title, String msg) {
        XPMessageDialog mdlg = XPMessageDialog.getInstance(dlgType, title, msg);
        mdlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> _newActivity) {

        // Leaves this activity on the back stack. The startActivity overload below finishes it
        // instead.
        Intent mIntent = new Intent(SocialFeedsActivity.this, _newActivity);
        startActivity(mIntent);
    }

    @Override
    public void startActivity(Class<?> _newActivity) {

        Intent mIntent = new Intent(SocialFeedsActivity.this, _newActivity);
        startActivity(mIntent);

        // Finishing after the launch removes this screen from the back stack, so Back will not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>");
        // Points the stored base marker back at the dashboard before leaving this screen.
        mStore.set(Globals.XPBASE_OF, "xpdashboard");
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook callback manager, which handles results from flows the
        // Facebook SDK started. It uses the manager created at the most recent resume.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
