/*
 * Binds an inflated dialog layout with a ConstraintLayout root, a FrameLayout content area and a
 * second ConstraintLayout found by id. inflate builds the tree and bind looks up both children,
 * throwing NullPointerException with the field name of the first one absent.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogContainerLoginBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout content;

  /**
   * findViewById also checks the view it is called on, so this is the same object as rootView when
   * the layout root carries the root id.
   */
  public final ConstraintLayout root;

  public DialogContainerLoginBinding(ConstraintLayout rootView,
      FrameLayout content, ConstraintLayout root) {
    this.rootView = rootView;
    this.content = content;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogContainerLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogContainerLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_container_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogContainerLoginBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    // Each failed lookup breaks to the throw; the success path returns from inside the block.
    missing: {
      missingId = "content";
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missing;
      }

      missingId = "root";
      ConstraintLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missing;
      }

      // The cast requires a ConstraintLayout root, else ClassCastException.
      return new DialogContainerLoginBinding((ConstraintLayout) rootView, content, root);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
