/*
 * Binds the fragment_ensure_new_password layout: two text inputs, a confirming text view and the
 * shared dialog title. As in the other bindings, inflate creates the tree and bind fills the
 * fields. bind throws before construction if any of the four ids is absent, so the fields are
 * never null.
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

public final class FragmentEnsureNewPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText ensureEt;

  @NonNull
  public final EditText newEt;

  @NonNull
  public final TextView sureTv;

  /**
   * Wrapper built by LayoutDialogTitleBinding.bind from the view under R.id.title, not the raw
   * view.
   */
  @NonNull
  public final LayoutDialogTitleBinding title;

  public FragmentEnsureNewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText ensureEt, @NonNull EditText newEt, @NonNull TextView sureTv,
      @NonNull LayoutDialogTitleBinding title) {
    this.rootView = rootView;
    this.ensureEt = ensureEt;
    this.newEt = newEt;
    this.sureTv = sureTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnsureNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnsureNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root, not parent, is returned; a non-null parent only
    // supplies layout params, and addView attaches it below when requested.
    View root = inflater.inflate(R.layout.fragment_ensure_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnsureNewPasswordBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The lookup order decides which name is reported: if both new_et and sure_tv are missing, the
    // message names only "newEt", because the block exits at the first miss.
    missingId: {
      id = R.id.ensure_et;
      EditText ensureEt = rootView.findViewById(id);
      if (ensureEt == null) {
        missingId = "ensureEt";
        break missingId;
      }

      id = R.id.new_et;
      EditText newEt = rootView.findViewById(id);
      if (newEt == null) {
        missingId = "newEt";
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
      LayoutDialogTitleBinding binding_title = LayoutDialogTitleBinding.bind(title);

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new FragmentEnsureNewPasswordBinding((LinearLayout) rootView, ensureEt, newEt, sureTv,
          binding_title);
    }
    // missingId is set on every path that reaches this line, since only a break leads here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
