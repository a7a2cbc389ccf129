/*
 * Lists the main screen's primary kinds in a focusable popup 320 dp wide. A click dismisses the
 * popup and passes the kind to callback, which opens a FilterPanel for it. The constructor builds
 * the popup but does not show it.
 */
package widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;

import java.util.function.Consumer;

import adapters.KindAdapter;
import app.main.MainFragment;
import listener.RvItemListener;

/** The kinds that can be filtered (the primary kinds) in a popup; choosing one opens its FilterPanel. */
public final class FilterPopup {

    public MainFragment fragment;
    public PopupWindow popupWindow;
    public KindAdapter adapter;
    public ItemListener itemListener;
    public Consumer<VODKind> callback;

    public FilterPopup(MainFragment fragment) {
        this.fragment = fragment;
        Context context = fragment.getContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(FilterPanel.BACKGROUND);
        adapter = new KindAdapter(context, list);
        // No row starts marked.
        adapter.selectedIndex = -1;
        // The kinds are read from mPKindAdapter, so that adapter must exist before the popup is
        // built.
        adapter.setData(fragment.mPKindAdapter.kinds);
        list.setAdapter(adapter);
        itemListener = new ItemListener(this);
        adapter.addRvItemListener(itemListener);
        // FilterPanel's constructor shows the panel and loads its filters, so constructing it is
        // all the callback needs to do.
        callback = kind -> new FilterPanel(fragment, kind);
        popupWindow = new PopupWindow(list, (int) (320 * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public static final class ItemListener implements RvItemListener {

        public FilterPopup popup;

        public ItemListener(FilterPopup popup) {
            this.popup = popup;
        }

        @Override
        public final void onItemKey(int position, int keyCode) {}

        @Override
        public final void onItemClick(View v, int position) {
            if (popup == null) {
                return;
            }
            // The popup is dismissed before the panel opens, so only one popup is up at a time.
            popup.popupWindow.dismiss();
            if (popup.callback != null) {
                // position indexes the adapter's kinds, the same list that was given to setData.
                popup.callback.accept(popup.adapter.kinds.get(position));
            }
        }

        @Override
        public final void onItemSelected(View v, int position) {}
    }
}
