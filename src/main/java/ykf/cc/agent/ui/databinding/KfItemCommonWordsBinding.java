/*
 * Holds typed references to the two child views of one common words row, found once so that a list
 * adapter can reuse them. inflate builds the row from its layout and passes the root to bind. bind
 * checks each required child in turn and either returns a binding or throws, naming the first id
 * it did not find.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

/**
 * Binds R.layout.kf_item_common_words: one common words row with its "next" arrow.
 */
public final class KfItemCommonWordsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final TextView tvWordsContent;

    private KfItemCommonWordsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNext,
            @NonNull TextView tvWordsContent) {
        this.rootView = rootView;
        this.ivNext = ivNext;
        this.tvWordsContent = tvWordsContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the XML root are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the root is the item itself; the parent only supplies the
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_item_common_words, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemCommonWordsBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so the first missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in a fixed order, so when both views are absent the error names iv_next.
            id = R.id.iv_next;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.tv_words_content;
            TextView tvWordsContent = ViewBindings.findChildViewById(rootView, id);
            if (tvWordsContent == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new KfItemCommonWordsBinding((ConstraintLayout) rootView, ivNext, tvWordsContent);
        }
        // Reached only through a break, with id still holding the view that was not found. For
        // example, when only the text view is missing, the name is package:id/tv_words_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
