package ykf.cc.agent.lib.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * File details of a message: the remote file and its local copy. Sent and received as the
 * fileMessage of a message, and kept in the database by message id.
 */
@Entity
public class FileExtInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** server id of the message; 0 while it has none */
    @PrimaryKey
    public int messageId;
    /** remote url */
    public String filePath;
    /** local file */
    public String localPath;
    public String fileName;
    /** remote thumbnail url */
    public String thumbnail;
    /** local thumbnail file */
    public String thumbnailPath;
    public Integer coverWidth;
    public Integer coverHeight;
    /** duration in ms (voice, video) */
    public Long length;
    /** bytes */
    public Long fileSize;
    /** "record" marks a camera recording */
    public String videoType;

    public FileExtInfo() {
    }

    @NonNull
    @Override
    public String toString() {
        return "FileExtInfo{messageId=" + messageId + ", filePath='" + filePath + "', localPath='" + localPath
                + "', fileName='" + fileName + "', length=" + length + ", fileSize=" + fileSize + "}";
    }
}
