/*
 * Hosts a web page in a fragment under an optional title bar. The static actionStart methods pack
 * the URL and page options into Intent extras, and onCreate reads them back, passes them to the
 * ViewModel and the fragment, and sets up the title bar. It then observes ViewModel LiveData for
 * the page title, close requests and title-bar visibility. Back presses are sent to the fragment's
 * web history first.
 */
package ykf.cc.agent.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.ActivityYkfWebviewBinding;

/**   
 * Description: web页面窗口
 * @Name: YkfWebViewActivity
 */  
public class YkfWebViewActivity extends AppCompatActivity {

    private ActivityYkfWebviewBinding ykfWebViewBinding;//视图绑定对象
    private YkfWebViewModel ykfWebViewModel;
    private YkfWebViewFragment webViewFragment;
    private static final String FRAGMENT_TAG = "web_fragment";
    String url;//要浏览的链接
    /**
     * When this is true, onCreate replaces the back button's image with a close icon.
     */
    boolean leftClose = true;//是否显示左侧关闭按钮图标
    boolean showTitleBar;//是否显示标题栏
    String title;//自定义标题
    boolean enableRefresh;//是否支持下拉刷新
    boolean safeMode;//安全模式

    /**
     * Description: 开启Web页浏览窗口方法
     *
     * @param context 上下文，用于打开窗口Activity
     * @param url     要浏览的Web页链接地址
     */
    public static void actionStart(@NonNull Context context , @NonNull String url) {
        // The defaults are: title bar shown, no custom title, refresh enabled and safe mode off.
        actionStart(context , url , true , null , true , false);
    }

    /**
     * Description: 开启Web页浏览窗口方法
     *
     * @param context       上下文，用于打开窗口Activity
     * @param url           要浏览的Web页链接地址
     * @param showTitleBar  是否显示标题栏
     * @param title         标题栏设置的标题
     * @param enableRefresh 是否允许下拉刷新Web页
     * @param safeMode      页面安全模式
     */
    public static void actionStart(@NonNull Context context , @NonNull String url , boolean showTitleBar , String title , boolean enableRefresh , boolean safeMode) {
        Intent intent = new Intent(context , YkfWebViewActivity.class);
        intent.putExtra(WebConstants.PAGE_SHOW_TITLE , showTitleBar);
        // An empty title is left out, so onCreate reads null and falls back to the page's own
        // title.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(WebConstants.PAGE_TITLE , title);
        }
        intent.putExtra(WebConstants.URL , url);
        intent.putExtra(WebConstants.PAGE_REFRESH_ENABLE , enableRefresh);
        intent.putExtra(WebConstants.PAGE_SAFE_MODE , safeMode);
        // Starting an activity from a non-Activity context, such as an application or service,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ykfWebViewBinding = ActivityYkfWebviewBinding.inflate(LayoutInflater.from(this));
        setContentView(ykfWebViewBinding.getRoot());

        Intent intent = getIntent();
        url = intent.getStringExtra(WebConstants.URL);
        title = intent.getStringExtra(WebConstants.PAGE_TITLE);
        // These fallback values match those in the short actionStart overload.
        enableRefresh = intent.getBooleanExtra(WebConstants.PAGE_REFRESH_ENABLE , true);
        safeMode = intent.getBooleanExtra(WebConstants.PAGE_SAFE_MODE , false);
        showTitleBar = intent.getBooleanExtra(WebConstants.PAGE_SHOW_TITLE , true);

        // The ViewModel is scoped to this activity, so it survives configuration changes.
        ykfWebViewModel = new ViewModelProvider(this).get(YkfWebViewModel.class);
        ykfWebViewModel.setUrl(url);
        webViewFragment = YkfWebViewFragment.newInstance(url , enableRefresh , safeMode);
        // The container is replaced on every onCreate, so any fragment restored there is swapped
        // for a fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_fragment_container , webViewFragment , FRAGMENT_TAG)
                .commitAllowingStateLoss();

        // Safe mode blocks screenshots and screen recording of this window and also shows the
        // watermark layer.
        if(safeMode)
        {
            //安全模式
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            ykfWebViewBinding.webWaterMark.setVisibility(View.VISIBLE);
        }

        if(leftClose)
        {
            ykfWebViewBinding.btnWebTitleBack.setImageResource(R.drawable.ykf_ic_title_close);
        }

        ykfWebViewBinding.rlWebTitleLayout.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        // A custom title is stored in the ViewModel as well as shown here.
        if(!TextUtils.isEmpty(title))
        {
            ykfWebViewBinding.tvWebTitle.setText(title);
            ykfWebViewModel.setTitle(title);
        }

        ykfWebViewBinding.btnWebTitleBack.setOnClickListener(v -> finish());
        // The page's own title is shown only when no custom title was given and the bar is
        // visible.
        ykfWebViewModel.getWebTitle().observe(this , webTitle -> {
            if(TextUtils.isEmpty(title) && showTitleBar)
            {
                ykfWebViewBinding.tvWebTitle.setText(webTitle);
            }
        });

        ykfWebViewModel.closePageEvent.observe(this , closeEvent -> {
            closeEvent.consume(close -> {
                if(Boolean.TRUE.equals(close))
                {
                    finish();
                }
            });
        });

        // This event can show or hide the title bar at runtime, overriding the initial extra.
        ykfWebViewModel.showTitleEvent.observe(this , showTitleEvent -> {
            showTitleEvent.consume(isShow -> {
                if(Boolean.TRUE.equals(isShow))
                {
                    ykfWebViewBinding.rlWebTitleLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    ykfWebViewBinding.rlWebTitleLayout.setVisibility(View.GONE);
                }
            });
        });

    }

    @Override
    public void onBackPressed() {
        // The fragment's goBack is tried first, and only when it returns false does the default
        // handling finish the activity.
        if (webViewFragment != null && webViewFragment.isAdded()) {
            boolean webBack = webViewFragment.goBack();
            if (!webBack) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
