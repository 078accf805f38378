package ykf.cc.agent.lib.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import ykf.cc.agent.lib.room.entity.SearchHistory;

@Dao
public interface SearchHistoryDao {

    /**
     * The history of one search screen, newest first. Runs the query when subscribed.
     */
    default Single<List<SearchHistory>> getAll(int functionType) {
        return Single.fromCallable(() -> queryAll(functionType));
    }

    @Query("SELECT * FROM SearchHistory WHERE functionType = :functionType ORDER BY searchTime DESC")
    List<SearchHistory> queryAll(int functionType);

    @Query("DELETE FROM SearchHistory WHERE functionType = :functionType")
    void clearAll(int functionType);

    @Query("DELETE FROM SearchHistory WHERE functionType = :functionType AND searchText = :searchText")
    void deleteSearch(int functionType, String searchText);

    /**
     * Saving a text that is already there replaces it, so it takes the new time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory searchHistory);
}
