/*
 * Passes a view's focusable flag and focus request straight on to Utils.changeViewFocus.
 */
package focus;

import android.view.View;

import com.linklib.utils.Utils;

public final class FocusUtils {

    public static void requestFocus(View v, boolean focusable, boolean requestFocus) {
        Utils.changeViewFocus(v, focusable, requestFocus);
    }
}
