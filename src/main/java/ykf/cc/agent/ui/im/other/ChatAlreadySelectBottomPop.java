/*
 * Bottom popup that lists the selected agents through ChatAlreadySelectAdapter and shows their
 * count. When a row is removed, the agent is also removed from the popup's list, the count is
 * recomputed from that list, and the removal is reported through OnSelectedRemoveListener. The
 * close and commit buttons both only dismiss, since removals are reported as they happen.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.ui.R;

@SuppressLint("ViewConstructor")
public class ChatAlreadySelectBottomPop extends BottomPopupView {
    //已选择的坐席列表
    private final List<UserInfo> data;
    private OnSelectedRemoveListener onSelectedRemoveListener;

    /**
     * The list is kept by reference, not copied, so removals made in the popup also change the
     * caller's list.
     */
    public ChatAlreadySelectBottomPop(@NonNull Context context, ArrayList<UserInfo> data) {
        super(context);
        this.data = data;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_pop_chat_already_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rcv_select);
        TextView tvCount = findViewById(R.id.tv_already_chose_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ChatAlreadySelectAdapter transferAlreadySelectAdapter = new ChatAlreadySelectAdapter(data);
        recyclerView.setAdapter(transferAlreadySelectAdapter);
        transferAlreadySelectAdapter.setListener(agent -> {
            this.data.remove(agent);
            tvCount.setText(getContext().getString(R.string.kf_already_chose_num, this.data.size()));
            if (onSelectedRemoveListener != null) {
                onSelectedRemoveListener.onSelectedRemove(agent);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_commit).setOnClickListener(v -> dismiss());
        // The count is set here once for the initial list, and again in the remove listener after
        // each removal.
        tvCount.setText(getContext().getString(R.string.kf_already_chose_num, data.size()));
    }

    public void setOnSelectedRemoveListener(OnSelectedRemoveListener onSelectedRemoveListener) {
        this.onSelectedRemoveListener = onSelectedRemoveListener;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup height at the dp320 dimension.
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp320);
    }

    public interface OnSelectedRemoveListener {
        void onSelectedRemove(@NonNull UserInfo data);
    }

}
