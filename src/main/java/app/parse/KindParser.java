/*
 * Turns a category-list JSON response into VODKind rows and stores them through DBMgr. parseKinds
 * reads data.category, puts a synthetic all-categories entry first, then builds one VODKind per
 * item with reset paging fields. It writes the list and clears the kind cache only when the
 * response held at least one category. The single JsonParser is created once and reused on every
 * call.
 */
package app.parse;

import android.content.Context;
import android.text.TextUtils;

import com.data.db.cls.DBMgr;
import com.datas.VODKind;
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

public final class KindParser {
    private static final String TAG = "KindParser";

    public JsonParser parser;

    public KindParser() {
        parser = new JsonParser();
    }

    /**
     * 解析电影分类
     */
    public final void parseKinds(Context context, String kindContent) {
        if (TextUtils.isEmpty(kindContent)) {
            return;
        }
        JsonElement jElement = parser.parse(kindContent);
        JsonObject objectRoot = jElement.getAsJsonObject();
        if (objectRoot == null) {
            return;
        }
        JsonObject dataObject = JsonHelper.getJsonObject(objectRoot, "data");
        // A missing data object or category array counts as zero categories, so nothing is written
        // below.
        JsonArray kindCRArray = (dataObject == null) ? null : JsonHelper.getJsonArray(dataObject, "category");
        ArrayList<VODKind> vodKinds = new ArrayList<>();
        // The synthetic entry goes first with kid -5 and pid 0, and its name comes from the all
        // string resource. Its paging fields start in the same unloaded state as real kinds: page
        // indices -1 and counts 0.
        VODKind allKind = new VODKind();
        allKind.setPid(0);
        allKind.setKid(-5);
        allKind.setName(context.getString(R.string.all));
        allKind.setUiPageIndex(-1);
        allKind.setCachePageMod(0);
        allKind.setCachePageIndex(-1);
        allKind.setCachePageTotalNum(0);
        allKind.setUiPageTotalNum(0);
        allKind.setTotalMovieNum(0);
        vodKinds.add(allKind);
        TranslationDBMgr.Ins().getTranslationEntryQuery("", "");

        String dstLang = TransUtils.getDstLang(context, "");
        MLog.d(TAG, "dstLang=" + dstLang);
        int kindCRArrayNum = (kindCRArray == null) ? 0 : kindCRArray.size();
        for (int index = 0; index < kindCRArrayNum; index++) {
            try {
                // A non-object element fails the cast and is skipped by the catch below, so the
                // stored list may hold fewer kinds than the array.
                JsonObject kindCRItem = (JsonObject) kindCRArray.get(index);
                VODKind vodKind = new VODKind();
                // Only the text before the first slash is kept, trimmed, so a name such as "Drama
                // / Series" is stored as "Drama".
                String kindNameStr = JsonHelper.getStringValue(kindCRItem, "name").split("/")[0].trim();
                // A missing pid falls back to -5 and a missing id to 0.
                vodKind.setPid(JsonHelper.getInt(kindCRItem, "pid", -5));
                vodKind.setKid(JsonHelper.getInt(kindCRItem, "id", 0));
                vodKind.setUiPageIndex(-1);
                vodKind.setCachePageMod(0);
                vodKind.setCachePageIndex(-1);
                vodKind.setCachePageTotalNum(0);
                vodKind.setUiPageTotalNum(0);
                vodKind.setTotalMovieNum(0);
                vodKind.setName(kindNameStr);
                vodKinds.add(vodKind);
                MLog.d(TAG, vodKind.toString());
            } catch (Exception e) {
                // 跳过无法解析的分类
            }
        }
        // The guard is on the array size, not the list size, so a response with no categories
        // leaves the stored kinds untouched. The cache is cleared after the insert so later reads
        // see the new rows.
        if (kindCRArrayNum > 0) {
            DBMgr.Ins().insertVodKinds(vodKinds);
            DBMgr.Ins().clearVodKindCache();
        }
    }
}
