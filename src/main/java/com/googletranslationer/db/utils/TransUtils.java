/*
 * Picks the target language from the device configuration.
 */
package com.googletranslationer.db.utils;

import android.content.Context;
import android.text.TextUtils;

public final class TransUtils {

    /** The device's language ("en", "zh", ...), or fallback when it has none. */
    public static String getDstLang(Context context, String fallback) {
        // getLocales needs API 24. Entry 0 is the preferred locale, and getLanguage gives an empty
        // string when that locale has no language.
        String lang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        return TextUtils.isEmpty(lang) ? fallback : lang;
    }
}
