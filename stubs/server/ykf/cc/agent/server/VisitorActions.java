/*
 * Stand-in for the customer-service server (the real one can't be had): the visitor side, which
 * tests and the example use to drive the agent's jobs (queue, offline messages, chat, close,
 * rating, video answer). Called with the store locked.
 */
package ykf.cc.agent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.server.Model.BlackEntry;
import ykf.cc.agent.server.Model.Message;
import ykf.cc.agent.server.Model.OfflineEntry;
import ykf.cc.agent.server.Model.QueueEntry;
import ykf.cc.agent.server.Model.Session;
import ykf.cc.agent.server.Model.VideoRequest;
import ykf.cc.agent.server.Model.Visitor;
import ykf.cc.agent.server.Model.WorkGroup;

final class VisitorActions {

    private final Store st;

    VisitorActions(Store store) {
        this.st = store;
    }

    /** Runs a visitor action ("visitor/" already dropped). */
    JsonElement call(String action, Params p) {
        switch (action) {
            case "enterQueue": return enterQueue(p);
            case "leaveQueue": return leaveQueue(p);
            case "offlineMessage": return offlineMessage(p);
            case "sendMessage": return sendMessage(p);
            case "close": return close(p);
            case "online": return online(p, true);
            case "offline": return online(p, false);
            case "preview": return preview(p);
            case "withdraw": return withdraw(p);
            case "rate": return rate(p);
            case "videoAnswer": return videoAnswer(p);
            case "messages": return messages(p);
            default: throw new ApiException(ApiException.UNKNOWN, "未知操作: visitor/" + action);
        }
    }

    private Session live(String visitorName) {
        Session s = st.liveSession(visitorName);
        if (s == null) throw new ApiException(ApiException.REFUSED, "访客不在会话中: " + visitorName);
        return s;
    }

    /** Queues the visitor in a work group and tells the group's agents. Answers {accessId}. */
    private JsonElement enterQueue(Params p) {
        String workgroupName = p.need("workgroupName");
        String visitorName = p.need("visitorName");
        WorkGroup g = st.group(workgroupName);
        for (BlackEntry b : st.blackList) {
            if (b.visitorName.equals(visitorName) && (b.workGroupName == null || b.workGroupName.equals(workgroupName))) {
                throw new ApiException(ApiException.REFUSED, "访客在黑名单中");
            }
        }
        if (st.liveSession(visitorName) != null) throw new ApiException(ApiException.REFUSED, "访客正在会话中");
        Visitor v = st.visitor(visitorName, p.str("nickName"), p.str("fromClient"));
        v.online = true;
        QueueEntry q = st.queued(visitorName);
        if (q != null && !q.workgroupName.equals(workgroupName)) {
            st.queue.remove(q);
            pushLeave(q);
            q = null;
        }
        if (q == null) {
            q = new QueueEntry();
            q.accessId = st.newAccessId();
            q.visitorName = visitorName;
            q.workgroupName = g.workgroupName;
            q.requestTime = System.currentTimeMillis();
            st.queue.add(q);
        }
        q.nickName = v.nickName;
        q.fromClient = v.fromClient;
        st.pushGroup(workgroupName, "onNotificationQueue", st.queueMessage(q));
        return st.obj("accessId", q.accessId);
    }

    private void pushLeave(QueueEntry q) {
        JsonObject leave = st.obj("content", q.visitorName, "fromUser", q.visitorName, "workgroupName", q.workgroupName,
                "alongData", q.accessId, "createTimestamp", Store.format(System.currentTimeMillis()),
                "olDataMessage", st.obj("visitorUserName", q.visitorName, "workgroupName", q.workgroupName));
        st.pushGroup(q.workgroupName, "onVisitorQueueLeave", leave);
    }

    private JsonElement leaveQueue(Params p) {
        QueueEntry q = st.queued(p.need("visitorName"));
        if (q == null) throw new ApiException(ApiException.REFUSED, "访客不在排队中");
        st.queue.remove(q);
        pushLeave(q);
        return null;
    }

