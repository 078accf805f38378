package ykf.cc.agent.lib.chat;

/**
 * Knows which chat session the chat screen shows at the moment ("" when none is open).
 */
public class KfAgentMiniChatManager {

    private volatile String chatPageSessionId = "";

    private KfAgentMiniChatManager() {
    }

    private static class SingleHolder {
        private static final KfAgentMiniChatManager INSTANCE = new KfAgentMiniChatManager();
    }

    public static KfAgentMiniChatManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void setChatPageSessionId(String chatSessionId) {
        this.chatPageSessionId = chatSessionId == null ? "" : chatSessionId;
    }

    public String getChatPageSessionId() {
        return chatPageSessionId;
    }
}
