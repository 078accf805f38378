package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;

/**
 * Payload of an accepted transfer: the old session id and the new session.
 */
public class TransferImSocketMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    public String oldChatSessionId;
    public ImSocketMessage newChatSession;

    public TransferImSocketMsg() {
    }
}
