/*
 * Runs the screen where an agent picks colleagues to invite into the current chat, or one
 * colleague to transfer it to. The "is_invite" extra chooses the mode. The activity and the two
 * fragments it hosts share one ViewModel. onCreate stores the mode and starts the work-group
 * fetch, then builds the title bar, the bottom bar and the first fragment. Observers keep the
 * bottom bar in step with the current pick, and the button hands that pick to a confirmation pop.
 * The screen registers with EventBus in onCreate, closes when an InviteOrTransEvent arrives and
 * unregisters in onDestroy.
 */
package ykf.cc.agent.ui.im.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivityTransferOrInviteBinding;
import ykf.cc.agent.ui.event.InviteOrTransEvent;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class ChatTransferOrInviteActivity extends BaseActivity<KfActivityTransferOrInviteBinding> {

    @Override
    public KfActivityTransferOrInviteBinding getViewBinding() {
        return  KfActivityTransferOrInviteBinding.inflate(LayoutInflater.from(this));
    }

    private ChatTransferOrInviteViewModel mViewModel;

    /**
     * Carries the mode under "is_invite". onCreate reads it back with a default of false, so an
     * intent without the extra opens the screen in transfer mode.
     */
    public static void actionStart(@NonNull Activity context, boolean isInvite) {
        Intent intent = new Intent(context , ChatTransferOrInviteActivity.class);
        intent.putExtra("is_invite" , isInvite) ;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else so the confirm event can close the screen as soon as it
        // is shown; onDestroy undoes this.
        EventBus.getDefault().register(this);
        // Scoped to this activity; both fragments ask requireActivity() for the same class, so
        // they get this instance and the picks they write are the ones read here.
        mViewModel = new ViewModelProvider(this).get(ChatTransferOrInviteViewModel.class);
        boolean isInvite = getIntent().getBooleanExtra("is_invite" , false) ;
        // Must come before initView and initObservable, which both branch on isInvite; set later,
        // they would build the transfer layout in invite mode.
        mViewModel.setIsInvite(isInvite) ;

        // Runs on every onCreate, a recreation included, so the group list is fetched again after
        // a rotation.
        mViewModel.getWorkGroupInfoByNet();
        initView();
        // The fragment manager restores its fragments after recreation, so the group fragment is
        // added only on a fresh start; adding it again would put a second copy in the container.
        initFirstFragment(savedInstanceState);
        initObservable();
    }

    private void initView() {
        // The title and the button text both follow the mode, so one layout serves both flows.
        setTitleText(mViewModel.isInvite()?R.string.kf_chat_invite:R.string.kf_chat_transfer);

        enableLeftTitleClose(true);
        enableLeftBack(true);
        setLeftTitleCloseClickListener(v -> finish());
        setTitleBackClickListener(new PreventQuickClicksListener() {

            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });


        mBinding.btnTransferOrInviteAgent.setText(mViewModel.isInvite() ? R.string.kf_invite : R.string.kf_transfer);
        mBinding.btnTransferOrInviteAgent.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // 处理逻辑,弹出弹窗确定 邀请或 转接
                if (mViewModel.isInvite()) {

                    // With no invitees picked the button does nothing, so the pop never opens on
                    // an empty list.
                    if (mViewModel.inviteAgentListData.getValue() == null || mViewModel.inviteAgentListData.getValue().isEmpty()) {
                        return;
                    }

                    TransferOrInvitePop.showInviteChatPop(ChatTransferOrInviteActivity.this, (mViewModel.inviteAgentListData.getValue()));
                } else {

                    // In transfer mode the pop needs exactly one chosen agent; while none is set
                    // the click is ignored.
                    if (mViewModel.transAgentData.getValue() != null) {
                        TransferOrInvitePop.showTransChatPop(ChatTransferOrInviteActivity.this, (mViewModel.transAgentData.getValue()));
                    }
                }

            }
        });

        // Only invite mode lets the label open the list of picks; in transfer mode it is plain
        // text.
        if (mViewModel.isInvite()) {
            mBinding.tvAlreadyChose.setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (mViewModel.inviteAgentListData.getValue() == null || mViewModel.inviteAgentListData.getValue().isEmpty()) {
                        return;
                    }
                    // The cast gives back the concrete pop type so the removal listener can be set
                    // on it before it is shown.
                    ChatAlreadySelectBottomPop alreadySelectBottomPop = (ChatAlreadySelectBottomPop) new XPopup.Builder(ChatTransferOrInviteActivity.this)
                            .asCustom(new ChatAlreadySelectBottomPop(ChatTransferOrInviteActivity.this, mViewModel.inviteAgentListData.getValue()));
                    alreadySelectBottomPop.setOnSelectedRemoveListener(data -> {
                        // Tells the agent fragment to redraw its rows so removed agents show as
                        // unselected. inviteAgentListData is set again so the label and the bottom
                        // bar follow what is left.
                        mViewModel.reSetBottomDataEvent.postValue(true);
                        mViewModel.inviteAgentListData.setValue(mViewModel.inviteAgentListData.getValue());
                    });
                    alreadySelectBottomPop.show();
                }
            });
        }
    }

    private void initObservable() {
        //显示隐藏loading 弹窗
        mViewModel.showLoadingEvent.observe(this, event -> {
            event.consume(aBoolean -> {
                if (Boolean.TRUE.equals(aBoolean)) {
                   showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            });

        });

        if (mViewModel.isInvite()) {
             // The bar is hidden while nothing is picked. With two agents picked, the label is
             // filled with 2 and with the names from getSelectString.
             mViewModel.inviteAgentListData.observe(this, selectedAgents -> {
                 if (selectedAgents == null || selectedAgents.isEmpty()) {
                     mBinding.bottomGroup.setVisibility(View.GONE);
                 } else {
                     mBinding.bottomGroup.setVisibility(View.VISIBLE);
                 }

                 // A null list counts as 0 here, so the label is still set after the list is
                 // cleared.
                 mBinding.tvAlreadyChose.setText(getString(R.string.kf_already_chose_num_name, selectedAgents == null ? 0 : selectedAgents.size() , mViewModel.getSelectString()));
             });
        } else {
             // In transfer mode only one agent is held; a null value hides the bar and leaves the
             // old label text in place.
             mViewModel.transAgentData.observe(this, agentInfo -> {

                 if (agentInfo == null) {
                     mBinding.bottomGroup.setVisibility(View.GONE);
                 } else {
                     mBinding.bottomGroup.setVisibility(View.VISIBLE);
                     // Falls back to the username when the nickname is empty.
                     mBinding.tvAlreadyChose.setText(getString(R.string.kf_already_chose, TextUtils.isEmpty(agentInfo.nickname) ? agentInfo.username : agentInfo.nickname));
                 }
             });
        }
    }

    private void initFirstFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager(). beginTransaction();
            ChatTransferOrInviteGroupFragment transferInvitationFragment = ChatTransferOrInviteGroupFragment.newInstance();

            // Puts the group list in the container first; the agent list is later added on top of
            // it by the group fragment.
            transaction.replace(R.id.fragment_container  ,  transferInvitationFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Any InviteOrTransEvent closes the screen, delivered on the main thread so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransOrInviteConfirm(InviteOrTransEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called on a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
