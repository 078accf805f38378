/*
 * Lets an agent search the knowledge base for one workgroup and returns the chosen answer to the
 * caller as an activity result. actionStart passes the workgroup name, optional initial search
 * text and client channel as extras. onCreate reads them, configures the ViewModel and, when
 * initial text is present, fills the search box and searches at once. Later queries arrive through
 * searchText, and each result event shows either one answer or an empty state. Tapping the answer
 * opens KnowledgeDetailBottomPop, whose send callback sets RESULT_OK with result_text, need_edit
 * and msg_type and finishes.
 */
package ykf.cc.agent.ui.im.chat.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.response.SearchAnswer;
import ykf.cc.agent.ui.base.search.BaseSearchActivity;
import ykf.cc.agent.ui.databinding.KfActivityKnowledgeSearchBinding;

public class KnowledgeSearchActivity extends BaseSearchActivity {

    private KnowledgeSearchViewModel mViewModel;
    private String searchText;
    private KfActivityKnowledgeSearchBinding mBinding;

    public static void actionStart(@NonNull Activity activity, @NonNull String workgroupName, String searchText, String fromClient, int requestCode) {
        Intent intent = new Intent(activity, KnowledgeSearchActivity.class);
        intent.putExtra("work_group_name", workgroupName);
        intent.putExtra("search_text", searchText);
        intent.putExtra("from_client", fromClient);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and the ViewModel are set before super.onCreate, so overrides that read
        // mViewModel or searchText find them set even if the base class calls them from there.
        Intent intent = getIntent();
        String workgroupName = intent.getStringExtra("work_group_name");
        searchText = intent.getStringExtra("search_text");
        String fromClient = intent.getStringExtra("from_client");
        mViewModel = new ViewModelProvider(this).get(KnowledgeSearchViewModel.class);
        mViewModel.setFromClient(fromClient);
        super.onCreate(savedInstanceState);
        // Without a workgroup there is nothing to search, so the screen closes without setting a
        // result.
        if (TextUtils.isEmpty(workgroupName)) {
            finish();
            return;
        }
        setSearchMode(1);
        mViewModel.setWorkGroupName(workgroupName);
        mBaseSearchBinding.searchView.setHint("请输入要搜索的问题");
        initCustomView();
        // An initial term skips typing: the box shows it and the search starts immediately.
        if (!TextUtils.isEmpty(searchText)) {
            mBaseSearchBinding.searchView.setText(searchText);
            mViewModel.searchKnowledge(searchText);
        }
    }

    private void initCustomView() {
        mBinding.rcyKnowledgeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }


    @Override
    protected void initObservable() {
        // The base class's observers are registered only when no initial search text was passed.
        if (TextUtils.isEmpty(searchText)) {
            super.initObservable();
        }
        mViewModel.searchResultEvent.observe(this, searchAnswerEvent -> {
            searchAnswerEvent.consume(searchAnswer -> {
                mBaseSearchBinding.ctlSearchHistory.setVisibility(View.GONE);
                // A null value covers request errors and rich answers filtered out by the
                // ViewModel; a missing question or answer is handled the same way, showing a count
                // of "0" and the no-data state.
                if (searchAnswer == null || TextUtils.isEmpty(searchAnswer.question) || TextUtils.isEmpty(searchAnswer.answer)) {
                    mBinding.tvTotalNum.setText("0");
                    mBinding.stateLayout.setNoData();
                    mBaseSearchBinding.flSearchResult.setVisibility(View.VISIBLE);
                    return;
                }
                mBinding.stateLayout.setVisibility(View.GONE);
                mBinding.tvTotalNum.setText("1");
                mBaseSearchBinding.flSearchResult.setVisibility(View.VISIBLE);
                // A fresh single-item adapter replaces the previous one on every result, so the
                // list never holds more than one answer.
                ArrayList<SearchAnswer> searchAnswers = new ArrayList<>();
                searchAnswers.add(searchAnswer);
                KnowledgeListAdapter adapter = new KnowledgeListAdapter(searchAnswers);
                mBinding.rcyKnowledgeList.setAdapter(adapter);
                adapter.setOnItemClickListener((recycleAdapter, view, position, data) -> {
                    showKnowledgePop(data);
                });
            });

        });
    }

    @Override
    public int getSearchType() {
        return 3;
    }

    @Override
    public void searchText(String searchText) {
        mViewModel.searchKnowledge(searchText);
    }

    @Override
    public ViewBinding getViewBinding() {
        // Keeps the inflated binding in mBinding, which initCustomView and the result observer
        // read.
        mBinding = KfActivityKnowledgeSearchBinding.inflate(LayoutInflater.from(this));
        return mBinding;
    }

    /**
     * 处理知识库查询点击结果发送事件
     */
    private void showKnowledgePop(SearchAnswer searchAnswer) {
        // isDestroyOnDismiss(true) releases the popup after any dismissal;
        // autoFocusEditText(false) stops XPopup from focusing an input field when the popup shows.
        KnowledgeDetailBottomPop basePopupView = (KnowledgeDetailBottomPop) new XPopup.Builder(KnowledgeSearchActivity.this).isDestroyOnDismiss(true)
                .autoFocusEditText(false).asCustom(new KnowledgeDetailBottomPop(this, searchAnswer));
        // Runs before the popup dismisses itself; finish then closes this screen as well,
        // delivering the intent to the caller's onActivityResult under the requestCode given to
        // actionStart.
        basePopupView.setListener((result, msgType, needEdit) -> {
            // 将结果返回给聊天界面
            Intent intent = new Intent();
            intent.putExtra("result_text", result);
            intent.putExtra("need_edit", needEdit);
            intent.putExtra("msg_type", msgType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        basePopupView.show();
    }
}
