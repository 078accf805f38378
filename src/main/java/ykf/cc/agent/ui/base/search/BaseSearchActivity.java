/*
 * Base for search screens: it shows a search box and a history list, and places the subclass
 * result layout inside flSearchResult. onCreate stores the search type in BaseSearchViewModel
 * before it loads history, so each read and write uses that type's history. Submitting from the
 * keyboard or tapping a history row saves the text and then calls the subclass's searchText.
 * History arrives through the searchHistoryData LiveData, and each non-empty delivery builds a new
 * list adapter. Clear and delete actions go to the view model, while the loading dialog methods
 * are for subclasses to use during a search.
 */
package ykf.cc.agent.ui.base.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import ykf.cc.agent.ui.databinding.ActivityBaseSearchBinding;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.SoftKeyBoardUtil;

public abstract class BaseSearchActivity extends AppCompatActivity {

    protected ActivityBaseSearchBinding mBaseSearchBinding;
    private LoadingPopupView loadingPopupView;
    private BaseSearchViewModel baseSearchViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseSearchBinding = ActivityBaseSearchBinding.inflate(LayoutInflater.from(this));
        setContentView(mBaseSearchBinding.getRoot());
        // getViewBinding is called once here and only its root is kept by the layout. This class
        // holds no reference to the binding itself.
        mBaseSearchBinding.flSearchResult.addView(getViewBinding().getRoot(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The view model is scoped to this activity, so it and its stored search type survive
        // configuration changes.
        baseSearchViewModel = new ViewModelProvider(this).get(BaseSearchViewModel.class);
        // This must run before getAllHistory and before any save or delete, or those calls would
        // use type 0.
        baseSearchViewModel.saveSearchType(getSearchType());
        initView();
        // The load is started before the observer is attached. LiveData hands its latest value to
        // a newly attached observer, so a fast result is not lost.
        baseSearchViewModel.getAllHistory();
        initObservable();
    }

    protected void initView() {
        mBaseSearchBinding.rcvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        // Only the IME search action is handled. Empty input is ignored, but the method still
        // returns true, so the editor treats the action as consumed.
        mBaseSearchBinding.searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Editable text = mBaseSearchBinding.searchView.getText();
                if (!TextUtils.isEmpty(text)) {
                    SoftKeyBoardUtil.hideKeyBoard(this, getWindow());
                    // The text is saved to history under the current search type before the
                    // subclass runs the search.
                    baseSearchViewModel.saveSearchText(text.toString());
                    searchText(text.toString());
                }
                return true;
            }
            return false;
        });
        //清除所有
        mBaseSearchBinding.tvClearAll.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                clearAllHistory();
            }
        });
        mBaseSearchBinding.ivClearAll.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                clearAllHistory();
            }
        });
        mBaseSearchBinding.ivClearInput.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                mBaseSearchBinding.searchView.setText("");
            }
        });
        //取消搜索
        mBaseSearchBinding.tvCancel.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        mBaseSearchBinding.searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-input icon shows only while the box holds text.
                if (!TextUtils.isEmpty(s)) {
                    mBaseSearchBinding.ivClearInput.setVisibility(View.VISIBLE);
                } else {
                    mBaseSearchBinding.ivClearInput.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void initObservable() {
        baseSearchViewModel.searchHistoryData.observe(this, searchHistories -> {
            // A null list, which comes from a failed load, or an empty list leaves the current
            // adapter unchanged. Each non-empty list gets a new adapter and a new listener.
            if (searchHistories != null && !searchHistories.isEmpty()) {
                SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(searchHistories);
                mBaseSearchBinding.rcvSearchHistory.setAdapter(searchHistoryAdapter);
                searchHistoryAdapter.setListener(new SearchHistoryAdapter.OnSearchItemClickListener() {
                    @Override
                    public void onDeleteHistory(@NonNull String searchText) {
                        baseSearchViewModel.deleteSearch(searchText);
                    }

                    @Override
                    public void onClickHistory(@NonNull String searchText) {
                        // A tapped entry is handled like a typed query: it is saved again, put in
                        // the box, and searched.
                        baseSearchViewModel.saveSearchText(searchText);
                        mBaseSearchBinding.searchView.setText(searchText);
                        searchText(searchText);
                    }
                });
            }
        });
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // A back press does not close this dialog, so the subclass has to call hideLoadingDialog
        // when its search ends.
        loadingPopupView = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asLoading("搜索中...");
        loadingPopupView.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoadingDialog() {
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            loadingPopupView.smartDismiss();
            loadingPopupView = null;
        }
    }

    /**
     * 清除所有搜索历史
     */
    private void clearAllHistory() {
        // Clearing happens only when the adapter holds more than one item. For example, with one
        // item getItemCount() > 1 is false, so nothing is cleared in view or storage.
        if (mBaseSearchBinding.rcvSearchHistory.getAdapter() != null && mBaseSearchBinding.rcvSearchHistory.getAdapter().getItemCount() > 1) {
            SearchHistoryAdapter adapter = (SearchHistoryAdapter) mBaseSearchBinding.rcvSearchHistory.getAdapter();
            // The adapter rows are cleared first, and then the stored history for this search type
            // is removed on the IO thread.
            adapter.clearAllData();
            baseSearchViewModel.clearAllHistory();
        }
    }

    /**
     * 设置搜索框的输入类型
     */
    public void setSearchMode(int inputType) {
        // Takes an android.text.InputType value, such as TYPE_CLASS_NUMBER, and replaces the
        // search box's input type.
        mBaseSearchBinding.searchView.setInputType(inputType);
    }

    /**
     * 获取搜索类型
     *
     * @return 搜索类型
     */
    public abstract int getSearchType();

    /**
     * 执行搜索
     *
     * @param searchText 搜索关键词
     */
    public abstract void searchText(String searchText);

    /**
     * 获取搜索结果的布局
     */
    public abstract ViewBinding getViewBinding();
}
