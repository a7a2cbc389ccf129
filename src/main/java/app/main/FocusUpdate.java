package app.main;

import android.view.View;

import com.linklib.utils.Utils;

import adapter.PageAdapter;
import focus.FocusUtils;

/**
 * Runnable that either forces focus onto focusAnchor and stops, or moves the page list to the
 * playing item's page and releases the anchor.
 */
public final class FocusUpdate implements Runnable {
    public final PlaylistPanel host;
    public final boolean forceFocus;
    public final View target;

    public FocusUpdate(PlaylistPanel host, boolean forceFocus, View target) {
        this.host = host;
        this.forceFocus = forceFocus;
        this.target = target;
    }

    @Override
    public void run() {
        if (forceFocus) {
            host.focusAnchor.setFocusableInTouchMode(true);
            Utils.changeViewFocus(host.focusAnchor, true, true);
            return;
        }

        int playPos = host.player.getPlayPos();
        // 40 items per page
        int keep = playPos / 40;

        // Page index is playPos / 40, e.g. playPos 85 gives page 2; the listener hears of
        // deselection before the page switches.
        if (host.pageAdapter.currentPage != keep) {
            PageAdapter.SelectionListener sel = host.pageAdapter.selectionListener;
            if (sel != null) {
                sel.onSelectionChanged(host.pageAdapter, false);
            }

            host.pageAdapter.setCurrentPage(keep);
            host.pageAdapter.setHighlightIndex(-1);
            host.itemAdapter.refresh();
            PlaylistPanel.SelectListener cb = host.selectListener;
            if (cb != null) {
                // Integer division truncates toward zero, so playPos below -39 gives a negative
                // page; it is clamped to 0.
                cb.onItemSelected(null, keep <= 0 ? 0 : keep);
            }
        }

        View v = target;
        if (v == host.primaryView || v == host.secondaryView) {
            FocusUtils.requestFocus(v, true, true);
        } else if (host.itemList.getDescendantFocusability() == 262144) {
            // 262144 == ViewGroup.FOCUS_AFTER_DESCENDANTS
            host.itemList.post(new Runnable() {
                @Override
                public void run() {
                    // Row within the page, e.g. 85 % 40 = 5; playPos is read again when this runs,
                    // and a negative remainder becomes 0.
                    int im = host.player.getPlayPos() % 40;
                    host.itemAdapter.setSelection(im < 0 ? 0 : im);
                    host.itemAdapter.refresh();
                    host.itemAdapter.setPlayingPosition(playPos);
                }
            });
        }

        host.focusAnchor.setFocusableInTouchMode(false);
        Utils.changeViewFocus(host.focusAnchor, false, false);
    }
}
