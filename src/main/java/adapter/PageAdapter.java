/*
 * Lists page titles as a row each and keeps two separate states: currentPage, painted in the mark
 * colour through isMarked, and highlightIndex, painted with the selected background through
 * isHighlighted. The setters repaint only the rows on screen, while setTitles replaces the list,
 * sets count from it and rebinds every row.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.TextAdapter;

/**
 * The episode pages of a movie ("1-40", "41-45"): the current page (whose episodes show) is marked;
 * the highlighted row is the one that had focus last, drawn selected while focus is elsewhere.
 */
public final class PageAdapter extends TextAdapter {

    /** Told when the current page is given up (false) for another. */
    public interface SelectionListener {
        void onSelectionChanged(PageAdapter adapter, boolean selected);
    }

    public List<String> titles = new ArrayList<>();
    /** -1 until a page is chosen. */
    public int currentPage = -1;
    public int lastFocusIndex = -1;
    public int highlightIndex = -1;
    public SelectionListener selectionListener;

    public PageAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public final void setTitles(List<String> titles) {
        this.titles = titles;
        // count feeds the inherited getItemCount, so it must follow titles or the list would bind
        // the wrong number of rows.
        count = titles.size();
        notifyDataSetChanged();
    }

    @Override
    public final String getText(int position) {
        return titles.get(position);
    }

    @Override
    public final boolean isMarked(int position) {
        return position == currentPage;
    }

    @Override
    public final boolean isHighlighted(int position) {
        return position == highlightIndex;
    }

    public final void setCurrentPage(int page) {
        currentPage = page;
        updateSelectedView();
    }

    public final void setHighlightIndex(int index) {
        highlightIndex = index;
        updateSelectedView();
    }

    /** Gives focus back to the row at index; -1: no row had it. */
    public final void restoreFocus(int index) {
        // A negative index, such as lastFocusIndex's initial -1, leaves focus where it is.
        if (index >= 0) {
            focusPosition(index);
        }
    }
}
