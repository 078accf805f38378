/*
 * Base holder for text-style chat messages. Subclasses supply the content TextView, and this class
 * fills it in layoutView. The sender decides the branch: system notices get a fixed robot header,
 * agent reminders get an auto-reply prefix, visitor reminders get a highlight color, and normal
 * messages get agent or visitor info with emoji and link handling. Send-status views are then set
 * for right-side messages. Finally a SelectTextHelper is rebuilt for long-press selection.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.chat.emoji.FaceManager;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.im.message.SelectTextHelper;
import ykf.cc.agent.ui.utils.UIUtils;

public abstract class TextMsgViewHolder extends BaseUserMsgViewHolder{
    protected abstract TextView getContentTextView();

    public TextMsgViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void layoutView(ImSocketMessage imSocketMessage) {
        // A null message leaves the row exactly as it was last bound.
        if(imSocketMessage == null){
            return;
        }
        //展示消息发送时间
        getMessageTimeView().setText(getContext().getString(R.string.kf_ol_brackets_msg_time, UIUtils.getFormatMsgData(imSocketMessage.createTimestamp)));
        // fromUser must be non-null here, because equals is called on it directly.
        if(imSocketMessage.fromUser.equals("systemNotifyUser")){
            if("rich".equals(imSocketMessage.contentType)){
                getContentTextView().setText(UIUtils.trimTrailingWhitespace(Html.fromHtml(imSocketMessage.content)));
            }else{
                getContentTextView().setText(imSocketMessage.content);
            }
            getUserIconView().setImageResource(R.drawable.kf_icon_head_robot);
            // System notices always use a fixed header label and the robot avatar, whatever the
            // sender data says.
            getUserNameView().setText("系统通知");
            getContentTextView().setTextColor(getContext().getResources().getColor(R.color.color_363636,null));
        }else if("notification_session_agent_remind".equals(imSocketMessage.messageType)){
            // Agent reminders get a fixed prefix and a highlight color. They share that color with
            // visitor reminders.
            getContentTextView().setText("[自动回复:]" + imSocketMessage.content);
            getContentTextView().setTextColor(getContext().getResources().getColor(R.color.color_ffed7b2f,null));
            setAgentInfo(imSocketMessage);
        }else if("notification_session_visitor_remind".equals(imSocketMessage.messageType)){
            getContentTextView().setText(imSocketMessage.content);
            getContentTextView().setTextColor(getContext().getResources().getColor(R.color.color_ffed7b2f,null));
            VisitorInfoManager.getInstance().setVisitorInfo(getContext(),getUserIconView(),getUserNameView(),R.drawable.kf_icon_head_visitor,
                    imSocketMessage.fromUser,  imSocketMessage.fromClient);
        }else{
            getContentTextView().setTextColor(getContext().getResources().getColor(R.color.color_363636,null));
            // The normal-message header depends on whether the sender is a known agent. Anyone
            // else is treated as a visitor.
            if(YkfAgentData.getInstance().isAgent(imSocketMessage.fromUser)){
                setAgentInfo(imSocketMessage);
            }else{
                VisitorInfoManager.getInstance().setVisitorInfo(getContext(),getUserIconView(),getUserNameView(),R.drawable.kf_icon_head_visitor,
                        imSocketMessage.fromUser,  imSocketMessage.fromClient);
            }
            // Rich content is detected from either field. In that case, emoji parsing and link
            // detection are skipped.
            if("rich".equals(imSocketMessage.contentType) || "rich".equals(imSocketMessage.messageType)){
                getContentTextView().setText(UIUtils.trimTrailingWhitespace(Html.fromHtml(imSocketMessage.content)));
            }else{
                // Linkify runs after the emoji text is set, so links are added to the text that is
                // finally shown.
                FaceManager.handlerEmojiText(getContext(), getContentTextView(), imSocketMessage.content, false);
                Linkify.addLinks(getContentTextView(), Linkify.WEB_URLS);//加上这句话才能让TextView中的网址可以点击浏览
            }
        }
        // Left-side messages never show the progress or failure views.
        if(!isRightMessage()){
            getMessageSendProgress().setVisibility(View.GONE);
            getMessageStatusView().setVisibility(View.GONE);
        }else{
            //判断消息状态
            if("sending".equals(imSocketMessage.status)){
                getMessageSendProgress().setVisibility(View.VISIBLE);
                getMessageStatusView().setVisibility(View.GONE);
            }else if("error".equals(imSocketMessage.status)){
                getMessageSendProgress().setVisibility(View.GONE);
                getMessageStatusView().setVisibility(View.VISIBLE);
                // Only the error state calls layoutCustomView. It is empty here, so only a
                // subclass override adds anything.
                layoutCustomView(imSocketMessage);
            }else{
                getMessageSendProgress().setVisibility(View.GONE);
                getMessageStatusView().setVisibility(View.GONE);
            }
        }
        // The long press selects all text and returns false so the event is not consumed. It runs
        // for every branch above, including system notices.
        getContentRootView().setOnLongClickListener(v -> {
            if(selectableTextHelper != null){
                selectableTextHelper.selectAll();
            }
            return false;
        });
        // The helper is rebuilt on each bind, so the position and message its listener reports
        // come from the latest bind.
        setSelectableTextHelper(imSocketMessage, getContentTextView(), getBindingAdapterPosition());
    }

    /**
     * The agent's nickname and avatar come from the agent cache. When the cache has no entry or no
     * nickname, the name falls back to a short form of fromUser and the avatar URL stays null.
     */
    private void setAgentInfo(ImSocketMessage imSocketMessage){
        UserInfo userInfo = YkfAgentData.getInstance().getAgentInfo(imSocketMessage.fromUser);
        String agentName = null, avatarUrl = null;
        if(userInfo != null){
            agentName = userInfo.nickname;
            avatarUrl = userInfo.avatarUrl;
        }
        if(TextUtils.isEmpty(agentName)){
            agentName = UIUtils.getAgentShortName(imSocketMessage.fromUser);
        }
        setHeadAndNick(imSocketMessage.fromUser, avatarUrl, R.drawable.kf_icon_head_agent, agentName);
    }


    /**
     * Empty by default. Subclasses can override it to add views for the error state.
     */
    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
    }

    /**
     * Holds the helper from the latest bind. It is null until layoutView has run at least once.
     */
    protected SelectTextHelper selectableTextHelper;

    public void setSelectableTextHelper(ImSocketMessage msg, TextView tvContent, int position){
        selectableTextHelper = new SelectTextHelper.Builder(tvContent)
                .setCursorHandleColor(getContext().getResources().getColor(R.color.main_color,null))
                .setCursorHandleSizeInDp(10)
                .setSelectedColor(Color.parseColor("#FF9ECAFF"))
                .setSelectAll(true)
                .setScrollShow(false)
                .setMagnifierShow(false)
                .build();
        selectableTextHelper.setSelectListener(new SelectTextHelper.OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                String selectedText = content.toString();
                msg.selectText = selectedText;
                Log.d("TextMessageHolder","onTextSelected selectedText = " + selectedText);
                if(onItemClickListener != null){
                    onItemClickListener.onTextSelected(getContentRootView(), position,msg);
                }
            }

            @Override
            public void onDismiss() {
                msg.selectText = msg.content;
            }

            @Override
            public void onClickUrl(String url) {
                if(onItemClickListener != null){
                    onItemClickListener.onClickUrl(url);
                }
            }

            @Override
            public void onClick(View v) {
            }
            @Override
            public void onLongClick(View v) {
            }
            @Override
            public void onReset() {
                msg.selectText = msg.content;
            }
            @Override
            public void onDismissCustomPop() {}
            @Override
            public void onScrolling() {}
        });
    }

    public void resetSelectableText() {
        if(selectableTextHelper != null){
            selectableTextHelper.reset();
        }
    }
}
