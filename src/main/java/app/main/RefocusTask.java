/*
 * Runnable that reopens the panel's page list to child focus and then asks the page adapter to
 * refocus its last focused index, in that order.
 */
package app.main;

import android.view.ViewGroup;

import adapter.PageAdapter;

public final class RefocusTask implements Runnable {
  public final PlaylistPanel.PageFocusListener owner;

  public RefocusTask(PlaylistPanel.PageFocusListener owner) { this.owner = owner; }

  @Override public void run() {
    owner.panel.pageList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    PageAdapter adapter = owner.panel.pageAdapter;
    adapter.restoreFocus(adapter.lastFocusIndex);
  }
}
