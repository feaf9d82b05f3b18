/*
 * Shows the sessions of one expo, loaded from the local session model and ordered either by
 * heading or by numeric start timestamp, depending on the stored "selected_session_type" value
 * that the two tab buttons switch. onCreateView creates the models, builds the empty-state text
 * and styles the tabs. onResume loads the expo from the stored selected expo id when none was
 * passed in, then calls getSession, which queries, sorts if needed and installs a fresh MyAdapter.
 * Each row's favourite toggle writes straight to the favourites model. The attending checkbox goes
 * through callAttending, a Volley GET whose reply decides which of two Runnables runs. MyAdapter1
 * is a separate checklist adapter with a Filter that shares listPref, whichFilterGlobal,
 * whichName, searchedText and mListItemArrayList with the fragment.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.SectionIndexer;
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
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.SessionDetailsTabActivty;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sessions of an expo, either grouped by heading or sorted by time.
 */
@SuppressLint("ValidFragment")
public class SessionFragmentHotelShow extends XPFragment {

    /**
     * Set to the hosting activity in onCreateView. setTheme, the adapters and the models all use
     * it, so anything that reaches them must run after the view has been created.
     */
    private Context mContext;

    /**
     * getSession and onRefresh install a new adapter on this list each time they run, and empty
     * becomes its empty view when a load returns no rows.
     */
    private ListView list;
    public EditText EDT_SEARCH;
    /**
     * empty and emptyFound get the same "no <item>" text in onCreateView and the same error colour
     * in setCommonTheme. empty also serves as the empty view for mListView during filtering.
     */
    private TextView empty;
    private TextView emptyFound;
    private Button btnByTime, btnByConf;
    /**
     * Replaced by a new MyAdapter on every getSession or onRefresh. Row listeners call
     * notifyDataSetChanged on this field, so they refresh whichever adapter is current, not
     * necessarily the one that drew the row.
     */
    private MyAdapter adapter;
    private ModelExpo dbExpo;
    private ModelSession dbSession;
    private ModelAllFavorites dbAllFavorite;

    /**
     * Passed unchanged to getAllSessions, to the details screen bundle and to the session
     * reminder. It is empty unless the constructor sets it.
     */
    private String filterdate = "";
    /**
     * Points at the list from the most recent getAllSessions call, and the current MyAdapter
     * shares this same list object.
     */
    private ArrayList<Map<String, String>> alist = new ArrayList<>();
    /**
     * Every getSession call appends the full loaded list here without clearing it first, so rows
     * accumulate across reloads.
     */
    private ArrayList<Map<String, String>> sessionsByDtlist = new ArrayList<>();
    private List<Date> datesList = new ArrayList<Date>();


    /**
     * Reset to 0 in onPause.
     */
    public int index = 0;

    /**
     * When this equals "heading" (ignoring case), MyAdapter1 ticks rows by whether their heading
     * is in listPref and keeps listPref in step with clicks. For any other value it ticks rows by
     * their "isChecked" entry.
     */
    private String whichFilterGlobal = "";
    /**
     * Map key whose value MyAdapter1 displays, highlights and filters on. Each row must hold a
     * non-null value under it.
     */
    private String whichName = "";
    /**
     * Headings ticked in MyAdapter1's heading mode. A heading is added only if it is not already
     * present, so the list holds no duplicates.
     */
    private ArrayList<String> listPref = new ArrayList<>();
    /**
     * Rebuilt on each performFiltering run: it receives the matching rows, or every row when the
     * constraint is empty.
     */
    private ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();

    /**
     * When non-empty, MyAdapter1 colours the first case-insensitive occurrence of this text in
     * each row. getView lowercases the field in place.
     */
    private String searchedText = "";
    /**
     * Used to build the empty-state text, and also sent to the details screen and the reminder.
     */
    private String headerText = "";

    /**
     * Passed to getAllSessions as the caller context. It defaults to "session" when the
     * no-argument constructor is used.
     */
    private String fromWhere = "session";

    /**
     * Category filter passed to getAllSessions and forwarded to the details screen.
     */
    private String sessionCategoryId = "";

    /**
     * Set by the constructor, or loaded in onResume from the stored "selected_expo_id" when null.
     * getSession, the reminder and the topic names all read its id.
     */
    private ExpoEntity expoEntity;
    /**
     * Receives the empty view from MyAdapter1's filter when a search yields nothing.
     */
    IndexableListView mListView;
    /**
     * MyAdapter1's checkbox listener refreshes through this field after changing a row's
     * "isChecked" value.
     */
    MyAdapter1 adapter1;


    /**
     * Leaves expoEntity null, so onResume loads it from the stored selected expo id; the filter
     * fields keep their defaults.
     */
    public SessionFragmentHotelShow() {
    }

    /***
     * @param expoEntity-    the expo whose sessions are listed
     * @param filterdate-    date filter passed to the session query
     * @param headerText
     * @param fromWhere
     * @param sessionCategoryId: category filter passed to the session query
     */
    public SessionFragmentHotelShow(ExpoEntity expoEntity, String filterdate, String session,
                                    String headerText, String fromWhere, String sessionCategoryId) {
        // The session argument is not stored. expoEntity must be non-null, because the log call
        // below reads its id and a null argument throws NullPointerException from the constructor.
        this.expoEntity = expoEntity;
        this.filterdate = filterdate;
        this.headerText = headerText;
        this.fromWhere = fromWhere;
        this.sessionCategoryId = sessionCategoryId;
        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
    }

