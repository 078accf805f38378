/*
 * Base row holder for chat messages, with one abstract getter per view so that layouts for both
 * sides can share it. layoutView binds the header in a set order: it picks avatar and nickname by
 * sender kind, sets the time, and shows send progress or the error mark only on right-side rows.
 * It then hands the body to the subclass through layoutCustomView. It remembers a key for the
 * bound message so that isSameItem can tell whether the holder still shows a given message. A
 * static list holds the media messages of the conversation and is shared by every holder.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.response.RobotMsg;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.im.chat.OnItemClickListener;
import ykf.cc.agent.ui.im.message.ImSocketMsgSqlUpdateUtil;
import ykf.cc.agent.ui.im.message.KfChatMessageAdapter;
import ykf.cc.agent.ui.utils.UIUtils;

public abstract class BaseUserMsgViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    public BaseUserMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    protected abstract ImageView getUserIconView();
    protected abstract TextView  getUserNameView();
    protected abstract TextView getMessageTimeView();
    protected abstract ImageView getMessageStatusView();
    protected abstract ProgressBar getMessageSendProgress();
    protected abstract boolean isRightMessage();
    protected abstract void layoutCustomView(ImSocketMessage imSocketMessage);
    protected abstract View getContentRootView();

    @NonNull
    protected Context getContext() {
        return context;
    }

    /**
     * Key of the bound message: the database id as a string when it is non-zero, otherwise msgId.
     * It is reset to null only when null is bound. If a message has neither, the key from the
     * earlier bind is kept.
     */
    private String currentMessageKey = null;
    public void layoutView(@Nullable ImSocketMessage imSocketMessage) {
        if (imSocketMessage == null) {
            currentMessageKey = null;
            return;
        }
        if (imSocketMessage.id != null && imSocketMessage.id != 0) {
            currentMessageKey = String.valueOf(imSocketMessage.id);
        } else if (!TextUtils.isEmpty(imSocketMessage.msgId)) {
            currentMessageKey = imSocketMessage.msgId;
        }
        // The order of checks matters. The robot type is tested before the sender, so a robot
        // message shows the robot avatar whoever sent it. The system sender comes next, then
        // agents, and anyone else is treated as a visitor.
        if ("robot".equals(imSocketMessage.messageType)) {
            String headImg = null;
            // getBindingAdapter is null when the holder is not bound. With no adapter or an empty
            // work group, headImg stays null and setHead falls back to the default drawable.
            KfChatMessageAdapter bindingAdapter = (KfChatMessageAdapter) getBindingAdapter();
            if (bindingAdapter != null && !TextUtils.isEmpty(bindingAdapter.getWorkGroup())) {
                headImg = YkfAgentData.getInstance().getRobotImage(bindingAdapter.getWorkGroup());
            }
            int defaultImg = R.drawable.kf_icon_head_robot;
            setHead(headImg, defaultImg);
            // Fixed nickname for robot messages.
            String nick = "\u667a\u80fd\u5ba2\u670d";
            getUserNameView().setText(nick);
        } else if ("systemNotifyUser".equals(imSocketMessage.fromUser)) {
            int defaultImg = R.drawable.kf_icon_head_robot;
            // System notices always use the local drawable and never load a remote image.
            getUserIconView().setImageResource(defaultImg);
            String nick = "\u7cfb\u7edf\u901a\u77e5";
            getUserNameView().setText(nick);
        } else if (YkfAgentData.getInstance().isAgent(imSocketMessage.fromUser)) {
            String headImg = null;
            String nick = null;
            UserInfo agentInfo = YkfAgentData.getInstance().getAgentInfo(imSocketMessage.fromUser);
            if (agentInfo != null) {
                headImg = agentInfo.avatarUrl;
                nick = agentInfo.nickname;
            }
            // An agent with no stored info or an empty nickname falls back to the short name
            // derived from the sender id.
            if (TextUtils.isEmpty(nick)) {
                nick = UIUtils.getAgentShortName(imSocketMessage.fromUser);
            }
            int defaultImg = R.drawable.kf_icon_head_agent;
            setHeadAndNick(imSocketMessage.fromUser, headImg, defaultImg, nick);
        } else {
            // Visitor avatar and name are set by VisitorInfoManager, with the visitor drawable as
            // the default.
            VisitorInfoManager.getInstance().setVisitorInfo(getContext(),
                    getUserIconView(), getUserNameView(), R.drawable.kf_icon_head_visitor,
                    imSocketMessage.fromUser, imSocketMessage.fromClient);
        }

        getMessageTimeView().setText(getContext().getString(R.string.kf_ol_brackets_msg_time,
                UIUtils.getFormatMsgData(imSocketMessage.createTimestamp)));
        // Both status views are set on every bind, because holders are reused for other messages.
        // Only "sending" shows the progress bar, and only "error" shows the status icon; any other
        // status hides both.
        if (!isRightMessage()) {
            getMessageSendProgress().setVisibility(View.GONE);
            getMessageStatusView().setVisibility(View.GONE);
        } else {
            if ("sending".equals(imSocketMessage.status)) {
                getMessageSendProgress().setVisibility(View.VISIBLE);
                getMessageStatusView().setVisibility(View.GONE);
            } else if ("error".equals(imSocketMessage.status)) {
                getMessageSendProgress().setVisibility(View.GONE);
                getMessageStatusView().setVisibility(View.VISIBLE);
            } else {
                getMessageSendProgress().setVisibility(View.GONE);
                getMessageStatusView().setVisibility(View.GONE);
            }
        }

        // Called last, so the subclass runs after the header is already filled in.
        layoutCustomView(imSocketMessage);
    }

    /**
     * An empty headImg uses the drawable directly. An empty nickName falls back to the short name
     * from the sender id.
     */
    public void setHeadAndNick(String fromUser, String headImg, int defaultImg, String nickName) {
        if (TextUtils.isEmpty(headImg)) {
            getUserIconView().setImageResource(defaultImg);
        } else {
            GlideEngine.loadImage(getContext(), getUserIconView(), headImg, defaultImg);
        }
        if (!TextUtils.isEmpty(nickName)) {
            getUserNameView().setText(nickName);
        } else {
            getUserNameView().setText(UIUtils.getAgentShortName(fromUser));
        }
    }

    public void setHead(String headImg, int defaultImg) {
        if (TextUtils.isEmpty(headImg)) {
            getUserIconView().setImageResource(defaultImg);
        } else {
            GlideEngine.loadImage(getContext(), getUserIconView(), headImg, defaultImg);
        }
    }

    public void setNick(String fromUser, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            getUserNameView().setText(nickName);
        } else {
            getUserNameView().setText(UIUtils.getAgentShortName(fromUser));
        }
    }

    protected OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    protected boolean isAvailableUrl(@NonNull String url) {
        return (url.startsWith("http://") || url.startsWith("https://"));
    }
    protected boolean isAvailableLong(Long l) {
        return (l != null && l != 0);
    }
    protected boolean isAvailableInt(Integer i) {
        return (i != null && i != 0);
    }


    /**
     * Static, so one list is shared by all holders of every adapter in the process.
     */
    protected static ArrayList<ImSocketMessage> mDataSource = new ArrayList<>();

    public static void setDataSource(ArrayList<ImSocketMessage> dataSource) {
        if (dataSource == null || dataSource.isEmpty()) {
            mDataSource = null;
            return;
        }
        // 仅保留图片、视频消息, 以及答案为图片链接的机器人消息
        ArrayList<ImSocketMessage> mediaSource = new ArrayList<>();
        for (ImSocketMessage messageBean : dataSource) {
            String type = messageBean.messageType;
            if ("image".equals(type) || "video".equals(type)) {
                mediaSource.add(messageBean);
            } else if ("robot".equals(type) && !TextUtils.isEmpty(messageBean.content)) {
                RobotMsg robotMsg = JsonUtils.toObject(messageBean.content, RobotMsg.class);
                if (robotMsg != null) {
                    if ((robotMsg.subQuestion == null || robotMsg.subQuestion.isEmpty())
                            && robotMsg.answerType != null && robotMsg.answerType == 0
                            && ImSocketMsgSqlUpdateUtil.isAvailableUrl(robotMsg.answer)) {
                        mediaSource.add(messageBean);
                    }
                }
            }

        }
        mDataSource = mediaSource;
    }

    /**
     * Uses the same key order as layoutView. A message with neither a non-zero id nor a msgId
     * never matches.
     */
    protected boolean isSameItem(ImSocketMessage imSocketMessage) {
        if (imSocketMessage.id != null && imSocketMessage.id != 0) {
            return String.valueOf(imSocketMessage.id).equals(currentMessageKey);
        } else if (!TextUtils.isEmpty(imSocketMessage.msgId)) {
            return imSocketMessage.msgId.equals(currentMessageKey);
        }
        return false;
    }
}
