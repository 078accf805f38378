/*
 * Shows pending chat transfer and invite prompts above whatever screen is active. The static
 * receiveInviteOrTrans starts this activity in a new task with the message, and onCreate and
 * onNewIntent each show one centered popup per chat session. popList maps each chatSessionId to
 * the popup on screen. Button taps in a popup call the ViewModel, whose LiveData events return to
 * the observers in initObservable; these open KfChatActivity on acceptance and dismiss the
 * matching popup. The observers and the close handler finish the activity once popList is empty,
 * so it stays open only while a prompt is pending.
 */
package ykf.cc.agent.ui.im.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;

import java.util.concurrent.ConcurrentHashMap;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.TransferImSocketMsg;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.im.chat.ActionChatParam;
import ykf.cc.agent.ui.im.chat.KfChatActivity;

/**
 * ━━━━━━━━━━━━━━━━━━━━
 * Description:收到转接邀请弹窗，在最上层显示
 * ━━━━━━━━━━━━━━━━━━━━
 **/

public class ReceiveInviteOrTransActivity extends AppCompatActivity {

    /**
     * Obtained through ViewModelProvider in onCreate, so it survives configuration changes; its
     * observers are attached only when the first message is valid.
     */
    private ReceiveTransferOrInviteViewModel mViewModel;

    /**
     * Pending popups keyed by chatSessionId, so a second message for the same session replaces the
     * entry. A ConcurrentHashMap rejects null keys, so every message shown here must carry a
     * chatSessionId.
     */
    private final ConcurrentHashMap<String, ReceiveTransferOrInvitePop> popList = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Draws edge to edge with a transparent status bar and translucent navigation, so the
        // popup content can extend behind the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        mViewModel = new ViewModelProvider(this).get(ReceiveTransferOrInviteViewModel.class);
        Intent data = getIntent();
        // Only notification_transfer and notification_invite messages are handled; a missing
        // message or any other type finishes at once, leaving nothing on screen.
        ImSocketMessage imSocketMessage = (ImSocketMessage) data.getSerializableExtra("invite_or_trans_info");
        if (imSocketMessage != null && ("notification_transfer".equals(imSocketMessage.messageType) || "notification_invite".equals(imSocketMessage.messageType))) {
            showReceivePop(imSocketMessage);
            // Observers are registered once here, and messages delivered later to onNewIntent
            // reuse them.
            initObservable();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, an invalid message here is ignored and the popups already open stay.
        ImSocketMessage imSocketMessage = (ImSocketMessage) intent.getSerializableExtra("invite_or_trans_info");
        if (imSocketMessage != null && ("notification_transfer".equals(imSocketMessage.messageType) || "notification_invite".equals(imSocketMessage.messageType))) {
            // If the same chat session already has a popup, it is dropped from the map and
            // dismissed before the fresh one is shown, so the session ends up with a single
            // prompt.
            ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.get(imSocketMessage.chatSessionId);
            if (receiveTransferOrInvitePop != null) {
                popList.remove(imSocketMessage.chatSessionId);
                if (receiveTransferOrInvitePop.isShow()) {
                    receiveTransferOrInvitePop.smartDismiss();
                }
            }
            showReceivePop(imSocketMessage);
        }
    }

