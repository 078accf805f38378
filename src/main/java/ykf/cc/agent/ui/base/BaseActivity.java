/*
 * Wraps each subclass screen in a shared title-bar layout. onCreate inflates ActivityBaseBinding,
 * takes the subclass binding from getViewBinding, and places its root full size in the
 * flBaseContainer frame. The other methods show, fill and wire the parts of the title bar: back
 * button, left text, close button, right text, right image button and status view. Enabling one of
 * the left or right widgets hides its neighbour. One XPopup loading dialog is tracked in
 * loadingPopupView, and showLoadingDialog hides any dialog still showing before it builds a new
 * one.
 */
package ykf.cc.agent.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.databinding.ActivityBaseBinding;

public abstract class BaseActivity<T extends ViewBinding> extends BaseAbstractActivity<T> {

    /**
     * Set in onCreate, so every title and container method only works after super.onCreate has
     * run.
     */
    private ActivityBaseBinding mMainBinding;
    /**
     * Set by showLoadingDialog and reset to null by hideLoadingDialog, but only when the dialog is
     * still showing.
     */
    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainBinding = ActivityBaseBinding.inflate(LayoutInflater.from(this));
        setContentView(mMainBinding.getRoot());
        // The subclass binding is requested only after the base layout is the content view. Its
        // root goes into the container instead of replacing the content view, so the title bar is
        // kept.
        mBinding = getViewBinding();
        mMainBinding.flBaseContainer.addView(mBinding.getRoot(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The default back action closes the screen, and setTitleBackClickListener replaces this
        // listener.
        mMainBinding.tbTitleBack.setOnClickListener(v -> finish());
    }

    /**
     * 设置标题文本
     *
     * @param title 字符串
     */
    public void setTitleText(@NonNull String title) {
        mMainBinding.tvTitle.setText(title);
    }

    /**
     * 设置标题文本
     *
     * @param title 字符串id
     */
    public void setTitleText(@StringRes int title) {
        mMainBinding.tvTitle.setText(title);
    }

    /**
     * 开启title 右侧文本，默认隐藏右侧按钮，如果有需要查看{@link #enableRightTitleBtn(boolean)} 方法
     *
     * @param enable 是否开启
     */
    public void enableRightTitleText(boolean enable) {
        // Showing the right text hides the right image button. Disabling hides only the text and
        // leaves the button as it was.
        if (enable) {
            mMainBinding.ibTitleRight.setVisibility(View.GONE);
            mMainBinding.tvTitleRightText.setVisibility(View.VISIBLE);
        } else {
            mMainBinding.tvTitleRightText.setVisibility(View.GONE);
        }
    }

    /**
     * 开启标题右侧按钮，默认隐藏右侧文本，如果有需要查看{@link #enableRightTitleText(boolean)} 方法
     *
     * @param enable 是否开启
     */
    public void enableRightTitleBtn(boolean enable) {
        // This mirrors enableRightTitleText: showing the button hides the right text, and
        // disabling does not bring the text back.
        if (enable) {
            mMainBinding.tvTitleRightText.setVisibility(View.GONE);
            mMainBinding.ibTitleRight.setVisibility(View.VISIBLE);
        } else {
            mMainBinding.ibTitleRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧图像，需要注意在调用此方法前，需要先调用{@link #enableRightTitleBtn(boolean)} 开启相关按钮
     *
     * @param drawable 图像id
     */
    public void setTitleRightBtnImageSrc(@DrawableRes int drawable) {
        mMainBinding.ibTitleRight.setImageResource(drawable);
    }

    /**
     * 开启标题左侧文本，同时隐藏默认的返回按钮，详情查看{@link #enableLeftBack(boolean)}
     *
     * @param enable 是否开启
     */
    public void enableLeftTitleText(boolean enable) {
        // Enabling swaps the back button for the text. Disabling hides the text but does not
        // restore the back button, so call enableLeftBack(true) to get it back.
        if (enable) {
            mMainBinding.tvTitleLeftText.setVisibility(View.VISIBLE);
            mMainBinding.tbTitleBack.setVisibility(View.GONE);
        } else {
            mMainBinding.tvTitleLeftText.setVisibility(View.GONE);
        }
    }

    /**
     * 开启标题左侧关闭按钮，同时隐藏左侧文本
     *
     * @param enable 是否开启
     */
    public void enableLeftTitleClose(boolean enable) {
        // The close button may show beside the back button, because only the left text is hidden
        // here.
        if (enable) {
            mMainBinding.ibTitleClose.setVisibility(View.VISIBLE);
            mMainBinding.tvTitleLeftText.setVisibility(View.GONE);
        } else {
            mMainBinding.ibTitleClose.setVisibility(View.GONE);
        }
    }

    /**
     * 开启左侧返回按钮，同时隐藏左侧文本
     *
     * @param enable 是否开启
     */
    public void enableLeftBack(boolean enable) {
        // Disabling hides only the back button and does not show the left text again.
        if (enable) {
            mMainBinding.tvTitleLeftText.setVisibility(View.GONE);
            mMainBinding.tbTitleBack.setVisibility(View.VISIBLE);
        } else {
            mMainBinding.tbTitleBack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题右边文本内容
     *
     * @param text 字符串
     */
    public void setRightTitleText(@NonNull String text) {
        mMainBinding.tvTitleRightText.setText(text);
    }

    /**
     * 设置标题右边文本内容
     *
     * @param textId 字符串id
     */
    public void setRightTitleText(@StringRes int textId) {
        mMainBinding.tvTitleRightText.setText(textId);
    }

    /**
     * 设置标题左边文本内容
     *
     * @param text 字符串
     */
    public void setLeftTitleText(@NonNull String text) {
        mMainBinding.tvTitleLeftText.setText(text);
    }

    /**
     * 设置标题左边文本内容
     *
     * @param textId 字符串id
     */
    public void setLeftTitleText(@StringRes int textId) {
        mMainBinding.tvTitleLeftText.setText(textId);
    }

    /**
     * 获取标题右边文本控件
     */
    public TextView getRightTitleTextView() {
        return mMainBinding.tvTitleRightText;
    }

    /**
     * 设置title 右边文本点击事件
     *
     * @param clickListener 点击事件 listener
     */
    public void setRightTitleTextClickListener(View.OnClickListener clickListener) {
        mMainBinding.tvTitleRightText.setOnClickListener(clickListener);
    }

    /**
     * 设置左侧文本点击事件
     *
     * @param clickListener 点击事件 listener
     */
    public void setLeftTitleTextClickListener(View.OnClickListener clickListener) {
        mMainBinding.tvTitleLeftText.setOnClickListener(clickListener);
    }

    /**
     * 设置左侧关闭点击事件
     *
     * @param clickListener 点击事件 listener
     */
    public void setLeftTitleCloseClickListener(View.OnClickListener clickListener) {
        mMainBinding.ibTitleClose.setOnClickListener(clickListener);
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param clickListener 点击事件 listener
     */
    public void setRightTitleBtnClickListener(View.OnClickListener clickListener) {
        mMainBinding.ibTitleRight.setOnClickListener(clickListener);
    }

    /**
     * 展示用户状态
     *
     * @param enable 是否显示状态
     */
    public void enableUserStatus(boolean enable) {
        mMainBinding.svTitleStatus.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变用户状态
     *
     * @param statusText 状态文本
     * @param color      文本颜色
     */
    public void changeUserStatus(@NonNull String statusText, @ColorInt int color) {
        // This changes the status text and color whether or not the view is visible, so it does
        // not replace enableUserStatus(true).
        mMainBinding.svTitleStatus.changeStatus(statusText, color);
    }

    /**
     * 改变用户状态
     *
     * @param statusText 状态文本
     * @param colorId    文本颜色  resource id
     */
    public void changeUserStatusResource(@NonNull String statusText, @ColorRes int colorId) {
        mMainBinding.svTitleStatus.changeStatusResource(statusText, colorId);
    }

    /**
     * 设置左边返回按钮点击
     *
     * @param clickListener 点击事件 listener
     */
    public void setTitleBackClickListener(View.OnClickListener clickListener) {
        mMainBinding.tbTitleBack.setOnClickListener(clickListener);
    }

    /**
     * 设置主布局的背景颜色
     *
     * @param color 背景颜色
     */
    public void setContainerBackColor(@ColorInt int color) {
        mMainBinding.flBaseContainer.setBackgroundColor(color);
    }

    /**
     * 设置主布局的背景颜色资源id
     *
     * @param colorId 背景颜色 id
     */
    public void setContainerBackColorResource(@ColorRes int colorId) {
        // A color resource id works here because Android resolves color resources as drawables.
        mMainBinding.flBaseContainer.setBackgroundResource(colorId);
    }

    /**
     * 显示加载提示框
     */
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * 显示提示框
     *
     * @param text 显示文本
     */
    public void showLoadingDialog(String text) {
        Log.d("BaseActivity", "showLoadingDialog  " + text);
        // Hiding first keeps a single tracked dialog, so two calls in a row replace the first
        // popup instead of stacking a second one.
        hideLoadingDialog();
        // Null or empty text falls back to the default caption. A back press can close it, but a
        // touch outside cannot, and the popup is destroyed on dismiss.
        loadingPopupView = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .hasShadowBg(false) // 不使用半透明阴影背景
                .asLoading(TextUtils.isEmpty(text) ? "加载中..." : text);
        loadingPopupView.show();
    }

    /**
     * 隐藏提示框
     */
    public void hideLoadingDialog() {
        // A popup already closed by the back key fails isShow. Its stale reference is left as it
        // is and is overwritten by the next showLoadingDialog.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            Log.d("BaseActivity", "hideLoadingDialog  ");
            loadingPopupView.smartDismiss();
            loadingPopupView = null;
        }
    }
}
