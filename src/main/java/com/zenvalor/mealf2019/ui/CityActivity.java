/*
 * Shows a searchable, alphabetically sorted list of cities for the state id passed in the
 * launching Intent, and returns the chosen city to the caller with result code 502. onCreate wires
 * up the list and starts getCity, a Volley JSON request whose success callback fills the shared
 * lists mListMainList and mListItemArrayList, sorts them by name with MapComparator and installs a
 * fresh MyAdapter1. Typing in the search box runs MyAdapter1's Filter, which narrows the adapter's
 * displayed copy, while the shared searchedText field tells getView which part of each name to
 * highlight. Tapping a row, or the "other" area, finishes the activity with cityId and cityName
 * extras.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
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
import android.widget.Toast;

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

import java.io.IOException;
import java.io.InputStream;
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

/**
 * Its two city lists are shared by the network callback, the search watcher and the adapter, and
 * every new MyAdapter1 is built from mListMainList.
 */
public class CityActivity extends XPBase {
    private static final String TAG = CityActivity.class.getSimpleName();
    private IndexableListView mListView;
    TextView empty;
    ProgressBar pb;
    public EditText EDT_SEARCH;
    LinearLayout llOther;
    private MyAdapter1 adapter ;
    /**
     * Parsed rows in the order the server sent them; getCity fills it in step with mListMainList,
     * and the blank-search branch refills it from mListMainList.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * The list that gets sorted and handed to each new MyAdapter1; when it is empty on a blank
     * search, the cities are fetched again.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    /**
     * Lowercased copy of the search box, read by getView to pick the span to highlight; an empty
     * value means rows show plain names.
     */
    String searchedText="";
    Context mContext;
    Button bok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_country);
        Log.i(TAG, "Globals.flowByStack====> " );

        mContext=this;


        mListView = (IndexableListView) findViewById(R.id.listviewCat);
        empty = (TextView) findViewById(R.id.txtNoCity);
         llOther = (LinearLayout) findViewById(R.id.ll_other);

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // The progress bar is hidden by the request's success or error callback in getCity.
        pb.setVisibility(View.VISIBLE);

        // The adapter is created over the still-empty list so the ListView has one before the
        // response arrives; MyAdapter1 copies the rows when built, so rows added later are only
        // shown once a new adapter is set, as getCity's callback does.
        adapter = new MyAdapter1(mContext, mListMainList);
        mListView.setAdapter(adapter);
        mListView.setFastScrollEnabled(true);

        try {
            Log.i("------>>",   "Service onResume()");
            // A request is made only when a connection is reported; otherwise only a toast is
            // shown.
            if (Utils.checkeInternetConnection(mContext)){
                getCity();
            }else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The chosen row's id and name go back to the caller as the cityId and cityName
                // extras.
                Intent i = new Intent();
                // The tapped row is read from the adapter, which shows the sorted (or filtered)
                // rows.
                i.putExtra("cityId", ((Map<String, String>) parent.getItemAtPosition(position)).get("city_id"));
                i.putExtra("cityName", ((Map<String, String>) parent.getItemAtPosition(position)).get("city_name"));
                // 502 is the result code the caller receives for both a tapped row and the "other"
                // choice.
                setResult(502,i);
                finish();
            }
        });

        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // "00" in both extras marks the "other" choice rather than a listed city.
                i.putExtra("cityId", "00");
                i.putExtra("cityName", "00");
                setResult(502,i);
                finish();
            }
        });


        EDT_SEARCH = (EditText) findViewById(R.id.Search_Exhibitor_EDT);
        EDT_SEARCH.setHint("Enter a city name");

        // The text is cleared before the watcher is attached, so this does not start a filter or a
        // refetch.
        EDT_SEARCH.setText("");

        EDT_SEARCH.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before the branches so rows redrawn after filtering highlight the latest
                // query.
                searchedText = s.toString().toLowerCase();
                try {

                    // Blank query: refetch when nothing is loaded yet; otherwise restore the full
                    // sorted list under a new adapter, which also drops the old adapter's filtered
                    // view.
                    if (s.toString().length() == 0) {

                        if (mListMainList.isEmpty()) {

                            getCity();

                        } else {
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListMainList);

                            Collections.sort(mListMainList, new MapComparator("city_name"));

                            // A new adapter also brings a new Filter, because each MyAdapter1
                            // caches its own.
                            adapter = new MyAdapter1(mContext, mListMainList);
                            adapter.notifyDataSetChanged();
                            mListView.setAdapter(adapter);
                            mListView.setFastScrollEnabled(true);
                        }

                    } else if (s.toString().contains("  ")) {

                        // The contains check guarantees at least two characters, so reading the
                        // last two is in range; filtering is skipped only when the text ends in
                        // two spaces, e.g. "new  " is ignored but "a  b" is still filtered.
                        int sLength = s.length();
                        char currentChar = s.charAt(sLength - 1);
                        char previousChar = s.charAt(sLength - 2);

                        if (String.valueOf(currentChar).equals(" ") && String.valueOf(previousChar).equals(" ")) {
                            Log.i("***************** ", "Character sequence contains 2 paces ****************");

                        }else {

                            adapter.getFilter().filter(s.toString());
                        }

                    } else {

                        // Android's Filter runs performFiltering off the UI thread and then calls
                        // publishResults on it, so the list updates a moment after the keystroke.
                        adapter.getFilter().filter(s.toString());

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
  }

    /**
     * Reads a JSON theme string from mStore and, when its error_text_color is non-empty, recolors
     * the empty-list text through Res; a value that is not valid JSON or lacks the key raises
     * JSONException, which is caught, and the color stays as it was.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String color_structure = mStore.get("common_theme", "");
            JSONObject jsonObject_color = new JSONObject(color_structure);

            String error_text_color = "" + jsonObject_color.getString("error_text_color");
            if (!error_text_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // which the last catch absorbs.
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        Log.i("category------", "onpause");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied again on every resume, so a changed stored theme shows without
        // recreating the activity.
        setCommonTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);

    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }


    /**
     * Clears both lists, builds a GET URL from the stateId extra and queues a Volley request; the
     * list is rebuilt only in the success callback, on the UI thread.
     */
    private void getCity() {
        try {

            // Both lists are emptied before the request, so an error response leaves no rows from
            // an earlier load.
            mListItemArrayList.clear();
            mListMainList.clear();
            pb.setVisibility(View.VISIBLE);
            Log.i("resp-city-> local json ", "fetch city of stateId===>>" + getIntent().getStringExtra("stateId"));
            String url = "https://api.example/event/api/user.php?operation=getCity&state_id="
                    + getIntent().getStringExtra("stateId");
            Log.i("url get city ", "==>>sync city-->" + url);
            Utils.clearVollyCache();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,

                    new Response.Listener<JSONObject>()
                    {

                        @Override
                        public void onResponse(JSONObject response)
                        {
                            Log.i("resp--get city", "sync city-->" + response);

                            try {

                                int status = 0;
                                int message = 0;


                                // A missing status or message key throws JSONException, which the
                                // outer catch takes, and the progress bar is still hidden below.
                                status = response.getInt("status");

                                message = response.getInt("message");
                                // Rows are parsed only when status is 1 and message is 6; any
                                // other pair leaves the lists empty and falls through to the
                                // empty-view check.
                                if (status == 1) {

                                    if (message == 6) {

                                        JSONArray jsonArray = null;
                                        try {
                                            jsonArray = response.getJSONArray("data");
                                            mListItemArrayList.clear();
                                            mListMainList.clear();
                                            int count = 0;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject explrObject = jsonArray.getJSONObject(i);

                                                Map<String, String> mlistItemMap = new HashMap<String, String>();

                                                mlistItemMap.put("city_id", explrObject.getString("city_id"));
                                                mlistItemMap.put("city_name", explrObject.getString("city_name"));
                                                mListItemArrayList.add(mlistItemMap);
                                                // Both lists hold the same map objects; sorting
                                                // mListMainList later reorders only that list, not
                                                // mListItemArrayList.
                                                mListMainList.add(mListItemArrayList.get(i));
                                                count++;
                                            }
                                            Log.i("resp-city-> local json ", "fetch city count===>>" + count);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (mListMainList.size() > 0) {
                                    // Sorted by lowercased name, e.g. "agra", "Bhopal", "chennai",
                                    // instead of putting every capitalized name first.
                                    Collections.sort(mListMainList, new MapComparator("city_name"));
                                    adapter = new MyAdapter1(mContext, mListMainList);
                                    adapter.notifyDataSetChanged();
                                    mListView.setAdapter(adapter);

                                    mListView.setFastScrollEnabled(true);

                                    Log.i(TAG, "fetch city count===>>" + mListMainList.size());
                                    Log.i(TAG, "fetch city count===>>" + mListItemArrayList.size());
                                }

                                // When no rows arrived, the adapter is still the one built over an
                                // empty list, so the empty view is attached.
                                if (adapter.isEmpty()) {

                                    mListView.setEmptyView(empty);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after both a normal parse and any caught exception, so the
                            // spinner does not stay up on bad data.
                            pb.setVisibility(View.GONE);


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // On a network or server error the lists stay as cleared above and only the
                    // spinner is hidden.
                    pb.setVisibility(View.GONE);
                    Log.d("onErrorResponsesec city", "load-->" + error);
                }
            });

            // Volley's policy here allows one retry; with a backoff multiplier of 1.0 the retry's
            // timeout is twice Globals.timeOutLimit.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,1,1.0f));
            AppController.getInstance().addTorequestQueue(jsObjRequest,"Expo");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the lists from the bundled asset Json/cityList.json instead of the network, keeping
     * entries whose "cd" equals the countryId extra ignoring case and mapping "id" and "name" to
     * city_id and city_name; it sorts mListMainList but does not touch the adapter or the progress
     * bar.
     */
    private void getCity1() {
        try {

            mListItemArrayList.clear();
            mListMainList.clear();
            Log.i("call async city", "fetch city in cityActivity-----");
            String json = null;
            try {
                InputStream is = getAssets().open("Json/cityList.json");
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (json != null) {
                Log.i("resp-city-> local json ", "fetch city of countryId===>>" + getIntent().getStringExtra("countryId"));
                Log.i("resp-city-> local json ", "fetch city json in cityActivity===>>" + json);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(json);

                    JSONArray jsonArray_Countries = jsonObj.getJSONArray("data");
                    int count = 0;

                    for (int i = 0; i < jsonArray_Countries.length(); i++) {
                        JSONObject mJsonObject = jsonArray_Countries.getJSONObject(i);
                        if (mJsonObject.getString("cd").equalsIgnoreCase(getIntent().getStringExtra("countryId"))) {
                            Map<String, String> mlistItemMap = new HashMap<String, String>();
                            mlistItemMap.put("city_id", mJsonObject.getString("id"));
                            mlistItemMap.put("city_name", mJsonObject.getString("name"));
                            mListItemArrayList.add(mlistItemMap);
                            count++;
                        }
                    }
                    Log.i("resp-city-> local json ", "fetch city count===>>" + count);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The matched maps are copied by reference into mListMainList, which is the list that
            // gets sorted.
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }
            }

            Collections.sort(mListMainList, new MapComparator("city_name"));


        }catch (Exception e){

        }

    }

    /**
     * True for any text Double.parseDouble accepts, e.g. "7" or "1.5"; false for a letter such as
     * "A".
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }



    /**
     * A strip that draws the letters A to Z in 29-pixel slots and, on touch, scrolls the attached
     * list to the section the touched letter maps to.
     */
    public class SideBar extends View{
        private char[] letters;
        private ListView list;
        private final int m_nItemHeight = 29;
        private SectionIndexer sectionIndexter = null;

        public SideBar(Context context) {
            super(context);
            init();
        }

        public SideBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public SideBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }


        private void init(){
            // Fills the 26 letters 'A' to 'Z' by stepping the character code up from 'A'.
            letters = new char[26];
            int a = 'A';
            for(int i=0; i<26; i++){
                letters[i] = (char)a;
                a++;
            }
            setBackgroundColor(0x44FFFFFF);
        }

        public void setListView(ListView _list){
            list = _list;
            // The list's adapter must implement SectionIndexer, or this cast throws
            // ClassCastException.
            sectionIndexter = (SectionIndexer)_list.getAdapter();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            int i = (int)event.getY();
            // Touch height picks the slot, e.g. y = 100 gives 100 / 29 = 3, the letter 'D';
            // heights below or beyond the strip clamp to 'A' or 'Z'.
            int idx = i / m_nItemHeight;
            if (idx >= letters.length) {
                idx = letters.length - 1;
            } else if (idx < 0) {
                idx = 0;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                // setListView must have been called first, since both the indexer and the list
                // come from it.
                if(null == sectionIndexter){
                    sectionIndexter = (SectionIndexer)list.getAdapter();
                }
                // The letter's character code is passed as the section number, e.g. 'D' is passed
                // as 68.
                int position = sectionIndexter.getPositionForSection(letters[idx]);
                if (position == -1) {
                    return true;
                }
                list.setSelection(position);
            }

            return true;

        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(0xFFA6A9AA);
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            float widthCenter = getMeasuredWidth() / 2;
            for (int i = 0; i <letters.length; i++) {
                // Baselines fall at (i + 1) * 29 pixels, so each letter's 20-pixel text sits
                // inside its own slot, matching the division in onTouchEvent.
                canvas.drawText(String.valueOf(letters[i]), widthCenter, m_nItemHeight + (i * m_nItemHeight), paint);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Orders maps by the value stored under key, ignoring case; every map compared must hold a
     * non-null value for that key.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second) {

            String firstValue = first.get(key);
            String secondValue = second.get(key);

            // Lowercasing both values makes "agra" sort before "Bhopal", where a plain compareTo
            // would place every uppercase letter first.
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }


     /**
      * Keeps stringArray, the list passed in, as the source for filtering, and mListItemsDummy, a
      * copy, as the rows actually shown; a filter run replaces the shown list without touching the
      * source.
      */
     public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

    	private Context context;
        ArrayList<Map<String, String>> mListItemsDummy;  // values to be displayed
        private Filter mFilter;
    	/**
    	 * Section 0 is "#" for names starting with a digit; sections 1 to 26 are the letters.
    	 */
    	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	private ArrayList<Map<String, String>> stringArray;
        
        public MyAdapter1(Context c, ArrayList<Map<String, String>> stringArray) {
    		this.stringArray = stringArray;
    		context = c; 

            mListItemsDummy = new ArrayList<Map<String, String>>();
            // A copy, so rows added to the caller's list later stay hidden until a filter run or a
            // new adapter.
            this.mListItemsDummy.addAll(stringArray);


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
    		// Every row reports id 0, so the id passed to the click listener cannot tell rows
    		// apart; the listener reads the row's map instead.
    		return 0;
    	}

    	@Override
    	public View getView(int position, View view, ViewGroup parent) {
            try{
    		LayoutInflater mInflater = (LayoutInflater) context
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		// A new row is inflated on every call; if anything throws, the recycled view passed in
    		// is returned instead.
    		View rowView = mInflater.inflate(R.layout.list_item_industry_pref, null);
    		
    		String index = mListItemsDummy.get(position).get("city_name");

    		 TextView textview = (TextView) rowView
                     .findViewById(R.id.textView1);



            // The name is lowercased, like searchedText.
            String lowerCityName=mListItemsDummy.get(position).get("city_name").toLowerCase(Locale.getDefault());


            if (!searchedText.equals("")) {

                if (lowerCityName.contains(searchedText)) {
                    Log.e("test", lowerCityName + " contains: " + searchedText);

                    try {
                        // Highlights the first match, e.g. "Sacramento" with query "cram":
                        // startPos 2, endPos 6, so "cram" is colored inside the original-case
                        // name, whose indices line up with the lowercased copy.
                        int startPos = lowerCityName.indexOf(searchedText);
                        int endPos = startPos + searchedText.length();

                        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("city_name"));
                        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textview.setText(WordtoSpan, TextView.BufferType.SPANNABLE);

                    } catch (Exception e) {
                        textview.setText(mListItemsDummy.get(position).get("city_name"));
                        e.printStackTrace();
                    }

                } else {
                    textview.setText(mListItemsDummy.get(position).get("city_name"));
                }


            } else {
                textview.setText(mListItemsDummy.get(position).get("city_name"));
            }
    		 
    		 final CheckBox checkBox = (CheckBox) rowView
     				.findViewById(R.id.checkBox1);
             // The row layout's checkbox is hidden, because picking a city is a single tap.
             checkBox.setVisibility(View.GONE);
    		 
    		return rowView;  
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
    	}

    	/**
    	 * Adds a header label from the first letter of label, uppercased, or "#" when that
    	 * character is a digit.
    	 */
    	@SuppressLint("DefaultLocale")
    	private void setSection(LinearLayout header, String label) {
    		TextView text = new TextView(context);
    		text.setTextColor(Color.BLACK);
    		if (isNumeric(label.substring(0, 1).toUpperCase()))
    			label = "#";
    		text.setText(label.substring(0, 1).toUpperCase());
    		text.setPadding(20, 5, 0, 5);
    		header.addView(text);
    	}

    	@Override
    	public int getPositionForSection(int section) {

    		// Walks from the requested section down to 0 and returns the first shown row whose
    		// initial matches that section, so a missing letter falls back to an earlier one; e.g.
    		// section 3 ('C') with no C names but some B names returns the first B row, and
    		// section must stay within 0 to 26 for charAt.
    		for (int i = section; i >= 0; i--) {
    			for (int j = 0; j < getCount(); j++) {
    				if (i == 0) {
    					// For numeric section
    					for (int k = 0; k <= 9; k++) {
    						// Section 0 matches a row whose first character is any of the digits 0
    						// to 9.
    						if (StringMatcher.match(
    								String.valueOf(mListItemsDummy.get(j).get("city_name").charAt(0)),
    								String.valueOf(k)))
    							return j;
    					}
    				} else {
    					if (StringMatcher.match(
                              String.valueOf(mListItemsDummy.get(j).get("city_name").charAt(0)),
    								String.valueOf(mSections.charAt(i))))
    						return j;
    				}
    			}
    		}
            // Reached only when nothing matched above: a section equal to the source list's size
            // gives 0, and otherwise the unfiltered source is scanned for a name whose uppercased
            // initial has that character code, e.g. 66 for 'B', returning -1 when none does.
            if (section == stringArray.size()) {
                return 0;
            }

             for(int i = 0; i < stringArray.size(); i++){
            if(stringArray.get(i).get("city_name").toUpperCase().charAt(0) == section)
                return i;
        }
    		return -1;
    	}

    	@Override
    	public int getSectionForPosition(int position) {
    		// Every row maps to section 0.
    		return 0;
    	}

    	@Override
    	public Object[] getSections() {
    		// Returns the 27 labels "#" and "A" to "Z", in the same order as the section numbers
    		// used by getPositionForSection.
    		String[] sections = new String[mSections.length()];
    		for (int i = 0; i < mSections.length(); i++)
    			sections[i] = String.valueOf(mSections.charAt(i));
    		return sections;
    	}


        @SuppressLint("DefaultLocale")
        public   Filter getFilter() {
            // One Filter per adapter, created on first use and reused after that.
            if (mFilter != null) {
                return mFilter;
            }
            mFilter = new Filter() {

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    // We implement here the filter logic
                    ArrayList<Map<String, String>> filterList = new ArrayList<Map<String, String>>();


                    // stringArray is the source list being filtered; when it is null, the rows now
                    // shown become the source.
                    if (MyAdapter1.this.stringArray == null) {
                        // keeps the original data
                        MyAdapter1.this.stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }


                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^"+constraint);

                    // A blank query restores the whole source list.
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {

                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        results.count = MyAdapter1.this.stringArray.size();
                        results.values = MyAdapter1.this.stringArray;
                    } else {
                        // We perform filtering operation
                        constraint = constraint.toString().toLowerCase();



                        if (MyAdapter1.this.stringArray.size() > 0) {

                            for (int i = 0; i < MyAdapter1.this.stringArray.size(); i++) {

                                // The pattern tests the query, not the city, so every row gets the
                                // same answer: it finds a comma, any whitespace, or text enclosed
                                // by two '@' characters.
                                Pattern pattern = Pattern.compile("[,\\s]|@.*@");
                                Matcher matcher = pattern.matcher(constraint.toString());

                                if (!matcher.find()) {  // No delimiter found
                                    // With no delimiter, any word of the name may match by prefix,
                                    // e.g. "fran" matches "San Francisco" through "Francisco".
                                    String[] strings = MyAdapter1.this.stringArray.get(i).get("city_name").split("\\s+");

                                    for (String eachString : strings) {

                                        if (eachString.toLowerCase().startsWith(constraint.toString())) {
                                            filterList.add(MyAdapter1.this.stringArray.get(i));
                                            break;
                                        } else if (eachString.toUpperCase().startsWith(constraint.toString())) {
                                            filterList.add(MyAdapter1.this.stringArray.get(i));
                                            break;
                                        }


                                    }

                                } else {  // delimiter found
                                    // With a delimiter, the whole name must start with the query.
                                    if (MyAdapter1.this.stringArray.get(i).get("city_name").toLowerCase().startsWith(constraint.toString())) {  //"Sacramento" ("Sac")
                                        filterList.add(MyAdapter1.this.stringArray.get(i));
                                    }
                                }
                            }
                        }

                        results.count = filterList.size();
                        results.values = filterList;
                    }

                    return results;
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    //Now we have to inform the adapter about the new list filtered

                    if (results != null) {
                        try {

                             // For a blank query the shown list becomes stringArray itself, the
                             // list passed to the constructor.
                             mListItemsDummy = (ArrayList<Map<String,String>>) results.values;
                            notifyDataSetChanged();

                            // No matching rows: the empty view is attached so the blank list shows
                            // the no-city text.
                            if (mListItemsDummy.isEmpty())
                                mListView.setEmptyView(empty);

                        } catch (Exception e) {

                        }
                    }
                }
            };
            return mFilter;
        }
    }

    /**
     * Case-insensitive String ordering; objects that are not Strings throw ClassCastException on
     * the cast.
     */
    public class SortIgnoreCase implements java.util.Comparator<Object> {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

    /**
     * Shows the spinner, calls getCity from the background thread, then rebuilds the adapter on
     * the UI thread if mListMainList holds rows at that moment.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected void onPreExecute() {

            pb.setVisibility(View.VISIBLE);

            Log.i("async  city ", "==>>assync city-->");

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // getCity only queues the Volley request, so the rows arrive later through its own
                // callback, which sets up the adapter again.
                getCity();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation

            pb.setVisibility(View.GONE);
            try {


                // As in getCity's callback, a new adapter is needed because MyAdapter1 copies the
                // list it is given.
                if (mListMainList.size() > 0) {

                    adapter = new MyAdapter1(mContext, mListMainList);
                    mListView.setAdapter(adapter);

                    mListView.setFastScrollEnabled(true);

                    adapter.notifyDataSetChanged();


                }

                if (adapter.isEmpty()) {
                    mListView.setEmptyView(empty);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }
    
}
