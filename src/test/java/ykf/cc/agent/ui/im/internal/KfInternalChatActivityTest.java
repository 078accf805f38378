package ykf.cc.agent.ui.im.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import ykf.cc.agent.StandInServerTest;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.SessionResponse;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.ActionChatParam;

/**
 * J40, agent-to-agent chat: KfInternalChatActivity on an internal session of the stand-in server
 * between AGENT and OTHER_AGENT, whose side the test speaks over the server's protocol.
 */
public class KfInternalChatActivityTest extends StandInServerTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private String otherToken;
    private JsonObject session;
    private Activity chat;

    @Before
    public void openInternalSession() {
        signIn(AGENT);
        JsonObject login = new JsonObject();
        login.addProperty("username", OTHER_AGENT);
        login.addProperty("password", "123456");
        otherToken = server.call("login", login).getAsJsonObject().get("token").getAsString();
        session = server.openInternalSession(AGENT, OTHER_AGENT);
    }

    @After
    public void closeScreens() {
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
    }

    @Test
    public void sendReceiveWithdrawAndClose() {
        otherSends("下午开会吗？");
        idle(300); // its push has come and gone before the screen listens
        ActionChatParam param = new ActionChatParam();
        param.chatSessionId = session.get("chatSessionId").getAsString();
        param.chatId = session.get("chatId").getAsString();
        param.toAgentName = session.get("toUser").getAsString();
        open(param);
        assertEquals("kf02", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // the records between the two agents, not the other agent's chats with visitors
        await(() -> row("下午开会吗？"));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_recycle_view)).getAdapter().getItemCount());

        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("三点，会议室A");
        chat.findViewById(R.id.send_btn).performClick();
        await(() -> otherSees().contains("text:三点，会议室A"));

        otherSends("好的");
        await(() -> row("好的"));
        settle(500); // the list has scrolled to the end (a scroll closes any message menu)

        row("三点，会议室A").findViewById(R.id.tv_msg).performLongClick();
        settle(1000);
        TextView revoke = (TextView) find(popup(), "撤回");
        ((View) revoke.getParent()).performClick();
        await(() -> otherSees().contains("notification_withdraw:三点，会议室A"));
        await(() -> centreRow("你撤回了一条消息"));

        chat.findViewById(R.id.btn_title_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        await(chat::isFinishing);
        try {
            otherSends("还在吗");
            throw new AssertionError("the chat is still open on the server");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("会话已关闭"));
        }
    }

    @Test
    public void closedInternalChatOpensFromHistoryReadOnly() {
        otherSends("周报发我一下");
        JsonObject close = new JsonObject();
        close.addProperty("token", otherToken);
        close.addProperty("chatSessionId", session.get("chatSessionId").getAsString());
        server.call("closeSession", close);

        // the history lists it with both ends agents, so it is opened as HistoryConversationFragment does
        ChatSession[] found = {null};
        YkfAgent.getInstance().getHistorySession(1, 10, -1, null, null, null, new IResultDataCallBack<SessionResponse>() {
            @Override
            public void onSuccess(SessionResponse data) {
                found[0] = data.pageData.get(0);
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        ChatSession internal = await(() -> found[0]);
        String corpId = YkfAgent.getInstance().getCorpId();
        assertTrue(internal.fromUser.startsWith(corpId) && internal.toUser.startsWith(corpId));
        ActionChatParam param = new ActionChatParam();
        param.chatSessionId = internal.chatSessionId;
        param.chatId = internal.chatId;
        param.workGroupName = internal.workgroupName;
        param.toAgentName = internal.toUser;
        param.isClose = true;
        param.isHistory = true;
        param.accessId = internal.alongData;
        open(param);

        await(() -> row("周报发我一下"));
        assertEquals(View.GONE, chat.findViewById(R.id.btn_title_close).getVisibility());
        assertTrue(!chat.findViewById(R.id.send_btn).isEnabled() && !chat.findViewById(R.id.chat_message_input).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private void open(ActionChatParam param) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(host);
        KfInternalChatActivity.actionStart(host.get(), param);
        ActivityController<KfInternalChatActivity> controller = Robolectric.buildActivity(KfInternalChatActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        controllers.add(controller);
        chat = controller.get();
    }

    /** The other agent sends a text in the internal chat. */
    private void otherSends(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("messageType", "text");
        message.addProperty("content", text);
        message.addProperty("fromClient", "android");
        JsonObject params = new JsonObject();
        params.addProperty("token", otherToken);
        params.addProperty("chatSessionId", session.get("chatSessionId").getAsString());
        params.add("message", message);
        server.call("sendMessage", params);
    }

    /** The internal chat as the other agent reads it ("type:content"). */
    private List<String> otherSees() {
        JsonObject params = new JsonObject();
        params.addProperty("token", otherToken);
        params.addProperty("userName", AGENT);
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.call("getChatRecords", params).getAsJsonObject().getAsJsonArray("records")) {
            JsonObject m = e.getAsJsonObject();
            out.add(m.get("messageType").getAsString() + ":" + m.get("content").getAsString());
        }
        return out;
    }

    /** The text row showing exactly this text, or null. */
    private View row(String text) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView msg = list.getChildAt(i).findViewById(R.id.tv_msg);
            if (msg != null && text.equals(msg.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private View centreRow(String text) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The message menu shown in a popup window of the screen. */
    private View popup() {
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getWindowManager());
        for (View root : windows.getViews()) {
            View menu = root.findViewById(R.id.menu_content_layout);
            if (menu != null && menu.isShown()) return menu;
        }
        throw new AssertionError("no message menu");
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

}
