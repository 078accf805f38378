/*
 * Shows the message list and input box of an agent-to-agent chat and passes the user's actions to
 * the activity-scoped KfInternalChatViewModel. When the view is created, if the session id and the
 * other agent's name are set, it registers itself as the chat view's IMessageProcessor, requests
 * the first page of history and subscribes to the view model's consumable events. The input
 * toggles are applied whether or not that check passed. The data flows one way: the view model
 * changes it, and the observers push it into the chat view as a full list replacement, loaded
 * pages, refresh state, draft text or a close.
 */
package ykf.cc.agent.ui.im.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.ui.databinding.KfFragmentInternalChatBinding;
import ykf.cc.agent.ui.im.chat.IMessageProcessor;
import ykf.cc.agent.ui.im.chat.OnItemClickListener;
import ykf.cc.agent.ui.utils.DialogUtils;
import ykf.cc.agent.ui.web.YkfWebViewActivity;

/**
 * Message list and input of the internal chat. Sends, withdraws and uploads go to the
 * KfInternalChatViewModel of the host activity. Knowledge search, rating invites and video calls
 * are visitor tools and stay off here.
 */
public class KfInternalChatFragment extends Fragment implements IMessageProcessor {
    private KfFragmentInternalChatBinding binding;
    private KfInternalChatViewModel viewModel;

    public static KfInternalChatFragment newInstance() {
        return new KfInternalChatFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, not the fragment, so this is the same instance the activity
        // filled from the intent before adding the fragment; a fragment-scoped provider would see
        // empty session fields.
        viewModel = new ViewModelProvider(requireActivity()).get(KfInternalChatViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KfFragmentInternalChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Nothing loads without a session and the other agent's name.
        if (!TextUtils.isEmpty(viewModel.getCurrentSessionId()) && !TextUtils.isEmpty(viewModel.getToAgentName())) {
            binding.chatView.setMessageProcessor(this);
            // The initial load passes false, while the refresh listener below passes true.
            viewModel.getHistoryChatByNet(false);
            // Load-more is off, so older history is reached only through pull-to-refresh.
            binding.srlChatList.setEnableLoadMore(false);
            // Pull-to-refresh stays off until the first page arrives. Pulling then requests older
            // records.
            binding.srlChatList.setEnabled(false);
            binding.srlChatList.setOnRefreshListener(refreshLayout -> viewModel.getHistoryChatByNet(true));
            initObservers();
            initListener();
        }
        // Runs even when the session check failed, so whether input is allowed always follows
        // viewModel.canInput().
        binding.chatView.setEnableInputView(viewModel.canInput());
        // Knowledge search stays off because onSearch does nothing here.
        binding.chatView.enableKnowledge(false);
        binding.chatView.getInputView().setEnableSendFile(true);
        binding.chatView.getInputView().setEnableSendImage(true);
        binding.chatView.getInputView().setEnableSendVideo(true);
        binding.chatView.getInputView().setEnableSendVoice(true);
        // onInviteRate and onClickVideo are empty, so enabling these two actions would show
        // buttons that do nothing.
        binding.chatView.getInputView().enableInviteRate(false);
        binding.chatView.getInputView().enableVideo(false);
    }

    private void initListener() {
        binding.chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, ImSocketMessage messageInfo) {
                // A long press opens the row's pop menu anchored to the pressed view.
                binding.chatView.getMessageLayout().showItemPopMenu(position, messageInfo, view);
            }

            @Override
            public void onTextSelected(View view, int position, ImSocketMessage messageInfo) {
                // Unlike a long press, a text selection first marks the row as selected and then
                // shows the same menu.
                binding.chatView.getMessageLayout().setSelectedPosition(position);
                binding.chatView.getMessageLayout().showItemPopMenu(position, messageInfo, view);
            }

            @Override
            public void onClickUrl(final String url) {
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late click opens
                // nothing.
                if (activity != null)
                    YkfWebViewActivity.actionStart(activity, url, true, null, true, false);
            }

            @Override
            public void onSendFailBtnClick(View view, int position, ImSocketMessage messageInfo) {
                // requireContext throws when the fragment is not added, so the method returns
                // early instead.
                if (!isAdded()) {
                    return;
                }
                // The resend happens only after confirmation and passes the same message object
                // back to the view model.
                DialogUtils.showCommonPop(requireContext(), "确定重发吗?", "确定", "取消", () -> viewModel.reSendMessage(messageInfo));
            }
        });
    }

    private void initObservers() {
        // Tied to the view's lifecycle, so when the view is recreated the observers holding the
        // old binding are removed and new ones are added by the next initView.
        viewModel.messageChangedEvent.observe(getViewLifecycleOwner(), event -> event.consume(changed -> {
            if (Boolean.TRUE.equals(changed)) {
                // The event only says whether something changed, so the chat view is rebuilt from
                // getImSocketMessages, not from the payload.
                binding.chatView.setChatMessage(viewModel.getImSocketMessages());
            }
        }));

        viewModel.loadDataEvent.observe(getViewLifecycleOwner(), event -> event.consume(imSocketMessages -> {
            // A null or empty page adds no rows.
            if (imSocketMessages != null && imSocketMessages.size() > 0) {
                binding.chatView.notifyItemAdd(imSocketMessages);
            }
        }));

        viewModel.enableLoadMoreEvent.observe(getViewLifecycleOwner(), event -> event.consume(enable ->
                binding.srlChatList.setEnabled(true)));

        viewModel.loadMoreEndEvent.observe(getViewLifecycleOwner(), event -> event.consume(end ->
                binding.srlChatList.finishRefresh()));

        viewModel.editTextMsg.observe(getViewLifecycleOwner(), event -> event.consume(editMsg ->
                binding.chatView.setEditText(editMsg)));

        // The only observer of closeEvent, as each event is handled once: true ends the page,
        // anything else (the chat went live again) re-applies the input rules.
        viewModel.closeEvent.observe(getViewLifecycleOwner(), event -> event.consume(close -> {
            if (Boolean.TRUE.equals(close)) {
                requireActivity().finish();
            } else {
                binding.chatView.setEnableInputView(viewModel.canInput());
            }
        }));
    }

    @Override
    public void sendTextMsg(@NonNull String text) {
        viewModel.sendTextMsg(text);
    }

    @Override
    public void withDrawMessage(ImSocketMessage msg) {
        // A message whose id is null is dropped here, so only messages that carry an id reach the
        // view model's withdraw.
        if (msg.id != null) {
            viewModel.withDrawMessage(msg);
        }
    }

    @Override
    public void onSearch(@NonNull String text) {
        // Knowledge search is off for the internal chat, so the menu never offers it.
    }

    @Override
    public void uploadAndSendFile(@NonNull FileExtInfo fileExtInfo, String msgType) {
        // The file info and its msgType are passed on unchanged.
        viewModel.uploadAndSendFile(fileExtInfo, msgType);
    }

    @Override
    public void onInviteRate() {
        // Rating invites are for visitors only; the action is off here.
    }

    @Override
    public String getCurrentWorkGroup() {
        // This is the extra the activity copied from the intent, so it is null when the launch had
        // no work group name.
        return viewModel.getWorkGroupName();
    }

    @Override
    public void onClickVideo(boolean openCamera) {
        // Video calls are for visitors only; the action is off here.
    }
}
