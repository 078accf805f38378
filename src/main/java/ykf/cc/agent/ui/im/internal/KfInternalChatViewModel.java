/*
 * Holds the message list and session state for an agent-to-agent chat screen and reports every
 * change to the view through one-shot LiveData events. The constructor subscribes to EventBus
 * re-edit requests, setIsHistory registers the listener with YkfAgent, and onCleared undoes both.
 * Server pushes, history pages from getHistoryChatByNet and locally built outgoing messages all
 * change the shared imSocketMessages list, followed by messageChangedEvent or loadDataEvent.
 * Sending goes through the live session or the offline path depending on isChatClose and
 * isHistory, and a failed message gets status "error" so reSendMessage can retry it.
 */
package ykf.cc.agent.ui.im.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.SendMessageBean;
import ykf.cc.agent.lib.bean.message.response.ChatRecords;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.callback.UploadFileCallBack;
import ykf.cc.agent.lib.callback.VisitorMessageListener;
import ykf.cc.agent.lib.callback.VisitorMessageListenerStub;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.event.ReEditEvent;
import ykf.cc.agent.ui.im.chat.ChatStateStorage;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.utils.ChatMessageBuilder;

public class KfInternalChatViewModel extends ViewModel {
    private static final String TAG = "ChatViewModel";

    private final YkfAgent ykfAgent;

    /**
     * Kept oldest first: history pages are inserted at index 0 and new or pushed messages are
     * appended. getImSocketMessages returns this same instance, so the view reads what the
     * callbacks change.
     */
    private final Vector<ImSocketMessage> imSocketMessages = new Vector<>();

    /**
     * Every field is written with postValue, so callbacks on any thread can notify the view.
     * messageChangedEvent asks for a full redraw, while loadDataEvent carries only a page
     * prepended by a load-more request.
     */
    public MutableLiveData<Event<Boolean>> messageChangedEvent = new MutableLiveData<>();
    public MutableLiveData<Event<ArrayList<ImSocketMessage>>> loadDataEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> closeEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> enableLoadMoreEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> loadMoreEndEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> isHistoryEvent = new MutableLiveData<>();

    private String workGroupName;
    private String chatId;
    private String currentSessionId;
    private String toAgentName;

    /**
     * Together these choose the send path in sendMessage and gate input in canInput.
     * onVisitorEnter clears both when a new session starts.
     */
    private boolean isHistory;
    private boolean isChatClose;
    private String fromClient;

    public MutableLiveData<Event<String>> noEditTextMsg = new MutableLiveData<>();
    public MutableLiveData<Event<String>> editTextMsg = new MutableLiveData<>();

    /**
     * Only the EventBus subscription starts here. Pushes from YkfAgent arrive only after
     * setIsHistory registers visitorMessageListener.
     */
    public KfInternalChatViewModel() {
        EventBus.getDefault().register(this);
        ykfAgent = YkfAgent.getInstance();
    }

    @Subscribe
    public void onReEditWithDrawMsg(ReEditEvent event) {
        // Passes the re-edit text to editTextMsg so the view can refill its input box.
        editTextMsg.postValue(new Event<>(event.message));
    }

    @Subscribe
    public void onReEdit(ReEditEvent event) {
        editTextMsg.postValue(new Event<>(event.message));
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Guarded by isRegistered so the unregister call is skipped when this instance is no
        // longer subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ykfAgent.removeVisitorMessageCallback(visitorMessageListener);
    }

