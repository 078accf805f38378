/*
 * A centred popup lets an agent confirm either a transfer of the chat to one agent or an
 * invitation to several agents, with an optional typed reason. The constructor chosen fixes the
 * mode: the single-agent constructor means transfer and the list constructor means invite.
 * onCreate wires the close and confirm buttons and sets the button text, hint and selected-agent
 * label for that mode. It also keeps a character counter in step with the reason field. Confirming
 * hands the mode and the reason to the registered listener and then dismisses. The static show
 * methods build the popup so that it cannot be closed by an outside touch or the back key, and
 * they attach a listener that posts an InviteOrTransEvent on EventBus carrying the chosen agents.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.event.InviteOrTransEvent;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

/**
 * description: 转接/邀请弹窗
 */
@SuppressLint("ViewConstructor")
public class TransferOrInvitePop extends CenterPopupView {
    /**
     * Set only by the constructors: true means invite mode, which reads agents, and false means
     * transfer mode, which reads agent; the field the mode does not use stays null.
     */
    private final boolean isInvite;
    private UserInfo agent;
    private ArrayList<UserInfo> agents;

    public TransferOrInvitePop(@NonNull Context context, @NonNull UserInfo agent) {
        super(context);
        this.isInvite = false;
        this.agent = agent;
    }

    public TransferOrInvitePop(@NonNull Context context, @NonNull ArrayList<UserInfo> agents) {
        super(context);
        this.isInvite = true;
        this.agents = agents;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_xpop_trans_or_invite;
    }

    @Override
    protected int getMaxWidth() {
        // Max width and popup width come from the same dimension, so the dialog is always exactly
        // that wide.
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    protected int getPopupWidth() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    public int getMinimumHeight() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp294);
    }

    /**
     * Assigned in onCreate and read by transOrInvite, so confirm relies on onCreate having run;
     * the button only exists after that.
     */
    private EditText editText;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both buttons go through PreventQuickClicksListener and act in onThrottledClick rather
        // than a plain onClick.
        findViewById(R.id.iv_close).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });

        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                transOrInvite();
            }
        });
        TextView tvAlreadyChose = findViewById(R.id.tv_already_chose);

        editText = findViewById(R.id.et_postscript);

        // The mode picks the button text, hint and label; invite lists every agent through
        // UIUtils.getSelectString.
        if (isInvite) {
            btnConfirm.setText(R.string.kf_invite);
            editText.setHint(R.string.kf_hint_invite);
            tvAlreadyChose.setText("已选座席： " + UIUtils.getSelectString(agents));
        } else {
            btnConfirm.setText(R.string.kf_transfer);
            editText.setHint(R.string.kf_hint_trans);
            // Transfer mode shows the nickname, or UIUtils.getAgentShortName of the username when
            // the nickname is empty.
            tvAlreadyChose.setText("已选座席： " + (TextUtils.isEmpty(agent.nickname) ? UIUtils.getAgentShortName(agent.username) : agent.nickname));
        }

        TextView tvLength = findViewById(R.id.tv_reason_length);
        // The counter shows the format string with 0 until the first edit; afterTextChanged fills
        // in the current length, so typing "abc" shows it with 3.
        tvLength.setText(getContext().getString(R.string.kf_trans_or_invite_length, 0));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = 0;
                // A null or empty Editable counts as length 0.
                if (!TextUtils.isEmpty(s)) {
                    length = s.length();
                }
                tvLength.setText(getContext().getString(R.string.kf_trans_or_invite_length, length));
            }
        });
    }

    public void setListener(TransOrInviteConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; transOrInvite then skips the callback but still dismisses.
     */
    private TransOrInviteConfirmListener listener;

    private void transOrInvite() {
        Editable text = editText.getText();
        if (listener != null) {
            // A blank reason is passed as "" so the @NonNull contract of the callback holds.
            listener.onConfirmTransOrInvite(isInvite, TextUtils.isEmpty(text) ? "" : text.toString());
        }
        dismiss();
    }

    public interface TransOrInviteConfirmListener {
        /**
         * Called once per confirm with the popup's own mode flag, before the popup dismisses.
         */
        void onConfirmTransOrInvite(boolean isInvite, @NonNull String reason);
    }

    public static void showInviteChatPop(@NonNull Context context, ArrayList<UserInfo> inviteAgents) {
        // Outside-touch and back-press dismissal are off, so only the close icon or confirm closes
        // the dialog.
        TransferOrInvitePop invitePop = (TransferOrInvitePop) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new TransferOrInvitePop(context, inviteAgents));
        // The lambda captures inviteAgents, so the posted event carries the same list the popup
        // displayed, plus the reason.
        invitePop.setListener((isInvite, reason) -> EventBus.getDefault().post(new InviteOrTransEvent(isInvite, reason, inviteAgents)));
        invitePop.show();
    }

    public static void showTransChatPop(@NonNull Context context, UserInfo transAgent) {
        TransferOrInvitePop transPop = (TransferOrInvitePop) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new TransferOrInvitePop(context, transAgent));
        // Transfer counterpart: the event carries the single agent and the mode flag, which is
        // false here.
        transPop.setListener((isInvite, reason) -> EventBus.getDefault().post(new InviteOrTransEvent(isInvite, reason, transAgent)));
        transPop.show();
    }
}
