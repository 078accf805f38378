package ykf.cc.agent.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.TransferImSocketMsg;

/**
 * Turns the raw data of a pushed message (a JSON text, or the maps Gson made of it) into a bean.
 */
public class MessageUtils {

    private static final Gson GSON = new Gson();

    /**
     * null when there is no data or it does not fit.
     */
    public static TransferImSocketMsg transObjectToTransferMsg(Object data) {
        if (data instanceof TransferImSocketMsg) {
            return (TransferImSocketMsg) data;
        }
        return convert(data, TransferImSocketMsg.class);
    }

    /**
     * null when there is no data or it does not fit.
     */
    public static ImSocketMessage transObjectToImSocketMessage(Object data) {
        if (data instanceof ImSocketMessage) {
            return (ImSocketMessage) data;
        }
        return convert(data, ImSocketMessage.class);
    }

    private static <T> T convert(Object data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        try {
            if (data instanceof String) {
                return GSON.fromJson((String) data, cls);
            }
            JsonElement tree = GSON.toJsonTree(data);
            if (!tree.isJsonObject()) {
                return null;
            }
            return GSON.fromJson(tree, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
