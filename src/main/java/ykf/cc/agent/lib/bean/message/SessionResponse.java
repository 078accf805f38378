package ykf.cc.agent.lib.bean.message;

import java.util.List;

/**
 * One page of history sessions.
 */
public class SessionResponse {

    public int total;
    public List<ChatSession> pageData;

    public SessionResponse() {
    }
}
