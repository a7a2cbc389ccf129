/*
 * The main screen's handler and listeners post this with a mode, and run() sends it to one of two
 * static focus moves. Each move first opens its region's root with FOCUS_AFTER_DESCENDANTS, so
 * that a child inside the region can take focus, and then asks the region's adapter to focus its
 * selected position. Any other mode does nothing.
 */
package tasks;

import android.view.ViewGroup;

import adapters.MovieAdapter;
import adapters.PrimaryKindAdapter;
import app.main.MainFragment;

/**
 * Puts focus into a region of the main screen once the posting code has opened it: modes 3, 4 and
 * 5 the selected primary kind, mode 6 the grid's selected movie (the first one at the start).
 */
public final class FocusRunnable implements Runnable {

    public final MainFragment fragment;
    public final int mode;

    /**
     * The four owner constructors only take the owner's fragment.
     */
    public FocusRunnable(MainFragment.MessageHandler owner, int mode) {
        this(owner.fragment, mode);
    }

    public FocusRunnable(MainFragment.ButtonKeyListener owner, int mode) {
        this(owner.fragment, mode);
    }

    public FocusRunnable(MainFragment.ContentItemListener owner, int mode) {
        this(owner.fragment, mode);
    }

    public FocusRunnable(MainFragment.PrimaryKindListener owner, int mode) {
        this(owner.fragment, mode);
    }

    public FocusRunnable(MainFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
            case 4:
            case 5:
                focusPrimaryKind(fragment);
                break;
            case 6:
                focusGrid(fragment);
                break;
        }
    }

    public static void focusPrimaryKind(MainFragment fragment) {
        PrimaryKindAdapter adapter = fragment.mPKindAdapter;
        // Nothing happens before the kind list's adapter exists.
        if (adapter == null) {
            return;
        }
        fragment.mainKindLRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        adapter.updateSelectedView();
        adapter.focusPosition(adapter.selectedIndex);
    }

    public static void focusGrid(MainFragment fragment) {
        MovieAdapter adapter = fragment.mContentAdapter;
        // An empty grid has nothing to focus, so its root is left as it was.
        if (adapter == null || adapter.count <= 0) {
            return;
        }
        fragment.mainContentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        adapter.setRestoreFocus(true);
        if (adapter.focusListener != null) {
            // The listener hears that the grid gained focus before a row is focused.
            adapter.focusListener.onFocusChanged(adapter, true);
        }
        // The position is clamped so that a selection left from a longer page lands on the last
        // movie; for example, selectedPosition 10 with 4 movies focuses position 3.
        adapter.focusPosition(Math.min(adapter.selectedPosition, adapter.count - 1));
    }
}
