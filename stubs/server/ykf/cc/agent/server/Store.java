/*
 * Stand-in for the customer-service server (the real one can't be had): its whole state, seeded
 * from seed.json, and the helpers the actions share. Every answer is computed from this state.
 */
package ykf.cc.agent.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ykf.cc.agent.server.Model.Agent;
import ykf.cc.agent.server.Model.BlackEntry;
import ykf.cc.agent.server.Model.BusinessType;
import ykf.cc.agent.server.Model.Knowledge;
import ykf.cc.agent.server.Model.Message;
import ykf.cc.agent.server.Model.OfflineEntry;
import ykf.cc.agent.server.Model.Pending;
import ykf.cc.agent.server.Model.QueueEntry;
import ykf.cc.agent.server.Model.Session;
import ykf.cc.agent.server.Model.StoredFile;
import ykf.cc.agent.server.Model.Track;
import ykf.cc.agent.server.Model.VideoRequest;
import ykf.cc.agent.server.Model.Visitor;
import ykf.cc.agent.server.Model.WorkGroup;

final class Store {

    static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    final Gson gson = new Gson();
    final EventHub hub;
    /** Where files are served, e.g. http://127.0.0.1:8080 (set once the port is known). */
    volatile String baseAddress = "";

    String corpId;
    JsonObject corpConfig = new JsonObject();
    String defaultSurveyMethod = "";
    final List<JsonObject> channels = new ArrayList<>();
    final Map<String, Agent> agents = new LinkedHashMap<>();
    final Map<String, WorkGroup> workGroups = new LinkedHashMap<>();
    final Map<String, Visitor> visitors = new LinkedHashMap<>();
    final List<QueueEntry> queue = new ArrayList<>();
    final List<OfflineEntry> offline = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Pending> transfers = new HashMap<>();
    final Map<String, Pending> invites = new HashMap<>();
    final Map<String, VideoRequest> videoRequests = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<BlackEntry> blackList = new ArrayList<>();
    final List<Knowledge> knowledge = new ArrayList<>();
    final List<BusinessType> businessTypes = new ArrayList<>();
    /** Common-words tree as seeded; ids are given at load. */
    final JsonArray commonWords = new JsonArray();

    private int nextMessageId = 1;
    private int nextSession = 1;
    private int nextRecordId = 5001;
    private int nextAccess = 1;
    private int nextFile = 1;
    private int nextRoom = 1;

    Store(EventHub hub) {
        this.hub = hub;
    }

    // ------------------------------------------------------------------ seed

