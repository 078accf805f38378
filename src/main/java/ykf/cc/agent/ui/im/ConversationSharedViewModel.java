/*
 * Keeps the agent's live chat list, the waiting queue, offline visitors and the paged history
 * sessions in one ViewModel that several screens share. Changes arrive on three paths: agent push
 * callbacks once initOnlineCoreListener has run, EventBus events subscribed in the constructor,
 * and request callbacks for history and the chat list. Each path edits a list and then posts an
 * Event flag with postValue, which works from any thread; screens observe the flags and read the
 * lists back through the getters. onCleared removes all three registrations.
 */
package ykf.cc.agent.ui.im;

import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentListener;
import ykf.cc.agent.lib.YkfAgentListenerStub;
import ykf.cc.agent.lib.bean.init.OfflineVisitor;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.SessionResponse;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.net.NetWorkMonitorManager;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.event.ReadEvent;
import ykf.cc.agent.ui.event.RemoveChatEvent;
import ykf.cc.agent.ui.im.chat.ChatStateStorage;
import ykf.cc.agent.ui.im.his.filter.SessionFilterCriteria;
import ykf.cc.agent.ui.im.other.ReceiveInviteOrTransActivity;
import ykf.cc.agent.ui.im.process.ChatCloseEvent;
import ykf.cc.agent.ui.utils.ChatTipToastUtil;

/**
 * Description :会话界面共享 ViewModel 主要处理 会话历史数据 , 排队列数据获取, 脱机列表获取, 会话列表信息储存, 接通会话等信息
 */
public class ConversationSharedViewModel extends ViewModel {

    /**
     * These lists are written from agent listener callbacks and EventBus subscribers. The wrapper
     * makes each single add, set or get atomic; a lookup followed by an add or set on
     * visitorEnterMessages, and every walk over it, hold the list's own lock.
     */
    private final List<ChatItemMessage> visitorEnterMessages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Waiting-queue entries keyed by olDataMessage.visitorUserName: a repeat notification for the
     * same visitor replaces the entry in place, and accept or leave notifications remove it.
     */
    private final List<ImSocketMessage> queueList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Offline visitors keyed by visitorName, updated in place on repeats and removed when one is
     * accepted.
     */
    private final List<OfflineVisitor> offlineVisitors = Collections.synchronizedList(new ArrayList<>());

    private final static String TAG = ConversationSharedViewModel.class.getSimpleName();
    /**
     * Next history page to request, starting at 1. A pull refresh sets it back to 1, and only a
     * successful page that leaves more rows on the server moves it forward.
     */
    public int currentPage = 1;
    /**
     * With a total of 25 sessions, pages 1, 2 and 3 are fetched and the third brings 5 rows.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the rows of page 1 only; later pages go into loadMoreSessions, which keeps just the
     * newest later page and is cleared before each result.
     */
    private final ArrayList<ChatSession> hisChatSessions = new ArrayList<>();
    private final ArrayList<ChatSession> loadMoreSessions = new ArrayList<>();
    /**
     * Posted after visitorEnterMessages changes in content or order, so the chat list can be
     * redrawn from getVisitorEnterMessages.
     */
    public final MutableLiveData<Event<Boolean>> visitorChangeData = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> queueChangeData = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> offlineVisitorsChangeData = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> hisConversationChangeData = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> loadMoreSessionData = new MutableLiveData<>();
    /**
     * Posted only when an active session is added to or removed from visitorEnterMessages, not
     * when an existing one is updated.
     */
    public final MutableLiveData<Event<Boolean>> waitingProcessNumChange = new MutableLiveData<>();
    /**
     * Posted whenever the queue or offline list is touched, even when a removal found no matching
     * entry.
     */
    public final MutableLiveData<Event<Boolean>> waitingAccessNumChange = new MutableLiveData<>();
    /**
     * Filled by onReadEvent when its session id is empty, as the sum of positive unread counts.
     */
    public final MutableLiveData<Integer> unReadTotalCount = new MutableLiveData<>();
    private SessionFilterCriteria filterCriteria;
    public MutableLiveData<Event<Boolean>> hasFilter = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> showLoadingEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> endPullRefresh = new MutableLiveData<>();
    /**
     * Server's total of history sessions; set to 0 when page 1 comes back empty and reposted only
     * when the value differs.
     */
    public MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> enableLoadMore = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> netStatusChange = new MutableLiveData<>();

