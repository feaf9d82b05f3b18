/*
 * Shows the exhibitors of one category for the selected expo as an alphabetical, fast-scrollable
 * list with a search box, pull-to-refresh and a favourite toggle on each row. getAllExhibitor
 * reads rows from ModelExhibitorExpo into mListMainList, sorts them by company_name and wraps them
 * in a new MyAdapter1. setUserVisibleHint, onRefresh, an emptied search box and onResume (when
 * nothing is loaded yet) all lead back to getAllExhibitor. Typed text goes through the adapter's
 * Filter, which replaces only the adapter's shown list, so mListMainList keeps every loaded row.
 * Tapping a row opens ExhibitorDetailsTabActivity with that row's map, and the back key replaces
 * this screen with the favourites or product categories fragment, chosen by HomeActivity.flowFrom.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.ExhibitorDetailsTabActivity;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Fields set by the three-argument constructor are lost when the framework recreates the fragment
 * through the empty constructor. onResume reloads expoEntity from mStore; whatExhibitor and the
 * category id are restored from the saved instance state.
 */
@SuppressLint("ValidFragment")
public class CategoriesExhibitorFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the hosting activity in onCreateView; each MyAdapter1 is built with it for inflating
     * rows and loading logos.
     */
    Context mContext;

    IndexableListView mListView;
    /**
     * This is static, so every instance shares it, and each use of the three-argument constructor
     * overwrites it; getAllExhibitor reads the per-instance mCatId instead.
     */
    public static String catId="";

    /**
     * The "no exhibitors" view from the layout, attached as the list's empty view whenever a load
     * or a filter yields no rows.
     */
    View empty;
    /**
     * Holds the raw rows returned by the database in getAllExhibitor, and later a copy of the
     * latest filter result from publishResults.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Full sorted list of loaded rows; the same list object is handed to MyAdapter1 as its
     * stringArray, so filtering always starts from it.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    ModelExhibitorExpo dbExhibitorExpo;
    MyAdapter1 adapter;
    ModelAllFavorites dbAllFavorite;
    String whatExhibitor;
    /**
     * The initializer copies the static catId when the instance is created, so an instance made
     * through the empty constructor starts with whatever id the last three-argument constructor
     * stored.
     */
    private String mCatId = catId;
    public EditText EDT_SEARCH;
    /**
     * Latest text typed in the search box; getView lowercases it in place and uses it to colour
     * the matching part of each company name.
     */
    String searchedText = "";
    ExpoEntity expoEntity;
    private SwipeRefreshLayout swipeLayout;
    public CategoriesExhibitorFragment(){

    }
    public CategoriesExhibitorFragment(ExpoEntity expoEntity,String exhType,String catID){
        this.expoEntity=expoEntity;
        this.whatExhibitor=exhType;
        this.catId=catID;
        this.mCatId=catID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cat_exhibitor,
                container, false);
        mContext=getActivity();



        empty = view.findViewById(R.id.txtNoExpo);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        dbExhibitorExpo=new ModelExhibitorExpo(getActivity().getApplicationContext());
        dbAllFavorite=new ModelAllFavorites(getActivity().getApplicationContext());

        mListView = (IndexableListView) view.findViewById(R.id.listview);


        EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);


        // Only onTextChanged does work: empty text reloads everything from the database, and any
        // other text is handed to the adapter's asynchronous Filter.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchedText = s.toString();

                try {
                    if (s.toString().length() == 0) {
                        getAllExhibitor();
                    } else {

                        // contains("  ") guarantees at least two characters, so reading the last
                        // two below cannot go out of range. For example "ab  " is ignored and the
                        // list stays as it was, while "a  b" is filtered.
                        if (s.toString().contains("  ")) {
                            int stringLength = s.length();
                            char lastChar = s.charAt(stringLength - 1);
                            char penultimateCharacter = s.charAt(stringLength - 2);

                            // Ignore input that ends with two spaces
                            if (String.valueOf(lastChar).equals(" ") && String.valueOf(penultimateCharacter).equals(" ")) {
                                Log.i("***************** ", "Character sequence contains 2 paces ****************");
                            }
                            else{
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

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {

                try {
                    // position indexes the adapter's shown list, mListItemsDummy.
                    String exhibitor_name = adapter.mListItemsDummy.get(position).get("name");
                    String exhibitor_id = adapter.mListItemsDummy.get(position).get("exhibitor_id");

                    // Set before the details activity starts; other screens read this global to
                    // know the user came from the category flow.
                    Globals.flowByStack="category";
                    // The cast needs the row map to be a HashMap so it can go into the bundle as a
                    // Serializable; if it is another Map type, the exception is caught and nothing
                    // opens.
                    HashMap<String,String>  exhibitorHashMap =  (HashMap<String, String>) adapter.mListItemsDummy.get(position);

                    Bundle bundle  = new Bundle();

                    Intent intent=new Intent(getActivity(), ExhibitorDetailsTabActivity.class);

                    bundle.putSerializable("expoEntity",expoEntity);
                    bundle.putString("exhibitorId", exhibitor_id);
                    bundle.putSerializable("map",exhibitorHashMap);

                    intent.putExtras(bundle);
                    startActivity(intent);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        Log.i("***cat*********** ", "Globals.flowByStack====> "+Globals.flowByStack);

        // A root view only receives key events while it holds focus.
        int stackCount=getFragmentManager().getBackStackEntryCount();


        Log.i("===cat=========>", "Globals.flowByStack=====>"+Globals.flowByStack);
        Log.i("===cat=======stackCount==>", "Globals.flowByStack=====>"+stackCount);

        // With one back-stack entry or none, the root view is made focusable in touch mode and
        // takes focus so the back-key listener below runs; with two or more it is not made
        // focusable in touch mode.
        if(stackCount>=2){
            view.setFocusableInTouchMode(false);
            view.requestFocus();
        }else{
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }


        // Intercepts the back key and returns true so the system does not handle it as well; other
        // keys return false and pass on.
        view.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    Log.i("", "onKey Back listener is working!!!");

                    // Coming from favourites, the favourite categories screen replaces this one in
                    // the R.id.rl container without being added to the back stack.
                    if(HomeActivity.flowFrom.equals("fav")){
                        Log.i("on back as ", "favSessionFrag");

                        FavCategoryFragment favCategoryFragment=new FavCategoryFragment(expoEntity);
                        FragmentTransaction fragmentTransaction1=getFragmentManager().beginTransaction();
                        fragmentTransaction1.replace(R.id.rl, favCategoryFragment);
                        fragmentTransaction1.commit();

                    }else {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            // Popping to the id of entry 0 with POP_BACK_STACK_INCLUSIVE removes
                            // every back-stack entry before the product categories screen is put
                            // in place.
                            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        }
                        Log.i("on back as ", "sessionFrag");

                        ProductCategoriesFragment categoriesFragment = new ProductCategoriesFragment(expoEntity,null);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.rl, categoriesFragment);
                        fragmentTransaction.commit();

                    }
                    return  true;

                }

                return false;


            }
        } );




        return view;
    }

    /**
     * getString's second argument keeps the current field value when the key is absent, so
     * constructor-set values survive a bundle saved without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            whatExhibitor = savedInstanceState.getString("whatExhibitor", whatExhibitor);
            mCatId = savedInstanceState.getString("catId", mCatId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whatExhibitor", whatExhibitor);
        outState.putString("catId", mCatId);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i("------>>", "Exhibitor onpause()");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("--from back---->>", "Exhibitor onResume()");
        try {
            // The expo is re-read from mStore on every resume, so a value set by the constructor
            // is replaced by the stored one.
            expoEntity=ExpoEntity.create(mStore.get("expo_entity_data",""));
            Log.i("------>>", "Exhibitor onResume()");

            // When the field held text, clearing it fires onTextChanged with an empty string,
            // which reloads through getAllExhibitor and drops any active filter.
            EDT_SEARCH.setText("");
            if(mListMainList.isEmpty()){
                getAllExhibitor();
            }else{
                // mListItemArrayList is refilled from the loaded rows before sorting, so it keeps
                // their previous order while mListMainList is re-sorted by name.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);

                Collections.sort(mListMainList, new MapComparator("company_name"));

                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }

        } catch (Exception e) {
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
        System.gc();
    }

    /**
     * Loading starts each time the fragment becomes visible; if the views or database models are
     * not built yet, getAllExhibitor's own empty catch swallows the failure.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            try {
                getAllExhibitor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("^^^^^^^^^^^^^^^^^^", "setUserVisibleHint exhibitor fragment is visible to user");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A pull only reloads when the search box is empty or holds only spaces, so an active filter
     * is never replaced by the full list. After a reload the spinner stays for a fixed 5000 ms
     * through a Handler on the main thread; with search text it is stopped at once.
     */
    @Override
    public void onRefresh() {
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getAllExhibitor();
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);

                }
            }, 5000);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * This loads rows for the selected expo, whatExhibitor and mCatId, copies them into
     * mListMainList, sorts them, and builds a new adapter. Any exception is ignored, leaving both
     * lists cleared.
     */
    private void getAllExhibitor() {

        try {
            mListItemArrayList.clear();
            mListMainList.clear();
            // The query takes the stored selected expo id, the exhibitor type and this instance's
            // category id; the last two arguments are fixed at "" and "1".
            mListItemArrayList = dbExhibitorExpo.getExhibitor(mStore.get("selected_expo_id",""),whatExhibitor,
                    mCatId,"","1");
            Log.i("mListItemArrayList size $$$$$$$$$$$$$", "--->mListItemArrayList size======>" + mListItemArrayList.size());


            // Rows are copied one by one, so mListMainList is a separate list from the one the
            // database returned.
            if (mListItemArrayList.size() > 0) {
                for (int i1 = 0; i1 < mListItemArrayList.size(); i1++) {
                    mListMainList.add(mListItemArrayList.get(i1));

                }
            } else {
                mListView.setEmptyView(empty);
            }

            Log.i("list size", "=--->" + mListMainList.size());
            if (!mListMainList.isEmpty()) {
                Log.i("list item name", "=--->" + mListMainList.get(0).get("company_name"));
            }

                // Sorting compares company_name case-insensitively through MapComparator; a row
                // whose company_name is null makes the sort throw, and the outer catch then stops
                // the load before the adapter is built.
                Collections.sort(mListMainList, new MapComparator("company_name"));
                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);

            // The empty view is attached both when the query returns nothing and when the new
            // adapter has no rows.
            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Shows rows from mListItemsDummy, inserts a letter header before the first company of each
     * initial letter, and provides the '#' plus A-Z section index that drives fast scrolling in
     * IndexableListView.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

        /**
         * The list passed in by the fragment, kept as the same object rather than copied; filters
         * always read from it.
         */
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        /**
         * Index 0 is '#', which getPositionForSection ties to names starting with a digit; indexes
         * 1 to 26 are the letters A to Z.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private ImageLoader imloader;
        private LayoutInflater mInflator;

        /**
         * The shown list starts as a separate copy of the source list, so a filter can replace it
         * without touching stringArray.
         */
        public MyAdapter1(Context context, ArrayList<Map<String, String>> flagsArrays) {
            super();

            stringArray = flagsArrays;
            this.context = context;
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(stringArray);
            imloader = new ImageLoader(this.context);
        }

        /**
         * The rows currently shown; getCount, getItem, getView and the fragment's click handler
         * all index into it, and publishResults swaps it for each filter result.
         */
        ArrayList<Map<String, String>> mListItemsDummy;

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

        /**
         * A new row is inflated on every call and convertView is not reused, so each row gets a
         * fresh header layout and a fresh click listener bound to its position.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.list_item_exhibitor, null);

                LinearLayout mLinearLayout = (LinearLayout) rowView
                        .findViewById(R.id.section);

                String label = mListItemsDummy.get(position).get("company_name");
                Log.i("label", "=--->" + label);

                try {
                    char firstChar = label.toUpperCase().charAt(0);

                    // A header appears at position 0 and wherever the uppercased first letter
                    // differs from the previous row's. For example "Alpha", "apex", "Beta" give an
                    // A header, a hidden header, then a B header.
                    if (position == 0) {
                        setSection(mLinearLayout, label);
                    } else {
                        char thisSection = firstChar;
                        String preLabel = mListItemsDummy.get(position - 1).get("company_name");
                        char prevSection = preLabel.toUpperCase().charAt(0);
                        if (thisSection != prevSection) {
                            setSection(mLinearLayout, label);
                        } else {
                            mLinearLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView mTvName = (TextView) rowView.findViewById(R.id.textView);
                ImageView mImageView = (ImageView) rowView
                        .findViewById(R.id.imageView1);
                imloader.DisplayImage(""
                                + mListItemsDummy.get(position).get("company_logo"), mImageView,
                        R.drawable.thumbnail);

                // Highlight the searched text in the company name
                String lowerCase = mListItemsDummy.get(position).get("company_name").toLowerCase(Locale.getDefault());

                // Lowercasing writes back to the fragment field, so after the first row is drawn
                // searchedText stays lowercase.
                if (!searchedText.equals("")) {
                    searchedText = searchedText.toString().toLowerCase();

                    if (lowerCase.contains(searchedText)) {
                        Log.e("test", lowerCase+" contains: "+ searchedText);

                        try {
                            // Indexes found in the lowercased name are applied to the original
                            // name. For example "Green Foods" with search "foo" gives start 6 and
                            // end 9, colouring "Foo".
                            int startPos= lowerCase.indexOf(searchedText);
                            int endPos=  startPos + searchedText.length();

                            Spannable mySpannable = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("company_name"));
                            mySpannable.setSpan(new ForegroundColorSpan( getResources().getColor(R.color.searched_string_color)),
                                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mTvName.setText(mySpannable, TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            mTvName.setText(mListItemsDummy.get(position).get("company_name"));
                            e.printStackTrace();
                        }
                     } else {
                        mTvName.setText(mListItemsDummy.get(position).get("company_name"));
                    }
                } else {
                    mTvName.setText(mListItemsDummy.get(position).get("company_name"));
                }

                final ToggleButton bfav=(ToggleButton)rowView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                // Only the exact string "1" checks the toggle; any other value leaves it
                // unchecked.
                String favOrNot=mListItemsDummy.get(position).get("is_favourite");

                Log.i("is fav for pos-- "+position,"   "+favOrNot);
                if(favOrNot.equals("1")) {
                    bfav.setChecked(true);
                }else{
                    bfav.setChecked(false);
                }


                // Each tap writes the new state to the all-favourites table, keyed by the selected
                // expo id, the type "exhibitor" and the row's exhibitor_expo_id.
                bfav.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String fav;
                        if(bfav.isChecked()) {
                            fav="1";
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id",""), "exhibitor",
                                    mListItemsDummy.get(position).get("exhibitor_expo_id"), "1");
                        } else {
                                fav="0";
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id",""), "exhibitor",
                                    mListItemsDummy.get(position).get("exhibitor_expo_id"), "0");
                        }

                        // The row map is the same object held in stringArray and mListMainList, so
                        // updating it here also changes the full list and the state survives later
                        // filtering and redraws.
                        Map<String, String> map = mListItemsDummy.get(position);
                        map.put("is_favourite", fav);
                        mListItemsDummy.set(position, map);
                        mListItemsDummy.get(position).put("is_favourite",fav);

                        // Redraws through the fragment's adapter field, which is the adapter
                        // currently attached to the list.
                        adapter.notifyDataSetChanged();
                    }
                });


                return rowView;


            } catch (Exception e) {
                e.printStackTrace();
            }

            // On any failure while building the row, the unchanged convertView is returned.
            return convertView;


        }

        /**
         * Adds one TextView with a single uppercase character to the row's section layout. For
         * example "3M" shows "#" because its first character parses as a number, and "apple" shows
         * "A".
         */
        private void setSection(LinearLayout header, String label) {
            TextView mTextView = new TextView(context);


            mTextView.setTextColor(Color.BLACK);
            String name = isNumeric(label.substring(0, 1).toUpperCase()) ? "#" : label;
            mTextView.setText(name.substring(0, 1).toUpperCase());
            mTextView.setPadding(20, 5, 0, 5);
            header.addView(mTextView);

        }

        /**
         * Searches from the requested section back towards section 0 and returns the first row
         * whose first character StringMatcher matches. For example, section 3 ('C') with no C
         * names falls back to B, then A, then names starting with a digit.
         */
        @Override
        public int getPositionForSection(int section) {

            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {

                    // Section 0 ('#') is matched against each digit from 0 to 9 rather than
                    // against the '#' character.
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(
                                    String.valueOf(mListItemsDummy.get(j).get("company_name").charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(
                                String.valueOf(mListItemsDummy.get(j).get("company_name").charAt(0)), String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }

            // This fallback runs only when no row matched any section down to 0; it then compares
            // each row's uppercased first character with the section number used as a character
            // code, and returns -1 when nothing matches.
            if (section == stringArray.size()) {
                return 0;
            }

            for (int i = 0; i < stringArray.size(); i++) {

                char section1 = stringArray.get(i).get("company_name").toUpperCase().charAt(0);

                if (section1 == section)
                    return i;
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int arg0) {
            return 0;
        }

        /**
         * Returns 27 one-character strings in mSections order, which the list shows as its index
         * labels.
         */
        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        // for searching
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            // Each call builds a new Filter; the fragment calls this on every change in the search
            // text, so results are published asynchronously and in request order.
            Filter filter = new Filter() {

                @SuppressLint("DefaultLocale")
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // results.values becomes the shown list, and mListItemArrayList gets its own
                    // copy of it.
                    try {
                        if (results != null) {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList = new ArrayList<Map<String, String>>(mListItemsDummy);
                            MyAdapter1.this.notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                mListView.setEmptyView(empty);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Invoked in a worker thread to filter the data according to the
                // constraint.
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                // Every search starts from stringArray, the full loaded list, so typing more
                // characters or deleting some never depends on the previous result.
                FilterResults oReturn = new FilterResults();
                ArrayList<Map<String, String>> originalList = new ArrayList<>();

                // The text watcher sends only non-empty text, so the empty branch below returns
                // stringArray itself only when the filter is called directly with empty text.
                if (stringArray == null)
                    stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                if (constraint == null || constraint.length() == 0 ||  constraint.equals("")) {
                    Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                    oReturn.count = stringArray.size();
                    oReturn.values = stringArray;
                } else {

                    constraint = constraint.toString().toLowerCase();

                    for (int i = 0; i < stringArray.size(); i++) {

                        // Text containing a comma, whitespace or an @...@ run is matched against
                        // the whole lowercased name; other text is matched against each
                        // space-separated word. For example "en f" finds "Green Foods" through the
                        // whole name, and "foo" finds it through the word "Foods".
                        if (Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
                            if (stringArray.get(i).get("company_name").toLowerCase()
                                    .contains(constraint.toString())) {
                                originalList.add(stringArray.get(i));
                            }
                        } else {
                            // Each name is added at most once, thanks to the break after the first
                            // matching word.
                            String[] splitText = stringArray.get(i).get("company_name").split("\\s+");
                            {
                                for (String word : splitText) {
                                    if (word.toLowerCase().contains(constraint.toString())) {
                                        originalList.add(stringArray.get(i));
                                        break;
                                    } else if (word.toUpperCase().contains(constraint.toString())) {
                                        originalList.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // Each word that does not match posts a call to the main
                                        // thread, because this method runs on a worker thread and
                                        // views may only be changed there.
                                        mListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListView.setEmptyView(empty);
                                            }
                                        });
                                    }
                                }

                            }

                        }
                    }

                    oReturn.count = originalList.size();
                    oReturn.values = originalList;
                }
                return oReturn;
            }
            };
            return filter;
        }

        /**
         * A synchronous substring search that fills mListItemsDummy straight from stringArray and
         * redraws. It returns 1 only for empty text; non-empty text returns 0 even when rows
         * match.
         */
        public int filter(String charText) {


            charText = charText.toLowerCase(Locale.getDefault());
            int isFound = 0;

            mListItemsDummy.clear();
            if (charText.toString().length() == 0) {
                mListItemsDummy.addAll(stringArray);
                isFound = 1;
            } else {

                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("company_name").toLowerCase(Locale.getDefault()).contains(charText)) {
                        mListItemsDummy.add(stringArray.get(i));
                    }

                }
            }

            notifyDataSetChanged();

            return isFound;
        }

    }//end of MyAdapter1

    /**
     * Used by setSection on a single character, where only the digits 0 to 9 parse and return
     * true.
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
     * Orders row maps by the value under one key, compared in lowercase, so "apple" sorts before
     * "Banana".
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

}
