/*
 * Shows chat media as pages of a RecyclerView, one message per item, rendering an image message, a
 * video message, or a robot answer that carries an image URL. onBindViewHolder picks the branch
 * from the message type. The image path shows the best local picture and then fetches the
 * original, announcing it by local broadcast. The video path sizes the player from cover data or a
 * thumbnail, points it at a local file or the remote URL, and wires play, seek and download
 * controls. Per-page playback flags live in the ViewHolder; the progress Handler, the last
 * measured thumbnail path and the download receiver are adapter fields shared by all pages.
 */
package ykf.cc.agent.ui.im.scan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.photoview.OnMatrixChangedListener;
import com.lxj.xpopup.photoview.OnSingleFlingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.response.RobotMsg;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfImageVideoScanItemBinding;
import ykf.cc.agent.ui.download.DownloadCallback;
import ykf.cc.agent.ui.download.DownloadManager;
import ykf.cc.agent.ui.download.KfDownloadListener;
import ykf.cc.agent.ui.im.camera.util.ImageUtil;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.ScreenUtil;
import ykf.cc.agent.ui.utils.encrypt.oneway.MD5Util;
import ykf.cc.agent.ui.video.UIKitVideoView;
import ykf.cc.agent.ui.video.proxy.IPlayer;

public class ImageVideoScanAdapter extends RecyclerView.Adapter<ImageVideoScanAdapter.ViewHolder> {

    private final static String TAG = "ImageVideoScanAdapter";

    /**
     * Extra key under which the saved original image path travels in the local completion
     * broadcast.
     */
    private final static String DOWNLOAD_ORIGIN_IMAGE_PATH = "downloadOriginImagePath";

    /**
     * Action of the local broadcast sent after an original image is saved; a page whose original
     * is on disk but shows no picture listens for it.
     */
    private final static String BROADCAST_DOWNLOAD_COMPLETED_ACTION = "PhotoViewActivityDownloadOriginImageCompleted";

    /**
     * Application context from the constructor, used for Glide, screen sizes, file checks and
     * LocalBroadcastManager, so the adapter holds no Activity.
     */
    private final Context mContext;

    private OnItemClickListener onItemClickListener;

    /**
     * Messages shown one per page; setDataSource swaps in the caller's list.
     */
    private ArrayList<ImSocketMessage> mDataSource = new ArrayList<>();

