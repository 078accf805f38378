/*
 * Shows a withdrawn chat message in a popup window placed above or below a message view, on a
 * bubble background whose pointer aims at that view's center. setImSocketMessage picks one content
 * panel by contentType and hides the others, wiring its clicks to audio playback, a media viewer,
 * a file viewer or an in-app web page. show records the anchor and the minimum screen Y, installs
 * the bubble drawable and positions the window, measuring the panel chosen so far. The pointer's
 * extra padding is tracked in two offset fields so the next placement can remove it before
 * measuring again.
 */
package ykf.cc.agent.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import ykf.cc.agent.lib.bean.message.DataMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.chat.emoji.FaceManager;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.KfMessageRecycleView;
import ykf.cc.agent.ui.im.file.MsgFileScanActivity;
import ykf.cc.agent.ui.im.message.UniformScaleTransformation;
import ykf.cc.agent.ui.im.scan.ImageVideoScanActivity;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.ScreenUtil;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.agent.ui.video.AudioAnimationView;
import ykf.cc.agent.ui.video.AudioPlayer;
import ykf.cc.agent.ui.web.YkfWebViewActivity;

public class LookWithdrawMsgPop {

    /**
     * Pixels kept free on every side for the drawable's shadow layer; the constructor adds it to
     * each padding edge and the drawable insets its shape by the same amount.
     */
    private static final int SHADOW_WIDTH = 10;
    /**
     * Corner radius in raw pixels, passed straight to the drawable.
     */
    private static final int RECT_RADIUS = 16;
    private final PopupWindow popupWindow;
    private final View popupView;
    private final FrameLayout mTextMsg;
    private final LinearLayout mLlVoice;
    private final RelativeLayout mRlVideo;
    private final ImageView mIvImage;
    private final ConstraintLayout mCtlCard;
    private KfMessageRecycleView.OnEmptySpaceClickListener mEmptySpaceClickListener;
    private final Context context;
    private View anchorView;
    /**
     * Pointer height in pixels; it is also the gap left between the anchor and the window.
     */
    private final int indicatorHeight;
    /**
     * Screen Y that the popup's top must stay below; if placing it above the anchor would reach
     * this line, the popup goes below instead.
     */
    private int minY;
    /**
     * Padding currently added for the pointer at the top or bottom; after a placement at most one
     * of the pair is nonzero, and showAtLocation subtracts both before re-measuring.
     */
    private int paddingTopOffset;
    private int paddingBottomOffset;
    private ImageView mBtnPlayAudio;
    private AudioAnimationView mAudioView;
    private TextView mTvAudioDuration;

    @SuppressLint("InflateParams")
    public LookWithdrawMsgPop(Context context) {
        this.context = context;
        popupView = LayoutInflater.from(context).inflate(R.layout.kf_ol_look_withdraw_msg, null);
        indicatorHeight = context.getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp7);
        mTextMsg = popupView.findViewById(R.id.fl_text);
        mLlVoice = popupView.findViewById(R.id.ll_voice);
        mRlVideo = popupView.findViewById(R.id.rl_video);
        mIvImage = popupView.findViewById(R.id.iv_image);
        mCtlCard = popupView.findViewById(R.id.ctl_card);
        // Shadow space is added once here, on top of the layout's own padding, so content never
        // overlaps the blurred edge.
        popupView.setPadding(popupView.getPaddingLeft() + SHADOW_WIDTH, popupView.getPaddingTop() + SHADOW_WIDTH, popupView.getPaddingRight() + SHADOW_WIDTH, popupView.getPaddingBottom() + SHADOW_WIDTH);
        // The window is not focusable and wraps the measured content.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background, together with outside-touchable, lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ChatPopMenuAnimation);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Both anchorView and minY are read again by showAtLocation; minY is in screen coordinates.
     */
    public void show(View anchorView, int minY) {
        this.anchorView = anchorView;
        this.minY = minY;
        // Software rendering is set so the drawable's shadow layer on a path is rendered.
        popupView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        popupView.setBackground(new PopIndicatorDrawable(anchorView, indicatorHeight, RECT_RADIUS));
        showAtLocation(true);
    }

