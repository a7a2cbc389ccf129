/*
 * Keeps the registered fragments in order; updateTime calls each one's updateTime. BaseFragment
 * adds a fragment on create and removes it on destroy.
 */
package util;

import java.util.ArrayList;

import ui.BaseFragment;

/** The live fragments, whose clocks the activity refreshes each minute. */
public final class FragmentTracker {

    public static FragmentTracker ins;

    public final ArrayList<BaseFragment> fragments = new ArrayList<>();

    public static synchronized FragmentTracker getInstance() {
        if (ins == null) {
            ins = new FragmentTracker();
        }
        return ins;
    }

    public final void add(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public final void remove(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public final void updateTime() {
        // It iterates over a copy, so a fragment can remove itself during its update without a
        // ConcurrentModificationException.
        for (BaseFragment fragment : new ArrayList<>(fragments)) {
            fragment.updateTime();
        }
    }
}
