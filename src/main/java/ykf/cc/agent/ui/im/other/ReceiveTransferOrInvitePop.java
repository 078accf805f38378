/*
 * Centered XPopup card that shows one transfer or invite prompt and reports the agent's choice to
 * a listener. onCreate picks invite or transfer wording from messageType and fills the title,
 * content and postscript from olDataMessage. It also wires the close, confirm and refuse views,
 * whose throttled taps call the listener first and then dismiss the popup. A messageType that is
 * neither type closes the popup through onClickClose without binding any views. Without a
 * listener, taps only dismiss.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

/**
 * There is no (Context, AttributeSet) constructor, so the view can only be built in code with its
 * message.
 */
@SuppressLint("ViewConstructor")
public class ReceiveTransferOrInvitePop extends CenterPopupView {

    private final ImSocketMessage imSocketMessage;

    /**
     * isAccept is true for confirm and false for refuse; onClickClose covers the close icon and an
     * unrecognised messageType.
     */
    public interface AcceptTransOrInviteConfirmListener {

        void onAcceptTransOrInvite(boolean isAccept);

        void onClickClose();
    }

    private AcceptTransOrInviteConfirmListener listener;

    public ReceiveTransferOrInvitePop(@NonNull Context context, @NonNull ImSocketMessage imSocketMessage) {
        super(context);
        this.imSocketMessage = imSocketMessage;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_xpop_receive_trans_or_invite;
    }

    /**
     * The dp328 dimension serves as both the maximum and the actual popup width.
     */
    @Override
    protected int getMaxWidth() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    protected int getPopupWidth() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        boolean isInvite;
        if ("notification_invite".equals(imSocketMessage.messageType)) {
            isInvite = true;
        } else if ("notification_transfer".equals(imSocketMessage.messageType)) {
            isInvite = false;
        } else {
            // Unknown type: the owner is told through onClickClose so it can drop its map entry,
            // and then the popup dismisses itself.
            if (listener != null) {
                listener.onClickClose();
            }
            dismiss();
            return;
        }

        findViewById(R.id.iv_close).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onClickClose();
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onAcceptTransOrInvite(true);
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onAcceptTransOrInvite(false);
                }
                dismiss();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(isInvite ? R.string.kf_title_invite : R.string.kf_title_trans);

        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvPostscript = findViewById(R.id.tv_postscript);
        // With no olDataMessage, the content and postscript keep what the layout defines. A
        // non-empty fromUser is inserted into the kf_receive_chat_invite or kf_receive_chat_trans
        // format string; otherwise the generic invite or transfer text is used.
        if (imSocketMessage.olDataMessage != null) {
            if (!TextUtils.isEmpty(imSocketMessage.olDataMessage.content)) {
                tvPostscript.setText(imSocketMessage.olDataMessage.content);
            }
            if (!TextUtils.isEmpty(imSocketMessage.olDataMessage.fromUser)) {
                if (isInvite) {
                    tvContent.setText(getContext().getString(R.string.kf_receive_chat_invite, imSocketMessage.olDataMessage.fromUser));
                } else {
                    tvContent.setText(getContext().getString(R.string.kf_receive_chat_trans, imSocketMessage.olDataMessage.fromUser));
                }
            } else {
                if (isInvite) {
                    tvContent.setText(getContext().getString(R.string.kf_receive_invite));
                } else {
                    tvContent.setText(getContext().getString(R.string.kf_receive_trans));
                }
            }
        }
    }

    public void setListener(AcceptTransOrInviteConfirmListener listener) {
        this.listener = listener;
    }
}
