/*
 * Feeds a RecyclerView with saved search entries followed by one footer row, showing either the
 * first three entries or all of them. getItemCount picks the row count from the list size and the
 * showAllData flag, and onBindViewHolder treats the last row as the footer and every earlier row
 * as an entry. The footer's expand link, a delete tap and clearAllData each change that state and
 * refresh the whole list, while entry taps and deletions are reported to the optional listener.
 */
package ykf.cc.agent.ui.base.search;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ykf.cc.agent.lib.room.entity.SearchHistory;
import ykf.cc.agent.ui.databinding.KfItemSearchHistoryBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class SearchHistoryAdapter extends BaseRecycleAdapter<SearchHistory, BaseViewHolder<KfItemSearchHistoryBinding>> {
    /**
     * Only the footer link sets this, and nothing in this class sets it back to false, so
     * clearAllData leaves the list expanded.
     */
    private boolean showAllData = false;

    public OnSearchItemClickListener listener;

    public interface OnSearchItemClickListener {
        void onDeleteHistory(@NonNull String name);

        void onClickHistory(@NonNull String name);
    }

    public SearchHistoryAdapter(List<SearchHistory> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemSearchHistoryBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemSearchHistoryBinding> holder, @SuppressLint("RecyclerView") int position) {
        // The last row is always the footer, because getItemCount counts one row past the entries
        // shown; with no data it is the only row.
        if (position == getItemCount() - 1) {
            holder.binding.groupHistory.setVisibility(View.GONE);
            holder.binding.tvTip.setVisibility(View.VISIBLE);
            holder.binding.bottomLine.setVisibility(View.GONE);
            List<SearchHistory> data = getData();
            if (data == null || data.isEmpty()) {
                holder.binding.tvTip.setText("没有历史数据");
                // Listeners are cleared in the no-link cases because a recycled holder may still
                // carry the expand listener from an earlier bind.
                holder.binding.tvTip.setOnClickListener(null);
            } else {
                // With three or fewer entries everything already fits, and once expanded there is
                // nothing left to reveal, so only the end-of-list tip is shown.
                if (data.size() <= 3 || showAllData) {
                    holder.binding.tvTip.setText("到底了 没有更多内容了");
                    holder.binding.tvTip.setOnClickListener(null);
                } else {
                    holder.binding.tvTip.setText("全部搜索记录");
                    holder.binding.tvTip.setOnClickListener(new PreventQuickClicksListener() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onThrottledClick(View v) {
                            // Setting the flag makes getItemCount return size + 1; for example,
                            // with 5 entries the row count goes from 4 to 6.
                            showAllData = true;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        } else {
            holder.binding.bottomLine.setVisibility(View.VISIBLE);
            SearchHistory data = getData(holder.getBindingAdapterPosition());
            holder.binding.groupHistory.setVisibility(View.VISIBLE);
            holder.binding.tvTip.setVisibility(View.GONE);
            // An entry row may reuse a holder that was last bound as the footer, so the footer's
            // click listener is removed here.
            holder.binding.tvTip.setOnClickListener(null);
            holder.binding.tvSearchHistory.setText(data.searchText);
            holder.binding.tvSearchHistory.setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (listener != null) {
                        listener.onClickHistory(data.searchText);
                    }
                }
            });
            holder.binding.ivDeleteHistory.setOnClickListener(new PreventQuickClicksListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onThrottledClick(View v) {
                    // The entry leaves the list before the refresh so that getItemCount and later
                    // binds see the shorter list. data was captured at bind time, so the listener
                    // still receives the removed text.
                    getData().remove(position);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDeleteHistory(data.searchText);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        List<SearchHistory> data = getData();
        if (data == null || data.isEmpty()) {
            return 1;
        }
        if (data.size() <= 3) {
            return data.size() + 1;
        }
        if (showAllData) {
            return data.size() + 1;
        }
        // Collapsed with more than three entries gives three entry rows plus the footer; for
        // example, 7 entries give 4 rows at positions 0 to 3.
        return 4;
    }

    public void setListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearAllData() {
        // A null list is handled by both getItemCount and the footer branch, which leaves one row
        // showing the no-history tip.
        setData(null);
        notifyDataSetChanged();
    }
}
