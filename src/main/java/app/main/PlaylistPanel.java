/*
 * Drives the detail screen's episode picker: pageList shows one row per page title and itemList
 * the episodes of the current page. A page row that takes focus or is clicked becomes the current
 * page, and SelectListener then points itemAdapter at it and rebinds it, blocking focus in the
 * episode grid while a user-chosen page is rebuilt. Focus on Play, Episodes or an episode is kept
 * in lastFocused, and clicking an episode plays its index counted across all pages.
 */
package app.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.dreamvod.cr.ai.R;

import java.util.List;

import adapter.ItemAdapter;
import adapter.PageAdapter;
import listener.RvItemListener;

/**
 * The detail screen's Play and Episodes buttons and its episode lists: the pages of 40 (pageList)
 * and the episodes of the current page (itemList). While the detail loads, focus waits on
 * focusAnchor and focusContainer blocks its views.
 */
public final class PlaylistPanel implements RvItemListener {

    public MovieDetailFragment player;
    public View primaryView;
    public View secondaryView;
    public View focusAnchor;
    public ViewGroup focusContainer;
    public View defaultFocus;
    public View lastFocused;
    public RecyclerView pageList;
    public RecyclerView itemList;
    public PageAdapter pageAdapter;
    public ItemAdapter itemAdapter;
    public SelectListener selectListener;
    public PageFocusListener pageFocusListener;

    public PlaylistPanel(MovieDetailFragment player, View rootView) {
        this.player = player;
        primaryView = rootView.findViewById(R.id.detail_play_v);
        secondaryView = rootView.findViewById(R.id.detail_episodes_v);
        focusAnchor = rootView.findViewById(R.id.detail_focus_anchor);
        focusContainer = rootView.findViewById(R.id.detail_focus_container);
        pageList = rootView.findViewById(R.id.detail_page_list);
        itemList = rootView.findViewById(R.id.detail_item_list);
        defaultFocus = primaryView;

        pageList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        pageAdapter = new PageAdapter(pageList);
        pageList.setAdapter(pageAdapter);
        pageFocusListener = new PageFocusListener(this);
        pageAdapter.selectionListener = pageFocusListener;
        pageAdapter.addRvItemListener(pageFocusListener);

        // Ten columns, so a full page of 40 episodes fills four rows.
        itemList.setLayoutManager(new GridLayoutManager(rootView.getContext(), 10));
        itemAdapter = new ItemAdapter(itemList);
        itemList.setAdapter(itemAdapter);
        itemAdapter.addRvItemListener(this);
        selectListener = new SelectListener(this);

        // Play resumes the recorded episode, or the first when none was played.
        primaryView.setOnClickListener(v -> player.play(player.getPlayPos()));
        // Episodes moves focus to the row last selected on the current page.
        secondaryView.setOnClickListener(v -> itemAdapter.focusPosition(itemAdapter.selection));
        View.OnFocusChangeListener remember = (v, hasFocus) -> {
            if (hasFocus) {
                lastFocused = v;
            }
        };
        primaryView.setOnFocusChangeListener(remember);
        secondaryView.setOnFocusChangeListener(remember);
    }

    /** Shows the detail's pages and episodes, then moves to the playing episode's page. */
    public final void open(VODMovieDetail detail, List<VODMovieUrl> urls) {
        // The episode adapter reads this list directly, so it shares the fragment's urls rather
        // than holding a copy.
        itemAdapter.urls = urls;
        pageAdapter.setTitles(detail.getPageTitles());
        // Posted in this order, so the true update runs before the false one, both after the
        // current message has finished.
        focusAnchor.post(new FocusUpdate(this, true, null));
        focusAnchor.post(new FocusUpdate(this, false, null));
    }

    @Override
    public final void onItemKey(int position, int keyCode) {}

    @Override
    public final void onItemClick(View v, int position) {
        // Rows number from 0 on each page, so row 3 of page 1 plays episode index 43.
        player.play(itemAdapter.getEpisode(position));
    }

    @Override
    public final void onItemSelected(View v, int position) {
        // Remembered so the Episodes button brings focus back to this row.
        itemAdapter.selection = position;
        lastFocused = v;
    }

    /** Shows the episodes of a page; view is null where the page was not chosen by the user. */
    public static final class SelectListener {

        public PlaylistPanel panel;

        public SelectListener(PlaylistPanel panel) {
            this.panel = panel;
        }

        public final void onItemSelected(View view, int page) {
            PlaylistPanel host = panel;
            // page is set first in both branches so refresh binds the new page's slice of urls.
            host.itemAdapter.page = page;
            if (view != null) {
                // The rows take no focus while they are bound again for the new page.
                host.itemList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // A page the user picked starts at its first episode; ResetFocusTask runs after
                // the posted rebind.
                host.itemAdapter.selection = 0;
                host.itemAdapter.refresh();
                host.itemList.post(new ResetFocusTask(this));
            } else {
                // A page chosen by code keeps selection as it was.
                host.itemAdapter.refresh();
                host.focusContainer.post(new FocusFallbackTask(this));
            }
        }
    }

    /** The page rows: a page that takes focus (or a click) shows its episodes. */
    public static final class PageFocusListener implements PageAdapter.SelectionListener, RvItemListener {

        public PlaylistPanel panel;

        public PageFocusListener(PlaylistPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void onSelectionChanged(PageAdapter adapter, boolean selected) {
            if (!selected) {
                // The page rows take no focus while the page changes, then focus goes back.
                panel.pageList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                panel.pageList.post(new RefocusTask(this));
            }
        }

        @Override
        public final void onItemKey(int position, int keyCode) {}

        @Override
        public final void onItemClick(View v, int position) {
            // A click takes the same path as a focus gain, so clicking the current page only
            // repaints the highlight.
            onItemSelected(v, position);
        }

        @Override
        public final void onItemSelected(View v, int position) {
            PageAdapter adapter = panel.pageAdapter;
            // lastFocusIndex and the highlight follow every focus, while the current page and the
            // episode grid change only for a different page, so focusing the current page again
            // leaves its episodes as they are.
            adapter.lastFocusIndex = position;
            adapter.setHighlightIndex(position);
            if (position != adapter.currentPage) {
                adapter.setCurrentPage(position);
                // v is the focused row here, so SelectListener treats this as a user choice.
                panel.selectListener.onItemSelected(v, position);
            }
        }
    }
}
