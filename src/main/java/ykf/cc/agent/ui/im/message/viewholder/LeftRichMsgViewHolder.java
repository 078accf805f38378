/*
 * Adapts the left-side rich-text layout to RichMsgViewHolder, returning views from
 * KfItemLeftRichMsgBinding and reporting isRightMessage as false.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftRichMsgBinding;

/**
 * 左边的富文本消息holder，用WebView显示
 */

public class LeftRichMsgViewHolder extends RichMsgViewHolder {
    /**
     * Private and final: the row's views are reached only through the overridden getters.
     */
    private final KfItemLeftRichMsgBinding binding;

    public LeftRichMsgViewHolder(@NonNull KfItemLeftRichMsgBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    protected ImageView getUserIconView() {
        return binding.ivUserIcon;
    }

    @Override
    protected TextView getUserNameView() {
        return binding.tvUserName;
    }

    @Override
    protected TextView getMessageTimeView() {
        return binding.tvMsgTime;
    }

    @Override
    protected ImageView getMessageStatusView() {
        return binding.messageStatusIv;
    }

    @Override
    protected ProgressBar getMessageSendProgress() {
        return binding.messageSendingPb;
    }

    @Override
    protected boolean isRightMessage() {
        return false;
    }

    /**
     * rlMsgContent, not the WebView, serves as the content root.
     */
    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }

    /**
     * Supplies the layout's webView to RichMsgViewHolder, the one getter this class adds beyond
     * the user, time, status, progress and content-root views.
     */
    @Override
    protected WebView getWebView() {
        return binding.webView;
    }
}
