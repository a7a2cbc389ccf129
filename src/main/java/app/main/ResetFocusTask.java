/*
 * Runnable that reopens the panel's item list to child focus and then hands the item adapter its
 * own stored selection again; focusability is restored first.
 */
package app.main;

import android.view.ViewGroup;

import adapter.ItemAdapter;

public final class ResetFocusTask implements Runnable {
  public final PlaylistPanel.SelectListener owner;

  public ResetFocusTask(PlaylistPanel.SelectListener owner) { this.owner = owner; }

  @Override public void run() {
    owner.panel.itemList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    ItemAdapter adapter = owner.panel.itemAdapter;
    // Reapply the current selection
    adapter.setSelection(adapter.selection);
  }
}
