// Stand-in for the SendBird chat SDK's GroupChannel: channels live in process memory.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupChannel extends BaseChannel {

    /** Every channel by url, in creation order; guarded by SendBird.LOCK. */
    static final Map<String, GroupChannel> sChannels = new LinkedHashMap<>();
    private static int sLastChannel;

    private final List<User> members;
    private final boolean distinct;

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel c, SendBirdException e);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel c, SendBirdException e);
    }

    private GroupChannel(String url, List<User> members, boolean distinct) {
        super(url, "", System.currentTimeMillis());
        this.members = members;
        this.distinct = distinct;
    }

    public static void createChannelWithUserIds(List<String> userIds, boolean distinct, final GroupChannelCreateHandler h) {
        GroupChannel channel = null;
        SendBirdException error = null;
        synchronized (SendBird.LOCK) {
            User me = SendBird.getCurrentUser();
            if (me == null) {
                error = SendBird.connectionRequired();
            } else {
                // The creator is always a member.
                Set<String> ids = new LinkedHashSet<>();
                ids.add(me.getUserId());
                if (userIds != null) {
                    for (String id : userIds) {
                        if (id != null && id.length() > 0) {
                            ids.add(id);
                        }
                    }
                }
                if (distinct) {
                    for (GroupChannel c : sChannels.values()) {
                        if (c.distinct && c.memberIds().equals(ids)) {
                            channel = c;
                            break;
                        }
                    }
                }
                if (channel == null) {
                    List<User> users = new ArrayList<>();
                    for (String id : ids) {
                        users.add(SendBird.userOf(id));
                    }
                    // Channels exist only in this process, numbered from 1 on each launch, whereas
                    // SendBird keeps them on its server, where getChannel also looks them up.
                    channel = new GroupChannel("sendbird_group_channel_" + (++sLastChannel), users, distinct);
                    sChannels.put(channel.getUrl(), channel);
                }
            }
        }
        if (h != null) {
            final GroupChannel c = channel;
            final SendBirdException e = error;
            SendBird.post(new Runnable() {
                @Override
                public void run() {
                    h.onResult(c, e);
                }
            });
        }
    }

    public static void getChannel(String url, final GroupChannelGetHandler h) {
        final GroupChannel channel;
        final SendBirdException error;
        synchronized (SendBird.LOCK) {
            if (SendBird.getCurrentUser() == null) {
                channel = null;
                error = SendBird.connectionRequired();
            } else {
                channel = sChannels.get(url);
                error = channel == null
                        ? new SendBirdException("Channel not found: " + url, SendBirdException.ERR_CHANNEL_NOT_FOUND) : null;
            }
        }
        if (h != null) {
            SendBird.post(new Runnable() {
                @Override
                public void run() {
                    h.onResult(channel, error);
                }
            });
        }
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    public List<User> getMembers() {
        synchronized (SendBird.LOCK) {
            return new ArrayList<>(members);
        }
    }

    public BaseMessage getLastMessage() {
        synchronized (SendBird.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Callers hold LOCK. */
    Set<String> memberIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (User u : members) {
            ids.add(u.getUserId());
        }
        return ids;
    }
}
