/*
 * Every server request runs on one background thread, so loads finish in the order they were
 * submitted and never overlap while they parse, store and reply. Each loader builds a relative
 * path. get() puts cr_host in front of it and reads the body, a parser from app.parse turns the
 * body into data, and send() posts a Message to the caller's Handler. Movie pages share the cache
 * fields: showPage reuses the held server page for any UI page inside it and fetches again when
 * the kind, filter or page differs. A movie load remembers pageSeq when it is queued and sends
 * nothing if the value has changed since.
 */
package manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.dreamvod.cr.ai.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.data.UpdateApp;
import com.linklib.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.parse.KindParser;
import app.parse.MovieDetailParser;
import app.parse.MovieListParser;
import app.parse.SysAppUpdateParser;
import app.util.JsonHelper;

/**
 * The app's loads from the VOD server (cr_host), one at a time on a single thread. Results go back
 * to the screens as messages: data in a Bundle under the load_* keys; a failed load sends what=6
 * with the toast's text and {gravity, xOffset, yOffset, duration}.
 */
public final class AppDownloader {

    public static final String TAG = AppDownloader.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static AppDownloader ins;

    /**
     * There is a single worker, so one slow request delays every load queued behind it, and
     * cancel(false) stops only tasks that have not started.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Held so that stopCategoryLoading can cancel the queued task and detach the handler of the
     * task itself.
     */
    public Future<?> categoryFuture;
    public CategoryTask categoryTask;
    /**
     * The movie load last queued by loadMovies or loadPage, kept for stopLoading.
     */
    public Future<?> pageFuture;
    /** Kind state: the server page held, cacheKind's cachePageIndex under cacheFilter. */
    public volatile VODKind cacheKind;
    /**
     * The filter string the held page was fetched with; showPage compares it with equals.
     */
    public volatile String cacheFilter;
    /**
     * The movies of the held server page, at most cacheSize of them; null means no page is held.
     */
    public volatile ArrayList<VODMovie> cacheMovies;
    /** Page state: a movie load begun before the last reset sends nothing. */
    public volatile int pageSeq;

    /**
     * Synchronized so that two threads cannot create two downloaders, each with its own executor.
     */
    public static synchronized AppDownloader getInstance() {
        if (ins == null) {
            ins = new AppDownloader();
        }
        return ins;
    }

    public final Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /** The kinds from the server, stored by KindParser; then the stored root kinds (pid 0) as what. */
    public final void loadKinds(Context context, Handler handler, int what) {
        submit(() -> {
            try {
                new KindParser().parseKinds(context, get(context, "api/category"));
            } catch (Exception e) {
                fail(context, handler, e);
            }
            // This runs even after a failure, so the screen gets the failure toast (what=6)
            // followed by whatever root kinds were stored earlier.
            send(handler, what, listBundle(context, DBMgr.Ins().getVodKinds(0)));
        });
    }

    /** Sends a kind's children as what=2. */
    public static final class CategoryTask implements Runnable {

        public final Context context;
        public Handler handler;
        public final VODKind kind;

        public CategoryTask(Context context, Handler handler, VODKind kind) {
            this.context = context;
            this.handler = handler;
            this.kind = kind;
        }

        @Override
        public final void run() {
            // This reads only the database and makes no request: it is the same lookup loadKinds
            // makes with 0 for the roots, here keyed by this kind's kid.
            ArrayList<VODKind> kinds = DBMgr.Ins().getVodKinds(kind.getKid());
            send(handler, 2, listBundle(context, kinds));
        }
    }

    public final void stopCategoryLoading() {
        if (categoryFuture != null) {
            // cancel(false) lets a running task finish; clearing its handler below makes send()
            // drop that task's message.
            categoryFuture.cancel(false);
            categoryFuture = null;
        }
        if (categoryTask != null) {
            categoryTask.handler = null;
            categoryTask = null;
        }
    }

    /** The kind's first UI page, from a new count of its movies. */
    public final void loadMovies(VODKind kind, Context context, Handler handler, int what, String filter) {
        // pageSeq is captured now, so a resetPageState call before the task runs makes the task
        // send nothing.
        int seq = pageSeq;
        // reloadForced is true, so the first page always fetches again, even when the held page
        // would serve.
        pageFuture = submit(() -> showPage(kind, context, 0, true, handler, what, filter, seq));
    }

    /** The UI page before (up) or after the one shown; nothing past either end. */
    public final void loadPage(VODKind kind, Context context, boolean up, boolean reloadForced, Handler handler,
                               int what, String filter) {
        // Example: with UI page 2 shown, moving down asks for 3; with page 0 shown, moving up
        // gives -1 and returns without a load.
        int page = kind.getUiPageIndex() + (up ? -1 : 1);
        // getUiPageTotalNum bounds the move, so a kind with zero pages never loads from here.
        if (page < 0 || page >= kind.getUiPageTotalNum()) {
            return;
        }
        int seq = pageSeq;
        pageFuture = submit(() -> showPage(kind, context, page, reloadForced, handler, what, filter, seq));
    }

