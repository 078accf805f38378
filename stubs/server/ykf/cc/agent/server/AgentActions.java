/*
 * Stand-in for the customer-service server (the real one can't be had): the actions an agent's
 * client (YkfAgent) sends. Called with the store locked; `me` is the agent of the token.
 */
package ykf.cc.agent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ykf.cc.agent.server.Model.Agent;
import ykf.cc.agent.server.Model.BlackEntry;
import ykf.cc.agent.server.Model.BusinessType;
import ykf.cc.agent.server.Model.Knowledge;
import ykf.cc.agent.server.Model.Message;
import ykf.cc.agent.server.Model.OfflineEntry;
import ykf.cc.agent.server.Model.Pending;
import ykf.cc.agent.server.Model.QueueEntry;
import ykf.cc.agent.server.Model.Session;
import ykf.cc.agent.server.Model.Track;
import ykf.cc.agent.server.Model.VideoRequest;
import ykf.cc.agent.server.Model.Visitor;
import ykf.cc.agent.server.Model.WorkGroup;

final class AgentActions {

    private final Store st;

    AgentActions(Store store) {
        this.st = store;
    }

    /** Runs an agent action (all but login, logout and poll). */
    JsonElement call(String action, String me, Params p) {
        switch (action) {
            case "getWaitingList": return getWaitingList(me);
            case "getVisitorChatList": return getVisitorChatList(me);
            case "getHistorySession": return getHistorySession(me, p);
            case "accessQueueVisitor": return accessQueueVisitor(me, p);
            case "accessOfflineVisitor": return accessOfflineVisitor(me, p);
            case "getChatRecords": return getChatRecords(me, p);
            case "sendMessage": return sendMessage(me, p);
            case "sendOfflineMessage": return sendOfflineMessage(me, p);
            case "closeSession": return closeSession(me, p);
            case "messageWithDraw": return messageWithDraw(me, p);
            case "clearVisitorUnread": st.session(p.need("chatSessionId")).unread = 0; return null;
            case "subscribeChatSessionId": return subscribe(me, p);
            case "getSessionDetails": return getSessionDetails(me, p);
            case "getVisitorInfo": return getVisitorInfo(p);
            case "getAccessTrack": return getAccessTrack(p);
            case "getLastStatistics": return getLastStatistics(p);
            case "addToBlackList": return addToBlackList(me, p);
            case "getRateConfig": return getRateConfig(p);
            case "inviteRate": return inviteRate(me, p);
            case "getBusinessType": return getBusinessType(p);
            case "saveSessionSummary": return saveSessionSummary(me, p);
            case "getTreeCommonWords": return getTreeCommonWords(me, p);
            case "getCommonWords": return getCommonWords(me);
            case "getAnswer": return getAnswer(p);
            case "getWorkGroupInfo": return getWorkGroupInfo();
            case "getChannels": return channels();
            case "transferSession": return transferSession(me, p);
            case "acceptTransfer": return acceptTransfer(me, p);
            case "rejectTransfer": return rejectTransfer(me, p);
            case "inviteSession": return inviteSession(me, p);
            case "acceptInvite": return acceptInvite(me, p);
            case "rejectInvite": return rejectInvite(me, p);
            case "exitSession": return exitSession(me, p);
            case "getChatMembers": return getChatMembers(p);
            case "kickChatMember": return kickChatMember(me, p);
            case "getRoomId": return st.gson.toJsonTree(st.newRoomId());
            case "onlineToVideo": return onlineToVideo(me, p);
            case "cancelAgentVideoRequest": return cancelVideo(me, p);
            case "openInternalSession": return openInternalSession(me, p);
            default: throw new ApiException(ApiException.UNKNOWN, "未知操作: " + action);
        }
    }

    // ------------------------------------------------------------------ sign-in

    JsonObject login(Params p) {
        String username = p.need("username");
        Agent a = st.agents.get(username);
        if (a == null || a.password == null || !a.password.equals(p.str("password"))) {
            throw new ApiException(ApiException.REFUSED, "用户名或密码错误");
        }
        String token = st.hub.open(username);
        JsonArray agents = new JsonArray();
        for (Agent each : st.agents.values()) agents.add(st.userInfo(each));
        JsonArray groups = new JsonArray();
        for (WorkGroup g : st.workGroups.values()) groups.add(st.workGroupInfo(g));
        return st.obj("token", token, "username", username, "corpId", st.corpId, "enableVideo", a.enableVideo,
                "agentInfo", st.userInfo(a), "agents", agents, "workGroups", groups,
                "corpConfig", st.corpConfig, "channels", channels());
    }

