/*
 * Shows past chat sessions in a list that is driven by a view model shared with the host activity.
 * The fragment only sends requests to that view model (refresh, load more, apply a filter) and
 * redraws when the view model's live data fires. A change event swaps between the list and an
 * empty-state layout, and a load-more event appends rows. Other events set the total count, the
 * load-more state, the end of a pull and the filter styling. Tapping a session opens either its
 * detail screen or one of two chat screens, chosen by who took part in it.
 */
package ykf.cc.agent.ui.im.his;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.databinding.KfFragmentHistoryConversationBinding;
import ykf.cc.agent.ui.im.ConversationSharedViewModel;
import ykf.cc.agent.ui.im.chat.ActionChatParam;
import ykf.cc.agent.ui.im.chat.KfChatActivity;
import ykf.cc.agent.ui.im.chat.detail.SessionDetailActivity;
import ykf.cc.agent.ui.im.his.filter.SessionFilterBottomPop;
import ykf.cc.agent.ui.im.internal.KfInternalChatActivity;
import ykf.cc.agent.ui.recycleview.SpacingDecoration;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.dimens.R;

public class HistoryConversationFragment extends Fragment {
    private KfFragmentHistoryConversationBinding binding;
    private ConversationSharedViewModel conversationViewModel;

    /**
     * Sets an empty arguments bundle, because the fragment takes no parameters.
     */
    public static HistoryConversationFragment newInstance() {
        Bundle args = new Bundle();
        HistoryConversationFragment fragment = new HistoryConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = KfFragmentHistoryConversationBinding.inflate(inflater, container, false);
        // The view model is scoped to the activity, so every fragment of that activity that asks
        // for ConversationSharedViewModel gets this same instance and its data.
        conversationViewModel = new ViewModelProvider(requireActivity()).get(ConversationSharedViewModel.class);
        return this.binding.getRoot();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initObservers so the list has its layout manager and listeners
        // before an observer can fill it.
        initView();
        initObservers();
    }

