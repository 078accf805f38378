/*
 * Shows one knowledge-base answer in a bottom sheet and reports the agent's choice through a
 * listener. onCreate picks one display from answerType: 0 hands the answer string to GlideEngine
 * for the image view, with a failure drawable; 2 renders it as HTML in a WebView; any other value
 * shows it as plain text. The message type chosen there ("image", "rich" or "text") is captured by
 * the send button. The edit-and-send button is visible only for text and reports "text" with
 * needEdit true. Each button dismisses the popup, after notifying the listener if one was set
 * through setListener.
 */
package ykf.cc.agent.ui.im.chat.knowledge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import ykf.cc.agent.lib.bean.message.response.SearchAnswer;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

/**
 * @Description: 知识库答案详情弹窗
 */
@SuppressLint("ViewConstructor")
public class KnowledgeDetailBottomPop extends BottomPopupView {

    /**
     * Optional; when null the buttons still dismiss the popup but nothing is reported.
     */
    private KnowledgeDetailListener listener;
    private final SearchAnswer searchAnswer;

    public KnowledgeDetailBottomPop(@NonNull Context context, @NonNull SearchAnswer ans) {
        super(context);
        searchAnswer = ans;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_pop_knowledge_detail;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvQuestion = findViewById(R.id.tv_question);
        TextView tvAnswer = findViewById(R.id.tv_answer);
        View slcAnswer = findViewById(R.id.slv_answer);
        View ivImage = findViewById(R.id.iv_image);
        WebView webView = findViewById(R.id.web_view);
        // Assigned exactly once in each branch, so it stays effectively final and the send
        // listener below can capture it.
        String msgType;
        tvQuestion.setText(searchAnswer.question);
        if (searchAnswer.answerType == 0) { // 图片类型结果
            msgType = "image";
            findViewById(R.id.btn_edit_send).setVisibility(GONE); // 图片类型不需要编辑重新发送按钮
            ivImage.setVisibility(VISIBLE); // 显示图片
            slcAnswer.setVisibility(GONE); // 隐藏文本回答
            webView.setVisibility(GONE); // 隐藏富文本
            GlideEngine.loadImage(getContext(), (ImageView) findViewById(R.id.iv_image), searchAnswer.answer, R.drawable.kf_icon_msg_image_failed);
        } else if (searchAnswer.answerType == 2) { // 富文本类型
            msgType = "rich";
            ivImage.setVisibility(GONE); // 隐藏图片
            slcAnswer.setVisibility(GONE); // 隐藏文本回答
            webView.setVisibility(VISIBLE); // 显示富文本
            WebSettings settings = webView.getSettings();
            // Lets the HTML's viewport meta tag set the layout width instead of the WebView's own
            // width.
            settings.setUseWideViewPort(true);
            findViewById(R.id.btn_edit_send).setVisibility(GONE); // 富文本类型不需要编辑重新发送按钮
            // Null base and history URLs; the answer string itself is the HTML document, read as
            // utf-8.
            webView.loadDataWithBaseURL(null, searchAnswer.answer,
                    "text/html", "utf-8", null);
        } else { // 纯文本类型
            msgType = "text";
            ivImage.setVisibility(GONE); // 隐藏图片
            slcAnswer.setVisibility(VISIBLE); // 显示文本回答
            webView.setVisibility(GONE); // 隐藏富文本
            tvAnswer.setText(searchAnswer.answer);
            findViewById(R.id.btn_edit_send).setVisibility(VISIBLE); // 显示文本类型编辑重新发送按钮
        }
        // Only reachable for text answers, so it sends the fixed type "text" and asks the chat
        // screen to let the agent edit first.
        findViewById(R.id.btn_edit_send).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // 调用引导坐席编辑关闭弹窗
                if (listener != null) {
                    listener.onSendDetailClick(searchAnswer.answer, "text", true);
                }
                dismiss();
            }
        });
        // Sends the answer unchanged with the type chosen above, for example "rich" when
        // answerType is 2.
        findViewById(R.id.btn_send).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // 触发发送消息，关闭弹窗
                if (listener != null) {
                    listener.onSendDetailClick(searchAnswer.answer, msgType, false);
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

    /**
     * Max height and popup height use the same dimension, so the sheet keeps one height whatever
     * its content.
     */
    @Override
    protected int getMaxHeight() {
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp472);
    }

    @Override
    protected int getPopupHeight() {
        return getContext().getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp472);
    }

    public void setListener(KnowledgeDetailListener listener) {
        this.listener = listener;
    }

    public interface KnowledgeDetailListener {
        /**
         * 点击发送信息
         */
        void onSendDetailClick(@NonNull String result, String msgType, boolean needEdit);
    }
}