    /**
     * Sends UI page `page` of kind as what, with its title "Name|page/pages" and the total. A UI
     * page is 12 movies and a server page 120 (8 and 80 for kid -1); the server page is fetched
     * through MovieListParser only when it is not the one held.
     */
    public final void showPage(VODKind kind, Context context, int page, boolean reloadForced, Handler handler,
                               int what, String filter, int seq) {
        // Kind -1 uses 8-movie UI pages. A server page always holds ten UI pages.
        int uiSize = kind.getKid() == -1 ? 8 : 12;
        int cacheSize = uiSize * 10;
        // Server pages count from 1. Example: uiSize 12 and page 13 give 13*12/120 + 1 = 2, the
        // server page holding movies 120 to 239.
        int cachePage = page * uiSize / cacheSize + 1;
        // Read once into a local, because resetKindState may clear the field from another thread
        // while this method runs.
        ArrayList<VODMovie> movies = cacheMovies;
        try {
            // A fetch happens when it is forced, when nothing is held, when another kind or filter
            // is held, or when the held server page is not the one that page falls in. filter must
            // not be null, because equals is called on it.
            if (reloadForced || movies == null || cacheKind != kind || !filter.equals(cacheFilter)
                    || kind.getCachePageIndex() != cachePage) {
                MovieListParser parser = new MovieListParser();
                // parseMovies receives kind and reloadForced and can update the kind's counts and
                // page indexes, which the title below reads.
                parser.parseMovies(context, get(context, listPath(kind, cachePage, cacheSize, filter)), kind, reloadForced);
                if (parser.cacheHit) {
                    // Fewer movies than before, and the page held lies past the end: the parser
                    // moved the kind to its last page, which is fetched instead.
                    page = Math.max(kind.getUiPageIndex(), 0);
                    cachePage = kind.getCachePageIndex();
                    parser.parseMovies(context, get(context, listPath(kind, cachePage, cacheSize, filter)), kind, false);
                }
                // An empty list stands in for no movies, so the slicing below always has a list to
                // work on.
                movies = parser.movies == null ? new ArrayList<>() : parser.movies;
                // The held page is recorded only after a successful parse, so a failed fetch
                // leaves the previous page and its key in place.
                kind.setCachePageIndex(cachePage);
                cacheKind = kind;
                cacheFilter = filter;
                cacheMovies = movies;
            }
        } catch (Exception e) {
            // A load that a reset has made stale fails without a toast.
            if (seq == pageSeq) {
                fail(context, handler, e);
            }
            // After a failure no page message is sent; the screen gets only the toast.
            return;
        }
        // This is the page's offset inside the held server page, clipped to its size. Example:
        // page 13, uiSize 12 and cachePage 2 give 156 - 120 = 36, so movies 36 to 47; if only 40
        // are held, the slice is 36 to 40.
        int from = Math.min(page * uiSize - (cachePage - 1) * cacheSize, movies.size());
        // The slice is copied into its own list, so the message does not carry a view of
        // cacheMovies.
        ArrayList<VODMovie> pageMovies = new ArrayList<>(movies.subList(from, Math.min(from + uiSize, movies.size())));
        // The kind's page index changes even when the seq check below drops the message.
        kind.setUiPageIndex(page);
        if (seq != pageSeq) {
            return;
        }
        Bundle data = listBundle(context, pageMovies);
        data.putString(context.getString(R.string.kind_info_key), kind.getName() + "|"
                + Math.min(page + 1, kind.getUiPageTotalNum()) + "/" + kind.getUiPageTotalNum());
        data.putString(context.getString(R.string.page_info_key),
                context.getString(R.string.page_info_fmt, kind.getTotalMovieNum()));
        send(handler, what, data);
    }

    public static String listPath(VODKind kind, int cachePage, int cacheSize, String filter) {
        // filter is appended as given, so it must be empty or begin with "&". Example: kid 5,
        // cachePage 2, size 120 and "&cat=3" give api/list?kid=5&page=2&size=120&cat=3.
        return "api/list?kid=" + kind.getKid() + "&page=" + cachePage + "&size=" + cacheSize + filter;
    }

    /** Stops the movie load last started, if it has not begun. */
    public final void stopLoading() {
        if (pageFuture != null) {
            // Only a load that has not started is stopped; a running one still sends unless
            // pageSeq has changed.
            pageFuture.cancel(false);
            pageFuture = null;
        }
    }

    public final void resetPageState() {
        // Every movie load queued or running becomes stale, because each one compares this value
        // with the one it captured when it was queued.
        pageSeq++;
    }

