/*
 * Holds the state shared by the activity and both fragments: the mode, the fetched work groups,
 * the chosen group, the two filters and the current picks. getWorkGroupInfoByNet fills the group
 * list and signals infoGetEvent. setSelectGroup and filterAgent both end in searchResult, which
 * posts the filtered members on searchResultEvent. Values are set with postValue, so they can be
 * set from the fetch callback on any thread and still reach observers on the main thread.
 */
package ykf.cc.agent.ui.im.other;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import java.util.ArrayList;
import java.util.Objects;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.bean.init.WorkGroupInfo;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.utils.UIUtils;

public class ChatTransferOrInviteViewModel extends ViewModel {
    /**
     * Used as the back stack name when the agent fragment is added over the group list.
     */
    public String chat_back_stack_name = "chat_back" ;

    private boolean isInvite = false;//true 邀请  false 转接
    public MutableLiveData<Event<Boolean>> infoGetEvent = new MutableLiveData<>() ;

    private final ArrayList<WorkGroupInfo> workGroupInfo = new ArrayList<>();
    public MutableLiveData<Event<Boolean>> showLoadingEvent = new MutableLiveData<>();

    private WorkGroupInfo selectWorkGroup;

    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    public MutableLiveData<UserInfo> transAgentData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<UserInfo>> inviteAgentListData = new MutableLiveData<>();

    public final UnPeekLiveData<Boolean> reSetBottomDataEvent = new UnPeekLiveData<>() ;

    public void getWorkGroupInfoByNet() {
        showLoadingEvent.postValue(new Event<>(true));
        YkfAgent.getInstance().getWorkGroupInfo( new IResultDataCallBack<ArrayList<WorkGroupInfo>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<WorkGroupInfo> result) {
                // Cleared first so a repeated fetch replaces the groups instead of adding them
                // twice.
                workGroupInfo.clear();
                if (result.isEmpty()) {
                    //表示没有工作组数据
                } else {
                    workGroupInfo.addAll(result);
                }
                showLoadingEvent.postValue(new Event<>(false));
                // Posted after success and after error alike, so the group fragment always leaves
                // its waiting state.
                infoGetEvent.postValue(new Event<>(true));
            }

            @Override
            public void onError(String errorMsg) {
                workGroupInfo.clear();
                showLoadingEvent.postValue(new Event<>(false));
                infoGetEvent.postValue(new Event<>(true));
            }
        });
    }

    public boolean isInvite() {
        return isInvite;
    }

    /**
     * Returns the held list itself, so a caller sees later fetches change it.
     */
    public ArrayList<WorkGroupInfo> getWorkGroupInfo() {
        return workGroupInfo;
    }

    /**
     * Choosing a group resets both filters and posts its users through filterAgent, which leaves
     * out the user's own account. Passing null only clears the state.
     */
    public void setSelectGroup(WorkGroupInfo workGroupInfo) {
        selectWorkGroup = workGroupInfo;
        statusSelected = null;
        roleSelected = null;
        if (selectWorkGroup != null) {
            filterAgent(null, null);
        }
    }

    public WorkGroupInfo getSelectWorkGroup() {
        return selectWorkGroup;
    }

    public String getSelectWorkGroupName() {
        if (selectWorkGroup != null ) {
            return selectWorkGroup.workgroupName;
        }
        return null ;
    }

    public String getSelectString() {
        return UIUtils.getSelectString(inviteAgentListData.getValue());
    }

    public MutableLiveData<Event<ArrayList<UserInfo>>> searchResultEvent = new MutableLiveData<>();
    public ArrayList<String> statusSelected;
    public ArrayList<Integer> roleSelected;

    /**
     * @param statusSelected 选择的状态
     * @param roleSelected 选择的身份
     */
    public void filterAgent(ArrayList<String> statusSelected, ArrayList<Integer> roleSelected) {
        // A null or empty list switches off that filter. With both null every member except the
        // agent's own account is kept.
        this.statusSelected = statusSelected;
        this.roleSelected = roleSelected;
        searchResult();
    }


    public void searchResult( ) {

        ArrayList<UserInfo> arrayList = new ArrayList<>();
        // With no group, or a group without users, an empty list is still posted, so the agent
        // fragment shows its empty state instead of old rows.
        if (selectWorkGroup == null || selectWorkGroup.users == null || selectWorkGroup.users.isEmpty()) {
            searchResultEvent.postValue(new Event<>(arrayList));
            return;
        }

        for (UserInfo user : selectWorkGroup.users) {

            // 不显示 自己
            if (Objects.equals(user.username , YkfAgent.getInstance().getUsername())) {
                continue;
            }

            //状态匹配
            if (!(statusSelected == null || statusSelected.isEmpty())) {
                // A user stays only if its imStatus is one of the picked statuses. With two
                // statuses picked and no roles, every other user whose status is one of the two is
                // kept, whatever its role.
                if (!statusSelected.contains(user.imStatus)) {
                    continue;
                }
            }

            //身份匹配
            if (!(roleSelected == null || roleSelected.isEmpty())) {
                // The role filter compares isWgSupervisor against the picked values, and a user
                // must pass both filters to be listed.
                if (!roleSelected.contains(user.isWgSupervisor)) {
                    continue;
                }
            }

            arrayList.add(user);

        }
        searchResultEvent.postValue(new Event<>(arrayList));
    }
}
