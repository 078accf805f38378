package ykf.cc.agent.ui.recycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类
 * <p>
 * Holds the caller's list itself (never a copy): subclasses and view models change it in place and
 * then notify. setData does not notify either; callers do.
 */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Nullable
    private List<T> data;
    @Nullable
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecycleAdapter(@Nullable List<T> data) {
        this.data = data;
    }

    /**
     * Subclasses build their holder here; the view type is not used.
     */
    @NonNull
    public abstract VH createViewHolder(@NonNull ViewGroup parent);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Wires the item click when a listener is set. Subclasses that want it call super first.
     * Without a listener the item view is left untouched, so a subclass may set its own click.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time, because earlier removals shift the rows.
                int current = holder.getBindingAdapterPosition();
                if (current == RecyclerView.NO_POSITION || onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onItemClick(BaseRecycleAdapter.this, v, current, getData(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Nullable
    public List<T> getData() {
        return data;
    }

    /**
     * @return the item, or null when the position is outside the list
     */
    @Nullable
    public T getData(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setData(@Nullable List<T> data) {
        this.data = data;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
