/*
 * Page-level web view callbacks implemented by YkfWebViewFragment; shouldOverrideUrlLoading
 * returns nothing, so the implementer loads or dispatches the URL itself.
 */
package ykf.cc.agent.ui.web.callback;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;

public interface YkfWebClientListener {
    void shouldOverrideUrlLoading(String url);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(WebResourceError error);
}
