package ykf.cc.agent.ui.im.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.ChatScreens;

/**
 * J40, agent-to-agent chat: KfInternalChatActivity opened from the workbench history on an
 * internal chat that OTHER_AGENT opened, whose side the test speaks over the server's protocol.
 */
public class KfInternalChatActivityTest extends ChatScreens {

    // J40: history -> the closed chat, read-only; the other agent opens a new one -> the screen goes
    // live: send, the reply arrives, withdraw, close
    @Test
    public void internalChatFromHistoryGoesLiveWhenTheOtherAgentOpensANewOne() {
        String closed = server.openInternalSession(OTHER_AGENT, AGENT).get("chatSessionId").getAsString();
        otherSends(closed, "周报发我一下");
        as(OTHER_AGENT, "closeSession", json("chatSessionId", closed));

        WorkbenchActivity workbench = openWorkbench();
        RecyclerView inProgress = workbenchList(workbench, 1, R.id.rcv_waiting_process);
        waitFor(() -> inProgress.getChildCount() > 0);
        int inProgressRows = inProgress.getAdapter().getItemCount();
        RecyclerView history = workbenchList(workbench, 2, R.id.rcv_his_conversation);
        waitFor(() -> history.getChildCount() > 0);
        click(history.getChildAt(0).findViewById(R.id.tv_chat_message));
        KfInternalChatActivity chat = startNext(KfInternalChatActivity.class);
        assertEquals("kf02", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        await(() -> row(chat, R.id.tv_msg, "周报发我一下"));
        EditText input = chat.findViewById(R.id.chat_message_input);
        assertEquals(View.GONE, chat.findViewById(R.id.btn_title_close).getVisibility());
        assertFalse(input.isEnabled());

        String live = server.openInternalSession(OTHER_AGENT, AGENT).get("chatSessionId").getAsString();
        await(() -> chat.findViewById(R.id.btn_title_close).isShown() && input.isEnabled());
        // the agent-to-agent chat stays out of the workbench's in-progress list
        settle(300);
        assertEquals(inProgressRows, inProgress.getAdapter().getItemCount());
        // the records are loaded again for the new chat
        KfInternalChatViewModel viewModel = new ViewModelProvider(chat).get(KfInternalChatViewModel.class);
        await(() -> !viewModel.getImSocketMessages().isEmpty());
        input.setText("三点，会议室A");
        chat.findViewById(R.id.send_btn).performClick();
        await(() -> otherSees().contains("text:三点，会议室A"));

        otherSends(live, "好的");
        await(() -> row(chat, R.id.tv_msg, "好的"));
        settle(500); // the list has scrolled to the end (a scroll closes any message menu)
        row(chat, R.id.tv_msg, "三点，会议室A").findViewById(R.id.tv_msg).performLongClick();
        settle(1000);
        click((View) findText(window(chat, R.id.menu_content_layout), "撤回").getParent());
        await(() -> otherSees().contains("notification_withdraw:三点，会议室A"));
        await(() -> row(chat, R.id.tv_content, "你撤回了一条消息"));

        click(chat.findViewById(R.id.btn_title_close));
        click(findText(popup().getWindow().getDecorView(), "确定"));
        await(chat::isFinishing);
        try {
            otherSends(live, "还在吗");
            throw new AssertionError("the chat is still open on the server");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("会话已关闭"));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The other agent sends a text in the internal chat. */
    private void otherSends(String chatSessionId, String text) {
        JsonObject params = json("chatSessionId", chatSessionId);
        params.add("message", json("messageType", "text", "content", text, "fromClient", "android"));
        as(OTHER_AGENT, "sendMessage", params);
    }

    /** The internal chats with AGENT as the other agent reads them ("type:content"). */
    private List<String> otherSees() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : as(OTHER_AGENT, "getChatRecords", json("userName", AGENT)).getAsJsonObject().getAsJsonArray("records")) {
            JsonObject m = e.getAsJsonObject();
            out.add(m.get("messageType").getAsString() + ":" + m.get("content").getAsString());
        }
        return out;
    }
}
