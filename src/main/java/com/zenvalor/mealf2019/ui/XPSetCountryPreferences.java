/*
 * Shows the server's country list as checkboxes under a select-all row and sends the chosen
 * country ids back to the server. Each resume runs callCountry, then initCountry fetches the list,
 * and parseCountry seeds listPref with saved preferences, rebuilds mCountries and installs a new
 * ImageAdapter. The adapter's getView and checkbox listeners edit listPref, countrylistSateManage
 * and the isSelectAll and firstTime flags, which it shares with the activity. On submit, onClick
 * merges listPref into countrylistSateManage, stores under hint_preferences whether any country
 * was left out, and passes the ids to setCountryPreferences, which closes the screen on success.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the submit, cancel, no-internet panel and overlay clicks
 * all go to the single onClick switch, which branches on view id.
 */
public class XPSetCountryPreferences extends XPBase implements View.OnClickListener {
    private final static String TAG = "XPSetCountryPreferences";

    private Context mContext;
    /**
     * Rows for the list. Index 0 is a pseudo-row holding only country_name ("Select all" or
     * "Deselect all"), and indices 1..n hold country_id and country_name from the server. It is
     * rebuilt on every parse.
     */
    private ArrayList<Map<String, String>> mCountries = new ArrayList<Map<String, String>>();
    /**
     * Country ids the user picked on this screen. Every add is guarded by a contains check, so
     * each id appears at most once. On submit, listPref is merged in to form the ids that are
     * sent.
     */
    public ArrayList<String> countrylistSateManage = new ArrayList<String>();
    /**
     * Ids of preferred countries, seeded from the server's preferences array and then edited by
     * checkbox clicks. parseCountry never clears it, so a reload on resume only adds ids that are
     * missing.
     */
    private ArrayList<String> listPref = new ArrayList<String>();
    private ListView listview;
    /**
     * Sized by ImageAdapter's constructor to the row count, with the select-all row included.
     */
    private boolean[] thumbnailsselection;
    /**
     * While true, row 0 renders checked with the label "Deselect all". Unchecking row 0 or any
     * single country clears it.
     */
    private boolean isSelectAll = false;
    /**
     * Set when the server returns no saved preferences. The next getView call then preselects
     * every country and resets the flag, so that preselection happens at most once per parse.
     */
    private boolean firstTime = false;
    private FrameLayout flOverlay;
    private RelativeLayout rlNoInternet, rlMain;
    private ProgressBar progressBar;
    /**
     * Total country count reported by the server. On submit it is compared with the number of
     * chosen ids to decide whether every country was picked.
     */
    private int jCount = 0;
    private ContactModel mContactModel;
    private ImageAdapter adapter;
    private Button btnSubmit, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_industry_pref);
        mContext = this;
        listview = (ListView) findViewById(R.id.listView1);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        flOverlay = (FrameLayout) findViewById(android.R.id.tabcontent);
        flOverlay.setOnClickListener(this);
        rlNoInternet.setOnClickListener(this);
        if (mStore.get("end_user_type", "1").equals("1")) {
        }
        mContactModel = new ContactModel(getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(XPSetCountryPreferences.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(XPSetCountryPreferences.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from another screen. The rows are rebuilt,
        // but the selection lists carry over.
        callCountry();
    }

    /**
     * Switches between the list panel and the no-internet panel based on connectivity. The
     * progress bar is hidden in both branches because initCountry shows its own progress dialog.
     * The no-internet panel's click handler calls this again after a delay, so this is also the
     * retry path.
     */
    private void callCountry() {
        try {
            if (NetworkUtils.isConnectingToInternet(XPSetCountryPreferences.this)) {
                rlMain.setVisibility(View.VISIBLE);
                rlNoInternet.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                initCountry();
            } else {
                progressBar.setVisibility(View.GONE);
                rlMain.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the getCountry parameters, where securityKey is the MD5 of a fixed prefix joined with
     * the device id. It then looks up the Volley cache using the URL built from those parameters
     * as the key. A cached body is parsed directly only when the device is offline; otherwise the
     * parameter map goes to XLogic.getCountry.
     */
    private void initCountry() {
        showProgressDialog("Please wait...   ");
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("operation", "getCountry");
        mParam.put("end_user_id", "" + mStore.get("end_user_id", ""));
        mParam.put("securityKey", "" + CryptUtils.md5("SECURITY_KEY_PLACEHOLDER" + DeviceUtils.getDeviceId(XPSetCountryPreferences.this)));

        // This URL is used here only as the cache lookup key and in the log line; the network call
        // below receives the parameter map instead.
        String sb_url = "https://app.example/MEALF2019/XPAPI/user.php?" + GetRequest.urlEncodeUTF8(mParam);
        Log.i("!!!!!!!!!!!!!", "country preferences url====>" + sb_url);

        JSONObject obj = getCachedJsonObject(sb_url);
        if (obj != null && !NetworkUtils.isConnectingToInternet(XPSetCountryPreferences.this)) {
            Log.i("-->>>", "finish progress country3");
            hideProgressDialog();
            parseCountry(obj);
        } else {
            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("respo -->>>", "finish  country resp" + response);
                    hideProgressDialog();
                    parseCountry(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Utils.handleError(XPSetCountryPreferences.this, error, 0);
                    hideProgressDialog();
                    finish();
                }
            }, mParam);
        }
    }

    /**
     * Only status 1 with message 6 fills the list. Status 0 with message 1 or any message other
     * than 2 shows a toast and closes the screen, message 2 leaves the screen as it is, and any
     * other status does nothing. A missing key throws JSONException, which is logged and hides the
     * progress dialog.
     */
    private void parseCountry(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    jCount = response.getInt("count");
                    Log.i("@@@@@@@@@@@@@@@@@", "total country count====>" + jCount);
                    JSONArray prefJArray = response.getJSONArray("preferences");
                    if (prefJArray != null) {
                        for (int i = 0; i < prefJArray.length(); i++) {
                            // Ids are compared as strings to match the country_id strings in the
                            // rows, so a numeric JSON value such as 12 is stored as "12".
                            if (!listPref.contains(prefJArray.get(i).toString())) {
                                listPref.add(prefJArray.get(i).toString());
                            }
                        }
                    }
                    // An empty preferences array marks a user with no saved choices. getView then
                    // preselects all countries, but only while listPref is still empty.
                    if (prefJArray.length() == 0) {
                        firstTime = true;
                    } else {
                        firstTime = false;
                    }
                    JSONArray itemsJArray = response.getJSONArray("data");
                    // Cleared before rebuilding so that a reload on resume does not duplicate
                    // rows. The select-all pseudo-row is added first, so it always sits at
                    // position 0.
                    mCountries.clear();
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("country_name", "Select all");
                    mCountries.add(map2);
                    for (int i = 0; i < itemsJArray.length(); i++) {
                        JSONObject obj = itemsJArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("country_id", obj.getString("country_id"));
                        map.put("country_name", obj.getString("country_name"));
                        mCountries.add(map);
                    }

                    // A new adapter is made for each load, and its constructor resizes
                    // thumbnailsselection to the new row count.
                    adapter = new ImageAdapter(mContext, mCountries);
                    adapter.notifyDataSetChanged();
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                    finish();
                } else if (response.getInt("message") == 2) {

                } else {
                    justToast(getResources().getString(R.string.something_wrong));
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Returns the cached response body for key, decoded as UTF-8 and parsed as JSON. It returns
     * null when there is no entry, or when decoding or parsing fails after the exception is
     * logged.
     */
    private JSONObject getCachedJsonObject(String key) {
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(key);
        if (entry != null) {
            try {
                String data = new String(entry.data, "UTF-8");
                return new JSONObject(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            invalidateVollyCache(key);
            return null;
        }
    }

    private void invalidateVollyCache(String key) {
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // With fullExpire set to true, Volley treats the entry as fully expired, so it is fetched
        // again rather than served from the cache.
        cache.invalidate(key, true);
    }

    /**
     * Sends the chosen ids string with the user id and a securityKey built the same way as in
     * initCountry, using the given context. Message 6 closes the screen, message 2 shows a toast,
     * and message 5 or any other message changes nothing.
     */
    public void setCountryPreferences(final Context mContext, String userId, String preferencesId, final LocalStorage prefs) {
        showProgressDialog("Please wait...   ");
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("end_user_id", "" + userId);
        mParam.put("securityKey", "" + CryptUtils.md5("SECURITY_KEY_PLACEHOLDER" + DeviceUtils.getDeviceId(mContext)));
        mParam.put("country_id", "" + preferencesId);

        XLogic.setCountryPref(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    // The dialog is hidden before the message is read, so it closes even if
                    // reading the message throws.
                    hideProgressDialog();
                    Log.i("setCountryPref=====>", "==>setCountryPref response====>" + response.toString());
                    if (response.getInt("message") == 6) {
                        Log.i(TAG, "==>setCountryPreferences in sucess====>");
                        finish();
                    } else if (response.getInt("message") == 5) {
                    } else if (response.getInt("message") == 2) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Unlike a load error, a submit error keeps the screen open, so the user can
                // submit again.
                Utils.handleError(mContext, error, 0);
                hideProgressDialog();
            }
        }, mParam);
    }

    /**
     * Adapter over the shared row list. Its getView renders rows and, in the first-load case, also
     * edits the activity's selection lists. Each checkbox click edits countrylistSateManage,
     * listPref and isSelectAll, then calls updateAdapter to redraw.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Map<String, String>> mCountries;
        private LayoutInflater mInflater;

        public ImageAdapter(Context c, ArrayList<Map<String, String>> mCountries) {
            mContext = c;
            this.mCountries = mCountries;
            // Writes the enclosing activity's thumbnailsselection array, with one slot per row
            // including the select-all row.
            thumbnailsselection = new boolean[this.mCountries.size()];
        }

        public int getCount() {
            return mCountries.size();
        }

        public Object getItem(int position) {
            return mCountries.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Called with the same list after every click, so notifyDataSetChanged re-runs getView and
         * the checkboxes reflect the edited lists.
         */
        public void updateAdapter(ArrayList<Map<String, String>> mCountries) {
            this.mCountries = mCountries;
            notifyDataSetChanged();
        }

        /**
         * Checked state is set in stages, and each stage can override the one before it. It starts
         * with membership in listPref, then applies the isSelectAll flag to row 0, then a count
         * check that checks the drawn row when every country is in countrylistSateManage.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so every branch below sets the checkbox
            // explicitly rather than relying on the inflated default.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_industry_pref, null);
                holder.textview = (TextView) convertView.findViewById(R.id.textView1);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row 0 has no country_id, so the lookup gives null, which is not in listPref, and row
            // 0 is unchecked here. The isSelectAll check below can check it again.
            if (listPref.size() > 0) {
                if (listPref.contains(mCountries.get(position).get("country_id"))) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }
            } else if (firstTime && listPref.isEmpty()) {
                mCountries.get(0).put("country_name", "Deselect all");
                holder.checkbox.setChecked(true);
                isSelectAll = true;
                for (int j = 1; j < mCountries.size(); j++) {
                    if (countrylistSateManage.contains(mCountries.get(j).get("country_id"))) {
                        Log.i("", "exist 11 " + mCountries.get(j).get("country_id"));
                    } else {
                        countrylistSateManage.add(mCountries.get(j).get("country_id"));
                        Log.i("", "added 11 " + mCountries.get(j).get("country_id"));
                    }
                    if (listPref.contains(mCountries.get(j).get("country_id"))) {
                        Log.i("", "exist in listPref 11 " + mCountries.get(j).get("country_id"));
                    } else {
                        listPref.add(mCountries.get(j).get("country_id"));
                        Log.i("", "added in listPref 11" + mCountries.get(j).get("country_id"));
                    }
                }
                firstTime = false;
            } else {
                // Reached when listPref is empty and the preselection has already run, for example
                // after the user deselects everything, so the row shows unchecked.
                mCountries.get(0).put("country_name", "Select all");
                holder.checkbox.setChecked(false);
            }

            // Row 0's label and checked state follow isSelectAll, overriding whatever the stages
            // above set for it.
            if (isSelectAll && position == 0) {
                mCountries.get(0).put("country_name", "Deselect all");
                holder.checkbox.setChecked(true);
            } else if (!isSelectAll && position == 0) {
                mCountries.get(0).put("country_name", "Select all");
                holder.checkbox.setChecked(false);
            }
            Log.i("!!!!!!!!!!", "Constants.delegateslistSateManage.size() " + countrylistSateManage.size());
            Log.i("!!!!!!!!!!", "mIndustries.size() " + (mCountries.size() - 1));
            // Every country chosen: with 5 countries mCountries has 6 rows, so when
            // countrylistSateManage holds 5 ids, the row being drawn is checked and row 0 is
            // labelled "Deselect all".
            if (countrylistSateManage.size() == (mCountries.size() - 1)) {
                mCountries.get(0).put("country_name", "Deselect all");
                holder.checkbox.setChecked(true);
            }

            // A fresh listener is set on each bind and captures this position, so a recycled view
            // always acts on the row it currently shows.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked reports the state after the click has toggled the box.
                    if (((CheckBox) v).isChecked()) {
                        Log.i("!!!!!!!!!!", "Constants.delegateslistSateManage.size() " + countrylistSateManage.size());
                        Log.i("!!!!!!!!!!", "mIndustries.size() " + mCountries.size());
                        int c_count = countrylistSateManage.size();
                        if (position == 0) {
                            // If row 0 already reads "Deselect all", a click that leaves it
                            // checked clears both lists. Otherwise every country id is added to
                            // both lists and the label flips to "Deselect all".
                            if (mCountries.get(0).get("country_name").equalsIgnoreCase("Deselect all")) {
                                countrylistSateManage.clear();
                                listPref.clear();
                                updateAdapter(mCountries);
                            } else {
                                isSelectAll = true;
                                for (int i = 1; i < mCountries.size(); i++) {
                                    if (countrylistSateManage.contains(mCountries.get(i).get("country_id"))) {
                                        Log.i("", "exist 22 " + mCountries.get(i).get("country_id"));
                                    } else {
                                        countrylistSateManage.add(mCountries.get(i).get("country_id"));
                                        Log.i("", "added 22" + mCountries.get(i).get("country_id"));
                                    }
                                    if (listPref.contains(mCountries.get(i).get("country_id"))) {
                                        Log.i("", "exist in listPref 22" + mCountries.get(i).get("country_id"));
                                    } else {
                                        listPref.add(mCountries.get(i).get("country_id"));
                                        Log.i("", "added in listPref 22" + mCountries.get(i).get("country_id"));
                                    }
                                }
                                mCountries.get(0).put("country_name", "Deselect all");
                                updateAdapter(mCountries);
                            }
                        } else {
                            // A single country is added to both lists, and each add is guarded
                            // against duplicates.
                            if (countrylistSateManage.contains(mCountries.get(position).get("country_id"))) {
                                Log.i("", "exist 33 " + mCountries.get(position).get("country_id"));
                            } else {
                                countrylistSateManage.add(mCountries.get(position).get("country_id"));
                                Log.i("", "added in industrylistSateManage 33 " + mCountries.get(position).get("country_id"));
                            }
                            if (listPref.contains(mCountries.get(position).get("country_id"))) {
                                Log.i("", "exist in listPref 33 " + mCountries.get(position).get("country_id"));
                            } else {
                                listPref.add(mCountries.get(position).get("country_id"));
                                Log.i("", "added in listPref 33 " + mCountries.get(position).get("country_id"));
                            }
                            updateAdapter(mCountries);
                        }
                    } else {
                        // Unchecking row 0 removes every listed country id from both lists.
                        if (position == 0) {
                            isSelectAll = false;
                            for (int i = 1; i < mCountries.size(); i++) {
                                if (countrylistSateManage.contains(mCountries.get(i).get("country_id"))) {
                                    Log.i("", "to remove from industrylistSateManage" + mCountries.get(i).get("country_id"));
                                    countrylistSateManage.remove(mCountries.get(i).get("country_id"));
                                }
                                if (listPref.contains(mCountries.get(i).get("country_id"))) {
                                    Log.i("", "to remove from listPref" + mCountries.get(i).get("country_id"));
                                    listPref.remove(mCountries.get(i).get("country_id"));
                                }
                            }
                            updateAdapter(mCountries);
                        } else {
                            isSelectAll = false;
                            // Removes the matching id by its index. Because adds are guarded by
                            // contains, the list holds each id at most once.
                            for (int i = 0; i < countrylistSateManage.size(); i++) {
                                if (countrylistSateManage.get(i).equals(mCountries.get(position).get("country_id"))) {
                                    Log.i("", "to remove " + countrylistSateManage.get(i));
                                    countrylistSateManage.remove(i);
                                }
                            }
                            if (listPref.contains(mCountries.get(position).get("country_id"))) {
                                Log.i("", "to remove " + mCountries.get(position).get("country_id"));
                                listPref.remove(mCountries.get(position).get("country_id"));
                            }
                            updateAdapter(mCountries);
                        }
                    }
                }
            });
            notifyDataSetChanged();
            // The text is set after the stages above, so row 0 shows the label they chose.
            holder.textview.setText(mCountries.get(position).get("country_name"));
            return convertView;
        }
    }

    /**
     * Kept in each row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView textview;
        CheckBox checkbox;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // Submit needs at least one id in either list; otherwise it shows a toast and
                // stays on the screen.
                if (countrylistSateManage.size() <= 0 && listPref.size() <= 0) {
                    Toast.makeText(XPSetCountryPreferences.this, getResources().getString(R.string.select_country), Toast.LENGTH_SHORT).show();
                } else {
                    // Adds saved preferences to the session list without duplicates, so the ids
                    // sent are the union of both lists.
                    for (int i = 0; i < listPref.size(); i++) {
                        if (!countrylistSateManage.contains(listPref.get(i))) {
                            countrylistSateManage.add(listPref.get(i));
                        }
                    }
                    Log.i("===========>>>>> ", "total preference count========> " + countrylistSateManage.size());
                    // hint_preferences is true unless the chosen count equals the server's total.
                    // For example, choosing 5 of 5 countries stores false and 3 of 5 stores true.
                    if (!(jCount == countrylistSateManage.size())) {
                        Log.i("===========>>>>> ", "total country count not equal to preference count========> ");
                        mStore.set("hint_preferences", true);
                    } else if (jCount == countrylistSateManage.size()) {
                        Log.i("===========>>>>> ", "total country count equal to preference count========> ");
                        mStore.set("hint_preferences",false);
                    }
                    // Utils.getArrayromlist turns the id list into the single string that is sent
                    // as country_id.
                    String sb_arrId = Utils.getArrayromlist(countrylistSateManage);
                    Log.i("===========>>>>> ", "sb_arrId in country set preference========> " + sb_arrId);

                    // Connectivity is checked again here because the list may have loaded well
                    // before submit.
                    if (NetworkUtils.isConnectingToInternet(XPSetCountryPreferences.this)) {
                        setCountryPreferences(mContext, mStore.get("end_user_id", ""), sb_arrId, mStore);
                    } else {
                        justToast("Internet Connection Not Available");
                    }
                }
                break;

            // Tapping the panel hides it, shows the spinner and retries callCountry after 1000 ms.
            // The retry either loads the list or shows the panel again.
            case R.id.rl_no_internet:
                Log.i("@@@@@@@", "rl_no_internet clicked");
                try {
                    rlNoInternet.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callCountry();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Taps on the overlay frame fade it out.
            case android.R.id.tabcontent:
                hideMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The overlay becomes INVISIBLE only when the fade-out ends, so it stays visible while the
     * animation runs.
     */
    public void hideMenu() {
        Animation fadeOut = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new AnimeListner() {

            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
            }
        });
        flOverlay.startAnimation(fadeOut);
    }

    /**
     * Runs the same fade-out and, once the overlay is hidden, opens class1 without finishing this
     * screen.
     */
    public void hideMenu(final Class<?> class1) {
        Animation fadeOut = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new AnimeListner() {

            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
                startActivityAndKeep(class1);
            }
        });
        flOverlay.startAnimation(fadeOut);
    }

    /**
     * The overlay becomes VISIBLE only after the fade-in ends.
     */
    public void showMenu() {
        Animation fadeIn = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        fadeIn.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.VISIBLE);
            }
        });
        flOverlay.startAnimation(fadeIn);
    }

    @Override
    public void startActivityAndKeep(Class<?> class1) {
        Intent mIntent = new Intent(XPSetCountryPreferences.this, class1);
        startActivity(mIntent);
    }

    @Override
    public void startActivity(Class<?> class1) {
        Intent mIntent = new Intent(XPSetCountryPreferences.this, class1);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