    /**
     * Agent push callbacks are not attached here; initOnlineCoreListener must be called as well,
     * or the live lists stay as the requests left them.
     */
    public ConversationSharedViewModel() {
        EventBus.getDefault().register(this);
        NetWorkMonitorManager.getInstance().addNetChangerListener(netChangeListener);
    }

    /**
     * Forwards each network availability change as a one-shot event with the new state.
     */
    private final NetWorkMonitorManager.OnNetChangeListener netChangeListener = isAvailable -> netStatusChange.postValue(new Event<>(isAvailable));

    /**
     * Receives the agent's pushed socket events and mirrors them into the three live lists; it is
     * attached by initOnlineCoreListener and detached in onCleared.
     */
    private final YkfAgentListener onlineCoreListener = new YkfAgentListenerStub() {
        @Override
        public void onVisitorEnter(ChatItemMessage visitorEnterMessage) {
            handlerVisitorEnterMessage(visitorEnterMessage);
        }

        @Override
        public void onNotificationQueue(ImSocketMessage imSocketMessage) {
            if (imSocketMessage == null) return;
            Log.d(TAG, "onNotificationQueue ");
            // Upsert: a visitor already queued is replaced at its index so the queue keeps its
            // order, otherwise the message is appended.
            int index = findQueueExist(imSocketMessage);
            if (index == -1) {
                queueList.add(imSocketMessage);
            } else {
                queueList.set(index, imSocketMessage);
            }
            queueChangeData.postValue(new Event<>(true));
            waitingAccessNumChange.postValue(new Event<>(true));
        }

        @Override
        public void onNotificationQueue(ArrayList<ImSocketMessage> imSocketMessages) {
            // A null batch posts nothing, but an empty one still posts both flags once.
            if (imSocketMessages == null) return;
            Log.d(TAG, "onNotificationQueue list" + imSocketMessages.size());
            // Each message goes through the same upsert as the single form, and the flags are
            // posted once after the whole batch.
            for (ImSocketMessage socketMessage : imSocketMessages) {
                int index = findQueueExist(socketMessage);
                if (index == -1) {
                    queueList.add(socketMessage);
                } else {
                    queueList.set(index, socketMessage);
                }
            }
            queueChangeData.postValue(new Event<>(true));
            waitingAccessNumChange.postValue(new Event<>(true));
        }

        @Override
        public void onOfflineVisitor(OfflineVisitor offlineVisitor) {
            if (offlineVisitor == null) return;
            int index = findOfflineExist(offlineVisitor);
            if (index == -1) {
                offlineVisitors.add(offlineVisitor);
            } else {
                offlineVisitors.set(index, offlineVisitor);
            }
            waitingAccessNumChange.postValue(new Event<>(true));
            offlineVisitorsChangeData.postValue(new Event<>(true));
        }

        @Override
        public void onOfflineVisitor(ArrayList<OfflineVisitor> newOfflineVisitors) {
            // Unlike the queue batch, an empty batch returns without posting anything.
            if (newOfflineVisitors == null || newOfflineVisitors.isEmpty()) return;
            for (OfflineVisitor offlineVisitor : newOfflineVisitors) {
                int index = findOfflineExist(offlineVisitor);
                if (index == -1) {
                    offlineVisitors.add(offlineVisitor);
                } else {
                    offlineVisitors.set(index, offlineVisitor);
                }
            }
            offlineVisitorsChangeData.postValue(new Event<>(true));
            waitingAccessNumChange.postValue(new Event<>(true));
        }

        @Override
        public void onNotificationQueueAccept(ImSocketMessage imSocketMessage) {
            if (imSocketMessage == null) return;
            // The visitor's name arrives as olDataMessage.fromUser and is compared with each
            // queued entry's visitorUserName, together with the workgroup name.
            if (imSocketMessage.olDataMessage == null) return;
            Iterator<ImSocketMessage> iterator = queueList.iterator();
            while (iterator.hasNext()) {
                ImSocketMessage oldSessionMessage = iterator.next();
                if (oldSessionMessage.olDataMessage == null || imSocketMessage.olDataMessage == null) {
                    continue;
                }
                // Both the visitor and the workgroup must match; only the first such entry is
                // removed.
                if (oldSessionMessage.olDataMessage.visitorUserName.equals(imSocketMessage.olDataMessage.fromUser) &&
                        imSocketMessage.workgroupName.equals(oldSessionMessage.workgroupName)) {
                    iterator.remove();
                    break;
                }
            }
            waitingAccessNumChange.postValue(new Event<>(true));
            queueChangeData.postValue(new Event<>(true));
        }

        @Override
        public void onOfflineVisitorAccept(ImSocketMessage imSocketMessage) {
            if (imSocketMessage == null) return;
            // Here the visitor's name is carried in olDataString instead of a nested message.
            if (TextUtils.isEmpty(imSocketMessage.olDataString)) return;
            Iterator<OfflineVisitor> iterator = offlineVisitors.iterator();
            while (iterator.hasNext()) {
                OfflineVisitor offlineVisitor = iterator.next();
                // A visitor is removed only from the workgroup named in the message; the same name
                // under another workgroup stays.
                if (offlineVisitor.workGroupName.equals(imSocketMessage.workgroupName) &&
                        offlineVisitor.visitorName.equals(imSocketMessage.olDataString)) {
                    iterator.remove();
                    break;
                }
            }
            offlineVisitorsChangeData.postValue(new Event<>(true));
            waitingAccessNumChange.postValue(new Event<>(true));
        }

        @Override
        public void onVisitorQueueLeave(ImSocketMessage imSocketMessage) {
            if (imSocketMessage == null) return;
            // Leave messages that carry a fromQueueId are ignored; for the rest, content holds the
            // visitor user name to drop from the queue.
            if (imSocketMessage.olDataMessage != null && imSocketMessage.olDataMessage.fromQueueId != null)
                return;
            if (TextUtils.isEmpty(imSocketMessage.content)) return;
            Iterator<ImSocketMessage> iterator = queueList.iterator();
            while (iterator.hasNext()) {
                ImSocketMessage oldSessionMessage = iterator.next();
                if (oldSessionMessage.olDataMessage == null) continue;
                if (oldSessionMessage.olDataMessage.visitorUserName.equals(imSocketMessage.content)) {
                    iterator.remove();
                    break;
                }
            }
            waitingAccessNumChange.postValue(new Event<>(true));
            queueChangeData.postValue(new Event<>(true));

        }

        @Override
        public void onCloseVisitorMessage(ImSocketMessage imSocketMessage) {
            // An agent-side close removes the entry, matched by session id or by toUser as visitor
            // name. Visitor and automatic closes keep the entry visible as closed, except for
            // invites, which modifyCloseSessionToList removes. Any other type changes nothing.
            if ("notification_agent_close".equals(imSocketMessage.messageType)) {
                //处理 客服自行关闭
                removeSessionFromList(imSocketMessage.chatSessionId, imSocketMessage.toUser);
            } else if ("notification_visitor_close".equals(imSocketMessage.messageType) || "notification_auto_close".equals(imSocketMessage.messageType)) {
                //访客关闭 和 系统关闭
                modifyCloseSessionToList(imSocketMessage);
            }
        }

        @Override
        public void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage) {
            // Messages without a session id cannot be matched to an entry and are dropped before
            // the lock is taken.
            if (TextUtils.isEmpty(imSocketMessage.chatSessionId)) return;
            synchronized (visitorEnterMessages) {
                for (ChatItemMessage visitorEnterMessage : visitorEnterMessages) {
                    if (!imSocketMessage.chatSessionId.equals(visitorEnterMessage.chatSessionId)) continue;
                    // A message sent by the logged-in agent, other than a reminder or session
                    // notification, clears both the wait timer and the unread count. Agent
                    // reminders never change the unread count; every other message raises it by
                    // one, unless the agent is viewing this chat in ChatStateStorage, in which
                    // case it is zeroed. Example: unread 2 with another chat open gives 3, and a
                    // null count becomes 1.
                    if (!"notification_session_agent_remind".equals(imSocketMessage.messageType) && !"notification_session".equals(imSocketMessage.messageType) && YkfAgent.getInstance().getUsername().equals(imSocketMessage.fromUser)) {
                        //如果是当前客服的发出的消息 未读数直接置 0
                        visitorEnterMessage.waitStartTime = null;
                        visitorEnterMessage.unreadCount = 0;
                    } else if (!"notification_session_agent_remind".equals(imSocketMessage.messageType)) {
                        //处理未读
                        if (imSocketMessage.chatSessionId.equals(ChatStateStorage.getInstance().getChatSessionId())) {
                            //进入聊天界面，未读数置0
                            visitorEnterMessage.unreadCount = 0;
                        } else {
                            if (visitorEnterMessage.unreadCount != null) {
                                ++visitorEnterMessage.unreadCount;
                            } else {
                                visitorEnterMessage.unreadCount = 1;
                            }
                        }
                    }

                    //如果是访客发来的消息 并且没有等待开始时间 使用当前时间做等待开始时间 但是如果是提醒消息就不用做处理
                    // (a chat accepted with no earlier visitor message holds 0L, which is no wait either)
                    if (visitorEnterMessage.olDataMessage != null && imSocketMessage.fromUser.equals(visitorEnterMessage.olDataMessage.fromUser) && (visitorEnterMessage.waitStartTime == null || visitorEnterMessage.waitStartTime == 0L) && !"notification_session_agent_remind".equals(imSocketMessage.messageType) && !"notification_session_visitor_remind".equals(imSocketMessage.messageType)) {
                        // The wait timer starts at the first visitor message after it was cleared;
                        // later visitor messages keep the earlier start time.
                        visitorEnterMessage.waitStartTime = System.currentTimeMillis();
                    }

                    // The preview fields take every matched message, reminders included, so the
                    // list shows the newest line whatever its type.
                    visitorEnterMessage.messageType = imSocketMessage.messageType;
                    visitorEnterMessage.content = imSocketMessage.content;
                    visitorEnterMessage.createTimestamp = imSocketMessage.createTimestamp;
                    visitorChangeData.postValue(new Event<>(true));
                    break;
                }
            }
        }

