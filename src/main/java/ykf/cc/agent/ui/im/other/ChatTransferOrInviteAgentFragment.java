/*
 * Shows the members of the work group chosen in the group list and lets the agent pick one of them
 * for a transfer or several for an invite. The group is read from the shared ViewModel when the
 * view is built, and the rows arrive later through searchResultEvent. The adapter is built on the
 * first result, seeded with the picks already stored in the ViewModel; later results reuse it
 * through setData. Taps in the adapter write to transAgentData or inviteAgentListData, which the
 * activity observes for its bottom bar. reSetBottomDataEvent makes the rows redraw after an
 * invitee is removed in the activity's pop.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.bean.init.WorkGroupInfo;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfFragmentAgentListByGroupBinding;

public class ChatTransferOrInviteAgentFragment extends Fragment  {
    private KfFragmentAgentListByGroupBinding mBinding ;
    private ChatTransferOrInviteViewModel mViewModel ;

    private ChatAgentListAdapter adapter ;
    public static ChatTransferOrInviteAgentFragment newInstance() {

        Bundle args = new Bundle();

        ChatTransferOrInviteAgentFragment fragment = new ChatTransferOrInviteAgentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity scope gives this fragment the same ViewModel as the activity and the group
        // fragment, which is where the chosen group and the picks live.
        mViewModel = new ViewModelProvider(requireActivity()).get(ChatTransferOrInviteViewModel.class);
        mBinding = KfFragmentAgentListByGroupBinding.inflate(inflater , container , false) ;
        initView() ;
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservable();
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        // Assumes a chosen group whose users list is set. The group fragment calls setSelectGroup
        // before adding this fragment, and only for a group with members.
        WorkGroupInfo selectWorkGroup = mViewModel.getSelectWorkGroup();

        String groupName = selectWorkGroup.workgroupName;
        if (!TextUtils.isEmpty(selectWorkGroup.nickname)) {
            groupName = selectWorkGroup.nickname;
        }

        // 设置 工作组名称及成员数量
        mBinding.tvGroupTitle.setText(groupName + getString(R.string.kf_num_with_brackets , selectWorkGroup.users.size()));

        mBinding.rcvAgent.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL , false));
        // The adapter is still null the first time, so the list stays empty until the first search
        // result builds one.
        mBinding.rcvAgent.setAdapter(adapter);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void initObservable() {

        //邀请 弹窗内移除后 更新当前adapter
        mViewModel.reSetBottomDataEvent.observe(getViewLifecycleOwner(), aBoolean -> {
            // Only a true value redraws; the rows read the picks from the shared list, so a redraw
            // is enough to clear removed agents.
            if (Boolean.TRUE.equals(aBoolean)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        });

        // Receives the filtered list, from setSelectGroup or from searchResult. The title count
        // follows the list shown, not the group size.
        mViewModel.searchResultEvent.observe(getViewLifecycleOwner(), event -> {
           event.consume(agentInfos -> {
               // 根据 选择条件显示结果
               String groupName = TextUtils.isEmpty(mViewModel.getSelectWorkGroup().nickname) ? mViewModel.getSelectWorkGroup().workgroupName : mViewModel.getSelectWorkGroup().nickname;
               mBinding.tvGroupTitle.setText(groupName + getString(R.string.kf_num_with_brackets , agentInfos == null ? 0 : agentInfos.size()));

               // A null list returns before the adapter is touched, so any rows it holds are kept.
               // An empty list still goes on to setData, which clears the old rows.
               if (agentInfos == null) {
                   //展示空
                   mBinding.stateView.setNoData();
                   mBinding.rcvAgent.setVisibility(View.GONE);
                   return;

               } else if (agentInfos.isEmpty()) {
                   //搜索的结果为空
                   mBinding.stateView.setNoData();
                   mBinding.rcvAgent.setVisibility(View.GONE);
               } else {
                   mBinding.stateView.setVisibility(View.GONE);
                   mBinding.rcvAgent.setVisibility(View.VISIBLE);
               }

               if (adapter != null) {
                   adapter.setData(agentInfos);
                   adapter.notifyDataSetChanged();
               } else {
                   // The adapter starts from the picks stored in the ViewModel, so agents chosen
                   // before a rebuild still show as selected.
                   if (mViewModel.isInvite()) {
                       ArrayList<UserInfo> selectedAgents = mViewModel.inviteAgentListData.getValue();
                       adapter = new ChatAgentListAdapter(agentInfos, selectedAgents);
                   } else {
                       UserInfo selectedAgent = mViewModel.transAgentData.getValue();
                       adapter = new ChatAgentListAdapter(agentInfos, selectedAgent);
                   }
                   adapter.setOnAgentClickListener(new ChatAgentListAdapter.OnAgentClickListener() {
                       @Override
                       public void onAgentClick(UserInfo data) {
                           // Transfer mode: the tapped agent replaces the single pick.
                           mViewModel.transAgentData.setValue(data);
                       }

                       @Override
                       public void onInvitationAgentChanged(ArrayList<UserInfo> selectAgent) {
                           // Invite mode: the adapter hands over the whole current list of
                           // invitees, and posting it updates the activity's count and names.
                           mViewModel.inviteAgentListData.postValue(selectAgent);
                       }
                   });

                   mBinding.rcvAgent.setAdapter(adapter);
               }

           });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the group and both filters when this page goes away. With a null group
        // setSelectGroup posts nothing, so the list is not reloaded. A rotation keeps them and
        // posts the list again for the page made anew.
        if (requireActivity().isChangingConfigurations()) {
            mViewModel.searchResult();
        } else {
            mViewModel.setSelectGroup(null);
        }
        Log.e("debug>>>", "onDestroy ... ");

    }
}