    private void initView() {
        binding.rcvHisConversation.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // A view made again gets the adapter kept from an earlier result, if any.
        binding.rcvHisConversation.setAdapter(conversationAdapter);

        binding.rcvHisConversation.addItemDecoration(
                new SpacingDecoration(0,
                        getResources().getDimensionPixelSize(R.dimen.dp8), true));

        // Load more stays off here and is switched on only when enableLoadMore delivers TRUE.
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableAutoLoadMore(false);
        binding.refreshLayout.setEnableLoadMore(false);

        // The empty-state layout supports only pull-to-refresh, which reloads through the same
        // refreshData as the list.
        binding.noDataRefreshLayout.setEnableRefresh(true);
        binding.noDataRefreshLayout.setEnableAutoLoadMore(false);
        binding.noDataRefreshLayout.setEnableLoadMore(false);

        binding.tvHisFilter.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showFilterPop();
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Calls the view model without the reset flag that refreshData passes; the observers
            // below update the list.
            conversationViewModel.getHistorySessionList();
        });

        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });

        binding.noDataRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });

    }

    /**
     * Created on the first non-empty result and then kept, so initView can attach it again when
     * the view is rebuilt; it stays null while every result so far has been empty.
     */
    private HistoryConversationAdapter conversationAdapter;

    @SuppressLint("NotifyDataSetChanged")
    private void initObservers() {
        // 初始化数据
        conversationViewModel.hisConversationChangeData.observe(getViewLifecycleOwner(), value -> {
            value.consume(eventValue -> {
                // Only a TRUE event redraws; FALSE or null leaves the screen as it is.
                if (Boolean.TRUE.equals(eventValue)) {
                    // On an empty result, the list layout is hidden and any adapter is emptied, so
                    // stale rows cannot show when the list returns.
                    if (conversationViewModel.getHisChatSessions().isEmpty()) {
                        binding.noDataRefreshLayout.setVisibility(View.VISIBLE);
                        binding.refreshLayout.setVisibility(View.GONE);
                        binding.stateLayout.setNoData("暂无记录!");
                        if (conversationAdapter != null) {
                            conversationAdapter.removeAllSession();
                            conversationAdapter.notifyDataSetChanged();
                        }
                    } else {
                        binding.refreshLayout.setVisibility(View.VISIBLE);
                        binding.noDataRefreshLayout.setVisibility(View.GONE);
                        binding.stateLayout.setVisibility(View.GONE);

                        // The adapter is built once, with the click handlers, and is reused
                        // afterwards by replacing its data and redrawing.
                        if (conversationAdapter == null) {
                            conversationAdapter = new HistoryConversationAdapter(conversationViewModel.getHisChatSessions());
                            conversationAdapter.setListener(new HistoryConversationAdapter.OnSessionClickListener() {
                                @Override
                                public void onSessionDetailClick(ChatSession chatSession) {
                                    if (chatSession != null) {
                                        Intent intent = new Intent(
                                                HistoryConversationFragment.this.requireActivity(),
                                                SessionDetailActivity.class);
                                        intent.putExtra("session_id", chatSession.chatSessionId);
                                        intent.putExtra("record_Id", String.valueOf(chatSession.agentRecordId));
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onSessionChatClick(ChatSession chatSession) {
                                    if (chatSession != null) {
                                        // When both parties' names start with the corp id, the
                                        // session opens in KfInternalChatActivity; otherwise it
                                        // opens in KfChatActivity with fromUser treated as the
                                        // visitor.
                                        if (chatSession.fromUser.startsWith(YkfAgent.getInstance().getCorpId()) && chatSession.toUser.startsWith(YkfAgent.getInstance().getCorpId())) {
                                            ActionChatParam param = new ActionChatParam();
                                            param.chatSessionId = chatSession.chatSessionId;
                                            param.chatId = chatSession.chatId;
                                            param.workGroupName = chatSession.workgroupName;
                                            // The other end, whichever of the two opened the chat.
                                            param.toAgentName = YkfAgent.getInstance().getUsername().equals(chatSession.toUser) ? chatSession.fromUser : chatSession.toUser;
                                            param.isClose = true;
                                            param.isHistory = true;
                                            param.accessId = chatSession.alongData;
                                            KfInternalChatActivity.actionStart(getActivity(), param);
                                        }else {
                                            ActionChatParam actionChatParam = new ActionChatParam();
                                            actionChatParam.chatSessionId = chatSession.chatSessionId;
                                            actionChatParam.agentRecordId = String.valueOf(chatSession.agentRecordId);
                                            actionChatParam.workGroupName = chatSession.workgroupName;
                                            actionChatParam.visitorName = chatSession.fromUser;
                                            actionChatParam.isHistory = true;
                                            actionChatParam.isClose = true;
                                            actionChatParam.fromClient = chatSession.fromClient;
                                            // Any rate5Type other than 0 marks the session as
                                            // rated, so 0 gives false and 3 gives true.
                                            actionChatParam.isRate = chatSession.rate5Type != 0;
                                            actionChatParam.accessId = chatSession.alongData;
                                            KfChatActivity.actionStart(getActivity(), actionChatParam);
                                        }
                                    }
                                }
                            });
                            binding.rcvHisConversation.setAdapter(conversationAdapter);
                        } else {
                            conversationAdapter.setData(conversationViewModel.getHisChatSessions());
                            conversationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        });

        conversationViewModel.loadMoreSessionData.observe(getViewLifecycleOwner(), value -> {
            // The load-more spinner is stopped on every emission, before consume, so it ends even
            // when there is no new event to handle.
            binding.refreshLayout.finishLoadMore(true);
            value.consume(eventValue -> {
                if (Boolean.TRUE.equals(eventValue)) {
                    ArrayList<ChatSession> loadMoreSessions = conversationViewModel.getLoadMoreSessions();
                    if (!loadMoreSessions.isEmpty()) {
                        conversationAdapter.addSessions(loadMoreSessions);
                        // The start index is computed after the append: with 20 rows and 10
                        // sessions added, getItemCount gives 30, so rows 20 to 29 are announced as
                        // inserted.
                        conversationAdapter.notifyItemRangeInserted(conversationAdapter.getItemCount() - loadMoreSessions.size(), loadMoreSessions.size());
                    } else {
                        // An empty batch adds no rows and only tells the user there is no more
                        // data.
                        ToastUtils.showToast("没有更多数据!");
                    }
                }
            });
        });

        conversationViewModel.totalCount.observe(getViewLifecycleOwner(), value -> {
            // A null total is skipped, so the label keeps its last value.
            if (value != null) {
                binding.tvTotalNum.setText(String.valueOf(value));
            }
        });

        conversationViewModel.enableLoadMore.observe(getViewLifecycleOwner(), value -> {
            value.consume(eventValue -> {
                if (Boolean.TRUE.equals(eventValue)) {
                    // TRUE turns load more on and clears the no-more-data mark; FALSE only sets
                    // the mark and leaves the enable flag unchanged.
                    binding.refreshLayout.setEnableLoadMore(true);
                    binding.refreshLayout.setNoMoreData(false);
                } else {
                    binding.refreshLayout.setNoMoreData(true);
                }
            });
        });

        conversationViewModel.endPullRefresh.observe(getViewLifecycleOwner(), value -> {
            value.consume(eventValue -> {
                if (Boolean.TRUE.equals(eventValue)) {
                    // Only a layout that is still refreshing is finished, so one event ends
                    // whichever of the two layouts the user pulled.
                    if (binding.refreshLayout.isRefreshing())
                        binding.refreshLayout.finishRefresh(1000);

                    if (binding.noDataRefreshLayout.isRefreshing())
                        binding.noDataRefreshLayout.finishRefresh(1000);
                }
            });
        });

        conversationViewModel.hasFilter.observe(getViewLifecycleOwner(), value -> {
            value.consume(eventValue -> {
                if (Boolean.TRUE.equals(eventValue)) {
                    // An active filter colours the filter label and icon with the main colour;
                    // without one they go back to the dark text colour and the plain icon.
                    binding.tvHisFilter.setTextColor(requireActivity().getColor(ykf.cc.agent.ui.R.color.main_color));
                    binding.ivRecordFilter.setImageResource(ykf.cc.agent.ui.R.drawable.kf_icon_conditional_filtering_blue);
                } else {
                    binding.tvHisFilter.setTextColor(requireActivity().getColor(ykf.cc.agent.ui.R.color.color_ff333333));
                    binding.ivRecordFilter.setImageResource(ykf.cc.agent.ui.R.drawable.kf_icon_conditional_filtering);

                }
            });
        });
    }

    protected void showFilterPop() {
        // The popup is destroyed on dismiss, so each open builds a new one that starts from the
        // view model's current criteria.
        SessionFilterBottomPop basePopupView = (SessionFilterBottomPop) new XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(new SessionFilterBottomPop(requireContext(), conversationViewModel.getFilterCriteria()));
        // The chosen criteria are stored and the page is set back to 1 before the request is sent;
        // checkHasFilter then updates the filter styling through hasFilter.
        basePopupView.setListener(filterCriteria -> {
            conversationViewModel.setFilterCriteria(filterCriteria);

            // 重置页面数并获取对应参数数据
            conversationViewModel.currentPage = 1;
            conversationViewModel.getHistorySessionList();

            conversationViewModel.checkHasFilter();
        });
        basePopupView.show();
    }

    /**
     * A pull-to-refresh clears the filter criteria, as getHistorySessionList(true) resets them.
     * checkHasFilter re-syncs the filter styling.
     */
    protected void refreshData() {
        conversationViewModel.getHistorySessionList(true);
        conversationViewModel.checkHasFilter();
    }

}
