package ykf.cc.agent.lib;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * What the UI module offers the lib; the lib finds the implementation with ServiceLoader
 * (see {@link ykf.cc.agent.lib.utils.LibServiceUtil}).
 */
public interface AgentLibService {

    /**
     * Opens the chat screen of a session.
     */
    void enterVisitorChat(@NonNull Context context, String chatSessionId, String chatId, String agentRecordId, String workGroupName, String visitorName, String fromClient, String accessId, boolean isClose, boolean isInvite);
}
