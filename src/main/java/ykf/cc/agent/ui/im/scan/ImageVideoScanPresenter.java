/*
 * Holds the viewer's adapter, RecyclerView and ViewPagerLayoutManager, which are given from
 * outside before init, and updates mCurrentPosition from the layout manager's page callbacks. init
 * builds the page list and scrolls to the starting page. saveLocal reads the message at
 * mCurrentPosition and copies its local file into the shared Movies collection on the IO thread:
 * through MediaStore on Android 10 and later, and as a direct file plus a media scan before that.
 */
package ykf.cc.agent.ui.im.scan;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.lib.utils.ToastUtils;

/**
 * Drives the media viewer: fills the adapter with the chat's media, opens it on the message that was
 * tapped, follows the page on screen, releases the pages that leave and saves the shown video to
 * the album.
 */
public class ImageVideoScanPresenter {

    private static final String TAG = "ImageVideoScanPresenter";

    private ImageVideoScanAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    /** the page on screen */
    private int mCurrentPosition = RecyclerView.NO_POSITION;

    public void setAdapter(ImageVideoScanAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setViewPagerLayoutManager(ViewPagerLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // Position tracking and page release work only for a layout manager given through this
        // method.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // After the first layout the visible item replaces the index set by init, when
                // there is one.
                int position = mLayoutManager.findFirstVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCurrentPosition = position;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                releasePage(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, boolean isLastPage) {
                mCurrentPosition = position;
            }
        });
    }

    /**
     * Shows source (the chat's images and videos, in order) opened on current. Without a source, or
     * when current is not in it, only current is shown.
     */
    public void init(ImSocketMessage current, @Nullable ArrayList<ImSocketMessage> source) {
        // The caller's list is copied, so the replacement below leaves it unchanged.
        ArrayList<ImSocketMessage> data = new ArrayList<>();
        int index = -1;
        if (source != null) {
            data.addAll(source);
            for (int i = 0; i < data.size(); i++) {
                // The first message matching through isSameMessage wins, even if later ones also
                // match.
                if (isSameMessage(data.get(i), current)) {
                    index = i;
                    break;
                }
            }
        }
        // Example: a source that lacks current, or a null source, yields the single page [current]
        // at index 0.
        if (index < 0) {
            data.clear();
            data.add(current);
            index = 0;
        } else {
            // The tapped copy may know more (a local path) than the list built before.
            data.set(index, current);
        }
        mCurrentPosition = index;
        mAdapter.setDataSource(data);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(index);
    }

    /**
     * Saves the video on screen, which has a local file by now, to the album; a toast tells the
     * result.
     */
    public void saveLocal(Context context) {
        Context appContext = context.getApplicationContext();
        ImSocketMessage message = getCurrentMessage();
        String path = message == null || message.fileMessage == null ? null : message.fileMessage.localPath;
        if (!FileUtils.isFileExist(appContext, path)) {
            ToastUtils.showToast("视频文件不存在", 0.5f);
            return;
        }
        // The copy runs off the calling thread, with the application context so no activity is
        // kept by the task.
        ThreadManager.getInstance().runOnIOThread(() -> {
            boolean success = saveVideoToAlbum(appContext, path);
            ToastUtils.showToast(success ? "视频已保存到相册" : "视频保存失败", 0.5f);
        });
    }

    @Nullable
    private ImSocketMessage getCurrentMessage() {
        List<ImSocketMessage> data = mAdapter == null ? null : mAdapter.getDataSource();
        // The bounds check keeps a stale position from a callback from indexing past a shorter
        // list.
        if (data == null || mCurrentPosition < 0 || mCurrentPosition >= data.size()) {
            return null;
        }
        return data.get(mCurrentPosition);
    }

    /**
     * Stops the video of the page at position, which is leaving the list.
     */
    private void releasePage(int position) {
        // Children are matched by layout position because a child's index in the RecyclerView
        // differs from its adapter position once pages scroll; destroyView receives the child
        // index.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            if (mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(i)) == position) {
                mAdapter.destroyView(mRecyclerView, i);
                return;
            }
        }
    }

    private static boolean isSameMessage(ImSocketMessage a, ImSocketMessage b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Ids decide when both messages have one. Otherwise msgId must be non-empty and equal, so
        // two messages lacking both never match.
        if (a.id != null && b.id != null) {
            return a.id.equals(b.id);
        }
        return !TextUtils.isEmpty(a.msgId) && a.msgId.equals(b.msgId);
    }

    private static boolean saveVideoToAlbum(Context context, String path) {
        String name = "video_" + System.currentTimeMillis() + ".mp4";
        // The input stream is closed by try-with-resources after either branch, including the
        // early returns.
        try (InputStream in = openInput(context, path)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // With RELATIVE_PATH the entry goes into the Movies folder through MediaStore,
                // without a file path.
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out == null) {
                        return false;
                    }
                    copy(in, out);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                File target = new File(dir, name);
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // The new file is scanned so the gallery lists it; no completion callback is used.
                MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save video " + path + " failed: " + e);
            return false;
        }
    }

    private static InputStream openInput(Context context, String path) throws IOException {
        if (path.startsWith("content://") || path.startsWith("file://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; the caller closes both streams.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
