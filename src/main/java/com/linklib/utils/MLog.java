/*
 * Passes debug and error messages with their tag straight to android.util.Log.
 */
package com.linklib.utils;

import android.util.Log;

public final class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
