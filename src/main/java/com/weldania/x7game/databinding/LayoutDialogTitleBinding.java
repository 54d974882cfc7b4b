/*
 * Binds the dialog title layout to typed view references. inflate builds the view tree without
 * attaching it, adds it to the parent only when asked, then passes it to bind. bind looks up the
 * back image, the logo image and the name text by id and wraps them with the root
 * ConstraintLayout. If an id is absent from the layout, bind throws NullPointerException naming
 * that view, so the failure shows up when the binding is created rather than at first use.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class LayoutDialogTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView titleBackIv;

    @NonNull
    public final ImageView titleLogoIv;

    @NonNull
    public final TextView titleNameTv;

    public LayoutDialogTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView titleBackIv,
                                    @NonNull ImageView titleLogoIv, @NonNull TextView titleNameTv) {
        this.rootView = rootView;
        this.titleBackIv = titleBackIv;
        this.titleLogoIv = titleLogoIv;
        this.titleNameTv = titleNameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater is always told not to attach, so both paths reach bind the same way; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_dialog_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogTitleBinding bind(@NonNull View rootView) {
        String missingId;
        // Each failed lookup stores its field name and breaks to the throw below. The lookup order
        // decides which name is reported when several ids are absent; for example, with the logo
        // and name both missing, only titleLogoIv is named.
        missingId: {
            ImageView titleBackIv = (ImageView) rootView.findViewById(R.id.title_back_iv);
            if (titleBackIv == null) {
                missingId = "titleBackIv";
                break missingId;
            }

            ImageView titleLogoIv = (ImageView) rootView.findViewById(R.id.title_logo_iv);
            if (titleLogoIv == null) {
                missingId = "titleLogoIv";
                break missingId;
            }

            TextView titleNameTv = (TextView) rootView.findViewById(R.id.title_name_tv);
            if (titleNameTv == null) {
                missingId = "titleNameTv";
                break missingId;
            }

            // The cast requires the given root to be a ConstraintLayout; any other root type
            // throws ClassCastException even when all three ids are found.
            return new LayoutDialogTitleBinding((ConstraintLayout) rootView, titleBackIv, titleLogoIv,
                    titleNameTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
