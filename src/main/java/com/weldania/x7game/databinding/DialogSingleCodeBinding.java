/*
 * Binds the dialog_single_code layout, whose LinearLayout root holds an included two-button
 * layout, an EditText and two text views. bind resolves the included view into a nested
 * LayoutCustomTwoButtonBinding first, then the plain views, and stops at the first absent id with
 * a NullPointerException. The inflate overloads inflate the layout and delegate to bind.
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

public final class DialogSingleCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding for the included layout rather than its root view.
   */
  @NonNull
  public final LayoutCustomTwoButtonBinding bottomBtn;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView emailGetCodeTv;

  @NonNull
  public final TextView titleTv;

  public DialogSingleCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCustomTwoButtonBinding bottomBtn, @NonNull EditText codeEt,
      @NonNull TextView emailGetCodeTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomBtn = bottomBtn;
    this.codeEt = codeEt;
    this.emailGetCodeTv = emailGetCodeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout's root, not the parent, is returned. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_single_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; the first missing view breaks out and is reported.
    String missingId;
    missingId: {
      missingId = "bottomBtn";
      View bottomBtn = rootView.findViewById(R.id.bottom_btn);
      if (bottomBtn == null) {
        break missingId;
      }
      LayoutCustomTwoButtonBinding binding_bottomBtn = LayoutCustomTwoButtonBinding.bind(bottomBtn);

      missingId = "codeEt";
      EditText codeEt = rootView.findViewById(R.id.code_et);
      if (codeEt == null) {
        break missingId;
      }

      missingId = "emailGetCodeTv";
      TextView emailGetCodeTv = rootView.findViewById(R.id.email_get_code_tv);
      if (emailGetCodeTv == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other view type throws ClassCastException here,
      // after all lookups have passed.
      return new DialogSingleCodeBinding((LinearLayout) rootView, binding_bottomBtn, codeEt,
          emailGetCodeTv, titleTv);
    }
    // bottomBtn is the first lookup, so its absence is reported even if every later view is also
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
