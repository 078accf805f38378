/*
 * Item click callback that receives the adapter, the view, the position and the item's data.
 */
package ykf.cc.agent.ui.recycleview;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemClickListener<T> {
    void onItemClick(@NonNull BaseRecycleAdapter<?, ?> adapter, @NonNull View view, int position, T itemData);
}