    void load(JsonObject seed) {
        long now = System.currentTimeMillis();
        corpId = str(seed, "corpId");
        if (seed.has("corpConfig")) corpConfig = seed.getAsJsonObject("corpConfig");
        defaultSurveyMethod = str(seed, "defaultSurveyMethod");
        for (JsonElement e : array(seed, "channels")) channels.add(e.getAsJsonObject());
        for (JsonElement e : array(seed, "agents")) {
            Agent a = gson.fromJson(e, Agent.class);
            agents.put(a.username, a);
        }
        for (JsonElement e : array(seed, "workGroups")) {
            WorkGroup g = gson.fromJson(e, WorkGroup.class);
            workGroups.put(g.workgroupName, g);
        }
        for (JsonElement e : array(seed, "visitors")) {
            JsonObject o = e.getAsJsonObject();
            Visitor v = gson.fromJson(o, Visitor.class);
            v.tracks = new ArrayList<>();
            for (JsonElement t : array(o, "tracks")) {
                Track track = new Track();
                track.title = str(t.getAsJsonObject(), "title");
                track.time = now - ago(str(t.getAsJsonObject(), "ago"));
                v.tracks.add(track);
            }
            visitors.put(v.visitorName, v);
        }
        for (JsonElement e : array(seed, "sessions")) loadSession(e.getAsJsonObject(), now);
        // Message ids grow with time, as clients order a page of records by id.
        messages.sort((a, b) -> Long.compare(a.time, b.time));
        for (int i = 0; i < messages.size(); i++) messages.get(i).id = i + 1;
        for (JsonElement e : array(seed, "queue")) {
            JsonObject o = e.getAsJsonObject();
            QueueEntry q = new QueueEntry();
            q.accessId = newAccessId();
            q.workgroupName = str(o, "workgroupName");
            q.visitorName = str(o, "visitorName");
            q.nickName = str(o, "nickName");
            q.fromClient = str(o, "fromClient");
            q.requestTime = now - ago(str(o, "ago"));
            visitor(q.visitorName, q.nickName, q.fromClient).online = true;
            queue.add(q);
        }
        for (JsonElement e : array(seed, "offline")) {
            JsonObject o = e.getAsJsonObject();
            OfflineEntry off = new OfflineEntry();
            off.workgroupName = str(o, "workgroupName");
            off.visitorName = str(o, "visitorName");
            off.fromClient = str(o, "fromClient");
            off.requestTime = now - ago(str(o, "ago"));
            visitor(off.visitorName, null, off.fromClient).online = false;
            long t = off.requestTime;
            for (JsonElement text : array(o, "messages")) {
                off.pending.add(newMessage(null, off.visitorName, null, "text", text.getAsString(), off.fromClient, off.workgroupName, t));
                t += 20_000;
            }
            offline.add(off);
        }
        for (JsonElement e : array(seed, "knowledge")) knowledge.add(gson.fromJson(e, Knowledge.class));
        for (JsonElement e : array(seed, "businessTypes")) businessTypes.add(gson.fromJson(e, BusinessType.class));
        for (JsonElement e : array(seed, "blackList")) blackList.add(gson.fromJson(e, BlackEntry.class));
        int[] ids = {1};
        for (JsonElement e : array(seed, "commonWords")) {
            JsonObject top = e.getAsJsonObject().deepCopy();
            numberWords(top, 0, ids);
            commonWords.add(top);
        }
    }

    private void loadSession(JsonObject o, long now) {
        Session s = new Session();
        s.chatSessionId = newSessionId();
        s.chatId = "chat-" + s.chatSessionId.substring(s.chatSessionId.indexOf('-') + 1);
        s.agentRecordId = nextRecordId++;
        s.visitorName = str(o, "visitorName");
        Visitor v = visitor(s.visitorName, null, str(o, "fromClient"));
        s.nickName = v.nickName;
        s.fromClient = str(o, "fromClient") != null ? str(o, "fromClient") : v.fromClient;
        s.workgroupName = str(o, "workgroupName");
        s.accessId = newAccessId();
        s.agent = str(o, "agent");
        s.members.add(s.agent);
        s.participants.add(s.agent);
        s.acceptTime = now - ago(str(o, "ago"));
        s.requestTime = s.acceptTime - 30_000;
        long t = s.acceptTime;
        for (JsonElement e : array(o, "messages")) {
            JsonArray pair = e.getAsJsonArray();
            boolean fromAgent = "agent".equals(pair.get(0).getAsString());
            t += 40_000;
            Message m = newMessage(s, fromAgent ? s.agent : s.visitorName, fromAgent ? s.visitorName : s.agent, "text", pair.get(1).getAsString(),
                    fromAgent ? "android" : s.fromClient, s.workgroupName, t);
            messages.add(m);
            if (fromAgent && s.firstResponseTime == 0) s.firstResponseTime = t;
            if (!fromAgent) s.visitorLastMessageTime = t;
        }
        if (o.has("live") && o.get("live").getAsBoolean()) {
            s.unread = o.has("unread") ? o.get("unread").getAsInt() : 0;
        } else {
            long minutes = o.has("minutes") ? o.get("minutes").getAsLong() : 5;
            s.closeTime = Math.max(t, s.acceptTime + minutes * 60_000);
            s.closed = true;
            s.closeType = "agent";
            s.listed = false;
            Message close = newMessage(s, s.agent, s.visitorName, "notification_agent_close", "客服已关闭会话", "android", s.workgroupName, s.closeTime);
            messages.add(close);
        }
        if (o.has("rate5")) {
            s.rated = true;
            s.rate5 = o.get("rate5").getAsInt();
            s.rate5Type = 1;
            s.rating = rating(s.rate5);
        }
        if (o.has("summary")) {
            JsonObject summary = o.getAsJsonObject("summary");
            s.subject = str(summary, "subject");
            s.evaluation = str(summary, "evaluation");
            s.remark = str(summary, "remark");
        }
        sessions.put(s.chatSessionId, s);
    }

