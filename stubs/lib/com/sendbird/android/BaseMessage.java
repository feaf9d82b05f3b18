// Stand-in for the SendBird chat SDK's BaseMessage.
package com.sendbird.android;

public class BaseMessage {

    final long messageId;
    private final long createdAt;

    BaseMessage(long messageId, long createdAt) {
        this.messageId = messageId;
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
