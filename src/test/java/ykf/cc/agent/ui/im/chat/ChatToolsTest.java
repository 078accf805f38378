/*
 * Drives the chat tool screens end to end under Robolectric: each test signs an agent in, opens an
 * in-progress chat or the workbench through the ChatScreens helpers, clicks real views through a
 * tool screen, and checks what the screen shows, what the server stored or what the visitor
 * received. A screen started for result does not hand its result back here by itself. So the test
 * keeps the request intent from peekNextStartedActivityForResult before startNext takes the start,
 * and later passes that intent to returnResult. The private helpers keep no state of their own;
 * they only chain clicks, idles and waits in the order the screens need.
 */
package ykf.cc.agent.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.room.AppDataBase;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.search.BaseSearchActivity;
import ykf.cc.agent.ui.im.chat.commonwords.CommonWordsActivity;
import ykf.cc.agent.ui.im.chat.commonwords.CommonWordsSearchActivity;
import ykf.cc.agent.ui.im.chat.detail.SessionDetailActivity;
import ykf.cc.agent.ui.im.chat.knowledge.KnowledgeSearchActivity;
import ykf.cc.agent.ui.im.chat.summary.SessionSummaryActivity;
import ykf.cc.agent.ui.im.chat.support.SessionSupportInfoActivity;
import ykf.cc.agent.ui.widget.InformationDisplayView;

/** Chat tools: common words, knowledge base, summary, session detail and support info. */
public class ChatToolsTest extends ChatScreens {

    /** Hands an activity's result back to the screen that started it for result. */
    private static void returnResult(Activity from, Activity to, Intent request) {
        // Reads the result code and intent that the finishing screen set and delivers them to the
        // starter's onActivityResult. The request must be the intent the starter launched for
        // result, since that is how its request code is found.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Lets the main looper run whatever the result handler posted, such as a send or a text
        // change.
        idle(100);
    }

    /** The chat's more panel -> "常用语"; answers the request the panel started. */
    private static Intent openCommonWords(KfChatActivity chat) {
        click(button(chat, "更多"));
        GridView grid = chat.findViewById(R.id.grid_view);
        // Waits until the grid has items, so the position computed below is never -1.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Treats the grid's last item as the common-words entry; with 5 items this clicks position
        // 4. A null view is enough because only the item-click listener is reached.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Peeks rather than takes, so the started intent stays queued for startNext to consume and
        // check.
        return shadowOf(chat).peekNextStartedActivityForResult().intent;
    }

    /** Types a text in a search screen's box and presses the keyboard's search key. */
    private static void search(BaseSearchActivity screen, String text) {
        EditText box = screen.findViewById(R.id.search_view);
        box.setText(text);
        // Calls the box's editor-action listener with the search action, as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(50);
    }

