package ykf.cc.agent.ui.event;

/**
 * 移除会话事件
 * <p>
 * Posted on EventBus when a chat must leave the in-progress list (e.g. an invited agent left it).
 */
public class RemoveChatEvent {
    public String chatSessionId;

    public RemoveChatEvent(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }
}
