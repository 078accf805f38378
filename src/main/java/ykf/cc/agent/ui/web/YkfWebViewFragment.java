/*
 * Hosts a web page inside a pull-to-refresh container and answers its load, title, file-chooser
 * and navigation callbacks. newInstance puts the URL and two flags into the argument bundle, and
 * onCreate reads them back and gets the activity-scoped YkfWebViewModel. onViewCreated then
 * registers this fragment as both web view listeners, loads the URL and observes the model's
 * pull-refresh toggle. A page's file request waits in filePathCallback until onActivityResult
 * answers it.
 */
package ykf.cc.agent.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.FragmentYkfWebviewBinding;
import ykf.cc.agent.ui.web.callback.YkfWebChromeListener;
import ykf.cc.agent.ui.web.callback.YkfWebClientListener;

public class YkfWebViewFragment extends Fragment implements YkfWebClientListener, YkfWebChromeListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used for both the image and the video ACTION_PICK intents; onActivityResult treats it the
     * same as REQUEST_CODE_GET_CONTENT.
     */
    public static final int REQUEST_CODE_PICK = 100;
    public static final int REQUEST_CODE_GET_CONTENT = 101;
    private FragmentYkfWebviewBinding webViewBinding;
    private String url;
    private boolean enableRefresh = true;
    private boolean safeMode = false;
    /**
     * The page's pending file request: set in chooseFileFromWay and cleared once onActivityResult
     * answers it, so each request is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private YkfWebViewModel ykfWebViewModel;

    public YkfWebViewFragment() {
    }

    /**
     * @param url 加载地址
     * @return YkfWebViewFragment
     */
    public static YkfWebViewFragment newInstance(@NonNull String url) {
        // Chains to the three-argument overload with pull-to-refresh on and safe mode off.
        return newInstance(url, true);
    }

    /**
     * @param url           加载地址
     * @param enableRefresh 是否开启下拉刷新
     * @return YkfWebViewFragment
     */
    public static YkfWebViewFragment newInstance(@NonNull String url, boolean enableRefresh) {
        return newInstance(url, enableRefresh, false);
    }

    /**
     * @param url           加载地址
     * @param enableRefresh 是否开启下拉刷新
     * @param safeMode      是否安全模式
     * @return YkfWebViewFragment
     */
    public static YkfWebViewFragment newInstance(@NonNull String url, boolean enableRefresh, boolean safeMode) {
        YkfWebViewFragment ykfWebViewFragment = new YkfWebViewFragment();
        // The arguments go in a Bundle rather than in constructor fields, so they are restored
        // with the fragment when the system recreates it.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("enableRefresh", enableRefresh);
        bundle.putBoolean("safeMode", safeMode);
        ykfWebViewFragment.setArguments(bundle);
        return ykfWebViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The model is scoped to the activity, not the fragment, so its title and events are
        // shared with the hosting activity.
        ykfWebViewModel = new ViewModelProvider(requireActivity()).get(YkfWebViewModel.class);
        if (arguments != null) {
            url = arguments.getString("url");
            enableRefresh = arguments.getBoolean("enableRefresh", true);
            safeMode = arguments.getBoolean("safeMode", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webViewBinding = FragmentYkfWebviewBinding.inflate(inflater, container, false);
        return webViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are registered before the first loadUrl, so callbacks for that first load
        // already reach this fragment.
        webViewBinding.hlWebView.registerWebChromeListener(this);
        webViewBinding.hlWebView.registerWebClientListener(this);
        webViewBinding.hlWebView.loadUrl(url);
        if (safeMode) {
            webViewBinding.hlWebView.disableCopy();
        }
        webViewBinding.srfWebContainer.setEnabled(enableRefresh);
        webViewBinding.srfWebContainer.setOnRefreshListener(this);
        webViewBinding.srfWebContainer.setColorSchemeColors(getResources().getColor(R.color.main_color));
        ykfWebViewModel.enableNativePullEvent.observe(getViewLifecycleOwner(), event -> {
            // Boolean.TRUE.equals turns a null flag into false. The field is updated too, so it
            // stays in step with the container's enabled state.
            event.consume(enable -> {
                this.enableRefresh = Boolean.TRUE.equals(enable);
                webViewBinding.srfWebContainer.setEnabled(enableRefresh);
            });
        });
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the current page; onPageFinished stops the spinner that the swipe
        // started.
        webViewBinding.hlWebView.reload();
    }

    /**
     * 返回上一页
     *
     * @return 是否已返回上一页
     */
    public boolean goBack() {
        // Returns true only when the web view had history to pop, e.g. false on the first page, so
        // the caller can handle back itself.
        if (webViewBinding.hlWebView.canGoBack()) {
            webViewBinding.hlWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        Log.d("webView", "onProgressChanged : " + newProgress);
        // Any value below 100 shows the bar at that value, e.g. 40 shows it at 40; reaching 100
        // hides it.
        if (newProgress < 100) {
            webViewBinding.progressBar.setVisibility(View.VISIBLE);
            webViewBinding.progressBar.setProgress(newProgress);
        } else {
            webViewBinding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        Log.d("webView", "onReceivedTitle : " + title);
        // The page title is published only when the model has no preset title, so a title set
        // through setTitle wins. postValue delivers it asynchronously.
        if(TextUtils.isEmpty(ykfWebViewModel.getTitle())){
            ykfWebViewModel.getWebTitle().postValue(title);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The page's accept types pick the way: images, videos, or any file. onActivityResult
        // answers the callback.
        String accept = TextUtils.join(",", fileChooserParams.getAcceptTypes());
        // For example, accept types ["image/png","image/jpeg"] join to "image/png,image/jpeg" and
        // pick way 0, since only the first type is tested. Returning true tells the web view that
        // the callback will be answered.
        chooseFileFromWay(accept.startsWith("image/") ? 0 : accept.startsWith("video/") ? 1 : 3, filePathCallback);
        return true;
    }


    @Override
    public void shouldOverrideUrlLoading(String url) {
        Log.d("webView", "shouldOverrideUrlLoading : " + url);
        //例如手机发送短信或拨打电话的网页链接, 以“mailto:、tel:、sms:”等开头，这些链接为手机拨号/发短信界面的链接;
        //以及微信跳转的协议链接,"weixin://";支付宝跳转的协议链接"alipays"。
        if ((url.startsWith("http://") || url.startsWith("https://")) && !url.endsWith(".pdf")) {
            webViewBinding.hlWebView.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                requireActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, so such pages do not display; only the failing
        // URL is logged.
        handler.cancel();
        Log.w("webView", "onReceivedError : " + error.getUrl());
    }

    @Override
    public void onPageStarted(String url) {
        webViewBinding.groupWebLoading.setVisibility(View.VISIBLE);
        Log.d("webView", "onPageStarted : " + url);
    }

    @Override
    public void onPageFinished(String url) {
        webViewBinding.groupWebLoading.setVisibility(View.GONE);
        Log.d("webView", "onPageFinished : " + url);
        if (webViewBinding.srfWebContainer.isRefreshing()) {
            webViewBinding.srfWebContainer.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedError(WebResourceError error) {
        webViewBinding.groupWebLoading.setVisibility(View.GONE);
    }


    /**
     * 选择图片、视频或文件
     *
     * @param way 0: 相册，1:视频 ,3:文件, 其他 不处理;
     */
    public void chooseFileFromWay(int way, ValueCallback<Uri[]> filePathCallback) {
        // The callback is stored before the picker starts, so onActivityResult can answer it; a
        // new call replaces an earlier pending one.
        this.filePathCallback = filePathCallback;
        switch (way) {
            case 0:
                Log.e("webView>>>", "choose  Image");
                Intent pickImgIntent = new Intent(Intent.ACTION_PICK);
                pickImgIntent.setType("image/*");
                startActivityForResult(pickImgIntent, REQUEST_CODE_PICK);
                break;
            case 1:
                Log.i("webView>>>", "choose  Video");
                Intent pickVideoIntent = new Intent(Intent.ACTION_PICK);
                pickVideoIntent.setType("video/*");
                startActivityForResult(pickVideoIntent, REQUEST_CODE_PICK);
                break;
            case 3:
                Log.e("webView>>>", "choose  File");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_GET_CONTENT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no pending request the result is ignored, apart from the super call.
        if (filePathCallback == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK || requestCode == REQUEST_CODE_GET_CONTENT) {
            // A cancelled pick or a missing Uri answers null, which the web view takes as no file
            // chosen. Only data.getData() is read, matching the single-selection request.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                filePathCallback.onReceiveValue(new Uri[]{data.getData()});
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
    }
}
