/*
 * Runs the two requests behind the session support screen and carries their results to it through
 * LiveData. getChatSessionSupportInfo wraps the session detail request in loading events and turns
 * failure into an error event, while getAccessTrack turns failure into an empty list so the screen
 * shows its no-track state. Results go out with postValue, so repository callbacks may arrive on
 * any thread; loading and error are wrapped in Event, while session detail and tracks are plain
 * values a newly attached observer receives again.
 */
package ykf.cc.agent.ui.im.chat.support;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.response.VisitorTrack;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.im.chat.detail.SessionDetailRepository;

public class SessionSupportViewModel extends ViewModel {

    private final SessionDetailRepository repository;
    public MutableLiveData<ChatSession> sessionDetailData = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> showLoadingEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> showErrorEvent = new MutableLiveData<>();

    public MutableLiveData<ArrayList<VisitorTrack>> visitorTrackEvent = new MutableLiveData<>();


    public SessionSupportViewModel() {
        repository = new SessionDetailRepository();
    }

    public void getChatSessionSupportInfo(String chatSessionId, String chatRecordId) {
        showLoadingEvent.postValue(new Event<>(true));
        repository.getSessionDetail(chatSessionId, chatRecordId, new IResultDataCallBack<ChatSession>() {
            @Override
            public void onSuccess(@NonNull ChatSession data) {
                // Loading is hidden on both outcomes, before the result or error is posted.
                showLoadingEvent.postValue(new Event<>(false));
                sessionDetailData.postValue(data);
            }

            @Override
            public void onError(String message) {
                showLoadingEvent.postValue(new Event<>(false));
                showErrorEvent.postValue(new Event<>(true));
            }
        });
    }

    public void getAccessTrack(String visitorId) {
        repository.getAccessTrack(visitorId, new IResultDataCallBack<ArrayList<VisitorTrack>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<VisitorTrack> data) {
                visitorTrackEvent.postValue(data);
            }

            @Override
            public void onError(String message) {
                visitorTrackEvent.postValue(new ArrayList<>());
            }
        });
    }
}
