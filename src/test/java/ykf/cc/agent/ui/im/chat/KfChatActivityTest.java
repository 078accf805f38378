/*
 * Drives the chat screen through its own views against the test server and checks what the server
 * recorded: what the visitor received, the session's members, and whether a repeated action is
 * refused. Most tests sign in as AGENT and open the seeded live session of VISITOR through open,
 * which sets the shared chat and session fields. Every view helper reads those fields, so one of
 * the open methods must run first. Helpers settle the main looper after each tap so that posted UI
 * work has run before anything is checked. rows() binds a fresh holder for every adapter position,
 * so it also covers rows scrolled off screen, while row(text) searches only attached children.
 */
package ykf.cc.agent.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.chat.KfAgentMiniChatManager;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.summary.SessionSummaryActivity;
import ykf.cc.agent.ui.web.WebConstants;
import ykf.cc.agent.ui.web.YkfWebViewActivity;

/** The chat screen jobs, on the seeded live session of a visitor of the stand-in server. */
public class KfChatActivityTest extends ChatScreens {

    /**
     * The seeded row counts below (15 rows, 16 after one send) hold only for this visitor's seeded
     * history.
     */
    private static final String VISITOR = "visitor_1002";

    /**
     * Replaced by open, openHistoryChat and rotate; null until one of them runs, so view helpers
     * called earlier throw a NullPointerException.
     */
    private KfChatActivity chat;
    /**
     * Set only by open, so openHistoryChat leaves it unchanged; tests that read
     * session.chatSessionId use openChat or open.
     */
    private ChatItemMessage session;

    /** The visitor's live session in the in-progress list, or null. */
    private ChatItemMessage liveSession(String visitorName) {
        // The in-progress list is read again on each call, so polling this inside waitFor sees
        // fresh values such as unreadCount; the first matching row wins.
        for (ChatItemMessage item : liveChats()) {
            if (visitorName.equals(item.olDataMessage.fromUser)) return item;
        }
        // Tests use a null result to tell that the visitor's live session has left the in-progress
        // list.
        return null;
    }

    /** Signs in and opens the seeded live session's chat. */
    private void openChat() {
        // Signing in comes first so that the lookup and the opened screen both act as AGENT.
        signIn(AGENT);
        open(liveSession(VISITOR));
    }

    /** Opens a session of the in-progress list as its row does, once its messages are shown. */
    private void open(ChatItemMessage data) {
        session = data;
        chat = openChat(data);
        // Waiting for a first row keeps tests from racing the asynchronous history load; the
        // settle then lets the list lay out its children so row(text) can find them.
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        settle();
    }

    /** Runs the main looper's tasks due within the next second (scrolls, frames). */
    private static void settle() {
        idle(50);
        settle(1000);
    }

    private RecyclerView list() {
        return chat.findViewById(R.id.chat_recycle_view);
    }

