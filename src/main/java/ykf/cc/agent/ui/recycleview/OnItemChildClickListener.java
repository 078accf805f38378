/*
 * Callback that receives the adapter, the clicked child view and its position.
 */
package ykf.cc.agent.ui.recycleview;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemChildClickListener {
    void onItemChildClick(@NonNull BaseRecycleAdapter<?, ?> adapter, @NonNull View view, int position);
}
