/*
 * Declares one callback per event the server pushes to the signed-in agent, each taking the
 * message or record that came with it. Queue notifications and offline visitors each have two
 * overloads, one for a single item and one for a list. An implementer who handles only one form
 * misses events sent in the other. Implementers must supply every method; `YkfAgentListenerStub`
 * supplies empty ones.
 */
package ykf.cc.agent.lib;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.init.OfflineVisitor;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * Global pushes of the signed-in agent (queue, offline visitors, sessions, transfer and invite).
 * Each pushed event is delivered by name to every registered listener, on the main thread.
 */
public interface YkfAgentListener {

    void onAcceptTransferByMe(ImSocketMessage imSocketMessage);

    void onRejectTransferByMe(ImSocketMessage imSocketMessage);

    void onAcceptInviteByMe(ImSocketMessage imSocketMessage);

    void onRejectInviteByMe(ImSocketMessage imSocketMessage);

    /**
     * Unlike the other events, this one receives a `ChatItemMessage`, a row of the conversations
     * in progress.
     */
    void onVisitorEnter(ChatItemMessage visitorEnterMessage);

    void onNotificationQueue(ImSocketMessage imSocketMessage);

    /**
     * The list form of the queue push, separate from the single-message overload above.
     */
    void onNotificationQueue(ArrayList<ImSocketMessage> imSocketMessages);

    void onOfflineVisitor(OfflineVisitor offlineVisitor);

    /**
     * The list form of the offline-visitor push, separate from the single-visitor overload above.
     */
    void onOfflineVisitor(ArrayList<OfflineVisitor> offlineVisitors);

    void onNotificationQueueAccept(ImSocketMessage imSocketMessage);

    void onOfflineVisitorAccept(ImSocketMessage imSocketMessage);

    void onVisitorQueueLeave(ImSocketMessage imSocketMessage);

    void onCloseVisitorMessage(ImSocketMessage imSocketMessage);

    /**
     * The message is annotated non-null, as are those of the offline and online visitor events
     * below.
     */
    void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage);

    void onInviteChat(ImSocketMessage imSocketMessage);

    void onTransferChat(ImSocketMessage imSocketMessage);

    void onAcceptInviteChat(ImSocketMessage imSocketMessage);

    void onAcceptTransferChat(ImSocketMessage imSocketMessage);

    void onRejectInviteChat(ImSocketMessage imSocketMessage);

    void onRejectTransferChat(ImSocketMessage imSocketMessage);

    void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage);

    void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage);

    void onUserExitInvite(ImSocketMessage imSocketMessage);

    void onVisitorAcceptChat(ImSocketMessage imSocketMessage);

    void onKickOutOnline(ImSocketMessage imSocketMessage);
}
