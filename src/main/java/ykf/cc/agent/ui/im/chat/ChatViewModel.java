/*
 * Keeps the state of one visitor chat for the agent's chat screen and turns socket, network and
 * EventBus events into LiveData updates for the view. The constructor registers with EventBus,
 * setIsHistory(false) registers visitorMessageListener with the agent library, and onCleared
 * undoes both. Incoming socket messages, history pages and locally built outgoing messages all
 * land in the shared imSocketMessages list, and each change posts an Event on messageChangedEvent
 * or loadDataEvent. The isChatClose and isHistory flags pick between live and offline sending and
 * gate actions such as transfer, invite, video and text input.
 */
package ykf.cc.agent.ui.im.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.init.RateConfig;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.SendMessageBean;
import ykf.cc.agent.lib.bean.message.request.OnlineToVideoRequest;
import ykf.cc.agent.lib.bean.message.response.ChatRecords;
import ykf.cc.agent.lib.bean.message.response.VisitsStatistics;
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
import ykf.cc.agent.lib.utils.LibServiceUtil;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.event.InviteOrTransEvent;
import ykf.cc.agent.ui.event.ReEditEvent;
import ykf.cc.agent.ui.event.RemoveChatEvent;
import ykf.cc.agent.ui.im.chat.summary.SessionSummaryActivity;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.im.process.ChatCloseEvent;
import ykf.cc.agent.ui.utils.ChatMessageBuilder;

public class ChatViewModel extends ViewModel {
    private static final String TAG = "ChatViewModel";
    /**
     * Message list rendered by the view, oldest first: history pages are inserted at index 0 while
     * new and local messages are appended. Vector synchronizes single calls from socket callbacks,
     * network callbacks and the UI, but find-then-set sequences such as in onReceiveVisitorMessage
     * are not atomic as a whole.
     */
    private final Vector<ImSocketMessage> imSocketMessages = new Vector<>();
    //设置会话相关信息
    private String visitorName;//用户名
    /**
     * Session id passed to every send, close, transfer, invite, unread and video call;
     * onVisitorEnter replaces it when the same visitor opens a new session.
     */
    private String currentSessionId;
    private String currentChatId;
    private String agentRecordId;
    private String workGroupName;
    private final YkfAgent ykfAgent;
    /**
     * Set by a "notification_rate_result" message and cleared by onVisitorEnter; while true,
     * inviteRate stops with a toast instead of calling the server.
     */
    private boolean isRate;//是否评价
    private boolean isHistory;//是否查看历史聊天
    /**
     * Set by any close message from the listener or by setIsClose; while true, sends go out as
     * offline messages and transfer, invite and video are refused.
     */
    private boolean isChatClose;
    private boolean isInviteChat;
    private String fromClient;
    private String currentAccessId;

    /**
     * Signal only, its value is always true: observers re-read imSocketMessages after any change
     * to it.
     */
    public MutableLiveData<Event<Boolean>> messageChangedEvent = new MutableLiveData<>();
    /**
     * Carries just the page of older records prepended by a load-more, so the view can insert them
     * without a full refresh.
     */
    public MutableLiveData<Event<ArrayList<ImSocketMessage>>> loadDataEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> closeEvent = new MutableLiveData<>();
    public MutableLiveData<Event<VisitsStatistics>> visitorRecordsEvent = new MutableLiveData<>();
    public MutableLiveData<Event<String>> visitorPreviewEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> enableLoadMoreEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> loadMoreEndEvent = new MutableLiveData<>();
    public MutableLiveData<Event<String>> noEditTextMsg = new MutableLiveData<>();
    public MutableLiveData<Event<String>> editTextMsg = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> transSuccessEvent = new MutableLiveData<>();
    /**
     * Plain Boolean rather than Event, so the latest rate setting is delivered again to each new
     * observer.
     */
    public MutableLiveData<Boolean> enableInviteRate = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> isHistoryEvent = new MutableLiveData<>();
    public MutableLiveData<Event<OnlineToVideoRequest>> waitVideoAcceptEvent = new MutableLiveData<>();

