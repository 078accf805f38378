/*
 * Builds outgoing chat messages in two stages. First a local ImSocketMessage is made for display
 * while it is sent: it has status "sending", localMsg true, the current agent as sender, a fresh
 * UUID msgId and a timestamp. Then a SendMessageBean payload is copied from it and keeps the same
 * msgId, so the payload and the local record share one id. For files, buildLocalFileMessage
 * attaches the FileExtInfo and picks the type through getFileType. A buildSendFileMessage overload
 * then copies either the local file info or the uploaded file info, in which case the uploaded
 * filePath also becomes the content.
 */
package ykf.cc.agent.ui.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.UUID;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.SendMessageBean;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;

public class ChatMessageBuilder {

    @NonNull
    public static ImSocketMessage buildLocalTextMessage(@NonNull String message) {
        ImSocketMessage localMessage = new ImSocketMessage();
        localMessage.fromUser = YkfAgent.getInstance().getUsername();
        localMessage.content = message;
        localMessage.messageType = "text";
        localMessage.status = "sending";
        // A new random UUID is made on each call, so sending the same text twice gives two
        // distinct ids.
        localMessage.msgId = UUID.randomUUID().toString();
        localMessage.createTimestamp = DateUtils.getServerTimeString(new Date());
        localMessage.localMsg = true;
        localMessage.fromClient = "android";
        return localMessage;
    }


    @NonNull
    public static SendMessageBean buildSendMessage(@NonNull ImSocketMessage localMessage) {
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.messageType = localMessage.messageType;
        sendMessageBean.msgId = localMessage.msgId;
        sendMessageBean.fromClient = "android";
        sendMessageBean.content = localMessage.content;
        return sendMessageBean;
    }

    @NonNull
    public static SendMessageBean buildSendFileMessage(@NonNull ImSocketMessage localMessage) {
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.messageType = localMessage.messageType;
        sendMessageBean.msgId = localMessage.msgId;
        sendMessageBean.fromClient = "android";
        FileExtInfo fileExtInfo = new FileExtInfo();
        fileExtInfo.filePath = localMessage.fileMessage.filePath;
        // Optional fields are copied only when present, so missing values keep FileExtInfo's
        // defaults.
        if (localMessage.fileMessage.length != null) fileExtInfo.length = localMessage.fileMessage.length;
        // Cover height and width are copied only as a pair; if either is null, neither is set.
        if (localMessage.fileMessage.coverHeight != null && localMessage.fileMessage.coverWidth != null) {
            fileExtInfo.coverHeight = localMessage.fileMessage.coverHeight;
            fileExtInfo.coverWidth = localMessage.fileMessage.coverWidth;
        }
        // TextUtils.isEmpty treats null and "" alike, so neither overwrites the default.
        if (!TextUtils.isEmpty(localMessage.fileMessage.thumbnail)) {
            fileExtInfo.thumbnail = localMessage.fileMessage.thumbnail;
        }
        if (!TextUtils.isEmpty(localMessage.fileMessage.videoType)) {
            fileExtInfo.videoType = localMessage.fileMessage.videoType;
        }
        if (localMessage.fileMessage.fileSize != null) fileExtInfo.fileSize = localMessage.fileMessage.fileSize;

        sendMessageBean.fileMessage = fileExtInfo;

        return sendMessageBean;
    }


    @NonNull
    public static SendMessageBean buildSendFileMessage(@NonNull ImSocketMessage localMessage, FileExtInfo upLoadFileInfo) {
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.messageType = localMessage.messageType;
        sendMessageBean.msgId = localMessage.msgId;
        sendMessageBean.fromClient = "android";
        sendMessageBean.content = upLoadFileInfo.filePath;

        FileExtInfo fileExtInfo = new FileExtInfo();
        fileExtInfo.filePath = upLoadFileInfo.filePath;
        if (!TextUtils.isEmpty(upLoadFileInfo.fileName)) fileExtInfo.fileName = upLoadFileInfo.fileName;
        if (upLoadFileInfo.length != null) fileExtInfo.length = upLoadFileInfo.length;
        if (upLoadFileInfo.coverHeight != null && upLoadFileInfo.coverWidth != null) {
            fileExtInfo.coverHeight = upLoadFileInfo.coverHeight;
            fileExtInfo.coverWidth = upLoadFileInfo.coverWidth;
        }
        if (!TextUtils.isEmpty(upLoadFileInfo.thumbnail)) {
            fileExtInfo.thumbnail = upLoadFileInfo.thumbnail;
        }
        if (!TextUtils.isEmpty(upLoadFileInfo.videoType)) {
            fileExtInfo.videoType = upLoadFileInfo.videoType;
        }
        if (upLoadFileInfo.fileSize != null) fileExtInfo.fileSize = upLoadFileInfo.fileSize;

        sendMessageBean.fileMessage = fileExtInfo;

        return sendMessageBean;
    }

    @NonNull
    public static ImSocketMessage buildLocalFileMessage(@NonNull FileExtInfo fileExtInfo, String msgType) {
        ImSocketMessage localFileMessage = new ImSocketMessage();
        localFileMessage.messageType = getFileType(fileExtInfo.localPath, msgType);
        localFileMessage.msgId = UUID.randomUUID().toString();
        localFileMessage.localMsg = true;
        localFileMessage.status = "sending";
        localFileMessage.fromClient = "android";
        localFileMessage.createTimestamp = DateUtils.getServerTimeString(new Date());
        localFileMessage.fromUser = YkfAgent.getInstance().getUsername();
        localFileMessage.fileMessage = fileExtInfo;
        return localFileMessage;
    }


    /**
     * A non-empty msgType always wins. Otherwise url must be non-null. The video and image
     * checks ignore case, so "A.MP4" gives "video" and "B.JPG" gives "image".
     */
    public static String getFileType(@NonNull String url, String msgType) {
        if (!TextUtils.isEmpty(msgType)) {
            return msgType;
        }
        // Lowercased once so the video and image suffix checks ignore case; for example "clip.MOV"
        // matches ".mov".
        String newUrl = url.toLowerCase();
        if (newUrl.endsWith(".mp4") || newUrl.endsWith(".avi") || newUrl.endsWith(".wmv") || newUrl.endsWith(".m4v") || newUrl.endsWith(".mov") || newUrl.endsWith(".flv") || newUrl.endsWith(".f4v")) {
            return "video";
        } else if (newUrl.endsWith(".jpeg") || newUrl.endsWith(".png") || newUrl.endsWith(".jpg") || newUrl.endsWith(".webp")) {
            return "image";
        } else if (url.endsWith(".wav")) {
            if ("voice".equals(msgType)) {
                return "voice";
            }
            return "file";
        } else {
            return "file";
        }
    }

}
