/*
 * Dialog click handler that closes the dialog it is attached to. The two shared instances differ
 * only in their mode value, and every mode dismisses.
 */
package app.main;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

  public static final DismissListener FIRST = new DismissListener(0);
  public static final DismissListener SECOND = new DismissListener(1);

  public final int mode;

  public DismissListener(int mode) { this.mode = mode; }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The clicked button index is ignored, and mode 0 and any other value take the same dismiss
    // path.
    switch (mode) {
      case 0: {
        dialog.dismiss();
        break;
      }
      default: {
        dialog.dismiss();
        break;
      }
    }
  }
}
