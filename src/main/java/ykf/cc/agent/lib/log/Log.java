/*
 * Forwards each call to the android.util.Log method of the same level, putting "YkfAgent" in place
 * of a null tag and the text "null" in place of a null message, so callers may pass either without
 * checking.
 */
package ykf.cc.agent.lib.log;

/**
 * Logging of the SDK over android.util.Log. The one-argument forms use the tag "YkfAgent".
 */
public class Log {

    private static final String DEFAULT_TAG = "YkfAgent";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag(tag), text(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag(tag), text(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag(tag), text(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(DEFAULT_TAG, text(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag(tag), text(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(DEFAULT_TAG, text(msg));
    }

    /**
     * Only null falls back to the default tag; an empty tag is passed on unchanged.
     */
    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
