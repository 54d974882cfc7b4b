/*
 * Binds the fragment_reset_password layout: an account input, a code input, two text actions and
 * the dialog title. inflate creates the tree and defers to bind. bind resolves the five ids in
 * order and constructs the binding only if all are present; otherwise it throws with the first
 * missing field's name, so a constructed instance never holds a null field.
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

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final TextView nextTv;

  /**
   * Holds the title's own binding, built from the view under R.id.title.
   */
  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt, @NonNull EditText codeEt, @NonNull TextView getCodeTv,
      @NonNull TextView nextTv, @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.codeEt = codeEt;
    this.getCodeTv = getCodeTv;
    this.nextTv = nextTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, is returned; parent, when given, only
    // shapes layout params.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    // Throws NullPointerException if attachToParent is true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each miss sets missingId and exits the block at once; for example, a layout holding
    // account_et but not code_et throws "Missing required view with ID: codeEt" without checking
    // get_code_tv, next_tv or title.
    missingId: {
      id = R.id.account_et;
      EditText accountEt = rootView.findViewById(id);
      if (accountEt == null) {
        missingId = "accountEt";
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = rootView.findViewById(id);
      if (codeEt == null) {
        missingId = "codeEt";
        break missingId;
      }

      id = R.id.get_code_tv;
      TextView getCodeTv = rootView.findViewById(id);
      if (getCodeTv == null) {
        missingId = "getCodeTv";
        break missingId;
      }

      id = R.id.next_tv;
      TextView nextTv = rootView.findViewById(id);
      if (nextTv == null) {
        missingId = "nextTv";
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, accountEt, codeEt, getCodeTv,
          nextTv, binding_title);
    }
    // Reached only via a break, so missingId is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
