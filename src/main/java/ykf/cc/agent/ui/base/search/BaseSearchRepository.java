/*
 * Thin layer between BaseSearchViewModel and BaseSearchHistoryDataSource. Each method forwards its
 * search type and arguments unchanged to the one data source created in the constructor.
 */
package ykf.cc.agent.ui.base.search;

import androidx.annotation.NonNull;

public class BaseSearchRepository {

    private final BaseSearchHistoryDataSource dataSource;

    public BaseSearchRepository() {
        dataSource = new BaseSearchHistoryDataSource();
    }

    public void getAllHistory(int searchType, final BaseSearchHistoryBack callback) {
        dataSource.getAllHistory(searchType, callback);
    }

    public void clearAll(int searchType) {
        dataSource.clearAll(searchType);
    }

    public void deleteSearch(int searchType, @NonNull String searchText) {
        dataSource.deleteSearch(searchType, searchText);
    }

    public void saveSearchText(int searchType, @NonNull String searchText) {
        dataSource.saveSearchText(searchType, searchText);
    }
}
