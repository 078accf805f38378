/*
 * Bottom popup that shows a list of strings on a wheel and reports the chosen one. Cancel only
 * closes it. Confirm reads the wheel's current index, passes the string at that index and the
 * index to the listener, then closes. The starting position given to the constructor is applied
 * once the view is built.
 */
package ykf.cc.agent.ui.im.chat.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import ykf.cc.agent.ui.widget.wheelview.view.WheelView;

@SuppressLint("ViewConstructor")
public class ProcessingResultsBottomPop extends BottomPopupView {

    private final List<String> data;
    /**
     * -1, or any value at or above data.size(), leaves the wheel on its default item.
     */
    private final int currentPosition;
    private OnWheelSelectedListener<String> onWheelSelectedListener;

    public ProcessingResultsBottomPop(@NonNull Context context, @NonNull List<String> data, int currentPosition) {
        super(context);
        this.data = data;
        this.currentPosition = currentPosition;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_bottom_wheel_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // An empty or null list closes the popup at once, before any button or adapter is wired,
        // so the confirm handler never indexes an empty list.
        if (data == null || data.isEmpty()) {
            dismiss();
            return;
        }
        WheelView wheelView = findViewById(R.id.wheel_view);
        findViewById(R.id.btn_cancel).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // With no listener set, confirm does nothing and the popup stays open.
                if (onWheelSelectedListener != null) {
                    int currentItem = wheelView.getCurrentItem();
                    onWheelSelectedListener.onWheelSelected(
                            data.get(currentItem), currentItem
                    );
                    dismiss();
                }
            }
        });
        wheelView.setAdapter(new ArrayWheelAdapter<>(data));
        if (currentPosition != -1 && currentPosition < data.size()) {
            wheelView.setCurrentItem(currentPosition);
        }
    }

    /**
     * Only the confirm button uses this listener; cancel never calls it.
     */
    public void setOnWheelClickListener(OnWheelSelectedListener<String> onWheelClickListener) {
        this.onWheelSelectedListener = onWheelClickListener;
    }

    @Override
    protected int getMaxHeight() {
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp360);
    }

    @Override
    protected int getPopupHeight() {
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp360);
    }


    public interface OnWheelSelectedListener<T> {
        void onWheelSelected(T t, int position);
    }
}