    private void numberWords(JsonObject node, int parentId, int[] ids) {
        int id = ids[0]++;
        node.addProperty("id", id);
        node.addProperty("parentId", parentId);
        if (!node.has("type")) node.addProperty("type", 0);
        JsonArray children = node.has("subList") ? node.getAsJsonArray("subList") : new JsonArray();
        for (JsonElement child : children) {
            JsonObject c = child.getAsJsonObject();
            c.addProperty("type", node.get("type").getAsInt());
            numberWords(c, id, ids);
        }
        node.add("subList", children);
    }

    /** "2d3h10m" (days, hours, minutes, seconds) in milliseconds. */
    static long ago(String text) {
        if (text == null) return 0;
        Matcher m = Pattern.compile("(\\d+)([dhms])").matcher(text);
        long ms = 0;
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            switch (m.group(2)) {
                case "d": ms += n * 86_400_000L; break;
                case "h": ms += n * 3_600_000L; break;
                case "m": ms += n * 60_000L; break;
                default: ms += n * 1000L; break;
            }
        }
        return ms;
    }

    // ------------------------------------------------------------------ ids and shared helpers

    String newSessionId() {
        return "session-" + (1000 + nextSession++);
    }

    String newAccessId() {
        return "access-" + (nextAccess++);
    }

    String newRoomId() {
        return "room-" + (100 + nextRoom++);
    }

    String storeFile(String name, byte[] bytes) {
        String id = String.valueOf(nextFile++);
        StoredFile f = new StoredFile();
        f.name = name;
        f.bytes = bytes;
        files.put(id, f);
        return id;
    }

    /** Where a stored file is served: the name in the path and, as clients read it, in fileName. */
    String fileAddress(String id, String name) {
        try {
            String encoded = java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            return baseAddress + "/file/" + id + "/" + encoded + "?fileName=" + encoded;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    int newRecordId() {
        return nextRecordId++;
    }

    Message newMessage(Session s, String from, String to, String type, String content, String fromClient, String workgroupName, long time) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.fromUser = from;
        m.toUser = to;
        m.messageType = type;
        m.contentType = type;
        m.content = content;
        m.fromClient = fromClient;
        m.workgroupName = workgroupName;
        m.time = time;
        m.createTimestamp = format(time);
        if (s != null) {
            m.chatSessionId = s.chatSessionId;
            m.chatId = s.chatId;
            m.visitorName = s.visitorName;
        } else {
            m.visitorName = from;
        }
        return m;
    }

    Visitor visitor(String visitorName, String nickName, String fromClient) {
        Visitor v = visitors.get(visitorName);
        if (v == null) {
            v = new Visitor();
            v.visitorName = visitorName;
            v.userName = nickName;
            visitors.put(visitorName, v);
        }
        if (nickName != null && !nickName.isEmpty()) v.nickName = nickName;
        if (fromClient != null && !fromClient.isEmpty()) v.fromClient = fromClient;
        return v;
    }

    Agent agent(String username) {
        Agent a = username == null ? null : agents.get(username);
        if (a == null) throw new ApiException(ApiException.REFUSED, "客服不存在: " + username);
        return a;
    }

    WorkGroup group(String name) {
        WorkGroup g = name == null ? null : workGroups.get(name);
        if (g == null) throw new ApiException(ApiException.REFUSED, "技能组不存在: " + name);
        return g;
    }

    Session session(String chatSessionId) {
        Session s = chatSessionId == null ? null : sessions.get(chatSessionId);
        if (s == null) throw new ApiException(ApiException.REFUSED, "会话不存在: " + chatSessionId);
        return s;
    }

    /** The visitor's session that is still open, or null. */
    Session liveSession(String visitorName) {
        for (Session s : sessions.values()) {
            if (!s.closed && s.visitorName.equals(visitorName)) return s;
        }
        return null;
    }

    QueueEntry queued(String visitorName) {
        for (QueueEntry q : queue) {
            if (q.visitorName.equals(visitorName)) return q;
        }
        return null;
    }

    String nick(String agentName) {
        Agent a = agents.get(agentName);
        return a == null || a.nickname == null ? agentName : a.nickname;
    }

    String groupNick(String workgroupName) {
        WorkGroup g = workgroupName == null ? null : workGroups.get(workgroupName);
        return g == null ? null : g.nickname;
    }

    /** Pushes an event to every agent of the work group. */
    void pushGroup(String workgroupName, String event, JsonElement data) {
        WorkGroup g = workGroups.get(workgroupName);
        if (g == null) return;
        for (String user : g.users) hub.push(user, event, data);
    }

    /** Pushes an event to the session's agents. */
    void pushMembers(Session s, String event, JsonElement data) {
        for (String member : new ArrayList<>(s.members)) hub.push(member, event, data);
    }

    static String rating(int rate5) {
        switch (rate5) {
            case 5: return "非常满意";
            case 4: return "满意";
            case 3: return "一般";
            case 2: return "不满意";
            default: return "非常不满意";
        }
    }

    // ------------------------------------------------------------------ JSON shapes (bean field names)

    /** A UserInfo. */
    JsonObject userInfo(Agent a) {
        return obj("username", a.username, "nickname", a.nickname, "avatarUrl", a.avatarUrl,
                "imStatus", hub.isOnline(a.username) ? "online" : "offline", "isWgSupervisor", a.isWgSupervisor);
    }

    /** A WorkGroupInfo, with the robot settings. */
    JsonObject workGroupInfo(WorkGroup g) {
        JsonArray users = new JsonArray();
        for (String u : g.users) {
            Agent a = agents.get(u);
            if (a != null) users.add(userInfo(a));
        }
        return obj("workgroupName", g.workgroupName, "nickname", g.nickname, "users", users,
                "robotEnable", g.robotEnable, "robotImage", g.robotImage);
    }

    /** A queued visitor as ImSocketMessage (olDataMessage = DataMessage). */
    JsonObject queueMessage(QueueEntry q) {
        String requestTime = format(q.requestTime);
        JsonObject data = obj("visitorUserName", q.visitorName, "nickName", q.nickName, "fromClient", q.fromClient,
                "requestTime", requestTime, "workgroupName", q.workgroupName, "workGroupNickName", groupNick(q.workgroupName),
                "alongData", q.accessId);
        return obj("messageType", "notification_queue", "content", q.visitorName, "fromUser", q.visitorName, "fromClient", q.fromClient,
                "workgroupName", q.workgroupName, "workGroupNickName", groupNick(q.workgroupName), "alongData", q.accessId,
                "createTimestamp", requestTime, "olDataMessage", data);
    }

    /** An OfflineVisitor. */
    JsonObject offlineVisitor(OfflineEntry o) {
        return obj("visitorName", o.visitorName, "fromClient", o.fromClient, "requestTime", format(o.requestTime),
                "workGroupName", o.workgroupName, "workGroupNickName", groupNick(o.workgroupName));
    }

    /** The session as ImSocketMessage (what transfer and invite hand over). */
    JsonObject sessionMessage(Session s) {
        Message last = lastMessage(s);
        return obj("chatSessionId", s.chatSessionId, "chatId", s.chatId, "agentRecordId", String.valueOf(s.agentRecordId),
                "alongData", s.accessId, "workgroupName", s.workgroupName, "workGroupNickName", groupNick(s.workgroupName),
                "fromClient", s.fromClient, "fromUser", s.visitorName, "toUser", s.agent,
                "messageType", last == null ? "notification_session" : last.messageType,
                "contentType", last == null ? null : last.contentType,
                "content", last == null ? "" : last.content,
                "createTimestamp", format(last == null ? s.acceptTime : last.time),
                "closed", s.closed, "rated", s.rated);
    }

    /** The session as a ChatItemMessage of the in-progress list, seen by the given agent. */
    JsonObject chatItem(Session s, String viewer) {
        JsonObject item = sessionMessage(s);
        Visitor v = visitors.get(s.visitorName);
        item.addProperty("nickName", s.nickName);
        item.addProperty("acceptTime", format(s.acceptTime));
        item.addProperty("unreadCount", s.unread);
        item.addProperty("visitorOnline", v != null && v.online);
        item.addProperty("isInviteChat", !viewer.equals(s.agent));
        JsonObject data = obj("fromUser", s.visitorName, "alongData", s.accessId, "nickName", s.nickName,
                "fromClient", s.fromClient, "workgroupName", s.workgroupName, "workGroupNickName", groupNick(s.workgroupName),
                "agentRecordId", String.valueOf(s.agentRecordId), "close", s.closed, "rated", s.rated,
                "visitorLastMessageTime", s.visitorLastMessageTime);
        item.add("olDataMessage", data);
        return item;
    }

    /** A ChatSession (history and detail) as the given agent asks for it. */
    JsonObject chatSession(Session s, String viewer) {
        Visitor v = visitors.get(s.visitorName);
        JsonArray inviteList = new JsonArray();
        for (String[] invite : s.invites) inviteList.add(obj("fromUser", invite[0], "toUser", invite[1]));
        int count = 0;
        for (Message m : messages) {
            if (s.chatSessionId.equals(m.chatSessionId) && !m.messageType.startsWith("notification_")) count++;
        }
        long end = s.closed ? s.closeTime : System.currentTimeMillis();
        JsonObject out = obj("chatSessionId", s.chatSessionId, "chatId", s.chatId, "agentRecordId", String.valueOf(s.agentRecordId),
                "fromUser", s.visitorName, "toUser", s.agent, "fromClient", s.fromClient, "nickName", s.nickName,
                "visitorHeadImg", v == null ? null : v.visitorHeadImg,
                "workgroupName", s.workgroupName, "workGroupNickName", groupNick(s.workgroupName),
                "requestTime", format(s.requestTime), "acceptTime", format(s.acceptTime),
                "closeTime", s.closed ? format(s.closeTime) : null,
                "firstResponseTime", s.firstResponseTime == 0 ? null : format(s.firstResponseTime),
                "ipCity", v == null ? null : v.ipCity, "ipAddress", v == null ? null : v.ipAddress,
                "deviceModel", v == null ? null : v.deviceModel, "alongData", s.accessId,
                "sourceType", v == null ? null : v.sourceType, "keyword", v == null ? null : v.keyword,
                "pagePath", v == null ? null : v.pagePath, "rating", s.rating,
                "rate5Type", s.rate5Type, "rate5", s.rate5,
                "chatTimeLength", (int) Math.max(0, (end - s.acceptTime) / 1000), "messageCount", count,
                "isMain", viewer.equals(s.agent) ? 0 : 1, "inviteList", inviteList);
        if (s.subject != null || s.evaluation != null || s.remark != null) {
            out.add("chatSessionEvaluation", obj("subject", s.subject, "evaluation", s.evaluation, "remark", s.remark));
        }
        return out;
    }

    JsonElement message(Message m) {
        return gson.toJsonTree(m);
    }

    Message lastMessage(Session s) {
        Message last = null;
        for (Message m : messages) {
            if (s.chatSessionId.equals(m.chatSessionId)) last = m;
        }
        return last;
    }

    /** A notification ImSocketMessage about a session. */
    JsonObject notice(Session s, String messageType, String content) {
        return obj("chatSessionId", s == null ? null : s.chatSessionId, "chatId", s == null ? null : s.chatId,
                "workgroupName", s == null ? null : s.workgroupName, "messageType", messageType, "content", content,
                "fromUser", "systemNotifyUser", "toUser", s == null ? null : s.visitorName,
                "createTimestamp", format(System.currentTimeMillis()));
    }

    // ------------------------------------------------------------------ JSON and time utilities

    JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v == null) continue;
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static String format(long time) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(time));
    }

    /** Parses a time in the given pattern; null for empty text; BAD_PARAM when malformed. */
    static Long parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new ApiException(ApiException.BAD_PARAM, "时间格式错误: " + text + " (应为 " + pattern + ")");
        }
    }

    /** Drops the transfers, invites and video requests still waiting in a session. */
    void cancelPending(String chatSessionId) {
        transfers.values().removeIf(t -> t.chatSessionId.equals(chatSessionId));
        invites.values().removeIf(t -> t.chatSessionId.equals(chatSessionId));
        videoRequests.values().removeIf(v -> v.chatSessionId.equals(chatSessionId));
    }
}
