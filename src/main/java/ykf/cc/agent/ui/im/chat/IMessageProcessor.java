/*
 * Actions a chat screen hands to its message handler: sending text, withdrawing a message,
 * uploading a file with a message type, knowledge search, rate invitations, video toggling and
 * reporting the current work group.
 */
package ykf.cc.agent.ui.im.chat;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.entity.FileExtInfo;

public interface IMessageProcessor {
    void sendTextMsg(@NonNull String msg);
    void withDrawMessage(ImSocketMessage content);
    /**
     * 跳转知识库搜索
     *
     * @param question 搜索内容
     */
    void onSearch(@NonNull String question);

    void uploadAndSendFile(@NonNull FileExtInfo extInof, String msgType);

    void onInviteRate();

    String getCurrentWorkGroup();

    void onClickVideo(boolean close);
}
