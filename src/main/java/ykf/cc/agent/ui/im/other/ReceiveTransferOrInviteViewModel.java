/*
 * Sends the agent's transfer and invite decisions to YkfAgent and returns the outcomes as
 * Event-wrapped LiveData for ReceiveInviteOrTransActivity. The accept callbacks report only
 * errors; results arrive later through the agent listener, which is registered in the constructor
 * and removed in onCleared. On an accepted transfer or invite, the listener subscribes to the chat
 * session, rebuilds olDataMessage, posts a system card over EventBus and then posts the accept
 * event. Data that cannot be unpacked yields operationErrorOtherDeviceEvent instead.
 */
package ykf.cc.agent.ui.im.other;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.greenrobot.eventbus.EventBus;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentListener;
import ykf.cc.agent.lib.YkfAgentListenerStub;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.DataMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.TransferImSocketMsg;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.MessageUtils;
import ykf.cc.agent.lib.utils.ThreadManager;

public class ReceiveTransferOrInviteViewModel extends ViewModel {

    /**
     * first is the chatSessionId of the failed request and second is the error text that the
     * activity toasts.
     */
    public MutableLiveData<Event<Pair<String, String>>> operationErrorEvent = new MutableLiveData<>();
    /**
     * Carries the raw message when an accept result could not be unpacked, so the activity can
     * close that session's popup.
     */
    public MutableLiveData<Event<ImSocketMessage>> operationErrorOtherDeviceEvent = new MutableLiveData<>();

    public MutableLiveData<Event<TransferImSocketMsg>> acceptTransEvent = new MutableLiveData<>();
    public MutableLiveData<Event<ImSocketMessage>> acceptInviteEvent = new MutableLiveData<>();
    public MutableLiveData<Event<ImSocketMessage>> rejectEvent = new MutableLiveData<>();

