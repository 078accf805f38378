/*
 * Builds, entirely in code, the rationale dialog PermissionX shows before asking for permissions
 * again or sending the user to the settings. The constructor lays out a rounded white card holding
 * the message and a right-aligned button row, and keeps the permission list. PermissionX then
 * reads the buttons and that list through the three getters and attaches the click handling
 * itself. onCreate makes the window background transparent so the rounded card shows, and sizes
 * the window to 80% of the screen width. Instances come only from the static factory.
 */
package ykf.cc.agent.lib.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog that explains why permissions are asked for, or sends the user to the settings.
 * PermissionX shows it and wires its two buttons.
 */
public class PermissionDialog extends RationaleDialog {

    private final List<String> permissions;
    private final TextView positiveButton;
    private final TextView negativeButton;

    private PermissionDialog(@NonNull Context context, String message, String positiveText,
                             String negativeText, List<String> permissions) {
        super(context);
        // Copies the list so later changes by the caller don't alter what is requested; a null
        // list becomes an empty one.
        this.permissions = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        // Drops the title bar; a Dialog accepts window features only before its content is set, so
        // this must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is smaller (8dp) because the buttons carry their own 10dp vertical
        // padding.
        root.setPadding(padding, padding, padding, dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        root.setBackground(background);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setLineSpacing(0, 1.2f);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 16);
        root.addView(buttons, buttonsParams);

        // With no negative text there is no negative button, and getNegativeButton then returns
        // null.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton = button(context, negativeText, 0xFF999999);
            buttons.addView(negativeButton);
        } else {
            negativeButton = null;
        }
        // The positive button always exists, falling back to "确定" when no text is given, since
        // getPositiveButton is declared non-null.
        positiveButton = button(context, TextUtils.isEmpty(positiveText) ? "确定" : positiveText, 0xFF459AE9);
        buttons.addView(positiveButton);

        setContentView(root);
        // Neither the back key nor an outside touch closes the dialog, so the user must answer
        // through a button.
        setCancelable(false);
    }

    /**
     * @param permissions the permissions to ask for again when the positive button is pressed
     */
    public static PermissionDialog createdDialog(Context context, String message, String positiveText,
                                                 String negativeText, List<String> permissions) {
        return new PermissionDialog(context, message, positiveText, negativeText, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 pixels wide gives an 864-pixel window; the height wraps
            // the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    /**
     * Plain clickable text used as a button; it is focusable so keyboard and accessibility
     * navigation can reach it.
     */
    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int h = dp(context, 14);
        int v = dp(context, 10);
        button.setPadding(h, v, h, v);
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    /**
     * Converts dp to pixels with the display density, truncating; for example, 20dp at density
     * 2.75 is 55px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
