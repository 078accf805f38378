/*
 * Process-wide holder of the current chat session id; the nested holder class is initialized on
 * the first getInstance call, and JVM class initialization guarantees exactly one instance.
 */
package ykf.cc.agent.ui.im.chat;

public class ChatStateStorage {
    public static ChatStateStorage getInstance() {
        return SingleHolder.chatStateStorage;
    }

    private ChatStateStorage() {
    }

    private static class SingleHolder {
        private static ChatStateStorage chatStateStorage = new ChatStateStorage();
    }

    public String chatSessionId;

    public String getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }
}
