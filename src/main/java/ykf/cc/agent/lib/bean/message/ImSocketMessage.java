package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;

import ykf.cc.agent.lib.room.entity.FileExtInfo;

/**
 * One chat message or pushed event, as the server sends it and as the chat keeps it.
 * It travels through Intents, so it and every field type are Serializable.
 */
public class ImSocketMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** server message id; null for a local message not yet saved */
    public Integer id;
    /** client generated id, used to match the server echo with the local copy */
    public String msgId;
    /** text, image, video, voice, file, card, goods, order, robot, rich, notification_* */
    public String messageType;
    /** the original type of a withdrawn message, or "rich" / "text" */
    public String contentType;
    public String content;
    /** "sending", "error" or null */
    public String status;
    /** true for a message built locally */
    public boolean localMsg;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String createTimestamp;
    public String fromUser;
    public String toUser;
    public String fromClient;
    public FileExtInfo fileMessage;
    public DataMessage olDataMessage;
    /** raw JSON or a plain name (visitor name, session id, agent name) */
    public String olDataString;
    /** raw payload of some events; converted by MessageUtils */
    public Object data;
    public String chatSessionId;
    public String chatId;
    public String agentRecordId;
    public String workgroupName;
    public String workGroupNickName;
    /** access id */
    public String alongData;
    public boolean closed;
    public boolean rated;
    /** the text selected in the message bubble (client only) */
    public String selectText;
    /** -1 = the file upload failed; null otherwise */
    public Integer isUpdateFailed;

    public ImSocketMessage() {
    }
}
