/*
 * Carries a chat session id and visitor name; WaitingProcessFragment receives it on EventBus and
 * passes both fields to the shared view model's onAgentCloseChat.
 */
package ykf.cc.agent.ui.im.process;

public class ChatCloseEvent {
    public String chatSessionId;
    public String visitorName;

    public ChatCloseEvent(String chatSessionId, String visitorName) {
        this.chatSessionId = chatSessionId;
        this.visitorName = visitorName;
    }
}
