package ykf.cc.agent.lib.callback;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.room.entity.FileExtInfo;

/**
 * Result of a file upload. Called on the main thread.
 */
public interface UploadFileCallBack {

    void onSuccess(@NonNull String workgroupName, @NonNull String chatSessionId, @NonNull FileExtInfo fileUpdateResponse);

    void onFailure(int code, String message);
}
