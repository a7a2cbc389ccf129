/*
 * Builds and shows a message dialog at once, logging its text, and returns it so the caller can
 * keep or dismiss it; both buttons use DismissListener's shared listeners.
 */
package app.main;

import android.app.AlertDialog;
import android.content.Context;

import com.dreamvod.cr.ai.R;
import com.linklib.utils.MLog;

/** The detail screen's message dialog; either button (DismissListener.FIRST, SECOND) closes it. */
public final class DialogHost {

    public static final String TAG = DialogHost.class.getSimpleName();

    public static AlertDialog show(Context context, int messageId) {
        MLog.d(TAG, "show " + context.getString(messageId));
        return new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, DismissListener.FIRST)
                .setNegativeButton(R.string.back, DismissListener.SECOND)
                .show();
    }
}
