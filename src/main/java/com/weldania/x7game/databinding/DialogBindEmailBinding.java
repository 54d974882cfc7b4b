/*
 * Keeps typed references to one inflated dialog layout: a title, two EditText fields, a text view
 * and a nested two-button binding. inflate builds the tree and passes it to bind, which resolves
 * each child by id in a fixed order and throws NullPointerException naming the first field it
 * cannot find.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogBindEmailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LayoutCustomTwoButtonBinding bindEmailBtn;

  public final EditText emailCodeEt;

  public final EditText emailEt;

  public final TextView emailGetCodeTv;

  public final TextView titleTv;

  public DialogBindEmailBinding(LinearLayout rootView,
      LayoutCustomTwoButtonBinding bindEmailBtn, EditText emailCodeEt,
      EditText emailEt, TextView emailGetCodeTv, TextView titleTv) {
    this.rootView = rootView;
    this.bindEmailBtn = bindEmailBtn;
    this.emailCodeEt = emailCodeEt;
    this.emailEt = emailEt;
    this.emailGetCodeTv = emailGetCodeTv;
    this.titleTv = titleTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBindEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBindEmailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; it is attached below, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_bind_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBindEmailBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missing: {
      missingId = "bindEmailBtn";
      // Kept as a plain View because it is not stored directly but handed to the nested binding
      // below.
      View bindEmailBtn = rootView.findViewById(R.id.bind_email_btn);
      if (bindEmailBtn == null) {
        break missing;
      }
      // The null check above runs first, so the nested bind never receives null; anything it
      // throws is not caught here.
      LayoutCustomTwoButtonBinding bindEmailBtn_ = LayoutCustomTwoButtonBinding.bind(bindEmailBtn);

      missingId = "emailCodeEt";
      EditText emailCodeEt = rootView.findViewById(R.id.email_code_et);
      if (emailCodeEt == null) {
        break missing;
      }

      missingId = "emailEt";
      EditText emailEt = rootView.findViewById(R.id.email_et);
      if (emailEt == null) {
        break missing;
      }

      missingId = "emailGetCodeTv";
      TextView emailGetCodeTv = rootView.findViewById(R.id.email_get_code_tv);
      if (emailGetCodeTv == null) {
        break missing;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missing;
      }

      // Arguments follow the constructor's order; the two EditText parameters share a type, so
      // swapping them would compile and mix the fields up.
      return new DialogBindEmailBinding((LinearLayout) rootView, bindEmailBtn_, emailCodeEt,
          emailEt, emailGetCodeTv, titleTv);
    }
    // Reached only by a break: a missing email_et yields 'Missing required view with ID: emailEt'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
