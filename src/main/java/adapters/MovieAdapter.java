/*
 * Draws each VODMovie as a grid tile whose text is its title, plus a formatted episode line when
 * playPos is set. selectedPosition is the tile the owner last recorded, and it takes the mark
 * colour only while markSelection is on, which MARK_WITHOUT_FOCUS ties to the grid being without
 * focus.
 */
package adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODMovie;
import com.dreamvod.cr.ai.R;

import java.util.List;

/** The movie grid: a tile a movie, with the episode last played where there is one. */
public final class MovieAdapter extends TextAdapter {

    /** Told when the grid gains or loses focus. */
    public interface FocusListener {
        void onFocusChanged(MovieAdapter adapter, boolean hasFocus);
    }

    /** Marks the selected movie while the grid is without focus, where focus will come back to. */
    public static final FocusListener MARK_WITHOUT_FOCUS = (adapter, hasFocus) -> {
        adapter.markSelection = !hasFocus;
        adapter.updateSelectedView();
    };

    public final int columnCount = 6;
    public List<VODMovie> movies;
    public int selectedPosition;
    public boolean restoreFocus;
    public boolean markSelection;
    public FocusListener focusListener = MARK_WITHOUT_FOCUS;

    public MovieAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /** Whether focus goes back to the selected movie when a new page arrives. */
    public final void setRestoreFocus(boolean restoreFocus) {
        this.restoreFocus = restoreFocus;
    }

    @Override
    public final String getText(int position) {
        VODMovie movie = movies.get(position);
        // A negative playPos means never played, so the tile shows the title alone; playPos 2
        // passes 3 to episode_fmt, since episodes count from 1 on screen.
        if (movie.getPlayPos() < 0) {
            return movie.getTitle();
        }
        return movie.getTitle() + "\n" + recyclerView.getContext().getString(R.string.episode_fmt, movie.getPlayPos() + 1);
    }

    @Override
    public final boolean isMarked(int position) {
        return markSelection && position == selectedPosition;
    }

    @Override
    public final TextHolder createHolder(TextView view) {
        // The minimum height is 110 dp in pixels: on a screen with density 2 that is 220.
        view.setMinHeight((int) (110 * view.getResources().getDisplayMetrics().density));
        view.setBackgroundResource(R.drawable.movie_bg);
        return new TextHolder(view);
    }
}
