package ykf.cc.agent.ui.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.NetErrorActivity;
import ykf.cc.agent.ui.databinding.KfFragmentConversationBinding;
import ykf.cc.agent.ui.databinding.KfFragmentHistoryConversationBinding;
import ykf.cc.agent.ui.databinding.KfFragmentWaitingAccessBinding;
import ykf.cc.agent.ui.databinding.KfFragmentWaitingProcessBinding;
import ykf.cc.agent.ui.im.chat.ChatScreens;
import ykf.cc.agent.ui.im.chat.KfChatActivity;

/**
 * The workbench jobs (J1-J11, J13), driven through the example host {@link WorkbenchActivity}
 * signed in against the stand-in server. Seed: one queued visitor (周九, wg_presale), one offline
 * visitor (WeiXinUser-2001 = 王五), one live chat (李四, 1 unread), 14 closed sessions of AGENT.
 */
public class WorkbenchTest extends ChatScreens {

    /**
     * Set by openHost; page, remakeView and the other helpers read it, so every test has to open
     * the host first.
     */
    private WorkbenchActivity workbench;
    /**
     * Binding of the conversation fragment's root, which holds the tabs, the pager and the network
     * tip.
     */
    private KfFragmentConversationBinding host;

    // ------------------------------------------------------------------ jobs

    // J1
    @Test
    public void seesTheQueue() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        server.enterQueue("wg_aftersale", "visitor_2001", "新访客", "web");
        waitFor(() -> row(access.rcvWaitingAccess, "新访客") != null);
        // Seeded 周九 plus the new visitor make 2 in the queue heading.
        assertEquals("访客排队(2)", access.rbLineUp.getText().toString());
        // The row shows the display name of wg_presale rather than the raw workgroup name.
        assertTrue(text(row(access.rcvWaitingAccess, "周九")).contains("售前咨询"));

        // a queued visitor pushed without its extra data shows as 访客
        ConversationSharedViewModel lists = new ViewModelProvider(workbench).get(ConversationSharedViewModel.class);
        // Only the user, workgroup and time are set; there is no olDataMessage, which carries the
        // nickname in pushed entries.
        ImSocketMessage bare = new ImSocketMessage();
        bare.fromUser = "visitor_2002";
        bare.workgroupName = "wg_presale";
        bare.createTimestamp = "2024-05-01T10:00:00";
        lists.getQueueList().add(bare);
        // The list was changed directly, so the change is announced by hand through the event the
        // page observes.
        lists.queueChangeData.setValue(new Event<>(true));
        // Rows: queue title 0, then 周九 1, 新访客 2 and the bare entry 3.
        access.rcvWaitingAccess.scrollToPosition(3);
        waitFor(() -> findText(access.rcvWaitingAccess, "访客") != null);

