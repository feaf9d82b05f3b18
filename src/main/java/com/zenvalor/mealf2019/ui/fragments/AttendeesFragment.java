/*
 * Shows the attendee list for the selected expo and pulls it from the server one page at a time. A
 * plain load runs as a Volley GET in getAttendees, while a keyword search runs on an
 * AsyncSearchComp task that calls hitCopmSearch on a background thread. Both paths append the
 * parsed rows to the shared alist and then rebuild the adapter, so the caller must clear alist
 * before asking for the first page. When the ScrollViewCustom reaches its bottom, onScrollChanged
 * requests the next page, with the current adapter count as the offset. The flag_loading field
 * keeps a second page request from starting until the previous response has arrived.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AttendeesAdapter;
import com.zenvalor.mealf2019.custom.ScrollViewListener;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.ScrollViewCustom;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check is silenced because the class has a constructor that takes arguments, and the
 * framework only uses the empty one when it recreates a fragment.
 */
@SuppressLint("ValidFragment")
public class AttendeesFragment extends XPFragment implements ScrollViewListener, FragmentLifecycle {


    /**
     * Static, so other classes can reach the search field without a fragment reference; each call
     * to onCreateView replaces it with the newest view.
     */
    public static EditText EDT_Search;
    private static String DATA_KEY = "com.zenvalor.edec.app.ui.fragments.state";
    public static ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
    ArrayList<String> alistString = new ArrayList<String>();
    /**
     * Starts as true, so scrolling cannot request a second page before the first response comes
     * back; each response handler sets it to false, and onScrollChanged sets it to true again.
     */
    boolean flag_loading = true;
    View mRoot;
    private RelativeLayout rlNoInternet;
    private AttendeesAdapter mAttendeesAdapter;
    private ProgressBar progressBar;
    private HolderActivity mActInstance;
    private RelativeLayout rlMain;
    private FrameLayout flWarning;

    public AttendeesFragment() {}

    /**
     * Set in onActivityCreated, so other classes can reach the live fragment through this static
     * field.
     */
    public static AttendeesFragment mAttendeesInstance;
    public static ListView listAttendeesExpo;
    public static View empty;
    RelativeLayout rl_pb;
    /**
     * Only keeps the entity it is given; onResume overwrites expoEntity with the copy saved in
     * mStore under "expo_entity_data".
     */
    public AttendeesFragment(ExpoEntity expoEntity)
    {
        this.expoEntity=expoEntity;
    }

