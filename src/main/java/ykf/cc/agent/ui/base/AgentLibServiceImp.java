/*
 * Implements AgentLibService and is registered through AutoService, so a ServiceLoader lookup can
 * find it without a direct reference to this module. It opens the visitor chat screen by copying
 * each argument into an ActionChatParam and handing that to KfChatActivity.actionStart.
 */
package ykf.cc.agent.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;

import ykf.cc.agent.lib.AgentLibService;
import ykf.cc.agent.ui.im.chat.ActionChatParam;
import ykf.cc.agent.ui.im.chat.KfChatActivity;

@AutoService(AgentLibService.class)
public class AgentLibServiceImp implements AgentLibService {

    /**
     * All arguments, nulls included, go into the parameter object unchanged and are not checked
     * here.
     */
    @Override
    public void enterVisitorChat(@NonNull Context context, String chatSessionId, String chatId, String agentRecordId, String workGroupName, String visitorName, String fromClient, String accessId, boolean isClose, boolean isInvite) {
        ActionChatParam actionChatParam = new ActionChatParam();
        actionChatParam.chatSessionId = chatSessionId;
        actionChatParam.chatId = chatId;
        actionChatParam.agentRecordId = agentRecordId;
        actionChatParam.workGroupName = workGroupName;
        actionChatParam.visitorName = visitorName;
        actionChatParam.isClose = isClose;
        actionChatParam.isInvite = isInvite;
        actionChatParam.fromClient = fromClient;
        actionChatParam.accessId = accessId;
        KfChatActivity.actionStart(context, actionChatParam);
    }
}