    /**
     * Only the most recently registered completion receiver is kept here; destroyView unregisters
     * that one and clears the field.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Returns a page to its stopped, start-of-video state. clickPlayVideo and the progress ticker
     * call it once the seek bar reaches its maximum, so the next tap plays from the beginning
     * instead of at the end. Clearing mIsVideoPlay also stops the ticker from posting again.
     */
    public void resetVideo(ImageVideoScanAdapter.ViewHolder holder) {
        // isPrepared and mIsVideoPlay are the holder's own flags. After this, its play button is
        // ignored until onPrepared fires again.
        holder.isPrepared = false;
        holder.mBinding.videoPlayView.stop();
        holder.mBinding.videoPlayView.resetVideo();
        holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_play);
        holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
        holder.mBinding.snapImageView.setVisibility(View.GONE);
        holder.mBinding.loaddingView.setVisibility(View.GONE);
        //重置进度条为 0
        holder.mBinding.playSeek.setProgress(0);
        holder.mIsVideoPlay = false;
        //秒转时分秒
        String durations = DateUtils.secondsToFormat(0);
        //设定播放起始时间
        holder.mBinding.timeBegin.setText(durations);
    }

    /**
     * Keeps only the application context; item views are inflated from the parent's context in
     * onCreateViewHolder.
     */
    public ImageVideoScanAdapter(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Thumbnail path last measured by updateVideoViewSize, shared by all pages, so a path is
     * decoded for sizing only when it differs from the previous call.
     */
    private String mCacheImagePath = null;
    /**
     * Used only by the video download button to save the video, so it must be set before that
     * button is tapped.
     */
    private ImageVideoScanPresenter mImageVideoScanPresenter;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the item view to RecyclerView.
        return new ViewHolder(KfImageVideoScanItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem returns null only for an empty list; a null bean leaves the recycled view as it
        // was.
        ImSocketMessage bean = getItem(position);
        if (bean == null) {
            return;
        }
        // Later steps read and write fileMessage fields (localPath, thumbnailPath, sizes) without
        // null checks, so an empty FileExtInfo is attached first.
        if (bean.fileMessage == null) {
            bean.fileMessage = new FileExtInfo();
        }
        // Asks ancestors such as the paging RecyclerView not to intercept a drag on the seek bar;
        // returning false lets the SeekBar still handle the touch itself.
        holder.mBinding.playSeek.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // A withdrawn message keeps its media kind in contentType, so it is shown like a live
        // image or video.
        if ("image".equals(bean.messageType) ||
                ("notification_withdraw".equals(bean.messageType) && "image".equals(bean.contentType))) {
            performPhotoView(holder, bean);
        } else if ("video".equals(bean.messageType) ||
                ("notification_withdraw".equals(bean.messageType) && "video".equals(bean.contentType))) {
            performVideoView(holder, bean);
        } else if ("robot".equals(bean.messageType)) {
            //机器人回答
            if (!TextUtils.isEmpty(bean.content)) {
                // A robot answer is shown only when it parses, has answerType 0 and an answer that
                // passes isAvailableUrl, the answer then being used as an image URL; any other
                // robot message leaves the page untouched and is only logged.
                RobotMsg robotMsg = JsonUtils.toObject(bean.content, RobotMsg.class);
                if (robotMsg != null && robotMsg.answerType != null && robotMsg.answerType == 0 && ImSocketMsgSqlUpdateUtil.isAvailableUrl(robotMsg.answer)) {
                    performRobotImage(holder, robotMsg.answer);
                } else {
                    Log.d(TAG, "error robot message null imageUrl");
                }
            } else {
                Log.d(TAG, "error robot message null content");
            }
        } else {
            Log.d(TAG, "error message type");
        }
    }

    /**
     * One progress Handler for the whole adapter; each onPrepared replaces it, and clickPlayVideo
     * and the tickers post through whichever is current.
     */
    private Handler durationHandler;

    /**
     * Switches the page to video mode: photo layer hidden, player, controls, snapshot and download
     * button shown, spinner on until a snapshot or the player settles it. Both play flags start
     * false so a recycled holder does not carry the last video's playback state into this one.
     */
    private void performVideoView(ViewHolder holder, ImSocketMessage videoMessageBean) {
        holder.mBinding.photoViewLayout.setVisibility(View.GONE);
        holder.mBinding.videoPlayView.setVisibility(View.VISIBLE);
        holder.mBinding.closeButton.setVisibility(View.VISIBLE);
        holder.mBinding.playControlLayout.setVisibility(View.VISIBLE);
        holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
        // 加载视频时显示 loaddingView
        holder.mBinding.loaddingView.setVisibility(View.VISIBLE);
        // 加载视频时显示 videoViewLayout
        holder.mBinding.videoViewLayout.setVisibility(View.VISIBLE);
        holder.mBinding.snapImageView.setVisibility(View.VISIBLE);
        holder.mBinding.downloadButton.setVisibility(View.VISIBLE);
        holder.mIsVideoPlay = false;
        holder.isPrepared = false;
        // Controls are wired before the source is set, so a tap while the video loads is already
        // handled.
        playControlInit(holder);
        loadVideoView(holder, videoMessageBean);
    }

    private void playControlInit(ImageVideoScanAdapter.ViewHolder holder) {
        // Playback stops before the listener is told, so the video does not keep running behind
        // whatever the listener does.
        holder.mBinding.closeButton.setOnClickListener(view -> {
            holder. mBinding.videoPlayView.stop();
            onItemClickListener.onClickItem();
        });
        // The bottom play button does nothing until onPrepared has run for this page; the center
        // button below has no such guard, so it can record a pending play request.
        holder.mBinding.playButton.setOnClickListener(view -> {
            if (!holder.isPrepared) {
                return;
            }
            clickPlayVideo(holder);
        });

        // Seek bar units are whole seconds, its max being the duration divided by 1000, so every
        // seek multiplies progress by 1000 to get milliseconds; e.g. progress 12 seeks to 12000
        // ms.
        holder.mBinding.playSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //秒转时分秒
                String durations = DateUtils.secondsToFormat(progress);
                //设定播放起始时间
                holder.mBinding.timeBegin.setText(durations);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar seeks at once to the value under the thumb, before any drag.
                int progress = seekBar.getProgress();
                Log.i(TAG, "onStartTrackingTouch progress == " + progress);
                // 跳转到拖动位置
                holder.mBinding.videoPlayView.seekTo(progress * 1000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.i(TAG, "onStopTrackingTouch progress == " + progress);
                // 跳转到拖动位置
                if (holder.mBinding.videoPlayView.isPlaying()) {
                    holder.mBinding.videoPlayView.seekTo(progress * 1000);
                    holder.mBinding.videoPlayView.start();
                } else {
                    holder.mBinding.videoPlayView.seekTo(progress * 1000);
                }
            }
        });
        // Same toggle as the bottom button but without the isPrepared check, so it also works as a
        // play request before preparation.
        holder.mBinding.pauseButtonCenter.setOnClickListener(v -> clickPlayVideo(holder));
    }

    /**
     * Toggles play and pause. When the player is not ready it only records the wish in
     * mIsVideoPlay and shows the spinner, and onPrepared starts playback later. Pausing sets
     * mIsVideoPlay false, which also ends the ticker's reposting.
     */
    private void clickPlayVideo(ImageVideoScanAdapter.ViewHolder holder) {
        if (holder.mBinding.videoPlayView.isPrepared() && holder.isPrepared) {
            if (holder.mBinding.videoPlayView.isPlaying()) {
                Log.d(TAG, "isPlaying = true");
                holder.mBinding.videoPlayView.pause();
                holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_play);
                holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
                holder.mBinding.loaddingView.setVisibility(View.GONE);
                holder.mIsVideoPlay = false;
            } else {
                // Millisecond values are rounded to seconds, e.g. a duration of 65400 ms gives 65
                // and a position of 1499 ms gives 1.
                int duration = Math.round(holder.mBinding.videoPlayView.getDuration() * 1f / 1000);
                int progress = Math.round(holder.mBinding.videoPlayView.getCurrentPosition() * 1f / 1000);
                Log.d(TAG, "onClick playSeekBar duration == " + duration + " playSeekBar progress = " + progress);
                // A seek bar already at its end, e.g. progress 65 of duration 65, means the video
                // finished, so the page is reset instead of started; a zero duration skips this
                // check.
                if (duration > 0 && holder.mBinding.playSeek.getProgress() >= duration) {
                    //复位
                    Log.e(TAG, "getProgress() >= duration");
                    resetVideo(holder);
                    return;
                }
                holder.mBinding.videoPlayView.start();
                holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_pause);
                holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
                holder.mIsVideoPlay = true;
                // Max and end time are refreshed only for a positive duration; otherwise the
                // values set in onPrepared stay.
                if (duration > 0) {
                    holder.mBinding.playSeek.setMax(duration);
                    holder.mBinding.playSeek.setProgress(progress);
                    //秒转时分秒
                    String durations = DateUtils.secondsToFormat(duration);
                    holder.mBinding.timeEnd.setText(durations);
                }
                // Restarts the ticker, which stopped reposting itself on pause; durationHandler
                // stays null until some page has been prepared.
                if (durationHandler != null) {
                    //延迟100毫秒
                    durationHandler.postDelayed(holder.updateSeekBarTime, 100);
                }
            }
        } else {
            // Player not ready: the request is kept, and the pause icon and spinner show until
            // onPrepared starts the video.
            holder.mIsVideoPlay = true;
            //缓冲动画
            holder.mBinding.loaddingView.setVisibility(View.VISIBLE);
            holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
            holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_pause);
            Log.e(TAG, "isPrepared = false");
        }
    }

    /**
     * 加载视频
     */
    private void loadVideoView(ImageVideoScanAdapter.ViewHolder holder, ImSocketMessage videoMessageBean) {
        // Sizes the player and shows a first-frame snapshot before the source is set. The size
        // comes from coverWidth and coverHeight when both pass isAvailableInt, else from the local
        // thumbnail bitmap, else from the remote thumbnail's intrinsic size once Glide delivers
        // it. The one-element array lets the Glide callback write the flag from inside the
        // anonymous class.
        final boolean[] isSetFirstFrame = new boolean[]{false};
        boolean isUpdateVideoView = false;
        if (videoMessageBean.fileMessage != null) {
            if (ImSocketMsgSqlUpdateUtil.isAvailableInt(videoMessageBean.fileMessage.coverWidth) &&
                    ImSocketMsgSqlUpdateUtil.isAvailableInt(videoMessageBean.fileMessage.coverHeight)) {
                isUpdateVideoView = true;
                updateVideoView(holder, videoMessageBean.fileMessage.coverWidth, videoMessageBean.fileMessage.coverHeight);
            }
            // A local thumbnail file that exists on disk is preferred over the remote thumbnail
            // URL.
            if (!TextUtils.isEmpty(videoMessageBean.fileMessage.thumbnailPath)
                    && new File(videoMessageBean.fileMessage.thumbnailPath).exists()) {
                isSetFirstFrame[0] = true;
                holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
                holder.mBinding.loaddingView.setVisibility(View.GONE);
                holder.mBinding.snapImageView.setVisibility(View.VISIBLE);
                //视频快照
                GlideEngine.loadImage(holder.mBinding.snapImageView.getContext(), holder.mBinding.snapImageView, videoMessageBean.fileMessage.thumbnailPath);
                // The thumbnail is decoded here only when the cover sizes were missing, purely to
                // read the frame size.
                if (!isUpdateVideoView) {
                    Bitmap bitmap = ImageUtil.getBitmapFormPath(mContext, videoMessageBean.fileMessage.thumbnailPath);
                    if (bitmap != null) {
                        isSetFirstFrame[0] = true;
                        int videoWidth = bitmap.getWidth();
                        int videoHeight = bitmap.getHeight();
                        updateVideoView(holder, videoWidth, videoHeight);
                    }
                }
            } else if (!TextUtils.isEmpty(videoMessageBean.fileMessage.thumbnail)) {
                isSetFirstFrame[0] = true;
                holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
                holder.mBinding.loaddingView.setVisibility(View.GONE);
                holder.mBinding.snapImageView.setVisibility(View.VISIBLE);
                //视频快照
                GlideEngine.loadImage(holder.mBinding.snapImageView.getContext(), holder.mBinding.snapImageView, videoMessageBean.fileMessage.thumbnail, isUpdateVideoView ? null : new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int videoWidth = resource.getIntrinsicWidth();
                        int videoHeight = resource.getIntrinsicHeight();
                        if (videoWidth > 0 && videoHeight > 0) {
                            isSetFirstFrame[0] = true;
                            ImageVideoScanAdapter.this.updateVideoView(holder, videoWidth, videoHeight);
                        }
                        // Returning false lets Glide still put the drawable into snapImageView.
                        return false;
                    }
                });
            }
        }
        // Runs whether or not a snapshot was found, so a video without any thumbnail still loads.
        playVideo(holder, videoMessageBean);
    }

    /**
     * Resizes the player from the thumbnail bitmap after preparation. The check against
     * mCacheImagePath skips decoding when the path matches the last one measured on any page.
     */
    private void updateVideoViewSize(ImageVideoScanAdapter.ViewHolder holder, String thumbnailPath) {
        if (mCacheImagePath == null || !mCacheImagePath.equals(thumbnailPath)) {
            mCacheImagePath = thumbnailPath;
            Bitmap bitmap = ImageUtil.getBitmapFormPath(mContext, thumbnailPath);
            if (bitmap != null) {
                int videoWidth = bitmap.getWidth();
                int videoHeight = bitmap.getHeight();
                updateVideoView(holder, videoWidth, videoHeight);
            }
        }
    }

    /**
     * Picks the source, an existing local file first and the remote URL in content otherwise; with
     * neither, nothing is loaded and no listeners are set. It also installs the prepare listener,
     * which starts the progress ticker, and the download button handler.
     */
    private void playVideo(ImageVideoScanAdapter.ViewHolder holder, ImSocketMessage videoMessageBean) {
        Uri videoUri = processVideoMessage(videoMessageBean);
        // 加载 video 时显示播放按钮，隐藏loding动画
        holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
        holder.mBinding.loaddingView.setVisibility(View.GONE);

        if (videoUri == null && TextUtils.isEmpty(videoMessageBean.content)) {
            Log.e(TAG, "playVideo videoUri and url is null");
            return;
        }
        // 加载 video 时显示下载按钮
        holder.mBinding.downloadButton.setVisibility(View.VISIBLE);
        if (videoUri != null) {
            holder.mBinding.videoPlayView.setVideoURI(videoUri);
        } else {
            holder.mBinding.videoPlayView.setVideoUrl(videoMessageBean.content);
        }

        // Runs once the player can report its duration. If play was requested earlier through
        // mIsVideoPlay, playback starts now; otherwise the page shows the play state and the
        // request flag is cleared.
        holder.mBinding.videoPlayView.setOnPreparedListener(new IPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IPlayer mediaPlayer) {
                Log.e(TAG, "onPrepared()");
                holder.isPrepared = true;
                if (holder.mIsVideoPlay && !holder.mBinding.videoPlayView.isPlaying()) {
                    Log.e("onPrepared  and  playing");
                    holder.mBinding.videoPlayView.start();
                    holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_pause);
                    holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
                    // The spinner and snapshot are hidden 100 ms after start, giving the first
                    // frame time to appear instead of a blank player.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        holder.mBinding.loaddingView.setVisibility(View.GONE);
                        holder.mBinding.snapImageView.setVisibility(View.GONE);
                    }, 100);
                } else {
                    holder.mIsVideoPlay = false;
                    holder.mBinding.playButton.setImageResource(R.drawable.kf_icon_video_scan_play);
                    holder.mBinding.pauseButtonCenter.setVisibility(View.VISIBLE);
                    holder.mBinding.loaddingView.setVisibility(View.GONE);
                }

                // fileMessage is non-null here because onBindViewHolder created it if missing.
                updateVideoViewSize(holder, videoMessageBean.fileMessage.thumbnailPath);
                /**
                 * 重置播放进度更新
                 */
                if (durationHandler != null) {
                    durationHandler = null;
                }
                if (holder.updateSeekBarTime != null) {
                    holder.updateSeekBarTime = null;
                }
                //更新播放进度的句柄
                durationHandler = new Handler();
                //更新播放进度的任务
                holder.updateSeekBarTime = new Runnable() {
                    // Copies the player position into the seek bar every 100 ms while mIsVideoPlay
                    // stays true. Reaching the bar's maximum resets the page; a position above
                    // zero means frames are showing, so spinner and snapshot are hidden.
                    public void run() {
                        //获取当前进度
                        int timeElapsed = holder.mBinding.videoPlayView.getCurrentPosition();
                        if (holder.mBinding.playSeek.getProgress() >= holder.mBinding.playSeek.getMax()) {
                            //复位
                            Log.e(TAG, "getProgress() >= getMax()");
                            resetVideo(holder);
                        } else {
                            if (timeElapsed > 0) {
                                holder.mBinding.loaddingView.setVisibility(View.GONE);
                                holder.mBinding.snapImageView.setVisibility(View.GONE);
                            }
                            //设定当前进度条位置
                            holder.mBinding.playSeek.setProgress(Math.round(timeElapsed * 1f / 1000));
                            //秒转时分秒
                            String durations = DateUtils.secondsToFormat(Math.round(holder.mBinding.videoPlayView.getCurrentPosition() * 1f / 1000));
                            //设定播放滚动时的时间
                            holder.mBinding.timeBegin.setText(durations);
                            //循环
                            if (holder.mIsVideoPlay) {
                                // Reposts only while play is wanted; pause, reset and destroyView
                                // clear the flag and so end the loop.
                                durationHandler.postDelayed(this, 100);
                            }
                        }
                    }
                };
                //视频总时长和当前进度（秒）
                int duration = Math.round(mediaPlayer.getDuration() * 1f / 1000);
                int progress = Math.round(mediaPlayer.getCurrentPosition() * 1f / 1000);
                //设定进度条的最大刻度
                holder.mBinding.playSeek.setMax(duration);
                holder.mBinding.playSeek.setProgress(progress);
                //秒转时分秒
                String durations = DateUtils.secondsToFormat(duration);
                holder.mBinding.timeEnd.setText(durations);
                //延迟100毫秒开始
                durationHandler.postDelayed(holder.updateSeekBarTime, 100);
            }
        });
        holder.mBinding.downloadButton.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // A local file goes straight to the presenter; a remote video is first downloaded
                // into the video directory, the button replaced by the progress view meanwhile.
                if (videoUri != null) {
                    //保存视频到本地
                    mImageVideoScanPresenter.saveLocal(mContext);
                } else {
                    DownloadManager.getInstance().startDownload(videoMessageBean.content, PathUtil.getInstance().getVideoPath().getAbsolutePath(), new KfDownloadListener() {
                        @Override
                        public void onSuccess(@NonNull String url, File file) {
                            //更新本地路径
                            videoMessageBean.fileMessage.localPath = file.getAbsolutePath();
                            // The path goes to the video downloaded, whichever page was bound
                            // last, and the video is then saved.
                            if (url.equals(videoMessageBean.content)) {
                                mImageVideoScanPresenter.saveLocal(mContext);
                            }
                            // Success and failure both bring the button back so the download can
                            // be tried again.
                            holder.mBinding.downLoadProgress.setVisibility(View.GONE);
                            holder.mBinding.downloadButton.setVisibility(View.VISIBLE);
                        }


                        @Override
                        public void onStart(@NonNull String url) {
                            holder.mBinding.downLoadProgress.setVisibility(View.VISIBLE);
                            holder.mBinding.downloadButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(@NonNull String url, Exception e) {
                            holder.mBinding.downLoadProgress.setVisibility(View.GONE);
                            holder.mBinding.downloadButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(@NonNull String url, int progress) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Returns a Uri of the local path only when FileUtils.isFileExist accepts it; null sends
     * playVideo to the remote URL.
     */
    private Uri processVideoMessage(ImSocketMessage videoMessageBean) {
        if (videoMessageBean.fileMessage != null && FileUtils.isFileExist(mContext, videoMessageBean.fileMessage.localPath)) {
            return Uri.parse(videoMessageBean.fileMessage.localPath);
        }
        return null;
    }

    /**
     * 更新视频大小
     */
    private void updateVideoView(ImageVideoScanAdapter.ViewHolder holder, int videoWidth, int videoHeight) {
        // Fits the video frame into the screen for the current orientation. It returns early only
        // when both sizes are zero or less. In landscape the longer screen side is the width, so a
        // 1080 by 2340 screen gives 2340 by 1080, and in portrait 1080 by 2340; scaledSize then
        // returns the width and height applied to the player.
        Log.i(TAG, "updateVideoView videoWidth: " + videoWidth + " videoHeight: " + videoHeight);
        if (videoWidth <= 0 && videoHeight <= 0) {
            return;
        }
        boolean isLandscape = mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        int width;
        int height;
        if (isLandscape) {
            width = Math.max(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
            height = Math.min(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
        } else {
            width = Math.min(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
            height = Math.max(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
        }

        int[] size = ScreenUtil.scaledSize(width, height, videoWidth, videoHeight);
        Log.i(TAG, "scaled width: " + size[0] + " height: " + size[1]);
        ViewGroup.LayoutParams layoutParams = holder.mBinding.videoPlayView.getLayoutParams();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        holder.mBinding.videoPlayView.setLayoutParams(layoutParams);
        // The snapshot takes the same LayoutParams object only while visible, so it lines up with
        // the player it covers.
        if (holder.mBinding.snapImageView.getVisibility() == View.VISIBLE) {
            holder.mBinding.snapImageView.setLayoutParams(layoutParams);
        }
    }


    /**
     * 显示图片
     */
    private void performPhotoView(ImageVideoScanAdapter.ViewHolder holder, ImSocketMessage bean) {
        // Switches the page to image mode: video layer, controls and download button hidden,
        // spinner shown while loadPhotoView sets the picture.
        holder.mBinding.photoViewLayout.setVisibility(View.VISIBLE);
        holder.mBinding.videoPlayView.setVisibility(View.GONE);
        holder.mBinding.closeButton.setVisibility(View.GONE);
        holder.mBinding.playControlLayout.setVisibility(View.GONE);
        holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
        // 加载图片时显示 loaddingView
        holder.mBinding. loaddingView.setVisibility(View.VISIBLE);
        // 加载图片时隐藏视频布局
        holder.mBinding. videoViewLayout.setVisibility(View.GONE);
        // 加载图片时隐藏下载按钮
        holder.mBinding.downloadButton.setVisibility(View.GONE);
        loadPhotoView(holder, bean);
    }

    /**
     * 显示图片
     */
    private void performRobotImage(ImageVideoScanAdapter.ViewHolder holder, String imageUrl) {
        // Image mode for a robot answer, loaded from the URL alone with no original download; the
        // bitmap is fitted to the screen size when Glide delivers it.
        holder.mBinding.photoViewLayout.setVisibility(View.VISIBLE);
        holder.mBinding.videoPlayView.setVisibility(View.GONE);
        holder.mBinding.closeButton.setVisibility(View.GONE);
        holder.mBinding.playControlLayout.setVisibility(View.GONE);
        holder.mBinding.pauseButtonCenter.setVisibility(View.GONE);
        holder.mBinding.loaddingView.setVisibility(View.GONE);
        holder.mBinding.videoViewLayout.setVisibility(View.GONE);
        holder.mBinding.downloadButton.setVisibility(View.GONE);
        GlideEngine.loadImage(mContext, imageUrl, new BitmapImageViewTarget(holder.mBinding.photoView) {
            @Override
            protected void setResource(Bitmap resource) {
                holder.mBinding.loaddingView.setVisibility(View.GONE);
                int[] size = ScreenUtil.getScreenSize(mContext);
                holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormBitmap(resource, size[0], size[1]));
            }
        });
    }

    /**
     * 处理图片
     */
    private void loadPhotoView(ImageVideoScanAdapter.ViewHolder holder, ImSocketMessage imageMessageBean) {
        // Resets zoom and pan, since a recycled holder may keep the previous page's matrix.
        holder.mBinding.photoView.setDisplayMatrix(new Matrix());
        holder.mBinding.photoView.setOnMatrixChangeListener(new MatrixChangeListener());
        //点击图片或图片外区域时通知外部

        holder.mBinding.photoView.setOnOutsidePhotoTapListener((imageView) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem();
            }
        });
        holder.mBinding.photoView.setOnPhotoTapListener((view, x, y) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem();
            }
        });
        // The fling listener consumes every single fling on the photo.
        holder.mBinding.photoView.setOnSingleFlingListener(new SingleFlingListener());

        // Shows the best picture at hand, each scaled to the screen size: the original on disk,
        // else the local thumbnail, else the remote thumbnail through Glide.
        String localImgPath = getOriginImagePath(imageMessageBean);
        String thumbnailPath = getThumbnailPath(imageMessageBean);
        // Decided only by whether the original file exists, so a page showing a thumbnail still
        // downloads the original.
        boolean isOriginImg = localImgPath != null;
        final int[] screenSize = ScreenUtil.getScreenSize(mContext);
        // 获取本地原图
        if (!TextUtils.isEmpty(localImgPath)) {
            holder.mBinding.downLoadProgress.setVisibility(View.GONE);
            holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormPath(localImgPath, screenSize[0], screenSize[1]));
        } else if (!TextUtils.isEmpty(thumbnailPath)) {
            holder.mBinding.downLoadProgress.setVisibility(View.GONE);
            holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormPath(thumbnailPath, screenSize[0], screenSize[1]));
        } else if (imageMessageBean.fileMessage != null && !TextUtils.isEmpty(imageMessageBean.fileMessage.thumbnail)) {
            GlideEngine.loadImage(mContext, imageMessageBean.fileMessage.thumbnail, new BitmapImageViewTarget(holder.mBinding.photoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    holder.mBinding.downLoadProgress.setVisibility(View.GONE);
                    holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormBitmap(resource, screenSize[0], screenSize[1]));
                }
            });
        }
        if (!isOriginImg) {
            // The file name is the MD5 of the image URL plus .png, so one URL always maps to one
            // file in the image directory.
            String path = PathUtil.getInstance().getImagePath().getAbsolutePath() + File.separator + MD5Util.md5(imageMessageBean.content) + ".png";
            downloadImage(path, imageMessageBean.content, new DownloadCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

                @Override
                public void onError(int code, String desc) {
                    // Errors from downloadImage arrive with codes -1, -2 or -3 and are shown as a
                    // short toast.
                    ToastUtils.showToast("Download origin image failed , errCode = " + code + ", " + desc, 0.5f);
                }

                @Override
                public void onSuccess(String filePath, int width, int height) {
                    // downloadImage reports success on the IO thread, so model and view updates
                    // are moved to the main thread.
                    ThreadManager.getInstance().runOnMainThread(() -> {
                        // The hash in the file path is compared with the hash of the message's
                        // current content before the model is updated.
                        if (path.contains(MD5Util.md5(imageMessageBean.content))) {
                            if (imageMessageBean.fileMessage == null) {
                                imageMessageBean.fileMessage = new FileExtInfo();
                            }
                            imageMessageBean.fileMessage.localPath = filePath;
                            // Size and the database row are written only when both dimensions
                            // are non-zero, the row only for a message with an id.
                            if (width != 0 && height != 0) {
                                imageMessageBean.fileMessage.coverWidth = width;
                                imageMessageBean.fileMessage.coverHeight = height;
                                if (imageMessageBean.id != null) {
                                    imageMessageBean.fileMessage.messageId = imageMessageBean.id;
                                    //更新数据库中本地文件路径和图片尺寸
                                    ImSocketMsgSqlUpdateUtil.saveFileExtToSql(imageMessageBean.fileMessage);
                                }
                            }
                        }
                        // The original replaces the thumbnail on this page, and the broadcast
                        // hands the file path to any page waiting on a saved original.
                        holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormPath(filePath, ScreenUtil.getScreenSize(mContext)[0], ScreenUtil.getScreenSize(mContext)[1]));
                        Intent i = new Intent();
                        i.setAction(BROADCAST_DOWNLOAD_COMPLETED_ACTION);
                        i.putExtra(DOWNLOAD_ORIGIN_IMAGE_PATH, filePath);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                    });
                }
            });
        } else {
            // The original is on disk but the photo view holds no drawable, so a toast is shown
            // and the page waits for a completion broadcast.
            if (holder.mBinding.photoView.getDrawable() == null) {
                ToastUtils.showToast("Downloading , please wait.", 0.5f);
                downloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (BROADCAST_DOWNLOAD_COMPLETED_ACTION.equals(action)) {
                            String originImagePath = intent.getStringExtra(DOWNLOAD_ORIGIN_IMAGE_PATH);
                            if (originImagePath != null) {
                                holder.mBinding.photoView.setImageBitmap(ImageUtil.adaptBitmapFormPath(originImagePath, ScreenUtil.getScreenSize(mContext)[0], ScreenUtil.getScreenSize(mContext)[1]));
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(BROADCAST_DOWNLOAD_COMPLETED_ACTION);
                // The receiver stays registered until destroyView unregisters the one held in
                // downloadReceiver.
                LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, filter);
            }
        }
    }

    /**
     * Returns localPath only if that file exists; null for a missing message, missing fileMessage,
     * empty path or absent file.
     */
    private String getOriginImagePath(ImSocketMessage imageMessageBean) {
        if (imageMessageBean == null || imageMessageBean.fileMessage == null) {
            return null;
        }
        String path = null;
        if (!TextUtils.isEmpty(imageMessageBean.fileMessage.localPath)) {
            File file = new File(imageMessageBean.fileMessage.localPath);
            if (file.exists()) {
                path = imageMessageBean.fileMessage.localPath;
            }
        }
        return path;
    }

    /**
     * Same rule as getOriginImagePath, applied to thumbnailPath.
     */
    private String getThumbnailPath(ImSocketMessage imageMessageBean) {
        if (imageMessageBean == null || imageMessageBean.fileMessage == null) {
            return null;
        }
        String path = null;
        if (!TextUtils.isEmpty(imageMessageBean.fileMessage.thumbnailPath)) {
            File file = new File(imageMessageBean.fileMessage.thumbnailPath);
            if (file.exists()) {
                path = imageMessageBean.fileMessage.thumbnailPath;
            }
        }
        return path;
    }

    /**
     * 下载图片
     */
    private void downloadImage(String path, String url, DownloadCallback callback) {
        // Error codes: -1 for an empty path or URL, -2 when Glide fails to load, -3 when saving
        // fails. The bitmap is fetched with submit() and no view target, then written on the IO
        // thread, so onSuccess and the -3 error are called there.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            callback.onError(-1, "path or url is empty");
            return;
        }
        Glide.with(mContext).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                callback.onError(-2, "onLoadFailed : " + url);
                // Returning true marks the failure handled so Glide does not pass it to the submit
                // target.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ThreadManager.getInstance().runOnIOThread(() -> {
                    boolean success = FileUtils.saveBitmap(path, resource);
                    if (success) {
                        callback.onSuccess(path, resource.getWidth(), resource.getHeight());
                    } else {
                        callback.onError(-3, "save image failed");
                    }
                });
                // Returns true at once while the save continues on the IO thread; the bitmap is
                // only consumed by that save.
                return true;
            }
        }).submit();
    }

    @Override
    public int getItemCount() {
        // Counts the list set by setDataSource directly.
        return mDataSource.size();
    }

    private ImSocketMessage getItem(int position) {
        // Returns null only for an empty list.
        if (mDataSource.isEmpty()) {
            return null;
        }
        return mDataSource.get(position);
    }

    /**
     * Stops the page held by child view index of the RecyclerView, which is a child index rather
     * than an adapter position. It clears that page's play flag so its ticker ends, zeroes the
     * seek bar and unregisters the stored download receiver.
     */
    public void destroyView(RecyclerView recyclerView, int index) {
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            UIKitVideoView videoPlayView = childAt.findViewById(R.id.video_play_view);
            SeekBar playSeek = childAt.findViewById(R.id.play_seek);
            if (videoPlayView != null) {
                videoPlayView.stop();
            }
            // The play request ends with the player, so the page's progress ticker stops reposting.
            ((ViewHolder) recyclerView.getChildViewHolder(childAt)).mIsVideoPlay = false;
            if (playSeek != null) {
                playSeek.setProgress(0);
            }
        }
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Holds one page's binding plus its video state, which playback callbacks read and write
     * through the holder they capture.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public KfImageVideoScanItemBinding mBinding;
        /** this page's video: prepared, play asked for, and its progress ticker */
        private boolean isPrepared;
        private boolean mIsVideoPlay;
        private Runnable updateSeekBarTime;

        public ViewHolder(@NonNull KfImageVideoScanItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }


    }

    /**
     * Matrix listener handed to the photo view that ignores every matrix change.
     */
    private static class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

    /**
     * Returns true so every single fling on the photo is consumed.
     */
    private static class SingleFlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the adapter, so the
     * caller refreshes it after setting.
     */
    public void setDataSource(ArrayList<ImSocketMessage> data) {
        this.mDataSource = data;
    }

    public void setImageVideoScanPresenter(ImageVideoScanPresenter imageVideoScanPresenter) {
        // The presenter set here is the one the download button calls saveLocal on.
        mImageVideoScanPresenter = imageVideoScanPresenter;
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<ImSocketMessage> getDataSource() {
        return this.mDataSource;
    }
}
