/*
 * Opens the filter with the MENU key from the grid, then picks a primary kind in the popup and an
 * area and a year in the panel. After each choice it checks that the grid reloads with the
 * narrowed count.
 */
package widget;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.zalvetor.MainActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import app.AppTestCase;
import app.main.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterTest extends AppTestCase {

    @Test
    public void menuOpensPopupAndPanelWhoseChoicesFilterTheGrid() {
        MainActivity activity = start();
        MainFragment main = main(activity);
        key(focused(activity), KeyEvent.KEYCODE_DPAD_DOWN);
        key(focused(activity), KeyEvent.KEYCODE_MENU);
        FilterPopup popup = main.filterPopup;
        assertTrue(popup.popupWindow.isShowing());
        assertEquals(names(main.mPKindAdapter.kinds), names(popup.adapter.kinds));

        click(popup.adapter.recyclerView, 0);
        FilterPanel panel = main.filterPanel;
        assertTrue(panel.popupWindow.isShowing());
        assertEquals(List.of("Action", "Comedy", "Drama", "Sci-Fi", "Animation"), names(panel.categoryAdapter.kinds));
        assertEquals(List.of("China", "France", "Japan", "Korea", "UK", "USA"), names(panel.areaAdapter.kinds));
        assertEquals(List.of("Chinese", "English", "French", "Japanese", "Korean"), names(panel.languageAdapter.kinds));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The years run from the current year at index 0 down to year - 40 at index 40, so row
        // year - 2022 is 2022.
        assertEquals(41, panel.yearAdapter.getItemCount());
        assertEquals(String.valueOf(year - 40), panel.yearAdapter.getText(40));

        // Area row 4 is UK; its 22 movies make 3 pages of 8, and turning the page keeps the
        // filtered count.
        click(panel.areaAdapter.recyclerView, 4);
        assertEquals("全部|1/3", main.kindInfoView.getText().toString());
        assertEquals("22 movies", main.pageInfoView.getText().toString());
        key(row(main.mContentRV, 7), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("全部|2/3", main.kindInfoView.getText().toString());
        assertEquals("22 movies", main.pageInfoView.getText().toString());

        click(panel.yearAdapter.recyclerView, year - 2022);
        assertEquals("&area=UK&year=2022", panel.filterParams);
        assertEquals("3 movies", main.pageInfoView.getText().toString());

        // Row 0 is the current year, for which the count is 0, so the grid empties to 0/0 and
        // focus is expected to go back to the primary kinds.
        click(panel.yearAdapter.recyclerView, 0);
        assertEquals(0, main.mContentAdapter.count);
        assertEquals("全部|0/0", main.kindInfoView.getText().toString());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, main.mainContentRoot.getDescendantFocusability());
        assertEquals(row(main.mPKindRV, 0), focused(activity));
    }
}
