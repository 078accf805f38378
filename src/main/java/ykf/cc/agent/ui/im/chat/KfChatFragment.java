/*
 * Runs the agent's chat screen for one visitor session. It shares the activity-scoped
 * ChatViewModel and acts as the IMessageProcessor that KfChatView calls back into. Once the view
 * exists, and only when a session id and a visitor name are present, it registers itself with the
 * chat view, clears unread, requests history and visit records, and subscribes to the view model's
 * events, most of them through consume. It sets the input capabilities in every case. A
 * visit-record banner can be expanded, and it links to the session support screen.
 */
package ykf.cc.agent.ui.im.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.response.VisitsStatistics;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfFragmentChatBinding;
import ykf.cc.agent.ui.im.chat.knowledge.KnowledgeSearchActivity;
import ykf.cc.agent.ui.im.chat.support.SessionSupportInfoActivity;
import ykf.cc.agent.ui.utils.DialogUtils;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.agent.ui.web.YkfWebViewActivity;

public class KfChatFragment extends Fragment implements IMessageProcessor {
    private KfFragmentChatBinding binding;
    private ChatViewModel chatViewModel;

    public static KfChatFragment newInstance() {
        return new KfChatFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is taken from the activity, so the activity and other fragments share one
        // session state; it must exist before initView reads it.
        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KfFragmentChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Without a session id and a visitor name, no processor, observers or listeners are
        // registered, so only the input flags below are applied.
        if (!TextUtils.isEmpty(chatViewModel.getCurrentSessionId()) && !TextUtils.isEmpty(chatViewModel.getVisitorName())) {
            //聊天列表
            binding.chatView.setMessageProcessor(this);
            // 清空访客未读信息
            chatViewModel.clearVisitorUnread();
            //历史消息
            chatViewModel.getHistoryChatByNet(false);
            //访问记录
            chatViewModel.getVisitorRecords();
            //聊天列表
            binding.srlChatList.setEnableLoadMore(false);
            // Pull-to-refresh stays off until enableLoadMoreEvent switches it on; a pull asks for
            // older history with true, while the first load above passes false.
            binding.srlChatList.setEnabled(false);
            binding.srlChatList.setOnRefreshListener(refreshLayout -> {
                chatViewModel.getHistoryChatByNet(true);
            });
            //observer
            initObservers();
            //initlistener
            initListener();
        }

        // These flags run whether or not the session check passed, so the input area always
        // matches the view model's permissions.
        binding.chatView.setEnableInputView(chatViewModel.canInput());
        binding.chatView.enableKnowledge(chatViewModel.enableKnowledge());

        binding.chatView.getInputView().setEnableSendFile(chatViewModel.enableSendFile());
        binding.chatView.getInputView().setEnableSendImage(chatViewModel.enableSendImage());
        binding.chatView.getInputView().setEnableSendVideo(chatViewModel.enableSendVideo());
        binding.chatView.getInputView().setEnableSendVoice(chatViewModel.enableSendVoice());
        // Video permission comes from the global YkfAgent instance, not from the view model.
        binding.chatView.getInputView().enableVideo(YkfAgent.getInstance().enableVideo());
    }

    private void initListener() {
        binding.chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, ImSocketMessage messageInfo) {
                binding.chatView.getMessageLayout().showItemPopMenu(position, messageInfo, view);
            }

            @Override
            public void onTextSelected(View view, int position, ImSocketMessage messageInfo) {
                // Marks the item as selected, then shows the same pop menu a long click opens.
                binding.chatView.getMessageLayout().setSelectedPosition(position);
                binding.chatView.getMessageLayout().showItemPopMenu(position, messageInfo, view);
            }

            @Override
            public void onClickUrl(final String url) {
                // getActivity is null once the fragment is detached, and then the link is silently
                // ignored.
                FragmentActivity activity = getActivity();
                if (activity != null)
                    YkfWebViewActivity.actionStart(activity, url, true, null, true, false);
            }

