package ykf.cc.agent.lib.utils;

import android.content.Context;

import java.io.File;

import ykf.cc.agent.lib.YkfAgent;

/**
 * Folders for downloaded and captured files, under files/ykf_agent of the application. Each
 * getter makes its folder when missing.
 */
public class PathUtil {

    /** folder under the files dir; a FileProvider path must cover it */
    public static final String ROOT_DIR = "ykf_agent";

    private PathUtil() {
    }

    private static class SingleHolder {
        private static final PathUtil INSTANCE = new PathUtil();
    }

    public static PathUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    public File getFilePath() {
        return dir("file");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        Context context = YkfAgent.getInstance().getContext();
        File dir = new File(new File(context.getFilesDir(), ROOT_DIR), name);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }
}
