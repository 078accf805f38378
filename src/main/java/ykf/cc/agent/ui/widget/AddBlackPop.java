/*
 * Shows a centered popup that asks for a reason before blacklisting. The confirm button checks
 * that the reason is non-empty, passes it to the listener set through setAddBlackListener, then
 * dismisses. The close button only dismisses, and a counter under the field tracks the typed
 * length.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class AddBlackPop extends CenterPopupView {

    private EditText editText;
    private AddBlackListener mAddBlackListener;

    public AddBlackPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_xpop_add_black;
    }

    @Override
    protected int getMaxWidth() {
        // Max and actual width both use dp328, and both heights below use dp252, so the popup has
        // a fixed size.
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    protected int getPopupWidth() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp328);
    }

    @Override
    protected int getMaxHeight() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp252);
    }

    @Override
    protected int getPopupHeight() {
        return getContext().getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp252);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both buttons use PreventQuickClicksListener, so their taps arrive through
        // onThrottledClick rather than onClick.
        findViewById(R.id.iv_close).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                addToBlack();
            }
        });
        TextView tvLength = findViewById(R.id.tv_reason_length);
        editText = findViewById(R.id.et_black_reason);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter changes only after an edit: typing "abc" formats 3 into
                // kf_ol_remarks_length, and clearing the field shows 0.
                int length = 0;
                if (!TextUtils.isEmpty(s)) {
                    length = s.length();
                }
                tvLength.setText(getContext().getString(R.string.kf_ol_remarks_length, length));
            }
        });
    }

    private void addToBlack() {
        Editable text = editText.getText();
        // An empty reason shows a toast and keeps the popup open without calling the listener.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("请输入加入黑名单原因!", 0.5f);
            return;
        }
        // Without a listener the reason is discarded, but the popup still closes.
        if (this.mAddBlackListener != null) {
            this.mAddBlackListener.addToBlack(text.toString());
        }
        dismiss();
    }

    public void setAddBlackListener(AddBlackListener addBlackListener) {
        this.mAddBlackListener = addBlackListener;
    }

    /**
     * Receives the non-empty reason text from the field.
     */
    public interface AddBlackListener {
        void addToBlack(@NonNull String remark);
    }
}
