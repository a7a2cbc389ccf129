/*
 * Keeps translations in their own SQLite file, one row per text and language, and hands out
 * TranslationQuery objects that look up one row. Ins shares one helper and rebuilds it whenever
 * AppMain.ctx() returns a different object.
 */
package com.googletranslationer.db.cls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.googletranslationer.db.datas.TranslationEntry;

import app.translation.TranslationQuery;
import utils.AppMain;

/** The table of translations: (text, language, translation). */
public final class TranslationDBMgr extends SQLiteOpenHelper {

    public static TranslationDBMgr ins;

    public final Context context;

    public TranslationDBMgr(Context context) {
        super(context, "translation.db", null, 1);
        this.context = context;
    }

    public static synchronized TranslationDBMgr Ins() {
        if (ins == null || ins.context != AppMain.ctx()) {
            ins = new TranslationDBMgr(AppMain.ctx());
        }
        return ins;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key (text, lang) allows one translation per text and language.
        db.execSQL("CREATE TABLE translation (text TEXT, lang TEXT, translation TEXT, PRIMARY KEY (text, lang))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /** The translation of text into lang; parameter 0 is the text, 1 the language. */
    public final TranslationQuery<TranslationEntry> getTranslationEntryQuery(String text, String lang) {
        // The readable database is taken when the query is built. Each call makes a new args
        // array, so bindString on one query never affects another.
        return new TranslationQuery<>(getReadableDatabase(),
                "SELECT text, lang, translation FROM translation WHERE text=? AND lang=? LIMIT 1",
                new String[]{text, lang}, c -> {
                    // The reader copies the three columns into a fresh entry while the cursor is
                    // still open.
                    TranslationEntry entry = new TranslationEntry();
                    entry.text = c.getString(0);
                    entry.lang = c.getString(1);
                    entry.translationText = c.getString(2);
                    return entry;
                });
    }
}
