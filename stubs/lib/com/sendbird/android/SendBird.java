// Stand-in for the SendBird chat SDK: an in-memory chat service shared by the process.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SendBird {

    static final Object LOCK = new Object();

    private static String sAppId;
    private static User sCurrentUser;
    private static final Map<String, User> sUsers = new HashMap<>();

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface UnregisterPushTokenHandler {
        void onUnregistered(SendBirdException e);
    }

    /**
     * Only stores the app id and ignores ctx, whereas SendBird's init also sets up the SDK with
     * the context.
     */
    public static boolean init(String appId, Context ctx) {
        if (appId == null || appId.length() == 0) {
            return false;
        }
        synchronized (LOCK) {
            sAppId = appId;
        }
        return true;
    }

    /**
     * Connects at once with no server or authentication, so any non-empty id succeeds, unlike
     * SendBird, which connects to its service.
     */
    public static void connect(final String userId, final ConnectHandler h) {
        final User user;
        final SendBirdException error;
        synchronized (LOCK) {
            if (sAppId == null) {
                user = null;
                error = new SendBirdException("SendBird instance hasn't been initialized.", SendBirdException.ERR_NOT_INITIALIZED);
            } else if (userId == null || userId.length() == 0) {
                user = null;
                error = new SendBirdException("Invalid user id.", SendBirdException.ERR_INVALID_PARAMETER);
            } else {
                user = userOf(userId);
                sCurrentUser = user;
                error = null;
            }
        }
        if (h != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    h.onConnected(user, error);
                }
            });
        }
    }

    /**
     * Changes are kept in memory only, not sent to any server as SendBird does.
     */
    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler h) {
        final SendBirdException error;
        synchronized (LOCK) {
            if (sCurrentUser == null) {
                error = connectionRequired();
            } else {
                sCurrentUser.setNickname(nickname);
                sCurrentUser.profileUrl = profileUrl == null ? "" : profileUrl;
                error = null;
            }
        }
        if (h != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    h.onUpdated(error);
                }
            });
        }
    }

    public static void disconnect(final DisconnectHandler h) {
        synchronized (LOCK) {
            sCurrentUser = null;
        }
        if (h != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    h.onDisconnected();
                }
            });
        }
    }

    /**
     * Only checks the arguments; no push token is ever registered in this stub, so nothing is
     * removed.
     */
    public static void unregisterPushTokenForCurrentUser(String token, UnregisterPushTokenHandler h) {
        SendBirdException error;
        synchronized (LOCK) {
            error = sCurrentUser == null ? connectionRequired()
                    : token == null || token.length() == 0
                    ? new SendBirdException("Invalid push token.", SendBirdException.ERR_INVALID_PARAMETER) : null;
        }
        unregistered(h, error);
    }

    public static void unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler h) {
        SendBirdException error;
        synchronized (LOCK) {
            error = sCurrentUser == null ? connectionRequired() : null;
        }
        unregistered(h, error);
    }

    public static User getCurrentUser() {
        synchronized (LOCK) {
            return sCurrentUser;
        }
    }

    private static void unregistered(final UnregisterPushTokenHandler h, final SendBirdException error) {
        if (h != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    h.onUnregistered(error);
                }
            });
        }
    }

    /** The user with this id, created on first use; callers hold LOCK. */
    static User userOf(String userId) {
        User u = sUsers.get(userId);
        if (u == null) {
            u = new User(userId);
            sUsers.put(userId, u);
        }
        return u;
    }

    static SendBirdException connectionRequired() {
        return new SendBirdException("Connection must be made before you do this.", SendBirdException.ERR_CONNECTION_REQUIRED);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
