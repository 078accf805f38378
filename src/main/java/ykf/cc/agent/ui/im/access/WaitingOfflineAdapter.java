/*
 * Binds offline visitors to rows of the waiting list and handles each row's two buttons. Binding
 * fills the visitor's name and icon, channel, request time, work group and a running wait timer
 * from an OfflineVisitor. Ignore removes the row and tells the listener. Access asks the agent
 * library to take the visitor while a loading popup is shown; the popup is closed on either
 * result, with a toast on error.
 */
package ykf.cc.agent.ui.im.access;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.Date;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.init.OfflineVisitor;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.databinding.KfItemWaitingAccessBinding;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public class WaitingOfflineAdapter extends BaseRecycleAdapter<OfflineVisitor, BaseViewHolder<KfItemWaitingAccessBinding>> {

    /**
     * Context used to build the loading popup.
     */
    private Context mContext;
    /**
     * The popup currently tracked; null before the first show and after hideLoadingDialog
     * dismisses it.
     */
    private LoadingPopupView loadingPopupView;
    private OnQueueIgnoreListener listener;
    public WaitingOfflineAdapter(@NonNull Context context, List<OfflineVisitor> data) {
        super(data);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemWaitingAccessBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(
                KfItemWaitingAccessBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemWaitingAccessBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();
        OfflineVisitor data = getData(bindingAdapterPosition);
        // A named visitor is filled in through VisitorInfoManager with the client icon as the
        // default; without a name the row gets the placeholder name and the client icon.
        if (data.visitorName != null && !TextUtils.isEmpty(data.visitorName)) {
            VisitorInfoManager.getInstance()
                              .setVisitorInfo(holder.binding.getRoot()
                                                            .getContext(), holder.binding.ivCustomerFrom, holder
                            .binding.tvCustomerName,
                    UIUtils.getFromClientImgResources(data.fromClient),
                    data.visitorName, data.fromClient);
        } else {
            holder.binding.tvCustomerName.setText("访客");
            holder.binding.ivCustomerFrom.setImageResource(UIUtils.getFromClientImgResources(data.fromClient));
        }
        UIUtils.setChannel(holder.binding.civChannel, data.fromClient);
        // requestTime is parsed with a fixed pattern; the same date drives both the time label and
        // the wait timer.
        Date date =
                DateUtils.getDateByString("yyyy-MM-dd'T'HH:mm:ss", data.requestTime);
        holder.binding.tvLastTime.setText(DateUtils.getTimestampString(date));
        // The agent label prefers the work group nickname, falls back to a name derived from
        // workGroupName, and is hidden together with its icon when both are empty.
        if (!TextUtils.isEmpty(data.workGroupNickName)) {
            holder.binding.tvAgent.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvAgent.setText(data.workGroupNickName);
        } else if (!TextUtils.isEmpty(data.workGroupName)) {
            holder.binding.tvAgent.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvAgent.setText(UIUtils.getWorkGroupNickName(data.workGroupName));
        } else {
            holder.binding.tvAgent.setVisibility(View.GONE);
            holder.binding.ivAgent.setVisibility(View.GONE);
        }
        // Without a request time the timer is hidden and stopped, since a recycled row may still
        // have one running.
        if (TextUtils.isEmpty(data.requestTime)) {
            holder.binding.tvWaitTime.setVisibility(View.GONE);
            holder.binding.tvWaitTime.stop();
            holder.binding.ivWaitTime.setVisibility(View.GONE);
        } else {
            // Stopped before rebasing so a timer left running by a recycled row restarts from the
            // new base.
            holder.binding.tvWaitTime.stop();
            holder.binding.tvWaitTime.setVisibility(View.VISIBLE);
            holder.binding.ivWaitTime.setVisibility(View.VISIBLE);
            long waitTime = System.currentTimeMillis() - date.getTime();
            // A base that far before now makes the timer show the time since the request: a
            // request 90 seconds ago gives a base of now minus 90000 ms and a display of one and a
            // half minutes. A request time ahead of the device clock gives a negative wait, which
            // is clamped to zero.
            holder.binding.tvWaitTime.setBase(SystemClock.elapsedRealtime() - Math.max(waitTime, 0));
            holder.binding.tvWaitTime.start();
        }
        holder.binding.tvIgnore.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // Resolve the position at click time; earlier removals shift the items
                int currentPosition = holder.getBindingAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Notifies the removal and drops the item from the adapter's list, then lets the
                // fragment refresh its counts.
                notifyItemRemoved(currentPosition);
                getData().remove(currentPosition);
                if (listener != null) {
                    listener.onQueueIgnore();
                }
            }
        });
        holder.binding.tvAccess.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showLoadingDialog();
                // Uses the visitor captured when this row was bound, sending its work group and
                // name.
                YkfAgent.getInstance().accessOfflineVisitor(data.workGroupName, data.visitorName,
                        new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                hideLoadingDialog();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                hideLoadingDialog();
                                // The message from the library is appended to the toast text.
                                ToastUtils.showToast("订阅失败: " + errorMsg);
                            }
                        });

            }
        });
    }

    /**
     * Closes any tracked popup first so only one is tracked at a time. This popup ignores touches
     * outside it but closes on back press, and is destroyed when dismissed, so each call builds a
     * new one.
     */
    public void showLoadingDialog() {
        hideLoadingDialog();
        loadingPopupView = new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false).asLoading("请稍后...");
        loadingPopupView.show();
    }

    public void hideLoadingDialog() {
        // Only a popup still showing is dismissed and forgotten; one already closed by back press
        // keeps its reference until the next show replaces it.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            loadingPopupView.smartDismiss();
            loadingPopupView = null;
        }
    }

    /**
     * The fragment gives the same listener to both adapters.
     */
    public void setOnQueueIgnoreListener(OnQueueIgnoreListener listener) {
        this.listener = listener;
    }
}
