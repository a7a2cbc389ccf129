/*
 * Adapters call these on their registered listeners through addRvItemListener, as FilterPanel and
 * FilterPopup do.
 */
package listener;

import android.view.View;

/** What a list row tells its owner: a key pressed on it, a click, and that it took focus. */
public interface RvItemListener {

    void onItemKey(int position, int keyCode);

    void onItemClick(View v, int position);

    void onItemSelected(View v, int position);
}
