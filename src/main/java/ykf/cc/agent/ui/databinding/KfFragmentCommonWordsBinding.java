/*
 * Binds the common-words fragment layout and exposes seven required children: a
 * HorizontalScrollView, a LinearLayout, two TextViews, a RecyclerView, a SmartRefreshLayout and a
 * StateLayout, all under a ConstraintLayout root. inflate builds the tree from the layout resource
 * and passes it to bind; bind resolves the children one by one and returns only when all are
 * present, otherwise it throws naming the missing id. The binding keeps no state beyond these
 * final references, so calling bind again on the same root yields an equivalent binding.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

public final class KfFragmentCommonWordsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HorizontalScrollView hsvWords;

    @NonNull
    public final LinearLayout llWords;

    @NonNull
    public final TextView noData;

    @NonNull
    public final RecyclerView rcyCommonWords;

    @NonNull
    public final SmartRefreshLayout srlCommonWords;

    /**
     * StateLayout is this project's own widget, a different type from the StateView used by the
     * agent-list binding.
     */
    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final TextView tvWordsType;

    /**
     * All arguments arrive already null-checked by bind, so the constructor only stores them.
     */
    private KfFragmentCommonWordsBinding(@NonNull ConstraintLayout rootView,
            @NonNull HorizontalScrollView hsvWords, @NonNull LinearLayout llWords,
            @NonNull TextView noData, @NonNull RecyclerView rcyCommonWords,
            @NonNull SmartRefreshLayout srlCommonWords, @NonNull StateLayout stateLayout,
            @NonNull TextView tvWordsType) {
        this.rootView = rootView;
        this.hsvWords = hsvWords;
        this.llWords = llWords;
        this.noData = noData;
        this.rcyCommonWords = rcyCommonWords;
        this.srlCommonWords = srlCommonWords;
        this.stateLayout = stateLayout;
        this.tvWordsType = tvWordsType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfFragmentCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfFragmentCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and attaching by hand means the returned view is always
        // the inflated root itself, not the parent that LayoutInflater returns when asked to
        // attach.
        View root = inflater.inflate(R.layout.kf_fragment_common_words, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfFragmentCommonWordsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run hsv_words, ll_words, no_data, rcy_common_words, srl_common_words,
        // state_layout, tv_words_type; for example, a layout lacking state_layout but holding the
        // earlier five fails with that id even if tv_words_type is missing too.
        missingId: {
            id = R.id.hsv_words;
            HorizontalScrollView hsvWords = ViewBindings.findChildViewById(rootView, id);
            if (hsvWords == null) {
                break missingId;
            }

            id = R.id.ll_words;
            LinearLayout llWords = ViewBindings.findChildViewById(rootView, id);
            if (llWords == null) {
                break missingId;
            }

            id = R.id.no_data;
            TextView noData = ViewBindings.findChildViewById(rootView, id);
            if (noData == null) {
                break missingId;
            }

            id = R.id.rcy_common_words;
            RecyclerView rcyCommonWords = ViewBindings.findChildViewById(rootView, id);
            if (rcyCommonWords == null) {
                break missingId;
            }

            id = R.id.srl_common_words;
            SmartRefreshLayout srlCommonWords = ViewBindings.findChildViewById(rootView, id);
            if (srlCommonWords == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.tv_words_type;
            TextView tvWordsType = ViewBindings.findChildViewById(rootView, id);
            if (tvWordsType == null) {
                break missingId;
            }

            // The root cast comes after every lookup, so a wrong root type surfaces as
            // ClassCastException only once all seven children have been found.
            return new KfFragmentCommonWordsBinding((ConstraintLayout) rootView, hsvWords, llWords,
                    noData, rcyCommonWords, srlCommonWords, stateLayout, tvWordsType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
