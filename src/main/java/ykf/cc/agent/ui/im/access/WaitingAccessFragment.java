/*
 * Shows one scrolling list of waiting visitors in two sections, queued visitors then offline
 * visitors, each under a one-row title, by chaining four adapters in a ConcatAdapter. The item
 * lists and change signals come from a view model scoped to the activity; observers reload an
 * adapter and refresh the count on its radio button when a change arrives. A radio group and the
 * scroll position track each other: picking a button scrolls to its section, and scrolling checks
 * the button for the section in view. Listeners are detached during each so neither sets off the
 * other.
 */
package ykf.cc.agent.ui.im.access;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfFragmentWaitingAccessBinding;
import ykf.cc.agent.ui.im.ConversationSharedViewModel;
import ykf.cc.agent.ui.recycleview.SpacingDecoration;

public class WaitingAccessFragment extends Fragment {

    /**
     * View binding, set in onCreateView and used by every later callback and listener.
     */
    private KfFragmentWaitingAccessBinding binding;
    private WaitingAccessTitleAdapter queueTitleAdapter;
    private WaitingAccessTitleAdapter offlineMsgTitleAdapter;
    private WaitingQueueAdapter queueAdapter;
    private WaitingOfflineAdapter offlineMsgAdapter;
    /**
     * Shared with the activity's other fragments because the provider is keyed on the activity; it
     * holds the queue and offline lists the adapters show.
     */
    ConversationSharedViewModel conversationViewModel;

    /**
     * Creates the fragment with an empty argument bundle; it takes no parameters.
     */
    public static WaitingAccessFragment newInstance() {
        Bundle args = new Bundle();
        WaitingAccessFragment fragment = new WaitingAccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        binding = KfFragmentWaitingAccessBinding.inflate(inflater, container, false);
        conversationViewModel = new ViewModelProvider(requireActivity()).get(ConversationSharedViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.rcvWaitingAccess.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager
                .VERTICAL, false));
        binding.rcvWaitingAccess.addItemDecoration(new SpacingDecoration(0, getResources().getDimensionPixelSize
                (ykf.cc.dimens.R.dimen.dp8), true));
        // Each title adapter always reports exactly one row, which the position arithmetic in the
        // scroll and radio listeners relies on.
        queueTitleAdapter = new WaitingAccessTitleAdapter("访客排队");
        offlineMsgTitleAdapter = new WaitingAccessTitleAdapter("离线消息");
        // Both adapters start with the view model lists, so a view made again shows what is
        // already held; the observers below give them those lists again when they change.
        queueAdapter = new WaitingQueueAdapter(requireContext(), conversationViewModel.getQueueList());
        offlineMsgAdapter = new WaitingOfflineAdapter(requireContext(), conversationViewModel.getOfflineVisitors());
        // Shared by both adapters and run after a row is ignored: it posts a change event on the
        // view model's waiting count and rewrites both radio labels from the current list sizes.
        OnQueueIgnoreListener ignoreListener = () -> {
            conversationViewModel.waitingAccessNumChange.postValue(new Event<>(true));
            binding.rbOfflineMessage.setText(getString(R.string.kf_offline_visitor_brackets, conversationViewModel
                    .getOfflineVisitors().size()));
            binding.rbLineUp.setText(getString(R.string.kf_visitor_queue_brackets, conversationViewModel
                    .getQueueList().size()));
        };
        offlineMsgAdapter.setOnQueueIgnoreListener(ignoreListener);

        queueAdapter.setOnQueueIgnoreListener(ignoreListener);
        // Sets the empty-state text, then shows or hides the empty state for the lists as they
        // stand now.
        binding.stateLayout.setNoData("暂无访客消息");
        showNoData();
        // Positions run queue title, queue rows, offline title, offline rows; with 3 queued
        // visitors the queue title is 0, the queue rows 1 to 3, the offline title 4 and the first
        // offline row 5.
        ConcatAdapter concatAdapter = new ConcatAdapter(queueTitleAdapter, queueAdapter, offlineMsgTitleAdapter, offlineMsgAdapter);
        binding.rcvWaitingAccess.setAdapter(concatAdapter);
        binding.rcvWaitingAccess.addOnScrollListener(onScrollListener);

