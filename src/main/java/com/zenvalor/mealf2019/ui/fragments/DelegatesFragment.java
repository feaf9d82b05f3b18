/*
 * Lists the delegates of one expo from the local ModelDelegates table, filters them by name or
 * company as the user types, and opens a one-to-one SendBird chat on a tap. mListMain holds every
 * row loaded for the expo and mListShown the filtered subset the adapter draws. getDelegates
 * refills the first and then calls filter to rebuild the second, so after any data change both
 * must run in that order. On resume the rows are read from the database, and only when none are
 * stored does syncDelegates fetch from the server; its success handler writes the rows and reloads
 * the list. The expo comes from the constructor or, failing that, from the serialised entity kept
 * in mStore.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelDelegates;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.ChatActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Attendees (delegates) of the expo from tbl_delegates. Pull to refresh fetches changes with
 * getAllDelegates; tapping a delegate opens a one-to-one chat with them.
 */
@SuppressLint("ValidFragment")
public class DelegatesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DelegatesFragment.class.getSimpleName();
    private Context mContext;
    private ListView mListView;
    private EditText EDT_SEARCH;
    private TextView empty;
    private SwipeRefreshLayout swipeLayout;
    private ModelDelegates dbDelegates;
    private ExpoEntity expoEntity;
    private String fromScope = "";
    /**
     * Every delegate row loaded for the current expo, unfiltered; each row maps ModelDelegates
     * column names to values.
     */
    private ArrayList<Map<String, String>> mListMain = new ArrayList<Map<String, String>>();
    /**
     * The rows of mListMain that match the search text; the adapter and the click handler both
     * index into this list.
     */
    private ArrayList<Map<String, String>> mListShown = new ArrayList<Map<String, String>>();
    private DelegatesAdapter adapter;

    public DelegatesFragment() {
    }

    /**
     * Values live only in fields, not in fragment arguments, so an instance recreated through the
     * empty constructor starts with a null expo and falls back to mStore in onResume.
     */
    public DelegatesFragment(ExpoEntity expoEntity, String fromScope) {
        this.expoEntity = expoEntity;
        this.fromScope = fromScope;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delegates, container, false);
        mContext = getActivity();
        dbDelegates = new ModelDelegates(mContext);
        empty = (TextView) view.findViewById(R.id.txtNoExpo);
        mListView = (ListView) view.findViewById(R.id.listview);
        EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new DelegatesAdapter();
        mListView.setAdapter(adapter);
        // The empty view appears whenever mListShown is empty, including when a search matches
        // nothing.
        mListView.setEmptyView(empty);

        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke over the in-memory list; the database is not
                // queried again.
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The position is looked up in mListShown, the same list the adapter draws, so
                    // taps hit the right delegate while a filter is active.
                    openChat(mListShown.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (expoEntity == null) {
                // With no expo passed in, the entity is rebuilt from the JSON stored under
                // expo_entity_data.
                expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            }
            getDelegates();
            // The server is asked only when the local table has nothing for this expo; otherwise
            // fresh data needs a pull to refresh.
            if (mListMain.isEmpty()) {
                syncDelegates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getExpoId() {
        // Falls back to the selected expo id in mStore when no entity is available.
        return expoEntity != null ? expoEntity.getExpoId() : mStore.get("selected_expo_id", "");
    }

    private void getDelegates() {
        try {
            // Clearing first keeps rows from being doubled when onResume and a finished sync both
            // reload.
            mListMain.clear();
            mListMain.addAll(dbDelegates.getDelegates(getExpoId()));
            // Reapplying the text already in the search box keeps the visible rows consistent with
            // it after a reload.
            filter(EDT_SEARCH.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void filter(String text) {
        // Example: typing " SMITH" gives "smith", which matches any full name or company name
        // containing "smith" in any case. A query that is empty after trimming keeps every row.
        String query = text.toLowerCase(Locale.getDefault()).trim();
        mListShown.clear();
        for (int i = 0; i < mListMain.size(); i++) {
            Map<String, String> delegate = mListMain.get(i);
            // Only full name and company name are searched; designation and title are not.
            if (query.length() == 0
                    || ("" + delegate.get(ModelDelegates.COL_FULL_NAME)).toLowerCase(Locale.getDefault()).contains(query)
                    || ("" + delegate.get(ModelDelegates.COL_COMP_NAME)).toLowerCase(Locale.getDefault()).contains(query)) {
                mListShown.add(delegate);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same request as the initial load, from the stored last modified date: delegates with status
     * "1" are inserted or updated, the others deleted.
     */
    private void syncDelegates() {
        if (!NetworkUtils.isConnectingToInternet(mContext)) {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        final String expoId = getExpoId();
        String lastMDate = dbDelegates.getLastMDateExpo(expoId);
        // A missing or empty date, or the literal text "null", is replaced by "1" before it goes
        // into the query string.
        if (lastMDate == null || lastMDate.length() == 0 || lastMDate.equals("null")) {
            lastMDate = "1";
        }
        // A single page is requested, with from_limit 0 and to_limit 500.
        String url = "https://api.example/"
                + "user.php?operation=getAllDelegates&event_id="
                + expoId + "&last_modified_date="
                + lastMDate + "&from_limit=" + 0 + "&to_limit=" + 500 + "&user_id=" + mStore.get("end_user_id", "");
        Log.i(TAG, "url getDelegates-->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "getAllDelegates-->" + response);
                        try {
                            // The table is written only for status 1 with message 6, but the list
                            // is reloaded from the database in every case, including when parsing
                            // throws.
                            if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                                dbDelegates.updateOrInsertDelagates(response, expoId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply can arrive after the fragment is detached; the isAdded checks
                        // keep it from touching views or a null context then.
                        if (isAdded()) {
                            getDelegates();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse getAllDelegates-->" + error);
                if (isAdded()) {
                    Utils.handleError(mContext, error, 0);
                }
            }
        });
        // Timeout from Globals.timeOutLimit with one retry and a backoff multiplier of 1.0, so the
        // retry gets the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        // The request joins the app-wide Volley queue under the tag "Expo".
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    /**
     * Opens (or creates, as a distinct channel of the two users) the chat with this delegate.
     */
    private void openChat(final Map<String, String> delegate) {
        final String myId = mStore.get("end_user_id", "");
        final String delegateId = "" + delegate.get(ModelDelegates.COL_USER_ID);
        // Tapping one's own entry does nothing, because a chat needs two different users.
        if (delegateId.equals(myId)) {
            return;
        }
        // When there is no current SendBird user, a connection is made first with the stored end
        // user id; if it fails, the tap is dropped with only a log line.
        if (SendBird.getCurrentUser() == null) {
            SendBird.connect(myId, new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    if (e != null) {
                        Log.e(TAG, "SendBird connect failed " + e.getCode());
                        return;
                    }
                    createChannel(myId, delegateId, "" + delegate.get(ModelDelegates.COL_FULL_NAME));
                }
            });
        } else {
            createChannel(myId, delegateId, "" + delegate.get(ModelDelegates.COL_FULL_NAME));
        }
    }

    private void createChannel(String myId, String delegateId, final String delegateName) {
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(myId);
        userIds.add(delegateId);
        // The true argument asks for a distinct channel, so repeated taps on the same delegate
        // reuse the existing channel of these two users.
        GroupChannel.createChannelWithUserIds(userIds, true, new GroupChannel.GroupChannelCreateHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                // A failure, or a fragment that was detached while waiting, stops here before
                // getActivity is used to build the intent.
                if (e != null || !isAdded()) {
                    Log.e(TAG, "create channel failed " + (e != null ? e.getCode() : 0));
                    return;
                }
                Bundle args = new Bundle();
                args.putString("channelUrl", groupChannel.getUrl());
                args.putString("delegateName", delegateName);
                // The same three extras are sent by GroupChannelListFragment when it opens
                // ChatActivity.
                args.putString("fromGCM", "no");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        syncDelegates();
        // The spinner is hidden after a fixed 5000 ms whether the sync has finished or not;
        // offline, syncDelegates returns at once but the spinner still stays for 5 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    class DelegatesAdapter extends BaseAdapter {
        private ImageLoader imLoader = new ImageLoader(mContext);

        @Override
        public int getCount() {
            return mListShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mListShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Parts of the row are hidden only when it is first inflated; recycled rows keep them
            // hidden because nothing makes them visible again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_attendees, parent, false);
                // the attendee row's request button and delete icon have no use here
                convertView.findViewById(R.id.butreq).setVisibility(View.GONE);
                convertView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                convertView.findViewById(R.id.lbl_city).setVisibility(View.GONE);
            }
            Map<String, String> delegate = mListShown.get(position);
            ImageView imgPic = (ImageView) convertView.findViewById(R.id.img_profile_pic);
            TextView tvName = (TextView) convertView.findViewById(R.id.lbl_contact_name);
            TextView tvComp = (TextView) convertView.findViewById(R.id.lbl_comp);
            TextView tvDesig = (TextView) convertView.findViewById(R.id.lbl_desig);

            String title = ("" + delegate.get(ModelDelegates.COL_TITLE)).trim();
            String name = ("" + delegate.get(ModelDelegates.COL_FULL_NAME)).trim();
            // A title is prefixed only when it is non-empty and not the text "null". For example,
            // title "Dr" and name "A B" give "Dr A B", while a missing title, which the "" prefix
            // turns into "null", leaves just the name.
            tvName.setText(title.length() > 0 && !title.equals("null") ? title + " " + name : name);
            tvComp.setText(("" + delegate.get(ModelDelegates.COL_COMP_NAME)).trim());
            tvDesig.setText(("" + delegate.get(ModelDelegates.COL_DESIGNATION)).trim());
            imLoader.DisplayImage("" + delegate.get(ModelDelegates.COL_PIC), imgPic, R.drawable.profile);
            return convertView;
        }
    }
}
