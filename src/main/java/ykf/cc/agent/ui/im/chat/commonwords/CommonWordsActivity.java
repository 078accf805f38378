/*
 * Hosts the common-words picker and returns the chosen phrase to its caller as RESULT_OK with
 * "result_text" and "need_edit" extras. It starts loading through a CommonWordsViewModel that its
 * fragments share, and on first creation it shows the type-choice fragment. A words-detail event
 * from the view model opens a bottom pop. A pick in that pop, or a non-empty pick relayed from the
 * search screen, finishes this activity with the same result shape.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivityCommonWordsBinding;
import ykf.cc.agent.ui.im.chat.ChatConstant;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class CommonWordsActivity extends BaseActivity<KfActivityCommonWordsBinding> {
    @Override
    public KfActivityCommonWordsBinding getViewBinding() {
        return KfActivityCommonWordsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity, so fragments that ask requireActivity() for
        // it get the same instance and its loaded words.
        CommonWordsViewModel viewModel = new ViewModelProvider(this).get(CommonWordsViewModel.class);
        viewModel.getCommonWords(false);
        setTitleText(R.string.kf_ol_common_words);
        // A re-created screen gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            initTypeFragment();
        }
        // Fragments post the tapped leaf's content, and this observer turns it into the detail
        // pop.
        viewModel.wordsDetailEvent.observe(this, wordsDetailEvent -> wordsDetailEvent.consume(words -> {
            showDetailPop(words);
        }));
        mBinding.tvSearch.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // onActivityResult matches COMMON_WORDS to relay the search screen's pick.
                startActivityForResult(new Intent(CommonWordsActivity.this, CommonWordsSearchActivity.class), ChatConstant.COMMON_WORDS);
            }
        });
    }

    private void initTypeFragment() {
        CommonWordsBaseTypeFragment fragment = new CommonWordsBaseTypeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void showDetailPop(String words) {
        // The pop is destroyed when dismissed and does not focus its edit field on its own.
        WordsDetailBottomPop basePopupView = (WordsDetailBottomPop) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(new WordsDetailBottomPop(this, words));
        basePopupView.setListener((text, needEdit) -> {
            Intent intent = new Intent();
            intent.putExtra("result_text", text);
            intent.putExtra("need_edit", needEdit);
            setResult(RESULT_OK, intent);
            finish();
        });
        basePopupView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the data are checked, not resultCode; a search screen closed
        // without data leaves this screen open.
        if (requestCode == ChatConstant.COMMON_WORDS && data != null) {
            String text = data.getStringExtra("result_text");
            boolean needEdit = data.getBooleanExtra("need_edit", false);
            // An empty pick is ignored, and the picker stays open.
            if (TextUtils.isEmpty(text)) return;
            Intent intent = new Intent();
            intent.putExtra("result_text", text);
            intent.putExtra("need_edit", needEdit);
            // RESULT_OK, the same result the detail pop returns.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
