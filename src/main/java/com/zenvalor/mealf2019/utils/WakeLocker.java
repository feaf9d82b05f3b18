/*
 * Keeps one static wake lock that turns the screen on: acquire replaces any lock still held with a
 * new one, and release frees it.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock that briefly wakes the device when a message arrives.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        // Releasing first keeps an earlier lock from staying held once the field points to a new
        // one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "mealf2019:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even when nothing was held, so calling release twice does nothing more.
        wakeLock = null;
    }
}