    private boolean isRequested = false;
    private String jsonString;
    /**
     * Passed to each new AttendeesAdapter; it is reset to "N" on creation and whenever the search
     * text becomes empty.
     */
    String is_Searched="N";
    String TAG = "AttendeesFragment";
    /**
     * Holds the latest search task so that the next keystroke can cancel it before its results are
     * appended to alist.
     */
    AsyncTask<String, String, JSONObject> asyncSearchComp;
    ExpoEntity expoEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_Searched="N";
    }

    ScrollViewCustom sc;

    /**
     * Each time the fragment resumes, it marks the base as "xpexpodetails", reloads the expo
     * entity, clears the search box and fetches the first page again, so the list does not keep
     * showing old data.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));

            expoEntity=ExpoEntity.create(mStore.get("expo_entity_data",""));
            Log.i("---intra--->>", "--->>>onResume()");
            EDT_Search.setText("");
            Log.i("*************","getAttendeesFromServer called onResume");
            getAttendeesFromServer(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    /**
     * Stops analytics when the fragment stops and asks the VM to run garbage collection.
     */
    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }
    /**
     * Decides between the list and the no-internet panel before any request is made; both branches
     * hide progressBar, which the retry click showed earlier. The argument only travels on to
     * getAttendees.
     */
    private void getAttendeesFromServer(boolean isJustCheckEnable) {

        if (NetworkUtils.isConnectingToInternet(getActivity())) {
            rlMain.setVisibility(View.VISIBLE);
            rlNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Cleared here as well as on a successful response with count 0, so rows from an
            // earlier search or page never stay in front of a fresh first page.
            alist.clear();
            getAttendees(isJustCheckEnable, true, 0, Globals.listLimit, getActivity());


        } else {
            progressBar.setVisibility(View.GONE);
            rlMain.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.VISIBLE);


        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        mRoot = inflater.inflate(R.layout.fragment_attendees, paramViewGroup, false);

        EDT_Search = (EditText) mRoot
                .findViewById(R.id.Search_Exhibitor_EDT);
        listAttendeesExpo = (ListView) mRoot.findViewById(R.id.listview);
        empty=mRoot.findViewById(R.id.txtNoAttendeesFound);
        rl_pb = (RelativeLayout) mRoot.findViewById(R.id.rl_pb);
        rl_pb.setVisibility(View.GONE);
        rlMain = (RelativeLayout) mRoot.findViewById(R.id.rl_main);
        rlNoInternet = (RelativeLayout) mRoot.findViewById(R.id.rl_no_internet);
        progressBar = (ProgressBar) mRoot.findViewById(R.id.progressBar2);

        sc= (ScrollViewCustom)mRoot.findViewById(R.id.scrollView1);

        sc.setScrollViewListener(this);


        // Returning false leaves the touch unconsumed, so the scroll view and the list still
        // handle it themselves.
        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
        listAttendeesExpo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {



                return false;
            }
        });

        // An empty field brings back the unfiltered list in onTextChanged, and afterTextChanged
        // starts a new search whenever the text is not empty.
        EDT_Search.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                      int paramInt3) {

                // Fires when the user deletes the last character and also when the code calls
                // setText(""), as onResume and the search result handler do.
                if(paramCharSequence.toString().length() == 0)
                {
                    is_Searched="N";
                    Log.i("*************","getAttendeesFromServer called EDT_Search onTextChanged");
                    getAttendeesFromServer(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // These three checks cover every AsyncTask.Status value, so any earlier task
                    // is cancelled. Cancelling a task that has finished does nothing, and a
                    // cancelled task never reaches onPostExecute, so its rows are not appended.
                    if (asyncSearchComp!=null && (asyncSearchComp.getStatus() == AsyncTask.Status.PENDING || asyncSearchComp.getStatus() == AsyncTask.Status.RUNNING|| asyncSearchComp.getStatus() == AsyncTask.Status.FINISHED)) {
                        Log.i("--objAsyncTask_search--", "progress_status : " + asyncSearchComp.getStatus());
                        asyncSearchComp.cancel(true);
                    }


                    String str_searchKeyword = EDT_Search.getText().toString();

                    // An empty keyword does nothing here because onTextChanged has already asked
                    // for the full list.
                    if (str_searchKeyword.length() != 0) {
                        if (NetworkUtils.isConnectingToInternet(getActivity())) {
                            alist.clear();
                            // The search starts at offset 0, and alist is cleared first because
                            // AsyncSearchComp only ever appends.
                            asyncSearchComp = new AsyncSearchComp(getActivity(), str_searchKeyword, 0, Globals.listLimit).execute();
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }

        });
        // Tapping the no-internet panel hides it and shows the spinner, then tries the load again
        // one second later.
        rlNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("@@@@@@@","rl_no_internet clicked");
                try {
                    rlNoInternet.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // A Handler created on the UI thread posts to the main looper, so the delayed
                    // retry can still touch the views.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAttendeesFromServer(false);

                        }
                    }, 1000);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttendeesInstance=this;
        initVariables();
    }

    /**
     * Saves jsonString under DATA_KEY so that it survives the fragment being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(DATA_KEY, jsonString);
    }

    /**
     * mAttendeesAdapter is null until the first response arrives, so the list has no adapter at
     * first.
     */
    private void initVariables() {
        listAttendeesExpo.setAdapter(mAttendeesAdapter);
        ListSizeHelper.getListViewSize(listAttendeesExpo);



    }

    /**
     * Rows for the list, one map per attendee with eight string keys; the adapter reads from this
     * list, and it is shared by both the plain load and the search.
     */
    ArrayList<Map<String, String>> alist  = new ArrayList<>();
    /**
     * Returns alist at once, before the request finishes, so the returned list only holds what has
     * already loaded; the new rows arrive later in onResponse. The count value is the paging
     * offset, for example 0 for the first page or the adapter size for later pages.
     */
    public ArrayList<Map<String, String>> getAttendees(boolean isUpdate, boolean isLocalloaded, int count, int limit, final Context context) {
        Log.i("--------getTips-------+","getTips called======>"+alist.size());
        rl_pb.setVisibility(View.VISIBLE);
        boolean isOnline = com.zenvalor.mealf2019.utils.NetworkUtils.isConnectingToInternet(context);

        // The paging window goes out as limit_start_val=count and limit_end_val=limit, next to the
        // user id, the expo id, the security key and the time zone read from mStore and Utils.
        String url_attendees = "https://expo-api.example/MEALF2019/XPAPI/user.php?"
                + "operation=getAttendees"
                + "&end_user_id="+mStore.get("end_user_id", "")
                + "&expo_id="+ mStore.get("selected_expo_id", "")
               + "&securityKey=" +Utils.getsecuritykey(context)
                + "&timeZone=" +Utils.gettimezone()
                +"&limit_start_val=" + count
                +"&limit_end_val=" + limit;

        // the url carries the security key, so it is not written to the log
        Log.i("---->", "---> getAttendees url requested");



        Log.i("url sync getAttendees", "sync load-->" + count);

        // When offline, nothing is requested and alist comes back unchanged.
        if (isOnline) {
            // Clearing the Volley cache and disabling caching on the request make each page come
            // from the network and not from a stored response.
            Utils.clearVollyCache();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url_attendees, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseJsonObject) {
                    Log.i("resp--getAttendees>  ", "load-->" + responseJsonObject);
                    // Reset as soon as any response arrives, so another page can be requested even
                    // when this one failed to parse.
                    flag_loading = false;

                    try {
                        rl_pb.setVisibility(View.GONE);

                        int status = 0;
                        status = responseJsonObject.getInt("status");
                        int message = 0;
                        message = responseJsonObject.getInt("message");
                        // The rows are only read when status is 1 and message is 6; when message
                        // is 2, the spinner is hidden, and any other code leaves the list as it
                        // is.
                        if (status == 1 && message == 6) {
                            try {
                                // A first page replaces the list, and later pages are added to the
                                // end of it.
                                if(count==0) {
                                    alist.clear();
                                }
                            }catch(Exception ex){
                                rl_pb.setVisibility(View.GONE);
                                ex.printStackTrace();
                                return;
                            }

                            JSONArray jsonArray = null;
                            try {
                                jsonArray = responseJsonObject.getJSONArray("data");
                                // Each item is copied into a new map; if an item lacks one of the
                                // eight keys, getString throws and the loop stops, so only the
                                // items before it are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Map<String, String> items = new HashMap<>();
                                    items.put("end_user_id", jsonObject1.getString("end_user_id"));
                                    items.put("name", jsonObject1.getString("name"));
                                    items.put("photo_url", jsonObject1.getString("photo_url"));
                                    items.put("company_name", jsonObject1.getString("company_name"));
                                    items.put("designation", jsonObject1.getString("designation"));
                                    items.put("country_name", jsonObject1.getString("country_name"));
                                    items.put("city_name", jsonObject1.getString("city_name"));
                                    items.put("request_status", jsonObject1.getString("request_status"));

                                    alist.add(items);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }



                            try {
                                // A new adapter is built over the same alist on every response,
                                // with the previous adapter passed in as its last argument, and
                                // then set on the list; ListSizeHelper is then called with the
                                // list.
                                mAttendeesAdapter = new AttendeesAdapter(mStore.get("end_user_id", ""), is_Searched, getActivity(), alist, getFragmentManager(), mAttendeesAdapter);
                                mAttendeesAdapter.notifyDataSetChanged();


                                listAttendeesExpo.setAdapter(mAttendeesAdapter);

                                ListSizeHelper.getListViewSize(listAttendeesExpo);
                                // The empty-state view is only attached when no rows have loaded,
                                // for example when the first page comes back with an empty data
                                // array.
                                if (alist.isEmpty() == true) {
                                    listAttendeesExpo.setEmptyView(empty);



                                }

                                Log.i("############","dhsfdsgjdsfgsdl;fgsl;dglsdglsgksldg"+alist.size());

                            } catch (Exception ex) {
                                rl_pb.setVisibility(View.GONE);
                                ex.printStackTrace();
                            }
                        } else if (message == 2) {
                            rl_pb.setVisibility(View.GONE);

                        }

                    } catch (Exception ex) {
                        rl_pb.setVisibility(View.GONE);

                        ex.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError paramVolleyError) {
                    flag_loading = false;

                    rl_pb.setVisibility(View.GONE);

                    Log.d("onErrorResponse  get tips ", "load-->" + paramVolleyError);

                }
            });
            // Each attempt waits up to Globals.timeOutLimit, and Volley's default retry count and
            // backoff multiplier are used.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);

            com.zenvalor.mealf2019.AppController.getInstance().addTorequestQueue(jsonObjectRequest,
                    "Expo");


        }

        // This is the same list object that the adapter reads from, not a copy.
        return alist;
    }

    /**
     * Called through FragmentLifecycle; it resets the search and reloads the first page the same
     * way onResume does, but leaves the stored base and entity as they are.
     */
    @Override
    public void onResumeFragment() {
        Log.i("---intra--->>", "--->>>onResume()");
        EDT_Search.setText("");
        Log.i("*************","getAttendeesFromServer called onResumeFragment");

        getAttendeesFromServer(false);
    }

    @Override
    public void onPauseFragment() {

    }
    /**
     * Loads the next page once the scroll view shows the bottom edge of its last child.
     */
    @Override
    public void onScrollChanged(ScrollViewCustom sc, int dx, int dy, int paramInt3, int dy1) {

        View view = sc.getChildAt(sc.getChildCount() - 1);

        // diff is 0 exactly when the view is scrolled to the end. For example, a child whose
        // bottom is at 2400 in a view 800 high, scrolled to 1600, gives 2400 - (800 + 1600) = 0.
        int diff = (view.getBottom() - (sc.getHeight() + sc
                .getScrollY()));

        // reached the bottom of the scroll view: load the next page
        if (diff == 0)
        {
            Log.i("000>>>","is last");
            // Skips the request while a page is still loading, which stops repeated scroll events
            // at the bottom from sending duplicate requests.
            if (!flag_loading)
            {
                // Paging only starts once the adapter holds more than Globals.loadercount rows.
                if (mAttendeesAdapter != null && mAttendeesAdapter.getCount() > Globals.loadercount) {
                    rl_pb.setVisibility(View.VISIBLE);


                    flag_loading = true;

                    // The number of rows already shown becomes the next offset; with 20 rows
                    // loaded, the next request asks for limit_start_val=20.
                    int dbCount = mAttendeesAdapter.getCount();

                    if(EDT_Search.getText().toString()!=null) {
                        // While a keyword is typed, the next page continues the search; otherwise
                        // it continues the plain list.
                        if (!EDT_Search.getText().toString().equals("")) {
                            asyncSearchComp = new AsyncSearchComp(getActivity(), EDT_Search.getText().toString(), dbCount, Globals.listLimit).execute();
                        } else {
                            Log.i("*****************","*************getAttendees called when EDT_Search is blank");
                            getAttendees(false, true, dbCount, Globals.listLimit, getActivity());
                        }
                    }
                    else{
                        Log.i("*****************","*************getAttendees called when EDT_Search is null");

                        getAttendees(false, true, dbCount, Globals.listLimit, getActivity());

                    }
                }

            }
        }

    }



    /**
     * Runs one search request off the UI thread and appends the parsed rows to alist on the UI
     * thread. Its caller must clear alist for a first page, because this task never does.
     */
    class AsyncSearchComp extends AsyncTask<String, String, JSONObject> {

        FragmentActivity activity;
        String searchTxt = "";
        int dbCount = 0;
        int listLimit = 0;


        public AsyncSearchComp(FragmentActivity activity, String strSearchKeyword, int dbCount, int listLimit) {
            this.activity = activity;
            this.searchTxt = strSearchKeyword;
            this.dbCount = dbCount;
            this.listLimit = listLimit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected JSONObject doInBackground(String... params) {
            // If the connection or the read fails, hitCopmSearch returns null, the JSONObject
            // constructor throws, and obj stays null, so onPostExecute skips all parsing.
            String str = hitCopmSearch(activity, searchTxt, dbCount, listLimit);
            JSONObject obj = null;
            try {
                obj = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("@!@!@!@@!@!!@!@!@", "hgsgjuhjnfgnsdkgs" + obj);


            return obj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            Log.i("@!@!@!@@!@!!@!@!@", ")))))))))))) result" + result);
            // Reset before the null check, so a failed search still lets the next page request
            // through.
            flag_loading = false;
            rl_pb.setVisibility(View.GONE);
            if (result != null) {
                try {
                    int status = 0;

                    status = result.getInt("status");

                    int message = 0;

                    message = result.getInt("message");


                    // Uses the same success codes and row format as getAttendees, but the rows are
                    // always appended, because clearing happens before the task is started.
                    if (status == 1 && message == 6) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = result.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Map<String, String> items = new HashMap<>();
                                items.put("end_user_id", jsonObject1.getString("end_user_id"));
                                items.put("name", jsonObject1.getString("name"));
                                items.put("photo_url", jsonObject1.getString("photo_url"));
                                items.put("company_name", jsonObject1.getString("company_name"));
                                items.put("designation", jsonObject1.getString("designation"));
                                items.put("country_name", jsonObject1.getString("country_name"));
                                items.put("city_name", jsonObject1.getString("city_name"));
                                items.put("request_status", jsonObject1.getString("request_status"));

                                alist.add(items);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            rl_pb.setVisibility(View.GONE);

                            mAttendeesAdapter = new AttendeesAdapter(mStore.get("end_user_id", ""), is_Searched, getActivity(), alist, getFragmentManager(), mAttendeesAdapter);
                            mAttendeesAdapter.notifyDataSetChanged();


                            listAttendeesExpo.setAdapter(mAttendeesAdapter);

                            ListSizeHelper.getListViewSize(listAttendeesExpo);
                            if (alist.isEmpty() == true) {
                                listAttendeesExpo.setEmptyView(empty);



                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    } else if (message == 2) {
                        // Clearing the field fires the TextWatcher, which resets is_Searched and
                        // reloads the unfiltered list.
                        EDT_Search.setText("");
                        rl_pb.setVisibility(View.GONE);
                    }

                    rl_pb.setVisibility(View.GONE);

                } catch (Exception e) {
                    // status or message could not be read; the view is left as it is
                }
            }

            super.onPostExecute(result);
        }

    }
    /**
     * Runs a blocking HTTP call and must not run on the UI thread; AsyncSearchComp calls it from
     * doInBackground. It returns the response body as text with a newline after each line, or null
     * when the connection or the read fails.
     */
    public String hitCopmSearch(Context context, String str_searchKeyword, int dbCount, int listLimit) {
        String result = null;
        InputStream is = null;
        HttpClient httpclient = new DefaultHttpClient();


        try {
            String strUrl ="";


            // Uses the same query string as getAttendees, plus the URL-encoded keyword and
            // isSearch=1. Every parameter travels in the URL, and the POST body is an empty form.
            strUrl= "https://expo-api.example/MEALF2019/XPAPI/user.php?"
                    + "operation=getAttendees"
                    + "&end_user_id="+mStore.get("end_user_id", "")
                    + "&expo_id="+ mStore.get("selected_expo_id", "")
                    +"&securityKey="+ Utils.getsecuritykey(context)
                    + "&timeZone="+Utils.gettimezone()
                    +"&limit_start_val=" + dbCount
                    +"&limit_end_val=" + listLimit
                    + "&searchKeyword="+ Utils.urlencode(str_searchKeyword)
                    + "&isSearch="+ 1
            ;

            // the url carries the security key, so it is not written to the log
            Log.i("constant url.......", "search requested");
            // Builds a new DefaultHttpClient for each call, so no connection is reused between
            // searches.
            HttpPost httppost = new HttpPost(strUrl);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            HttpEntity httpEntity = response.getEntity();
            is = httpEntity.getContent();

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("log_loginerror", "Error in http connection" + e.toString());
        }
        //convert response to string
        try {
            // When the request failed, is stays null, so building the reader throws; the catch
            // below logs the error and result stays null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            sb.append(reader.readLine() + "\n");

            String line = "0";
            while ((line = reader.readLine()) != null) {
                Log.d("TestLine", line);
                sb.append(line + "\n");
                Log.e("log_loginerror1", line.toString());
            }
            is.close();

            result = sb.toString();
            Log.i("---result--in json --tttt-11---->>", "" + result);
        } catch (Exception e) {
            Log.e("log_loginerror2", "Error converting result " + e.toString());
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shutting down the connection manager in finally frees this call's client on every
            // path, including failures.
            httpclient.getConnectionManager().shutdown();
        }

        // Returns null when anything above failed, which the caller treats as having no result.
        return result;

    }
}
