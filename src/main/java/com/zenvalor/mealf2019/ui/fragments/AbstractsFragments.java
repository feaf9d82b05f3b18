/*
 * Shows the current expo's abstracts in a list that can be narrowed by a category spinner and a
 * search box, refreshed by swiping, and opened in AbstractDetailsActivity. getAbstracts is the
 * central loading path. It reads rows for the stored selected_expo_id and chosen category into
 * mListItemArrayList and copies them into mListAbstracts. It then builds a MyAdapter1 over that
 * list, or, when no category is set and exactly one row comes back, opens that row's details at
 * once. Typing in the search box drives MyAdapter1's Filter, whose results replace both the rows
 * shown and mListItemArrayList, so clicks look rows up in the list the filter produced. onResume
 * rebuilds the spinner from the stored categories and either loads afresh or reuses the rows kept
 * from the previous visit.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.MySpinner;
import com.zenvalor.mealf2019.db.ModelAbstract;
import com.zenvalor.mealf2019.db.ModelAbstractsCat;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.AbstractDetailsActivity;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression permits the argument-taking constructor below; when the framework rebuilds
 * the fragment through the no-argument one, expoEntity stays null and fromScope and headerText
 * stay empty.
 */
@SuppressLint("ValidFragment")
public class AbstractsFragments extends XPFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private MySpinner spFilter;
    private CustomAdapter spadapter;
    /**
     * The database models are all created in onCreateView from mContext.
     */
    ModelAllFavorites dbAllFavorite;
    ModelAbstract dbAbstract;
    MyAdapter1 adapter;
    ModelExpo dbExpo;
    /**
     * Set from the activity's application context in onCreateView and handed to the database
     * models, both adapters and LocalStorage.
     */
    Context mContext;
    LocalStorage mLocalStorage;
    View rootView;
    ListView mListViewAbstracts;
    /**
     * Its watcher either reloads from the database (empty text) or runs the adapter's Filter (any
     * other text).
     */
    public EditText EDT_SEARCH;
    int FRAGMENT_CODE = 1;
    int RESULT_OK = 2;

    /**
     * Mirror of the rows the list currently shows; the item click listener looks rows up here by
     * position, so the paths that change the shown rows also refill this list.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Source rows for MyAdapter1; the adapter keeps this exact list object as the base its Filter
     * searches, so clearing or refilling it changes what later searches see.
     */
    ArrayList<Map<String, String>> mListAbstracts = new ArrayList<Map<String, String>>();
    /**
     * empty is the message for a search with no match and emptyAvail the one for no abstracts at
     * all; code that sets one as the list's empty view hides the other first.
     */
    TextView empty, emptyAvail;
    ModelAbstractsCat dbAbstractsCat;
    private LinearLayout llSearch, llSpin;
    private Intent serviceIntent;
    /**
     * strFilterType holds the spinner's chosen category and is empty until the first selection;
     * "All" is turned into an empty filter before loading. A non-empty storedStringType overrides
     * the spinner's pick.
     */
    private String strFilterType = "", storedStringType = "";
    private boolean initializedView = false;
    /**
     * Lower-cased current search text, written by the watcher and read by MyAdapter1.getView to
     * colour the matching part of each title.
     */
    String searchedText = "";
    /**
     * fromScope "fav" keeps the expoEntity passed to the constructor, while any other value lets
     * onResume rebuild it from storage; headerText prefixes the empty messages and is passed on to
     * the detail screen.
     */
    private String fromScope = "", headerText = "";
    ExpoEntity expoEntity;

    public AbstractsFragments(){

    }
    /**
     * All three values are stored unchanged for onCreateView, onResume and the detail intents.
     */
    public AbstractsFragments(ExpoEntity expoEntity, String fromScope,String headerText){
        this.expoEntity = expoEntity;
        this.fromScope = fromScope;
        this.headerText = headerText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, prefixes the empty messages, wires the search, spinner and list
        // listeners and creates the database models; rows are loaded later by the spinner
        // listener, onResume and setUserVisibleHint.
        rootView = inflater
                .inflate(R.layout.fragment_abstracts, container, false);
        mContext = getActivity().getApplicationContext();
        empty = (TextView) rootView.findViewById(R.id.txtNoAbstracts);
        emptyAvail = (TextView) rootView.findViewById(R.id.txtNoAbstractsAvail);
        try{
            // Concatenating with "" turns a null header into the text "null", so a null header
            // takes this branch, where endsWith throws and the inner catch leaves the prefix
            // empty.
            if(!(""+headerText).equals("")){
                String headerText1 = "";

                try{
                    // Drops one trailing "s" to make the header singular: "Posters" becomes
                    // "Poster", which is then put in front of the layout's own message text, while
                    // "Poster" stays as it is.
                    if(headerText.endsWith("s")){
                        headerText1 = headerText.substring(0,headerText.length()-1);
                    }else{
                        headerText1 = headerText;
                    }
                }catch (Exception e){
                    headerText1 = "";
                    e.printStackTrace();
                }

                empty.setText(headerText1 + empty.getText().toString());
                emptyAvail.setText(headerText1 + emptyAvail.getText().toString());
                System.out.println("HeaderText"+headerText1);

            }else{
                // With no header the messages fall back to the word "Abstract" as prefix.
                empty.setText("Abstract" + empty.getText().toString());
                emptyAvail.setText("Abstract" + emptyAvail.getText().toString());
            }
        }catch (Exception e){
            empty.setText("Abstract" + empty.getText().toString());
            emptyAvail.setText("Abstract" + emptyAvail.getText().toString());
            e.printStackTrace();
        }

        spFilter = (MySpinner) rootView.findViewById(R.id.spinner_filter);
        // Must run after mContext is set and empty and emptyAvail are found, since it recolours
        // those two views.
        setCommonTheme();

        // LocalStorage supplies selected_expo_id, the key that scopes both the category and the
        // abstract queries.
        mLocalStorage = new LocalStorage(mContext);
        swipeLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        // A pull gesture calls onRefresh on this fragment.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbExpo = new ModelExpo(mContext);
        dbAbstract = new ModelAbstract(mContext);
        dbAbstractsCat = new ModelAbstractsCat(mContext);
        mListViewAbstracts = (ListView) rootView.findViewById(R.id.listview);
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        llSpin = (LinearLayout) rootView.findViewById(R.id.linSpin);
        EDT_SEARCH = (EditText) rootView
                .findViewById(R.id.Search_Exhibitor_EDT);
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Stored before any branch so the row highlighting follows what was typed even
                // when filtering is skipped below.
                searchedText = s.toString().toLowerCase();
                try {
                    // An emptied box reloads the current category from the database instead of
                    // filtering; "All" maps to the empty filter, which means every category.
                    if (s.toString().length() == 0) {
                        getAbstracts(strFilterType.equalsIgnoreCase("All") ? "" : strFilterType);
                        // getAbstracts has already set an adapter; a fresh one here starts the
                        // list from the unfiltered rows, and when there are none the no-abstracts
                        // message becomes the empty view.
                        adapter = new MyAdapter1(mContext, mListAbstracts);
                        adapter.notifyDataSetChanged();
                        mListViewAbstracts.setAdapter(adapter);
                        if(adapter.isEmpty()){
                            empty.setVisibility(View.GONE);
                            mListViewAbstracts.setEmptyView(emptyAvail);
                        }

                    } else {
                        // A query holding two spaces in a row is filtered only if it does not end
                        // with them: "heart  " just logs and keeps the list, while "heart  x" is
                        // filtered. The contains check guarantees at least two characters, so
                        // charAt(strLen - 2) is in range.
                        if(s.toString().contains("  ")){
                            int strLen = s.length();
                            char lastChar = s.charAt(strLen-1);
                            char lastSecondChar = s.charAt(strLen - 2);

                            if(String.valueOf(lastChar).equals(" ") && String.valueOf(lastSecondChar).equals(" ")){
                                Log.i("***************** ","Character sequence contains 2 paces ****************");
                            }else{
                                // Filtering runs asynchronously through the adapter's Filter;
                                // publishResults swaps the shown rows later.
                                adapter.getFilter().filter(s.toString());
                            }
                        }else{
                            adapter.getFilter().filter(s.toString());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        spFilter.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide the keyboard when the spinner is touched.
                try {
                    // getCurrentFocus returns null when nothing has focus, which makes this throw;
                    // the catch swallows that so the touch still reaches the spinner.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens.
                return false;
            }

        });
        // Each selection reloads the list for the chosen category; Android spinners also report a
        // selection after an adapter is attached, so this can run during onResume's setup as well.
        spFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,
                                       int position, long arg3) {

                try {
                    // Hides the keyboard first; a null focus makes this throw, and the separate
                    // catch keeps the load below running.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // The flag only records that a first selection has happened; both branches
                    // just log the position.
                    if (!initializedView){
                        initializedView = true;
                        Log.i("", "selected item position = "+String.valueOf(position));
                    }
                    else{
                        Log.i("", "selected item position = "+String.valueOf(position));
                    }
                    // getSelectedItem returns the category name from CustomAdapter's list.
                    strFilterType = (String) spFilter.getSelectedItem();


                    Log.i("==========> ",
                            "selStat strFilterTypee====>" + strFilterType+" "+position);
                    // A non-empty storedStringType replaces the spinner's value, so that category
                    // is loaded whatever row was picked.
                    if (storedStringType != null
                            && !storedStringType.equals("")) {
                        strFilterType = storedStringType;
                        Log.i("==========> ",
                                "selState stored====>" + strFilterType);
                    }

                    // "All", in any letter case, loads every category by passing an empty filter.
                    if (strFilterType.equalsIgnoreCase("All")) {
                        getAbstracts("");
                    } else {
                        getAbstracts(strFilterType);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Reads the row from mListItemArrayList, which filtering refills to match the rows on
        // screen, and sends its fields to AbstractDetailsActivity in one Bundle under the
        // "abstract" extra.
        mListViewAbstracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String url = mListItemArrayList.get(position).get(
                        "file_url");
                String description = mListItemArrayList.get(position).get("description");
                String abstract_id = mListItemArrayList.get(position).get(
                        "abstract_id");
                String local_path = mListItemArrayList.get(position).get(
                        "local_path");
                String download_status = mListItemArrayList.get(position).get(
                        "download_status");

                String file_url = mListItemArrayList.get(position).get(
                        "file_url");
                String title = mListItemArrayList.get(position).get("title");
                Intent i = new Intent(getActivity(),
                        AbstractDetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("description", description);
                b.putString("url", url);
                b.putString("abstract_id", abstract_id);
                b.putString("local_path", local_path);
                b.putString("download_status", download_status);
                b.putString("file_url", file_url);
                b.putString("title", title);
                b.putString("header_text", headerText);
                // count is "more" on this path and "one" where a lone abstract is opened
                // automatically.
                b.putString("count", "more");
                b.putSerializable("expoEntity",expoEntity);
                i.putExtra("abstract", b);
                startActivity(i);
            }
        });

        return rootView;
    }

    /**
     * Reads the "common_theme" JSON string from mStore and, if its error_text_color is non-empty,
     * applies that colour to both empty messages through Res. An empty or malformed value, or a
     * missing key, throws JSONException and a bad colour string IllegalArgumentException; both are
     * logged and leave the layout's colours.
     */
    private void setCommonTheme(){
        try {
            Res res_obj = new Res(mContext.getResources());
            String common_theme_string = mStore.get("common_theme", "");
            JSONObject common_theme = new JSONObject(common_theme_string);
            String error_text_color = ""+ common_theme.getString("error_text_color");
            if(!error_text_color.equals("")) {
                emptyAvail.setTextColor(res_obj.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
                empty.setTextColor(res_obj.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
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
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("------>>", "news onResume()");
        // Rebuilds the category spinner for the selected expo and lays out the search box around
        // it. It then refreshes expoEntity and clears the search before showing either freshly
        // loaded rows or the ones kept from the last visit.
        try {
            ArrayList<String> filterArray = new ArrayList<String>();
            filterArray = dbAbstractsCat.getCategories(mLocalStorage.get("selected_expo_id", ""));

            Log.d(AbstractsFragments.class.getName(),
                    "Abstract data= " + filterArray.toString());
            spadapter = new CustomAdapter(
                    mContext,
                    R.layout.exhibitor_filter_menu,
                    filterArray);

            spFilter.setAdapter(spadapter);
            // Restores the previous category after the adapter is replaced; a name no longer
            // present gives -1 and leaves the spinner on its default row.
            int selIndex = filterArray.indexOf(strFilterType);
            if (selIndex >= 0) {
                spFilter.setSelection(selIndex);
            }
            // With a single category the spinner row is hidden and the search row gets the full
            // width with no margins.
            if (filterArray.size() == 1) {
                llSpin.setVisibility(View.GONE);
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParams.setMargins(0, 0, 0, 0);
                llSearch.setLayoutParams(llParams);
            } else if (filterArray.size() > 1) {
                llSpin.setVisibility(View.VISIBLE);
                // Posted so the spinner row has been laid out and getWidth returns its real size;
                // the search row's right margin is that width minus 10, e.g. a 200 px spinner row
                // gives a 190 px margin.
                llSpin.post(new Runnable() {
                    @Override
                    public void run() {
                        int spWidth = llSpin.getWidth();
                        spWidth = spWidth - 10;
                        Log.i("Committee", "spWidth==>" + spWidth);
                        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        llParams.setMargins(0, 0, spWidth, 0);
                        llSearch.setLayoutParams(llParams);
                    }
                });
            }
            // For "fav" the constructor's entity is kept; otherwise it is rebuilt from the JSON
            // stored under expo_entity_data.
            if(!fromScope.equalsIgnoreCase("fav")){
                expoEntity = ExpoEntity.create(mStore.get("expo_entity_data",""));
            }
            // Clears any query left from the previous visit. An empty box is left as it is: setText
            // would still run the watcher's reload, which opens a lone abstract a second time.
            if (EDT_SEARCH.length() > 0) {
                EDT_SEARCH.setText("");
            }
            // An empty kept list means nothing has been loaded yet, so every category is read.
            if (mListAbstracts.isEmpty()) {
                getAbstracts("");

            } else {
                // Resets the click lookup list to the kept rows before they are shown again.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListAbstracts);
                // With a category set the kept rows are re-sorted by description before display,
                // the order getAbstracts also uses.
                if (!strFilterType.equals("")) {
                    Collections.sort(mListAbstracts, new MapComparator(
                            "description"));
                    adapter = new MyAdapter1(mContext, mListAbstracts);
                    adapter.notifyDataSetChanged();
                    mListViewAbstracts.setAdapter(adapter);
                }
                else {
                    // With no category and exactly one kept row, that abstract is opened directly,
                    // matching getAbstracts.
                    if (mListAbstracts.size() == 1) {

                        String url = mListAbstracts.get(0).get(
                                "file_url");
                        String description = mListAbstracts.get(0).get("description");
                        String abstract_id = mListAbstracts.get(0).get(
                                "abstract_id");
                        String local_path = mListAbstracts.get(0).get(
                                "local_path");
                        String download_status = mListAbstracts.get(0).get(
                                "download_status");
                        String file_url = mListAbstracts.get(0)
                                .get("file_url");
                        String title = mListAbstracts.get(0).get("title");
                        Intent i = new Intent(getActivity(),
                                AbstractDetailsActivity.class);
                        Bundle b = new Bundle();
                        b.putString("description", description);
                        b.putString("url", url);
                        b.putString("abstract_id", abstract_id);
                        b.putString("local_path", local_path);
                        b.putString("download_status", download_status);
                        b.putString("file_url", file_url);
                        b.putString("title", title);
                        b.putString("header_text", headerText);
                        b.putString("count", "one");
                        b.putSerializable("expoEntity",expoEntity);
                        i.putExtra("abstract", b);
                        startActivity(i);
                    } else {
                        adapter = new MyAdapter1(mContext, mListAbstracts);
                        adapter.notifyDataSetChanged();
                        mListViewAbstracts.setAdapter(adapter);
                        // An empty adapter makes the no-abstracts message the list's empty view.
                        if(adapter.isEmpty()){
                            empty.setVisibility(View.GONE);
                            mListViewAbstracts.setEmptyView(emptyAvail);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics run from onStart to onStop through the paired Utils calls.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Requests a garbage collection as the screen leaves view; the runtime is free to ignore
        // it.
        System.gc();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Only becoming visible acts: the keyboard is hidden and every category is reloaded,
        // before the base class records the hint.
        if (isVisibleToUser) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                getAbstracts("");
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Loads rows for the stored expo and the given category (empty means all) and displays them;
     * the sorting and the single-row shortcut test strFilterType, the spinner's value, not the
     * filterType argument.
     */
    public void getAbstracts(String filterType) {
        try {
            // mListItemArrayList is replaced by the query's list just below, but mListAbstracts is
            // the list object the current adapter filters, so it is emptied and refilled in place.
            mListItemArrayList.clear();
            mListAbstracts.clear();
            mListItemArrayList = dbAbstract.getAbstractData(
                    mLocalStorage.get("selected_expo_id", ""), filterType);
            // The copy leaves mListAbstracts and mListItemArrayList holding the same rows in the
            // same order, one for display and one for click lookups.
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListAbstracts.add(mListItemArrayList.get(i));
                }
                Log.i("mListMainList siz==>", "" + mListAbstracts.size());
            }
            // A chosen category sorts both lists by description with the same comparator, so
            // positions still line up; e.g. "beta" and "Alpha" end up as Alpha, beta.
            if (!strFilterType.equals("")) {
                Collections.sort(mListAbstracts, new MapComparator(
                        "description"));
                Collections.sort(mListItemArrayList, new MapComparator("description"));
                adapter = new MyAdapter1(mContext, mListAbstracts);
                adapter.notifyDataSetChanged();
                mListViewAbstracts.setAdapter(adapter);
            } else {
                // With no category and exactly one abstract, the list is skipped and the detail
                // screen opens at once with count "one".
                if (mListAbstracts.size() == 1) {

                    String url = mListAbstracts.get(0).get("file_url");
                    String description = mListAbstracts.get(0).get("description");
                    String abstract_id = mListAbstracts.get(0).get(
                            "abstract_id");
                    String local_path = mListAbstracts.get(0).get("local_path");
                    String download_status = mListAbstracts.get(0).get(
                            "download_status");

                    String file_url = mListAbstracts.get(0).get("file_url");
                    String title = mListAbstracts.get(0).get("title");
                    Intent i = new Intent(getActivity(),
                            AbstractDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putString("description", description);
                    b.putString("url", url);
                    b.putString("abstract_id", abstract_id);
                    b.putString("local_path", local_path);
                    b.putString("download_status", download_status);
                    b.putString("file_url", file_url);
                    b.putString("title", title);
                    b.putString("header_text", headerText);
                    b.putString("count", "one");
                    b.putSerializable("expoEntity",expoEntity);
                    i.putExtra("abstract", b);
                    startActivity(i);
                } else {
                    adapter = new MyAdapter1(mContext, mListAbstracts);
                    adapter.notifyDataSetChanged();
                    mListViewAbstracts.setAdapter(adapter);
                }

            }
            // Runs after every branch, so an empty result shows the no-abstracts message rather
            // than the no-match one.
            if(adapter.isEmpty()){
                empty.setVisibility(View.GONE);
                mListViewAbstracts.setEmptyView(emptyAvail);
            }
        } catch (Exception e) {
            // Loading errors are logged and otherwise ignored.
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Only a blank search box reloads; with text present the indicator stops at once and the
        // filtered rows stay.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getAbstracts("");
            // Rebuilds the adapter over the freshly loaded rows, which drops any earlier filter
            // output.
            adapter = new MyAdapter1(mContext, mListAbstracts);
            adapter.notifyDataSetChanged();
            mListViewAbstracts.setAdapter(adapter);
            if(adapter.isEmpty()){
                empty.setVisibility(View.GONE);
                mListViewAbstracts.setEmptyView(emptyAvail);
            }
            // The refresh indicator is cleared after a fixed 5000 ms, not when loading ends.
            new Handler().postDelayed(new Runnable() {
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
     * Orders row maps case-insensitively by the value under key, ascending: "beta" and "Alpha"
     * compare as "beta" and "alpha", so Alpha sorts first; compare lower-cases both values, so
     * each map must hold one for key.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {

            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            String secondValue = second.get(key);

            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    /**
     * Reports whether Double.parseDouble accepts the string: "3.5" and "1e3" give true, "abc" and
     * "" give false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Row adapter for the abstract maps. stringArray is the list handed in, not a copy, and is the
     * base every filter searches; mListItemsDummy is a separate list of the rows shown, which the
     * count, item and view methods read and filtering replaces.
     */
    public class MyAdapter1 extends BaseAdapter {

        private ArrayList<Map<String, String>> stringArray;
        private LayoutInflater mInflator;
        ArrayList<Map<String, String>> mListItemsDummy;
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private ImageLoader imloader;
        private Context context;

        public MyAdapter1(Context context,
                          ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            // Starts with every source row visible.
            mListItemsDummy.addAll(this.stringArray);
            imloader = new ImageLoader(this.context);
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
            // Every row reports id 0, so the click listener identifies rows by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater li = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View itemView = li.inflate(R.layout.list_item_abstracts, parent,
                        false);
                LinearLayout linAbstract = (LinearLayout) itemView
                        .findViewById(R.id.linAbstract);
                TextView tv_abstract_title = (TextView) itemView
                        .findViewById(R.id.tv_abstract_title);
                // Even positions (0, 2, 4) get the tinted colour and odd ones white, giving
                // striped rows.
                if (position % 2 == 0) {
                    linAbstract.setBackgroundColor(Color.parseColor("#eff0ed"));
                } else {
                    linAbstract.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                // The lower-cased title is used only to find the search text, matching the
                // lower-cased searchedText; the original title is what gets displayed.
                String comment = mListItemsDummy.get(position).get("title")
                        .toLowerCase(Locale.getDefault());
                if (!searchedText.equals("")) {
                    searchedText = searchedText.toString().toLowerCase();
                    if (comment.contains(searchedText)) {
                        Log.e("test", comment+" contains: "+ searchedText);
                        try{
                            // Only the first occurrence is coloured: title "Heart Study" with
                            // search "study" gives startPos 6 and endPos 11, colouring "Study".
                            // Positions come from the lower-cased copy, so a span that falls
                            // outside the original title throws and the catch shows it plain.
                            int startPos = comment.indexOf(searchedText);
                            int endPos = startPos+searchedText.length();

                            Spannable spannable = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("title"));
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_abstract_title.setText(spannable, TextView.BufferType.SPANNABLE);
                        }catch(Exception e){
                            tv_abstract_title.setText(mListItemsDummy.get(position).get("title"));
                            e.printStackTrace();
                        }
                    } else {
                        tv_abstract_title.setText(mListItemsDummy.get(position).get("title"));
                    }
                } else {
                    tv_abstract_title.setText(mListItemsDummy.get(position).get("title"));
                }

                TextView tvdesc = (TextView) itemView
                        .findViewById(R.id.tvdesc);
                // The description is shown without highlighting.
                tvdesc.setText(mListItemsDummy.get(position).get("description"));
                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                @SuppressLint("DefaultLocale")
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Replaces the shown rows with the filter output and mirrors them into
                    // mListItemArrayList so clicks resolve to filtered rows; an empty result
                    // switches to the no-match message.
                    if (results != null) {
                        try {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                emptyAvail.setVisibility(View.GONE);
                                mListViewAbstracts.setEmptyView(empty);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filteredResult = new FilterResults();
                    ArrayList<Map<String, String>> filterList = new ArrayList<Map<String, String>>();
                    // A null source falls back to a copy of the rows currently shown.
                    if (stringArray == null) {
                        stringArray = new ArrayList<Map<String, String>>(
                                mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // A blank constraint restores every source row.
                    if (constraint == null || constraint.length() == 0
                            || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ",
                                "when edit text is blank ^^^^^^^^^^^^");
                        filteredResult.count = stringArray.size();
                        filteredResult.values = stringArray;
                    } else {
                        // Lower-cases the query once, then tests each title. A query without a
                        // comma, whitespace or @…@ part is matched word by word: "card" keeps
                        // "Acute Cardiac Care" because the word "Cardiac" contains it. Any other
                        // query must appear in the whole lower-cased title, so "acute card" keeps
                        // that row too.
                        int listSize = stringArray.size();
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < listSize; i++) {
                            // The pattern depends only on the query, so it gives the same answer
                            // for every row of the loop.
                            Pattern p = Pattern
                                    .compile("[,\\s]|@.*@");
                            Matcher m = p.matcher(constraint.toString());
                            boolean regexMatches = m.find();
                            if (!regexMatches) {
                                String containSpaces = stringArray.get(i)
                                        .get("title");
                                for (String currentString : containSpaces
                                        .split("\\s+")) {
                                    if (currentString.toLowerCase().contains(
                                            constraint.toString())
                                            || currentString.toUpperCase()
                                            .contains(
                                                    constraint.toString())) {
                                        filterList.add(stringArray.get(i));
                                        // Stops at the first matching word, so a row is added at
                                        // most once.
                                        break;
                                    } else {
                                        // Views must not be touched from the filtering thread, so
                                        // the switch to the no-match message is posted to the list
                                        // view; this happens for each title word that does not
                                        // match.
                                        mListViewAbstracts.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                emptyAvail.setVisibility(View.GONE);
                                                mListViewAbstracts.setEmptyView(empty);
                                            }
                                        });
                                    }
                                }
                            } else if (stringArray.get(i).get("title")
                                    .toLowerCase()
                                    .contains(constraint.toString())) {
                                filterList.add(stringArray.get(i));
                            }
                        }
                        filteredResult.count = filterList.size();
                        filteredResult.values = filterList;
                    }
                    return filteredResult;
                }
            };
            return filter;
        }

        @SuppressLint("DefaultLocale")
        public int filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            if (mListItemsDummy.size() > 0) {
                mListItemsDummy.clear();
            }
            int check = 0;
            if (text.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                check = 1;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("title")
                            .toLowerCase(Locale.getDefault()).contains(text)) {
                        mListItemsDummy.add(stringArray.get(i));
                    }
                }
            }
            notifyDataSetChanged();
            return check;
        }

    }

    /**
     * Spinner adapter for the category names; both the closed view and the drop-down rows inflate
     * exhibitor_filter_menu.
     */
    public class CustomAdapter extends ArrayAdapter<String> {

        public Resources res;
        LayoutInflater inflater;
        private ArrayList<String> data;
        private Context mContext;


        public CustomAdapter(Context contextt, int textViewResourceId,
                             ArrayList<String> objectss) {
            super(contextt, textViewResourceId, objectss);
            mContext = contextt;
            this.data = new ArrayList<String>();
            // data is the same list passed to the base adapter, so positions here match the
            // spinner's items.
            this.data = objectss;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            final View view = inflater.inflate(
                    R.layout.exhibitor_filter_menu, parent, false);
            TextView label = (TextView) view.findViewById(R.id.filtertext);
            LinearLayout filtercolor = (LinearLayout) view
                    .findViewById(R.id.filtercolor);
            LinearLayout llmenu = (LinearLayout) view.findViewById(R.id.llmenu);

            final ImageView checkImage = (ImageView) view
                    .findViewById(R.id.chkImg);
            filtercolor.setVisibility(View.GONE);

            if (strFilterType != null) {
                if (!strFilterType.equals("")) {
                    if (strFilterType.equalsIgnoreCase(data.get(position))) {
                        checkImage.setVisibility(View.VISIBLE);
                        llmenu.setBackgroundColor(Color.parseColor("#eff0ed"));
                    } else {
                        checkImage.setVisibility(View.GONE);

                        llmenu.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    if (data.get(position) != null) {
                        if (data.get(position).equalsIgnoreCase("All")) {
                            checkImage.setVisibility(View.VISIBLE);
                            llmenu.setBackgroundColor(Color.parseColor("#eff0ed"));

                        }
                    }
                }
            }

            label.setText(data.get(position));

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * The closed spinner shows this row with an empty label and a hidden colour bar, so the
         * label carries no category name.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            final View view = inflater.inflate(
                    R.layout.exhibitor_filter_menu, parent, false);
            TextView label = (TextView) view.findViewById(R.id.filtertext);
            LinearLayout filtercolor = (LinearLayout) view
                    .findViewById(R.id.filtercolor);
            LinearLayout llmenu = (LinearLayout) view.findViewById(R.id.llmenu);

            label.setText("");
            filtercolor.setVisibility(View.GONE);

            return view;
        }

    }

}