        binding.rgWaitingAccess.setOnCheckedChangeListener(onCheckedChangeListener);
        // Labels start from the current sizes; the observers keep them up to date afterwards.
        binding.rbOfflineMessage.setText(getString(R.string.kf_offline_visitor_brackets, conversationViewModel
                .getOfflineVisitors().size()));
        binding.rbLineUp.setText(getString(R.string.kf_visitor_queue_brackets, conversationViewModel.getQueueList()
                .size()));
        // Observers are bound to the view's lifecycle, so they stop with the view and are
        // registered again each time the view is made.
        initObserver();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initObserver() {
        // A true flag reloads the offline adapter from the view model and rechecks the empty
        // state; the count label is rewritten whatever the flag is.
        conversationViewModel.offlineVisitorsChangeData.observe(getViewLifecycleOwner(), event -> event.consume(isChange -> {
            if (Boolean.TRUE.equals(isChange)) {
                showNoData();
                offlineMsgAdapter.setData(conversationViewModel.getOfflineVisitors());
                offlineMsgAdapter.notifyDataSetChanged();
            }
            binding.rbOfflineMessage.setText(getString(R.string.kf_offline_visitor_brackets, conversationViewModel
                    .getOfflineVisitors().size()));
        }));
        // Same handling for the queue: reload only on a true flag, relabel always.
        conversationViewModel.queueChangeData.observe(getViewLifecycleOwner(), event -> event.consume(isChange -> {
            if (Boolean.TRUE.equals(isChange)) {
                showNoData();
                queueAdapter.setData(conversationViewModel.getQueueList());
                queueAdapter.notifyDataSetChanged();
            }
            binding.rbLineUp.setText(getString(R.string.kf_visitor_queue_brackets, conversationViewModel
                    .getQueueList().size()));
        }));
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because onViewCreated sets a LinearLayoutManager on this list.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The offline button is chosen once an offline row is visible and the queue title
                // has scrolled off. With 3 queued rows the offline title sits at 4, so this needs
                // a last visible position of at least 5 and a first visible position of at least
                // 1; anything else selects the queue button.
                if (lastVisibleItemPosition > queueAdapter.getItemCount() + 1 && firstVisibleItemPosition > 0) {
                    if (binding.rgWaitingAccess.getCheckedRadioButtonId() != R.id.rb_offline_message) {
                        // The listener is removed around check so this programmatic change does
                        // not scroll the list.
                        binding.rgWaitingAccess.setOnCheckedChangeListener(null);
                        binding.rgWaitingAccess.check(R.id.rb_offline_message);
                        binding.rgWaitingAccess.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                } else {
                    if (binding.rgWaitingAccess.getCheckedRadioButtonId() != R.id.rb_line_up) {
                        binding.rgWaitingAccess.setOnCheckedChangeListener(null);
                        binding.rgWaitingAccess.check(R.id.rb_line_up);
                        binding.rgWaitingAccess.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            }

        }
    };

    /**
     * Scrolls to the chosen section. The scroll listener is detached first so the scroll this
     * causes cannot flip the button back, and it is put back one second later.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Drops any reattach still pending, so quick repeated picks leave only one reattach
            // queued and the listener is not added twice.
            binding.rcvWaitingAccess.removeCallbacks(reattachScrollListener);
            binding.rcvWaitingAccess.removeOnScrollListener(onScrollListener);
            if (checkedId == R.id.rb_line_up) {
                binding.rcvWaitingAccess.scrollToPosition(0);
            } else if (checkedId == R.id.rb_offline_message) {
                // Targets the first offline row, one past the offline title; with 3 queued rows
                // that is position 5.
                binding.rcvWaitingAccess.scrollToPosition(queueAdapter.getItemCount() + 2);
            }
            binding.rcvWaitingAccess.postDelayed(reattachScrollListener, 1000);
        }
    };

    /**
     * Restores the scroll listener after the delay set in the radio listener.
     */
    Runnable reattachScrollListener = new Runnable() {
        @Override
        public void run() {
            binding.rcvWaitingAccess.addOnScrollListener(onScrollListener);
        }
    };

    /**
     * The empty state shows only when both lists are empty; one non-empty list is enough to hide
     * it.
     */
    private void showNoData() {
        if (conversationViewModel.getOfflineVisitors().size() == 0 && conversationViewModel.getQueueList().size() ==
                0) {
            binding.stateLayout.setVisibility(View.VISIBLE);
        } else {
            binding.stateLayout.setVisibility(View.GONE);
        }
    }
}