    /**
     * Results are received only while this ViewModel exists, because onCleared unregisters the
     * same listener.
     */
    public ReceiveTransferOrInviteViewModel() {
        YkfAgent.getInstance().addAgentListener(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        YkfAgent.getInstance().removeAgentListener(listener);
    }

    YkfAgentListener listener = new YkfAgentListenerStub() {

        @Override
        public void onAcceptTransferByMe(ImSocketMessage imSocketMessage) {
            // The message's data is converted to a TransferImSocketMsg; a null message or a result
            // without newChatSession counts as failure.
            TransferImSocketMsg transferMessage = imSocketMessage != null ? MessageUtils.transObjectToTransferMsg(imSocketMessage.data) : null;
            if (transferMessage != null && transferMessage.newChatSession != null) {
                // The new session is subscribed before the card and event are posted, and the
                // outer messageType and content are copied onto it.
                YkfAgent.getInstance().subscribeChatSessionId(transferMessage.newChatSession.chatSessionId, null);
                transferMessage.newChatSession.messageType = imSocketMessage.messageType;
                transferMessage.newChatSession.content = imSocketMessage.content;

                // olDataMessage is rebuilt from the session's own fields, replacing whatever it
                // held before.
                DataMessage data = new DataMessage();
                data.id = transferMessage.newChatSession.id;
                data.workGroupNickName = transferMessage.newChatSession.workGroupNickName;
                data.workgroupName = transferMessage.newChatSession.workgroupName;
                data.fromClient = transferMessage.newChatSession.fromClient;
                data.fromUser = transferMessage.newChatSession.fromUser;
                data.agentRecordId = transferMessage.newChatSession.agentRecordId;
                transferMessage.newChatSession.olDataMessage = data;

                handlerTransferAndInviteChat(transferMessage.newChatSession, false);

                // postValue delivers on the main thread whichever thread calls the listener; the
                // reject handlers get the same effect with runOnMainThread and setValue.
                acceptTransEvent.postValue(new Event<>(transferMessage));
            } else {
                operationErrorOtherDeviceEvent.postValue(new Event<>(imSocketMessage));
            }
        }

        @Override
        public void onRejectTransferByMe(ImSocketMessage imSocketMessage) {
            // Rejections pass the message through unchanged; the activity finds the popup by
            // chatSessionId, or by olDataString when that is empty.
            ThreadManager.getInstance().runOnMainThread(() -> rejectEvent.setValue(new Event<>(imSocketMessage)));
        }

        @Override
        public void onAcceptInviteByMe(ImSocketMessage imSocketMessage) {
            // Invite data is converted to a plain ImSocketMessage, and only a null conversion
            // counts as failure here; transfers also need newChatSession.
            ImSocketMessage inviteMessage = imSocketMessage != null ? MessageUtils.transObjectToImSocketMessage(imSocketMessage.data) : null;
            if (inviteMessage != null) {
                YkfAgent.getInstance().subscribeChatSessionId(inviteMessage.chatSessionId, null);
                inviteMessage.messageType = imSocketMessage.messageType;
                inviteMessage.content = imSocketMessage.content;

                DataMessage data = new DataMessage();
                data.id = inviteMessage.id;
                data.workGroupNickName = inviteMessage.workGroupNickName;
                data.workgroupName = inviteMessage.workgroupName;
                data.fromClient = inviteMessage.fromClient;
                data.fromUser = inviteMessage.fromUser;
                data.agentRecordId = inviteMessage.agentRecordId;
                inviteMessage.olDataMessage = data;

                handlerTransferAndInviteChat(inviteMessage, true);

                acceptInviteEvent.postValue(new Event<>(inviteMessage));
            } else {
                operationErrorOtherDeviceEvent.postValue(new Event<>(imSocketMessage));
            }
        }

        @Override
        public void onRejectInviteByMe(ImSocketMessage imSocketMessage) {
            ThreadManager.getInstance().runOnMainThread(() -> rejectEvent.setValue(new Event<>(imSocketMessage)));
        }
    };

    /**
     * 接受转接会话
     */
    public void acceptTransfer(@NonNull ImSocketMessage imSocketMessage) {
        // onSuccess is empty because success is delivered through onAcceptTransferByMe. Only
        // onError is reported here, paired with the session id so the activity can close the right
        // popup.
        YkfAgent.getInstance().acceptTransfer(imSocketMessage.chatSessionId, new IResultDataCallBack<ImSocketMessage>() {
            @Override
            public void onSuccess(@NonNull ImSocketMessage data) {
            }

            @Override
            public void onError(String errorMsg) {
                operationErrorEvent.postValue(new Event<>(new Pair<>(imSocketMessage.chatSessionId, errorMsg)));
            }
        });
    }

    /**
     * 拒绝转接会话
     */
    public void rejectTransfer(String chatSessionId) {
        // No callback is passed, so the outcome comes back only through onRejectTransferByMe.
        YkfAgent.getInstance().rejectTransfer(chatSessionId, null);
    }

    /**
     * 接受邀请会话
     */
    public void acceptInvite(@NonNull ImSocketMessage imSocketMessage) {
        // As with transfers, success is left to onAcceptInviteByMe and only errors are posted from
        // here.
        YkfAgent.getInstance().acceptInvite(imSocketMessage.chatSessionId, new IResultDataCallBack<ImSocketMessage>() {
            @Override
            public void onSuccess(@NonNull ImSocketMessage data) {
            }

            @Override
            public void onError(String errorMsg) {
                operationErrorEvent.postValue(new Event<>(new Pair<>(imSocketMessage.chatSessionId, errorMsg)));
            }
        });
    }

    /**
     * 拒绝邀请会话
     */
    public void rejectInvite(String chatSessionId) {
        // No callback is passed; the outcome arrives through onRejectInviteByMe.
        YkfAgent.getInstance().rejectInvite(chatSessionId, null);
    }

    /**
     * 往聊天界面发送消息插入一条卡片消息
     */
    public void handlerTransferAndInviteChat(@NonNull ImSocketMessage imSocketMessage, boolean isInviteChat) {
        // The card copies the session message, sets the sender to systemNotifyUser and keeps the
        // real fromUser in olDataMessage. isInviteChat tells the EventBus subscriber whether the
        // card is for an invite or a transfer.
        ChatItemMessage chatMessage = new ChatItemMessage(imSocketMessage);
        DataMessage data = new DataMessage();
        data.fromUser = imSocketMessage.fromUser;
        chatMessage.olDataMessage = data;
        chatMessage.fromUser = "systemNotifyUser";
        chatMessage.isInviteChat = isInviteChat;
        EventBus.getDefault().post(chatMessage);
    }
}
