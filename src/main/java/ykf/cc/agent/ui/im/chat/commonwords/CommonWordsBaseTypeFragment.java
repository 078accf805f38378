/*
 * First step of the common-words picker: two throttled buttons choose public or personal words,
 * and each opens a CommonWordsFragment for that choice. The new fragment is added to this
 * fragment's own container while this one is hidden, not removed. The step goes on the back stack
 * under "words", so Back removes the words list and shows this chooser again.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ykf.cc.agent.ui.databinding.KfFragmentCommonWordsTypeBinding;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class CommonWordsBaseTypeFragment extends Fragment {
    private KfFragmentCommonWordsTypeBinding binding;

    public CommonWordsBaseTypeFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KfFragmentCommonWordsTypeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivPublicWords.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showCommonWordsFragment(true);
            }
        });
        binding.ivPersonalWords.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                showCommonWordsFragment(false);
            }
        });

    }

    private void showCommonWordsFragment(boolean isPublic) {
        CommonWordsFragment commonWordsFragment = CommonWordsFragment.newInstance(isPublic);
        // getId() is the container this fragment was added to, fl_fragment_container when the
        // activity added it, so the words list takes the same place. commitAllowingStateLoss still
        // commits after the state is saved.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), commonWordsFragment)
                .addToBackStack("words")
                .commitAllowingStateLoss();
    }
}