    private final VisitorMessageListener visitorMessageListener = new VisitorMessageListenerStub() {
        @Override
        public String getChatSession() {
            // Read at call time, so a session switch in onVisitorEnter changes the session this
            // listener reports from then on.
            return getCurrentSessionId();
        }

        /**
         * 访客上线回调
         */
        @Override
        public void onVisitorGoOnline(@NonNull ImSocketMessage message) {
            Log.e(TAG, "onVisitorGoOnline : \n" + JsonUtils.toString(message));
        }

        @Override
        public void onVisitorOffline(@NonNull ImSocketMessage message) {
            Log.d(TAG, "onVisitorOffline : \n" + JsonUtils.toString(message));
        }

        @Override
        public void onVisitorWithdraw(@NonNull ImSocketMessage message) {
            removeWithdrawMessage(message);
        }

        @Override
        public void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage) {
            // A push whose msgId is already listed replaces that entry in place. Its stored status
            // is updated with the old entry's fileMessage first. Any other push is appended.
            int position = getPosition(imSocketMessage);
            if (position != -1) {
                ImSocketMsgSqlUpdateUtil.updateMsgStatus(imSocketMessage, imSocketMessages.get(position).fileMessage);
                imSocketMessages.set(position, imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            } else {
                imSocketMessages.add(imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            }
        }

        @Override
        public void onCloseVisitorMessage(ImSocketMessage imSocketMessage) {
            super.onCloseVisitorMessage(imSocketMessage);
            // Marked closed in both branches, so later sends take the offline path. Only the
            // agent-close notification closes the screen; other close pushes are shown as list
            // items.
            isChatClose = true;
            if ("notification_agent_close".equals(imSocketMessage.messageType)) {
                closeEvent.postValue(new Event<>(true));
            } else {
                imSocketMessages.add(imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            }
        }

        @Override
        public void onVisitorEnter(ChatItemMessage message) {
            if (message.olDataMessage != null) {
                // Acts only on an enter event coming from the agent this screen talks to. It then
                // adopts the new session id and work group and turns the screen live and open.
                if (toAgentName.equals(message.olDataMessage.fromUser)) {
                    currentSessionId = message.chatSessionId;
                    ChatStateStorage.getInstance().setChatSessionId(message.chatSessionId);
                    workGroupName = message.workgroupName;
                    isChatClose = false;
                    isHistory = false;
                    isHistoryEvent.postValue(new Event<>(false));
                    closeEvent.postValue(new Event<>(false));
                    // 非恢复会话时，清空列表并重新拉取历史记录
                    if (!"notification_session_recovery".equals(message.messageType)) {
                        // The list is emptied so the reload below, run after 500 ms with
                        // isLoadMore false, prepends the first page to an empty list and triggers
                        // a full redraw. A recovered session keeps its current list.
                        imSocketMessages.clear();
                        ThreadManager.getInstance().runOnMainThreadDelay(() -> getHistoryChatByNet(false), 500);
                    }
                }
            }
        }

        @Override
        public void onUserExitInvite(ImSocketMessage imSocketMessage) {
            // When the exit invite names this agent's own username, the screen closes. Otherwise
            // another participant left, and the notice is shown in the list.
            if (Objects.equals(imSocketMessage.olDataString, ykfAgent.getUsername())) {
                closeEvent.postValue(new Event<>(true));
            } else {
                imSocketMessages.add(imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            }
        }
    };

    /**
     * Swaps the message with the matching id for the withdraw notice so it keeps its slot in the
     * list. If no match is found in the scanned range, the notice is appended instead.
     */
    private void removeWithdrawMessage(ImSocketMessage imSocketMessage) {
        int position = getWithdrawPosition(imSocketMessage);
        if (position == -1) {
            imSocketMessages.add(imSocketMessage);
        } else {
            imSocketMessages.set(position, imSocketMessage);
        }
        messageChangedEvent.postValue(new Event<>(true));
    }

    /**
     * Scans backward over at most the last 200 entries. With 250 messages, startIndex is 50 and
     * indices 249 down to 50 are checked. An empty msgId gives -1, so such a message is always
     * appended.
     */
    private int getPosition(@NonNull ImSocketMessage imSocketMessage) {
        int position = -1;
        if (!TextUtils.isEmpty(imSocketMessage.msgId)) {
            int startIndex = 0;
            if (imSocketMessages.size() > 200) {
                startIndex = imSocketMessages.size() - 200;
            }
            for (int i = imSocketMessages.size() - 1; i >= startIndex; i--) {
                ImSocketMessage item = imSocketMessages.get(i);
                if (imSocketMessage.msgId.equals(item.msgId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Matches by numeric id; a null or 0 id never matches. When the incoming message has no
     * fileMessage, it takes the one from the matched entry, so the replacement keeps its file
     * details.
     */
    private int getWithdrawPosition(@NonNull ImSocketMessage imSocketMessage) {
        int position = -1;
        if (imSocketMessage.id != null) {
            int startIndex = 0;
            if (imSocketMessages.size() > 200) {
                startIndex = imSocketMessages.size() - 200;
            }
            for (int i = imSocketMessages.size() - 1; i >= startIndex; i--) {
                ImSocketMessage item = imSocketMessages.get(i);
                if (item.id != null && imSocketMessage.id.intValue() != 0
                        && imSocketMessage.id.intValue() == item.id.intValue()) {
                    position = i;
                    if (imSocketMessage.fileMessage == null && item.fileMessage != null) {
                        imSocketMessage.fileMessage = item.fileMessage;
                    }
                    break;
                }
            }
        }
        return position;
    }

    public void getHistoryChatByNet(final boolean isLoadMore) {
        // Load-more pages backward from the oldest entry, so it needs at least one entry. An
        // initial load sends a null timestamp to get the newest page.
        if (isLoadMore && imSocketMessages.isEmpty()) {
            return;
        }
        String timestamp = null;
        if (isLoadMore) {
            timestamp = imSocketMessages.get(0).createTimestamp;
        }
        if (!TextUtils.isEmpty(timestamp)) {
            // Converts the oldest message's createTimestamp from the ISO-like "T" form to the
            // millisecond format passed to getChatRecords.
            timestamp = DateUtils.getTransDate(timestamp, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss:SSS");
        }
        final int pageSize = 50;
        YkfAgent.getInstance().getChatRecords(toAgentName, pageSize, timestamp, new IResultDataCallBack<ChatRecords>() {
            @Override
            public void onSuccess(@NonNull ChatRecords result) {
                // Posted on both success and error so the view always stops its load-more
                // indicator. An empty page returns before enableLoadMoreEvent is posted.
                loadMoreEndEvent.postValue(new Event<>(true));
                if (result.records == null || result.records.isEmpty()) {
                    return;
                }
                enableLoadMoreEvent.postValue(new Event<>(true));
                sortRecords(result.records);
                // The sorted page goes in front of everything already listed. For load-more, only
                // this page is posted; an initial load asks for a full redraw.
                imSocketMessages.addAll(0, result.records);
                if (isLoadMore) {
                    loadDataEvent.postValue(new Event<>(result.records));
                } else {
                    messageChangedEvent.postValue(new Event<>(true));
                }
            }

            @Override
            public void onError(String error) {
                loadMoreEndEvent.postValue(new Event<>(true));
            }
        });
    }


    /**
     * Sorts ascending by id, so ids 7, 5, 6 become 5, 6, 7 and the prepended page reads oldest
     * first. Unboxing each id means every record needs a non-null id.
     */
    private void sortRecords(@NonNull ArrayList<ImSocketMessage> records) {
        records.sort((o1, o2) -> o1.id - o2.id);
    }

    public void setChatSessionId(@NonNull String chatSessionId) {
        this.currentSessionId = chatSessionId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getWorkGroupName() {
        return workGroupName;
    }

    public void setWorkGroupName(String workGroupName) {
        this.workGroupName = workGroupName;
    }

    public void setToAgentName(String agentName) {
        this.toAgentName = agentName;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getToAgentName() {
        return toAgentName;
    }

    public Vector<ImSocketMessage> getImSocketMessages() {
        return imSocketMessages;
    }


    public void sendMessage(@NonNull ImSocketMessage imSocketMessage, @NonNull SendMessageBean message) {
        // The live path sends on currentSessionId and reacts only to failure. On success the
        // message keeps the status it was built with.
        if (!isChatClose && !isHistory) {
            ykfAgent.sendMessage(currentSessionId, message, isSend -> {
                if (!isSend) {
                    imSocketMessage.status = "error";
                    messageChangedEvent.postValue(new Event<>(true));
                }
            });
        } else {
            // The offline path stamps the session and the "visitor" session type onto the bean. A
            // non-empty result is taken as the server id, which getWithdrawPosition and
            // withDrawMessage later depend on, and the error status is cleared.
            message.chatSessionId = currentSessionId;
            message.sessionType = "visitor";
            ykfAgent.sendOfflineMessage(message, new IResultDataCallBack<String>() {
                @Override
                public void onSuccess(@NonNull String result) {
                    if (!TextUtils.isEmpty(result)) {
                        imSocketMessage.id = Integer.valueOf(result);
                        imSocketMessage.status = null;
                    } else {
                        imSocketMessage.status = "error";
                    }
                    messageChangedEvent.postValue(new Event<>(true));
                }

                @Override
                public void onError(String error) {
                    imSocketMessage.status = "error";
                    messageChangedEvent.postValue(new Event<>(true));
                }
            });
        }
    }

    /**
     * Shows the message at the end of the list before any network call, so the view displays it
     * while sending.
     */
    public void addNewLocalMessage(ImSocketMessage message) {
        imSocketMessages.add(message);
        messageChangedEvent.postValue(new Event<>(true));
    }

    public void closeSession() {
        // Success only posts closeEvent. isChatClose is not changed here.
        YkfAgent.getInstance().closeSession(currentSessionId, new IResultCallback() {
            @Override
            public void onSuccess() {
                closeEvent.postValue(new Event<>(true));
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("关闭会话失败，[ " + error + " ]", 0.5F);
            }

        });
    }

    public void withDrawMessage(final ImSocketMessage imSocketMessage) {
        // A withdraw needs the server-assigned id, which only the offline send path sets on local
        // messages.
        if (imSocketMessage.id == null) {
            return;
        }
        YkfAgent.getInstance().messageWithDraw(String.valueOf(imSocketMessage.id), new IResultCallback() {
            @Override
            public void onSuccess() {
                // The same object is rewritten: contentType keeps the original type and
                // messageType marks it withdrawn. removeWithdrawMessage then finds it by id and
                // sets it back into its own slot.
                imSocketMessage.contentType = imSocketMessage.messageType;
                imSocketMessage.messageType = "notification_withdraw";
                removeWithdrawMessage(imSocketMessage);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("撤回失败", 0.5F);
            }
        });
    }

    public void setIsHistory(boolean isHistory) {
        // History views listen too: the other agent opening a new chat with this one reaches
        // onVisitorEnter, which turns the screen live. Other pushes are matched by session id.
        this.isHistory = isHistory;
        isHistoryEvent.postValue(new Event<>(isHistory));
        // This is the only place the listener is registered, so no pushes reach this screen before
        // it is called.
        ykfAgent.registerVisitorMessageCallback(visitorMessageListener);
    }

    public boolean isHistory() {
        return isHistory;
    }

    /**
     * No event is posted, so the caller must trigger any redraw itself.
     */
    public void clearHistory() {
        imSocketMessages.clear();
    }

    public boolean isChatClose() {
        return isChatClose;
    }

    public void setIsClose(boolean isClose) {
        this.isChatClose = isClose;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }

    public String getFromClient() {
        return fromClient;
    }


    public boolean canInput() {
        // A live chat always accepts input. A closed or history chat accepts input only when
        // fromClient is "web", "ios" or "android", ignoring case. For example, "Android" gives
        // true and null gives false.
        if (isChatClose || isHistory) {
            return "web".equalsIgnoreCase(fromClient)
                    || "ios".equalsIgnoreCase(fromClient)
                    || "android".equalsIgnoreCase(fromClient);
        } else {
            return true;
        }
    }

    public void uploadAndSendFile(@NonNull FileExtInfo message, String messageType) {
        // Blocks only a closed chat whose fromClient is none of the three clients; isHistory on
        // its own does not block file sending.
        if (isChatClose && (
                !"android".equalsIgnoreCase(fromClient)
                        && !"ios".equalsIgnoreCase(fromClient)
                        && !"web".equalsIgnoreCase(fromClient))) {
            ToastUtils.showToast("当前会话已关闭!", 0.5F);
            return;
        }
        ImSocketMessage imSocketMessage = ChatMessageBuilder.buildLocalFileMessage(message, messageType);
        addNewLocalMessage(imSocketMessage);
        upLoadAndSendMessage(imSocketMessage);
    }

    private void upLoadAndSendMessage(@NonNull ImSocketMessage imSocketMessage) {
        // Needs fileMessage with a localPath, which the local file message built in
        // uploadAndSendFile carries. On success, the upload response supplies the send bean and
        // the stored status before sendMessage picks the path.
        YkfAgent.getInstance().uploadFile(workGroupName, currentSessionId, imSocketMessage.fileMessage.localPath, imSocketMessage.fileMessage.videoType, new UploadFileCallBack() {
            @Override
            public void onSuccess(@NonNull String workgroupName, @NonNull String chatSessionID, @NonNull FileExtInfo fileUpdateResponse) {
                SendMessageBean sendMessageBean = ChatMessageBuilder.buildSendFileMessage(imSocketMessage, fileUpdateResponse);
                ImSocketMsgSqlUpdateUtil.updateMsgStatus(imSocketMessage, fileUpdateResponse);
                sendMessage(imSocketMessage, sendMessageBean);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, " 文件上传失败" + message);
                imSocketMessage.status = "error";
                // isUpdateFailed = -1 records that the upload itself failed, so reSendMessage
                // uploads again instead of only resending.
                imSocketMessage.isUpdateFailed = -1;
                messageChangedEvent.postValue(new Event<>(true));
            }
        });
    }

    public void reSendMessage(ImSocketMessage messageInfo) {
        // Marked "sending" and redrawn before any network call, so the view shows the retry right
        // away.
        messageInfo.status = "sending";
        if ("file".equals(messageInfo.messageType)
                || "image".equals(messageInfo.messageType)
                || "voice".equals(messageInfo.messageType)
                || "video".equals(messageInfo.messageType)) {
            // A media message whose upload failed is uploaded again. One that was uploaded but
            // failed to send is rebuilt from its existing file info and only resent.
            if (messageInfo.isUpdateFailed != null && messageInfo.isUpdateFailed == -1) {
                messageInfo.isUpdateFailed = null;
                messageChangedEvent.postValue(new Event<>(true));
                upLoadAndSendMessage(messageInfo);
            } else {
                messageInfo.isUpdateFailed = null;
                messageChangedEvent.postValue(new Event<>(true));
                SendMessageBean fileMsg = ChatMessageBuilder.buildSendFileMessage(messageInfo);
                sendMessage(messageInfo, fileMsg);
            }
        } else {
            messageChangedEvent.postValue(new Event<>(true));
            SendMessageBean textMsg = ChatMessageBuilder.buildSendMessage(messageInfo);
            sendMessage(messageInfo, textMsg);
        }
    }

    public void sendTextMsg(@NonNull String messageText) {
        // Uses the same rule as canInput, so a closed or history chat can still send text when
        // fromClient is one of the known clients.
        if (!canInput()) {
            ToastUtils.showToast("会话已关闭！", 0.5F);
            return;
        }
        ImSocketMessage localTextMessage = ChatMessageBuilder.buildLocalTextMessage(messageText);
        addNewLocalMessage(localTextMessage);
        SendMessageBean sendMessageBean = ChatMessageBuilder.buildSendMessage(localTextMessage);
        sendMessage(localTextMessage, sendMessageBean);
    }

}