    /** What each row of the message list shows, oldest first, texts joined by " | ". */
    private List<String> rows() {
        RecyclerView list = list();
        // The unchecked cast lets bindViewHolder take the adapter's own holder type, which the
        // wildcard type of getAdapter() would not accept.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, made for that position's view type, leaves the list's
            // on-screen holders untouched and counts off-screen rows too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The texts of one row come back joined by " | ", which is why tests match row ends
            // with endsWith or contains.
            rows.add(text(holder.itemView));
        }
        return rows;
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the chat of a closed session from its row (by the visitor's name) in the workbench history. */
    private void openHistoryChat(String visitorNickName) {
        // The workbench's history list loads from the server, hence the wait for the visitor's row
        // below.
        RecyclerView history = workbenchList(openWorkbench(), 2, R.id.rcv_his_conversation);
        waitFor(() -> row(history, visitorNickName) != null);
        click(row(history, visitorNickName).findViewById(R.id.tv_chat_message));
        // The activity that the row's click started is taken as the chat under test.
        chat = startNext(KfChatActivity.class);
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        settle();
    }

    private String lastRow() {
        List<String> rows = rows();
        // On an empty list this asks for index -1 and throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** The list's row (on screen) showing the text. */
    private View row(String text) {
        // Settling first lets rows added since the last layout become attached children.
        settle();
        RecyclerView list = list();
        // Only attached children are searched, so a row scrolled off screen ends in the
        // AssertionError below; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private EditText input() {
        return chat.findViewById(R.id.chat_message_input);
    }

    private void type(String text) {
        input().setText(text);
    }

    private void send() {
        // performClick runs the listener even while the button is hidden, which
        // blankInputAndSensitiveWordsAreNotSent uses to try sending blank input.
        chat.findViewById(R.id.send_btn).performClick();
    }

    /** Long-presses the message text and answers the names of the menu that pops up. */
    private List<String> longPress(String text) {
        row(text).findViewById(R.id.tv_msg).performLongClick();
        settle();
        // The menu lives in its own popup window, found through window(chat, ...); its texts are
        // split on the escaped pipe, so "复制 | 搜索" gives the list [复制, 搜索].
        return Arrays.asList(text(window(chat, R.id.menu_content_layout)).split(" \\| "));
    }

    /** Taps the item of the message menu named so. */
    private void tapMenu(String name) {
        View item = findText(window(chat, R.id.menu_content_layout), name);
        // The item name is the assertion message, so a missing entry reports which one.
        assertNotNull(name, item);
        ((View) item.getParent()).performClick();
        settle();
    }

    /** The text of the latest toast (plain or with its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        // A toast with its own view shows several texts; their " | " joins become spaces, so an
        // icon text and a message read as "✕ 发送的内容…" as checked in the sensitive-word test.
        return text(toast.getView()).replace(" | ", " ");
    }

    /** The message of a refused server action. */
    private static String refusal(Runnable action) {
        try {
            // A refused server call surfaces as an IllegalStateException whose message holds the
            // server's code and text, such as "1: 已邀请过访客评价"; other exception types propagate, and
            // a call that returns fails the test.
            action.run();
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
        throw new AssertionError("not refused");
    }

    /** The members of the session on the server (visitor first). */
    private List<String> members(String chatSessionId) {
        List<String> out = new ArrayList<>();
        // The members come back as a JSON array of user names, in the server's order, which the
        // tests compare with the visitor first.
        for (JsonElement e : as(AGENT, "getChatMembers", json("chatSessionId", chatSessionId)).getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** Taps the view showing the text in the latest popup dialog. */
    private static void tapDialog(String text) {
        // The dialog's entries may appear after it opens, so the text is awaited before it is
        // looked up again and clicked.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        settle();
    }

    /** Opens the title bar's menu and taps an item. */
    private void menu(int itemId) {
        chat.findViewById(R.id.btn_title_more).performClick();
        // This settle lets the menu dialog show before its item is looked up; the one after the
        // tap lets the chosen action run.
        settle();
        ShadowDialog.getLatestDialog().findViewById(itemId).performClick();
        settle();
    }

    /** Opens the input's more panel and taps an action. */
    private void more(String action) {
        button(chat, "更多").performClick();
        settle();
        GridView grid = chat.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the grid's attached children are searched for the label.
            if (findText(grid.getChildAt(i), action) != null) {
                int position = grid.getPositionForView(grid.getChildAt(i));
                // A grid entry's tap reaches the grid's OnItemClickListener only through
                // performItemClick with its position and id; a plain click on the child view would
                // not.
                grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    /** Types and sends a text, and waits until the server echoed it to the screen. */
    private void sendText(String text) {
        type(text);
        send();
        // First the visitor must have received the text, then its row's progress bar must hide, so
        // later steps see a finished send.
        waitFor(() -> visitorSees(VISITOR).contains("text:" + text));
        waitFor(() -> !row(text).findViewById(R.id.message_sending_pb).isShown());
    }

    // ------------------------------------------------------------------ jobs

    // J14: the screen shows the visitor's messages and clears the chat's unread count
    @Test
    public void opensTheChatWithItsMessages() {
        openChat();
        // The count was read when the row was opened, before the screen cleared it.
        assertEquals(1, (int) session.unreadCount);
        assertEquals("李四", ((TextView) chat.findViewById(R.id.tv_title_visitor)).getText().toString());
        List<String> rows = rows();
        // the visitor's three sessions, oldest first: the live one's messages come last
        assertEquals(15, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("你好，在吗？"));
        assertTrue(rows.get(14), rows.get(14).endsWith("今天下单什么时候发货？"));
        assertTrue(rows.get(13), rows.get(13).startsWith("小美") && rows.get(13).endsWith("您好，有现货的"));
        // the visitor's bubble shows on the screen behind it
        View screen = ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // Both backgrounds must be ColorDrawables; a bubble drawn in the screen's own color fails
        // this check.
        assertNotEquals(((ColorDrawable) screen.getBackground()).getColor(),
                ((ColorDrawable) row("今天下单什么时候发货？").findViewById(R.id.rl_msg_content).getBackground()).getColor());
        // Clearing the unread count is asynchronous, so the list is polled until it shows 0.
        waitFor(() -> liveSession(VISITOR).unreadCount == 0);
    }

    // J15
    @Test
    public void followsTheLiveChat() {
        openChat();
        server.visitorSendMessage(VISITOR, "好的，那我现在下单");
        waitFor(() -> lastRow().endsWith("好的，那我现在下单"));
        server.visitorPreview(VISITOR, "地址写");
        TextView preview = chat.findViewById(R.id.tv_preview);
        waitFor(() -> preview.isShown() && "地址写".contentEquals(preview.getText()));
        // The 15 seeded rows plus the new message; the typing preview adds no row.
        assertEquals(16, rows().size());
    }

    // J15: the visitor closes the chat and comes back; the screen follows it into the new session
    @Test
    public void followsTheVisitorIntoANewSession() {
        openChat();
        server.visitorClose(VISITOR);
        waitFor(() -> lastRow().endsWith("访客已关闭会话"));
        // After the visitor closes, the field stays enabled so the agent can still type.
        assertTrue(input().isEnabled());
        String accessId = server.enterQueue("wg_presale", VISITOR, "李四", "android");
        // The agent takes the visitor's new queue entry, which starts the new session the screen
        // must follow.
        YkfAgent.getInstance().accessQueueVisitor("wg_presale", VISITOR, accessId, null);
        waitFor(() -> {
            settle();
            // The settle inside the poll lets the posted session switch run on each try; the test
            // waits until the stored session id differs from the opened one.
            return !session.chatSessionId.equals(ChatStateStorage.getInstance().getChatSessionId());
        });
        sendText("欢迎回来");
        JsonArray seen = server.visitorMessages(VISITOR);
        JsonObject last = seen.get(seen.size() - 1).getAsJsonObject();
        assertEquals("欢迎回来", last.get("content").getAsString());
        // The reply must carry the new session's id, so the send went to the session the screen
        // switched to.
        assertEquals(ChatStateStorage.getInstance().getChatSessionId(), last.get("chatSessionId").getAsString());
    }

    // J16: a page (50) ends where the pull's whole-second cursor goes on, so none is lost
    @Test
    public void pullLoadsOlderMessages() {
        // The 60 messages are sent before opening, so the first load must page through them.
        for (int i = 1; i <= 60; i++) server.visitorSendMessage(VISITOR, "消息" + i);
        openChat();
        int first = rows().size();
        // The first load shows at least one full page of 50 and at most the 60 new messages, whose
        // newest comes last.
        assertTrue(first >= 50 && first <= 60);
        assertTrue(rows().get(first - 1).endsWith("消息60"));
        SmartRefreshLayout refresh = chat.findViewById(R.id.srl_chat_list);
        assertTrue(refresh.isEnabled());
        // autoRefresh triggers the same pull-to-load-older path as a user's pull.
        refresh.autoRefresh();
        waitFor(() -> {
            settle();
            return rows().size() > first;
        });
        List<String> rows = rows();
        // 15 seeded rows plus all 60 new ones: the older page joins the first with no message lost
        // or shown twice.
        assertEquals(75, rows.size());
        assertTrue(rows.get(0).endsWith("你好，在吗？"));
        assertTrue(rows.get(14).endsWith("今天下单什么时候发货？"));
        // Row 15 is the first new message, right after the 15 seeded rows at positions 0 to 14.
        assertTrue(rows.get(15).endsWith("消息1"));
    }

    // J17: a tap on the text field opens the keyboard
    @Test
    public void sendsATextMessage() {
        openChat();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) inside the field is enough to bring up the soft keyboard.
        input().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        View send = chat.findViewById(R.id.send_btn);
        // The send button stays hidden until the field holds text.
        assertFalse(send.isShown());
        type("今天16点前下单今天发货");
        assertTrue(send.isShown());
        send();
        // The field is cleared at once on send, before the server answers.
        assertEquals("", input().getText().toString());
        waitFor(() -> visitorSees(VISITOR).contains("text:今天16点前下单今天发货"));
        waitFor(() -> !row("今天16点前下单今天发货").findViewById(R.id.message_sending_pb).isShown());
        // A hidden status icon means the message was not marked failed.
        assertFalse(row("今天16点前下单今天发货").findViewById(R.id.message_status_iv).isShown());
        assertEquals(16, rows().size());
    }

    // J17 in a history chat: an offline message
    @Test
    public void sendsAnOfflineMessageFromHistory() {
        openHistoryChat("张三");
        type("您好，您咨询的耳机已到货");
        send();
        // The offline message from the history chat reaches that session's visitor, visitor_1001.
        waitFor(() -> visitorSees("visitor_1001").contains("text:您好，您咨询的耳机已到货"));
        waitFor(() -> !row("您好，您咨询的耳机已到货").findViewById(R.id.message_sending_pb).isShown());
        assertFalse(row("您好，您咨询的耳机已到货").findViewById(R.id.message_status_iv).isShown());
    }

    // J18
    @Test
    public void insertsAnEmoji() {
        openChat();
        button(chat, "表情").performClick();
        settle();
        ViewGroup panel = chat.findViewById(R.id.more_groups);
        assertTrue(panel.isShown());
        // The first entry of the emoji panel's list inserts its code into the field rather than
        // sending it.
        findList(panel).getChildAt(0).performClick();
        assertEquals("[微笑]", input().getText().toString());
        send();
        waitFor(() -> visitorSees(VISITOR).contains("text:[微笑]"));
    }

    // J18: a second press of the more button closes its panel
    @Test
    public void moreButtonClosesItsPanel() {
        openChat();
        View panel = chat.findViewById(R.id.more_groups);
        button(chat, "更多").performClick();
        settle();
        assertTrue(panel.isShown());
        button(chat, "更多").performClick();
        settle();
        assertFalse(panel.isShown());
    }

    private static RecyclerView findList(View view) {
        // A depth-first search that returns the first RecyclerView found under the view, or null
        // when there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // J25
    @Test
    public void copiesMessageText() {
        openChat();
        // A visitor's message offers copy and search but not withdraw.
        assertEquals(Arrays.asList("复制", "搜索"), longPress("今天下单什么时候发货？"));
        tapMenu("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天下单什么时候发货？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toast(), toast().contains("复制成功"));
    }

    // J26
    @Test
    public void withdrawsMyMessageAndViewsAWithdrawnOne() {
        openChat();
        sendText("稍等，我帮您查一下");
        // The agent's own message, just sent, is young enough to offer withdraw between copy and
        // search.
        assertEquals(Arrays.asList("复制", "撤回", "搜索"), longPress("稍等，我帮您查一下"));
        tapMenu("撤回");
        waitFor(() -> visitorSees(VISITOR).contains("notification_withdraw:稍等，我帮您查一下"));
        waitFor(() -> lastRow().contains("你撤回了一条消息 | 重新编辑"));
        // The re-edit link puts the withdrawn text back into the input field.
        row("重新编辑").findViewById(R.id.tv_look_msg_content).performClick();
        waitFor(() -> "稍等，我帮您查一下".equals(input().getText().toString()));

        // The server's id of the visitor's message is kept so that exactly that message can be
        // withdrawn.
        int id = server.visitorSendMessage(VISITOR, "我的电话是13800000000");
        waitFor(() -> lastRow().endsWith("我的电话是13800000000"));
        server.visitorWithdraw(VISITOR, id);
        waitFor(() -> lastRow().contains("访客撤回了一条消息 | 查看内容"));
        row("查看内容").findViewById(R.id.tv_look_msg_content).performClick();
        settle();
        // The view-content link shows the withdrawn text in a popup window.
        assertNotNull(findText(window(chat, R.id.fl_text), "我的电话是13800000000"));
        // it sits above the message it was opened from, one pointer's height away
        View pop = (View) window(chat, R.id.fl_text).getParent();
        int[] popAt = new int[2];
        int[] anchorAt = new int[2];
        pop.getLocationOnScreen(popAt);
        row("查看内容").findViewById(R.id.ll_msg_content).getLocationOnScreen(anchorAt);
        // The popup's bottom edge must sit dp7 above the anchor's top: with the anchor's top at
        // 800 px and dp7 resolving to 14 px, the popup's bottom must be at 786 px.
        assertEquals(anchorAt[1] - chat.getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp7), popAt[1] + pop.getHeight());
    }

    // J27
    @Test
    public void resendsAFailedMessage() {
        openChat();
        // Re-initialising with an address on port 1 of the loopback makes the next send fail, so
        // its row shows the failed-status icon.
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        type("您的订单已发货");
        send();
        waitFor(() -> row("您的订单已发货").findViewById(R.id.message_status_iv).isShown());
        // The real address is restored before the retry so the resend can succeed.
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), server.address());
        row("您的订单已发货").findViewById(R.id.message_status_iv).performClick();
        settle();
        // Tapping the failed icon asks for confirmation; the positive button starts the resend.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> visitorSees(VISITOR).contains("text:您的订单已发货"));
        waitFor(() -> !row("您的订单已发货").findViewById(R.id.message_sending_pb).isShown());
        assertFalse(row("您的订单已发货").findViewById(R.id.message_status_iv).isShown());
        // Still 16 rows: the resent message reuses its row instead of adding one.
        assertEquals(16, rows().size());
    }

    // J28
    @Test
    public void opensALinkInAMessage() {
        openChat();
        server.visitorSendMessage(VISITOR, "https://shop.example/item/1");
        waitFor(() -> lastRow().endsWith("https://shop.example/item/1"));
        TextView text = row("https://shop.example/item/1").findViewById(R.id.tv_msg);
        // Four pixels inside the text's padding lands on the first characters, which belong to the
        // link.
        float x = text.getTotalPaddingLeft() + 4;
        float y = text.getTotalPaddingTop() + 4;
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN followed by an UP 50 ms later at the same point forms a tap on the link.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(YkfWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link opens the web view screen with the tapped URL as its URL extra.
        assertEquals("https://shop.example/item/1", web.getStringExtra(WebConstants.URL));
    }

    // J30
    @Test
    public void invitesTheVisitorToRate() {
        openChat();
        more("邀请评价");
        // The idle lets the invite request reach the server.
        idle(1000);
        // A direct second invite is refused as already done, which shows the tap in the more panel
        // reached the server.
        assertEquals("1: 已邀请过访客评价", refusal(() -> as(AGENT, "inviteRate", json("chatSessionId", session.chatSessionId, "type", "invite"))));
    }

    // J34
    @Test
    public void removesAChatMember() {
        openChat();
        token(OTHER_AGENT); // online, so that it can be invited
        // The other agent is invited and accepts, so the session has three members before the
        // kick.
        as(AGENT, "inviteSession", json("chatSessionId", session.chatSessionId, "toUsername", OTHER_AGENT, "reason", "协助处理"));
        as(OTHER_AGENT, "acceptInvite", json("chatSessionId", session.chatSessionId));
        menu(R.id.ll_menu_kick);
        tapDialog(OTHER_AGENT);
        // Removing a member is asynchronous, so the members are polled until only the visitor and
        // AGENT remain.
        waitFor(() -> members(session.chatSessionId).equals(Arrays.asList(VISITOR, AGENT)));
    }

    // J35
    @Test
    public void blacklistsTheVisitor() {
        openChat();
        menu(R.id.ll_menu_add_to_black);
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_black_reason)).setText("恶意辱骂客服");
        pop.findViewById(R.id.btn_confirm).performClick();
        // The toast confirms the server accepted the blacklist entry.
        waitFor(() -> "添加黑名单成功".equals(toast()));
        // A new queue entry of the blacklisted visitor is refused by the server.
        assertEquals("1: 访客在黑名单中", refusal(() -> server.enterQueue("wg_presale", VISITOR, "李四", "android")));
    }

    // J36: the chat closes only after a saved summary; leaving the summary keeps it open
    @Test
    public void closesTheChatAfterTheSummary() {
        openChat();
        chat.findViewById(R.id.btn_title_close).performClick();
        // The close button opens the summary screen for a result instead of closing at once.
        ShadowActivity.IntentForResult summary = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SessionSummaryActivity.class.getName(), summary.intent.getComponent().getClassName());
        // A cancelled summary must leave both the screen and the live session in place.
        shadowOf(chat).receiveResult(summary.intent, Activity.RESULT_CANCELED, null);
        idle(500);
        assertFalse(chat.isFinishing());
        assertNotNull(liveSession(VISITOR));
    }

    // J37
    @Test
    public void leavesAnInviteChat() {
        signIn(AGENT);
        // The other agent takes visitor_1005 itself, so AGENT can only join the session by
        // invitation.
        as(OTHER_AGENT, "accessQueueVisitor", json("workgroupName", "wg_presale", "visitorUserName", "visitor_1005"));
        server.visitorSendMessage("visitor_1005", "你好，我想咨询一下");
        String sid = null;
        // The loop keeps the last entry of the other agent's chat list as the session to share.
        for (JsonElement e : as(OTHER_AGENT, "getVisitorChatList", null).getAsJsonArray()) sid = e.getAsJsonObject().get("chatSessionId").getAsString();
        as(OTHER_AGENT, "inviteSession", json("chatSessionId", sid, "toUsername", AGENT, "reason", "协助处理"));
        as(AGENT, "acceptInvite", json("chatSessionId", sid));
        ChatItemMessage invited = liveSession("visitor_1005");
        // The accepted invitation shows in AGENT's list as an invite chat.
        assertTrue(invited.isInviteChat);
        open(invited);
        chat.findViewById(R.id.btn_title_close).performClick();
        settle();
        // On an invite chat the close button asks for confirmation rather than a summary;
        // confirming leaves the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> chat.isFinishing());
        // After leaving, only the visitor and the inviting agent remain members.
        assertEquals(Arrays.asList("visitor_1005", OTHER_AGENT), members(sid));
    }

    // ------------------------------------------------------------------ rules

    // J14: a start without a session, or without record, visitor and work group, closes the screen
    @Test
    public void refusesAChatWithoutASession() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KfChatActivity.class);
        // With no extras at all the screen finishes right away.
        assertTrue(start(KfChatActivity.class, intent).isFinishing());
        // A session id alone, without record, visitor and work group, still makes the screen
        // finish.
        assertTrue(start(KfChatActivity.class, intent.putExtra("chat_session_id", "session-1000")).isFinishing());
    }

    // J14: a re-created screen (a turn of the device) still registers its session as the page's
    @Test
    public void recreatedScreenKeepsItsPageSession() {
        openChat();
        // rotate re-creates the activity, and the new instance becomes the chat under test.
        chat = rotate(chat);
        // The re-created screen must register the same session as the page's session.
        assertEquals(session.chatSessionId, KfAgentMiniChatManager.getInstance().getChatPageSessionId());
    }

    // J14: a history chat opened over the live one drops the close button
    @Test
    public void historyChatOverALiveOneHasNoCloseButton() {
        openChat();
        assertTrue(chat.findViewById(R.id.btn_title_close).isShown());
        RecyclerView history = workbenchList(openWorkbench(), 2, R.id.rcv_his_conversation);
        waitFor(() -> row(history, "张三") != null);
        click(row(history, "张三").findViewById(R.id.tv_chat_message));
        // The history row's start is delivered to the chat already open, which then shows that
        // visitor's nickname in its title.
        deliverNext(chat);
        assertEquals("张三", ((TextView) chat.findViewById(R.id.tv_title_visitor)).getText().toString());
        // The history chat hides the close button that the live chat showed.
        assertFalse(chat.findViewById(R.id.btn_title_close).isShown());
    }

    // J14: a robot bubble bound to another answer (as the list reuses it) shows that answer, and
    // offers text selection on text answers only
    @Test
    public void reusedRobotBubbleShowsItsOwnAnswer() {
        openChat();
        for (String answer : new String[]{"{\"answer\":\"\"}", "{\"answer\":\"" + server.address() + "/file/1/a.png\",\"answerType\":0}",
                "{\"answer\":\"您好\",\"answerType\":1}", "{\"answer\":\"<b>退货</b>流程\",\"answerType\":2}"}) {
            // Four robot answers in order: an empty answer, an image URL with answerType 0, plain
            // text with type 1 and markup with type 2.
            server.call("visitor/sendMessage", json("visitorName", VISITOR, "messageType", "robot", "content", answer));
        }
        // 19 rows: the 15 seeded plus the four answers at positions 15 to 18.
        waitFor(() -> list().getAdapter().getItemCount() == 19);
        settle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list().getAdapter();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(17);
        // One holder is bound in turn to each answer, as the list does when it reuses a holder.
        adapter.bindViewHolder(holder, 15);
        adapter.bindViewHolder(holder, 16);
        // Bound to the image answer at position 16, the holder must show its image container.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.fl).getVisibility());
        adapter.bindViewHolder(holder, 17);
        adapter.bindViewHolder(holder, 18);
        // After binding the markup answer at position 18, a long press on the title is not
        // handled, so text selection is offered on text answers only.
        assertFalse(holder.itemView.findViewById(R.id.tv_msg_title).performLongClick());
    }

    // J17: blank input and sensitive words are not sent
    @Test
    public void blankInputAndSensitiveWordsAreNotSent() {
        openChat();
        type("   ");
        // Blank input keeps the send button hidden and the more button shown, and the click below
        // sends nothing.
        assertFalse(chat.findViewById(R.id.send_btn).isShown());
        assertTrue(chat.findViewById(R.id.more_btn).isShown());
        send();
        type("你是骗子吗");
        send();
        // The sensitive word is refused with a toast, and the typed text stays in the field for
        // editing.
        assertEquals("✕ 发送的内容涉及到敏感信息，请您重新编辑后再发送", toast());
        assertEquals("你是骗子吗", input().getText().toString());
        idle(500);
        assertEquals(15, rows().size());
        // Neither the screen nor the visitor got a new message: both counts stay at the seeded 15.
        assertEquals(15, visitorSees(VISITOR).size());
    }

    // J26: withdraw is offered only on my own messages younger than the corp's withdraw time
    @Test
    public void withdrawIsOfferedOnlyWithinTheWithdrawTime() {
        openChat();
        // The seeded agent reply is older than the withdraw time, so its menu has no withdraw
        // item.
        assertEquals(Arrays.asList("复制", "搜索"), longPress("您好，有现货的"));
    }

    // J30: a visitor who rated is not invited again
    @Test
    public void doesNotInviteAVisitorWhoRated() {
        openChat();
        server.visitorRate(VISITOR, 5);
        // The rating shows as a row in the chat before the invite is tried.
        waitFor(() -> lastRow().contains("访客评价"));
        more("邀请评价");
        // The invite is refused locally with a toast because the visitor already rated.
        assertEquals("用户已评价！", toast());
    }

    // J34: the agent can't remove itself
    @Test
    public void cannotRemoveMyself() {
        openChat();
        menu(R.id.ll_menu_kick);
        tapDialog(AGENT);
        // Picking the agent itself in the kick dialog only shows a toast.
        assertEquals("不能踢自己！！", toast());
        idle(500);
        assertNotNull(liveSession(VISITOR));
        // Both the live session and its two members stay as they were.
        assertEquals(Arrays.asList(VISITOR, AGENT), members(session.chatSessionId));
    }

    // J35: a reason is needed, and a visitor is blacklisted once
    @Test
    public void blacklistNeedsAReasonAndTakesAVisitorOnce() {
        openChat();
        menu(R.id.ll_menu_add_to_black);
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.btn_confirm).performClick();
        // Confirming with an empty reason shows a toast and leaves the dialog open.
        assertEquals("请输入加入黑名单原因!", toast());
        assertTrue(pop.isShowing());
        ((EditText) pop.findViewById(R.id.et_black_reason)).setText("广告");
        idle(700);
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "添加黑名单成功".equals(toast()));
        idle(700);
        menu(R.id.ll_menu_add_to_black);
        pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_black_reason)).setText("广告");
        pop.findViewById(R.id.btn_confirm).performClick();
        // A second blacklist of the same visitor is refused as already present.
        waitFor(() -> "黑名单已存在".equals(toast()));
    }
}
