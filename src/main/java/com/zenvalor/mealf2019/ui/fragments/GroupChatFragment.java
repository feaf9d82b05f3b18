/*
 * Shows the newest messages of one SendBird group channel and sends new text messages to it. The
 * channel URL travels in the fragment arguments from newInstance to onCreateView. Each onResume
 * connects to SendBird as the stored end user when no user is connected, then fetches the channel,
 * then loads its last messages into mMessages, which MessageAdapter renders. sendMessage appends
 * to the same list and does nothing until the channel has been fetched. The channel, list and send
 * callbacks drop their result once the fragment is no longer added.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.zenvalor.mealf2019.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One SendBird group channel: its last messages, oldest first, and a box to send a new one.
 */
public class GroupChatFragment extends XPFragment {

    private static final String TAG = GroupChatFragment.class.getSimpleName();
    private static final String EXTRA_CHANNEL_URL = "channel_url";
    /**
     * Number of messages asked for per load; a channel holding 50 messages shows only its newest
     * 30.
     */
    private static final int MESSAGE_LIMIT = 30;

    private Context mContext;
    private ListView mListView;
    private EditText etMessage;
    private Button btnSend;
    private GroupChannel mChannel;
    private String channelUrl = "";
    /**
     * Kept oldest first, so the last index is the newest message and the position the list scrolls
     * to.
     */
    private ArrayList<BaseMessage> mMessages = new ArrayList<BaseMessage>();
    private MessageAdapter adapter;

    /**
     * Puts the channel URL in the arguments bundle rather than a constructor parameter, because
     * arguments are restored when the system re-creates the fragment.
     */
    public static GroupChatFragment newInstance(String channelUrl) {
        GroupChatFragment fragment = new GroupChatFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CHANNEL_URL, channelUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // Kept for the toast in sendMessage and for inflating rows in the adapter.
        mContext = getActivity();
        if (getArguments() != null) {
            channelUrl = getArguments().getString(EXTRA_CHANNEL_URL, "");
        }
        mListView = (ListView) view.findViewById(R.id.listview);
        etMessage = (EditText) view.findViewById(R.id.edittext_chat_message);
        btnSend = (Button) view.findViewById(R.id.button_chat_send);
        adapter = new MessageAdapter();
        // Attached before any data exists; getCount returns 0 until loadMessages fills mMessages.
        mListView.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendMessage ignores empty text, so tapping send with an empty box does nothing.
                sendMessage(getEdtString(etMessage));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no connected SendBird user, connect as the stored end_user_id first and open the
        // channel only on success; a failed connect is only logged and leaves the list empty.
        if (SendBird.getCurrentUser() == null) {
            SendBird.connect(mStore.get("end_user_id", ""), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    if (e != null) {
                        Log.e(TAG, "SendBird connect failed " + e.getCode());
                        return;
                    }
                    openChannel();
                }
            });
        } else {
            openChannel();
        }
    }

    /**
     * Runs on every resume, so the channel is fetched again and its messages reloaded each time
     * the fragment comes back.
     */
    private void openChannel() {
        GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                // A result that arrives after the fragment was removed is dropped, so no views of
                // a detached fragment are touched; the same log line covers both cases.
                if (e != null || !isAdded()) {
                    Log.e(TAG, "channel " + channelUrl + " not found");
                    return;
                }
                mChannel = groupChannel;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // A new query each time, so each load starts again from the newest message instead of
        // continuing an older page.
        PreviousMessageListQuery query = mChannel.createPreviousMessageListQuery();
        // newest first, so the latest MESSAGE_LIMIT messages come back
        query.load(MESSAGE_LIMIT, true, new PreviousMessageListQuery.MessageListQueryResult() {
            @Override
            public void onResult(List<BaseMessage> messages, SendBirdException e) {
                if (e != null || !isAdded()) {
                    return;
                }
                // The query returns newest first and the loop copies it backwards: [C, B, A] with
                // C newest becomes [A, B, C].
                mMessages.clear();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    mMessages.add(messages.get(i));
                }
                adapter.notifyDataSetChanged();
                mListView.setSelection(mMessages.size() - 1);
            }
        });
    }

    private void sendMessage(String text) {
        // Empty text, or a tap before openChannel's callback has set mChannel, sends nothing.
        if (text.length() == 0 || mChannel == null) {
            return;
        }
        // Disabled until the callback runs, so a second tap cannot send the same text again while
        // the first send is in flight.
        btnSend.setEnabled(false);
        mChannel.sendUserMessage(text, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage userMessage, SendBirdException e) {
                if (!isAdded()) {
                    return;
                }
                btnSend.setEnabled(true);
                // On failure the typed text stays in the box, so the user can tap send again.
                if (e != null) {
                    Toast.makeText(mContext, "Message not sent", Toast.LENGTH_SHORT).show();
                    return;
                }
                etMessage.setText("");
                // The sent message is appended at the end rather than reloading, which keeps the
                // oldest-first order.
                mMessages.add(userMessage);
                adapter.notifyDataSetChanged();
                mListView.setSelection(mMessages.size() - 1);
            }
        });
    }

    class MessageAdapter extends BaseAdapter {
        /**
         * Day, short month name and 12-hour time with AM/PM; Locale.US keeps the month and AM/PM
         * in English on any device.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group_chat, parent, false);
            }
            BaseMessage message = mMessages.get(position);
            TextView tvSender = (TextView) convertView.findViewById(R.id.tv_sender);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            if (message instanceof UserMessage) {
                UserMessage userMessage = (UserMessage) message;
                User sender = userMessage.getSender();
                // A message is "mine" when its sender id equals the stored end_user_id; those rows
                // show "You", others the sender's nickname, and "" when there is no sender.
                boolean mine = sender != null && sender.getUserId().equals(mStore.get("end_user_id", ""));
                tvSender.setText(mine ? "You" : (sender != null ? sender.getNickname() : ""));
                tvMessage.setText(userMessage.getMessage());
            } else {
                tvSender.setText("");
                tvMessage.setText("");
            }
            // getCreatedAt is in epoch milliseconds, which the Date constructor takes directly.
            tvTime.setText(dateFormat.format(new Date(message.getCreatedAt())));
            return convertView;
        }
    }
}
