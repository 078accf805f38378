/*
 * Item long-click callback with the item's data that returns a boolean result.
 */
package ykf.cc.agent.ui.recycleview;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(@NonNull BaseRecycleAdapter<?, ?> adapter, @NonNull View view, int position, T itemData);
}
