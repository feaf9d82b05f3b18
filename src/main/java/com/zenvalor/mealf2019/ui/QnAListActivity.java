/*
 * Shows the questions asked in one event session: it fetches them from the server as JSON, sorts
 * them by question text ignoring case, and lists them in an indexed list with pull-to-refresh. It
 * also rotates banner ads read from a local table on a timer. onCreate wires the views, reads
 * expoId and sessionId, and starts the ads. onResume and onRefresh both call getQnA, which refills
 * the shared lists mListItemArrayList and mListMainList and then builds a new MyAdapter1 over
 * mListMainList. The adapter keeps its own copy as the displayed rows, and its filter replaces
 * that copy and mirrors it back into mListItemArrayList.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing one session's questions. It refreshes on resume and on swipe, and runs a banner
 * ad carousel whose Timer lives in field t.
 */
public class QnAListActivity extends XPBase implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = QnAListActivity.class.getSimpleName();

    /**
     * Parsed rows in server order, the same Map objects as in mListMainList. The adapter's filter
     * overwrites this list with the rows that pass the filter.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Sorted rows handed to MyAdapter1 as its full list (stringArray). Section lookups and
     * filtering read it by reference.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();
    private MyAdapter1 adapter;
    private IndexableListView mListView;
    View empty;
    ProgressBar pb;
    Button bok;

    Context mContext;
    private ImageView imgSearch, imgBack;
    private TextView tvHeader;
    private SwipeRefreshLayout swipeLayout;


    private RelativeLayout rlheader;
    private ImageView imgHome;
    ModelAds dbAds;
    LinearLayout ll_Ads;
    /**
     * Index of the banner on screen, shared by showBannerAds and its Runnable and saved to mStore
     * after each slide.
     */
    int position = 0 ;
    /**
     * Drives ad rotation. showBannerAds cancels the old one before making a new one, and onDestroy
     * cancels it.
     */
    Timer t;
    NonSwipeableViewPager mViewPager;
    /**
     * expoId picks which ads are read from ModelAds and stays "" when the launching intent has no
     * extras.
     */
    String searchedText = "",expoId="", sessionId="";

    // reloads the banner ads when an ads update is broadcast
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
            // Calling equals on the literal means a missing extra (null) simply does nothing
            // instead of throwing.
            if ("updateAds".equals(updateAds)) {
                showBannerAds();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its styles.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_qna_list);
        Log.i(TAG, "Globals.flowByStack====> " );

        mContext = this;
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView)findViewById(R.id.ImgSearch);
        tvHeader = (TextView)findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Q&A List");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the keyboard before closing. If no view has focus, getCurrentFocus()
                    // gives null, the exception is caught, and finish() still runs.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);


                } catch(Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });


        mListView = (IndexableListView)findViewById(R.id.listviewCat);
        empty = findViewById(R.id.txtNoCity);
        pb=(ProgressBar)findViewById(R.id.progressBar1);
        pb.setVisibility(View.VISIBLE);


        // Starts over the empty mListMainList so the list has an adapter before the first
        // response. getQnA swaps in a new adapter later.
        adapter = new MyAdapter1(mContext,mListMainList);
        mListView.setAdapter(adapter);
        mListView.setFastScrollEnabled(true);


        // A fresh launch takes the ids from the intent extras, and a recreated activity takes them
        // from the saved bundle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                sessionId = "";
            } else {
                expoId = extras.getString("expoId");
                sessionId = extras.getString("sessionId");
            }
        } else {
            sessionId= (String) savedInstanceState.getSerializable("sessionId");
            expoId= (String) savedInstanceState.getSerializable("expoId");
        }



        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {

            }
        });

        // Ads are looked up by expoId, so with no extras the empty id is what the ad table is
        // queried with.
        dbAds  = new ModelAds(mContext);
        Map<String, String> adsMap =dbAds.getFullAds(expoId);
        if(adsMap!=null) {
            if (!adsMap.isEmpty()) {
            }
        }
        // Starts the carousel once at creation. The broadcast receiver can call showBannerAds
        // again to rebuild it.
        showBannerAds();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.i("category------", "onpause");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Theme colors are reapplied on every resume, so a stored theme that changed while
            // away shows up on return.
            setTheme();
            Log.i("------>>", "Service onResume()");
            // Loads only when a connection is reported. Otherwise a toast is shown and no request
            // is made.
            if (Utils.checkeInternetConnection(mContext))
            {
                getQnA();
            } else {
                Toast.makeText(mContext,
                        getResources().getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies the selected expo's JSON theme to the header. Every key is optional, and a missing
     * key leaves its string empty, which keeps the layout's default. Of the values read, the
     * header bar background and text colors and the drawer icon color are applied here.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());

            ModelExpoTheme expoTheme = new ModelExpoTheme(mContext);
            // Concatenating with "" turns a null theme into the text "null", which is not a JSON
            // object. The JSONObject constructor then throws a JSONException, caught below, and
            // nothing is recolored.
            String etheme = ""+expoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(),"Dana==="+etheme);

            String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = "",list_bg_color = "",
                    list_txt_color = "",list_subtxt_color = "",button_bg_color = "",button_bg_color_active = "",
                    button_text_color = "",button_text_color_active = "";
            String session_strip_color = "";
            String drawer_icon_color = "";
            String detail_bar_bg_color = "";
            String detail_bar_text_color = "";

            JSONObject obj = new JSONObject(etheme);

            if (obj.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = "" + obj.getString("event_detail_page_subtab_header_bg_color");
            if(obj.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = "" + obj.getString("event_detail_page_subtab_header_text_color");
            if(obj.has("list_bg_color"))
                list_bg_color = "" + obj.getString("list_bg_color");
            if(obj.has("list_txt_color"))
                list_txt_color = "" + obj.getString("list_txt_color");
            if(obj.has("list_subtxt_color"))
                list_subtxt_color = "" + obj.getString("list_subtxt_color");
            if(obj.has("button_bg_color"))
                button_bg_color = "" + obj.getString("button_bg_color");
            if(obj.has("button_bg_color_active"))
                button_bg_color_active = "" + obj.getString("button_bg_color_active");
            if(obj.has("button_text_color"))
                button_text_color = "" + obj.getString("button_text_color");
            if(obj.has("button_text_color_active"))
                button_text_color_active = "" + obj.getString("button_text_color_active");

            if(obj.has("session_strip_color"))
                session_strip_color = "" + obj.getString("session_strip_color");

            if(obj.has("drawer_icon_color"))
                drawer_icon_color = "" + obj.getString("drawer_icon_color");

            if(obj.has("event_detail_page_header_bg_color"))
                detail_bar_bg_color = "" + obj.getString("event_detail_page_header_bg_color");

                if(obj.has("event_detail_page_header_text_color"))
                detail_bar_text_color = "" + obj.getString("event_detail_page_header_text_color");

            // Tints the home_menu drawable with the configured color and puts it on the back
            // button.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmapImage = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmapImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!detail_bar_bg_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                // That is caught at the end, and any header steps after it are skipped.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color
                        .parseColor(detail_bar_bg_color)));
                // The status bar gets the same color as the header bar so the two match.
                Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header, Color.parseColor(detail_bar_bg_color)));
            }

            if (!detail_bar_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color
                        .parseColor(detail_bar_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        }
    }


    /**
     * Rebuilds the ad pager from the banner rows for expoId and schedules the rotation. With no
     * rows the ad strip is hidden and no timer is started.
     */
    private void showBannerAds() {
        final ArrayList alist = dbAds.getBannerAds(expoId);
        // Cancelling the previous timer first keeps at most one rotation running, even when the
        // broadcast triggers a rebuild.
        if (t != null) t.cancel();
        ll_Ads=(LinearLayout)findViewById(R.id.ll_Ads);
        if(alist.size()!=0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter pagerAdapter = new AdsAdapter(this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(pagerAdapter);
            // Starts from the last stored index, wrapped to this screen's ad count, which defaults to 0.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            // The Handler is bound to the calling (main) thread. Timer tasks run on the Timer's
            // own thread, so they post here to touch the ViewPager safely.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));

                    try {
                        // Advances one slide and wraps at the end. With 3 ads and position 2,
                        // position becomes 3, 3 % 3 == 0, so it resets to 0 and jumps back without
                        // animation.
                        position = position + 1;

                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // Saving the index lets the next showBannerAds call, or the next screen,
                        // resume the rotation from here.
                        mStore.set("ads_banner_lastindex", position);

                        // Counts an impression for the ad now on screen, looked up by its
                        // ads_banner_id.
                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"),false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            t = new Timer();
            // The first slide happens after 10000 ms, then every Globals.adsRollTime ms. Each
            // showBannerAds call cancels the previous Timer and starts its own.
            t.schedule(new TimerTask() { // timer for sliding the images automatically
                @Override
                public void run() {

                    // Only posts the Runnable, so all pager changes happen on the main thread.
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);

        }
        else
            ll_Ads.setVisibility(View.GONE);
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
        // Only asks the VM to collect garbage after analytics are stopped. It has no effect on the
        // screen's state.
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Stops the carousel so the timer no longer posts slide changes after the activity is
        // gone.
        if (t != null) t.cancel();
        super.onDestroy();
    }

    // fetch the Q&A list of the session from server
    private void getQnA() {
        try {
            // Both lists are emptied before the request. The current adapter keeps its own copy of
            // the rows, so the old questions stay visible until the response builds a new adapter.
            mListItemArrayList.clear();
            mListMainList.clear();
            pb.setVisibility(View.VISIBLE);
            Log.i("resp-QnA-> local json ", "fetch QnA of sessionId===>>" + getIntent().getStringExtra("sessionId"));

            // The session id comes straight from the launching intent's extra, and the event id
            // from the stored selected_expo_id.
            String url= "https://events.example/MEALF2019/XPAPI/user.php?operation=getSessionAllQA&session_id="+getIntent().getStringExtra("sessionId")+"&event_id="+mStore.get("selected_expo_id","");
            Log.i("url get city ", "==>>sync QnA-->" + url);
            Utils.clearVollyCache();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET
                    ,url,null,new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--get QnA", "sync QnA-->" + response);
                    try{
                        // Rows are parsed only when status is 1 and message is 6. Any other pair
                        // leaves the lists empty, which shows the empty view. A missing status or
                        // message key throws, that is swallowed below, and the progress bar is
                        // still hidden.
                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6){
                            try {
                                JSONArray dataArray = response.getJSONArray("data");
                                int fetchedCount = 0;
                                for (int j = 0; j < dataArray.length(); j++) {

                                    JSONObject questionObj = dataArray.getJSONObject(j);
                                    Map<String, String> item = new HashMap<String, String>();

                                    // getString throws if a key is absent. That stops the loop,
                                    // and the rows added before it are kept.
                                    item.put("user_id", questionObj.getString("user_id"));
                                    item.put("event_id", questionObj.getString("event_id"));
                                    item.put("ask_question", questionObj.getString("ask_question"));
                                    item.put("session_id", questionObj.getString("session_id"));
                                    item.put("speaker_reply", questionObj.getString("speaker_reply"));
                                    item.put("status", questionObj.getString("status"));

                                    mListItemArrayList.add(item);
                                    // The lists were cleared before the request and j counts from
                                    // zero, so get(j) is the map just added. Both lists therefore
                                    // hold the same Map objects.
                                    mListMainList.add(mListItemArrayList.get(j));
                                    fetchedCount++;
                                }
                                // Case-insensitive order by question, e.g. "apple", "Banana",
                                // "cat". The section lookup relies on this grouping by first
                                // letter.
                                Collections.sort(mListMainList, new MapComparator("ask_question"));
                                Log.i("resp-QnA-> local json ", "fetch QnA count===>>" + fetchedCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is needed because MyAdapter1 copies the list when it is
                        // built. Calling notifyDataSetChanged on the old adapter alone would keep
                        // showing its stale copy.
                        adapter = new MyAdapter1(mContext, mListMainList);
                        mListView.setAdapter(adapter);
                        mListView.setFastScrollEnabled(true);
                        adapter.notifyDataSetChanged();
                        Log.i(TAG, "fetch QnA count===>>" + mListMainList.size());
                        Log.i(TAG, "fetch QnA count===>>" + mListItemArrayList.size());
                        // The empty view is attached only when there are no rows, so a list that
                        // has data never shows the no-data text.
                        if (adapter.isEmpty()) {
                            mListView.setEmptyView(empty);
                        }

                    }catch (Exception e){}
                    pb.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pb.setVisibility(View.GONE);
                    Log.d("onErrorResponsesec QnA", "load-->" + error);
                }
            });

            int socketTimeout = Globals.timeOutLimit;
            // Volley's DefaultRetryPolicy allows one retry, and a multiplier of 1 doubles the
            // timeout for that retry. For example, a limit of 10000 ms allows 20000 ms on the
            // retry.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            // The "Expo" tag groups this request in the shared queue so requests can be cancelled
            // by tag.
            AppController.getInstance().addTorequestQueue(jsonObjReq, "Expo");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // sort list of maps by the value of the given key, ignoring case
    class MapComparator implements Comparator<Map<String, String>>
    {
        private final String key;

        public MapComparator(String key)
        {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second)
        {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Both values are lower-cased before comparing. A map missing the key gives null here
            // and throws.
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    /**
     * Case-insensitive comparator for elements that must be Strings. Any other type fails the cast
     * with a ClassCastException.
     */
    public class SortIgnoreCase implements java.util.Comparator<Object> {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

    //check for number
    public static boolean isNumeric(String str)
    {
        try
        {
            // Double.parseDouble throws NullPointerException, which is not caught here, for a null
            // argument. For the one-character strings passed by setSection, only the digits 0 to 9
            // return true.
            double d = Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        try {

            if (Utils.checkeInternetConnection(mContext)) {

                getQnA();
            } else {
                Toast.makeText(mContext,
                        getResources().getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show();
            }

            // The spinner is stopped 5000 ms after the swipe, whether or not the response has
            // arrived by then.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop the refresh indicator after 5s = 5000ms

                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical A-Z touch strip that scrolls an attached ListView to the first row of the touched
     * letter. Each letter occupies a fixed 29 px band.
     */
    public class SideBar extends View {
        private char[] letters;
        private ListView list;
        private final int m_nItemHeight = 29;
        private SectionIndexer sectionIndexter = null;
        public SideBar(Context context) {
            super(context);
            init();
        }
        public SideBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public SideBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        private void init(){
            letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            // 0x44FFFFFF is white with low alpha, so the list shows through the strip.
            setBackgroundColor(0x44FFFFFF);
        }
        public void setListView(ListView _list){
            list = _list;
            // setListView must be called before any touch, because onTouchEvent reads list. The
            // list's adapter must implement SectionIndexer, or the cast throws.
            sectionIndexter = (SectionIndexer) _list.getAdapter();
        }
        public boolean onTouchEvent(MotionEvent event){
            super.onTouchEvent(event);
            int i = (int)event.getY();
            // Maps touch height to a letter and clamps it into 0..25. For example, y = 100 gives
            // 100 / 29 = 3, which is 'D', and y = 900 clamps to 'Z'.
            int idx = i/m_nItemHeight;
            if (idx >= letters.length)idx=letters.length-1;
            else if(idx <0) idx=0;
            if(event.getAction() == MotionEvent.ACTION_DOWN||event.getAction() == MotionEvent.ACTION_MOVE){
                if(sectionIndexter == null){
                    sectionIndexter = (SectionIndexer)list.getAdapter();
                }
                // The letter's character code is passed as the section number, e.g. 'D' is passed
                // as 68.
                int position = sectionIndexter.getPositionForSection(letters[idx]);
                // -1 means no row was found, so the list is left where it is and the touch is
                // still consumed.
                if(position == -1){
                    return true;
                }
                list.setSelection(position);
            }
            // Returning true for every event keeps this view receiving the MOVE events of the same
            // gesture.
            return true;
        }
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(0xFFA6A9AA);
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            float widthCenter = getMeasuredWidth() / 2;
            for(int i=0; i< letters.length; i++){
                // Letter i is drawn with its baseline at 29 * (i + 1), the bottom of the band that
                // onTouchEvent maps to index i, so drawing and touch line up.
                canvas.drawText(String.valueOf(letters[i]), widthCenter, m_nItemHeight+(i*m_nItemHeight), paint);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Adapter with two row lists. stringArray is the full list, the same reference as
     * mListMainList. mListItemsDummy is the displayed copy that the filter replaces. Count, items
     * and views use the displayed copy; section lookups and filtering read the full list.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
        ArrayList<Map<String, String>> mListItemsDummy;
        private Context context;
        /**
         * String array as the dictionary for itemlist
         */
        private ArrayList<Map<String, String>> stringArray;
        /**
         * Section 0 is "#" for questions starting with a digit, and sections 1 to 26 are the
         * letters A to Z.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray2) {
            super();
            this.stringArray = stringArray2;
            this.context = context;
            mListItemsDummy=new ArrayList<>();
            this.mListItemsDummy.addAll(stringArray2);
        }

        public int getCount() {
            return  mListItemsDummy.size();
        }

        @Override
        public Object getItem(int position) {
            return  mListItemsDummy.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try{
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on each call rather than reusing convertView, and only the
                // trimmed question text is bound to it.
                View view = inflater.inflate(R.layout.list_item_qna, null);
                TextView textView = (TextView) view.findViewById(R.id.textView1);
                textView.setText( mListItemsDummy.get(position).get("ask_question").trim());
                return view;
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Builds a section header label. A first character that is a digit becomes "#", otherwise
         * the label's first letter is shown in upper case, e.g. "7 steps" gives "#" and "how long"
         * gives "H".
         */
        private void setSection(LinearLayout header, String label) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            String strInsertHeader="";
            String asciiSymbol=label.substring(0,1).toUpperCase();
            if(isNumeric(asciiSymbol)){
                strInsertHeader="#";
            }
            else{
                strInsertHeader=label;
            }
            textView.setText(strInsertHeader.substring(0, 1).toUpperCase());
            textView.setPadding(20, 5, 0, 5);
            header.addView(textView);
        }
        @Override
        public int getPositionForSection(int section) {

            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < stringArray.size(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(stringArray.get(j).get("ask_question").charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(stringArray.get(j).get("ask_question").charAt(0)), String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            // If the walk finds nothing, a section equal to the row count maps to 0. Otherwise
            // section is compared as a character code with each question's upper-cased first
            // character, and -1 is returned if none match.
            if(section==stringArray.size())
                return 0;
            for(int i=0;i<stringArray.size();i++){
                if(stringArray.get(i).get("ask_question").toUpperCase().charAt(0)==section)
                {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int arg0) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Produces the 27 one-character labels in the same order that getPositionForSection
            // numbers them.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            // Per Android's Filter contract, performFiltering runs on a worker thread and
            // publishResults runs on the UI thread.
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    if (results != null) {
                        try {
                            // The displayed list is replaced and mirrored into mListItemArrayList.
                            // stringArray keeps every row, so clearing the filter shows them all again.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();

                            // The empty view is attached only when the filter leaves no rows.
                            if (mListItemsDummy.isEmpty())
                            {
                                mListView.setEmptyView(empty);

                            }

                        } catch (Exception e) {

                        }
                    }

                }

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> FilteredArrayNames = new ArrayList<Map<String, String>>();

                    // If the full list is missing, it is rebuilt from the displayed rows so
                    // filtering has a source.
                    if (stringArray == null) {
                        stringArray = new ArrayList<Map<String, String>>(
                                mListItemsDummy);
                    }

                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // A blank constraint returns the full list itself, not a copy, so every row is
                    // shown again.
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        results.count = stringArray.size();
                        results.values = stringArray;

                    } else {
                        // Lower-casing the constraint makes the prefix checks below
                        // case-insensitive against the lower-cased words.
                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < stringArray.size(); i++) {
                            String dataNames = stringArray.get(i).get("ask_question");
                            // A constraint with no comma or whitespace, and no @...@ span, is
                            // matched word by word: a row passes if any word starts with it, e.g.
                            // "ven" matches "When is the venue open". Otherwise the whole question
                            // must start with the constraint: "when is" matches that row, but "the
                            // venue" does not.
                            if(!Pattern.compile("[,\\s]|@.*@").matcher(constraint).find()) {
                                for (String retval : dataNames.split("\\s+")) {
                                    if (retval.toLowerCase().startsWith(constraint.toString())) {
                                        FilteredArrayNames.add(stringArray.get(i));
                                        break;
                                    } else if (retval.toUpperCase().startsWith(constraint.toString())) {
                                        FilteredArrayNames.add(stringArray.get(i));
                                        break;

                                    }
                                }
                            }
                            else{
                                if (dataNames.toLowerCase().startsWith(constraint.toString())) {
                                    FilteredArrayNames.add(stringArray.get(i));

                                }
                            }


                        }

                        // set the Filtered result to return
                        results.count = FilteredArrayNames.size();
                        // publishResults gets this list and makes it the displayed rows.
                        results.values = FilteredArrayNames;
                    }


                    return results;
                }
            };
        }
    }
}
