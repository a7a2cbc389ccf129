/*
 * Drives the main screen with remote keys, clicks and touches, and checks its kind lists, grid,
 * page label and focus. The label reads "kind|page/pages", with 8 movies per page of the grid.
 * Server pages cover 10 of these pages (80 movies), and the selected kind's cache-page index tells
 * which one is loaded. title() reads the label, and touch() sends one MotionEvent at x 100 to the
 * grid.
 */
package app.main;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalvetor.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    @Test
    public void startShowsKindsFirstPageAndClock() {
        MainActivity activity = start();
        MainFragment main = main(activity);
        assertEquals(List.of("All", "Movies", "Series"), names(main.mKindAdapter.kinds));
        assertEquals(List.of("全部", "Action", "Comedy", "Drama", "Sci-Fi", "Animation"), names(main.mPKindAdapter.kinds));
        assertEquals(8, main.mContentAdapter.count);
        assertEquals("Broken Circus", main.mContentAdapter.movies.get(0).getTitle());
        assertEquals("全部|1/12", title(main));
        assertEquals("90 movies", main.pageInfoView.getText().toString());
        assertEquals(main.mPKindRV.getChildAt(0), focused(activity));

        // The clock is blanked first, so the match below shows that the ACTION_TIME_TICK broadcast
        // wrote it anew as HH:MM.
        main.timeView.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertTrue(main.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void choosingKindsLoadsTheirFirstPage() {
        MainFragment main = main(start());
        // Only focusing the Action row, without a click, is expected to load it (2 pages).
        // Blanking the page info before the click then shows that a click on the already chosen
        // kind does not reload it.
        row(main.mPKindRV, 1).requestFocus();
        settle();
        assertEquals("Action|1/2", title(main));
        main.pageInfoView.setText("");
        click(main.mPKindRV, 1);
        assertEquals("", main.pageInfoView.getText().toString());

        click(main.mKindRV, 2);
        assertEquals("Series|1/2", title(main));
        assertEquals("18 movies", main.pageInfoView.getText().toString());
        click(main.mKindRV, 0);
        assertEquals("All|1/8", title(main));
    }

    @Test
    public void gridKeysTurnPagesAndFetchTheNextServerPage() {
        MainActivity activity = start();
        MainFragment main = main(activity);
        key(focused(activity), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(row(main.mContentRV, 0), focused(activity));
        // Nine DOWN presses on the grid's last row (position 7) go from page 1 to page 10, still
        // inside server page 1, which covers pages 1 to 10.
        for (int page = 2; page <= 10; page++) {
            key(row(main.mContentRV, 7), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("全部|10/12", title(main));
        assertEquals(1, main.selectedKind.getCachePageIndex());
        // Page 11 lies in server page 2, so that page is fetched. Its first movie is the 81st of
        // the kind: 10 pages × 8 = 80 skipped, so mid 100 + 80 = 180.
        key(row(main.mContentRV, 7), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("全部|11/12", title(main));
        assertEquals(2, main.selectedKind.getCachePageIndex());
        assertEquals(180, main.mContentAdapter.movies.get(0).getMid());
        // UP on row 0 turns back to page 10, whose first movie is index 9 × 8 = 72, mid 172.
        key(row(main.mContentRV, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("全部|10/12", title(main));
        assertEquals(172, main.mContentAdapter.movies.get(0).getMid());
    }

    @Test
    public void failedLoadKeepsTheGridAndSaysWhy() throws Exception {
        MainActivity activity = start();
        MainFragment main = main(activity);
        // With the server stopped, the click's load fails. The finally block restarts the server
        // so that later tests find it, and the grid must keep All's page 1 while a toast gives the
        // reason.
        stopServer();
        try {
            click(main.mPKindRV, 1);
        } finally {
            startServer();
        }
        assertEquals("全部|1/12", title(main));
        assertEquals(100, main.mContentAdapter.movies.get(0).getMid());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Loading failed"));
    }

    @Test
    public void keysMoveFocusBetweenRegions() {
        MainActivity activity = start();
        MainFragment main = main(activity);
        key(focused(activity), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(main.searchView, focused(activity));
        key(main.searchView, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(row(main.mPKindRV, 0), focused(activity));
        key(focused(activity), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(row(main.mContentRV, 0), focused(activity));
        key(focused(activity), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(row(main.mPKindRV, 0), focused(activity));
        // Once focus is back on the primary kinds, the grid's root is expected to block focus to
        // its rows.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, main.mainContentRoot.getDescendantFocusability());

        // Row 0 of mKindRV is made focusable by hand for each key; from it, RIGHT is expected to
        // reach the grid and UP the primary kinds.
        for (int keyCode : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP}) {
            main.mainKindRRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            row(main.mKindRV, 0).requestFocus();
            key(focused(activity), keyCode);
            assertEquals(row(keyCode == KeyEvent.KEYCODE_DPAD_UP ? main.mPKindRV : main.mContentRV, 0), focused(activity));
        }
    }

    @Test
    public void resumeGivesFocusBackToTheGrid() {
        MainActivity activity = start();
        MainFragment main = main(activity);
        // Focus is put on grid row 3 before search opens; popping the search screen is expected to
        // put it back there.
        key(focused(activity), KeyEvent.KEYCODE_DPAD_DOWN);
        row(main.mContentRV, 3).requestFocus();
        main.searchView.performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SearchFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertEquals(row(main.mContentRV, 3), focused(activity));
    }

    @Test
    public void flingsTurnPagesAndLongPressOpensTheFilter() {
        MainFragment main = main(start());
        // A drag down from y 50 to 230 turns to page 2, and the drag up from 230 to 50 turns back
        // to page 1; the events are 10 ms of looper time apart.
        touch(main, MotionEvent.ACTION_DOWN, 50);
        touch(main, MotionEvent.ACTION_MOVE, 140);
        touch(main, MotionEvent.ACTION_UP, 230);
        settle();
        assertEquals("全部|2/12", title(main));
        touch(main, MotionEvent.ACTION_DOWN, 230);
        touch(main, MotionEvent.ACTION_MOVE, 140);
        touch(main, MotionEvent.ACTION_UP, 50);
        settle();
        assertEquals("全部|1/12", title(main));

        // A DOWN with no MOVE or UP, followed by settle's 1.8 s of idling, is held long enough to
        // count as a long press.
        touch(main, MotionEvent.ACTION_DOWN, 50);
        settle();
        assertTrue(main.filterPopup.popupWindow.isShowing());
    }

    public static String title(MainFragment main) {
        return main.kindInfoView.getText().toString();
    }

    public static void touch(MainFragment main, int action, float y) {
        long now = SystemClock.uptimeMillis();
        main.mContentRV.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
