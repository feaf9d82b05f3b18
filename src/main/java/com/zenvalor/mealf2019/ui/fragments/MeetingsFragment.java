/*
 * Lists an expo's meetings from the local meeting table, for one date or for every date, and
 * refreshes them from the server on pull. getMeetings reloads mListMeetings from the database,
 * notifies MeetingAdapter and marks the expo's meetings read. It runs on every resume, whenever
 * the page becomes visible to the user, and after each sync response. The expo comes from the
 * constructor or, after re-creation, from the stored expo_entity_data.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Meetings of the expo on one day (every day when the date is ""). Showing them marks the expo's
 * meetings read; pull to refresh fetches the meeting list from the server first.
 */
@SuppressLint("ValidFragment")
public class MeetingsFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MeetingsFragment.class.getSimpleName();
    private Context mContext;
    private ListView mListView;
    private TextView empty;
    private SwipeRefreshLayout swipeLayout;
    private ModelMeeting dbMeeting;
    private ModelExhibitor dbExhibitor;
    private ExpoEntity expoEntity;
    /**
     * "" or null means every date of the expo; any other value filters by that date.
     */
    private String meetingDate = "";
    private ArrayList<Map<String, String>> mListMeetings = new ArrayList<Map<String, String>>();
    private MeetingAdapter adapter;

    public MeetingsFragment() {
    }

    /**
     * Used with one date per instance; the no-argument constructor leaves both fields unset, and
     * onResume restores only the expo.
     */
    public MeetingsFragment(ExpoEntity expoEntity, String meetingDate) {
        this.expoEntity = expoEntity;
        this.meetingDate = meetingDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meetings, container, false);
        mContext = getActivity();
        dbMeeting = new ModelMeeting(mContext);
        dbExhibitor = new ModelExhibitor(mContext);
        empty = (TextView) view.findViewById(R.id.txtNoExpo);
        mListView = (ListView) view.findViewById(R.id.listview);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new MeetingAdapter();
        mListView.setAdapter(adapter);
        // The list shows the empty text view whenever the adapter has no rows.
        mListView.setEmptyView(empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (expoEntity == null) {
                // After re-creation through the empty constructor, expoEntity is rebuilt from the
                // stored copy; meetingDate stays "", so every date is listed then.
                expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            }
            getMeetings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView; the mListView check keeps getMeetings
        // from using views and the adapter before they exist.
        if (isVisibleToUser && mListView != null) {
            getMeetings();
        }
    }

    private String getExpoId() {
        return expoEntity != null ? expoEntity.getExpoId() : mStore.get("selected_expo_id", "");
    }

    private void getMeetings() {
        try {
            String expoId = getExpoId();
            mListMeetings.clear();
            // All meetings of the expo when no date is set; otherwise only those on that date for
            // the stored user type.
            if (meetingDate == null || meetingDate.equals("")) {
                mListMeetings.addAll(dbMeeting.getMeeting(expoId));
            } else {
                mListMeetings.addAll(dbMeeting.getMeetingByDate(expoId, meetingDate, mStore.get("user_type", "")));
            }
            adapter.notifyDataSetChanged();
            // what is on screen now counts as read, which clears the unread badge
            dbMeeting.updateMeetingIsRead("1", expoId, "");
            Log.i(TAG, "meetings on " + meetingDate + " ==> " + mListMeetings.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as the push-triggered meeting sync: new or changed meetings since the stored
     * last modified date, stored, then listed again.
     */
    private void syncMeetings() {
        if (!NetworkUtils.isConnectingToInternet(mContext)) {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // The newest stored modified date goes in the request, so the server is asked only for
        // meetings changed after it.
        String lastMDate = dbMeeting.getLastMDateMeetings();
        String url = "https://events.example/api/user.php?operation=getExbMeetingList&user_id=" + mStore.get("end_user_id", "")
                + "&last_modified_date=" + lastMDate + "&event_id=" + getExpoId() + "&timeZone=" + Utils.gettimezone();
        Log.i(TAG, "syncmeeting-->>" + url);
        Utils.clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                Log.i(TAG, "syncmeeting-->>" + result);
                try {
                    // Rows are stored only when status is 1 and message is 6; any other answer, or
                    // a parse failure, stores nothing, and the list is re-read either way.
                    if (result.getInt("status") == 1 && result.getInt("message") == 6) {
                        dbMeeting.InsertReqstedMFrmGCM(result, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response can arrive after the fragment is gone, so the list is refreshed
                // only while it is attached.
                if (isAdded()) {
                    getMeetings();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse syncmeeting-->>" + error);
                if (isAdded()) {
                    // Errors are reported only while attached, since the report uses this
                    // fragment's context.
                    Utils.handleError(mContext, error, 0);
                }
            }
        });
        // Timeout Globals.timeOutLimit with one retry; with a backoff multiplier of 1, Volley
        // doubles the timeout for the retry, so a 20000 ms limit becomes 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1));
        AppController.getInstance().addTorequestQueue(request, "Meeting");
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after a fixed 5 seconds, not when the response arrives; the list
        // updates whenever the response comes.
        syncMeetings();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * Turns a missing column into "" and trims the rest, so the blank checks below treat null and
     * whitespace alike.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s.trim();
    }

    class MeetingAdapter extends BaseAdapter {
        /**
         * Built with the context captured when the adapter is created in onCreateView.
         */
        private ImageLoader imloader = new ImageLoader(mContext);

        @Override
        public int getCount() {
            return mListMeetings.size();
        }

        @Override
        public Object getItem(int position) {
            return mListMeetings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_meetings, parent, false);
            }
            Map<String, String> meeting = mListMeetings.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_subject);
            TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tvVenue = (TextView) convertView.findViewById(R.id.tv_venue);
            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            ImageView imgPic = (ImageView) convertView.findViewById(R.id.img_profile_pic);

            // the visitor's name when the exhibitor sees the meeting, else the exhibitor's company
            String name = (nonNull(meeting.get(ModelMeeting.COL_USER_FNM)) + " " + nonNull(meeting.get(ModelMeeting.COL_USER_LNM))).trim();
            String pic = nonNull(meeting.get(ModelMeeting.COL_USER_PIC));
            String exhibitorId = nonNull(meeting.get(ModelMeeting.COL_EXHIBITOR_ID));
            // Falls back to the exhibitor's company name and logo only when the meeting has no
            // user name but names an exhibitor: a blank first and last name with exhibitor id 12
            // shows exhibitor 12's company.
            if (name.equals("") && !exhibitorId.equals("")) {
                name = nonNull(dbExhibitor.getExhibitorCompNM(exhibitorId));
                pic = nonNull(dbExhibitor.getExhibitorCompLogo(exhibitorId));
            }
            tvName.setText(name);
            imloader.DisplayImage(pic, imgPic, R.drawable.profile);

            tvSubject.setText(nonNull(meeting.get(ModelMeeting.COL_MEETING_SUBJECT)));
            tvDescription.setText(nonNull(meeting.get(ModelMeeting.COL_MEETING_DESCRIPTION)));
            tvDate.setText(nonNull(meeting.get(ModelMeeting.COL_MEETING_DATE)));
            tvTime.setText(nonNull(meeting.get(ModelMeeting.COL_MEETING_TIME)));
            String venue = nonNull(meeting.get(ModelMeeting.COL_MEETING_VENUE));
            tvVenue.setText(venue);
            // A blank venue hides its line instead of leaving an empty gap.
            tvVenue.setVisibility(venue.equals("") ? View.GONE : View.VISIBLE);

            String status = nonNull(meeting.get(ModelMeeting.COL_MEETING_STATUS));
            String statusText;
            // Status codes: 2 is Confirmed, 3 is Cancelled with its reason appended when one is
            // present, and anything else, including blank, is Pending.
            if (status.equals("2")) {
                statusText = "Confirmed";
            } else if (status.equals("3")) {
                String reason = nonNull(meeting.get(ModelMeeting.COL_REASON));
                statusText = reason.equals("") ? "Cancelled" : "Cancelled: " + reason;
            } else {
                statusText = "Pending";
            }
            tvStatus.setText(statusText);
            return convertView;
        }
    }
}