    /** A message left while no session is open: the visitor becomes an offline visitor. */
    private JsonElement offlineMessage(Params p) {
        String workgroupName = p.need("workgroupName");
        String visitorName = p.need("visitorName");
        String content = p.need("content");
        st.group(workgroupName);
        if (st.liveSession(visitorName) != null) throw new ApiException(ApiException.REFUSED, "访客正在会话中，请直接发送消息");
        Visitor v = st.visitor(visitorName, p.str("nickName"), p.str("fromClient"));
        v.online = false;
        QueueEntry q = st.queued(visitorName);
        if (q != null) {
            st.queue.remove(q);
            pushLeave(q);
        }
        OfflineEntry o = null;
        for (OfflineEntry each : st.offline) {
            if (each.visitorName.equals(visitorName) && each.workgroupName.equals(workgroupName)) o = each;
        }
        long now = System.currentTimeMillis();
        if (o == null) {
            o = new OfflineEntry();
            o.visitorName = visitorName;
            o.workgroupName = workgroupName;
            o.requestTime = now;
            st.offline.add(o);
        }
        o.fromClient = v.fromClient;
        o.pending.add(st.newMessage(null, visitorName, null, "text", content, v.fromClient, workgroupName, now));
        st.pushGroup(workgroupName, "onOfflineVisitor", st.offlineVisitor(o));
        return null;
    }

    /** A visitor message: into the live session (pushed to its agents) or kept while queued. */
    private JsonElement sendMessage(Params p) {
        String visitorName = p.need("visitorName");
        String content = p.need("content");
        String type = p.str("messageType") != null ? p.str("messageType") : "text";
        long now = System.currentTimeMillis();
        Session s = st.liveSession(visitorName);
        if (s == null) {
            QueueEntry q = st.queued(visitorName);
            if (q == null) throw new ApiException(ApiException.REFUSED, "访客不在会话中: " + visitorName);
            Message m = st.newMessage(null, visitorName, null, type, content, q.fromClient, q.workgroupName, now);
            m.msgId = p.str("msgId");
            q.pending.add(m);
            return st.obj("id", m.id);
        }
        Message m = st.newMessage(s, visitorName, s.agent, type, content, s.fromClient, s.workgroupName, now);
        m.msgId = p.str("msgId");
        if (p.json.has("fileMessage") && p.json.get("fileMessage").isJsonObject()) {
            m.fileMessage = p.object("fileMessage").deepCopy();
            m.fileMessage.addProperty("messageId", m.id);
        }
        st.messages.add(m);
        s.unread++;
        s.visitorLastMessageTime = now;
        Visitor v = st.visitors.get(visitorName);
        if (v != null) v.online = true;
        st.pushMembers(s, "onReceiveVisitorMessage", st.message(m));
        return st.obj("id", m.id, "chatSessionId", s.chatSessionId);
    }

    /** The visitor ends its chat (or leaves the queue). */
    private JsonElement close(Params p) {
        String visitorName = p.need("visitorName");
        Session s = st.liveSession(visitorName);
        if (s == null) {
            if (st.queued(visitorName) != null) return leaveQueue(p);
            throw new ApiException(ApiException.REFUSED, "访客不在会话中: " + visitorName);
        }
        long now = System.currentTimeMillis();
        s.closed = true;
        s.closeType = "visitor";
        s.closeTime = now;
        st.cancelPending(s.chatSessionId);
        Message close = st.newMessage(s, visitorName, s.agent, "notification_visitor_close", "访客已关闭会话", s.fromClient, s.workgroupName, now);
        st.messages.add(close);
        st.pushMembers(s, "onCloseVisitorMessage", st.message(close));
        return null;
    }

    private JsonElement online(Params p, boolean online) {
        String visitorName = p.need("visitorName");
        Visitor v = st.visitors.get(visitorName);
        if (v == null) throw new ApiException(ApiException.REFUSED, "访客不存在: " + visitorName);
        v.online = online;
        for (Session s : new ArrayList<>(st.sessions.values())) {
            if (s.closed || !s.visitorName.equals(visitorName)) continue;
            JsonObject m = st.notice(s, "notification_session", visitorName);
            m.addProperty("fromUser", visitorName);
            st.pushMembers(s, online ? "onVisitorGoOnline" : "onVisitorOffline", m);
        }
        return null;
    }

