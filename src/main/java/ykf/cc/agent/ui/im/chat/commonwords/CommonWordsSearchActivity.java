/*
 * Runs a search screen over common phrases handed in by the caller and returns the phrase the user
 * picks as an activity result. actionStart puts the list in the intent, and onCreate copies it
 * into CommonWordsViewModel. searchText forwards each query to the view model, and the observer
 * set up in onCreate turns each posted search event into a result list or an empty state. Tapping
 * a result opens WordsDetailBottomPop. Its send or edit choice is written into the result intent,
 * and then the screen finishes.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.base.search.BaseSearchActivity;
import ykf.cc.agent.ui.databinding.KfActivitySearchCommonWordsBinding;

/**
 * 常用语搜索界面
 */
public class CommonWordsSearchActivity extends BaseSearchActivity {

    /**
     * Assigned in getViewBinding, not in onCreate; onCreate reads it only after super.onCreate has
     * run.
     */
    private KfActivitySearchCommonWordsBinding mBinding;
    private CommonWordsViewModel viewModel;
    private static final String ALL_WORDS = "all_words";

    public static void actionStart(Activity context, ArrayList<CommonWords> wordsList, int requestCode) {

        Intent intent = new Intent(context, CommonWordsSearchActivity.class);
        // The list travels as a Serializable extra, and onCreate reads it back with an unchecked
        // cast.
        intent.putExtra(ALL_WORDS, wordsList);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CommonWordsViewModel.class);
        Intent intent = getIntent();
        ArrayList<CommonWords> wordsList = (ArrayList<CommonWords>) intent.getSerializableExtra(ALL_WORDS);
        // A missing or empty list leaves the view model's allWords unchanged; if allWords is
        // empty, the first search fetches phrases through YkfAgent instead.
        if (wordsList != null && wordsList.size() > 0) {
            viewModel.setAllWords(wordsList);
        }
        mBinding.rcyCommonWords.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        viewModel.searchWords.observe(this, searchEvent ->
                searchEvent.consume(pair -> {
                    mBaseSearchBinding.ctlSearchHistory.setVisibility(View.GONE);
                    // pair.first is the query that produced the event and pair.second holds its
                    // matches; both come from CommonWordsViewModel.getSearchWords.
                    if (pair != null && pair.second != null && pair.second.size() > 0) {
                        mBinding.stateLayout.setVisibility(View.GONE);
                        mBinding.tvTotalNum.setText(String.valueOf(pair.second.size()));
                        mBaseSearchBinding.flSearchResult.setVisibility(View.VISIBLE);
                        // A new adapter is built for each search because the query used for
                        // highlighting is fixed in its constructor.
                        SearchWordsListAdapter adapter = new SearchWordsListAdapter(pair.second, pair.first);
                        mBinding.rcyCommonWords.setAdapter(adapter);
                        adapter.setOnItemClickListener(((baseRecycleAdapter, view, position, data) ->
                                showDetailPop(data.content)));
                    } else {
                        // Reached for a null pair, a null list or no matches, including the empty
                        // list posted when the fetch fails.
                        mBinding.tvTotalNum.setText("0");
                        mBinding.stateLayout.setNoData();
                        mBaseSearchBinding.flSearchResult.setVisibility(View.VISIBLE);
                    }
                }));
    }

    @Override
    public int getSearchType() {
        // Search type identifier reported to the base search screen.
        return 4;
    }

    @Override
    public void searchText(String searchText) {
        viewModel.getSearchWords(searchText);
    }

    @Override
    public KfActivitySearchCommonWordsBinding getViewBinding() {
        mBinding = KfActivitySearchCommonWordsBinding.inflate(LayoutInflater.from(this));
        return mBinding;
    }

    private void showDetailPop(String words) {

        WordsDetailBottomPop basePopupView = (WordsDetailBottomPop) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(new WordsDetailBottomPop(this, words));
        // needEdit is true when the edit-and-send button was used; either way the phrase text goes
        // back to the caller under "result_text".
        basePopupView.setListener((text, needEdit) -> {
            Intent intent = new Intent();
            intent.putExtra("result_text", text);
            intent.putExtra("need_edit", needEdit);
            setResult(RESULT_OK, intent);
            finish();
        });
        basePopupView.show();
    }
}
