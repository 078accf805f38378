/*
 * Long-click callback for child views that returns a boolean result to its caller.
 */
package ykf.cc.agent.ui.recycleview;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(@NonNull BaseRecycleAdapter<?, ?> adapter, @NonNull View view, int position);

}
