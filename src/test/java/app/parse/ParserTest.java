/*
 * Checks the parsers that turn the server's JSON into the DBMgr store. It covers the kinds, movie
 * pages and details loaded at start, and the page numbers MovieListParser derives from a
 * totalCount. It also checks that answers without usable data leave the store unchanged.
 */
package app.parse;

import android.content.Context;

import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.googletranslationer.db.cls.TranslationDBMgr;

import org.junit.Test;

import java.util.List;

import app.AppTestCase;
import manager.AppDownloader;
import utils.AppMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParserTest extends AppTestCase {

    public static VODMovie movie(int mid) {
        VODMovie movie = new VODMovie();
        movie.setMid(mid);
        return movie;
    }

    @Test
    public void theAppsLoadsStoreKindsMoviesDetailsAndUrls() {
        start();
        DBMgr db = DBMgr.Ins();
        assertEquals(List.of("All", "Movies", "Series"), names(db.getVodKinds(0)));
        VODKind all = db.getVodKinds(-5).get(0);
        // For the first kind of getVodKinds(-5), 90 movies give 12 pages of 8 (90 / 8 rounded up),
        // and 2 server pages of 10 pages each, the mod.
        assertEquals(List.of(90, 12, 2, 10), List.of(all.getTotalMovieNum(), all.getUiPageTotalNum(),
                all.getCachePageTotalNum(), all.getCachePageMod()));
        VODMovie first = db.getVodMovie(100);
        // Movie 100's image path is made absolute against the server address, and its play
        // position is -1 before any play; mid 180, on server page 2, is not stored yet.
        assertEquals("Broken Circus http://127.0.0.1:18765/img/100.jpg -1", first.getTitle() + " " + first.getImg() + " " + first.getPlayPos());
        assertNull(db.getVodMovie(180));

        Context context = AppMain.ctx();
        // A translation row inserted first is expected to replace the title of 104 in its detail.
        TranslationDBMgr.Ins().getWritableDatabase().execSQL("INSERT INTO translation VALUES (?, ?, ?)",
                new Object[]{"The Long Winter", "en", "Long Winter (translated)"});
        AppDownloader.getInstance().loadDetail(movie(104), context, null, 1);
        AppDownloader.getInstance().loadDetail(movie(100), context, null, 1);
        settle();
        VODMovieDetail series = db.getVodMovieDetail(104);
        assertEquals("Long Winter (translated) France 45 min [1-40, 41-45]", series.getTitle() + " " + series.getArea()
                + " " + series.getDuration() + " " + series.getPageTitles());
        assertEquals(45, db.getVodMovieUrls(104).size());
        assertTrue(db.getVodMovieUrls(104).get(41).getUrl().endsWith("/video/104/42.mp4"));
        assertEquals(List.of("1-1"), db.getVodMovieDetail(100).getPageTitles());
        assertEquals(1, db.getVodMovieUrls(100).size());
    }

    @Test
    public void movieCountsSetThePagesOfTheKind() {
        start();
        Context context = AppMain.ctx();
        MovieListParser parser = new MovieListParser();
        VODKind kind = new VODKind();
        kind.setKid(10);
        kind.setTotalMovieNum(300);
        kind.setCachePageIndex(3);
        kind.setUiPageIndex(25);
        String fewer = "{\"data\":{\"totalCount\":150,\"list\":[]}}";
        parser.parseMovies(context, fewer, kind, false);
        assertTrue(parser.cacheHit);
        // The test expects this first parse, with a count of 150 against the stored 300, to set
        // cacheHit and clamp the indexes: page 25 becomes 12 and server page 3 becomes 2. A repeat
        // with the same count leaves cacheHit false.
        assertEquals(List.of(12, 2, 13, 2, 30), List.of(kind.getUiPageIndex(), kind.getCachePageIndex(),
                kind.getUiPageTotalNum(), kind.getCachePageTotalNum(), kind.getCachePageMod()));
        assertEquals(150, parser.parseTotalCount(fewer));

        parser.parseMovies(context, fewer, kind, false);
        assertFalse(parser.cacheHit);
        assertEquals(12, kind.getUiPageIndex());
        // With the last argument true, the indexes reset to page -1 and server page 1.
        parser.parseMovies(context, fewer, kind, true);
        assertEquals(List.of(-1, 1), List.of(kind.getUiPageIndex(), kind.getCachePageIndex()));
        kind.setCachePageIndex(5);
        // A zero totalCount with no list keeps that reset and leaves 0 pages.
        parser.parseMovies(context, "{\"data\":{\"totalCount\":0}}", kind, false);
        assertEquals(List.of(-1, 1, 0), List.of(kind.getUiPageIndex(), kind.getCachePageIndex(), kind.getUiPageTotalNum()));
    }

    @Test
    public void emptyAnswersLeaveTheStoreAsItWas() {
        start();
        Context context = AppMain.ctx();
        // An empty string, or an object holding only a code, must leave the three stored kinds. A
        // detail answer without "detail" stores nothing for 101, and an empty string counts as a
        // total of 0.
        new KindParser().parseKinds(context, "");
        new KindParser().parseKinds(context, "{\"code\":1}");
        assertEquals(List.of("All", "Movies", "Series"), names(DBMgr.Ins().getVodKinds(0)));
        new MovieDetailParser().parseMovieDetail(context, movie(101), "{\"code\":1}");
        new MovieDetailParser().parseMovieDetail(context, movie(101), "{\"data\":{}}");
        assertNull(DBMgr.Ins().getVodMovieDetail(101));
        assertEquals(0, new MovieListParser().parseTotalCount(""));
    }
}
