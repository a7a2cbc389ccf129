package app.main;

import adapter.ItemAdapter;

public final class ResetFocusTask implements Runnable {
  public final PlaylistPanel.SelectListener owner;

  public ResetFocusTask(PlaylistPanel.SelectListener owner) { this.owner = owner; }

  /**
   * Lets the item list's children take focus again, then reapplies the stored selection index.
   */
  @Override public void run() {
    // 262144 == ViewGroup.FOCUS_AFTER_DESCENDANTS
    owner.panel.itemList.setDescendantFocusability(262144);
    ItemAdapter adapter = owner.panel.itemAdapter;
    // Reapply the current selection
    adapter.setSelection(adapter.selection);
  }
}