        // the page's view made again (the fragment kept) lists them again: 2 titles, 3 queued, 1 offline
        assertEquals(6, KfFragmentWaitingAccessBinding.bind(remakeView(0)).rcvWaitingAccess.getAdapter().getItemCount());
    }

    // J2
    @Test
    public void acceptsAQueuedVisitor() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        // The accept button on the row accepts through the lib; the row should then leave the
        // queue and show up under in-progress.
        row(access.rcvWaitingAccess, "周九").findViewById(R.id.tv_access).performClick();
        waitFor(() -> row(access.rcvWaitingAccess, "周九") == null);
        assertEquals("访客排队(0)", access.rbLineUp.getText().toString());
        KfFragmentWaitingProcessBinding process = KfFragmentWaitingProcessBinding.bind(page(1));
        waitFor(() -> row(process.rcvWaitingProcess, "周九") != null);
    }

    // J2, error path: the other agent took the visitor before its push reached this screen
    @Test
    public void acceptingATakenVisitorToastsTheError() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        // The other agent takes the visitor on the server before this screen's looper runs, so the
        // row is still shown when it is tapped.
        as(OTHER_AGENT, "accessQueueVisitor", json("workgroupName", "wg_presale", "visitorUserName", "visitor_1005"));
        row(access.rcvWaitingAccess, "周九").findViewById(R.id.tv_access).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling rather than
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("订阅失败: "));
    }

    // J3
    @Test
    public void seesOfflineVisitors() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        // The seeded offline visitor WeiXinUser-2001 appears under its display name.
        waitFor(() -> row(access.rcvWaitingAccess, "王五") != null);
        server.offlineMessage("wg_presale", "visitor_1003", "ios", "请回电");
        waitFor(() -> access.rbOfflineMessage.getText().toString().equals("离线消息(2)"));
        // Rows: queue title 0, 周九 1, offline title 2, 王五 3 and the new visitor_1003 at 4, shown as
        // 赵六.
        access.rcvWaitingAccess.scrollToPosition(4);
        waitFor(() -> row(access.rcvWaitingAccess, "赵六") != null);
        // wg_aftersale appears under its display name.
        assertTrue(text(row(access.rcvWaitingAccess, "王五")).contains("售后服务"));
    }

    // J4
    @Test
    public void acceptsAnOfflineVisitor() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        waitFor(() -> row(access.rcvWaitingAccess, "王五") != null);
        row(access.rcvWaitingAccess, "王五").findViewById(R.id.tv_access).performClick();
        waitFor(() -> row(access.rcvWaitingAccess, "王五") == null);
        assertEquals("离线消息(0)", access.rbOfflineMessage.getText().toString());
        KfFragmentWaitingProcessBinding process = KfFragmentWaitingProcessBinding.bind(page(1));
        // The accepted offline visitor's earlier message is what identifies its new chat in the
        // in-progress list.
        waitFor(() -> row(process.rcvWaitingProcess, "我的订单一直没有发货") != null);
    }

    // J5
    @Test
    public void ignoresQueuedAndOfflineVisitors() {
        KfFragmentWaitingAccessBinding access = openAccessPage();
        waitFor(() -> row(access.rcvWaitingAccess, "王五") != null);
        row(access.rcvWaitingAccess, "周九").findViewById(R.id.tv_ignore).performClick();
        // The test allows only 100 ms of looper time here rather than waiting on a condition, so
        // the ignored row is expected to leave almost at once.
        idle(100);
        assertNull(row(access.rcvWaitingAccess, "周九"));
        assertEquals("访客排队(0)", access.rbLineUp.getText().toString());
        // The 待接入 tab counts queued plus offline visitors: 2 at the start, 1 after ignoring 周九 and
        // 0 after ignoring 王五.
        assertEquals("待接入(1)", tabText(0));
        row(access.rcvWaitingAccess, "王五").findViewById(R.id.tv_ignore).performClick();
        idle(100);
        assertNull(row(access.rcvWaitingAccess, "王五"));
        assertEquals("离线消息(0)", access.rbOfflineMessage.getText().toString());
        assertEquals("待接入(0)", tabText(0));
    }

    // J6
    @Test
    public void jumpsBetweenQueueAndOfflineSections() {
        // Eight more queued visitors make 9, so the rows are queue title 0, queued 1–9, offline
        // title 10 and 王五 at 11.
        for (int i = 0; i < 8; i++) server.enterQueue("wg_presale", "visitor_30" + i, "排队" + i, "web");
        KfFragmentWaitingAccessBinding access = openAccessPage();
        waitFor(() -> access.rbLineUp.getText().toString().equals("访客排队(9)"));
        LinearLayoutManager layout = (LinearLayoutManager) access.rcvWaitingAccess.getLayoutManager();
        // With 9 queued rows the offline section starts below the visible area.
        assertTrue("offline section starts off screen", layout.findLastVisibleItemPosition() < 11);
        // Tapping the offline radio must scroll the list until the offline row at 11 is visible.
        access.rbOfflineMessage.performClick();
        idle(100);
        assertTrue(layout.findLastVisibleItemPosition() >= 11);
        assertNotNull(row(access.rcvWaitingAccess, "王五"));
        access.rbLineUp.performClick();
        idle(100);
        // Tapping the queue radio scrolls back to the top.
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // scrolling the list itself re-checks the radio of the section on screen
        settle(1100);
        access.rcvWaitingAccess.scrollToPosition(11);
        idle(100);
        // Position 11 is the offline row, so the offline radio has to be checked.
        assertEquals(R.id.rb_offline_message, access.rgWaitingAccess.getCheckedRadioButtonId());
    }

    // J7
    @Test
    public void seesInProgressChatsWithUnreadCounts() {
        openHost();
        KfFragmentWaitingProcessBinding process = KfFragmentWaitingProcessBinding.bind(page(1));
        waitFor(() -> row(process.rcvWaitingProcess, "李四") != null);
        View row = row(process.rcvWaitingProcess, "李四");
        assertEquals("今天下单什么时候发货？", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        // The seeded live chat starts with one unread message; one more visitor message makes it
        // 2.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_un_read)).getText().toString());
        server.visitorSendMessage("visitor_1002", "还在吗？");
        waitFor(() -> text(row(process.rcvWaitingProcess, "李四")).contains("还在吗？"));
        assertEquals("2", ((TextView) row(process.rcvWaitingProcess, "李四").findViewById(R.id.tv_un_read)).getText().toString());

        // a visitor accepted with no earlier message starts its wait timer at its first message
        YkfAgent.getInstance().accessQueueVisitor("wg_presale", "visitor_1005", null, null);
        waitFor(() -> row(process.rcvWaitingProcess, "周九") != null);
        server.visitorSendMessage("visitor_1005", "请问有货吗");
        waitFor(() -> text(row(process.rcvWaitingProcess, "周九")).contains("请问有货吗"));
        assertEquals(View.VISIBLE, row(process.rcvWaitingProcess, "周九").findViewById(R.id.tv_wait_time).getVisibility());
    }

    // J8
    @Test
    public void opensAChatFromTheInProgressList() {
        openHost();
        KfFragmentWaitingProcessBinding process = KfFragmentWaitingProcessBinding.bind(page(1));
        waitFor(() -> row(process.rcvWaitingProcess, "李四") != null);
        // Tapping the row is expected to start the chat screen; the started intent is read back
        // from the application shadow.
        row(process.rcvWaitingProcess, "李四").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("visitor_1002", intent.getStringExtra("visitor_name"));
        // The default is true, so the check also fails when the extra is missing.
        assertFalse(intent.getBooleanExtra("is_history_chat", true));
        KfChatActivity chat = startChat(intent);
        idle(100);
        // Opening the chat clears the row's unread badge.
        assertEquals(View.GONE, row(process.rcvWaitingProcess, "李四").findViewById(R.id.tv_un_read).getVisibility());

        // the lib opens the same chat through the UI's AgentLibService (ServiceLoader)
        assertTrue(YkfAgent.getInstance().enterVisitorChat(chat, intent.getStringExtra("chat_session_id"),
                intent.getStringExtra("chat_id"), intent.getStringExtra("record_Id"), "wg_presale", "visitor_1002",
                "android", intent.getStringExtra("access_id"), false, false));
        // Reading the next started intent again confirms this second start and not the one from
        // the row tap.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(intent.getStringExtra("chat_session_id"), again.getStringExtra("chat_session_id"));
        startChat(again);
    }

    // J9
    @Test
    public void browsesHistoryWithPagingAndPullToRefresh() {
        KfFragmentHistoryConversationBinding history = openHistoryPage();
        RecyclerView.Adapter<?> sessions = history.rcvHisConversation.getAdapter();
        // Start and count of the last insert reported by the adapter; -1 means no insert yet.
        int[] inserted = {-1, -1};
        sessions.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // autoLoadMore answers true once loading starts; settle moves the clock so the delayed
        // load can run.
        assertTrue(history.refreshLayout.autoLoadMore());
        settle(1500);
        waitFor(() -> history.rcvHisConversation.getAdapter().getItemCount() == 14);
        // First page has 10 rows and the second adds the remaining 4 of the 14 seeded sessions,
        // reported as an insert at 10 of 4 rows.
        assertArrayEquals("the next page's rows are told as inserted", new int[]{10, 4}, inserted);
        // Closing 李四's live chat adds a 15th closed session, the newest.
        server.visitorClose("visitor_1002");
        settle(1500);
        assertTrue(history.refreshLayout.autoRefresh());
        settle(1500);
        waitFor(() -> "15".equals(history.tvTotalNum.getText().toString()));
        // A refresh loads only the first page again: 10 rows, with the new session first.
        assertEquals(10, history.rcvHisConversation.getAdapter().getItemCount());
        assertTrue(text(history.rcvHisConversation.getChildAt(0)).contains("李四"));

        // the page's view made again (the fragment kept) gets the list back
        assertSame(sessions, KfFragmentHistoryConversationBinding.bind(remakeView(2)).rcvHisConversation.getAdapter());
    }

    // J10
    @Test
    public void filtersHistory() {
        KfFragmentHistoryConversationBinding history = openHistoryPage();
        // Colour of the filter label with no filter applied, used to see when the filter is
        // active.
        int plain = history.tvHisFilter.getCurrentTextColor();
        // preset "last month" and channel "网页": the web sessions of the last month
        history.tvHisFilter.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_filter_session_time_month).performClick();
        waitFor(() -> row(filter.findViewById(R.id.rcy_from_client), "网页") != null);
        row(filter.findViewById(R.id.rcy_from_client), "网页").performClick();
        filter.findViewById(R.id.btn_commit).performClick();
        // Month preset plus the 网页 channel leave 2 of the seeded sessions.
        waitFor(() -> "2".equals(history.tvTotalNum.getText().toString()));
        assertTrue(history.tvHisFilter.getCurrentTextColor() != plain);

        // custom range from the date picker: three days ago .. today, still web only
        idle(650);
        history.tvHisFilter.performClick();
        Dialog filter2 = ShadowDialog.getLatestDialog();
        // The reopened dialog still shows the preset applied last time.
        assertTrue(filter2.findViewById(R.id.tv_filter_session_time_month).isSelected());
        filter2.findViewById(R.id.et_filter_session_time_start).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CalendarView) picker.findViewById(R.id.calendar_view)).setDate(System.currentTimeMillis() - 3 * 86_400_000L);
        picker.findViewById(R.id.btn_commit).performClick();
        filter2.findViewById(R.id.btn_commit).performClick();
        // With a start and no end, the dialog refuses to commit and asks for the end date.
        assertEquals("请选择通话结束日期", ShadowToast.getTextOfLatestToast());
        idle(650);
        filter2.findViewById(R.id.et_filter_session_time_end).performClick();
        Dialog endPicker = ShadowDialog.getLatestDialog();
        ((CalendarView) endPicker.findViewById(R.id.calendar_view)).setDate(System.currentTimeMillis() - 60_000L);
        endPicker.findViewById(R.id.btn_commit).performClick();
        assertFalse("the custom range replaces the preset", filter2.findViewById(R.id.tv_filter_session_time_month).isSelected());
        filter2.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "1".equals(history.tvTotalNum.getText().toString()));

        // reset, and a preset tapped on and off again, clear everything; more pages load again
        idle(650);
        history.tvHisFilter.performClick();
        Dialog filter3 = ShadowDialog.getLatestDialog();
        // Reset, then the month preset on and off again, must leave no filter: all 14 sessions and
        // the plain label colour.
        filter3.findViewById(R.id.btn_reset).performClick();
        filter3.findViewById(R.id.tv_filter_session_time_month).performClick();
        filter3.findViewById(R.id.tv_filter_session_time_month).performClick();
        filter3.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "14".equals(history.tvTotalNum.getText().toString()));
        assertEquals(plain, history.tvHisFilter.getCurrentTextColor());
        // With no filter the second page loads again, up to all 14 rows.
        assertTrue(history.refreshLayout.autoLoadMore());
        settle(1500);
        waitFor(() -> history.rcvHisConversation.getAdapter().getItemCount() == 14);
    }

    // J11
    @Test
    public void opensAHistoryChat() {
        KfFragmentHistoryConversationBinding history = openHistoryPage();
        // The first row is the newest closed session, that of visitor_1001; its message view opens
        // the chat.
        history.rcvHisConversation.getChildAt(0).findViewById(R.id.tv_chat_message).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("visitor_1001", intent.getStringExtra("visitor_name"));
        assertTrue(intent.getBooleanExtra("is_history_chat", false));
        // Both checks default to false, so missing extras fail as well.
        assertTrue(intent.getBooleanExtra("is_auto_close", false));
        assertTrue("the newest session was rated", intent.getBooleanExtra("IS_RATE", false));
        KfChatActivity chat = startChat(intent);
        // A history chat has no close button in its title bar.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_title_close).getVisibility());
    }

    // J13
    @Test
    public void tabsShowCountsAndTheNetTipFollowsTheNetwork() {
        openHost();
        // 待接入(2) is 1 queued + 1 offline visitor; 进行中(1) 未读1 is the one live chat with 1 unread. A
        // new queued visitor and a new message make 3 and 未读2.
        waitFor(() -> "待接入(2)".equals(tabText(0)) && "进行中(1) 未读1".equals(tabText(1)));
        server.enterQueue("wg_presale", "visitor_2002", "又一位", "web");
        server.visitorSendMessage("visitor_1002", "在吗");
        waitFor(() -> "待接入(3)".equals(tabText(0)) && "进行中(1) 未读2".equals(tabText(1)));

        assertEquals(View.GONE, host.llNetErrorTip.getVisibility());
        // setNetwork runs the looper itself, so the tip can be checked right away.
        setNetwork(false);
        assertEquals(View.VISIBLE, host.llNetErrorTip.getVisibility());
        // the tip opens the net error screen
        host.llNetErrorTip.performClick();
        // Starts the activity that the tip's tap asked for and returns it.
        NetErrorActivity netError = startNext(NetErrorActivity.class);
        assertEquals("未能连接到互联网", ((TextView) netError.findViewById(R.id.tv_title)).getText().toString());
        setNetwork(true);
        assertEquals(View.GONE, host.llNetErrorTip.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the example host, which signs AGENT in and shows the workbench. */
    private void openHost() {
        workbench = openWorkbench();
        // The first child of the content view is the root of the conversation fragment layout
        // bound here.
        host = KfFragmentConversationBinding.bind(((ViewGroup) workbench.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The waiting-access page with the seeded queued visitor on it. */
    private KfFragmentWaitingAccessBinding openAccessPage() {
        openHost();
        KfFragmentWaitingAccessBinding access = KfFragmentWaitingAccessBinding.bind(page(0));
        // The seeded 周九 row shows the page has received its data.
        waitFor(() -> row(access.rcvWaitingAccess, "周九") != null);
        return access;
    }

    /** The history page with its first page loaded. */
    private KfFragmentHistoryConversationBinding openHistoryPage() {
        openHost();
        KfFragmentHistoryConversationBinding history = KfFragmentHistoryConversationBinding.bind(page(2));
        // Ready once the total shows all 14 seeded sessions and rows are laid out; the first page
        // holds 10.
        waitFor(() -> "14".equals(history.tvTotalNum.getText().toString())
                && history.rcvHisConversation.getChildCount() > 0);
        assertEquals(10, history.rcvHisConversation.getAdapter().getItemCount());
        return history;
    }

    /** Shows a workbench tab and answers its fragment's root view. */
    private View page(int position) {
        // false switches without animation, so the page is current at once.
        host.vpConversation.setCurrentItem(position, false);
        // The fragment and its view may be made only after the switch, so the view is waited for
        // and then given time to fill.
        waitFor(() -> pageView(position) != null);
        idle(100);
        return pageView(position);
    }

    /** Makes a page's view again, the fragment itself kept (detach, attach); answers the new view. */
    private View remakeView(int position) {
        // Pages are looked up by tag "f" plus position, the tag this test expects the pager's
        // adapter to give them.
        Fragment f = workbench.getSupportFragmentManager().findFragmentByTag("f" + position);
        // commitNow runs each transaction at once: detach drops the view and attach builds a new
        // one from the same fragment.
        workbench.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        workbench.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        idle(50);
        return f.getView();
    }

    private View pageView(int position) {
        Fragment f = workbench.getSupportFragmentManager().findFragmentByTag("f" + position);
        // null until the pager has created the fragment or its view.
        return f == null ? null : f.getView();
    }

    private String tabText(int position) {
        // String.valueOf turns null tab text into "null" instead of throwing.
        return String.valueOf(host.tblConversation.getTabAt(position).getText());
    }

    private KfChatActivity startChat(Intent intent) {
        KfChatActivity chat = start(KfChatActivity.class, intent);
        idle(200);
        // The chat screen must not close itself within 200 ms of starting.
        assertFalse("chat screen stays open", chat.isFinishing());
        return chat;
    }

    /** The device loses or regains its network, as the system reports it. */
    private static void setNetwork(boolean available) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(cm).setActiveNetworkInfo(available
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        // Every registered callback is called by hand as well, so code that queries the network
        // and code that listens both see the change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (available) callback.onAvailable(ShadowNetwork.newInstance(1));
            else callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Runs the looper so the callbacks' effects reach the views before the caller checks them.
        idle(100);
    }
}
