/*
 * Screen with the BaseActivity title bar around the ActivityNetErrorBinding layout; its title is
 * set once the base layout exists.
 */
package ykf.cc.agent.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import ykf.cc.agent.ui.databinding.ActivityNetErrorBinding;

public class NetErrorActivity extends BaseActivity<ActivityNetErrorBinding> {

    @Override
    public ActivityNetErrorBinding getViewBinding() {
        return ActivityNetErrorBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("未能连接到互联网");
    }
}
