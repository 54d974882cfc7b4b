/*
 * Collects typed references to one inflated dialog layout: three EditText fields and a nested
 * two-button binding. inflate builds the tree and passes it to bind, which resolves the children
 * by id in a fixed order and throws NullPointerException naming the first field it cannot find.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogModifyPwdBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LayoutCustomTwoButtonBinding modifyPwdButton;

  public final EditText x7InputAgainNewPwdEt;

  public final EditText x7InputCurrentPwdEt;

  public final EditText x7InputNewPwdEt;

  public DialogModifyPwdBinding(LinearLayout rootView,
      LayoutCustomTwoButtonBinding modifyPwdButton,
      EditText x7InputAgainNewPwdEt, EditText x7InputCurrentPwdEt,
      EditText x7InputNewPwdEt) {
    this.rootView = rootView;
    this.modifyPwdButton = modifyPwdButton;
    this.x7InputAgainNewPwdEt = x7InputAgainNewPwdEt;
    this.x7InputCurrentPwdEt = x7InputCurrentPwdEt;
    this.x7InputNewPwdEt = x7InputNewPwdEt;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogModifyPwdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogModifyPwdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogModifyPwdBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missing: {
      missingId = "modifyPwdButton";
      View modifyPwdButton = rootView.findViewById(R.id.modify_pwd_button);
      if (modifyPwdButton == null) {
        break missing;
      }
      // Runs only after the null check, so the nested bind never receives null; anything it throws
      // propagates from this method.
      LayoutCustomTwoButtonBinding modifyPwdButton_ = LayoutCustomTwoButtonBinding.bind(modifyPwdButton);

      missingId = "x7InputAgainNewPwdEt";
      // Lookups run in the order shown, so when several views are missing only the first in this
      // sequence is reported.
      EditText x7InputAgainNewPwdEt = rootView.findViewById(R.id.x7_input_again_new_pwd_et);
      if (x7InputAgainNewPwdEt == null) {
        break missing;
      }

      missingId = "x7InputCurrentPwdEt";
      EditText x7InputCurrentPwdEt = rootView.findViewById(R.id.x7_input_current_pwd_et);
      if (x7InputCurrentPwdEt == null) {
        break missing;
      }

      missingId = "x7InputNewPwdEt";
      EditText x7InputNewPwdEt = rootView.findViewById(R.id.x7_input_new_pwd_et);
      if (x7InputNewPwdEt == null) {
        break missing;
      }

      // The three EditText arguments share one type, so their order must match the constructor's;
      // a swap would compile and mix the fields up.
      return new DialogModifyPwdBinding((LinearLayout) rootView, modifyPwdButton_,
          x7InputAgainNewPwdEt, x7InputCurrentPwdEt, x7InputNewPwdEt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
