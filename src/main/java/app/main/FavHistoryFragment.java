/*
 * Reads the played movies from DBMgr into a six-column MovieAdapter grid and shows an empty-state
 * view when none are stored. Focus on a tile records it as the grid's selectedPosition, a click
 * opens that movie's detail screen, and keys do nothing.
 */
package app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.db.cls.DBMgr;
import com.dreamvod.cr.ai.R;

import adapters.MovieAdapter;
import listener.RvItemListener;
import ui.BaseFragment;
import widget.GridSpacingDecoration;

/**
 * The movies played (playPos 0 or more), each with the episode last played. Nothing in the app
 * marks favourites, so none are listed.
 */
public class FavHistoryFragment extends BaseFragment implements RvItemListener {

    public MovieAdapter historyAdapter;

    /** Built anew each time the screen shows, so that it holds what was played since. */
    @Override
    public final View execExCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fav_history_fragment, container, false);
        RecyclerView historyRV = rootView.findViewById(R.id.history_list);
        historyRV.setLayoutManager(new GridLayoutManager(getContext(), 6));
        historyRV.addItemDecoration(new GridSpacingDecoration(getContext(), 6));
        historyAdapter = new MovieAdapter(historyRV);
        historyAdapter.movies = DBMgr.Ins().getPlayedMovies();
        // count is set by hand from the list because MovieAdapter's row count comes only from the
        // inherited count field.
        historyAdapter.count = historyAdapter.movies.size();
        historyAdapter.addRvItemListener(this);
        historyRV.setAdapter(historyAdapter);
        // The empty view shows only when the query returned no movies; it is not updated later,
        // since the list is read only here.
        rootView.findViewById(R.id.history_empty_v).setVisibility(historyAdapter.count == 0 ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public final void onItemKey(int position, int keyCode) {}

    @Override
    public final void onItemClick(View v, int position) {
        MovieDetailFragment.open(this, historyAdapter.movies.get(position));
    }

    @Override
    public final void onItemSelected(View v, int position) {
        historyAdapter.selectedPosition = position;
    }
}
