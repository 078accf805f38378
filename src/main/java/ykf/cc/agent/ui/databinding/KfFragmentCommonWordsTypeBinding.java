/*
 * Binds the common-words type layout, exposing two ImageViews, ivPersonalWords and ivPublicWords,
 * under a ConstraintLayout root. inflate and bind share one path: the tree is inflated, then both
 * images are looked up and the binding is built, or a NullPointerException names the first missing
 * id.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfFragmentCommonWordsTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPersonalWords;

    @NonNull
    public final ImageView ivPublicWords;

    /**
     * Reachable only from bind, after both image lookups returned non-null.
     */
    private KfFragmentCommonWordsTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivPersonalWords, @NonNull ImageView ivPublicWords) {
        this.rootView = rootView;
        this.ivPersonalWords = ivPersonalWords;
        this.ivPublicWords = ivPublicWords;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfFragmentCommonWordsTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfFragmentCommonWordsTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The one-argument overload reaches here with a null parent and false; true is accepted
        // only with a real parent, since addView runs on it.
        View root = inflater.inflate(R.layout.kf_fragment_common_words_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfFragmentCommonWordsTypeBinding bind(@NonNull View rootView) {
        int id;
        // If the layout lacks both images, id still holds iv_personal_words at the break, since
        // that lookup comes first, so the message names only that view.
        missingId: {
            id = R.id.iv_personal_words;
            ImageView ivPersonalWords = ViewBindings.findChildViewById(rootView, id);
            if (ivPersonalWords == null) {
                break missingId;
            }

            id = R.id.iv_public_words;
            ImageView ivPublicWords = ViewBindings.findChildViewById(rootView, id);
            if (ivPublicWords == null) {
                break missingId;
            }

            return new KfFragmentCommonWordsTypeBinding((ConstraintLayout) rootView,
                    ivPersonalWords, ivPublicWords);
        }
        // Any failure ends here as a NullPointerException rather than a null return, so callers
        // never need to null-check the binding or its fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
