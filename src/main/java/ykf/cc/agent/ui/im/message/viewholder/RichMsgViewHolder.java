/*
 * Renders a rich message's HTML content in a WebView that a subclass supplies, or blanks that
 * WebView when the message has no content.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * 富文本消息对应的ViewHolder
 */
public abstract class RichMsgViewHolder extends BaseUserMsgViewHolder {

    public RichMsgViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Each subclass returns the WebView from its own layout. It is called several times per bind,
     * so it must return the same instance each time.
     */
    protected abstract WebView getWebView();

    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so both go to the
        // about:blank branch. That branch also clears HTML left from a previous message on a
        // recycled row.
        if (!TextUtils.isEmpty(imSocketMessage.content)) {
            getWebView().setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = getWebView().getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // A zoom of 300 draws text at three times normal size, while wide viewport and
            // overview mode fit the page to the view width.
            settings.setTextZoom(300);
            // With null base and history URLs, the content loads as inline HTML decoded as UTF-8.
            getWebView().loadDataWithBaseURL(null, imSocketMessage.content, "text/html", "utf-8", null);
        } else {
            getWebView().loadUrl("about:blank");
        }
    }
}
