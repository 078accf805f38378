/*
 * Base view holder for voice message bubbles; subclasses supply the play button, the progress
 * animation view and the duration label. Each bind in layoutCustomView first normalizes the
 * message so that fileMessage exists and content holds a playable address. It then sizes the
 * bubble from a stored length, or measures the audio on the IO thread. Playback goes through the
 * shared AudioPlayer singleton, and the static currentPlayVoiceId records which message is playing
 * across all holders, so a click can pause, resume, stop another message or start a new one.
 * Without a local file, audio is streamed from content while getSound downloads it and stores
 * localPath for later clicks.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.download.FileDownloadCallback;
import ykf.cc.agent.ui.download.VoiceDownLoadManager;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.video.AudioAnimationView;
import ykf.cc.agent.ui.video.AudioPlayer;
import ykf.cc.dimens.R;

/**
 * @description 语音消息体基类
 */
public abstract class VoiceMsgViewHolder extends BaseUserMsgViewHolder {
    /**
     * 当前播放语音消息的唯一标识
     */
    public static String currentPlayVoiceId = null;
    /**
     * Pixel widths of the bubble for the shortest and longest audio, shared by every holder. They
     * are read once by the first constructor call, and a zero value marks them as not yet read.
     */
    private static int maxSize;
    private static int minSize;