    /**
     * Each observer unwraps its Event with consume and closes the popup for the affected session.
     * It dismisses the popup if it is still showing, removes it from popList, and finishes once no
     * popups remain.
     */
    private void initObservable() {
        // Error from acceptTransfer or acceptInvite: first is the chatSessionId and second is the
        // error text, which is toasted only when non-empty.
        mViewModel.operationErrorEvent.observe(this, errorEvent -> errorEvent.consume(errorPair -> {
            if (!TextUtils.isEmpty(errorPair.second)) {
                ToastUtils.showToast(errorPair.second, 0.5f);
            }
            ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.get(errorPair.first);
            if (receiveTransferOrInvitePop != null) {
                if (receiveTransferOrInvitePop.isShow()) {
                    receiveTransferOrInvitePop.smartDismiss();
                }
                popList.remove(errorPair.first);
            }

            if (popList.isEmpty()) {
                finish();
            }
        }));

        // Posted when an accept result carries no usable session data; the popup is looked up by
        // the raw message's chatSessionId.
        mViewModel.operationErrorOtherDeviceEvent.observe(this, errorEvent -> errorEvent.consume(imSocketMessage -> {
            ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.get(imSocketMessage.chatSessionId);
            if (receiveTransferOrInvitePop != null) {
                if (receiveTransferOrInvitePop.isShow()) {
                    receiveTransferOrInvitePop.smartDismiss();
                }
                popList.remove(imSocketMessage.chatSessionId);
            }
            if (popList.isEmpty()) {
                finish();
            }
        }));

        // Accepted transfer: the new session's fields fill ActionChatParam with isInvite false.
        // The popup is then looked up by oldChatSessionId, not by the new session's id.
        mViewModel.acceptTransEvent.observe(this, transferImSocketMsgEvent -> transferImSocketMsgEvent.consume(transferMessage -> {
            if (transferMessage != null) {
                if (transferMessage.newChatSession != null) {
                    ActionChatParam chatParam = new ActionChatParam();
                    chatParam.chatSessionId = transferMessage.newChatSession.chatSessionId;
                    chatParam.chatId = transferMessage.newChatSession.chatId;
                    chatParam.accessId = transferMessage.newChatSession.alongData;
                    chatParam.agentRecordId = String.valueOf(transferMessage.newChatSession.agentRecordId);
                    chatParam.workGroupName = transferMessage.newChatSession.workgroupName;
                    chatParam.visitorName = transferMessage.newChatSession.fromUser;
                    chatParam.isInvite = false;
                    KfChatActivity.actionStart(this, chatParam);
                }
                if (!TextUtils.isEmpty(transferMessage.oldChatSessionId)) {
                    ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.get(transferMessage.oldChatSessionId);
                    if (receiveTransferOrInvitePop != null) {
                        if (receiveTransferOrInvitePop.isShow()) {
                            receiveTransferOrInvitePop.smartDismiss();
                        }
                        popList.remove(transferMessage.oldChatSessionId);
                    }
                }
            }
            // This check also runs when transferMessage is null, so the activity still closes if
            // nothing is pending.
            if (popList.isEmpty()) {
                finish();
            }
        }));

        // Accepted invite: the unpacked invite message supplies the chat parameters with isInvite
        // true, and its chatSessionId keys the popup.
        mViewModel.acceptInviteEvent.observe(this, inviteMessageEvent -> inviteMessageEvent.consume(imSocketMessage -> {
            if (imSocketMessage != null) {
                ActionChatParam chatParam = new ActionChatParam();
                chatParam.chatId = imSocketMessage.chatId;
                chatParam.accessId = imSocketMessage.alongData;
                chatParam.chatSessionId = imSocketMessage.chatSessionId;
                chatParam.agentRecordId = String.valueOf(imSocketMessage.agentRecordId);
                chatParam.workGroupName = imSocketMessage.workgroupName;
                chatParam.visitorName = imSocketMessage.fromUser;
                chatParam.isInvite = true;
                KfChatActivity.actionStart(this, chatParam);
                if (!TextUtils.isEmpty(chatParam.chatSessionId)) {
                    ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.get(chatParam.chatSessionId);
                    if (receiveTransferOrInvitePop != null) {
                        if (receiveTransferOrInvitePop.isShow()) {
                            receiveTransferOrInvitePop.smartDismiss();
                        }
                        popList.remove(chatParam.chatSessionId);
                    }
                }
            }
            if (popList.isEmpty()) {
                finish();
            }
        }));

        // Reject result: the popup key is chatSessionId, or olDataString when chatSessionId is
        // empty, and the removal repeats that choice. Unlike the other observers, a null message
        // skips the finish check.
        mViewModel.rejectEvent.observe(this, rejectMessageEvent -> rejectMessageEvent.consume(imSocketMessage -> {
            if (imSocketMessage != null) {
                ReceiveTransferOrInvitePop receiveTransferOrInvitePop = null;
                if (!TextUtils.isEmpty(imSocketMessage.chatSessionId)) {
                    receiveTransferOrInvitePop = popList.get(imSocketMessage.chatSessionId);
                } else if (!TextUtils.isEmpty(imSocketMessage.olDataString)) {
                    receiveTransferOrInvitePop = popList.get(imSocketMessage.olDataString);
                }
                if (receiveTransferOrInvitePop != null) {
                    if (receiveTransferOrInvitePop.isShow()) {
                        receiveTransferOrInvitePop.smartDismiss();
                    }
                    popList.remove(TextUtils.isEmpty(imSocketMessage.chatSessionId) ? imSocketMessage.olDataString : imSocketMessage.chatSessionId);
                }

                if (popList.isEmpty()) {
                    finish();
                }
            }
        }));
    }

