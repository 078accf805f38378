/*
 * Implements every listener callback as an empty method, so a subclass overrides only the events
 * it cares about. Any event left unoverridden is received and silently ignored. A subclass that
 * adds callbacks to the interface must also add them here, or it stops compiling.
 */
package ykf.cc.agent.lib;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.init.OfflineVisitor;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * Empty {@link YkfAgentListener}: subclasses override the pushes they need.
 */
public class YkfAgentListenerStub implements YkfAgentListener {

    @Override
    public void onAcceptTransferByMe(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRejectTransferByMe(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onAcceptInviteByMe(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRejectInviteByMe(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorEnter(ChatItemMessage visitorEnterMessage) {
    }

    /**
     * For queue pushes, both this and the list overload below must be overridden to see every
     * notification.
     */
    @Override
    public void onNotificationQueue(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onNotificationQueue(ArrayList<ImSocketMessage> imSocketMessages) {
    }

    /**
     * For offline visitors, both this and the list overload below must be overridden to catch
     * single and batched pushes.
     */
    @Override
    public void onOfflineVisitor(OfflineVisitor offlineVisitor) {
    }

    @Override
    public void onOfflineVisitor(ArrayList<OfflineVisitor> offlineVisitors) {
    }

    @Override
    public void onNotificationQueueAccept(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onOfflineVisitorAccept(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorQueueLeave(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onCloseVisitorMessage(ImSocketMessage imSocketMessage) {
    }

    /**
     * Keeps the interface's non-null annotation so that overriding subclasses inherit the same
     * contract.
     */
    @Override
    public void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onInviteChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onTransferChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onAcceptInviteChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onAcceptTransferChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRejectInviteChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onRejectTransferChat(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onUserExitInvite(ImSocketMessage imSocketMessage) {
    }

    @Override
    public void onVisitorAcceptChat(ImSocketMessage imSocketMessage) {
    }

    /**
     * Left empty, a kick-out push goes unnoticed unless a subclass overrides it.
     */
    @Override
    public void onKickOutOnline(ImSocketMessage imSocketMessage) {
    }
}
