/*
 * Base callback for message list events; each method is an empty default, so a subclass overrides
 * only the events it needs.
 */
package ykf.cc.agent.ui.im.chat;

import android.view.View;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;

public abstract class OnItemClickListener {
    public void onMessageLongClick(View view, int position, ImSocketMessage messageInfo) {}
    public void onSendFailBtnClick(View view, int position, ImSocketMessage messageInfo) {}
    public void onTextSelected(View view, int position, ImSocketMessage messageInfo) {}
    public void onClickUrl(String url) {}
}
