/*
 * Extracts a preview frame, duration and display size from the video attached to a chat message on
 * a background thread, saves the frame to the video directory and hands the result to a listener.
 * getImageForVideo is the entry point: it keys each request by the message id, or by the msgId
 * when the id is null. While that key is still in the static pendingKeys list, it drops the
 * request; otherwise it records the key and starts a LoadVideoImageTask. The task reads an
 * existing local file or else a remote URL. Its onPostExecute, on the main thread, removes the key
 * again and calls the listener only for a non-null result.
 */
package ykf.cc.agent.ui.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.ui.video.VideoExtInfo;

public class VideoUtils {

    private static final String TAG = "VideoUtils";
    /**
     * Keys of messages whose task has started but whose onPostExecute has not yet run;
     * getImageForVideo checks and adds to it inside a synchronized block.
     */
    protected static final List<String> pendingKeys = new ArrayList<>();

    /**
     * The task calls this on the main thread with a non-null result; getImageForVideo also calls
     * it directly with null on the caller's thread for a message with neither id nor msgId.
     */
    public interface OnGetVideoExtInfoListener {
        void onGetVideoExtInfo(VideoExtInfo info);
    }

    public static class LoadVideoImageTask extends AsyncTask<ImSocketMessage, Integer, VideoExtInfo> {

        private OnGetVideoExtInfoListener listener;
        /** the message read, whose key onPostExecute removes whatever the result */
        private ImSocketMessage message;

        public LoadVideoImageTask(OnGetVideoExtInfoListener listener) {
            this.listener = listener;
        }

        /**
         * The listener held when onPostExecute runs is the one that receives the result; a null
         * listener means the result is dropped.
         */
        public void setListener(OnGetVideoExtInfoListener listener) {
            this.listener = listener;
        }

        @Override
        protected VideoExtInfo doInBackground(ImSocketMessage... params) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            ImSocketMessage imSocketMessage = params[0];
            // Only the first message is read, and it is kept so onPostExecute can remove its key
            // even when this method returns null.
            message = imSocketMessage;
            try {
                // A local copy is preferred when its path is set and the file exists; it is opened
                // through the Uri that FileUtils builds for it.
                if (imSocketMessage.fileMessage != null && !TextUtils.isEmpty(imSocketMessage.fileMessage.localPath) && new File(imSocketMessage.fileMessage.localPath).exists()) {
                    mmr.setDataSource(YkfAgent.getInstance().getContext(), FileUtils.getUriForFile(YkfAgent.getInstance().getContext(), new File(imSocketMessage.fileMessage.localPath)));
                } else {
                    String url = null;
                    if (imSocketMessage.fileMessage != null && !TextUtils.isEmpty(imSocketMessage.fileMessage.filePath)) {
                        url = imSocketMessage.fileMessage.filePath;
                    } else if (!TextUtils.isEmpty(imSocketMessage.content) && (imSocketMessage.content.startsWith("http://") || imSocketMessage.content.startsWith("https://"))) {
                        url = imSocketMessage.content;
                    }
                    if (TextUtils.isEmpty(url)) {
                        Log.w(TAG, "视频地址为空！");
                        // Null still reaches onPostExecute, so the key is freed but the listener
                        // is not called.
                        return null;
                    }
                    // The URL form is given an empty header map.
                    mmr.setDataSource(url, new HashMap());
                }
                Bitmap bitmap = mmr.getFrameAtTime();
                // The duration metadata is in milliseconds. A value the file lacks (no video
                // track, no rotation) reads as 0.
                long duration = metadata(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION);
                int width = metadata(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                int height = metadata(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                final int orientation = metadata(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                //处理宽高颠倒问题。
                if (orientation == 90 || orientation == 270) {
                    // For a clip stored as 1920 by 1080 with rotation 90, the result becomes width
                    // 1080 and height 1920, the size as shown.
                    int temp = width;
                    width = height;
                    height = temp;
                }
                // For id 42 the name is the current millisecond clock value followed by _42.png;
                // any file already there is deleted first.
                File f = new File(PathUtil.getInstance().getVideoPath(), System.currentTimeMillis() + "_" + (imSocketMessage.id == null ? "" : imSocketMessage.id) + ".png");
                if (f.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
                VideoExtInfo info = new VideoExtInfo();
                info.duration = duration;
                info.width = width;
                info.height = height;
                // VideoExtInfo.id is an int and stays 0 when the id is null.
                if (imSocketMessage.id != null)
                    info.id = imSocketMessage.id;
                if (!TextUtils.isEmpty(imSocketMessage.msgId))
                    info.msgId = imSocketMessage.msgId;
                // If no frame could be decoded or writing fails, filePath stays null but the size
                // and duration are still returned.
                if (bitmap != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        // The frame is compressed as JPEG at quality 90.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        // filePath is set only after the stream is flushed and closed without an
                        // exception.
                        info.filePath = f.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return info;
            } catch (RuntimeException e) {
                // A source the retriever cannot open (a file gone from the server, no network)
                // gives null too.
                Log.w(TAG, "视频读取失败: " + e);
                return null;
            } finally {
                // The retriever is released whatever the outcome, and errors from release are
                // ignored.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(VideoExtInfo info) {
            super.onPostExecute(info);
            // The key is removed whatever the result, chosen the same way it was added: the id
            // when there is one, otherwise the msgId.
            VideoUtils.pendingKeys.remove(message.id != null ? String.valueOf(message.id) : message.msgId);
            if (info != null) {
                // A null result or a null listener means no callback at all.
                if (listener != null) {
                    listener.onGetVideoExtInfo(info);
                }
            }
        }
    }

    /** The number the retriever holds under key, or 0 when the file lacks it. */
    private static int metadata(MediaMetadataRetriever mmr, int key) {
        String value = mmr.extractMetadata(key);
        // Integer.parseInt throws NumberFormatException for a non-numeric value, which the
        // RuntimeException catch in doInBackground turns into a null result.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * At most one task per key runs at a time; a call whose key is still pending returns without
     * calling its listener, so that second listener never hears back.
     */
    public static void getImageForVideo(@NonNull ImSocketMessage imSocketMessage, OnGetVideoExtInfoListener listener) {
        // Without either key the request cannot be tracked, so the listener gets null at once.
        if (imSocketMessage.id == null && TextUtils.isEmpty(imSocketMessage.msgId)) {
            listener.onGetVideoExtInfo(null);
            return;
        }
        synchronized (pendingKeys) {
            // A match on either key counts as a duplicate, but only one key is added: a message
            // with id 7 and msgId m1 adds just "7".
            if ((imSocketMessage.id != null && pendingKeys.contains(imSocketMessage.id + "")) || (!TextUtils.isEmpty(imSocketMessage.msgId) && pendingKeys.contains(imSocketMessage.msgId))) {
                Log.w(TAG, "正在处理 " + (imSocketMessage.id != null ? imSocketMessage.id : imSocketMessage.msgId));
                return;
            } else {
                if (imSocketMessage.id != null) {
                    pendingKeys.add(String.valueOf(imSocketMessage.id));
                } else if (!TextUtils.isEmpty(imSocketMessage.msgId)) {
                    pendingKeys.add(imSocketMessage.msgId);
                }
            }
        }
        LoadVideoImageTask task = new LoadVideoImageTask(listener);
        // The key was added before execute, so any call made while the task runs sees it as
        // pending.
        task.execute(imSocketMessage);
    }

}
