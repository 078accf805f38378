/*
 * Shows the full text of one phrase in a bottom sheet with two send buttons and a close icon. Both
 * send buttons hand the text to the registered listener, with needEdit true for edit-and-send and
 * false for plain send, and then dismiss the sheet; the close icon only dismisses. Maximum and
 * popup height both come from the same dp472 dimension.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

@SuppressLint("ViewConstructor")
public class WordsDetailBottomPop extends BottomPopupView {

    private final String words;
    /**
     * May stay null; the buttons then only dismiss the sheet.
     */
    private WordsDetailListener listener;

    public WordsDetailBottomPop(@NonNull Context context, @NonNull String words) {
        super(context);
        this.words = words;
    }

    @Override
    protected int getImplLayoutId() {
        // onCreate looks up tv_words_content, btn_edit_send, btn_send and iv_close in this layout.
        return R.layout.kf_pop_words_detail;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvWordsContent = findViewById(R.id.tv_words_content);
        tvWordsContent.setText(words);
        findViewById(R.id.btn_edit_send).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss; the search screen's listener sets the
                    // result and finishes the activity from here.
                    listener.onSendDetailClick(words, true);
                }
                dismiss();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onSendDetailClick(words, false);
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp472);
    }

    @Override
    protected int getPopupHeight() {
        // Returns the same size as getMaxHeight, so the sheet opens at its full maximum height.
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp472);
    }

    public void setListener(WordsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the search screen, which maps the two arguments onto its result intent.
     */
    public interface WordsDetailListener {
        /**
         * @param text     常用语内容
         * @param needEdit 是否需要编辑
         */
        void onSendDetailClick(@NonNull String text, boolean needEdit);
    }
}