    /**
     * Builds a popup that ignores outside touches and back presses, so only its own views close
     * it. It registers the popup under chatSessionId and attaches the listener before show().
     */
    private void showReceivePop(ImSocketMessage imSocketMessage) {
        ReceiveTransferOrInvitePop transferOrInvitePop = (ReceiveTransferOrInvitePop) new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new ReceiveTransferOrInvitePop(this, imSocketMessage));
        popList.put(imSocketMessage.chatSessionId, transferOrInvitePop);
        transferOrInvitePop.setListener(new ReceiveTransferOrInvitePop.AcceptTransOrInviteConfirmListener() {
            @Override
            public void onAcceptTransOrInvite(boolean isAccept) {
                // The entry is removed before the ViewModel call. When the result event arrives,
                // the lookup finds nothing and only the empty-map check decides whether to finish.
                // The popup dismisses itself after this callback returns.
                popList.remove(imSocketMessage.chatSessionId);
                // Invites and transfers go to separate ViewModel calls; accepting passes the whole
                // message, while rejecting passes only the chatSessionId.
                if ("notification_invite".equals(imSocketMessage.messageType)) {
                    if (isAccept) {
                        mViewModel.acceptInvite(imSocketMessage);
                    } else {
                        mViewModel.rejectInvite(imSocketMessage.chatSessionId);
                    }
                } else if ("notification_transfer".equals(imSocketMessage.messageType)) {
                    if (isAccept) {
                        mViewModel.acceptTransfer(imSocketMessage);
                    } else {
                        mViewModel.rejectTransfer(imSocketMessage.chatSessionId);
                    }
                }
            }

            @Override
            public void onClickClose() {
                // remove returns the popup only if it is still registered. The popup also calls
                // dismiss() itself after onClickClose, including when onClickClose fires for an
                // unrecognised type.
                ReceiveTransferOrInvitePop receiveTransferOrInvitePop = popList.remove(imSocketMessage.chatSessionId);
                if (receiveTransferOrInvitePop != null) {
                    if (receiveTransferOrInvitePop.isShow()) {
                        receiveTransferOrInvitePop.smartDismiss();
                    }
                }
                if (popList.isEmpty()) {
                    finish();
                }
            }
        });
        transferOrInvitePop.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing while any popup is pending and finishes the
        // activity only when none remain.
        if (popList.isEmpty()) {
            finish();
        }
    }


    /**
     * 接收转接或者咨询弹窗
     */
    public static void receiveInviteOrTrans(ImSocketMessage imSocketMessage) {
        // Same type check as onCreate, applied before starting anything, so null or unrelated
        // messages never open the activity.
        if (!(imSocketMessage != null && ("notification_transfer".equals(imSocketMessage.messageType) || "notification_invite".equals(imSocketMessage.messageType)))) {
            return;
        }
        Intent intent = new Intent(YkfAgent.getInstance().getContext(), ReceiveInviteOrTransActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the agent's Context
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("invite_or_trans_info", imSocketMessage);
        YkfAgent.getInstance().getContext().startActivity(intent);
    }
}
