/*
 * Holds typed references to the views of the fragment_default_login layout so callers look each
 * one up only once. An instance comes either from inflate, which builds the view tree and passes
 * it to bind, or from bind alone on a tree that already exists. bind resolves each required child
 * by id in a fixed order and hands them all to the constructor. The nested title header is wrapped
 * through LayoutDialogTitleBinding.bind, so the title field exposes that inner binding, not a raw
 * view. All fields are final and set once in the constructor.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class FragmentDefaultLoginBinding implements ViewBinding {
  /**
   * Top-level view of the layout and the value getRoot returns; bind fills it by casting the view
   * it receives, so the layout's root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final LinearLayout accountLl;

  @NonNull
  public final TextView enterTv;

  @NonNull
  public final ImageView eyeIv;

  @NonNull
  public final TextView facebookLoginTv;

  @NonNull
  public final TextView forgetPasswordTv;

  @NonNull
  public final TextView googleLoginTv;

  @NonNull
  public final TextView guestLoginTv;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ImageView passwordIv;

  @NonNull
  public final LinearLayout registerLl;

  /**
   * Holds the binding for the included dialog title, not the view itself; bind builds it from the
   * view found under R.id.title, and its children are reached through this object.
   */
  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentDefaultLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt,
      @NonNull LinearLayout accountLl, @NonNull TextView enterTv, @NonNull ImageView eyeIv,
      @NonNull TextView facebookLoginTv, @NonNull TextView forgetPasswordTv,
      @NonNull TextView googleLoginTv, @NonNull TextView guestLoginTv, @NonNull View line,
      @NonNull ImageView moreIv, @NonNull EditText passwordEt, @NonNull ImageView passwordIv,
      @NonNull LinearLayout registerLl, @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountLl = accountLl;
    this.enterTv = enterTv;
    this.eyeIv = eyeIv;
    this.facebookLoginTv = facebookLoginTv;
    this.forgetPasswordTv = forgetPasswordTv;
    this.googleLoginTv = googleLoginTv;
    this.guestLoginTv = guestLoginTv;
    this.line = line;
    this.moreIv = moreIv;
    this.passwordEt = passwordEt;
    this.passwordIv = passwordIv;
    this.registerLl = registerLl;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, so the returned
    // view stays the layout root rather than the parent; a non-null parent still lets the inflater
    // build matching layout params.
    View root = inflater.inflate(R.layout.fragment_default_login, parent, false);
    // Passing true with a null parent throws a NullPointerException here, because addView is
    // called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultLoginBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run inside this labelled block in layout order, and the first view not found stores
    // its field name in missingId and breaks out, which skips the remaining lookups and the
    // constructor. Example: if account_et is present but account_ll is absent, missingId becomes
    // "accountLl" and the method throws "Missing required view with ID: accountLl".
    missingId: {
      id = R.id.account_et;
      // findViewById searches rootView and its descendants; the result is cast to the declared
      // type, so a view of another type under this id fails with ClassCastException instead of
      // reaching the null check.
      EditText accountEt = rootView.findViewById(id);
      if (accountEt == null) {
        missingId = "accountEt";
        break missingId;
      }

      id = R.id.account_ll;
      LinearLayout accountLl = rootView.findViewById(id);
      if (accountLl == null) {
        missingId = "accountLl";
        break missingId;
      }

      id = R.id.enter_tv;
      TextView enterTv = rootView.findViewById(id);
      if (enterTv == null) {
        missingId = "enterTv";
        break missingId;
      }

      id = R.id.eye_iv;
      ImageView eyeIv = rootView.findViewById(id);
      if (eyeIv == null) {
        missingId = "eyeIv";
        break missingId;
      }

      id = R.id.facebook_login_tv;
      TextView facebookLoginTv = rootView.findViewById(id);
      if (facebookLoginTv == null) {
        missingId = "facebookLoginTv";
        break missingId;
      }

      id = R.id.forget_password_tv;
      TextView forgetPasswordTv = rootView.findViewById(id);
      if (forgetPasswordTv == null) {
        missingId = "forgetPasswordTv";
        break missingId;
      }

      id = R.id.google_login_tv;
      TextView googleLoginTv = rootView.findViewById(id);
      if (googleLoginTv == null) {
        missingId = "googleLoginTv";
        break missingId;
      }

      id = R.id.guest_login_tv;
      TextView guestLoginTv = rootView.findViewById(id);
      if (guestLoginTv == null) {
        missingId = "guestLoginTv";
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        missingId = "line";
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = rootView.findViewById(id);
      if (moreIv == null) {
        missingId = "moreIv";
        break missingId;
      }

      id = R.id.password_et;
      EditText passwordEt = rootView.findViewById(id);
      if (passwordEt == null) {
        missingId = "passwordEt";
        break missingId;
      }

      id = R.id.password_iv;
      ImageView passwordIv = rootView.findViewById(id);
      if (passwordIv == null) {
        missingId = "passwordIv";
        break missingId;
      }

      id = R.id.register_ll;
      LinearLayout registerLl = rootView.findViewById(id);
      if (registerLl == null) {
        missingId = "registerLl";
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View because it is only passed to LayoutDialogTitleBinding.bind; a
      // missing title is still reported as "title".
      View title = rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      // Reached only when all fourteen child lookups succeed; the cast throws ClassCastException
      // if the view given to bind is not a LinearLayout.
      return new FragmentDefaultLoginBinding((LinearLayout) rootView, accountEt, accountLl,
          enterTv, eyeIv, facebookLoginTv, forgetPasswordTv, googleLoginTv, guestLoginTv, line,
          moreIv, passwordEt, passwordIv, registerLl, binding_title);
    }
    // Reached only through a break, so missingId is always set here; the message names the Java
    // field, not the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
