/*
 * Shows the locally stored contacts as a sorted, searchable list. Tapping a row opens a detail
 * screen, and a long press offers call, message, email and delete actions. getAllContacts reads
 * rows as string maps from ContactModel, copies and sorts them by name into mListMainList, and
 * builds a fresh MyAdapter1 around that list each time. Typing in the search box feeds the
 * adapter's Filter, whose results replace the adapter's visible rows and are mirrored into
 * mListItemArrayList, while searchedText is shared with getView so the matched part of each name
 * is highlighted. Deleting flags the row, pushes pending deletions when online and reloads the
 * list.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.service.SyncContactAndProfile;
import com.zenvalor.mealf2019.ui.XPContactDetail;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting the contact list; it answers the swipe-to-refresh gesture itself through
 * onRefresh.
 */
public class MyContactsFragmentNew extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Database helper used for reads, updates and pending-delete lookups; mContactModel below is a
     * second instance of the same type, used only to resolve a row's column id on click.
     */
    ContactModel dbSessionSpeaker;
    private List<ContactEntity> mContactlist;
    private ListView mListView;

    private ContactModel mContactModel;
    /**
     * Static so it is visible outside the instance; set from the activity in onCreateView and
     * cleared in onDestroy only while it still points to that activity.
     */
    public static Context mContext;
    private String callFrom = "";

    private SwipeRefreshLayout swipeLayout;

    /**
     * tv is the empty view for a list with no contacts at all, tvFound the empty view when a
     * search matches nothing; the two are switched with setEmptyView.
     */
    TextView tvFound, tv;

    MyAdapter1 adapter;
    MenuItem menuItem;
    private FrameLayout flWarning;
    private ContextMenu mCtxMenu;
    Intent serviceIntent;

    /**
     * mListItemArrayList first holds the raw database rows and later mirrors the rows the filter
     * publishes; mListMainList is the sorted copy the adapter is built from.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
    ArrayList<Map<String, String>> mListMainList = new ArrayList<>();
    /**
     * Lower-cased search text, written by the TextWatcher and read by getView to decide which
     * slice of each name to colour.
     */
    String searchedText = "";
    public EditText EDT_SEARCH;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.getId();
        menu.setHeaderTitle("Contact Options");
        menu.add(Menu.NONE, 10001, Menu.NONE, "Call");
        menu.add(Menu.NONE, 10002, Menu.NONE, "Message");
        menu.add(Menu.NONE, 10003, Menu.NONE, "Email");
        menu.add(Menu.NONE, 10004, Menu.NONE, "Delete contact");
        mCtxMenu = menu;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        this.menuItem = item;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Map<String, String> map = (Map<String, String>) adapter.getItem(menuInfo.position);

        mCtxMenu.setHeaderTitle("Action");

        switch (item.getItemId()) {
            // Rebuilds a ContactEntity from the row map, one setter per column key, so delete can
            // write the whole record back with its flags changed.
            case 10004:
                ContactEntity et = new ContactEntity();
                et.setDesignation(map.get("user_designation"));
                et.setIndustry(map.get("user_industry"));
                et.setContactType(map.get("user_contact_type"));
                et.setId(map.get("user_id"));
                et.setName(map.get("user_name"));
                et.setEmail(map.get("user_email"));
                et.setBusinessEmail(map.get("user_business_email"));
                et.setMobNumber(map.get("user_mobile"));
                et.setLandNumber(map.get("user_landline"));
                et.setCompany(map.get("user_company"));
                et.setCountry(map.get("user_country"));
                et.setState(map.get("state_name"));
                et.setCity(map.get("user_city"));
                et.setIsDeleted(map.get("user_is_delete"));
                et.setIsSynced(map.get("user_is_synced"));
                et.setProfilePic(map.get("pic"));

                delete(et);

                break;

            case 10001:
                // An empty number gets the "not available" toast, but a missing one makes toString
                // throw, which lands in the catch and shows the not-supported toast instead.
                try {
                    if (map.get("user_mobile").toString().length() != 0)
                        NativeIntents.callIntent(mContext, map.get("user_mobile"));
                    else
                        justToast("Mobile number not available");
                } catch (Exception e) {
                    // Any failure from the dialing intent, including no app able to handle it, is
                    // reported with the same generic toast.
                    Toast.makeText(mContext, getActivity().getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            // Uses the same mobile-number checks as the call action, handing the number to the SMS
            // intent instead.
            case 10002:
                try {
                    if (map.get("user_mobile").toString().length() != 0)
                        NativeIntents.smsIntent(mContext, map.get("user_mobile"));
                    else
                        justToast("Mobile number not available");
                } catch (Exception e) {
                    Toast.makeText(mContext, getActivity().getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            // Same pattern as the call action but reads user_email; a missing email also ends in
            // the catch.
            case 10003:
                try {
                    if (map.get("user_email").toString().length() != 0)
                        NativeIntents.emailIntent(mContext, map.get("user_email"));
                    else
                        justToast("Email not available");
                } catch (Exception e) {
                    Toast.makeText(mContext, getActivity().getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
        return super.onContextItemSelected(item);

    }

    /**
     * Soft delete: the record stays in the database with is-deleted "yes" and is-synced "no" and
     * with designation and industry blanked. The update must run before deleteContactInternal,
     * because that step queries for ids flagged for deletion.
     */
    private void delete(final ContactEntity et) {

        et.setDesignation("");
        et.setIndustry("");
        et.setIsSynced("no");
        et.setIsDeleted("yes");
        dbSessionSpeaker.update(et);
        Log.i("Contact removed--", "In delete contact");
        deleteContactInternal(et.getContactType());

        System.out.println("Mobile no:" + et.getMobNumber());
        System.out.println("Mobile no2:" + et.getLandNumber());
        Utils.commonDialog(getActivity(), "Contact", "Contact removed successfully.", getActivity().getResources().getString(R.string.ok), "", "success");
        // Reloads so the deleted row disappears; this replaces the adapter, which also drops any
        // active filter results.
        getAllContacts();

    }

    /**
     * Collects every user id currently flagged for deletion, not only the one just removed, and
     * sends them in one request built by Utils.getArrayromlist. The contact type is sent as a
     * bracketed one-element list, so type "2" becomes "[2]". Offline, nothing is sent and the
     * flags stay as written.
     */
    private void deleteContactInternal(String contactType) {

        mStore = new LocalStorage(getActivity());

        List selectUserIdListForDelete = dbSessionSpeaker.getUserIdlistForDelete();
        Log.i("===========>>>>> " + contactType, "ll size in delete contact========> " + selectUserIdListForDelete.size());

        if (selectUserIdListForDelete.size() > 0) {
            String arageUserId = Utils.getArrayromlist(selectUserIdListForDelete);
            if (NetworkUtils.isConnectingToInternet(mContext))
                Utils.deleteContact(mContext, mStore.get("end_user_id", ""), arageUserId, "[" + contactType + "]");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view must be found before the TextWatcher, the click listener and the context
        // menu are attached to it.
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        mContext = getActivity();

        dbSessionSpeaker = new ContactModel(getActivity());
        mContactlist = new ArrayList<>();

        tv = (TextView) view.findViewById(R.id.txtNoExpo);
        tvFound = (TextView) view.findViewById(R.id.txtNoExpoFound);

        // Needs tv and tvFound already assigned, since it sets their text colour.
        setCommonTheme();
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mContactModel = new ContactModel(getActivity());

        mListView = (ListView) view.findViewById(R.id.listview);

        EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);

        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Saved before filtering so getView highlights using the same text the filter is
                // matching.
                searchedText = charSequence.toString().toLowerCase();
                try {
                    // Clearing the box reloads from the database instead of filtering, which also
                    // rebuilds the adapter.
                    if (charSequence.toString().length() == 0) {
                        getAllContacts();
                    } else {
                        // two trailing spaces do not trigger a new search
                        if (charSequence.toString().contains("  ")) {
                            // contains("  ") guarantees at least two characters, so both charAt
                            // calls stay in range. For example, "ann  b" is still filtered,
                            // because only its last two characters are checked.
                            int totalLength = charSequence.length();
                            final char lastCharacter = charSequence.charAt(totalLength - 1);
                            final char secondLastCharacter = charSequence.charAt(totalLength - 2);
                            if (String.valueOf(lastCharacter).equals(" ") && String.valueOf(secondLastCharacter).equals(" ")) {
                                Log.i("***************** ", "Character sequence contains 2 paces ****************");
                            } else {
                                // Filtering runs asynchronously; the matching rows arrive later in
                                // publishResults on the UI thread.
                                adapter.getFilter().filter(charSequence.toString());
                            }
                        } else
                            adapter.getFilter().filter(charSequence.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Listening to single list item on click
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, so after a search the position maps into the
                // filtered rows.
                Log.i("=========> ", "selected " + parent.getAdapter().getItem(position));
                Map<String, String> map = (Map<String, String>) parent.getAdapter().getItem(position);
                Log.i("=========> ", "selected " + parent.getAdapter().getItem(position) + "col name==>" + map.get("user_name"));
                Log.i("=========> ", "selected " + parent.getAdapter().getItem(position) + "col company==>" + map.get("user_company"));
                Log.i("=========> ", "selected2222 " + parent.getAdapter().getItem(position) + "col id==>" + mListItemArrayList.get(position).get("_id"));

                // The contact is resolved by name, company and contact type, since getItemId is
                // always 0. Prefixing with "" turns a missing name or company into the text
                // "null". The resulting id goes to XPContactDetail as the string extra
                // "contactUserId".
                String colId = mContactModel.getColId("" + map.get("user_name"), "" + map.get("user_company"), map.get("user_contact_type"));
                Log.i("=========> ", "selected333 " + parent.getAdapter().getItem(position) + "col id==>" + colId);

                Intent detIntent = new Intent(getActivity(), XPContactDetail.class);
                detIntent.putExtra("contactUserId", "" + colId);
                getActivity().startActivity(detIntent);

            }

        });
        // Registering the list makes a long press call onCreateContextMenu with an
        // AdapterContextMenuInfo, which the cast in onContextItemSelected relies on.
        registerForContextMenu(mListView);
        return view;
    }


    @Override
    public void onPause() {
        // Stops the sync service only when online and when the user is neither a guest nor of type
        // "7", the same user checks onResume makes before starting it. serviceIntent stays null if
        // onResume never started the service, and the null check then skips the stop.
        super.onPause();
        Log.i("------>>", "my contact onpause()");

        try {
            if (NetworkUtils.isConnectingToInternet(getActivity())) {
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && !mStore.get("user_type", "").equals("7")) {
                    if (serviceIntent != null)
                        getActivity().stopService(serviceIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a JSON theme from local storage and, when it has a non-empty error_text_color, applies
     * it to both empty-state labels. Invalid JSON or a missing key ends in the JSONException
     * catch, and a colour string Color.parseColor cannot read ends in the IllegalArgumentException
     * catch, leaving the default colours.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(getActivity().getResources());
            String ct = mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(ct);
            String errorTextColor = jsonObject.getString("error_text_color") + "";

            if (!errorTextColor.equals("")) {
                tv.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
                tvFound.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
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
    public void onResume() {
        super.onResume();
        try {
            Log.i("------>>", "my contact onResume()");
            // Clearing the search box on each return resets any filter and highlighting before the
            // list is reloaded below.
            EDT_SEARCH.setText("");
            if(Utils.checkeInternetConnection(getActivity()))
                                {
                                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && !mStore.get("user_type", "").equals("7")) {
                                    // serviceIntent is kept so onPause can stop the same service.
                                    serviceIntent = new Intent(getActivity(), SyncContactAndProfile.class);
                                    getActivity().startService(serviceIntent);
                                }
                                 }
            // Runs whether or not the service started, so the list shows whatever is already
            // stored locally.
            getAllContacts();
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
        // Only a request; the runtime decides whether to collect.
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Guards against clearing the static context when another instance has already set it to a
        // different activity.
        if (mContext == getActivity()) {
            mContext = null;
        }
        super.onDestroy();
    }


    /**
     * Rebuilds the whole list: database rows are copied into mListMainList, sorted by name
     * ignoring case and wrapped in a new adapter, which discards any filter state held by the old
     * one. Any exception leaves tv as the empty view.
     */
    private void getAllContacts() {
        try {
            tvFound.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            mListItemArrayList.clear();
            mListMainList.clear();

                // Replaces the list object just cleared, so later clears and the filter's
                // mirroring act on this new list.
                mListItemArrayList = dbSessionSpeaker.getAllContacts2();
                Log.i("mContactlist.size()", "-->mContactlist.size()=====> " + mListItemArrayList.size());
                if (mListItemArrayList.size() > 0) {
                    for (int i = 0; i < mListItemArrayList.size(); i++) {
                        mListMainList.add(mListItemArrayList.get(i));
                    }
                }

                // Only mListMainList is sorted; mListItemArrayList keeps the order the database
                // returned.
                Collections.sort(mListMainList, new MapComparator("user_name"));

            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            // With no contacts, tv becomes the empty view and tvFound is hidden, so the no-match
            // message does not show.
            if (adapter.isEmpty()) {
                tvFound.setVisibility(View.GONE);
                mListView.setEmptyView(tv);
            }
        } catch (Exception e) {
            tvFound.setVisibility(View.GONE);
            mListView.setEmptyView(tv);
            e.printStackTrace();
        }
    }

    /**
     * True for anything Double.parseDouble accepts, such as "7" or "3.5", and false for "A";
     * setSection uses it to group names that start with a digit under "#".
     */
    public static boolean isNumeric(String strNum) {
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Holds two lists: stringArray is the full source, and mListItemsDummy holds the rows
     * currently shown, which start as a copy of the source and are replaced by each filter result.
     * getCount, getItem and getView all read mListItemsDummy.
     */
    public class MyAdapter1 extends BaseAdapter {

        private Context context;
        private String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private ArrayList<Map<String, String>> stringArray;
        ArrayList<Map<String, String>> mListItemsDummy;
        ImageLoader imLoader;
        private LayoutInflater mInflator;
        private Filter mFilter;

        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArrayAlph) {

            this.stringArray = stringArrayAlph;
            this.context = context;
            // cache the LayoutInflate to avoid asking for a new one each time.
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mListItemsDummy = new ArrayList<Map<String, String>>();
            imLoader = new ImageLoader(context);
            this.mListItemsDummy.addAll(this.stringArray);

        }

        @Override
        public int getCount() {
            // Counts the visible rows, so after a search only the matches are counted.
            return mListItemsDummy.size();
        }

        @Override
        public Object getItem(int i) {
            return mListItemsDummy.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so callers must identify a contact from the row map instead.
            return 0;
        }

        @SuppressWarnings("deprecation")
		@Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view is inflated on every call, so no state from an earlier row carries
            // over.
            View rowView = inflater.inflate(R.layout.list_item_contact, null);

            TextView itemName = (TextView) rowView.findViewById(R.id.lbl_contact_name);
            TextView itemCountry = (TextView) rowView.findViewById(R.id.lbl_contact_no);

            TextView itemEmail = (TextView) rowView.findViewById(R.id.lbl_contact_email);
            ImageView img = (ImageView) rowView.findViewById(R.id.img_profile_pic);

            Log.i("propic","img------>>"+mListItemsDummy.get(i).get("pic"));
            imLoader.DisplayImage("" + mListItemsDummy.get(i).get("pic"), img, R.drawable.profile);

            // Comparing lengths with "" is an emptiness test; the concatenation turns a missing
            // name into "null", which counts as present.
            if (("").length() != ("" + mListItemsDummy.get(i).get("user_name")).length()) {
                String name = "" + mListItemsDummy.get(i).get("user_name").toLowerCase(Locale.getDefault());
                if (!searchedText.equals("")) {
                    searchedText = searchedText.toString().toLowerCase();
                    // highlight the searched part of the name
                    if (name.contains(searchedText.toString())) {
                        Log.e("test", name + " contains: " + searchedText);
                        try {
                            // For example, name "John Smith" and search "smi" give index 5 and end
                            // 8, so the span colours "Smi" in the original-case text. Positions
                            // come from the lower-cased copy and line up when lower-casing keeps
                            // the length, as it does for plain ASCII letters.
                            int index = name.indexOf(searchedText);
                            int end = index + searchedText.length();

                            Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(i).get("user_name"));
                            WordtoSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.searched_string_color)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemName.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            itemName.setText(mListItemsDummy.get(i).get("user_name"));
                            e.printStackTrace();
                        }
                    } else {
                        itemName.setText(mListItemsDummy.get(i).get("user_name"));
                    }

                } else {
                    itemName.setText(mListItemsDummy.get(i).get("user_name"));
                }

            } else {
                itemName.setText("Name not available");
                // The grey colour stays on this row only, because each row view is freshly
                // inflated.
                itemName.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
            }

            // Same emptiness test as for the name; a missing number shows as "null".
            if (("").length() != ("" + mListItemsDummy.get(i).get("user_mobile")).length()) {
                itemCountry.setText(mListItemsDummy.get(i).get("user_mobile"));
            } else {
                itemCountry.setText("Contact number not available");
                itemCountry.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
            }

            // A blank or whitespace-only email shows the placeholder. A missing one becomes "null"
            // here, passes both checks and is caught by TextUtils.isEmpty below, which shows the
            // placeholder lower-cased.
            if (("").length() == ("" + mListItemsDummy.get(i).get("user_email")).trim().length()) {
                itemEmail.setText("Email id not available");
            } else if (("").equals(("" + mListItemsDummy.get(i).get("user_email")).trim())) {
                itemEmail.setText("Email id not available");
            } else {

                if (!TextUtils.isEmpty(mListItemsDummy.get(i).get("user_email"))) {
                    Log.i("@@@@@@@@@@@@@@@@@@@@@@@", "email id====>" + mListItemsDummy.get(i).get("user_email"));
                    itemEmail.setText(("" + mListItemsDummy.get(i).get("user_email")).toLowerCase());

                } else {
                    itemEmail.setText(("Email id not available").toLowerCase());
                }


            }

            return rowView;
        }

        /**
         * Builds a one-letter section label: a name starting with a digit goes under "#", any
         * other under its first character upper-cased, so "8ball" gives "#" and "amy" gives "A".
         * The label gets black text and 20 pixels of left padding.
         */
        private void setSection(LinearLayout header, String str) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            String strorginal;
            if (isNumeric(str.substring(0, 1).toUpperCase()))
                strorginal = "#";
            else
                strorginal = str;
            textView.setText(strorginal.substring(0, 1).toUpperCase());
            textView.setPadding(20, 5, 0, 5);

            header.addView(textView);
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            if (mFilter != null)
                return mFilter;
            mFilter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

                    if (results != null) {
                        try {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                tv.setVisibility(View.GONE);
                                mListView.setEmptyView(tvFound);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Map<String, String>> filteredArrayNames = new ArrayList<Map<String, String>>();

                    // perform your search here using the searchConstraint String.

                    if (stringArray == null) {
                        // Falls back to the visible rows as the source if no full list was given.
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
                    }

                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {

                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // An empty search returns the whole source list; publishResults mirrors it
                        // into mListItemArrayList so position lookups on click stay in step.
                        results.count = stringArray.size();
                        results.values = stringArray;
                    } else {
                        // Lower-cased once here, so each comparison lower-cases only the name
                        // side.
                        constraint = constraint.toString().toLowerCase();

                        boolean wordMissed = false;
                        for (int i = 0; i < stringArray.size(); i++) {

                            // a search with a comma, whitespace or two '@' matches the whole name, otherwise single words
                            Pattern pattern = Pattern.compile("[,\\s]|@.*@");
                            Matcher m = pattern.matcher(constraint.toString());
                            if (m.find()) {
                                if (stringArray.get(i).get("user_name").toLowerCase().contains(constraint.toString())) {
                                    filteredArrayNames.add(stringArray.get(i));
                                }
                            } else {
                                // Per-word matching: "smi" matches "John Smith" through the word
                                // "Smith", and the break adds a contact at most once.
                                for (String word : stringArray.get(i).get("user_name").split("\\s+")) {
                                    if (word.toLowerCase().contains(constraint.toString())) {
                                        filteredArrayNames.add(stringArray.get(i));
                                        break;
                                    } else if (word.toUpperCase().contains(constraint.toString())) {
                                        filteredArrayNames.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // Set as soon as one word of any name lacks the search
                                        // text. It only chooses which empty view is used, since
                                        // ListView shows its empty view only when the adapter has
                                        // no rows.
                                        wordMissed = true;
                                    }
                                }
                            }

                        }
                        if (wordMissed) {
                            mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    mListView.setEmptyView(tvFound);
                                }
                            });
                        }
                        results.count = filteredArrayNames.size();
                        results.values = filteredArrayNames;
                    }
                    return results;
                }
            };
            return mFilter;
        }

        /**
         * Synchronous alternative to getFilter that refills mListItemsDummy from stringArray by
         * substring match on the name and redraws at once. It returns 1 when the search text is
         * empty and 0 otherwise.
         */
        public int filter(String charText) {
            int isTexEmpty = 0;
            charText = charText.toLowerCase(Locale.getDefault());
            if (mListItemsDummy.size() > 0)
                mListItemsDummy.clear();
            if (charText.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                isTexEmpty = 1;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {
                    if (stringArray.get(i).get("user_name").toLowerCase(Locale.getDefault()).contains(charText)) {
                        mListItemsDummy.add(stringArray.get(i));
                    }
                }
            }
            notifyDataSetChanged();
            return isTexEmpty;
        }

        /**
         * Every position maps to section 0.
         */
        public int getSectionForPosition(int i) {
            return 0;
        }

    }

    /**
     * Orders row maps by one key ignoring case, so "alice" sorts before "Bob", which plain
     * compareTo would reverse because upper-case letters sort first.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only when the search box is blank, so an active search result is
        // not replaced. The spinner is then cleared after 5000 ms; with a search present it stops
        // at once.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
            getAllContacts();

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

}
