package ykf.cc.agent.ui.event;

/**
 * 重新编辑事件
 * <p>
 * Posted on EventBus with the text of a withdrawn message, so the chat input can edit it again.
 */
public class ReEditEvent {
    public String message;

    public ReEditEvent(String message) {
        this.message = message;
    }
}
