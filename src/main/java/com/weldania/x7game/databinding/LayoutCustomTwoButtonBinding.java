/*
 * Binds the layout_custom_two_button layout: a ConstraintLayout root with a negative and a
 * positive text view. inflate creates the tree and hands it to bind. bind finds both children by
 * id and throws a NullPointerException naming the first missing one, so a returned binding always
 * has both.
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

public final class LayoutCustomTwoButtonBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the given view to ConstraintLayout, so the layout root must
   * be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView negativeTv;

  @NonNull
  public final TextView positiveTv;

  public LayoutCustomTwoButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView negativeTv, @NonNull TextView positiveTv) {
    this.rootView = rootView;
    this.negativeTv = negativeTv;
    this.positiveTv = positiveTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root, not parent, is returned; parent only supplies layout params
    // when given.
    View root = inflater.inflate(R.layout.layout_custom_two_button, parent, false);
    // Throws NullPointerException if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomTwoButtonBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The negative button is looked up first; if it is missing the method throws "Missing required
    // view with ID: negativeTv" without looking up positive_tv.
    missingId: {
      id = R.id.negative_tv;
      TextView negativeTv = rootView.findViewById(id);
      if (negativeTv == null) {
        missingId = "negativeTv";
        break missingId;
      }

      id = R.id.positive_tv;
      TextView positiveTv = rootView.findViewById(id);
      if (positiveTv == null) {
        missingId = "positiveTv";
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a ConstraintLayout fails the
      // cast with ClassCastException.
      return new LayoutCustomTwoButtonBinding((ConstraintLayout) rootView, negativeTv, positiveTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
