/*
 * Runnable that brings the playlist panel in line with the player's position. In forced mode it
 * only makes the anchor view focusable and focuses it. Otherwise it switches the page list to the
 * page holding the play position and notifies the listeners. It then moves focus to the target
 * view or posts a row selection, and finally releases the anchor.
 */
package app.main;

import android.view.View;
import android.view.ViewGroup;

import com.linklib.utils.Utils;

import adapter.ItemAdapter;
import adapter.PageAdapter;
import focus.FocusUtils;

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
        // Forced mode returns early, leaving the anchor focusable so it keeps focus.
        if (forceFocus) {
            host.focusAnchor.setFocusableInTouchMode(true);
            Utils.changeViewFocus(host.focusAnchor, true, true);
            return;
        }

        int playPos = host.player.getPlayPos();
        // Integer division gives the page, e.g. if PAGE_SIZE were 20, play position 45 gives page
        // 2.
        int page = playPos / ItemAdapter.PAGE_SIZE;

        // Only when the play position lies on another page: the old selection is reported with
        // false before the page changes, the highlight is cleared with -1 and the item list
        // reloads.
        if (host.pageAdapter.currentPage != page) {
            PageAdapter.SelectionListener sel = host.pageAdapter.selectionListener;
            if (sel != null) {
                sel.onSelectionChanged(host.pageAdapter, false);
            }

            host.pageAdapter.setCurrentPage(page);
            host.pageAdapter.setHighlightIndex(-1);
            host.itemAdapter.refresh();
            PlaylistPanel.SelectListener cb = host.selectListener;
            if (cb != null) {
                // A negative page is clamped to 0 before the listener sees it.
                cb.onItemSelected(null, page <= 0 ? 0 : page);
            }
        }

        if (target == host.primaryView || target == host.secondaryView) {
            FocusUtils.requestFocus(target, true, true);
        } else if (host.itemList.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            host.itemList.post(new Runnable() {
                @Override
                public void run() {
                    // The row within the page is read again when the post runs, e.g. position 45
                    // with size 20 gives row 5, while setPlayingPosition uses the earlier captured
                    // playPos.
                    int row = host.player.getPlayPos() % ItemAdapter.PAGE_SIZE;
                    host.itemAdapter.setSelection(row < 0 ? 0 : row);
                    host.itemAdapter.refresh();
                    host.itemAdapter.setPlayingPosition(playPos);
                }
            });
        }

        // The anchor gives up touch-mode focusability once focus has moved on.
        host.focusAnchor.setFocusableInTouchMode(false);
        Utils.changeViewFocus(host.focusAnchor, false, false);
    }
}
