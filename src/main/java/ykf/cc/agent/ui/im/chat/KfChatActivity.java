/*
 * Runs the agent-side chat screen for one session. actionStart packs an ActionChatParam into
 * intent extras; initChat copies them into ChatViewModel and hosts a KfChatFragment, and initView
 * wires the title buttons and the view-model events. onNewIntent switches the same page to another
 * session in place, and onActivityResult handles what the session summary and knowledge search
 * screens send back. The current session id is kept in the ChatStateStorage and
 * KfAgentMiniChatManager singletons while the page lives, and onDestroy blanks both.
 */
package ykf.cc.agent.ui.im.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.request.OnlineToVideoRequest;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.chat.KfAgentMiniChatManager;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfActivityChatBinding;
import ykf.cc.agent.ui.event.ReadEvent;
import ykf.cc.agent.ui.event.RemoveChatEvent;
import ykf.cc.agent.ui.im.VisitorInfoManager;
import ykf.cc.agent.ui.im.chat.knowledge.KnowledgeSearchActivity;
import ykf.cc.agent.ui.im.chat.summary.SessionSummaryActivity;
import ykf.cc.agent.ui.im.other.ChatTransferOrInviteActivity;
import ykf.cc.agent.ui.im.process.ChatCloseEvent;
import ykf.cc.agent.ui.utils.DialogUtils;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.widget.AddBlackPop;
import ykf.cc.agent.ui.widget.ChatMenuPopup;

/**
 * Holds no chat data itself: every session field lives in the view model, so handlers read it at
 * click time and see the session set by the latest onNewIntent.
 */
public class KfChatActivity extends AppCompatActivity {
    private ChatViewModel viewModel;
    private KfActivityChatBinding binding;
    /**
     * The video wait dialog while it is shown; hideWaitingDialog dismisses it and sets it to null,
     * so a second hide call does nothing.
     */
    private ConfirmPopupView waitPop;

