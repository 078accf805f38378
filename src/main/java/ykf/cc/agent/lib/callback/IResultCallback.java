package ykf.cc.agent.lib.callback;

/**
 * Result of a server request that carries no data. Called on the main thread.
 */
public interface IResultCallback {

    void onSuccess();

    void onError(String errorMsg);
}
