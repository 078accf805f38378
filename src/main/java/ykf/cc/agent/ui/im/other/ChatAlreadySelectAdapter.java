/*
 * Adapter listing the already selected agents by short name and nickname. Each row has a remove
 * button that deletes the row from the adapter's data and reports the removed agent to the
 * listener.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.ui.databinding.KfItemChatAlreadySelectBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public class ChatAlreadySelectAdapter extends BaseRecycleAdapter<UserInfo, BaseViewHolder<KfItemChatAlreadySelectBinding>> {

    private OnSelectRemoveListener listener;

    public ChatAlreadySelectAdapter(List<UserInfo> data) {
        super(data);
    }

    @Override
    public
    @NonNull
    BaseViewHolder<KfItemChatAlreadySelectBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemChatAlreadySelectBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemChatAlreadySelectBinding> holder,
                                 @SuppressLint("RecyclerView") int position) {
        final UserInfo data = this.getData(holder.getBindingAdapterPosition());
        holder.binding.tvName.setText(UIUtils.getAgentShortName(data.username));
        holder.binding.tvNickName.setText(data.nickname);
        holder.binding.tvRemove.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // Both calls read the holder's current position rather than the bound one, since
                // earlier removals shift rows. Removal from the data comes first because after
                // notifyItemRemoved the holder no longer has a position.
                getData().remove(holder.getBindingAdapterPosition());
                notifyItemRemoved(holder.getBindingAdapterPosition());
                if (listener != null) {
                    // The agent passed on is the one captured when this row was bound.
                    listener.onRemove(data);
                }
            }
        });
    }

    public void setListener(OnSelectRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnSelectRemoveListener {
        void onRemove(UserInfo agent);
    }

}
