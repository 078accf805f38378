/*
 * A listener that does nothing, so a subclass overrides only the pushes it needs. Every push
 * method is empty, and getChatSession returns null. A subclass that wants the pushes of one
 * session should override getChatSession with that session id, because the lib matches each
 * per-session push against that value.
 */
package ykf.cc.agent.lib.callback;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * Empty {@link VisitorMessageListener}: subclasses override the pushes they need.
 */
public class VisitorMessageListenerStub implements VisitorMessageListener {

    /**
     * Returns null unless overridden. Per-session pushes are delivered only when their
     * chatSessionId equals this value.
     */
    @Override
    public String getChatSession() {
        return null;
    }

    @Override
    public void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorWithdraw(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRateVisitorMessage(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onCloseVisitorMessage(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorPreview(ImSocketMessage imSocketMessage) {
    }

    /**
     * Reaches every listener whatever getChatSession returns, because a returning visitor comes
     * with a new session id.
     */
    @Override
    public void onVisitorEnter(ChatItemMessage visitorEnterMessage) {
    }

    @Override
    public void onAcceptTransferChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onUserExitInvite(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRefuseOnlineToVideo(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onAcceptOnlineToVideo(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onKickOutOnline(ImSocketMessage imSocketMessage) {
    }
}
