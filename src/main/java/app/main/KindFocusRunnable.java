/*
 * Moves focus out of the kind list through FocusRunnable's helpers when run; it does nothing once
 * the listener's fragment is cleared, and any mode other than 0 or 1 is a no-op.
 */
package app.main;

import tasks.FocusRunnable;

/** From the kind list: mode 0 into the grid, mode 1 up to the selected primary kind. */
public final class KindFocusRunnable implements Runnable {

    public final MainFragment.KindItemListener listener;
    public final int mode;

    public KindFocusRunnable(MainFragment.KindItemListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (listener.fragment == null) {
            return;
        }
        if (mode == 0) {
            FocusRunnable.focusGrid(listener.fragment);
        } else if (mode == 1) {
            FocusRunnable.focusPrimaryKind(listener.fragment);
        }
    }
}