    private JsonArray channels() {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.channels) out.add(c.deepCopy());
        return out;
    }

    // ------------------------------------------------------------------ workbench

    private boolean inGroup(String me, String workgroupName) {
        WorkGroup g = st.workGroups.get(workgroupName);
        return g != null && g.users.contains(me);
    }

    private JsonObject getWaitingList(String me) {
        JsonArray queue = new JsonArray();
        for (QueueEntry q : st.queue) {
            if (inGroup(me, q.workgroupName)) queue.add(st.queueMessage(q));
        }
        JsonArray offline = new JsonArray();
        for (OfflineEntry o : st.offline) {
            if (inGroup(me, o.workgroupName)) offline.add(st.offlineVisitor(o));
        }
        return st.obj("queue", queue, "offline", offline);
    }

    private JsonArray getVisitorChatList(String me) {
        List<Session> list = new ArrayList<>();
        for (Session s : st.sessions.values()) {
            if (s.listed && s.members.contains(me)) list.add(s);
        }
        list.sort(Comparator.comparingLong(s -> s.acceptTime));
        JsonArray out = new JsonArray();
        for (Session s : list) out.add(st.chatItem(s, me));
        return out;
    }

    /**
     * Closed sessions the agent took part in, newest first, filtered by accept time
     * (sessionTimeType 0 today, 1 three days, 2 seven days, 3 a month, 4 three months,
     * 5 six months, 6 a year; or startTime/endTime "yyyy-MM-dd HH:mm:ss") and by channel
     * (clients: comma list of fromClient codes).
     */
    private JsonObject getHistorySession(String me, Params p) {
        int page = Math.max(1, p.integer("page", 1));
        int pageSize = Math.max(1, p.integer("pageSize", 10));
        int type = p.integer("sessionTimeType", -1);
        Long from = Store.parse(p.str("startTime"), "yyyy-MM-dd HH:mm:ss");
        Long to = Store.parse(p.str("endTime"), "yyyy-MM-dd HH:mm:ss");
        if (from == null && to == null && type >= 0) from = timeTypeStart(type);
        Set<String> clients = new HashSet<>();
        if (p.str("clients") != null) {
            for (String c : p.str("clients").split(",")) {
                if (!c.trim().isEmpty()) clients.add(c.trim().toLowerCase(Locale.US));
            }
        }
        List<Session> list = new ArrayList<>();
        for (Session s : st.sessions.values()) {
            if (!s.closed || !s.participants.contains(me)) continue;
            if (from != null && s.acceptTime < from) continue;
            if (to != null && s.acceptTime > to) continue;
            if (!clients.isEmpty() && (s.fromClient == null || !clients.contains(s.fromClient.toLowerCase(Locale.US)))) continue;
            list.add(s);
        }
        list.sort((a, b) -> Long.compare(b.acceptTime, a.acceptTime));
        JsonArray pageData = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
            pageData.add(st.chatSession(list.get(i), me));
        }
        return st.obj("total", list.size(), "pageData", pageData);
    }

    private static Long timeTypeStart(int type) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (type) {
            case 0: break;
            case 1: c.add(Calendar.DAY_OF_MONTH, -2); break;
            case 2: c.add(Calendar.DAY_OF_MONTH, -6); break;
            case 3: c.add(Calendar.MONTH, -1); break;
            case 4: c.add(Calendar.MONTH, -3); break;
            case 5: c.add(Calendar.MONTH, -6); break;
            case 6: c.add(Calendar.YEAR, -1); break;
            default: return null;
        }
        return c.getTimeInMillis();
    }

    /** Opens a live session of a visitor for the agent, with the messages left before. */
    private Session openSession(String me, String visitorName, String workgroupName, String fromClient, String nickName,
                                String accessId, long requestTime, List<Message> pending) {
        long now = System.currentTimeMillis();
        Session s = new Session();
        s.chatSessionId = st.newSessionId();
        s.chatId = "chat-" + s.chatSessionId.substring(s.chatSessionId.indexOf('-') + 1);
        s.agentRecordId = st.newRecordId();
        s.visitorName = visitorName;
        s.nickName = nickName;
        s.fromClient = fromClient;
        s.workgroupName = workgroupName;
        s.accessId = accessId;
        s.agent = me;
        s.members.add(me);
        s.participants.add(me);
        s.requestTime = requestTime;
        s.acceptTime = now;
        for (Message m : pending) {
            m.chatSessionId = s.chatSessionId;
            m.chatId = s.chatId;
            m.toUser = me;
            st.messages.add(m);
            s.unread++;
            s.visitorLastMessageTime = m.time;
        }
        st.sessions.put(s.chatSessionId, s);
        return s;
    }

    private JsonElement accessQueueVisitor(String me, Params p) {
        String visitorName = p.need("visitorUserName");
        String accessId = p.str("alongData");
        String workgroupName = p.str("workgroupName");
        QueueEntry q = null;
        for (QueueEntry each : st.queue) {
            if (accessId != null ? accessId.equals(each.accessId) : each.visitorName.equals(visitorName) && each.workgroupName.equals(workgroupName)) {
                q = each;
                break;
            }
        }
        if (q == null) throw new ApiException(ApiException.REFUSED, "访客已被接入或已离开排队");
        if (!inGroup(me, q.workgroupName)) throw new ApiException(ApiException.REFUSED, "您不在该技能组");
        st.queue.remove(q);
        Visitor v = st.visitor(q.visitorName, q.nickName, q.fromClient);
        Session s = openSession(me, q.visitorName, q.workgroupName, q.fromClient, v.nickName, q.accessId, q.requestTime, q.pending);
        JsonObject accept = st.obj("workgroupName", q.workgroupName, "workGroupNickName", st.groupNick(q.workgroupName),
                "fromUser", me, "alongData", q.accessId, "content", q.visitorName, "chatSessionId", s.chatSessionId,
                "olDataMessage", st.obj("fromUser", q.visitorName, "workgroupName", q.workgroupName, "alongData", q.accessId));
        st.pushGroup(q.workgroupName, "onNotificationQueueAccept", accept);
        st.hub.push(me, "onVisitorEnter", st.chatItem(s, me));
        return null;
    }

    private JsonElement accessOfflineVisitor(String me, Params p) {
        String visitorName = p.need("visitorName");
        String workGroupName = p.str("workGroupName");
        OfflineEntry o = null;
        for (OfflineEntry each : st.offline) {
            if (each.visitorName.equals(visitorName) && (workGroupName == null || workGroupName.equals(each.workgroupName))) {
                o = each;
                break;
            }
        }
        if (o == null) throw new ApiException(ApiException.REFUSED, "该留言已被其他客服处理");
        if (!inGroup(me, o.workgroupName)) throw new ApiException(ApiException.REFUSED, "您不在该技能组");
        if (st.liveSession(visitorName) != null) throw new ApiException(ApiException.REFUSED, "访客正在会话中");
        st.offline.remove(o);
        Visitor v = st.visitor(o.visitorName, null, o.fromClient);
        Session s = openSession(me, o.visitorName, o.workgroupName, o.fromClient, v.nickName, st.newAccessId(), o.requestTime, o.pending);
        JsonObject accept = st.obj("workgroupName", o.workgroupName, "workGroupNickName", st.groupNick(o.workgroupName),
                "fromUser", me, "olDataString", o.visitorName, "content", o.visitorName, "chatSessionId", s.chatSessionId);
        st.pushGroup(o.workgroupName, "onOfflineVisitorAccept", accept);
        st.hub.push(me, "onVisitorEnter", st.chatItem(s, me));
        return null;
    }

    // ------------------------------------------------------------------ chat

    private Session memberSession(String me, String chatSessionId) {
        Session s = st.session(chatSessionId);
        if (!s.members.contains(me)) throw new ApiException(ApiException.REFUSED, "您不在该会话中");
        return s;
    }

    private Session liveMemberSession(String me, String chatSessionId) {
        Session s = memberSession(me, chatSessionId);
        if (s.closed) throw new ApiException(ApiException.REFUSED, "会话已关闭");
        return s;
    }

    /**
     * One page (newest first, pageSize) of the messages of a user: a visitor's messages over all
     * its sessions, or, for another agent, the internal chat between that agent and me; strictly
     * older than beforeTime ("yyyy-MM-dd HH:mm:ss:SSS"). The client pages on from its oldest
     * message's whole-second timestamp, so a page never ends inside a second: it takes the rest of
     * its last message's second too.
     */
    private JsonObject getChatRecords(String me, Params p) {
        String user = p.need("userName");
        int pageSize = Math.max(1, p.integer("pageSize", 50));
        Long before = Store.parse(p.str("beforeTime"), "yyyy-MM-dd HH:mm:ss:SSS");
        boolean agent = st.agents.containsKey(user);
        List<Message> found = new ArrayList<>();
        for (Message m : st.messages) {
            boolean mine = agent
                    ? user.equals(m.fromUser) && me.equals(m.toUser) || me.equals(m.fromUser) && user.equals(m.toUser)
                    : user.equals(m.visitorName) || user.equals(m.fromUser) || user.equals(m.toUser);
            if (mine && (before == null || m.time < before)) found.add(m);
        }
        found.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        int end = Math.min(pageSize, found.size());
        while (end < found.size() && found.get(end).time / 1000 == found.get(end - 1).time / 1000) end++;
        JsonArray records = new JsonArray();
        for (int i = 0; i < end; i++) records.add(st.message(found.get(i)));
        return st.obj("records", records);
    }

    private Message messageFrom(Session s, String me, JsonObject bean) {
        String type = Store.str(bean, "messageType");
        // in an internal chat the opener stands where the visitor does
        String to = me.equals(s.visitorName) ? s.agent : s.visitorName;
        Message m = st.newMessage(s, me, to, type == null ? "text" : type, Store.str(bean, "content"),
                Store.str(bean, "fromClient"), s.workgroupName, System.currentTimeMillis());
        m.msgId = Store.str(bean, "msgId");
        if (bean.has("fileMessage") && bean.get("fileMessage").isJsonObject()) {
            m.fileMessage = bean.getAsJsonObject("fileMessage").deepCopy();
            m.fileMessage.remove("localPath");
            m.fileMessage.remove("thumbnailPath");
            m.fileMessage.addProperty("messageId", m.id);
        }
        return m;
    }

    private JsonElement sendMessage(String me, Params p) {
        JsonObject bean = p.object("message");
        String chatSessionId = p.str("chatSessionId") != null ? p.str("chatSessionId") : Store.str(bean, "chatSessionId");
        Session s = liveMemberSession(me, chatSessionId);
        Message m = messageFrom(s, me, bean);
        st.messages.add(m);
        if (s.firstResponseTime == 0) s.firstResponseTime = m.time;
        s.unread = 0;
        st.pushMembers(s, "onReceiveVisitorMessage", st.message(m));
        return st.obj("id", m.id, "msgId", m.msgId, "createTimestamp", m.createTimestamp);
    }

    private JsonElement sendOfflineMessage(String me, Params p) {
        JsonObject bean = p.object("message");
        Session s = st.session(Store.str(bean, "chatSessionId"));
        if (!s.participants.contains(me)) throw new ApiException(ApiException.REFUSED, "您不在该会话中");
        Message m = messageFrom(s, me, bean);
        st.messages.add(m);
        return st.gson.toJsonTree(String.valueOf(m.id));
    }

    private JsonElement closeSession(String me, Params p) {
        Session s = memberSession(me, p.need("chatSessionId"));
        long now = System.currentTimeMillis();
        if (!s.closed) {
            s.closed = true;
            s.closeType = "agent";
            s.closeTime = now;
        }
        Message close = st.newMessage(s, me, s.visitorName, "notification_agent_close", "客服已关闭会话", "android", s.workgroupName, now);
        st.messages.add(close);
        st.pushMembers(s, "onCloseVisitorMessage", st.message(close));
        s.listed = false;
        st.cancelPending(s.chatSessionId);
        return null;
    }

    private JsonElement messageWithDraw(String me, Params p) {
        int id = p.integer("messageId", -1);
        Message m = null;
        for (Message each : st.messages) {
            if (each.id == id) m = each;
        }
        if (m == null) throw new ApiException(ApiException.REFUSED, "消息不存在");
        if (!me.equals(m.fromUser)) throw new ApiException(ApiException.REFUSED, "只能撤回自己的消息");
        if ("notification_withdraw".equals(m.messageType)) throw new ApiException(ApiException.REFUSED, "消息已撤回");
        JsonObject config = st.corpConfig;
        if (!config.has("withdraw") || !config.get("withdraw").getAsBoolean()) throw new ApiException(ApiException.REFUSED, "不允许撤回消息");
        long minutes = config.has("withdrawTime") ? config.get("withdrawTime").getAsLong() : 0;
        if (System.currentTimeMillis() - m.time > minutes * 60_000) throw new ApiException(ApiException.REFUSED, "已超过撤回时限");
        m.contentType = m.messageType;
        m.messageType = "notification_withdraw";
        Session s = m.chatSessionId == null ? null : st.sessions.get(m.chatSessionId);
        if (s != null) {
            for (String member : s.members) {
                if (!member.equals(me)) st.hub.push(member, "onVisitorWithdraw", st.message(m));
            }
        }
        return null;
    }

    private JsonElement subscribe(String me, Params p) {
        memberSession(me, p.need("chatSessionId"));
        return null;
    }

    // ------------------------------------------------------------------ session and visitor details

    private JsonElement getSessionDetails(String me, Params p) {
        String sid = p.str("sid");
        Session s = sid == null ? null : st.sessions.get(sid);
        if (s == null && p.str("recordId") != null) {
            for (Session each : st.sessions.values()) {
                if (String.valueOf(each.agentRecordId).equals(p.str("recordId"))) s = each;
            }
        }
        if (s == null) throw new ApiException(ApiException.REFUSED, "会话不存在");
        return st.chatSession(s, me);
    }

    private Visitor knownVisitor(String visitorName) {
        Visitor v = visitorName == null ? null : st.visitors.get(visitorName);
        if (v == null) throw new ApiException(ApiException.REFUSED, "访客不存在: " + visitorName);
        return v;
    }

    private JsonElement getVisitorInfo(Params p) {
        Visitor v = knownVisitor(p.need("visitorName"));
        return st.obj("visitorName", v.visitorName, "userName", v.userName != null ? v.userName : v.nickName, "nickName", v.nickName,
                "fromClient", v.fromClient, "ipCity", v.ipCity, "ipAddress", v.ipAddress, "deviceModel", v.deviceModel,
                "visitorHeadImg", v.visitorHeadImg, "online", v.online);
    }

    private JsonElement getAccessTrack(Params p) {
        Visitor v = knownVisitor(p.need("visitorName"));
        if (v.tracks.isEmpty()) throw new ApiException(ApiException.REFUSED, "暂无访问轨迹");
        List<Track> tracks = new ArrayList<>(v.tracks);
        tracks.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray out = new JsonArray();
        for (Track t : tracks) {
            out.add(st.obj("createdTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date(t.time)),
                    "title", t.title));
        }
        return out;
    }

    /** How many sessions the visitor had, and who took the one before the newest. */
    private JsonElement getLastStatistics(Params p) {
        String visitorName = p.need("visitorName");
        List<Session> list = new ArrayList<>();
        for (Session s : st.sessions.values()) {
            if (s.visitorName.equals(visitorName)) list.add(s);
        }
        list.sort((a, b) -> Long.compare(b.acceptTime, a.acceptTime));
        Session last = list.size() > 1 ? list.get(1) : list.isEmpty() ? null : list.get(0);
        return st.obj("sessionTotal", list.size(), "lastAgentName", last == null ? "" : last.agent,
                "lastAcceptTime", last == null ? "" : Store.format(last.acceptTime));
    }

    private JsonElement addToBlackList(String me, Params p) {
        String visitorName = p.need("visitorName");
        String workGroupName = p.str("workGroupName");
        for (BlackEntry b : st.blackList) {
            if (b.visitorName.equals(visitorName) && (b.workGroupName == null || b.workGroupName.equals(workGroupName))) {
                throw new ApiException(ApiException.REFUSED, "黑名单已存在");
            }
        }
        BlackEntry b = new BlackEntry();
        b.visitorName = visitorName;
        b.workGroupName = workGroupName;
        b.reason = p.str("reason");
        b.fromClient = p.str("fromClient");
        b.agent = me;
        st.blackList.add(b);
        return null;
    }

    // ------------------------------------------------------------------ rating and summary

    private JsonElement getRateConfig(Params p) {
        WorkGroup g = p.str("workGroupName") == null ? null : st.workGroups.get(p.str("workGroupName"));
        String method = g != null && g.surveyMethod != null ? g.surveyMethod : st.defaultSurveyMethod;
        return st.obj("surveyMethod", method == null ? "" : method);
    }

    private JsonElement inviteRate(String me, Params p) {
        Session s = st.session(p.need("chatSessionId"));
        if (!s.participants.contains(me)) throw new ApiException(ApiException.REFUSED, "您不在该会话中");
        if (s.rated) throw new ApiException(ApiException.REFUSED, "访客已评价");
        String type = p.str("type") == null ? "invite" : p.str("type");
        if ("invite".equals(type) && s.closed) throw new ApiException(ApiException.REFUSED, "会话已关闭");
        if ("invite".equals(type) && s.rateInvited) throw new ApiException(ApiException.REFUSED, "已邀请过访客评价");
        s.rateInvited = true;
        JsonObject out = st.notice(s, "notification_rate_invite", "已邀请访客评价");
        out.addProperty("fromUser", me);
        out.addProperty("olDataString", type);
        return out;
    }

    private JsonElement getBusinessType(Params p) {
        String workgroupName = p.str("workgroupName");
        JsonArray out = new JsonArray();
        for (BusinessType b : st.businessTypes) {
            if (b.workgroupName == null || b.workgroupName.equals(workgroupName)) {
                out.add(st.obj("id", b.id, "parentId", b.parentId, "content", b.content));
            }
        }
        return out;
    }

    private JsonElement saveSessionSummary(String me, Params p) {
        Session s = st.session(p.need("chatSessionId"));
        if (!s.participants.contains(me)) throw new ApiException(ApiException.REFUSED, "您不在该会话中");
        s.subject = p.str("subject");
        s.evaluation = p.need("evaluation");
        s.remark = p.str("remark");
        return null;
    }

    // ------------------------------------------------------------------ common words and knowledge

    /** Public categories (type 0) and the agent's own (type 1), as a tree; filter keeps matching branches. */
    private JsonArray getTreeCommonWords(String me, Params p) {
        String filter = p.str("filter");
        JsonArray out = new JsonArray();
        for (JsonElement e : st.commonWords) {
            JsonObject top = e.getAsJsonObject();
            String owner = Store.str(top, "owner");
            if (owner != null && !owner.equals(me)) continue;
            JsonObject copy = filter == null ? top.deepCopy() : keep(top, filter);
            if (copy != null) {
                copy.remove("owner");
                out.add(copy);
            }
        }
        return out;
    }

    private JsonObject keep(JsonObject node, String filter) {
        JsonArray children = new JsonArray();
        for (JsonElement c : node.getAsJsonArray("subList")) {
            JsonObject kept = keep(c.getAsJsonObject(), filter);
            if (kept != null) children.add(kept);
        }
        String content = Store.str(node, "content");
        if (children.size() == 0 && (content == null || !content.contains(filter))) return null;
        JsonObject copy = node.deepCopy();
        copy.add("subList", children);
        return copy;
    }

    /** Every node of the agent's tree, flat. */
    private JsonArray getCommonWords(String me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : getTreeCommonWords(me, new Params(null))) flatten(e.getAsJsonObject(), out);
        return out;
    }

    private void flatten(JsonObject node, JsonArray out) {
        out.add(node);
        for (JsonElement c : node.getAsJsonArray("subList")) flatten(c.getAsJsonObject(), out);
    }

    /** The knowledge entry sharing the most characters with the question. */
    private JsonElement getAnswer(Params p) {
        String question = p.need("question");
        String workgroupName = p.str("workgroupName");
        Knowledge best = null;
        int bestScore = 0;
        for (Knowledge k : st.knowledge) {
            if (k.workgroupName != null && workgroupName != null && !k.workgroupName.equals(workgroupName)) continue;
            int score = 0;
            Set<Integer> seen = new HashSet<>();
            for (int cp : question.codePoints().toArray()) {
                if (Character.isWhitespace(cp) || !seen.add(cp)) continue;
                if (k.question.indexOf(cp) >= 0) score++;
            }
            if (k.question.contains(question)) score += question.length();
            if (score > bestScore) {
                bestScore = score;
                best = k;
            }
        }
        if (best == null) throw new ApiException(ApiException.REFUSED, "未找到相关答案");
        return st.obj("question", best.question, "answer", best.answer, "answerType", best.answerType, "searchText", question);
    }

    // ------------------------------------------------------------------ transfer, invite, members

    private JsonArray getWorkGroupInfo() {
        JsonArray out = new JsonArray();
        for (WorkGroup g : st.workGroups.values()) out.add(st.workGroupInfo(g));
        return out;
    }

    private static String key(String chatSessionId, String to) {
        return chatSessionId + "|" + to;
    }

    private Pending request(String me, Params p, String what) {
        Session s = liveMemberSession(me, p.need("chatSessionId"));
        String to = p.need("toUsername");
        st.agent(to);
        if (to.equals(me)) throw new ApiException(ApiException.REFUSED, "不能" + what + "给自己");
        if (s.members.contains(to)) throw new ApiException(ApiException.REFUSED, "该客服已在会话中");
        if (!st.hub.isOnline(to)) throw new ApiException(ApiException.REFUSED, "该客服不在线");
        Pending pending = new Pending();
        pending.chatSessionId = s.chatSessionId;
        pending.from = me;
        pending.to = to;
        pending.reason = p.str("reason");
        return pending;
    }

    private JsonObject requestMessage(Session s, Pending pending, String messageType, String content) {
        JsonObject m = st.sessionMessage(s);
        m.addProperty("messageType", messageType);
        m.addProperty("content", content);
        String group = pending.workgroupName != null ? pending.workgroupName : s.workgroupName;
        m.add("olDataMessage", st.obj("fromUser", st.nick(pending.from), "content", pending.reason, "workgroupName", group,
                "workGroupNickName", st.groupNick(group), "fromClient", s.fromClient, "agentRecordId", String.valueOf(s.agentRecordId)));
        return m;
    }

    private JsonElement transferSession(String me, Params p) {
        Pending pending = request(me, p, "转接");
        Session s = st.session(pending.chatSessionId);
        if (!me.equals(s.agent)) throw new ApiException(ApiException.REFUSED, "只有主客服可以转接");
        pending.workgroupName = p.str("workGroupName") != null ? p.str("workGroupName") : s.workgroupName;
        st.group(pending.workgroupName);
        st.transfers.put(key(s.chatSessionId, pending.to), pending);
        st.hub.push(pending.to, "onTransferChat", requestMessage(s, pending, "notification_transfer", st.nick(me) + " 向您转接了一个会话"));
        return null;
    }

    private Pending take(java.util.Map<String, Pending> map, String me, String chatSessionId, String what) {
        Pending pending = map.remove(key(chatSessionId, me));
        if (pending == null) throw new ApiException(ApiException.REFUSED, what + "已失效");
        return pending;
    }

    private JsonElement acceptTransfer(String me, Params p) {
        String chatSessionId = p.need("chatSessionId");
        Pending pending = take(st.transfers, me, chatSessionId, "转接");
        Session old = st.session(chatSessionId);
        if (old.closed) throw new ApiException(ApiException.REFUSED, "会话已关闭");
        long now = System.currentTimeMillis();
        old.closed = true;
        old.closeType = "transfer";
        old.closeTime = now;
        old.listed = false;
        st.cancelPending(chatSessionId);
        Session s = openSession(me, old.visitorName, pending.workgroupName, old.fromClient, old.nickName, old.accessId, now, new ArrayList<>());
        s.visitorLastMessageTime = old.visitorLastMessageTime;
        Message notice = st.newMessage(s, "systemNotifyUser", s.visitorName, "notification_transfer",
                st.nick(pending.from) + " 将会话转接给 " + st.nick(me), "android", s.workgroupName, now);
        st.messages.add(notice);
        JsonObject newSession = st.sessionMessage(s);
        JsonObject byMe = st.notice(old, "notification_transfer", "您已接受转接");
        byMe.add("data", st.obj("oldChatSessionId", old.chatSessionId, "newChatSession", newSession));
        st.hub.push(me, "onAcceptTransferByMe", byMe);
        JsonObject accepted = st.notice(old, "notification_transfer", st.nick(me) + " 已接受您的转接");
        for (String member : old.members) st.hub.push(member, "onAcceptTransferChat", accepted);
        return newSession;
    }

    private JsonElement rejectTransfer(String me, Params p) {
        String chatSessionId = p.need("chatSessionId");
        Pending pending = take(st.transfers, me, chatSessionId, "转接");
        Session s = st.session(chatSessionId);
        JsonObject byMe = st.notice(s, "notification_transfer", "您已拒绝转接");
        byMe.addProperty("olDataString", chatSessionId);
        st.hub.push(me, "onRejectTransferByMe", byMe);
        st.hub.push(pending.from, "onRejectTransferChat", st.notice(s, "notification_transfer", st.nick(me) + " 拒绝了您的转接"));
        return null;
    }

    private JsonElement inviteSession(String me, Params p) {
        Pending pending = request(me, p, "邀请");
        Session s = st.session(pending.chatSessionId);
        st.invites.put(key(s.chatSessionId, pending.to), pending);
        st.hub.push(pending.to, "onInviteChat", requestMessage(s, pending, "notification_invite", st.nick(me) + " 邀请您加入会话"));
        return null;
    }

    private JsonElement acceptInvite(String me, Params p) {
        String chatSessionId = p.need("chatSessionId");
        Pending pending = take(st.invites, me, chatSessionId, "邀请");
        Session s = st.session(chatSessionId);
        if (s.closed) throw new ApiException(ApiException.REFUSED, "会话已关闭");
        s.members.add(me);
        s.participants.add(me);
        s.invites.add(new String[]{pending.from, me});
        JsonObject session = st.sessionMessage(s);
        JsonObject byMe = st.notice(s, "notification_invite", "您已加入会话");
        byMe.add("data", session);
        st.hub.push(me, "onAcceptInviteByMe", byMe);
        st.hub.push(pending.from, "onAcceptInviteChat", st.notice(s, "notification_invite", st.nick(me) + " 已接受您的邀请"));
        return session;
    }

    private JsonElement rejectInvite(String me, Params p) {
        String chatSessionId = p.need("chatSessionId");
        Pending pending = take(st.invites, me, chatSessionId, "邀请");
        Session s = st.session(chatSessionId);
        JsonObject byMe = st.notice(s, "notification_invite", "您已拒绝邀请");
        byMe.addProperty("olDataString", chatSessionId);
        st.hub.push(me, "onRejectInviteByMe", byMe);
        st.hub.push(pending.from, "onRejectInviteChat", st.notice(s, "notification_invite", st.nick(me) + " 拒绝了您的邀请"));
        return null;
    }

    /** Removes an invited agent; every member (the leaver too) hears onUserExitInvite. */
    private void leave(Session s, String username, String content) {
        JsonObject exit = st.notice(s, "notification_session", content);
        exit.addProperty("olDataString", username);
        st.pushMembers(s, "onUserExitInvite", exit);
        s.members.remove(username);
    }

    private JsonElement exitSession(String me, Params p) {
        Session s = memberSession(me, p.need("chatSessionId"));
        if (me.equals(s.agent)) throw new ApiException(ApiException.REFUSED, "主客服不能退出会话，请关闭会话");
        leave(s, me, st.nick(me) + " 退出了会话");
        return null;
    }

    private JsonArray getChatMembers(Params p) {
        Session s = st.session(p.need("chatSessionId"));
        JsonArray out = new JsonArray();
        out.add(s.visitorName);
        for (String m : s.members) out.add(m);
        return out;
    }

    private JsonElement kickChatMember(String me, Params p) {
        Session s = liveMemberSession(me, p.need("chatSessionId"));
        String username = p.need("username");
        if (username.equals(me)) throw new ApiException(ApiException.REFUSED, "不能移除自己");
        if (!s.members.contains(username)) throw new ApiException(ApiException.REFUSED, "该客服不在会话中");
        if (username.equals(s.agent)) throw new ApiException(ApiException.REFUSED, "不能移除主客服");
        JsonObject kick = st.notice(s, "notification_session", st.nick(me) + " 将您移出了会话");
        kick.addProperty("olDataString", username);
        st.hub.push(username, "onKickOutOnline", kick);
        s.members.remove(username);
        JsonObject exit = st.notice(s, "notification_session", st.nick(username) + " 被移出了会话");
        exit.addProperty("olDataString", username);
        st.pushMembers(s, "onUserExitInvite", exit);
        return null;
    }

    // ------------------------------------------------------------------ video

    private JsonElement onlineToVideo(String me, Params p) {
        JsonObject request = p.object("request");
        Session s = liveMemberSession(me, Store.str(request, "imSessionId"));
        String roomId = Store.str(request, "roomId");
        if (roomId == null || roomId.isEmpty()) throw new ApiException(ApiException.BAD_PARAM, "缺少房间号");
        for (VideoRequest v : st.videoRequests.values()) {
            if (v.chatSessionId.equals(s.chatSessionId)) throw new ApiException(ApiException.REFUSED, "已有等待接听的通话");
        }
        VideoRequest v = new VideoRequest();
        v.roomId = roomId;
        v.chatSessionId = s.chatSessionId;
        v.agent = me;
        v.visitorName = s.visitorName;
        v.mediaType = request.has("mediaType") ? request.get("mediaType").getAsInt() : 0;
        st.videoRequests.put(roomId, v);
        return null;
    }

    private JsonElement cancelVideo(String me, Params p) {
        String roomId = p.need("roomId");
        VideoRequest v = st.videoRequests.get(roomId);
        if (v == null || !v.agent.equals(me)) throw new ApiException(ApiException.REFUSED, "通话请求不存在");
        st.videoRequests.remove(roomId);
        return null;
    }

    // ------------------------------------------------------------------ internal chat

    /**
     * Opens a chat between me and another agent (toUsername). It is kept as a session whose
     * opener stands where the visitor does and whose other agent is the main agent, so that its
     * record reads fromUser = me, toUser = the other agent; it is not in the in-progress lists.
     * The other agent is told of it as an enter, so its chat screen with me goes live.
     */
    private JsonElement openInternalSession(String me, Params p) {
        String to = p.need("toUsername");
        st.agent(to);
        if (to.equals(me)) throw new ApiException(ApiException.REFUSED, "不能和自己会话");
        Session s = openSession(to, me, p.str("workgroupName"), "android", st.nick(me), st.newAccessId(),
                System.currentTimeMillis(), new ArrayList<>());
        s.members.add(me);
        s.participants.add(me);
        s.listed = false;
        st.hub.push(to, "onVisitorEnter", st.chatItem(s, to));
        return st.chatSession(s, me);
    }

    /** Drops the agent's pending transfers and invites when it signs out. */
    void signedOut(String me) {
        if (st.hub.isOnline(me)) return;
        for (Iterator<Pending> it = st.transfers.values().iterator(); it.hasNext(); ) {
            if (it.next().to.equals(me)) it.remove();
        }
        for (Iterator<Pending> it = st.invites.values().iterator(); it.hasNext(); ) {
            if (it.next().to.equals(me)) it.remove();
        }
    }
}