    /** Drops the server page held, and the page state with it. */
    public final void resetKindState() {
        cacheKind = null;
        cacheFilter = null;
        cacheMovies = null;
        resetPageState();
    }

    /** A kind's filter options as what: lists of VODKind under the load_filter_* keys. */
    public final void loadFilter(VODKind kind, Context context, Handler handler, int what) {
        submit(() -> {
            try {
                // parseString and getAsJsonObject throw on malformed text or on text that is not
                // an object, and the catch turns that into a failure toast.
                JsonObject data = JsonHelper.getJsonObject(
                        JsonParser.parseString(get(context, "api/filter?kid=" + kind.getKid())).getAsJsonObject(), "data");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_category_datas), filterKinds(data, "category"));
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_area_datas), filterKinds(data, "area"));
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_language_datas), filterKinds(data, "language"));
                send(handler, what, bundle);
            } catch (Exception e) {
                fail(context, handler, e);
            }
        });
    }

    /** The entries of data's list key: id (else the index) and the name before "/". */
    public static ArrayList<VODKind> filterKinds(JsonObject data, String key) {
        ArrayList<VODKind> kinds = new ArrayList<>();
        JsonArray array = JsonHelper.getJsonArray(data, key);
        // A missing array gives an empty list.
        for (int i = 0; array != null && i < array.size(); i++) {
            JsonObject item = array.get(i).getAsJsonObject();
            VODKind kind = new VODKind();
            // An entry without an id takes its position; for example, the third entry gets kid 2.
            kind.setKid(JsonHelper.getInt(item, "id", i));
            // Example: "A / B" becomes "A"; a name without "/" is kept whole and trimmed.
            kind.setName(JsonHelper.getString(item, "name").split("/")[0].trim());
            kinds.add(kind);
        }
        return kinds;
    }

    /** A movie's detail and urls, stored by MovieDetailParser; then what, for the screen to read them back. */
    public final void loadDetail(VODMovie movie, Context context, Handler handler, int what) {
        submit(() -> {
            try {
                new MovieDetailParser().parseMovieDetail(context, movie, get(context, "api/detail?id=" + movie.getMid()));
            } catch (Exception e) {
                fail(context, handler, e);
            }
            // what is sent after a failure too, once the toast message has gone.
            send(handler, what, new Bundle());
        });
    }

    /** The server's update list, for SysAppUpdateParser. */
    public final void loadUpdates(Context context) {
        submit(() -> {
            try {
                // Failures are only logged. No handler is involved, so the user sees nothing.
                new SysAppUpdateParser(context).handleSysAppUpdates(get(context, "api/update"));
            } catch (IOException e) {
                MLog.e(TAG, "update list: " + e);
            }
        });
    }

    /** Downloads app's APK into the app's files, then asks the system to install it. */
    public final void download(Context context, UpdateApp app) {
        submit(() -> {
            try {
                // The same file is overwritten on every update.
                File file = new File(context.getFilesDir(), "update.apk");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // getBytes holds the whole APK in memory before anything is written.
                    out.write(getBytes(app.getUrl()));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                MLog.e(TAG, "download " + app + ": " + e);
            }
        });
    }

    /** The body of the server's answer at path, below cr_host. */
    public static String get(Context context, String path) throws IOException {
        // Paths have no leading slash, so cr_host is expected to end with one.
        return new String(getBytes(context.getString(R.string.cr_host) + path), StandardCharsets.UTF_8);
    }

    public static byte[] getBytes(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connection may take 5 s and each read 10 s; a timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // getInputStream throws on HTTP error statuses, so an error page never comes back as a
        // body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and the loop stops on that.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // disconnect runs after the stream closes, on failure as well.
            conn.disconnect();
        }
    }

    public static Bundle listBundle(Context context, ArrayList<? extends Parcelable> list) {
        Bundle data = new Bundle();
        // Every list result goes under the same load_datas key, and screens tell them apart by
        // what.
        data.putParcelableArrayList(context.getString(R.string.load_datas), list);
        return data;
    }

    public static void fail(Context context, Handler handler, Exception e) {
        MLog.e(TAG, "load failed: " + e);
        Bundle data = new Bundle();
        data.putString(context.getString(R.string.info_key), context.getString(R.string.load_failed, e.getMessage()));
        // ViewUtils.showToast(Activity, Bundle) reads these four values back in this order.
        data.putIntArray(context.getString(R.string.toast_params_key), new int[]{Gravity.CENTER, 0, 0, Toast.LENGTH_LONG});
        // 6 is the failure code that every loader here shares.
        send(handler, 6, data);
    }

    public static void send(Handler handler, int what, Bundle data) {
        // A null handler, such as the one stopCategoryLoading leaves, drops the message.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
