/*
 * Receives per-URL events from DownloadManager: start, percentage progress or -2, the final file,
 * or the failure cause.
 */
package ykf.cc.agent.ui.download;

import androidx.annotation.NonNull;

import java.io.File;

public interface KfDownloadListener {
      void onSuccess(@NonNull String url, File file);
      void onFailure(@NonNull String url, Exception realCause);
      void onStart(@NonNull String url);
      void onProgress(@NonNull String url, int progress);
}
