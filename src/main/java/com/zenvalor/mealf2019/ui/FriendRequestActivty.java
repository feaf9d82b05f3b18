/*
 * Shows the current user's incoming friend requests as a paged list from a remote JSON endpoint,
 * and lets the user accept or delete each one. onResume calls callFrndList, which checks
 * connectivity, switches between the main and no-internet layouts, resets friendReqlist and asks
 * getFrndReqList for the first page. Later pages are requested from onScrollChanged when the
 * custom scroll view reaches its bottom, gated by flag_loading. Parsed rows go into friendReqlist,
 * which the MyAddapter bound to listView1 reads. Accept and delete actions go through
 * acceptRequest, which edits that same list by position and notifies the adapter.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.ScrollViewListener;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.ScrollViewCustom;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request URL takes the current user's id from mStore under the key end_user_id, and falls
 * back to an empty string when it is absent. The activity is also the scroll listener that drives
 * paging and the click listener for the overlay and the retry layout.
 */
public class FriendRequestActivty extends XPBase implements ScrollViewListener, View.OnClickListener {
    private static final String TAG = "FriendRequestActivty";
    /**
     * Replaced by a new instance after every successful page that leaves at least one row, so it
     * wraps the whole accumulated list. Stays null until such a page arrives.
     */
    private MyAddapter friendReqAdapter;
    /**
     * Each map holds the string fields copied from one response entry. callFrndList replaces the
     * list, a page with offset 0 clears it, and later pages append to it.
     */
    private ArrayList<Map<String, String>> friendReqlist;
    private ListView listView1;
    private ContactModel mContactModel;

    private Context mContext;
    private RelativeLayout rlMain, rlNoInternet;
    private ProgressBar progressBar;
    private FrameLayout flOverlay;
    private View empty;
    private ScrollViewCustom scrollView;
    private RelativeLayout rl_pb;
    /**
     * Starts true so scrolling cannot request a page before the first response arrives. It is
     * cleared only after a successful page is parsed, and set again when onScrollChanged asks for
     * the next page, so a scroll-triggered request is not repeated while one is in flight.
     */
    boolean flag_loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        mContext = this;

        mContactModel = new ContactModel(getApplicationContext());

        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // The overlay uses the framework's tabcontent id. Taps on it reach onClick, which fades it
        // out through hideMenu.
        flOverlay = (FrameLayout) findViewById(android.R.id.tabcontent);
        flOverlay.setOnClickListener(this);
        rlNoInternet.setOnClickListener(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        empty = findViewById(R.id.tvnodata);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        // The paging spinner stays hidden until onScrollChanged starts a next-page load, and every
        // response path hides it again.
        rl_pb.setVisibility(View.GONE);
        scrollView = (ScrollViewCustom) findViewById(R.id.scrollView1);

        // Registering here is what makes onScrollChanged fire, and that is the only path to pages
        // after the first.
        scrollView.setScrollViewListener(this);
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt from offset 0 each time the activity returns to the foreground, not
        // only on first creation.
        callFrndList();

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Utils.stopAnalytics(this);
        System.gc();

    }

