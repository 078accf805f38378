/*
 * A compound chat widget that inflates kf_view_chat with a message list and an input view, and
 * keeps the list adapter. It turns input actions, pop-menu actions and adapter lookups into calls
 * on the IMessageProcessor the host sets. The host drives it through setChatMessage, notifyItemAdd
 * and the enable methods. Any touch-down anywhere in it clears the adapter's text selection.
 */
package ykf.cc.agent.ui.im.chat;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Vector;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.message.KfChatMessageAdapter;
import ykf.cc.agent.ui.recycleview.SpacingDecoration;
import ykf.cc.agent.ui.utils.ChatTipToastUtil;

public class KfChatView extends RelativeLayout {
    private KfMessageRecycleView recycleView;
    private KfInputView inputView;
    private IMessageProcessor messageProcessor;
    private KfChatMessageAdapter adapter;

    public KfChatView(Context context) {
        super(context);
        initViews();
    }

    public KfChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KfChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.kf_view_chat, this);
        recycleView = findViewById(R.id.chat_recycle_view);
        inputView = findViewById(R.id.chat_input_view);
        // The adapter asks for the work group lazily through this supplier, which returns null
        // until a processor is set.
        adapter = new KfChatMessageAdapter(recycleView, () -> {
            if (messageProcessor != null) {
                return messageProcessor.getCurrentWorkGroup();
            }
            return null;
        });
        // Adds dp18 of spacing between message items.
        recycleView.addItemDecoration(new SpacingDecoration(0, getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp18), true));
        recycleView.setAdapter(adapter);
        initListener();
    }

    public KfMessageRecycleView getMessageLayout() {
        return recycleView;
    }

    public KfInputView getInputView() {
        return inputView;
    }

    private void initListener() {
        inputView.setMessageHandler(new KfInputView.MessageHandler() {
            @Override
            public void sendTextMessage(@NonNull String text) {
                if (messageProcessor != null) {
                    messageProcessor.sendTextMsg(text);
                }
            }

            @Override
            public void scrollToEnd() {
                recycleView.scrollToEnd();
            }

            @Override
            public void updateFile(FileExtInfo fileExtInfo, String type) {
                if (messageProcessor != null) {
                    messageProcessor.uploadAndSendFile(fileExtInfo, type);
                }
            }
        });

        inputView.setChatInputHandler(new KfInputView.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {
                recycleView.scrollToEnd();
            }

            @Override
            public void onInviteRate() {
                // Unlike the other forwarders, these two call the processor directly, so one must
                // be set before the input view can raise them.
                messageProcessor.onInviteRate();
            }

            @Override
            public void onClickVideo(boolean openCamera) {
                messageProcessor.onClickVideo(openCamera);
            }
        });

        // A tap on empty list space is passed to the input view.
        recycleView.setEmptySpaceClickListener(() -> {
            inputView.onEmptyClick();
        });

        recycleView.setPopActionClickListener(new KfMessageRecycleView.OnPopActionClickListener() {
            @Override
            public void onCopyClick(ImSocketMessage msg) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null || msg == null) {
                    return;
                }
                // Copies only the message's selectText, not the whole message. The clip is set
                // even when that text is empty, but the success toast shows only for non-empty
                // text.
                String copyMsg = msg.selectText;
                ClipData clip = ClipData.newPlainText("message", copyMsg);
                clipboard.setPrimaryClip(clip);

                if (!TextUtils.isEmpty(copyMsg)) {
                    String tip = getResources().getString(R.string.kf_copy_success_tip);
                    ChatTipToastUtil.showSuccessToast(getContext(), tip, Gravity.BOTTOM);
                }
            }

            @Override
            public void onWithDrawMessageClick(ImSocketMessage msg) {
                if (messageProcessor != null) {
                    messageProcessor.withDrawMessage(msg);
                }
            }

            @Override
            public void onSearch(@NonNull String text) {
                if (messageProcessor != null) {
                    messageProcessor.onSearch(text);
                }
            }
        });
    }

    public void setPreViewText(String s) {
        inputView.setPreViewText(s);
    }

    public void setEditText(String s) {
        inputView.getInputText().setText(s);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Selection is cleared on every touch-down before children see the event, so a new long
        // press starts fresh.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && adapter != null) {
            adapter.resetSelectableText();
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setChatMessage(@NonNull Vector<ImSocketMessage> messages) {
        // The whole list is replaced. The scroll is posted 100 ms later on the main looper so the
        // list can take in the new data before it scrolls to the end.
        adapter.setData(messages);
        adapter.notifyDataSetChanged();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            recycleView.scrollToEnd();
        }, 100);
    }

    public void setMessageProcessor(IMessageProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }

    public void notifyItemAdd(ArrayList<ImSocketMessage> imSocketMessages) {
        if (imSocketMessages != null && imSocketMessages.size() > 0) {
            // Older messages go in at the top: for 20 loaded messages, positions 0 to 19 are
            // reported as inserted, and the stale selection is cleared.
            adapter.addLoadMoreMessage(imSocketMessages);
            adapter.notifyItemRangeInserted(0, imSocketMessages.size());
            adapter.resetSelectableText();
        }
    }

    public void setEnableInputView(boolean enable) {
        // The input view may be null, so the call is guarded.
        if (inputView != null) {
            inputView.enableSendMsg(enable);
        }
    }

    public void enableKnowledge(boolean enable) {
        recycleView.enableKnowledge(enable);
    }

}
