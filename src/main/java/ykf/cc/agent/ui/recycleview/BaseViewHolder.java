/*
 * Wraps a view binding in a RecyclerView holder, giving the binding's root view to RecyclerView as
 * the item view.
 */
package ykf.cc.agent.ui.recycleview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * 封装的ViewHolder
 *
 */
public class BaseViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {
     public T binding;

    public BaseViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
