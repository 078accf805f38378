/*
 * Plain RecyclerView holder that wraps the given view and binds no message data at all.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UnKnownMsgViewHolder extends RecyclerView.ViewHolder {

    public UnKnownMsgViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
