/*
 * Shows a searchable, alphabetically sectioned checklist for one filter kind and returns the
 * values the user ticks to the calling screen. The "whichFilter" extra selects the kind: Country,
 * Categories, Product or Brands. onResume maps that kind to the row key used for display and
 * sorting. On the first resume it loads rows from the matching database model into mListMainList,
 * sorts them case-insensitively and binds a new MyAdapter1; later resumes only re-sort and rebind.
 * Typing in the search box runs the adapter's Filter over its full row list, and clearing the box
 * rebinds everything. Ticking a row records a value in listPref and writes "isChecked" into the
 * shared row map; Submit returns listPref joined by Utils.getArrayromlist with result code 502,
 * while Cancel returns an empty value under the same code.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mStore is a static field of XPBase, since the code reads it both unqualified and as
 * XPBase.mStore; this activity assigns it in onCreate and reads it during theming and loading.
 */
public class FilterListActivty extends XPBase {
    private static final String TAG = FilterListActivty.class.getSimpleName();
    /**
     * Search box whose watcher drives the adapter's Filter; onResume resets its text to empty on
     * every resume.
     */
    public EditText EDT_SEARCH;
    /**
     * View that the list shows when it has no rows; it is installed whenever a load fails, a load
     * returns nothing or a filter yields no matches.
     */
    TextView empty;
    ModelCountry dbCountry;
    ModelProductCategory dbcat;
    ProductModel dbProductModel;
    ModelAllFavorites dbAllFavorite;
    ModelExhibitorBrandMap dbExhibitorBrandMap;
    ExpoEntity expoEntity;
    Context mContext;
    private IndexableListView mListView;
    private MyAdapter1 adapter;
    String searchedText = "";
    /**
     * Scratch list. Each loader replaces it with the database result before copying the rows into
     * mListMainList, and publishResults mirrors each filter result into it.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
    /**
     * Full, sorted row set. It is loaded once and handed to every new MyAdapter1 as that adapter's
     * stringArray, so filtering always starts from these rows.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();

    /**
     * Filter kind taken from the intent and compared ignoring case against "Country",
     * "Categories", "Product" and "Brands"; it is sent back unchanged with the result.
     */
    private String whichFilter = "";
    /**
     * Key of the row map that holds the display name, used for sorting, section letters, search
     * and highlighting; it stays empty until onResume maps whichFilter, and any unknown kind
     * leaves it empty.
     */
    private String whichName = "";

    private Button btnSubmit;
    private Button btnCancel;

    /**
     * Selected values for the current filter kind. They are cleared when the rows are loaded afresh,
     * kept across later resumes with the rows' ticks, and required to be non-empty for Submit.
     */
    private ArrayList<String> listPref = new ArrayList<>();

