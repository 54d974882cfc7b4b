/*
 * Wraps the notice content item layout: inflate creates its root, optionally adds it to a parent,
 * and bind resolves the single text view by id and pairs it with the root ConstraintLayout. A
 * layout lacking that id makes bind throw NullPointerException naming itemNoticeContentTv.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class LayoutItemNoticeContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView itemNoticeContentTv;

    public LayoutItemNoticeContentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView itemNoticeContentTv) {
        this.rootView = rootView;
        this.itemNoticeContentTv = itemNoticeContentTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemNoticeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemNoticeContentBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the root's layout params come from the parent without
        // joining it; addView does the attaching, and it needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_notice_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemNoticeContentBinding bind(@NonNull View rootView) {
        TextView itemNoticeContentTv = (TextView) rootView.findViewById(R.id.item_notice_content_tv);
        if (itemNoticeContentTv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("itemNoticeContentTv"));
        }
        // The root must be a ConstraintLayout; a different root type fails this cast with
        // ClassCastException.
        return new LayoutItemNoticeContentBinding((ConstraintLayout) rootView, itemNoticeContentTv);
    }
}
