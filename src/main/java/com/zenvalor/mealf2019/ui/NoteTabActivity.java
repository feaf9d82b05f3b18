/*
 * Runs a "My Notes" screen for the expo id held in LocalStorage, with text and image note tabs in
 * a ViewPager and a rotating banner-ad strip above them. onCreate reads the noteType and actionId
 * extras and builds one TabsEntity per tab, each holding a notes fragment. The list feeds
 * TabsPagerAdapter, which is bound to the tab indicator, and setTheme then recolors the header and
 * binds the tab strip from a stored JSON theme. showBannerAds starts a Timer that onPause cancels
 * and clears, so onResume starts it again only when none is running. Permission results go to
 * PermissionUtils, and its grant, deny and never-ask callbacks send a status string to
 * ImageNotesFragment.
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

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.ui.fragments.AudioNotesFragment;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.ImageNotesFragment;
import com.zenvalor.mealf2019.ui.fragments.TextNotesFragment;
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

public class NoteTabActivity extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    private final static String TAG = NoteTabActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and used for every database, toast and resource call here.
     */
    private Context mContext;
    private LocalStorage mStore;
    private TextView tvHeader;
    private ImageView imgHome, imgBack, imgSearch;
    private TabPageIndicator mPageIndicator;
    private RelativeLayout rlheader;
    /**
     * Static, so one adapter is shared by every instance and replaced each time onCreate runs.
     */
    public static TabsPagerAdapter mAdapter;
    int defaultSelection = 0;
    private ViewPagerTabStrip tabs;
    private String noteType = "";
    private String actionId = "";
    /**
     * Static and shared by all instances; onCreate clears it before refilling, so a new instance
     * replaces the tabs instead of adding to them.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
    public static ViewPager viewPager;
    ModelAds dbAds;
    NonSwipeableViewPager mViewPager;
    LinearLayout ll_Ads;
    /**
     * Index of the banner ad now shown, always kept between 0 and the ad count minus one.
     */
    int position = 0;
    /**
     * Non-null while the banner rotation is scheduled; onPause sets it back to null.
     */
    Timer t;
    /**
     * Opaque gray by default, replaced by the session strip color when the theme gives one.
     */
    private int currentColor = 0xFF666666;
    /**
     * Built with this activity as its context; permission results are forwarded to it.
     */
    PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
        Log.i(TAG, "#####====expoEntity.getExpoId()==>" + mStore.get("selected_expo_id", ""));
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_note_tab);
        mContext = this;
        permissionUtils = new PermissionUtils(mContext);
        if (mContext == null) {
            mContext = getApplicationContext();
        }
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("My Notes");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        // The launching intent must carry extras; noteType and actionId are handed to each notes
        // fragment.
        Bundle bundle = getIntent().getExtras();
        noteType = bundle.getString("noteType");
        actionId = bundle.getString("actionId");

        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view has focus, so the keyboard hide is
                // wrapped to still reach finish.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // Runs before onResume, so once ads exist the timer is set and onResume skips a second
        // start.
        showBannerAds(mStore.get("selected_expo_id", ""));
        dbAds = new ModelAds(mContext);
        Map<String, String> alistFullAds = dbAds.getFullAds(mStore.get("selected_expo_id", ""));
        if (alistFullAds != null && !alistFullAds.isEmpty()) {

        }

        mStore.set(Globals.XPBASE_OF, "xpexpodetails");

        viewPager = (ViewPager) findViewById(R.id.pager);
        try {
            String slidingArray = "text notes,image notes";

            // Each name becomes one tab, in this order; names outside the three known ones leave
            // the entity without a fragment or title.
            String[] slideArray = slidingArray.split(",");
            Log.i("", "sliding array===>" + Arrays.toString(slideArray));
            tabDataArray.clear();
            String endUserId = "";
            // Guest logins use the literal "Guest" as the user id, matched case-insensitively;
            // anyone else uses the stored end_user_id.
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                endUserId = mStore.get("end_user_id", "");
            } else {
                endUserId = "Guest";
            }
            if (slideArray.length > 0) {
                for (int i = 0; i < slideArray.length; i++) {
                    TabsEntity mItem = new TabsEntity();
                    if (slideArray[i].equals("text notes")) {
                        mItem.setTabFragments(new TextNotesFragment(mStore.get("selected_expo_id", ""), endUserId, noteType, actionId));
                        mItem.setTabName("TEXT NOTES");
                    } else if (slideArray[i].equals("image notes")) {
                        mItem.setTabFragments(new ImageNotesFragment(mStore.get("selected_expo_id", ""), endUserId, noteType, actionId));
                        mItem.setTabName("IMAGE NOTES");
                    } else if (slideArray[i].equals("audio notes")) {
                        mItem.setTabFragments(new AudioNotesFragment(mStore.get("selected_expo_id", ""), endUserId, noteType, actionId));
                        mItem.setTabName("AUDIO NOTES");
                    }
                    tabDataArray.add(mItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());
        // The adapter copies tabDataArray, so later changes to the static list don't alter these
        // pages.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
        viewPager.setAdapter(mAdapter);

        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(viewPager);
        setTheme();
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                Log.i(TAG, "viewPager.getCurrentItem()====>" + position);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + position, Toast.LENGTH_LONG).show();
            }
        });
        // Set on the indicator rather than the pager, because TabPageIndicator takes the pager's
        // page-change listener and passes events on to this one.
        ViewPager.SimpleOnPageChangeListener indicatorPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i(TAG, "viewPager.getCurrentItem() ViewPageListener====>" + position);
                Log.i(TAG, "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));
                mAdapter.notifyDataSetChanged();
                NetworkUtils.isConnectingToInternet(mContext);

                if (mAdapter.getPageTitle(position).toString().equals("TEXT NOTE")) {
                    imgSearch.setVisibility(View.GONE);
                } else if (!mAdapter.getPageTitle(position).toString().equals("IMAGE NOTE")
                        && mAdapter.getPageTitle(position).toString().equals("AUDIO NOTE")) {
                    imgSearch.setVisibility(View.GONE);
                }
                // Pops every back-stack entry from the first one on, so screens pushed inside one
                // tab are removed when the user moves to another.
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }
                // getCurrentFocus may be null here too; the exception is only logged.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mPageIndicator.setOnPageChangeListener(indicatorPageListener);
        // Opens on the first tab, text notes.
        viewPager.setCurrentItem(0);
    }

    /**
     * Reloads the banner ads when the "updateAds" extra holds the same word, "updateAds".
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
            if (updateAds.equals("updateAds"))
                showBannerAds(mStore.get("selected_expo_id", ""));
        }
    };

    /**
     * Reads the theme for the selected expo and recolors the back icon, header, status bar and tab
     * strip. Each key is read only if present, so a missing key leaves its string empty and that
     * view keeps its layout color.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            // A null or empty theme is read as an empty JSON object, so the layout's colors are
            // kept and the tab strip is still bound.
            String jsonTheme = dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", "")) + "";
            if (jsonTheme.equals("null") || jsonTheme.trim().isEmpty()) {
                jsonTheme = "{}";
            }
            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + jsonTheme);
            JSONObject json = new JSONObject(jsonTheme);
            String eventHeaderBgColor = "";
            String eventHeaderTextColor = "";
            String listBgColor = "";
            String listTxtColor = "";
            String listSubtxtColor = "";
            String buttonBgColor = "";
            String buttonBgColorActive = "";
            String buttonTextColor = "";
            String buttonTextColorActive = "";
            String sesstionStripColor = "";
            String drawerIconColor = "";
            String eventDetailPageHeaderBgColor = "";
            String eventDetailPageHeaderTextColor = "";

            // Values are appended to the empty string, so a present key gives its text and a
            // missing one stays "".
            if (json.has("event_detail_page_subtab_header_bg_color")) {
                eventHeaderBgColor = eventHeaderBgColor + json.getString("event_detail_page_subtab_header_bg_color");
            }
            if (json.has("event_detail_page_subtab_header_text_color")) {
                eventHeaderTextColor = eventHeaderTextColor + json.getString("event_detail_page_subtab_header_text_color");
            }
            if (json.has("list_bg_color")) {
                listBgColor = listBgColor + json.getString("list_bg_color");
            }
            if (json.has("list_txt_color")) {
                listTxtColor = listTxtColor + json.getString("list_txt_color");
            }

            if (json.has("list_subtxt_color")) {
                listSubtxtColor = listSubtxtColor + json.getString("list_subtxt_color");
            }
            if (json.has("button_bg_color")) {
                buttonBgColor = buttonBgColor + json.getString("button_bg_color");
            }

            if (json.has("button_bg_color_active")) {
                buttonBgColorActive = buttonBgColorActive + json.getString("button_bg_color_active");
            }
            if (json.has("button_text_color")) {
                buttonTextColor = buttonTextColor + json.getString("button_text_color");
            }
            if (json.has("button_text_color_active")) {
                buttonTextColorActive = buttonTextColorActive + json.getString("button_text_color_active");
            }
            if (json.has("session_strip_color")) {
                sesstionStripColor = sesstionStripColor + json.getString("session_strip_color");
            }
            if (json.has("drawer_icon_color")) {
                drawerIconColor = drawerIconColor + json.getString("drawer_icon_color");
            }
            if (json.has("event_detail_page_header_bg_color")) {
                eventDetailPageHeaderBgColor = eventDetailPageHeaderBgColor + json.getString("event_detail_page_header_bg_color");
            }
            if (json.has("event_detail_page_header_text_color")) {
                eventDetailPageHeaderTextColor = eventDetailPageHeaderTextColor + json.getString("event_detail_page_header_text_color");
            }

            // Tints the home_menu drawable and shows it on the back button; its own try block logs
            // a failure and lets the rest of the theme apply.
            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap bmp = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Color values must be in a form Color.parseColor accepts, such as "#RRGGBB". Other
            // values throw IllegalArgumentException, which is caught at the end of this method.
            if (!eventDetailPageHeaderBgColor.equals("")) {
                // The same color value sets both the header background and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(eventDetailPageHeaderBgColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(eventDetailPageHeaderBgColor)));
            }
            if (!eventDetailPageHeaderTextColor.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(eventDetailPageHeaderTextColor)));
            }
            if (!eventHeaderBgColor.equals("")) {
                tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(eventHeaderBgColor)));
            }
            if (!eventHeaderTextColor.equals("")) {
                tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(eventHeaderTextColor)));
            }
            // The strip color sets both the tab indicator and currentColor, so they stay alike.
            if(!sesstionStripColor.equals("")){
                tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(sesstionStripColor)));
                currentColor = res.setNewColor(R.color.background_tab_pressed, Color.parseColor(sesstionStripColor));
            }
            // Tabs stretch to fill the strip's width. These two steps come after every parse, so a
            // color that throws above skips binding the strip to the pager.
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


    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, so tracking spans the time the screen is
        // visible.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }


    /**
     * Loads the expo's banner ads, shows them in a pager that can't be swiped and rolls through
     * them on a timer. An empty list hides the ad strip and starts no timer.
     */
    public void showBannerAds(String expoId) {
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);

        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);

            AdsAdapter mPagerAdapter = new AdsAdapter(this, alist);
            mViewPager.setAdapter(mPagerAdapter);
            // Resumes from the last stored index, reduced to the current ad count: a stored 7 with
            // 3 ads starts at 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            // Handler() binds to the calling thread's Looper, so runs posted from the Timer thread
            // update the pager on the UI thread.
            final android.os.Handler handler = new Handler();

            // Advances the banner, wrapping to the first ad, and records an impression
            Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        position = (position + 1);
                        // With 3 ads, index 2 becomes 3, and 3 % 3 == 0 resets it to 0 without
                        // animation, so the jump back isn't shown as a scroll. The index therefore
                        // never reaches the list size.
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        // Stores the index so the next showBannerAds starts from this ad, then
                        // records an impression for it.
                        mStore.set("ads_banner_lastindex", position);
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            t = new Timer();
            // First advance after 10000 ms, then every Globals.adsRollTime ms.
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
     * Starts the ads again after onPause, and retries when none were found earlier.
     */
    protected void onResume() {
        super.onResume();
        if (t == null) {
            showBannerAds(mStore.get("selected_expo_id", ""));
        }
    }

    protected void onPause() {
        // Timer.cancel stops future runs; clearing t lets onResume know to schedule again.
        if (t != null) {
            t.cancel();
            t = null;
        }
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Serves one page per TabsEntity from a private copy of the list passed in.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private ArrayList<TabsEntity> tabDataArray;
        Context mContext;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabDataArray) {
            super(fm);
            mContext = context;
            // A copy, so clearing the static tabDataArray in a later onCreate leaves this
            // adapter's pages unchanged.
            this.tabDataArray = new ArrayList<>();
            this.tabDataArray.addAll(tabDataArray);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment made in onCreate; FragmentPagerAdapter calls this only when the
            // FragmentManager doesn't already hold that page.
            return tabDataArray.get(position).getTabFragments();
        }

        @Override
        public int getCount() {
            return tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles ("TEXT NOTES", "IMAGE NOTES") are what the tab indicator shows.
            return tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int index) {
            return tabDataArray.get(index).getTabDrawable();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode);
        Log.i("++++++++++++++++++++++", "onReceive grantResults=======>" + grantResults);
        // PermissionUtils interprets the result codes; this activity only logs them.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void PermissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED Home");
        Log.i("PERMISSION", "GRANTED Home position");
        ImageNotesFragment.isPermissionGranted("");
    }


    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int requestCode) {
        Log.i("PERMISSION", "DENIED");
        // A denial sends "DENIED"; a never-ask-again answer below sends "NEVER".
        ImageNotesFragment.isPermissionGranted("DENIED");
    }

    @Override
    public void NeverAskAgain(int requestCode) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        ImageNotesFragment.isPermissionGranted("NEVER");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
