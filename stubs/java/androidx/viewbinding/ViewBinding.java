/*
 * Stand-in for the androidx.viewbinding library (not served by the registries this project reaches):
 * the interface that the generated-style binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