    /*
     * Its main view on which listview will be added later..
	 */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because the buttons and labels looked up below belong to it.
        View layout = inflater.inflate(R.layout.list_session_fragment_new, container, false);
        mContext = getActivity();
        dbExpo = new ModelExpo(getActivity());
        // Each new view starts in "Heading" mode, so the list opens grouped by heading whatever
        // mode was chosen before. setTheme below reads this value when it styles the tabs.
        mStore.set("selected_session_type", "Heading");
        mStore.get("selected_session_type", "Time");
        btnByTime = layout.findViewById(R.id.btntime);
        btnByConf = layout.findViewById(R.id.btnconf);
        setTheme();
        // Heading tab: stores "Heading", restyles both tabs so this one shows the active colours,
        // then reloads. getSession installs a new adapter, which the following notify call
        // refreshes; any exception is only logged.
        btnByConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStore.set("selected_session_type", "Heading");
                    mStore.get("selected_session_type", "Time");
                    setTheme();
                    getSession();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Time tab: stores "Time", which makes getSession sort rows by "session_dt_timestamp" and
        // makes rows hide their section headers, then restyles and reloads.
        btnByTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStore.set("selected_session_type", "Time");
                    mStore.get("selected_session_type", "Time");
                    setTheme();
                    getSession();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // getSession and the row listeners need these models, so they must exist before the first
        // onResume reload.
        dbSession = new ModelSession(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSession = new ModelSession(mContext);

        list = layout.findViewById(R.id.listView1);
        empty = layout.findViewById(R.id.txtNoExpo);
        emptyFound = layout.findViewById(R.id.txtNoExpofound);
        // Singular form of headerText made by dropping one trailing "s": "Sessions" becomes
        // "Session", "Workshop" stays as it is, and "Class" becomes "Clas".
        String headerTextSingular = "";
        try {
            // A null headerText does not take this branch, because null + "" gives "null".
            // endsWith then throws inside the inner try, the singular stays empty, and the label
            // becomes the "no" string, a space and the layout text.
            if ((headerText + "").equals("")) {
                // Both labels prepend to empty's current layout text. emptyFound is set first,
                // while empty still holds the original text; swapping the two lines would put the
                // prefix into emptyFound twice.
                emptyFound.setText("No Session"	+ empty.getText().toString());
                empty.setText("No Session" + empty.getText().toString());
            } else {
                try {
                    if (headerText.endsWith("s")) {
                        headerTextSingular = headerText.substring(0, headerText.length() - 1);
                    } else {
                        headerTextSingular = headerText;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emptyFound.setText(getActivity().getResources().getString(R.string.no)+" " +headerTextSingular + empty.getText().toString());
                empty.setText(getActivity().getResources().getString(R.string.no)+" " +headerTextSingular + empty.getText().toString());
            }
        } catch (Resources.NotFoundException e) {
            emptyFound.setText("No Session"	+ empty.getText().toString());
            empty.setText("No Session" + empty.getText().toString());
            e.printStackTrace();
        }


        // Runs after the texts are set, so the error colour from the common theme applies to the
        // final labels.
        setCommonTheme();


        return layout;
    }

    /*
     * Sets a new adapter populated with the current session list.
     */
    public void onRefresh() {
        // Rebuilds the adapter over alist as it stands, without querying or sorting again.
        adapter = new MyAdapter(mContext, alist);
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
    }

    /**
     * Orders maps by the string under key, ignoring case: "agenda" sorts before "Keynote". A
     * missing value throws NullPointerException.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            Log.i("@@@@@@@@", "MapComparator 1st value==>" + firstValue);
            Log.i("@@@@@@@@", "MapComparator 2nd value==>" + secondValue);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    /**
     * True for anything Double.parseDouble accepts, such as "12", "-3.5", "1e3", "NaN" or " 7 "
     * (surrounding whitespace is trimmed). A null input throws NullPointerException, which this
     * catch does not handle.
     */
    public static boolean isNumeric(String input) {
        try {
            Double.parseDouble(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Resets index whenever the fragment leaves the foreground.
     */
    public void onPause() {
        super.onPause();
        index = 0;
        Log.i("------>>", "session onpause()");
    }

    /*
     * Reloads the expo if needed and refreshes the session list.
     */
    public void onResume() {
        // Rebuilds the list from the database every time the fragment returns to the foreground.
        // By then the models exist, because onCreateView has run.
        super.onResume();
        try {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            try {
                // Only a missing expo is looked up. If the lookup throws, the catch tries it once
                // more; a second failure reaches the outer catch, and getSession is then skipped
                // for this resume.
                if (expoEntity == null) {
                    String selectedExpoId = mStore.get("selected_expo_id", "");
                    Log.i("#################", "HomeFrag expoId====>" + selectedExpoId);
                    expoEntity = dbExpo.getExpoDetails1(selectedExpoId);

                }
            } catch (Exception e) {
                String selectedExpoId = mStore.get("selected_expo_id", "");
                expoEntity = dbExpo.getExpoDetails1(selectedExpoId);
                e.printStackTrace();
            }
            getSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setTheme() {
        // All six theme keys are read before anything is applied. One missing key throws
        // JSONException, which skips the tab texts and every colour. A stored theme of null
        // becomes "null", which JSONObject also rejects.
        JSONObject objTheme;
        try {

            final Res res = new Res(mContext.getResources());
            String themeJson = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + themeJson);
            objTheme = new JSONObject(themeJson);
            String buttonBgColorPrimary = "" + objTheme.getString("button_bg_color");
            String buttonBgColorActive = "" + objTheme.getString("button_bg_color_active");
            String buttonTextColorPrimary = "" + objTheme.getString("button_text_color");
            String buttonTextColorActive = "" + objTheme.getString("button_text_color_active");
            String sessionTab1 = "" + objTheme.getString("session_tab1_text");
            String sessionTab2 = "" + objTheme.getString("session_tab2_text");
            // Custom tab labels replace the layout text only when the theme gives a non-empty
            // value.
            if (!(sessionTab1 + "").equals("")) {
                btnByTime.setText(sessionTab1);
            }
            if (!(sessionTab2 + "").equals("")) {
                btnByConf.setText(sessionTab2);
            }
            // In Time mode btnByTime gets the active colours and btnByConf the primary ones; any
            // other mode swaps them. An invalid colour string makes Color.parseColor throw
            // IllegalArgumentException, which is not among the caught types and reaches the
            // caller.
            if (mStore.get("selected_session_type", "Time").equalsIgnoreCase("Time")) {

                if (!(buttonBgColorPrimary + "").equals("")) {

                    Drawable newDrawable = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button,Color.parseColor(buttonBgColorPrimary));
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        btnByConf.setBackgroundDrawable(newDrawable);
                    } else {
                        btnByConf.setBackground(newDrawable);
                    }
                    if (!(buttonTextColorPrimary + "").equals(""))
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text,Color.parseColor(buttonTextColorPrimary)));
                }
                if (!(buttonBgColorActive + "").equals("")) {
                    final Drawable newDrawableActive = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button_selected,Color.parseColor(buttonBgColorActive));
                    if (Build.VERSION.SDK_INT < 16) {
                        btnByTime.setBackgroundDrawable(newDrawableActive);
                    } else {
                        btnByTime.setBackground(newDrawableActive);
                    }
                    if (!(buttonTextColorActive + "").equals(""))
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text,Color.parseColor(buttonTextColorActive)));

                }
            } else {
                if (!(buttonBgColorPrimary + "").equals("")) {
                    final Drawable newDrawable = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel,R.color.hotel_button,Color.parseColor(buttonBgColorPrimary));
                    if (Build.VERSION.SDK_INT < 16) {
                        btnByTime.setBackgroundDrawable(newDrawable);
                    } else {
                        btnByTime.setBackground(newDrawable);
                    }
                    if (!(buttonTextColorPrimary + "").equals(""))
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text,Color.parseColor(buttonTextColorPrimary)));
                }
                if (!(buttonBgColorActive + "").equals("")) {
                    final Drawable newDrawableActive = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel,R.color.hotel_button_selected, Color.parseColor(buttonBgColorActive));
                    if (Build.VERSION.SDK_INT < 16) {
                        btnByConf.setBackgroundDrawable(newDrawableActive);
                    } else {
                        btnByConf.setBackground(newDrawableActive);
                    }
                    if (!(buttonTextColorActive + "").equals(""))
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text,Color.parseColor(buttonTextColorActive)));

                }
            }
        } catch (Resources.NotFoundException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours both empty-state labels from "error_text_color" in the stored common theme. The
     * empty default fails JSON parsing, leaving the layout colour in place. Unlike setTheme, this
     * method also catches IllegalArgumentException from a bad colour.
     */
    private void setCommonTheme() {
        JSONObject objTheme;
        try {
            final Res res = new Res(mContext.getResources());
            final String commonTheme = mStore.get("common_theme", "");
            objTheme = new JSONObject(commonTheme);
            String textColor = "" + objTheme.getString("error_text_color");
            if (!textColor.equals("")) {
                emptyFound.setTextColor(res.setNewColor(R.color.common_error_text_color,Color.parseColor(textColor)));
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color,Color.parseColor(textColor)));
            }
        } catch (Resources.NotFoundException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Analytics start here and stop in onStop, so they bracket the time the fragment is visible.
     */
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
     * Orders maps numerically by the value under key: "900" sorts before "1200", where a plain
     * string comparison would put "1200" first. A null or non-numeric value throws, and
     * getSession's catch then leaves the previously installed adapter in place.
     */
    class DateTimeComparator implements Comparator<Map<String, String>> {
        private final String key;

        DateTimeComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);

            Log.i("@@@@@@@@", "DateTimeComparator 1st value==>" + firstValue);
            Log.i("@@@@@@@@", "DateTimeComparator 2nd value==>" + secondValue);

            return Double.compare(Double.parseDouble(firstValue), Double.parseDouble(secondValue));
        }
    }

    /****
     * Loads the sessions of the selected expo and sets them on the list.
     */
    @SuppressLint("SetTextI18n")
    private void getSession() {
        // Every failure, including a null expoEntity, is only logged, and the list stays as it
        // was.
        try {
            // Clears the list object from the previous load, which the current adapter may still
            // hold, before the field is pointed at the new result.
            alist.clear();
            // The query is filtered by expo id, date, current mode, fromWhere and category.
            // Defaulting the mode to "Time" here means an unset value loads sessions in time
            // order.
            alist = dbSession.getAllSessions(expoEntity.getExpoId(), filterdate, mStore.get("selected_session_type", "Time"), fromWhere, sessionCategoryId);
            sessionsByDtlist.addAll(alist);
            Log.d(SessionFragmentHotelShow.class.getSimpleName(), "Inside getsession=" + alist.toString());
            // With no rows, the empty adapter is still installed so that old rows disappear, and
            // the "no sessions" label becomes the list's empty view.
            if (alist.isEmpty()) {
                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
                if (adapter.isEmpty())
                    list.setEmptyView(empty);
            } else {
                Log.i("=============> ", "alist=======>" + alist);
                // Only Time mode sorts here. Heading mode keeps the order getAllSessions returns,
                // and the row section logic depends on that order, since a header appears only
                // where a row's heading differs from the previous row's.
                if (mStore.get("selected_session_type", "Time").equals("Time")) {
                    Collections.sort(alist, new DateTimeComparator("session_dt_timestamp"));
                }
                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * SUB CLASS	which sets information
     */
    public class MyAdapter extends BaseAdapter implements SectionIndexer {

        int k = 0;
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        private LayoutInflater mInflator;
        /**
         * Shared by all rows of this adapter. getView and the listeners overwrite it, so it holds
         * the last value written, not the state of any particular row.
         */
        String isAttending = "0";

        public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return stringArray.size();
        }

        public Object getItem(int i) {
            return stringArray.get(i);
        }

        /**
         * Returns 0 for every row, so row ids cannot tell rows apart.
         */
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A Holder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            Holder holder;
            View viewRow;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                holder = new Holder();
                viewRow = mInflator.inflate(R.layout.list_item_session, viewGroup, false);
                holder.bfav = viewRow.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                holder.rlSession = viewRow.findViewById(R.id.relsession);
                holder.chkAttend = viewRow.findViewById(R.id.checkBox1);
                holder.sectionTextView = viewRow.findViewById(R.id.sectionTextView);
                holder.header = viewRow.findViewById(R.id.section);
                holder.textView = viewRow.findViewById(R.id.textView);
                holder.tvDate = viewRow.findViewById(R.id.textView1);
                holder.tvBooth = viewRow.findViewById(R.id.textView2);
                holder.tvType = viewRow.findViewById(R.id.textView3);
                viewRow.setTag(holder);
            } else {
                viewRow = convertView;
                holder = (Holder) viewRow.getTag();
            }
            // "is_favourite" must be present; a null value throws NullPointerException here.
            String is_fav = stringArray.get(position).get("is_favourite");
            Log.i("is fav for pos-- " + position, "   " + is_fav);
            if (is_fav.equals("1")) {
                holder.bfav.setChecked(true);
            } else {
                holder.bfav.setChecked(false);
            }
            isAttending = stringArray.get(position).get("session_attending");
            Log.i("isAttending for pos-- " + position, " isAttending " + isAttending);
            if (isAttending.equals("1")) {
                holder.chkAttend.setChecked(true);
            } else {
                holder.chkAttend.setChecked(false);
            }
            final Holder finalHolder = holder;


            // The ToggleButton has already flipped when onClick runs, so isChecked gives the new
            // state. The state is written straight to the favourites model under the stored expo
            // id with type "session", with no server call. It is then copied into the row map so
            // that a recycled view redraws correctly.
            holder.bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String is_Fav;
                    if (finalHolder.bfav.isChecked()) {
                        is_Fav = "1";

                        Log.i("stringArraoy id-- ", stringArray.get(position).get("id"));
                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", stringArray.get(position).get("id"), "1");

                    } else {
                        Log.i("stringArray id -- ", stringArray.get(position).get("id"));
                        is_Fav = "0";

                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", stringArray.get(position).get("id"), "0");

                    }

                    // The map is the same object the list holds, so put alone already updates the
                    // row; the set call and the second put leave the same state.
                    Map<String, String> hashMap = stringArray.get(position);
                    hashMap.put("is_favourite", is_Fav);
                    stringArray.set(position, hashMap);
                    stringArray.get(position).put("is_favourite", is_Fav);

                    adapter.notifyDataSetChanged();
                }
            });
            // Opens the details screen only if the session still exists in the database for the
            // stored expo. Otherwise it reloads the list so the stale row drops out.
            holder.rlSession.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (dbSession.isSessionExist(stringArray.get(position).get("id"), mStore.get("selected_expo_id", ""))) {
                            Log.i("", "list clicked" + position);

                            String session_id = stringArray.get(position).get("id");
                            Log.i("***************** ", "session_id onItemClick =====> " + session_id);
                            // The cast requires the row map to be a HashMap so it can be put into
                            // the bundle as Serializable. Any other map type throws
                            // ClassCastException, which the catch below logs, and nothing opens.
                            HashMap<String, String> map = (HashMap<String, String>) stringArray.get(position);

                            Bundle bundle = new Bundle();
                            Intent ii = new Intent(getActivity(), SessionDetailsTabActivty.class);
                            bundle.putSerializable("expoEntity", expoEntity);
                            bundle.putString("sessionId", session_id);
                            bundle.putString("filterdate", filterdate);
                            bundle.putString("headerText", headerText);
                            bundle.putString("sessionCategoryId", sessionCategoryId);

                            bundle.putSerializable("map", map);
                            ii.putExtras(bundle);
                            startActivity(ii);

                        } else {
                            getSession();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Users with stored type "7" or "2" do not get the attending checkbox. It is hidden on
            // the recycled row view and nothing here makes it visible again.
            if (mStore.get("user_type", "").equals("7") || mStore.get("user_type", "").equals("2")) {
                holder.chkAttend.setVisibility(View.GONE);
            }

            // The checkbox has already flipped when onClick runs, so isChecked is what the user
            // asked for. Guest users have it unchecked again and are shown a login dialog instead.
            holder.chkAttend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        // Asking to attend needs a connection. The request is sent with status
                        // "1". Success stores the flag, schedules a reminder and subscribes to the
                        // push topic; failure unchecks the box.
                        if (((CheckBox) v).isChecked()) {
                            if (Utils.checkeInternetConnection(mContext)) {
                                try {
                                    // The row is marked attending, a reminder scheduled and the
                                    // push topic subscribed only when the server's reply reports
                                    // success. Any other answer reverts the checkbox.
                                    callAttending("1", stringArray.get(position).get("id"), new Runnable() { public void run() {
                                        // These Runnables use the holder from the bind that
                                        // created this listener, and they run later, when the
                                        // Volley reply arrives.
                                        holder.chkAttend.setChecked(true);
                                        isAttending = "1";
                                        Map<String, String> hashMap = stringArray.get(position);
                                        hashMap.put("session_attending", isAttending);
                                        stringArray.set(position, hashMap);
                                        stringArray.get(position).put("session_attending", isAttending);
                                        adapter.notifyDataSetChanged();

                                        HashMap<String, String> map = (HashMap<String, String>) stringArray.get(position);
                                        // The reminder is scheduled from the row's "date" and
                                        // "start" and keyed by its "id", together with the titles,
                                        // expo id, filter date and the row map.
                                        NotificationScheduler.setSessionReminder(
                                                mContext,
                                                AlarmReceiver.class,
                                                stringArray.get(position).get("date"),
                                                stringArray.get(position).get("start"),
                                                stringArray.get(position).get("id"),
                                                headerText,
                                                stringArray.get(position).get("title"),
                                                expoEntity.getExpoId(),
                                                filterdate,
                                                map);
                                        String topic = Utils.getTopicsForAttendingSession(stringArray.get(position).get("id"), expoEntity.getExpoId());
                                        System.out.println("Generate Topic------" + topic);
                                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                                        // End topic subscribe
                                    }}, new Runnable() { public void run() {
                                        holder.chkAttend.setChecked(false);
                                        isAttending = "0";
                                    }});
                                    // Runs as soon as callAttending has queued the request, not
                                    // after the reply arrives. callAttending's own progress dialog
                                    // is dismissed separately in its callbacks.
                                    try {
                                        hideProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    hideProgressDialog();
                                    e.printStackTrace();
                                }
                            } else {
                                // Offline: the box is unchecked again and a no-internet toast is
                                // shown, without sending any request.
                                try {
                                    hideProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                holder.chkAttend.setChecked(false);
                                isAttending = "0";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // Un-attending asks for confirmation first, but only when online;
                            // offline, the box is rechecked and a toast is shown.
                            if (Utils.checkeInternetConnection(mContext)) {
                                final Dialog dialog = new Dialog(getActivity());
                                // requestFeature must run before setContentView, which is why the
                                // title is removed first.
                                Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                // The dialog cannot be cancelled, so the user must choose YES or
                                // NO, and each path leaves the checkbox in a defined state.
                                dialog.setCancelable(false);
                                TextView tv = dialog.findViewById(R.id.lbl_title);
                                TextView tv1 = dialog.findViewById(R.id.message);
                                tv.setText(getResources().getString(R.string.app_name_sha) + "");
                                tv1.setText(getResources().getString(R.string.alert_session_attending));

                                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                                Button dialogButtoncancel = dialog.findViewById(R.id.dialogButtoncancel);
                                dialogButton.setText("YES");
                                dialogButtoncancel.setText("NO");

                                // "YES" marks the session as not attended, "NO" keeps it attended


                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    // The connection is checked again at the moment of confirming.
                                    // Success with status "0" clears the row flag, cancels any
                                    // pending reminder and unsubscribes from the session topic;
                                    // failure rechecks the box.
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (Utils.checkeInternetConnection(mContext)) {
                                                callAttending("0", stringArray.get(position).get("id"), new Runnable() { public void run() {
                                                    holder.chkAttend.setChecked(false);
                                                    isAttending = "0";
                                                    Map<String, String> hashMap = stringArray.get(position);
                                                    hashMap.put("session_attending", isAttending);
                                                    stringArray.set(position, hashMap);
                                                    stringArray.get(position).put("session_attending", isAttending);
                                                    adapter.notifyDataSetChanged();

                                                    // Checks for an existing reminder alarm by using the
                                                    // session id as the PendingIntent request code with
                                                    // FLAG_NO_CREATE, which returns null when none
                                                    // exists. The id must parse as an int; otherwise
                                                    // NumberFormatException reaches callAttending's
                                                    // catch, which runs the second block, after the row
                                                    // is already marked not attending but before the
                                                    // topic unsubscribe.
                                                    boolean alarmUp = (PendingIntent.getBroadcast(context, Integer.parseInt(stringArray.get(position).get("id")), new Intent(mContext, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
                                                    if (alarmUp) {
                                                        Log.d("myTag", "Alarm is already active");
                                                        NotificationScheduler.cancelReminder(mContext, AlarmReceiver.class, stringArray.get(position).get("id"));
                                                    } else {
                                                        Log.d("myTag", "Alarm is not active");

                                                    }

                                                    // The topic name comes from the session id and expo
                                                    // id, the same inputs used when subscribing, so it
                                                    // matches the subscription.
                                                    String topic = Utils.getTopicsForAttendingSession(stringArray.get(position).get("id"), expoEntity.getExpoId());
                                                    System.out.println("Generate Topic not attending------" + topic);
                                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);


                                                }}, new Runnable() { public void run() {
                                                    holder.chkAttend.setChecked(true);
                                                    isAttending = "1";
                                                }});
                                            } else {
                                                holder.chkAttend.setChecked(true);
                                                isAttending = "1";
                                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Dismissed right after the request is queued, whatever
                                        // the later reply turns out to be.
                                        dialog.dismiss();
                                    }
                                });
                                // NO keeps the session attended: the checkbox, which had already
                                // been unchecked by the click, is checked again.
                                dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.chkAttend.setChecked(true);
                                        isAttending = "1";
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                holder.chkAttend.setChecked(true);
                                isAttending = "1";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Guest users: the tick is undone, and the login dialog is shown with YES
                        // and NO choices and the "login" action.
                        holder.chkAttend.setChecked(false);
                        Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                getResources().getString(R.string.login_text), "YES", "NO", "login");

                    }
                }
            });
            String value = stringArray.get(position).get("title");
            // Runs for every bound row, so the theme JSON is parsed again on each getView call.
            setTheme();
            // In Heading mode, the first row always shows its section label. A later row shows it
            // only when its stored heading differs from the previous row's; the label is shown
            // capitalised, for example "keynote" as "Keynote".
            if (("" + mStore.get("selected_session_type", "Heading")).equalsIgnoreCase("Heading")) {
                holder.header.setVisibility(View.VISIBLE);
                if (!("" + stringArray.get(position).get("heading")).equals("")) {
                    final String firstChar = Character.toUpperCase(("" + stringArray.get(position).get("heading")).charAt(0)) + ("" + stringArray.get(position).get("heading")).substring(1);
                    if (position == 0) {
                        holder.sectionTextView.setVisibility(View.VISIBLE);
                        holder.sectionTextView.setText(firstChar);
                    } else {
                        holder.sectionTextView.setVisibility(View.GONE);
                        // The heading is compared as stored, so case matters: "Keynote" after
                        // "keynote" starts a new section.
                        final String preLabel = stringArray.get(position - 1).get("heading");
                        Log.i("@@@@@@@@@@", "sessionFrg preLabel" + preLabel);
                        Log.i("@@@@@@@@", "sessionFrg firstChar" + firstChar);
                        if (!("" + stringArray.get(position).get("heading")).equals(preLabel)) {
                            holder.sectionTextView.setVisibility(View.VISIBLE);
                            holder.sectionTextView.setText(firstChar);
                        } else {
                            // A row that continues the previous row's heading hides the whole
                            // header container, not only the label.
                            holder.header.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.header.setVisibility(View.GONE);
                }
            } else if (mStore.get("selected_session_type", "Time").equalsIgnoreCase("Time")) {
                // Time mode never shows section headers, because the rows are ordered by timestamp
                // rather than grouped.
                holder.header.setVisibility(View.GONE);

            } else {
                holder.header.setVisibility(View.VISIBLE);
                if (!("" + stringArray.get(position).get("heading")).equals("")) {
                    final String firstChar = Character.toUpperCase(stringArray.get(position).get("heading").charAt(0)) + stringArray.get(position).get("heading").substring(1);
                    if (position != 0) {
                        holder.sectionTextView.setVisibility(View.GONE);
                        final String preLabel = stringArray.get(position - 1).get("heading");
                        Log.i("@@@@@@@@@@", "sessionFrg preLabel" + preLabel);
                        Log.i("@@@@@@@@", "sessionFrg firstChar" + firstChar);
                        if (!("" + stringArray.get(position).get("heading")).equals(preLabel)) {

                            holder.sectionTextView.setVisibility(View.VISIBLE);
                            holder.sectionTextView.setText(firstChar);
                        } else {
                            holder.header.setVisibility(View.GONE);
                        }
                    } else {
                        holder.sectionTextView.setVisibility(View.VISIBLE);
                        holder.sectionTextView.setText(firstChar);
                    }
                } else {
                    holder.header.setVisibility(View.GONE);
                }
            }

            holder.textView.setText(value);

            /* Show TimeStamp */

            System.out.println("######getViewDate is" + stringArray.get(position).get("start"));
            // The time range is shown only when both start and end are non-empty, for example
            // "10:00 to 11:00". A missing value passes the check as "null" and is displayed as
            // "null".
            if (!(stringArray.get(position).get("start") + "").equals("") && !(stringArray.get(position).get("end") + "").equals("")) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(stringArray.get(position).get("start") + " to " + stringArray.get(position).get("end"));
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
            // Only the first character is capitalised: "hall b" becomes "Hall b".
            if (!(stringArray.get(position).get("location") + "").equals("")) {
                String upperString = Character.toUpperCase(stringArray.get(position).get("location").charAt(0)) + stringArray.get(position).get("location").substring(1);
                holder.tvBooth.setText(upperString);
            }
            try {
                // "#" is added when missing, so "ff0000" becomes "#ff0000". A colour that does not
                // parse is caught, and the type label keeps its current colour.
                if (!((stringArray.get(position).get("text_color") + "").equals(""))) {
                    String txtColor;
                    if (stringArray.get(position).get("text_color").contains("#")) {
                        txtColor = "" + stringArray.get(position).get("text_color");
                    } else {
                        txtColor = "#" + stringArray.get(position).get("text_color");
                    }
                    Log.i("@@@@@@@@@@", "sessionFrg txtColor" + txtColor);
                    if (!(txtColor + "").equals("")) {
                        holder.tvType.setTextColor(Color.parseColor(txtColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A colour_code value takes priority over the fixed type colours. The label is the
            // padded, upper-cased type, for example "talk" becomes "  TALK  ". This branch is
            // outside any try, so an invalid code makes parseColor throw from getView.
            if (!((stringArray.get(position).get("color_code") + "").equals(""))) {
                String conPlusDay;
                holder.tvType.setText(("  " + (stringArray.get(position).get("type")) + "  ").toUpperCase());
                if (stringArray.get(position).get("color_code").trim().contains("#")) {
                    conPlusDay = "" + stringArray.get(position).get("color_code").trim();
                } else {
                    conPlusDay = "#" + stringArray.get(position).get("color_code").trim();
                }
                if (!(conPlusDay + "").equals(""))
                    holder.tvType.setBackgroundColor(Color.parseColor(conPlusDay));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("College")) {
                holder.tvType.setText(" college ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_college));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Event")) {
                holder.tvType.setText(" Event ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_event));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Talk")) {
                holder.tvType.setText(" Talk ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_talk));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Conference")) {
                holder.tvType.setText(("conference").toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_conference));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("career")) {

                holder.tvType.setText(("career").toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_career));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("company")) {
                holder.tvType.setText(" company  ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_company));
            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("workshop")) {
                holder.tvType.setText(" workshop ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_workshop));
            } else {
                holder.tvType.setText(("  " + stringArray.get(position).get("type") + "  ").toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_default));
            }
            return viewRow;
        }

        /**
         * No section objects are supplied, so index-bar labels come from whoever calls
         * getPositionForSection.
         */
        public Object[] getSections() {
            return null;
        }

        // Finds the first row whose start time begins with the section character
        public int getPositionForSection(int section) {
            // A section equal to the row count maps to position 0. Otherwise the section is
            // compared with the character code of each row's upper-cased first "start" character,
            // so 57 finds the first row starting "9", such as "9:00". The method returns -1 when
            // nothing matches, and throws on a null start.
            if (section == stringArray.size())
                return 0;
            for (int i = 0; i < stringArray.size(); i++) {
                if (stringArray.get(i).get("start").toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Every position reports section 0.
         */
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Child views of one inflated row, stored as the row's tag so that recycled rows skip the
         * view lookups.
         */
        public class Holder {
            public TextView textView;
            public LinearLayout header;
            public ToggleButton bfav;
            public RelativeLayout rlSession;
            public CheckBox chkAttend;
            public TextView tvDate;
            public TextView tvBooth;
            public TextView sectionTextView;
            public TextView tvType;

        }

    }

    /**
     * A checklist adapter showing one text per row, taken from whichName. mListItemsDummy holds
     * the rows currently displayed, and stringArray holds the full source that the filter
     * searches.
     */
    public class MyAdapter1 extends BaseAdapter {
        // check if the item is checked or not
        String isCheck = "0";

        private Context context;

        private ArrayList<Map<String, String>> stringArray;
        /**
         * Starts as a copy of the source rows and is later replaced by each filter result. The
         * maps themselves are shared with stringArray, so ticking a row changes the source map
         * too.
         */
        ArrayList<Map<String, String>> mListItemsDummy;
        ArrayList<Map<String, String>> mUniqueList;

        public MyAdapter1(Context context,
                          ArrayList<Map<String, String>> stringArray) {
            Log.i("@@@@@@@@", "in my adpter.....");
            this.stringArray = stringArray;
            this.context = context;

            mListItemsDummy = new ArrayList<>();
            mUniqueList = new ArrayList<>();
            this.mListItemsDummy.addAll(this.stringArray);
        }

        // -------------------------------------------------------------------------
        // getCount Method :
        // -------------------------------------------------------------------------
        public int getCount() {
            // Counts the rows currently displayed, which is the filtered list, not the full
            // source.
            return mListItemsDummy.size();
        }

        // -------------------------------------------------------------------------
        // getItem Method :
        // -------------------------------------------------------------------------
        public Object getItem(int i) {
            return mListItemsDummy.get(i);
        }

        // -------------------------------------------------------------------------
        // getItemId Method :
        // -------------------------------------------------------------------------
        public long getItemId(int i) {
            // Uses the position as the id, so ids change when filtering reorders or drops rows.
            return i;
        }

        // -------------------------------------------------------------------------
        // getView Method
        // -------------------------------------------------------------------------
        public View getView(int position,
                            View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. If anything
            // fails, the exception is logged and convertView is returned instead.
            LayoutInflater myLayout = null;
            try {
                myLayout = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View row = myLayout.inflate(
                        R.layout.list_item_filter_activity, null);
                RelativeLayout rl_item = row
                        .findViewById(R.id.rl_item);

                final CheckBox cb = row.findViewById(R.id.checkBox1);

                // The heading-based tick applies only once listPref holds something. With an empty
                // listPref the checkbox keeps its layout default, unless the non-heading branch
                // below sets it.
                if (listPref.size() > 0) {
                    if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                }

                // Outside heading mode, each row must carry a non-null "isChecked" value, "1"
                // meaning ticked.
                if (!whichFilterGlobal.equalsIgnoreCase("heading")) {

                    isCheck = (mListItemsDummy.get(position).get("isChecked"));
                    Log.i("is isCheck for pos-- " + position, "   " + isCheck);

                    if (isCheck.equals("1"))
                        cb.setChecked(true);
                    else
                        cb.setChecked(false);
                }

                LinearLayout imgLayout = row
                        .findViewById(R.id.llimg);
                imgLayout.setVisibility(View.GONE);

                final TextView row_thmb_txt_tag = row
                        .findViewById(R.id.textView);
                // The text is lowercased only for matching; the row still displays the original
                // text with its original case.
                String strToBeSearched = mListItemsDummy.get(position).get(whichName);
                strToBeSearched = strToBeSearched.toLowerCase(Locale.getDefault());

                // Only the first match is coloured. With search "tal" and text "Digital Talk", the
                // lowercase form "digital talk" matches at index 4, so characters 4 to 7 (the
                // "tal" in "Digital") are coloured, not "Talk".
                if (!searchedText.equals("")) {
                    searchedText = searchedText.toLowerCase();

                    if (strToBeSearched.contains(searchedText)) {
                        Log.e("test", strToBeSearched + " contains: " + searchedText);
                        try {
                            final int startPos = strToBeSearched.indexOf(searchedText);
                            final int endPos = startPos + searchedText.length();

                            final Spannable spanText = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get(whichName));
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos,
                                    endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            row_thmb_txt_tag.setText(spanText, TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            row_thmb_txt_tag.setText(mListItemsDummy.get(position).get(whichName));
                            e.printStackTrace();
                        }
                    } else {
                        row_thmb_txt_tag.setText(mListItemsDummy.get(position).get(whichName));
                    }
                } else {
                    row_thmb_txt_tag.setText(mListItemsDummy.get(position).get(whichName));
                }
                final TextView txtDate = row
                        .findViewById(R.id.textView1);
                txtDate.setVisibility(View.GONE);

                // txtDate gets the heading text in heading mode, but it stays hidden in every
                // mode, as does the image area.
                if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                    txtDate.setVisibility(View.GONE);
                    imgLayout.setVisibility(View.GONE);
                    txtDate.setText((mListItemsDummy.get(position).get("heading")));
                } else {
                    txtDate.setVisibility(View.GONE);
                    imgLayout.setVisibility(View.GONE);

                }
                rl_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                // Ticking or unticking stores "isChecked" on the shared row map and, in heading
                // mode, adds the row's heading to listPref or removes it. The refresh goes through
                // the adapter1 field.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            Log.i("!!!!!!!!!!", "listPref  " + listPref.size());
                            Log.i("!!!!!!!!!!", "mListItemsDummy.size() " + mListItemsDummy.size());
                            if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                                    Log.i("", "exist in listPref country " + mListItemsDummy.get(position).get("heading"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("heading"));
                                    Log.i("", "added in listPref country " + mListItemsDummy.get(position).get("heading"));
                                }
                            }
                            Map<String, String> hashMap = mListItemsDummy.get(position);
                            hashMap.put("isChecked", "1");
                            mListItemsDummy.set(position, hashMap);
                            mListItemsDummy.get(position).put("isChecked", "1");


                            adapter1.notifyDataSetChanged();

                        } else {
                            if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                                    Log.i("", "to remove Country " + mListItemsDummy.get(position).get("heading"));
                                    listPref.remove(mListItemsDummy.get(position).get("heading"));
                                }
                            }
                            Map<String, String> hashMap = mListItemsDummy.get(position);
                            hashMap.put("isChecked", "0");
                            mListItemsDummy.set(position, hashMap);
                            mListItemsDummy.get(position).put("isChecked", "0");
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
                return row;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        // -------------------------------------------------------------------------
        // getFilter Method
        // -------------------------------------------------------------------------
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            // Each call builds a new Filter. Its two callbacks share this adapter's lists and the
            // fragment's mListItemArrayList.
            return new Filter() {

                protected FilterResults performFiltering(CharSequence cnstrnt) {

                    final FilterResults oReturn = new FilterResults();
                    final ArrayList<Map<String, String>> results = new ArrayList<>();
                    // If the source list is missing, the rows currently displayed are used as the
                    // source.
                    if (stringArray == null)
                        stringArray = new ArrayList<>(mListItemsDummy);
                    if (cnstrnt != null && cnstrnt.length() != 0
                            && !cnstrnt.equals("")) {
                        // The constraint is lowercased once, and each row's text is lowercased
                        // before it is compared.
                        cnstrnt = cnstrnt.toString().toLowerCase();
                        mListItemArrayList.clear();
                        for (int i = 0; i < stringArray.size(); i++) {

                            String dataNames = stringArray.get(i).get(whichName);
                            String input = cnstrnt.toString();
                            // The pattern finds a comma, any whitespace, or text between two "@"
                            // signs. If the input has one, the whole field must contain the input:
                            // "new york" matches "New York Hall". Otherwise single words are
                            // tested: "yo" matches because the word "York" contains it.
                            Pattern pattern = Pattern.compile("[,\\s]|@.*@");
                            Matcher matcher = pattern.matcher(input);
                            if (matcher.find()) {
                                String dataValue = dataNames.toLowerCase();
                                if (dataValue.contains(cnstrnt.toString())) {
                                    results.add(stringArray.get(i));
                                    mListItemArrayList.add(stringArray.get(i));
                                }
                            } else {
                                String[] parts = dataNames.split("\\s+");
                                for (String word : parts) {
                                    if (word.toLowerCase().contains(cnstrnt.toString())) {
                                        results.add(stringArray.get(i));
                                        mListItemArrayList.add(stringArray.get(i));
                                        break;
                                    } else if (word.toUpperCase().contains(cnstrnt.toString())) {
                                        results.add(stringArray.get(i));
                                        mListItemArrayList.add(stringArray.get(i));
                                        break;
                                    } else {
                                        mListView.setEmptyView(empty);
                                    }
                                }
                            }
                        }
                        // The result list holds references to the source maps, not copies.
                        oReturn.count = results.size();
                        oReturn.values = results;
                    } else {
                        // An empty constraint restores every source row and refills
                        // mListItemArrayList with all of them.
                        oReturn.count = stringArray.size();
                        oReturn.values = stringArray;
                        mListItemArrayList.clear();
                        mListItemArrayList.addAll(stringArray);
                    }
                    return oReturn;
                }

                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence contraint,
                                              FilterResults results) {
                    // Replaces the displayed list with the filter result and redraws. An empty
                    // result makes the empty label the list's empty view.
                    if (results != null) {
                        try {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                mListView.setEmptyView(empty);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
        }

    }

    /**
     * Sends the attending status to the server as a GET request. Its query carries the stored user
     * id, the stored expo id, the session id and the status. A reply whose "message" equals 6
     * first stores the status locally through updateAttending and then runs onSuccess. Any other
     * value, an unreadable reply or a network error runs onFailure. Both Runnables run later, on
     * the Volley callback, not before this method returns.
     */
    public void callAttending(String status, String session_id, final Runnable onSuccess, final Runnable onFailure) {
        String ATTEND_SESSION_URL = "https://service.example/event/XPAPI/user.php?operation=userAttendingSession&user_id="
                + mStore.get("end_user_id", "") + "&event_id="
                + mStore.get("selected_expo_id", "") + "&session_id=" + session_id + "&attending_status="
                + status;

        Log.i("---->", "---> getAttendees url ===>" + ATTEND_SESSION_URL);

        Log.i("url i am attending", "->" + ATTEND_SESSION_URL);
        // The progress dialog cannot be cancelled, so it stays up until one of the callbacks
        // dismisses it.
        final ProgressDialog prgrsbar = new ProgressDialog(getActivity());
        prgrsbar.setMessage("Please wait...");
        prgrsbar.setCancelable(false);
        prgrsbar.show();
        // add the request object to the queue to be executed
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity()
                .getApplicationContext());

        Utils.clearVollyCache();
        // Request a JSON response from the provided URL.
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                ATTEND_SESSION_URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("resp--i am attending>  ", "load-->" + response);
                mRequestQueue.stop();
                try {
                    // If the "message" entry is missing or not an int, the catch runs onFailure.
                    // If onSuccess throws, that same catch runs onFailure too, after
                    // updateAttending has already stored the new status.
                    if (response.getInt("message") == 6) {
                        // stores the attending status of the session
                        dbSession.updateAttending(session_id, status);
                        onSuccess.run();
                    } else {
                        onFailure.run();
                    }
                    prgrsbar.dismiss();
                } catch (Exception e) {
                    prgrsbar.dismiss();
                    onFailure.run();
                }
                try {
                    prgrsbar.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout, the queue is stopped and the dialog dismissed
                // before onFailure reverts the checkbox.
                mRequestQueue.stop();
                prgrsbar.dismiss();
                Log.d("get tips ", "load-->" + error);
                onFailure.run();
            }
        });

        // Each attempt times out after 50 * 300 = 15000 ms, and the request uses Volley's default
        // retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50 * 300,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        mRequestQueue.add(jsObjRequest);
    }


}
