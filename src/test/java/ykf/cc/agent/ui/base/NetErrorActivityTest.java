package ykf.cc.agent.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import ykf.cc.agent.StandInServerTest;
import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.ui.R;

/**
 * NetErrorActivity, opened from the workbench host's net tip when the network is lost.
 */
public class NetErrorActivityTest extends StandInServerTest {

    private ActivityController<WorkbenchActivity> workbench;
    private ActivityController<NetErrorActivity> netError;

    @After
    public void closeScreens() {
        if (netError != null) netError.pause().stop().destroy();
        if (workbench != null) workbench.pause().stop().destroy();
    }

    @Test
    public void netTipOpensTheNetErrorScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkbenchActivity.class)
                .putExtra(WorkbenchActivity.EXTRA_SERVER, server.address())
                .putExtra(WorkbenchActivity.EXTRA_USERNAME, AGENT)
                .putExtra(WorkbenchActivity.EXTRA_PASSWORD, "123456");
        workbench = Robolectric.buildActivity(WorkbenchActivity.class, intent).setup();
        waitFor(() -> YkfAgent.getInstance().isLogin());
        idle(200);
        View tip = workbench.get().findViewById(R.id.ll_net_error_tip);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();

        Intent open = shadowOf(workbench.get()).getNextStartedActivity();
        assertEquals(NetErrorActivity.class.getName(), open.getComponent().getClassName());
        netError = Robolectric.buildActivity(NetErrorActivity.class, open).setup();
        assertEquals("未能连接到互联网", ((TextView) netError.get().findViewById(R.id.tv_title)).getText().toString());
    }
}
