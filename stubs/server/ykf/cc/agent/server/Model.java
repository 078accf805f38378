/*
 * Stand-in for the customer-service server (the real one can't be had): the things it keeps in
 * memory. Fields named like the client's beans are sent as they are (Gson); transient ones are
 * the server's own.
 */
package ykf.cc.agent.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Model {

    private Model() {
    }

    static final class Agent {
        String username;
        String password;
        String nickname;
        String avatarUrl;
        int isWgSupervisor;
        boolean enableVideo;
    }

    static final class WorkGroup {
        String workgroupName;
        String nickname;
        List<String> users = new ArrayList<>();
        boolean robotEnable;
        String robotImage;
        /** Rating survey tokens: "agent" (agent may invite), "closed" (invite on close). */
        String surveyMethod;
    }

    static final class Visitor {
        String visitorName;
        /** Display name. */
        String userName;
        String nickName;
        String fromClient;
        String visitorHeadImg;
        String ipCity;
        String ipAddress;
        String deviceModel;
        String sourceType;
        String keyword;
        String pagePath;
        boolean online;
        List<Track> tracks = new ArrayList<>();
    }

    static final class Track {
        long time;
        String title;
    }

    /** A visitor waiting in a work group's queue. */
    static final class QueueEntry {
        String accessId;
        String visitorName;
        String nickName;
        String fromClient;
        String workgroupName;
        long requestTime;
        /** Messages sent while waiting; they join the session on access. */
        List<Message> pending = new ArrayList<>();
    }

    /** A visitor who left messages while no session was open. */
    static final class OfflineEntry {
        String visitorName;
        String fromClient;
        String workgroupName;
        long requestTime;
        List<Message> pending = new ArrayList<>();
    }

    static final class Session {
        String chatSessionId;
        String chatId;
        int agentRecordId;
        String visitorName;
        String nickName;
        String fromClient;
        String workgroupName;
        /** The access id (alongData). */
        String accessId;
        /** The main agent. */
        String agent;
        /** The agents in the chat now (main agent first). */
        List<String> members = new ArrayList<>();
        /** Every agent that ever took part (history). */
        Set<String> participants = new LinkedHashSet<>();
        List<String[]> invites = new ArrayList<>();
        long requestTime;
        long acceptTime;
        long closeTime;
        long firstResponseTime;
        boolean closed;
        /** agent, visitor, auto, transfer. */
        String closeType;
        /** Shown in the members' in-progress lists. */
        boolean listed = true;
        boolean rated;
        int rate5;
        int rate5Type;
        String rating;
        String subject;
        String evaluation;
        String remark;
        int unread;
        Long visitorLastMessageTime;
        boolean rateInvited;
    }

    /** A chat message, sent as an ImSocketMessage. */
    static final class Message {
        Integer id;
        String msgId;
        String chatSessionId;
        String chatId;
        String fromUser;
        String toUser;
        String messageType;
        String contentType;
        String content;
        String createTimestamp;
        String fromClient;
        String workgroupName;
        JsonObject fileMessage;
        transient long time;
        transient String visitorName;
    }

    /** A transfer or invite waiting for the target agent's answer. */
    static final class Pending {
        String chatSessionId;
        String from;
        String to;
        String workgroupName;
        String reason;
    }

    static final class VideoRequest {
        String roomId;
        String chatSessionId;
        String agent;
        String visitorName;
        int mediaType;
    }

    static final class StoredFile {
        String name;
        byte[] bytes;
    }

    static final class BlackEntry {
        String workGroupName;
        String visitorName;
        String reason;
        String fromClient;
        String agent;
    }

    static final class Knowledge {
        String workgroupName;
        String question;
        String answer;
        int answerType = 1;
    }

    static final class BusinessType {
        int id;
        int parentId;
        String content;
        String workgroupName;
    }
}
