/*
 * Exercises transfer and invite between agents on the test server (StandInServer), where AGENT
 * works through the screens while OTHER_AGENT and an optional third agent act only through server
 * calls made with as(). The heard map keeps every event drained from each peer's queue, so a count
 * taken now still includes events pushed earlier. Tests that need two invitees call seedThirdAgent
 * first, because it replaces the server and re-points YkfAgent, and that must happen before any
 * agent is brought online. Counts of exactly one are checked by waiting for them, idling, and then
 * asserting again.
 */
package ykf.cc.agent.ui.im.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.server.StandInServer;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.ChatScreens;
import ykf.cc.agent.ui.im.chat.KfChatActivity;

/** Transfer and invite: sending them from a chat, and receiving and answering them. */
public class TransferInviteTest extends ChatScreens {

    /**
     * Username of the agent that seedThirdAgent adds to the seed.
     */
    private static final String THIRD_AGENT = "8000_kf03";
    /**
     * Log of pushed events per agent, keyed by username; it lives for a single test because JUnit
     * builds a new instance for each test method.
     */
    private final Map<String, List<JsonObject>> heard = new HashMap<>();

    /** How many events of this name the agent has been pushed so far (drains its queue). */
    private int heard(String agent, String event) {
        // Events already drained stay in this list, so the count covers every push since the test
        // began and not only the latest poll.
        List<JsonObject> events = heard.computeIfAbsent(agent, a -> new ArrayList<>());
        JsonObject poll = new JsonObject();
        poll.addProperty("wait", 0);
        // Everything this poll returns is added to the log; calling heard again and again inside
        // waitFor keeps growing the log rather than counting one batch again.
        for (JsonElement e : as(agent, "poll", poll).getAsJsonArray()) events.add(e.getAsJsonObject());
        int n = 0;
        // Example: if two earlier polls drained one onInviteChat each and this poll drains none,
        // the result is still 2.
        for (JsonObject e : events) if (event.equals(e.get("event").getAsString())) n++;
        return n;
    }

    /**
     * Gives the data of the last logged event with this name, or null if there is none. It reads
     * only what earlier heard calls drained, so the agent must have been polled by heard first, or
     * there is no list for it.
     */
    private JsonObject lastHeard(String agent, String event) {
        JsonObject found = null;
        for (JsonObject e : heard.get(agent)) if (event.equals(e.get("event").getAsString())) found = e.getAsJsonObject("data");
        return found;
    }

    /** Whether an agent's check view shows the checked box. */
    private static boolean looksChecked(View check) {
        // getCurrent picks the drawable actually shown out of a state-based drawable, and the
        // Robolectric shadow reports the resource it was created from, which is compared with the
        // platform's checked-box drawable.
        Drawable shown = ((ImageView) check).getDrawable().getCurrent();
        return shadowOf(shown).getCreatedFromResId() == android.R.drawable.checkbox_on_background;
    }

