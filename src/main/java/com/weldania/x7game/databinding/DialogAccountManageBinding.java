/*
 * Holds typed references to the root and four children of one inflated dialog layout, so callers
 * reach them without repeated lookups. Either inflate overload builds the tree and hands it to
 * bind, which resolves the children by id in the order shown and throws NullPointerException
 * naming the first field whose view is absent.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogAccountManageBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView cancelTv;

  public final LinearLayout closeAccountLl;

  public final LinearLayout emailManageLl;

  public final TextView emailStateTv;

  public DialogAccountManageBinding(LinearLayout rootView, TextView cancelTv,
      LinearLayout closeAccountLl, LinearLayout emailManageLl,
      TextView emailStateTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.closeAccountLl = closeAccountLl;
    this.emailManageLl = emailManageLl;
    this.emailStateTv = emailStateTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogAccountManageBinding inflate(LayoutInflater inflater) {
    // With no parent the inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  public static DialogAccountManageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAccountManageBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    // A failed lookup breaks out of this block; success returns from inside it, so the throw below
    // is reached only through a break.
    missing: {
      missingId = "cancelTv";
      TextView cancelTv = rootView.findViewById(R.id.cancel_tv);
      if (cancelTv == null) {
        break missing;
      }

      missingId = "closeAccountLl";
      LinearLayout closeAccountLl = rootView.findViewById(R.id.close_account_ll);
      if (closeAccountLl == null) {
        break missing;
      }

      missingId = "emailManageLl";
      LinearLayout emailManageLl = rootView.findViewById(R.id.email_manage_ll);
      if (emailManageLl == null) {
        break missing;
      }

      missingId = "emailStateTv";
      TextView emailStateTv = rootView.findViewById(R.id.email_state_tv);
      if (emailStateTv == null) {
        break missing;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogAccountManageBinding((LinearLayout) rootView, cancelTv, closeAccountLl,
          emailManageLl, emailStateTv);
    }
    // The message names the field, not the resource id: a missing email_state_tv ends in
    // emailStateTv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
