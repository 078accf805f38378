package ykf.cc.agent.ui.im.internal;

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

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.ActivityKfInternalChatBinding;
import ykf.cc.agent.ui.im.chat.ActionChatParam;
import ykf.cc.agent.ui.im.chat.ChatStateStorage;
import ykf.cc.agent.ui.utils.DialogUtils;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

/**
 * Internal chat between two agents. The title shows the other agent, and the chat itself is
 * KfInternalChatFragment, which shares this activity's KfInternalChatViewModel.
 */
public class KfInternalChatActivity extends AppCompatActivity {
    private KfInternalChatViewModel viewModel;
    private ActivityKfInternalChatBinding binding;

    public static void actionStart(@NonNull Context context, @NonNull ActionChatParam param) {
        Intent intent = new Intent(context, KfInternalChatActivity.class);
        intent.putExtra("chat_id", param.chatId);
        intent.putExtra("chat_session_id", param.chatSessionId);
        intent.putExtra("work_group_name", param.workGroupName);
        intent.putExtra("to_agent_name", param.toAgentName);
        intent.putExtra("is_history_chat", param.isHistory);
        intent.putExtra("is_auto_close", param.isClose);
        intent.putExtra("from_client", param.fromClient);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityKfInternalChatBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(KfInternalChatViewModel.class);
        if (initChat(getIntent())) {
            initView();
        }
    }

    /**
     * A missing session id or agent name closes the page before anything loads: the history and
     * the live listener both need the other agent's name.
     */
    private boolean initChat(Intent intent) {
        String chatSessionId = intent == null ? null : intent.getStringExtra("chat_session_id");
        String toAgentName = intent == null ? null : intent.getStringExtra("to_agent_name");
        if (TextUtils.isEmpty(chatSessionId) || TextUtils.isEmpty(toAgentName)) {
            finish();
            return false;
        }
        viewModel.setChatSessionId(chatSessionId);
        viewModel.setChatId(intent.getStringExtra("chat_id"));
        viewModel.setWorkGroupName(intent.getStringExtra("work_group_name"));
        // Set before setIsHistory, which registers a listener that reads the agent name.
        viewModel.setToAgentName(toAgentName);
        viewModel.setIsClose(intent.getBooleanExtra("is_auto_close", false));
        viewModel.setFromClient(intent.getStringExtra("from_client"));
        viewModel.setIsHistory(intent.getBooleanExtra("is_history_chat", false));
        ChatStateStorage.getInstance().setChatSessionId(chatSessionId);
        // The records are fetched again by the new fragment, so the old list is emptied first.
        viewModel.clearHistory();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, KfInternalChatFragment.newInstance(), "chat")
                .commit();
        return true;
    }

    private void initView() {
        binding.tvTitle.setText(UIUtils.getAgentShortName(viewModel.getToAgentName()));
        binding.tbTitleBack.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        binding.btnTitleClose.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                DialogUtils.showCommonPop(KfInternalChatActivity.this,
                        "确定关闭会话？",
                        getString(R.string.kf_confirm),
                        getString(R.string.kf_cancel),
                        () -> {
                            // A closed chat only leaves. closeSession finishes the page through
                            // closeEvent, which the fragment observes.
                            if (viewModel.isChatClose()) {
                                finish();
                            } else {
                                viewModel.closeSession();
                            }
                        });
            }
        });
        // The close button is offered only while the chat is live.
        viewModel.isHistoryEvent.observe(this, event -> event.consume(isHistory ->
                binding.btnTitleClose.setVisibility(Boolean.TRUE.equals(isHistory) ? View.GONE : View.VISIBLE)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatStateStorage.getInstance().setChatSessionId("");
    }
}
