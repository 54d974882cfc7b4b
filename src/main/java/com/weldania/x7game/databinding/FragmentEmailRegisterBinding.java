/*
 * Wraps the fragment_email_register layout with typed references to its nine required children
 * plus the root view. inflate builds the tree and passes it to bind. bind resolves each child by
 * id, wraps the title header through LayoutDialogTitleBinding.bind, and only then calls the
 * constructor, so once an instance exists none of its fields is null.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class FragmentEmailRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final RelativeLayout codeRl;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final TextView registerTv;

  /**
   * Child found under R.id.root, held apart from rootView; findViewById also checks rootView
   * itself, so if the top-level layout carried that id, both fields would hold the same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentEmailRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt,
      @NonNull TextView accountTv, @NonNull EditText codeEt, @NonNull RelativeLayout codeRl,
      @NonNull TextView getCodeTv, @NonNull EditText passwordEt, @NonNull TextView registerTv,
      @NonNull LinearLayout root, @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountTv = accountTv;
    this.codeEt = codeEt;
    this.codeRl = codeRl;
    this.getCodeTv = getCodeTv;
    this.passwordEt = passwordEt;
    this.registerTv = registerTv;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and no container supplies layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, with parent only shaping
    // layout params; attaching happens on the next lines, which throw NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_email_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailRegisterBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in order, and the first miss breaks out with its field name. For example, a
    // layout without get_code_tv throws "Missing required view with ID: getCodeTv" after the first
    // four lookups succeed, and the rest are never tried.
    missingId: {
      id = R.id.account_et;
      EditText accountEt = rootView.findViewById(id);
      if (accountEt == null) {
        missingId = "accountEt";
        break missingId;
      }

      id = R.id.account_tv;
      TextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        missingId = "accountTv";
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = rootView.findViewById(id);
      if (codeEt == null) {
        missingId = "codeEt";
        break missingId;
      }

      id = R.id.code_rl;
      RelativeLayout codeRl = rootView.findViewById(id);
      if (codeRl == null) {
        missingId = "codeRl";
        break missingId;
      }

      id = R.id.get_code_tv;
      TextView getCodeTv = rootView.findViewById(id);
      if (getCodeTv == null) {
        missingId = "getCodeTv";
        break missingId;
      }

      id = R.id.password_et;
      EditText passwordEt = rootView.findViewById(id);
      if (passwordEt == null) {
        missingId = "passwordEt";
        break missingId;
      }

      id = R.id.register_tv;
      TextView registerTv = rootView.findViewById(id);
      if (registerTv == null) {
        missingId = "registerTv";
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        missingId = "root";
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }
      // Any exception thrown by LayoutDialogTitleBinding.bind propagates out of this method
      // unchanged.
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      // The cast requires the view given to bind to be a LinearLayout, otherwise
      // ClassCastException.
      return new FragmentEmailRegisterBinding((LinearLayout) rootView, accountEt, accountTv, codeEt,
          codeRl, getCodeTv, passwordEt, registerTv, root, binding_title);
    }
    // Reached only via a break, so missingId always holds the first absent field's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
