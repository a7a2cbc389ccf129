/*
 * Binds kinds to rows by name; the owner must set kinds and the inherited count together, since
 * getItemCount reads only count.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;

import java.util.List;

/** The horizontal list of primary kinds. */
public final class PrimaryKindAdapter extends TextAdapter {

    public List<VODKind> kinds;

    public PrimaryKindAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public final String getText(int position) {
        return kinds.get(position).getName();
    }
}
