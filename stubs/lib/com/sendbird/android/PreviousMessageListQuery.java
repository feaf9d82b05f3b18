// Stand-in for the SendBird chat SDK's PreviousMessageListQuery: pages back from the latest message.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {

    private final BaseChannel channel;
    /** Index of the oldest message handed out so far; -1 before the first load. */
    private int oldest = -1;

    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    PreviousMessageListQuery(BaseChannel channel) {
        this.channel = channel;
    }

    public void load(int limit, boolean reverse, final MessageListQueryResult h) {
        final List<BaseMessage> page = new ArrayList<>();
        SendBirdException error = null;
        synchronized (SendBird.LOCK) {
            if (SendBird.getCurrentUser() == null) {
                error = SendBird.connectionRequired();
            } else if (limit <= 0) {
                error = new SendBirdException("Invalid limit.", SendBirdException.ERR_INVALID_PARAMETER);
            } else {
                int end = oldest < 0 ? channel.messages.size() : oldest;
                int start = Math.max(0, end - limit);
                page.addAll(channel.messages.subList(start, end));
                oldest = start;
            }
        }
        // Oldest first, or latest first when reverse.
        if (reverse) {
            Collections.reverse(page);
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
