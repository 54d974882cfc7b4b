/*
 * Gives typed access to the fragment_quick_login layout: an account label, a login row, a more
 * icon, two text actions and the dialog title. Callers use inflate to build and bind in one step,
 * or bind on an existing tree. bind checks each id in turn and either returns a fully populated
 * instance or throws a NullPointerException naming the first absent view.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class FragmentQuickLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; it comes from casting the view passed to bind, so the layout root must be
   * a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final LinearLayout loginLl;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final TextView otherTv;

  @NonNull
  public final TextView sureTv;

  /**
   * Inner binding for the title header, created from the view under R.id.title.
   */
  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentQuickLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTv,
      @NonNull LinearLayout loginLl, @NonNull ImageView moreIv, @NonNull TextView otherTv,
      @NonNull TextView sureTv, @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.loginLl = loginLl;
    this.moreIv = moreIv;
    this.otherTv = otherTv;
    this.sureTv = sureTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container supplies layout params and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; attaching, if asked for, is
    // done by hand just below.
    View root = inflater.inflate(R.layout.fragment_quick_login, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickLoginBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The first lookup that returns null records its field name and leaves the block; later
    // lookups are skipped. Example: with account_tv and login_ll present but more_iv missing, the
    // method throws "Missing required view with ID: moreIv".
    missingId: {
      id = R.id.account_tv;
      TextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        missingId = "accountTv";
        break missingId;
      }

      id = R.id.login_ll;
      LinearLayout loginLl = rootView.findViewById(id);
      if (loginLl == null) {
        missingId = "loginLl";
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = rootView.findViewById(id);
      if (moreIv == null) {
        missingId = "moreIv";
        break missingId;
      }

      id = R.id.other_tv;
      TextView otherTv = rootView.findViewById(id);
      if (otherTv == null) {
        missingId = "otherTv";
        break missingId;
      }

      id = R.id.sure_tv;
      TextView sureTv = rootView.findViewById(id);
      if (sureTv == null) {
        missingId = "sureTv";
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }
      // Any exception from the title binding's own lookups propagates out of this method.
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      // Reached only when all six lookups succeed.
      return new FragmentQuickLoginBinding((LinearLayout) rootView, accountTv, loginLl, moreIv,
          otherTv, sureTv, binding_title);
    }
    // Only a break reaches here, so missingId is always set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
