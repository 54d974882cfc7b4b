/*
 * Stand-in for androidx.viewbinding (no version is served here): the one method the bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
