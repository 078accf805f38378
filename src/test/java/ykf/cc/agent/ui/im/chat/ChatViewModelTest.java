package ykf.cc.agent.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.StandInServerTest;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.entity.FileExtInfo;

/** The rules of the chat screen's view model: paging, closed chats, failed sends, the withdraw window. */
public class ChatViewModelTest extends StandInServerTest {

    private ChatViewModel viewModel;

    @After
    public void clear() {
        if (viewModel != null) viewModel.onCleared();
    }

    /** The view model set up as the chat screen sets it (KfChatActivity.initChat). */
    private ChatViewModel chat(String sessionId, String visitorName, String workGroupName, String fromClient, boolean closed) {
        viewModel = new ChatViewModel();
        viewModel.setChatSessionId(sessionId);
        viewModel.setVisitorName(visitorName);
        viewModel.setWorkGroupName(workGroupName);
        viewModel.setFromClient(fromClient);
        viewModel.setIsHistory(closed);
        viewModel.setIsClose(closed);
        return viewModel;
    }

    private ChatViewModel history(ChatSession s) {
        return chat(s.chatSessionId, s.fromUser, s.workgroupName, s.fromClient, true);
    }

    private List<String> visitorSees(String visitorName) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : server.visitorMessages(visitorName)) out.add(m.getAsJsonObject().get("content").getAsString());
        return out;
    }

    private static ImSocketMessage message(List<ImSocketMessage> messages, String content) {
        for (ImSocketMessage m : messages) {
            if (content.equals(m.content)) return m;
        }
        throw new AssertionError("no message " + content);
    }

    // J16: records come oldest first (by id); a pull on an empty list asks nothing; a pull past the
    // oldest page only ends the spinner
    @Test
    public void pagingStopsAtTheOldestRecord() {
        signIn(AGENT);
        ChatViewModel vm = history(historySession("visitor_1003"));
        int[] ends = {0};
        vm.loadMoreEndEvent.observeForever(e -> ends[0]++);
        vm.getHistoryChatByNet(true);
        idle(500);
        assertEquals(0, ends[0]);
        vm.getHistoryChatByNet(false);
        waitFor(() -> ends[0] == 1);
        List<ImSocketMessage> messages = new ArrayList<>(vm.getImSocketMessages());
        assertEquals(18, messages.size());
        for (int i = 1; i < messages.size(); i++) assertTrue(messages.get(i - 1).id < messages.get(i).id);
        assertEquals("你好，在吗？", messages.get(0).content);
        assertEquals("客服已关闭会话", messages.get(17).content);
        vm.getHistoryChatByNet(true);
        waitFor(() -> ends[0] == 2);
        assertNull(vm.loadDataEvent.getValue());
        assertEquals(18, vm.getImSocketMessages().size());
    }

    // J17: a closed chat of a channel other than web/ios/android takes no text and no file
    @Test
    public void aClosedWechatChatTakesNoInput() {
        signIn(AGENT);
        ChatViewModel vm = history(historySession("WeiXinUser-2001"));
        assertFalse(vm.canInput());
        vm.sendTextMsg("您好，还在吗？");
        assertEquals("会话已关闭！", ShadowToast.getTextOfLatestToast());
        FileExtInfo file = new FileExtInfo();
        file.localPath = "/tmp/a.jpg";
        vm.uploadAndSendFile(file, "image");
        assertEquals("当前会话已关闭!", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertTrue(vm.getImSocketMessages().isEmpty());
        assertFalse(visitorSees("WeiXinUser-2001").contains("您好，还在吗？"));
    }

    // J17/J27: an offline message the server refuses is marked failed
    @Test
    public void aRefusedOfflineMessageIsMarkedFailed() {
        signIn(AGENT);
        // a session of the other agent: this agent took no part in it
        JsonObject params = new JsonObject();
        params.addProperty("username", OTHER_AGENT);
        params.addProperty("password", "123456");
        params.addProperty("token", server.call("login", params).getAsJsonObject().get("token").getAsString());
        String sessionId = null;
        for (JsonElement s : server.call("getHistorySession", params).getAsJsonObject().getAsJsonArray("pageData")) {
            if ("visitor_1001".equals(s.getAsJsonObject().get("fromUser").getAsString())) sessionId = s.getAsJsonObject().get("chatSessionId").getAsString();
        }
        ChatViewModel vm = chat(sessionId, "visitor_1001", "wg_presale", "web", true);
        vm.sendTextMsg("您好，您的问题已解决了吗？");
        ImSocketMessage sent = vm.getImSocketMessages().get(0);
        assertEquals("sending", sent.status);
        waitFor(() -> "error".equals(sent.status));
        assertFalse(visitorSees("visitor_1001").contains("您好，您的问题已解决了吗？"));
    }

    // J26: the server refuses to withdraw a message older than the withdraw time
    @Test
    public void anOldMessageIsNotWithdrawn() {
        signIn(AGENT);
        ChatViewModel vm = history(historySession("visitor_1003"));
        vm.getHistoryChatByNet(false);
        waitFor(() -> !vm.getImSocketMessages().isEmpty());
        ImSocketMessage old = message(vm.getImSocketMessages(), "白色款下周到货");
        vm.withDrawMessage(old);
        waitFor(() -> "撤回失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("text", message(vm.getImSocketMessages(), "白色款下周到货").messageType);
    }
}
