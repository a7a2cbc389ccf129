/*
 * Runs a text search over the catalogue and shows the results in a six-column MovieAdapter grid.
 * search builds a VODKind named by the words plus a query suffix, resets the downloader and asks
 * it for the first page; SearchHandler binds each page that arrives and puts the kind and page
 * info in the title. ResultListener turns DPAD presses on the grid's top or bottom edge into loads
 * of the previous or next page with the same kind and suffix, so paging works only after a search
 * has run.
 */
package app.main;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.datas.VODMovie;
import com.dreamvod.cr.ai.R;
import com.linklib.utils.MLog;

import adapters.MovieAdapter;
import listener.RvItemListener;
import manager.AppDownloader;
import ui.BaseFragment;
import util.ViewUtils;
import widget.GridSpacingDecoration;

/** Search: the catalogue's titles that hold the words, in pages of the movie grid. */
public class SearchFragment extends BaseFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();
    /** The kind of a search: the whole catalogue (a negative id) that no stored kind has. */
    public static final int SEARCH_KID = -2;

    public View rootView;
    public EditText inputView;
    public TextView titleView;
    public RecyclerView resultRV;
    public MovieAdapter resultAdapter;
    public SearchHandler msgHandler;
    public VODKind searchKind;
    public String filterStr;

    @Override
    public final void execExCreate(Bundle savedInstanceState) {
        super.execExCreate(savedInstanceState);
        msgHandler = new SearchHandler(this);
    }

    @Override
    public final View execExCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is built once and kept, so coming back to the screen keeps the words, the
        // results and the selection.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);
            inputView = rootView.findViewById(R.id.search_input_v);
            titleView = rootView.findViewById(R.id.search_title_v);
            resultRV = rootView.findViewById(R.id.search_list);
            resultRV.setLayoutManager(new GridLayoutManager(getContext(), 6));
            resultRV.addItemDecoration(new GridSpacingDecoration(getContext(), 6));
            resultAdapter = new MovieAdapter(resultRV);
            resultRV.setAdapter(resultAdapter);
            resultAdapter.addRvItemListener(new ResultListener(this));
            rootView.findViewById(R.id.search_btn_v).setOnClickListener(v -> search());
        }
        return rootView;
    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        // The fragment is cleared after its messages are removed, so a page that arrives after
        // destroy touches none of this fragment's views.
        msgHandler.removeCallbacksAndMessages(null);
        msgHandler.fragment = null;
    }

    public final void search() {
        String words = inputView.getText().toString().trim();
        MLog.d(TAG, "search " + words);
        // Blank or all-space input only shows a toast; the previous search and its results stay.
        if (words.isEmpty()) {
            ViewUtils.showToast(getActivity(), getString(R.string.search_empty), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
            return;
        }
        searchKind = new VODKind();
        searchKind.setKid(SEARCH_KID);
        searchKind.setName(words);
        // The words are URL-encoded so spaces and symbols survive in the query: the words a b
        // become &wd=a%20b.
        filterStr = "&wd=" + Uri.encode(words);
        AppDownloader movieManager = AppDownloader.getInstance();
        // Any load in progress is stopped and the downloader's kind state reset before the new
        // load; its replies come back to SearchHandler under what 3.
        movieManager.stopLoading();
        movieManager.resetKindState();
        movieManager.loadMovies(searchKind, getContext(), msgHandler, 3, filterStr);
    }

    public static final class SearchHandler extends Handler {

        public SearchFragment fragment;

        public SearchHandler(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            if (msg.what == 3) {
                MovieAdapter adapter = fragment.resultAdapter;
                // The adapter takes the bundle's list as it is, and count must be set from it
                // because getItemCount reads count.
                adapter.movies = data.getParcelableArrayList(fragment.getString(R.string.load_datas));
                adapter.count = adapter.movies.size();
                adapter.notifyDataSetChanged();
                // The kind info has each | widened to two spaces and the page info appended: a|b
                // with 2/5 shows as a  b  2/5.
                fragment.titleView.setText(data.getString(fragment.getString(R.string.kind_info_key)).replace("|", "  ")
                        + "  " + data.getString(fragment.getString(R.string.page_info_key)));
            } else if (msg.what == 6) {
                ViewUtils.showToast(fragment.getActivity(), data);
            }
        }
    }

    /** A click opens the movie's detail; DPAD_DOWN on the last row and DPAD_UP on the first turn the page. */
    public static final class ResultListener implements RvItemListener {

        public SearchFragment fragment;

        public ResultListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemKey(int position, int keyCode) {
            MovieAdapter adapter = fragment.resultAdapter;
            boolean up = keyCode == KeyEvent.KEYCODE_DPAD_UP && position < adapter.columnCount;
            // With 6 columns, up fires on positions 0 to 5 and down on any tile with none below
            // it: with 14 results, positions 8 to 13, since 8 + 6 >= 14.
            boolean down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position + adapter.columnCount >= adapter.count;
            if (up || down) {
                // up picks the direction, and replies come back under what 3, the same as the
                // first page.
                AppDownloader.getInstance().loadPage(fragment.searchKind, fragment.getContext(), up, false,
                        fragment.msgHandler, 3, fragment.filterStr);
            }
        }

        @Override
        public final void onItemClick(View v, int position) {
            // position indexes the page now bound, so the movie is the one on screen.
            VODMovie movie = fragment.resultAdapter.movies.get(position);
            MovieDetailFragment.open(fragment, movie);
        }

        @Override
        public final void onItemSelected(View v, int position) {
            fragment.resultAdapter.selectedPosition = position;
        }
    }
}