    /**
     * Only sets up the layouts and starts the first fetch; the rows themselves arrive later in the
     * Volley callback. Any exception is printed and swallowed, which leaves the layouts in
     * whatever state they had reached.
     */
    private void callFrndList() {

        try {

            boolean isInternetAvail = Utils.checkeInternetConnection(mContext);
            if (isInternetAvail) {
                rlMain.setVisibility(View.VISIBLE);
                rlNoInternet.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A fresh list is created before the request. Until the new page is parsed, the
                // old adapter still points at the previous list object.
                friendReqlist = new ArrayList<Map<String, String>>();
                getFrndReqList(0, Globals.listLimit);
            } else {
                progressBar.setVisibility(View.GONE);
                rlMain.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * dbcount is the offset, meaning the number of rows already loaded, and limit_db is the page
     * size; both go straight into the query string. An offset of 0 marks a fresh load. When there
     * is no connection, only a toast is shown and the spinner is left as it was.
     */
    private void getFrndReqList(final int dbcount, int limit_db) {
        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);

        String securityKey = Utils.getsecuritykey(mContext);
        String url = "https://eventapi.example/api/user.php?operation=getRequestList&end_user_id=" + mStore.get("end_user_id", "") + "&limit_start_val=" + dbcount + "&limit_end_val=" + limit_db + "&securityKey=" + securityKey;

        // the security key is masked in the log
        Log.i("url sync getFrndReqList", "--->sync getFrndReqList-->" + url.replace("securityKey=" + securityKey, "securityKey=***"));

        if (isConnected) {
            Utils.clearVollyCache();

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    Log.i("resp--getFrndReqList>  ", "load-->" + response);
                    // Hidden on every parsed response, whatever its status.
                    rl_pb.setVisibility(View.GONE);

                    try {

                        int cstatus = response.getInt("status");
                        int message = response.getInt("message");

                        // Only status 1 with message 6 is treated as data. Message 2 just hides
                        // the spinner and leaves the list as it is. Any other combination closes
                        // the activity, and so does a missing or non-integer status or message,
                        // because getInt throws and the outer catch calls finish.
                        if (cstatus == 1 && message == 6) {


                            try {

                                // On a fresh load the list is cleared before appending, so
                                // repeated resumes do not stack duplicate rows.
                                if (dbcount == 0) {
                                    friendReqlist.clear();
                                }
                                JSONArray data_jason = response.getJSONArray("data");

                                for (int i = 0; i < data_jason.length(); i++) {
                                    JSONObject content_value = data_jason.getJSONObject(i);
                                    // Entries whose request_status is "3" are never added, and "3"
                                    // is the same value that a confirmed delete sends.
                                    if (content_value.getString("request_status").equals("3")) {
                                        continue;
                                    }
                                    Map<String, String> attendeeslistmap = new HashMap<String, String>();
                                    // getString throws when a key is missing, so one incomplete
                                    // entry aborts the whole page through the catch below, which
                                    // finishes the activity. Because all eight keys are always
                                    // written from getString, later reads of these maps find a
                                    // string for each of them.
                                    attendeeslistmap.put("end_user_id", content_value.getString("end_user_id"));
                                    attendeeslistmap.put("name", content_value.getString("name"));
                                    attendeeslistmap.put("photo_url", content_value.getString("photo_url"));
                                    attendeeslistmap.put("company_name", content_value.getString("company_name"));
                                    attendeeslistmap.put("designation", content_value.getString("designation"));
                                    attendeeslistmap.put("country_name", content_value.getString("country_name"));
                                    attendeeslistmap.put("city_name", content_value.getString("city_name"));
                                    attendeeslistmap.put("request_status", content_value.getString("request_status"));

                                    friendReqlist.add(attendeeslistmap);

                                }
                                // Cleared only on this success path. After an error the activity
                                // finishes rather than retrying.
                                flag_loading = false;

                                // An empty result shows the empty view and does not build an
                                // adapter.
                                if (friendReqlist.isEmpty()) {
                                    //display <no attendees>
                                    listView1.setEmptyView(empty);
                                } else {
                                    // set attendee adapter, display
                                    friendReqAdapter = new MyAddapter(mContext, friendReqlist);
                                    // Setting a new adapter makes the list show every row
                                    // collected so far, including the earlier pages.
                                    listView1.setAdapter(friendReqAdapter);
                                    ListSizeHelper.getListViewSize(listView1);
                                    if (friendReqAdapter.isEmpty()) {
                                        listView1.setEmptyView(empty);
                                    }
                                    friendReqAdapter.notifyDataSetChanged();


                                }

                            } catch (Exception e) {

                                // Any parse failure inside the data branch closes the screen.
                                rl_pb.setVisibility(View.GONE);
                                e.printStackTrace();
                                finish();

                            }

                        } else if (message == 2) {

                            rl_pb.setVisibility(View.GONE);

                        } else {
                            rl_pb.setVisibility(View.GONE);
                            finish();
                        }
                    } catch (Exception e) {

                        rl_pb.setVisibility(View.GONE);
                        finish();

                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {

                    // A network error, timeout or non-JSON body also closes the activity.
                    rl_pb.setVisibility(View.GONE);
                    Log.d(TAG, "load-->" + response);
                    finish();
                }
            });

            // The timeout comes from Globals.timeOutLimit; Volley's default retry count and
            // backoff multiplier are kept.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(

                    Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Volley does not cache this request, so each page call goes to the network.
            jsonObjReq.setShouldCache(false);

            AppController.getInstance().addTorequestQueue(jsonObjReq, "Get Feedback");
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shown from a row's delete icon. Yes calls acceptRequest with type "delete" and passes the
     * status and position through unchanged. Without a connection it shows a toast and closes the
     * activity instead. The dialog is dismissed in both cases, and No only dismisses it.
     */
    public void confirmationDialog(final String endUserId, final String status, final int position) {
        // The dialog uses a Holo Light themed context instead of the activity's own theme.
        final Dialog dialog = new Dialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light));
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(getResources().getString(R.string.xpo_alert));
        TextView text = (TextView) dialog.findViewById(R.id.message);
        text.setText(getResources().getString(R.string.alert_delete));
        EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        edtEmail.setHint(getResources().getString(R.string.forget_email_hint));
        // custom_dialog contains an email field, which is hidden here because this confirmation
        // needs no input.
        edtEmail.setVisibility(View.GONE);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText(getResources().getString(R.string.yes));
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isInternetAvail = Utils.checkeInternetConnection(mContext);
                if (isInternetAvail) {
                    acceptRequest(endUserId, status, position, "delete");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    finish();
                }

                dialog.dismiss();
            }
        });
        Button cancelbtn = (Button) dialog.findViewById(R.id.dialogButtoncancel);
        cancelbtn.setText(getResources().getString(R.string.no));
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Binds the maps in friendReqlist to rows of list_item_atte_req. Its own friendReqlist field
     * hides the activity's field and holds the list object passed in by getFrndReqList. That is
     * the same object acceptRequest edits, so those edits appear after notifyDataSetChanged.
     */
    class MyAddapter extends BaseAdapter {

        ImageLoader imLoader;
        Context context;

        private ArrayList<Map<String, String>> friendReqlist;

        public MyAddapter(Context context, ArrayList<Map<String, String>> flist) {
            this.context = context;
            this.friendReqlist = flist;
            // A new ImageLoader is created for each adapter, which means one for every successful
            // page load.
            imLoader = new ImageLoader(mContext);
        }

        @Override
        public int getCount() {
            return friendReqlist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return friendReqlist.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as its id, so ids move when rows are removed.
            return arg0;
        }

        /**
         * Reassigned at the start of every getView call. The click listeners capture position
         * rather than this field.
         */
        ViewHolder holder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row view is inflated only when no recycled view is supplied, and its holder is
            // stored in the view's tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_atte_req, null);

                holder.imgPic = (ImageView) convertView.findViewById(R.id.img_profile_pic);
                holder.imgDelete = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.tvComp = (TextView) convertView.findViewById(R.id.lbl_comp);
                holder.tvName = (TextView) convertView.findViewById(R.id.lbl_contact_name);
                holder.tvCity = (TextView) convertView.findViewById(R.id.lbl_city);
                holder.tvDesig = (TextView) convertView.findViewById(R.id.lbl_desig);
                holder.btnAccept = (Button) convertView.findViewById(R.id.butreq);
                holder.llDesign = (LinearLayout) convertView.findViewById(R.id.ll_designation);
                holder.llComp = (LinearLayout) convertView.findViewById(R.id.ll_company);
                holder.llCity = (LinearLayout) convertView.findViewById(R.id.ll_city);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(friendReqlist.get(position).get("name"));
            holder.tvComp.setText(friendReqlist.get(position).get("company_name"));

            // City and country are joined with ", " when both are non-empty; otherwise whichever
            // one is non-empty is shown. For example "Pune" and "India" give "Pune, India", while
            // "" and "India" give "India". When both are empty, tvCity keeps its old text, but the
            // block below hides llCity.
            if (friendReqlist.get(position).get("city_name") != null && friendReqlist.get(position).get("country_name") != null) {
                if (!friendReqlist.get(position).get("city_name").equals("") && !friendReqlist.get(position).get("country_name").equals("")) {
                    holder.tvCity.setText(friendReqlist.get(position).get("city_name") + ", " + friendReqlist.get(position).get("country_name"));
                } else if (!friendReqlist.get(position).get("city_name").equals("")) {
                    holder.tvCity.setText(friendReqlist.get(position).get("city_name"));
                } else if (!friendReqlist.get(position).get("country_name").equals("")) {
                    holder.tvCity.setText(friendReqlist.get(position).get("country_name"));
                }
            } else if (friendReqlist.get(position).get("city_name") != null) {
                if (!friendReqlist.get(position).get("city_name").equals("")) {
                    holder.tvCity.setText(friendReqlist.get(position).get("city_name"));
                }
            } else if (friendReqlist.get(position).get("country_name") != null) {
                if (!friendReqlist.get(position).get("country_name").equals("")) {
                    holder.tvCity.setText(friendReqlist.get(position).get("country_name"));
                }
            }

            holder.tvDesig.setText(friendReqlist.get(position).get("designation"));
            // Each optional section is shown only when its text is non-empty. This also clears
            // stale visibility on recycled rows.
            if (friendReqlist.get(position).get("city_name").toString().length() != 0 || friendReqlist.get(position).get("country_name").toString().length() != 0) {

                holder.llCity.setVisibility(View.VISIBLE);

            } else {
                holder.llCity.setVisibility(View.GONE);
            }
            if (friendReqlist.get(position).get("company_name").toString().length() != 0) {

                holder.tvComp.setText(friendReqlist.get(position).get("company_name"));
                holder.llComp.setVisibility(View.VISIBLE);

            } else {
                holder.llComp.setVisibility(View.GONE);
            }

            if (friendReqlist.get(position).get("designation").toString().length() != 0) {

                holder.tvDesig.setText(friendReqlist.get(position).get("designation"));
                holder.llDesign.setVisibility(View.VISIBLE);

            } else {
                holder.llDesign.setVisibility(View.GONE);
            }

            imLoader.DisplayImage("" + friendReqlist.get(position).get("photo_url"), holder.imgPic, R.drawable.profile);

            Log.i("request_status-->", "--->>" + friendReqlist.get(position).get("request_status"));

            // Status "4" gets an enabled ACCEPT button and a visible delete icon. Status "2" gets
            // a disabled FRIEND button and a hidden icon. The tag is set to the same word as the
            // label because the click handler checks the tag.
            if (friendReqlist.get(position).get("request_status").equals("4")) {
                holder.btnAccept.setTag("ACCEPT");
                holder.btnAccept.setText("ACCEPT");
                holder.btnAccept.setEnabled(true);
                holder.imgDelete.setVisibility(View.VISIBLE);
            } else if (friendReqlist.get(position).get("request_status").equals("2")) {
                holder.btnAccept.setTag("FRIEND");
                holder.btnAccept.setText("FRIEND");
                holder.btnAccept.setEnabled(false);
                holder.imgDelete.setVisibility(View.GONE);
            } else if (friendReqlist.get(position).get("request_status").equals("3")) {
                friendReqlist.remove(position);
            }

            // The listener is replaced on every bind, so it always uses this bind's position. It
            // acts only while the tag reads ACCEPT, and then sends status "2" with type "accept".
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((Button) v).getTag().toString().equals("ACCEPT")) {

                        Log.i("confirm====>", "ACCEPT");

                        acceptRequest(friendReqlist.get(position).get("end_user_id"), "2", position, "accept");

                    }

                }
            });

            // The delete icon does not call the server directly; it first opens confirmationDialog
            // with status "3".
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("deny====>", "deny");

                    Log.i("@@@@@@@@@@@@@@@@@@@", "imgDelete th confirm is clicked..." + position);
                    confirmationDialog(friendReqlist.get(position).get("end_user_id"), "3", position);

                }
            });


            return convertView;
        }

        /**
         * Caches the view lookups for one row; it is stored in the row view's tag.
         */
        private class ViewHolder {
            public TextView tvName, tvCity, tvComp, tvDesig;
            public ImageView imgPic, imgDelete;
            public Button btnAccept;
            public LinearLayout llCity, llComp, llDesign;
        }
    }

    /**
     * Sends the chosen status for the pair of the current user and end_user_id. On success it
     * updates the row at position. position is the adapter index captured when the row was bound,
     * so it must still refer to the same map when the response arrives.
     */
    protected void acceptRequest(String end_user_id, String status, final int position, final String type) {

        boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);

        String securityKey = Utils.getsecuritykey(mContext);
        // request_receiver_id carries the other user's id, and request_status carries the status
        // argument, which is "2" for accept and "3" for delete from the callers here.
        String url = "https://eventapi.example/api/user.php?operation=addRequestAttendees&end_user_id=" + mStore.get("end_user_id", "") + "&request_receiver_id=" + end_user_id + "&securityKey=" + securityKey + "&request_status=" + status;

        // the security key is masked in the log
        Log.i("url sync acceptRequest", "sync load acceptRequest-->" + url.replace("securityKey=" + securityKey, "securityKey=***"));


        if (isConnected) {
            Utils.clearVollyCache();

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--acceptRequest>  ", "load-->" + response);
                    try {

                        int cstatus = response.getInt("status");
                        int message = response.getInt("message");

                        // Only status 1 with message 6 changes the list. Every other response, and
                        // any parse error, leaves the list unchanged and shows nothing to the
                        // user.
                        if (cstatus == 1 && message == 6) {


                            try {

                                // type is compared case-insensitively. The callers pass only
                                // "delete" or "accept", and any other value changes no row.
                                if (type.equalsIgnoreCase("delete")) {
                                    Map m = friendReqlist.get(position);
                                    m.put("request_status", "3");
                                    friendReqlist.set(position, m);
                                    friendReqlist.get(position).put("request_status", "3");
                                    // Removing the row moves every later row up by one index.
                                    // notifyDataSetChanged then rebinds the rows, so their
                                    // listeners capture the new positions.
                                    friendReqlist.remove(position);
                                    friendReqAdapter.notifyDataSetChanged();
                                } else if (type.equalsIgnoreCase("accept")) {
                                    Map m = friendReqlist.get(position);
                                    m.put("request_status", "2");
                                    friendReqlist.set(position, m);
                                    friendReqlist.get(position).put("request_status", "2");
                                    // The row stays in the list with status "2", so its next bind
                                    // shows FRIEND with the button disabled and the delete icon
                                    // hidden.
                                    friendReqAdapter.notifyDataSetChanged();
                                }
                                Log.i("friendReqlist====>", "friendReqlist size===>" + friendReqlist.size());
                                // After the last row is deleted, the empty view takes its place.
                                if (friendReqlist.size() == 0) {
                                    listView1.setEmptyView(empty);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        // malformed response is ignored
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {

                    // Failures here are only logged; the list and the screen are left unchanged.
                    Log.d(TAG, "load-->" + response);

                }
            });

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(

                    Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            jsonObjReq.setShouldCache(false);


            AppController.getInstance().addTorequestQueue(jsonObjReq, "Expo");
        } else {

            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onScrollChanged(ScrollViewCustom scrollView, int x, int y,
                                int oldx, int oldy) {

        // The view is at its bottom when the last child's bottom equals the visible height plus
        // the scroll offset. For example, a bottom of 2400 with a height of 1800 and a scrollY of
        // 600 gives 0.
        if ((scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY())) == 0) {
            //scroll view is at bottom element
            Log.i("000>>>", "is last");
            if (!flag_loading) {
                // The next page is requested only when more than Globals.loadercount rows are
                // already loaded. The offset is the current row count, so with 20 rows loaded the
                // next request starts at offset 20.
                if (friendReqAdapter.getCount() > Globals.loadercount) {
                    rl_pb.setVisibility(View.VISIBLE);
                    flag_loading = true;
                    final int dbcount = friendReqAdapter
                            .getCount();

                    Log.i("*****************", "*************getAttendees called when EDT_Search is null");

                    getFrndReqList(dbcount, Globals.listLimit);
                }
            }
        }

    }

    /**
     * A tap on the overlay fades it out. A tap on the no-internet layout hides that layout, shows
     * the spinner, and retries callFrndList after 1000 ms through a Handler on the thread that
     * handled the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.tabcontent:
                hideMenu();
                break;
            case R.id.rl_no_internet:
                Log.i("@@@@@@@", "rl_no_internet clicked");

                try {
                    rlNoInternet.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            callFrndList();
                        }

                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The overlay becomes invisible only when the fade-out finishes, so the animation plays on a
     * visible view.
     */
    public void hideMenu() {
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        fadeOut.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
            }
        });
        flOverlay.startAnimation(fadeOut);


    }

    /**
     * Works like hideMenu, but once the fade ends it opens the given activity and keeps this one
     * in the back stack.
     */
    public void hideMenu(final Class<?> T) {
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        fadeOut.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.INVISIBLE);
                startActivityAndKeep(T);

            }
        });
        flOverlay.startAnimation(fadeOut);


    }

    /**
     * The visibility is set only when the fade-in animation ends.
     */
    public void showMenu() {
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        fadeIn.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
                flOverlay.setVisibility(View.VISIBLE);
            }
        });
        flOverlay.startAnimation(fadeIn);
    }

    /**
     * This activity stays open underneath the new one.
     */
    @Override
    public void startActivityAndKeep(Class<?> T) {
        startActivity(new Intent(this, T));

    }

    /**
     * This activity finishes after starting the new one, so going back does not return here.
     */
    @Override
    public void startActivity(Class<?> T) {
        startActivity(new Intent(this, T));
        finish();

    }



}
