/*
 * Lists the exhibitors marked as favourite, grouped under alphabetical section letters, with a
 * search box, swipe-to-refresh and a per-row favourite toggle. getFavExhibitor loads the rows from
 * the exhibitor table, sorts them into mListMainList and hands that list to a fresh
 * AdapterFavExhibitor, which shows its own copy and narrows it through its Filter as the user
 * types. mListItemArrayList is kept in step with the shown rows, so a tapped position maps to the
 * same row. Tapping a row builds an ExpoEntity for that row's expo, stores it, and opens
 * ExhibitorDetailsTabActivity.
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
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.ExhibitorDetailsTabActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NetworkUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The no-argument constructor is what the framework uses when it recreates the fragment, so
 * expoEntity is null on that path.
 */
@SuppressLint("ValidFragment")
public class FavExhibitorFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Raw text of the search box, set on each keystroke; getView also lowercases it in place
     * before highlighting.
     */
    String searchedText = "";
    /**
     * Search box; onResume clears it, and onRefresh only reloads while it is blank after trimming.
     */
    public EditText EDT_SEARCH;
    /**
     * Section-indexed list; it uses the adapter's getSections and getPositionForSection for fast
     * scrolling.
     */
    IndexableListView mListView;
    /**
     * Replaced by a new instance on every reload, so older row listeners reach the current adapter
     * through this field.
     */
    AdapterFavExhibitor adapter;
    /**
     * Set to the application context in onCreateView, so everything built from it outlives the
     * hosting activity.
     */
    Context mContext;
    ModelAllFavorites dbAllFavorite;
    ModelExpo dbExpo;
    ModelExhibitor dbexhibitor;
    ModelExhibitorExpo dbexhibitorExpo;
    ModelProductCategory dbproductCategory;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    /**
     * empty is shown when there are no favourites at all, emptyView when a search matches nothing;
     * each path hides the other.
     */
    TextView empty, emptyView;
    /**
     * Rows in the same order as the list currently shows them, read by position in the item click
     * handler.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Sorted full list of favourites; it is the adapter's source list and is reused by onResume
     * instead of querying again.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    LinearLayout ll;
    private Boolean first = false;
    private Boolean second = first;
    private Boolean third = second;

    ModelSession dbSession;
    ModelSessionRating dbSessionRating;
    ModelSpeaker dbSpeaker;
    ModelSessionSpeaker dbSessionSpeaker;
    ModelServices dbServices;
    ModelNews dbNews;
    ModelMeeting dbMeeting;
    ModelSponsers dbSponsers;
    /**
     * Pull-to-refresh container; onRefresh is responsible for turning its spinner off.
     */
    private SwipeRefreshLayout swipeLayout;
    ExpoEntity expoEntity;

    public FavExhibitorFragment() {

    }

    /**
     * Keeps the given expo; the framework does not call this constructor on recreation.
     */
    public FavExhibitorFragment(ExpoEntity expoEntity) {
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the empty views, theme, refresh, database models, search
        // watcher and row click handler, in that order.
        View v = inflater.inflate(R.layout.fav_fragment_tab_exhibitor, container, false);
        // The application context is used for the adapter, image loader and theme resources.
        mContext = getActivity().getApplicationContext();
        Log.i("==========oncreate fav==>", "Globals.flowByStack=====>");

        empty = (TextView) v.findViewById(R.id.txtNoFavExpo);
        emptyView = (TextView) v.findViewById(R.id.txtNoExpo);
        ll = (LinearLayout) v.findViewById(R.id.ll);

        // Must follow the lookup of empty and emptyView, because setCommonTheme recolours both.
        setCommonTheme();

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        // Four colours cycle through the refresh spinner.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Models are built here but first used once the list loads in onResume, after this method
        // has returned.
        dbExpo = new ModelExpo(getActivity().getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
        dbexhibitor = new ModelExhibitor(getActivity().getApplicationContext());
        dbexhibitorExpo = new ModelExhibitorExpo(getActivity());
        dbproductCategory = new ModelProductCategory(getActivity());
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(getActivity());

        //For Session Data
        dbSession = new ModelSession(getActivity());
        dbSessionRating = new ModelSessionRating(getActivity());
        dbSpeaker = new ModelSpeaker(getActivity());
        dbSessionSpeaker = new ModelSessionSpeaker(getActivity());
        dbServices = new ModelServices(getActivity());
        dbNews = new ModelNews(getActivity());
        dbMeeting = new ModelMeeting(getActivity());
        dbSponsers = new ModelSponsers(getActivity());

        // The list starts with no adapter; one is set in onResume or getFavExhibitor.
        mListView = (IndexableListView) v
                .findViewById(R.id.listview);

        EDT_SEARCH = (EditText) v.findViewById(R.id.Search_Exhibitor_EDT);
        // Each text change either reloads all favourites (empty text) or runs the adapter's filter
        // on the new text.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before filtering so getView can highlight the same text when the filtered
                // rows are drawn.
                searchedText = s.toString();
                try {
                    // Empty text reloads from the database instead of filtering, which also
                    // rebuilds the adapter and its copy of the rows.
                    if (s.toString().length() == 0) {
                        getFavExhibitor();
                    } else if (s.toString().contains("  ")) {
                        int lengthCharSequence = s.length();

                        // The text contains two spaces, so its length is at least 2 and both
                        // charAt calls are in range.
                        char lastChar = s.charAt(lengthCharSequence - 1);//last character
                        Character last_char = lastChar;
                        String last_char_st = String.valueOf(last_char);

                        char secondLastChar = s.charAt(lengthCharSequence - 2);//second last character
                        Character second_last_char = secondLastChar;
                        String second_last_char_st = String.valueOf(second_last_char);

                        // Example: "blue  " ends in two spaces and is skipped, while "blue  oc"
                        // still filters on the whole text.
                        if (last_char_st.equals(" ") && second_last_char_st.equals(" ")) {
                            Log.i("***************** ", "Character sequence contains 2 paces ****************");
                        } else {
                            // Exceptions thrown here, such as when no adapter exists yet, are
                            // caught below and only printed.
                            adapter.getFilter().filter(s.toString());
                        }
                    } else {
                        adapter.getFilter().filter(s.toString());

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // position indexes mListItemArrayList, which publishResults and getFavExhibitor keep equal
        // to the shown rows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // The selected expo id is saved in the shared store before the details screen
                // opens.
                mStore.set("selected_expo_id", mListItemArrayList.get(position).get("expo_id"));
                Log.i("expoId set-->> ", mListItemArrayList.get(position).get("expo_id") + "");
                // Every field of the entity is copied from the expo's detail map by key; a missing
                // key leaves that field null.
                Map<String, String> expoDetails = dbExpo.getExpoDetails(mListItemArrayList.get(position).get("expo_id"));
                ExpoEntity pojo = new ExpoEntity();
                pojo.setExpoId(expoDetails.get("expoid"));
                pojo.setOrganiserId(expoDetails.get("organiserId"));
                pojo.setQrCode(expoDetails.get("qrCode"));
                pojo.setExpoName(expoDetails.get("name"));
                pojo.setWebsiteUrl(expoDetails.get("websiteUrl"));
                pojo.setPhoneNumber(expoDetails.get("phoneNumber"));
                pojo.setExpoDescription(expoDetails.get("expoDescription"));
                pojo.setAddress(expoDetails.get("address"));
                pojo.setStartDate(expoDetails.get("startDate"));
                pojo.setEndDate(expoDetails.get("endDate"));
                pojo.setTiming(expoDetails.get("timing"));
                pojo.setExpoLogo(expoDetails.get("expoLogo"));
                pojo.setCountryName(expoDetails.get("country"));
                pojo.setCityName(expoDetails.get("city"));
                pojo.setExpoIndustryName(expoDetails.get("industryName"));
                pojo.setSlidingArray((expoDetails.get("sliderArray")));
                pojo.setBookSeatUrl(expoDetails.get("book_seat_url"));
                pojo.setWebsiteRegUrl(expoDetails.get("website_reg_url"));
                pojo.setVenueContactNo(expoDetails.get("venue_contact_no"));
                pojo.setVenueImage(expoDetails.get("venue_image"));

                // The exhibitor id travels separately from the row map in the bundle.
                String exhibitor_id = mListItemArrayList.get(position).get("exhibitor_id");
                Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>exhibitor_id " + exhibitor_id);

                //fetch MDate
                String mDate = dbExpo.getLastMDateExpo(pojo.getExpoId());
                // With no stored modification date, "1" is passed to Utils.getAllData in its
                // place.
                if (mDate == null || mDate.length() == 0 || mDate.equals("null")) {
                    mDate = "1";
                }

                // Cleared before opening the details screen.
                Globals.flowByStack = "";
                //If Internet Connected then load all data for the expo
                if (NetworkUtils.isConnectingToInternet(getActivity())) {
                    // Only runs with a network connection; without one the details screen works
                    // from what is already stored.
                    Utils.getAllData(mDate, pojo.getExpoId(), mContext);
                }

                // The serialized entity is also stored under "expo_entity_data", besides
                // travelling in the intent.
                String serialized_expo_data = pojo.serialize();
                mStore.set("expo_entity_data", serialized_expo_data);

                // The cast succeeds only if the model returns HashMap instances; otherwise a
                // ClassCastException is thrown here.
                HashMap<String, String> exhibitor = (HashMap<String, String>) mListItemArrayList.get(position);
                Bundle bundle = new Bundle();
                Intent cIntent = new Intent(getActivity(), ExhibitorDetailsTabActivity.class);
                bundle.putSerializable("expoEntity", pojo);
                bundle.putString("exhibitorId", exhibitor_id);
                bundle.putSerializable("map", exhibitor);
                cIntent.putExtras(bundle);
                // The whole row map goes along as "map" so the next screen has the exhibitor
                // fields without another query.
                startActivity(cIntent);
            }
        });


        return v;
    }

    /**
     * Recolours both empty-state texts with the error colour from the stored theme JSON. A missing
     * theme ("" default) fails JSON parsing, and a bad colour string makes Color.parseColor throw
     * IllegalArgumentException; both are caught, leaving the layout colours.
     */
    private void setCommonTheme() {
        try {
            // Res wraps the app resources; setNewColor is given the resource id and the parsed
            // colour.
            Res res = new Res(mContext.getResources());
            /*common theme*/
            JSONObject commonJsonObject = new JSONObject(mStore.get("common_theme", ""));
            // getString throws JSONException when the key is absent, which the catch below
            // absorbs.
            String error_text_color = "" + commonJsonObject.getString("error_text_color");
            // An empty colour value keeps the default colours.
            if (!error_text_color.equals("")) {
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
                emptyView.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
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


        Log.i("------>>", "Fav Exhibitor onpause()");
    }

    /**
     * Resets the search, then shows the cached list if one exists, or else loads from the
     * database.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            Log.i("------>>", "speaker onResume()");
            // Clearing the text means a returning user sees the full list rather than a stale
            // filter.
            EDT_SEARCH.setText("");

            // The cached list is already sorted by getFavExhibitor, so mListItemArrayList, copied
            // before the sort call, still matches the shown order.
            if (!mListMainList.isEmpty()) {
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                // The adapter is rebuilt from the cache, so rows changed elsewhere while paused
                // are not re-read here.
                Collections.sort(mListMainList, new MapComparator("company_name"));
                adapter = new AdapterFavExhibitor(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);

            } else {
                //for exhibitor

                getFavExhibitor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Analytics start and stop are paired with onStart and onStop.
        Utils.startAnalytics(getActivity());
    }


    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

    /**
     * Reloads favourites from the database and rebuilds the adapter. Any exception shows the "no
     * favourites" text instead of the list.
     */
    private void getFavExhibitor() {
        try {
            //				MAIN LIST
            mListItemArrayList.clear();
            // Both lists are emptied first so no stale rows survive if the query throws.
            mListMainList.clear();
            // mListItemArrayList now points at the list returned by the model, which is cleared
            // and refilled below.
            mListItemArrayList = dbexhibitor.getFavExhibitor("1");//Favourite=1
            Log.i("getFavExhibitor().size ", ">>===" + mListItemArrayList.size());

            // Zero favourites switch the list to the "no favourites" text and hide the "no match"
            // text.
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }
            } else {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
                empty.setVisibility(View.VISIBLE);
            }

            // mListMainList is sorted here and becomes both the adapter source and the cached list
            // reused by onResume. The click list is refilled from it, so it keeps the shown order
            // even where the loader's own sort lowercases differently (its Locale.US against the
            // device's locale).
            Collections.sort(mListMainList, new MapComparator("company_name"));
            mListItemArrayList.clear();
            mListItemArrayList.addAll(mListMainList);
            for (int j = 0; j < mListMainList.size(); j++) {
                String name = "" + mListMainList.get(j).get("company_name");

                Log.i("Log exhib-->>", "exhib--< " + name);
            }
            // The adapter keeps mListMainList as its source and a separate copy for display, so
            // filtering never shrinks the cached list.
            adapter = new AdapterFavExhibitor(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);

            // Repeats the empty-state switch once the adapter exists, in case the sorted list
            // ended up empty.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
                empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failure is shown the same way as having no favourites.
            emptyView.setVisibility(View.GONE);
            mListView.setEmptyView(empty);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays a filtered copy of the source list, draws a section letter above the first row of
     * each initial, highlights the search text, and handles the favourite toggle. It also reads
     * and writes the fragment's lists, views and adapter field.
     */
    public class AdapterFavExhibitor extends BaseAdapter implements SectionIndexer {
        /**
         * Full source list, the fragment's mListMainList; filtering reads from it and returns it
         * whole when the filter is blank.
         */
        private ArrayList<Map<String, String>> stringArray;
        private LayoutInflater mInflator;
        /**
         * 27 section labels: "#" for names starting with a digit at index 0, then A to Z at
         * indexes 1 to 26.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private Context context;
        private ImageLoader imloader;

        /**
         * Rows currently displayed; getCount, getItem and getView all read this list, and
         * publishResults replaces it.
         */
        ArrayList<Map<String, String>> mListItemsDummy;

        public AdapterFavExhibitor(Context c, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;

            context = c;
            mInflator = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            // A separate copy, so replacing the displayed rows leaves the source list untouched.
            mListItemsDummy.addAll(stringArray);
            imloader = new ImageLoader(context);
        }

        /**
         * Counts displayed rows, not the source list, so the count shrinks while a filter is
         * active.
         */
        public int getCount() {
            return mListItemsDummy.size();
        }


        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }


        /**
         * Every row reports id 0; the click handler uses the position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a row for position: section header, logo, highlighted name, expo name and
         * favourite toggle.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater;
            View row;

            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so each row
            // starts with a clean header and an unchecked toggle.
            row = mInflater.inflate(R.layout.list_item_exhibitor, null);
            LinearLayout sectionView = (LinearLayout) row.findViewById(R.id.section);
            // company_name must be non-null and non-empty, or toUpperCase or charAt(0) throws.
            String compName = mListItemsDummy.get(position).get("company_name");
            // Rows are sorted case-insensitively, so comparing upper-case initials groups "apex"
            // and "Alpha" under one letter.
            char currentCategory = compName.toUpperCase().charAt(0);

            // The first row always gets a header; later rows get one only when their initial
            // differs from the row above.
            if (position == 0) {
                setSection(sectionView, compName);
            } else {
                // Example: rows "Acme", "Apex", "Blue" give headers above "Acme" and "Blue" only.
                char previousCategory = mListItemsDummy.get(position - 1).get("company_name").toUpperCase().charAt(0);
                if (currentCategory == previousCategory) {
                    sectionView.setVisibility(View.GONE);
                } else {
                    setSection(sectionView, compName);
                }
            }

            TextView text = (TextView) row.findViewById(R.id.textView);
            ImageView circle_logo = (ImageView) row.findViewById(R.id.imageView1);
            imloader.DisplayImage("" + mListItemsDummy.get(position).get("company_logo"), circle_logo, R.drawable.thumbnail);

            // Lowercased for the containment test and index lookup; the visible text keeps its
            // original case.
            String exhibitorName = mListItemsDummy.get(position).get("company_name").toLowerCase(Locale.getDefault());
            if (!searchedText.equals("")) {
                // Overwrites the shared field with its lowercase form, so later rows compare
                // against the same lowercase text.
                searchedText = searchedText.toString().toLowerCase();

                if (exhibitorName.contains(searchedText)) {
                    Log.e("test", exhibitorName + " contains: " + searchedText);

                    // highlight the searched text in the company name
                    try {


                        // Example: name "Blue Ocean" with search "oce" gives spanStart 5 and
                        // spanEnd 8, colouring "Oce".
                        int spanStart = exhibitorName.indexOf(searchedText);
                        int spanEnd = spanStart + searchedText.length();

                        // The span is set on the original name using indexes found in the
                        // lowercased name, so those indexes only line up when lowercasing keeps
                        // the length.
                        Spannable spannable = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("company_name"));
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color));
                        // An out-of-range span throws here, and the catch below then shows the
                        // plain name.
                        spannable.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setText(spannable, TextView.BufferType.SPANNABLE);

                    } catch (Exception e) {
                        // Fallback: the name without highlighting.
                        text.setText(mListItemsDummy.get(position).get("company_name"));
                        e.printStackTrace();
                    }

                } else

                {
                    text.setText(mListItemsDummy.get(position).get("company_name"));
                }
            } else

            {
                text.setText(mListItemsDummy.get(position).get("company_name"));
            }


            // The expo's details are looked up from the database on every getView call, to show
            // the expo name under the exhibitor.
            final String expoId = mListItemsDummy.get(position).get("expo_id");
            Log.i("expoID==>>", expoId + "");
            final Map<String, String> expoDetails = dbExpo.getExpoDetails(expoId);
            Log.i("expoID name ==>>", expoDetails.get("name") + "");

            TextView tvExpoName = (TextView) row.findViewById(R.id.textView2);
            tvExpoName.setVisibility(View.VISIBLE);
            tvExpoName.setText(expoDetails.get("name"));

            // A new row's toggle starts unchecked, so only "1" needs handling; is_favourite must
            // be non-null or equals throws.
            final ToggleButton bfav = (ToggleButton) row.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
            String s = mListItemsDummy.get(position).get("is_favourite");
            Log.i("is fav for pos-- " + position, "   " + s);
            if (s.equals("1")) {
                bfav.setChecked(true);
            }


            // position and expoId are captured per row, so the listener acts on the row it was
            // drawn for.
            bfav.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {


                    // After the click the button has already flipped, so unchecked means the user
                    // removed this favourite.
                    if (!bfav.isChecked()) {
                        // Writes "0" for this exhibitor-expo pair in the shared favourites table,
                        // keyed by expo id and type "exhibitor".
                        dbAllFavorite.updateOrInsertAllFavorite(expoId, "exhibitor", mListItemsDummy.get(position).get("exhibitor_expo_id"), "0");
                        // Reloading from the database drops the removed row and installs a new
                        // adapter on the list.
                        getFavExhibitor();
                        // Re-applies the current search on the new adapter so the list stays
                        // narrowed to what the user typed.
                        if (searchedText.length() > 0)
                            adapter.getFilter().filter(searchedText);
                    }
                    // position still indexes this adapter's own rows, which the reload has not
                    // replaced.
                    Map<String, String> updateFav1 = mListItemsDummy.get(position);
                    updateFav1.put("is_favourite", "0");
                    mListItemsDummy.set(position, updateFav1);


                    mListItemsDummy.get(position).put("is_favourite", "0");
                    // adapter here is the fragment's field, which refers to the adapter installed
                    // by the reload.
                    adapter.notifyDataSetChanged();

                }
            });


            return row;
        }

        //------------------------------------Section in listview------------------------------------

        private void setSection(LinearLayout header, String label) {
            // Adds a text view to the row's header layout, holding the initial of label in upper
            // case, or "#" when it is a digit.
            TextView text = new TextView(context);

            text.setTextColor(Color.BLACK);
            // Example: "3M Co" gives "#", "acme" gives "A"; isNumeric on the single first
            // character decides between them.
            text.setText((isNumeric(label.substring(0, 1).toUpperCase()) ? "#" : label).substring(0, 1).toUpperCase());
            text.setPadding(20, 5, 0, 5);
            header.addView(text);
        }

        /**
         * Maps a section index from getSections to the first displayed row for that letter,
         * falling back to the nearest earlier letter with rows.
         */
        public int getPositionForSection(int section) {

            // Walks back from the requested section: asking for "C" (3) with no C names but some B
            // names returns the first B row.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    // Section 0 ("#") matches a name whose first character matches any digit 0 to
                    // 9 through StringMatcher.
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            // Scans rows in display order, so the first match is the topmost row
                            // with that initial.
                            if (StringMatcher.match(String
                                    .valueOf(mListItemsDummy.get(j).get("company_name").charAt(0)), String
                                    .valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(String
                                .valueOf(mListItemsDummy.get(j).get("company_name").charAt(0)), String
                                .valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            // Reached only when no section at or before the requested one matched any displayed
            // row.
            if (section == stringArray.size())
                return 0;
            for (int i = 0; i < stringArray.size(); i++) {
                if (stringArray.get(i).get("company_name").toUpperCase().charAt(0) == section)
                    return i;
            }
            // -1 when nothing matched in any of the checks.
            return -1;
        }

        /**
         * Every position reports section 0.
         */
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Builds one single-character label per entry in mSections, in the same order used by
         * getPositionForSection.
         */
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        /**
         * Each call creates a new Filter over this adapter's lists. Android runs performFiltering
         * on a worker thread and publishResults on the main thread.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            return new Filter() {

                // Swaps in the filtered rows, mirrors them into the click list, and shows the "no
                // match" text when nothing is left.
                @Override
                protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                    // Filter results are always non-null here because performFiltering always
                    // returns an object.
                    if (filterResults != null) {
                        try {
                            // The displayed list becomes the result list itself, which for a blank
                            // filter is the source list.
                            mListItemsDummy = (ArrayList<Map<String, String>>) filterResults.values;
                            // Keeps the click handler's positions aligned with the rows just
                            // published.
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();

                            // Shows the "no match" text in place of the "no favourites" text; a
                            // later non-empty result does not switch it back here.
                            if (mListItemsDummy.isEmpty()) {
                                empty.setVisibility(View.GONE);
                                mListView.setEmptyView(emptyView);
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Matches rows against the lowercased filter text: word by word when the text has
                // no separator, otherwise against the whole name.
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // count and values are both filled in every branch.
                    FilterResults filterResults = new FilterResults();
                    ArrayList<Map<String, String>> filteredList = new ArrayList<Map<String, String>>();

                    // Recovers a source list from the displayed rows if none was set.
                    if (stringArray == null)
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // Null or empty text goes to the blank branch and yields the full source list.
                    if (constraint != null && constraint.length() != 0 && !constraint.equals(""))
                    {
                        // Only the filter text is lowercased here; each name is lowercased at the
                        // comparison.
                        constraint = constraint.toString().toLowerCase(); // Return a modified string for filtering purpose

                        // mListItemArrayList is rebuilt in publishResults with exactly the rows in
                        // filteredList, so the item click handler reads the same row that is shown
                        // at that position.
                        for (int i = 0; i < stringArray.size(); i++) {
                            // Separator test: any comma or whitespace, or text between two "@"
                            // signs, in the filter text.
                            Pattern _pat = Pattern.compile("[,\\s]|@.*@");
                            Matcher matcher_str = _pat.matcher(constraint.toString()); // Creating the matcher instance from the filter string

                            // Example: "oce" has no separator, so "Blue Ocean" matches through its
                            // word "ocean".
                            if (!matcher_str.find()) // No separator in the filter string: match against each word of the name
                            {
                                // Names are split on runs of whitespace, so several spaces between
                                // words leave no empty entries in the middle.
                                String names[] = (stringArray.get(i).get("company_name")).split("\\s+");//splits company name into array

                                // break stops after the first matching word so a row is added at
                                // most once.
                                for (String name : names) {
                                    if (name.toLowerCase().contains(constraint.toString())) {
                                        filteredList.add(stringArray.get(i));
                                        break;

                                    } else if (name.toUpperCase().contains(constraint.toString())) {
                                        filteredList.add(stringArray.get(i));
                                        break;

                                    }
                                }

                            } else {
                                if ((stringArray.get(i).get("company_name")).toLowerCase().contains(constraint.toString())) {
                                    filteredList.add(stringArray.get(i));
                                }


                            }
                        }
                        // Example of the other branch: "blue oc" contains a space, so the whole
                        // lowercased name "blue ocean" is searched and matches.
                        filterResults.count = filteredList.size();
                        filterResults.values = filteredList;
                    } else {

                        // A blank filter hands back the adapter's full source list itself, not a
                        // copy, which publishResults mirrors into mListItemArrayList.
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // A blank filter sets count to the full source size.
                        filterResults.count = stringArray.size();
                        filterResults.values = stringArray;

                    }
                    return filterResults;
                }
            };
        }
    }

    /**
     * Orders row maps by the value under key, compared after lowercasing in the device locale; a
     * missing value throws NullPointerException.
     */
    @SuppressLint("DefaultLocale")
    class MapComparator implements Comparator<Map<String, String>> {
        /**
         * Key whose value decides the order, "company_name" at each use here.
         */
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        /**
         * Example: "apex" and "Blue" compare as "apex" and "blue", so "apex" sorts first despite
         * its lowercase initial.
         */
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Lowercasing makes the order ignore case, which matches the upper-case initials used
            // for section headers.
            firstValue = firstValue.toLowerCase();
            secondValue = secondValue.toLowerCase();
            return firstValue.compareTo(secondValue);
        }
    }

    /**
     * True when str parses as a double; setSection passes one character, so only a single digit
     * returns true.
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
     * Pull-to-refresh reloads from the database only when the search box is blank after trimming.
     */
    public void onRefresh() {
        // With a search active, reloading would discard the filtered view, so the spinner is just
        // stopped below.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getFavExhibitor();
            // The spinner keeps turning for 5000 ms after the reload, which itself runs
            // synchronously before this post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);

                }
            }, 5000);
        } else {
            // Stops the spinner at once without touching the list.
            swipeLayout.setRefreshing(false);
        }
    }

}
