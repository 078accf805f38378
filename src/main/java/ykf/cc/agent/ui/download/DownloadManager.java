/*
 * Downloads files with okdownload and uses the URL as the key for deduplication. A URL already in
 * flight only gains another listener, and a URL whose final file already exists in the save
 * directory is reported as finished at once; otherwise a single-connection task is queued.
 * mTaskMap records URLs in flight, and mListenerMap holds the listeners waiting on each.
 * okdownload callbacks feed the private notify methods, which call a copy of the listener list.
 * Success or failure ends a URL's cycle by dropping all its listeners, and the public and notify
 * methods synchronize on the shared instance.
 */
package ykf.cc.agent.ui.download;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import ykf.cc.agent.ui.utils.encrypt.oneway.MD5Util;

/**
 * URL就是去重ID
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * creating one.
     */
    private static DownloadManager sInstance;

    /**
     * URL to its queued or running task; an entry lives from just before enqueue until taskEnd
     * removes it, and isDownloading tests exactly this.
     */
    private final Map<String, DownloadTask> mTaskMap;

    // URL -> List<KfDownloadListener>
    private final Map<String, List<KfDownloadListener>> mListenerMap;

    private DownloadManager() {
        mTaskMap = new ConcurrentHashMap<>();
        mListenerMap = new ConcurrentHashMap<>();
    }

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * A running task is checked before the disk, so a second caller joins the live download
     * instead of starting another. In both short cuts the listener is registered first, because
     * notify methods only reach listeners found in mListenerMap. In the finished case success is
     * delivered synchronously on the caller's thread to every listener still registered for the
     * URL.
     */
    public synchronized void startDownload(String url, @NonNull String savePath, KfDownloadListener kfListener) {
        if (isDownloading(url)) {
            Log.d(TAG, "Task already exist: " + url);
            addDownloadListener(url, kfListener);
            return;
        }
        /*
         * 临时文件名为url的md5，完成后重命名为md5+文件名
         * */
        String tempFilename = MD5Util.md5(url);

        String realFilename = getRealFileName(url);
        /*
         * URL 对应的文件已经下载完成
         * */
        if (isDownloaded(url, savePath)) {
            Log.d(TAG, "Task already downloaded: " + url);
            addDownloadListener(url, kfListener);
            notifyDownloadSuccess(url, new File(savePath, realFilename));
            return;
        }

        // The task writes under the md5 name with one connection and progress callbacks at most
        // every 300 ms. taskEnd then renames the file to md5 plus file name, the name isDownloaded
        // looks for, so a half-written temp file never counts as downloaded.
        DownloadTask task = new DownloadTask.Builder(url, new File(savePath))
                .setFilename(tempFilename)
                .setConnectionCount(1) // 设置分块下载的线程数
                .setMinIntervalMillisCallbackProcess(300) // 设置进度回调的间隔
                .setPassIfAlreadyCompleted(false) // 如果文件已经下载完成，再次下载时，是否跳过
                .build();
        // Recorded before enqueue, so a concurrent startDownload for the same URL, waiting on this
        // lock, then sees the task as in flight.
        mTaskMap.put(url, task);
        addDownloadListener(url, kfListener);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, Listener1Assist.Listener1Model model) {
                Log.d(TAG, "Task start: " + task.getUrl());
                notifyDownloadStart(task.getUrl());
            }

            @Override
            public void retry(@NonNull DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                Log.d(TAG, "Task progress: " + task.getUrl() + ", currentOffset: " + currentOffset + ", totalLength: " + totalLength);
                notifyDownloadProgress(task.getUrl(), currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                Log.d(TAG, "Task end: " + task.getUrl() + ", cause: " + cause + ", realCause: " + realCause);
                // Removed first, for every end cause, so the URL can be started again whether this
                // run succeeded or failed.
                mTaskMap.remove(task.getUrl());

                if (cause == EndCause.COMPLETED) {

                    File file = task.getFile();

                    if (file != null && file.exists()) {

                        // The file is renamed within the same directory, so the temp name md5(url)
                        // becomes md5(url) followed by the fileName query value.
                        File realFile = new File(Objects.requireNonNull(file.getParentFile()).getAbsolutePath(), getRealFileName(task.getUrl()));

                        boolean success = renameFile(file, realFile);
                        if (success) {
                            notifyDownloadSuccess(task.getUrl(), realFile);
                        } else {
                            notifyDownloadError(task.getUrl(), new Exception("重命名失败"));
                        }
                    } else {
                        notifyDownloadError(task.getUrl(), new Exception("load success,but file not exist!"));
                    }
                } else {
                    notifyDownloadError(task.getUrl(), realCause);
                }
            }
        });
    }


    private boolean renameFile(File file, File realFile) {
        boolean success = file.renameTo(realFile);
        if (success) {
            file.delete();
            return true;
        }
        return false;
    }

    /*
     * 判断URL是否正在下载
     * */
    public synchronized boolean isDownloading(String url) {
        return mTaskMap.containsKey(url);
    }

    /*
     *url 对应文件是否存在*/
    public synchronized boolean isDownloaded(@NonNull String url, @NonNull String savePath) {
        // Checks only the final renamed name, never the temp md5 name, so an interrupted download
        // is not treated as finished.
        File file = new File(savePath, getRealFileName(url));
        Log.e("sky>>>", url + "  :  " + file.exists() + "/" + file.isFile() + "/" + file.canRead() + "/ : " + file.getAbsolutePath());
        return file.exists() && file.isFile() && file.canRead();
    }

    /*
     * 添加下载监听器
     * */
    public synchronized void addDownloadListener(String url, KfDownloadListener listener) {
        // Duplicates are detected with equals, so registering the same listener twice still yields
        // one callback per event.
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListenerMap.put(url, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /*
     *移除下载监听器
     * */
    public synchronized void removeDownloadListener(String url, KfDownloadListener listener) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                mListenerMap.remove(url);
            }
        }

    }

    public synchronized void removeAllDownloadListener(String url) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            mListenerMap.remove(url);
        }
    }


    private synchronized void notifyDownloadStart(String url) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            // Iterates over a copy so a listener may add or remove listeners for this URL inside
            // its callback without a ConcurrentModificationException.
            for (KfDownloadListener listener : new ArrayList<>(listeners)) {
                listener.onStart(url);
            }
        }

    }

    private synchronized void notifyDownloadError(String url, Exception realCause) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            for (KfDownloadListener listener : new ArrayList<>(listeners)) {
                listener.onFailure(url, realCause);
            }
        }
        // After a failure no listener stays registered, so a retry through startDownload must
        // supply its listener again.
        removeAllDownloadListener(url);
    }


    private synchronized void notifyDownloadProgress(String url, long currentOffset, long totalLength) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            int progress;
            // Listeners get a percentage from 0 to 100, or -2 when the total is 0 or already
            // exceeded. For example, 1500 of 6000 bytes gives 1500*100/6000 = 25, computed in long
            // before the int cast.
            if (totalLength == 0 || currentOffset > totalLength) {
                progress = -2;
            } else {
                progress = (int) (currentOffset * 100 / totalLength);
            }
            for (KfDownloadListener listener : new ArrayList<>(listeners)) {
                listener.onProgress(url, progress);
            }
        }
    }

    private synchronized void notifyDownloadSuccess(String url, @NonNull File file) {
        List<KfDownloadListener> listeners = mListenerMap.get(url);
        if (listeners != null) {
            for (KfDownloadListener listener : new ArrayList<>(listeners)) {
                listener.onSuccess(url, file);
            }
        }
        removeAllDownloadListener(url);
    }


    private String getFileName(String url) {
        // The name comes from the fileName query parameter, not from the URL path; only the part
        // after the last slash or backslash is kept, so a/b\c.png yields c.png.
        String name = Uri.parse(url).getQueryParameter("fileName");
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    private String getRealFileName(String url) {
        // The md5 prefix keeps two URLs that carry the same fileName from sharing one file on
        // disk.
        return MD5Util.md5(url) + getFileName(url);
    }

}
