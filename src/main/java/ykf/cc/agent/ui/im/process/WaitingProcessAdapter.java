/*
 * Renders each ChatItemMessage of the waiting list as a card showing the visitor name and source
 * icon, channel, a last-message preview or close notice, a running wait timer, workgroup, unread
 * badge, online dot and accept time. Most views are set in every branch because holders are reused
 * for other items. Tapping an item that has olDataMessage clears its unread count, posts a
 * ReadEvent and opens KfChatActivity with an ActionChatParam built from that item.
 */
package ykf.cc.agent.ui.im.process;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.chat.emoji.FaceManager;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfItemWaitingProcessBinding;
import ykf.cc.agent.ui.event.ReadEvent;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.im.chat.ActionChatParam;
import ykf.cc.agent.ui.im.chat.KfChatActivity;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public class WaitingProcessAdapter extends BaseRecycleAdapter<ChatItemMessage, BaseViewHolder<KfItemWaitingProcessBinding>> {
    public WaitingProcessAdapter(List<ChatItemMessage> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemWaitingProcessBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemWaitingProcessBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemWaitingProcessBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        // Data is fetched by the holder's binding position rather than the position argument.
        ChatItemMessage data = getData(bindingAdapterPosition);

        // A non-empty nickName is set directly. Otherwise VisitorInfoManager receives the name
        // TextView to fill, and it gets null when a nickname exists so that nickname is kept.
        if (!TextUtils.isEmpty(data.nickName)) {
            holder.binding.tvCustomerName.setText(data.nickName);
        }
        // Visitor info is looked up from olDataMessage.fromUser first, then from olDataString;
        // with neither, the name falls back to "访客" and only the client icon is set.
        if (data.olDataMessage != null && !TextUtils.isEmpty(data.olDataMessage.fromUser)) {
            VisitorInfoManager.getInstance().setVisitorInfo(holder.binding.getRoot().getContext(),
                    holder.binding.ivCustomerFrom,
                    TextUtils.isEmpty(data.nickName) ? holder.binding.tvCustomerName : null,
                    UIUtils.getFromClientImgResources(data.fromClient),
                    data.olDataMessage.fromUser, data.fromClient);
        } else if (!TextUtils.isEmpty(data.olDataString)) {
            VisitorInfoManager.getInstance().setVisitorInfo(holder.binding.getRoot().getContext(),
                    holder.binding.ivCustomerFrom,
                    TextUtils.isEmpty(data.nickName) ? holder.binding.tvCustomerName : null,
                    UIUtils.getFromClientImgResources(data.fromClient),
                    data.olDataString, data.fromClient);
        } else {
            if (TextUtils.isEmpty(data.nickName)) {
                holder.binding.tvCustomerName.setText("访客");
            }
            holder.binding.ivCustomerFrom.setImageResource(UIUtils.getFromClientImgResources(data.fromClient));
        }

        UIUtils.setChannel(holder.binding.civChannel, data.fromClient);

        // Any of the three close notifications hides and stops the wait timer, uses the pink
        // background and shows the raw content.
        if ("notification_auto_close".equals(data.messageType)
                || "notification_visitor_close".equals(data.messageType)
                || "notification_agent_close".equals(data.messageType)) {
            holder.binding.tvWaitTime.setVisibility(View.GONE);
            holder.binding.ivWaitTime.setVisibility(View.GONE);
            holder.binding.tvWaitTime.stop();

            holder.binding.getRoot().setBackgroundResource(R.drawable.kf_bg_pink_radius_12);
            holder.binding.tvLastMessage.setText(data.content);
        } else {
            if (data.waitStartTime != null && data.waitStartTime > 0L) {
                holder.binding.tvWaitTime.setVisibility(View.VISIBLE);
                holder.binding.ivWaitTime.setVisibility(View.VISIBLE);
                // The timer base is the elapsed-realtime clock minus the wait so far. A
                // waitStartTime 90000 ms ago gives base = elapsedRealtime() - 90000, so the timer
                // starts at 01:30 and keeps counting.
                long waitTime = System.currentTimeMillis() - data.waitStartTime;
                holder.binding.tvWaitTime.setBase(SystemClock.elapsedRealtime() - waitTime);
                holder.binding.tvWaitTime.start();
            } else {
                holder.binding.ivWaitTime.setVisibility(View.GONE);
                holder.binding.tvWaitTime.setVisibility(View.GONE);
                // Stopping here keeps a reused holder from ticking on with a previous item's
                // timer.
                holder.binding.tvWaitTime.stop();
            }
            holder.binding.getRoot().setBackgroundResource(R.drawable.kf_bg_white_radius_12);
            // messageType labels are checked before contentType. A rich contentType is rendered
            // from HTML with trailing whitespace trimmed, and anything else goes through
            // FaceManager emoji handling.
            if ("card".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[卡片消息]");
            } else if ("file".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[文件消息]");
            } else if ("image".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[图片消息]");
            } else if ("voice".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[语音消息]");
            } else if ("video".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[视频消息]");
            } else if ("robot".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[机器人消息]");
            } else if ("order".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[订单消息]");
            } else if ("goods".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[商品消息]");
            } else if ("rich".equals(data.messageType)) {
                holder.binding.tvLastMessage.setText("[富文本消息]");
            } else if ("rich".equals(data.contentType)) {
                holder.binding.tvLastMessage.setText(UIUtils.trimTrailingWhitespace(Html.fromHtml(data.content)));
            } else {
                FaceManager.handlerEmojiText(holder.binding.getRoot().getContext(),
                        holder.binding.tvLastMessage, data.content, false);
            }
        }
        // The workgroup nickname is preferred; otherwise one is derived from workgroupName; with
        // neither, the group text and icon are hidden.
        if (!TextUtils.isEmpty(data.workGroupNickName)) {
            holder.binding.tvGroup.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvGroup.setText(data.workGroupNickName);
        } else if (!TextUtils.isEmpty(data.workgroupName)) {
            holder.binding.tvGroup.setVisibility(View.VISIBLE);
            holder.binding.ivAgent.setVisibility(View.VISIBLE);
            holder.binding.tvGroup.setText(UIUtils.getWorkGroupNickName(data.workgroupName));
        } else {
            holder.binding.tvGroup.setVisibility(View.GONE);
            holder.binding.ivAgent.setVisibility(View.GONE);
        }

        // A null or 0 unreadCount hides the badge; any other value, including a negative one, is
        // shown as its number.
        if (data.unreadCount != null && data.unreadCount != 0) {
            holder.binding.tvUnRead.setText(data.unreadCount + "");
            holder.binding.tvUnRead.setVisibility(View.VISIBLE);
        } else {
            holder.binding.tvUnRead.setVisibility(View.GONE);
        }

        // The online dot appears only for web, android or ios clients, matched case-insensitively.
        // It is green when visitorOnline is TRUE and grey when it is false or null.
        if ("web".equalsIgnoreCase(data.fromClient)
                || "android".equalsIgnoreCase(data.fromClient)
                || "ios".equalsIgnoreCase(data.fromClient)) {
            if (Boolean.TRUE.equals(data.visitorOnline)) {
                holder.binding.civOnlineStatus.setCircleBackgroundColorResource(R.color.color_ff00a811);
            } else {
                holder.binding.civOnlineStatus.setCircleBackgroundColorResource(R.color.color_ff999999);
            }
            holder.binding.civOnlineStatus.setVisibility(View.VISIBLE);
        } else {
            holder.binding.civOnlineStatus.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.acceptTime)) {
            // acceptTime is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and shown as its
            // HH:mm:ss part only.
            holder.binding.tvLastMessageTime.setText(DateUtils.getTransDate(data.acceptTime, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss"));
        } else {
            holder.binding.tvLastMessageTime.setText("");
        }

        holder.binding.getRoot().setOnClickListener(new PreventQuickClicksListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onThrottledClick(View v) {
                // Items without olDataMessage ignore taps.
                if (data.olDataMessage != null) {
                    // The unread count is zeroed on the item in place without notifying the
                    // adapter; the posted ReadEvent lets listeners react.
                    data.unreadCount = 0;
                    EventBus.getDefault().post(new ReadEvent());

                    ActionChatParam param = new ActionChatParam();
                    param.chatSessionId = data.chatSessionId;
                    param.chatId = data.chatId;
                    param.agentRecordId = String.valueOf(data.agentRecordId);
                    param.workGroupName = data.workgroupName;
                    param.visitorName = data.olDataMessage.fromUser;
                    param.isClose = data.closed;
                    param.isInvite = data.isInviteChat;
                    param.fromClient = data.fromClient;
                    param.isRate = data.rated;
                    // accessId prefers olDataMessage.alongData and falls back to the item's own
                    // alongData when that is empty.
                    param.accessId = TextUtils.isEmpty(data.olDataMessage.alongData) ? data.alongData : data.olDataMessage.alongData;
                    KfChatActivity.actionStart(holder.binding.getRoot().getContext(), param);
                }
            }
        });
    }
}
