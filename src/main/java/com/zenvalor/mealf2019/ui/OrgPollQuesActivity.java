/*
 * Shows an organizer's list of live poll questions for one session, lets each question be
 * published or its result opened, and rotates banner ads below the list. onCreate reads expoId and
 * sessionId from the launch extras or saved state, wires the header and list, and starts the ad
 * pager. onResume then applies stored theme colors and fetches the questions, and each successful
 * response replaces the list adapter with an ImageAdapter over the returned JSON array. Publishing
 * runs from a row button through hitPollQue to hitPollQnToServer, whose success starts a fresh
 * fetch so the row then shows Result. A Timer posts to a main-thread Handler to advance the ad
 * pager, and onDestroy cancels that timer; SideBar and MyAdapter1 supply an A–Z touch index and a
 * text filter over lists of question maps keyed by "ask_question".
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
import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a swipe-down gesture on swipe_container
 * calls onRefresh, which fetches the poll list again.
 */
public class OrgPollQuesActivity extends XPBase implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView imgHome, imgSearch, imgBack;
    private TextView tvHeader;
    private IndexableListView mListView;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout rlheader;

    Button bok;

    Context mContext;

    LinearLayout ll_Ads;
    ProgressBar pb;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    View empty;
    /**
     * Reloads the banner ads when a broadcast carries the extra "updateAds" with that same value.
     * Other values are ignored.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String valueFromAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + valueFromAds);
            if (valueFromAds.equals("updateAds")) {
                showBannerAds();
            }
        }
    };
    /**
     * Drives banner rotation from showBannerAds. Its task runs on the timer's own thread, which is
     * why each tick posts to a Handler before touching views.
     */
    Timer t;
    /**
     * Mirrors the rows the filter currently matches. It is cleared at the start of every fetch and
     * rebuilt on every filter pass.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();

    /**
     * Draws the letters A–Z in a vertical strip and turns a touch on a letter into a jump of the
     * attached list to that letter's section.
     */
    public class SideBar extends View {
        /**
         * Pixel height of one letter's slot. The same value places letters in onDraw and maps
         * touches in onTouchEvent, so changing it keeps both in step; 26 letters need 754 pixels
         * of height.
         */
        private final int m_nItemHeight = 29;
        private ListView list;
        private SectionIndexer sectionIndexter = null;
        private char[] sections;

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

        private void init() {
            sections = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                    'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
            // Translucent white, so the list stays visible under the strip.
            setBackgroundColor(0x44FFFFFF);
        }

        /**
         * Must be called before the first touch, because onTouchEvent uses the list field. The
         * adapter must implement SectionIndexer, or the cast throws ClassCastException.
         */
        public void setListView(ListView _list) {
            list = _list;
            sectionIndexter = (SectionIndexer) _list.getAdapter();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Maps the touch height to a letter slot and clamps it to the A–Z range. For example,
            // y = 100 gives 100 / 29 = 3, which is 'D'; y = 800 gives 27, clamped to 25 ('Z'); a
            // touch above the view gives a negative value, clamped to 0.
            int i = (int) event.getY();
            int idx = i / m_nItemHeight;
            if (idx >= sections.length) {
                idx = sections.length - 1;
            } else if (idx < 0) {
                idx = 0;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                // Picks up the adapter lazily, for the case where it was not yet set when
                // setListView ran.
                if (sectionIndexter == null) {
                    sectionIndexter = (SectionIndexer) list.getAdapter();
                }
                // The letter's character code is passed as the section number, for example 68 for
                // 'D'.
                int position = sectionIndexter.getPositionForSection(sections[idx]);
                // A result of -1 means no row was found for the letter, so the current selection
                // stays unchanged.
                if (position == -1) {
                    return true;
                }
                list.setSelection(position);
            }
            // Returns true on every action so the view keeps receiving the MOVE events of a drag.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(0xFFA6A9AA);
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            float widthCenter = getMeasuredWidth() / 2;
            for (int i = 0; i < sections.length; i++) {
                // Each letter is centered horizontally, with its baseline at the bottom of its
                // slot, (i + 1) * 29. 'A' therefore sits at 29 and 'Z' at 754, matching the slots
                // that onTouchEvent computes.
                canvas.drawText(String.valueOf(sections[i]), widthCenter, m_nItemHeight
                        + (i * m_nItemHeight), paint);
            }
            super.onDraw(canvas);
        }

    }

    /**
     * Cleared together with mListItemArrayList each time the poll list is fetched.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();

    /**
     * Lists question maps by their "ask_question" text. It acts as a SectionIndexer for fast
     * scrolling and offers a Filter that narrows the rows shown.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

        /**
         * The source list. Section lookups and filtering read from it, while the rows on screen
         * come from mListItemsDummy.
         */
        private ArrayList<Map<String, String>> stringArray;
        /**
         * Section 0 is "#", for questions that start with a digit, and sections 1 to 26 are A to
         * Z. getSections and getPositionForSection both rely on this order.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        private Context context;
        ArrayList<Map<String, String>> mListItemsDummy;

        public MyAdapter1(Context _context, ArrayList<Map<String, String>> _items) {
            context = _context;
            stringArray = _items;
            // A new list, so a later filter result can replace the displayed rows without changing
            // the order or content of stringArray.
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(stringArray);
        }

        @Override
        public int getCount() {
            return mListItemsDummy.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates a fresh row on every call rather than reusing convertView, and trims
                // the question text. If anything fails, the passed convertView is returned, and
                // that can be null.
                View view = inflater.inflate(R.layout.list_item_qna, null);
                TextView text1 = (TextView) view
                        .findViewById(R.id.textView1);
                text1.setText(mListItemsDummy.get(position).get("ask_question")
                        .trim());
                return view;
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }

        /**
         * Adds a one-letter header to the given layout. The label's first character, uppercased,
         * is used, or "#" when that character parses as a number; for example, "3 choices" gets
         * "#" and "vote" gets "V".
         */
        private void setSection(LinearLayout header, String label) {
            if (isNumeric(label.substring(0, 1).toUpperCase())) {
                label = "#";
            }
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setText(label.substring(0, 1).toUpperCase());
            text.setPadding(20, 5, 0, 5);
            header.addView(text);

        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < stringArray.size(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(
                                    String.valueOf(stringArray.get(j).get("ask_question").charAt(0)),
                                    String.valueOf(k)))
                                return j;
                        }
                    } else if (StringMatcher.match(
                            String.valueOf(stringArray.get(j).get("ask_question").charAt(0)),
                            String.valueOf(mSections.charAt(i))))

                        return j;

                }
            }
            // Reached only when no section from the requested one down to 0 matched. A section
            // equal to the list size maps to the top row.
            if (section == stringArray.size()) {
                return 0;
            }
            // The last attempt compares each question's uppercased first character with the
            // section treated as a character code, so 68 matches a question starting with 'D'.
            // Nothing found gives -1.
            for (int i = 0; i < stringArray.size(); i++) {
                if (stringArray.get(i).get("ask_question").toUpperCase().charAt(0) == section)
                    return i;

            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0 ("#").
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds 27 one-character strings, "#" followed by "A" to "Z", from mSections.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @SuppressLint("DefaultLocale")
        public android.widget.Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> filterArrayList = new ArrayList<Map<String, String>>();

                    if (stringArray == null) {
                        // keeps the original data
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    /*
                     * With an empty constraint the full data is returned,
                     * otherwise the filtered list.
                     */
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        results.count = stringArray.size();
                        results.values = stringArray;
                        // Copies the full list into mListItemArrayList, so the mirror matches what
                        // the empty constraint shows.
                        mListItemArrayList.clear();
                        for (int i = 0; i < stringArray.size(); i++) {
                            mListItemArrayList.add(stringArray.get(i));
                        }

                    } else {
                        // Lowercased once here so that every comparison below matches
                        // case-insensitively against lowercased question text.
                        constraint = constraint.toString().toLowerCase();
                        mListItemArrayList.clear();

                        for (int i = 0; i < stringArray.size(); i++) {
                            // a constraint with separators is matched against the whole question
                            Pattern p = Pattern.compile("[,\\s]|@.*@");
                            Matcher m = p.matcher(constraint.toString());

                            if (m.find()) {
                                if (stringArray.get(i).get("ask_question")
                                        .toLowerCase()
                                        .startsWith(constraint.toString())) {
                                    filterArrayList.add(stringArray.get(i));
                                    mListItemArrayList.add(stringArray.get(i));
                                    // This break leaves the loop over questions, so this branch
                                    // keeps at most the first question that starts with the whole
                                    // constraint.
                                    break;
                                }
                            } else {
                                // otherwise each word of the question is checked for the prefix
                                for (String word : stringArray.get(i).get(
                                        "ask_question")
                                        .split("\\s+")) {
                                    if (word.toLowerCase().startsWith(
                                            constraint.toString())) {
                                        filterArrayList.add(stringArray.get(i));
                                        mListItemArrayList.add(stringArray.get(i));
                                        break;
                                    } else if (word.toUpperCase().startsWith(
                                            constraint.toString())) {
                                        filterArrayList.add(stringArray.get(i));
                                        mListItemArrayList.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // Attaches the empty view to the list on every word that
                                        // does not match.
                                        mListView.setEmptyView(empty);

                                    }
                                }
                            }
                        }

                        // The count and values describe only the matches; mListItemArrayList was
                        // filled alongside them.
                        results.count = filterArrayList.size();
                        results.values = filterArrayList;

                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @SuppressLint("DefaultLocale")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    if (results != null) {
                        try {
                            // The filtered list becomes the displayed list, so getCount and
                            // getView immediately reflect it. A failure here, such as a failed
                            // cast, is silently ignored.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                mListView.setEmptyView(empty);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
        }

    }

    /**
     * Returns true for any string Double.parseDouble accepts. A single digit such as "7" gives
     * true and a letter gives false, which is how setSection spots a leading digit.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Index of the banner page shown now. It is shared by showBannerAds and its timed Runnable,
     * and it is written to the "ads_banner_lastindex" store entry on each step.
     */
    int position = 0;

    /**
     * Orders Strings alphabetically without regard to case. Any non-String argument makes the cast
     * throw ClassCastException.
     */
    public class SortIgnoreCase implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

    /**
     * Orders maps by the value under one key, ignoring case. A map without that key makes compare
     * throw NullPointerException.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    String searchedText = "";
    private static final String TAG = OrgPollQuesActivity.class.getSimpleName();
    String isSessionStart = "";
    /**
     * Event id from the launch extras or the saved state. Banner-ad lookups use it.
     */
    String expoId = "";
    /**
     * Session id sent with a publish request. It is restored from the saved state on recreation.
     */
    String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the views inflated from the layout use this style.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_qna_list);


        Log.i(TAG, "*******oncreate call *******  " + "Globals.flowByStack" + "====> ");

        mContext = this;
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Live Poll");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Hides the soft keyboard before leaving. If no view has focus,
                    // getCurrentFocus returns null and the call throws; the catch handles that and
                    // the activity still finishes.
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(OrgPollQuesActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OrgPollQuesActivity.this.finish();
            }
        });

        mListView = (IndexableListView) findViewById(R.id.listviewCat);
        empty = findViewById(R.id.txtNoPoll);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.VISIBLE);
        // The adapter field is still null during the first onCreate; each successful fetch sets a
        // new ImageAdapter on the list.
        mListView.setAdapter(adapter);
        mListView.setFastScrollEnabled(true);

        // On a first launch the ids come from the intent extras, with sessionId left empty when
        // there are none. After recreation they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                sessionId = "";

            } else {
                expoId = extras.getString("expoId");
                sessionId = extras.getString("sessionId");
            }
        } else {
            sessionId = (String) savedInstanceState.getSerializable("sessionId");
            expoId = (String) savedInstanceState.getSerializable("expoId");
        }


        // Row taps do nothing. Each row acts through its own button, set up in
        // ImageAdapter.getView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, final int position, long arg3) {

            }
        });
        // Must exist before showBannerAds runs, and before the ads receiver can fire, because both
        // read banner ads through it.
        dbAds = new ModelAds(mContext);
        Map<String, String> bannerAd = dbAds.getFullAds(expoId);

        if (bannerAd != null) {
            if (!bannerAd.isEmpty()) {

            }
        }
        showBannerAds();


    }


    /**
     * Null until the first successful fetch, and replaced by a new instance on each later one.
     */
    private ImageAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        Log.i("category------", "onpause");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore both ids when the activity is recreated.
        outState.putString("sessionId", sessionId);
        outState.putString("expoId", expoId);
    }

    @Override
    protected void onDestroy() {
        // Stops the ad timer, so no further page changes are posted once the activity is
        // destroyed.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs each time the activity returns to the foreground, for example after
        // ViewResultActivity closes. The theme is reapplied and the list refetched, so publish and
        // result states stay current.
        super.onResume();
        try {
            setTheme();
            Log.i("------>>", "Service onResume()");
            if (Utils.checkeInternetConnection(mContext)) {
                getOrgPollQ();
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the theme JSON saved for the selected event and applies three of its colors: the
     * drawer icon tint to the back button, the header background to the header and status bar, and
     * the header text color to the title. An absent theme gives the string "null", because "" +
     * null is "null", and new JSONObject("null") throws JSONException, which the method catches.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme model = new ModelExpoTheme(mContext);
            String themeJson = "" + model.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Rajshri===" + themeJson);
            JSONObject dataObject = new JSONObject(themeJson);
            String event_detail_page_subtab_header_bg_color = "";
            if (dataObject.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = "" + dataObject.getString("event_detail_page_subtab_header_bg_color");
            String event_detail_page_subtab_header_text_color = "";
            if (dataObject.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = "" + dataObject.getString("event_detail_page_subtab_header_text_color");
            String list_bg_color = "";
            if (dataObject.has("list_bg_color"))
                list_bg_color = "" + dataObject.getString("list_bg_color");
            String list_txt_color = "";
            if (dataObject.has("list_txt_color"))
                list_txt_color = "" + dataObject.getString("list_txt_color");
            String list_subtxt_color = "";
            if (dataObject.has("list_subtxt_color"))
                list_subtxt_color = "" + dataObject.getString("list_subtxt_color");
            String button_bg_color = "";
            if (dataObject.has("button_bg_color"))
                button_bg_color = "" + dataObject.getString("button_bg_color");
            String button_bg_color_active = "";
            if (dataObject.has("button_bg_color_active"))
                button_bg_color_active = "" + dataObject.getString("button_bg_color_active");
            String button_text_color = "";
            if (dataObject.has("button_text_color"))
                button_text_color = "" + dataObject.getString("button_text_color");
            String button_text_color_active = "";
            if (dataObject.has("button_text_color_active"))
                button_text_color_active = "" + dataObject.getString("button_text_color_active");
            String session_strip_color = "";
            if (dataObject.has("session_strip_color"))
                session_strip_color = "" + dataObject.getString("session_strip_color");
            String drawer_icon_color = "";
            if (dataObject.has("drawer_icon_color"))
                drawer_icon_color = "" + dataObject.getString("drawer_icon_color");
            String event_detail_page_header_bg_color = "";
            if (dataObject.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = "" + dataObject.getString("event_detail_page_header_bg_color");
            String event_detail_page_header_text_color = "";
            if (dataObject.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = "" + dataObject.getString("event_detail_page_header_text_color");

            // Sets a recolored home_menu drawable, produced by Utils.changeImageColor, as the back
            // button image. A failure there only skips this tint.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap changeBitmap1 = Utils.changeImageColor(mContext, R.drawable.home_menu,
                            drawer_icon_color);
                    imgBack.setImageBitmap(changeBitmap1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!event_detail_page_header_bg_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed value. It is
                // caught below, so onResume still loads the list.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                // The status bar gets the same color as the header background.
                Utils.setStatusBarColor(OrgPollQuesActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));

            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));


            }
        } catch (Resources.NotFoundException e) {
            // Any of these exceptions stops the remaining color steps and leaves the colors from
            // the layout.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner ads for expoId and hides the ad area when there are none. Otherwise it
     * shows the ads in the pager, resumes from the stored index and schedules automatic rotation.
     */
    private void showBannerAds() {

        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);

        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);

        // This check also protects the modulo operations below from a zero divisor.
        if (alist.size() != 0) {

            ll_Ads.setVisibility(View.VISIBLE);

            AdsAdapter adsAdapter = new AdsAdapter(OrgPollQuesActivity.this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(adsAdapter);

            // Resumes rotation where the last visit stopped. For example, a stored index of 7 with
            // 3 ads gives 7 % 3 = 1, the second ad.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            final Handler handler = new Handler();

            // Advances one page per tick and wraps to the first ad without animation. With 3 ads,
            // position 2 becomes 3, 3 % 3 is 0, and the pager jumps back to page 0. Each step
            // stores the new index and records an impression for the ad now shown.
            final Runnable update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));

                    try {
                        position = position + 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        mStore.set("ads_banner_lastindex", position);
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                    } catch (Exception e) {e.printStackTrace();}
                }
            };

            // Auto start of viewpager

            t = new Timer();
            // The first tick comes after 10 seconds and then repeats every Globals.adsRollTime
            // milliseconds. Each tick posts to the Handler, so the pager changes on the main
            // thread.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 10000, Globals.adsRollTime);

        } else {
            ll_Ads.setVisibility(View.GONE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAnalytics in onStop, so tracking covers the time the activity is
        // visible.
        Utils.startAnalytics(OrgPollQuesActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(OrgPollQuesActivity.this);

        System.gc();

    }


    /**
     * Clears both row lists, shows the progress bar and requests the organizer's poll questions.
     * The session id is read from the launching intent, and the event and user ids from mStore.
     */
    private void getOrgPollQ() {
        try {

            mListItemArrayList.clear();
            mListMainList.clear();
            pb.setVisibility(View.VISIBLE);
            Log.i("resp-QnA-> local json ",
                    "fetch QnA of sessionId===>>" + getIntent().getStringExtra("sessionId"));
            String URL =
                    "https://events.example/app/api/user.php?" + "operation=orgGetPollsQues" + "&session_id=" + getIntent().getStringExtra("sessionId") +
                    "&event_id=" + mStore.get("selected_expo_id", "") + "&user_id=" +
                    mStore.get("end_user_id", "");

            Log.i("url get getOrgPollQ ", "==>>sync getOrgPollQ-->" + URL);

            Utils.clearVollyCache();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--get getOrgPollQ", "sync getOrgPollQ-->" + response);

                    try {
                        // Only status 1 with message 6 counts as success. The "data" array then
                        // becomes a new ImageAdapter, replacing any earlier list.
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        if (status == 1 && message == 6) {

                            try {
                                JSONArray arrJSONObject = response
                                        .getJSONArray("data");
                                adapter = new ImageAdapter(mContext, arrJSONObject);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With status 0, message 1 shows an error and closes the screen, 2
                            // shows the empty view and an error, 11 shows only the empty view, and
                            // any other code shows an error and closes. Status 1 with a message
                            // other than 6 changes nothing here.
                            if (response.getInt("status") == 0) {
                                if (response.getInt("message") == 1) {

                                    justToast(getResources().getString(R.string.something_wrong));
                                    OrgPollQuesActivity.this.finish();
                                } else if (response.getInt("message") == 2) {
                                    empty.setVisibility(View.VISIBLE);
                                    justToast(getResources().getString(R.string.something_wrong));
                                } else if (response.getInt("message") == 11) {
                                    empty.setVisibility(View.VISIBLE);
                                } else {
                                    justToast(getResources().getString(R.string.something_wrong));
                                    OrgPollQuesActivity.this.finish();
                                }
                            }
                        }
                        // Any exception in this handler is caught silently, and the progress bar
                        // is still hidden afterwards.
                        if (adapter.isEmpty()) {
                            mListView.setEmptyView(empty);
                        }
                    } catch (Exception e) {
                    }
                    pb.setVisibility(View.GONE);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the progress bar is hidden, and the current rows
                    // stay on screen.
                    pb.setVisibility(View.GONE);
                    Log.d("onErrorResponsesec QnA", "load-->" + error);
                }
            });
            // Allows one retry. Volley's DefaultRetryPolicy adds the current timeout times the
            // multiplier on each retry, so with a multiplier of 1 the retry waits twice
            // Globals.timeOutLimit.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
            AppController.getInstance().addTorequestQueue(jsonObjectRequest, "Expo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each poll question in the JSON array to a row with its text and one button. The button
     * reads Publish when "is_hit_ques" is "0" and Result when it is "1".
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        private JSONArray mPollQuenAns;
        private String queId = "";
        private String question = "";

        public ImageAdapter(Context applicationContext, JSONArray jArrayPollEve) {
            mContext = applicationContext;
            mPollQuenAns = jArrayPollEve;
        }

        @Override
        public int getCount() {
            return mPollQuenAns.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                return mPollQuenAns.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the index is outside the array, JSONArray.get throws and the Integer 0 is
            // returned instead of a row.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Swaps in a new question array and redraws the rows without creating a new adapter.
         */
        public void updateAdapter(JSONArray getArrPollEveSessio) {
            mPollQuenAns = getArrPollEveSessio;
            notifyDataSetChanged();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {


                final ViewHolder holder;
                // Inflates a row only when there is no recycled view, and keeps the text and
                // button in the view's tag for later binds.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pollque, null);
                    holder.textview = (TextView) convertView.findViewById(R.id.textView1);
                    holder.btnPublish = (Button) convertView.findViewById(R.id.btn_publish);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final JSONObject jobj = mPollQuenAns.getJSONObject(position);
                queId = jobj.getString("question_id");
                question = jobj.getString("question");
                // Any other value leaves the button label that a recycled row already had.
                if (jobj.getString("is_hit_ques").equals("0")) {
                    holder.btnPublish.setText("Publish");
                } else if (jobj.getString("is_hit_ques").equals("1")) {
                    holder.btnPublish.setText("Result");
                }
                holder.textview.setText(jobj.getString("question"));

                // Set again on each bind, so the listener captures this row's JSON and holder. The
                // action follows the label: Result opens ViewResultActivity with the row JSON
                // under "jObj" when "is_result_available" is "yes" in any case, and otherwise
                // shows a message. Publish sends the question id to hitPollQue.
                holder.btnPublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (holder.btnPublish.getText().toString().equalsIgnoreCase("Result")) {
                                if (jobj.getString("is_result_available").equalsIgnoreCase("yes")) {
                                    Bundle b = new Bundle();
                                    Intent intent = new Intent(OrgPollQuesActivity.this, ViewResultActivity.class);
                                    b.putString("jObj", jobj.toString());
                                    intent.putExtras(b);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(ImageAdapter.this.mContext,R.string.no_value_found,Toast.LENGTH_LONG).show();

                                }
                            } else {
                                hitPollQue(jobj.getString("question_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }
    }

    /**
     * Publishes only when Utils.checkeInternetConnection reports a connection; otherwise it shows
     * the no-internet message.
     */
    void hitPollQue(String questionID) {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                hitPollQnToServer(questionID);
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and sends the publish request for one question, using the sessionId
     * field and the stored user and event ids. Message 6 shows a success toast and refetches the
     * list so the row turns to Result. Message 2 sends a "MyBroadcast1" broadcast with
     * "invalidSecurityKey" for a receiver of that action, and any other message shows an error and
     * closes the screen.
     */
    private void hitPollQnToServer(String questionID) {
        showProgressDialog("Please wait...");
        final String url = "https://events.example/app/api/user.php?" + "operation=organizerHitPolls" + "&user_id=" + mStore.get("end_user_id", "") +
                "&question_id=" + questionID + "&session_id=" + sessionId + "&event_id=" + mStore.get("selected_expo_id", "");
        Log.i(TAG, "hitPollQnToServer-->>" + url);
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "hitPollQnToServer-->>" + response);

                        // Drops any cached entry under this URL in Volley's request queue cache.
                        AppController.getInstance().getRequestQueue().getCache().remove(url);
                        try {
                            // Hidden before parsing, so the dialog closes even if reading
                            // "message" throws.
                            hideProgressDialog();
                            int msg = response.getInt("message");
                            if (msg == 6) {
                                Toast.makeText(mContext, "Question published successfully.", Toast.LENGTH_SHORT).show();
                                getOrgPollQ();
                            } else if (msg == 2) {
                                Intent intent = new Intent();
                                intent.setAction("MyBroadcast1");
                                intent.putExtra("message", "invalidSecurityKey");
                                OrgPollQuesActivity.this.sendBroadcast(intent);
                            } else {
                                hideProgressDialog();
                                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                                OrgPollQuesActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                AppController.getInstance().getRequestQueue().getCache().remove(url);
                Log.d("onErrorResponse", "" + error);

            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(jsonObjectRequest, "hitPollQnToServer");
    }

    /**
     * Caches a row's text and button so a recycled row avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView textview;
        Button btnPublish;
    }


    @Override
    public void onRefresh() {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                getOrgPollQ();
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