    /**
     * The launching intent must carry extras with a "whichFilter" string, because every later
     * branch calls equalsIgnoreCase on it; it must also carry "expoEntity", which the category
     * loader reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is assigned before anything reads it, because setCommonTheme below and
        // onResume read it through XPBase.mStore.
        mStore = new LocalStorage(this);
        // Activity.setTheme must run before setContentView so the style applies to the inflated
        // views; this is a different method from the private no-argument setTheme, which colours
        // the buttons.
        setTheme(R.style.hotel);

        setContentView(R.layout.activity_filter_list);


        Log.i(TAG, "Globals.flowByStack====> ");
        mContext = this;
        dbcat = new ModelProductCategory(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbCountry = new ModelCountry(mContext);
        dbProductModel = new ProductModel(mContext);
        dbExhibitorBrandMap = new ModelExhibitorBrandMap(mContext);

        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        whichFilter = bundle.getString("whichFilter");


        mListView = (IndexableListView) findViewById(R.id.listviewCat);
        empty = (TextView) findViewById(R.id.txtNoExpo);
        // Runs after the empty view has been found, since it recolours that view.
        setCommonTheme();

        EDT_SEARCH = (EditText) findViewById(R.id.Search_Exhibitor_EDT);
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

                Log.i("@@@@@@@@", "in search bar.....");
                // getView reads this value to highlight the typed text inside each visible name.
                searchedText = text.toString();
                try {
                    // An empty query skips the Filter and binds a new adapter over the full
                    // re-sorted list, which also brings back every row that an earlier query hid.
                    if (text.toString().length() == 0) {

                        // The same kind-to-key mapping as onResume; it is repeated because this
                        // branch can run before or independently of a resume.
                        if (whichFilter.equalsIgnoreCase("Country")) {
                            whichName = "country_name";
                        } else if (whichFilter.equalsIgnoreCase("Categories")) {
                            whichName = "category_name";
                        } else if (whichFilter.equalsIgnoreCase("Product")) {
                            whichName = "product_name";
                        } else if (whichFilter.equalsIgnoreCase("Brands")) {
                            whichName = "brands";
                        }

                        mListItemArrayList.clear();
                        mListItemArrayList.addAll(mListMainList);
                        // mListMainList is sorted in place; the new adapter copies its row
                        // references at construction, so it shows them in sorted order.
                        Collections.sort(mListMainList, new MapComparator(whichName));

                        adapter = new MyAdapter1(mContext, mListMainList);
                        adapter.notifyDataSetChanged();
                        mListView.setAdapter(adapter);
                        mListView.setFastScrollEnabled(true);
                    } else if (text.toString().contains("  ")) {
                        int countCharacter = text.length();
                        char c = text.charAt(countCharacter - 1);
                        char c2 = text.charAt(countCharacter - 2);

                        if (String.valueOf(c).equals(" ")
                                && String.valueOf(c2).equals(" ")) {
                            Log.i("***************** ",
                                    "Character sequence contains 2 paces ****************");
                        } else {
                            // Filter.filter runs performFiltering on a background thread and
                            // delivers publishResults on the UI thread, so the list changes after
                            // this call returns.
                            adapter.getFilter().filter(text.toString());

                        }
                    } else {
                        adapter.getFilter().filter(text.toString());
                    }
                } catch (Exception e) {
                    // Any exception while handling a keystroke, such as a missing adapter, is only
                    // logged and the typed text stays as entered.
                    e.printStackTrace();
                }
            }
        });

        btnSubmit = (Button) findViewById(R.id.bSubmit);
        btnCancel = (Button) findViewById(R.id.bCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard first. When nothing has focus, getCurrentFocus returns
                    // null and the catch lets the result still be sent.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE
                    );
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cancel reports an empty filteredValue under the same result code 502 as Submit,
                // so the caller tells the two apart by the value.
                Intent intent = new Intent();
                intent.putExtra("filteredValue", "");
                intent.putExtra("whichFilter", whichFilter);
                setResult(502, intent);
                finish();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Submit requires at least one ticked value; with none it shows the
                    // sorting_alert toast and the activity stays open.
                    if (listPref.size() > 0) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE
                            );
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ticked values are passed to Utils.getArrayromlist in the order they
                        // were ticked, and its text is returned as "filteredValue".
                        String value = Utils.getArrayromlist(listPref);
                        Log.i("@@@@@@@ ", "final array===> " + Arrays.toString(listPref.toArray()));
                        Log.i("@@@@@@@ ", "final array===> " + value);

                        Intent intent = new Intent();
                        intent.putExtra("filteredValue", value);
                        intent.putExtra("whichFilter", whichFilter);
                        setResult(502, intent);
                        finish();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.sorting_alert), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Colours the no-rows text from the "error_text_color" field of the stored "common_theme"
     * JSON. When the stored value is missing it reads as "", which the JSONObject constructor
     * rejects, so the view keeps its layout colour; the same happens when the key is absent or
     * Color.parseColor rejects the colour.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String common_theme = XPBase.mStore.get("common_theme", "");

            String error_text_color = "" + new JSONObject(common_theme).getString("error_text_color");
            if (!error_text_color.equals("")) {
                // The parsed colour goes to Res.setNewColor together with the error-text colour
                // resource, and the returned colour is applied to the empty view.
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

    /**
     * Colours both buttons from the theme stored for the event in "selected_expo_id". It is called
     * from onResume, by which point onCreate has bound the buttons. Fields missing from the theme
     * JSON leave the buttons at their layout defaults.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme db_Expo_Theme = new ModelExpoTheme(mContext);

            String event_id = XPBase.mStore.get("selected_expo_id", "");
            // Concatenating with "" turns a null theme into the text "null"; the JSONObject
            // constructor rejects that, and the catch leaves the default buttons.
            String expo_theme = "" + db_Expo_Theme.getExpoTheme(event_id);

            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + expo_theme);

            JSONObject jsonObject_EventTheme = new JSONObject(expo_theme);
            String button_bg_color = "";
            String button_text_color = "";

            if (jsonObject_EventTheme.has("button_bg_color")) {
                button_bg_color = "" + jsonObject_EventTheme.getString("button_bg_color");
            }
            if (jsonObject_EventTheme.has("button_text_color")) {
                button_text_color = "" + jsonObject_EventTheme.getString("button_text_color");
            }

            if (!(button_bg_color + "").equals("")) {
                // Utils.changeButtonBgColor produces one drawable from the hotel button selector
                // and the parsed colour, and both buttons receive that same object.
                Drawable drawable = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(button_bg_color));

                // View.setBackground exists only from Jelly Bean (API 16), so older devices use
                // the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    btnSubmit.setBackgroundDrawable(drawable);
                    btnCancel.setBackgroundDrawable(drawable);
                } else {
                    btnSubmit.setBackground(drawable);
                    btnCancel.setBackground(drawable);
                }

            }

            if (!(button_text_color + "").equals("")) {
                btnSubmit.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(button_text_color)));
                btnCancel.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(button_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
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

        try {
            // Marks the current screen in the store under Globals.XPBASE_OF; the log line reads it
            // back with "xpdashboard" as the fallback.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            Log.i("------>>", "speaker onResume()");
            // Runs on each resume so a theme stored while the activity was paused is applied to
            // the buttons.
            setTheme();

            Log.i("------>>", "Service onResume()");
            // Clearing the search text keeps the search box and searchedText from carrying an old
            // query into the rows bound below.
            EDT_SEARCH.setText("");

            // Maps the filter kind to its row key before sorting. For example, "brands" selects
            // the "brands" entry of each row as both its label and its sort key.
            if (whichFilter.equalsIgnoreCase("Country")) {

                whichName = "country_name";

            } else if (whichFilter.equalsIgnoreCase("Categories")) {
                whichName = "category_name";

            } else if (whichFilter.equalsIgnoreCase("Product")) {
                whichName = "product_name";

            } else if (whichFilter.equalsIgnoreCase("Brands")) {
                whichName = "brands";

            }

            // Rows are read from the database only while the list is empty. Later resumes re-sort
            // and rebind the cached rows, which keep their ticks, so the selection is kept with them.
            if (mListMainList.isEmpty()) {
                listPref.clear();
                if (whichFilter.equalsIgnoreCase("Country")) {
                    whichName = "country_name";
                    getCountry();
                } else if (whichFilter.equalsIgnoreCase("Categories")) {
                    whichName = "category_name";
                    getProductCat();
                } else if (whichFilter.equalsIgnoreCase("Product")) {
                    whichName = "product_name";
                    getProduct();
                } else if (whichFilter.equalsIgnoreCase("Brands")) {
                    whichName = "brands";
                    getBrands();
                }
            } else {
                // The cached rows are rebound rather than reloaded; their maps still hold the
                // "isChecked" values written by the tick handler.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                Collections.sort(mListMainList, new MapComparator(whichName));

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
        // Analytics start here and stop in onStop, so the two calls stay paired with visibility.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();

    }

    /**
     * All four loaders share the same steps. They clear both lists, replace mListItemArrayList
     * with the database result, copy its row references into mListMainList, sort by whichName,
     * bind a new adapter and install the empty view when nothing is shown. Any exception, such as
     * a null result or a row missing its name during sorting, ends in the empty view instead.
     */
    private void getCountry() {

        try {
            mListItemArrayList.clear();
            mListMainList.clear();

            // The reference is replaced by the model's list, so the clear above affected only the
            // previous list object.
            mListItemArrayList = dbCountry.getCountry();
            if (mListItemArrayList.size() > 0) {
                for (int j = 0; j < mListItemArrayList.size(); j++) {
                    // Row maps are shared, not copied, so a later "isChecked" write by the tick
                    // handler also lands in mListMainList.
                    mListMainList.add(mListItemArrayList.get(j));
                }
            } else {
                mListView.setEmptyView(empty);

            }

            // MapComparator needs every row to hold a non-null value under whichName; a missing
            // value throws, and the catch shows the empty view.
            Collections.sort(mListMainList, new MapComparator(whichName));

            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }
        } catch (Exception e) {
            mListView.setEmptyView(empty);

        }
    }

    private void getProductCat() {
        try {
            mListItemArrayList.clear();
            mListMainList.clear();

            // Categories are keyed by the expo id from the intent's ExpoEntity, while products and
            // brands use the stored "selected_expo_id".
            mListItemArrayList = dbcat.getProductCategories(expoEntity.getExpoId());

            if (mListItemArrayList.size() > 0) {
                for (int j = 0; j < mListItemArrayList.size(); j++) {
                    mListMainList.add(mListItemArrayList.get(j));
                }
            } else {
                mListView.setEmptyView(empty);

            }

            Collections.sort(mListMainList, new MapComparator(whichName));

            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }

        } catch (Exception e) {
            mListView.setEmptyView(empty);

        }
    }

    private void getProduct() {
        try {
            mListItemArrayList.clear();
            mListMainList.clear();
            // Falls back to "" when no event is stored; the product model then receives that empty
            // id.
            String eventId = XPBase.mStore.get("selected_expo_id", "");

            mListItemArrayList = dbProductModel.getProductIdNameImg(eventId);
            if (mListItemArrayList.size() > 0) {
                for (int j = 0; j < mListItemArrayList.size(); j++) {
                    mListMainList.add(mListItemArrayList.get(j));
                }
            } else {
                mListView.setEmptyView(empty);

            }

            Collections.sort(mListMainList, new MapComparator(whichName));

            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }

        } catch (Exception e) {
            mListView.setEmptyView(empty);

        }
    }

    private void getBrands() {
        try {
            mListItemArrayList.clear();
            mListMainList.clear();
            // Brands are read for the stored event id; their display text, sort key and ticked
            // value all use the "brands" entry.
            String eventId = XPBase.mStore.get("selected_expo_id", "");

            mListItemArrayList = dbExhibitorBrandMap.getBrandIdName(eventId);
            if (mListItemArrayList.size() > 0) {
                for (int j = 0; j < mListItemArrayList.size(); j++) {
                    mListMainList.add(mListItemArrayList.get(j));
                }
            } else {
                mListView.setEmptyView(empty);

            }

            Collections.sort(mListMainList, new MapComparator(whichName));

            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }

        } catch (Exception e) {
            mListView.setEmptyView(empty);

        }
    }

    /**
     * Reports whether the whole string parses as a double. setSection passes it one character, so
     * "7" gives true and "A" gives false; a null argument throws NullPointerException, which this
     * method does not catch.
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
     * Builds a fixed ten-word list and sorts it with SortIgnoreCase, giving "1", "Abhor", "Bbide",
     * "capture", "Careful", "Gailor", "jade", "january", "jazz", "Zero"; digits sort before
     * letters.
     */
    private ArrayList<String> InitListViewData() {
        ArrayList<String> titleArray = new ArrayList<String>();
        titleArray.add("Abhor");
        titleArray.add("Bbide");
        titleArray.add("jade");
        titleArray.add("Gailor");
        titleArray.add("january");
        titleArray.add("jazz");
        titleArray.add("Zero");
        titleArray.add("capture");
        titleArray.add("1");
        titleArray.add("Careful");

        Collections.sort(titleArray, new SortIgnoreCase());

        return titleArray;
    }

    /**
     * Orders rows by the value under one key after lowercasing both values with the default
     * locale. For example, "apple" sorts before "Banana" because "apple" is less than "banana". A
     * row without that key throws NullPointerException.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return (firstValue.toLowerCase()).compareTo(secondValue.toLowerCase());
        }
    }

    /**
     * Case-insensitive string ordering that casts both arguments, so any non-String element throws
     * ClassCastException.
     */
    public class SortIgnoreCase implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }

    /**
     * A vertical A–Z strip in which each letter occupies a band 29 pixels tall; a touch jumps the
     * attached list to the position its SectionIndexer gives for that letter.
     */
    public class SideBar extends View {

        private final int m_nItemHeight = 29;

        private char[] letters;
        private SectionIndexer sectionIndexter = null;
        private ListView list;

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
            letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                    'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                    'W', 'X', 'Y', 'Z'};
            setBackgroundColor(0x44FFFFFF);
        }

        public void setListView(ListView _list) {
            list = _list;
            // The list's adapter must implement SectionIndexer or the cast throws. When no adapter
            // is set yet, onTouchEvent fetches the indexer again on the next touch.
            sectionIndexter = (SectionIndexer) list.getAdapter();
        }

        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // The touch y divided by 29 picks the letter, clamped to the range 0 to 25. For
            // example, y = 100 gives 3, which is 'D', and y = 900 clamps to 25, which is 'Z'.
            int i = (int) event.getY();
            int idx = i / m_nItemHeight;
            if (idx >= letters.length) {
                idx = letters.length - 1;
            } else if (idx < 0) {
                idx = 0;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (sectionIndexter == null) {
                    sectionIndexter = (SectionIndexer) list.getAdapter();
                }

                // The letter character itself is widened to its int code and passed as the section
                // argument; for example, 'D' is passed as 68.
                int position = sectionIndexter.getPositionForSection(letters[idx]);
                // -1 means no matching row, so the touch is consumed without scrolling.
                if (position == -1) {
                    return true;
                }

                list.setSelection(position);
            }

            // Returning true for every event keeps the view receiving the MOVE events that follow
            // a DOWN, so dragging keeps scrolling the list.
            return true;
        }

        /**
         * Draws letter i centred horizontally with its baseline at 29 × (i + 1) pixels, so 'A'
         * sits at 29 and 'Z' at 754; the text size is 20 pixels.
         */
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(0xFFA6A9AA);
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            // The width is halved in integer arithmetic before becoming a float; for example, a
            // width of 45 gives 22.
            float widthCenter = getMeasuredWidth() / 2;
            for (int i = 0; i < letters.length; i++) {
                canvas.drawText(String.valueOf(letters[i]), widthCenter, m_nItemHeight
                        + (i * m_nItemHeight), paint);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * List adapter holding two lists: stringArray, the full row list it was built with, and
     * mListItemsDummy, the shown rows. mListItemsDummy starts as a copy of stringArray's
     * references and is replaced by each filter result. It also indexes the rows into the 27
     * sections "#" and A to Z.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
        /**
         * Remember our context so we can use it when constructing views.
         */
        private Context context;
        private ArrayList<Map<String, String>> stringArray;
        ArrayList<Map<String, String>> mListItemsDummy;

        /**
         * Holds the "isChecked" value of the row most recently bound; each getView call overwrites
         * it.
         */
        String isCheck = "0";
        /**
         * Section 0 is "#" for names starting with a digit; sections 1 to 26 are A to Z.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        ImageLoader imloader;

        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray) {
            Log.i("@@@@@@@@", "in my adpter.....");
            this.stringArray = stringArray;
            this.context = context;
            mListItemsDummy = new ArrayList<>();
            // addAll copies references, so ticking writes into the same maps that stringArray and
            // mListMainList hold.
            mListItemsDummy.addAll(this.stringArray);

            imloader = new ImageLoader(this.context);
        }

        @Override
        public int getCount() {
            // The count follows the shown rows, so a filtered list reports only its matches.
            return mListItemsDummy.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call rather than reusing convertView, so no state from
         * another row carries over. Any exception returns the passed-in view instead of a new row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View recycledView = convertView;

            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_filter_activity, null);
                LinearLayout sectionLayout = (LinearLayout) convertView.findViewById(R.id.section);
                String CurrentItem = mListItemsDummy.get(position).get(whichName);

                CheckBox chk = (CheckBox) convertView.findViewById(R.id.checkBox1);


                if (listPref.size() > 0) {
                    if (listPref.contains(mListItemsDummy.get(position).get("country_id"))) {
                        chk.setChecked(true);
                    } else {
                        chk.setChecked(false);
                    }
                    notifyDataSetChanged();
                }

                // The row's own "isChecked" value decides the final tick, since it is applied
                // after the listPref check above. A row with no "isChecked" entry throws here, and
                // the catch returns recycledView.
                isCheck = mListItemsDummy.get(position).get("isChecked");
                Log.i("is isCheck for pos-- " + position, "   " + isCheck);

                if (isCheck.equals("1")) {
                    chk.setChecked(true);
                } else {
                    chk.setChecked(false);
                }

                // A header shows only when the first letter differs from the previous row's. For
                // example, "apple", "Avocado", "banana" give headers "A" at row 0 and "B" at row
                // 2, with row 1's header hidden. An empty name throws at charAt(0).
                char currentChar = CurrentItem.toUpperCase().charAt(0);

                if (position == 0) {
                    setSection(sectionLayout, CurrentItem);
                } else {
                    char previousChar = mListItemsDummy
                            .get(position - 1).get(whichName).toUpperCase()
                            .charAt(0);
                    if (currentChar != previousChar) {
                        setSection(sectionLayout, CurrentItem);
                    } else {
                        sectionLayout.setVisibility(View.GONE);
                    }
                }

                LinearLayout llimg = (LinearLayout) convertView.findViewById(R.id.llimg);
                llimg.setVisibility(View.GONE);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.img_profile_pic);
                final TextView N = (TextView) convertView.findViewById(R.id.textView);
                String strNM =
                        mListItemsDummy.get(position).get(whichName)
                                .toLowerCase(Locale.getDefault());

                // Highlighting is case-insensitive: the offsets come from the lowercased name and
                // are applied to the original text. For example, the query "an" in "Banana" gives
                // offsets 1 to 3, colouring the first "an". If the offsets overrun, the catch sets
                // plain text.
                String searchedLower = searchedText.toLowerCase(Locale.getDefault());
                if (!searchedText.equals("")) {
                    if (strNM.contains(searchedLower)) {
                        Log.e("test", strNM + " contains: " + searchedText);
                        try {
                            int pos1 = strNM.indexOf(searchedLower);
                            int pos2 = pos1 + searchedLower.length();

                            Spannable sb = Spannable.Factory.getInstance()
                                    .newSpannable(
                                            (mListItemsDummy.get(position)
                                                    .get(whichName)));

                            sb.setSpan(
                                    new ForegroundColorSpan(getResources()
                                            .getColor(R.color.searched_string_color)),
                                    pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            N.setText(sb, TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            N.setText(mListItemsDummy.get(position).get(whichName));
                            e.printStackTrace();
                        }
                    } else {
                        N.setText(mListItemsDummy.get(position).get(whichName));
                    }
                } else {
                    N.setText(mListItemsDummy.get(position).get(whichName));
                }
                TextView txtDesc = (TextView) convertView.findViewById(R.id.textView1);
                txtDesc.setVisibility(View.GONE);
                // Only product rows show a description and an image; for every other kind both
                // stay hidden.
                if (whichFilter.equalsIgnoreCase("Product")) {
                    txtDesc.setVisibility(View.VISIBLE);
                    llimg.setVisibility(View.VISIBLE);
                    txtDesc.setText(mListItemsDummy.get(position).get("product_description"));
                    try {
                        String common_theme = XPBase.mStore.get("common_theme", "");
                        // The theme JSON is parsed before the URL check, so a missing or invalid
                        // "common_theme" skips the image even when the row has a "product_url".
                        JSONObject jsonObject = new JSONObject(common_theme);

                        // Concatenating with "" turns a missing URL into the text "null", which
                        // counts as non-empty and is passed to Glide; the thumbnail_square error
                        // drawable covers a failed load.
                        if (!(mListItemsDummy.get(position).get("product_url") + "").equals("")) {
                            RequestOptions options = new RequestOptions()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .placeholder(R.drawable.thumbnail_square)
                                    .error(R.drawable.thumbnail_square);

                            Glide.with(context)
                                    .load(mListItemsDummy.get(position).get("product_url") + "")
                                    .apply(options)
                                    .into(imgView);

                        } else {
                            try {
                                // With no product URL, the theme's "product_default_image" is
                                // loaded instead; when that is empty, an empty load is requested
                                // with the same options.
                                String product_default_image = "" + jsonObject.getString("product_default_image");
                                if (!product_default_image.equals("")) {

                                    RequestOptions options = new RequestOptions()
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .placeholder(R.drawable.thumbnail_square)
                                            .error(R.drawable.thumbnail_square);

                                    Glide.with(context)
                                            .load(product_default_image)
                                            .apply(options)
                                            .into(imgView);


                                } else {

                                    RequestOptions options = new RequestOptions()
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .placeholder(R.drawable.thumbnail_square)
                                            .error(R.drawable.thumbnail_square);

                                    Glide.with(context)
                                            .load("")
                                            .apply(options)
                                            .into(imgView);
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtDesc.setVisibility(View.GONE);
                    llimg.setVisibility(View.GONE);

                }

                // The click handler captures this row's position and stores a different key per
                // kind: country_name for Country, category_id for Categories, product_id for
                // Product and brands for Brands. The contains check keeps each value in listPref
                // at most once.
                chk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (((CheckBox) arg0).isChecked()) {

                            Log.i("!!!!!!!!!!", "listPref  " + listPref.size());
                            Log.i("!!!!!!!!!!", "mListItemsDummy.size() " + mListItemsDummy.size());


                            if (whichFilter.equalsIgnoreCase("Country")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("country_name"))) {
                                    Log.i("", "exist in listPref country " + mListItemsDummy.get(position).get("country_name"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("country_name"));
                                    Log.i("", "added in listPref country " + mListItemsDummy.get(position).get("country_name"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Categories")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("category_id"))) {
                                    Log.i("", "exist in listPref Categories " + mListItemsDummy.get(position).get("category_id"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("category_id"));
                                    Log.i("", "added in listPref Categories " + mListItemsDummy.get(position).get("category_id"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Product")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("product_id"))) {
                                    Log.i("", "exist in listPref Product " + mListItemsDummy.get(position).get("product_id"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("product_id"));
                                    Log.i("", "added in listPref Product " + mListItemsDummy.get(position).get("product_id"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Brands")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("brands"))) {
                                    Log.i("", "exist in listPref Brands " + mListItemsDummy.get(position).get("brands"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("brands"));
                                    Log.i("", "added in listPref Brands " + mListItemsDummy.get(position).get("brands"));
                                }
                            }

                            // "isChecked" is written into the shared row map, so the tick survives
                            // a later rebind from mListMainList.
                            Map<String, String> item = mListItemsDummy.get(position);
                            item.put("isChecked", "1");
                            mListItemsDummy.set(position, item);
                            mListItemsDummy.get(position).put("isChecked", "1");
                            adapter.notifyDataSetChanged();

                        } else {
                            // Unticking removes the row's value from listPref; because ticking
                            // never adds duplicates, a single remove clears it.
                            if (whichFilter.equalsIgnoreCase("Country")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("country_name"))) {
                                    Log.i("", "to remove Country " + mListItemsDummy.get(position).get("country_name"));
                                    listPref.remove(mListItemsDummy.get(position).get("country_name"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Categories")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("category_id"))) {
                                    Log.i("", "to remove Categories " + mListItemsDummy.get(position).get("category_id"));
                                    listPref.remove(mListItemsDummy.get(position).get("category_id"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Product")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("product_id"))) {
                                    Log.i("", "to remove Product " + mListItemsDummy.get(position).get("product_id"));
                                    listPref.remove(mListItemsDummy.get(position).get("product_id"));
                                }
                            } else if (whichFilter.equalsIgnoreCase("Brands")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("brands"))) {
                                    Log.i("", "to remove Brands " + mListItemsDummy.get(position).get("brands"));
                                    listPref.remove(mListItemsDummy.get(position).get("brands"));
                                }
                            }

                            Map<String, String> item = mListItemsDummy.get(position);
                            item.put("isChecked", "0");
                            mListItemsDummy.set(position, item);
                            mListItemsDummy.get(position).put("isChecked", "0");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                notifyDataSetChanged();
                return convertView;
            } catch (Exception e) {
                e.printStackTrace();
                return recycledView;
            }
        }

        /**
         * Adds a TextView to the header showing the label's upper-cased first letter, or "#" when
         * that letter is a digit. For example, "7Up" gives "#" and "apple" gives "A". A new row is
         * inflated on every call, so headers never pile up.
         */
        private void setSection(LinearLayout header, String label) {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            String firstLetter = label.substring(0, 1).toUpperCase();
            label = isNumeric(firstLetter) ? "#" : label;
            text.setText(label.substring(0, 1).toUpperCase());
            text.setPadding(20, 5, 0, 5);
            header.addView(text);
        }

        /**
         * Returns the first shown row whose first character StringMatcher.match pairs with the
         * section's letter; for section 0 it tries the digits 0 to 9 instead. If no section from
         * the requested one down to 0 matches, the full list is checked next. When the section
         * equals the full list's size, the result is 0. Otherwise the full list is scanned for a
         * first letter whose char code equals the section, and -1 is returned when none does.
         */
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will be
            // selected
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(
                                    String.valueOf(mListItemsDummy.get(j).get(whichName).charAt(0)),
                                    String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcher.match(
                                String.valueOf(mListItemsDummy.get(j).get(whichName).charAt(0)),
                                String.valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            if (section == this.stringArray.size()) {

                return 0;
            } else {
                // For rare case
                for (int j = 0; j < stringArray.size(); j++) {
                    if (stringArray.get(j).get(whichName).toUpperCase().charAt(0) == section) {
                        return j;
                    }
                }
                return -1;
            }
        }

        /**
         * Every position reports section 0.
         */
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Builds 27 one-character strings: "#" followed by "A" to "Z".
         */
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // A null result leaves the shown rows unchanged.
                    if (results != null) {
                        try {

                            // The displayed list is replaced and mirrored. stringArray keeps every row, so
                            // each new query filters the full list rather than the previous
                            // result.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            // The activity's scratch list mirrors the shown rows after each filter
                            // pass.
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                mListView.setEmptyView(empty);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                @SuppressLint("DefaultLocale")
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<Map<String, String>> FilteredArrayNames = new ArrayList<>();

                    // If the full list is null, the shown rows are copied into a new list that is
                    // used from then on as the filter's source.
                    if (stringArray == null) {
                        stringArray = new ArrayList<>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    if (constraint == null || constraint.length() == 0
                            || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // An empty query returns the full list object itself, so the shown rows
                        // become that same list.
                        filterResults.count = stringArray.size();
                        filterResults.values = stringArray;

                    } else {
                        // The query is lowercased once, and every comparison below uses that
                        // lowercased form.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < stringArray.size(); i++) {

                            // The pattern looks for a comma, a whitespace character, or a span
                            // from one '@' to a later '@'. It depends only on the query, so every
                            // row takes the same branch.
                            String separatorRegex = "[,\\s]|@.*@";
                            Pattern p = Pattern.compile(separatorRegex);
                            Matcher m = p.matcher(constraint.toString());

                            if (m.find()) {
                                // Queries with separators match the whole name by prefix
                                String FilteredName = stringArray.get(i).get(whichName).toLowerCase();
                                // A multi-word query must be a prefix of the whole lowercased
                                // name. For example, "red wine" matches "Red Wine Co" but not
                                // "Fine Red Wine".
                                if (FilteredName.startsWith(constraint.toString())) {
                                    FilteredArrayNames.add(stringArray.get(i));
                                }
                            } else {
                                // Single-word queries match the start of any word in the name
                                String FilteredName = stringArray.get(i).get(whichName);

                                // A single-word query matches the start of any
                                // whitespace-separated word. For example, "wine" matches "Red
                                // Wine" through its second word, and the break adds each row at
                                // most once.
                                String[] nameSplit = FilteredName.split("\\s+");
                                for (String name : nameSplit) {
                                    if (name.toLowerCase().startsWith(constraint.toString())) {

                                        FilteredArrayNames.add(stringArray.get(i));

                                        break;
                                    } else if (name.toUpperCase().startsWith(
                                            constraint.toString())) {

                                        FilteredArrayNames.add(stringArray.get(i));

                                        break;
                                    }

                                }
                            }
                        }
                        // The count is set to the number of matched rows, which publishResults
                        // then shows.
                        filterResults.count = FilteredArrayNames.size();
                        filterResults.values = FilteredArrayNames;
                    }

                    return filterResults;
                }
            };

            return filter;
        }
    }

}
