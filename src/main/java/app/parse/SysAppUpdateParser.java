/*
 * Checks an update-list JSON response for a newer build of the running app and starts its
 * download. handleSysAppUpdates walks each group under data and each app under its item array,
 * looking for the entry whose packagename equals this app's package. If that entry's version is
 * higher than the installed version code and it has a url, an UpdateApp is passed to AppDownloader
 * with the context given to the constructor. Every error is caught and only printed.
 */
package app.parse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.data.UpdateApp;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;

import utils.AppMain;

import manager.AppDownloader;
import app.util.JsonHelper;

public final class SysAppUpdateParser {
    private static final String TAG = "SysAppUpdateParser";

    public Context context;

    public SysAppUpdateParser(Context context) {

        this.context = context;
    }

    /**
     * 处理系统应用更新
     *
     * @param sysAppUpdateContent 应用更新数据(JSON)
     */
    public final void handleSysAppUpdates(String sysAppUpdateContent) {
        try {
            if (TextUtils.isEmpty(sysAppUpdateContent)) {
                return;
            }
            // Package name and installed version come from AppMain.ctx(), while the download uses
            // the stored context.
            String packageName = AppMain.ctx().getPackageName();
            JsonParser parser = new JsonParser();
            JsonObject objectRoot = parser.parse(sysAppUpdateContent).getAsJsonObject();
            JsonArray dataArray = JsonHelper.getJsonArray(objectRoot, "data");
            int dataNum = (dataArray == null) ? 0 : dataArray.size();
            for (int dataIndex = 0; dataIndex < dataNum; dataIndex++) {
                JsonObject dataItem = (JsonObject) dataArray.get(dataIndex);
                String dataItemNameStr = JsonHelper.getString(dataItem, "name");
                JsonArray kindAppArray = JsonHelper.getJsonArray(dataItem, "item");
                int kindAppNum = (kindAppArray == null) ? 0 : kindAppArray.size();
                MLog.d(TAG, String.format("dataItemNameStr=%s kindAppNum=%d", dataItemNameStr, kindAppNum));
                for (int kindAppIndex = 0; kindAppIndex < kindAppNum; kindAppIndex++) {
                    JsonObject kindAppItem = (JsonObject) kindAppArray.get(kindAppIndex);
                    String pkgName = JsonHelper.getString(kindAppItem, "packagename");
                    // Only the app's own package is acted on; all other entries are passed over.
                    if (packageName.equals(pkgName)) {
                        try {
                            String verContent = JsonHelper.getString(kindAppItem, "version");
                            // The version must be a decimal integer string. A non-numeric value
                            // throws, the inner catch logs it, and the search moves on to the next
                            // group.
                            if (Integer.parseInt(verContent) > Utils.getVerCode(AppMain.ctx(), pkgName)) {
                                String url = JsonHelper.getString(kindAppItem, "url");
                                MLog.d(TAG, String.format("url %s", url));
                                if (!TextUtils.isEmpty(url)) {
                                    UpdateApp app = new UpdateApp();
                                    app.setUrl(url);
                                    app.setPackageName(pkgName);
                                    AppDownloader.getInstance().download(context, app);
                                    MLog.d(TAG, String.format("download sys app %s", app.toString()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MLog.e(TAG, "err");
                        }

                        // Scanning of this group stops after the first matching entry, whether or
                        // not a download began. Later groups are still searched, so a match in
                        // each could start more than one download.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
