/*
 * Fills a list of attendees, one row per map, showing photo, name, city, company and designation
 * plus a friend-request button whose look and tag come from request_status. Tapping a button
 * tagged ADD FRIEND calls sendRequest, which issues a Volley GET to the attendee API. A reply of
 * status 1 with message 6 rewrites that row's request_status to 1 and refreshes the list, so the
 * button redraws as requested. The adapter edits the caller's list in place. Rows are recycled
 * through an ExpoHolder stored as the view tag.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class AttendeesAdapter extends BaseAdapter {
    private LayoutInflater mInflator;

    private ArrayList<Map<String, String>> mListDummy;
    private Context mContext;
    private static final String TAG = AttendeesAdapter.class.getSimpleName();
    LocalStorage mstLocalStorage;
    /**
     * The user id sent as end_user_id in every request; it is taken from the constructor's filter
     * argument.
     */
    String endUserId = "";
    static AttendeesAdapter adtr1;

    static String is_Searched1 = "N";

    /**
     * Only the filter, context, list and adtr arguments are kept; key and frgmgr are not stored.
     */
    public AttendeesAdapter(String filter, String key, Context context, ArrayList<Map<String, String>> listDummy, FragmentManager frgmgr, AttendeesAdapter adtr) {

        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mListDummy = listDummy;
        this.mContext = context;
        this.endUserId = filter;
        adtr1 = adtr;

        imLoader = new ImageLoader(mContext);

    }


    @Override
    public int getCount() {

        return mListDummy.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDummy.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        try {
            ExpoHolder holder;
            // Recycled rows reuse the cached child views instead of looking them up again.
            if (convertView == null) {
                holder = new ExpoHolder();
                convertView = mInflator.inflate(R.layout.list_item_attendees, parent, false);
                holder.imgPic = (ImageView) convertView.findViewById(R.id.img_profile_pic);
                holder.tvComp = (TextView) convertView.findViewById(R.id.lbl_comp);
                holder.tvName = (TextView) convertView.findViewById(R.id.lbl_contact_name);
                holder.tvCity = (TextView) convertView.findViewById(R.id.lbl_city);
                holder.tvDesig = (TextView) convertView.findViewById(R.id.lbl_desig);
                holder.imgDelete = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.btnAccept = (Button) convertView.findViewById(R.id.butreq);

                convertView.setTag(holder);
            } else {
                holder = (ExpoHolder) convertView.getTag();
            }

            holder.imgDelete.setVisibility(View.GONE);
            imLoader.DisplayImage("" + mListDummy.get(pos).get("photo_url"),
                    holder.imgPic, R.drawable.profile);
            
            holder.tvName.setText(mListDummy.get(pos).get("name"));
            // Recycled rows still hold the previous attendee's text, so each field is cleared
            // before the conditional fills below.
            holder.tvCity.setText("");
            holder.tvComp.setText("");
            holder.tvDesig.setText("");
            // city_name, company_name and designation must be present; a missing key throws
            // NullPointerException, which the catch at the end does not handle.
            if (mListDummy.get(pos).get("city_name").toString().length() != 0) {
                holder.tvCity.setText(mListDummy.get(pos).get("city_name"));
            }
            if (mListDummy.get(pos).get("company_name").toString().length() != 0) {
                holder.tvComp.setText(mListDummy.get(pos).get("company_name"));
            }
            if (mListDummy.get(pos).get("designation").toString().length() != 0) {
                holder.tvDesig.setText(mListDummy.get(pos).get("designation"));
            }


            Log.i("request_status-->", "--->>" + mListDummy.get(pos).get("request_status"));

            // Statuses 0 and 3 show an enabled ADD FRIEND button. Statuses 1 and 4 show the sent
            // state, still enabled, but a tap does nothing. Status 2 shows a disabled accepted
            // state. Any other value leaves the button as the recycled row last set it.
            if (mListDummy.get(pos).get("request_status").equals("0")) {
                holder.btnAccept.setTag("ADD FRIEND");
                holder.btnAccept.setEnabled(true);
                holder.btnAccept.setBackgroundResource(R.drawable.friend_request);
            } else if (mListDummy.get(pos).get("request_status").equals("4") ||
                    mListDummy.get(pos).get("request_status").equals("1")) {
                holder.btnAccept.setTag("REQUESTED");
                holder.btnAccept.setEnabled(true);
                holder.btnAccept.setBackgroundResource(R.drawable.friend_request_sent);

            } else if (mListDummy.get(pos).get("request_status").equals("2")) {
                holder.btnAccept.setTag("FRIEND");
                holder.btnAccept.setEnabled(false);
                holder.btnAccept.setBackgroundResource(R.drawable.friend_request_accepted);

            } else if (mListDummy.get(pos).get("request_status").equals("3")) {
                holder.btnAccept.setTag("ADD FRIEND");
                holder.btnAccept.setEnabled(true);
                holder.btnAccept.setBackgroundResource(R.drawable.friend_request);

            }
            // The tap decides from the button's tag, not from the status. Only the ADD FRIEND tag
            // sends a request with status 1 for the attendee at the captured pos.
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button btnAccept = (Button) view;
                    if (btnAccept.getTag().toString().equals("ADD FRIEND")) {
                        Log.i("confirm====>", "ADD FRIEND");
                        sendRequest(mListDummy.get(pos).get("end_user_id"), endUserId, "1", pos);
                    }
                }
            });

        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "ArrayIndexOutOfBoundsException list attendee-->>" + e);
        }
        return convertView;

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public static class ExpoHolder {
        public ImageView imgPic;
        public ImageView imgDelete;
        public TextView tvName;
        public TextView tvComp, tvCity, tvDesig;
        public Button btnAccept;
        public LinearLayout llCity, llComp, llDesign;
    }

    /**
     * The first parameter is the receiving attendee and becomes request_receiver_id, while user_id
     * becomes end_user_id. Without a connection nothing is sent and the row stays unchanged.
     */
    protected void sendRequest(final String end_user_id, String user_id, String requestStatus, final int pos) {
        String url;
        boolean isConnecting = NetworkUtils.isConnectingToInternet(mContext);
        String securityKey = Utils.getsecuritykey(mContext);

        url = "https://events-api.example/MEALF2019/XPAPI/user.php?operation=addRequestAttendees&end_user_id="
                + user_id + "&request_receiver_id=" + end_user_id + "&securityKey="
                + securityKey + "&request_status=" + requestStatus;
        // The security key is masked before the URL is logged
        String loggedUrl = url.replace("&securityKey=" + securityKey, "&securityKey=***");
        Log.i("---->", "---> getAttendees url ===>" + loggedUrl);
        Log.i("url sync getAttendees", "sync load-->" + loggedUrl);
        if (isConnecting) {
            // The cache is cleared and caching is turned off for this request, so the reply always
            // comes from the server.
            Utils.clearVollyCache();
            JsonObjectRequest expohallRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--getAttendees>  ", "load-->" + response);
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        // Only status 1 together with message 6 counts as success. Other
                        // combinations leave the row unchanged.
                        if (status == 1 && message == 6) {
                            try {
                                Map attendee = mListDummy.get(pos);
                                // The map is edited in place and then redrawn, so the row's next
                                // bind takes the 1 branch and the button switches to the sent
                                // state.
                                attendee.put("request_status", "1");
                                mListDummy.set(pos, attendee);

                                mListDummy.get(pos).put("request_status", "1");

                                notifyDataSetChanged();
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A response without a readable status is ignored
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged; the row keeps its ADD FRIEND state, so the
                    // user can tap again.
                    Log.d(TAG, "onErrorResponse  get tips load-->" + error);
                }
            });
            // Uses the app-wide timeout with Volley's default retry count and backoff.
            expohallRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            expohallRequest.setShouldCache(false);
            AppController.getInstance().addTorequestQueue(expohallRequest
                    , "Expo");
        }
    }

    ImageLoader imLoader;
}
