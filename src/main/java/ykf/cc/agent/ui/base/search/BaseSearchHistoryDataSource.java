/*
 * Reads and writes search history rows in the app database, each row tagged with a search type.
 * Loading subscribes to the DAO query on the IO scheduler and delivers the result on the main
 * thread. Clear, delete and insert run on ThreadManager's IO thread and return nothing to the
 * caller.
 */
package ykf.cc.agent.ui.base.search;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;

import ykf.cc.agent.lib.room.AppDataBase;
import ykf.cc.agent.lib.room.dao.SearchHistoryDao;
import ykf.cc.agent.lib.room.entity.SearchHistory;
import ykf.cc.agent.lib.utils.ThreadManager;

public class BaseSearchHistoryDataSource {

    private final SearchHistoryDao searchHistoryDao;

    public BaseSearchHistoryDataSource() {
        AppDataBase database = AppDataBase.getDatabase();
        searchHistoryDao = database.searchHistoryDao();
    }

    /**
     * 获取所有历史
     */
    @SuppressLint("CheckResult")
    public void getAllHistory(final int searchType, final BaseSearchHistoryBack callback) {
        // An error reaches the callback as a null list rather than an exception. With a null
        // callback, both outcomes do nothing.
        searchHistoryDao.getAll(searchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchHistories -> {
                    if (callback != null) {
                        callback.onSearchHistoryBack(searchHistories);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onSearchHistoryBack(null);
                    }
                });
    }

    /**
     * 清除所有历史
     */
    public void clearAll(final int searchType) {
        // This runs in the background and returns at once, so a read made right after it may still
        // see the old rows.
        ThreadManager.getInstance().runOnIOThread(() -> searchHistoryDao.clearAll(searchType));
    }

    /**
     * 删除历史
     *
     * @param searchText 搜索文本
     */
    public void deleteSearch(int searchType, @NonNull final String searchText) {
        ThreadManager.getInstance().runOnIOThread(() -> searchHistoryDao.deleteSearch(searchType, searchText));
    }

    /**
     * 保存搜索数据
     *
     * @param searchText 搜索文本
     */
    public void saveSearchText(final int searchType, final String searchText) {
        // The row is built on the calling thread, stamped with the current time and the given
        // type. Only the insert itself runs on the IO thread.
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.searchText = searchText;
        searchHistory.searchTime = new Date();
        searchHistory.functionType = searchType;
        ThreadManager.getInstance().runOnIOThread(() -> searchHistoryDao.insert(searchHistory));
    }
}
