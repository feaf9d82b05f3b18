/*
 * Shows the leads stored on the device for the selected expo in a searchable list, and exports
 * them to an .xls report once storage permissions are granted. Search edits, refresh, resume,
 * becoming visible and the sync broadcast all run getAllLeads, which queries dbRegister and sets a
 * new adapter over alist. It also mirrors the rows into items. The export button checks
 * permissions; when a request is needed, schedulePermissionChk polls the static permissionFlag,
 * which the static isPermissionGranted sets, and then goes on to generateXls or a dialog. The
 * static mContext is shared with that static method, and items is shared by the list, the filter
 * and the export.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelLeads;
import com.zenvalor.mealf2019.db.ModelRegister;
import com.zenvalor.mealf2019.db.WriteExcel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.KeyValue;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.service.ExpoService;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.RoundedImageView;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import jxl.write.WriteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a list screen, it answers the swipe-to-refresh gesture through onRefresh, takes
 * raw permission results through onRequestPermissionsResult, and implements
 * PermissionResultCallback. Of that interface's four methods, only PermissionGranted does work,
 * starting an export, while the other three only log.
 */
public class MyLeadListNewFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    EditText search;
    View rootView;
    ListView listView1;
    int y = 0;
    private ModelLeads dbLeads;
    private ModelRegister dbRegister;
    /**
     * Rows handed to the adapter. getAllLeads clears and refills this list on every load, and the
     * adapter keeps this same list object as both its original and its displayed values, so it
     * sees every change made to it.
     */
    ArrayList<Map<String, String>> alist;
    /**
     * Static so the static isPermissionGranted can reach the activity. It is set in onCreateView
     * and cleared in onDestroy only when it still refers to this fragment's activity.
     */
    public static Context mContext;
    public static ArrayList<Map<String, String>> navDrawerItems;
    MyAddapter myadapter;
    /**
     * Static transition selector read by onPause: 1 slides the next screen in from the right, any
     * other value from the left, and onPause resets it to 0 either way.
     */
    public static int animnext = 0;
    String leadId = "";
    private View listFooter;
    int listidex = 0;
    /**
     * Map passed to the two-argument constructor; it stays an empty map when the no-argument
     * constructor is used.
     */
    Map<String, String> stringList = new HashMap<String, String>();
    TextView emptyAvl, emptyFound;
    /**
     * Industry id-to-name pairs parsed from the stored industry JSON in onResume, led by a
     * "Select" placeholder. generateXls uses them to turn a lead's industry id into a name.
     */
    private List<KeyValue> mIndustries = new ArrayList<KeyValue>();
    private SwipeRefreshLayout swipeLayout;
    ExpoEntity expoEntity;
    ModelExpo dbExpo;
    /**
     * Storage permissions checked by checkPermissions, which rebuilds the list on each call. The
     * denied dialog's buttons reuse this field rather than the pending list they were given.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * HTML message last built by deniedDialog, passed along when its OK button requests the
     * permissions again.
     */
    String dialog_content = "";
    private TextView noteInfo;
    private ArrayList<Map<String, String>> tempNotificationList;
    View viewButton;
    /**
     * The hosting activity, cast in onCreateView, so that activity must implement
     * PermissionResultCallback. The denied and never-ask dialogs report outcomes to it, not to
     * this fragment.
     */
    PermissionResultCallback permissionResultCallback;

    PermissionUtils permissionUtils;

    /**
     * Request code used when the app details settings screen is opened from neverAskDialog.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Request code handed to the permission helper and to the callbacks; every assignment in this
     * class sets it to 1.
     */
    int req_code;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public MyLeadListNewFragment() {

    }

    /**
     * Values given here live only in fields, not in the fragment arguments. onResume replaces
     * expoEntity with the one loaded for the stored selected expo id anyway.
     */
    public MyLeadListNewFragment(Map<String, String> stringList, ExpoEntity expoEntity) {
        this.stringList = stringList;
        this.expoEntity = expoEntity;
    }
    private Button btnCreateXls;
    /**
     * Runs the one-second permission polls posted by schedulePermissionChk.
     */
    Handler handler = new Handler();
    /**
     * Current lead rows, with three users. getAllLeads and the filter refill the list, the export
     * button treats an empty list as having no leads, and generateXls clears it and reloads it
     * with every lead.
     */
    ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

    /**
     * Inflates the layout, wires the swipe refresh, the search box and the export button, and sets
     * up the helpers used later. The list itself is filled in onResume and setUserVisibleHint, not
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_my_lead_list_new, container, false);
        mContext = getActivity();
        permissionResultCallback = (PermissionResultCallback) getActivity();
        permissionUtils = new PermissionUtils(mContext);

        emptyAvl = (TextView) rootView.findViewById(R.id.txtNoLead);
        emptyFound = (TextView) rootView.findViewById(R.id.txtNoLeadFound);
        listFooter = new View(mContext);
        int h1 = Utils.dpToPx(mContext, 90);
        listFooter.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, h1));
        //pull and refresh
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        dbLeads = new ModelLeads(mContext);
        dbRegister = new ModelRegister(mContext);
        btnCreateXls = (Button) rootView.findViewById(R.id.createxls);
        noteInfo = (TextView) rootView.findViewById(R.id.tvInfo);

        // Create the text and apply the bold style to "Note:"
        String headerText1 = "Note: ";
        String finalString1 = headerText1 + getResources().getString(R.string.note_view_leads);
        SpannableStringBuilder spanText1 = new SpannableStringBuilder(finalString1);
        // The end index is the header length minus one. For the six-character header "Note: " that
        // gives an end of 5, which bolds the five characters "Note:" and leaves the trailing space
        // plain.
        spanText1.setSpan(new StyleSpan(Typeface.BOLD), 0, headerText1.length() - 1,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        noteInfo.setText(spanText1);

        alist = new ArrayList<Map<String, String>>();
        listView1 = (ListView) rootView.findViewById(R.id.listView1);
        // Lets rows scroll through the list's padding instead of being clipped at it.
        listView1.setClipToPadding(false);
        search = (EditText) rootView.findViewById(R.id.etsearch);
        // Each edit reloads from the database through getAllLeads, passing the raw text as the
        // search value, rather than going through the adapter's filter. Clearing the box reloads
        // every lead.
        search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                try {
                    if (arg0.toString().length() == 0) {
                        getAllLeads("");
                    } else {
                        // Text holding a double space is queried only if it does not end in two
                        // spaces: "ab  " is skipped and only logged, while "ab  c" still runs
                        // getAllLeads. The contains check also guarantees at least two characters,
                        // so both charAt calls stay in range.
                        if (arg0.toString().contains("  ")) {
                            int PosOfFirstCharacter = arg0.length();
                            char c1 = arg0.charAt(PosOfFirstCharacter - 1);
                            char c2 = arg0.charAt(PosOfFirstCharacter - 2);

                            if ((String.valueOf(c1).equals(" ")) && (String.valueOf(c2).equals(" "))) {
                                Log.i("***************** ", "Character sequence contains 2 paces ****************");
                            } else {
                                getAllLeads(arg0.toString());
                            }
                        } else {
                            getAllLeads(arg0.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {


            }
        });
        // With no rows in items, it shows the no-leads dialog instead of exporting.
        btnCreateXls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (items.isEmpty()) {
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_leads), "Ok", "", "just close");
                    } else {
                        // Cleared first because the poll in schedulePermissionChk acts on whatever
                        // value it finds, so a value left over from an earlier request would
                        // otherwise be acted on at once.
                        permissionFlag="";
                        checkPermissions();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }


    /**
     * Runs when the fragment's visibility hint changes; the work below happens only on becoming
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Hides the keyboard. When nothing has focus, getCurrentFocus returns null, and
                // the resulting exception is caught and logged.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Skipped before onCreateView has built the views, since the search box and the
                // list would not exist yet.
                if (rootView != null) {
                    Log.i("------>>", "setUserVisibleHint MyLeadList");
                    // Resets any search so the full list is loaded.
                    search.setText("");
                    getAllLeads("");
                    // The sync service is started and the receiver registered for the
                    // sync-complete action only when a connection is available.
                    if (Utils.checkeInternetConnection(getActivity())) {
                        serviceIntentExpo = new Intent(getActivity(), ExpoService.class);
                        getActivity().startService(serviceIntentExpo);
                        getActivity().registerReceiver(broadcastReceiverLeadList, new IntentFilter("sync_complete_lead_list"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the selected expo and the industry list, then shows the rows before calling super: a
     * fresh query when alist is empty, otherwise the rows already held.
     */
    @Override
    public void onResume() {
        try {
            Log.i("------>>", "onResume()");
            search.setText("");
            dbExpo = new ModelExpo(getActivity());
            // The expo comes from the database using the stored selected_expo_id, which defaults
            // to "1"; getAllLeads needs it for its query.
            expoEntity = dbExpo.getExpoDetails1(mStore.get("selected_expo_id", "1"));

            // Industries are parsed only when stored JSON exists; otherwise mIndustries keeps its
            // previous contents.
            if (!mStore.get("industry_details", "").equals("")) {
                try {

                    String detailsData2 = mStore.get("industry_details", "");
                    JSONObject items2 = new JSONObject(detailsData2);
                    parseIndustry(items2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (alist.isEmpty()) {
                getAllLeads("");
            } else {

                // items is reset to the rows already in alist, so the export button and the
                // adapter agree without a new query.
                items.clear();
                items.addAll(alist);
                myadapter = new MyAddapter(getActivity(), alist);
                myadapter.notifyDataSetChanged();
                listView1.setAdapter(myadapter);
            }
            // If myadapter is still null here, the exception is caught below and no empty view is
            // set.
            if (myadapter.isEmpty()) {

                View emptyView = rootView.findViewById(R.id.txtNoLead);
                listView1.setEmptyView(emptyView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * Replaces mIndustries only when status is 1 and message is 6; any other response leaves it
     * untouched. The list starts with a "-"/"Select" placeholder, followed by one entry per data
     * item with its numeric id set. A JSON error is logged and the progress dialog hidden. A
     * non-numeric id throws NumberFormatException, which passes this catch to the caller's and
     * leaves the list partly filled.
     */
    private void parseIndustry(JSONObject response) {

        try {
            int status = response.getInt("status");
            if (status == 1) {

                int message = response.getInt("message");
                if (message == 6) {
                    JSONArray data = response.getJSONArray("data");
                    mIndustries.clear();
                    KeyValue kv = new KeyValue("-", "Select");
                    mIndustries.add(kv);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject job = data.getJSONObject(i);
                        KeyValue kv1 = new KeyValue(job.getString("expo_industry_id"), job.getString("expo_industry_name"));
                        kv1.setId(Integer.parseInt(job.getString("expo_industry_id")));
                        mIndustries.add(kv1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Queries dbRegister with the stored user id, the user type, the expo id and the search text,
     * copies the rows into items and alist, and sets a new adapter. An empty result picks its
     * empty view by the search text: blank shows the no-leads label, anything else the no-match
     * label. Any exception, such as from a null expoEntity, is logged and leaves both lists
     * cleared.
     */
    private void getAllLeads(String comp_name) {
        try {
            Log.i("MyLeadListnew-->", "on resume MyLeadListnew exhibitorData.getEXHIBITOR_TAB_USER_ID()" + mStore.get("end_user_id", ""));
            Log.i("MyLeadListnew-->", "on resume MyLeadListnew exhibitorData.getUSERTYPE()" + mStore.get("user_type", ""));
            items.clear();
            alist.clear();

            items.addAll(dbRegister.getAllVisitors(mStore.get("end_user_id", ""), mStore.get("user_type", ""), expoEntity.getExpoId(), comp_name));
            Log.i("MyLeadListNewFragment", "count alist -lead status----->" + items.size());
            if (items.size() > 0) {

                // The rows are copied one by one, so items and alist are separate lists holding
                // the same row maps.
                for (int i = 0; i < items.size(); i++) {
                    alist.add(items.get(i));

                }

            }

            // A new adapter on each load also drops any filter built on the previous one.
            myadapter = new MyAddapter(getActivity(), alist);
            myadapter.notifyDataSetChanged();
            listView1.setAdapter(myadapter);
            // Cleared first so the empty view chosen below replaces any earlier one, including the
            // one set by the filter.
            listView1.setEmptyView(null);
            if (myadapter.isEmpty()) {

                if (comp_name.equals("")) {
                    emptyFound.setVisibility(View.GONE);
                    emptyAvl.setVisibility(View.VISIBLE);
                    listView1.setEmptyView(emptyAvl);
                } else {
                    emptyFound.setVisibility(View.VISIBLE);
                    emptyAvl.setVisibility(View.GONE);
                    listView1.setEmptyView(emptyFound);
                }

            }
            // Theme colors are reapplied to the two empty-state labels after every load.
            setCommonTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads error_text_color from the stored common_theme JSON and applies it to both empty-state
     * labels through Res.setNewColor. A missing theme, or a theme without that key, raises
     * JSONException, which is logged and leaves the colors unchanged. A color string that
     * Color.parseColor cannot read throws IllegalArgumentException, which reaches the caller's
     * catch.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String detailsData = mStore.get("common_theme", "");
            JSONObject items = new JSONObject(detailsData);
            String error_text_color = items.getString("error_text_color") + "";
            if (!error_text_color.equals("")) {

                emptyAvl.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
                emptyFound.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the sync service and unregisters the receiver only when serviceIntentExpo shows they
     * were started. Unregistering a receiver that is not registered throws, and that is logged. It
     * then picks the activity transition before calling super.
     */
    @Override
    public void onPause() {
        try {
            if (serviceIntentExpo != null) {
                getActivity().stopService(serviceIntentExpo);
                getActivity().unregisterReceiver(broadcastReceiverLeadList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // animnext 1 gives in_from_right/out_to_left, and any other value the reverse pair. Both
        // branches reset it to 0, so a choice lasts for one pause only.
        if (animnext == 1) {

            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            animnext = 0;
        } else {
            getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            animnext = 0;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the static context only if it still points at this fragment's activity, so a
        // newer instance that already stored its own activity keeps it.
        if (mContext == getActivity()) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * List adapter over row maps, each map one lead keyed by column names such as userName, badge
     * and mobileNo. getView builds each row and its tap dialog. getFilter supplies a badge filter
     * that swaps the displayed list and mirrors it into items.
     */
    class MyAddapter extends BaseAdapter {
        private Filter mFilter;
        private ImageLoader imloader;
        Context rContext;
        private Activity activity;

        private LayoutInflater rInflater;
        private ArrayList<Map<String, String>> mOriginalValues; // Original Values
        private ArrayList<Map<String, String>> mDisplayedValues;    // Values to be displayed

        /**
         * Original and displayed values start as the same list object, not a copy. The filter
         * later points mDisplayedValues at a new list, while mOriginalValues keeps the given one.
         */
        public MyAddapter(Activity a, ArrayList<Map<String, String>> d) {
            this.mOriginalValues = d;
            this.mDisplayedValues = d;
            activity = a;
            rContext = a;
            rInflater = LayoutInflater.from(a);
            rContext = a;
            rInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imloader = new ImageLoader(rContext);
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                count = mDisplayedValues.size();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mDisplayedValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public int getViewTypeCount() {

            // Returns the row count, or 1 for an empty list because the platform needs at least
            // one type. getItemViewType is not overridden, so every row still reports type 0 and
            // shares one recycle pool.
            return getCount() != 0 ? getCount() : 1;
        }

        /**
         * Reuses the recycled row and its MyDat holder when given one; otherwise it inflates the
         * row and caches its views. Visibility is then set from the row map for the name, badge
         * and contact, designation and place, and the listener that opens the tap dialog is
         * attached. The map must hold non-null email, badge, mobileNo, designation, city and
         * country values, since these are read with length() or trim() directly.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyDat mydat;

            View vi = convertView;
            if (convertView == null) {

                mydat = new MyDat();
                vi = rInflater.inflate(R.layout.list_item_leads_local, null);
                mydat.tvemail = (TextView) vi.findViewById(R.id.tvemail);
                mydat.tvbadge = (TextView) vi.findViewById(R.id.tvbadge);
                mydat.tvdate = (TextView) vi.findViewById(R.id.tvdate);
                mydat.tvname = (TextView) vi.findViewById(R.id.TextView03);
                mydat.tvmob = (TextView) vi.findViewById(R.id.TextView05);
                mydat.tvdesig = (TextView) vi.findViewById(R.id.textView1);
                mydat.tvcountrycity = (TextView) vi.findViewById(R.id.TextView04);

                mydat.tvBar = (TextView) vi.findViewById(R.id.TextView004);
                mydat.tvBar2 = (TextView) vi.findViewById(R.id.TextView005);

                mydat.tvOnsite = (TextView) vi.findViewById(R.id.tvOnsite);

                mydat.llemail = (LinearLayout) vi.findViewById(R.id.llemail);
                mydat.llbadge = (LinearLayout) vi.findViewById(R.id.llbadge);
                mydat.llname = (LinearLayout) vi.findViewById(R.id.LinearLayout01);
                mydat.lldesig = (LinearLayout) vi.findViewById(R.id.LinearLayout02);

                mydat.llitem = (LinearLayout) vi.findViewById(R.id.expolist_item1);
                // Newly inflated rows start with these four sections hidden; the checks below
                // reveal them as the row's data allows.
                mydat.llemail.setVisibility(View.GONE);
                mydat.llbadge.setVisibility(View.GONE);
                mydat.llname.setVisibility(View.GONE);
                mydat.lldesig.setVisibility(View.GONE);

                mydat.imgProfilePic = (RoundedImageView) vi.findViewById(R.id.img_profile_pic);

                vi.setTag(mydat);
            } else {
                mydat = (MyDat) vi.getTag();
            }
            Log.i("^^^^^^^^^photo^^^^^^ ", "list--" + mDisplayedValues.get(position).get("Photo_Url"));
            Log.i("^^^^^^^^^badge^^^^^^ ", "list--" + mDisplayedValues.get(position).get("badge"));
            Log.i("^^^^^^^^^email^^^^^^ ", "list--" + mDisplayedValues.get(position).get("email"));
            Log.i("^^^^^^^^^mobileNo^^^^^^ ", "list--" + mDisplayedValues.get(position).get("mobileNo"));

            Log.i("^^^^^^^^^userName^^^^^^ ", "list--" + mDisplayedValues.get(position).get("userName"));

            Log.i("^^^^^^^^^designation^^^^^^ ", "list--" + mDisplayedValues.get(position).get("designation"));
            Log.i("^^^^^^^^^city^^^^^^ ", "list--" + mDisplayedValues.get(position).get("city"));
            Log.i("^^^^^^^^^country^^^^^^ ", "list--" + mDisplayedValues.get(position).get("country"));

            Log.i("^^^^^^^^^is_sync_status^^^^^^ ", "list--" + mDisplayedValues.get(position).get("is_sync_status"));

            Log.i("^^^^^^^^^country^^^^^^ ", "list--" + mDisplayedValues.get(position).get("country"));

            //blank userName: show the online registration text
            if (("" + mDisplayedValues.get(position).get("userName")).equals("")) {
                mydat.llname.setVisibility(View.GONE);
                mydat.lldesig.setVisibility(View.GONE);
                mydat.llemail.setVisibility(View.GONE);
                mydat.tvOnsite.setVisibility(View.VISIBLE);
                mydat.tvOnsite.setText("" + getActivity().getResources().getString(R.string.on_day_reg_online));
            } else {
                // A missing userName becomes the text "null" through the string concatenation, so
                // it is treated as a named lead here and in the checks below.
                mydat.llname.setVisibility(View.VISIBLE);
                mydat.lldesig.setVisibility(View.VISIBLE);
                mydat.llemail.setVisibility(View.VISIBLE);
                mydat.tvOnsite.setVisibility(View.GONE);
            }

            // Only photo URLs containing the host string checked here are loaded through
            // ImageLoader, with the profile drawable as placeholder. Any other value, including a
            // missing one, shows that drawable directly.
            if (("" + mDisplayedValues.get(position).get("Photo_Url")).contains("zenvalor.com")) {
                Log.i("", "after list" + " profile " + position + " of image=>" + mDisplayedValues.get(position).get("Photo_Url"));
                imloader.DisplayImage("" + mDisplayedValues.get(position).get("Photo_Url"), mydat.imgProfilePic, R.drawable.profile);
            } else {
                mydat.imgProfilePic.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
            if (!("" + mDisplayedValues.get(position).get("userName")).trim().equals("")) {
                mydat.llname.setVisibility(View.VISIBLE);
                mydat.tvname.setText("" + mDisplayedValues.get(position).get("userName"));
            } else {
                mydat.llname.setVisibility(View.GONE);
            }
            if (mDisplayedValues.get(position).get("email").length() != 0) {
                mydat.llemail.setVisibility(View.VISIBLE);
                mydat.tvemail.setText("" + mDisplayedValues.get(position).get("email"));
            } else {
                mydat.llemail.setVisibility(View.GONE);
            }
            // The badge and the contact share one line. tvBar, the separator, shows only when both
            // are present; either one alone shows without it, and with neither the whole line is
            // hidden. For badge "A12" and mobile "555", the line shows A12, the bar, and "Contact:
            // 555".
            if ((mDisplayedValues.get(position).get("badge").length() != 0) && (mDisplayedValues.get(position).get("mobileNo").length() != 0)) {
                mydat.tvBar.setVisibility(View.VISIBLE);
                mydat.llbadge.setVisibility(View.VISIBLE);
                mydat.tvbadge.setVisibility(View.VISIBLE);
                mydat.tvmob.setVisibility(View.VISIBLE);
                mydat.tvbadge.setText("" + mDisplayedValues.get(position).get("badge"));
                mydat.tvmob.setText("Contact: " + mDisplayedValues.get(position).get("mobileNo"));
            } else if ((mDisplayedValues.get(position).get("badge").length() == 0) && (mDisplayedValues.get(position).get("mobileNo").length() != 0)) {
                mydat.llbadge.setVisibility(View.VISIBLE);
                mydat.tvbadge.setVisibility(View.GONE);
                mydat.tvBar.setVisibility(View.GONE);
                mydat.tvmob.setVisibility(View.VISIBLE);
                mydat.tvmob.setText("Contact: " + mDisplayedValues.get(position).get("mobileNo"));
            } else if ((mDisplayedValues.get(position).get("badge").length() != 0) && (mDisplayedValues.get(position).get("mobileNo").length() == 0)) {
                mydat.llbadge.setVisibility(View.VISIBLE);
                mydat.tvbadge.setVisibility(View.VISIBLE);
                mydat.tvmob.setVisibility(View.GONE);
                mydat.tvBar.setVisibility(View.GONE);
                mydat.tvbadge.setText("" + mDisplayedValues.get(position).get("badge"));
            } else if ((mDisplayedValues.get(position).get("badge").length() == 0) && (mDisplayedValues.get(position).get("mobileNo").length() == 0)) {
                mydat.llbadge.setVisibility(View.GONE);
            }

            // Builds "city, country" from the trimmed parts, dropping the comma when either is
            // blank. City " Pune " with country "India" gives "Pune, India", and a blank city
            // gives just "India".
            String countryName = "";

            if (!("" + mDisplayedValues.get(position).get("city")).trim().equals("")) {
                countryName = mDisplayedValues.get(position).get("city").trim();
            }
            if (!("" + mDisplayedValues.get(position).get("country")).trim().equals("")) {
                if (!("" + countryName).equals("")) {
                    countryName = countryName + ", " + mDisplayedValues.get(position).get("country").trim();
                } else {
                    countryName = mDisplayedValues.get(position).get("country").trim();
                }

            }
            Log.i("Get country ", "list--" + countryName);

            // Designation and place follow the same four cases as the badge and contact, with
            // tvBar2 as the separator shown only when both exist.
            if ((mDisplayedValues.get(position).get("designation").length() != 0) && (countryName.length() != 0)) {

                mydat.tvBar2.setVisibility(View.VISIBLE);
                mydat.lldesig.setVisibility(View.VISIBLE);
                mydat.tvcountrycity.setVisibility(View.VISIBLE);
                mydat.tvdesig.setVisibility(View.VISIBLE);
                mydat.tvdesig.setText("" + mDisplayedValues.get(position).get("designation"));
                mydat.tvcountrycity.setText("" + countryName);
            } else if ((mDisplayedValues.get(position).get("designation").length() == 0) && (countryName.length() != 0)) {
                mydat.lldesig.setVisibility(View.VISIBLE);
                mydat.tvdesig.setVisibility(View.GONE);
                mydat.tvcountrycity.setVisibility(View.VISIBLE);
                mydat.tvBar2.setVisibility(View.GONE);
                mydat.tvcountrycity.setText("" + countryName);
            } else if ((mDisplayedValues.get(position).get("designation").length() != 0) && (countryName.length() == 0)) {
                mydat.lldesig.setVisibility(View.VISIBLE);
                mydat.tvcountrycity.setVisibility(View.GONE);
                mydat.tvdesig.setVisibility(View.VISIBLE);
                mydat.tvBar2.setVisibility(View.GONE);
                mydat.tvdesig.setText("" + mDisplayedValues.get(position).get("designation"));
            } else if ((mDisplayedValues.get(position).get("designation").length() == 0) && (countryName.length() == 0)) {
                mydat.lldesig.setVisibility(View.GONE);
                mydat.tvcountrycity.setVisibility(View.GONE);
                mydat.tvBar2.setVisibility(View.GONE);
            }
            if (!("" + mDisplayedValues.get(position).get("userName")).equals("")) {
                mydat.tvOnsite.setVisibility(View.GONE);
            }
            // The date is shown as stored; a missing one prints as "null".
            mydat.tvdate.setText("" + mDisplayedValues.get(position).get("date"));
            // The listener is replaced on each bind and captures position, so a recycled row opens
            // the details of the lead it currently shows.
            mydat.llitem.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("InflateParams")
                @Override
                public void onClick(View v) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Named leads only. The dialog is filled here but shown only when the
                        // stored user_type is "2", so for other users a tap has no visible effect.
                        // The fields read with trim() must be present; otherwise the exception is
                        // logged and no dialog appears.
                        if (!(("" + mDisplayedValues.get(position).get("userName")).equals(""))) {

                            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View dialog_layout = inflater.inflate(R.layout.dialog_view_leads_details, null);
                            builder1.setView(dialog_layout);

                            TextView txt_barcode_no = (TextView) dialog_layout.findViewById(R.id.txt_barcode_no);
                            // Each field falls back to "NA" when it is blank after trimming.
                            String badge = mDisplayedValues.get(position).get("badge").trim();
                            if (!badge.equals("")) {
                                txt_barcode_no.setText("" + badge);
                            } else {
                                txt_barcode_no.setText("NA");
                            }

                            TextView txt_fname = (TextView) dialog_layout.findViewById(R.id.txt_fname);
                            String firstName = "" + mDisplayedValues.get(position).get("first_name").trim();
                            if (!firstName.equals("")) {
                                txt_fname.setText("" + firstName);
                            } else {
                                txt_fname.setText("NA");
                            }
                            TextView txt_lname = (TextView) dialog_layout.findViewById(R.id.txt_lname);
                            String LastName = "" + mDisplayedValues.get(position).get("last_name").trim();
                            if (!LastName.equals("")) {

                                txt_lname.setText("" + LastName);
                            } else {
                                txt_lname.setText("NA");
                            }

                            TextView txt_company = (TextView) dialog_layout.findViewById(R.id.txt_company);
                            String company = "" + mDisplayedValues.get(position).get("companyName").trim();
                            if (!company.equals("")) {
                                txt_company.setText("" + company);
                            } else {
                                txt_company.setText("NA");
                            }
                            TextView txt_desg = (TextView) dialog_layout.findViewById(R.id.txt_desg);
                            String designation = "" + mDisplayedValues.get(position).get("designation").trim();
                            if (!designation.equals("")) {
                                txt_desg.setText("" + designation);
                            } else {
                                txt_desg.setText("NA");
                            }
                            TextView txt_email = (TextView) dialog_layout.findViewById(R.id.txt_email);
                            String email = "" + mDisplayedValues.get(position).get("email").trim();
                            if (!email.equals("")) {
                                txt_email.setText("" + email);
                            } else {
                                txt_email.setText("NA");
                            }
                            TextView txt_landline_number = (TextView) dialog_layout.findViewById(R.id.txt_landline_number);

                            // The landline is shown only when a number exists, as
                            // "+(code)(extension) number", with either bracket part dropped when
                            // blank. Code "44", extension "20" and number "5550100" give
                            // "+(44)(20) 5550100".
                            String landLineCode = "" + mDisplayedValues.get(position).get("landlineCode").trim();
                            landLineCode = !(landLineCode.equals("")) ? "+(" + mDisplayedValues.get(position).get("landlineCode").trim() + ")" : "";
                            String landLineExtension = "" + mDisplayedValues.get(position).get("landlineExtension").trim();
                            landLineExtension = !(landLineExtension.equals("")) ? "(" + mDisplayedValues.get(position).get("landlineExtension").trim() + ")" : "";
                            String landlineNo = "" + mDisplayedValues.get(position).get("landlineNo").trim();
                            landlineNo = !(landlineNo.equals("")) ? "" + mDisplayedValues.get(position).get("landlineNo").trim() : "";
                            String landLine = "";
                            landLine = !(landlineNo.equals("")) ? landLineCode + landLineExtension + " " + landlineNo : "";

                            if (!landLine.equals("")) {
                                txt_landline_number.setText("" + landLine);
                            } else {
                                txt_landline_number.setText("NA");
                            }
                            TextView txt_mobile_number = (TextView) dialog_layout.findViewById(R.id.txt_mobile_number);
                            // The mobile is prefixed with "+(extension)" when one is stored. A
                            // number containing a space keeps only its second whitespace-separated
                            // token, so "44 5550100" with extension "44" shows "+(44) 5550100".
                            // Without an extension, the text starts with a space.
                            String mobileCode = "" + mDisplayedValues.get(position).get("mobile_extension").trim();
                            mobileCode = !(mobileCode.equals("")) ? "+(" + mDisplayedValues.get(position).get("mobile_extension").trim() + ")" : "";
                            String mobileNo = "";
                            mobileNo = "" + mDisplayedValues.get(position).get("mobileNo").trim();
                            String mobileNoForDisplay = "";
                            if (!mobileNo.equals("")) {
                                if (mobileNo.contains(" ")) {
                                    String[] parts = mobileNo.split("\\s+"); //s+ implies split is based on multiple spaces
                                    mobileNoForDisplay = mobileCode + " " + parts[1];
                                } else {
                                    mobileNoForDisplay = mobileCode + " " + mobileNo;
                                }

                            }
                            if (!mobileNoForDisplay.equals("")) {
                                txt_mobile_number.setText("" + mobileNoForDisplay);
                            } else {
                                txt_mobile_number.setText("NA");
                            }
                            TextView txt_country = (TextView) dialog_layout.findViewById(R.id.txt_country);

                            String countryName = "";
                            // Unlike the row, the dialog does not trim city and country. Both
                            // present gives "city, country"; otherwise whichever one exists is
                            // shown, and with neither it shows "NA".
                            if ((mDisplayedValues.get(position).get("country").length() != 0) && (mDisplayedValues.get(position).get("city").length() != 0)) {
                                countryName = mDisplayedValues.get(position).get("city") + ", " + mDisplayedValues.get(position).get("country");
                            } else if (mDisplayedValues.get(position).get("country").length() != 0) {
                                countryName = mDisplayedValues.get(position).get("country");
                            } else if (mDisplayedValues.get(position).get("city").length() != 0) {
                                countryName = mDisplayedValues.get(position).get("city");
                            }

                            if (!countryName.equals("")) {
                                txt_country.setText(countryName);
                            } else {
                                txt_country.setText("NA");
                            }

                            android.app.AlertDialog alert = builder1.create();

                            if (mStore.get("user_type", "").equals("2")) {
                                alert.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return vi;
        }

        /**
         * Holder kept in each row's tag, so findViewById runs only when a row is first inflated.
         */
        class MyDat {
            RoundedImageView imgProfilePic;
            TextView tvBar, tvBar2;
            LinearLayout llbadge, llemail, llname, lldesig, llitem;
            TextView tvemail, tvbadge, tvdate, tvname, tvmob, tvdesig, tvcountrycity;
            TextView tvOnsite;
        }

        /**
         * Created once and cached in mFilter, so later calls return the same Filter.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            if (mFilter != null)
                return mFilter;
            mFilter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence keys, final FilterResults results) {
                    // Receives the result from performFiltering on the UI thread; the adapter then
                    // shows that list.
                    mDisplayedValues = (ArrayList<Map<String, String>>) results.values;
                    // items is kept in step with the filter result.
                    items.clear();
                    items.addAll(mDisplayedValues);
                    MyAddapter.this.notifyDataSetChanged();

                }

                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on a worker thread, so views are touched only through the post below.
                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> filteredArrayNames = new ArrayList<Map<String, String>>();

                    // The constructor already sets mOriginalValues, so this copy happens only if
                    // it was null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Map<String, String>>(mDisplayedValues); // saves the original data in mOriginalValues
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
                    // A blank constraint returns the original values, otherwise the badge numbers are filtered
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {

                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Lower-cased once here; each badge is lower-cased at comparison time,
                        // which makes the match case-insensitive.
                        constraint = constraint.toString().toLowerCase();
                        // Set when any word of any badge fails to match before a hit, so it can be
                        // true even when other rows matched.
                        boolean wordMissed = false;
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            // Each row must have a non-null badge, since it is lower-cased or
                            // split without a check.
                            String badge_no = mOriginalValues.get(i).get("badge");
                            // A constraint holding a comma, any whitespace, or two "@" signs is
                            // matched against the whole badge. Any other constraint is
                            // matched against each whitespace-separated word of the badge, and the
                            // break only ends that row's word loop.
                            if (Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
                                // whole badge match
                                if (badge_no.toLowerCase().contains(constraint.toString())) {
                                    filteredArrayNames.add(mOriginalValues.get(i));
                                }
                            } else {
                                //string >> filtering Badge
                                String[] words = badge_no.split("\\s+"); //s+ implies split is based on multiple spaces
                                // With constraint "12" and badge "AB 123", the words are "AB" and
                                // "123". "ab" misses and sets wordMissed, then "123" matches and
                                // adds the row once.
                                for (String b : words) {
                                    if (b.toLowerCase().contains(constraint.toString())) {
                                        filteredArrayNames.add(mOriginalValues.get(i));
                                        break;
                                    }
                                    wordMissed = true;
                                }
                            }
                        }
                        if (wordMissed) {
                            // Posted to the list so the empty-view change runs on the UI thread.
                            // It switches the list to the no-match label and hides the no-leads
                            // label.
                            listView1.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView1.setEmptyView(emptyFound);
                                    emptyFound.setVisibility(View.VISIBLE);
                                    emptyAvl.setVisibility(View.GONE);
                                }
                            });
                        }

                        // set the Filtered result to return
                        results.count = filteredArrayNames.size();
                        results.values = filteredArrayNames;

                    }
                    return results;
                }
            };
            return mFilter;
        }

    }

    /**
     * Builds the read and write storage list and collects the ones not yet granted. If all are
     * granted, the export runs at once. Otherwise permissionUtils is asked to check the full list,
     * with an empty message and code 1, and the poll waits for the outcome.
     */
    public void checkPermissions() {
        try {
            permissions.clear();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ArrayList<String> listPermissionsNeeded = new ArrayList<String>();
            for (int i = 0; i < permissions.size(); i++) {
                int fineLocationPermission = ContextCompat.checkSelfPermission(getActivity(), permissions.get(i));
                if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permissions.get(i));
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                //scheduler
                schedulePermissionChk(listPermissionsNeeded);
            } else {
                generateXls(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the raw result to permissionUtils unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode + "");
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Start Handler to check the permission passed or not
     */
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
        try {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (permissionFlag.equalsIgnoreCase("Grant")) {
                        generateXls(items);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED")) {
                        Log.i("------>>", "GRANTED permission... DENIED...");
                        // The dialog receives the pending list from checkPermissions and uses it
                        // only to pick the message wording.
                        deniedDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("NEVER")) {
                        Log.i("------>>", "GRANTED permission... NEVER...");
                        neverAskDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED Showing") || permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
                        //else stop here
                        permissionFlag = "";
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an HTML message naming the storage need and offers to ask again. The first pending
     * permission containing "STORAGE" sets the wording, giving "<app> needs storage permissions,
     * to export leads."; if none matches, both parts stay empty. OK requests the field's full list
     * again and restarts the poll. Cancel rechecks the grants and reports the result to the
     * activity.
     */
    private void deniedDialog(final ArrayList<String> pending_permissions) {
        String permission = "";
        String use = "";
        try {
            for (int i = 0; i < pending_permissions.size(); i++) {

                // The outer test lets only the first match set the words, so a second storage
                // entry does not change them.
                if (permission.equals(""))
                if (pending_permissions.get(i).contains("STORAGE")) {
                    permission = " storage";
                    use = " to export leads";
                }
            }
            dialog_content = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big> needs" + permission + " permissions," + use + ". <br><br>Grant the permissions to use these features.";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // API 24 and later take the flags argument; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                builder.setMessage(Html.fromHtml(dialog_content));
            }
            builder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Inside onClick, permissions is the field. The retry requests and
                            // polls with the full list.
                            permissionUtils.check_permission(permissions, dialog_content, req_code);
                            req_code = 1;
                            schedulePermissionChk(permissions);
                        }
                    });
            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Log.i("permisson", "not fully given");
                            ArrayList<String> stillPending = new ArrayList<>();
                            // Counts what is still ungranted in the field's list. If nothing was
                            // granted since, the activity gets PermissionDenied; otherwise it gets
                            // PartialPermissionGranted with the ungranted ones. With both storage
                            // permissions requested and read now granted, the list holds only
                            // write, so the partial callback is used.
                            for (int i = 0; i < permissions.size(); i++) {
                                if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                                    stillPending.add(permissions.get(i));
                                }
                            }
                            if (permissions.size() == stillPending.size()) {
                                permissionResultCallback.PermissionDenied(req_code);
                            } else {
                                permissionResultCallback.PartialPermissionGranted(req_code, stillPending);
                            }
                        }
                    });
            builder.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles permissions refused without a rationale. It tells the activity through NeverAskAgain
     * before showing anything. It then shows an HTML message built like deniedDialog's, asking the
     * user to allow the permissions in Settings.
     */
    private void neverAskDialog(ArrayList<String> pending_permissions) {
        try {
            String permission = "";
            String use = "";
            Log.i("Go to settings", "and enable permissions");
            for (int i = 0; i < pending_permissions.size(); i++) {

                if (permission.equals(""))
                if (pending_permissions.get(i).contains("STORAGE")) {
                    permission = " storage";
                    use = " to export leads";
                }
            }
            req_code = 1;
            permissionResultCallback.NeverAskAgain(req_code);
            String msg3 = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big> needs" + permission + " permissions," + use + ".<br><br>Allow the app permissions from Settings and try again. <br><br>Tap Settings > Permissions, and turn on all permissions.";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMessage(Html.fromHtml(msg3, Html.FROM_HTML_MODE_LEGACY));
            } else {
                builder.setMessage(Html.fromHtml(msg3));
            }
            builder.setPositiveButton(
                    "Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Android 6 or over
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Opens this app's details page in the system settings, addressed
                                // by a package URI, with request code 101.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            } else {
                                Log.v("App", "We already have permission for it.");
                            }
                        }
                    });
            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so the static isPermissionGranted can set it without an instance. The poll in
     * schedulePermissionChk reads and resets it.
     */
    public static String permissionFlag = "";

    /**
     * Maps a reported outcome onto the flag the poll reads. "DENIED" and "NEVER" become their
     * "Showing" forms, which end the poll without a dialog. Any other value rechecks both storage
     * grants against mContext: all granted gives "Grant"; otherwise the flag is "DENIED" when any
     * ungranted one still warrants a rationale, else "NEVER". A null mContext throws; the
     * exception is logged and the flag left as it was, so the poll keeps waiting.
     */
    public static void isPermissionGranted(String flag) {

        try {

            if (flag.equalsIgnoreCase("DENIED")) {
                permissionFlag = "DENIED Showing";
            } else if (flag.equalsIgnoreCase("NEVER")) {
                permissionFlag = "NEVER Showing";
            } else {
                ArrayList<String> permission = new ArrayList<>();
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ArrayList<String> listPermissionsNeeded = new ArrayList<String>();
                ArrayList<String> listPermissionsDenied = new ArrayList<String>();
                for (int i = 0; i < permission.size(); i++) {
                    int fineLocationPermission = ContextCompat.checkSelfPermission(mContext, permission.get(i));
                    if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permission.get(i));
                    }
                }

                if (!listPermissionsNeeded.isEmpty()) {
                    for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                        // shouldShowRequestPermissionRationale is false both after "don't ask
                        // again" and before any request has been made, so either case ends up as
                        // "NEVER".
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                                listPermissionsNeeded.get(i))) {
                            listPermissionsDenied.add(listPermissionsNeeded.get(i));
                        }
                    }

                    if (!listPermissionsDenied.isEmpty()) {
                        permissionFlag = "DENIED";
                    } else {
                        permissionFlag = "NEVER";
                    }
                } else {
                    permissionFlag = "Grant";
                }
            }
            Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Implementation of interface*/
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED");
        generateXls(items);
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    /**
     * Writes every lead of the current user and expo to an .xls file, replacing any earlier
     * report, and offers to open it. The given list is cleared and refilled without the search
     * text, so the report ignores any search in the box. Callers here pass items, which therefore
     * ends up holding every lead.
     */
    protected void generateXls(ArrayList<Map<String, String>> items) {

        try {

            items.clear();

            items.addAll(dbRegister.getAllVisitors(mStore.get("end_user_id", ""), mStore.get("user_type", ""), expoEntity.getExpoId(), ""));

            String exhibitorFName = mStore.get("end_user_name", "");
            ExpoEntity expoData = expoEntity;
            String exhibitorExpoName = expoData.getExpoName();
            //date for the file name
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String timeStamp = sdf1.format(cal.getTime());
            WriteExcel excel = new WriteExcel();
            File file;
            // Mounted external storage selects the fixed /sdcard path; any other state falls back
            // to the internal files directory and shows a toast.
            boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                String dirName = "/sdcard/" + getResources().getString(R.string.app_name_sha) + "/Lead Report/";
                File fileDir = new File(dirName);
                // Every existing entry in the report folder is deleted first, so only the newest
                // report stays. A listing error is logged and the export continues.
                if (fileDir.exists()) {
                    try {
                        String[] children = fileDir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(fileDir, children[i]).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // mkdirs creates the folder and any missing parents, and simply returns false when
                // it already exists.
                fileDir.mkdirs();
                String fileName = exhibitorFName +
                        "_" + exhibitorExpoName + "_" + timeStamp;
                // Every run of characters other than ASCII letters and digits becomes one
                // underscore. "A B", "Expo X" and the date give "A_B_Expo_X_" followed by the date
                // with its dashes turned into underscores. Non-ASCII letters are replaced too.
                String finalFileName = fileName.replaceAll("[^\\p{Alpha}\\p{Digit}]+", "_");
                Log.i("------>>", "chk finalFileName==>" + finalFileName);
                // The extension is added after the cleanup, since the replacement would otherwise
                // turn its dot into an underscore.
                file = new File(fileDir, finalFileName + ".xls");
            } else {
                // Without mounted external storage, the folder goes under the app's internal
                // files directory, with the same clearing and naming as above.
                final String dirName = getActivity().getFilesDir() + "/" + getResources().getString(R.string.app_name_sha) + "/Lead Report/";
                Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
                File fileDir = new File(dirName);
                if (fileDir.exists()) {
                    try {
                        String[] children = fileDir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(fileDir, children[i]).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                fileDir.mkdirs();
                String fileName = "" + exhibitorFName + "_" + exhibitorExpoName + "_" + timeStamp;
                String finalFileName = fileName.replaceAll("[^\\p{Alpha}\\p{Digit}]+", "_");
                Log.i("------>>", "chk finalFileName==>" + finalFileName);
                file = new File(fileDir, finalFileName + ".xls");
            }

            //plain excel with basic row addition (xls package)
            excel.setOutputFile(file);
            try {
                // A WriteException or IOException here is logged, the user is told, and the
                // export stops.
                excel.write(mContext);
            } catch (WriteException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not create the lead report", Toast.LENGTH_LONG).show();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not create the lead report", Toast.LENGTH_LONG).show();
                return;
            }

            //dynamic row
            int row = Integer.parseInt(mStore.get("leads_row_count", "2"));
            for (int k = 0; k < items.size(); k++) {
                String isValid = "";
                String industryName = "";

                // The lead's industry id is compared, as text, with each entry's numeric id. A
                // match gives the entry's name, or "" for the "Select" placeholder. No match
                // leaves the raw stored value, and with no industries loaded the raw value is used
                // directly. For an entry with id 7 and value "Food", a lead whose industry is "7"
                // exports "Food", while one with "07" exports "07".
                if (mIndustries.size() > 0) {
                    String industryValue = "";

                    for (int j = 0; j < mIndustries.size(); j++) {
                        KeyValue keyValue = mIndustries.get(j);
                        Log.i("------>>", "chk industry value==>" + keyValue.getValue());
                        Log.i("------>>", "chk industry id==>" + keyValue.getId());
                        Log.i("------>>", "chk industry key==>" + keyValue.getKey());
                        if (String.valueOf(keyValue.getId()).equals(items.get(k).get("industry"))) {
                            if (keyValue.getValue().trim().equals("Select")) {
                                industryValue = "";
                            } else {
                                industryValue = keyValue.getValue();
                            }

                            break;
                        } else {
                            industryValue = items.get(k).get("industry");
                        }
                    }
                    industryName = industryValue;

                } else {
                    industryName = items.get(k).get("industry");
                }

                // Formatting the current time and parsing it back drops the seconds, so d is the
                // current time to the minute. The same pattern then parses the lead's stored date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.US);

                Date d = sdf.parse(sdf.format(new Date()));

                String currentTime = "" + sdf.format(d);
                Log.i("inserted===>", "registered-->>  visitedDate " + currentTime);

                Date registered_date = null;
                try {
                    // A date that does not match the pattern throws java.text.ParseException,
                    // which the second catch takes, leaving registered_date null.
                    registered_date = sdf.parse(items.get(k).get("date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String visitImageString = "";
                String visitRecordString = "";
                // Synced leads ("1") export their photo URL and, when it holds the host string,
                // their audio note URL, with a blank validity. Unsynced leads get no media and are
                // labelled "Available within 24 hours", or "Invalid" when Utils.printDifference of
                // the registration time and the current time is 1 or more. If that call throws,
                // the first label stays.
                if (("" + items.get(k).get("is_sync_status")).equals("1")) {

                    visitImageString = "" + items.get(k).get("Photo_Url");

                    if (("" + items.get(k).get("audio_note")).contains("zenvalor.com")) {
                        visitRecordString = "" + items.get(k).get("audio_note");
                    } else {
                        visitRecordString = "";
                    }
                } else {
                    isValid = "Available within 24 hours";
                    try {
                        if (Utils.printDifference(registered_date, d) >= 1) {
                            isValid = "Invalid";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String enquiry = "", gender = "", lead = "";
                // Coded fields become words: is_user_existing 1/2, gender 1/2 and lead_type 1/2/3.
                // Any other value is exported as stored, and a missing one as the text "null".
                if (("" + items.get(k).get("is_user_existing")).equals("1")) {
                    enquiry = "Existing";

                } else if (("" + items.get(k).get("is_user_existing")).equals("2")) {
                    enquiry = "prospective";
                } else {
                    enquiry = "" + items.get(k).get("is_user_existing");
                }

                if (("" + items.get(k).get("gender")).equals("1")) {
                    gender = "Male";
                } else if (("" + items.get(k).get("gender")).equals("2")) {
                    gender = "Female";
                } else {
                    gender = "" + items.get(k).get("gender");
                }

                if (("" + items.get(k).get("lead_type")).equals("1")) {
                    lead = "High";
                } else if (("" + items.get(k).get("lead_type")).equals("2")) {
                    lead = "Medium";
                } else if (("" + items.get(k).get("lead_type")).equals("3")) {
                    lead = "Low";
                } else {
                    lead = "" + items.get(k).get("lead_type");
                }

                // The landline is the three stored parts joined by spaces, without the dialog's
                // brackets. Code "44", extension "20" and number "5550100" give "44 20 5550100",
                // and missing parts print "null".
                String landline = (items.get(k).get("landlineCode") + " "
                        + items.get(k).get("landlineExtension") + " " + items.get(k).get("landlineNo"));
                String mobile = items.get(k).get("mobileNo");
                // The last five text arguments are passed blank.
                excel.save_content(expoEntity.getExpoName(),
                        items.get(k).get("date"),
                        items.get(k).get("badge"),
                        items.get(k).get("first_name"),
                        items.get(k).get("last_name"),
                        items.get(k).get("designation"),
                        items.get(k).get("companyName"),
                        items.get(k).get("country"),
                        items.get(k).get("email"),
                        landline, mobile,
                        items.get(k).get("visitor_type"),
                        visitImageString,
                        visitRecordString,
                        gender,
                        isValid,
                        enquiry,
                        lead,
                        items.get(k).get("interested_products"),
                        items.get(k).get("next_action_type"),
                        items.get(k).get("primary_interest"),
                        items.get(k).get("sales_cycle"),
                        industryName, items.get(k).get("comment"), "", "", "", "", "",
                        row);
                row++;
            }
            // This runs after every row has been passed to save_content. The row count below is
            // read back from the file after close. A failed write is told as write()'s is.
            try {
                excel.writecontent();
                excel.close();
            } catch (WriteException | IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not create the lead report", Toast.LENGTH_LONG).show();
                return;
            }
            Log.i("", "row count==>" + WriteExcel.getRowCount(file));
            // The success dialog appears only when reading the finished file back finds rows;
            // otherwise the method ends without a message.
            if (WriteExcel.getRowCount(file) > 0) {
                showAlertDialog(file);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen, title-less dialog announcing the report, with the email field hidden.
     * The OK button opens the file through NativeIntents, and the other button only dismisses the
     * dialog.
     */
    private void showAlertDialog(final File file) {

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(getResources().getString(R.string.xpo_alert));
        TextView title = (TextView) dialog.findViewById(R.id.lbl_title);
        title.setText(getResources().getString(R.string.xpo_alert));
        TextView text1 = (TextView) dialog.findViewById(R.id.message);
        text1.setText(getResources().getString(R.string.alert_excel));
        EditText edtemail = (EditText) dialog.findViewById(R.id.edtEmail);
        edtemail.setHint(getResources().getString(R.string.forget_email_hint));
        edtemail.setVisibility(View.GONE);
        Button btnok = (Button) dialog.findViewById(R.id.dialogButtonOK);
        btnok.setText(getResources().getString(R.string.show));
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed even when opening the file fails with IOException,
                    // which is only logged.
                    NativeIntents.openFileIntent(mContext, new File(file.getAbsolutePath().toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(getResources().getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reloads every lead and clears the search box. The load runs synchronously in this callback,
     * so the spinner is simply stopped after a fixed 5000 ms.
     */
    @Override
    public void onRefresh() {
        Log.i("", "sync-->>registartion onRefresh==>");
        getAllLeads("");
        search.setText("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * Set only when setUserVisibleHint starts the sync service; onPause treats it as the sign that
     * the service and the receiver need stopping.
     */
    Intent serviceIntentExpo;

    /**
     * Reloads all leads when the sync service reports completion. For a reload, the broadcast must
     * carry a string extra whose key and value both equal the action name
     * "sync_complete_lead_list"; any other value is only logged.
     */
    private BroadcastReceiver broadcastReceiverLeadList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String msg = intent.getStringExtra("sync_complete_lead_list");
            Log.i("!!!!!!!!!!!!!!doccc!!!", "onReceive New Message broadcastReceiverLeadList: " + msg);
            if (msg.equals("sync_complete_lead_list")) {
                Log.i("++++++++++++++++++++++", "onReceive broadcastReceiver====" + "broadcastReceiverLeadList" + "===>");

                getAllLeads("");
            } else {
                Log.i("++++++++++++++++++++++", "onReceive broadcastReceiver======" + "broadcastReceiverLeadList" + "=>");
            }


        }
    };
}
