/*
 * Shows an agenda's session titles as an expandable list and opens the agenda for whichever title
 * the user picks. Header rows come from the session database for the current expo, sorted by their
 * numeric mainOrder. Each header's sub-titles are parsed from the cached "conference_titles" JSON
 * into a map keyed by header title, and the adapter reads that map on every child lookup. Typing
 * in the search box narrows the headers, and clearing it rebuilds the full list. Tapping a child,
 * or expanding a header that has no children, starts AgendaActivity with that title as the session
 * type.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.TotalListener;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Res;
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

/**
 * Activity that owns the list, the search box and the header theming. As a TotalListener it
 * receives expand-arrow events through expandGroupEvent.
 */
public class AgendaTitlesListActivity extends XPBase implements TotalListener {

    private static final String TAG = AgendaTitlesListActivity.class.getSimpleName();
    private Context mContext;
    String headerText = "";
    private ImageView imgHome, imgBack;
    public ImageView imgSearch;
    /**
     * Working copy of the database headers. getSessionTitles refills it, and MyAdapter1's filter
     * results are copied into it.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Headers loaded from the database. Once this list is non-empty it acts as a cache, so later
     * reloads skip the database query. The expandable adapter is built on this same list object.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    /**
     * Headers parsed from the cached JSON. The search filter matches against this list, not the
     * database headers.
     */
    ArrayList<Map<String, String>> mListTitlesList = new ArrayList<Map<String, String>>();
    private ExpandableListView mListView;
    private TextView tvHeader,empty;
    public EditText EDT_SEARCH;
    /**
     * Lowercased text of the search box. MyAdapter1.getView reads it to highlight matches.
     */
    String searchedText = "";
    /**
     * Rebuilt on every reload. The click and expand listeners resolve positions through whichever
     * instance is set at the time.
     */
    private ExpandableListAdapter adapterExpand;
    ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates = new ArrayList<ArrayList<Boolean>>();
    private ModelSession dbModelSession;
    private RelativeLayout rlheader;
    /**
     * Static, so it stays set after onCreate. Every launch of AgendaActivity passes it on.
     */
    public static ExpoEntity expoEntity;
    private String speakerId = "";
    /**
     * Strip colour, replaced by setTheme when the theme has a session_strip_color.
     */
    private int currentColor=0xFF666666;
    private ArrayList<String> listPref = new ArrayList<>();
    /**
     * Sub-titles keyed by header mainTitle. The adapter holds this same map, so a header whose
     * title has no entry here has no child list to read.
     */
    HashMap<String, ArrayList<String>> listDataChild = new HashMap<String, ArrayList<String>>();
    /**
     * Reads the extras "expoEntity", "speakerId" and "headerName", binds the views and registers
     * the listeners. The list itself is filled later by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_agenda_title_list);
        mContext = this;
        dbModelSession = new ModelSession(mContext);

        Bundle b = getIntent().getExtras();
        expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
        speakerId = b.getString("speakerId");
        rlheader= (RelativeLayout) findViewById(R.id.rl_header);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        headerText=b.getString("headerName");
        tvHeader.setText(headerText);
        mListView = (ExpandableListView) findViewById(R.id.listviewCat);
        empty = (TextView) findViewById(R.id.txtNoExpo);
        // Must run after rlheader and tvHeader are bound, because it colours those views.
        setTheme();

        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Hides the keyboard before closing. If no view has focus, getCurrentFocus()
                // returns null and the call throws. The catch still lets finish() run.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AgendaTitlesListActivity.this
                            .getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        EDT_SEARCH = (EditText) findViewById(R.id.Search_Exhibitor_EDT);
        // Only onTextChanged does anything. The before and after callbacks are left empty.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before filtering so any adapter drawing afterwards sees the new query.
                searchedText = s.toString().toLowerCase();
                try {
                    // An emptied box restores the full list. Once the headers are cached, this
                    // takes the cheap branch of getSessionTitles.
                    if (s.toString().length() == 0) {
                        getSessionTitles();
                    } else {
                        // If the text ends in two spaces, that keystroke is ignored. Any other
                        // text containing a double space is still filtered. For example, "a  " is
                        // skipped, while "a  b" is filtered.
                        if (s.toString().contains("  ")) {
                            int len = s.length();
                            char lastchar = s.charAt(len - 1);
                            char beforeLastChar = s.charAt(len - 2);
                            String lastCharText = String.valueOf(lastchar);
                            String beforeLastCharText = String.valueOf(beforeLastChar);

                            if (lastCharText.equals(" ") && beforeLastCharText.equals(" ")) {
                                Log.i(TAG, "Character sequence contains 2 paces ****************");
                            } else {
                                filter(s.toString());
                            }
                        } else {
                            filter(s.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter resolves the positions against the headers it currently shows.
                String childTitle=(String) adapterExpand.getChild(groupPosition, childPosition);

                // Same extras as the expand-to-open path, with the tapped child title as
                // sessionType. The id extras are left empty.
                Bundle args = new Bundle();
                args.putString("catId", "");
                args.putString("speakerId", "");
                args.putString("from", "");
                args.putSerializable("expoEntity",expoEntity);
                args.putString("whichFrag","session");
                args.putString("headerName",""+headerText);
                args.putString("sessionType",""+childTitle);
                Intent agendaIntent = new Intent(mContext, AgendaActivity.class);
                agendaIntent.putExtras(args);
                startActivity(agendaIntent);



                // Returning false reports the click as unhandled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {


                // Counts come from the adapter's current header list, so positions stay correct
                // while a search is narrowing it.
                int listSize  = adapterExpand.getChildrenCount(groupPosition);
                String mainTitle = (String) adapterExpand.getGroup(groupPosition);
                // A group without sub-titles opens the agenda directly
                if (listSize <= 0) {

                    // Only a header with zero sub-titles opens AgendaActivity, using its own
                    // title. Headers with children simply expand.
                    Bundle args = new Bundle();
                    args.putString("catId", "");
                    args.putString("speakerId", "");
                    args.putString("from", "");
                    args.putSerializable("expoEntity",expoEntity);
                    args.putString("whichFrag","session");
                    args.putString("headerName",""+headerText);
                    args.putString("sessionType",""+mainTitle);
                    Intent agendaIntent = new Intent(mContext, AgendaActivity.class);
                    agendaIntent.putExtras(args);
                    startActivity(agendaIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads titles each time the activity comes back to the foreground. The first pass
        // queries the database, and later passes reuse the cached headers.
        super.onResume();
        try {
            getSessionTitles();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached "conference_titles" JSON. Every object with a mainTitle becomes a header
     * map with mainOrder and mainTitle, and its subMenuArray titles become that header's children.
     * Headers replace the contents of mListTitlesList, which is also returned.
     */
    private ArrayList<Map<String, String>> getSessionTitlesFrmSrv(){
        try {

            // Reads the raw text stored under "conference_titles". The call falls back to the
            // given default when nothing is stored.
            String sessionData = mStore.get("conference_titles", "");
            JSONArray jsonArray = null;
            try {
                // If the text is not a JSON array, this throws before the clears below. Earlier
                // headers and children are then kept.
                jsonArray = new JSONArray(sessionData);
                Log.v(TAG,"Json---"+jsonArray.length());
                // Both collections are cleared, so a re-parse replaces the previous results
                // instead of adding to them.
                listDataChild.clear();
                mListTitlesList.clear();
                for(int i=0; i<jsonArray.length();i++){
                    Map<String, String> map_mainlist = new HashMap<String, String>();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Objects without mainTitle are skipped. An object that has mainTitle but no
                    // mainOrder or subMenuArray throws instead, and the loop stops with earlier
                    // headers kept.
                    if (obj.has("mainTitle")) {
                        map_mainlist.put("mainOrder", obj.getString("mainOrder"));
                        map_mainlist.put("mainTitle", obj.getString("mainTitle"));
                        ArrayList<String> child = new ArrayList<String>();
                        // Only entries that carry a "title" become children. A header with an
                        // empty subMenuArray gets an empty list, so expanding it opens the agenda
                        // directly.
                        JSONArray listArray = obj.getJSONArray("subMenuArray");

                        for (int j = 0; j < listArray.length(); j++) {
                            JSONObject subListObject = listArray.getJSONObject(j);
                            if (subListObject.has("title")) {
                                child.add(subListObject.getString("title"));

                            }
                        }
                        // If two headers share a mainTitle, the later child list replaces the
                        // earlier one in the map.
                        mListTitlesList.add(map_mainlist);
                        listDataChild.put(map_mainlist.get("mainTitle"), child);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return mListTitlesList;
    }

    /**
     * Binds the list to a fresh ExpandableListAdapter. On the first call it loads and sorts the
     * database headers, then parses the JSON children. Later calls reuse the cached headers and
     * children, which also undoes any search narrowing.
     */
    private void getSessionTitles() {
        // An empty cache means nothing has loaded yet, or the last load found nothing. In either
        // case the database is queried again.
        if(mListMainList.isEmpty()){
            try {
                mListItemArrayList.clear();
                mListMainList.clear();

                // The query returns a new list, replacing the cleared one. Its maps are then
                // copied into mListMainList.
                mListItemArrayList = dbModelSession.getSessionTitles(expoEntity.getExpoId(),mStore);
                if (mListItemArrayList.size() > 0) {
                    for (int i = 0; i < mListItemArrayList.size(); i++) {
                        mListMainList.add(mListItemArrayList.get(i));
                    }


                } else {
                    mListView.setEmptyView(empty);
                }

                // Sorted numerically, so an order of "2" comes before "10".
                Collections.sort(mListMainList, new MapComparator("mainOrder"));
                // Children must be parsed before the adapter is built, because getChildrenCount
                // reads the map immediately.
                getSessionTitlesFrmSrv();
                // The adapter is given mListMainList itself. Sorting that list later also reorders
                // what the adapter shows.
                adapterExpand = new ExpandableListAdapter(this,mListMainList , listDataChild);
                adapterExpand.notifyDataSetChanged();
                mListView.setAdapter(adapterExpand);
                mListView.setFastScrollEnabled(true);

                // An empty adapter shows the "no items" text view in place of the list.
                if (adapterExpand.isEmpty()) {
                    mListView.setEmptyView(empty);
                }


            }catch (Exception e){
                e.printStackTrace();
                mListView.setEmptyView(empty);
            }
        }else {
            // The else branch takes no database or JSON round trip. It resets the working copy and
            // rebuilds the adapter from the cached lists.
            mListItemArrayList.clear();
            mListItemArrayList.addAll(mListMainList);
            Collections.sort(mListMainList, new MapComparator("mainOrder"));
            // A new adapter drops any header list installed by filterList, so the full set
            // reappears.
            adapterExpand = new ExpandableListAdapter(this,mListMainList , listDataChild);
            adapterExpand.notifyDataSetChanged();
            mListView.setAdapter(adapterExpand);

        }
    }


    /**
     * Applies the theme JSON stored for the selected expo id to the header bar, status bar and
     * header text, and sets the strip colour. Several other keys are read without being applied.
     */
    private void setTheme(){
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme modelExpoTheme =new ModelExpoTheme(mContext);
            String themeFromDb="";
            String selectedExpoId=mStore.get("selected_expo_id", "");
            // Prefixing with an empty string turns the call's result into text before it is
            // checked for emptiness.
            themeFromDb = ""+ modelExpoTheme.getExpoTheme(selectedExpoId);
            if (!("" + themeFromDb).equals("")) {
                Log.d(EventListFragment.class.getSimpleName(),"Tester==="+themeFromDb);

                // Every listed key must be present. One missing key throws JSONException, and the
                // whole theme is skipped, including colours before it in the code.
                JSONObject jsonObj = new JSONObject(themeFromDb);
                String bg_color = ""+ jsonObj.getString("list_bg_color");
                String txt_color = ""+ jsonObj.getString("list_txt_color");
                String subtxt_color = ""+ jsonObj.getString("list_subtxt_color");
                String button_bg_color=""+jsonObj.getString("button_bg_color");
                String button_bg_color_active=""+jsonObj.getString("button_bg_color_active");
                String button_txt_color=""+jsonObj.getString("button_text_color");
                String button_txt_color_active=""+jsonObj.getString("button_text_color_active");
                String strip_color = ""+ jsonObj.getString("session_strip_color");
                // Color.parseColor throws IllegalArgumentException for a malformed value. That
                // exception is caught below, so colours already applied stay and the rest are
                // skipped.
                if(!(""+ bg_color).equals("")) {
                    rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header,Color.parseColor(bg_color)));
                    Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header,Color.parseColor(bg_color)));

                }

                if(!(""+txt_color).equals(""))
                    tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(txt_color)));
                if(!(""+strip_color).equals("")) {
                    // Only the stored value changes here. No view is recoloured by this line.
                    currentColor = res.setNewColor(R.color.background_tab_pressed, Color.parseColor(strip_color));
                }

            }


        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the text parses as a double, for example "3.5" or "-2", and false for text
     * such as "abc".
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    //Call when the expand arrow clicked
    @Override
    public void expandGroupEvent(int groupPosition, boolean isExpanded) {
        // Toggles a header: an expanded group collapses and a collapsed one expands.
        if (isExpanded) {
            mListView.collapseGroup(groupPosition);

        } else {
            mListView.expandGroup(groupPosition);
        }
    }

    @Override
    public void onTotalChanged(int total) {

    }

    // SORT ARRAY BY THE INTEGER VALUE OF ONE KEY (FOR HEADERS)
    class MapComparator implements Comparator<Map<String, String>> {
        /**
         * Map key whose value is compared. Every map being sorted must hold an integer string
         * under it, or parseInt throws.
         */
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        /**
         * Compares the values as integers, not strings. For "9" and "10", this compares 9 with 10
         * and puts "9" first, where string order would put "10" first.
         */
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            Integer firstValue = Integer.valueOf(Integer.parseInt(first.get(key)));
            Integer secondValue = Integer.valueOf(Integer.parseInt(second.get(key)));
            return firstValue.compareTo(secondValue);
        }
    }

    /**
     * Narrows the headers on screen to JSON headers whose title contains the text, ignoring case.
     * The matches are sorted by mainOrder and handed to the current adapter.
     */
    private void filter(String charText) {
        ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
        // Each match is copied into a new map holding only mainTitle and mainOrder. Children are
        // still found through the shared map by title.
        for (int i = 0; i < mListTitlesList.size(); i++) {
            Map<String, String> map_test = new HashMap<String, String>();
            String searchNameStr = mListTitlesList
                    .get(i).get("mainTitle").toLowerCase();
            charText = charText.toLowerCase();
            if(searchNameStr.contains(charText)) {
                map_test.put("mainTitle",  mListTitlesList
                        .get(i).get("mainTitle"));
                map_test.put("mainOrder",  mListTitlesList
                        .get(i).get("mainOrder"));
                mListItemArrayList.add(map_test);
            }

        }
        Collections.sort(mListItemArrayList, new MapComparator("mainOrder"));
        // Requires adapterExpand to exist, so it only works after getSessionTitles has run at
        // least once.
        adapterExpand.filterList(mListItemArrayList);
    }


    /**
     * Adapter whose header list can be swapped by filterList. Child rows are looked up by the
     * header's mainTitle in the shared map, so a filtered header keeps its children.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private ArrayList<Map<String, String>> _listDataHeader; // header titles
        // child data in format of header title, child title
        private HashMap<String, ArrayList<String>> _listDataChild;
        /**
         * Starts as the same list object as _listDataHeader. filterList replaces only
         * _listDataHeader.
         */
        private ArrayList<Map<String, String>> stringArray;
        /**
         * Copy of the headers taken at construction time.
         */
        ArrayList<Map<String, String>> mListItemsDummy;
        public ExpandableListAdapter(Context context, ArrayList<Map<String, String>> listDataHeader,
                                     HashMap<String, ArrayList<String>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.stringArray = listDataHeader;
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(stringArray);

        }

        /**
         * Resolves a child through the header's mainTitle. Positions therefore refer to whichever
         * header list is current after filtering.
         */
        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition).get("mainTitle"))
                    .get(childPosititon);
        }

        /**
         * Child ids are just positions. With hasStableIds false, the list does not rely on them
         * across data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Recycled rows are reused, and a new list_item view is inflated only when none is
            // offered.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.lblListItem);

            txtListChild.setText(childText);
            return convertView;
        }

        /**
         * Reads the child list size from the map for that header's title. An empty list makes the
         * expand listener open the agenda.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition).get("mainTitle"))
                    .size();
        }

        /**
         * Group rows show only the header's mainTitle, with no order or child count.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition).get("mainTitle");
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group id is the position, so it changes when filtering reorders headers.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Swaps in the filtered header list and redraws. The child map is left untouched.
         */
        public void filterList(ArrayList<Map<String, String>> filterdNames) {
            this._listDataHeader = filterdNames;
            notifyDataSetChanged();
        }
    }

    /**
     * Flat adapter over maps keyed "heading". Each row shows the heading with the current search
     * text highlighted, and tapping a row opens the agenda for that heading.
     */
    public class MyAdapter1 extends BaseAdapter {

        private Context context;
        private ArrayList<Map<String, String>> stringArray;
        ImageLoader imloader;
        ArrayList<Map<String, String>> mListItemsDummy;
        private LayoutInflater mInflator;

        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The rows shown are this copy. Filtering replaces or clears it while stringArray
            // keeps the source list.
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(this.stringArray);
            imloader = new ImageLoader(this.context);

        }

        /**
         * Counts the shown copy, not stringArray.
         */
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
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, so the recycled view passed in is replaced.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_session_title, null);
            try {
                RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                LinearLayout recommendedHeader = (LinearLayout) view.findViewById(R.id.section);
               // This local shadows the activity field, so the click handler below names
               // AgendaTitlesListActivity.this.headerText explicitly.
               final String headerText =  mListItemsDummy
                        .get(position).get("heading");
                TextView txt_speaker_name_white2 = (TextView) view.findViewById(R.id.tvProfileImg);
                RelativeLayout rl_profile= (RelativeLayout) view.findViewById(R.id.rlProfile);
                rl_profile.setVisibility(View.GONE);
                TextView txt_exhibitor_name_white = (TextView) view.findViewById(R.id.textView);
                TextView txt_floor_name = (TextView) view.findViewById(R.id.textView3);
                txt_floor_name.setVisibility(View.GONE);
                // Lowercased with the default locale, for case-insensitive matching against
                // searchedText.
                String searchText = mListItemsDummy.get(position).get("heading").toLowerCase(Locale.getDefault());
                if(!searchedText.equals("")) {

                    searchedText = searchedText.toString().toLowerCase();
                    if (searchText.contains(searchedText)) {
                        int i = searchText.indexOf(searchedText);
                        Log.e(TAG, "test" + searchText + " contains: " +searchedText );
                        try {

                            // Only the first occurrence is coloured. For heading "Keynote Talks"
                            // and search "note", i is 3 and len is 7, so characters 3 to 6
                            // ("note") are coloured.
                            int len = i + searchedText.length();


                            // The span is built on the original heading, so its capitalisation is
                            // kept while the offsets come from the lowercased text.
                            Spannable span = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("heading"));
                            span.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), i, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            txt_exhibitor_name_white.setText(span, TextView.BufferType.SPANNABLE);
                        }catch(Exception e){
                            txt_exhibitor_name_white.setText(mListItemsDummy.get(position).get("heading"));
                            e.printStackTrace();
                        }

                    } else {
                        txt_exhibitor_name_white.setText(mListItemsDummy
                                .get(position).get("heading"));
                    }
                }else{
                    txt_exhibitor_name_white.setText(mListItemsDummy
                            .get(position).get("heading"));
                }
                final ToggleButton fav_row = (ToggleButton) view
                        .findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                TextView tv_exp_id = (TextView) view.findViewById(R.id.textView1);
                tv_exp_id.setVisibility(View.GONE);
                // The favourite toggle and id label are always hidden in these rows.
                fav_row.setVisibility(View.GONE);

                // Opens AgendaActivity with the row's heading as sessionType and the activity's
                // header name.
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String categoryName = mListItemsDummy.get(position).get("heading");
                            Bundle args = new Bundle();
                            args.putString("catId", "");
                            args.putString("speakerId", "");
                            args.putString("from", "");
                            args.putSerializable("expoEntity",expoEntity);
                            args.putString("whichFrag","session");
                            args.putString("headerName",""+AgendaTitlesListActivity.this.headerText);
                            args.putString("sessionType",""+categoryName);
                            Intent agendaIntent = new Intent(mContext, AgendaActivity.class);
                            agendaIntent.putExtras(args);
                            startActivity(agendaIntent);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;

        }


        /**
         * Builds a Filter. performFiltering matches the source maps against the query, and
         * publishResults installs the matches as the shown rows.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {

            Filter filter = new Filter() {

                @SuppressLint("DefaultLocale") @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              Filter.FilterResults results) {
                    // Installs the result list as the shown rows and mirrors a copy into the
                    // activity's working list.
                    if (results != null) {
                        try {
                            // The result list is adopted as is. On a blank query this is
                            // stringArray itself.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            ArrayList<Map<String, String>> shown = new ArrayList<Map<String, String>>(mListItemsDummy);
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(shown);
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                mListView.setEmptyView(empty);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                @SuppressLint("DefaultLocale") @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
                    //constraint is the result from text you want to filter against.
                    if (stringArray == null) {
                        // A missing source list is rebuilt from the rows currently shown.
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // A non-empty query is lowercased and matched against each map's "mainTitle".
                    // A blank query returns the whole source list.
                    if (constraint != null && constraint.length() != 0 && !constraint.equals("")) {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < stringArray.size(); i++) {
                            boolean flag = false;
                            String query = constraint.toString();
                            // Checks whether the query contains a comma, whitespace, or text
                            // between two "@" signs. The check depends only on the query, so it
                            // gives the same answer for every item.
                            Pattern pattern = Pattern.compile(
                                    "[,\\s]|@.*@");
                            Matcher matcher = pattern.matcher(query);
                            flag = matcher.find();
                            if(!flag){
                                flag=false;
                                // For a single-token query, the title is split on whitespace and
                                // kept if any word contains the query. For example, "key" keeps
                                // "Opening Keynote" because "keynote" contains it.
                                String data = stringArray.get(i).get("mainTitle");
                                String[] words = data.split("\\s+");
                                for (String s : words) {
                                    if (s.toLowerCase().contains(constraint.toString())) {
                                        tempList.add(stringArray.get(i));
                                        flag = true;
                                        break;
                                    } else if (s.toUpperCase().contains(constraint.toString())) {
                                        tempList.add(stringArray.get(i));
                                        flag = true;
                                        break;
                                    }
                                }
                            }else{
                                // For a query with a comma, space or "@" pair, the whole
                                // lowercased title must contain the full query. For example, "open
                                // key" keeps "Opening Keynote"? No: "opening keynote" does not
                                // contain "open key", so that title is dropped.
                                String lowerTitle=stringArray.get(i).get("mainTitle").toLowerCase();
                                if(lowerTitle.contains(constraint.toString())) {
                                    tempList.add(stringArray.get(i));
                                }
                            }
                        }
                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    }else{
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // A blank query yields every source map, leaving the list unfiltered.
                        filterResults.count = stringArray.size();
                        filterResults.values = stringArray;
                    }
                    return filterResults;
                }
            };

            return filter;
        }


        /**
         * Rebuilds the shown rows directly, without a Filter. It returns 1 when the text is empty
         * and everything is shown, and 0 when rows were narrowed.
         */
        public int filter(String charText) {
            int stat = 0;
            charText = charText.toLowerCase(Locale.getDefault());
            if (mListItemsDummy.size() > 0) {
                // The shown copy is emptied first, then refilled from stringArray below.
                mListItemsDummy.clear();
            }
            // Empty text, including text that is empty after lowercasing, restores every source
            // map.
            if (charText.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                stat = 1;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    // This path matches on the "name" key, ignoring case in the default locale.
                    String _title = stringArray.get(i).get("name");

                    if (_title.toLowerCase(Locale.getDefault()).contains(charText)) {
                        mListItemsDummy.add(stringArray.get(i));

                    }
                }
            }
            notifyDataSetChanged();
            // Rows have already been redrawn. The return value only says whether the full list is
            // showing.
            return stat;

        }
    }


}
