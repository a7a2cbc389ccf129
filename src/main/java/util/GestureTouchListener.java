/*
 * Hands every touch on the list to a GestureDetector without claiming it, so scrolling and item
 * clicks keep working. The detector calls back the final overrides below, which turn gestures into
 * the four abstract events. After release(), touches are ignored and long presses report nothing.
 */
package util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Watches the touches of a RecyclerView's items for a vertical fling, a tap and a long press. */
public abstract class GestureTouchListener extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {

    public RecyclerView recyclerView;
    public GestureDetector detector;

    public GestureTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        detector = new GestureDetector(recyclerView.getContext(), this);
    }

    public abstract void onFlingUp();

    public abstract void onFlingDown();

    public abstract void onSingleTap();

    /** childView: the item under the finger, or null. */
    public abstract void onLongPress(View childView);

    public void release() {
        recyclerView = null;
        detector = null;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector != null) {
            detector.onTouchEvent(e);
        }
        // false means the list never intercepts, so onTouchEvent here never receives events.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings with no down event, and mostly horizontal flings, are left unhandled. Example:
        // velocities x 300 and y -900 count as vertical.
        if (e1 == null || Math.abs(velocityY) < Math.abs(velocityX)) {
            return false;
        }
        // Screen y grows downward, so a smaller end y means an upward fling.
        if (e2.getY() < e1.getY()) {
            onFlingUp();
        } else {
            onFlingDown();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        onSingleTap();
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (recyclerView != null) {
            // findChildViewUnder gives null over a gap between items.
            onLongPress(recyclerView.findChildViewUnder(e.getX(), e.getY()));
        }
    }
}
