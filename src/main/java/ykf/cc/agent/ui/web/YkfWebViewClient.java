/*
 * Passes WebView page events to the listener it was given: URL navigation, page start and finish,
 * SSL errors and load errors. When the listener is null, it logs those events, or for SSL errors
 * falls back to the base class.
 */
package ykf.cc.agent.ui.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.web.callback.YkfWebClientListener;

/**   
 * Description: YkfWebViewClient
 * @Name: YkfWebViewClient
 */  
public class YkfWebViewClient extends WebViewClient {

    private static final String TAG = "YkfWebViewClient";
    private final YkfWebClientListener webClientListener;

    public YkfWebViewClient(YkfWebClientListener webClientListener) {
        this.webClientListener = webClientListener;
    }

    /**
     * Returning true stops the WebView from loading the URL itself, so navigation happens only if
     * the listener loads it. With no listener, the link does nothing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view , String url) {
        if (webClientListener != null) {
            webClientListener.shouldOverrideUrlLoading(url);
        } else {
            Log.e(TAG , "webClientListener is null.");
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view , SslErrorHandler handler , SslError error) {
        // The listener receives the handler and is responsible for calling proceed or cancel on
        // it. Without a listener, the base class cancels the load.
        if (webClientListener != null) {
            webClientListener.onReceivedSslError(handler , error);
        } else {
            super.onReceivedSslError(view , handler , error);
        }
    }


    @Override
    public void onPageStarted(WebView view , String url , Bitmap favicon) {
        if (webClientListener != null) {
            webClientListener.onPageStarted(url);
        } else {
            Log.e(TAG , "webClientListener is null.");
        }
    }

    @Override
    public void onPageFinished(WebView view , String url) {
        if (webClientListener != null) {
            webClientListener.onPageFinished(url);
        } else {
            Log.e(TAG , "webClientListener is null.");
        }
    }

    @Override
    public void onReceivedError(WebView view , WebResourceRequest request , WebResourceError error) {
        // The base handler runs first, and the error is then passed to the listener.
        super.onReceivedError(view , request , error);
        if (webClientListener != null) {
            webClientListener.onReceivedError(error);
        } else {
            Log.e(TAG , "webClientListener is null.");
        }
    }

}
