package ykf.cc.agent.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import ykf.cc.agent.lib.YkfAgent;

/**
 * Short toasts from any thread, shown with the application context.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showToast(String message) {
        show(message, -1f);
    }

    /**
     * @param verticalRatio where the toast stands, as a part of the screen height from the top
     *                      (0.5f = the middle)
     */
    public static void showToast(String message, float verticalRatio) {
        show(message, verticalRatio);
    }

    private static void show(String message, float verticalRatio) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(() -> {
            Context context = YkfAgent.getInstance().getContext();
            if (context == null) {
                return;
            }
            if (sToast != null) {
                sToast.cancel();
            }
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            if (verticalRatio >= 0f) {
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (screenHeight * verticalRatio));
            }
            sToast = toast;
            toast.show();
        });
    }
}
