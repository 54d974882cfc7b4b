/*
 * Holds typed references to the root and two TextViews of one inflated dialog layout. inflate
 * builds the tree and passes it to bind, which looks both children up by id and throws
 * NullPointerException naming the first one absent.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogPermissionRequestTwoButtonBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView applyAgainTv;

  public final TextView enterDirectlyTv;

  public DialogPermissionRequestTwoButtonBinding(LinearLayout rootView,
      TextView applyAgainTv, TextView enterDirectlyTv) {
    this.rootView = rootView;
    this.applyAgainTv = applyAgainTv;
    this.enterDirectlyTv = enterDirectlyTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogPermissionRequestTwoButtonBinding inflate(LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static DialogPermissionRequestTwoButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission_request_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPermissionRequestTwoButtonBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    // A failed lookup breaks to the throw; success returns from inside the block.
    missing: {
      missingId = "applyAgainTv";
      TextView applyAgainTv = rootView.findViewById(R.id.apply_again_tv);
      if (applyAgainTv == null) {
        break missing;
      }

      missingId = "enterDirectlyTv";
      TextView enterDirectlyTv = rootView.findViewById(R.id.enter_directly_tv);
      if (enterDirectlyTv == null) {
        break missing;
      }

      // Both TextView arguments share a type, so swapping them would compile and mix the fields
      // up; the root must be a LinearLayout or the cast throws.
      return new DialogPermissionRequestTwoButtonBinding((LinearLayout) rootView, applyAgainTv,
          enterDirectlyTv);
    }
    // A missing enter_directly_tv, for example, yields 'Missing required view with ID:
    // enterDirectlyTv'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
