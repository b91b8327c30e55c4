/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which is served only
 * from Google's Maven repository, not here: the interface the project's binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
