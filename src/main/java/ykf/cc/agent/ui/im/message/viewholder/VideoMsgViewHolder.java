/*
 * Base holder for video messages. Subclasses supply the thumbnail, play button, duration and
 * container views. Each bind first refreshes the message from SQLite. Cover size, thumbnail and
 * duration are then filled from the stored file info. If any of them is missing, they are
 * extracted from the video itself. Extracted values are saved back, and a tag on the root view
 * makes sure late results only land on the row still showing that message. Tapping the thumbnail
 * opens the scan screen, and a long press is handed to the item listener.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.im.scan.ImageVideoScanActivity;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.VideoUtils;
import ykf.cc.dimens.R;

public abstract class VideoMsgViewHolder extends BaseUserMsgViewHolder {
    protected abstract ImageView getThumbnailView();
    protected abstract ImageView getPlayButton();
    protected abstract TextView getDurationView();
    protected abstract View getVideoContainer();

    /**
     * px bound for the longer side of the video container, read per instance from dp140.
     */
    private final int maxSize;

    public VideoMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp140);
    }

    @Override
    protected void layoutCustomView(final ImSocketMessage imSocketMessage) {
        // The thumbnail and duration are reset right away because the real values arrive
        // asynchronously. This keeps a recycled row from showing the previous video meanwhile.
        GlideEngine.clear(getContext(), getThumbnailView());
        getDurationView().setText("00:00");
        ImSocketMsgSqlUpdateUtil.updateBySqlite(imSocketMessage, ()->{
            // Everything after the SQLite refresh stops here when isSameItem rejects the message.
            if(!isSameItem(imSocketMessage)){
                return;
            }
            // When content is empty or not an accepted URL, the local file path is used in its
            // place, if one exists.
            if((TextUtils.isEmpty(imSocketMessage.content) || !isAvailableUrl(imSocketMessage.content))
                    && imSocketMessage.fileMessage != null
                    && !TextUtils.isEmpty(imSocketMessage.fileMessage.filePath)){
                imSocketMessage.content = imSocketMessage.fileMessage.filePath;
            }
            // Messages with no file info get a fresh one pointing at the content, so the fields
            // below can be read without null checks on fileMessage.
            if(imSocketMessage.fileMessage == null){
                imSocketMessage.fileMessage = new FileExtInfo();
                imSocketMessage.fileMessage.filePath = imSocketMessage.content;
            }
            boolean isReSize = false;
            // The container is resized here only when both stored cover sizes pass isAvailableInt.
            // Otherwise the resize is left to extraction.
            if(isAvailableInt(imSocketMessage.fileMessage.coverWidth)
                    && isAvailableInt(imSocketMessage.fileMessage.coverHeight)){
                isReSize = true;
                reSetViewSize(getVideoContainer(), imSocketMessage.fileMessage.coverWidth, imSocketMessage.fileMessage.coverHeight);
            }
            boolean isSetImage = false;
            // A thumbnail file that exists locally is preferred, then the remote thumbnail. With
            // neither, the stored path is cleared so a missing file is not used again.
            if(imSocketMessage.fileMessage.thumbnailPath != null && new File(imSocketMessage.fileMessage.thumbnailPath).exists()){
                GlideEngine.loadImage(getContext(), getThumbnailView(), imSocketMessage.fileMessage.thumbnailPath);
                isSetImage = true;
            }else if(!TextUtils.isEmpty(imSocketMessage.fileMessage.thumbnail)){
                GlideEngine.loadImage(getContext(), getThumbnailView(),  imSocketMessage.fileMessage.thumbnail);
                isSetImage = true;
            }else{
                imSocketMessage.fileMessage.thumbnailPath = null;
            }
            // A null or zero length keeps the "00:00" set at the start.
            if(imSocketMessage.fileMessage.length != null && imSocketMessage.fileMessage.length != 0){
                getDurationView().setText(DateUtils.toTimeByMillisecond(imSocketMessage.fileMessage.length));
            }
            // Extraction runs if any of the three pieces (size, image, duration) is still missing.
            if(!isReSize || !isSetImage || !isAvailableLong(imSocketMessage.fileMessage.length)){
                // The tag is the id as text, or msgId when id is null. The callback compares
                // against it to detect that the view has been rebound.
                getContentRootView().setTag(imSocketMessage.id != null ? String.valueOf(imSocketMessage.id) : imSocketMessage.msgId);
                boolean finalIsReSize = isReSize;
                boolean finalIsSetImage = isSetImage;
                // These flags are captured so the callback fills only what the stored data did not
                // already provide.
                boolean finalHasLength = isAvailableLong(imSocketMessage.fileMessage.length);
                VideoUtils.getImageForVideo(imSocketMessage, videoExtInfo -> {
                    if(videoExtInfo != null
                            && getContentRootView().getTag() != null
                            && getContentRootView().getTag() instanceof String){
                        String msgId = (String) getContentRootView().getTag();
                        // Extracted values are written into file info and saved only when the tag
                        // equals the id as text.
                        if(!TextUtils.isEmpty(msgId) && msgId.equals(String.valueOf(imSocketMessage.id))){
                            if(imSocketMessage.fileMessage == null){
                                imSocketMessage.fileMessage = new FileExtInfo();
                                imSocketMessage.fileMessage.messageId = imSocketMessage.id;
                            }
                            imSocketMessage.fileMessage.thumbnailPath = videoExtInfo.filePath;
                            imSocketMessage.fileMessage.coverWidth = videoExtInfo.width;
                            imSocketMessage.fileMessage.coverHeight = videoExtInfo.height;
                            imSocketMessage.fileMessage.length = videoExtInfo.duration;
                            ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imSocketMessage.fileMessage);
                        }
                        // Display updates accept a tag match on either msgId or id, so a message
                        // tagged by msgId still gets its thumbnail here.
                        if(msgId.equals(imSocketMessage.msgId) || ((imSocketMessage.id != null) && msgId.equals(String.valueOf(imSocketMessage.id)))){
                            // Only the pieces not already filled from stored data are taken from
                            // the extraction (as they were before the save above).
                            if(!finalIsSetImage && !TextUtils.isEmpty(videoExtInfo.filePath)){
                                GlideEngine.loadImage(getContext(), getThumbnailView(), videoExtInfo.filePath);
                            }
                            // After the save branch above, thumbnailPath is already set. This only
                            // fills it when that branch was skipped.
                            if(TextUtils.isEmpty(imSocketMessage.fileMessage.thumbnailPath)){
                                imSocketMessage.fileMessage.thumbnailPath = videoExtInfo.filePath;
                            }
                            if(!finalHasLength){
                                getDurationView().setText(DateUtils.toTimeByMillisecond(videoExtInfo.duration));
                            }
                            // Zero sizes from extraction leave the layout as it is instead of
                            // falling back to the square default.
                            if(!finalIsReSize && videoExtInfo.width != 0 && videoExtInfo.height != 0){
                                reSetViewSize(getVideoContainer(), videoExtInfo.width, videoExtInfo.height);
                            }
                        }
                    }
                });
            }
            // Clicks go through a throttled listener, so rapid taps do not open the scan screen
            // more than once at a time.
            getThumbnailView().setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    Intent intent = new Intent(context, ImageVideoScanActivity.class);
                    // The new-task flag lets startActivity work when the holder's context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("open_message_scan", imSocketMessage);
                    intent.putExtra("open_message_scan_source", mDataSource);
                    context.startActivity(intent);
                }
            });

            getThumbnailView().setOnLongClickListener(v -> {
                if(onItemClickListener != null){
                    onItemClickListener.onMessageLongClick(v, getLayoutPosition(), imSocketMessage);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            });
        });
    }

    /**
     * Fits the view inside a maxSize square and keeps the aspect ratio. With maxSize 420, a
     * 1920x1080 cover gives 420 by 420*1080/1920 = 236 (integer division). A 720x1280 cover gives
     * 236 by 420. If either size is 0, the view falls back to a 420 by 420 square.
     */
    protected void reSetViewSize(View imageView, int width, int height){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if(width != 0 && height != 0){
            if(width > height){
                layoutParams.width = maxSize;
                layoutParams.height = maxSize * height / width;
            }else{
                layoutParams.width = maxSize * width / height;
                layoutParams.height = maxSize;
            }
        }else{
            layoutParams.height = maxSize;
            layoutParams.width = maxSize;
        }
        imageView.setLayoutParams(layoutParams);
    }
}
