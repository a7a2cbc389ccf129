/*
 * Gives each cell offsets so that every column gets the same total padding and every gap, outer
 * edges included, is 12 dp.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Equal gaps around and between the cells of a grid of columns. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int columns;

    public GridSpacingDecoration(Context context, int columns) {
        this.spacing = (int) (12 * context.getResources().getDisplayMetrics().density);
        this.columns = columns;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // Example: 3 columns with spacing 12 give column 0 left 12 and right 4, column 1 left 8
        // and right 8, and column 2 left 4 and right 12, so each gap adds up to 12.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        // Only the first row gets top space; the rows below take their gap from the bottom offset
        // of the row above.
        outRect.top = position < columns ? spacing : 0;
        outRect.bottom = spacing;
    }
}
