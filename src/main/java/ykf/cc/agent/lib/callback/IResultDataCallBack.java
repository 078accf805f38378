package ykf.cc.agent.lib.callback;

import androidx.annotation.NonNull;

/**
 * Result of a server request that answers data of type T. Called on the main thread.
 */
public interface IResultDataCallBack<T> {

    void onSuccess(@NonNull T data);

    void onError(String errorMsg);
}
