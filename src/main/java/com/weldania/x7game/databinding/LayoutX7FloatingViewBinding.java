/*
 * Binds the floating-view layout: inflate builds a detached RelativeLayout root, attaches it to
 * the parent only on request, and bind finds the one image view by id. If that image view is
 * missing, bind throws NullPointerException with its field name, so layout edits must keep the id.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class LayoutX7FloatingViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView floatingViewIv;

    public LayoutX7FloatingViewBinding(@NonNull RelativeLayout rootView,
                                       @NonNull ImageView floatingViewIv) {
        this.rootView = rootView;
        this.floatingViewIv = floatingViewIv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutX7FloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutX7FloatingViewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is handled separately below, so passing a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.layout_x7_floating_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutX7FloatingViewBinding bind(@NonNull View rootView) {
        ImageView floatingViewIv = (ImageView) rootView.findViewById(R.id.floating_view_iv);
        if (floatingViewIv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("floatingViewIv"));
        }
        // This cast holds only while the layout's root element is a RelativeLayout; otherwise bind
        // throws ClassCastException.
        return new LayoutX7FloatingViewBinding((RelativeLayout) rootView, floatingViewIv);
    }
}
