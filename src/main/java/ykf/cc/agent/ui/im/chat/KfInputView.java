/*
 * Runs the chat input bar: a text field with a send button, a voice record button, an emoji panel
 * and a "more" panel of actions. The emoji and more panels take turns in the single more_groups
 * container. Clicks pass through onClick, which moves mCurrentState between keyboard, voice, emoji
 * and action modes and toggles the field, the recorder and the send and more buttons to match.
 * Outgoing content leaves through MessageHandler: text, plus files wrapped in FileExtInfo with the
 * type "voice", "image" or "video". ChatInputHandler hears about panel and keyboard changes and
 * about call and rating requests. The photo, camera, file and common-words actions all launch
 * through mInputMoreFragment, which exists only after showInputMoreLayout has run.
 */
package ykf.cc.agent.ui.im.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.juphoon.cc.plugin.JCCRoomManager;
import com.juphoon.rtc.kit.JRTCRoomEngine;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;

import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.init.CorpConfig;
import ykf.cc.agent.lib.chat.PermissionDialog;
import ykf.cc.agent.lib.chat.emoji.EmojiFragment;
import ykf.cc.agent.lib.chat.emoji.FaceManager;
import ykf.cc.agent.lib.chat.emoji.KfFace;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.camera.CameraActivity;
import ykf.cc.agent.ui.im.camera.listener.FileCallback;
import ykf.cc.agent.ui.im.camera.view.JCameraView;
import ykf.cc.agent.ui.im.chat.commonwords.CommonWordsActivity;
import ykf.cc.agent.ui.im.chat.more.InputMoreFragment;
import ykf.cc.agent.ui.im.record.RecordButton;
import ykf.cc.agent.ui.utils.ChatTipToastUtil;

/**
 * The view is its own click listener and text watcher, so the four buttons and the edit field all
 * report back to this one object.
 */
