// Stand-in for the SendBird chat SDK's BaseChannel.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannel {

    private static long sLastMessageId;

    private final String url;
    private final String name;
    final long createdAt;
    /** Messages in the order they were sent; guarded by SendBird.LOCK. */
    final List<BaseMessage> messages = new ArrayList<>();

    public interface SendUserMessageHandler {
        void onSent(UserMessage m, SendBirdException e);
    }

    BaseChannel(String url, String name, long createdAt) {
        this.url = url;
        this.name = name;
        this.createdAt = createdAt;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public UserMessage sendUserMessage(String text, final SendUserMessageHandler h) {
        final UserMessage sent;
        final SendBirdException error;
        synchronized (SendBird.LOCK) {
            User sender = SendBird.getCurrentUser();
            if (sender == null) {
                sent = null;
                error = SendBird.connectionRequired();
            } else if (text == null || text.length() == 0) {
                sent = null;
                error = new SendBirdException("Message is empty.", SendBirdException.ERR_INVALID_PARAMETER);
            } else {
                // Ids come from a process-wide counter and messages live only in memory, whereas
                // SendBird stores them on its server.
                sent = new UserMessage(++sLastMessageId, System.currentTimeMillis(), text, sender);
                messages.add(sent);
                error = null;
            }
        }
        if (h != null) {
            SendBird.post(new Runnable() {
                @Override
                public void run() {
                    h.onSent(sent, error);
                }
            });
        }
        return sent;
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /** Time of the latest activity: the last message, else the creation. Callers hold LOCK. */
    long lastActivity() {
        return messages.isEmpty() ? createdAt : messages.get(messages.size() - 1).getCreatedAt();
    }
}