        // Invites and transfers both open the same prompt screen with the raw message.
        @Override
        public void onInviteChat(ImSocketMessage imSocketMessage) {
            //接收到邀请会话 打开邀请接收弹窗
            ReceiveInviteOrTransActivity.receiveInviteOrTrans(imSocketMessage);
        }


        @Override
        public void onTransferChat(ImSocketMessage imSocketMessage) {
            //接收到转接会话 打开转接弹窗
            ReceiveInviteOrTransActivity.receiveInviteOrTrans(imSocketMessage);
        }

        // Toasts use the context from YkfAgent, so they can be shown without an Activity.
        @Override
        public void onAcceptInviteChat(ImSocketMessage imSocketMessage) {
            //邀请访客接入 被接受
            ChatTipToastUtil.showSuccessToast(YkfAgent.getInstance().getContext(), imSocketMessage.content, Gravity.CENTER);
        }

        @Override
        public void onAcceptTransferChat(ImSocketMessage imSocketMessage) {
            //转接访客接入 被接受
            ChatTipToastUtil.showSuccessToast(YkfAgent.getInstance().getContext(), imSocketMessage.content, Gravity.CENTER);
            //转接成功，从会话列表移除会话
            removeSessionFromList(imSocketMessage.chatSessionId, null);
        }

