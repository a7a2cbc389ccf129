/*
 * Checks the movie detail screen opened from the main grid: a 45-episode series whose list is
 * paged as 1-40 and 41-45, and playback through an ACTION_VIEW intent. It also checks that the
 * stored play position reopens the played page, and that a movie without a play address shows a
 * dialog. open() clicks a grid position and returns the fragment that then fills
 * android.R.id.content.
 */
package app.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.data.db.cls.DBMgr;
import com.zalvetor.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestCase {

    /** The detail of the grid's movie at position; the start's update intent is cleared. */
    public static MovieDetailFragment open(MainActivity activity, int position) {
        shadowOf(activity).clearNextStartedActivities();
        click(main(activity).mContentRV, position);
        return (MovieDetailFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void episodePagesPlayAndReopenOnThePlayedPage() {
        MainActivity activity = start();
        MovieDetailFragment detail = open(activity, 4);
        assertTrue(detail.infoView.getText().toString().contains("Director: Sara Martin"));
        PlaylistPanel panel = detail.panel;
        assertEquals(List.of("1-40", "41-45"), panel.pageAdapter.titles);
        assertEquals(40, panel.itemAdapter.getItemCount());
        assertEquals(panel.primaryView, focused(activity));

        click(panel.pageList, 1);
        assertEquals(5, panel.itemAdapter.getItemCount());
        assertEquals("41", panel.itemAdapter.getText(0));
        // Row 1 of the second page is episode 42, since the page starts at 41; its URL ends in
        // /42.mp4 and the stored play position is the zero-based index 41.
        click(panel.itemList, 1);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("video/*", played.getType());
        assertTrue(played.getDataString().endsWith("/video/104/42.mp4"));
        assertEquals(41, DBMgr.Ins().getVodMovie(104).getPlayPos());

        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Reopening reads the stored position 41, which falls in the second page (zero-based 40 to
        // 44), so page 1 is current and row 1 is drawn in the mark colour.
        panel = open(activity, 4).panel;
        assertEquals(1, panel.pageAdapter.currentPage);
        assertEquals(41, panel.itemAdapter.playingPosition);
        assertEquals(adapters.TextAdapter.MARK_COLOR, ((android.widget.TextView) row(panel.itemList, 1)).getCurrentTextColor());
    }

    @Test
    public void movieWithoutAddressShowsADialogThatEitherButtonCloses() {
        MainActivity activity = start();
        MovieDetailFragment detail = open(activity, 7);
        // The same dialog is opened twice, closed once by each button; neither press may start an
        // activity, as the last assertion checks.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            detail.panel.primaryView.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            settle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
