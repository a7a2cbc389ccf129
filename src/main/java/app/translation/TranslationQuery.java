/*
 * Holds one SQL statement, its argument array and a row reader. bindString overwrites slots of
 * that array in place, then findFirst runs the statement and converts only the first row.
 */
package app.translation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Function;

/** A prepared query: bind its parameters by index, then take the first row it finds. */
public final class TranslationQuery<T> {

    public final SQLiteDatabase db;
    public final String sql;
    public final String[] args;
    /**
     * Applied while the cursor is still on the first row. It must copy out what it needs, because
     * the cursor closes when findFirst returns.
     */
    public final Function<Cursor, T> reader;

    public TranslationQuery(SQLiteDatabase db, String sql, String[] args, Function<Cursor, T> reader) {
        this.db = db;
        this.sql = sql;
        this.args = args;
        this.reader = reader;
    }

    /** A null value binds as "", which no row holds. */
    public final void bindString(int index, String value) {
        // index is a 0-based slot in args, so bindString(1, "fr") fills the second ? of sql.
        args[index] = value == null ? "" : value;
    }

    /** The first row read as T, or null when there is none. */
    public final T findFirst() {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? reader.apply(c) : null;
        }
    }
}
