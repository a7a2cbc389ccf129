package app.main;

import adapter.PageAdapter;

public final class RefocusTask implements Runnable {
  public final PlaylistPanel.PageFocusListener owner;

  public RefocusTask(PlaylistPanel.PageFocusListener owner) { this.owner = owner; }

  /**
   * Lets the page list's children take focus again, then restores focus to the last focused page
   * index.
   */
  @Override public void run() {
    // 262144 == ViewGroup.FOCUS_AFTER_DESCENDANTS
    owner.panel.pageList.setDescendantFocusability(262144);
    PageAdapter adapter = owner.panel.pageAdapter;
    adapter.restoreFocus(adapter.lastFocusIndex);
  }
}
