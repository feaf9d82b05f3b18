/*
 * Static helper around the SendBird SDK for ending the chat connection; the caller's handler is
 * wrapped so that a null one is accepted.
 */
package com.zenvalor.mealf2019.utils;

import com.sendbird.android.SendBird;

public class ConnectionManager {

    /**
     * Disconnects from SendBird, then calls handler (if any).
     */
    public static void logout(final SendBird.DisconnectHandler handler) {
        SendBird.disconnect(new SendBird.DisconnectHandler() {
            @Override
            public void onDisconnected() {
                if (handler != null) {
                    handler.onDisconnected();
                }
            }
        });
    }
}
