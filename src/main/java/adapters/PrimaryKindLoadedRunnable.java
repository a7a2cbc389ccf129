/*
 * Runs after the primary kinds are bound; selectedIndex drives both the mark colour, through the
 * inherited isMarked, and the row focused.
 */
package adapters;

/** After new primary kinds: marks the selected one, and focuses it where the region holds focus. */
public final class PrimaryKindLoadedRunnable implements Runnable {

    public final PrimaryKindAdapter adapter;

    public PrimaryKindLoadedRunnable(PrimaryKindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.updateSelectedView();
        if (adapter.regionHoldsFocus()) {
            adapter.focusPosition(adapter.selectedIndex);
        }
    }
}
