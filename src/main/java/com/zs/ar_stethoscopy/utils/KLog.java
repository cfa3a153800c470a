/*
 * Static logging helpers.
 */
package com.zs.ar_stethoscopy.utils;

import android.util.Log;

/**
 * Thin wrapper of android.util.Log.
 */
public class KLog {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
