/*
 * Binds the fragment_account_login layout, a FrameLayout root with one text view. bind looks up
 * that single view and throws NullPointerException naming loginTextTv when it is absent. The
 * inflate overloads inflate the layout, optionally add it to a parent, and pass the root to bind.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class FragmentAccountLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView loginTextTv;

  public FragmentAccountLoginBinding(@NonNull FrameLayout rootView,
      @NonNull TextView loginTextTv) {
    this.rootView = rootView;
    this.loginTextTv = loginTextTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the FrameLayout root, not the parent, reaches bind. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginBinding bind(@NonNull View rootView) {
    String missingId;
    // With one required view, the labeled block either returns the binding or breaks out to the
    // throw below with 'loginTextTv'.
    missingId: {
      missingId = "loginTextTv";
      TextView loginTextTv = rootView.findViewById(R.id.login_text_tv);
      if (loginTextTv == null) {
        break missingId;
      }

      return new FragmentAccountLoginBinding((FrameLayout) rootView, loginTextTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
