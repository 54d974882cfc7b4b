/*
 * Binds the dialog_show_official_email layout: a ConstraintLayout root holding an inner
 * ConstraintLayout, a LinearLayout, three text views and an included two-button layout that gets
 * its own nested binding. The inflate overloads lead to bind, which walks the required ids in a
 * fixed order and wraps the button view through LayoutCustomTwoButtonBinding.bind. It throws on
 * the first absent id, so every field of a built instance is set.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class DialogShowOfficialEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogOfficialEmailRootCl;

  /**
   * Stores the nested binding for the included layout, not the raw view, so that layout's children
   * are reached through it.
   */
  @NonNull
  public final LayoutCustomTwoButtonBinding officialEmailButton;

  @NonNull
  public final LinearLayout officialEmailContentRl;

  @NonNull
  public final TextView officialEmailContentTv;

  @NonNull
  public final TextView officialEmailCopyTv;

  @NonNull
  public final TextView officialEmailTitleTv;

  public DialogShowOfficialEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogOfficialEmailRootCl,
      @NonNull LayoutCustomTwoButtonBinding officialEmailButton,
      @NonNull LinearLayout officialEmailContentRl, @NonNull TextView officialEmailContentTv,
      @NonNull TextView officialEmailCopyTv, @NonNull TextView officialEmailTitleTv) {
    this.rootView = rootView;
    this.dialogOfficialEmailRootCl = dialogOfficialEmailRootCl;
    this.officialEmailButton = officialEmailButton;
    this.officialEmailContentRl = officialEmailContentRl;
    this.officialEmailContentTv = officialEmailContentTv;
    this.officialEmailCopyTv = officialEmailCopyTv;
    this.officialEmailTitleTv = officialEmailTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowOfficialEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root that gets no layout params from a parent; the caller must add it
    // somewhere to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowOfficialEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the returned view is this layout's root even
    // when a parent is given. The optional addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_official_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowOfficialEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; the first missing view breaks out and is reported.
    String missingId;
    missingId: {
      missingId = "dialogOfficialEmailRootCl";
      ConstraintLayout dialogOfficialEmailRootCl = rootView.findViewById(R.id.dialog_official_email_root_cl);
      if (dialogOfficialEmailRootCl == null) {
        break missingId;
      }

      missingId = "officialEmailButton";
      View officialEmailButton = rootView.findViewById(R.id.official_email_button);
      if (officialEmailButton == null) {
        break missingId;
      }
      // Wraps the found view right after its null check and before the remaining lookups, so the
      // nested binding is built even if a later id turns out to be missing.
      LayoutCustomTwoButtonBinding binding_officialEmailButton = LayoutCustomTwoButtonBinding.bind(officialEmailButton);

      missingId = "officialEmailContentRl";
      LinearLayout officialEmailContentRl = rootView.findViewById(R.id.official_email_content_rl);
      if (officialEmailContentRl == null) {
        break missingId;
      }

      missingId = "officialEmailContentTv";
      TextView officialEmailContentTv = rootView.findViewById(R.id.official_email_content_tv);
      if (officialEmailContentTv == null) {
        break missingId;
      }

      missingId = "officialEmailCopyTv";
      TextView officialEmailCopyTv = rootView.findViewById(R.id.official_email_copy_tv);
      if (officialEmailCopyTv == null) {
        break missingId;
      }

      missingId = "officialEmailTitleTv";
      TextView officialEmailTitleTv = rootView.findViewById(R.id.official_email_title_tv);
      if (officialEmailTitleTv == null) {
        break missingId;
      }

      return new DialogShowOfficialEmailBinding((ConstraintLayout) rootView,
          dialogOfficialEmailRootCl, binding_officialEmailButton, officialEmailContentRl,
          officialEmailContentTv, officialEmailCopyTv, officialEmailTitleTv);
    }
    // Reports only the first missing field in lookup order. For example, it reports
    // 'officialEmailCopyTv' when both that view and officialEmailTitleTv are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
