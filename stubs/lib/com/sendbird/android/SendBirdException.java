// Stand-in for the SendBird chat SDK's SendBirdException.
package com.sendbird.android;

public class SendBirdException extends Exception {

    static final int ERR_INVALID_PARAMETER = 800110;
    static final int ERR_CONNECTION_REQUIRED = 800101;
    static final int ERR_NOT_INITIALIZED = 800100;
    static final int ERR_CHANNEL_NOT_FOUND = 400201;

    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