    public VoiceMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        if (maxSize == 0 || minSize == 0) {
            maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp150);
            minSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);
        }
    }

    /**
     * The three view getters are called on every bind and again from player and download
     * callbacks, so they must return this holder's own views.
     */
    protected abstract ImageView getPlayButton();

    protected abstract AudioAnimationView getAudioView();

    protected abstract TextView getAudioDuration();

    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
        // Holders are recycled, so the label and progress are reset first; otherwise a previous
        // message's values stay visible until a new length is known.
        getAudioDuration().setText("00:00");
        getAudioView().setProgress(0);
        // If content is empty or not a usable URL, fall back to fileMessage.filePath. Without
        // fileMessage the bind stops here, and the play and long-press listeners of an earlier
        // bind are dropped.
        if (TextUtils.isEmpty(imSocketMessage.content) || !isAvailableUrl(imSocketMessage.content)) {
            ///兼容pc不规范的格式
            if (imSocketMessage.fileMessage == null) {
                getPlayButton().setOnClickListener(null);
                getContentRootView().setOnLongClickListener(null);
                return;
            }
            imSocketMessage.content = imSocketMessage.fileMessage.filePath;
        }
        // Past this point fileMessage is never null, so the length and localPath checks below and
        // the click handler can read it without further null checks.
        if (imSocketMessage.fileMessage == null) {
            imSocketMessage.fileMessage = new FileExtInfo();
            imSocketMessage.fileMessage.filePath = imSocketMessage.content;
        }
        boolean isResize = false;
        // A stored length is in milliseconds and is used directly, which skips the MediaPlayer
        // measurement.
        if (isAvailableLong(imSocketMessage.fileMessage.length)) {
            isResize = true;
            reSizeContainer(imSocketMessage.fileMessage.length);
            getAudioDuration().setText(DateUtils.toTimeByMillisecond(imSocketMessage.fileMessage.length));
        }
        if (!isResize) {
            // The local copy is preferred for measuring; the content address is used only when no
            // local path is stored and content passes isAvailableUrl.
            String url = imSocketMessage.fileMessage.localPath;
            if (TextUtils.isEmpty(url) && isAvailableUrl(imSocketMessage.content)) {
                url = imSocketMessage.content;
            }

            if (!TextUtils.isEmpty(url)) {
                String finalUrl = url;
                // MediaPlayer.prepare blocks, so measure on the IO thread and apply on the main
                // thread, unless the holder was bound to another message meanwhile. The result is
                // written back to fileMessage.length for later binds.
                ThreadManager.getInstance().runOnIOThread(() -> {
                    int audioFileVoiceTime = getAudioFileVoiceTime(finalUrl);
                    ThreadManager.getInstance().runOnMainThread(() -> {
                        imSocketMessage.fileMessage.length = (long) audioFileVoiceTime;
                        if (isSameItem(imSocketMessage)) {
                            reSizeContainer(audioFileVoiceTime);
                            getAudioDuration().setText(DateUtils.toTimeByMillisecond(audioFileVoiceTime));
                        }
                    });
                });
            } else {
                // With nothing to measure, the bubble is drawn at full width: 60 * 1000 = 60000 ms
                // gives 60000 / 60 / 10 = 100 in reSizeContainer, i.e. maxSize, and the label
                // keeps 00:00.
                long maxDuration = 60;
                reSizeContainer(maxDuration * 1000);
            }
        }

        // The icon is reset to play on every bind, even when this message is the one currently
        // playing.
        getPlayButton().setImageResource(ykf.cc.agent.ui.R.drawable.kf_ol_msg_voice_play);
        getPlayButton().setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // Compares the static id with this message's msgId or id, so the answer stays
                // correct after the holder has been recycled and rebound.
                boolean isCurrentPlaying = isCurrentPlayingImSocketMessage(imSocketMessage);

                //当前有播放
                if (AudioPlayer.getInstance().isPlaying()) {
                    //当前播放和已播放相同,暂停
                    if (isCurrentPlaying) {
                        AudioPlayer.getInstance().pauseAudio();
                        getPlayButton().setImageResource(ykf.cc.agent.ui.R.drawable.kf_ol_msg_voice_play);
                    } else {
                        //点击了其他语音,停止当前播放
                        AudioPlayer.getInstance().stopPlay();
                    }
                    // After pausing or stopping, nothing more is done if the player's path equals
                    // this message's local path or the address it streams from.
                    if (TextUtils.equals(AudioPlayer.getInstance().getPath(), imSocketMessage.fileMessage.localPath)
                            || TextUtils.equals(AudioPlayer.getInstance().getPath(), imSocketMessage.content)) {
                        return;
                    }
                }
                //当前播放和已播放相同、继续播放
                if (isCurrentPlaying && AudioPlayer.getInstance().isPause()) {
                    getPlayButton().setImageResource(ykf.cc.agent.ui.R.drawable.kf_ol_msg_voice_pause);
                    AudioPlayer.getInstance().reStartAudio();
                } else {
                    //否则，开始新的播放
                    //当前有播放停止当前的
                    AudioPlayer.getInstance().stopPlay();
                    // A missing or deleted local file starts a download for later clicks, while
                    // this click streams content right away; with a local file nothing is
                    // downloaded.
                    if (TextUtils.isEmpty(imSocketMessage.fileMessage.localPath)
                            || !new File(imSocketMessage.fileMessage.localPath).exists()) {
                        getSound(imSocketMessage);
                        playAudio(imSocketMessage, imSocketMessage.content);
                    } else {
                        playAudio(imSocketMessage, imSocketMessage.fileMessage.localPath);
                    }
                }
            }
        });
        // Returning true consumes the long press, so no click follows it; the position passed on
        // is the holder's current adapter position.
        getContentRootView().setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(getContentRootView(), getBindingAdapterPosition(), imSocketMessage);
            }
            return true;
        });
    }

    /**
     * Records the message id before starting: the numeric id first, else msgId, and if both are
     * null the previous id stays. This lets isCurrentPlayingImSocketMessage recognize the message.
     * The uri is stored as the button tag, so progress updates only touch a holder that still
     * shows that uri.
     */
    private void playAudio(ImSocketMessage imSocketMessage, String uri) {
        if (imSocketMessage.id != null) {
            currentPlayVoiceId = String.valueOf(imSocketMessage.id);
        } else if (imSocketMessage.msgId != null) {
            currentPlayVoiceId = imSocketMessage.msgId;
        }
        getPlayButton().setImageResource(ykf.cc.agent.ui.R.drawable.kf_ol_msg_voice_pause);
        getPlayButton().setTag(uri);
        AudioPlayer.getInstance().startPlay(uri, new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                getPlayButton().setImageResource(ykf.cc.agent.ui.R.drawable.kf_ol_msg_voice_play);
                if (success) {
                    getAudioView().setProgress(100);
                } else {
                    // A failed playback clears the id, so the next click starts a fresh playback
                    // instead of trying to resume.
                    currentPlayVoiceId = null;
                    getAudioView().setProgress(0);
                }
            }

            @Override
            public void onProgressChanged(long current, long total) {
                if (getPlayButton().getTag() != null && getPlayButton().getTag().equals(uri)) {
                    // Percent of the total, e.g. current 1500 and total 6000 ms give 1500 * 100 /
                    // 6000 = 25.
                    int percent = (int) (current * 100 / total);
                    getAudioView().setProgress(percent);
                    // A length of 0 means it was never known, so the player's total is stored for
                    // the next bind.
                    if (imSocketMessage.fileMessage.length == 0) {
                        imSocketMessage.fileMessage.length = total;
                    }
                }
            }
        });
    }

    /**
     * Sets the same id as playAudio, so the download error handler can tell whether the id still
     * belongs to this message.
     */
    private void getSound(final ImSocketMessage messageBean) {
        if (messageBean.id != null) {
            currentPlayVoiceId = String.valueOf(messageBean.id);
        } else if (messageBean.msgId != null) {
            currentPlayVoiceId = messageBean.msgId;
        }
        VoiceDownLoadManager.getInstance().downloadMessageElement(messageBean.content, new FileDownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                Log.i("downloadSound progress current:", current + ", total:" + total);
            }

            @Override
            public void onError(int code, String desc) {
                // The id is cleared only if it still names this message, so a failed download does
                // not disturb the playback of another voice message started in the meantime.
                if (isCurrentPlayingImSocketMessage(messageBean)) {
                    currentPlayVoiceId = null;
                }
                Log.e("getSoundToFile failed code = ", code + ", info = " + desc);
                ToastUtils.showToast("getSoundToFile failed code = " + code + ", info = " + desc);
            }

            @Override
            public void onSuccess(String filePath) {
                // Storing the downloaded path makes later clicks play the local file instead of
                // streaming.
                messageBean.fileMessage.localPath = filePath;
            }
        });
    }

    private boolean isCurrentPlayingImSocketMessage(@NonNull ImSocketMessage messageBean) {
        if (currentPlayVoiceId == null) {
            return false;
        }
        return currentPlayVoiceId.equals(messageBean.msgId)
                || messageBean.id != null && currentPlayVoiceId.equals(String.valueOf(messageBean.id));
    }

    /**
     * 根据录音时间，动态设置容器大小
     *
     * @param duration 毫秒
     */
    private void reSizeContainer(long duration) {
        ViewGroup.LayoutParams params = getAudioView().getLayoutParams();
        if (duration > 0) {
            // duration / 600 is the percent of a 60-second maximum. For example, 30000 ms gives
            // 50, so the width is halfway between minSize and maxSize. 60000 ms or more clamps to
            // 100 and maxSize, and under 600 ms gives 0 and minSize. A non-positive duration falls
            // to maxSize.
            int progress = (int) (duration / 60 / 10);
            if (progress >= 100) {
                progress = 100;
            } else if (progress < 0) {
                progress = 0;
            }
            params.width = minSize + (maxSize - minSize) * progress / 100;
        } else {
            params.width = maxSize;
        }
        getAudioView().setLayoutParams(params);
    }

    /**
     * 获取语音文件的时长
     */
    public int getAudioFileVoiceTime(String filePath) {
        // Returns 0 when the source cannot be set or prepared with an IOException; the player is
        // released either way.
        int mediaPlayerDuration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous and, for a remote address, waits on the network, which is
            // why layoutCustomView calls this on the IO thread.
            mediaPlayer.prepare();
            // 获得时长
            mediaPlayerDuration = mediaPlayer.getDuration();
            // 释放资源
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IOException ignored) {
            mediaPlayer.release();
        }
        return mediaPlayerDuration;
    }


}
