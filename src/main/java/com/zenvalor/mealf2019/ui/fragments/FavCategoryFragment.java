/*
 * Shows the user's favourite product categories in an alphabetically indexed list that can be
 * searched, refreshed by swipe, and used to open a category's exhibitors. getFavCategories loads
 * the rows from the category database, sorts them by name and builds a new adapter. mListMainList
 * holds the full sorted set, and mListItemArrayList mirrors the rows on screen so a clicked
 * position can be turned back into a category. Typing in the search box runs the adapter's Filter,
 * whose results replace both the adapter rows and mListItemArrayList. Clicking a row refreshes
 * that row's expo when online, stores it in mStore and swaps in CategoriesExhibitorFragment.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Lint is silenced because of the constructor taking an ExpoEntity; when the framework recreates
 * the fragment it uses the no-argument constructor, and expoEntity is then null.
 */
@SuppressLint("ValidFragment")
public class FavCategoryFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the application context in onCreateView and handed to the adapter for inflating rows
     * and building section headers.
     */
    Context mContext;
    LinearLayout ll;
    /**
     * Two empty-state views: getFavCategories uses empty when there are no favourites, and the
     * filter uses emptyView when a search finds nothing. Each hides the other before it is set as
     * the list's empty view.
     */
    View empty, emptyView;
    ModelExpo dbExpo;
    ModelExhibitor dbexhibitor;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    ModelProductCategory dbproductCategory;
    IndexableListView mListView;
    AdapterFavExhibitor adapter;
    ModelAllFavorites dbAllFavorite;
    /**
     * Rows in the order currently displayed; the row click handler reads category_id and expo_id
     * from it by position, so it must be refilled whenever the adapter's rows change.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    public EditText EDT_SEARCH;
    /**
     * Full sorted favourite list; the adapter keeps this same list as stringArray and filters from
     * it.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    /**
     * Rebuilt on every row click from the clicked row's expo details.
     */
    ArrayList<ExpoEntity> mListExpoBean = new ArrayList<ExpoEntity>();
    /**
     * Latest search text, updated on every keystroke; getView reads it for highlighting and the
     * favourite toggle reapplies it after a reload.
     */
    String searchedText = "";
    private Boolean first = false, second = first, third = second;
    ExpoEntity expoEntity;
    private SwipeRefreshLayout swipeLayout;


    public FavCategoryFragment() {
    }

    /**
     * Keeps the expo passed in; nothing else in this class reads the field.
     */
    public FavCategoryFragment(ExpoEntity expoEntity) {
        this.expoEntity = expoEntity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootVIew = inflater.inflate(R.layout.fragment_tabfav_category, container, false);
        // The application context is used so the adapter does not hold the activity.
        mContext = getActivity().getApplicationContext();

        empty = rootVIew.findViewById(R.id.txtNoFavExpo);
        emptyView = rootVIew.findViewById(R.id.txtNoExpo);
        ll = (LinearLayout) rootVIew.findViewById(R.id.ll);
        swipeLayout = (SwipeRefreshLayout) rootVIew.findViewById(R.id.swipe_container);
        // onRefresh is called on this fragment when the user pulls the list down.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Database helpers; dbExpo supplies expo details for each row and click, dbproductCategory
        // supplies the favourite categories, and dbAllFavorite records un-favouriting.
        dbExpo = new ModelExpo(getActivity().getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
        dbexhibitor = new ModelExhibitor(getActivity());
        dbproductCategory = new ModelProductCategory(getActivity());
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(getActivity());
        mListView = (IndexableListView) rootVIew.findViewById(R.id.listview);
        EDT_SEARCH = (EditText) rootVIew.findViewById(R.id.Search_Exhibitor_EDT);
        // Each change to the search box either reloads the full list or runs the adapter's filter;
        // exceptions, such as adapter still being null, are printed and ignored.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                searchedText = s.toString();
                try {
                    // Clearing the box reloads from the database instead of filtering, which also
                    // rebuilds the adapter.
                    if (s.toString().length() == 0) {

                        getFavCategories();

                    } else if (s.toString().contains("  ")) {

                        // Containing two spaces guarantees at least two characters, so len - 2 is
                        // a valid index. Text that ends in two spaces, such as "fish  ", is only
                        // logged and the list keeps its last filter, while "fish  oil" is
                        // filtered.
                        int len = s.length();
                        char lastChar = s.charAt(len - 1);
                        char lastSecondChar = s.charAt(len - 2);
                        if (String.valueOf(lastChar).equals(" ") && String.valueOf(lastSecondChar).equals(" ")) {
                            Log.i("***************** ", "Character sequence contains 2 paces ****************");
                        } else {
                            adapter.getFilter().filter(s.toString());
                        }

                    } else {
                        adapter.getFilter().filter(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mListItemArrayList, which publishResults refills with the
                // rows the filter hands back as results.
                String expoId = mListItemArrayList.get(position).get("expo_id");

                    // Every bean below is built from the clicked row's expo details, so the list
                    // holds one copy per displayed row and index selected yields the clicked row's
                    // expo.
                    Map<String, String> mListExpoDetails = dbExpo.getExpoDetails(expoId);
                    mListExpoBean.clear();
                    for (int i = 0; i < mListItemArrayList.size(); i++) {
                        ExpoEntity expoBean = new ExpoEntity();
                        expoBean.setExpoId(mListExpoDetails.get("expoid"));
                        expoBean.setOrganiserId(mListExpoDetails.get("organiserId"));
                        expoBean.setQrCode(mListExpoDetails.get("qrCode"));
                        expoBean.setExpoName(mListExpoDetails.get("name"));
                        expoBean.setWebsiteUrl(mListExpoDetails.get("websiteUrl"));
                        expoBean.setPhoneNumber(mListExpoDetails.get("phoneNumber"));
                        expoBean.setExpoDescription(mListExpoDetails.get("expoDescription"));
                        expoBean.setAddress(mListExpoDetails.get("address"));
                        expoBean.setStartDate(mListExpoDetails.get("startDate"));
                        expoBean.setEndDate(mListExpoDetails.get("endDate"));
                        expoBean.setTiming(mListExpoDetails.get("timing"));
                        expoBean.setExpoLogo(mListExpoDetails.get("expoLogo"));
                        expoBean.setCountryName(mListExpoDetails.get("country"));
                        expoBean.setCityName(mListExpoDetails.get("city"));
                        expoBean.setExpoIndustryName(mListExpoDetails.get("industryName"));
                        expoBean.setSlidingArray(mListExpoDetails.get("sliderArray"));
                        expoBean.setEventType(mListExpoDetails.get("eventType"));
                        expoBean.setVisitorPaymentAmount(mListExpoDetails.get("visitorPaymentAmount"));
                        expoBean.setCurrency(mListExpoDetails.get("currency"));
                        mListExpoBean.add(expoBean);
                    }

                  final int selected = position;

                    try {
                        // Last modification date of the expo, passed to Utils.getAllData as the
                        // point to refresh from.
                        String lastupdatedate = dbExpo.getLastMDateExpo(mListExpoBean.get(selected).getExpoId());
                        // A date stored as empty or as the text "null" is replaced by "1" before
                        // the refresh call.
                        if ((lastupdatedate.length() == 0) || (lastupdatedate == null)
                                || lastupdatedate.equals("null")) {
                            lastupdatedate = "1";
                        }

                        // Without a connection no refresh is attempted; navigation still goes
                        // ahead with the stored data.
                        if (NetworkUtils.isConnectingToInternet(getActivity())) {

                            Log.i("", "category fragment expoId===>  " + mListExpoBean.get(selected).getExpoId());
                                //refresh the expo data whenever user click on any row
                            Utils.getAllData(lastupdatedate, (mListExpoBean.get(selected).getExpoId()), mContext);
                        }

                            // The chosen expo's id and serialized form are saved in mStore before
                            // the next screen is opened.
                            mStore.set("selected_expo_id", mListExpoBean.get(selected)
                                    .getExpoId());

                        String data = mListExpoBean.get(selected).serialize();

                        mStore.set("expo_entity_data", data);

                        // The category comes from the same position in mListItemArrayList, so that
                        // list must match the adapter's current rows.
                        final String category_id = mListItemArrayList.get(position).get("category_id");
                        CategoriesExhibitorFragment categoryFrag = new CategoriesExhibitorFragment(mListExpoBean.get(selected), "", category_id);
                        FragmentManager mfragmentManager = getFragmentManager();
                        // Replacing the R.id.rl container and adding to the back stack lets the
                        // back button return to this list.
                        FragmentTransaction mfragmentTransaction = mfragmentManager.beginTransaction();
                        mfragmentTransaction.replace(R.id.rl, categoryFrag);
                        mfragmentTransaction.addToBackStack(null);
                        mfragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        });

        return rootVIew;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "fav category onpause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i("------>>", "speaker onResume()");
            EDT_SEARCH.setText("");
            // With no rows loaded yet the list comes from the database; otherwise the adapter is
            // rebuilt from the saved full list without a database read.
            if (mListMainList.isEmpty()) {
                getFavCategories();
            } else {
                // The clicked-row mirror is refilled from mListMainList before that list is
                // re-sorted below.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                // Sorting is case-insensitive by category name, the order the section headers and
                // index depend on.
                Collections.sort(mListMainList, new MapComparator("category_name"));
                adapter = new AdapterFavExhibitor(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Analytics are stopped when the fragment stops, then a garbage collection is requested.
        System.gc();
    }

    // get fav categories
    private void getFavCategories() {

        // Any exception during loading falls through to showing the no-favourites view.
        try {
            mListItemArrayList.clear();
            mListMainList.clear();

            // The field now points to the list returned by getFavCat, which is copied into
            // mListMainList before being cleared.
            mListItemArrayList = dbproductCategory.getFavCat();

            // An empty result shows the no-favourites message at once; the adapter is still built
            // below with no rows.
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }

            } else {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
            }

            // Sorting happens before mListItemArrayList is refilled, so click positions match the
            // displayed order.
            Collections.sort(mListMainList, new MapComparator("category_name"));
            mListItemArrayList.clear();
            mListItemArrayList.addAll(mListMainList);
            // A new adapter is created on each load; its filter and section index work from
            // mListMainList.
            adapter = new AdapterFavExhibitor(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            // Same empty-state setup as above, also covering a list that was empty after sorting.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
            }
        }catch (Exception e){
            // Leaves the list with the no-favourites message when the load fails.
            emptyView.setVisibility(View.GONE);
            mListView.setEmptyView(empty);
        }
    }

    /**
     * Returns true when Double.parseDouble accepts the text, so "7" is numeric and "A" is not;
     * setSection uses it on a single first character.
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
     * Orders maps by one string key, ignoring case by lowercasing both values, so "apple" sorts
     * before "Banana".
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        /**
         * Each map must carry the key; a missing value gives a NullPointerException when it is
         * lowercased.
         */
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);

            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }


    /**
     * Adapter for the favourites list. It keeps the source rows in stringArray and the shown rows
     * in mListItemsDummy, and provides a section index and a text filter over the category names.
     */
    public class AdapterFavExhibitor extends BaseAdapter implements SectionIndexer {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        /**
         * Index letters; position 0, "#", stands for names that begin with a digit.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private LayoutInflater mInflator;
        /**
         * Rows actually displayed; getCount, getItem and getView all read this list, and the
         * filter replaces it.
         */
        ArrayList<Map<String, String>> mListItemsDummy;
        private Filter mFilter;

        /**
         * The given list is kept by reference as the filter source, while the displayed rows start
         * as a separate copy.
         */
        public AdapterFavExhibitor(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(this.stringArray);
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused, so nothing from a
            // previous row carries over.
            View rowview = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = inflater.inflate(R.layout.list_item_with_header, null);
            final LinearLayout section = (LinearLayout) rowview.findViewById(R.id.section);
            final String section_name = mListItemsDummy.get(position).get("category_name");
            // A header appears on the first row and wherever the first letter, in upper case,
            // differs from the previous row's. For "Apples", "avocado", "Bread" headers show on
            // rows 0 and 2.
            char first = section_name.toUpperCase().charAt(0);
            if (position == 0) {
                setSection(section, section_name);
            } else {
                if (first != mListItemsDummy.get(position - 1).get("category_name").toUpperCase().charAt(0)) {
                    setSection(section, section_name);
                } else {
                    section.setVisibility(View.GONE);
                }
            }
            TextView txtTitle = (TextView) rowview.findViewById(R.id.textView);
            txtTitle.setText(section_name);

            // The name is lowercased for matching only; the displayed text keeps its original
            // case.
            String strActualTxt = mListItemsDummy.get(position).get("category_name").toLowerCase(Locale.getDefault());
            if (!searchedText.equals("")) {
                // The shared search text is stored back lowercased so the contains and indexOf
                // checks are case-insensitive.
                searchedText = searchedText.toString().toLowerCase();
                if (strActualTxt.contains(searchedText)) {
                    Log.e("test", strActualTxt + " contains: " + searchedText);
                    try {
                        int startPos = strActualTxt.indexOf(searchedText);
                        int endPos = startPos + searchedText.length();

                        // Only the first occurrence of the query is coloured, from startPos to
                        // startPos plus the query length; if the span fails, the plain name is
                        // shown.
                        Spannable spanText = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("category_name"));
                        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos,
                                endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        txtTitle.setText(spanText, TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        txtTitle.setText(mListItemsDummy.get(position).get("category_name"));
                        e.printStackTrace();
                    }
                } else {
                    txtTitle.setText(mListItemsDummy.get(position).get("category_name"));
                }
            } else {
                txtTitle.setText(mListItemsDummy.get(position).get("category_name"));
            }

            // Each row looks up its expo's details in the database to show the expo name under the
            // category.
            final String expoId = mListItemsDummy.get(position).get("expo_id");
            Log.i("expoID==>>","" + expoId);
            Map<String, String> mListExpoDetails = dbExpo.getExpoDetails(expoId);
            Log.i("expoID name ==>>","" + mListExpoDetails.get("name"));

            TextView txtTxtExponame = (TextView) rowview.findViewById(R.id.textView2);
            txtTxtExponame.setVisibility(View.VISIBLE);
            txtTxtExponame.setText(mListExpoDetails.get("name"));

            final ToggleButton bfav = (ToggleButton) rowview.findViewById(R.id
                    .row_exhibitors_list_new_btn_favourite);
                // Every row here is a favourite, so the toggle always starts checked.
                bfav.setChecked(true);

            bfav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Unchecking records the category as no longer a favourite for that expo,
                    // reloads the list from the database, and reapplies any active search so the
                    // user keeps the filtered view.
                    if (!bfav.isChecked()) {
                        dbAllFavorite.updateOrInsertAllFavorite(expoId, "productCategory", mListItemsDummy.get(position).get("category_id"), "0");
                     getFavCategories();
                     if (searchedText.length() > 0)
                         adapter.getFilter().filter(searchedText);
                    }
                    // The row's map is then marked with is_favourite "0" and the adapter is told
                    // to redraw.
                    Map<String, String> map = mListItemsDummy.get(position);
                    map.put("is_favourite", "0");
                    mListItemsDummy.set(position, map);
                    mListItemsDummy.get(position).put("is_favourite", "0");
                    adapter.notifyDataSetChanged();
                }
            });

            return rowview;
        }

        /**
         * Adds a text label with the first letter of the name in upper case, or "#" when that
         * letter is a digit, so "9 Grain" gets "#".
         */
        private void setSection(LinearLayout header, String label) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            // Only the first character is tested, so one-character names work too.
            if (isNumeric(label.substring(0, 1).toUpperCase())) {
                label = "#";
            }
            textView.setText(label.substring(0, 1).toUpperCase());
            textView.setPadding(20, 5, 0, 5);
            header.addView(textView);
        }

        @Override
        public int getPositionForSection(int section) {


            // Searches from the touched letter back towards "#": if nothing starts with the
            // touched letter, the previous letter is tried, and so on. Touching "C" with no C
            // names returns the first "B" row, then the first "A" row, and so on.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    // Index 0 is the "#" section, matched against the digits 0 to 9 through
                    // StringMatcher.match.
                    if (i == 0) {
                        // For numeric section

                        for (int k = 0; k <= 9; k++) {

                            if (StringMatcher.match(String.valueOf(mListItemsDummy
                                    .get(j).get("category_name").charAt(0)), String.valueOf(k)))
                                return j;
                        }

                    } else {
                        if (StringMatcher.match(String.valueOf(mListItemsDummy
                                        .get(j).get("category_name").charAt(0)),
                                String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }

            // Reached only when no earlier section matched; the source list is then scanned for a
            // name whose first upper-case character code equals the section number.
            if (section == stringArray.size()) {
                return 0;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    int alpha = stringArray.get(i).get("category_name")
                            .toUpperCase().charAt(0);
                    if (alpha == section) {
                        return i;
                    }
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {

            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds 27 one-character labels, "#" then "A" to "Z", in the same order
            // getPositionForSection counts.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        // To search filter on text filed changed event
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            // One Filter is created lazily and reused for each query on this adapter.
            if (mFilter != null) {
                return mFilter;
            }
            mFilter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // publishResults runs on the main thread, so it can update the rows and views
                    // directly.
                    try {
                            if (results != null) {

                                // The matched rows become the displayed rows, and the click mirror
                                // is refilled so positions keep mapping to the right categories.
                                mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                                mListItemArrayList.clear();
                                mListItemArrayList.addAll(mListItemsDummy);
                                notifyDataSetChanged();
                                // An empty search result shows the no-results view and hides the
                                // no-favourites view.
                                if (mListItemsDummy.isEmpty()) {
                                    empty.setVisibility(View.GONE);
                                    mListView.setEmptyView(emptyView);
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    // performFiltering runs off the main thread and only reads stringArray, so the
                    // full list stays intact across searches.
                    Filter.FilterResults results = new Filter.FilterResults();
                    ArrayList<Map<String, String>> FilteredArrayNames = new ArrayList<Map<String, String>>();

                    // stringArray is only null if the adapter was built with null; the displayed
                    // rows then become the source.
                    if (stringArray == null) {
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // An empty query shows the full list again; publishResults refills
                    // mListItemArrayList so row clicks look up the right entries.
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        results.count = stringArray.size();
                        results.values = stringArray;
                        return results;
                    } else {

                        // The query is lowercased once; names are lowercased per check below, so
                        // matching ignores case.
                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < stringArray.size(); i++) {
                            // A query containing a comma, whitespace, or two '@' with anything
                            // between is matched against the whole name. The continue here moves
                            // on to the next category, so every matching category is kept.
                            if (Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
                                String dataNames = stringArray.get(i).get("category_name");
                                if (dataNames.toLowerCase().contains(constraint.toString())) {
                                    FilteredArrayNames.add(stringArray.get(i));
                                    continue;
                                }
                            } else {

                                // A query with no comma, whitespace or paired '@' is matched
                                // against each word of the name, so "oil" finds "Olive Oil"
                                // through the word "oil".
                                for (String d : stringArray.get(i).get("category_name").split("\\s+")) {

                                    if (d.toLowerCase().contains(constraint.toString())) {
                                        FilteredArrayNames.add(stringArray.get(i));
                                        break;
                                    } else if (d.toUpperCase().contains(constraint.toString())) {
                                        FilteredArrayNames.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // A non-matching word sets the no-results view by posting
                                        // to the list, because views may only be touched on the
                                        // main thread.
                                        mListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                empty.setVisibility(View.GONE);
                                                mListView.setEmptyView(emptyView);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                        return results;
                    }
                }
            };
            return mFilter;
        }

        /**
         * Filters the displayed rows directly by substring on the whole name. It returns 1 when
         * the query is empty and every source row is shown, otherwise 0.
         */
        public int filter(String charText) {

            String lowerCaseText = charText.toLowerCase(Locale.getDefault());
            int text = 0;
            if (mListItemsDummy.size() > 0) {
                mListItemsDummy.clear();
            }
            // An empty query restores all source rows.
            if (lowerCaseText.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                text = 1;
            } else {
                // Rows are copied in source order, so the sorted order is kept.
                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("category_name")
                            .toLowerCase(Locale.getDefault())
                            .contains(lowerCaseText)) {
                        mListItemsDummy.add(stringArray.get(i));
                    }
                }
            }
            notifyDataSetChanged();
            return text;
        }

    }

    @Override
    public void onRefresh() {

        // A refresh reloads from the database only when the search box is blank, so an active
        // search result is not replaced.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getFavCategories();
            // The spinner is stopped after 5000 ms rather than when loading ends; getFavCategories
            // runs synchronously before this.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } else {
            // With a search active the spinner stops at once and the list is left as it is.
            swipeLayout.setRefreshing(false);
        }
    }



}
