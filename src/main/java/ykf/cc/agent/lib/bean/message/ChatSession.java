package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;
import java.util.List;

/**
 * 会话 (a chat session, as in the history list and the session details).
 * Time fields use yyyy-MM-dd'T'HH:mm:ss.
 */
public class ChatSession implements Serializable {

    private static final long serialVersionUID = 1L;

    public String chatSessionId;
    public String chatId;
    public String agentRecordId;
    public String fromUser;
    public String toUser;
    public String fromClient;
    public String nickName;
    public String visitorHeadImg;
    public String workgroupName;
    public String workGroupNickName;
    public String acceptTime;
    public String requestTime;
    public String closeTime;
    public String firstResponseTime;
    public String ipCity;
    public String ipAddress;
    public String deviceModel;
    public String alongData;
    public String sourceType;
    public String keyword;
    public String pagePath;
    public String rating;
    /** 0 = not rated */
    public int rate5Type;
    /** rating 1..5, 0 or less = not rated */
    public int rate5;
    /** seconds */
    public int chatTimeLength;
    public int messageCount;
    /** 1 = the asking agent was invited into this session; 0 = it is the session's own agent */
    public Integer isMain;
    public List<InviteInfo> inviteList;
    public ChatSessionEvaluation chatSessionEvaluation;

    public ChatSession() {
    }

    /**
     * One invitation inside the session: who invited whom.
     */
    public static class InviteInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String fromUser;
        public String toUser;

        public InviteInfo() {
        }
    }
}
