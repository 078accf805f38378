/*
 * Binds history chat sessions to rows showing visitor name and avatar, channel, workgroup, accept
 * time and rating. The row's two actions are forwarded to an OnSessionClickListener. Missing
 * visitor details are requested from VisitorInfoManager by fromUser, with local fallbacks when
 * there is no fromUser. addSessions and removeAllSession edit the adapter's list in place.
 */
package ykf.cc.agent.ui.im.his;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.databinding.KfItemHistoryConversationBinding;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.dimens.R;

public class HistoryConversationAdapter extends BaseRecycleAdapter<ChatSession, BaseViewHolder<KfItemHistoryConversationBinding>> {

    public HistoryConversationAdapter(List<ChatSession> data) {
        super(data);
    }

    private OnSessionClickListener listener;
    /**
     * Pixel size of dp20, loaded on the first createViewHolder call; 0 means it is not loaded yet.
     */
    private int radiusSize = 0;

    @NonNull
    @Override
    public BaseViewHolder<KfItemHistoryConversationBinding> createViewHolder(ViewGroup parent) {
        if (radiusSize == 0) {
            radiusSize = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dp20);
        }
        return new BaseViewHolder<>(KfItemHistoryConversationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemHistoryConversationBinding> holder, int position) {
        // Reads the holder's current binding position rather than the position parameter.
        int adapterPosition = holder.getBindingAdapterPosition();
        final ChatSession chatSession = getData(adapterPosition);

        // 用户信息
        if (!TextUtils.isEmpty(chatSession.fromUser)) {
            VisitorInfoManager.getInstance().setVisitorInfo(holder.binding.getRoot().getContext(), null, TextUtils.isEmpty(chatSession.nickName) ? holder.binding.tvCustomerName : null,
                    0, chatSession.fromUser, chatSession.fromClient);
        }
        if (!TextUtils.isEmpty(chatSession.nickName)) {
            holder.binding.tvCustomerName.setText(chatSession.nickName);
        }
        if (!TextUtils.isEmpty(chatSession.visitorHeadImg)) {
            GlideEngine.loadImage(holder.binding.getRoot().getContext(), holder.binding.ivCustomerFrom, chatSession.visitorHeadImg, null);
        }
        // Whichever of name or avatar is missing is requested by fromUser, with the channel icon
        // as the avatar placeholder. Without fromUser, only the channel icon can stand in for a
        // missing avatar, and 访客 for a missing name.
        if (TextUtils.isEmpty(chatSession.nickName) || TextUtils.isEmpty(chatSession.visitorHeadImg)) {
            if (!TextUtils.isEmpty(chatSession.fromUser)) {
                VisitorInfoManager.getInstance().setVisitorInfo(holder.binding.getRoot().getContext(),
                        TextUtils.isEmpty(chatSession.visitorHeadImg) ? holder.binding.ivCustomerFrom : null,
                        TextUtils.isEmpty(chatSession.nickName) ? holder.binding.tvCustomerName : null,
                        UIUtils.getFromClientImgResources(chatSession.fromClient), chatSession.fromUser, chatSession.fromClient);
            } else {
                if (TextUtils.isEmpty(chatSession.visitorHeadImg)) {
                    holder.binding.ivCustomerFrom.setImageResource(UIUtils.getFromClientImgResources(chatSession.fromClient));
                }
                if (TextUtils.isEmpty(chatSession.nickName)) {
                    holder.binding.tvCustomerName.setText("访客");
                }
            }
        }
        // 渠道
        holder.binding.ivChannel.setVisibility(View.GONE);
        UIUtils.setChannel(holder.binding.ivChannel, chatSession.fromClient);
        // 客服信息
        if (TextUtils.isEmpty(chatSession.workgroupName) && TextUtils.isEmpty(chatSession.workGroupNickName)) {
            holder.binding.tvAgent.setVisibility(View.GONE);
            holder.binding.ivAgent.setVisibility(View.GONE);
        } else {
            holder.binding.tvAgent.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(chatSession.workGroupNickName)) {
                holder.binding.tvAgent.setText(chatSession.workGroupNickName);
            } else {
                holder.binding.tvAgent.setText(UIUtils.getWorkGroupNickName(chatSession.workgroupName));
            }
        }

        // 时间
        holder.binding.tvLastMessageTime.setText(DateUtils.getTimestampString(DateUtils.getDateByString("yyyy-MM-dd'T'HH:mm:ss", chatSession.acceptTime)));

        // 评分
        holder.binding.ivScore.setSelected(chatSession.rate5Type > 0);

        // 咨询会话跳转
        holder.binding.tvChatMessage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSessionChatClick(chatSession);
            }
        });

        holder.binding.tvConversationDetail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSessionDetailClick(chatSession);
            }
        });
    }

    public void setListener(OnSessionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored. Otherwise the sessions are appended to the adapter's list,
     * which is created first when absent.
     */
    public void addSessions(ArrayList<ChatSession> sessions) {
        if (sessions != null && !sessions.isEmpty()) {
            if (getData() == null) {
                setData(new ArrayList<>());
            }
            getData().addAll(sessions);
        }
    }

    /**
     * Empties the list in place and does nothing when there is no list.
     */
    public void removeAllSession() {
        if (getData() != null) {
            getData().clear();
        }
    }

    /**
     * Implemented by the host to open either the chat messages or the session details for a tapped
     * row.
     */
    public interface OnSessionClickListener {

        // 跳转会话详情
        void onSessionDetailClick(final ChatSession chatSession);

        // 跳转消息详情
        void onSessionChatClick(final ChatSession chatSession);
    }
}
