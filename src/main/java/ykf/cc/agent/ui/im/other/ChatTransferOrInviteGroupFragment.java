/*
 * Lists the work groups fetched by the shared ViewModel and opens the member list of the group the
 * agent taps. The fragment waits for infoGetEvent, which is posted after both a successful and a
 * failed fetch. After a failure the list is empty, so the empty state shows. A tap stores the
 * group in the ViewModel before adding the agent fragment, which reads it as soon as its view is
 * built.
 */
package ykf.cc.agent.ui.im.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.init.WorkGroupInfo;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.databinding.KfFragmentGroupListBinding;

public class ChatTransferOrInviteGroupFragment extends Fragment {
    private ChatTransferOrInviteViewModel mViewModel ;
    private KfFragmentGroupListBinding mBinding ;

    private ChatGroupListAdapter adapter ;


    public static ChatTransferOrInviteGroupFragment newInstance() {

        Bundle args = new Bundle();

        ChatTransferOrInviteGroupFragment fragment = new ChatTransferOrInviteGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Activity scope, so the group stored by setSelectGroup is the one the agent fragment and
        // the activity see.
        mViewModel = new ViewModelProvider(requireActivity()).get(ChatTransferOrInviteViewModel.class) ;
        mBinding = KfFragmentGroupListBinding.inflate(inflater, container, false);
        initView() ;
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservable();
    }

    private void initView() {
        mBinding.rcvGroup.setLayoutManager(new LinearLayoutManager(requireContext() , RecyclerView.VERTICAL , false));
    }



    private void initObservable() {
        mViewModel.infoGetEvent.observe(getViewLifecycleOwner() , event -> {
            event.consume(aBoolean -> {

                if (Boolean.TRUE.equals(aBoolean)) {
                    ArrayList<WorkGroupInfo> workGroupInfo = mViewModel.getWorkGroupInfo();

                    // The fetch clears the list on error, so a failed request shows the same empty
                    // state as an account with no groups.
                    if (workGroupInfo.isEmpty()) {
                        mBinding.stateView.setNoData();
                        mBinding.rcvGroup.setVisibility(View.GONE);
                    } else {
                        mBinding.stateView.setVisibility(View.GONE);
                        mBinding.rcvGroup.setVisibility(View.VISIBLE);

                        // A new adapter is made for each fetch result, taking the ViewModel's list
                        // as it is at that moment.
                        adapter = new ChatGroupListAdapter(workGroupInfo);
                        mBinding.rcvGroup.setAdapter(adapter);

                        adapter.setOnItemClickListener((adapter, view, position, data) -> {
                            // A group without users is refused with a toast, so the agent fragment
                            // is never opened for an empty group.
                            if (data.users == null || data.users.isEmpty()) {
                                ToastUtils.showToast("工作组无在线成员！" , 0.5f);
                                return;
                            }
                            showAgentFragment(data);
                        });
                    }
                }
            });

        });
    }

    /**
     * 展示客服fragment
     * @param workGroupInfo 点击的工作组
     */
    private void showAgentFragment(@NonNull WorkGroupInfo workGroupInfo) {
        // Must run before the agent fragment is added; its initView reads this group straight
        // away.
        mViewModel.setSelectGroup(workGroupInfo);
        Fragment fragment = new ChatTransferOrInviteAgentFragment();
        FragmentTransaction trans = getParentFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps this list and its scroll place. The back stack entry
        // lets Back remove the agent fragment and show the groups again, and that removal clears
        // the chosen group in the agent fragment's onDestroyView.
        trans.hide(this) ;
        trans.add(getId() , fragment) ;
        trans.addToBackStack(mViewModel.chat_back_stack_name) ;
        trans.commitAllowingStateLoss() ;
    }
}
