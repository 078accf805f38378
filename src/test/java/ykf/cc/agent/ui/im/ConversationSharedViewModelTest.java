package ykf.cc.agent.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ykf.cc.agent.StandInServerTest;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.SendMessageBean;
import ykf.cc.agent.ui.event.ReadEvent;
import ykf.cc.agent.ui.im.chat.ChatStateStorage;
import ykf.cc.agent.ui.im.his.filter.DateInfo;
import ykf.cc.agent.ui.im.his.filter.SessionFilterCriteria;

/**
 * The rules of the workbench lists in ConversationSharedViewModel, fed by the lib's pushes from
 * the stand-in server: queue and offline upserts and removals, the history filter sent, unread
 * counting.
 */
public class ConversationSharedViewModelTest extends StandInServerTest {

    /**
     * A store owned by the test alone, so the view model is created fresh for each test and
     * cleared with it.
     */
    private final ViewModelStore store = new ViewModelStore();
    private ConversationSharedViewModel vm;

    @Before
    public void openViewModel() {
        signIn(AGENT);
        vm = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(ConversationSharedViewModel.class);
        // The wait below depends on this listener to fill the queue and offline lists, so it has
        // to be started first.
        vm.initOnlineCoreListener();
        // Seed state: exactly one queued visitor and one offline visitor; the counts in the tests
        // start from these.
        waitFor(() -> vm.getQueueList().size() == 1 && vm.getOfflineVisitors().size() == 1);
    }

    @After
    public void closeViewModel() {
        store.clear();
        // One test marks a chat as open; resetting the id here keeps later tests from treating
        // that chat as on screen.
        ChatStateStorage.getInstance().setChatSessionId("");
    }

    @Test
    public void queueEntriesAreUpsertedByVisitorAndRemovedOnLeaveAndAccept() {
        // visitor_1005 is already queued by the seed, so entering it again must update its entry
        // in place: two entries afterwards, not three, and the first one carries the new nickname.
        server.enterQueue("wg_presale", "visitor_1005", "周九改名", "android");
        server.enterQueue("wg_presale", "visitor_2001", "新访客", "web");
        waitFor(() -> vm.getQueueList().size() == 2 && "周九改名".equals(vm.getQueueList().get(0).olDataMessage.nickName));

        // Only visitor_2001 leaves, so the seeded visitor_1005 must be the one entry left.
        server.leaveQueue("visitor_2001");
        waitFor(() -> vm.getQueueList().size() == 1);
        assertEquals("visitor_1005", vm.getQueueList().get(0).olDataMessage.visitorUserName);

        // Acceptance by another agent must remove the visitor from this agent's queue as well.
        as(OTHER_AGENT, "accessQueueVisitor", json("workgroupName", "wg_presale", "visitorUserName", "visitor_1005"));
        waitFor(() -> vm.getQueueList().isEmpty());
    }

    @Test
    public void offlineVisitorsAreUpsertedByVisitorAndRemovedOnAccept() {
        // WeiXinUser-2001 is the seeded offline visitor, so this message updates its entry; with
        // visitor_1003 added, the list holds 2 entries, not 3.
        server.offlineMessage("wg_aftersale", "WeiXinUser-2001", "wechat", "还在吗");
        server.offlineMessage("wg_presale", "visitor_1003", "ios", "请回电");
        waitFor(() -> vm.getOfflineVisitors().stream().anyMatch(v -> "visitor_1003".equals(v.visitorName)));
        assertEquals(2, vm.getOfflineVisitors().size());

        // The offline action's parameter names are workGroupName and visitorName, unlike the queue
        // action's workgroupName and visitorUserName.
        as(OTHER_AGENT, "accessOfflineVisitor", json("workGroupName", "wg_aftersale", "visitorName", "WeiXinUser-2001"));
        waitFor(() -> vm.getOfflineVisitors().size() == 1);
        assertEquals("visitor_1003", vm.getOfflineVisitors().get(0).visitorName);
    }

    // a start without an end is no range: the preset ("last month") applies
    @Test
    public void historyFilterIsSentToTheServer() {
        SessionFilterCriteria criteria = new SessionFilterCriteria();
        criteria.setSessionTimeType(3);
        // The start is 60 days back (60 × 86,400,000 ms) and no end is set; the seed holds 8
        // closed sessions matching that preset.
        criteria.setStartTime(date(System.currentTimeMillis() - 60 * 86_400_000L));
        assertEquals(8, history(criteria));
    }

    @Test
    public void unreadCountsFollowVisitorMessagesTheOpenChatAndTheAgentsReply() {
        vm.getVisitorChatList();
        // The seed has one live chat, with one unread message.
        waitFor(() -> vm.getVisitorSize() == 1);
        ChatItemMessage chat = vm.getVisitorEnterMessages().get(0);
        assertEquals(Integer.valueOf(1), chat.unreadCount);

        server.visitorSendMessage("visitor_1002", "一");
        server.visitorSendMessage("visitor_1002", "二");
        // Two visitor messages raise the unread count from 1 to 3; the wait is on the content,
        // which shows the last message was handled.
        waitFor(() -> "二".equals(chat.content));
        assertEquals(Integer.valueOf(3), chat.unreadCount);
        // A ReadEvent with no session id leaves the counts alone, so the total stays at 3.
        EventBus.getDefault().post(new ReadEvent());
        idle(50);
        assertEquals(Integer.valueOf(3), vm.unReadTotalCount.getValue());

        // This is checked without running the looper, so the view model must clear the count while
        // the event is being posted.
        EventBus.getDefault().post(new ReadEvent(chat.chatSessionId));
        assertEquals(Integer.valueOf(0), chat.unreadCount);

        // while its chat screen is open, a chat gets no unread
        ChatStateStorage.getInstance().setChatSessionId(chat.chatSessionId);
        server.visitorSendMessage("visitor_1002", "三");
        waitFor(() -> "三".equals(chat.content));
        assertEquals(Integer.valueOf(0), chat.unreadCount);
        ChatStateStorage.getInstance().setChatSessionId("");

        // Once the open-chat id is cleared, counting starts again from 0, so one message gives 1.
        server.visitorSendMessage("visitor_1002", "四");
        waitFor(() -> "四".equals(chat.content));
        assertEquals(Integer.valueOf(1), chat.unreadCount);

        // the agent's reply clears the count and the wait timer
        SendMessageBean reply = new SendMessageBean();
        reply.messageType = "text";
        reply.content = "好的";
        reply.chatSessionId = chat.chatSessionId;
        // The reply goes through the lib with no callback; the test relies only on the push that
        // updates the chat.
        YkfAgent.getInstance().sendMessage(chat.chatSessionId, reply, null);
        waitFor(() -> "好的".equals(chat.content));
        assertEquals(Integer.valueOf(0), chat.unreadCount);
        assertNull(chat.waitStartTime);
    }

    // ------------------------------------------------------------------ helpers

    /** Loads the first history page with the given filter; answers the total the server found. */
    private int history(SessionFilterCriteria criteria) {
        vm.setFilterCriteria(criteria);
        vm.currentPage = 1;
        // -1 marks "no answer yet", so the wait below ends only once a total has arrived for this
        // request.
        vm.totalCount.setValue(-1);
        vm.getHistorySessionList();
        waitFor(() -> vm.totalCount.getValue() != -1);
        return vm.totalCount.getValue();
    }

    private static DateInfo date(long millis) {
        DateInfo info = new DateInfo();
        info.dDate = new Date(millis);
        // Locale.US keeps the formatted date in ASCII digits whatever the device locale is.
        info.sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(info.dDate);
        return info;
    }
}
