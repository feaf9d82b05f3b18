/*
 * Keeps the chat login state in a private SharedPreferences file named "sendbird", opened through
 * AppController's instance on every call. The setters write with apply(), which updates memory at
 * once and saves to disk in the background. Of the three keys, only the connected flag is read
 * back here.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvalor.mealf2019.AppController;

/**
 * The SendBird login of this device: user id, nickname and whether it is connected.
 */
public class PreferenceUtils {

    private static final String PREFERENCE_KEY_USER_ID = "userId";
    private static final String PREFERENCE_KEY_NICKNAME = "nickname";
    private static final String PREFERENCE_KEY_CONNECTED = "connected";

    private static SharedPreferences getSharedPreferences() {
        return AppController.getInstance().getSharedPreferences("sendbird", Context.MODE_PRIVATE);
    }

    public static void setUserId(String userId) {
        getSharedPreferences().edit().putString(PREFERENCE_KEY_USER_ID, userId).apply();
    }

    public static void setNickname(String nickname) {
        getSharedPreferences().edit().putString(PREFERENCE_KEY_NICKNAME, nickname).apply();
    }

    public static void setConnected(boolean connected) {
        getSharedPreferences().edit().putBoolean(PREFERENCE_KEY_CONNECTED, connected).apply();
    }

    public static boolean getConnected() {
        // Returns false until setConnected has been called once.
        return getSharedPreferences().getBoolean(PREFERENCE_KEY_CONNECTED, false);
    }
}
