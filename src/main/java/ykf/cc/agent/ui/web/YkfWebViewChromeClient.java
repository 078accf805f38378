/*
 * Passes a web view's progress, title and file-chooser callbacks to the listener it was given.
 * When the listener is null, it logs the progress and title events and lets the base class handle
 * the file chooser. Every permission request from a page is granted for all the resources it asks
 * for.
 */
package ykf.cc.agent.ui.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.web.callback.YkfWebChromeListener;

/**   
 * Description: YkfWebViewChromeClient
 * @Name: YkfWebViewChromeClient
 */  
public class YkfWebViewChromeClient extends WebChromeClient {

    private static final String TAG = "YkfWebViewChromeClient";

    /**
     * This may be null, so each callback checks it before use.
     */
    private final YkfWebChromeListener webChromeListener;

    public YkfWebViewChromeClient(YkfWebChromeListener webChromeListener) {
        this.webChromeListener = webChromeListener;
    }

    @Override
    public void onProgressChanged(WebView view , int newProgress) {
        if (webChromeListener != null) {
            webChromeListener.onProgressChanged(newProgress);
        } else {
            Log.e(TAG , TAG + " is null.");
        }
    }

    @Override
    public void onReceivedTitle(WebView view , String title) {
        if (webChromeListener != null) {
            webChromeListener.onReceivedTitle(title);
        } else {
            Log.e(TAG , TAG + " is null.");
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView , ValueCallback<Uri[]> filePathCallback , FileChooserParams fileChooserParams) {
        // The listener's return value tells the WebView whether it will deliver a result through
        // filePathCallback.
        if (webChromeListener != null) {
            return webChromeListener.onShowFileChooser(filePathCallback , fileChooserParams);
        } else {
            return super.onShowFileChooser(webView , filePathCallback , fileChooserParams);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Not through super, which denies the request: a request is answered once.
        request.grant(request.getResources());
    }


}
