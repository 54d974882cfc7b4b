/*
 * Pairs the root of an inflated dialog layout with its single required child, a RecyclerView.
 * inflate builds the tree and passes it to bind, which fails with NullPointerException naming
 * dialogChooseAccountRv when that list is not found.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogChooseLoginAccountBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView dialogChooseAccountRv;

  public DialogChooseLoginAccountBinding(ConstraintLayout rootView,
      RecyclerView dialogChooseAccountRv) {
    this.rootView = rootView;
    this.dialogChooseAccountRv = dialogChooseAccountRv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogChooseLoginAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogChooseLoginAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose_login_account, parent, false);
    // The inflater never attaches; this step does, and it throws at addView if parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChooseLoginAccountBinding bind(View rootView) {
    // With a single lookup no labeled block is needed; the failure message can name the field
    // directly.
    RecyclerView dialogChooseAccountRv = rootView.findViewById(R.id.dialog_choose_account_rv);
    if (dialogChooseAccountRv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("dialogChooseAccountRv"));
    }
    // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
    return new DialogChooseLoginAccountBinding((ConstraintLayout) rootView,
        dialogChooseAccountRv);
  }
}
