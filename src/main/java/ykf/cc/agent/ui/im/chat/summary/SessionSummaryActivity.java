/*
 * Collects an end-of-chat summary (business classification, resolution result and remark) and
 * submits it through SessionSummaryViewModel. onCreate reads the session extras and closes at once
 * if a required one is empty. It also starts loading business types, so they can be ready by the
 * time the classification row is tapped. Saving starts from the right title text or from the save
 * choice in the back-press dialog; both run saveSessionSummary, which shows a loading dialog. The
 * savaResult observer hides that dialog and then either returns RESULT_OK and finishes, or shows a
 * delayed failure toast.
 */
package ykf.cc.agent.ui.im.chat.summary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import ykf.cc.agent.lib.bean.message.response.BusinessType;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivitySessionSummaryBinding;
import ykf.cc.agent.ui.im.chat.ChatConstant;
import ykf.cc.agent.ui.utils.DialogUtils;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class SessionSummaryActivity extends BaseActivity<KfActivitySessionSummaryBinding> {

    /**
     * Filled from the start intent and passed unchanged to the save call; visitorName is not
     * checked in onCreate, so it may be null.
     */
    private String chatSessionId;
    private String workgroupName;
    private String visitorName;
    private SessionSummaryViewModel sessionSummaryViewModel;

    /**
     * Built on the first tap and reused afterwards, since it is not destroyed on dismiss; it holds
     * the same map object the view model fills.
     */
    private BusinessTypeSelectBottomPop businessTypeSelectBottomPop;

    /**
     * 是否关闭会话 邀请客户评价
     */
    public static boolean closeInviteRate;

    /**
     * Stores the values under the keys onCreate reads back; recordId is only checked for emptiness
     * there and is not used after that.
     */
    public static void actionStart(Activity context,  @NonNull String chatSessionId,  @NonNull String recordId,   @NonNull String workgroupName,String visitorName) {
        Intent intent = new Intent(context, SessionSummaryActivity.class);
        intent.putExtra("chat_session_id", chatSessionId);
        intent.putExtra("record_Id", recordId);
        intent.putExtra("work_group_name", workgroupName);
        intent.putExtra("visitor_name", visitorName);
        // The caller should match CLOSE_CHAT_REQUEST_CODE and RESULT_OK to know the summary was
        // saved.
        context.startActivityForResult(intent, ChatConstant.CLOSE_CHAT_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        chatSessionId = intent.getStringExtra("chat_session_id");
        String agentRecordId = intent.getStringExtra("record_Id");
        workgroupName = intent.getStringExtra("work_group_name");
        visitorName = intent.getStringExtra("visitor_name");

        // Finishing here, before the view model or views are set up, means initView never runs
        // without a session id or workgroup name.
        if (TextUtils.isEmpty(chatSessionId) || TextUtils.isEmpty(agentRecordId) || TextUtils.isEmpty(workgroupName)) {
            finish();
            return;
        }

        sessionSummaryViewModel = new ViewModelProvider(this).get(SessionSummaryViewModel.class);
        // Requested before initView so the types may already be loaded by the first tap; until the
        // callback returns, isRequestingType makes the classification tap show a wait toast
        // instead.
        sessionSummaryViewModel.getBusinessType(workgroupName);

        setTitleText(R.string.kf_session_summary);
        enableRightTitleText(true);
        setRightTitleText(R.string.kf_ol_save);
        initView();
    }

    @Override
    public KfActivitySessionSummaryBinding getViewBinding() {
        return KfActivitySessionSummaryBinding.inflate(LayoutInflater.from(this));
    }

    private void initView() {
        setTitleBackClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                onBackPressed();
            }
        });

        mBinding.idvBusinessClassification.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {

                if (sessionSummaryViewModel.isRequestingType()) {
                    ToastUtils.showToast("正在获取业务类型，请稍侯...");
                    return;
                }

                LinkedHashMap<Integer, ArrayList<BusinessType>> businessTypes = sessionSummaryViewModel.getBusinessTypes();
                // Types whose parentId is 0 are treated as the first level; if the request failed
                // or returned none, the tap silently does nothing.
                ArrayList<BusinessType> firstLevelTypes = businessTypes.get(0);
                if (firstLevelTypes != null && firstLevelTypes.size() > 0) {
                    if (businessTypeSelectBottomPop == null) {
                        businessTypeSelectBottomPop = (BusinessTypeSelectBottomPop) new XPopup.Builder(SessionSummaryActivity.this)
                                .isDestroyOnDismiss(false) // 销毁开关
                                .asCustom(new BusinessTypeSelectBottomPop(SessionSummaryActivity.this, businessTypes));

                        // An empty selection leaves the previously shown classification unchanged.
                        businessTypeSelectBottomPop.setListener(type -> {

                            if (!TextUtils.isEmpty(type)) {
                                mBinding.idvBusinessClassification.setValueText(type);
                            }

                        });
                    }

                    businessTypeSelectBottomPop.show();
                }
            }
        });


        /*
         * 处理结果选择
         * */
        mBinding.idvSolution.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showResultPop();
            }
        });

        // Shows a count of 0 before any input, since afterTextChanged only fires on edits.
        mBinding.tvRemarksLength.setText(getString(R.string.kf_ol_remarks_length, 0));

        /*
         * 监听备注输入字符串，改变备注字符长度
         * */
        mBinding.etSummaryRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int remarksLength = 0;
                // Counts the raw length, so leading and trailing spaces are included here even
                // though saveSessionSummary trims them before sending.
                if (!TextUtils.isEmpty(s)) {
                    remarksLength = s.length();
                }
                mBinding.tvRemarksLength.setText(getString(R.string.kf_ol_remarks_length, remarksLength));
            }
        });

        setRightTitleTextClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                saveSessionSummary();
            }
        });


        sessionSummaryViewModel.savaResult.observe(this, event -> event.consume(success -> {
            // Pairs with showLoadingDialog in saveSessionSummary, so the dialog is hidden on both
            // success and failure.
            hideLoadingDialog();
            if (Boolean.TRUE.equals(success)) {
                setResult(RESULT_OK);
                finish();

            } else {
                // The failure toast appears one second after the dialog is hidden, and the screen
                // stays open so the agent can retry.
                new Handler(Looper.getMainLooper()).postDelayed(() -> ToastUtils.showToast("保存失败", 0.5f), 1000);
            }
        }));
    }


    /*
     * 保存小结
     * */
    private void saveSessionSummary() {

        // Classification is optional and may be empty; only the resolution result is required.
        String topClass = mBinding.idvBusinessClassification.getValueText();
        String result = mBinding.idvSolution.getValueText();

        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast("请选择解决情况", 0.5F);
            return;
        }

        Editable text = mBinding.etSummaryRemark.getText();
        // Stays null only if the field returns no text; otherwise it is trimmed, so a remark of
        // only spaces is sent as an empty string.
        String remark = null;
        if (text != null) {
            remark = text.toString().trim();
        }

        showLoadingDialog("保存中...");
        // The nickname is always sent as null from this screen.
        sessionSummaryViewModel.saveSessionSummary(chatSessionId, workgroupName, visitorName, null, topClass, result, remark);
    }

    /*
     * 显示处理结果弹窗
     * */
    private void showResultPop() {
        // The list order is the wheel order, and checkPosition indexes into it.
        List<String> resultList = Arrays.asList("已解决", "未解决", "需要回复", "其他");

        int checkPosition = 0;

        String valueText = mBinding.idvSolution.getValueText();
        if (!TextUtils.isEmpty(valueText)) {
            // The value is only ever set by this popup's listener, so it is found in the list;
            // with nothing chosen yet, the wheel starts at the first entry.
            checkPosition = resultList.indexOf(valueText);
        }

        // Unlike the business type popup, this one is destroyed on dismiss and rebuilt on each tap
        // with the current selection.
        ProcessingResultsBottomPop bottomWheelView = (ProcessingResultsBottomPop) new XPopup
                .Builder(this)
                .isDestroyOnDismiss(true)   //销毁开关
                .asCustom(new ProcessingResultsBottomPop(this, resultList, checkPosition));

        bottomWheelView.setOnWheelClickListener((data, position) -> mBinding.idvSolution.setValueText(data));

        bottomWheelView.show();
    }


    @Override
    public void onBackPressed() {
        // Back never finishes directly. Save takes the same path as the title button and finishes
        // only on success; not saving finishes with no result set, so the caller gets
        // RESULT_CANCELED.
        DialogUtils.showCommonPop(this,
                false,
                "是否保存小结信息",
                "保存",
                "不保存",
                this::saveSessionSummary,
                this::finish);
    }
}
