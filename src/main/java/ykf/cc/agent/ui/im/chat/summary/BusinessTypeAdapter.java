/*
 * Binds a single-choice list of BusinessType rows, where a row's own isSelected flag decides
 * whether it shows the check icon and a bold name. A click clears the first other selected item in
 * the backing list, marks the clicked one and refreshes both rows, then reports the clicked type
 * to the listener. The listener is told even when the row was already selected, which lets the
 * parent popup move into that type's children again.
 */
package ykf.cc.agent.ui.im.chat.summary;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ykf.cc.agent.lib.bean.message.response.BusinessType;
import ykf.cc.agent.ui.databinding.KfItemBusinessTypeBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class BusinessTypeAdapter extends BaseRecycleAdapter<BusinessType, BaseViewHolder<KfItemBusinessTypeBinding>> {

    public BusinessTypeAdapter(List<BusinessType> data) {
        super(data);
    }

    /**
     * Replaces the whole list and rebinds every row, which also refreshes the positions captured
     * by the click handlers.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void changeData(List<BusinessType> data) {
        setData(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemBusinessTypeBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemBusinessTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemBusinessTypeBinding> holder, @SuppressLint("RecyclerView") int position) {
        BusinessType type = getData(position);
        holder.binding.tvTypeName.setText(type.content.trim());
        holder.binding.ivSelect.setVisibility(type.isSelected ? View.VISIBLE : View.GONE);
        if (type.isSelected) {
            holder.binding.tvTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.binding.tvTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // position and type are captured at bind time; the handler stays correct only while the
        // list is not reordered without a rebind.
        holder.itemView.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!type.isSelected) {
                    List<BusinessType> data = getData();
                    // Stops at the first selected entry, so it relies on at most one row being
                    // selected at a time; any extra selected rows keep their flag.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelected) {
                            data.get(i).isSelected = false;
                            notifyItemChanged(i);
                            break;
                        }
                    }
                    type.isSelected = true;
                    notifyItemChanged(position);
                }
                // Called on every throttled click, selected or not, and after the flags have been
                // updated.
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(type);
                }
            }
        });
    }

    private BusinessTypeAdapter.OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(BusinessTypeAdapter.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(@NonNull BusinessType type);
    }
}
