/*
 * Lists the current user's SendBird group channels and opens ChatActivity for the tapped one.
 * loadChannels first makes sure a SendBird connection exists, connecting with the stored end user
 * id when there is no current user. queryChannels then fetches the user's channels into mChannels,
 * which the adapter draws. This runs on every resume and on pull to refresh, and the callbacks
 * stop the refresh spinner once they finish, unless the fragment has been detached.
 * getChannelTitle serves both the row and the click handler, so the chat opens with the same title
 * the row shows.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's SendBird group channels (chats with delegates), each with the other member's name
 * and the last message. A tap opens the chat.
 */
@SuppressLint("ValidFragment")
public class GroupChannelListFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = GroupChannelListFragment.class.getSimpleName();
    private Context mContext;
    private ListView mListView;
    private TextView empty;
    private SwipeRefreshLayout swipeLayout;
    private ExpoEntity expoEntity;
    private String fromScope = "";
    /**
     * Channels from the last successful query; each result replaces the list entirely rather than
     * adding to it.
     */
    private ArrayList<GroupChannel> mChannels = new ArrayList<GroupChannel>();
    private ChannelAdapter adapter;

    public GroupChannelListFragment() {
    }

    public GroupChannelListFragment(ExpoEntity expoEntity, String fromScope) {
        this.expoEntity = expoEntity;
        this.fromScope = fromScope;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_channel_list, container, false);
        mContext = getActivity();
        empty = (TextView) view.findViewById(R.id.txtNoExpo);
        mListView = (ListView) view.findViewById(R.id.listview);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new ChannelAdapter();
        mListView.setAdapter(adapter);
        mListView.setEmptyView(empty);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions index directly into mChannels, the same list the adapter draws.
                GroupChannel channel = mChannels.get(position);
                Bundle args = new Bundle();
                args.putString("channelUrl", channel.getUrl());
                args.putString("delegateName", getChannelTitle(channel));
                // Same extras as DelegatesFragment sends when it opens a newly created chat.
                args.putString("fromGCM", "no");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChannels();
    }

    @Override
    public void onRefresh() {
        loadChannels();
    }

    private void loadChannels() {
        // When SendBird already has a current user, the query runs straight away without
        // reconnecting.
        if (SendBird.getCurrentUser() == null) {
            SendBird.connect(mStore.get("end_user_id", ""), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    // The callback may arrive after the fragment is detached; returning here keeps
                    // it from touching swipeLayout then.
                    if (!isAdded()) {
                        return;
                    }
                    if (e != null) {
                        Log.e(TAG, "SendBird connect failed " + e.getCode());
                        swipeLayout.setRefreshing(false);
                        return;
                    }
                    queryChannels();
                }
            });
        } else {
            queryChannels();
        }
    }

    private void queryChannels() {
        // A new query object is built each time and next is called once, so only its first page of
        // channels is loaded.
        GroupChannelListQuery query = GroupChannel.createMyGroupChannelListQuery();
        query.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> list, SendBirdException e) {
                if (!isAdded()) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                // On error the previous list stays on screen unchanged, with only the spinner
                // stopped.
                if (e != null) {
                    Log.e(TAG, "channel list failed " + e.getCode());
                    return;
                }
                mChannels.clear();
                mChannels.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The other members' nicknames, or the channel name when the user is alone in it.
     */
    private String getChannelTitle(GroupChannel channel) {
        StringBuilder title = new StringBuilder();
        String myId = mStore.get("end_user_id", "");
        // Members other than the user are joined with ", ". For example, other members nicknamed
        // "Sales" and "Support" give "Sales, Support", and when the user is the only member the
        // channel name is used instead.
        for (User member : channel.getMembers()) {
            if (!member.getUserId().equals(myId)) {
                if (title.length() > 0) {
                    title.append(", ");
                }
                title.append(member.getNickname());
            }
        }
        return title.length() > 0 ? title.toString() : "" + channel.getName();
    }

    class ChannelAdapter extends BaseAdapter {
        /**
         * Locale.US keeps month names and the AM/PM marker in English whatever the device
         * language; the time zone is the device default.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group_channel, parent, false);
            }
            GroupChannel channel = mChannels.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_last_message);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvName.setText(getChannelTitle(channel));
            BaseMessage last = channel.getLastMessage();
            if (last != null) {
                // Only text messages show their content; other message types leave the preview
                // empty but still show the date.
                tvMessage.setText(last instanceof UserMessage ? ((UserMessage) last).getMessage() : "");
                // getCreatedAt gives milliseconds, which Date takes directly.
                tvDate.setText(dateFormat.format(new Date(last.getCreatedAt())));
            } else {
                tvMessage.setText("");
                tvDate.setText("");
            }
            return convertView;
        }
    }
}
