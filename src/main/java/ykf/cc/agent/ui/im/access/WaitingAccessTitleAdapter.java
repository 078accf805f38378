/*
 * Supplies a single header row holding a fixed title for one section of the waiting list; it keeps
 * no data list and binds only the title text.
 */
package ykf.cc.agent.ui.im.access;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemWaitingAccessTitleBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class WaitingAccessTitleAdapter extends BaseRecycleAdapter<String, BaseViewHolder<KfItemWaitingAccessTitleBinding>> {
    private String title;

    public WaitingAccessTitleAdapter(@NonNull String title) {
        // No data list is passed; the row count comes from getItemCount alone.
        super(null);
        this.title = title;
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemWaitingAccessTitleBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(
                KfItemWaitingAccessTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemWaitingAccessTitleBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.tvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        // Always one row, so each title takes exactly one position in the chained list.
        return 1;
    }
}
