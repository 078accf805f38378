/*
 * Holds state shared by the web screen. Plain fields keep the URL, the title-bar flag and a preset
 * title; a LiveData carries the page title; and three event LiveData carry flags wrapped in Event.
 * Because the posters use postValue, they can be called from any thread, and observers see the
 * value later on the main thread.
 */
package ykf.cc.agent.ui.web;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ykf.cc.agent.lib.utils.Event;

public class YkfWebViewModel extends ViewModel {
    private final MutableLiveData<String> webTitle = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> closePageEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> showTitleEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> enableNativePullEvent = new MutableLiveData<>();
    private String url;
    private boolean showTitleBar;
    private String title;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    /**
     * A non-empty title here stops YkfWebViewFragment from publishing the page's own title into
     * webTitle.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MutableLiveData<String> getWebTitle() {
        return webTitle;
    }

    public void closePage() {
        this.closePageEvent.postValue(new Event<>(true));
    }

    public void toggleNativeTitleStatus(boolean isShow) {
        this.showTitleEvent.postValue(new Event<>(isShow));
    }

    public void toggleNativePullRefresh(boolean enable) {
        this.enableNativePullEvent.postValue(new Event<>(enable));
    }

}
