/*
 * Shows a robot reply inside a chat row. The message content is parsed as JSON into a RobotMsg.
 * Its answer is then shown in one of four ways: as an image, as HTML in a WebView, as spanned HTML
 * text, or as plain text. Any sub-questions are added as tappable-looking rows under the title.
 * Only text answers (answerType 1) get long-press text selection, which goes through a
 * SelectTextHelper that is rebuilt on every bind. The thumbnail size limit is a static shared by
 * all instances and is filled in by the first holder that is built.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.response.RobotMsg;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.ui.databinding.KfItemMsgRobotLeftBinding;
import ykf.cc.agent.ui.im.message.SelectTextHelper;
import ykf.cc.agent.ui.im.message.UniformScaleTransformation;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.dimens.R;

public class RobotMsgViewHolder extends BaseUserMsgViewHolder{
    private final KfItemMsgRobotLeftBinding binding;
    private final int itemTextSize;
    private final int itemPadding;
    @ColorInt
    private final int itemColor;

    /**
     * Shared px limit for image answers. It stays 0 until the first constructor call reads dp140,
     * and later holders keep that value.
     */
    private static int maxSize = 0;

    public RobotMsgViewHolder(@NonNull KfItemMsgRobotLeftBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);
        itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp6);
        itemColor = getContext().getColor(ykf.cc.agent.ui.R.color.main_color);
        // The check makes the dimen lookup happen only once per process, not once per holder.
        if(maxSize == 0){
            maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp140);
        }
    }

    @Override
    protected ImageView getUserIconView() {
        return binding.ivUserIcon;
    }

    @Override
    protected TextView getUserNameView() {
        return binding.tvUserName;
    }

    @Override
    protected TextView getMessageTimeView() {
        return binding.tvMsgTime;
    }

    @Override
    protected ImageView getMessageStatusView() {
        return binding.messageStatusIv;
    }

    @Override
    protected ProgressBar getMessageSendProgress() {
        return binding.messageSendingPb;
    }

    @Override
    protected boolean isRightMessage() {
        return true;
    }

    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }

    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
        // Holders are recycled, so the title, the sub-question rows, the error icon and the
        // long-press selection from the previous bind are reset before the new content is applied.
        binding.tvMsgTitle.setText("");
        // Sub-question rows are added by hand in createAndAddItem, so they have to be removed
        // here. Otherwise rows from the previous message would pile up.
        binding.llRobotItem.removeAllViews();
        binding.ivRobotImageError.setVisibility(View.GONE);
        getContentRootView().setOnLongClickListener(null);
        binding.tvMsgTitle.setOnLongClickListener(null);
        if(!TextUtils.isEmpty(imSocketMessage.content)){
            // A failed parse is only handled as a null result, which falls into the else branch at
            // the end and leaves no long-press action.
            RobotMsg robotMsg = JsonUtils.toObject(imSocketMessage.content, RobotMsg.class);
            if(robotMsg != null){
                // With sub-questions present, the answer first becomes the title above the
                // question rows. The answer-type branch below may then replace or hide that title.
                if(robotMsg.subQuestion != null && !robotMsg.subQuestion.isEmpty()){
                    binding.ivRobotMessage.setVisibility(View.GONE);
                    binding.rlMsgContent.setVisibility(View.VISIBLE);
                    binding.tvMsgTitle.setText(TextUtils.isEmpty(robotMsg.answer) ? "" : robotMsg.answer);
                    // One row is added per sub-question, in list order. createAndAddItem skips
                    // entries whose question text is empty.
                    for(RobotMsg.SubQuestion subQuestion : robotMsg.subQuestion){
                        createAndAddItem(subQuestion);
                    }
                }
                // A non-empty answer shows the frame and picks its renderer from answerType. With
                // no answer, the frame is hidden.
                if(!TextUtils.isEmpty(robotMsg.answer)){
                    binding.fl.setVisibility(View.VISIBLE);
                    if(robotMsg.answerType != null){
                        // answerType: 0 image, 1 text, 2 rich
                        if(robotMsg.answerType == 0 && isAvailableUrl(robotMsg.answer)){
                            // Any earlier load on this ImageView is cleared before the new request
                            // starts, so a recycled holder does not keep the previous image.
                            GlideEngine.clear(getContext(), binding.ivRobotMessage);
                            binding.ivRobotMessage.setVisibility(View.VISIBLE);
                            binding.webView.setVisibility(View.GONE);
                            binding.tvMsgTitle.setVisibility(View.GONE);
                            // The image is scaled to fit maxSize. The last callback passed to the
                            // target turns on the error icon that was hidden at the top of the
                            // bind.
                            Glide.with(context).asBitmap().load(robotMsg.answer).into(new UniformScaleTransformation(binding.ivRobotMessage, true, maxSize, false, null, ()->{
                                binding.ivRobotImageError.setVisibility(View.VISIBLE);
                            }));
                        }else if(robotMsg.answerType == 2){
                            // Rich answers that contain an img tag are rendered in the WebView.
                            // Rich answers without images go through Html.fromHtml into the title
                            // instead.
                            if(robotMsg.answer.contains("<img")){
                                binding.ivRobotMessage.setVisibility(View.VISIBLE);
                                binding.webView.setVisibility(View.VISIBLE);
                                binding.tvMsgTitle.setVisibility(View.GONE);
                                // The image view is set visible and then gone two lines apart, so
                                // it ends up hidden for this branch.
                                binding.ivRobotMessage.setVisibility(View.GONE);
                                // Transparent, so the bubble background shows behind the page.
                                binding.webView.setBackgroundColor(Color.TRANSPARENT);
                                WebSettings webSettings = binding.webView.getSettings();
                                webSettings.setUseWideViewPort(true);
                                webSettings.setLoadWithOverviewMode(true);
                                // Text zoom is 300 percent. It is combined with the wide viewport
                                // and overview mode set just above.
                                webSettings.setTextZoom(300);
                                // A null base URL means the HTML is loaded inline as UTF-8 data,
                                // not fetched from a page address.
                                binding.webView.loadDataWithBaseURL(null, robotMsg.answer, "text/html", "utf-8", null);
                            }else{
                                binding.ivRobotMessage.setVisibility(View.GONE);
                                binding.webView.setVisibility(View.GONE);
                                binding.tvMsgTitle.setVisibility(View.VISIBLE);
                                // Trailing whitespace left by the HTML conversion is trimmed, so
                                // the bubble does not end with blank lines.
                                binding.tvMsgTitle.setText(UIUtils.trimTrailingWhitespace(Html.fromHtml(robotMsg.answer)));
                            }
                        }else{
                            // This covers answerType 1, any other unlisted value, and type 0 with
                            // an unusable URL. All of them show the raw answer string.
                            binding.ivRobotMessage.setVisibility(View.GONE);
                            binding.webView.setVisibility(View.GONE);
                            binding.tvMsgTitle.setVisibility(View.VISIBLE);
                            binding.tvMsgTitle.setText(robotMsg.answer);
                        }
                    }else{
                        binding.ivRobotMessage.setVisibility(View.GONE);
                        binding.webView.setVisibility(View.GONE);
                        binding.tvMsgTitle.setVisibility(View.VISIBLE);
                        binding.tvMsgTitle.setText(robotMsg.answer);
                    }
                }else{
                    // With no answer, only the sub-question list (if any) stays visible. The title
                    // keeps the empty text from the reset or the sub-question branch.
                    binding.fl.setVisibility(View.GONE);
                    binding.ivRobotMessage.setVisibility(View.GONE);
                }
                // Selection is wired only for text answers. Other types keep the null long-click
                // listeners set at the start of this method.
                if(robotMsg.answerType != null && robotMsg.answerType == 1){
                    getContentRootView().setOnLongClickListener(v -> {
                        if(selectableTextHelper != null){
                            // The lambda reads the field at click time, so it uses the helper
                            // built by the setSelectableTextHelper call just below.
                            selectableTextHelper.selectAll();
                        }
                        // Returning false leaves the long click unconsumed.
                        return false;
                    });
                    // The adapter position is captured now and reported later with each selection.
                    // If items move before the user selects, that position can be out of date.
                    setSelectableTextHelper(imSocketMessage, binding.tvMsgTitle, getBindingAdapterPosition());
                }
            }else{
                getContentRootView().setOnLongClickListener(null);
            }
        }else{
            getContentRootView().setOnLongClickListener(null);
        }
    }

    /**
     * Questions that are null or empty produce no row. The size comes from a dimen already in px,
     * hence COMPLEX_UNIT_PX.
     */
    private void createAndAddItem(@NonNull RobotMsg.SubQuestion subQuestion){
        if(!TextUtils.isEmpty(subQuestion.question)){
            TextView textView = new TextView(getContext());
            textView.setText(subQuestion.question);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setPadding(0, itemPadding, 0, itemPadding);
            textView.setTextColor(itemColor);
            binding.llRobotItem.addView(textView, layoutParams);
        }
    }

    /**
     * Replaced with a new helper on every call to setSelectableTextHelper. It is null until the
     * first text-answer bind.
     */
    protected SelectTextHelper selectableTextHelper;

    public void setSelectableTextHelper(ImSocketMessage msg, TextView tvContent, int position){
        // The helper selects all text when opened, uses a 10dp cursor handle in the main color and
        // a light blue selection color, and turns off scroll display and the magnifier.
        selectableTextHelper = new SelectTextHelper.Builder(tvContent)
                .setCursorHandleColor(tvContent.getResources().getColor(ykf.cc.agent.ui.R.color.main_color,null))
                .setCursorHandleSizeInDp(10)
                .setSelectedColor(Color.parseColor("#FF9ECAFF"))
                .setSelectAll(true)
                .setScrollShow(false)
                .setMagnifierShow(false)
                .build();
        selectableTextHelper.setSelectListener(new SelectTextHelper.OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                String selectedText = content.toString();
                // selectText holds the chosen substring while a selection is active. onDismiss and
                // onReset put the full content back.
                msg.selectText = selectedText;
                Log.d("TextMessageHolder","onTextSelected selectedText = " + selectedText);
                if(onItemClickListener != null){
                    // The container view and the position captured at bind time are passed to the
                    // listener, together with the message that now carries the selection.
                    onItemClickListener.onTextSelected(getContentRootView(), position,msg);
                }
            }

            @Override
            public void onDismiss() {
                msg.selectText = msg.content;
            }

            @Override
            public void onClick(View v) {}
            @Override
            public void onLongClick(View v) {}
            @Override
            public void onClickUrl(String url) {}
            @Override
            public void onReset() { msg.selectText = msg.content; }
            @Override
            public void onDismissCustomPop() {}
            @Override
            public void onScrolling() {}
        });
    }

    /**
     * Does nothing when no helper has been built yet, for example for non-text answers.
     */
    public void resetSelectableText() {
        if(selectableTextHelper != null){
            selectableTextHelper.reset();
        }
    }
}
