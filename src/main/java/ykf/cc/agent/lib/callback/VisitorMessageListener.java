package ykf.cc.agent.lib.callback;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * Pushes of one chat session. The lib delivers a push only when its chatSessionId equals
 * {@link #getChatSession()}; onVisitorEnter is delivered to every listener (a returning visitor
 * comes with a new session id). Called on the main thread.
 */
public interface VisitorMessageListener {

    String getChatSession();

    void onVisitorGoOnline(@NonNull ImSocketMessage imSocketMessage);

    void onVisitorOffline(@NonNull ImSocketMessage imSocketMessage);

    void onVisitorWithdraw(@NonNull ImSocketMessage imSocketMessage);

    void onReceiveVisitorMessage(@NonNull ImSocketMessage imSocketMessage);

    void onRateVisitorMessage(ImSocketMessage imSocketMessage);

    void onCloseVisitorMessage(ImSocketMessage imSocketMessage);

    void onVisitorPreview(ImSocketMessage imSocketMessage);

    void onVisitorEnter(ChatItemMessage visitorEnterMessage);

    void onAcceptTransferChat(ImSocketMessage imSocketMessage);

    void onUserExitInvite(ImSocketMessage imSocketMessage);

    void onRefuseOnlineToVideo(ImSocketMessage imSocketMessage);

    void onAcceptOnlineToVideo(ImSocketMessage imSocketMessage);

    void onKickOutOnline(ImSocketMessage imSocketMessage);
}
