/*
 * Chrome-side web view callbacks implemented by YkfWebViewFragment: progress, page title, and file
 * chooser requests, whose callback the implementer must answer.
 */
package ykf.cc.agent.ui.web.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface YkfWebChromeListener {

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

}
