package com.zenvalor.mealf2019.utils;

import android.util.Log;

/**
 * The app's debug logger. XPBase switches it on when the first screen is created.
 */
public class XPLog {

    public static boolean DEBUG = false;

    private static final String TAG = "XP";

    public static void d(String msg) {
        if (DEBUG) {
            // Volley errors often carry a null message, which Log.d would reject.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
