/*
 * Shows the waiting-visitor list. It uses a ConversationSharedViewModel scoped to the activity, so
 * its state is shared with other users of that activity's provider. EventBus registration runs
 * from onCreateView to onDestroyView. Each visitorChangeData value of true toggles the empty
 * state, reloads the adapter from the view model, sums the positive unread counts and posts that
 * total to unReadTotalCount. Received ChatCloseEvents are forwarded to the view model.
 */
package ykf.cc.agent.ui.im.process;

import android.annotation.SuppressLint;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.databinding.KfFragmentWaitingProcessBinding;
import ykf.cc.agent.ui.im.ConversationSharedViewModel;
import ykf.cc.agent.ui.recycleview.SpacingDecoration;
import ykf.cc.dimens.R;

public class WaitingProcessFragment extends Fragment {
    private KfFragmentWaitingProcessBinding binding;
    ConversationSharedViewModel conversationViewModel;
    private WaitingProcessAdapter waitingProcessAdapter;

    public static WaitingProcessFragment newInstance() {
        Bundle args = new Bundle();
        WaitingProcessFragment fragment = new WaitingProcessFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KfFragmentWaitingProcessBinding.inflate(inflater, container, false);
        // requireActivity() scopes the view model to the host activity rather than to this
        // fragment.
        conversationViewModel = new ViewModelProvider(requireActivity()).get(ConversationSharedViewModel.class);
        // Paired with the unregister in onDestroyView, so a view recreated after destruction
        // registers again without a double registration.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // Observed with the view lifecycle owner, so the observer goes away with the view and
        // binding is not touched after it.
        conversationViewModel.visitorChangeData.observe(getViewLifecycleOwner(), booleanEvent -> booleanEvent.consume(new Event.Function<Boolean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void invoke(Boolean isChange) {
                if (Boolean.TRUE.equals(isChange)) {
                    // The empty-state layout is shown only when the view model reports zero
                    // visitors.
                    if (conversationViewModel.getVisitorSize() != 0) {
                        binding.stateLayout.setVisibility(View.GONE);
                    } else {
                        binding.stateLayout.setVisibility(View.VISIBLE);
                    }
                    waitingProcessAdapter.setData(conversationViewModel.getVisitorEnterMessages());
                    waitingProcessAdapter.notifyDataSetChanged();
                    List<ChatItemMessage> data = waitingProcessAdapter.getData();
                    int totalCount = 0;
                    // Locks the list instance while iterating; this only guards against code that
                    // synchronizes on the same list.
                    synchronized (data) {
                        for (ChatItemMessage datum : data) {
                            // Null and non-positive counts are skipped: counts 2, null, 0, 3 give
                            // a total of 5.
                            if (datum.unreadCount != null && datum.unreadCount > 0) {
                                totalCount += datum.unreadCount;
                            }
                        }
                    }
                    // postValue delivers the total asynchronously on the main thread.
                    conversationViewModel.unReadTotalCount.postValue(totalCount);
                }
            }
        }));
    }

    @Subscribe
    public void closeEvent(ChatCloseEvent chatCloseEvent) {
        // Closing is delegated entirely to the view model using the event's session id and visitor
        // name.
        conversationViewModel.onAgentCloseChat(chatCloseEvent.chatSessionId, chatCloseEvent.visitorName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        binding.stateLayout.setNoData("暂无访客消息");
        binding.rcvWaitingProcess.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.rcvWaitingProcess.addItemDecoration(new SpacingDecoration(0, getResources().getDimensionPixelSize(R.dimen.dp8), true));
        // Starts with null data; the first visitorChangeData event of true supplies the list.
        waitingProcessAdapter = new WaitingProcessAdapter(null);
        binding.rcvWaitingProcess.setAdapter(waitingProcessAdapter);
    }
}
