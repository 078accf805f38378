/*
 * Base holder for image messages, with subclasses supplying the ImageView. Each bind clears the
 * view's pending load and click handlers, then asks ImSocketMsgSqlUpdateUtil.updateBySqlite to
 * refresh the message. All loading happens in its callback, and only while the holder still shows
 * that message. The source is chosen in a fixed order: local thumbnail file, remote thumbnail,
 * local original, remote filePath, then content as a URL, else a failure icon. When a
 * UniformScaleTransformation reports a file and size, they are written back to fileMessage. For a
 * message with a nonzero id they are also saved with saveFileExtToSql, so a later bind can size
 * the view at once and read from disk.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.io.File;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.im.message.UniformScaleTransformation;
import ykf.cc.agent.ui.im.scan.ImageVideoScanActivity;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.dimens.R;

public abstract class ImageMsgViewHolder extends BaseUserMsgViewHolder {
    private final static String TAG = ImageMsgViewHolder.class.getSimpleName();
    /**
     * Longest side of the image view in pixels, read from dp140 by the first instance; static, so
     * every subclass shares it, and 0 means not yet read.
     */
    private static int maxSize = 0;
    /**
     * Read from dp80 together with maxSize; the failure layout passes it with a width 1.2 times
     * larger, so it only fixes a 6:5 shape before reSizeImageView scales it.
     */
    private static int errorHeight = 0;

    public ImageMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both values are set together, so testing maxSize alone is enough to load them once.
        if (maxSize == 0) {
            maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp140);
            errorHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp80);
        }
    }

    protected abstract ImageView getImageView();

    @Override
    protected void layoutCustomView(final ImSocketMessage imSocketMessage) {
        // Cancels the previous request so a recycled view does not briefly show another message's
        // image, and drops its click and long-press handling until this message's is attached.
        GlideEngine.clear(getContext(), getImageView());
        getImageView().setOnClickListener(null);
        getImageView().setOnLongClickListener(null);
        // isSameItem drops the callback's work when the holder has meanwhile been bound to another
        // message, so a late result does not land in another message's row.
        ImSocketMsgSqlUpdateUtil.updateBySqlite(imSocketMessage, () -> {
            if (isSameItem(imSocketMessage)) {
                // When content is not a usable address, fileMessage.filePath is copied into
                // content on the message object itself; with no fileMessage the bind ends here,
                // leaving the view empty and without click handlers.
                if (imSocketMessage.content == null || !isAvailableUrl(imSocketMessage.content)) {
                    if (imSocketMessage.fileMessage == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(imSocketMessage.fileMessage.filePath)) {
                        imSocketMessage.content = imSocketMessage.fileMessage.filePath;
                    }

                }
                if (imSocketMessage.fileMessage != null) {
                    // True once a stored size is applied; local files then load straight into the
                    // view, and remote loads pass !isReSize to the transformation.
                    boolean isReSize = false;
                    //已有宽高，先设置尺寸
                    if (isAvailableInt(imSocketMessage.fileMessage.coverWidth)
                            && isAvailableInt(imSocketMessage.fileMessage.coverHeight)) {
                        isReSize = true;
                        reSizeImageView(imSocketMessage.fileMessage.coverWidth, imSocketMessage.fileMessage.coverHeight);
                    }
                    //缩略图本地显示
                    if (!TextUtils.isEmpty(imSocketMessage.fileMessage.thumbnailPath) && new File(imSocketMessage.fileMessage.thumbnailPath).exists()) {
                        // A size is already set, so the file loads straight into the view with no
                        // measuring.
                        if (isReSize) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imSocketMessage.fileMessage.thumbnailPath)
                                    .into(getImageView());
                        } else {
                            // In the image loads below, the transformation's second argument is
                            // false only when a stored size was already applied. Its fourth
                            // argument is true only for remote sources, whose callbacks keep the
                            // reported filePath as a local copy.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imSocketMessage.fileMessage.thumbnailPath)
                                    .into(new UniformScaleTransformation(getImageView(), true, maxSize, false, (filePath, width, height) -> {
                                        // For a local file the reported filePath is ignored; only
                                        // the measured size is kept so the next bind can size the
                                        // view up front.
                                        imSocketMessage.fileMessage.coverWidth = width;
                                        imSocketMessage.fileMessage.coverHeight = height;
                                        // A message without a nonzero id keeps these values only
                                        // in memory on this object.
                                        if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                            imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                            ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                        }
                                    }));
                        }
                    } else if (!TextUtils.isEmpty(imSocketMessage.fileMessage.thumbnail)) {
                        //有缩略图，下载后再显示
                        Glide.with(context)
                                .asBitmap()
                                .load(imSocketMessage.fileMessage.thumbnail)
                                .into(new UniformScaleTransformation(getImageView(), !isReSize, maxSize, true, (filePath, width, height) -> {
                                    // Saved as thumbnailPath, so the next bind takes the first
                                    // branch and reads the thumbnail from disk.
                                    imSocketMessage.fileMessage.thumbnailPath = filePath;
                                    imSocketMessage.fileMessage.coverWidth = width;
                                    imSocketMessage.fileMessage.coverHeight = height;
                                    if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                        imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                        ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                    }
                                }));
                    } else if (!TextUtils.isEmpty(imSocketMessage.fileMessage.localPath) && new File(imSocketMessage.fileMessage.localPath).exists()) {
                        if (isReSize) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imSocketMessage.fileMessage.localPath)
                                    .into(getImageView());
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imSocketMessage.fileMessage.localPath)
                                    .into(new UniformScaleTransformation(getImageView(), true, maxSize, false, (filePath, width, height) -> {
                                        imSocketMessage.fileMessage.coverWidth = width;
                                        imSocketMessage.fileMessage.coverHeight = height;
                                        if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                            imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                            ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                        }
                                    }));
                        }
                    } else if (!TextUtils.isEmpty(imSocketMessage.fileMessage.filePath)) {
                        //有文件地址，下载后再显示
                        Glide.with(context)
                                .asBitmap()
                                .load(imSocketMessage.fileMessage.filePath)
                                .into(new UniformScaleTransformation(getImageView(), !isReSize, maxSize, true, (filePath, width, height) -> {
                                    // Saved as localPath, so a later bind without a thumbnail
                                    // loads the original from disk.
                                    imSocketMessage.fileMessage.localPath = filePath;
                                    imSocketMessage.fileMessage.coverWidth = width;
                                    imSocketMessage.fileMessage.coverHeight = height;
                                    if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                        imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                        ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                    }
                                }));
                    } else {
                        // Last resort inside fileMessage: content as a URL, its download recorded
                        // as thumbnailPath.
                        if (!TextUtils.isEmpty(imSocketMessage.content) && ImSocketMsgSqlUpdateUtil.isAvailableUrl(imSocketMessage.content)) {
                            //通过content地址下载
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imSocketMessage.content)
                                    .into(new UniformScaleTransformation(getImageView(), !isReSize, maxSize, true, (filePath, width, height) -> {
                                        imSocketMessage.fileMessage.thumbnailPath = filePath;
                                        imSocketMessage.fileMessage.coverWidth = width;
                                        imSocketMessage.fileMessage.coverHeight = height;
                                        if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                            imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                            ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                        }
                                    }));
                        } else {
                            // Failure placeholder: reSizeImageView scales the 6:5 shape to
                            // maxSize. For example, with maxSize 420 and errorHeight 240 it
                            // receives 288 by 240 and sets 420 by 420 * 240 / 288 = 350.
                            reSizeImageView((int) (errorHeight * 1.2f), errorHeight);
                            Log.w("图片信息加载失败");
                            Glide.with(context)
                                    .asBitmap()
                                    .load(ykf.cc.agent.ui.R.drawable.kf_icon_msg_image_failed)
                                    .into(new UniformScaleTransformation(getImageView(), true, maxSize, false, null));
                            // Returning skips the handlers below, so this failure icon stays
                            // without the click and long-press handlers cleared at the start.
                            return;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(imSocketMessage.content) && ImSocketMsgSqlUpdateUtil.isAvailableUrl(imSocketMessage.content)) {
                        //通过content地址下载
                        Glide.with(context)
                                .asBitmap()
                                .load(imSocketMessage.content)
                                .into(new UniformScaleTransformation(getImageView(), true, maxSize, true, (filePath, width, height) -> {
                                    // With no fileMessage the callback creates one, recording the
                                    // download as localPath.
                                    imSocketMessage.fileMessage = new FileExtInfo();
                                    imSocketMessage.fileMessage.localPath = filePath;
                                    imSocketMessage.fileMessage.coverWidth = width;
                                    imSocketMessage.fileMessage.coverHeight = height;
                                    if (imSocketMessage.id != null && imSocketMessage.id != 0) {
                                        imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                                        ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                                    }
                                }));
                    } else {
                        // Unlike the failure above, this one falls through, so the handlers below
                        // are still attached.
                        reSizeImageView((int) (errorHeight * 1.2f), errorHeight);
                        Glide.with(context)
                                .asBitmap()
                                .load(ykf.cc.agent.ui.R.drawable.kf_icon_msg_image_failed)
                                .into(new UniformScaleTransformation(getImageView(), true, maxSize, false, null));
                    }
                }

                // Opens the viewer with the message and this holder's mDataSource;
                // FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
                getImageView().setOnClickListener(new PreventQuickClicksListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        Intent intent = new Intent(context, ImageVideoScanActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("open_message_scan", imSocketMessage);
                        intent.putExtra("open_message_scan_source", mDataSource);
                        context.startActivity(intent);
                    }
                });
                // Returns true even without a listener, so the long press is consumed and no click
                // follows it.
                getImageView().setOnLongClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(getImageView(), getBindingAdapterPosition(), imSocketMessage);
                    }
                    return true;
                });
            }
        });
    }

    /**
     * Fits the view to the cover's aspect ratio with its longer side at maxSize, using integer
     * division. For example, 800 by 600 with maxSize 420 gives 420 by 420 * 600 / 800 = 315. A
     * zero width or height gives a maxSize square.
     */
    private void reSizeImageView(int coverWidth, int coverHeight) {
        ViewGroup.LayoutParams layoutParams = getImageView().getLayoutParams();
        if ((coverWidth != 0 && coverHeight != 0)) {
            //调整尺寸
            if (coverWidth > coverHeight) {
                layoutParams.width = maxSize;
                layoutParams.height = maxSize * coverHeight / coverWidth;
            } else {
                // Portrait and square covers land here, so a square also gets maxSize on both
                // sides.
                layoutParams.width = maxSize * coverWidth / coverHeight;
                layoutParams.height = maxSize;
            }
        } else {
            layoutParams.height = maxSize;
            layoutParams.width = maxSize;
        }
        getImageView().setLayoutParams(layoutParams);
    }
}
