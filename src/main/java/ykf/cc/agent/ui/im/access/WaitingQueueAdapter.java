/*
 * Binds queued visitors, held as ImSocketMessage items, to rows of the waiting list and handles
 * each row's ignore and access buttons. Several fields may come either from the optional
 * olDataMessage or from the message itself, and binding picks the source field by field: name and
 * icon, channel, request time and the visitor id sent on access. Ignore removes the row and tells
 * the listener. Access calls the agent library under a loading popup that is closed on either
 * result.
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
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.databinding.KfItemWaitingAccessBinding;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public class WaitingQueueAdapter extends BaseRecycleAdapter<ImSocketMessage, BaseViewHolder<KfItemWaitingAccessBinding>> {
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

    public WaitingQueueAdapter(@NonNull Context context, List<ImSocketMessage> data) {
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
        ImSocketMessage data = getData(bindingAdapterPosition);
        // Whether olDataMessage is present decides the source of the name, icon, channel and
        // visitor id; the flag is also captured for the access click.
        boolean hasExtData = data.olDataMessage != null;
        if (hasExtData) {
            // A nickname, when present, is shown as it is.
            if (!TextUtils.isEmpty(data.olDataMessage.nickName)) {
                holder.binding.tvCustomerName.setText(data.olDataMessage.nickName);
            }
            if (!TextUtils.isEmpty(data.olDataMessage.visitorUserName)) {
                // With a visitor user name, VisitorInfoManager sets the icon; the name view is
                // passed only when there is no nickname, and null goes in its place otherwise, so
                // a nickname already shown is not handed over.
                VisitorInfoManager.getInstance()
                                  .setVisitorInfo(holder.binding.getRoot()
                                                                .getContext(), holder.binding.ivCustomerFrom,
                        TextUtils.isEmpty(data.olDataMessage.nickName) ? holder.binding.tvCustomerName : null,
                        UIUtils.getFromClientImgResources(data.olDataMessage.fromClient),
                        data.olDataMessage.visitorUserName, data.olDataMessage.fromClient);
            } else {
                // No user name: the icon comes from the extra data's client, and the placeholder
                // name is used only when no nickname was set.
                holder.binding.ivCustomerFrom.setImageResource(UIUtils.getFromClientImgResources(data.olDataMessage.fromClient));
                if (TextUtils.isEmpty(data.olDataMessage.nickName)) {
                    holder.binding.tvCustomerName.setText("访客");
                }
            }
        } else {
            // Without extra data the placeholder name and the message's own client icon are used.
            holder.binding.tvCustomerName.setText("访客");
            holder.binding.ivCustomerFrom.setImageResource(UIUtils.getFromClientImgResources(data.fromClient));
        }
        // The channel follows the same source as the icon.
        UIUtils.setChannel(holder.binding.civChannel, hasExtData ? data.olDataMessage.fromClient : data.fromClient);
        // Request time comes from the extra data when it holds a non-empty value, otherwise from
        // createTimestamp; extra data with an empty requestTime also falls back to
        // createTimestamp.
        String requestTime = null;
        if (data.olDataMessage != null && !TextUtils.isEmpty(data.olDataMessage.requestTime)) {
            requestTime = data.olDataMessage.requestTime;
        } else {
            requestTime = data.createTimestamp;
        }
        Date date = DateUtils.getDateByString("yyyy-MM-dd'T'HH:mm:ss", requestTime);
        holder.binding.tvLastTime.setText(DateUtils.getTimestampString(date));
        // The agent label prefers the work group nickname, falls back to a name derived from
        // workgroupName, and is hidden together with its icon when both are empty.
        if (!TextUtils.isEmpty(data.workGroupNickName)) {
            holder.binding.tvAgent.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvAgent.setText(data.workGroupNickName);
        } else if (!TextUtils.isEmpty(data.workgroupName)) {
            holder.binding.tvAgent.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvAgent.setText(UIUtils.getWorkGroupNickName(data.workgroupName));
        } else {
            holder.binding.tvAgent.setVisibility(View.GONE);
            holder.binding.ivAgent.setVisibility(View.GONE);
        }
        // Unlike offline rows, queued rows always show the wait timer; it is rebased on every bind
        // to count from the request time, and a request time ahead of the device clock is clamped
        // to zero wait.
        holder.binding.tvWaitTime.setVisibility(View.VISIBLE);
        holder.binding.ivWaitTime.setVisibility(View.VISIBLE);
        long waitTime = System.currentTimeMillis() - date.getTime();
        holder.binding.tvWaitTime.setBase(SystemClock.elapsedRealtime() - Math.max(waitTime, 0));
        holder.binding.tvWaitTime.start();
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
                // Sends the work group, the visitor id (the extra data's visitorUserName when
                // extra data existed at bind time, otherwise fromUser) and alongData, all taken
                // from the item captured at bind time.
                YkfAgent.getInstance()
                        .accessQueueVisitor(data.workgroupName, hasExtData ? data.olDataMessage.visitorUserName : data.fromUser, data.alongData, new IResultCallback() {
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
     * Closes any tracked popup first. Unlike the offline adapter's popup, this one closes on a
     * touch outside it and ignores back press; it is destroyed when dismissed.
     */
    public void showLoadingDialog() {
        hideLoadingDialog();
        loadingPopupView = new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false).asLoading("请稍候...");
        loadingPopupView.show();
    }

    public void hideLoadingDialog() {
        // Only a popup still showing is dismissed and forgotten; one already closed by an outside
        // touch keeps its reference until the next show replaces it.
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
