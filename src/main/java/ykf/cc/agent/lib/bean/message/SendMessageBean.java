/*
 * Holds the fields of one outgoing message, with no logic; a file message carries its upload
 * details in fileMessage.
 */
package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;

import ykf.cc.agent.lib.room.entity.FileExtInfo;

/**
 * A message to send.
 */
public class SendMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String messageType;
    /**
     * Set by the client; ImSocketMessage uses a field of the same name to match the server echo
     * with the local copy.
     */
    public String msgId;
    /** "android" */
    public String fromClient;
    public String content;
    public String chatSessionId;
    /** "visitor" for an offline message */
    public String sessionType;
    public FileExtInfo fileMessage;

    public SendMessageBean() {
    }
}