    private JsonElement preview(Params p) {
        Session s = live(p.need("visitorName"));
        JsonObject m = st.notice(s, "notification_session", p.str("content") == null ? "" : p.str("content"));
        m.addProperty("fromUser", s.visitorName);
        st.pushMembers(s, "onVisitorPreview", m);
        return null;
    }

    private JsonElement withdraw(Params p) {
        String visitorName = p.need("visitorName");
        int id = p.integer("messageId", -1);
        for (Message m : st.messages) {
            if (m.id != id) continue;
            if (!visitorName.equals(m.fromUser)) throw new ApiException(ApiException.REFUSED, "只能撤回自己的消息");
            if ("notification_withdraw".equals(m.messageType)) throw new ApiException(ApiException.REFUSED, "消息已撤回");
            m.contentType = m.messageType;
            m.messageType = "notification_withdraw";
            Session s = m.chatSessionId == null ? null : st.sessions.get(m.chatSessionId);
            if (s != null) st.pushMembers(s, "onVisitorWithdraw", st.message(m));
            return null;
        }
        throw new ApiException(ApiException.REFUSED, "消息不存在");
    }

    /** The visitor rates its live session, or else its latest one (rate5: 1..5). */
    private JsonElement rate(Params p) {
        String visitorName = p.need("visitorName");
        int rate5 = p.integer("rate5", 0);
        if (rate5 < 1 || rate5 > 5) throw new ApiException(ApiException.BAD_PARAM, "评分应为 1-5");
        Session s = st.liveSession(visitorName);
        if (s == null) {
            for (Session each : st.sessions.values()) {
                if (each.visitorName.equals(visitorName) && (s == null || each.acceptTime > s.acceptTime)) s = each;
            }
        }
        if (s == null) throw new ApiException(ApiException.REFUSED, "访客没有会话: " + visitorName);
        if (s.rated) throw new ApiException(ApiException.REFUSED, "已评价");
        s.rated = true;
        s.rate5 = rate5;
        s.rate5Type = 1;
        s.rating = Store.rating(rate5);
        Message m = st.newMessage(s, visitorName, s.agent, "notification_rate_result", "访客评价: " + s.rating, s.fromClient, s.workgroupName,
                System.currentTimeMillis());
        st.messages.add(m);
        st.pushMembers(s, "onRateVisitorMessage", st.message(m));
        return null;
    }

    /** The visitor answers the agent's call request (by roomId, or its only one). */
    private JsonElement videoAnswer(Params p) {
        String visitorName = p.need("visitorName");
        String roomId = p.str("roomId");
        VideoRequest request = null;
        for (VideoRequest v : st.videoRequests.values()) {
            if (v.visitorName.equals(visitorName) && (roomId == null || roomId.equals(v.roomId))) request = v;
        }
        if (request == null) throw new ApiException(ApiException.REFUSED, "没有等待接听的通话");
        st.videoRequests.remove(request.roomId);
        boolean accept = p.bool("accept", false);
        Session s = st.session(request.chatSessionId);
        JsonObject m = st.notice(s, "notification_session", request.roomId);
        m.addProperty("fromUser", visitorName);
        m.addProperty("olDataString", String.valueOf(request.mediaType));
        st.hub.push(request.agent, accept ? "onAcceptOnlineToVideo" : "onRefuseOnlineToVideo", m);
        return null;
    }

    /** Everything the visitor sees: the messages of all its sessions, oldest first. */
    private JsonElement messages(Params p) {
        String visitorName = p.need("visitorName");
        List<Message> list = new ArrayList<>();
        for (Message m : st.messages) {
            if (visitorName.equals(m.visitorName)) list.add(m);
        }
        list.sort((a, b) -> a.time != b.time ? Long.compare(a.time, b.time) : Integer.compare(a.id, b.id));
        JsonArray out = new JsonArray();
        for (Message m : list) out.add(st.message(m));
        return out;
    }
}