    /** Restarts the server with a third agent (小丽) in 售前咨询, so that two can be invited. */
    private void seedThirdAgent() throws Exception {
        // Reads the bundled seed from the test classpath.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The third agent copies the second agent entry so that it inherits the other fields;
        // deepCopy keeps the username and nickname edits off the original, which stays in the
        // array.
        JsonObject third = seed.getAsJsonArray("agents").get(1).getAsJsonObject().deepCopy();
        third.addProperty("username", THIRD_AGENT);
        third.addProperty("nickname", "小丽");
        seed.getAsJsonArray("agents").add(third);
        // Puts the new user in the first work group, the one the screens pick as 售前咨询.
        seed.getAsJsonArray("workGroups").get(0).getAsJsonObject().getAsJsonArray("users").add(THIRD_AGENT);
        // The edited seed goes to a temp file because the server is started from a file path.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is replaced, and YkfAgent is initialised again with the new address so
        // that later SDK calls reach it.
        server.stop();
        server = StandInServer.start(0, file.getPath());
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), server.address());
    }

    /** Brings the other agents online (their first poll signs them in), signs AGENT in and opens its live chat. */
    private KfChatActivity openLiveChat(String... others) {
        // A poll for the name "none" is made only for its side effect: it signs the agent in and
        // opens its log before AGENT signs in.
        for (String other : others) heard(other, "none");
        signIn(AGENT);
        // Takes the first live chat, so signing in must leave at least one.
        return openChat(liveChats().get(0));
    }

    /** The chat's title menu -> 转接会话 / 邀请会话 -> the work group 售前咨询. */
    private ChatTransferOrInviteActivity openTransferOrInvite(KfChatActivity chat, boolean invite) {
        click(chat.findViewById(R.id.btn_title_more));
        // The menu item follows invite, and the is_invite extra checked next has to agree with it.
        click(popup().findViewById(invite ? R.id.ll_menu_invite_chat : R.id.ll_menu_transfer_chat));
        ChatTransferOrInviteActivity screen = startNext(ChatTransferOrInviteActivity.class);
        assertEquals(invite, screen.getIntent().getBooleanExtra("is_invite", false));
        clickRow(screen.findViewById(R.id.rcv_group), "售前咨询");
        return screen;
    }

    /** The other agent takes a new visitor from the queue; answers that chat's session id. */
    private String otherAgentsChat(String visitorName, String nickName) {
        // Queues a visitor on wg_presale and has the other agent take it, passing the access id as
        // alongData. The session id is then found by matching fromUser in that agent's chat list,
        // and the method fails if no chat matches.
        String accessId = server.enterQueue("wg_presale", visitorName, nickName, "web");
        as(OTHER_AGENT, "accessQueueVisitor", json("workgroupName", "wg_presale", "visitorUserName", visitorName, "alongData", accessId));
        for (JsonElement e : as(OTHER_AGENT, "getVisitorChatList", null).getAsJsonArray()) {
            if (visitorName.equals(e.getAsJsonObject().get("fromUser").getAsString())) return e.getAsJsonObject().get("chatSessionId").getAsString();
        }
        throw new AssertionError("no chat for " + visitorName);
    }

    // J32: title menu -> 转接会话 -> group -> agent (not oneself) -> 转接 -> postscript -> transferSession;
    // the other agent is asked, accepts, and the chat screen closes
    @Test
    public void transferReachesTheOtherAgent() {
        KfChatActivity chat = openLiveChat(OTHER_AGENT);
        // The session id is read now because AGENT's live list is empty once the transfer is
        // accepted.
        String sessionId = liveChats().get(0).chatSessionId;
        // the agent list is there again after a rotation
        ChatTransferOrInviteActivity screen = rotate(openTransferOrInvite(chat, false));
        RecyclerView agents = screen.findViewById(R.id.rcv_agent);
        clickRow(agents, "小帅");
        // Only kf02 小帅 is listed: AGENT itself is left out, and no third agent was seeded in this
        // test.
        assertEquals(Arrays.asList("kf02 小帅"), rows(agents));
        assertTrue(looksChecked(agents.getChildAt(0).findViewById(R.id.cb_chose)));
        assertEquals("已选座席：小帅", ((TextView) screen.findViewById(R.id.tv_already_chose)).getText().toString());
        click(screen.findViewById(R.id.btn_transfer_or_invite_agent));
        ((EditText) popup().findViewById(R.id.et_postscript)).setText("请跟进发货");
        click(popup().findViewById(R.id.btn_confirm));
        // Confirming the postscript finishes the picker screen straight away.
        assertTrue(screen.isFinishing());

        // Exactly one onTransferChat has to reach the other agent, carrying this session id and
        // the postscript as the olDataMessage content.
        waitFor(() -> heard(OTHER_AGENT, "onTransferChat") == 1);
        JsonObject request = lastHeard(OTHER_AGENT, "onTransferChat");
        assertEquals(sessionId, request.get("chatSessionId").getAsString());
        assertEquals("请跟进发货", request.getAsJsonObject("olDataMessage").get("content").getAsString());

        // Acceptance moves the chat: AGENT's screen finishes, its live list empties, and
        // visitor_1002 turns up in the other agent's list.
        as(OTHER_AGENT, "acceptTransfer", json("chatSessionId", sessionId));
        waitFor(chat::isFinishing);
        assertTrue(liveChats().isEmpty());
        JsonObject taken = as(OTHER_AGENT, "getVisitorChatList", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("visitor_1002", taken.get("fromUser").getAsString());
    }

    // J33: title menu -> 邀请会话 -> several agents -> 邀请 -> one inviteSession per chosen agent
    @Test
    public void inviteGoesOnceToEachChosenAgent() throws Exception {
        seedThirdAgent();
        // Both invitees are brought online before AGENT signs in.
        ChatTransferOrInviteActivity screen = openTransferOrInvite(openLiveChat(OTHER_AGENT, THIRD_AGENT), true);
        RecyclerView agents = screen.findViewById(R.id.rcv_agent);
        clickRow(agents, "小帅");
        clickRow(agents, "小丽");
        // Invite allows several picks, and the label shows the count and the names joined by 、.
        assertEquals("已选座席(2)：小帅、小丽", ((TextView) screen.findViewById(R.id.tv_already_chose)).getText().toString());
        for (int i = 0; i < agents.getChildCount(); i++) assertTrue(looksChecked(agents.getChildAt(i).findViewById(R.id.cb_multiple_chose)));
        click(screen.findViewById(R.id.btn_transfer_or_invite_agent));
        click(popup().findViewById(R.id.btn_confirm));
        assertTrue(screen.isFinishing());

        // Waits until each invitee has one invite, then idles and counts again, so that a
        // duplicate sent late would fail the test.
        waitFor(() -> heard(OTHER_AGENT, "onInviteChat") == 1 && heard(THIRD_AGENT, "onInviteChat") == 1);
        idle(300);
        assertEquals(1, heard(OTHER_AGENT, "onInviteChat"));
        assertEquals(1, heard(THIRD_AGENT, "onInviteChat"));
    }

    // Rules: transfer keeps one agent (a second pick replaces the first); an agent removed in the
    // "已选" list of an invite is not invited
    @Test
    public void transferPicksOneAgentAndTheAlreadySelectedListRemovesInvitees() throws Exception {
        seedThirdAgent();
        KfChatActivity chat = openLiveChat(OTHER_AGENT, THIRD_AGENT);
        ChatTransferOrInviteActivity transfer = openTransferOrInvite(chat, false);
        RecyclerView agents = transfer.findViewById(R.id.rcv_agent);
        clickRow(agents, "小帅");
        clickRow(agents, "小丽");
        // In transfer mode a second pick replaces the first: the label names only 小丽, and only one
        // cb_chose is selected.
        assertEquals("已选座席：小丽", ((TextView) transfer.findViewById(R.id.tv_already_chose)).getText().toString());
        int chosen = 0;
        for (int i = 0; i < agents.getChildCount(); i++) if (agents.getChildAt(i).findViewById(R.id.cb_chose).isSelected()) chosen++;
        assertEquals(1, chosen);
        close(transfer);

        idle(650);
        ChatTransferOrInviteActivity invite = openTransferOrInvite(chat, true);
        RecyclerView inviteAgents = invite.findViewById(R.id.rcv_agent);
        clickRow(inviteAgents, "小帅");
        clickRow(inviteAgents, "小丽");
        click(invite.findViewById(R.id.tv_already_chose));
        RecyclerView selected = popup().findViewById(R.id.rcv_select);
        // The 已选 popup lists both picks in the order chosen, so the second row is 小丽; removing it
        // brings the count down to 1, and commit carries the change back to the screen's label.
        waitFor(() -> rows(selected).size() == 2);
        View second = selected.getChildAt(1);
        assertTrue(text(second), text(second).contains("小丽"));
        click(second.findViewById(R.id.tv_remove));
        assertEquals("已选择(1)", ((TextView) popup().findViewById(R.id.tv_already_chose_count)).getText().toString());
        click(popup().findViewById(R.id.btn_commit));
        assertEquals("已选座席(1)：小帅", ((TextView) invite.findViewById(R.id.tv_already_chose)).getText().toString());
        click(invite.findViewById(R.id.btn_transfer_or_invite_agent));
        click(popup().findViewById(R.id.btn_confirm));

        waitFor(() -> heard(OTHER_AGENT, "onInviteChat") == 1);
        idle(300);
        // Only 小帅 is invited; 小丽, who was removed in the list, hears nothing.
        assertEquals(0, heard(THIRD_AGENT, "onInviteChat"));
    }

    // J38: the other agent transfers its chat to AGENT -> pushed to the workbench -> receive pop ->
    // 接受 -> acceptTransfer -> the chat is in the in-progress list and the chat screen opens
    @Test
    public void receivedTransferIsAcceptedIntoTheInProgressList() {
        // The other agent polls first so that it is online and has a log for the counts made
        // later.
        heard(OTHER_AGENT, "none");
        WorkbenchActivity workbench = openWorkbench();
        RecyclerView inProgress = workbenchList(workbench, 1, R.id.rcv_waiting_process);
        String sessionId = otherAgentsChat("visitor_3001", "新访客");
        // The transfer reaches the open workbench, which starts the receive screen; its popup has
        // to show the reason.
        as(OTHER_AGENT, "transferSession", json("chatSessionId", sessionId, "toUsername", AGENT, "workGroupName", "wg_presale", "reason", "请帮忙"));

        ReceiveInviteOrTransActivity receive = startNext(ReceiveInviteOrTransActivity.class);
        assertTrue(text(popup().getWindow().getDecorView()), text(popup().getWindow().getDecorView()).contains("请帮忙"));
        click(popup().findViewById(R.id.btn_confirm));

        waitFor(receive::isFinishing);
        KfChatActivity chat = startNext(KfChatActivity.class);
        // Accepting a transfer opens a new session id, different from the sender's. The is_invite
        // default is true, so the assertion fails if the extra is missing.
        String newSession = chat.getIntent().getStringExtra("chat_session_id");
        assertFalse(sessionId.equals(newSession));
        assertEquals("visitor_3001", chat.getIntent().getStringExtra("visitor_name"));
        assertFalse(chat.getIntent().getBooleanExtra("is_invite", true));
        waitFor(() -> text(inProgress).contains("新访客"));
        waitFor(() -> heard(OTHER_AGENT, "onAcceptTransferChat") == 1);
    }

    // J38 outcomes: an accepted invite opens an invite chat and tells the inviter; a refused
    // transfer tells the sender, opens nothing and leaves the chat with the sender
    @Test
    public void acceptedInviteOpensAnInviteChatAndRefusedTransferStaysWithTheSender() {
        heard(OTHER_AGENT, "none");
        WorkbenchActivity workbench = openWorkbench();
        String invited = otherAgentsChat("visitor_3001", "新访客");
        // Unlike a transfer, an accepted invite keeps the inviter's session id and marks the chat
        // with is_invite true.
        as(OTHER_AGENT, "inviteSession", json("chatSessionId", invited, "toUsername", AGENT, "reason", "一起看看"));
        ReceiveInviteOrTransActivity receive = startNext(ReceiveInviteOrTransActivity.class);
        click(popup().findViewById(R.id.btn_confirm));
        waitFor(receive::isFinishing);
        KfChatActivity chat = startNext(KfChatActivity.class);
        assertEquals(invited, chat.getIntent().getStringExtra("chat_session_id"));
        assertTrue(chat.getIntent().getBooleanExtra("is_invite", false));
        waitFor(() -> heard(OTHER_AGENT, "onAcceptInviteChat") == 1);

        String transferred = otherAgentsChat("visitor_3002", "另一位访客");
        as(OTHER_AGENT, "transferSession", json("chatSessionId", transferred, "toUsername", AGENT, "workGroupName", "wg_presale"));
        ReceiveInviteOrTransActivity second = startNext(ReceiveInviteOrTransActivity.class);
        // After a refusal the sender gets onRejectTransferChat, no screen is started, and the
        // session stays in the sender's chat list.
        click(popup().findViewById(R.id.btn_refuse));
        waitFor(second::isFinishing);
        waitFor(() -> heard(OTHER_AGENT, "onRejectTransferChat") == 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        boolean stillTheirs = false;
        for (JsonElement e : as(OTHER_AGENT, "getVisitorChatList", null).getAsJsonArray()) {
            // Ors over the whole list, so a match in any row counts.
            stillTheirs |= transferred.equals(e.getAsJsonObject().get("chatSessionId").getAsString());
        }
        assertTrue(stillTheirs);
    }
}
