package ykf.cc.agent.ui.download;

/**
 * Reports success with path, width and height, byte progress, and errors.
 */
public interface DownloadCallback {
    void onSuccess(String filePath, int width, int height);
    void onProgress(long current,long total);
    void onError(int code, String msg);


}
