/*
 * Binds the common loading window layout: inflate creates a FrameLayout root, optionally adds it
 * to a parent, and bind locates the Lottie animation view by id. A layout without that view makes
 * bind throw NullPointerException naming loadingAnimView.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.weldania.x7game.R;

public final class WindowLoadingCommonBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LottieAnimationView loadingAnimView;

    public WindowLoadingCommonBinding(@NonNull FrameLayout rootView,
                                      @NonNull LottieAnimationView loadingAnimView) {
        this.rootView = rootView;
        this.loadingAnimView = loadingAnimView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowLoadingCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowLoadingCommonBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created unattached either way; the flag below decides whether parent.addView
        // runs, which needs a non-null parent.
        View root = inflater.inflate(R.layout.window_loading_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WindowLoadingCommonBinding bind(@NonNull View rootView) {
        // The cast assumes the view with this id is a LottieAnimationView; a plain view there
        // would throw ClassCastException.
        LottieAnimationView loadingAnimView = (LottieAnimationView) rootView.findViewById(R.id.loading_anim_view);
        if (loadingAnimView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("loadingAnimView"));
        }
        return new WindowLoadingCommonBinding((FrameLayout) rootView, loadingAnimView);
    }
}