            @Override
            public void onSendFailBtnClick(View view, int position, ImSocketMessage messageInfo) {
                // requireContext throws when the fragment is not added, so the tap is dropped in
                // that state.
                if (!isAdded()) {
                    return ;
                }
                // The message is re-sent only when the user confirms the dialog.
                DialogUtils.showCommonPop(requireContext(), "确定重发吗?", "确定", "取消", () -> {
                    chatViewModel.reSendMessage(messageInfo);
                });
            }
        });
    }

    private void initObservers() {
        chatViewModel.messageChangedEvent.observe(this.getViewLifecycleOwner(), imSocketMessageEvent -> imSocketMessageEvent.consume(changed -> {
            // A null or false flag leaves the list alone; true replaces the whole list with the
            // view model's current messages.
            if (changed!=null && changed) {
                binding.chatView.setChatMessage(chatViewModel.getImSocketMessages());
            }
        }));

        chatViewModel.loadDataEvent.observe(getViewLifecycleOwner(), events -> events.consume(
                imSocketMessages -> {
                    // A null or empty list adds nothing.
                    if (imSocketMessages != null && imSocketMessages.size() > 0) {
                        // Older pages are prepended by the chat view, so the newest messages stay
                        // at the bottom.
                        binding.chatView.notifyItemAdd(imSocketMessages);
                    }
                }
        ));

        chatViewModel.visitorRecordsEvent.observe(getViewLifecycleOwner(), event -> event.consume(this::showVisitorRecords));

        chatViewModel.visitorPreviewEvent.observe(getViewLifecycleOwner(), event -> event.consume(s -> {
            binding.chatView.setPreViewText(s);
        }));

        // The payload is ignored; any event turns pull-to-refresh on for good.
        chatViewModel.enableLoadMoreEvent.observe(getViewLifecycleOwner(), event -> event.consume(aBoolean -> {
            binding.srlChatList.setEnabled(true);
        }));

        chatViewModel.loadMoreEndEvent.observe(getViewLifecycleOwner(), event -> event.consume(loadMoreEnd -> {
            // Ends the refresh indicator whatever the load result was.
            binding.srlChatList.finishRefresh();
        }));

        chatViewModel.noEditTextMsg.observe(getViewLifecycleOwner(), event -> event.consume(noEditMsg -> {
            // noEditTextMsg is sent straight away, while editTextMsg below is only placed in the
            // input box for the agent to edit.
            chatViewModel.sendTextMsg(noEditMsg);
        }));

        chatViewModel.editTextMsg.observe(getViewLifecycleOwner(), event -> event.consume(editMsg -> {
            binding.chatView.setEditText(editMsg);
        }));

        chatViewModel.closeEvent.observe(getViewLifecycleOwner(), event -> event.consume(showColse -> {
            // True defers to canInput(); false or null always re-enables input.
            if (Boolean.TRUE.equals(showColse)){
                binding.chatView.setEnableInputView(chatViewModel.canInput());
            }else {
                binding.chatView.setEnableInputView(true);
            }
        }));

        // This LiveData is read as a plain Boolean, not through consume. A null value counts as
        // false, and invite chats never offer the rating invite.
        chatViewModel.enableInviteRate.observe(getViewLifecycleOwner(), event -> binding.chatView.getInputView().enableInviteRate(Boolean.TRUE.equals(event) && !chatViewModel.isInviteChat()));
    }

    /**
     * Shows the visit-record banner, with a highlighted summary when the visitor has more than one
     * session and a first-visit notice otherwise. It also wires the expand arrow and the look-more
     * links, and it rebinds them on every call.
     */
    private void showVisitorRecords(VisitsStatistics visitsStatistics) {
        binding.ctlVisitorRecords.setVisibility(View.VISIBLE);
        if (visitsStatistics.sessionTotal > 1){
            String lastAgentName = visitsStatistics.lastAgentName;
            // The literal agent name "robot" is shown unchanged; any other name is shortened by
            // UIUtils.
            if (!"robot".equals(visitsStatistics.lastAgentName)){
                lastAgentName = UIUtils.getAgentShortName(visitsStatistics.lastAgentName);
            }
            // Reformats the accept time from the T-separated form to a space-separated one, for
            // example 2020-01-02T03:04:05 becomes 2020-01-02 03:04:05.
            String acceptTime = DateUtils.getTransDate(visitsStatistics.lastAcceptTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            String recordText = getString(R.string.kf_visitor_records, visitsStatistics.sessionTotal, lastAgentName, acceptTime);

            SpannableString styledText = new SpannableString(recordText);
            //设置颜色
            int sessionCountIndex = recordText.indexOf(String.valueOf(visitsStatistics.sessionTotal));
            if (sessionCountIndex>0){
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE34D59")),sessionCountIndex,sessionCountIndex+String.valueOf(visitsStatistics.sessionTotal).length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The same rule as the count: the first match of the name after position 0 is
            // coloured, even if it sits elsewhere in the text.
            int lastAgentNameIndex = recordText.indexOf(lastAgentName);
            if (lastAgentNameIndex>0){
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE34D59")),lastAgentNameIndex,lastAgentNameIndex+lastAgentName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            binding.tvVisitorRecords.setText(styledText);
        }else {
            binding.tvVisitorRecords.setText("客户首次进入");
        }

        // The same LayoutParams object is captured once and changed in place by each arrow tap.
        ViewGroup.LayoutParams layoutParams = binding.ctlVisitorRecords.getLayoutParams();
        binding.ivArrow.setOnClickListener(v -> {
            // The arrow's selected state is the toggle. Unselected expands the banner to dp50 with
            // two lines and shows both look-more views; selected collapses it to dp33 with one
            // line and hides them.
            if (!binding.ivArrow.isSelected()){
                layoutParams.height = getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp50);
                binding.tvVisitorRecords.setLines(2);
                binding.ivArrow.setImageResource(R.drawable.kf_gray_arrow_up);
                binding.ivArrow.setSelected(true);
                binding.tvLookMore.setVisibility(View.VISIBLE);
                binding.ivLookMore.setVisibility(View.VISIBLE);
            }else {
                layoutParams.height = getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp33);
                binding.ivArrow.setImageResource(R.drawable.kf_gray_arrow_down);
                binding.tvVisitorRecords.setLines(1);
                binding.ivArrow.setSelected(false);
                binding.tvLookMore.setVisibility(View.GONE);
                binding.ivLookMore.setVisibility(View.GONE);
            }
        });
        // The look-more text and icon open the same support screen with the session id, agent
        // record id and visitor name; the listener throttles rapid taps.
        binding.tvLookMore.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                SessionSupportInfoActivity.actionStart(requireActivity(), chatViewModel.getCurrentSessionId(), chatViewModel.getAgentRecordId(),chatViewModel.getVisitorName());
            }
        });

        binding.ivLookMore.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                SessionSupportInfoActivity.actionStart(requireActivity(), chatViewModel.getCurrentSessionId(), chatViewModel.getAgentRecordId(),chatViewModel.getVisitorName());
            }
        });
    }

    @Override
    public void sendTextMsg(@NonNull String text) {
        chatViewModel.sendTextMsg(text);
    }

    @Override
    public void withDrawMessage(ImSocketMessage msg) {
        // A message with a null id is not sent to withdraw.
        if (msg.id!=null){
            chatViewModel.withDrawMessage(msg);
        }
    }

    @Override
    public void onSearch(@NonNull String text) {
        // ChatConstant.KNOWLEDGE_SEARCH is passed to the knowledge search activity together with
        // the work group, query and client.
        KnowledgeSearchActivity.actionStart(requireActivity(), chatViewModel.getWorkGroupName(), text, chatViewModel.getFromClient(), ChatConstant.KNOWLEDGE_SEARCH);
    }

    @Override
    public void uploadAndSendFile(@NonNull FileExtInfo fileExtInfo, String msgType) {
        chatViewModel.uploadAndSendFile(fileExtInfo, msgType);
    }

    @Override
    public void onInviteRate() {
        chatViewModel.inviteRate();
    }

    @Override
    public String getCurrentWorkGroup() {
        // KfChatView's adapter calls this through its supplier to get the current work group.
        return chatViewModel.getWorkGroupName();
    }

    @Override
    public void onClickVideo(boolean openCamera) {
        chatViewModel.onClickVideo(openCamera);
    }
}
