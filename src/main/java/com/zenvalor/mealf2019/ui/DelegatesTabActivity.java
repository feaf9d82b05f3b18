/*
 * Hosts a two-tab pager, attendees and chats, for one expo passed in through the launching intent.
 * onCreate reads the extras, builds a TabsEntity for each tab name with its fragment and title,
 * and gives TabsPagerAdapter its own copy of that list. It then binds both the page indicator and
 * the custom tab strip to the same pager. setTheme colours the header, status bar, back icon and
 * tab strip from the stored theme JSON of the selected expo. Switching pages empties the fragment
 * back stack.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.ui.fragments.DelegatesFragment;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.GroupChannelListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents Delegates Tab Activity
 *
 */
public class DelegatesTabActivity extends XPBase {

    /**
     * The activity itself; setTheme and the page listener use it for resources and the network
     * check.
     */
    private Context mContext;

    private ViewPagerTabStrip tabs;
    private RelativeLayout rlheader;
    private ImageView imgBack, imgHome, imgSearch;

    private TabPageIndicator mPageIndicator;
    /**
     * Static, so the adapter, pager, expo and tab list are shared by every instance of this class
     * and are replaced each time onCreate runs.
     */
    public static TabsPagerAdapter mAdapter;
    public static ViewPager viewPager;

    private String[] slidingArray = null;
    private String whichFrag = "";
    private String catId = "";
    private String fromScope = "";
    private String headerText = "";
    public static ExpoEntity expoEntity;

