/*
 * Binds a list of VODKind to text rows that show each kind's name, with KindViewHolder as the
 * holder type.
 */
package adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;

import java.util.List;

/** A vertical list of kinds: the root kinds of the main screen, and the filter's choices. */
public final class KindAdapter extends TextAdapter {

    public List<VODKind> kinds;

    public KindAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
    }

    public final void setData(List<VODKind> kinds) {
        this.kinds = kinds;
        // A null list counts as empty, so with setData(null) getText is never asked for a row and
        // never reads kinds.
        count = kinds == null ? 0 : kinds.size();
        notifyDataSetChanged();
    }

    @Override
    public final String getText(int position) {
        return kinds.get(position).getName();
    }

    @Override
    public final TextHolder createHolder(TextView view) {
        return new KindViewHolder(view);
    }

    /**
     * Adds nothing to TextHolder; it only gives the kind rows their own holder type.
     */
    public static final class KindViewHolder extends TextHolder {
        public KindViewHolder(TextView view) {
            super(view);
        }
    }
}
