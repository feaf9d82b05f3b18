/*
 * Shows the user's favourite sessions for one event section as a date-grouped, searchable list
 * with per-row favourite, detail and attendance controls. getFavSession loads rows from the
 * session model, keeps PD-course or non-PD rows depending on headerText, sorts them by timestamp
 * into mListMainList and binds a new AdapterFavSession. The search box drives the adapter's
 * Filter, which narrows the adapter's displayed copy and mirrors it into mListItemArrayList, while
 * searchedText lets getView colour the match in each title. Ticking or unticking attendance goes
 * through callAttending, whose success callback updates the row, the reminder alarm and the
 * push-topic subscription.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.SessionDetailsTabActivty;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps a constructor with arguments. A fragment rebuilt by the framework through the
 * no-argument constructor has a null expoEntity and an empty headerText, so getFavSession takes
 * the non-PD branch.
 */
@SuppressLint("ValidFragment")
public class FavSessionFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced by a new instance on every load in getFavSession and onResume. The search watcher
     * and the row callbacks reach the current instance through this field.
     */
    AdapterFavSession adapter;
    ModelExpo dbExpo;
    ModelAllFavorites dbAllFavorite;
    Context mContext;
    ListView mListView;
    /**
     * Raw rows returned by the session model, pruned in place by the header rule. After a search,
     * publishResults overwrites it with the rows that remain visible.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
    /**
     * Sorted rows handed to the adapter as its full, unfiltered list. The adapter keeps this same
     * list object, so clearing it here also empties the adapter's filter source.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();
    ArrayList<ExpoEntity> mListExpoBean = new ArrayList<ExpoEntity>();
    public EditText EDT_SEARCH;
    LinearLayout ll;
    /**
     * Lowercased copy of the search box, set on every keystroke and read by getView to colour the
     * matched part of each title.
     */
    String searchedText = "";
    /**
     * empty holds the "no favourites" message and emptyView the "no search hits" message. The code
     * swaps which of the two the ListView uses as its empty view.
     */
    TextView empty, emptyView;
    ModelSession dbSession;
    ModelExhibitor dbexhibitor;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Created on the first attendance call and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Section label from the caller. "PD Courses" or "Workshop" selects PD-course rows and
     * anything else selects the other rows; it is also passed on to reminders and to the details
     * screen.
     */
    private String headerText = "";

    ExpoEntity expoEntity;

    public FavSessionFragment(ExpoEntity expoEntity, String headerText) {
        this.expoEntity = expoEntity;
        this.headerText = headerText;
    }

    public FavSessionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Singular form of headerText, used to build the two empty-state messages.
        String heedertext = "";

        View rootView = inflater.inflate(R.layout.fragment_fav_session, container, false);
        mContext = getActivity().getApplicationContext();

        empty = (TextView) rootView.findViewById(R.id.txtNoFavExpo);
        emptyView = (TextView) rootView.findViewById(R.id.txtNoExpo);

        try {
            if (!("" + headerText).equals("")) {
                try {
                    // A trailing "s" is dropped so the label reads in the singular, for example
                    // "Sessions" becomes "Session". The result is prefixed to whatever text the
                    // layout already holds.
                    if (headerText.endsWith("s")) {
                        heedertext = headerText.substring(0, headerText.length() - 1);
                    } else {
                        heedertext = headerText;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                empty.setText(getActivity().getResources().getString(R.string.no_fav) + " " + heedertext + empty.getText().toString());
                emptyView.setText("Favourite " + heedertext + emptyView.getText().toString());

            } else {
                empty.setText("No favourite session" + empty.getText().toString());
                emptyView.setText("Favourite Session" + emptyView.getText().toString());
            }
        } catch (Resources.NotFoundException e) {
            empty.setText("No favourite session" + empty.getText().toString());
            emptyView.setText("Favourite Session" + emptyView.getText().toString());
            e.printStackTrace();
        }

        // Must run after both message views are found, because it recolours them.
        setCommonTheme();

        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh is handled by onRefresh below.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The database helpers are created only here, so a getFavSession call that comes before
        // onCreateView fails and ends in its catch block.
        dbExpo = new ModelExpo(getActivity().getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
        dbexhibitor = new ModelExhibitor(getActivity().getApplicationContext());
        dbSession = new ModelSession(getActivity());
        mListView = (ListView) rootView.findViewById(R.id.listview);
        EDT_SEARCH = (EditText) rootView.findViewById(R.id.Search_Exhibitor_EDT);

        // Each change stores the lowercased query. An empty box reloads the whole list from the
        // database instead of filtering; any other text is passed to the current adapter's filter.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                searchedText = s.toString().toLowerCase();

                try {
                    if (s.toString().length() == 0) {
                        getFavSession();
                    } else {
                        // Text that ends in two spaces, such as "salad  ", is not filtered, so the
                        // previous results stay on screen. "salad  bar" still filters. Because the
                        // text contains two adjacent spaces, its length is at least 2, so both
                        // charAt reads are in range.
                        if (s.toString().contains("  ")) {
                            // ignore input that ends with two spaces
                            int pos = s.length();
                            char char1 = s.charAt(pos - 1);
                            char char2 = s.charAt(pos - 2);
                            if (String.valueOf(char1).equals(" ") && String.valueOf(char2).equals(" ")) {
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

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    /**
     * Reads the JSON stored under "common_theme". When error_text_color is non-empty, it parses
     * the value as a colour and applies it to both messages through Res.setNewColor. A missing
     * store value or key raises JSONException, and a bad colour string makes Color.parseColor
     * throw IllegalArgumentException. Both are only logged, and the layout colours stay.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            JSONObject commonTheme = new JSONObject(mStore.get("common_theme", ""));
            String error_text_color = "" + commonTheme.getString("error_text_color");
            if (!error_text_color.equals("")) {
                empty.setTextColor(res.setNewColor(com.zenvalor.mealf2019.R.color.common_error_text_color, Color.parseColor(error_text_color)));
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
        Log.i("------>>", "Fav Session onpause()");


    }

    /**
     * The list is reloaded from the database each time the page becomes visible. The try catches
     * what escapes getFavSession when this runs before onCreateView has created the views and
     * helpers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
                try {
                    getFavSession();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i("------>>", "session onResume()");
            // Setting the text reaches the watcher above, whose empty-text branch already reloads
            // through getFavSession.
            EDT_SEARCH.setText("");
            // When rows are already loaded, they are re-sorted and rebound without a database
            // read. Copying them into mListItemArrayList undoes any narrowing left by a search,
            // and the new adapter shows the full list.
            if (mListMainList.isEmpty()) {
                getFavSession();
            } else {
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                Collections.sort(mListMainList, new MapComparator("session_dt_timestamp"));
                /* Intializing main adapter */
                adapter = new AdapterFavSession(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the favourite sessions from the database, keeps only the rows that match
     * the header, sorts them by timestamp, and binds a new adapter. An empty result shows the "no
     * favourite" view.
     */
    private void getFavSession() {
        try {
            // Both lists are cleared first. mListItemArrayList is then replaced by the list the
            // model returns, so later steps prune that list and not the cleared one.
            mListItemArrayList.clear();
            mListMainList.clear();
            mListItemArrayList = dbSession.getFavSession("session");
            System.out.println("Fav list==" + mListItemArrayList.size());
            System.out.println("Fav HeaderText==" + headerText);
            if (mListItemArrayList.size() > 0) {
                // For the PD headers, only rows whose is_pdcourse is "Yes" (any case) are kept;
                // other headers drop exactly those rows. Every row must carry is_pdcourse, or the
                // resulting NullPointerException lands in the catch and the empty state is shown.
                if (headerText.equalsIgnoreCase("PD Courses") || headerText.equalsIgnoreCase("Workshop")) {
                    for (int i = 0; i < mListItemArrayList.size(); i++) {
                        if (!mListItemArrayList.get(i).get("is_pdcourse").equalsIgnoreCase("Yes")) {
                            // Removing shifts later rows left, so i is stepped back to re-examine
                            // the same index. With rows [No, Yes], i=0 removes the "No" row, i
                            // becomes -1, and the loop's i++ returns to 0 to check the "Yes" row.
                            mListItemArrayList.remove(i);
                            i--;
                        }
                    }
                } else {
                    for (int i = 0; i < mListItemArrayList.size(); i++) {
                        if (mListItemArrayList.get(i).get("is_pdcourse").equalsIgnoreCase("Yes")) {
                            mListItemArrayList.remove(i);
                            i--;
                        }
                    }
                    // Collections.sort is stable, so reversing before the timestamp sort changes
                    // only the order among rows with equal timestamps. Only the non-PD branch does
                    // this.
                    Collections.reverse(mListItemArrayList);
                }
                System.out.println("Fav list after==" + mListItemArrayList.size());
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }
                // MapComparator compares lowercase text, so digit strings of equal length sort in
                // numeric order: "0930" comes before "1000", but "930" would come after "1000".
                Collections.sort(mListMainList, new MapComparator("session_dt_timestamp"));
                /* Intializing main adapter */
                adapter = new AdapterFavSession(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            } else {
                // No favourites at all: the search-miss message is hidden, "no favourites" becomes
                // the list's empty view and the adapter is detached.
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
                mListView.setAdapter(null);
            }
            // Also covers the case where the header rule removed every row, leaving a new adapter
            // with count 0. If no adapter has ever been built, this call throws and the catch
            // below produces the same empty state.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
                mListView.setAdapter(null);
            }

        } catch (Exception e) {
            // Any failure here, such as a missing key or a null helper, ends in the empty state
            // and does not propagate.
            emptyView.setVisibility(View.GONE);
            mListView.setEmptyView(empty);
            mListView.setAdapter(null);
        }

    }


    /**
     * Returns true when Double.parseDouble accepts the text, for example "12", "-3.5" or "1e3";
     * "12a" gives false. A null argument makes parseDouble throw NullPointerException, which this
     * catch does not handle.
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
     * Orders rows by the value under one key, compared as lowercase text. Every row must hold a
     * non-null value for that key, or compare throws.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());

        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads from the database only when the search box is blank; spaces count as
        // blank. getFavSession runs synchronously, so the spinner is then simply left running for
        // a fixed 5 seconds. With search text present, the spinner stops at once and the list is
        // untouched.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getFavSession();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and clearing the queue makes a later callAttending create a fresh queue instead
        // of adding to a stopped one.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    /**
     * Sends the attendance status ("1" attend, "0" cancel) for sesId as a GET request carrying the
     * user and event ids from the store, with a progress dialog shown meanwhile. Only a response
     * whose integer "message" equals 6 updates the local session row through
     * dbSession.updateAttending and then runs onSuccess. Any other value, a missing or non-numeric
     * message, or a network error runs onFailure. Volley delivers these callbacks on the main
     * thread, so the runnables may touch views.
     */
    public void callAttending(String isAttending, final String sesId, final Runnable onSuccess, final Runnable onFailure) {

        NetworkUtils.isConnectingToInternet(mContext);
        String url = "https://api.example/api/user.php?operation="
                + "userAttendingSession" + "&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + mStore.get("selected_expo_id", "")
                + "&session_id=" + sesId + "&attending_status=" + isAttending;
        Log.i("---->", "---> getAttendees url ===>" + url);
        final String TAG = "url i am attending";

        Log.i(TAG, "->" + url);
        showProgressDialog("Please wait...");

        if (mRequestQueue == null) {
            // Built on the application context and reused until onDestroy.
            mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        RequestQueue MyRequestQueue = mRequestQueue;
        Utils.clearVollyCache();
        JsonObjectRequest MyStringRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                hideProgressDialog();
                Log.i("resp--i am attending>  ", "load-->" + response);
                try {
                    // getInt throws when "message" is absent or not a number, which routes to the
                    // catch and so to onFailure.
                    int resID = response.getInt("message");
                    if (resID == 6) {
                        dbSession.updateAttending(sesId, isAttending);
                        onSuccess.run();
                    } else {
                        onFailure.run();
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    onFailure.run();
                }
            }


        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Log.d("get tips ", "load-->" + error);
                onFailure.run();
            }
        });

        // Each attempt times out after 15,000 ms, with Volley's default retry count and backoff
        // multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Keeps two lists. stringArray is the full list passed in, which is the fragment's
     * mListMainList itself. mListItemsDummy is a copy holding the rows currently shown. getCount,
     * getItem and getView read the displayed copy, and the filter rebuilds it from the full list.
     */
    public class AdapterFavSession extends BaseAdapter {
        private LayoutInflater mInflator;
        private ArrayList<Map<String, String>> stringArray;
        private Context context;

        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * One value shared by the whole adapter. Every getView and every checkbox callback
         * overwrites it, so it holds whatever the last row to touch it set.
         */
        String isAttending = "0";
        ArrayList<Map<String, String>> mListItemsDummy = new ArrayList<>();

        public AdapterFavSession(Context context, ArrayList<Map<String, String>> values) {
            this.stringArray = values;
            this.context = context;
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<>();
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
            return 0;
        }

        /**
         * A fresh row is inflated on every call and convertView is ignored, so the section header
         * and all listeners start empty for each row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = mInflator.inflate(R.layout.list_item_session, null);

            final LinearLayout section = (LinearLayout) convertView.findViewById(R.id.section);
            String title = mListItemsDummy.get(position).get("title");
            String start = mListItemsDummy.get(position).get("start_time");
            String session_start_time = mListItemsDummy.get(position).get("session_date");

            final CheckBox chkAttend = (CheckBox) convertView.findViewById(R.id.checkBox1);
            isAttending = mListItemsDummy.get(position).get("session_attending");
            Log.i("isAttending for pos-- " + position, " isAttending " + isAttending);
            // A session_attending of "1" ticks the box and any other value clears it. A row
            // without that key throws here.
            if (isAttending.equals("1")) {
                chkAttend.setChecked(true);
            } else {
                chkAttend.setChecked(false);
            }
            Date date = null;
            String heedertxt;
            // Dates are stored as yyyy-MM-dd and shown as dd MMM yyyy, so "2019-03-05" becomes "05
            // Mar 2019". A date that fails to parse gives an empty header label.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = sdf.parse(mListItemsDummy.get(position).get("session_date"));
                sdf.applyPattern("dd MMM yyyy");
                heedertxt = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                heedertxt = "";
            }

            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE", Locale.getDefault()); // the day of the week abbreviated
            String dayofWeek = date != null ? simpleDateformat.format(date) : "";

            // The first row always gets a date header.
            if (position == 0) {
                setSection(section, heedertxt);
            } else {

                // show a date header only where the date changes from the previous row
                String header;
                // The previous row's date is formatted the same way, and the header is added only
                // when the two labels differ. A row dated "05 Mar 2019" that follows another "05
                // Mar 2019" row hides its section. Two unparseable dates both give "" and also
                // hide it.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    date = sdf1.parse(mListItemsDummy.get(position - 1).get("session_date"));
                    sdf1.applyPattern("dd MMM yyyy");
                    header = sdf1.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    header = "";
                }
                if (!heedertxt.equals(header)) {
                    setSection(section, heedertxt);
                } else {
                    section.setVisibility(View.GONE);
                }
            }

            TextView title1 = (TextView) convertView.findViewById(R.id.textView);
            String Titlestrsess = mListItemsDummy.get(position).get("title").toLowerCase(Locale.getDefault());

            if (!searchedText.equals("")) {
                searchedText = searchedText.toString().toLowerCase();
                if (Titlestrsess.contains(searchedText)) {
                    Log.e("test", Titlestrsess + " contains: " + searchedText);
                    try {
                        // highlight the searched text in the title
                        int startPos = Titlestrsess.indexOf(searchedText);
                        int endPos = startPos + searchedText.length();
                        Spannable spanText1 = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("title"));
                        spanText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title1.setText(spanText1, TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        title1.setText(mListItemsDummy.get(position).get("title"));
                        e.printStackTrace();
                    }
                } else {
                    title1.setText(mListItemsDummy.get(position).get("title"));
                }
            } else {
                title1.setText(mListItemsDummy.get(position).get("title"));
            }

            final TextView time = (TextView) convertView.findViewById(R.id.textView1);
            System.out.println("######getViewDate is" + mListItemsDummy.get(position).get("start_time"));
            // The time line, such as "10:00 to 11:00", is shown only when both start_time and
            // end_time are non-empty; otherwise the view is removed from the layout.
            if (!("" + mListItemsDummy.get(position).get("start_time")).equals("") && !("" + mListItemsDummy.get(position).get("end_time")).equals("")) {
                time.setVisibility(View.VISIBLE);
                time.setText(mListItemsDummy.get(position).get("start_time") + " to " + mListItemsDummy.get(position).get("end_time"));
            } else {
                time.setVisibility(View.GONE);
            }

            TextView location = (TextView) convertView.findViewById(R.id.textView2);
            location.setText(mListItemsDummy.get(position).get("location"));

            final TextView type = (TextView) convertView.findViewById(R.id.textView3);
            // The type badge text is padded and upper-cased, so "talk" becomes "  TALK  ".
            type.setText(("  " + mListItemsDummy.get(position).get("session_type") + "  ").toUpperCase());

            final TextView expoText = (TextView) convertView.findViewById(R.id.textView4);
            expoText.setVisibility(View.VISIBLE);

            String expoId = mListItemsDummy.get(position).get("expo_id");
            Log.i("expoID==>>", "" + expoId);
            // The event name is looked up through dbExpo for every row that is drawn.
            Map<String, String> map = dbExpo.getExpoDetails(expoId);
            String expo = map.get("name");
            Log.i("expoID name ==>>", "" + expo);
            expoText.setText(expo);

            try {

                // A "#" is prefixed when missing, so "1A2B3C" becomes "#1A2B3C". Parse errors are
                // caught and leave the layout's text colour.
                if (!("" + mListItemsDummy.get(position).get("text_color")).equals("")) {
                    String txtColor = "";
                    if (mListItemsDummy.get(position).get("text_color").contains("#")) {
                        txtColor = "" + mListItemsDummy.get(position).get("text_color");
                    } else {
                        txtColor = "#" + mListItemsDummy.get(position).get("text_color");
                    }
                    Log.i("@@@@@@@@@@", "sessionFrg txtColor" + txtColor);
                    if (!TextUtils.isEmpty(txtColor)) {
                        type.setTextColor(Color.parseColor(txtColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // color_code is trimmed and prefixed the same way for the badge background. Without
            // it, the background is chosen by session_type, ignoring case, from a fixed list, and
            // an unknown type gets the default colour.
            if (!("" + mListItemsDummy.get(position).get("color_code")).equals("")) {
                String color = "";
                if (mListItemsDummy.get(position).get("color_code").trim().contains("#")) {
                    color = "" + mListItemsDummy.get(position).get("color_code").trim();
                } else {
                    color = "#" + mListItemsDummy.get(position).get("color_code").trim();
                }
                if (!TextUtils.isEmpty(color)) {
                    type.setBackgroundColor(Color.parseColor(color));
                }

            } else {
                if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("College"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_college));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Event"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_event));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Talk"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_talk));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Conference"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_conference));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("company"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_company));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("workshop"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_workshop));
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("career"))
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_career));
                else
                    type.setBackgroundColor(getResources().getColor(R.color.color_session_default));
            }

            ToggleButton bfav = (ToggleButton) convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
            // The toggle always starts checked here. Unchecking it writes "0" for this event and
            // session to the favourites table, reloads the list, and re-runs the current search so
            // the results stay filtered.
            bfav.setChecked(true);
            final ToggleButton bFinalFavorite = bfav;
            bfav.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!bFinalFavorite.isChecked()) {
                        dbAllFavorite.updateOrInsertAllFavorite(expoId, "session", mListItemsDummy.get(position).get("session_id"), "0");
                        getFavSession();
                        if (searchedText.length() > 0)
                            adapter.getFilter().filter(searchedText);
                    }
                    // These lines run on every click of the toggle, checked or not, and mark the
                    // row map's is_favourite as "0".
                    Map<String, String> m = mListItemsDummy.get(position);
                    m.put("is_favourite", "0");
                    mListItemsDummy.set(position, m);
                    mListItemsDummy.get(position).put("is_favourite", "0");
                    adapter.notifyDataSetChanged();
                }
            });

            RelativeLayout relsession = (RelativeLayout) convertView.findViewById(R.id.relsession);
            // Tapping a row stores its event as the selected one and opens the session detail
            // screen.
            relsession.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    mStore.set("selected_expo_id", mListItemsDummy.get(position).get("expo_id"));
                    Log.i("expoId set-->> ", "" + mListItemsDummy.get(position).get("expo_id"));
                    ExpoEntity mExpoEntity = dbExpo.getExpoDetails1(mListItemsDummy.get(position).get("expo_id"));

                    Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>news id " + mListItemsDummy.get(position).get("id"));
                    String last_M_Date = dbExpo.getLastMDateExpo(mExpoEntity.getExpoId());
                    // The last-modified date defaults to "1" when it is empty or the text "null".
                    // Utils.getAllData receives it only when a connection is available.
                    if (last_M_Date.length() == 0 || last_M_Date == null || last_M_Date.equals("null")) {
                        last_M_Date = "1";
                    }
                    boolean checkInternetConnection = NetworkUtils.isConnectingToInternet(getActivity());
                    if (checkInternetConnection) {
                        Utils.getAllData(last_M_Date, mExpoEntity.getExpoId(), mContext);
                    }

                    // The serialized event entity is saved to the store, and Globals.mTab2 is set
                    // to "session" before launch.
                    String jsonData = mExpoEntity.serialize();
                    mStore.set("expo_entity_data", jsonData);
                    Globals.mTab2 = "session";
                    Log.i("***************** ", "Globals.mflow2 mFragmentflow favSession =====> " + Globals.mTab2);
                    // The cast requires the model to build rows as HashMap instances, which
                    // Bundle.putSerializable can carry.
                    HashMap<String, String> map = (HashMap<String, String>) mListItemsDummy.get(position);
                    Bundle bundle = new Bundle();
                    Intent intent = null;
                    intent = new Intent(getActivity(), SessionDetailsTabActivty.class);
                    bundle.putSerializable("expoEntity", mExpoEntity);
                    bundle.putString("sessionId", mListItemsDummy.get(position).get("session_id"));
                    bundle.putString("filterdate", "");
                    bundle.putString("headerText", headerText);
                    bundle.putSerializable("map", map);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // For user types "7" and "2" the attendance checkbox is hidden.
            if (mStore.get("user_type", "").equals("7") || mStore.get("user_type", "").equals("2")) {
                chkAttend.setVisibility(View.GONE);
            }
            // At click time the checkbox already shows its new state. A tick means "attend" and
            // goes straight to the server. An untick asks for confirmation first.
            chkAttend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        if (Utils.checkeInternetConnection(mContext)) {
                            // On success, the row is marked attending, a reminder is scheduled
                            // from the session date and start time, and the device subscribes to a
                            // push topic built from the session and event ids. On failure, the box
                            // is unticked again.
                            callAttending("1", mListItemsDummy.get(position).get("session_id"), new Runnable() { public void run() {
                                chkAttend.setChecked(true);
                                isAttending = "1";
                                Map<String, String> m = mListItemsDummy.get(position);
                                m.put("session_attending", isAttending);
                                mListItemsDummy.set(position, m);
                                mListItemsDummy.get(position).put("session_attending", isAttending);
                                adapter.notifyDataSetChanged();
                                NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class, mListItemsDummy.get(position).get("session_date"),
                                        mListItemsDummy.get(position).get("start_time"), mListItemsDummy.get(position).get("session_id"),
                                        headerText, mListItemsDummy.get(position).get("title"), mListItemsDummy.get(position).get("expo_id"), mListItemsDummy.get(position).get("session_date"), null);
                                String topics = Utils.getTopicsForAttendingSession(mListItemsDummy.get(position).get("session_id"), mListItemsDummy.get(position).get("expo_id"));
                                System.out.println("Generate Topic------" + topics);
                                FirebaseMessaging.getInstance().subscribeToTopic(topics);
                            }}, new Runnable() { public void run() {
                                chkAttend.setChecked(false);
                                isAttending = "0";
                            }});
                        } else {
                            // Offline, the box is reverted and a toast explains why.
                            chkAttend.setChecked(false);
                            isAttending = "0";
                            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (Utils.checkeInternetConnection(mContext)) {
                            // ask for confirmation before cancelling attendance
                            final Dialog dialog = new Dialog(getActivity());
                            // The confirmation is a full-screen dialog without a title that cannot
                            // be cancelled by back or outside taps. NO restores the tick.
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            dialog.setContentView(R.layout.common_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
                            TextView message = (TextView) dialog.findViewById(R.id.message);
                            lbl_title.setText("" + getResources().getString(R.string.app_name_sha));

                            message.setText(getResources().getString(R.string.alert_session_attending));
                            Button dialogButton = (Button) dialog
                                    .findViewById(R.id.dialogButtonOK);
                            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
                            dialogButton.setText("YES");
                            dialogButtonCancel.setText("NO");

                            dialogButtonCancel.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    chkAttend.setChecked(true);
                                    isAttending = "1";
                                    dialog.dismiss();
                                }
                            });
                            dialogButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Connectivity is checked again at the moment YES is pressed.
                                    if (Utils.checkeInternetConnection(mContext)) {
                                        callAttending("0", mListItemsDummy.get(position).get("session_id"), new Runnable() { public void run() {
                                            chkAttend.setChecked(false);
                                            isAttending = "0";
                                            Map<String, String> m = mListItemsDummy.get(position);
                                            m.put("session_attending", isAttending);
                                            mListItemsDummy.set(position, m);
                                            mListItemsDummy.get(position).put("session_attending", isAttending);
                                            adapter.notifyDataSetChanged();
                                            // With FLAG_NO_CREATE, getBroadcast returns an
                                            // existing PendingIntent or null without creating one.
                                            // alarmUp therefore tells whether a reminder with the
                                            // session id as request code is registered. session_id
                                            // must parse as an int, or this throws inside the
                                            // success callback.
                                            boolean alarmUp = (PendingIntent.getBroadcast(context, Integer.parseInt(mListItemsDummy.get(position).get("session_id")),
                                                    new Intent(mContext, AlarmReceiver.class),
                                                    PendingIntent.FLAG_NO_CREATE) != null);

                                            if (alarmUp) {
                                                Log.d("myTag", "Alarm is already active");
                                                NotificationScheduler.cancelReminder(mContext, AlarmReceiver.class, mListItemsDummy.get(position).get("session_id"));
                                            } else {
                                                Log.d("myTag", "Alarm is not active");
                                            }
                                            // The topic is rebuilt the same way as when attending,
                                            // so the unsubscribe matches the earlier subscribe.
                                            String topics = Utils.getTopicsForAttendingSession(mListItemsDummy.get(position).get("session_id"), mListItemsDummy.get(position).get("expo_id"));
                                            System.out.println("Generate Topic not attending------" + topics);
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topics);
                                        }}, new Runnable() { public void run() {
                                            chkAttend.setChecked(true);
                                            isAttending = "1";
                                        }});
                                    } else {
                                        chkAttend.setChecked(true);
                                        isAttending = "1";
                                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                    }
                                    // The dialog closes at once, before the server replies; the
                                    // progress dialog from callAttending covers the wait.
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            chkAttend.setChecked(true);
                            isAttending = "1";
                            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            return convertView;

        }

        /**
         * Appends a black label with fixed padding to the header layout. Since each row is freshly
         * inflated, at most one label is added per row.
         */
        private void setSection(LinearLayout header, String label) {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setText(label);
            text.setPadding(20, 5, 0, 5);

            header.addView(text);
        }

        public Object[] getSections() {
            return null;
        }

        /**
         * section is compared, as a character code, with the first character of each full-list
         * row's upper-cased start_time. A section equal to the list size returns 0, and no match
         * returns -1. This reads stringArray, not the filtered rows.
         */
        public int getPositionForSection(int section) {
            if (section == stringArray.size()) {
                return 0;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("start_time").toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }

                return -1;
            }

        }

        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * A new Filter is made on each call. Android runs performFiltering on a worker thread and
         * publishResults on the UI thread.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            Filter contactFilter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result becomes the displayed list and is mirrored into the fragment's
                    // list. An empty result switches the list's empty view to the search-miss
                    // message.
                    if (results != null) {
                        try {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();

                            if (mListItemsDummy.isEmpty()) {
                                empty.setVisibility(View.GONE);
                                mListView.setEmptyView(emptyView);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    // stringArray is null only when the adapter was built with a null list. In
                    // that case the currently displayed rows become the source.
                    if (stringArray == null) {
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // if edittext has value
                    if (constraint != null && constraint.length() != 0 && !constraint.equals("")) {

                        // The query is lowercased and always matched against the full list, so
                        // each search starts from every row and not from the previous result.
                        constraint = constraint.toString().toLowerCase();

                        // publishResults rebuilds mListItemArrayList to mirror the rows in the result.
                        for (int i = 0; i < stringArray.size(); i++) {
                            // A query containing a comma, whitespace or text between two "@" signs
                            // is matched against the whole lowercase title: "green salad" matches
                            // "Green Salad Bar". Otherwise the title is split on whitespace and
                            // the row is kept when any word contains the query: "sal" matches the
                            // same title. The break adds each row at most once.
                            Pattern regex = Pattern.compile("[,\\s]|@.*@");
                            if (regex.matcher(constraint.toString()).find()) {
                                // whole-title match for queries with separators
                                String data = stringArray.get(i).get("title");
                                if (data.toLowerCase().contains(constraint.toString())) {
                                    Log.i("data 3  " + data, "constraint " + constraint);
                                    list.add(stringArray.get(i));
                                }
                            } else {

                                // per-word match for single-word queries
                                String data = stringArray.get(i).get("title");
                                Log.i("title", "" + data);
                                String words[] = data.split("\\s+");
                                for (String str : words) {
                                    if (str.toLowerCase().contains(constraint.toString())) {

                                        Log.i("str 1  " + str, "constraint " + constraint);
                                        list.add(stringArray.get(i));
                                        break;
                                    } else if (str.toUpperCase().contains(constraint.toString())) {

                                        Log.i("str 2  " + str, "constraint " + constraint);
                                        list.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // Each non-matching word posts a UI-thread task that makes
                                        // the search-miss message the list's empty view. Posting
                                        // is required because this code runs off the UI thread.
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
                        results.count = list.size();
                        results.values = list;

                    } else {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");// if editText is blank
                        // A blank query returns the full list object itself, not a copy, so the
                        // displayed list becomes mListMainList.
                        results.count = stringArray.size();
                        results.values = stringArray;
                    }
                    return results;
                }
            };
            return contactFilter;
        }

    }
}
