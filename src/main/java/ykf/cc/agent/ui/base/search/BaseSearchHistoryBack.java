/*
 * Receives a history list, or null when the load fails.
 */
package ykf.cc.agent.ui.base.search;

import java.util.List;

import ykf.cc.agent.lib.room.entity.SearchHistory;

public interface BaseSearchHistoryBack {

    void onSearchHistoryBack(List<SearchHistory> searchHistories);

}
