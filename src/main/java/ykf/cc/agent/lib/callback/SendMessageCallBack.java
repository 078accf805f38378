package ykf.cc.agent.lib.callback;

/**
 * Result of a live send: true when the server took the message. Called on the main thread.
 */
public interface SendMessageCallBack {

    void onSendResult(boolean isSend);
}
