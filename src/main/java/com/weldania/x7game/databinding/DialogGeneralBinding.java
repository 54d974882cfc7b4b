/*
 * Keeps typed references to one inflated dialog layout: an inner ConstraintLayout, a content text
 * and a nested two-button binding. inflate builds the tree and hands it to bind, which looks each
 * child up by id in the order shown and throws NullPointerException naming the first field it
 * cannot find.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogGeneralBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Found by id under rootView; since findViewById also checks the view it is called on, it is
   * rootView itself if the layout root carries this id.
   */
  public final ConstraintLayout dialogGeneralRootCl;

  public final LayoutCustomTwoButtonBinding generalButton;

  public final TextView generalContentTv;

  public DialogGeneralBinding(ConstraintLayout rootView,
      ConstraintLayout dialogGeneralRootCl,
      LayoutCustomTwoButtonBinding generalButton, TextView generalContentTv) {
    this.rootView = rootView;
    this.dialogGeneralRootCl = dialogGeneralRootCl;
    this.generalButton = generalButton;
    this.generalContentTv = generalContentTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogGeneralBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGeneralBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGeneralBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missing: {
      missingId = "dialogGeneralRootCl";
      ConstraintLayout dialogGeneralRootCl = rootView.findViewById(R.id.dialog_general_root_cl);
      if (dialogGeneralRootCl == null) {
        break missing;
      }

      missingId = "generalButton";
      // Fetched as a plain View and null-checked before being wrapped, so the nested bind never
      // sees null.
      View generalButton = rootView.findViewById(R.id.general_button);
      if (generalButton == null) {
        break missing;
      }
      LayoutCustomTwoButtonBinding generalButton_ = LayoutCustomTwoButtonBinding.bind(generalButton);

      missingId = "generalContentTv";
      TextView generalContentTv = rootView.findViewById(R.id.general_content_tv);
      if (generalContentTv == null) {
        break missing;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new DialogGeneralBinding((ConstraintLayout) rootView, dialogGeneralRootCl,
          generalButton_, generalContentTv);
    }
    // A missing general_content_tv, for example, yields 'Missing required view with ID:
    // generalContentTv'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
