/*
 * Reports a download's local path, byte progress, or an error code and message.
 */
package ykf.cc.agent.ui.download;

public interface FileDownloadCallback {
    void onSuccess(String filePath);
    void onProgress(long current,long total);
    void onError(int code, String msg);
}
