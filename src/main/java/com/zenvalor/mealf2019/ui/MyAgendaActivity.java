/*
 * Shows a "My Schedule" screen with one tab per day, each tab holding a MyAgendaFragment for that
 * date, plus a rotating strip of banner ads. onCreate collects the days from the sessions the user
 * attends. If there are none, it expands the expo's start and end dates through
 * getDatesBetTwoDates, turns each day into a tab name and hands the list to TabsPagerAdapter,
 * opening on the first day that has sessions. Header, tab strip and status bar colors come from a
 * theme JSON in LocalStorage and are applied in onCreate and again on every onResume. Banners
 * advance on a Timer whose ticks are posted through a Handler, and the last banner index is saved
 * so the next screen continues the rotation.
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
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.MyAgendaFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends XPBase and overrides its dialog and navigation hooks near the end. viewPager, mAdapter
 * and tabDataArray are static, so every instance of this screen shares and overwrites them.
 */
public class MyAgendaActivity extends XPBase
{
    CallbackManager callbackManager;
    private Context mContext;

    /* ** Main View Pager */
    public static ViewPager viewPager;
    ModelSession dbSession;
    ModelMeeting dbMeeting;
    private ModelExpo dbExpo;
    ModelAllFavorites dbAllFavorite;
    ModelSessionRating dbSessionRating;
    ModelExhibitor dbexhibitor;
    /* ** UI Element */
    private ImageView imgHome;
    private ImageView imgBack;
    private ImageView imgSearch;
    /* ** Tabs Pager Adapter */
    public static TabsPagerAdapter mAdapter;
    /* ** Tab Layout */
    private static final String TAG = MyAgendaActivity.class.getSimpleName();
    private TabPageIndicator mPageIndicator;
    int defaultSelection = 0;
    int unReadMeetingCount = 0;
    private RelativeLayout rlheader;
    /* ** Preferences Instance */
    public LocalStorage mStore;
    public XProgressDialog mDlg;
    public ExpoEntity expoEntity;
    /**
     * Static list rebuilt from scratch in each onCreate; the adapter copies it, so later changes
     * here do not alter an adapter that already exists.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();
    public static int count = 0;
    ImageView imgplay;
    private ViewPagerTabStrip tabs;
    ModelAds dbAds;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    Handler handler;
    Runnable runnable;
    Timer t;
    /**
     * Index of the banner currently shown; showBannerAds, its Update runnable and onPause all
     * write it.
     */
    int position = 0;
    private String speakerId = "";
    /**
     * Opaque gray by default; setCommonTheme replaces it with the resolved strip color when the
     * theme defines one.
     */
    private int currentColor = 0xFF666666;
    private String headerText = "";
    private TextView tvHeader;

