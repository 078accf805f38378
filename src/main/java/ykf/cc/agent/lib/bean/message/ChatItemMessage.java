package ykf.cc.agent.lib.bean.message;

/**
 * One row of the conversations in progress.
 */
public class ChatItemMessage extends ImSocketMessage {

    private static final long serialVersionUID = 1L;

    public boolean isInviteChat;
    /** null means none counted yet */
    public Integer unreadCount;
    /** start of the visitor's wait in ms; null or 0 means not waiting */
    public Long waitStartTime;
    /** null means offline */
    public Boolean visitorOnline;
    public String nickName;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String acceptTime;

    public ChatItemMessage() {
    }

    /**
     * Copies every field of the message; a plain message gives its visitor's nickname from
     * olDataMessage and its time as the accept time.
     */
    public ChatItemMessage(ImSocketMessage message) {
        if (message == null) {
            return;
        }
        id = message.id;
        msgId = message.msgId;
        messageType = message.messageType;
        contentType = message.contentType;
        content = message.content;
        status = message.status;
        localMsg = message.localMsg;
        createTimestamp = message.createTimestamp;
        fromUser = message.fromUser;
        toUser = message.toUser;
        fromClient = message.fromClient;
        fileMessage = message.fileMessage;
        olDataMessage = message.olDataMessage;
        olDataString = message.olDataString;
        data = message.data;
        chatSessionId = message.chatSessionId;
        chatId = message.chatId;
        agentRecordId = message.agentRecordId;
        workgroupName = message.workgroupName;
        workGroupNickName = message.workGroupNickName;
        alongData = message.alongData;
        closed = message.closed;
        rated = message.rated;
        selectText = message.selectText;
        isUpdateFailed = message.isUpdateFailed;
        if (message instanceof ChatItemMessage) {
            ChatItemMessage item = (ChatItemMessage) message;
            isInviteChat = item.isInviteChat;
            unreadCount = item.unreadCount;
            waitStartTime = item.waitStartTime;
            visitorOnline = item.visitorOnline;
            nickName = item.nickName;
            acceptTime = item.acceptTime;
        } else {
            if (message.olDataMessage != null) {
                nickName = message.olDataMessage.nickName;
            }
            acceptTime = message.createTimestamp;
        }
    }
}
