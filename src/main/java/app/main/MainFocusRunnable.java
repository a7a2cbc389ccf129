/*
 * Moves focus on the main screen through FocusRunnable's helpers when run; it holds the fragment
 * directly, and modes other than 0 and 2 do nothing.
 */
package app.main;

import tasks.FocusRunnable;

/** On resume: mode 0 focuses the grid's selected movie, mode 2 the selected primary kind. */
public final class MainFocusRunnable implements Runnable {

    public final MainFragment fragment;
    public final int mode;

    public MainFocusRunnable(MainFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            FocusRunnable.focusGrid(fragment);
        } else if (mode == 2) {
            FocusRunnable.focusPrimaryKind(fragment);
        }
    }
}
