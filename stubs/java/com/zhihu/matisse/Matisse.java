/*
 * Stand-in for the Matisse picker library (com.zhihu.matisse), which no registry this project
 * reaches serves: the entry point of a selection and the reader of its result. The picking itself
 * is done by the system picker (see SelectionCreator.forResult); the paths of the files picked
 * there are read back from its result intent, content being copied to a local file when the
 * provider names none.
 */
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ykf.cc.agent.lib.utils.FileUtils;

public final class Matisse {

    /** a result may also carry the paths themselves under this extra */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** resolves the content uris of a result; the application context, so nothing leaks */
    private static Context sContext;
    /** the cap of the last selection started: the system picker knows no maximum */
    private static int sMaxSelectable = 1;

    private final WeakReference<Fragment> mFragment;

    private Matisse(Fragment fragment) {
        mFragment = new WeakReference<>(fragment);
        if (fragment.getContext() != null) {
            sContext = fragment.getContext().getApplicationContext();
        }
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    static void setMaxSelectable(int maxSelectable) {
        sMaxSelectable = maxSelectable;
    }

    /**
     * Local paths of the picked files, in the order picked, at most the maximum the selection
     * asked for. Content that can't be read is left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            return given;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (sMaxSelectable > 0 && paths.size() >= sMaxSelectable) {
                break;
            }
            String path;
            if (sContext == null) {
                path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
            } else {
                path = FileUtils.getPathFromUri(sContext, uri);
            }
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }
}
