/*
 * Builds four lists side by side in a focusable popup centred on the owner's root view, and
 * registers itself as the owner's filterPanel in place of any earlier panel. The loader sends the
 * category, area and language lists to the owner's handler as what=23. Each click changes one
 * adapter's choice, rebuilds filterParams from all four lists, refreshes the marks and focus, and
 * sends what=5 so that the owner reloads. ChoiceListener keeps lastFocusView and lastFocusList on
 * the row that last gained focus.
 */
package widget;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.linklib.utils.Utils;

import adapters.KindAdapter;
import adapters.TextAdapter;
import adapters.YearAdapter;
import app.main.MainFragment;
import listener.RvItemListener;
import manager.AppDownloader;

/**
 * The filter of a kind: its categories, areas, languages (from the server, what=23) and years, a
 * list each in a popup window. While the panel is the owner's filterPanel, every page load takes
 * its kind and filterParams. Choosing an entry marks it (choosing it again clears it) and reloads
 * the grid through what=5.
 */
public final class FilterPanel {

    /**
     * FilterPopup's list uses this too, so both popups share one background.
     */
    public static final int BACKGROUND = 0xF0263238;

    public MainFragment owner;
    public VODKind kind;
    /**
     * Empty means no filter; otherwise it holds "&" pairs that are appended to the list request.
     */
    public String filterParams = "";
    public PopupWindow popupWindow;
    public KindAdapter categoryAdapter;
    public KindAdapter areaAdapter;
    public KindAdapter languageAdapter;
    public YearAdapter yearAdapter;
    /**
     * 0 means no year is chosen.
     */
    public int selectedYear;
    public View lastFocusView;
    public RecyclerView lastFocusList;

    public FilterPanel(MainFragment owner, VODKind kind) {
        this.owner = owner;
        this.kind = kind;
        Context context = owner.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(BACKGROUND);
        categoryAdapter = new KindAdapter(context, addList(root));
        areaAdapter = new KindAdapter(context, addList(root));
        languageAdapter = new KindAdapter(context, addList(root));
        yearAdapter = new YearAdapter(addList(root));
        for (TextAdapter adapter : new TextAdapter[]{categoryAdapter, areaAdapter, languageAdapter, yearAdapter}) {
            // -1 means nothing is chosen, so a new panel starts unfiltered.
            adapter.selectedIndex = -1;
            adapter.recyclerView.setAdapter(adapter);
            // Each list has its own listener, which knows which adapter was clicked.
            adapter.addRvItemListener(new ChoiceListener(this, adapter));
        }
        float density = context.getResources().getDisplayMetrics().density;
        // The popup is 800 by 360 dp, converted to pixels with the density; true makes it
        // focusable so that keys reach the lists.
        popupWindow = new PopupWindow(root, (int) (800 * density), (int) (360 * density), true);

        // Only one panel is open at a time: the earlier one is closed before this one takes its
        // place.
        if (owner.filterPanel != null) {
            owner.filterPanel.dismiss();
        }
        owner.filterPanel = this;
        // The panel is shown before its lists are loaded, so they stay empty until the loader
        // answers.
        popupWindow.showAtLocation(owner.rootView, Gravity.CENTER, 0, 0);
        // This runs on AppDownloader's single thread, and the reply reaches owner.msgHandler as
        // what=23, or as what=6 on failure.
        AppDownloader.getInstance().loadFilter(kind, context, owner.msgHandler, 23);
    }

    public static RecyclerView addList(LinearLayout root) {
        RecyclerView list = new RecyclerView(root.getContext());
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // Width 0 with weight 1 gives the four lists equal widths.
        root.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    /** The query that the server applies: the chosen category's id, area, language and year. */
    public final String buildParams() {
        StringBuilder params = new StringBuilder();
        // Example: category kid 3 and area "X" chosen, nothing else, give "&cat=3&area=X"; with
        // nothing chosen the result is "", which means no filter.
        if (categoryAdapter.selectedIndex >= 0) {
            params.append("&cat=").append(categoryAdapter.kinds.get(categoryAdapter.selectedIndex).getKid());
        }
        if (areaAdapter.selectedIndex >= 0) {
            // Area and language send their URI-encoded names, while the category sends its id.
            params.append("&area=").append(Uri.encode(areaAdapter.kinds.get(areaAdapter.selectedIndex).getName()));
        }
        if (languageAdapter.selectedIndex >= 0) {
            params.append("&lang=").append(Uri.encode(languageAdapter.kinds.get(languageAdapter.selectedIndex).getName()));
        }
        if (selectedYear > 0) {
            params.append("&year=").append(selectedYear);
        }
        return params.toString();
    }

    /**
     * Refreshes the marks of the adapters given (any may be null), then gives focus back to
     * focusView where focusList still shows it, else to the first category.
     */
    public final void updateViews(TextAdapter first, TextAdapter second, View focusView, RecyclerView focusList,
                                  TextAdapter third, TextAdapter fourth) {
        for (TextAdapter adapter : new TextAdapter[]{first, second, third, fourth}) {
            if (adapter != null) {
                adapter.updateSelectedView();
            }
        }
        // The getParent check catches a row that has been recycled or removed and no longer
        // belongs to the list; focus then falls back to the first category.
        if (focusView != null && focusList != null && focusView.getParent() == focusList) {
            focusView.requestFocus();
        } else {
            categoryAdapter.focusPosition(0);
        }
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static final class ChoiceListener implements RvItemListener {

        public final FilterPanel panel;
        public final TextAdapter adapter;

        public ChoiceListener(FilterPanel panel, TextAdapter adapter) {
            this.panel = panel;
            this.adapter = adapter;
        }

        @Override
        public final void onItemKey(int position, int keyCode) {}

        @Override
        public final void onItemClick(View v, int position) {
            if (panel.owner == null) {
                return;
            }
            if (adapter == panel.yearAdapter) {
                int year = panel.yearAdapter.getYear(position);
                // Clicking the chosen year again clears it to 0.
                panel.selectedYear = panel.selectedYear == year ? 0 : year;
                panel.yearAdapter.selectedYear = panel.selectedYear;
            } else {
                // Clicking the marked row again clears it to -1.
                adapter.selectedIndex = adapter.selectedIndex == position ? -1 : position;
            }
            panel.filterParams = panel.buildParams();
            // Only the clicked adapter's marks are refreshed, and focus stays on the clicked row.
            panel.updateViews(adapter, null, v, adapter.recyclerView, null, null);
            // what=5 makes the owner reload the grid with the new filterParams.
            Utils.sendMsg(panel.owner.msgHandler, 5);
        }

        @Override
        public final void onItemSelected(View v, int position) {
            panel.lastFocusView = v;
            panel.lastFocusList = adapter.recyclerView;
        }
    }
}
