/*
 * Stand-in for the customer-service server (the real one can't be had): the parameters of one
 * request (the posted JSON object).
 */
package ykf.cc.agent.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Params {

    final JsonObject json;

    Params(JsonObject json) {
        this.json = json == null ? new JsonObject() : json;
    }

    /** A text parameter, or null when absent or empty. */
    String str(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() ? null : s;
    }

    /** A text parameter that must be given. */
    String need(String key) {
        String s = str(key);
        if (s == null) throw new ApiException(ApiException.BAD_PARAM, "缺少参数: " + key);
        return s;
    }

    int integer(String key, int fallback) {
        String s = str(key);
        if (s == null) return fallback;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "参数不是整数: " + key);
        }
    }

    boolean bool(String key, boolean fallback) {
        String s = str(key);
        return s == null ? fallback : Boolean.parseBoolean(s.trim());
    }

    /** An object parameter that must be given. */
    JsonObject object(String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonObject()) throw new ApiException(ApiException.BAD_PARAM, "缺少参数: " + key);
        return e.getAsJsonObject();
    }
}
