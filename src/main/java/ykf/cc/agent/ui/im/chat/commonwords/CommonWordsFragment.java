/*
 * Shows one tree of common words, public or personal as set by the is_public argument. It drills
 * into groups in place and posts a detail event for a leaf. It shares the activity's
 * CommonWordsViewModel and, on each loadingResult, removes the breadcrumbs and shows the root list
 * again. Each tap into a group swaps in a new adapter for that group's subList and appends a " /
 * name" breadcrumb to llWords. A tap on a leaf posts wordsDetailEvent, which the activity turns
 * into the detail pop.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.ui.databinding.KfFragmentCommonWordsBinding;
import ykf.cc.dimens.R;

public class CommonWordsFragment extends Fragment {
    private static final String IS_PUBLIC = "is_public";
    private KfFragmentCommonWordsBinding binding;
    private boolean isPublic = false;
    private int textSize;
    private CommonWordsViewModel viewModel;

    public CommonWordsFragment() {}

    /**
     * The flag travels in the arguments, so a fragment recreated by the system keeps its public or
     * personal choice.
     */
    public static CommonWordsFragment newInstance(boolean isPublic) {
        Bundle args = new Bundle();
        args.putBoolean(IS_PUBLIC, isPublic);
        CommonWordsFragment fragment = new CommonWordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so this fragment reads the words the activity
        // already asked to load.
        viewModel = new ViewModelProvider(requireActivity()).get(CommonWordsViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            isPublic = args.getBoolean(IS_PUBLIC, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KfFragmentCommonWordsBinding.inflate(inflater, container, false);
        // The text size is read in pixels, and addSelectWords applies it as px so it is not scaled
        // a second time.
        textSize = getResources().getDimensionPixelSize(R.dimen.dp14);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers are registered before the views are set up; a result the view model
        // already holds may be delivered then.
        initObservable();
        initView();
    }

    private void initView() {
        binding.srlCommonWords.setEnabled(true);
        binding.srlCommonWords.setEnableLoadMore(false);
        // A pull-to-refresh reloads through the view model, and the loadingResult observer then
        // ends the refresh.
        binding.srlCommonWords.setOnRefreshListener(refreshLayout -> viewModel.getCommonWords(true));
        binding.rcyCommonWords.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.tvWordsType.setText(isPublic ? "公共常用语" : "个人常用语");
    }

    private void initObservable() {
        viewModel.isLoading.observe(getViewLifecycleOwner(), aBoolean -> {

        });
        // Every load result, including a pull-to-refresh, ends the refresh and drops the
        // breadcrumbs. On success the list comes back in place of any no-data state and the root
        // list is rebuilt.
        viewModel.loadingResult.observe(getViewLifecycleOwner(), aBoolean -> {
            binding.srlCommonWords.finishRefresh();
            clearSelectWords();
            if (aBoolean) {
                binding.rcyCommonWords.setVisibility(View.VISIBLE);
                binding.stateLayout.setVisibility(View.GONE);
                binding.noData.setVisibility(View.GONE);
                showCommonWords();
            } else {
                binding.rcyCommonWords.setVisibility(View.GONE);
                binding.stateLayout.setNoData();
            }
        });
    }

    private void showCommonWords() {
        // Picks the list that matches this fragment's kind; null or empty shows the no-data state
        // instead of an adapter.
        ArrayList<CommonWords> data = isPublic ? viewModel.getPublicWords() : viewModel.getPersonalWords();
        if (data != null && data.size() > 0)
            setAdapter(data);
        else {
            binding.rcyCommonWords.setVisibility(View.GONE);
            binding.stateLayout.setNoData();
        }
    }

    /**
     * Each call builds a new adapter, so moving one level down replaces the list, and only a new
     * load result returns to the root.
     */
    public void setAdapter(@NonNull ArrayList<CommonWords> list) {
        CommonWordsAdapter adapter = new CommonWordsAdapter(list);
        adapter.setOnItemClickListener((recycleAdapter, view, position, data) -> {
            // A top-level entry always opens as a group, even with no children, and noData is
            // shown when its subList is empty.
            if (data.parentId == 0) {
                addSelectWords(data.content);
                setAdapter(data.subList);
                if (data.subList != null && data.subList.size() > 0) {
                    binding.noData.setVisibility(View.GONE);
                } else {
                    binding.noData.setVisibility(View.VISIBLE);
                }
            } else {
                // Below the top level, an entry with children opens as a group, and one without
                // children is a leaf whose content is posted for the detail pop. For example,
                // tapping top-level "A" and then its childless item "B" leaves the breadcrumb " /
                // A" and posts "B".
                if (data.subList != null && data.subList.size() > 0) {
                    addSelectWords(data.content);
                    setAdapter(data.subList);
                } else {
                    viewModel.wordsDetailEvent.postValue(new Event(data.content));
                }
            }
        });
        binding.rcyCommonWords.setAdapter(adapter);
    }

    private void clearSelectWords() {
        // Keeps the first child of llWords and removes every breadcrumb after it; with 3 children,
        // it removes 2 starting at index 1.
        int childCount = binding.llWords.getChildCount();
        if (childCount > 1) {
            binding.llWords.removeViews(1, childCount - 1);
        }
    }

    private void addSelectWords(@NonNull String content) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setText(" / " + content);
        binding.llWords.addView(tv, layoutParams);
        // Scrolls to the right end once the new breadcrumb is laid out, so it is in view.
        binding.hsvWords.post(() -> binding.hsvWords.fullScroll(View.FOCUS_RIGHT));
    }
}
