/*
 * Lists yearCount years counting down, working each year out from its row rather than storing
 * them.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

/** The filter's years: yearCount of them, from currentYear - offset down. selectedYear 0: none. */
public final class YearAdapter extends TextAdapter {

    public int currentYear;
    public int offset;
    public int yearCount;
    public int selectedYear;

    public YearAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public final int getYear(int position) {
        // Row 0 is currentYear - offset and each row below it is one less: with offset 1, row 2 is
        // currentYear - 3.
        return currentYear - offset - position;
    }

    @Override
    public final String getText(int position) {
        return String.valueOf(getYear(position));
    }

    @Override
    public final boolean isMarked(int position) {
        return getYear(position) == selectedYear;
    }

    @Override
    public final int getItemCount() {
        return yearCount;
    }
}
