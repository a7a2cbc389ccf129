/*
 * Small static helpers: queuing empty messages on a Handler, reading another package's installed
 * version code, and setting a view's focus.
 */
package com.linklib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

public final class Utils {

    public static void sendMsg(Handler handler, int what) {
        sendMsg(handler, what, 0L);
    }

    public static void sendMsg(Handler handler, int what, long delayMs) {
        // A null handler is ignored; a delay of 0 queues the message at once, behind those already
        // due.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMs);
        }
    }

    /** The installed versionCode of pkg, 0 when it is not installed. */
    public static int getVerCode(Context context, String pkg) {
        try {
            // Flags 0 ask for no extra package data, and only the int versionCode is read.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Makes v focusable or not, and asks for focus when requestFocus is set. */
    public static void changeViewFocus(View v, boolean focusable, boolean requestFocus) {
        if (v == null) {
            return;
        }
        v.setFocusable(focusable);
        if (requestFocus) {
            v.requestFocus();
        }
    }
}
