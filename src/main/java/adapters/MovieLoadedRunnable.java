/*
 * Runs after a movie page is bound, to repaint the mark and bring focus back.
 */
package adapters;

/**
 * After a new page: marks the selection, and gives focus back to the selected movie (the last one
 * when the page is shorter) where the grid holds focus and restores it.
 */
public final class MovieLoadedRunnable implements Runnable {

    public final MovieAdapter adapter;

    public MovieLoadedRunnable(MovieAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.updateSelectedView();
        if (adapter.restoreFocus && adapter.regionHoldsFocus()) {
            // Clamps to the last tile: selectedPosition 20 on a page of 12 focuses 11.
            adapter.focusPosition(Math.min(adapter.selectedPosition, adapter.count - 1));
        }
    }
}
