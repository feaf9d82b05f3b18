/*
 * Lets the user pick a state of the country whose id arrives in the launching intent, and returns
 * that state's id and name to the caller. getStates fetches the states with Volley, parses them
 * into maps, sorts them by name and wraps them in MyAdapter1, which backs an indexable list. The
 * search box and the adapter share searchedText: the text watcher sets it, the adapter's Filter
 * narrows the rows shown, and getView uses it to colour the matched part of each name. Clearing
 * the search fetches the list from the server again rather than re-filtering it.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateActivity extends XPBase
{
    /**
     * Tag used when logging Volley request errors.
     */
    private static final String TAG = StateActivity.class.getSimpleName();

    private IndexableListView mListView;

    /**
     * Built again on every successful state fetch, so it stays null until the first response has
     * been handled.
     */
    private MyAdapter1 adapter;
    public EditText EDT_SEARCH;
    Button bok;
    Context mContext;
    /**
     * States parsed from the latest response, in the order the server sent them.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
    /**
     * Sorted copy of the parsed states; the adapter keeps this same list as its full, unfiltered
     * list.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();


    @SuppressLint({"NewApi", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_country);


        mContext = this;

        mListView = findViewById(R.id.listviewCat);
        empty = findViewById(R.id.txtNoCity);
        llOther = findViewById(R.id.ll_other);
        pb=findViewById(R.id.progressBar1);
        // The spinner stays visible until the request in getStates finishes, whether it succeeds
        // or fails.
        pb.setVisibility(View.VISIBLE);
        llOther.setVisibility(View.GONE);

        try {
            Log.i("------>>", "Service onResume()");
            // Both lists are emptied before fetching so rows from an earlier load cannot mix with
            // the new ones.
            mListItemArrayList.clear();
            mListMainList.clear();
            getStates();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A tap returns the row's values as extras "stateId" and "stateName" with result code 503,
        // then finishes so the caller receives them.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
                Intent returnIntent = new Intent();
                // getItemAtPosition goes through the adapter's getItem, which reads the filtered
                // list, so the position matches the row that is visible even after a search.
                returnIntent.putExtra("stateId",((Map<String, String>) parent.getItemAtPosition(position)).get("city_id"));
                returnIntent.putExtra("stateName",((Map<String, String>) parent.getItemAtPosition(position)).get("city_name"));
                setResult(503,returnIntent);
                finish();
            }
        });

        EDT_SEARCH =findViewById(R.id.Search_Exhibitor_EDT);
        EDT_SEARCH.setHint("Enter a state name");
        EDT_SEARCH.setText("");

        EDT_SEARCH.addTextChangedListener(new TextWatcher()
		{
            public void onTextChanged(CharSequence s, int start, int before, int count)
			{
                // Stored in lower case before filtering starts, so the rows redrawn with the
                // filtered results use the new text for highlighting.
                searchedText = s.toString().toLowerCase();
                try {
                    // An empty box triggers a full reload, which also builds a new adapter and so
                    // drops any filtered state.
                    if (s.toString().length() == 0) {


                        mListItemArrayList.clear();
                        mListMainList.clear();
                        getStates();

                    } else {
                        // When the text ends in two spaces no filter runs and the previous results
                        // stay. For example, "new  " is skipped, while "new  y" is still filtered.
                        // Checking the last two characters cannot go out of range, because
                        // containing two spaces means the length is at least 2.
                        if (s.toString().contains("  ")) {
                            String lastChar = String.valueOf(s.charAt(s.length() - 1));
                            String charBeforeLast = String.valueOf(s.charAt(s.length() - 2));
                            if (lastChar.equals(" ") && charBeforeLast.equals(" ")) {
                                Log.i("***************** ", "Character sequence contains 2 paces ****************");
                            } else {
                                adapter.getFilter().filter(s.toString());
                            }
                        } else {
                            adapter.getFilter().filter(s.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

            }

            public void afterTextChanged(Editable s)
			{

            }
        });


    }

    /**
     * Holds two lists: stringArray is the full list it was built with, and mListItemsDummy is the
     * list currently shown. The filter only ever replaces the shown list.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
        /**
         * Section labels; index 0, '#', stands for names that begin with a digit.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        ArrayList<Map<String, String>> mListItemsDummy;
        private Filter mFilter;


        public MyAdapter1(Context con, ArrayList<Map<String, String>> arr1) {
            this.stringArray = arr1;
            this.context = con;

            // A separate copy, so that publishResults can swap the shown list without changing
            // stringArray.
            mListItemsDummy = new ArrayList<>();
            mListItemsDummy.addAll(stringArray);

        }

        public int getCount() {
            return mListItemsDummy.size();

        }

        public Object getItem(int pos) {
            return mListItemsDummy.get(pos);
        }

        /**
         * Every row reports id 0; the click handler reads the row's map instead of its id.
         */
        public long getItemId(int pos) {
            return 0;
        }

        /**
         * Inflates a fresh row on every call. The recycled view v is returned only when building
         * the row throws.
         */
        public View getView(int pos, View v, ViewGroup vg) {
            View twoRowsView = null;
            try {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                twoRowsView = inflater.inflate(R.layout.list_item_industry_pref, null);

                String industry = mListItemsDummy.get(pos).get("city_name");

                TextView tv_industry = twoRowsView.findViewById(R.id.textView1);
                //Here lowercase is applied for the matching of string
                String lowercaseTvStr = mListItemsDummy.get(pos).get("city_name").toLowerCase(Locale.getDefault());
                // Only the first occurrence is coloured. For example, with searchedText "ar" and
                // the name "Maharashtra", indexOf gives 3 and the end is 5, so the characters at
                // 3–4 ("ar") get the colour.
                if (!searchedText.equals("")) {
                    if (lowercaseTvStr.contains(searchedText)) {
                        Log.e("test", lowercaseTvStr + " contains: " + searchedText);
                        try {
                            // Positions found in the lower-cased text are applied to the original
                            // name; if the range does not fit, the catch below shows the plain
                            // name instead.
                            int startPos = lowercaseTvStr.indexOf(searchedText);
                            int endPos = startPos + searchedText.length();
                            Spannable spanString = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(pos).get("city_name"));
                            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_industry.setText(spanString, TextView.BufferType.SPANNABLE);
                        } catch (Exception ex) {
                            tv_industry.setText(mListItemsDummy.get(pos).get("city_name"));
                            ex.printStackTrace();
                        }
                    } else {
                        tv_industry.setText(mListItemsDummy.get(pos).get("city_name"));
                    }
                } else {
                    tv_industry.setText(mListItemsDummy.get(pos).get("city_name"));
                }

                CheckBox cb1 = twoRowsView.findViewById(R.id.checkBox1);

                // The row layout's checkbox is hidden because only one state is picked at a time.
                cb1.setVisibility(View.GONE);

                return twoRowsView;
            } catch (Exception e) {
                e.printStackTrace();
                return v;
            }
        }

        /**
         * Adds a header label showing the label's first letter in upper case, or "#" when that
         * letter parses as a number.
         */
        private void setSection(LinearLayout header, String label) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            if (StateActivity.isNumeric(label.substring(0, 1).toUpperCase())) {
                label = "#";
            }

            textView.setText(label.substring(0, 1).toUpperCase());
            textView.setPadding(20, 5, 0, 5);
            header.addView(textView);
        }

        /**
         * Scans from the requested section down toward 0 and returns the first shown row whose
         * name starts with that section's letter, compared with StringMatcher.match. Section 0
         * instead accepts any name starting with a digit from 0 to 9. For example, asking for 'C'
         * when no name starts with C falls back to the first 'B' row, then to the first 'A' row.
         */
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(mListItemsDummy.get(j).get("city_name").charAt(0)), String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(mListItemsDummy.get(j).get("city_name").charAt(0)), String.valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            if (section == stringArray.size()) {
                return 0;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("city_name").toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Returns 27 one-character labels, one for each index that getPositionForSection takes.
         */
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        public int getSectionForPosition(int position) {
            return 0;
        }


        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            // The filter is created once per adapter and then reused for every query.
            if (mFilter != null) {
                return mFilter;
            }
            mFilter = new Filter() {

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> arrFilter = new ArrayList<>();

                    if (stringArray == null) {
                        stringArray = new ArrayList<>(
                                mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // An empty query restores the full list without matching anything.
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        results.count = stringArray.size();
                        results.values = stringArray;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < stringArray.size(); i++) {
                            // The match depends only on the query, so every item goes through the
                            // same branch.
                            Pattern p1 = Pattern.compile("[,\\s]|@.*@");
                            Matcher m1 = p1.matcher(constraint.toString());
                            if (m1.find()) {
                                // A query containing a comma or whitespace, or text between two @
                                // signs, is matched against the start of the whole name.
                                if (stringArray.get(i).get("city_name").toLowerCase().startsWith(constraint.toString())) {
                                    arrFilter.add(stringArray.get(i));
                                }
                            } else {
                                // Otherwise the name is split into words and the item is kept if
                                // any word starts with the query. For example, "pra" keeps "Uttar
                                // Pradesh" through "Pradesh"; the break stops the same item from
                                // being added once per matching word.
                                String[] givenName = stringArray.get(i).get("city_name").split("\\s+");
                                for (String s1 : givenName) {
                                    if (s1.toLowerCase().startsWith(constraint.toString())) {
                                        arrFilter.add(stringArray.get(i));

                                        break;
                                    } else if (s1.toUpperCase().startsWith(constraint.toString())) {
                                        arrFilter.add(stringArray.get(i));

                                        break;
                                    }
                                }
                            }
                        }
                        // Results are collected into a new list, so stringArray is left whole for
                        // the next query.
                        results.count = arrFilter.size();
                        results.values = arrFilter;
                    }
                    return results;
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    try {

                        if (results != null) {

                            // Only the shown list is replaced. Later queries still filter from the
                            // full stringArray, so widening a search brings rows back.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                // The "no city" text is attached as the empty view when nothing
                                // matches.
                                mListView.setEmptyView(empty);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            };
            return mFilter;
        }


    }

    /**
     * Starts empty, so no name is highlighted until the user types.
     */
    String searchedText = "";

    @Override
    public void onPause() {
        super.onPause();
        Log.i("category------", "onpause");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied on every resume, so a stored theme is picked up each time the
        // screen comes back.
        setCommonTheme();

    }


    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(StateActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(StateActivity.this);
        System.gc();
    }

    ProgressBar pb;
    TextView empty;
    LinearLayout llOther;


    /**
     * Reads the JSON stored under "common_theme" and applies its error text colour to the
     * empty-list message. If the value is missing or not valid JSON, or the colour string cannot
     * be parsed, the exception is caught and the colour is left unchanged.
     */
    private void setCommonTheme() {
        try {
            Res mRes = new Res(mContext.getResources());
            String commonThemeJson = mStore.get("common_theme", "");
            JSONObject commonTheme = new JSONObject(commonThemeJson);
            String errorTxtColor = "" + commonTheme.getString("error_text_color");
            if (!errorTxtColor.equals("")) {
                empty.setTextColor(mRes.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTxtColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a GET request for the states of the country given by the "countryId" intent extra. The
     * Volley cache is cleared first so a fresh response is fetched. Volley delivers the listeners
     * on the main thread, which is why they can update views directly.
     */
    private void getStates() {
        try {
            pb.setVisibility(View.VISIBLE);
            String url = "https://events.example/MEALF2019/XPAPI/user.php?operation=getState&country_id="+getIntent().getStringExtra("countryId");
            Log.i("url get state ", "==>>sync state-->" + url);

            Utils.clearVollyCache();

            JsonObjectRequest post_category_req = new JsonObjectRequest(Request.Method.GET, url,
                    null, new Response.Listener<JSONObject>()
            {

                @Override
                public void onResponse(JSONObject response)
                {
                    Log.i("resp--get state", "sync state-->" + response);

                    try
                    {
                        // Only the pair status 1 and message 6 is handled as success; any other
                        // values leave the current list as it was.
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        if (status == 1 && message == 6)
                        {
                            try
                            {
                                JSONArray stateArray =response.getJSONArray("data");
                                mListItemArrayList.clear();
                                mListMainList.clear();
                                int countResultsFetch = 0;
                                for (int i = 0; i < stateArray.length(); i++)
                                {
                                    JSONObject stateObj = stateArray.getJSONObject(i);
                                    Map<String, String> mList = new HashMap<>();
                                    // State fields are stored under the "city_id" and "city_name"
                                    // keys, because the adapter, the filter and the click handler
                                    // all read those keys.
                                    mList.put("city_id", stateObj.getString("state_id"));
                                    mList.put("city_name", stateObj.getString("state_name"));

                                    mListItemArrayList.add(mList);
                                    countResultsFetch++;


                                }

                                if (mListItemArrayList.size() > 0)
                                {
                                    for (int i = 0; i < mListItemArrayList.size(); i++)
                                    {
                                        mListMainList.add(mListItemArrayList.get(i));
                                    }
                                }
                                else
                                {
                                    // A response with no states shows the empty view.
                                    mListView.setEmptyView(empty);
                                }
                                // Sorting ignores case. For example, "assam" sorts before "Bihar"
                                // here, while plain compareTo would put "Bihar" first because 'B'
                                // comes before 'a'.
                                Collections.sort(mListMainList, new MapComparator("city_name"));
                                // The new adapter comes with a new Filter, so the earlier filter
                                // is discarded along with the old adapter.
                                adapter = new MyAdapter1(mContext, mListMainList);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Fast scroll takes its labels from the adapter's SectionIndexer
                                // methods.
                                mListView.setFastScrollEnabled(true);

                                if (adapter.isEmpty())
                                {
                                    mListView.setEmptyView(empty);

                                }
                                Log.i("resp-city-> local json ", "fetch state count===>>" + countResultsFetch);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                    catch (Exception e)
                    {
                    }
                    // Runs after any success response, including one whose handling threw, because
                    // that exception is swallowed above.
                    pb.setVisibility(View.GONE);


                }
            }, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error) {
                    pb.setVisibility(View.GONE);
                    Log.d(TAG, "load-->" + error);
                }
            });
            // The timeout comes from Globals.timeOutLimit; the retry count and backoff use
            // Volley's defaults.
            post_category_req.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under the tag "Expo".
            AppController.getInstance().addTorequestQueue(post_category_req, "Expo");
        } catch (Exception e) {
        }
    }

    /**
     * True when Double.parseDouble accepts the whole string. For example, "5" gives true and "A"
     * gives false.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Draws 26 letters in a column, one every 29 pixels, and scrolls the attached list to the row
     * for the letter touched.
     */
    public class SideBar extends View {
        private char[] sectionChars;
        private SectionIndexer sectionIndexter = null;
        private ListView list;
        private final int m_nItemHeight = 29;

        public SideBar(Context context) {
            super(context);
            init();
        }

        private void init() {
            final String sectionText = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            sectionChars = new char[sectionText.length()];
            for (int i = 0; i < sectionText.length(); i++)
                sectionChars[i] = sectionText.charAt(i);
            setBackgroundColor(0x44FFFFFF);
        }

        public SideBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }


        public SideBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        /**
         * The list's adapter must implement SectionIndexer, or the cast throws. If the adapter is
         * not set yet, a touch looks it up again.
         */
        public void setListView(ListView _list) {
            list = _list;
            sectionIndexter = (SectionIndexer) _list.getAdapter();

        }


        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Maps the touch height to a letter band and clamps it to 0–25. For example, y = 100
            // gives 100 / 29 = 3, which is 'D'.
            int i = (int) event.getY();
            int idx = i / m_nItemHeight;
            if (idx >= sectionChars.length)
                idx = sectionChars.length - 1;
            else if (idx < 0)
                idx = 0;
            // Only down and move events scroll the list. Returning true keeps move events coming
            // after the first touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_MOVE) {
                if (sectionIndexter == null) {
                    sectionIndexter = (SectionIndexer) list.getAdapter();
                }
                int position = sectionIndexter.getPositionForSection(sectionChars[idx]);
                // -1 means no row was found, so the current selection is kept.
                if (position == -1) {
                    return true;
                }
                list.setSelection(position);
            }
            return true;
        }

        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(0xffA6A9AA);
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            float widthCenter = getMeasuredWidth() / 2;
            for (int i = 0; i < sectionChars.length; i++) {
                // Letter i's baseline is placed at (i + 1) × 29, so it sits at the bottom of its
                // touch band. For example, 'A' is drawn at y = 29 for the band 0–28.
                canvas.drawText(String.valueOf(sectionChars[i]), widthCenter, i * m_nItemHeight + m_nItemHeight, paint);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Orders maps by the value under one key after lower-casing both values, so the order ignores
     * letter case.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstString = first.get(key);
            String secondString = second.get(key);
            return firstString.toLowerCase().compareTo(secondString.toLowerCase());
        }
    }

    /**
     * Compares two objects as strings, ignoring case; arguments that are not Strings fail the
     * cast.
     */
    public class SortIgnoreCase implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }


}
