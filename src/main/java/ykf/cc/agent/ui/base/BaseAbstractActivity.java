/*
 * Base for activities that keep a ViewBinding in mBinding, which subclasses supply through
 * getViewBinding. It also offers helpers that set the status bar color and switch its text style
 * through QMUIStatusBarHelper.
 */
package ykf.cc.agent.ui.base;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseAbstractActivity<T extends ViewBinding> extends AppCompatActivity {

    /**
     * Nothing in this class assigns it, so it stays null until a subclass such as BaseActivity
     * sets it in onCreate.
     */
    public T mBinding;

    public abstract T getViewBinding();

    /**
     * 设置staus bar background 颜色
     *
     * @param color 颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        this.getWindow().setStatusBarColor(color);
    }

    /*
    设置状态栏字体样式为灰色
     */
    public void setStatusBarLightMode() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    /*
    设置状态栏字体样式为白色
     */
    public void setStatusBarDarkMode() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }
}
