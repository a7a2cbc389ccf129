/*
 * Runnable holding an item selection listener of the playlist panel; when run, it reopens the
 * panel's focus container to child focus and focuses the remembered view.
 */
package app.main;

import android.view.ViewGroup;

import focus.FocusUtils;

public final class FocusFallbackTask implements Runnable {
  public final PlaylistPanel.SelectListener owner;

  public FocusFallbackTask(PlaylistPanel.SelectListener owner) { this.owner = owner; }

  @Override public void run() {
    PlaylistPanel host = owner.panel;
    // Filling lastFocused first means the request below targets the default view when no view was
    // remembered.
    if (host.lastFocused == null) {
      host.lastFocused = host.defaultFocus;
    }
    host.focusContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    FocusUtils.requestFocus(owner.panel.lastFocused, true, true);
  }
}
