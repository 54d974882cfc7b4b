/*
 * Pairs the root of an inflated dialog layout with its single required child, a TextView. inflate
 * builds the tree and bind fails with NullPointerException naming sureTv when that view is not
 * found.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogPermissionRequestOneButtonBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView sureTv;

  public DialogPermissionRequestOneButtonBinding(LinearLayout rootView,
      TextView sureTv) {
    this.rootView = rootView;
    this.sureTv = sureTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogPermissionRequestOneButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPermissionRequestOneButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_permission_request_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPermissionRequestOneButtonBinding bind(View rootView) {
    // A single lookup needs no labeled block.
    TextView sureTv = rootView.findViewById(R.id.sure_tv);
    if (sureTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("sureTv"));
    }
    // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
    return new DialogPermissionRequestOneButtonBinding((LinearLayout) rootView, sureTv);
  }
}