    /**
     * Only the EventBus registration happens here; socket messages arrive only after
     * setIsHistory(false) registers visitorMessageListener.
     */
    public ChatViewModel() {
        EventBus.getDefault().register(this);
        ykfAgent = YkfAgent.getInstance();
    }

    @Subscribe
    public void onReEditWithDrawMsg(ReEditEvent reEditEvent) {
        // postValue is used because this subscriber runs on the posting thread, which need not be
        // the main thread.
        editTextMsg.postValue(new Event<>(reEditEvent.message));
    }

    /**
     * Runs on the main thread because it can show a toast. Closed or history chats get a toast; an
     * invite needs a non-empty list and a transfer needs a userInfo, otherwise nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransOrInviteConfirm(final InviteOrTransEvent inviteOrTransEvent) {
        if (isChatClose || isHistory) {
            ToastUtils.showToast("会话已关闭！", .5f);
        } else {
            if (inviteOrTransEvent.isInvite) {
                if (inviteOrTransEvent.inviteList != null && !inviteOrTransEvent.inviteList.isEmpty()) {
                    inviteChat(inviteOrTransEvent.reason, inviteOrTransEvent.inviteList);
                }
            } else if (inviteOrTransEvent.userInfo != null) {
                transferChat(inviteOrTransEvent.reason, inviteOrTransEvent.userInfo);
            }
        }
    }

    @Subscribe
    public void onReEdit(ReEditEvent reEditEvent) {
        // Subscribes to the same ReEditEvent as onReEditWithDrawMsg; each posts the event's
        // message to editTextMsg.
        editTextMsg.postValue(new Event<>(reEditEvent.message));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The isRegistered check keeps unregister from running for an object that is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        ykfAgent.removeVisitorMessageCallback(visitorMessageListener);
        // Resets the static flag written by getRateConfig so the next chat starts with it false.
        SessionSummaryActivity.closeInviteRate = false;
    }

    /**
     * Listener registered with the agent library; its callbacks update imSocketMessages and flags
     * and post LiveData, using postValue since they may arrive off the main thread.
     */
    private final VisitorMessageListener visitorMessageListener = new VisitorMessageListenerStub() {
        @Override
        public String getChatSession() {
            // Reads currentSessionId on each call, so a session switch made by onVisitorEnter is
            // returned at once.
            return getCurrentSessionId();
        }

        @Override
        public void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage) {
            Log.e(TAG, "onVisitorGoOnline : \n" + JsonUtils.toString(imSocketMessage));
        }