        @Override
        public void onRejectInviteChat(ImSocketMessage imSocketMessage) {
            //邀请的访客拒接了
            ChatTipToastUtil.showFailToast(YkfAgent.getInstance().getContext(), imSocketMessage.content, Gravity.CENTER);
        }

        @Override
        public void onRejectTransferChat(ImSocketMessage imSocketMessage) {
            //转接被拒绝
            ChatTipToastUtil.showFailToast(YkfAgent.getInstance().getContext(), imSocketMessage.content, Gravity.CENTER);
        }

        // content holds the visitor's user name, matched against the entry's own fromUser or its
        // olDataMessage.fromUser; only the first match is marked offline.
        @Override
        public void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage) {
            synchronized (visitorEnterMessages) {
                for (int i = 0; i < visitorEnterMessages.size(); i++) {
                    ChatItemMessage visitorEnterMessage = visitorEnterMessages.get(i);
                    if (Objects.equals(imSocketMessage.content, visitorEnterMessage.fromUser) || (visitorEnterMessage.olDataMessage != null && Objects.equals(imSocketMessage.content, visitorEnterMessage.olDataMessage.fromUser))) {
                        visitorEnterMessage.visitorOnline = false;
                        visitorChangeData.postValue(new Event<>(true));
                        break;
                    }
                }
            }
        }

        // Mirrors onVisitorOffline and marks the first matching entry online again.
        @Override
        public void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage) {
            synchronized (visitorEnterMessages) {
                for (int i = 0; i < visitorEnterMessages.size(); i++) {
                    ChatItemMessage visitorEnterMessage = visitorEnterMessages.get(i);
                    if (Objects.equals(imSocketMessage.content, visitorEnterMessage.fromUser) || (visitorEnterMessage.olDataMessage != null && Objects.equals(imSocketMessage.content, visitorEnterMessage.olDataMessage.fromUser))) {
                        visitorEnterMessage.visitorOnline = true;
                        visitorChangeData.postValue(new Event<>(true));
                        break;
                    }
                }
            }
        }

        // Removes the session only when olDataString names the logged-in agent, meaning this agent
        // left the invited chat.
        @Override
        public void onUserExitInvite(ImSocketMessage imSocketMessage) {
            if (Objects.equals(imSocketMessage.olDataString, YkfAgent.getInstance().getUsername())) {
                removeSessionFromList(imSocketMessage.chatSessionId, null);

            }
        }

        // Builds the entry straight from the socket message and copies the closed and rated flags.
        // It uses processVisitorEnter directly, so isInviteChat is not set on this path.
        @Override
        public void onVisitorAcceptChat(ImSocketMessage imSocketMessage) {
            ChatItemMessage visitorEnterMessage = new ChatItemMessage(imSocketMessage);
            if (imSocketMessage.olDataMessage != null) {
                visitorEnterMessage.closed = imSocketMessage.olDataMessage.close;
                visitorEnterMessage.rated = imSocketMessage.olDataMessage.rated;
            }
            processVisitorEnter(visitorEnterMessage);
            visitorChangeData.postValue(new Event<>(true));
        }

        // A kick-out is passed on as a ChatCloseEvent on the default EventBus with the session id
        // and fromUser; this class does not change its lists for it.
        @Override
        public void onKickOutOnline(ImSocketMessage imSocketMessage) {
            if (!TextUtils.isEmpty(imSocketMessage.chatSessionId)) {
                EventBus.getDefault().post(new ChatCloseEvent(imSocketMessage.chatSessionId, imSocketMessage.fromUser));
            }
        }
    };


    /**
     * A session id match is tried first, then the visitor's fromUser. Either match needs both
     * sides non-empty, and the first entry that matches in list order wins. The caller holds the
     * list's lock.
     */
    private int findVisitorExist(@NonNull ChatItemMessage visitorEnterMessage) {
        int index = -1;
        for (int i = 0; i < visitorEnterMessages.size(); i++) {
            ChatItemMessage msg = visitorEnterMessages.get(i);
            // Both tests run for each entry before moving on, so an earlier fromUser match beats a
            // later session id match. Example: the list is A(session s2, user u1), B(session s1),
            // and the incoming entry has session s1 and user u1; the result is index 0.
            if (!TextUtils.isEmpty(visitorEnterMessage.chatSessionId) && !TextUtils.isEmpty(visitorEnterMessages.get(i).chatSessionId)
                    && msg.chatSessionId.equals(visitorEnterMessage.chatSessionId)) {
                index = i;
                break;
            }
            if (visitorEnterMessage.olDataMessage != null && msg.olDataMessage != null && !TextUtils.isEmpty(visitorEnterMessage.olDataMessage.fromUser) && !TextUtils.isEmpty(msg.olDataMessage.fromUser)) {
                if (visitorEnterMessage.olDataMessage.fromUser.equals(msg.olDataMessage.fromUser)) {
                    index = i;
                    break;
                }
            }
        }
        // Returns -1 when no entry matches, which makes processVisitorEnter append instead of
        // replace.
        return index;
    }

    /**
     * Removes at most one entry, the first whose session id equals chatSessionId or whose
     * olDataMessage.fromUser equals visitorName. When both arguments are empty it returns at once,
     * and both flags are posted only when something was removed.
     */
    private void removeSessionFromList(String chatSessionId, String visitorName) {
        if (TextUtils.isEmpty(chatSessionId) && TextUtils.isEmpty(visitorName)) return;
        synchronized (visitorEnterMessages) {
            Iterator<ChatItemMessage> iterator = visitorEnterMessages.iterator();
            while (iterator.hasNext()) {
                ChatItemMessage next = iterator.next();
                if ((!TextUtils.isEmpty(chatSessionId) && chatSessionId.equals(next.chatSessionId)) || (!TextUtils.isEmpty(visitorName) && next.olDataMessage != null && visitorName.equals(next.olDataMessage.fromUser))) {
                    iterator.remove();
                    visitorChangeData.postValue(new Event<>(true));
                    waitingProcessNumChange.postValue(new Event<>(true));
                    break;
                }
            }
        }
    }

    /**
     * Invite entries are dropped outright. Other entries stay with closed set and the close
     * message as their preview, so the agent still sees the ended chat. waitingProcessNumChange is
     * not posted here even when an invite is removed.
     */
    private void modifyCloseSessionToList(ImSocketMessage closeMsg) {
        if (closeMsg == null || TextUtils.isEmpty(closeMsg.chatSessionId)) return;
        synchronized (visitorEnterMessages) {
            Iterator<ChatItemMessage> iterator = visitorEnterMessages.iterator();
            while (iterator.hasNext()) {
                ChatItemMessage visitorEnterMessage = iterator.next();
                if (closeMsg.chatSessionId.equals(visitorEnterMessage.chatSessionId)) {
                    if (visitorEnterMessage.isInviteChat) {
                        iterator.remove();
                    } else {
                        visitorEnterMessage.messageType = closeMsg.messageType;
                        visitorEnterMessage.content = closeMsg.content;
                        visitorEnterMessage.createTimestamp = closeMsg.createTimestamp;
                        visitorEnterMessage.closed = true;
                    }
                    visitorChangeData.postValue(new Event<>(true));
                    break;
                }
            }
        }
    }

    /**
     * Objects.equals lets two null visitor names match each other.
     */
    private int findOfflineExist(@NonNull OfflineVisitor offlineVisitor) {
        int index = -1;
        for (int i = 0; i < offlineVisitors.size(); i++) {
            if (Objects.equals(offlineVisitors.get(i).visitorName, offlineVisitor.visitorName)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * An entry or an incoming message without olDataMessage never matches, so such a message is
     * always appended as a new queue item.
     */
    private int findQueueExist(@NonNull ImSocketMessage imSocketMessage) {
        int index = -1;
        for (int i = 0; i < queueList.size(); i++) {
            if (queueList.get(i).olDataMessage == null) {
                continue;
            }
            if (imSocketMessage.olDataMessage == null) {
                continue;
            }
            if (Objects.equals(queueList.get(i).olDataMessage.visitorUserName, imSocketMessage.olDataMessage.visitorUserName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取历史会话列表信息
     *
     * @param pullRefresh true为下拉刷新
     */
    public void getHistorySessionList(boolean pullRefresh) {
        // A pull refresh starts again from page 1 and resets the stored filter criteria, so the
        // refreshed list is unfiltered.
        if (pullRefresh) {
            currentPage = 1;
            if (filterCriteria != null) filterCriteria.reset();
        }
        // The loading indicator is shown only for a first-page load that is not a pull refresh;
        // pull refresh has its own indicator, ended through endPullRefresh.
        if (currentPage == 1 && !pullRefresh) {
            showLoadingEvent.postValue(new Event<>(true));
        }
        String startTime = null;
        String endTime = null;
        String clients = null;
        // -1 means no preset time range; explicit start and end dates take priority over a preset.
        int sessionTimeType = -1;
        if (filterCriteria != null) {
            if (filterCriteria.getStartTime() != null && filterCriteria.getEndTime() != null) {
                startTime = filterCriteria.getStartTime().sDate;
                endTime = filterCriteria.getEndTime().sDate;
            } else if (filterCriteria.getSessionTimeType() >= 0 && filterCriteria.getSessionTimeType() <= 6) {
                sessionTimeType = filterCriteria.getSessionTimeType();
            }
            clients = getFromClients(filterCriteria);
        }
        YkfAgent.getInstance().getHistorySession(currentPage, PAGE_SIZE, sessionTimeType, startTime, endTime, clients, new IResultDataCallBack<SessionResponse>() {
            @Override
            public void onSuccess(@NonNull SessionResponse data) {
                if (pullRefresh) {
                    endPullRefresh.postValue(new Event<>(true));
                }
                showLoadingEvent.postValue(new Event<>(false));
                // An empty page 1 clears the history and sets the total to 0; an empty later page
                // posts an empty load-more batch so the footer can stop.
                if (data.pageData == null || data.pageData.isEmpty()) {
                    if (currentPage == 1) {
                        totalCount.postValue(0);
                        hisChatSessions.clear();
                        hisConversationChangeData.postValue(new Event<>(true));
                    } else {
                        loadMoreSessions.clear();
                        loadMoreSessionData.postValue(new Event<>(true));
                    }
                    return;
                }
                // Page 1 replaces the whole history, while later pages are handed over only
                // through loadMoreSessions for the screen to append.
                loadMoreSessions.clear();
                if (currentPage == 1) {
                    hisChatSessions.clear();
                    hisChatSessions.addAll(data.pageData);
                    hisConversationChangeData.postValue(new Event<>(true));
                } else {
                    loadMoreSessions.addAll(data.pageData);
                    loadMoreSessionData.postValue(new Event<>(true));
                }
                if (totalCount.getValue() == null || totalCount.getValue() != data.total) {
                    totalCount.postValue(data.total);
                }

                // Example: total 25 at page 2 gives 25 > 20, so load-more stays on and the next
                // request asks for page 3. At page 3, 25 > 30 is false and load-more turns off.
                if (data.total > currentPage * PAGE_SIZE) {
                    enableLoadMore.postValue(new Event<>(true));
                    currentPage++;
                } else {
                    enableLoadMore.postValue(new Event<>(false));
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (pullRefresh) {
                    endPullRefresh.postValue(new Event<>(true));
                }
                showLoadingEvent.postValue(new Event<>(false));
                // On error currentPage is left unchanged, so a retry asks for the same page. Page
                // 1 is reposted without clearing, so the old rows stay on screen.
                if (currentPage != 1) {
                    loadMoreSessions.clear();
                    loadMoreSessionData.postValue(new Event<>(true));
                } else {
                    hisConversationChangeData.postValue(new Event<>(true));
                }
            }
        });

    }


    public void getHistorySessionList() {
        getHistorySessionList(false);
    }


    /**
     * Joins the selected client types with commas, for example a and b become "a,b", and returns
     * null when none are selected. getFromClients() must not return null.
     */
    private String getFromClients(@NonNull SessionFilterCriteria filterCriteria) {
        String clients = null;
        if (!filterCriteria.getFromClients().isEmpty()) {
            StringBuilder sb = null;
            for (String from : filterCriteria.getFromClients()) {
                if (sb == null) {
                    sb = new StringBuilder(String.valueOf(from));
                } else {
                    sb.append(",").append(from);
                }
            }
            if (sb != null) {
                clients = sb.toString();
            }
        }
        return clients;
    }


    /**
     * Returns the backing list itself, which is replaced on each page-1 result.
     */
    public ArrayList<ChatSession> getHisChatSessions() {
        return hisChatSessions;
    }

    /**
     * 添加监听
     */
    public void initOnlineCoreListener() {
        // Must be called before push events can reach the live lists.
        YkfAgent.getInstance().addAgentListener(onlineCoreListener);
    }

    /**
     * 移除邀请
     *
     * @param event 移除邀请event
     */
    @Subscribe
    public void removeInviteChat(RemoveChatEvent event) {
        // Removal by session id only, through the same path as an agent close.
        removeSessionFromList(event.chatSessionId, null);
    }

    /**
     * 邀请或者转接被访客或者客服接受
     *
     * @param event 会话信息
     */
    @Subscribe
    public void onAcceptTransferOrInviteChat(ChatItemMessage event) {
        // An accepted invite or transfer arrives on EventBus as a ready chat entry and goes
        // through the same upsert as a pushed visitor entry.
        handlerVisitorEnterMessage(event);
    }

    /**
     * Marks invite entries so that a later visitor or automatic close removes them instead of
     * keeping them as closed; visitorChangeData is posted even when an existing entry was only
     * replaced.
     */
    public void handlerVisitorEnterMessage(ChatItemMessage visitorEnterMessage) {
        if (visitorEnterMessage == null) return;
        Log.d(TAG, "onVisitorEnter " + visitorEnterMessage.fromUser);
        if ("notification_invite".equals(visitorEnterMessage.messageType)) {
            visitorEnterMessage.isInviteChat = true;
        }
        processVisitorEnter(visitorEnterMessage);
        visitorChangeData.postValue(new Event<>(true));
    }

    /**
     * A new entry's wait timer starts at the visitor's last message time, or 0L when there is
     * none. A matched entry is replaced by the incoming object, so its previous unread count and
     * wait start are not carried over.
     */
    private void processVisitorEnter(ChatItemMessage visitorEnterMessage) {
        synchronized (visitorEnterMessages) {
            int index = findVisitorExist(visitorEnterMessage);
            if (index == -1) {
                if (visitorEnterMessage.olDataMessage != null && visitorEnterMessage.olDataMessage.visitorLastMessageTime != null && visitorEnterMessage.olDataMessage.visitorLastMessageTime != 0) {
                    visitorEnterMessage.waitStartTime = visitorEnterMessage.olDataMessage.visitorLastMessageTime;
                } else {
                    visitorEnterMessage.waitStartTime  = 0L;
                }
                visitorEnterMessages.add(visitorEnterMessage);
                waitingProcessNumChange.postValue(new Event<>(true));
            } else {
                visitorEnterMessages.set(index, visitorEnterMessage);
            }
        }
    }

    /**
     * 处理接收到已读事件
     *
     * @param readEvent 已读事件 chatSessionId为空时统计未读总数
     */
    @Subscribe
    public void onReadEvent(ReadEvent readEvent) {
        // Zeroes the unread count of every entry with this session id, not only the first.
        if (!TextUtils.isEmpty(readEvent.chatSessionId)) {
            synchronized (visitorEnterMessages) {
                for (ChatItemMessage visitorEnterMessage : visitorEnterMessages) {
                    if (readEvent.chatSessionId.equals(visitorEnterMessage.chatSessionId)) {
                        visitorEnterMessage.unreadCount = 0;
                    }
                }
            }
            visitorChangeData.postValue(new Event<>(true));
        } else {
            // Example: counts 2, null and 3 give a total of 5; null and zero counts add nothing.
            int unReadCount = 0;
            synchronized (visitorEnterMessages) {
                for (ChatItemMessage datum : visitorEnterMessages) {
                    if (datum.unreadCount != null && datum.unreadCount > 0) {
                        unReadCount = unReadCount + datum.unreadCount;
                    }
                }
            }
            unReadTotalCount.postValue(unReadCount);
        }
    }


    /**
     * Entry point for screens closing a chat themselves, matched by session id or visitor name.
     */
    public void onAgentCloseChat(String chatSessionId, String visitorName) {
        removeSessionFromList(chatSessionId, visitorName);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The isRegistered check lets unregister run only when the constructor's registration is
        // still in place.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        YkfAgent.getInstance().removeAgentListener(onlineCoreListener);
        NetWorkMonitorManager.getInstance().removeNetChangeListener(netChangeListener);
    }


    public List<ChatItemMessage> getVisitorEnterMessages() {
        // Sorts the shared list in place, oldest acceptTime first. Entries with an empty
        // acceptTime go last.
        if (visitorEnterMessages.size() < 2) return visitorEnterMessages;
        // Boolean.compare puts false before true, so entries with a time sort ahead of empty ones,
        // and two empty entries compare equal.
        visitorEnterMessages.sort((o1, o2) -> {
            if (TextUtils.isEmpty(o1.acceptTime) || TextUtils.isEmpty(o2.acceptTime)) return Boolean.compare(TextUtils.isEmpty(o1.acceptTime), TextUtils.isEmpty(o2.acceptTime));

            return Long.compare(DateUtils.StringTimeToLong(o1.acceptTime), DateUtils.StringTimeToLong(o2.acceptTime));
        });
        return visitorEnterMessages;
    }

    /**
     * Count of active sessions, read without sorting.
     */
    public int getVisitorSize() {
        return visitorEnterMessages.size();
    }

    /**
     * Returns the live synchronized list; a caller that iterates it should hold the list's lock,
     * as the callbacks here do.
     */
    public List<ImSocketMessage> getQueueList() {
        return queueList;
    }

    /**
     * Also the live synchronized list, with the same locking rule for iteration.
     */
    public List<OfflineVisitor> getOfflineVisitors() {
        return offlineVisitors;
    }

    public SessionFilterCriteria getFilterCriteria() {
        return filterCriteria;
    }

    /**
     * The stored object is the one pull refresh resets, so edits made through it are seen by the
     * next history request.
     */
    public void setFilterCriteria(SessionFilterCriteria filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    /**
     * Posts nothing while no criteria are set.
     */
    public void checkHasFilter() {
        if (filterCriteria != null) hasFilter.postValue(new Event<>(filterCriteria.hasFilter()));
    }

    /**
     * Holds only the newest page beyond the first and is cleared on the next result.
     */
    public ArrayList<ChatSession> getLoadMoreSessions() {
        return loadMoreSessions;
    }

    /**
     * Merges the server's current chat list into visitorEnterMessages through the same upsert,
     * then posts one change for the whole batch. onError leaves the lists unchanged and posts
     * nothing.
     */
    public void getVisitorChatList() {
        YkfAgent.getInstance().getVisitorChatList(new IResultDataCallBack<ArrayList<ChatItemMessage>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChatItemMessage> data) {
                for (ChatItemMessage visitorEnterMessage : data) {
                    processVisitorEnter(visitorEnterMessage);
                }
                visitorChangeData.postValue(new Event<>(true));
            }

            @Override
            public void onError(String errorMsg) {
                
            }
        });
        
    }
}
