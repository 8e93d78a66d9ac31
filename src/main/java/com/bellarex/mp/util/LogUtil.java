/*
 * Sends debug and error messages to Android's Log under one fixed tag.
 */
package com.bellarex.mp.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "mp";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