    /**
     * Returns its argument unchanged.
     */
    public String mflag(String aLanguage)
    {
        return aLanguage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mStore = new LocalStorage(this);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_exhibitor_details_tab);
        mContext = MyAgendaActivity.this;
        if (mContext == null)
        {
            mContext = getApplicationContext();
        }
        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExpo = new ModelExpo(mContext);
        dbSession = new ModelSession(mContext);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.ic_search);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        // Header back arrow: hides the keyboard, closes this screen and opens HomeActivity.
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can be null when no view holds focus; the exception is
                    // caught here, so finish and the HomeActivity start still run.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finish();
                startActivity(new Intent(MyAgendaActivity.this, HomeActivity.class));
            }
        });
        /* ==========================================================
         * Getting Expo Entity from the intent extras
         * ========================================================== */
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returning null would fail here
        // outside any try block; expoEntity itself may be absent and is null-checked below.
        this.expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        speakerId = bundle.getString("speakerId");
        headerText = bundle.getString("headerName");
        tvHeader.setText(headerText);
        // This call replaces the text set just above, so the header always reads "My Schedule"
        // whatever headerName was passed.
        tvHeader.setText("My Schedule");
        Globals.mTab = "";
        try
        {
            if (expoEntity != null)
            {
                Log.i("################### ", "expoEntity.getExpoId()=========>" + this.expoEntity.getExpoId());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        dbAds = new ModelAds(mContext);
        try
        {
            if (expoEntity != null)
            {
                Map<String, String> item = dbAds.getFullAds(expoEntity.getExpoId());
                if (item != null)
                {
                    if (!item.isEmpty())
                    {
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Records in storage which base screen is active; onBackPressed changes this marker to
        // "xpdashboard" before leaving.
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        callbackManager = CallbackManager.Factory.create();
        String userType = mStore.get("end_user_type", "1");
        if (userType.equals("1"))
        {
        }
        else
        {
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Collects the tab indexes whose date has at least one attended session; its first element
        // picks the starting tab.
        ArrayList<Integer> seesionCountAry = new ArrayList<Integer>();
        ArrayList<String> dates = new ArrayList<String>();
        try
        {
            ArrayList<Map<String, String>> datalist;
            if (expoEntity != null)
            {
                // Without an expo the lookup runs with an empty expo id.
                datalist = this.dbSession.getDateListFrmAttendingSession(expoEntity.getExpoId());
            }
            else
            {
                datalist = this.dbSession.getDateListFrmAttendingSession("");
            }
            if (datalist.size() > 0)
            {
                dates.clear();
                // Rows can share a session_date, so duplicates are skipped and dates keep the
                // order of first appearance; rows ["2019-03-05","2019-03-05","2019-03-06"] give
                // two tabs.
                for (int i = 0; i < datalist.size(); i++)
                {
                    String date = datalist.get(i).get("session_date");
                    if (!dates.contains(date))
                    {
                        dates.add(date);
                    }
                }
            }
            else
            {
                // Used only when the user attends no sessions: the tabs then cover every day of
                // the expo instead.
                String startEndDt = "";
                if (expoEntity != null)
                {
                    startEndDt = this.dbExpo.getExpoStartAndEndDate(expoEntity.getExpoId());
                }
                else
                {
                    startEndDt = this.dbExpo.getExpoStartAndEndDate("1");
                }
                // An empty start/end string leaves dates empty, so no tabs are built and the
                // adapter reports a count of zero.
                if (startEndDt.length() > 0)
                {
                    dates = getDatesBetTwoDates(startEndDt);
                }
            }
            Log.i("", "sliding array size===>" + dates.size());
            tabDataArray.clear();
            if (dates.size() > 0)
            {
                seesionCountAry.clear();
                for (int i = 0; i < dates.size(); i++)
                {

                    try
                    {
                        // A failed count is caught per date, so that date still gets a tab but can
                        // never become the starting tab.
                        int sessionCount = dbSession.getDateWiseAttendingSessionCount(dates.get(i));
                        if (sessionCount > 0)
                        {
                            seesionCountAry.add(i);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    TabsEntity entity = new TabsEntity();
                    if (expoEntity != null)
                    {
                        // Every tab gets its own fragment instance bound to its date string, held
                        // in the entity until the adapter asks for it.
                        entity.setTabFragments(new MyAgendaFragment(expoEntity, dates.get(i), "Program"));
                        Log.i("################### ", "expoEntity.getExpoId()=========>" + this.expoEntity.getExpoId());
                    }
                    else
                    {
                        entity.setTabFragments(new MyAgendaFragment(null, dates.get(i), "Program"));
                    }
                    // The stored date is parsed as US yyyy-MM-dd, then the day, number and month
                    // are formatted in the device locale. In an English locale "2019-03-05"
                    // becomes "TUE 05 MAR". A parse failure leaves this loop through the outer
                    // catch, keeping only the tabs already added.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date date = formatter.parse(dates.get(i));
                    CharSequence dayName = DateFormat.format("EEE", date);
                    CharSequence monthName = DateFormat.format("MMM", date);
                    CharSequence dayStr = DateFormat.format("dd", date);
                    Log.i("jfshasfh", "output:" + dayName + " " + dayStr + monthName);
                    String tabName = ("" + dayName + " " + dayStr + " " + monthName).toUpperCase();
                    entity.setTabName(tabName);
                    tabDataArray.add(entity);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());
        // The adapter takes a copy of the static list, so its count is fixed at the number of tabs
        // built above.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
        viewPager.setAdapter(mAdapter);
        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator draws the tab titles from getPageTitle and follows the pager's current
        // page.
        mPageIndicator.setViewPager(viewPager);
        viewPager.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                int currentItem = viewPager.getCurrentItem();
                mStore.set("selected_session_type", mStore.get("selected_session_type", "Time"));
                Log.i(TAG, "viewPager.getCurrentItem()====>" + currentItem);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + currentItem, Toast.LENGTH_LONG).show();
            }
        });
        // Registered on the indicator, which forwards the pager's page changes to it.
        ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
        {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Refreshes the adapter each time the user changes day.
                mAdapter.notifyDataSetChanged();
                // Writes back the stored session type, or "Time" if none is stored, so the key
                // always exists after the first tab change.
                mStore.set("selected_session_type", mStore.get("selected_session_type", "Time"));
                FragmentManager manager = getSupportFragmentManager();
                int backStackEntryCount = manager.getBackStackEntryCount();
                if (backStackEntryCount > 0)
                {
                    FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
                    // Popping to the first entry's id with the inclusive flag removes that entry
                    // and everything above it, so any screen pushed inside a day tab is closed
                    // when the user switches days.
                    manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        };
        mPageIndicator.setOnPageChangeListener(onPageChangeListener);
        // Example: if day 0 has no attended sessions and day 1 has two, seesionCountAry is [1] and
        // the pager opens on day 1; otherwise it opens on day 0.
        if (seesionCountAry.size() > 0)
        {
            Log.i("", "getSeesion count---" + seesionCountAry.get(0));
            viewPager.setCurrentItem(seesionCountAry.get(0));
        }
        else
        {
            viewPager.setCurrentItem(0);
        }
        // Keeps every day's fragment alive while the user swipes. With zero dates the ViewPager
        // raises the limit to its minimum of 1.
        viewPager.setOffscreenPageLimit(dates.size());
        // Theming runs after the adapter is set because setCommonTheme binds the tab strip to
        // viewPager.
        setCommonTheme();
        showBannerAds();
    }

    @Override
    protected void onPostResume()
    {
        Log.i(TAG, "TabActivity onPostResume()");
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Utils.startAnalytics(MyAgendaActivity.this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Utils.stopAnalytics(MyAgendaActivity.this);
        System.gc();
    }

    @Override
    protected void onDestroy()
    {
        Log.i(TAG, "TabActivity ondestroy()");
        // Stops banner rotation so the timer cannot post ticks to a destroyed screen.
        if (t != null)
        {
            t.cancel();
        }
        // The static fields are cleared only when they still point at this instance's pager, so a
        // newer instance that has replaced them keeps its own.
        if (viewPager == findViewById(R.id.pager))
        {
            viewPager = null;
            mAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments, titles and icons stored in each TabsEntity, by position.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter
    {
        Context mContext;
        private ArrayList<TabsEntity> tabDataArray;

        public TabsPagerAdapter(FragmentManager fm, Context context, ArrayList<TabsEntity> tabDataArray)
        {
            super(fm);
            this.mContext = context;
            // Copies the entities into a private list, so clearing or refilling the static array
            // later does not change this adapter's count.
            this.tabDataArray = new ArrayList<TabsEntity>();
            this.tabDataArray.addAll(tabDataArray);
        }

        @Override
        public Fragment getItem(int index)
        {
            // Returns the fragment instance already stored in the entity rather than creating a
            // new one. FragmentPagerAdapter asks for it only when the manager has no fragment for
            // that position yet.
            return tabDataArray.get(index).getTabFragments();
        }

        @Override
        public int getCount()
        {
            return this.tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return this.tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int index)
        {
            // Returns whatever drawable id the entity holds; the entities built in onCreate set
            // only a fragment and a name.
            return tabDataArray.get(index).getTabDrawable();
        }
    }

    // Expands a "start,end" date-time pair into one yyyy-MM-dd entry per day
    private ArrayList<String> getDatesBetTwoDates(String startEndDt)
    {
        Date startDate, endDate;
        ArrayList<String> dates = new ArrayList<>();
        try
        {
            // Expects "start,end", where each part is a date, a space and a time; only the date
            // before the first space is kept. A part without a space leaves its date empty, so
            // parsing throws and an empty list is returned. Input without a comma fails on index 1
            // and is caught the same way.
            String[] dateAry = startEndDt.split(",");
            String startDt = "";
            if (dateAry[0].contains(" "))
            {
                String[] startParts = dateAry[0].split(" ");
                startDt = startParts[0];
            }
            String endDt = "";
            if (dateAry[1].contains(" "))
            {
                String[] endParts = dateAry[1].split(" ");
                endDt = endParts[0];
            }
            Log.i("startDt===>>>>>>", "" + startDt);
            Log.i("endDt===>>>>>>", "" + endDt);
            java.text.DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            startDate = dfDate.parse(startDt);
            endDate = dfDate.parse(endDt);
            long endTime = endDate.getTime();
            long curTime = startDate.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Steps one calendar day at a time and includes the end
            // day. A start on day D at 09:00 and an end on day D+2 at 18:00 yield three entries:
            // D, D+1 and D+2.
            while (curTime <= endTime)
            {
                dates.add("" + dfDate.format(new Date(curTime)));
                cal.add(Calendar.DAY_OF_MONTH, 1);
                curTime = cal.getTimeInMillis();
            }
            for (int i = 0; i < dates.size(); i++)
            {
                String d = dates.get(i);
                System.out.println(" Date is ..." + d);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Applies header, tab text and tab strip colors from the "common_theme" JSON in storage.
     * onCreate and every onResume call it.
     */
    private void setCommonTheme()
    {
        try
        {
            Res mRes = new Res(mContext.getResources());
            String expoTheme = "" + mStore.get("common_theme", "");
            // With no stored theme the default "" is not valid JSON, so this throws, the rest is
            // skipped, and the tab strip is left unbound to the pager.
            JSONObject jsonObject = new JSONObject(expoTheme);
            String header_color = "", text_color = "", strip_color = "";
            if (jsonObject.has("listing_header_bg_color"))
            {
                header_color = "" + jsonObject.getString("listing_header_bg_color");
            }
            if (jsonObject.has("listing_header_text_color"))
            {
                text_color = "" + jsonObject.getString("listing_header_text_color");
            }
            if (jsonObject.has("com_strip_color"))
            {
                strip_color = "" + jsonObject.getString("com_strip_color");
                System.out.println("strip color" + strip_color);
            }
            else
            {
                System.out.println("strip color" + "");
            }
            // Each color is applied only when its key is present. A string Color.parseColor cannot
            // read throws IllegalArgumentException, which is caught below and skips every later
            // step.
            if (!("" + header_color).equals(""))
            {
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(header_color)));
                tabs.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(header_color)));
                Utils.setStatusBarColor(MyAgendaActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(header_color)));
            }
            if (!("" + text_color).equals(""))
            {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(text_color)));
                tabs.setTextColor(mRes.setNewColor(R.color.hotel_text, Color.parseColor(text_color)));
            }
            if (!("" + strip_color).equals(""))
            {
                tabs.setIndicatorColor(mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(strip_color)));
                // Keeps the strip color that Res.setNewColor returned, as used for the indicator
                // just above.
                currentColor = mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(strip_color));
                System.out.println("strip color" + currentColor);
            }
            tabs.setShouldExpand(true);
            // Expanding tabs stretch them to fill the strip width, and binding to the pager lets
            // the strip follow page changes.
            tabs.setViewPager(viewPager);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * No-argument overload, distinct from Activity.setTheme(int) used in onCreate. It reads the
     * theme JSON stored for the selected expo id and applies the event-detail header, tab and
     * drawer-icon colors. Unlike setCommonTheme it does not catch IllegalArgumentException, so a
     * color string that cannot be parsed leaves this method.
     */
    private void setTheme()
    {
        try
        {
            System.gc();
            Res mRes = new Res(mContext.getResources());
            String expoTheme = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
            JSONObject jsonObject = new JSONObject(expoTheme);
            String headerBgColor = "";
            String headerTextColor = "";
            String stripColor = "";
            String iconColor = "";
            String headerBackgroundColor = "";
            String headerTxtColor = "";
            if (jsonObject.has("event_detail_page_subtab_header_bg_color"))
            {
                headerBgColor = "" + jsonObject.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_subtab_header_text_color"))
            {
                headerTextColor = "" + jsonObject.getString("event_detail_page_subtab_header_text_color");
            }
            if (jsonObject.has("session_strip_color"))
            {
                stripColor = "" + jsonObject.getString("session_strip_color");
            }
            if (jsonObject.has("drawer_icon_color"))
            {
                iconColor = "" + jsonObject.getString("drawer_icon_color");
            }
            if (jsonObject.has("event_detail_page_header_bg_color"))
            {
                headerBackgroundColor = "" + jsonObject.getString("event_detail_page_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_header_text_color"))
            {
                headerTxtColor = "" + jsonObject.getString("event_detail_page_header_text_color");
            }
            // Recolors the home_menu drawable with the icon color and shows it on the back button;
            // a failure here is caught locally and theming goes on.
            if (!iconColor.equals(""))
            {
                try
                {
                    Bitmap myBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, iconColor);
                    imgBack.setImageBitmap(myBitmap);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (!headerBackgroundColor.equals(""))
            {
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBackgroundColor)));
                Utils.setStatusBarColor(MyAgendaActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBackgroundColor)));
            }
            if (!headerTxtColor.equals(""))
            {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(headerTxtColor)));
            }
            if (!("" + headerBgColor).equals(""))
            {
                tabs.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }
            if (!("" + headerTextColor).equals(""))
            {
                tabs.setTextColor(mRes.setNewColor(R.color.hotel_text, Color.parseColor(headerTextColor)));
            }
            if (!("" + stripColor).equals(""))
            {
                tabs.setIndicatorColor(mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(stripColor)));
            }
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);
            System.gc();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows one ad full-screen in a cancelable dialog: an impression is recorded on show and a
     * click is recorded before the ad's link is opened.
     */
    private void showFullAds(final Map<String, String> _item)
    {
        final ImageLoader imageLoader = new ImageLoader(mContext);
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        dialog.setCancelable(true);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.imageView2);
        ImageView imgUser = (ImageView) dialog.findViewById(R.id.imageView1);
        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + _item.get("ads_banner_id"));
        // The false flag marks a view; the image click handler below passes true for the same
        // banner id.
        Utils.updateImpressionDB(mContext, _item.get("ads_banner_id"), false);
        imageLoader.DisplayImage("" + _item.get("banner_image"), imgUser, R.drawable.thumbnail);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        imgUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Utils.updateImpressionDB(mContext, _item.get("ads_banner_id"), true);
                    // A missing "link" value makes trim throw; the catch below then only dismisses
                    // the dialog.
                    String url = "" + _item.get("link").trim();
                    if (!("" + url).equals(""))
                    {
                        dialog.dismiss();
                        if (!url.startsWith("https://") && !url.startsWith("http://"))
                        {
                            url = "http://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        mContext.startActivity(browserIntent);
                    }
                }
                catch (Exception e)
                {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Resetting the banner index means the first rotation tick after returning moves to
            // banner 1.
            position = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the banner strip when the intent's "updateAds" extra equals "updateAds"; an intent
     * without that extra makes equals fail on null.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String ads = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + ads);
            if (ads.equals("updateAds"))
            {
                showBannerAds();
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplies the stored theme on every return to the screen, so theme changes saved
        // elsewhere show up here.
        setCommonTheme();
        try
        {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            Log.i("------>>", "AgendaActivity onResume()");
            // Replaces the manager made in onCreate; onActivityResult forwards results to
            // whichever manager is current.
            callbackManager = CallbackManager.Factory.create();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the expo's banner ads in the non-swipeable pager and starts rotating them, or hides
     * the strip when there is no expo or no banners.
     */
    private void showBannerAds()
    {
        try
        {
            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            if (expoEntity != null)
            {
                final ArrayList<Map<String, String>> banners = dbAds.getBannerAds(expoEntity.getExpoId());
                if (banners.size() == 0)
                {
                    ll_Ads.setVisibility(View.GONE);
                }
                else
                {
                    ll_Ads.setVisibility(View.VISIBLE);
                    AdsAdapter adapter = new AdsAdapter(MyAgendaActivity.this, banners);
                    mViewPager = (com.zenvalor.mealf2019.utils.NonSwipeableViewPager) findViewById(R.id.pagerAd);
                    mViewPager.setAdapter(adapter);
                    // Resumes from the saved index, wrapped to the current banner count: a stored
                    // 7 with 3 banners starts at 1.
                    position = mStore.get("ads_banner_lastindex", 0) % banners.size();
                    mViewPager.setCurrentItem(position, true);
                    // The Handler is bound to the thread running showBannerAds, so the Timer
                    // thread posts each tick back here, where the pager can be changed.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable()
                    {
                        public void run()
                        {
                            Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (banners.size() - 1));
                            try
                            {
                                // Example with 3 banners: 0 to 1 and 1 to 2 animate; 2 to 3 gives
                                // 3 % 3 == 0, so it resets to 0 and jumps there without animation.
                                position = position + 1;
                                if (position % banners.size() == 0)
                                {
                                    position = 0;
                                    mViewPager.setCurrentItem(position, false);
                                }
                                else
                                {
                                    Log.i("slid show", "start");
                                    mViewPager.setCurrentItem(position, true);
                                }
                                // Saves the index so the next screen that shows banners continues
                                // from here, then records an impression for the banner now shown.
                                mStore.set("ads_banner_lastindex", position);
                                Utils.updateImpressionDB(mContext, (banners.get(position)).get("ads_banner_id"), false);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Cancels any earlier timer so repeated calls, such as from the update
                    // broadcast, never run two rotations at once.
                    if (t != null)
                    {
                        t.cancel();
                    }
                    t = new Timer();
                    // The first tick comes after 10 seconds; later ticks follow every
                    // Globals.adsRollTime milliseconds until the timer is cancelled.
                    t.schedule(new TimerTask()
                    {
                        public void run()
                        {
                            handler.post(Update);
                        }
                    }, 10000, Globals.adsRollTime);
                }
            }
            else
            {
                ll_Ads.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // SHOW & HIDE PROGRESS
    public void showProgressDialog()
    {
        // Non-cancelable, so it stays up until hideProgressDialog dismisses it.
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog()
    {
        // Dismisses only the most recent dialog that showProgressDialog created.
        if (mDlg != null)
            mDlg.dismiss();
    }

    // SHOW MESSAGE DIALOG
    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE dlgType, String title, String msg)
    {
        XPMessageDialog dlg = XPMessageDialog.getInstance(dlgType, title, msg);
        dlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> aActClass)
    {
        Intent intent = new Intent(this, aActClass);
        startActivity(intent);
    }

    @Override
    public void startActivity(Class<?> aActClass)
    {
        // Unlike startActivityAndKeep, this finishes the current screen after starting the new
        // one.
        Intent intent = new Intent(this, aActClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>");
        // Switches the stored marker back to "xpdashboard", then lets the system close this screen
        // and opens HomeActivity.
        mStore.set(Globals.XPBASE_OF, "xpdashboard");
        super.onBackPressed();
        startActivity(new Intent(MyAgendaActivity.this, HomeActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook callback manager, so login or share flows started from
        // here receive their outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
