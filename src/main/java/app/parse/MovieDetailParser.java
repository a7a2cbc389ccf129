/*
 * Converts a movie-detail JSON response into a VODMovieDetail plus its play URLs, and stores both
 * through DBMgr. parseMovieDetail reads data.detail and replaces the title, area, language,
 * director, actor and content with stored translations in the current target language where one
 * exists. It builds the URL list either from a single url field or from the vurl array. It then
 * splits the URL count into pages of ItemAdapter.PAGE_SIZE and saves their range titles on the
 * detail. The passed VODMovie supplies mid, kid and pid for every row written.
 */
package app.parse;

import android.content.Context;
import android.text.TextUtils;

import com.data.db.cls.DBMgr;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.dreamvod.cr.ai.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.utils.MLog;

import java.util.ArrayList;

import adapter.ItemAdapter;
import app.translation.TranslationQuery;
import app.util.JsonHelper;

public final class MovieDetailParser {
    private static final String TAG = "MovieDetailParser";

    public JsonParser parser;

    public MovieDetailParser() {
        parser = new JsonParser();
    }

    /**
     * 解析电影详情
     */
    public final void parseMovieDetail(Context context, VODMovie movie, String vodMovieDetailContent) {
        if (TextUtils.isEmpty(vodMovieDetailContent)) {
            return;
        }

        // Malformed text makes Gson's parse throw; nothing here catches it, so it reaches the
        // caller.
        JsonElement jElement = parser.parse(vodMovieDetailContent);
        JsonObject objectRoot = jElement.getAsJsonObject();
        if (objectRoot == null) {
            return;
        }
        VODMovieDetail detail = new VODMovieDetail();
        JsonObject dataObject = JsonHelper.getJsonObject(objectRoot, "data");
        // A missing data or detail level returns before anything is written, so any earlier stored
        // detail stays as it is.
        if (dataObject == null) {
            return;
        }
        JsonObject detailObject = JsonHelper.getJsonObject(dataObject, "detail");
        if (detailObject == null) {
            return;
        }
        DBMgr dbMgr = DBMgr.Ins();
        // One query serves all six lookups: parameter 0 is the source text and parameter 1 the
        // target language. Both are bound again before every findFirst so each lookup sees its own
        // pair.
        TranslationQuery<TranslationEntry> textQ = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String currentDstLang = TransUtils.getDstLang(context, "");
        String titleStr = JsonHelper.getString(detailObject, "title");
        String languageStr = JsonHelper.getString(detailObject, "language");
        String areaStr = JsonHelper.getString(detailObject, "area");
        String directorStr = JsonHelper.getString(detailObject, "director");
        String contentStr = JsonHelper.getString(detailObject, "content");
        String actorStr = JsonHelper.getString(detailObject, "actor");

        // When no translation is stored, the server text is kept unchanged; the same pattern
        // repeats for each field below.
        textQ.bindString(0, titleStr);
        textQ.bindString(1, currentDstLang);
        TranslationEntry entry = textQ.findFirst();
        if (entry != null) {
            titleStr = entry.getTranslationText();
        }

        textQ.bindString(0, areaStr);
        textQ.bindString(1, currentDstLang);
        entry = textQ.findFirst();
        if (entry != null) {
            areaStr = entry.getTranslationText();
        }

        textQ.bindString(0, languageStr);
        textQ.bindString(1, currentDstLang);
        entry = textQ.findFirst();
        if (entry != null) {
            languageStr = entry.getTranslationText();
        }

        textQ.bindString(0, directorStr);
        textQ.bindString(1, currentDstLang);
        entry = textQ.findFirst();
        if (entry != null) {
            directorStr = entry.getTranslationText();
        }

        textQ.bindString(0, actorStr);
        textQ.bindString(1, currentDstLang);
        entry = textQ.findFirst();
        if (entry != null) {
            actorStr = entry.getTranslationText();
        }
        textQ.bindString(0, contentStr);
        textQ.bindString(1, currentDstLang);
        entry = textQ.findFirst();
        if (entry != null) {
            contentStr = entry.getTranslationText();
        }

        detail.setMid(movie.getMid());
        detail.setTitle(titleStr);
        detail.setArea(areaStr);
        detail.setLanguage(languageStr);
        // Year and image URL are taken as sent, without a translation lookup.
        detail.setYear(JsonHelper.getString(detailObject, "year"));
        detail.setDirector(directorStr);
        detail.setActor(actorStr);
        detail.setContent(contentStr);
        detail.setImgUrl(JsonHelper.getString(detailObject, "img"));
        // The number in long (0 if absent) is formatted through the detail_duration_fmt string
        // resource.
        detail.setDuration(context.getString(R.string.detail_duration_fmt, JsonHelper.getInt(detailObject, "long", 0)));
        ArrayList<VODMovieUrl> urlList = new ArrayList<>();
        String url = JsonHelper.getString(detailObject, "url");
        // A non-empty url field wins. Only when it is empty or missing is vurl read, giving one
        // VODMovieUrl per element with urlIndex equal to its array position.
        if (TextUtils.isEmpty(url)) {
            JsonArray vurlArray = JsonHelper.getJsonArray(detailObject, "vurl");
            int urlNum = (vurlArray == null) ? 0 : vurlArray.size();

            // A missing vurl gives a play URL count of 0, which later yields no page titles.
            detail.setPlayUrlNum(urlNum);
            for (int urlIndex = 0; urlIndex < urlNum; urlIndex++) {
                JsonObject vurlArrayItem = vurlArray.get(urlIndex).getAsJsonObject();

                VODMovieUrl vodMovieUrl = new VODMovieUrl();
                vodMovieUrl.setUrl(JsonHelper.getString(vurlArrayItem, "url"));
                vodMovieUrl.setUrlIndex(urlIndex);
                vodMovieUrl.setKid(movie.getKid());
                vodMovieUrl.setPid(movie.getPid());
                vodMovieUrl.setMid(movie.getMid());
                urlList.add(vodMovieUrl);
                MLog.d(TAG, vodMovieUrl.toString());
            }
        } else {
            // 单个播放地址
            detail.setPlayUrlNum(1);
            // The single URL is stored as index 0, where the first vurl entry would sit.
            VODMovieUrl vodMovieUrl = new VODMovieUrl();
            vodMovieUrl.setUrl(url);
            vodMovieUrl.setUrlIndex(0);
            vodMovieUrl.setKid(movie.getKid());
            vodMovieUrl.setPid(movie.getPid());
            vodMovieUrl.setMid(movie.getMid());
            urlList.add(vodMovieUrl);
            MLog.d(TAG, vodMovieUrl.toString());
        }
        ArrayList<String> pageTitles = new ArrayList<>();
        // pageNum counts full pages, and totalPageNum adds one for a partial last page. With a
        // page size of 20 and 45 URLs, pageNum is 2 and totalPageNum is 3.
        int pageNum = detail.getPlayUrlNum() / ItemAdapter.PAGE_SIZE;
        int totalPageNum = pageNum;
        if (detail.getPlayUrlNum() % ItemAdapter.PAGE_SIZE != 0) {
            totalPageNum++;
        }
        // Full pages get 1-based inclusive titles, so the example yields 1-20 and 21-40.
        for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
            int uiPageIndexStart = pageIndex * ItemAdapter.PAGE_SIZE;
            int uiPageIndexEnd = uiPageIndexStart + ItemAdapter.PAGE_SIZE;
            if (uiPageIndexEnd > detail.getPlayUrlNum()) {
                uiPageIndexEnd = detail.getPlayUrlNum();
            }
            pageTitles.add(String.format("%d-%d", uiPageIndexStart + 1, uiPageIndexEnd));
        }
        // This loop runs at most once, for the partial last page. It starts after the full pages
        // and ends at the URL count, giving 41-45 in the example.
        for (int pageIndex = 0; pageIndex < totalPageNum - pageNum; pageIndex++) {
            int uiPageIndexStart = pageNum * ItemAdapter.PAGE_SIZE;
            int uiPageIndexEnd = uiPageIndexStart + ItemAdapter.PAGE_SIZE;
            if (uiPageIndexEnd > detail.getPlayUrlNum()) {
                uiPageIndexEnd = detail.getPlayUrlNum();
            }
            pageTitles.add(String.format("%d-%d", uiPageIndexStart + 1, uiPageIndexEnd));
        }
        detail.setPageTitles(pageTitles);
        // Detail and URLs are inserted separately; the URL rows carry the movie's mid, kid and pid
        // to link them back.
        dbMgr.insertVodMovieDetail(detail);
        dbMgr.insertVodMovieUrls(urlList);
    }
}
