package ykf.cc.agent.lib.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import ykf.cc.agent.lib.room.entity.FileExtInfo;

@Dao
public interface ImFileInfoDao {

    /**
     * The stored file details of a message, read once when subscribed.
     */
    default Single<List<FileExtInfo>> findFileInfo(String messageId) {
        return Single.fromCallable(() -> queryFileInfo(messageId));
    }

    @Query("SELECT * FROM FileExtInfo WHERE messageId = :messageId")
    List<FileExtInfo> queryFileInfo(String messageId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FileExtInfo fileExtInfo);
}
