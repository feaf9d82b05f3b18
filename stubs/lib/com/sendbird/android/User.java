// Stand-in for the SendBird chat SDK's User.
package com.sendbird.android;

/**
 * SendBird's User offers getProfileUrl; this stub has none.
 */
public class User {

    private final String userId;
    private String nickname = "";
    String profileUrl = "";

    User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        synchronized (SendBird.LOCK) {
            return nickname;
        }
    }

    void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }
}
