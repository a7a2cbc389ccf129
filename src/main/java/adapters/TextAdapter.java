/*
 * Base adapter for the app's text lists: each row is built in code as a padded, centred, focusable
 * TextView, and its clicks, key presses and focus gains reach one RvItemListener by adapter
 * position. Subclasses supply the text and choose through isMarked and isHighlighted how a row is
 * painted; mark applies both when a row binds, and updateSelectedView reapplies them to the rows
 * on screen without a rebind. After release, updateSelectedView and focusPosition do nothing and
 * regionHoldsFocus is false.
 */
package adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dreamvod.cr.ai.R;

import listener.RvItemListener;

/**
 * The app's lists: one focusable text row an item. A row passes its keys (on press), clicks and
 * focus to itemListener; the selected row shows its text in the mark colour.
 */
public abstract class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextHolder> {

    /**
     * An ARGB value with full alpha; rows that are not marked use white.
     */
    public static final int MARK_COLOR = 0xFFFFC107;

    public RecyclerView recyclerView;
    public RvItemListener itemListener;
    /**
     * Row count for the default getItemCount; ItemAdapter and YearAdapter override getItemCount
     * and leave it unread by the list.
     */
    public int count;
    public int selectedIndex;
    /** While set, a row that takes focus is selected; a click or focus leaving the list ends it until a key. */
    public boolean focusMode = true;

    public TextAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract String getText(int position);

    public boolean isMarked(int position) {
        return position == selectedIndex;
    }

    /** Whether the row at position is drawn selected (the selected background). */
    public boolean isHighlighted(int position) {
        return false;
    }

    public TextHolder createHolder(TextView view) {
        return new TextHolder(view);
    }

    public final void addRvItemListener(RvItemListener listener) {
        itemListener = listener;
    }

    public final void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
    }

    /**
     * Drops the list and listener; rows still on screen then ignore clicks and keys, and any loss
     * of focus ends focus mode.
     */
    public void release() {
        recyclerView = null;
        itemListener = null;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public final TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setFocusable(true);
        view.setBackgroundResource(R.drawable.item_bg);
        TextHolder holder = createHolder(view);
        view.setOnClickListener(v -> {
            // getAdapterPosition is -1 while the row is unbound or being rebound, so such clicks
            // are dropped.
            int position = holder.getAdapterPosition();
            if (itemListener != null && position >= 0) {
                itemListener.onItemClick(v, position);
            }
        });
        view.setOnKeyListener((v, keyCode, event) -> {
            int position = holder.getAdapterPosition();
            // Only key presses reach the listener, and every press turns focus mode back on, so
            // the focus move that key causes selects its row; returning false leaves the key to
            // normal focus navigation.
            if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null && position >= 0) {
                focusMode = true;
                itemListener.onItemKey(position, keyCode);
            }
            return false;
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            int position = holder.getAdapterPosition();
            if (hasFocus && focusMode && itemListener != null && position >= 0) {
                itemListener.onItemSelected(v, position);
            } else if (!hasFocus) {
                // Focus that leaves the list ends focus mode: focus that comes back without a key
                // (a screen shown again, a page loaded) selects nothing.
                v.post(() -> focusMode = focusMode && recyclerView != null && recyclerView.hasFocus());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(TextHolder holder, int position) {
        holder.textView.setText(getText(position));
        mark(holder.textView, position);
    }

    public final void mark(TextView view, int position) {
        view.setTextColor(isMarked(position) ? MARK_COLOR : Color.WHITE);
        view.setSelected(isHighlighted(position));
    }

    /** Marks the selected row among those shown. */
    public final void updateSelectedView() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView view = (TextView) recyclerView.getChildAt(i);
            mark(view, recyclerView.getChildAdapterPosition(view));
        }
    }

    /** Whether the focus region around the list (its parent) lets the rows take focus. */
    public final boolean regionHoldsFocus() {
        // Any other focusability on the parent, such as blocking its descendants, reads as false,
        // and so does a released adapter.
        return recyclerView != null && ((ViewGroup) recyclerView.getParent()).getDescendantFocusability()
                == ViewGroup.FOCUS_AFTER_DESCENDANTS;
    }

    /** Gives focus to the row at position, once the list has laid it out where it has not yet. */
    public final void focusPosition(int position) {
        // Out-of-range positions, including -1 from an empty list, are ignored.
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        // Kept in a local so the layout callback still works if release clears recyclerView before
        // it runs.
        RecyclerView list = recyclerView;
        list.scrollToPosition(position);
        list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it fires once, on the next layout after the scroll; if the row
                // is still not built then, focus stays where it was.
                list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
                if (shown != null) {
                    shown.itemView.requestFocus();
                }
            }
        });
    }

    public static class TextHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public TextHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
