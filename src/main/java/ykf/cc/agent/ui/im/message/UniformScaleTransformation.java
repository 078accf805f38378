/*
 * Glide view target that puts a loaded bitmap into an ImageView. When resizing is asked for, it
 * sizes the view so the bitmap's longer side becomes maxSize while keeping its aspect ratio. When
 * saving is asked for, it writes the bitmap to a new PNG on an IO thread. After that it reports
 * the path and the bitmap's own size to the success listener. A failed load gives the view a fixed
 * box of maxSize by maxSize*90/140 and calls the optional failure listener.
 */
package ykf.cc.agent.ui.im.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.UUID;

import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.lib.utils.ThreadManager;

public class UniformScaleTransformation extends CustomViewTarget<ImageView, Bitmap> {

    private final ImageView targetView;
    final public int maxSize;
    private OnImageLoadSuccess listener;
    private final boolean saveLocal;
    private OnImageLoadFailed mErrorListener;
    private boolean needReSize;

    public UniformScaleTransformation(@NonNull ImageView view, boolean needReSize, int maxSize, boolean saveLocal, OnImageLoadSuccess listener) {

        super(view);
        this.targetView = view;
        this.maxSize = maxSize;
        this.listener = listener;
        this.saveLocal = saveLocal;
        this.needReSize = needReSize;
    }

    public UniformScaleTransformation(@NonNull ImageView view, boolean needReSize, int maxSize, boolean saveLocal, OnImageLoadSuccess listener, OnImageLoadFailed errorListener) {

        super(view);
        this.targetView = view;
        this.maxSize = maxSize;
        this.listener = listener;
        this.saveLocal = saveLocal;
        this.needReSize = needReSize;
        this.mErrorListener  = errorListener;
    }

    /**
     * Left empty, so nothing in the view is reset when Glide clears the request.
     */
    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.width = maxSize;
        // The multiply comes before the integer division: maxSize 140 gives 140×90, and maxSize
        // 200 gives 18000/140 = 128.
        params.height = maxSize * 90 / 140;
        targetView.setLayoutParams(params);
        if (mErrorListener != null) {
            mErrorListener.onLoadFailed();
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        final int width = resource.getWidth();
        final int height = resource.getHeight();
        if (needReSize) {
            ViewGroup.LayoutParams params = targetView.getLayoutParams();

            if (width != 0 && height != 0) {
                // The longer side becomes maxSize. With maxSize 200, an 800×400 bitmap gives
                // 200×100 and a 300×600 one gives 100×200. A square bitmap takes the else branch
                // and becomes 200×200.
                if (width > height) {
                    params.width = maxSize;
                    params.height = maxSize * height / width;
                } else {
                    params.width = maxSize * width / height;
                    params.height = maxSize;
                }
            } else {
                // A zero width or height would divide by zero in the branch above, so a square
                // maxSize box is used instead.
                params.height = maxSize;
                params.width = maxSize;
            }

            targetView.setLayoutParams(params);
        }
        targetView.setImageBitmap(resource);
        if (saveLocal) {
            // In this branch the listener runs on the IO thread and gets null when saveBitmap
            // fails. The width and height passed are the bitmap's, not the resized view's.
            ThreadManager.getInstance().runOnIOThread(() -> {
                // The file is named by the current millisecond time and a random id, so pictures
                // saved in the same millisecond on the pool's threads get a file each.
                String imagePath = PathUtil.getInstance().getImagePath().getAbsolutePath()
                        + File.separator + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";
                boolean saved = FileUtils.saveBitmap(imagePath, resource);
                if (listener != null) {
                    listener.onLoadSuccess(saved ? imagePath: null, width, height);
                }
            });
        } else {
            if (listener != null) {
                // Without saving there is no file, so the path is always null and the call stays
                // on the calling thread.
                listener.onLoadSuccess(null, width, height);
            }
        }
    }

    public interface OnImageLoadSuccess {
        public void onLoadSuccess(String imagePath, int width, int height);
    }

    public interface OnImageLoadFailed {
        public void onLoadFailed();
    }

}
