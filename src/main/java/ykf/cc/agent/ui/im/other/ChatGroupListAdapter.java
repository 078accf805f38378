/*
 * Adapter for work groups that shows each group's nickname and its member count in brackets.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ykf.cc.agent.lib.bean.init.WorkGroupInfo;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfItemChatGroupListBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class ChatGroupListAdapter extends BaseRecycleAdapter<WorkGroupInfo, BaseViewHolder<KfItemChatGroupListBinding>> {

    private final int searchTextColor = Color.parseColor("#FF2B72FE");

    public ChatGroupListAdapter(List<WorkGroupInfo> data) {
        super(data);
    }

    @Override
    public
    @NonNull
    BaseViewHolder<KfItemChatGroupListBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemChatGroupListBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemChatGroupListBinding> holder,
                                 @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        WorkGroupInfo data = this.getData(holder.getBindingAdapterPosition());
        holder.binding.tvGroup.setText(data.nickname);
        // The member count is the size of users, or 0 when users is null, formatted into
        // kf_num_with_brackets.
        holder.binding.tvAgentNum.setText(holder.binding.getRoot().getContext()
                .getString(R.string.kf_num_with_brackets, data.users != null ? data.users.size() : 0));

    }
}