    /**
     * Measures the content at its natural size, centers it horizontally on the anchor, and puts it
     * above the anchor unless that would reach minY. The pointer padding is then added on the side
     * facing the anchor, and the window is updated if already shown or shown otherwise.
     */
    private void showAtLocation(boolean reSet) {
        // Removes the pointer padding of the previous placement, so a repeated call does not stack
        // it.
        popupView.setPadding(popupView.getPaddingLeft(), popupView.getPaddingTop() - paddingTopOffset, popupView.getPaddingRight(), popupView.getPaddingBottom() - paddingBottomOffset);
        paddingTopOffset = 0;
        paddingBottomOffset = 0;
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(measureSpec, measureSpec);
        int popWidth = popupView.getMeasuredWidth();
        int popHeight = popupView.getMeasuredHeight();
        float anchorWidth = anchorView.getWidth();
        float anchorHeight = anchorView.getHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        ScreenUtil.getScreenWidth(context);
        // Example: anchor at x=100 with width 200 and a popup 300 wide gives x = 100 - 50 = 50;
        // the result is not clamped to the screen.
        int x = (int) (location[0] - ((popWidth - anchorWidth) / 2F));
        // Example: anchor top 800, popHeight 200, indicatorHeight 14 gives y = 586; with minY 600
        // the popup flips below the anchor, with minY 500 it stays above.
        int y = location[1] - popHeight - indicatorHeight;
        // True means the popup sits below the anchor with the pointer on its top edge.
        boolean isTop = y <= minY;
        if (isTop) {
            // Window starts one pointer height below the anchor's bottom; the top padding added
            // next holds the triangle.
            y = (int) (location[1] + anchorHeight + indicatorHeight);
            paddingTopOffset = indicatorHeight;
            popupView.setPadding(popupView.getPaddingLeft(), popupView.getPaddingTop() + paddingTopOffset, popupView.getPaddingRight(), popupView.getPaddingBottom());
        } else {
            paddingBottomOffset = indicatorHeight;
            popupView.setPadding(popupView.getPaddingLeft(), popupView.getPaddingTop(), popupView.getPaddingRight(), popupView.getPaddingBottom() + paddingBottomOffset);
            // The bottom padding makes the window indicatorHeight taller than popHeight, so y
            // moves up by the same amount; in the example above y becomes 572 and the 214-pixel
            // window ends at 786, above the anchor top at 800.
            y = y - indicatorHeight;
        }
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1, true);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
        if (mTextMsg != null) {
            int finalY = y;
            int textHeight = mTextMsg.getMeasuredHeight();
            // Posted so it runs after layout. popHeight already holds the text block, so a popup
            // above the anchor is raised only by what the block grew since it was measured here.
            mTextMsg.post(() -> {
                // A window below the anchor grows downward from finalY, so only one above it needs
                // raising; e.g. text measured 100 then laid out at 160 raises it by 60.
                int height = isTop ? 0 : mTextMsg.getMeasuredHeight() - textHeight;
                popupWindow.update(x, finalY - height, -1, -1, true);
            });
        }
    }

    /**
     * Safe to call repeatedly; does nothing unless the window is showing.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setEmptySpaceClickListener(KfMessageRecycleView.OnEmptySpaceClickListener mEmptySpaceClickListener) {
        this.mEmptySpaceClickListener = mEmptySpaceClickListener;
    }

    /**
     * The constant is compared first, so a null contentType, like any unknown type, falls through
     * to the text panel.
     */
    public void setImSocketMessage(@NonNull ImSocketMessage messageInfo) {
        if ("text".equals(messageInfo.contentType)) {
            showTextView(messageInfo);
        } else if ("file".equals(messageInfo.contentType)) {
            showFileView(messageInfo);
        } else if ("voice".equals(messageInfo.contentType)) {
            showVoiceView(messageInfo);
        } else if ("video".equals(messageInfo.contentType)) {
            showVideoView(messageInfo);
        } else if ("image".equals(messageInfo.contentType)) {
            showImageView(messageInfo);
        } else if ("card".equals(messageInfo.contentType)
                || "order".equals(messageInfo.contentType)
                || "goods".equals(messageInfo.contentType)) {
            showCardView(messageInfo);
        } else {
            showTextView(messageInfo);
        }
    }

    /**
     * The duration label uses fileMessage.length as milliseconds, showing zero time when it is
     * absent; the play button plays messageInfo.content as the audio path.
     */
    private void showVoiceView(ImSocketMessage messageInfo) {
        mLlVoice.setVisibility(View.VISIBLE);
        mTextMsg.setVisibility(View.GONE);
        mIvImage.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);
        mCtlCard.setVisibility(View.GONE);

        mBtnPlayAudio = popupView.findViewById(R.id.btn_audio_play_pause);
        mAudioView = popupView.findViewById(R.id.audio_progress_view);
        mTvAudioDuration = popupView.findViewById(R.id.tv_voice_duration);
        mBtnPlayAudio.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (messageInfo.content != null) {
                    playOrPauseAudio(messageInfo.content);
                }
            }
        });
        if (messageInfo.fileMessage == null || messageInfo.fileMessage.length == 0) {
            mTvAudioDuration.setText(DateUtils.toTimeByMillisecond(0));
        } else {
            mTvAudioDuration.setText(DateUtils.toTimeByMillisecond(messageInfo.fileMessage.length));
        }
    }

    /**
     * Works with the shared AudioPlayer singleton: the same path paused resumes, the same path
     * playing pauses, and any other state stops current playback and starts this path. The pause
     * icon means audio is playing, the play icon means it is not.
     */
    private void playOrPauseAudio(String audioPath) {

        if (AudioPlayer.getInstance().isPause()) {
            if (audioPath.equals(AudioPlayer.getInstance().getPath())) {
                mBtnPlayAudio.setImageResource(R.drawable.kf_ol_msg_voice_pause);
                AudioPlayer.getInstance().reStartAudio();
                return;
            }

        } else if (AudioPlayer.getInstance().isPlaying()) {
            if (audioPath.equals(AudioPlayer.getInstance().getPath())) {
                mBtnPlayAudio.setImageResource(R.drawable.kf_ol_msg_voice_play);
                AudioPlayer.getInstance().pauseAudio();
                return;
            }
        }
        AudioPlayer.getInstance().stopPlay();
        mBtnPlayAudio.setImageResource(R.drawable.kf_ol_msg_voice_pause);
        // The tag records which path this button started, so progress callbacks only update the
        // views while it matches.
        mBtnPlayAudio.setTag(audioPath);

        AudioPlayer.getInstance().startPlay(audioPath, new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                // Playback has ended, so the play icon returns; the bar shows full on success and
                // empty otherwise.
                mBtnPlayAudio.setImageResource(R.drawable.kf_ol_msg_voice_play);
                if (success) {
                    mAudioView.setProgress(100);
                } else {
                    mAudioView.setProgress(0);
                }
            }

            @Override
            public void onProgressChanged(long currentProgress, long totalProgress) {
                if (mBtnPlayAudio.getTag() != null && mBtnPlayAudio.getTag().equals(audioPath)) {
                    // The product is taken in long before dividing; e.g. 1500 of 6000 ms gives 25.
                    int progress = (int) ((currentProgress * 100) / totalProgress);
                    mAudioView.setProgress(progress);
                    mTvAudioDuration.setText(DateUtils.toTimeByMillisecond(totalProgress));
                }
            }
        });
    }

    /**
     * Fills the thumbnail and duration label from fileMessage when present; a zero length leaves
     * the label unchanged. The play icon opens ImageVideoScanActivity with the whole message.
     */
    private void showVideoView(ImSocketMessage messageInfo) {
        mLlVoice.setVisibility(View.GONE);
        mTextMsg.setVisibility(View.GONE);
        mIvImage.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.VISIBLE);
        mCtlCard.setVisibility(View.GONE);

        ImageView thumbnail = popupView.findViewById(R.id.iv_video_thumbnail);
        TextView videoDuration = popupView.findViewById(R.id.tv_video_duration);
        ImageView playImage = popupView.findViewById(R.id.iv_video_play);
        VideoView videoView = popupView.findViewById(R.id.video_view);
        View masker = popupView.findViewById(R.id.masker);
        if (messageInfo.fileMessage != null) {
            if (messageInfo.fileMessage.thumbnail != null) {
                GlideEngine.loadImage(context, thumbnail, messageInfo.fileMessage.thumbnail);
            }
            if (messageInfo.fileMessage.length != 0) {
                videoDuration.setText(DateUtils.toTimeByMillisecond(messageInfo.fileMessage.length));
            }
        }
        playImage.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(context, ImageVideoScanActivity.class);
                // NEW_TASK lets the activity start even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("open_message_scan", messageInfo);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The image source is chosen in order: thumbnail, then filePath, then content; if all are
     * empty, the failed-image icon is shown. Tapping opens the same viewer as video.
     */
    private void showImageView(ImSocketMessage messageInfo) {
        mLlVoice.setVisibility(View.GONE);
        mTextMsg.setVisibility(View.GONE);
        mIvImage.setVisibility(View.VISIBLE);
        mRlVideo.setVisibility(View.GONE);
        mCtlCard.setVisibility(View.GONE);
        String imagePath = null;
        if (messageInfo.fileMessage != null) {
            if (!TextUtils.isEmpty(messageInfo.fileMessage.thumbnail)) {
                imagePath = messageInfo.fileMessage.thumbnail;
            } else if (!TextUtils.isEmpty(messageInfo.fileMessage.filePath)) {
                imagePath = messageInfo.fileMessage.filePath;
            }
        }
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = messageInfo.content;
        }
        if (TextUtils.isEmpty(imagePath)) {
            mIvImage.setImageResource(R.drawable.kf_icon_msg_image_failed);
        } else {
            Glide.with(context).asBitmap().load(imagePath).into(new UniformScaleTransformation(mIvImage, true, context.getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp140), false, null));
        }
        mIvImage.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(context, ImageVideoScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("open_message_scan", messageInfo);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Card data comes from olDataMessage, or is parsed from the JSON content when that is null.
     * Plain cards show cardTitle, cardDes and cardPic, while order and goods show name (or number
     * when name is empty), price and pic. Nothing is bound or made clickable if no data is found.
     */
    private void showCardView(ImSocketMessage messageInfo) {
        mLlVoice.setVisibility(View.GONE);
        mTextMsg.setVisibility(View.GONE);
        mIvImage.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);
        mCtlCard.setVisibility(View.VISIBLE);
        TextView tvCardTitle = popupView.findViewById(R.id.tv_card_title);
        TextView tvCardSub = popupView.findViewById(R.id.tv_card_subtitle);
        ImageView ivCardIcon = popupView.findViewById(R.id.iv_card_icon);
        // Same id as mCtlCard, so this is the panel made visible above.
        View ctlCard = popupView.findViewById(R.id.ctl_card);
        DataMessage olDataMessage = messageInfo.olDataMessage;
        if (messageInfo.olDataMessage == null && !TextUtils.isEmpty(messageInfo.content)) {
            olDataMessage = JsonUtils.toObject(messageInfo.content, DataMessage.class);
        }
        if (olDataMessage != null) {
            if (!"order".equals(messageInfo.contentType) && !"goods".equals(messageInfo.contentType)) {
                tvCardTitle.setText(TextUtils.isEmpty(olDataMessage.cardTitle) ? "" : olDataMessage.cardTitle);
                tvCardSub.setText(TextUtils.isEmpty(olDataMessage.cardDes) ? "" : olDataMessage.cardDes);
                GlideEngine.loadImage(ivCardIcon.getContext(), ivCardIcon, olDataMessage.cardPic);
            } else {
                tvCardTitle.setText(TextUtils.isEmpty(olDataMessage.name) ? olDataMessage.number : olDataMessage.name);
                tvCardSub.setText(TextUtils.isEmpty(olDataMessage.price) ? "" : olDataMessage.price);
                GlideEngine.loadImage(ivCardIcon.getContext(), ivCardIcon, olDataMessage.pic);
            }
            DataMessage finalOlDataMessage = olDataMessage;
            ctlCard.setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (!TextUtils.isEmpty(finalOlDataMessage.href)) {
                        String webUrl;
                        if (isAvailableUrl(finalOlDataMessage.href)) {
                            webUrl = finalOlDataMessage.href;
                        } else {
                            webUrl = "http:" + finalOlDataMessage.href;
                        }
                        // The card title is passed only when non-empty, else null.
                        YkfWebViewActivity.actionStart(context, webUrl, true, !TextUtils.isEmpty(finalOlDataMessage.cardTitle) ? finalOlDataMessage.cardTitle : null, true, false);
                    }
                }
            });
        }
    }

    protected boolean isAvailableUrl(@NonNull String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private void showTextView(ImSocketMessage messageInfo) {
        mTextMsg.setVisibility(View.VISIBLE);
        mLlVoice.setVisibility(View.GONE);
        mIvImage.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);
        mCtlCard.setVisibility(View.GONE);

        TextView msgTextView = popupView.findViewById(R.id.tv_content);
        // Emoji codes in content are turned into images before the text is set.
        FaceManager.handlerEmojiText(msgTextView.getContext(), msgTextView, messageInfo.content, false);
        msgTextView.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                // Clickable spans are collected over the text; on ACTION_UP the first one, if it
                // is a URLSpan with a non-empty URL, opens in the in-app web view and consumes the
                // event. Every other event goes to the default link handling.
                ClickableSpan[] link = buffer.getSpans(0, buffer.length() - 1, ClickableSpan.class);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (link.length > 0 && link[0] instanceof URLSpan) {
                        URLSpan url = (URLSpan) link[0];
                        if (!TextUtils.isEmpty(url.getURL())) {
                            // 在内置网页中打开链接
                            YkfWebViewActivity.actionStart(context, url.getURL(), true, null, true, false);
                            return true;
                        }
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });
    }

    /**
     * Reuses the text panel for files: the name comes from fileMessage.fileName, else from the
     * content URL, and the whole name becomes one span that opens MsgFileScanActivity. The text
     * view is left unchanged when no name is found.
     */
    private void showFileView(ImSocketMessage messageInfo) {
        mTextMsg.setVisibility(View.VISIBLE);
        mLlVoice.setVisibility(View.GONE);
        mIvImage.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);
        mCtlCard.setVisibility(View.GONE);

        TextView msgTextView = popupView.findViewById(R.id.tv_content);
        String fileName = null;
        if (messageInfo.fileMessage != null && !TextUtils.isEmpty(messageInfo.fileMessage.fileName)) {
            fileName = messageInfo.fileMessage.fileName;
        } else if (!TextUtils.isEmpty(messageInfo.content)) {
            fileName = UIUtils.getUrlFileName(messageInfo.content);
        }
        if (!TextUtils.isEmpty(fileName)) {
            SpannableString spannableString = new SpannableString(fileName);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    MsgFileScanActivity.actionStart(context, messageInfo);
                }
            }, 0, fileName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgTextView.setText(spannableString);
            // Without a movement method the ClickableSpan would not receive taps.
            msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Inner class so draw can read popupView's screen position. It fills a rounded rectangle inset
     * by the shadow width, with a triangle on whichever edge faces the anchor.
     */
    class PopIndicatorDrawable extends Drawable {
        private final Paint paint;
        private final Path path;
        private final float radius;
        private final int indicatorHeight;
        private final View anchorView;

        public PopIndicatorDrawable(View anchorView, int indicatorHeight, float radius) {
            paint = new Paint();
            path = new Path();
            this.radius = radius;
            this.anchorView = anchorView;
            this.indicatorHeight = indicatorHeight;
            paint.setColor(Color.parseColor("#FFD1E6FF"));
            paint.setStyle(Paint.Style.FILL);
            // Gray shadow around the light fill, blurred over SHADOW_WIDTH pixels.
            paint.setShadowLayer(SHADOW_WIDTH, 0, 0, 0xffaaaaaa);
        }

        /**
         * Positions are re-read on every draw, so the pointer follows the anchor after the window
         * moves.
         */
        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float width = bounds.width();
            float height = bounds.height();
            float anchorWidth = anchorView.getWidth();
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int[] popMsgLocation = new int[2];
            popupView.getLocationOnScreen(popMsgLocation);
            int left = popMsgLocation[0];
            int top = popMsgLocation[1];
            // Anchor center in the popup's own coordinates; e.g. anchor at 100 with width 200 and
            // popup left at 50 gives 150.
            int centerX = (int) (x + anchorWidth / 2F - left);
            // Anchor top above the popup top means the popup lies below it, matching the top
            // padding set by showAtLocation.
            boolean isTop = y < top;
            path.reset();
            if (isTop) {
                //上三角 和圆角
                float indicatorTop = indicatorHeight + SHADOW_WIDTH;
                // The rectangle starts a pointer height plus the shadow width below the top,
                // leaving room for the triangle.
                path.addRoundRect(new RectF(SHADOW_WIDTH, indicatorTop, width - SHADOW_WIDTH, height - SHADOW_WIDTH), radius, radius, Path.Direction.CW);

                // Triangle base lies on the rectangle edge, 2 * indicatorHeight wide, with its tip
                // indicatorHeight toward the anchor.
                path.moveTo(centerX - indicatorHeight, indicatorTop);
                path.lineTo(centerX, indicatorTop - indicatorHeight);
                path.lineTo(centerX + indicatorHeight, indicatorTop);

            } else {
                //下三角和圆角
                float bottom = height - SHADOW_WIDTH - indicatorHeight;
                // The rectangle stops a pointer height plus the shadow width above the bottom; the
                // triangle below points down.
                path.addRoundRect(new RectF(SHADOW_WIDTH, SHADOW_WIDTH, width - SHADOW_WIDTH, bottom), radius, radius, Path.Direction.CW);

                path.moveTo(centerX - indicatorHeight, bottom);
                path.lineTo(centerX, bottom + indicatorHeight);
                path.lineTo(centerX + indicatorHeight, bottom);
            }
            path.close();
            // 在Canvas上绘制圆角矩形和三角形
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Translucent because the corners and shadow leave see-through pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
