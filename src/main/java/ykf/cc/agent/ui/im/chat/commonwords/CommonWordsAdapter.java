/*
 * Binds CommonWords entries into rows that show the content and, where the entry can be opened
 * further, a next arrow.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.ui.databinding.KfItemCommonWordsBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class CommonWordsAdapter extends BaseRecycleAdapter<CommonWords, BaseViewHolder<KfItemCommonWordsBinding>> {
    public CommonWordsAdapter(List<CommonWords> objects) {
        super(objects);
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemCommonWordsBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemCommonWordsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemCommonWordsBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        CommonWords data = getData(position);
        holder.binding.tvWordsContent.setText(data.content);
        // Top-level entries (parentId 0) always show the arrow, because CommonWordsFragment opens
        // any top-level entry as a group even when it has no children. Deeper entries show the
        // arrow only when they have a non-empty subList.
        if (data.parentId == 0) {
            holder.binding.ivNext.setVisibility(View.VISIBLE);
        } else {
            if (data.subList != null && data.subList.size() > 0)
                holder.binding.ivNext.setVisibility(View.VISIBLE);
            else
                holder.binding.ivNext.setVisibility(View.GONE);
        }
    }
}
