package ykf.cc.agent.ui.download;

/**
 * Reports success with path, code and position, byte progress, and errors.
 */
public interface DownloadCallback {
    void onSuccess(String filePath, int code, int position);
    void onProgress(long current,long total);
    void onError(int code, String msg);


}
