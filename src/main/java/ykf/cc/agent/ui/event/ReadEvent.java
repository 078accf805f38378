package ykf.cc.agent.ui.event;

/**
 * 已读事件
 * <p>
 * Posted on EventBus when a chat is read. An empty chatSessionId asks the shared view model to
 * recount the total of unread messages.
 */
public class ReadEvent {
    public String chatSessionId;

    public ReadEvent() {
    }

    public ReadEvent(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }
}
