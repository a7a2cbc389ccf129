/*
 * A plain holder filled by TranslationDBMgr's query reader; only translationText has a getter.
 */
package com.googletranslationer.db.datas;

/** A text's translation into one language. */
public class TranslationEntry {

    public String text;
    public String lang;
    public String translationText;

    public String getTranslationText() {
        return translationText;
    }
}
