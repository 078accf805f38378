package ykf.cc.agent.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ykf.cc.agent.ui.web.callback.YkfWebChromeListener;
import ykf.cc.agent.ui.web.callback.YkfWebClientListener;

/**
 * Description: Web页面控件
 * <p>
 * A WebView with scripts and DOM storage on. The hosting screen receives the page's events
 * through the two register methods.
 */
public class YkfWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public YkfWebView(Context context , AttributeSet attrs) {
        super(context , attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void registerWebChromeListener(YkfWebChromeListener listener) {
        setWebChromeClient(new YkfWebViewChromeClient(listener));
    }

    public void registerWebClientListener(YkfWebClientListener listener) {
        setWebViewClient(new YkfWebViewClient(listener));
    }

    /**
     * 禁止复制: a long press is consumed, so no text selection (and no copy menu) starts.
     */
    public void disableCopy() {
        setLongClickable(false);
        setHapticFeedbackEnabled(false);
        setOnLongClickListener(v -> true);
    }
}
