/*
 * Requests one chat session's detail through SessionDetailRepository and exposes the outcome as
 * LiveData for a screen to observe. getCallDetail posts a loading flag, then either clears it and
 * publishes the session, or clears it and posts a one-shot error event. Every update uses
 * postValue, so the repository callback may arrive on any thread.
 */
package ykf.cc.agent.ui.im.chat.detail;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;

public class SessionDetailViewModel extends ViewModel {

    /**
     * Not wrapped in Event, so a newly attached observer receives the last session again.
     */
    public MutableLiveData<ChatSession> sessionDetailData = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> showLoadingEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> showErrorEvent = new MutableLiveData<>();
    private final SessionDetailRepository repository;

    public SessionDetailViewModel() {
        repository = new SessionDetailRepository();
    }

    public void getCallDetail(@NonNull String sid, @NonNull String recordId) {
        showLoadingEvent.postValue(new Event<>(true));
        repository.getSessionDetail(sid, recordId, new IResultDataCallBack<ChatSession>() {
            @Override
            public void onSuccess(@NonNull ChatSession result) {
                showLoadingEvent.postValue(new Event<>(false));
                sessionDetailData.postValue(result);
            }

            @Override
            public void onError(String errorMsg) {
                showLoadingEvent.postValue(new Event<>(false));
                showErrorEvent.postValue(new Event<>(true));
            }
        });
    }
}
