/*
 * Runs a knowledge-base lookup through YkfAgent for the stored workgroup and publishes one Event
 * per search on searchResultEvent. setWorkGroupName and setFromClient must run before
 * searchKnowledge, because the request and the channel filter read those fields. A successful
 * answer is tagged with its query text for highlighting. Errors, and rich-text answers (type 2)
 * for channels matched by isOtherChannel, are both reported as a null event.
 */
package ykf.cc.agent.ui.im.chat.knowledge;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.response.SearchAnswer;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;

public class KnowledgeSearchViewModel extends ViewModel {

    public MutableLiveData<Event<SearchAnswer>> searchResultEvent = new MutableLiveData<>();
    private String workgroupName;
    private String fromClient;

    /**
     * 查询知识库关键字
     */
    public void searchKnowledge(@NonNull String searchText) {
        YkfAgent.getInstance().getAnswer(workgroupName, searchText, new IResultDataCallBack<SearchAnswer>() {
            @Override
            public void onSuccess(@NonNull SearchAnswer result) {
                // For example, fromClient "WeChat" matches "wechat" ignoring case, so a type-2
                // answer becomes null and the screen shows no data.
                if (result.answerType == 2 && isOtherChannel()) {
                    searchResultEvent.postValue(new Event<>(null));
                } else {
                    result.searchText = searchText;
                    searchResultEvent.postValue(new Event<>(result));
                }
            }

            @Override
            public void onError(String errorMsg) {
                searchResultEvent.postValue(new Event<>(null));
            }
        });
    }

    public void setWorkGroupName(String workgroupName) {
        this.workgroupName = workgroupName;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }

    /**
     * A null fromClient matches none of these, since equalsIgnoreCase returns false for a null
     * argument.
     */
    private boolean isOtherChannel() {
        return "wei_bo".equalsIgnoreCase(fromClient)
                || "wechat".equalsIgnoreCase(fromClient)
                || "wechat_qy".equalsIgnoreCase(fromClient)
                || "wechat_kf".equalsIgnoreCase(fromClient)
                || "wechat_applet".equalsIgnoreCase(fromClient)
                || "wechat_zx".equalsIgnoreCase(fromClient);
    }
}