    /**
     * One static list reused by every onCreate; it is cleared before refilling so tabs from an
     * earlier instance do not pile up.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
    /**
     * Last indicator colour taken from the theme; stays at this opaque grey when the theme gives
     * no strip colour or fails to load.
     */
    private int currentColor = 0xFF666666;
    private TextView tvHeader;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be set before setTheme and the store write below, which both read or write it.
        mStore = new LocalStorage(this);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_delegates_tab);
        mContext = this;

        if (mContext == null)
            mContext = getApplicationContext();

        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        // The header shows only the back button on this screen.
        imgSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing; if no view has focus the lookup throws, the
                // exception is caught and finish still runs.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // The launching intent must carry extras; headerName becomes the title and expoEntity is
        // handed to both tab fragments.
        Bundle b = getIntent().getExtras();
        whichFrag = b.getString("whichFrag");
        catId = b.getString("catId");
        fromScope = b.getString("from");
        headerText = "" + b.getString("headerName");

        tvHeader.setText(headerText);
        expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Fixed tab order: Attendees at position 0, Chat at 1. A name matching neither branch
        // would still add a TabsEntity with no fragment or title.
        slidingArray = "Attendees,Chat".split(",");

        tabDataArray.clear();

        if (slidingArray.length > 0) {

            for (int i = 0; i < slidingArray.length; i++) {

                TabsEntity entity = new TabsEntity();

                if (slidingArray[i].equals("Attendees")) {
                    entity.setTabFragments(new DelegatesFragment(expoEntity, ""));
                    entity.setTabName("ATTENDEES");
                } else if (slidingArray[i].equals("Chat")) {
                    entity.setTabFragments(new GroupChannelListFragment(expoEntity, ""));
                    entity.setTabName("CHATS");
                }
                tabDataArray.add(entity);
            }

        }

        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());

        // The adapter copies the list, so clearing the static list on a later onCreate does not
        // change the pages this adapter serves.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
        viewPager.setAdapter(mAdapter);

        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Both this indicator and the tab strip, bound in setTheme's finally block, need the
        // adapter to be set first.
        mPageIndicator.setViewPager(viewPager);

        setTheme();

        ViewPager.OnPageChangeListener ViewPageListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("viewPager.()====> ", "viewPager.getCurrentItem() ViewPageListener====>" + position);
                Log.i("viewPager.()====> ",
                        "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));
                mAdapter.notifyDataSetChanged();
                NetworkUtils.isConnectingToInternet(mContext);
                if (mAdapter.getPageTitle(position).toString().equals("INFO")) {
                    imgSearch.setVisibility(View.GONE);
                } else if (!mAdapter.getPageTitle(position).toString().equals("PRODUCTS")
                        && mAdapter.getPageTitle(position).toString().equals("DOWNLOAD")) {
                    imgSearch.setVisibility(View.GONE);
                }

                FragmentManager fm = getSupportFragmentManager();
                int backStackCount = fm.getBackStackEntryCount();
                // Popping the first entry inclusively removes every back stack entry, so fragments
                // pushed inside a tab are dropped when the user switches tabs; an empty stack is
                // left alone.
                if (backStackCount > 0) {
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

            }

        };

        mPageIndicator.setOnPageChangeListener(ViewPageListener);
        // Opens on the attendees tab.
        viewPager.setCurrentItem(0);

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

    /**
     * Set the Theme of the activity
     */
    private void setTheme() {

        try {
            Res r = new Res(mContext.getResources());
            ModelExpoTheme model = new ModelExpoTheme(mContext);
            // The theme is looked up by the selected_expo_id saved in local storage. Prefixing an
            // empty string turns a null result into the text null, which JSONObject rejects with a
            // JSONException caught below.
            String sThemeJSON = "" + model.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + sThemeJSON);
            JSONObject theme = new JSONObject(sThemeJSON);
            // getString throws when a key is absent, so these eight keys are required. Any one
            // missing skips the colours below, but the tab strip is still bound to the pager.
            String listBackgroundColor = "" + theme.getString("list_bg_color");
            String listTextColor = "" + theme.getString("list_txt_color");
            String listSubTextColor = "" + theme.getString("list_subtxt_color");
            String buttonBackgroundColor = "" + theme.getString("button_bg_color");
            String buttonBackgroundColorActive = "" + theme.getString("button_bg_color_active");
            String buttonTextColor = "" + theme.getString("button_text_color");
            String buttonTextColorActive = "" + theme.getString("button_text_color_active");
            String sessionStripColor = "" + theme.getString("session_strip_color");

            String listBackgroundColorEventFrag = "";
            String listTextColorEventFrag = "";
            String listSubTextColorEventFrag = "";
            String buttonBackgroundColorEventFrag = "";
            String buttonBackgroundColorActiveEventFrag = "";
            String buttonTextColorEventFrag = "";
            String buttonTextColorActiveEventFrag = "";
            String sessionStripColorEventFrag = "";
            String drawerIconColorEventFrag = "";
            String headerBackgroundColorEventFrag = "";
            String headerTextColorEventFrag = "";
            String subTabHeaderBackgroundColor = "";
            String subTabHeaderTextColor = "";

            // Optional keys are read only when present; an absent key leaves its value empty, and
            // each empty value leaves the matching view with its layout colour.
            if (theme.has("event_detail_page_subtab_header_bg_color")) {
                subTabHeaderBackgroundColor = "" + theme.getString("event_detail_page_subtab_header_bg_color");
            }
            if (theme.has("event_detail_page_subtab_header_text_color")) {
                subTabHeaderTextColor = "" + theme.getString("event_detail_page_subtab_header_text_color");
            }
            if (theme.has("list_bg_color")) {
                listBackgroundColorEventFrag = "" + theme.getString("list_bg_color");
            }
            if (theme.has("list_txt_color")) {
                listTextColorEventFrag = "" + theme.getString("list_txt_color");
            }
            if (theme.has("list_subtxt_color")) {
                listSubTextColorEventFrag = "" + theme.getString("list_subtxt_color");
            }
            if (theme.has("button_bg_color")) {
                buttonBackgroundColorEventFrag = "" + theme.getString("button_bg_color");
            }
            if (theme.has("button_bg_color_active")) {
                buttonBackgroundColorActiveEventFrag = "" + theme.getString("button_bg_color_active");
            }
            if (theme.has("button_text_color")) {
                buttonTextColorEventFrag = "" + theme.getString("button_text_color");
            }
            if (theme.has("button_text_color_active")) {
                buttonTextColorActiveEventFrag = "" + theme.getString("button_text_color_active");
            }
            // Falls back to the required session_strip_color value read above.
            if (theme.has("session_strip_color")) {
                sessionStripColorEventFrag = "" + theme.getString("session_strip_color");
            } else {
                sessionStripColorEventFrag = sessionStripColor;
            }
            if (theme.has("drawer_icon_color")) {
                drawerIconColorEventFrag = "" + theme.getString("drawer_icon_color");
            }
            if (theme.has("event_detail_page_header_bg_color")) {
                headerBackgroundColorEventFrag = "" + theme.getString("event_detail_page_header_bg_color");
            }
            if (theme.has("event_detail_page_header_text_color")) {
                headerTextColorEventFrag = "" + theme.getString("event_detail_page_header_text_color");
            }

            if (!drawerIconColorEventFrag.equals("")) {
                try {
                    // The back icon is redrawn from the home_menu drawable in the drawer icon
                    // colour; a failure is only logged and the icon stays as it was.
                    Bitmap bmpBack = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColorEventFrag);
                    imgBack.setImageBitmap(bmpBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!headerBackgroundColorEventFrag.equals("")) {
                // Header background and status bar get the same colour.
                rlheader.setBackgroundColor(
                        r.setNewColor(R.color.hotel_header, Color.parseColor(headerBackgroundColorEventFrag)));
                Utils.setStatusBarColor(this,
                        r.setNewColor(R.color.hotel_header, Color.parseColor(headerBackgroundColorEventFrag)));
            }
            if (!headerTextColorEventFrag.equals("")) {
                tvHeader.setTextColor(
                        r.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColorEventFrag)));
            }
            // The sub-tab header keys colour the strip's background and text, and the session
            // strip colour below colours its indicator.
            if (!("" + subTabHeaderBackgroundColor).equals("")) {
                tabs.setBackgroundColor(
                        r.setNewColor(R.color.hotel_header, Color.parseColor(subTabHeaderBackgroundColor)));
            }
            if (!("" + subTabHeaderTextColor).equals("")) {
                tabs.setTextColor(r.setNewColor(R.color.hotel_text, Color.parseColor(subTabHeaderTextColor)));
            }
            if (!("" + sessionStripColorEventFrag).equals("")) {
                tabs.setIndicatorColor(
                        r.setNewColor(R.color.background_tab_pressed, Color.parseColor(sessionStripColorEventFrag)));
                // Kept so the last applied indicator colour is available after setTheme returns.
                currentColor = r.setNewColor(R.color.background_tab_pressed,
                        Color.parseColor(sessionStripColorEventFrag));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The tab strip is bound to the pager whether or not the theme could be applied.
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);
        }

    }

    /**
     * Tabs Pager Adapter
     *
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * Private copy of the tab list, filled in the constructor; positions match the order tabs
         * were added in onCreate.
         */
        private ArrayList<TabsEntity> tabDataArray;
        Context mContext;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabArrayList) {
            super(fm);
            this.mContext = context;
            tabDataArray = new ArrayList<TabsEntity>();
            tabDataArray.addAll(tabArrayList);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the fragment built in onCreate; FragmentPagerAdapter asks for it only when
            // it has no fragment for that position yet.
            return tabDataArray.get(index).getTabFragments();
        }

        @Override
        public int getCount() {
            // get item count - equal to number of
            // tabDataArray
            return tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are what the indicator shows and what the page listener compares
            // against.
            return tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int index) {
            // Reads the drawable id stored in the TabsEntity; onCreate sets only a fragment and a
            // name on each entity, never a drawable.
            return tabDataArray.get(index).getTabDrawable();
        }

    }

}
