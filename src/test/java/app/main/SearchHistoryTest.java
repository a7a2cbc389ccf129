/*
 * Checks the search screen and the play history, both opened from buttons of the main screen.
 * screen() returns whatever fragment fills android.R.id.content, cast to the type the caller
 * assigns it to.
 */
package app.main;

import android.view.View;

import com.datas.VODMovie;
import com.zalvetor.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import app.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchHistoryTest extends AppTestCase {

    public static <T> T screen(MainActivity activity) {
        // The cast to T is unchecked, so a wrong fragment type fails with a ClassCastException
        // only at the caller's assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void searchShowsMatchingTitlesThatOpenTheirDetail() {
        MainActivity activity = start();
        main(activity).searchView.performClick();
        settle();
        SearchFragment search = screen(activity);
        search.rootView.findViewById(com.dreamvod.cr.ai.R.id.search_btn_v).performClick();
        settle();
        assertEquals("Type the words to search for", ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.resultAdapter.count);

        // "the" matches 30 titles, shown 12 to a page, so the title reads page 1/3 (30 / 12
        // rounded up).
        search.inputView.setText("the");
        search.rootView.findViewById(com.dreamvod.cr.ai.R.id.search_btn_v).performClick();
        settle();
        assertEquals("the  1/3  30 movies", search.titleView.getText().toString());
        assertEquals(12, search.resultAdapter.count);
        assertTrue(search.resultAdapter.movies.stream().allMatch(m -> m.getTitle().toLowerCase().contains("the")));
        VODMovie first = search.resultAdapter.movies.get(0);
        click(search.resultRV, 0);
        MovieDetailFragment detail = screen(activity);
        assertEquals(first.getMid(), detail.movie.getMid());
    }

    @Test
    public void historyListsThePlayedMoviesWithTheirEpisode() {
        MainActivity activity = start();
        main(activity).favHistoryBtn.performClick();
        settle();
        FavHistoryFragment history = screen(activity);
        assertEquals(View.VISIBLE, history.getView().findViewById(com.dreamvod.cr.ai.R.id.history_empty_v).getVisibility());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Playing grid positions 0 and 4 from their detail screens (movie 100, with one address,
        // and series 104) is expected to add both to the history.
        for (int position : new int[]{0, 4}) {
            settle();
            click(main(activity).mContentRV, position);
            MovieDetailFragment detail = screen(activity);
            detail.panel.primaryView.performClick();
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        settle();
        main(activity).favHistoryBtn.performClick();
        settle();
        history = screen(activity);
        List<String> rows = history.historyAdapter.movies.stream().map(m -> m.getTitle() + " " + m.getPlayPos())
                .collect(Collectors.toList());
        // Both rows hold play position 0, the first episode, which the history adapter shows as
        // Episode 1.
        assertEquals(List.of("Broken Circus 0", "The Long Winter 0"), rows);
        assertEquals("Broken Circus\nEpisode 1", history.historyAdapter.getText(0));
    }
}
