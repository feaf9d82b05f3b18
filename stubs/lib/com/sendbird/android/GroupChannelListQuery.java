// Stand-in for the SendBird chat SDK's GroupChannelListQuery: the current user's channels, latest activity first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupChannelListQuery {

    /**
     * Page size is fixed at 20 in this stub; SendBird's query lets callers change it with
     * setLimit.
     */
    private static final int LIMIT = 20;

    private int offset;

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    GroupChannelListQuery() {
    }

    public void next(final GroupChannelListQueryResultHandler h) {
        final List<GroupChannel> page = new ArrayList<>();
        SendBirdException error = null;
        synchronized (SendBird.LOCK) {
            User me = SendBird.getCurrentUser();
            if (me == null) {
                error = SendBird.connectionRequired();
            } else {
                List<GroupChannel> mine = new ArrayList<>();
                for (GroupChannel c : GroupChannel.sChannels.values()) {
                    if (c.memberIds().contains(me.getUserId())) {
                        mine.add(c);
                    }
                }
                Collections.sort(mine, new Comparator<GroupChannel>() {
                    @Override
                    public int compare(GroupChannel a, GroupChannel b) {
                        return Long.compare(b.lastActivity(), a.lastActivity());
                    }
                });
                int end = Math.min(mine.size(), offset + LIMIT);
                if (offset < end) {
                    page.addAll(mine.subList(offset, end));
                    offset = end;
                }
            }
        }
        if (h != null) {
            final SendBirdException e = error;
            SendBird.post(new Runnable() {
                @Override
                public void run() {
                    h.onResult(e == null ? page : null, e);
                }
            });
        }
    }
}
