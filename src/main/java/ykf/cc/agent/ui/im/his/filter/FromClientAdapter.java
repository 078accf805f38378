/*
 * Channel options that the user toggles on and off, with the selection kept as a list of channel
 * codes. Binding marks an item selected when its code is in that list. A tap flips the item's
 * state, adds or removes its code, and reports the code and the new state to the listener.
 * setSelectList replaces the whole selection from outside and redraws every item.
 */
package ykf.cc.agent.ui.im.his.filter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ykf.cc.agent.lib.bean.ChannelInfo;
import ykf.cc.agent.ui.databinding.KfItemGridChannelFilterBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class FromClientAdapter extends BaseRecycleAdapter<ChannelInfo, BaseViewHolder<KfItemGridChannelFilterBinding>> {
    /**
     * Holds no duplicate codes, because a tap adds a code only when it is absent.
     */
    private final List<String> selectList = new ArrayList<>();
    private OnItemSelectedChange onItemSelectedChange;
    public interface OnItemSelectedChange {
        void onSelectedChange(String code, boolean isSelected);
    }

    public FromClientAdapter(List<ChannelInfo> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemGridChannelFilterBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemGridChannelFilterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemGridChannelFilterBinding> holder, @SuppressLint("RecyclerView") int position) {
        // The item is looked up by the holder's adapter position, and the tap handler captures
        // that item's code.
        ChannelInfo channelInfo = this.getData(holder.getBindingAdapterPosition());
        holder.binding.tvFilterItem.setText(channelInfo.name);
        holder.binding.tvFilterItem.setSelected(isSelected(channelInfo.code));
        holder.itemView.setOnClickListener(v -> {
            // The new state is the opposite of the view's current selected flag, so a tap turns a
            // selected item off and an unselected item on.
            boolean selected = !holder.binding.tvFilterItem.isSelected();
            holder.binding.tvFilterItem.setSelected(selected);
            if (selected) {
                if (!selectList.contains(channelInfo.code))
                    selectList.add(channelInfo.code);
            } else {
                // remove(Object) drops the first matching code, which is the only one since the
                // list holds no duplicates.
                selectList.remove(channelInfo.code);
            }

            if (this.onItemSelectedChange != null)
                this.onItemSelectedChange.onSelectedChange(channelInfo.code, selected);
        });
    }

    private boolean isSelected(@NonNull String code) {
        // Linear scan using Objects.equals; an empty selection returns false at once.
        if (selectList.isEmpty())
            return false;
        for (String selectCode : selectList) {
            if (Objects.equals(selectCode, code)) {
                return true;
            }
        }
        return false;
    }

    public void setOnItemSelectedChange(OnItemSelectedChange onItemSelectedChange) {
        this.onItemSelectedChange = onItemSelectedChange;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectList(ArrayList<String> selectList) {
        // The passed codes are copied into the adapter's own list, so later changes to the
        // caller's list do not change the selection; null clears the selection.
        this.selectList.clear();
        if (selectList != null) {
            this.selectList.addAll(selectList);
        }
        notifyDataSetChanged();
    }
}
