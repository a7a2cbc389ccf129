/*
 * Shows toasts and sets view focus. The Bundle form unpacks exactly what AppDownloader.fail packs,
 * so its keys and the order of its array must stay matched.
 */
package util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dreamvod.cr.ai.R;
import com.linklib.utils.Utils;

public final class ViewUtils {

    public static void setFocusState(View v, boolean focusable, boolean requestFocus) {
        Utils.changeViewFocus(v, focusable, requestFocus);
    }

    public static void showToast(Activity activity, String text, int gravity, int xOffset, int yOffset, int duration) {
        // No toast is shown without an activity, for example once the screen has gone.
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /** The toast of a failed load (what=6): its text and {gravity, xOffset, yOffset, duration}. */
    public static void showToast(Activity activity, Bundle data) {
        if (activity == null) {
            return;
        }
        int[] params = data.getIntArray(activity.getString(R.string.toast_params_key));
        // params must hold four ints; a bundle without toast_params_key fails here.
        showToast(activity, data.getString(activity.getString(R.string.info_key)), params[0], params[1], params[2], params[3]);
    }
}
