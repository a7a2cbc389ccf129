/*
 * Parses one page of a movie-list JSON response for a given VODKind, updates that kind's paging
 * state when the server's total changes, and stores the page's movies. parseMovies leaves its
 * results in the public movies and cacheHit fields, which callers read after the call. Both are
 * reset at the start, so an early return leaves movies null and cacheHit false. The kind is
 * changed in place and persisted with updateVodKind. parseTotalCount reads only the total.
 */
package app.parse;

import android.content.Context;
import android.text.TextUtils;

import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.dreamvod.cr.ai.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.utils.MLog;

import java.util.ArrayList;

import app.util.JsonHelper;

public final class MovieListParser {
    private static final String TAG = "MovieListParser";

    public JsonParser parser;

    public ArrayList<VODMovie> movies;
    public boolean cacheHit;

    public MovieListParser() {
        parser = new JsonParser();
        movies = null;
        cacheHit = false;
    }

    /**
     * 解析电影列表
     */
    public final void parseMovies(Context context, String movieListContent, VODKind kind, boolean reloadForced) {

        movies = null;
        cacheHit = false;
        if (TextUtils.isEmpty(movieListContent)) {
            return;
        }

        JsonElement jElement = parser.parse(movieListContent);
        JsonObject objectRoot = jElement.getAsJsonObject();
        if (objectRoot == null) {
            return;
        }
        DBMgr dbMgr = DBMgr.Ins();
        JsonObject dataObject = JsonHelper.getJsonObject(objectRoot, "data");
        JsonArray movieJsonArray = (dataObject == null) ? null : JsonHelper.getJsonArray(dataObject, "list");
        int vodItemNum = (movieJsonArray == null) ? 0 : movieJsonArray.size();

        MLog.d(TAG, String.format("VODMovieParser parse %d movies", vodItemNum));
        // A missing totalCount gives 0, which sends the paging update below into its reset branch.
        int totalCount = JsonHelper.getInt(dataObject, "totalCount", 0);
        // Kid -1 selects smaller pages: 80 per cache page and 8 per UI page instead of 120 and 12.
        boolean kidForAll = (kind.getKid() == -1);
        int cachePageModular = 120;
        int uiPageModular = 12;
        if (kidForAll) {
            cachePageModular = 80;
            uiPageModular = 8;
        }
        // Paging is recomputed only when the total differs from the stored one or a reload is
        // forced; otherwise the kind is left as it is.
        if (kind.getTotalMovieNum() != totalCount || reloadForced) {
            int lastKindTotalNum = kind.getTotalMovieNum();
            // Both counts round up. 250 movies at 120 per cache page give 3 cache pages with a
            // remainder of 10, and at 12 per UI page give 21 UI pages.
            int cachePageTotalNum = totalCount / cachePageModular;
            int modular = totalCount % cachePageModular;
            if (modular != 0) {
                cachePageTotalNum += 1;
            }
            int uiPageTotalNum = totalCount / uiPageModular;
            if (totalCount % uiPageModular != 0) {
                uiPageTotalNum += 1;
            }
            if (totalCount != 0 && !reloadForced) {
                // The list shrank and the stored cache page index is at or past the new cache page
                // count. Both indices then move to the last page, and cacheHit reports this. A
                // shrink that still fits leaves the indices alone.
                if (totalCount < lastKindTotalNum) {
                    if (kind.getCachePageIndex() >= cachePageTotalNum) {
                        // 小于上次请求的总数， 并且是已经到达的最后一页的时候,
                        // 从最后一页开始新的请求查询
                        kind.setUiPageIndex((uiPageTotalNum > 1) ? (uiPageTotalNum - 1) : -1);
                        kind.setCachePageIndex(cachePageTotalNum);
                        cacheHit = true;
                    }
                }
            } else {
                // 总数为0(页搜索没有结果) 或者请求有所强制
                kind.setUiPageIndex(-1);
                // An empty result or a forced reload restarts at UI page -1 and cache page 1.
                kind.setCachePageIndex(1);
            }
            // The remainder is saved as the cache page mod, 10 in the example above. The kind
            // cache is cleared after the update so later reads match the saved row.
            kind.setCachePageMod(modular);
            kind.setCachePageTotalNum(cachePageTotalNum);
            kind.setUiPageTotalNum(uiPageTotalNum);
            kind.setTotalMovieNum(totalCount);
            dbMgr.updateVodKind(kind);
            dbMgr.clearVodKindCache();
        }
        int cacheKId = kind.getKid();
        int cachePId = kind.getPid();

        // Capacity matches the array, but skipped items make the list shorter.
        movies = new ArrayList<>(vodItemNum);
        String hostUrl = context.getString(R.string.cr_host);
        TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = TransUtils.getDstLang(context, "");
        MLog.d(TAG, "dstLang=" + dstLang);
        for (int vodItemIndex = 0; vodItemIndex < vodItemNum; vodItemIndex++) {
            try {
                JsonObject vodItem = (JsonObject) movieJsonArray.get(vodItemIndex);
                VODMovie movie = new VODMovie();
                movie.setTitle(JsonHelper.getStringValue(vodItem, "title"));
                movie.setMid(JsonHelper.getInt(vodItem, "id", 0));
                String imgStr = JsonHelper.getStringValue(vodItem, "img");
                // Relative image paths get the cr_host string prefixed. Absolute http and https
                // URLs and empty values are left unchanged.
                if (!TextUtils.isEmpty(imgStr) && (!imgStr.startsWith("http://") && !imgStr.startsWith("https://"))) {
                    imgStr = String.format("%s%s", hostUrl, imgStr);
                }
                movie.setImg(imgStr);
                // Movies take kid and pid from the kind, not from the item.
                movie.setKid(cacheKId);
                movie.setPid(cachePId);
                movie.setPlayPos(-1);
                movies.add(movie);
                MLog.d(TAG, movie.toString());
            } catch (Exception e) {
                // 跳过无法解析的条目
            }
        }
        // Nothing is written for an empty page, though movies is then an empty list rather than
        // null.
        if (vodItemNum > 0) {
            dbMgr.insertVodMovies(movies);
            dbMgr.clearVodMovieCache();
        }
    }

    /**
     * 解析 电影总数
     *
     * @return 电影总数, 无数据时为0
     */
    public final int parseTotalCount(String movieListContent) {
        // Empty content and a missing totalCount both return 0; malformed JSON makes parse throw
        // to the caller.
        if (TextUtils.isEmpty(movieListContent)) {
            return 0;
        }

        JsonElement jElement = parser.parse(movieListContent);
        JsonObject objectRoot = jElement.getAsJsonObject();
        if (objectRoot == null) {
            return 0;
        }
        JsonObject dataObject = JsonHelper.getJsonObject(objectRoot, "data");
        return JsonHelper.getInt(dataObject, "totalCount", 0);
    }
}
