/*
 * Shows a centered dialog with a message and up to two buttons. The constructor takes the texts,
 * and negative and positive attach optional callbacks and return the view for chaining. onCreate
 * decides which buttons show, and a click dismisses the dialog before running its callback. The
 * width is 90% of the app width.
 */
package ykf.cc.agent.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import ykf.cc.agent.ui.R;

@SuppressLint("ViewConstructor")
public class CommonPopupView extends CenterPopupView {

    private final String message;
    private final String positiveText;
    private final String negativeText;
    private Consumer negativeConsumer;
    private Consumer positiveConsumer;

    public CommonPopupView(@NonNull Context context, @NonNull String message, String positiveText, String negativeText) {
        super(context);
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.message = message;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_commonl_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView btnNegative = findViewById(R.id.btn_negative);
        TextView btnPositive = findViewById(R.id.btn_positive);
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(message);
        // The negative button shows only with non-empty text; null or "" hides it.
        if (!TextUtils.isEmpty(negativeText)) {
            btnNegative.setVisibility(VISIBLE);
            btnNegative.setText(negativeText);
            btnNegative.setOnClickListener(v -> {
                dismiss();
                if (null != negativeConsumer) {
                    negativeConsumer.accept();
                }
            });
        } else {
            btnNegative.setVisibility(GONE);
        }
        // The positive button hides only when its text is empty and the negative has text. With
        // both texts empty it still shows with empty text, so the dialog always has at least one
        // button.
        if (TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            btnPositive.setVisibility(GONE);
        } else {
            btnPositive.setText(positiveText);
            btnPositive.setVisibility(VISIBLE);
            btnPositive.setOnClickListener(v -> {
                // Dismiss is requested before the callback runs, whether or not a callback was
                // set.
                dismiss();
                if (null != positiveConsumer) {
                    positiveConsumer.accept();
                }
            });
        }
    }

    public CommonPopupView negative(Consumer consumer) {
        this.negativeConsumer = consumer;
        return this;
    }

    public CommonPopupView positive(Consumer consumer) {
        this.positiveConsumer = consumer;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // For example, an app width of 1080 px gives (int)(1080 * 0.9) = 972 px for both the max
        // and the actual width.
        return (int) (XPopupUtils.getAppWidth(getContext()) * .9f);
    }

    @Override
    protected int getPopupWidth() {
        return (int) (XPopupUtils.getAppWidth(getContext()) * .9f);
    }

    /**
     * Takes no arguments, so the callback learns only that its button was clicked.
     */
    public interface Consumer {
        void accept();
    }
}
