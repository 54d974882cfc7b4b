/*
 * Binds the fragment_account_register layout: a LinearLayout root with two EditTexts, two text
 * views and an included title layout wrapped in its own LayoutDialogTitleBinding. bind checks the
 * ids in field-name order, wraps the title view last, and throws NullPointerException naming the
 * first field it cannot find. The inflate overloads inflate the layout and hand the root to bind.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class FragmentAccountRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final TextView registerTv;

  /**
   * Holds the nested binding for the included title layout, not the view found under R.id.title.
   */
  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentAccountRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt, @NonNull TextView emailTv, @NonNull EditText passwordEt,
      @NonNull TextView registerTv, @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.emailTv = emailTv;
    this.passwordEt = passwordEt;
    this.registerTv = registerTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but never attaches here, so bind receives the
    // LinearLayout root. The explicit addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; the first missing view breaks out and is reported.
    String missingId;
    missingId: {
      missingId = "accountEt";
      EditText accountEt = rootView.findViewById(R.id.account_et);
      if (accountEt == null) {
        break missingId;
      }

      missingId = "emailTv";
      TextView emailTv = rootView.findViewById(R.id.email_tv);
      if (emailTv == null) {
        break missingId;
      }

      missingId = "passwordEt";
      EditText passwordEt = rootView.findViewById(R.id.password_et);
      if (passwordEt == null) {
        break missingId;
      }

      missingId = "registerTv";
      TextView registerTv = rootView.findViewById(R.id.register_tv);
      if (registerTv == null) {
        break missingId;
      }

      missingId = "title";
      View title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }
      // Because title is the last lookup, its nested binding is built only after all four plain
      // views have been found.
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      return new FragmentAccountRegisterBinding((LinearLayout) rootView, accountEt, emailTv,
          passwordEt, registerTv, binding_title);
    }
    // For example, with passwordEt and title both absent, the message ends in passwordEt, the
    // earlier of the two in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