public class KfInputView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private final String TAG = "KfInputView";
    /**
     * These are the input modes kept in mCurrentState. The field is never initialised, so it
     * starts at 0, which is STATE_SOFT_INPUT. STATE_NONE_INPUT is set when the emoji button is
     * pressed in voice mode and when a second more press arrives in action mode.
     */
    private static final int STATE_NONE_INPUT = -1;
    private static final int STATE_SOFT_INPUT = 0;
    private static final int STATE_VOICE_INPUT = 1;
    private static final int STATE_FACE_INPUT = 2;
    private static final int STATE_ACTION_INPUT = 3;
    protected AppCompatActivity mActivity;
    protected RecordButton mSendAudioButton;
    protected KfChatInputEditText mTextInput;
    protected TextView mSendTextButton;
    protected ImageView mEmojiInputButton;
    protected ImageView mMoreInputButton;
    protected View mInputMoreView;
    protected ImageView mAudioInputSwitchButton;
    /**
     * assembleActions clears and refills this list each time it runs. The list is then handed to
     * the panel fragment through setActions.
     */
    protected ArrayList<InputMoreActionUnit> mInputMoreActionList = new ArrayList<>();
    // More Input View Click Event Listener
    protected Object mMoreInputEvent;
    /**
     * disableMoreInput sets this. While it is true, showMoreInputButton changes nothing and
     * showSendTextButton always shows the send button.
     */
    protected boolean mMoreInputDisable;
    private FragmentManager mFragmentManager;
    /**
     * Only showInputMoreLayout sets this. selectPhoto, startCapture, startSendFile and the
     * common-words action all launch through it, so they expect the panel to have been opened at
     * least once.
     */
    private InputMoreFragment mInputMoreFragment;
    /**
     * The current input mode, holding one of the STATE_ constants above. onClick reads it to
     * decide what each button press does.
     */
    private int mCurrentState;
    private ChatInputHandler mChatInputHandler;
    private MessageHandler mMessageHandler;
    /**
     * afterTextChanged keeps this true exactly when the trimmed text is non-empty. While it is
     * false, a press on the send button does nothing.
     */
    private boolean mSendEnable;
    /**
     * beforeTextChanged captures the text as it was before the latest edit. afterTextChanged
     * compares against it to tell whether the content really changed.
     */
    private String mInputContent;
    private boolean mIsSending = false;
    //表情
    private EmojiFragment mEmojiFragment;

    /**
     * sendTextMessage receives the trimmed text from the send button. updateFile receives recorded
     * voice, captured photos and videos, and picked media, each tagged "voice", "image" or
     * "video". scrollToEnd is requested whenever preview text is shown.
     */
    public interface MessageHandler {
        void sendTextMessage(@NonNull String text);

        void scrollToEnd();

        void updateFile(FileExtInfo fileExtInfo, String type);
    }

    /**
     * setPreViewText shows this above the input when there is preview text and hides it otherwise.
     */
    private FrameLayout mPreviewContainerView;
    private TextView mPreviewTextView;

    /**
     * Exposes the edit field so the host can read or set the draft directly.
     */
    public EditText getInputText() {
        return mTextInput;
    }

    /**
     * Holds the line count seen at the last non-empty text change. When the count changes, for
     * example from 1 to 2 as typing wraps onto a new line, onInputAreaClick is fired.
     */
    private int mLastMsgLineCount;

    /**
     * Null, empty or a lone newline hides the preview. Any other text is shown, and the host is
     * asked to scroll to the end.
     */
    public void setPreViewText(String text) {
        if (TextUtils.isEmpty(text) || text.equals("\n")) {
            mPreviewContainerView.setVisibility(GONE);
        } else {
            mPreviewContainerView.setVisibility(VISIBLE);
            mPreviewTextView.setText(text);
            if (mMessageHandler != null) {
                mMessageHandler.scrollToEnd();
            }
        }
    }

    /**
     * onInputAreaClick fires after the more panel, emoji panel or keyboard is shown, and when the
     * line count changes. onClickVideo is called with true for a video call and false for a voice
     * call. onInviteRate serves the rating action.
     */
    public interface ChatInputHandler {
        void onInputAreaClick();

        //呼叫客服的云呼叫
        void onClickVideo(boolean isVideo);

        void onInviteRate();
    }

    public KfInputView(Context context) {
        this(context, null);
    }

    public KfInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains into this one, so initView runs once per instance.
     */
    public KfInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The context is cast straight to AppCompatActivity, so the view can only be inflated in
        // such an activity. Its fragment manager hosts both panels.
        this.mActivity = (AppCompatActivity) getContext();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f7f7f7"));
        // The layout is inflated into this LinearLayout itself, and the vertical orientation set
        // above stacks its parts. All the ids looked up below come from kf_view_input.
        inflate(getContext(), R.layout.kf_view_input, this);
        this.mInputMoreView = findViewById(R.id.more_groups);
        this.mSendAudioButton = findViewById(R.id.chat_voice_input);

        this.mAudioInputSwitchButton = findViewById(R.id.voice_input_switch);
        this.mEmojiInputButton = findViewById(R.id.face_btn);
        this.mMoreInputButton = findViewById(R.id.more_btn);
        this.mSendTextButton = findViewById(R.id.send_btn);
        this.mTextInput = findViewById(R.id.chat_message_input);
        this.mPreviewContainerView = findViewById(R.id.fl_preview);
        this.mPreviewTextView = findViewById(R.id.tv_preview);

        this.mAudioInputSwitchButton.setOnClickListener(this);
        this.mEmojiInputButton.setOnClickListener(this);
        this.mMoreInputButton.setOnClickListener(this);
        this.mSendTextButton.setOnClickListener(this);
        this.mTextInput.addTextChangedListener(this);
        // On ACTION_DOWN the field switches to keyboard mode and closes any panel. Returning false
        // lets the EditText still handle the touch, such as placing the cursor.
        this.mTextInput.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showSoftInput();
            }
            return false;
        });
        // Returning false leaves IME editor actions to their default handling. Messages are only
        // sent through the send button.
        this.mTextInput.setOnEditorActionListener((textView, i, keyEvent) -> false);
        // A finished recording is passed on as a voice file, with its duration stored in length.
        // If no message handler is set, the recording is dropped.
        this.mSendAudioButton.setOnFinishedRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                Log.e("sky>>>>", "onFinishedRecord audioPath: " + audioPath + ", time: " + time);
                if (mMessageHandler != null) {
                    FileExtInfo fileExtInfo = new FileExtInfo();
                    fileExtInfo.localPath = audioPath;
                    fileExtInfo.length = (long) time;
                    mMessageHandler.updateFile(fileExtInfo, "voice");
                }
            }

            @Override
            public void onRequestAudioPermission() {
                requestAudioPermission();
            }
        });
    }

    /**
     * Requests microphone permission, showing an explanation dialog and, after a permanent denial,
     * a go-to-settings dialog. The result callback is empty, so nothing starts here once
     * permission is granted.
     */
    private void requestAudioPermission() {
        PermissionX.init(mActivity)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(PermissionDialog.createdDialog(getContext(),
                            "为方便您发送语音消息，进行摄像和音视频通话，请允许我们访问麦克风。",
                            "确定", "取消", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(PermissionDialog.createdDialog(getContext(),
                            "在设置-应用-权限中开启麦克风权限，以正常使用语音消息、摄像和音视频通话功能",
                            "去设置", "不用了", deniedList));
                })
                .request((allGranted, grantedList, deniedList) -> {
                });
    }

    /**
     * 用于处理消息操作
     */
    public void setChatInputHandler(ChatInputHandler chatInputHandler) {
        this.mChatInputHandler = chatInputHandler;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.mMessageHandler = messageHandler;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Stores the pre-edit text for the comparison in afterTextChanged.
        mInputContent = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes whitespace-only text count as empty. For example, "  " keeps the more
        // button shown and the send button hidden.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            mSendEnable = false;
            showSendTextButton(GONE);
            showMoreInputButton(VISIBLE);
        } else {
            mSendEnable = true;
            showSendTextButton(VISIBLE);
            showMoreInputButton(GONE);

            if (mTextInput.getLineCount() != mLastMsgLineCount) {
                mLastMsgLineCount = mTextInput.getLineCount();
                if (mChatInputHandler != null) {
                    mChatInputHandler.onInputAreaClick();
                }
            }

            // Emoji codes are re-rendered through FaceManager only when the text differs from the
            // pre-edit snapshot. An edit that leaves the text unchanged skips the re-render.
            if (!TextUtils.equals(mInputContent, mTextInput.getText().toString())) {
                FaceManager.handlerEmojiText(getContext(), mTextInput, mTextInput.getText().toString(), true);
            }
        }
        if (mIsSending) {
            mIsSending = false;
        }
    }

    /**
     * true forces the send button visible and the more button hidden. false restores more visible
     * and send hidden, whatever text is present. After that, text changes drive the buttons
     * through the two helpers below.
     */
    public void disableMoreInput(boolean disable) {
        mMoreInputDisable = disable;
        if (disable) {
            mMoreInputButton.setVisibility(GONE);
            mSendTextButton.setVisibility(VISIBLE);
        } else {
            mMoreInputButton.setVisibility(VISIBLE);
            mSendTextButton.setVisibility(GONE);
        }
    }

    protected void showMoreInputButton(int visibility) {
        if (mMoreInputDisable) {
            return;
        }
        mMoreInputButton.setVisibility(visibility);
    }

    protected void showSendTextButton(int visibility) {
        if (mMoreInputDisable) {
            mSendTextButton.setVisibility(VISIBLE);
        } else {
            mSendTextButton.setVisibility(visibility);
        }
    }

    /**
     * 功能相关
     */
    private void showInputMoreLayout() {
        if (mFragmentManager == null) {
            mFragmentManager = mActivity.getSupportFragmentManager();
        }
        InputMoreFragment fragment = (InputMoreFragment) mFragmentManager.findFragmentByTag("input_more");
        assembleActions();
        if (fragment == null) {
            fragment = InputMoreFragment.newInstance();
            fragment.setActions(mInputMoreActionList);

            mInputMoreFragment = fragment;
            // hideSoftInput also hides the container, so it has to run before the VISIBLE below,
            // or the panel would stay hidden.
            hideSoftInput();
            mInputMoreView.setVisibility(VISIBLE);
            // replace swaps out whatever sits in more_groups, such as the emoji fragment.
            // commitAllowingStateLoss also lets the transaction go through after the activity has
            // saved its state.
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.more_groups, mInputMoreFragment, "input_more")
                    .commitAllowingStateLoss();
        } else {
            mInputMoreFragment = fragment;
            mInputMoreFragment.setActions(mInputMoreActionList);
            hideSoftInput();
            mInputMoreView.setVisibility(VISIBLE);
        }

        if (mChatInputHandler != null) {
            // The host is notified 100 ms later through the view's message queue rather than at
            // once.
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 100);
        }
    }

    //组装更多面板中的功能项
    protected void assembleActions() {
        mInputMoreActionList.clear();
        // The engine is cast to JRTCRoomEngine. isInRoom becomes true only when its room state
        // equals 2, and it stays false when there is no engine.
        boolean isInRoom = false;
        if (JCCRoomManager.getInstance().getEngine() != null) {
            isInRoom = ((JRTCRoomEngine) JCCRoomManager.getInstance().getEngine()).getRoomState() == 2;
        }

        // The order of the adds sets the order in the panel. For example, with images and files
        // enabled while isInRoom is true, the panel shows album, file and common words.
        if (enableSendImage) {
            mInputMoreActionList.add(
                    new InputMoreActionUnit(
                            R.drawable.kf_chat_more_album,
                            R.string.kf_ol_album,
                            this::selectPhoto));
            // Taking a photo, recording a video and both calls are left out while isInRoom is
            // true. The album is still offered.
            if (!isInRoom) {
                mInputMoreActionList.add(
                        new InputMoreActionUnit(
                                R.drawable.kf_chat_more_take_pic,
                                R.string.kf_ol_take_pic,
                                () -> startCapture(false)));
            }
        }
        if (enableSendVideo) {
            if (!isInRoom) {
                mInputMoreActionList.add(
                        new InputMoreActionUnit(
                                R.drawable.kf_chat_more_take_video,
                                R.string.kf_ol_take_video,
                                () -> startCapture(true)));
            }
        }
        // The rating request goes to the host, and the keyboard is hidden only when a host handler
        // exists.
        if (enableInviteRate) {
            mInputMoreActionList.add(
                    new InputMoreActionUnit(
                            R.drawable.kf_chat_more_invite_comments,
                            R.string.kf_ol_invite_comments,
                            () -> {
                                if (mChatInputHandler != null) {
                                    mChatInputHandler.onInviteRate();
                                    hideSoftInput();
                                }
                            }));
        }
        if (enableSendFile) {
            mInputMoreActionList.add(
                    new InputMoreActionUnit(
                            R.drawable.kf_chat_more_file,
                            R.string.kf_ol_take_file,
                            () -> startSendFile()));
        }
        // enableVideo brings in two entries: a video call, which passes true, and a voice call,
        // which passes false.
        if (enableVideo && !isInRoom) {
            mInputMoreActionList.add(
                    new InputMoreActionUnit(
                            R.drawable.ykf_chat_more_video_to_agent,
                            R.string.kf_ol_video_call,
                            () -> {
                                if (mChatInputHandler != null) {
                                    mChatInputHandler.onClickVideo(true);
                                    hideSoftInput();
                                }
                            }));
            mInputMoreActionList.add(
                    new InputMoreActionUnit(
                            R.drawable.ykf_chat_more_voice_to_agent,
                            R.string.kf_ol_voice_call,
                            () -> {
                                if (mChatInputHandler != null) {
                                    mChatInputHandler.onClickVideo(false);
                                    hideSoftInput();
                                }
                            }));
        }
        // Common words is added on every run, whatever the flags.
        mInputMoreActionList.add(
                new InputMoreActionUnit(
                        R.drawable.kf_chat_more_common_words,
                        R.string.kf_ol_common_words,
                        () -> {
                            // Depends on mInputMoreFragment having been set by showInputMoreLayout
                            // and still attached; requireActivity throws otherwise. The result
                            // goes to that fragment with request code COMMON_WORDS.
                            Intent i = new Intent(this.mInputMoreFragment.requireActivity(), CommonWordsActivity.class);
                            this.mInputMoreFragment.startActivityForResult(i, ChatConstant.COMMON_WORDS);
                        }));
    }

    private void selectPhoto() {
        // Permissions and the Matisse picker are tied to the panel fragment, so the picked images,
        // at most 6, come back to it under request code REQUEST_CODE_PHOTO.
        PermissionX.init(this.mInputMoreFragment)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(PermissionDialog.createdDialog(this.mInputMoreFragment.requireActivity(),
                            "需要以下权限",
                            "确定", "取消", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(PermissionDialog.createdDialog(this.mInputMoreFragment.requireActivity(),
                            "您需要手动在设置中允许以下权限",
                            "去设置", "不用了", deniedList));
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // If any permission is denied, nothing happens beyond the dialogs.
                    if (allGranted) {
                        Matisse.from(this.mInputMoreFragment)
                                .choose(MimeType.ofImage())
                                .showSingleMediaType(true)
                                .countable(true)
                                .maxSelectable(6)
                                .thumbnailScale(0.8f)
                                .imageEngine(new GlideEngine())
                                .showPreview(false)
                                .forResult(InputMoreFragment.REQUEST_CODE_PHOTO);
                    }
                });
    }


    /**
     * These feature flags stay off until the host's setters turn them on. assembleActions reads
     * the image, video, rating, file and call flags each time it runs, so changes take effect the
     * next time the panel opens. enableSendVoice acts only through its own setter.
     */
    private boolean enableInviteRate = false;
    private boolean enableSendFile = false;
    private boolean enableSendImage = false;
    private boolean enableSendVideo = false;
    private boolean enableSendVoice = false;
    private boolean enableVideo = false;

    //是否开启邀请评论功能
    public void enableInviteRate(boolean enable) {
        this.enableInviteRate = enable;
    }

    //是否开启发送文件功能
    public void setEnableSendFile(boolean enable) {
        this.enableSendFile = enable;
    }

    //是否开启发送图片功能
    public void setEnableSendImage(boolean enable) {
        this.enableSendImage = enable;
    }

    //是否开启发送视频功能
    public void setEnableSendVideo(boolean enable) {
        this.enableSendVideo = enable;
    }

    //是否开启发送语音功能
    public void setEnableSendVoice(boolean enable) {
        // Turning voice off hides the switch and recorder, shows the field, and picks send or more
        // by whether any text exists. mCurrentState is left unchanged.
        this.enableSendVoice = enable;
        if (!this.enableSendVoice) {
            mAudioInputSwitchButton.setVisibility(GONE);
            mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
            mSendAudioButton.setVisibility(GONE);
            mTextInput.setVisibility(VISIBLE);
            if (mTextInput.getText() == null || TextUtils.isEmpty(mTextInput.getText().toString())) {
                mSendTextButton.setVisibility(GONE);
                mMoreInputButton.setVisibility(VISIBLE);
            } else {
                mSendTextButton.setVisibility(VISIBLE);
                mMoreInputButton.setVisibility(GONE);
            }
        } else {
            mAudioInputSwitchButton.setVisibility(VISIBLE);
        }
    }

    //是否开启云呼叫功能
    public void enableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    private void hideInputMoreLayout() {
        mInputMoreView.setVisibility(GONE);
    }

    /**
     * Switches to keyboard mode: closes the panel, resets both toggle icons, and shows and focuses
     * the field. toggleSoftInput runs only when the height check reports the keyboard as down,
     * since toggling would close a keyboard that is already open.
     */
    public void showSoftInput() {
        hideInputMoreLayout();

        mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
        mEmojiInputButton.setImageResource(R.drawable.kf_action_emoji_selector);
        mCurrentState = STATE_SOFT_INPUT;

        mSendAudioButton.setVisibility(GONE);
        mTextInput.setVisibility(VISIBLE);
        mTextInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isSoftInputShown()) {
            imm.toggleSoftInput(0, 0);
        }
        if (mChatInputHandler != null) {
            // Notifies the host after 200 ms, a longer delay than the 100 ms used for the panels.
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 200);
        }
    }

    /**
     * Enables or disables all six controls together, while the bar itself always stays enabled.
     * Disabling also closes the panel and the keyboard.
     */
    public void enableSendMsg(boolean enable) {
        mAudioInputSwitchButton.setEnabled(enable);
        mEmojiInputButton.setEnabled(enable);
        mMoreInputButton.setEnabled(enable);
        mSendTextButton.setEnabled(enable);
        mSendAudioButton.setEnabled(enable);
        mTextInput.setEnabled(enable);
        setEnabled(true);
        if (!enable) {
            hideInputMoreLayout();
            hideSoftInput();
        }
    }

    /**
     * Besides hiding the keyboard and dropping focus, this hides the panel container. Code that
     * shows the panel afterwards calls this first.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        mTextInput.clearFocus();
        mInputMoreView.setVisibility(GONE);
    }

    /**
     * Estimates whether the keyboard is up as decor height minus visible-frame bottom minus
     * navigation bar height, and reports shown when that is more than a quarter of the decor
     * height (about zero with the keyboard down). Example: decor 2400, bottom 1500, bar 120 gives
     * 780, so true.
     */
    private boolean isSoftInputShown() {
        View decorView = ((Activity) getContext()).getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // 比较Activity根布局与当前布局的大小
        int heightDiff = screenHeight - rect.bottom - getNavigateBarHeight();
        return heightDiff > screenHeight / 4;
    }

    /**
     * Returns the real display height minus the app-usable height, or 0 when they are equal. For
     * example, 2400 real and 2280 usable gives 120.
     */
    private int getNavigateBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.voice_input_switch) {
            // From emoji or action mode, the switch goes straight to voice and closes the panel.
            // Otherwise it toggles between keyboard and voice, so from STATE_NONE_INPUT it goes to
            // keyboard.
            if (mCurrentState == STATE_FACE_INPUT || mCurrentState == STATE_ACTION_INPUT) {
                mCurrentState = STATE_VOICE_INPUT;
                mInputMoreView.setVisibility(GONE);
                mEmojiInputButton.setImageResource(R.drawable.kf_action_emoji_selector);
            } else {
                if (this.mCurrentState == STATE_SOFT_INPUT) {
                    mCurrentState = STATE_VOICE_INPUT;
                } else {
                    mCurrentState = STATE_SOFT_INPUT;
                }
            }
            if (mCurrentState == STATE_VOICE_INPUT) {
                mSendAudioButton.setVisibility(VISIBLE);
                mSendTextButton.setVisibility(GONE);
                mTextInput.setVisibility(GONE);
                mMoreInputButton.setVisibility(VISIBLE);
                mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_keyboard_selector);
                hideSoftInput();
            } else {
                mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
                // The send button is shown only when there is text. With empty text, the send and
                // more buttons stay as voice mode left them.
                if (mTextInput.getText() != null && !TextUtils.isEmpty(mTextInput.getText().toString())) {
                    mSendTextButton.setVisibility(VISIBLE);
                    showMoreInputButton(GONE);
                }
                showSoftInput();
            }
        } else if (view.getId() == R.id.face_btn) {
            mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
            // In voice mode the field comes back and the state becomes NONE, so the check below
            // opens the emoji panel instead of the keyboard.
            if (mCurrentState == STATE_VOICE_INPUT) {
                mCurrentState = STATE_NONE_INPUT;
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
            }
            // A second press in emoji mode returns to the keyboard. A press in any other mode
            // opens the emoji panel.
            if (mCurrentState == STATE_FACE_INPUT) {
                mCurrentState = STATE_SOFT_INPUT;
                mInputMoreView.setVisibility(GONE);
                mEmojiInputButton.setImageResource(R.drawable.kf_action_emoji_selector);
                mTextInput.setVisibility(VISIBLE);
                showSoftInput();
            } else {
                mCurrentState = STATE_FACE_INPUT;
                mEmojiInputButton.setImageResource(R.drawable.kf_action_keyboard_selector);
                showFaceViewGroup();
            }
        } else if (view.getId() == R.id.more_btn) {
            // The keyboard is hidden before anything else, which also hides the panel, so whether
            // the panel was open is read first. An OnClickListener in mMoreInputEvent takes over
            // the button completely, and the built-in panel is never shown.
            boolean moreShown = mInputMoreView.getVisibility() == VISIBLE;
            hideSoftInput();
            if (mMoreInputEvent instanceof View.OnClickListener) {
                ((View.OnClickListener) mMoreInputEvent).onClick(view);
            } else if (mCurrentState == STATE_ACTION_INPUT && mInputMoreView != null) {
                mCurrentState = STATE_NONE_INPUT;
                if (moreShown) {
                    mInputMoreView.setVisibility(GONE);
                } else {
                    assembleActions();
                    if (mInputMoreFragment != null) {
                        mInputMoreFragment.setActions(mInputMoreActionList);
                    }
                    mInputMoreView.setVisibility(VISIBLE);
                }
            } else {
                // The state is set after the panel opens, and the voice recorder is swapped back
                // for the text field.
                showInputMoreLayout();
                mCurrentState = STATE_ACTION_INPUT;
                mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
                mEmojiInputButton.setImageResource(R.drawable.kf_action_emoji_selector);
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
            }
        } else if (view.getId() == R.id.send_btn) {
            // A press is ignored while mSendEnable is false. With no message handler set, nothing
            // is sent and the text stays in the field.
            if (mSendEnable) {
                //是否包含敏感词
                if (mMessageHandler != null) {
                    // The same trimmed text is both checked and sent, so leading and trailing
                    // spaces never go out. A match shows a failure toast and keeps the text for
                    // editing.
                    if (isContainsSensitiveWords(mTextInput.getText().toString().trim())) {
                        ChatTipToastUtil.showFailToast(getContext(), "发送的内容涉及到敏感信息，请您重新编辑后再发送", Gravity.CENTER);
                    } else {
                        mMessageHandler.sendTextMessage(mTextInput.getText().toString().trim());
                        hideSoftInput();
                        // Clearing the field runs afterTextChanged, which hides send and brings
                        // back the more button.
                        mTextInput.setText("");
                    }
                }
            }
        }
    }

    /**
     * 处理敏感词
     */
    private boolean isContainsSensitiveWords(String message) {
        // Each non-empty comma-separated entry is used as-is, without trimming, in a case-sensitive
        // substring test. When the switch is off, every message passes.
        CorpConfig corpConfig = YkfAgentData.getInstance().getCorpConfig();
        if (YkfAgentData.getInstance().sensitiveWordsOpen()) {
            // For example, the list "a,,bc" splits into "a", "" and "bc". The empty entry is
            // skipped, and the message "abc" matches on "a".
            String[] words = corpConfig.sensitiveWords.split(",");
            for (String word : words) {
                if (!word.isEmpty() && message.contains(word)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 申请相机（录像时还有麦克风）权限后打开拍摄界面
     */
    protected void startCapture(boolean isRecording) {//开始拍照(视频)

        Log.i(TAG, "startCapture");

        // A photo asks only for CAMERA, while a recording also asks for RECORD_AUDIO. The chosen
        // permissions and matching texts feed one shared chain of dialogs and request.
        PermissionBuilder permission;
        String requreTip;
        String goToSettingTip;
        if (!isRecording) {//拍照
            permission = PermissionX.init(mInputMoreFragment)
                    .permissions(Manifest.permission.CAMERA);
            requreTip = "为方便您拍摄照片或视频以发送给朋友，请允许我们访问摄像头。";
            goToSettingTip = "在设置-应用-权限中开启相机权限，以正常使用拍照功能。";
        } else {//录制视频
            permission = PermissionX.init(mInputMoreFragment)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            requreTip = "为方便您拍摄视频以发送给朋友，请允许我们访问摄像头及麦克风。";
            goToSettingTip = "在设置-应用-权限中开启相机/麦克风权限，以正常使用摄像功能。";
        }
        permission.onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(PermissionDialog.createdDialog(mInputMoreFragment.requireActivity(),
                            requreTip,
                            "确定", "取消", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(PermissionDialog.createdDialog(mInputMoreFragment.requireActivity(),
                            goToSettingTip,
                            "去设置", "不用了", deniedList));

                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(getContext(), CameraActivity.class);
                        // 257：拍照，258：录像
                        intent.putExtra("camera_type", isRecording ? JCameraView.BUTTON_STATE_ONLY_RECORDER : JCameraView.BUTTON_STATE_ONLY_CAPTURE);
                        // The callback reaches CameraActivity through its static field, which is
                        // set before the activity starts, so camera results come back to this
                        // view's MessageHandler.
                        CameraActivity.mCallBack = createOpenPhotoCallback();
                        mInputMoreFragment.startActivity(intent);
                    } else {
                        // If permission is denied, the only trace is this log line.
                        Log.i("KfInputView", "startCapture checkPermission failed");
                    }
                });
    }

    /**
     * Opens the system content picker. The result goes to the panel fragment under
     * REQUEST_CODE_FILE, not to this view.
     */
    protected void startSendFile() {//启动发送文件

        Log.i(TAG, "startSendFile");

        // 使用系统的文件获取器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // setFlags replaces any earlier flags with the read and persistable URI grants.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "image/*",
                "audio/*",
                "video/*",
                "text/x-vcard",
                "text/x-vcalendar",
                "text/calendar",// .ics, .ical, .ifb  //Calendar events
                "text/plain",
                "text/html",
                "text/xml",
                "application/zip",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf"
        });
        mInputMoreFragment.startActivityForResult(intent, InputMoreFragment.REQUEST_CODE_FILE);
    }

    /**
     * Bridges camera results to MessageHandler. onFileChoose classifies a URI by the MIME type of
     * its display name's extension. The two success callbacks pass files with their size and, for
     * video, duration. onError shows a toast.
     */
    private FileCallback createOpenPhotoCallback() {//创建打开照片的回调
        return new FileCallback() {
            @Override
            public void onFileChoose(Uri data) {
                if (data == null) {
                    Log.e(TAG, "data is null");
                    return;
                }
                String sUri = data.toString();
                if (TextUtils.isEmpty(sUri)) {
                    Log.e(TAG, "uri is empty");
                    return;
                }
                String displayName = FileUtils.getFileName(getContext(), data);
                String extName = FileUtils.getFileExtensionFromUrl(displayName);
                // For example, an extension of mp4 maps to video/mp4 and goes out as video, and
                // jpg maps to image/jpeg and goes out as image. pdf maps to application/pdf and is
                // only logged below.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName);

                if (TextUtils.isEmpty(mimeType)) {
                    Log.e(TAG, "mimeType is empty.");
                    return;
                }
                //获取文件进行处理
                String filePath = FileUtils.getPathFromUri(getContext(), data);
                if (TextUtils.isEmpty(filePath)) {
                    Log.e(TAG, "filePath is empty.");
                    return;
                }
                FileExtInfo fileExtInfo = new FileExtInfo();
                fileExtInfo.localPath = filePath;
                // The handler check comes after the path work, so without a handler the URI is
                // still resolved but nothing is sent.
                if (mMessageHandler == null) {
                    return;
                }
                if (mimeType.contains("video")) {
                    mMessageHandler.updateFile(fileExtInfo, "video");
                    hideSoftInput();
                } else if (mimeType.contains("image")) {
                    mMessageHandler.updateFile(fileExtInfo, "image");
                    hideSoftInput();
                } else {
                    Log.e(TAG, "Send photo or video failed , invalid mimeType : " + mimeType);
                }
            }

            @Override
            public void onVideoSuccess(String localPath, String thumbnailPath, int width, int height, long duration) {
                if (mMessageHandler != null) {
                    FileExtInfo extInfo = new FileExtInfo();
                    extInfo.localPath = localPath;
                    extInfo.thumbnailPath = thumbnailPath;
                    extInfo.length = duration;
                    extInfo.coverWidth = width;
                    extInfo.coverHeight = height;
                    // Camera-recorded video carries a thumbnail, cover size, duration and
                    // videoType "record". Files from onFileChoose carry only a path.
                    extInfo.videoType = "record";
                    mMessageHandler.updateFile(extInfo, "video");
                    hideSoftInput();
                }

            }

            @Override
            public void onCaptureSuccess(String filePath, int width, int height) {
                if (mMessageHandler != null) {
                    FileExtInfo extInfo = new FileExtInfo();
                    extInfo.localPath = filePath;
                    extInfo.coverWidth = width;
                    extInfo.coverHeight = height;
                    mMessageHandler.updateFile(extInfo, "image");
                    hideSoftInput();
                }


            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.i(TAG, "errCode: " + errCode);
                // The error code is only logged, and the user sees errMsg.
                ToastUtils.showToast(errMsg, 0.5f);
            }
        };
    }

    /**
     * 表情界面显示
     */
    private void showFaceViewGroup() {
        Log.i(TAG, "showFaceViewGroup");

        if (mFragmentManager == null) {
                mFragmentManager = mActivity.getSupportFragmentManager();
            }
        if (mEmojiFragment == null) {
            mEmojiFragment = new EmojiFragment();
        }
        hideSoftInput();
        mInputMoreView.setVisibility(VISIBLE);
        // hideSoftInput just cleared the focus, so it is requested again here.
        mTextInput.requestFocus();
        mEmojiFragment.setListener(new EmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                // Deletes one emoji code or one character before the cursor. From a ']' just
                // before the cursor it walks back to the nearest '['. If FaceManager recognises
                // that span, the whole span is removed. For example, in "hi[smile]" with the
                // cursor at 9, a recognised "[smile]" at 2..9 is removed, leaving "hi".
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                boolean isFace = false;
                // With the cursor at 0, or with no selection (-1), there is nothing to delete.
                if (index <= 0) {
                    return;
                }
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            CharSequence faceChar = editable.subSequence(i, index);
                            if (FaceManager.isFaceChar(faceChar.toString())) {
                                editable.delete(i, index);
                                isFace = true;
                            }
                            break;
                        }
                    }
                }
                // If the span is not a known face, or there is no ']' or no '[', a single
                // character is removed instead.
                if (!isFace) {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onEmojiClick(KfFace emoji) {
                // Inserts the emoji's name text at the cursor, then re-renders the whole text. The
                // insert also runs afterTextChanged, which updates the buttons.
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                editable.insert(index, emoji.getName());
                FaceManager.handlerEmojiText(getContext(), mTextInput, editable.toString(), true);
            }
        });
        // Unlike the more panel, this fragment is added without a tag, so
        // findFragmentByTag("input_more") never finds it.
        mFragmentManager
                .beginTransaction()
                .replace(R.id.more_groups, mEmojiFragment)
                .commitAllowingStateLoss();
        if (mChatInputHandler != null) {
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 100);
        }
    }

    /**
     * Resets to keyboard mode and the default icons without opening the keyboard, leaving the
     * field visible. A later touch on the field opens the keyboard through the touch listener.
     */
    public void onEmptyClick() {
        //点击空白区域，用于隐藏其他输入框
        hideSoftInput();
        mCurrentState = STATE_SOFT_INPUT;
        mEmojiInputButton.setImageResource(R.drawable.kf_action_emoji_selector);
        mAudioInputSwitchButton.setImageResource(R.drawable.kf_action_voice_selector);
        mSendAudioButton.setVisibility(GONE);
        mTextInput.setVisibility(VISIBLE);
    }

}
