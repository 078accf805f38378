/*
 * Holds the search type for one search screen and passes it to BaseSearchRepository with every
 * history call. saveSearchType has to be called before the other methods, or they use type 0.
 * Loaded history is published through searchHistoryData.
 */
package ykf.cc.agent.ui.base.search;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import ykf.cc.agent.lib.room.entity.SearchHistory;

public class BaseSearchViewModel extends ViewModel {

    public MutableLiveData<List<SearchHistory>> searchHistoryData = new MutableLiveData<>();
    private final BaseSearchRepository searchRepository;
    private int searchType;

    public BaseSearchViewModel() {
        searchRepository = new BaseSearchRepository();
    }

    /**
     * 获取所有历史数据
     */
    public void getAllHistory() {
        // Results are posted rather than set, so the callback can come from any thread. A failed
        // load posts null.
        searchRepository.getAllHistory(searchType, searchHistories -> searchHistoryData.postValue(searchHistories));
    }

    /**
     * 清空所有历史记录
     */
    public void clearAllHistory() {
        searchRepository.clearAll(searchType);
    }

    /**
     * 删除搜索文本
     */
    public void deleteSearch(@NonNull String searchText) {
        searchRepository.deleteSearch(searchType, searchText);
    }

    /**
     * 保存搜索历史
     *
     * @param searchText 搜索文本
     */
    public void saveSearchText(@NonNull String searchText) {
        searchRepository.saveSearchText(searchType, searchText);
    }

    public void saveSearchType(int searchType) {
        this.searchType = searchType;
    }
}
