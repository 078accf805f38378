package ykf.cc.agent.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 聊天提示 Toast
 * <p>
 * A toast with a success or failure mark above the text. It may be called from any thread (the
 * agent listener callbacks come with the application context), so it is always shown from the
 * main looper. A new tip replaces the one still showing.
 */
public class ChatTipToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast lastToast;

    private ChatTipToastUtil() {
    }

    /**
     * @param gravity Gravity.CENTER or Gravity.BOTTOM
     */
    public static void showSuccessToast(@NonNull Context context, String message, int gravity) {
        show(context, message, gravity, true);
    }

    /**
     * @param gravity Gravity.CENTER or Gravity.BOTTOM
     */
    public static void showFailToast(@NonNull Context context, String message, int gravity) {
        show(context, message, gravity, false);
    }

    private static void show(@NonNull Context context, String message, int gravity, boolean success) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The application context outlives the screen that asked for the tip.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(appContext, message, gravity, success);
        } else {
            MAIN.post(() -> showOnMain(appContext, message, gravity, success));
        }
    }

    @SuppressWarnings("deprecation")
    private static void showOnMain(@NonNull Context context, @NonNull String message, int gravity, boolean success) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        TextView icon = new TextView(context);
        icon.setText(success ? "✓" : "✕");
        icon.setTextColor(success ? 0xFF1AB394 : 0xFFF56C6C);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        icon.setGravity(Gravity.CENTER);
        layout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setMaxWidth((int) (240 * density));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (6 * density);
        layout.addView(text, textParams);

        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A bottom tip is lifted above the input bar.
        int yOffset = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? (int) (96 * density) : 0;
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
        lastToast = toast;
    }
}
