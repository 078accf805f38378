/*
 * Stand-in for the Matisse picker library (com.zhihu.matisse), which no registry this project
 * reaches serves: the options of a selection, and its start. The options that shape the library's
 * own gallery screen (single media type, counting badges, thumbnail scale, image engine, preview)
 * are accepted and have nothing to act on, since the system picker is shown instead.
 */
package com.zhihu.matisse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionCreator {

    private static final String TAG = "SelectionCreator";

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    /**
     * Opens the system picker for the chosen types (several files when more than one may be
     * picked); the fragment gets the result under requestCode, to be read with
     * Matisse.obtainPathResult.
     */
    public void forResult(int requestCode) {
        Fragment fragment = mMatisse.getFragment();
        if (fragment == null) {
            return;
        }
        String[] mimeTypes = new String[mMimeTypes.size()];
        boolean allImages = true;
        int i = 0;
        for (MimeType mimeType : mMimeTypes) {
            mimeTypes[i++] = mimeType.toString();
            allImages &= mimeType.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages && mimeTypes.length > 0 ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Matisse.setMaxSelectable(mMaxSelectable);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no picker for " + intent + ": " + e.getMessage());
        }
    }
}
