package ykf.cc.agent.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON through Gson; field names are the JSON names.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object read from the JSON text; null for empty or unreadable text.
     */
    public static <T> T toObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