    /** Taps the copy arrow of the screen's session-id row, as shown to a user; answers what the clipboard got. */
    private static String copySessionId(Activity screen) {
        // The session-id row's third child (index 2) is the copy arrow. The assert makes sure it
        // is shown and has a picture before it is clicked.
        ImageView arrow = (ImageView) ((ViewGroup) screen.findViewById(R.id.idv_session_id)).getChildAt(2);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        click(arrow);
        assertEquals("会话id 已复制到手机粘贴板!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item's text is answered, so callers can compare it with the shown session
        // id.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Picks the first solution on the wheel and saves the summary; answers what the server stored. */
    private JsonObject saveWithASolution(SessionSummaryActivity summary, ChatItemMessage item) {
        click(summary.findViewById(R.id.idv_solution));
        // Confirms the wheel without scrolling, which keeps its first entry; the next line pins
        // that entry's text.
        click(popup().findViewById(R.id.btn_confirm));
        assertEquals("已解决", value(summary, R.id.idv_solution));
        click(summary.findViewById(R.id.tv_title_right_text));
        // Saving goes to the server before the screen finishes, so the test polls instead of
        // checking once.
        waitFor(summary::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        // Reads the session as another agent and answers its evaluation object, which is null if
        // nothing was stored.
        return as(OTHER_AGENT, "getSessionDetails", json("sid", item.chatSessionId))
                .getAsJsonObject().getAsJsonObject("chatSessionEvaluation");
    }

    /**
     * Casts to InformationDisplayView, so the id must name one of those rows.
     */
    private static String value(Activity screen, int id) {
        return ((InformationDisplayView) screen.findViewById(id)).getValueText();
    }

    // J23: more panel -> 常用语 -> public tree drill-down -> leaf -> "编辑发送" -> text in the chat input
    @Test
    public void commonWordsFillTheChatInput() {
        signIn(AGENT);
        KfChatActivity chat = openChat(liveChats().get(0));
        // The request is kept now because startNext takes the queued start on the next line.
        Intent request = openCommonWords(chat);
        CommonWordsActivity words = startNext(CommonWordsActivity.class);

        // Switches to the public words, then drills through two category rows down to a leaf.
        click(words.findViewById(R.id.iv_public_words));
        RecyclerView list = words.findViewById(R.id.rcy_common_words);
        clickRow(list, "售后");
        clickRow(list, "退换货");
        clickRow(list, "换货运费由我们承担");
        // "编辑发送" only finishes the words screen with a result; the chat's input changes once
        // returnResult delivers it.
        click(popup().findViewById(R.id.btn_edit_send));
        assertTrue(words.isFinishing());

        returnResult(words, chat, request);
        assertEquals("换货运费由我们承担", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
    }

    // J23 search: 常用语 -> search -> result -> "发送" -> relayed through the common-words screen -> the visitor gets it
    @Test
    public void searchedCommonWordsAreSentToTheVisitor() {
        signIn(AGENT);
        KfChatActivity chat = openChat(liveChats().get(0));
        Intent request = openCommonWords(chat);
        CommonWordsActivity words = startNext(CommonWordsActivity.class);
        click(words.findViewById(R.id.tv_search));
        // The search screen is started for result from the words screen, so its request is kept
        // separately from the chat's.
        Intent searchRequest = shadowOf(words).peekNextStartedActivityForResult().intent;
        CommonWordsSearchActivity search = startNext(CommonWordsSearchActivity.class);

        search(search, "运费");
        RecyclerView results = search.findViewById(R.id.rcy_common_words);
        clickRow(results, "换货运费由我们承担");
        // A total of "1" shows that exactly one entry matches "运费".
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_total_num)).getText().toString());
        click(popup().findViewById(R.id.btn_send));
        // The result is relayed twice: search to words, which then finishes itself, and words to
        // chat, which sends the text.
        returnResult(search, words, searchRequest);
        assertTrue(words.isFinishing());
        returnResult(words, chat, request);
        // Sending is asynchronous. The check reads the server's record of what that visitor
        // received, in the type:content form that visitorSees builds.
        waitFor(() -> visitorSees("visitor_1002").contains("text:换货运费由我们承担"));
    }

    // J23: re-created (a turn of the device), the common-words screen shows its type page once
    @Test
    public void commonWordsScreenRecreatedHasOnePage() {
        signIn(AGENT);
        openCommonWords(openChat(liveChats().get(0)));
        // A count of one fragment shows that the recreated screen did not add a second type page
        // beside the restored one.
        CommonWordsActivity words = rotate(startNext(CommonWordsActivity.class));
        assertEquals(1, words.getSupportFragmentManager().getFragments().size());
    }

    // J23: after a failed load, a pull that loads shows the words
    @Test
    public void commonWordsShowWhenAPullLoadsAfterAFailure() {
        signIn(AGENT);
        openCommonWords(openChat(liveChats().get(0)));
        // Points the lib at port 1 on loopback, where no server answers, so the screen's first
        // load fails.
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        CommonWordsActivity words = startNext(CommonWordsActivity.class);
        click(words.findViewById(R.id.iv_public_words));
        View noData = words.findViewById(R.id.state_layout);
        // The empty state shown after that failure is the view the later assert expects to be
        // hidden.
        waitFor(noData::isShown);
        // The real address is restored before the pull, so only the refresh can load the words.
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), server.address());
        ((SmartRefreshLayout) words.findViewById(R.id.srl_common_words)).autoRefresh();
        RecyclerView list = words.findViewById(R.id.rcy_common_words);
        waitFor(() -> {
            // Each poll first calls settle(100), so the pull's work can run before the row is
            // looked for.
            settle(100);
            return row(list, "售后") != null;
        });
        assertFalse(noData.isShown());
    }

    // BaseSearchActivity history in Room: newest first, a repeated search listed once, cleared for good
    @Test
    public void searchHistoryIsKeptNewestFirstOnceEachAndCleared() {
        signIn(AGENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWordsSearchActivity.class);
        // Started directly, without a chat, since only its Room-backed history is under test.
        CommonWordsSearchActivity first = start(CommonWordsSearchActivity.class, intent);
        // Three searches with one repeat: the history must end with two entries, not three.
        for (String text : new String[]{"运费", "您好", "运费"}) {
            search(first, text);
            idle(20);
        }
        // Destroys the screen first; the wait then expects exactly two stored rows.
        close(first);
        waitFor(() -> AppDataBase.getDatabase().searchHistoryDao().queryAll(4).size() == 2);

        CommonWordsSearchActivity again = start(CommonWordsSearchActivity.class, intent);
        RecyclerView history = again.findViewById(R.id.rcv_search_history);
        // "运费" was searched last, so it is listed first and only once, followed by the list's end
        // row.
        waitFor(() -> rows(history).equals(Arrays.asList("运费", "您好", "到底了 没有更多内容了")));
        click(again.findViewById(R.id.tv_clear_all));
        // After clearing, the list shows only its empty row; the next wait proves Room was emptied
        // too, so the clear lasts beyond this screen.
        waitFor(() -> rows(history).equals(Arrays.asList("没有历史数据")));
        waitFor(() -> AppDataBase.getDatabase().searchHistoryDao().queryAll(4).isEmpty());
    }

    // J24: title menu -> 搜索知识库 -> getAnswer -> answer pop -> "发送" -> the visitor gets the answer
    @Test
    public void knowledgeAnswerIsSentToTheVisitor() {
        signIn(AGENT);
        KfChatActivity chat = openChat(liveChats().get(0));
        click(chat.findViewById(R.id.btn_title_more));
        // The menu item starts the knowledge screen for result, so its request is peeked before
        // startNext.
        click(popup().findViewById(R.id.ll_menu_search));
        Intent request = shadowOf(chat).peekNextStartedActivityForResult().intent;
        KnowledgeSearchActivity knowledge = startNext(KnowledgeSearchActivity.class);

        search(knowledge, "怎么退货");
        clickRow(knowledge.findViewById(R.id.rcy_knowledge_list), "七天内可无理由退货");
        // clickRow matches part of a row, while the answer popup must show the whole answer.
        assertEquals("七天内可无理由退货，请在订单详情页点击申请退货。", ((TextView) popup().findViewById(R.id.tv_answer)).getText().toString());
        click(popup().findViewById(R.id.btn_send));
        returnResult(knowledge, chat, request);
        waitFor(() -> visitorSees("visitor_1002").contains("text:七天内可无理由退货，请在订单详情页点击申请退货。"));
    }

    // J36: close button -> summary (type picker, picked again from a crumb; solution wheel; remark)
    // -> 保存 -> stored -> RESULT_OK -> chat closed
    @Test
    public void summaryIsSavedAndTheChatClosed() {
        signIn(AGENT);
        ChatItemMessage item = liveChats().get(0);
        KfChatActivity chat = openChat(item);
        // The close button opens the summary for result instead of closing the chat directly.
        click(chat.findViewById(R.id.btn_title_close));
        Intent request = shadowOf(chat).peekNextStartedActivityForResult().intent;
        SessionSummaryActivity summary = startNext(SessionSummaryActivity.class);
        idle(300);

        View typeRow = summary.findViewById(R.id.idv_business_classification);
        click(typeRow);
        RecyclerView types = popup().findViewById(R.id.rcy_type);
        clickRow(types, "咨询");
        clickRow(types, "价格");
        // The third level is a leaf, so picking it fills the row with the levels joined by "/".
        clickRow(types, "优惠活动");
        assertEquals("咨询/价格/优惠活动", value(summary, R.id.idv_business_classification));
        idle(650);
        click(typeRow);
        ViewGroup crumbs = popup().findViewById(R.id.ll_type_container);
        // Each crumb ends in " / " except the last; text() joins the crumbs with " | ", which
        // gives the double spaces seen here.
        assertEquals("咨询 /  | 价格 /  | 优惠活动", text(crumbs));
        click(crumbs.getChildAt(0));
        // The first crumb resets the picker to its top level, leaving only the "请选择" crumb.
        assertEquals("请选择", text(crumbs));
        clickRow(types, "投诉");
        // "投诉" opens exactly two children, in this order.
        assertEquals(Arrays.asList("服务态度", "物流"), rows(types));
        clickRow(types, "服务态度");
        assertEquals("投诉/服务态度", value(summary, R.id.idv_business_classification));
        ((EditText) summary.findViewById(R.id.et_summary_remark)).setText("老客户回访");
        JsonObject stored = saveWithASolution(summary, item);
        assertEquals("投诉/服务态度", stored.get("subject").getAsString());
        assertEquals("已解决", stored.get("evaluation").getAsString());
        assertEquals("老客户回访", stored.get("remark").getAsString());

        // The chat finishes only after the summary's RESULT_OK reaches it.
        returnResult(summary, chat, request);
        waitFor(chat::isFinishing);
        // closeTime on the server's session shows that the chat was closed there and not only on
        // screen.
        assertTrue(as(OTHER_AGENT, "getSessionDetails", json("sid", item.chatSessionId)).getAsJsonObject().has("closeTime"));
    }

    // J36 rules: no solution -> toast and nothing saved; a solution without a business type is saved
    @Test
    public void summaryNeedsASolutionButNoBusinessType() {
        signIn(AGENT);
        ChatItemMessage item = liveChats().get(0);
        KfChatActivity chat = openChat(item);
        click(chat.findViewById(R.id.btn_title_close));
        SessionSummaryActivity summary = startNext(SessionSummaryActivity.class);
        idle(300);

        // Saving with no solution picked must toast and keep the screen open.
        click(summary.findViewById(R.id.tv_title_right_text));
        assertEquals("请选择解决情况", ShadowToast.getTextOfLatestToast());
        assertFalse(summary.isFinishing());
        // The server holds no evaluation, so the refused save sent nothing.
        assertFalse(as(OTHER_AGENT, "getSessionDetails", json("sid", item.chatSessionId)).getAsJsonObject().has("chatSessionEvaluation"));

        idle(650);
        JsonObject stored = saveWithASolution(summary, item);
        assertEquals("已解决", stored.get("evaluation").getAsString());
        // No business type was picked, so the stored evaluation has no subject at all.
        assertFalse(stored.has("subject"));
    }

    // J12: workbench history tab -> 详情 -> SessionDetailActivity (session_id, record_Id) -> details, visitor name, stars, summary
    @Test
    public void sessionDetailOpensFromTheHistoryList() {
        // openWorkbench signs the agent in itself, so there is no signIn here.
        WorkbenchActivity workbench = openWorkbench();
        RecyclerView history = workbenchList(workbench, 2, R.id.rcv_his_conversation);
        waitFor(() -> history.getChildCount() > 0);
        View newest = history.getChildAt(0);
        // Row 0 is expected to be the newest history entry, the one for "张三".
        assertTrue(text(newest), text(newest).contains("张三"));
        click(newest.findViewById(R.id.tv_conversation_detail));

        SessionDetailActivity detail = startNext(SessionDetailActivity.class);
        waitFor(() -> "张三".equals(value(detail, R.id.idv_customer)));
        // a rated session with a rating text shows the text; the stars stay hidden
        assertEquals("非常满意", value(detail, R.id.idv_satisfaction));
        // With a rating text present, the stars stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.rating_bar).getVisibility());
        assertEquals("咨询/价格", value(detail, R.id.idv_session_summary_type));
        assertEquals("已解决", value(detail, R.id.idv_session_result));
        assertEquals("老客户", ((TextView) detail.findViewById(R.id.tv_session_remarks)).getText().toString());
        // The copied id must equal the shown id.
        assertEquals(value(detail, R.id.idv_session_id), copySessionId(detail));
    }

    // J29: chat's visitor-records strip -> 查看更多 -> SessionSupportInfoActivity -> visitor info and visit track
    @Test
    public void supportInfoOpensFromTheVisitorRecords() {
        signIn(AGENT);
        KfChatActivity chat = openChat(liveChats().get(0));
        View strip = chat.findViewById(R.id.ctl_visitor_records);
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        // The strip starts with the visitor's history count and last agent.
        assertTrue(text(strip), text(strip).startsWith("该客户历史咨询3次，上次接待：kf01"));
        // The arrow is clicked first, then "查看更多" in the strip.
        click(chat.findViewById(R.id.iv_arrow));
        click(chat.findViewById(R.id.tv_look_more));

        SessionSupportInfoActivity support = startNext(SessionSupportInfoActivity.class);
        waitFor(() -> "上海".equals(value(support, R.id.idv_region)));
        assertEquals("Pixel 7", value(support, R.id.idv_device_info));
        // the chat's own agent, who invited nobody
        assertEquals("无", value(support, R.id.idv_invite_status));
        waitFor(() -> text(support.findViewById(R.id.ll_session_access_track_list)).contains("订单列表"));
        // The copied id must equal the chat's session id, asked afresh from the lib.
        assertEquals(liveChats().get(0).chatSessionId, copySessionId(support));
        // re-created (a turn of the device), it gets the held result and then its own: two tabs still
        SessionSupportInfoActivity turned = rotate(support);
        // The long idle lets both the held result and the new load arrive; two tabs then show that
        // neither load added tabs.
        idle(1000);
        assertEquals(2, ((TabLayout) turned.findViewById(R.id.tbl_session_support_info)).getTabCount());
    }
}