        @Override
        public void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage) {
            Log.d(TAG, "onVisitorOffline : \n" + JsonUtils.toString(imSocketMessage));
        }

        @Override
        public void onVisitorWithdraw(@NonNull ImSocketMessage imSocketMessage) {
            removeWithdrawMessage(imSocketMessage);
        }

        @Override
        public void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage) {
            // A message whose msgId already appears among the last 200 entries replaces that entry
            // instead of being shown twice; the stored status is updated using the old entry's
            // fileMessage before the swap.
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
        public void onRateVisitorMessage(ImSocketMessage imSocketMessage) {
            // Every rate message is shown, but only a rate result marks the chat as rated.
            super.onRateVisitorMessage(imSocketMessage);
            imSocketMessages.add(imSocketMessage);
            messageChangedEvent.postValue(new Event<>(true));
            if ("notification_rate_result".equals(imSocketMessage.messageType)) {
                isRate = true;
            }
        }

        @Override
        public void onCloseVisitorMessage(ImSocketMessage imSocketMessage) {
            super.onCloseVisitorMessage(imSocketMessage);
            // Any close message marks the chat closed. An agent close only posts closeEvent(true)
            // without adding a row; other close notices are appended to the list.
            isChatClose = true;
            if ("notification_agent_close".equals(imSocketMessage.messageType)) {
                closeEvent.postValue(new Event<>(true));
            } else {
                imSocketMessages.add(imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            }
        }

        @Override
        public void onVisitorPreview(ImSocketMessage imSocketMessage) {
            visitorPreviewEvent.postValue(new Event<>(imSocketMessage.content));
        }

        @Override
        public void onVisitorEnter(ChatItemMessage visitorEnterMessage) {
            // Ignored unless the enter message names this screen's visitor. visitorName must
            // already be set, because equals is called on it.
            if (visitorEnterMessage.olDataMessage == null) {
                return;
            }
            if (!visitorName.equals(visitorEnterMessage.olDataMessage.fromUser)) {
                return;
            }
            // Adopts the new session's ids, stores the session id in ChatStateStorage, reopens the
            // chat by clearing the closed, rated and history flags, and refreshes the visitor
            // statistics.
            currentSessionId = visitorEnterMessage.chatSessionId;
            currentChatId = visitorEnterMessage.chatId;
            ChatStateStorage.getInstance().setChatSessionId(visitorEnterMessage.chatSessionId);
            agentRecordId = String.valueOf(visitorEnterMessage.agentRecordId);
            workGroupName = visitorEnterMessage.workgroupName;
            isChatClose = false;
            isRate = false;
            isHistory = false;
            getVisitorRecords();
            isHistoryEvent.postValue(new Event<>(false));
            isInviteChat = visitorEnterMessage.isInviteChat;
            closeEvent.postValue(new Event<>(false));
            // A session recovery keeps the current list; any other enter clears it and, after 500
            // ms on the main thread, loads the first history page.
            if ("notification_session_recovery".equals(visitorEnterMessage.messageType)) {
                return;
            }
            imSocketMessages.clear();
            ThreadManager.getInstance().runOnMainThreadDelay(() -> getHistoryChatByNet(false), 500);
        }

        @Override
        public void onAcceptTransferChat(ImSocketMessage imSocketMessage) {
            // Success of transferChat is reported here rather than in its own callback.
            transSuccessEvent.postValue(new Event<>(true));
        }

        @Override
        public void onUserExitInvite(ImSocketMessage imSocketMessage) {
            // olDataString is compared with this agent's username: when this agent is the one
            // leaving, the screen closes; when another member leaves, the notice is shown.
            if (Objects.equals(imSocketMessage.olDataString, ykfAgent.getUsername())) {
                closeEvent.postValue(new Event<>(true));
            } else {
                imSocketMessages.add(imSocketMessage);
                messageChangedEvent.postValue(new Event<>(true));
            }
        }

        @Override
        public void onRefuseOnlineToVideo(ImSocketMessage imSocketMessage) {
            // Refusal and acceptance both post null, which clears the waiting request that
            // onClickVideo posted.
            waitVideoAcceptEvent.postValue(new Event<>(null));
        }

        @Override
        public void onAcceptOnlineToVideo(ImSocketMessage imSocketMessage) {
            waitVideoAcceptEvent.postValue(new Event<>(null));
        }

        @Override
        public void onKickOutOnline(ImSocketMessage imSocketMessage) {
            closeEvent.postValue(new Event<>(true));
        }
    };

    /**
     * Matches by numeric id within the last 200 entries and replaces that entry with the withdraw
     * notice; with no match the notice is appended. Either way the view is refreshed.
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
     * Scans from newest to oldest over at most the last 200 entries; with 350 messages it checks
     * indices 349 down to 150. An empty msgId returns -1, so the caller appends the message.
     */
    private int getPosition(@NonNull ImSocketMessage receiveMessage) {
        if (TextUtils.isEmpty(receiveMessage.msgId)) {
            return -1;
        }
        int startSize = 0;
        if (imSocketMessages.size() > 200) startSize = imSocketMessages.size() - 200;
        for (int i = imSocketMessages.size() - 1; i >= startSize; i--) {
            if (receiveMessage.msgId.equals(imSocketMessages.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like getPosition but matches on numeric id; a null or zero incoming id never matches, and
     * entries with a null id are skipped.
     */
    private int getWithdrawPosition(@NonNull ImSocketMessage receiveMessage) {
        if (receiveMessage.id == null) {
            return -1;
        }
        int startSize = 0;
        if (imSocketMessages.size() > 200) startSize = imSocketMessages.size() - 200;
        for (int i = imSocketMessages.size() - 1; i >= startSize; i--) {
            ImSocketMessage imMsg = imSocketMessages.get(i);
            if (imMsg.id != null && (receiveMessage.id != 0 && receiveMessage.id.intValue() == imMsg.id)) {
                // Copies the file details from the matched entry when the incoming message lacks
                // them, so the replacing row still has its file information.
                if (receiveMessage.fileMessage == null && imMsg.fileMessage != null) {
                    receiveMessage.fileMessage = imMsg.fileMessage;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * First page (isLoadMore false) sends a null start time; load-more sends the createTimestamp
     * of the oldest entry at index 0, converted to the "yyyy-MM-dd HH:mm:ss:SSS" form, and asks
     * for 50 records. Load-more on an empty list returns without posting loadMoreEndEvent.
     */
    public void getHistoryChatByNet(boolean isLoadMore) {
        if (isLoadMore && imSocketMessages.isEmpty()) return;
        String startTime = null;
        if (isLoadMore) {
            startTime = imSocketMessages.get(0).createTimestamp;
        }
        if (!TextUtils.isEmpty(startTime)) {
            startTime = DateUtils.getTransDate(startTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss:SSS");
        }
        YkfAgent.getInstance().getChatRecords(visitorName, 50, startTime, new IResultDataCallBack<ChatRecords>() {
            @Override
            public void onSuccess(@NonNull ChatRecords result) {
                // loadMoreEndEvent is posted on every success and error so the view can stop its
                // loading indicator; an empty page returns before enableLoadMoreEvent, so
                // load-more is not re-enabled.
                loadMoreEndEvent.postValue(new Event<>(true));
                if (result.records == null || result.records.isEmpty()) {
                    return;
                }
                enableLoadMoreEvent.postValue(new Event<>(true));
                // Sorting ascending before inserting at index 0 keeps the whole list oldest first.
                sortRecords(result.records);
                imSocketMessages.addAll(0, result.records);
                // Load-more hands only the new page to loadDataEvent; the first page triggers a
                // full refresh instead.
                if (isLoadMore) {
                    loadDataEvent.postValue(new Event<>(result.records));
                } else {
                    messageChangedEvent.postValue(new Event<>(true));
                }
            }

            @Override
            public void onError(String errorMsg) {
                loadMoreEndEvent.postValue(new Event<>(true));
            }
        });
    }

    private void sortRecords(@NonNull ArrayList<ImSocketMessage> records) {
        // Ascending by id, so records with ids 12, 10, 11 become 10, 11, 12.
        records.sort((o1, o2) -> o1.id - o2.id);
    }

    public void setChatSessionId(@NonNull String currentChatSessionId) {
        this.currentSessionId = currentChatSessionId;
    }

    public void setChatId(String chatId) {
        this.currentChatId = chatId;
    }

    public void setAccessId(String accessId) {
        this.currentAccessId = accessId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getAgentRecordId() {
        return agentRecordId;
    }

    public void setAgentRecordId(String agentRecordId) {
        this.agentRecordId = agentRecordId;
    }

    public String getWorkGroupName() {
        return workGroupName;
    }

    public void setWorkGroupName(String workGroupName) {
        this.workGroupName = workGroupName;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    public Vector<ImSocketMessage> getImSocketMessages() {
        return imSocketMessages;
    }

    public void sendMessage(@NonNull ImSocketMessage imSocketMessage, @NonNull SendMessageBean message) {
        // Closed or history chats are sent as offline messages tagged with the session id and
        // sessionType "visitor". A non-empty result is taken as the server id and clears the
        // status; an empty result or an error marks the message "error".
        if (isChatClose || isHistory) {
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
                public void onError(String errorMsg) {
                    imSocketMessage.status = "error";
                    messageChangedEvent.postValue(new Event<>(true));
                }
            });
        } else {
            // Live path over the agent library: only a failed send changes the message, marking it
            // "error"; success leaves it untouched here.
            ykfAgent.sendMessage(currentSessionId, message, isSend -> {
                if (!isSend) {
                    imSocketMessage.status = "error";
                    messageChangedEvent.postValue(new Event<>(true));
                }
            });
        }
    }

    /**
     * Appends before sending so the message shows at once with whatever status the builder gave
     * it.
     */
    public void addNewLocalMessage(ImSocketMessage imSocketMessage) {
        imSocketMessages.add(imSocketMessage);
        messageChangedEvent.postValue(new Event<>(true));
    }

    public void closeSession() {
        // On success ChatCloseEvent carries the session id and visitor name to other subscribers
        // and the screen closes; on failure the server message is toasted and the chat stays open.
        YkfAgent.getInstance().closeSession(currentSessionId, new IResultCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ChatCloseEvent(currentSessionId,visitorName));
                closeEvent.postValue(new Event<>(true));
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast("关闭会话失败，[ " + errorMsg + " ]", .5f);
            }
        });
    }

    public void getVisitorRecords() {
        // History mode skips the statistics request; errors are ignored and leave
        // visitorRecordsEvent unchanged.
        if (isHistory) {
            return;
        }
        YkfAgent.getInstance().getLastStatistics(visitorName, new IResultDataCallBack<VisitsStatistics>() {
            @Override
            public void onSuccess(@NonNull VisitsStatistics result) {
                visitorRecordsEvent.postValue(new Event<>(result));
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void addToBlack(String blackReason) {
        YkfAgent.getInstance().addToBlackList(workGroupName, visitorName, blackReason, fromClient, new IResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("添加黑名单成功", .5f);
            }

            @Override
            public void onError(String errorMsg) {
                // The "黑名单已存在" error text is shown as is; any other error gets the generic failure
                // toast.
                if ("黑名单已存在".equals(errorMsg)) {
                    ToastUtils.showToast(errorMsg, .5f);
                } else {
                    ToastUtils.showToast("添加黑名单失败", .5f);
                }
            }
        });
    }

    public void withDrawMessage(ImSocketMessage imSocketMessage) {
        // A message without a server id cannot be withdrawn, so unsent local messages return here.
        if (imSocketMessage.id == null) {
            return;
        }
        YkfAgent.getInstance().messageWithDraw(String.valueOf(imSocketMessage.id), new IResultCallback() {
            @Override
            public void onSuccess() {
                // The original type is kept in contentType before the message is turned into a
                // withdraw notice, which removeWithdrawMessage then puts in place of the original
                // row by id.
                imSocketMessage.contentType = imSocketMessage.messageType;
                imSocketMessage.messageType = "notification_withdraw";
                removeWithdrawMessage(imSocketMessage);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast("撤回失败", .5f);
            }
        });
    }

    /**
     * Also toggles the socket listener: a history view receives no live messages, and a live chat
     * needs this called with false before socket updates arrive.
     */
    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
        isHistoryEvent.postValue(new Event<>(isHistory));
        if (!isHistory) {
            ykfAgent.registerVisitorMessageCallback(visitorMessageListener);
        } else {
            ykfAgent.removeVisitorMessageCallback(visitorMessageListener);
        }
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void clearHistory() {
        imSocketMessages.clear();
    }

    public boolean isChatClose() {
        return isChatClose;
    }

    public void transferChat(String reason, UserInfo userInfo) {
        // A target without a username is dropped silently; a failure toasts the server message.
        if (userInfo == null || TextUtils.isEmpty(userInfo.username)) {
            return;
        }
        ykfAgent.transferSession(currentSessionId, userInfo.username, workGroupName, reason, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast("转接失败： " + errorMsg);
            }
        });
    }

    public void inviteChat(String reason, ArrayList<UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }
        // Sends one invite request per agent with a non-empty username; each failure shows its own
        // toast.
        for (UserInfo userInfo : userInfos) {
            if (!TextUtils.isEmpty(userInfo.username)) {
                YkfAgent.getInstance().inviteSession(currentSessionId, userInfo.username, reason, new IResultCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showToast("邀请失败： " + errorMsg);
                    }
                });
            }
        }
    }

    public void exitChat() {
        // Success and failure take the same path: RemoveChatEvent is posted and the screen closes,
        // so the agent leaves the chat either way.
        YkfAgent.getInstance().exitSession(currentSessionId, new IResultCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new RemoveChatEvent(currentSessionId));
                closeEvent.postValue(new Event<>(true));
            }

            @Override
            public void onError(String errorMsg) {
                EventBus.getDefault().post(new RemoveChatEvent(currentSessionId));
                closeEvent.postValue(new Event<>(true));
            }
        });
    }

    public void setIsClose(boolean isClose) {
        this.isChatClose = isClose;
    }

    public void setIsInviteChat(boolean isInviteChat) {
        this.isInviteChat = isInviteChat;
    }

    public boolean isInviteChat() {
        return isInviteChat;
    }

    public void setIsRate(boolean isRate) {
        this.isRate = isRate;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }

    public String getFromClient() {
        return fromClient;
    }

    public boolean enableKnowledge() {
        // Asks YkfAgentData whether the robot is enabled for this chat's work group.
        return YkfAgentData.getInstance().isEnableRobot(workGroupName);
    }

    public boolean canInput() {
        // Open chats always allow input; closed or history chats allow it only for web, ios and
        // android clients, compared case-insensitively. A null fromClient then returns false.
        if (isChatClose || isHistory) {
            return "web".equalsIgnoreCase(fromClient) || "ios".equalsIgnoreCase(fromClient) || "android".equalsIgnoreCase(fromClient);
        }
        return true;
    }

    /**
     * 上传文件并发送
     */
    public void uploadAndSendFile(@NonNull FileExtInfo fileExtInfo, String messageType) {
        // Closed chats still accept files from web, ios and android clients; unlike canInput,
        // history mode alone does not block here.
        if (isChatClose && !"android".equalsIgnoreCase(fromClient)
                && !"ios".equalsIgnoreCase(fromClient)
                && !"web".equalsIgnoreCase(fromClient)) {
            ToastUtils.showToast("当前会话已关闭!", .5f);
            return;
        }
        // The local row is shown before the upload starts, so a failed upload can be marked on it
        // and retried.
        ImSocketMessage imSocketMessage = ChatMessageBuilder.buildLocalFileMessage(fileExtInfo, messageType);
        addNewLocalMessage(imSocketMessage);
        upLoadAndSendMessage(imSocketMessage);
    }

    private void upLoadAndSendMessage(@NonNull ImSocketMessage imSocketMessage) {
        // Uploads from the message's local path. On success the send bean is built from the upload
        // response, the stored status is updated, and the message is sent through sendMessage.
        YkfAgent.getInstance().uploadFile(workGroupName, currentSessionId, imSocketMessage.fileMessage.localPath, imSocketMessage.fileMessage.videoType, new UploadFileCallBack() {
            @Override
            public void onSuccess(@NonNull String workGroupName, @NonNull String sessionId, @NonNull FileExtInfo fileUpdateResponse) {
                SendMessageBean fileMessageBean = ChatMessageBuilder.buildSendFileMessage(imSocketMessage,fileUpdateResponse);
                ImSocketMsgSqlUpdateUtil.updateMsgStatus(imSocketMessage, fileUpdateResponse);
                sendMessage(imSocketMessage,fileMessageBean);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, " 文件上传失败" + message);
                // isUpdateFailed -1 marks that the upload itself failed, which tells reSendMessage
                // to upload again rather than only resend.
                imSocketMessage.status = "error";
                imSocketMessage.isUpdateFailed = -1;
                messageChangedEvent.postValue(new Event<>(true));
            }
        });
    }

    public void reSendMessage(ImSocketMessage messageInfo) {
        // Status becomes "sending" before any branch, so the refresh posted next shows the retry
        // in progress.
        messageInfo.status = "sending";
        if ("file".equals(messageInfo.messageType) || "image".equals(messageInfo.messageType) || "voice".equals(messageInfo.messageType) || "video".equals(messageInfo.messageType)) {
            // Media messages whose upload failed are uploaded again; otherwise the upload already
            // succeeded and only the send is repeated, built from the message itself.
            if (messageInfo.isUpdateFailed != null && messageInfo.isUpdateFailed == -1) {
                messageInfo.isUpdateFailed = null;
                messageChangedEvent.postValue(new Event<>(true));
                upLoadAndSendMessage(messageInfo);
            } else {
                messageInfo.isUpdateFailed = null;
                messageChangedEvent.postValue(new Event<>(true));
                SendMessageBean fileMessageBean = ChatMessageBuilder.buildSendFileMessage(messageInfo);
                sendMessage(messageInfo,fileMessageBean);
            }
        } else {
            // Text and other non-media types are rebuilt from the stored message and sent again.
            messageChangedEvent.postValue(new Event<>(true));
            SendMessageBean sendMessageBean = ChatMessageBuilder.buildSendMessage(messageInfo);
            sendMessage(messageInfo,sendMessageBean);
        }
    }

    public void sendTextMsg(@NonNull String msgContent) {
        // Refused when canInput is false, e.g. a closed chat with a wechat client.
        if (!canInput()) {
            ToastUtils.showToast("会话已关闭！", .5f);
            return;
        }
        ImSocketMessage imSocketMessage = ChatMessageBuilder.buildLocalTextMessage(msgContent);
        addNewLocalMessage(imSocketMessage);
        SendMessageBean sendMessageBean = ChatMessageBuilder.buildSendMessage(imSocketMessage);
        sendMessage(imSocketMessage,sendMessageBean);
    }

    public void sendKnowledgeMsg(@NonNull String msgContent, String messageType) {
        if (!canInput()) {
            ToastUtils.showToast("会话已关闭！", .5f);
            return;
        }
        ImSocketMessage imSocketMessage = ChatMessageBuilder.buildLocalTextMessage(msgContent);
        // Starts as a text message; only "image" and "rich" replace its type, and any other value
        // keeps the type set by the builder.
        if ("image".equals(messageType)) {
            imSocketMessage.messageType = messageType;
        } else if ("rich".equals(messageType)) {
            imSocketMessage.messageType = messageType;
        }
        addNewLocalMessage(imSocketMessage);
        SendMessageBean sendMessageBean = ChatMessageBuilder.buildSendMessage(imSocketMessage);
        sendMessage(imSocketMessage,sendMessageBean);
    }

    public void inviteRate() {
        // Skips the request once the visitor has rated; a successful result needs no local change,
        // and errors show the server message.
        if (isRate) {
            ToastUtils.showToast("用户已评价！", .5f);
            return;
        }
        YkfAgent.getInstance().inviteRate(currentSessionId, "invite", new IResultDataCallBack<ImSocketMessage>() {
            @Override
            public void onSuccess(@NonNull ImSocketMessage result) {
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg, .5f);
            }
        });
    }

    public void getRateConfig() {
        YkfAgent.getInstance().getRateConfig(workGroupName, new IResultDataCallBack<RateConfig>() {
            @Override
            public void onSuccess(@NonNull RateConfig result) {
                // surveyMethod is checked by substring: "agent" enables the invite-rate button and
                // "closed" sets the static flag read by SessionSummaryActivity, so "agent,closed"
                // turns both on. An empty value or an error turns both off.
                if (!TextUtils.isEmpty(result.surveyMethod)) {
                    enableInviteRate.postValue(result.surveyMethod.contains("agent"));
                    SessionSummaryActivity.closeInviteRate = result.surveyMethod.contains("closed");
                } else {
                    enableInviteRate.postValue(false);
                    SessionSummaryActivity.closeInviteRate = false;
                }
            }

            @Override
            public void onError(String errorMsg) {
                enableInviteRate.postValue(false);
                SessionSummaryActivity.closeInviteRate = false;
            }
        });
    }

    public boolean enableSendFile() {
        // Files are allowed for web, ios, android and wechat_kf clients only, case-insensitively;
        // a null fromClient gives false.
        return "web".equalsIgnoreCase(fromClient) || "ios".equalsIgnoreCase(fromClient) || "android".equalsIgnoreCase(fromClient) || "wechat_kf".equalsIgnoreCase(fromClient);
    }

    public boolean enableSendImage() {
        // Images are allowed for every client except wei_bo, including a null fromClient.
        return !"wei_bo".equalsIgnoreCase(fromClient);
    }

    public boolean enableSendVideo() {
        // Video is allowed only for the listed web, app and wechat-family clients.
        return "web".equalsIgnoreCase(fromClient)
                || "ios".equalsIgnoreCase(fromClient)
                || "android".equalsIgnoreCase(fromClient)
                || "wechat".equalsIgnoreCase(fromClient)
                || "wechat_qy".equalsIgnoreCase(fromClient)
                || "wechat_kf".equalsIgnoreCase(fromClient);
    }

    public boolean enableSendVoice() {
        // Voice is blocked for wei_bo and wechat_applet clients and allowed for all others.
        return !"wei_bo".equalsIgnoreCase(fromClient) && !"wechat_applet".equalsIgnoreCase(fromClient);
    }

    public void clearVisitorUnread() {
        // Fire and forget: both outcomes are ignored.
        ykfAgent.clearVisitorUnread(getCurrentSessionId(), new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public void kickMember(String username) {
        // Uses the access id set through setAccessId together with the current session; outcomes
        // are ignored.
        ykfAgent.kickChatMember(currentAccessId, username, currentSessionId, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public void onClickVideo(boolean isVideo) {
        // Closed or history chats are refused before a room id is requested.
        if (isChatClose || isHistory) {
            ToastUtils.showToast("会话已关闭！", .5f);
            return;
        }
        // The room id arrives asynchronously; an empty one stops with a toast and sends nothing.
        LibServiceUtil.getRoomId(roomId -> {
            if (!TextUtils.isEmpty(roomId)) {
                OnlineToVideoRequest request = new OnlineToVideoRequest();
                request.imSessionId = currentSessionId;
                request.chatId = currentChatId;
                request.workGroupName = workGroupName;
                request.roomId = roomId;
                request.fromClient = fromClient;
                request.visitorName = visitorName;
                request.accessId = currentAccessId;
                request.agentName = YkfAgent.getInstance().getUsername();
                // mediaType 0 means a video call and 1 anything else, following isVideo.
                request.mediaType = isVideo ? 0 : 1;
                // The request is posted before the server call so the view can show the waiting
                // state; onError posts null to clear it, as do the refuse and accept callbacks.
                waitVideoAcceptEvent.postValue(new Event<>(request));
                YkfAgent.getInstance().onlineToVideo(request, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        waitVideoAcceptEvent.postValue(new Event<>(null));
                    }
                });
            } else {
                ToastUtils.showToast("房间号不能为空！");
            }
        });
    }

    public String getAccessId() {
        return currentAccessId;
    }

    public void cancelVideoRequest(OnlineToVideoRequest request) {
        // Cancels by the room id and visitor name of the request posted earlier; outcomes are
        // ignored.
        YkfAgent.getInstance().cancelAgentVideoRequest(request.roomId, request.visitorName, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
