/*
 * Shows one page of a movie's episode urls as numbered rows: page picks which slice of urls is
 * bound, getEpisode turns a row back into an index into urls, and playingPosition, also an index
 * into urls, picks the row drawn in the mark colour. The owner sets urls and page, then calls
 * refresh to rebind the rows.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODMovieUrl;

import java.util.ArrayList;
import java.util.List;

import adapters.TextAdapter;

/** The episodes of one page (40 a page), numbered from 1; the one playing is marked. */
public final class ItemAdapter extends TextAdapter {

    public static final int PAGE_SIZE = 40;

    public List<VODMovieUrl> urls = new ArrayList<>();
    public int page;
    /** The row of the page that focus goes to. */
    public int selection;
    /** The episode playing (its index in urls), -1: none. */
    public int playingPosition = -1;

    public ItemAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public final int getItemCount() {
        // Counts the rows left from this page's first episode, capped at 40 and never negative: 45
        // urls give 40 rows on page 0, 5 on page 1 and 0 on page 2.
        return Math.max(0, Math.min(PAGE_SIZE, urls.size() - page * PAGE_SIZE));
    }

    public final int getEpisode(int position) {
        return page * PAGE_SIZE + position;
    }

    @Override
    public final String getText(int position) {
        return String.valueOf(getEpisode(position) + 1);
    }

    @Override
    public final boolean isMarked(int position) {
        return getEpisode(position) == playingPosition;
    }

    /** Keeps position as the row to focus; it takes focus now where the list holds it. */
    public final void setSelection(int position) {
        selection = position;
        if (recyclerView.hasFocus()) {
            focusPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void setPlayingPosition(int position) {
        playingPosition = position;
        updateSelectedView();
    }
}