    /**
     * The extra keys must match the ones initChat and onNewIntent read, including the mixed case
     * of "record_Id" and "IS_RATE". The page session id is stored before the activity starts, so
     * it is already set while the new page is launching.
     */
    public static void actionStart(@NonNull Context context, @NonNull ActionChatParam param) {
        Intent intent = new Intent(context, KfChatActivity.class);
        intent.putExtra("chat_id", param.chatId);
        intent.putExtra("access_id", param.accessId);
        intent.putExtra("chat_session_id", param.chatSessionId);
        intent.putExtra("record_Id", param.agentRecordId);
        intent.putExtra("work_group_name", param.workGroupName);
        intent.putExtra("visitor_name", param.visitorName);
        intent.putExtra("visitor_nick_name", param.visitorNickName);
        intent.putExtra("is_history_chat", param.isHistory);
        intent.putExtra("is_auto_close", param.isClose);
        intent.putExtra("is_invite", param.isInvite);
        intent.putExtra("from_client", param.fromClient);
        intent.putExtra("IS_RATE", param.isRate);
        KfAgentMiniChatManager.getInstance().setChatPageSessionId(param.chatSessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = KfActivityChatBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // initChat runs before initView because initView reads the history, invite and visitor
        // values that initChat puts into the view model. finish() does not stop onCreate, so
        // initView still runs after an early exit from initChat.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        initChat(getIntent());
        initView();
    }

    private void initView() {
        // History chats lose the close button here. onNewIntent sets its visibility again when the
        // session changes.
        if (viewModel.isHistory()) {
            binding.btnTitleClose.setVisibility(View.GONE);
        }
        binding.btnTitleClose.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // Invite chats are closed here after a confirm dialog. Other chats open the
                // session summary screen with the session, record, work group and visitor, and
                // nothing is closed by this click.
                if (viewModel.isInviteChat()) {
                    DialogUtils.showCommonPop(KfChatActivity.this,
                            "确定关闭会话？",
                            getString(R.string.kf_confirm),
                            getString(R.string.kf_cancel),
                            () -> {
                                // A chat that is already closed is not exited again: the page ends
                                // and RemoveChatEvent carries its session id. A live invite chat
                                // goes through exitChat instead.
                                if (viewModel.isChatClose()) {
                                    finish();
                                    EventBus.getDefault().post(new RemoveChatEvent(viewModel.getCurrentSessionId()));
                                } else {
                                    viewModel.exitChat();
                                }
                            });
                } else {
                    SessionSummaryActivity.actionStart(KfChatActivity.this,
                            viewModel.getCurrentSessionId(),
                            viewModel.getAgentRecordId(),
                            viewModel.getWorkGroupName(),
                            viewModel.getVisitorName());
                }
            }
        });
        binding.btnTitleMore.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showMenuPop();
            }
        });
        binding.tbTitleBack.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        // The nickname extra wins for the title. Otherwise VisitorInfoManager fills the title from
        // the visitor name and client. If both are empty, the title keeps its layout text.
        if (!TextUtils.isEmpty(getIntent()
                .getStringExtra(
                        "visitor_nick_name"))) {
            binding.tvTitleVisitor.setText(
                    getIntent().getStringExtra(
                            "visitor_nick_name"));
        } else if (!TextUtils.isEmpty(viewModel.getVisitorName())) {
            VisitorInfoManager.getInstance().setVisitorInfo(KfChatActivity.this,
                    null,
                    binding.tvTitleVisitor,
                    0,
                    viewModel.getVisitorName(),
                    viewModel.getFromClient());
        }

        // Both closeEvent and transSuccessEvent end the page only on TRUE. A false or null value
        // leaves it open.
        viewModel.closeEvent.observe(this, event -> {
            event.consume(aBoolean -> {
                if (Boolean.TRUE.equals(aBoolean)) {
                    finish();
                }
            });
        });

        viewModel.transSuccessEvent.observe(this, event -> {
            event.consume(aBoolean -> {
                if (Boolean.TRUE.equals(aBoolean)) {
                    finish();
                }
            });
        });
        // The more button follows the history flag: it is hidden for TRUE and shown for false or
        // null.
        viewModel.isHistoryEvent.observe(this, event -> {
            event.consume(aBoolean -> {
                if (Boolean.TRUE.equals(aBoolean)) {
                    binding.btnTitleMore.setVisibility(View.GONE);
                } else {
                    binding.btnTitleMore.setVisibility(View.VISIBLE);
                }
            });
        });
        // A non-null video request opens the wait dialog with that request, so its cancel button
        // can revoke it. Null closes the dialog.
        viewModel.waitVideoAcceptEvent.observe(this, event -> {
            event.consume(onlineToVideoRequest -> {
                if (onlineToVideoRequest != null) {
                    showWaitingDialog(onlineToVideoRequest);
                } else {
                    hideWaitingDialog();
                }
            });
        });
    }


    /**
     * The second popup argument is true when the chat is history or closed. The menu type picks
     * the action: 0 transfer, 1 invite, 2 blacklist, 3 knowledge search, 4 kick a member. Any
     * other type is ignored.
     */
    private void showMenuPop() {
        ChatMenuPopup chatMenuPopup = (ChatMenuPopup) new XPopup.Builder(this)
                .isTouchThrough(false)
                .isDestroyOnDismiss(true)
                .atView(binding.btnTitleMore)
                .hasShadowBg(false)
                .asCustom(new ChatMenuPopup(this
                        , viewModel.isHistory() || viewModel.isChatClose()
                        , viewModel.isInviteChat()
                        , viewModel.enableKnowledge()));
        chatMenuPopup.setOnMenuClickListener((type) -> {
            switch (type) {
                case 0: {
                    transferChat();
                    break;
                }
                case 1: {
                    inviteChat();
                    break;
                }
                case 2: {
                    addToBlack();
                    break;
                }
                case 3: {
                    searchAnswer();
                    break;
                }
                case 4: {
                    showKickMember();
                    break;
                }
            }
        });
        chatMenuPopup.show();
    }

    /**
     * Closed or history chats get a toast and no network call. Otherwise the member list for the
     * access id and session is fetched, and the picker opens only if that list is non-empty.
     */
    private void showKickMember() {
        if(viewModel.isHistory() || viewModel.isChatClose()){
            ToastUtils.showToast("会话已关闭！");
            return;
        }
        YkfAgent.getInstance().getChatMembers(viewModel.getAccessId(), viewModel.getCurrentSessionId(), new IResultDataCallBack<ArrayList<String>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<String> data) {
                if(!data.isEmpty()){
                    showSelectKickUserPop(data, new SelectUserListener<String>() {
                        @Override
                        public void onSelect(String text) {
                            // Picking the logged-in agent's own username shows a toast and changes
                            // nothing.
                            if(YkfAgent.getInstance().getUsername().equals(text)){
                                ToastUtils.showToast("不能踢自己！！");
                                return;
                            }
                            // With two or fewer members the whole session is closed instead of one
                            // member being removed. For example, members [agent, visitor] with the
                            // visitor picked calls closeSession.
                            if(data.size() <= 2){
                                viewModel.closeSession();
                            }else{
                                viewModel.kickMember(text);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast("获取成员列表失败！");
            }
        });

    }

    /**
     * The picker shows the members in list order under a fixed title, with its height capped at
     * 800.
     */
    private void showSelectKickUserPop(ArrayList<String> data, SelectUserListener<String> selectUserListener) {
        String[] resultArr = data.toArray(new String[0]);
        new XPopup.Builder(this)
                .maxHeight(800)
                .isDarkTheme(false)
                .isDestroyOnDismiss(true)
                .asCenterList("选择踢出成员", resultArr,
                        (position, text) -> {
                            // position is the picked one. resultArr keeps the order of data, so the
                            // same index finds the name.
                            String name = data.get(position);
                            selectUserListener.onSelect(name);
                        }).show();
    }

    /**
     * Callback for the kick picker. It receives the chosen member name.
     */
    private interface SelectUserListener<T>{
        void onSelect(T text);
    }


    /**
     * ChatConstant.KNOWLEDGE_SEARCH is passed here and is the same code onActivityResult checks
     * for a knowledge result.
     */
    private void searchAnswer() {
        KnowledgeSearchActivity.actionStart(this, viewModel.getWorkGroupName(), null, viewModel.getFromClient(), ChatConstant.KNOWLEDGE_SEARCH);
    }

    /**
     * Outside taps and back presses cannot close this popup. The reason it returns is passed
     * straight to viewModel.addToBlack.
     */
    private void addToBlack() {
        AddBlackPop addBlackPop = (AddBlackPop) new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new AddBlackPop(this));
        addBlackPop.setAddBlackListener((reason) -> {
            viewModel.addToBlack(reason);
        });
        addBlackPop.show();
    }


    /**
     * Invite and transfer open the same screen and differ only by the flag: true for invite, false
     * for transfer.
     */
    private void inviteChat() {
        ChatTransferOrInviteActivity.actionStart(this, true);
    }

    private void transferChat() {
        ChatTransferOrInviteActivity.actionStart(this, false);
    }


    /**
     * The setters run before getRateConfig, so that call sees the new session's values.
     */
    private void initChat(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        String chatSessionId = intent.getStringExtra("chat_session_id");
        String chatId = intent.getStringExtra("chat_id");
        String accessId = intent.getStringExtra("access_id");

        // Without a session id there is nothing to show, so the page ends before any view-model
        // field is set.
        if (TextUtils.isEmpty(chatSessionId)) {
            finish();
            return;
        }

        viewModel.setChatSessionId(chatSessionId);
        viewModel.setChatId(chatId);
        viewModel.setAccessId(accessId);
        viewModel.setAgentRecordId(intent.getStringExtra("record_Id"));
        viewModel.setWorkGroupName(intent.getStringExtra("work_group_name"));
        viewModel.setVisitorName(intent.getStringExtra("visitor_name"));
        viewModel.setIsHistory(intent.getBooleanExtra("is_history_chat", false));
        viewModel.setIsInviteChat(intent.getBooleanExtra("is_invite", false));
        viewModel.setIsClose(intent.getBooleanExtra("is_auto_close", false));
        viewModel.setFromClient(intent.getStringExtra("from_client"));
        viewModel.setIsRate(intent.getBooleanExtra("IS_RATE", false));
        viewModel.getRateConfig();
        // The page ends only when record id, visitor name and work group are all empty. For
        // example, an empty record with a visitor name set still loads the chat.
        if (TextUtils.isEmpty(viewModel.getAgentRecordId()) && TextUtils.isEmpty(viewModel.getVisitorName()) && TextUtils.isEmpty(viewModel.getWorkGroupName())) {
            finish();
            return;
        }

        // This marks the session as the one on screen (also for the page, whose id onDestroy
        // resets when the page is re-created) and posts a read event for it before the fragment
        // loads.
        ChatStateStorage.getInstance().setChatSessionId(viewModel.getCurrentSessionId());
        KfAgentMiniChatManager.getInstance().setChatPageSessionId(viewModel.getCurrentSessionId());
        EventBus.getDefault().post(new ReadEvent(viewModel.getCurrentSessionId()));
        initChatFragment();
    }

    /**
     * A new intent needs session, record, visitor and work group all non-empty; otherwise it is
     * dropped and the current chat stays. This is stricter than initChat, which accepts any one of
     * the last three.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent() != null) {
            String chatId = intent.getStringExtra("chat_id");
            String chatSessionId = intent.getStringExtra("chat_session_id");
            String agentRecordId = intent.getStringExtra("record_Id");
            String workGroupName = intent.getStringExtra("work_group_name");
            String visitorName = intent.getStringExtra("visitor_name");
            String visitorNickName = intent.getStringExtra("visitor_nick_name");
            String fromClient = intent.getStringExtra("from_client");
            boolean isHistory = intent.getBooleanExtra("is_history_chat", false);
            boolean isClose = intent.getBooleanExtra("is_auto_close", false);
            boolean isInviteChat = intent.getBooleanExtra("is_invite", false);
            boolean isRate = intent.getBooleanExtra("IS_RATE", false);
            if ((TextUtils.isEmpty(chatSessionId)
                    || TextUtils.isEmpty(agentRecordId)
                    || TextUtils.isEmpty(visitorName)
                    || TextUtils.isEmpty(workGroupName))) {
                return;
            }
            // The same session, record and visitor means the page already shows this chat. Nothing
            // is reset and no new fragment is created.
            if (chatSessionId.equals(viewModel.getCurrentSessionId())
                    && agentRecordId.equals(viewModel.getAgentRecordId())
                    && visitorName.equals(viewModel.getVisitorName())) {

            } else {
                // The history, close, invite and rate flags are taken from the intent only when
                // the session changes, and the close button follows the history flag. For the same
                // session with a different record or visitor, the flags already held are kept.
                if (!chatSessionId.equals(viewModel.getCurrentSessionId())) {
                    viewModel.setIsHistory(isHistory);
                    viewModel.setIsClose(isClose);
                    viewModel.setIsInviteChat(isInviteChat);
                    viewModel.setIsRate(isRate);
                    binding.btnTitleClose.setVisibility(isHistory ? View.GONE : View.VISIBLE);
                }
                viewModel.setFromClient(fromClient);
                viewModel.setChatSessionId(chatSessionId);
                viewModel.setChatId(chatId);
                viewModel.setAccessId(intent.getStringExtra("access_id"));
                viewModel.setVisitorName(visitorName);
                viewModel.setAgentRecordId(agentRecordId);
                viewModel.setWorkGroupName(workGroupName);
                if (!TextUtils.isEmpty(visitorNickName)) {
                    binding.tvTitleVisitor.setText(visitorNickName);
                } else {
                    VisitorInfoManager.getInstance().setVisitorInfo(KfChatActivity.this,
                            null,
                            binding.tvTitleVisitor,
                            0,
                            viewModel.getVisitorName(),
                            viewModel.getFromClient());
                }
                // Unlike initChat, only ChatStateStorage is updated here; the page session id in
                // KfAgentMiniChatManager is left as it was.
                ChatStateStorage.getInstance().setChatSessionId(chatSessionId);
                EventBus.getDefault().post(new ReadEvent(viewModel.getCurrentSessionId()));
                initChatFragment();
            }
        }
    }

    /**
     * The view model's history is cleared first. The fragment in fl_fragment is then replaced
     * under tag "chat", so each load or session switch ends with one fresh fragment rather than a
     * stacked one.
     */
    private void initChatFragment() {
        viewModel.clearHistory();
        KfChatFragment kfChatFragment = KfChatFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, kfChatFragment, "chat")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for both request codes.
        if (resultCode != RESULT_OK) return;
        // The session summary saved: a history or already closed chat only posts ChatCloseEvent and
        // leaves. A live chat is closed through the view model.
        if (requestCode == ChatConstant.CLOSE_CHAT_REQUEST_CODE) {
            if (viewModel.isHistory() || viewModel.isChatClose()) {
                EventBus.getDefault().post(new ChatCloseEvent(viewModel.getCurrentSessionId(), viewModel.getVisitorName()));
                finish();
            } else {
                viewModel.closeSession();
            }
        } else if (requestCode == ChatConstant.KNOWLEDGE_SEARCH) {
            // An empty text is ignored. need_edit sends the text to editTextMsg. Otherwise, if
            // input is allowed, "rich" and "image" types are sent as knowledge messages and any
            // other type goes to noEditTextMsg. If input is not allowed, a short toast is shown.
            if (data != null) {
                String resultText = data.getStringExtra("result_text");
                boolean needEdit = data.getBooleanExtra("need_edit", false);
                String msgType = data.getStringExtra("msg_type");
                if (TextUtils.isEmpty(resultText)) return;
                if (needEdit) {
                    viewModel.editTextMsg.setValue(new Event<>(resultText));
                } else if (viewModel.canInput()) {
                   if("rich".equals(msgType) || "image".equals(msgType)) {
                       viewModel.sendKnowledgeMsg(resultText, msgType);
                   }else {
                       viewModel.noEditTextMsg.setValue(new Event<>(resultText));
                   }
                } else {
                    ToastUtils.showToast("会话已关闭！", 0.5f);
                }
            }
        }
    }

    /**
     * 等待接听
     */
    public void showWaitingDialog(OnlineToVideoRequest onlineToVideoRequest) {
        // The confirm text is empty and the cancel text is the only label set. Pressing cancel
        // calls cancelVideoRequest with the same request. Outside taps and back presses cannot
        // close this dialog.
        waitPop = (ConfirmPopupView) new XPopup.Builder(this).isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .hasBlurBg(true)
                .asConfirm("会话请求", "等待对方接听。", "", "取消",
                        () -> {
                            viewModel.cancelVideoRequest(onlineToVideoRequest);
                        },
                        null,
                        true);
        waitPop.show();
    }

    /**
     * smartDismiss runs only for a live dialog. The field is then cleared so a later show starts
     * from a new builder.
     */
    public void hideWaitingDialog() {
        if (waitPop != null) {
            waitPop.smartDismiss();
            waitPop = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both stored session ids are blanked. This undoes what initChat and actionStart set, so
        // nothing still marks this session as the page on screen.
        super.onDestroy();
        ChatStateStorage.getInstance().setChatSessionId("");
        KfAgentMiniChatManager.getInstance().setChatPageSessionId("");
    }
}
