/*
 * Serializable bundle of chat-session identifiers and flags, so it can travel as a single extra.
 */
package ykf.cc.agent.ui.im.chat;

import java.io.Serializable;

public class ActionChatParam implements Serializable {
    public String chatSessionId, workGroupName, visitorName, visitorNickName, chatId, agentRecordId, accessId, toAgentName, fromClient;
    public boolean isHistory, isClose, isInvite, isRate;
}
