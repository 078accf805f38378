/*
 * Holds the business-type data and the save result for the summary screen, so they live as long as
 * the ViewModel. getBusinessType fetches the workgroup's types through YkfAgent, groups them by
 * parentId into typeMap, and clears isRequestingType whether the call succeeds or fails.
 * saveSessionSummary sends the summary with the current agent username and posts true or false to
 * savaResult. On success it also sends a close invitation to rate if the activity's static
 * closeInviteRate flag is set.
 */
package ykf.cc.agent.ui.im.chat.summary;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.response.BusinessType;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;

public class SessionSummaryViewModel extends ViewModel {
    // 业务类型数据
    // key 父级业务类型ID、 value 该级业务列表
    private final LinkedHashMap<Integer, ArrayList<BusinessType>> typeMap = new LinkedHashMap<>();

    private boolean isRequestingType = false;

    public MutableLiveData<Event<Boolean>> savaResult = new MutableLiveData<>(); //保存结果


    /**
     * 获取一级、二级 业务类型
     *
     * @param workgroupName 工作组名称
     */
    public void getBusinessType(String workgroupName) {
        isRequestingType = true;

        YkfAgent.getInstance().getBusinessType(workgroupName, new IResultDataCallBack<ArrayList<BusinessType>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<BusinessType> result) {
                handlerData(result);
                // Cleared after grouping, so once the activity sees false after a success, the map
                // is fully built.
                isRequestingType = false;
            }

            @Override
            public void onError(String errorMsg) {
                isRequestingType = false;
            }
        });
    }


    /**
     * 处理成跟一级、二级业务类型
     * @param result 业务类型列表
     */
    private void handlerData(@NonNull ArrayList<BusinessType> result) {


        for (BusinessType businessType : result) {
            // Example: A(parent 0), B(parent 0), C(parent 5) become {0:[A,B], 5:[C]}, with keys in
            // first-seen order. Each call appends to the existing lists; nothing here clears
            // typeMap.
            if (!typeMap.containsKey(businessType.parentId) || typeMap.get(businessType.parentId) == null) {
                ArrayList<BusinessType> businessTypeList = new ArrayList<>();
                businessTypeList.add(businessType);
                typeMap.put(businessType.parentId, businessTypeList);
            } else {
                ArrayList<BusinessType> businessTypes = typeMap.get(businessType.parentId);
                businessTypes.add(businessType);
            }
        }
    }

    /**
     * Returns the live map itself, which the business type popup also holds and reads.
     */
    public LinkedHashMap<Integer, ArrayList<BusinessType>> getBusinessTypes() {
        return typeMap;
    }

    public boolean isRequestingType() {
        return isRequestingType;
    }


    /**
     * 保存会话小结
     *
     * @param chatSessionId  聊天会话id
     * @param workgroupName  工作组名称
     * @param userName       客户名称
     * @param nickname       昵称
     * @param subject        业务分类
     * @param evaluation     解决情况
     * @param remark         客服备注
     */
    public void saveSessionSummary(String chatSessionId, String workgroupName, String userName, String nickname, String subject, String evaluation, String remark) {
        // Besides the visitor name, the logged-in agent's username from YkfAgent is sent as the
        // operator.
        YkfAgent.getInstance().saveSessionSummary(chatSessionId, workgroupName, userName, nickname, YkfAgent.getInstance().getUsername(), subject, evaluation, remark, new IResultCallback() {
            @Override
            public void onSuccess() {
                // postValue can be called from whatever thread the callback runs on; the
                // activity's observer then receives the result on the main thread.
                savaResult.postValue(new Event<>(true));

                // The static flag is read when the save completes, not when it was requested; the
                // rate invitation is sent with a null callback, so its outcome is not reported.
                if (SessionSummaryActivity.closeInviteRate) {
                    //邀请评价
                    YkfAgent.getInstance().inviteRate(chatSessionId, "close", null);
                }
            }

            @Override
            public void onError(String errorMsg) {
                savaResult.postValue(new Event<>(false));
            }
        });
    }
}
