/*
 * Reads one key from a Gson JsonObject without failing on nulls. get turns a missing key, a JSON
 * null or a null object into null, and each typed reader checks the element's kind before
 * converting it, so a wrong type also yields null or the default.
 */
package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads of a JSON object: a missing key, a JSON null or a null object give null or the default. */
public final class JsonHelper {

    public static JsonElement get(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static String getString(JsonObject object, String key) {
        JsonElement element = get(object, key);
        // Any primitive is accepted, so a number 5 or a boolean true comes back as the text "5" or
        // "true".
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    public static String getStringValue(JsonObject object, String key) {
        return getString(object, key);
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = get(object, key);
        try {
            // A numeric string "12" gives 12, while "abc", an object or other values that cannot
            // convert throw and fall back to defaultValue.
            return element == null ? defaultValue : element.getAsInt();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
