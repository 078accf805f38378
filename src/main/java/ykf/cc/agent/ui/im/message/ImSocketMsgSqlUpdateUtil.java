/*
 * Fills in missing file details of a socket message from a local Room table keyed by the message's
 * database id, then tells a listener that it is done. updateBySqlite decides by message type
 * whether any needed field is missing, runs the lookup on the RxJava io scheduler, and merges the
 * first stored row through updateMsgStatus. updateMsgStatus only fills fields that are empty, so
 * values already on the message win over stored ones. saveFileExtToSql writes the rows that later
 * lookups read. The listener is notified on every path: on the main thread after a lookup, and on
 * the caller's thread when no lookup is needed.
 */
package ykf.cc.agent.ui.im.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.AppDataBase;
import ykf.cc.agent.lib.room.dao.ImFileInfoDao;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.ThreadManager;

public class ImSocketMsgSqlUpdateUtil {

    public interface UpdateImSocketMessageBySqlListener {
        void onUpdateEnd();
    }

    @SuppressLint("CheckResult")
    public static void updateBySqlite(ImSocketMessage message, UpdateImSocketMessageBySqlListener listener) {
        // A message with a null or 0 id has no row to look up, so the listener is told at once on
        // the caller's thread.
        if (message.id == null || message.id == 0) {
            if (listener != null) {
                listener.onUpdateEnd();
            }
            return;
        }
        // For example, an image with localPath set but coverWidth 0 counts as incomplete and is
        // looked up. A message of any type other than the four checked here is never looked up if
        // it already has a fileMessage.
        boolean needFindSql = false;
        if (message.fileMessage == null) {
            needFindSql = true;
        } else if ("image".equals(message.messageType)) {
            if (TextUtils.isEmpty(message.fileMessage.localPath)
                    || !isAvailableInt(message.fileMessage.coverWidth) || !isAvailableInt(message.fileMessage.coverHeight)) {
                needFindSql = true;
            }
        } else if ("video".equals(message.messageType)) {
            if (TextUtils.isEmpty(message.fileMessage.thumbnailPath) || TextUtils.isEmpty(message.fileMessage.localPath)
                    || !isAvailableInt(message.fileMessage.coverWidth) || !isAvailableInt(message.fileMessage.coverHeight)
                    || !isAvailableLong(message.fileMessage.length)) {
                needFindSql = true;
            }
        } else if ("file".equals(message.messageType)) {
            if (TextUtils.isEmpty(message.fileMessage.localPath)) {
                needFindSql = true;
            }
        } else if ("voice".equals(message.messageType)) {
            if (TextUtils.isEmpty(message.fileMessage.localPath)
                    || !isAvailableLong(message.fileMessage.length)) {
                needFindSql = true;
            }
        }
        if (needFindSql) {
            // 查询sql 补充数据
            ImFileInfoDao imFileInfoDao = AppDataBase.getDatabase().imFileInfoDao();
            // The id is turned into a string as the query key, and only the first returned row is
            // used. Both scheduling calls use io, so updateMsgStatus changes the message off the
            // main thread before the listener is posted to the main thread.
            imFileInfoDao.findFileInfo(String.valueOf(message.id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(fileExtInfos -> {
                        if (fileExtInfos != null && !fileExtInfos.isEmpty()) {
                            updateMsgStatus(message, fileExtInfos.get(0));
                        }
                        ThreadManager.getInstance().runOnMainThread(() -> {
                            if (listener != null) {
                                listener.onUpdateEnd();
                            }
                        });
                    }, throwable -> {
                        // On an error the message stays unchanged, but the listener is still told,
                        // so the caller is not left waiting.
                        ThreadManager.getInstance().runOnMainThread(() -> {
                            if (listener != null) {
                                listener.onUpdateEnd();
                            }
                        });
                    });
        } else {
            if (listener != null) {
                listener.onUpdateEnd();
            }
        }
    }

    /**
     * A messageId of 0 is skipped, the same id rule updateBySqlite uses. The insert runs on the
     * caller's thread.
     */
    public static void saveFileExtToSql(FileExtInfo fileExtInfo) {
        if (fileExtInfo.messageId == 0) {
            return;
        }
        AppDataBase.getDatabase().imFileInfoDao().insert(fileExtInfo);
    }

    /**
     * With no fileMessage on the message, the stored object itself is assigned. Otherwise each
     * field is copied only when missing. Width and height are replaced together when either one is
     * missing: a width of 300 with a height of 0 takes both values from the stored row.
     */
    public static void updateMsgStatus(ImSocketMessage message, FileExtInfo fileExtInfo) {
        if (fileExtInfo == null) {
            return;
        }
        if (message.fileMessage == null) {
            message.fileMessage = fileExtInfo;
            return;
        }
        boolean sizeMissing = (!isAvailableInt(message.fileMessage.coverWidth)
                || !isAvailableInt(message.fileMessage.coverHeight));
        if (sizeMissing) {
            message.fileMessage.coverWidth = fileExtInfo.coverWidth;
            message.fileMessage.coverHeight = fileExtInfo.coverHeight;
        }
        if (TextUtils.isEmpty(message.fileMessage.localPath)) {
            message.fileMessage.localPath = fileExtInfo.localPath;
        }
        if (TextUtils.isEmpty(message.fileMessage.thumbnailPath)) {
            message.fileMessage.thumbnailPath = fileExtInfo.thumbnailPath;
        }
        if (TextUtils.isEmpty(message.fileMessage.thumbnail)) {
            message.fileMessage.thumbnail = fileExtInfo.thumbnail;
        }
        if (TextUtils.isEmpty(message.fileMessage.filePath)) {
            message.fileMessage.filePath = fileExtInfo.filePath;
        }
        if (!isAvailableLong(message.fileMessage.length)) {
            message.fileMessage.length = fileExtInfo.length;
        }
    }

    public static boolean isAvailableUrl(@NonNull String url) {
        return (url.startsWith("http://") || url.startsWith("https://"));
    }
    public static boolean isAvailableLong(Long l) {
        return (l != null && l != 0);
    }
    public static boolean isAvailableInt(Integer i) {
        return (i != null && i != 0);
    }

}
