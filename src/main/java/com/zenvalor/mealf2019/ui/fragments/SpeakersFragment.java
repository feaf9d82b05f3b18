/*
 * Lists the speakers held by ModelSpeaker in a case-insensitive alphabetical list with letter
 * headers and a fast-scroll index, plus a live name search that colours the first match in each
 * name, a favourite toggle on each row and an enlarged-photo overlay. onResume and pull-to-refresh
 * call getAllSpeaker, which rebuilds the sorted list and a new MyAdapter1. Typing in the search
 * box runs the adapter's Filter, which replaces only the shown list and leaves the full list as it
 * is. Any search, any row tap and a tap on the photo itself close an open photo first. A row tap
 * with no photo open starts SpeakerDetailsTabActivity with the speaker's map and expo.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.SpeakerDetailsTabActivity;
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

/**
 * Speakers of the selected expo, or the favourite speakers of every expo when fromScope is "fav".
 * Tapping a photo shows it enlarged; chkVisibilityBtn/setVisibilityBtn let the host close it.
 */
@SuppressLint("ValidFragment")
public class SpeakersFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private Context mContext;
    private IndexableListView mListView;
    /**
     * Search box whose every text change updates searchedText and re-filters or reloads the list;
     * onResume clears it.
     */
    public EditText EDT_SEARCH;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Empty-list messages: emptyAvail when there are no speakers, emptyFav when there are no
     * favourites, emptyFound when a search matches nothing; showEmptyView hides all three and
     * hands one to the list.
     */
    private TextView emptyAvail, emptyFound, emptyFav;
    /**
     * Caption under the enlarged photo, set by zoomImage.
     */
    private TextView tvExpandName;
    // Static so the host activity can reach them through chkVisibilityBtn and setVisibilityBtn.
    private static ImageView expandedImageView;
    private static LinearLayout linExpandImage;

    private ModelSpeaker dbSpeaker;
    private ModelAllFavorites dbAllFavorite;
    private ModelExpo dbExpo;
    private MyAdapter1 adapter;
    private ExpoEntity expoEntity;
    /**
     * "fav" in any case switches loading, the company line and row opening to favourites across
     * expos; any other value, including the empty default from the no-argument constructor, means
     * the selected expo.
     */
    private String fromScope = "";
    /**
     * Lower-cased search text, read by getView to colour the match in each name; empty means
     * nothing is highlighted.
     */
    private String searchedText = "";
    /**
     * Cleared and refilled by getAllSpeaker and passed to each new adapter as its full list, so
     * the adapter's stringArray is this same instance.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();

    public SpeakersFragment() {
    }

    /**
     * Opens the fragment for one expo, or with "fav" for the favourites of all expos.
     */
    public SpeakersFragment(ExpoEntity expoEntity, String fromScope) {
        this.expoEntity = expoEntity;
        this.fromScope = fromScope;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speakers, container, false);
        mContext = getActivity();

        emptyAvail = (TextView) rootView.findViewById(R.id.txtNoExpoAvailable);
        emptyFound = (TextView) rootView.findViewById(R.id.txtNoExpoFound);
        emptyFav = (TextView) rootView.findViewById(R.id.txtNoFavExpo);
        tvExpandName = (TextView) rootView.findViewById(R.id.tv_name_speaker);
        expandedImageView = (ImageView) rootView.findViewById(R.id.expanded_image_speaker);
        linExpandImage = (LinearLayout) rootView.findViewById(R.id.linExpandImgSpeaker);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        dbSpeaker = new ModelSpeaker(getActivity().getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
        dbExpo = new ModelExpo(getActivity().getApplicationContext());

        mListView = (IndexableListView) rootView.findViewById(R.id.listview);
        EDT_SEARCH = (EditText) rootView.findViewById(R.id.Search_Exhibitor_EDT);
        // Only onTextChanged acts; the other two callbacks are empty.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before filtering so that the rows redrawn for the new result are
                // highlighted with the new text.
                searchedText = s.toString().toLowerCase();
                try {
                    // Typing closes an open enlarged photo.
                    if (chkVisibilityBtn()) {
                        setVisibilityBtn();
                    }
                    // An empty box reloads from the database, which also builds a new adapter
                    // whose shown list is the full list.
                    if (s.toString().length() == 0) {
                        getAllSpeaker();
                    } else if (!s.toString().endsWith("  ")) {
                        // a query ending in two spaces keeps the previous result
                        adapter.getFilter().filter(s.toString());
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

        // Tapping the enlarged photo closes it.
        expandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibilityBtn();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i("------>>", "speaker onResume()");
            // In expo mode the expo is read again from the stored serialized expo on every resume,
            // so it follows whatever expo is stored at that moment; in favourites mode the
            // constructor's entity is kept.
            if (!fromScope.equalsIgnoreCase("fav")) {
                mStore.set(Globals.XPBASE_OF, "xpexpodetails");
                expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            }
            // Clearing the search box resets the search before the list is loaded again.
            EDT_SEARCH.setText("");
            getAllSpeaker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "speaker onpause()");
    }

    @Override
    public void onDestroyView() {
        // The static views are cleared only if they still belong to this fragment's layout, so a
        // newer instance that has already replaced them keeps its own.
        if (expandedImageView == rootView.findViewById(R.id.expanded_image_speaker)) {
            expandedImageView = null;
            linExpandImage = null;
        }
        super.onDestroyView();
    }

    /**
     * Any exception, for example before the first onCreateView, counts as not visible.
     */
    public static boolean chkVisibilityBtn() {
        try {
            return expandedImageView.getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the enlarged photo and its container, and does nothing if the photo is already hidden;
     * if the views are null the exception is caught and only logged.
     */
    public static void setVisibilityBtn() {
        try {
            if (expandedImageView.getVisibility() == View.VISIBLE) {
                expandedImageView.setVisibility(View.GONE);
                linExpandImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the list: favourites of all expos for "fav", otherwise the selected expo's speakers,
     * sorted by name for the section headers.
     */
    private void getAllSpeaker() {
        try {
            // Cleared in place, and the new adapter below receives this same instance.
            mListMainList.clear();
            ArrayList<Map<String, String>> speakers;
            if (fromScope.equalsIgnoreCase("fav")) {
                speakers = dbSpeaker.getFavSpeaker();
            } else {
                // Speakers of the expo whose id is stored under selected_expo_id.
                speakers = dbSpeaker.getSpeaker(mStore.get("selected_expo_id", ""), "");
            }
            // Rows with a null map or a blank name are dropped, and the rest rely on that: the
            // comparator and the section headers read name without checking it for null.
            for (int i = 0; i < speakers.size(); i++) {
                // getFavSpeaker returns null for a favourite whose speaker row is gone
                if (speakers.get(i) != null && speakers.get(i).get("name") != null
                        && speakers.get(i).get("name").trim().length() > 0) {
                    mListMainList.add(speakers.get(i));
                }
            }
            Log.i("getAllSpeaker===>", "-----> size===> " + mListMainList.size());
            // Sorting ignores case, for example "adam", "Bella", "carl". This order lets getView
            // draw a header only where the first letter changes.
            Collections.sort(mListMainList, new MapComparator("name"));

            // A new adapter on each reload, so its shown list starts as a full copy and any
            // earlier filter is gone.
            adapter = new MyAdapter1(mContext, mListMainList);
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            // The message appears only while the adapter has no rows.
            showEmptyView(fromScope.equalsIgnoreCase("fav") ? emptyFav : emptyAvail);
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the generic no-speakers message is used.
            showEmptyView(emptyAvail);
        }
    }

    /**
     * AdapterView.setEmptyView switches the chosen view's visibility itself, showing it only while
     * the adapter is empty.
     */
    private void showEmptyView(TextView emptyView) {
        emptyAvail.setVisibility(View.GONE);
        emptyFound.setVisibility(View.GONE);
        emptyFav.setVisibility(View.GONE);
        mListView.setEmptyView(emptyView);
    }

    /**
     * Loads the image URL with Glide, using the default avatar both as placeholder and on error,
     * sets the caption, and then shows the container and the image. The image's visibility is what
     * chkVisibilityBtn reads.
     */
    private void zoomImage(String name, String imageUrl) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user);
        Glide.with(getActivity()).load(imageUrl).apply(options).into(expandedImageView);
        tvExpandName.setText(name);
        linExpandImage.setVisibility(View.VISIBLE);
        expandedImageView.setVisibility(View.VISIBLE);
    }

    private void openSpeaker(Map<String, String> speaker) {
        // Defaults to the expo this fragment was opened for.
        ExpoEntity entity = expoEntity;
        // favourites come from several expos, so each row brings its own
        if (fromScope.equalsIgnoreCase("fav")) {
            // Favourites come from several expos, so the row's expo is looked up and stored as the
            // selected expo. The details screen and later expo-mode loads then use it.
            entity = dbExpo.getExpoDetails1(speaker.get("expo_id"));
            mStore.set("selected_expo_id", entity.getExpoId());
            mStore.set("expo_entity_data", entity.serialize());
        }
        // The row map goes into a HashMap so it can be put in the Bundle as a Serializable.
        HashMap<String, String> item = new HashMap<String, String>(speaker);
        Bundle bundle = new Bundle();
        bundle.putSerializable("expoEntity", entity);
        bundle.putString("speakerId", speaker.get("speaker_id"));
        bundle.putSerializable("map", item);
        Intent intent = new Intent(getActivity(), SpeakerDetailsTabActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Reloads only when the search box is blank, so a pull-to-refresh keeps an active filter.
        // Either way the spinner is hidden after a fixed 5000 ms.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getAllSpeaker();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * True when Double.parseDouble accepts s. For the single character setSection passes, only the
     * digits 0 to 9 give true; a null s throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Orders maps by the lower-cased value under key. Each map must hold a non-null value there,
     * which getAllSpeaker ensures for "name".
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first, Map<String, String> second) {
            return first.get(key).toLowerCase().compareTo(second.get(key).toLowerCase());
        }
    }

    /**
     * stringArray is the full sorted list; mListItemsDummy is the shown list, replaced by filters.
     */
    public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
        private ArrayList<Map<String, String>> stringArray;
        ArrayList<Map<String, String>> mListItemsDummy;
        /**
         * Letters of the fast-scroll index; position 0, "#", stands for names that begin with a
         * digit.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private Context context;
        private ImageLoader imloader;

        public MyAdapter1(Context context, ArrayList<Map<String, String>> list) {
            this.context = context;
            this.stringArray = list;
            // A separate copy, so a filter can replace the shown list without changing the full
            // one.
            mListItemsDummy = new ArrayList<Map<String, String>>(list);
            imloader = new ImageLoader(context);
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
            // a fresh row each time, so setSection always starts from an empty header
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_speaker, null);
            try {
                final Map<String, String> speaker = mListItemsDummy.get(position);
                final String name = speaker.get("name");

                LinearLayout section = (LinearLayout) view.findViewById(R.id.section);
                // A header is drawn on the first row and wherever the upper-cased first letter
                // differs from the row shown above. For example, the rows amy, Ann, Ben get
                // headers above amy and Ben only.
                if (position == 0 || name.toUpperCase().charAt(0)
                        != mListItemsDummy.get(position - 1).get("name").toUpperCase().charAt(0)) {
                    setSection(section, name);
                } else {
                    section.setVisibility(View.GONE);
                }

                TextView tvName = (TextView) view.findViewById(R.id.textView);
                // The first occurrence of the search text in the lower-cased name is coloured.
                // Searching "an" in "Joanna" finds index 2, so characters 2 and 3 are coloured.
                String lowerName = name.toLowerCase(Locale.getDefault());
                if (!searchedText.equals("") && lowerName.contains(searchedText)) {
                    int startPos = lowerName.indexOf(searchedText);
                    Spannable span = Spannable.Factory.getInstance().newSpannable(name);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)),
                            startPos, startPos + searchedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    tvName.setText(name);
                }

                // Missing or blank details hide their line completely through setText.
                setText((TextView) view.findViewById(R.id.textView1), speaker.get("designation"));
                TextView tvCompany = (TextView) view.findViewById(R.id.textView2);
                // Favourite rows come from several expos, so in favourites mode this line shows
                // the speaker's expo name instead of the company.
                if (fromScope.equalsIgnoreCase("fav")) {
                    setText(tvCompany, dbExpo.getExpoName(speaker.get("expo_id")));
                } else {
                    setText(tvCompany, speaker.get("company_name"));
                }
                setText((TextView) view.findViewById(R.id.textView3), speaker.get("biography"));
                setText((TextView) view.findViewById(R.id.tvSpeakerType), speaker.get("speaker_type"));

                final ImageView imgPic = (ImageView) view.findViewById(R.id.img_profile_pic);
                imloader.DisplayImage("" + speaker.get("pic"), imgPic, R.drawable.default_user);
                imgPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-blank picture value opens the enlarged view.
                        if (!("" + speaker.get("pic")).trim().equals("")) {
                            zoomImage(name, "" + speaker.get("pic"));
                        }
                    }
                });

                final ToggleButton bfav = (ToggleButton) view.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                // Checked exactly when is_favourite is the text "1".
                bfav.setChecked("1".equals(speaker.get("is_favourite")));
                bfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ToggleButton has already flipped itself before this listener runs.
                        // For guest users it is flipped back and a login dialog appears instead of
                        // saving.
                        if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                            bfav.setChecked(!bfav.isChecked());
                            Utils.commonDialog(getActivity(), "Login " + getResources().getString(R.string.app_name_sha),
                                    getResources().getString(R.string.login_text), "YES", "NO", "login");
                            return;
                        }
                        // The new state is saved for this expo and speaker and is also written
                        // into the row map. The full list and the filtered lists share these maps,
                        // so redrawn rows stay correct.
                        String isFav = bfav.isChecked() ? "1" : "0";
                        dbAllFavorite.updateOrInsertAllFavorite(speaker.get("expo_id"), "speaker",
                                speaker.get("speaker_id"), isFav);
                        speaker.put("is_favourite", isFav);
                        // an unfavourited speaker leaves the favourites list
                        if (fromScope.equalsIgnoreCase("fav") && isFav.equals("0")) {
                            getAllSpeaker();
                        }
                    }
                });

                // A row tap first closes an open enlarged photo; only a tap while no photo is
                // showing opens the details.
                RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (chkVisibilityBtn()) {
                                setVisibilityBtn();
                            } else {
                                openSpeaker(speaker);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure leaves a partly filled row rather than stopping the list from drawing.
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Shows the trimmed value, or hides the view when the value is null or blank.
         */
        private void setText(TextView tv, String value) {
            if (value != null && value.trim().length() > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(value.trim());
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        /**
         * Adds a black label to the row's header: the first character upper-cased, or "#" when
         * that character is a digit. For example, "3M Team" gives "#".
         */
        private void setSection(LinearLayout header, String label) {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            if (isNumeric(label.substring(0, 1))) {
                label = "#";
            }
            text.setText(label.substring(0, 1).toUpperCase());
            text.setPadding(20, 5, 0, 5);
            header.addView(text);
        }

        @Override
        public Object[] getSections() {
            // One single-character section for each letter of mSections, with "#" first.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // walks back to the nearest earlier section that has a row
            for (int i = section; i >= 0; i--) {
                // Returns the first shown row whose name starts with section i's letter, as judged
                // by StringMatcher.match; section 0 accepts any digit 0 to 9. If no row fits C,
                // section 3 falls back to the first B row, and the result is 0 when no earlier
                // section fits either.
                for (int j = 0; j < getCount(); j++) {
                    String first = String.valueOf(mListItemsDummy.get(j).get("name").charAt(0));
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(first, String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else if (StringMatcher.match(first, String.valueOf(mSections.charAt(i)))) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Builds a new Filter on each call. Android's Filter runs performFiltering on a worker
         * thread and publishResults on the UI thread.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> filtered = new ArrayList<Map<String, String>>();
                    // The query is lower-cased and trimmed, and each name is tested for
                    // containment. For example, "li" keeps both "Alice" and "Lina".
                    String query = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                    // Always filters the full stringArray, never the current shown list, so
                    // deleting characters widens the result again.
                    for (int i = 0; i < stringArray.size(); i++) {
                        if (stringArray.get(i).get("name").toLowerCase().contains(query)) {
                            filtered.add(stringArray.get(i));
                        }
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        // Only the shown list is replaced; stringArray stays as it is.
                        mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                        notifyDataSetChanged();
                        // An empty result switches the list's empty view to the not-found message.
                        if (mListItemsDummy.isEmpty()) {
                            showEmptyView(emptyFound);
                        }
                    }
                }
            };
        }
    }
}
