/*
 * Keeps the catalogue in one SQLite file of four tables, keyed by kid, mid and (mid, urlIndex).
 * Each insert method writes a list of data objects, and each get method rebuilds fresh objects
 * from rows by column position. Ins hands out one shared helper and rebuilds it whenever
 * AppMain.ctx() returns a different object. Batch writes run in one transaction, so a failure part
 * way leaves none of that batch stored. Movies are written so that a refreshed list never resets
 * the stored playPos; only updatePlayPos changes it.
 */
package com.data.db.cls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppMain;

/** The app's store: kinds, movies (with the episode last played), details and play urls. */
public final class DBMgr extends SQLiteOpenHelper {

    public static DBMgr ins;

    public final Context context;

    public DBMgr(Context context) {
        // The file is opened lazily by the first getReadableDatabase or getWritableDatabase call,
        // which runs onCreate when the file is new.
        super(context, "vod.db", null, 1);
        this.context = context;
    }

    /** One store per application; a new application (as each test has) gets its own. */
    public static synchronized DBMgr Ins() {
        // Contexts are compared by identity, so any other object from AppMain.ctx() gives a new
        // helper built on that context.
        if (ins == null || ins.context != AppMain.ctx()) {
            ins = new DBMgr(AppMain.ctx());
        }
        return ins;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // kid here, and mid in movie and detail, are INTEGER PRIMARY KEY columns, so each is an
        // alias of rowid and ORDER BY rowid sorts by that id: kinds stored as 7 then 3 read back
        // as 3, 7.
        db.execSQL("CREATE TABLE kind (kid INTEGER PRIMARY KEY, pid INTEGER, name TEXT, uiPageIndex INTEGER,"
                + " cachePageMod INTEGER, cachePageIndex INTEGER, cachePageTotalNum INTEGER, uiPageTotalNum INTEGER,"
                + " totalMovieNum INTEGER)");
        db.execSQL("CREATE TABLE movie (mid INTEGER PRIMARY KEY, kid INTEGER, pid INTEGER, title TEXT, img TEXT,"
                + " playPos INTEGER)");
        db.execSQL("CREATE TABLE detail (mid INTEGER PRIMARY KEY, title TEXT, year TEXT, area TEXT, language TEXT,"
                + " director TEXT, actor TEXT, content TEXT, imgUrl TEXT, duration TEXT, playUrlNum INTEGER,"
                + " pageTitles TEXT)");
        // The composite key allows one url per episode index of a movie, and storing the same pair
        // again replaces it.
        db.execSQL("CREATE TABLE url (mid INTEGER, urlIndex INTEGER, kid INTEGER, pid INTEGER, url TEXT,"
                + " PRIMARY KEY (mid, urlIndex))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public final void insertVodKinds(List<VODKind> kinds) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the batch: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch rolls back.
        db.beginTransaction();
        try {
            for (VODKind kind : kinds) {
                // REPLACE deletes the stored row with this kid and inserts the new one, so its
                // paging counters are overwritten too.
                db.insertWithOnConflict("kind", null, kindValues(kind), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void updateVodKind(VODKind kind) {
        // Only changes an existing row: an unknown kid matches nothing, and nothing is inserted.
        getWritableDatabase().update("kind", kindValues(kind), "kid=?", new String[]{String.valueOf(kind.getKid())});
    }

    public final ContentValues kindValues(VODKind kind) {
        ContentValues values = new ContentValues();
        // kid is included so that insertVodKinds can match the primary key; in updateVodKind it
        // sets the value the row already has.
        values.put("kid", kind.getKid());
        values.put("pid", kind.getPid());
        values.put("name", kind.getName());
        values.put("uiPageIndex", kind.getUiPageIndex());
        values.put("cachePageMod", kind.getCachePageMod());
        values.put("cachePageIndex", kind.getCachePageIndex());
        values.put("cachePageTotalNum", kind.getCachePageTotalNum());
        values.put("uiPageTotalNum", kind.getUiPageTotalNum());
        values.put("totalMovieNum", kind.getTotalMovieNum());
        return values;
    }

    /** The kinds whose parent is pid, in the order they were stored. */
    public final ArrayList<VODKind> getVodKinds(int pid) {
        ArrayList<VODKind> kinds = new ArrayList<>();
        // pid is bound as text, and the INTEGER affinity of the column converts "5" to 5 for the
        // comparison. Columns are then read by position, so the SELECT list and the getters below
        // must stay in the same order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT kid, pid, name, uiPageIndex, cachePageMod, cachePageIndex,"
                + " cachePageTotalNum, uiPageTotalNum, totalMovieNum FROM kind WHERE pid=? ORDER BY rowid",
                new String[]{String.valueOf(pid)})) {
            while (c.moveToNext()) {
                VODKind kind = new VODKind();
                kind.setKid(c.getInt(0));
                kind.setPid(c.getInt(1));
                kind.setName(c.getString(2));
                kind.setUiPageIndex(c.getInt(3));
                kind.setCachePageMod(c.getInt(4));
                kind.setCachePageIndex(c.getInt(5));
                kind.setCachePageTotalNum(c.getInt(6));
                kind.setUiPageTotalNum(c.getInt(7));
                kind.setTotalMovieNum(c.getInt(8));
                kinds.add(kind);
            }
        }
        return kinds;
    }

    /** Lets SQLite drop the pages it holds in memory once a batch of kinds is written. */
    public final void clearVodKindCache() {
        // releaseMemory is static and acts on every SQLite connection of the process, so this
        // method and clearVodMovieCache do the same thing.
        SQLiteDatabase.releaseMemory();
    }

    /** Lets SQLite drop the pages it holds in memory once a batch of movies is written. */
    public final void clearVodMovieCache() {
        SQLiteDatabase.releaseMemory();
    }

    /** Stores the movies of a page; a movie already stored keeps its playPos. */
    public final void insertVodMovies(List<VODMovie> movies) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (VODMovie movie : movies) {
                ContentValues values = new ContentValues();
                values.put("kid", movie.getKid());
                values.put("pid", movie.getPid());
                values.put("title", movie.getTitle());
                values.put("img", movie.getImg());
                // Updating first, without playPos, lets a stored movie keep its position: mid 42
                // stored with playPos 3 and refreshed with -1 still has 3.
                if (db.update("movie", values, "mid=?", new String[]{String.valueOf(movie.getMid())}) == 0) {
                    // No row changed, so the movie is new. mid and its own playPos (-1 unless set)
                    // are added to the same values, which are then inserted.
                    values.put("mid", movie.getMid());
                    values.put("playPos", movie.getPlayPos());
                    db.insert("movie", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void updatePlayPos(int mid, int playPos) {
        ContentValues values = new ContentValues();
        values.put("playPos", playPos);
        // A mid that was never stored matches no row, so its position is not saved.
        getWritableDatabase().update("movie", values, "mid=?", new String[]{String.valueOf(mid)});
    }

    /** The movie stored under mid, or null. */
    public final VODMovie getVodMovie(int mid) {
        ArrayList<VODMovie> movies = queryMovies("mid=?", String.valueOf(mid));
        return movies.isEmpty() ? null : movies.get(0);
    }

    /** The movies played, each with the episode last played. */
    public final ArrayList<VODMovie> getPlayedMovies() {
        // Never-played movies hold -1, so the test playPos>=0 keeps only those played; "0" is
        // compared as 0 through column affinity.
        return queryMovies("playPos>=?", "0");
    }

    public final ArrayList<VODMovie> queryMovies(String where, String arg) {
        ArrayList<VODMovie> movies = new ArrayList<>();
        // where is pasted into the SQL text and exactly one arg is bound, so it must contain
        // exactly one ?. Rows come back sorted by mid, which is the rowid.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT mid, kid, pid, title, img, playPos FROM movie WHERE "
                + where + " ORDER BY rowid", new String[]{arg})) {
            while (c.moveToNext()) {
                VODMovie movie = new VODMovie();
                movie.setMid(c.getInt(0));
                movie.setKid(c.getInt(1));
                movie.setPid(c.getInt(2));
                movie.setTitle(c.getString(3));
                movie.setImg(c.getString(4));
                movie.setPlayPos(c.getInt(5));
                movies.add(movie);
            }
        }
        return movies;
    }

    public final void insertVodMovieDetail(VODMovieDetail detail) {
        ContentValues values = new ContentValues();
        values.put("mid", detail.getMid());
        values.put("title", detail.getTitle());
        values.put("year", detail.getYear());
        values.put("area", detail.getArea());
        values.put("language", detail.getLanguage());
        values.put("director", detail.getDirector());
        values.put("actor", detail.getActor());
        values.put("content", detail.getContent());
        values.put("imgUrl", detail.getImgUrl());
        values.put("duration", detail.getDuration());
        values.put("playUrlNum", detail.getPlayUrlNum());
        // Titles are stored as one comma-joined string, so ["1-40", "41-45"] becomes "1-40,41-45".
        // A title that contains a comma splits in two when read back.
        values.put("pageTitles", TextUtils.join(",", detail.getPageTitles()));
        getWritableDatabase().insertWithOnConflict("detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The detail stored for mid, or null. */
    public final VODMovieDetail getVodMovieDetail(int mid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT title, year, area, language, director, actor, content,"
                + " imgUrl, duration, playUrlNum, pageTitles FROM detail WHERE mid=?", new String[]{String.valueOf(mid)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            VODMovieDetail detail = new VODMovieDetail();
            // mid is not selected; it is taken from the argument.
            detail.setMid(mid);
            detail.setTitle(c.getString(0));
            detail.setYear(c.getString(1));
            detail.setArea(c.getString(2));
            detail.setLanguage(c.getString(3));
            detail.setDirector(c.getString(4));
            detail.setActor(c.getString(5));
            detail.setContent(c.getString(6));
            detail.setImgUrl(c.getString(7));
            detail.setDuration(c.getString(8));
            detail.setPlayUrlNum(c.getInt(9));
            String pages = c.getString(10);
            // An empty or null column gives an empty list. The copy into a new ArrayList makes the
            // result mutable, since Arrays.asList is fixed-size and List.of is immutable.
            detail.setPageTitles(new ArrayList<>(TextUtils.isEmpty(pages) ? List.of() : Arrays.asList(pages.split(","))));
            return detail;
        }
    }

    public final void insertVodMovieUrls(List<VODMovieUrl> urls) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (VODMovieUrl url : urls) {
                ContentValues values = new ContentValues();
                values.put("mid", url.getMid());
                values.put("urlIndex", url.getUrlIndex());
                values.put("kid", url.getKid());
                values.put("pid", url.getPid());
                values.put("url", url.getUrl());
                // Urls absent from the new list stay stored: with indexes 0 to 4 stored and 0 to 2
                // written again, getVodMovieUrls still returns five.
                db.insertWithOnConflict("url", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The play urls of mid, by episode. */
    public final ArrayList<VODMovieUrl> getVodMovieUrls(int mid) {
        ArrayList<VODMovieUrl> urls = new ArrayList<>();
        // Sorted by urlIndex, not by insertion order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT urlIndex, kid, pid, url FROM url WHERE mid=? ORDER BY urlIndex",
                new String[]{String.valueOf(mid)})) {
            while (c.moveToNext()) {
                VODMovieUrl url = new VODMovieUrl();
                url.setMid(mid);
                url.setUrlIndex(c.getInt(0));
                url.setKid(c.getInt(1));
                url.setPid(c.getInt(2));
                url.setUrl(c.getString(3));
                urls.add(url);
            }
        }
        return urls;
    }
}
