/*
 * Binds the dialog_suspension_window layout to sixteen child references: seven text views, two
 * image views, two RelativeLayouts, an inner ConstraintLayout and four X7CustomSuspensionItem
 * views. bind checks them one by one in alphabetical order of field name and throws
 * NullPointerException naming the first one that findViewById cannot find. Only when all sixteen
 * resolve does it cast the root to ConstraintLayout and call the constructor. The inflate
 * overloads differ only in whether a parent is passed and whether the new root is added to it;
 * both hand the root to bind.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;
import com.weldania.x7game.suspension.X7CustomSuspensionItem;

public final class DialogSuspensionWindowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView account;

  /**
   * Typed as X7CustomSuspensionItem, so the generic findViewById result is assigned without an
   * explicit cast. The view under that id must be of this class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final X7CustomSuspensionItem accountManagement;

  @NonNull
  public final TextView clickBlankCloseDialogTv;

  @NonNull
  public final TextView closeFloatingBall;

  @NonNull
  public final X7CustomSuspensionItem customerEmail;

  @NonNull
  public final RelativeLayout facebookBindRl;

  @NonNull
  public final TextView facebookBindStateTv;

  @NonNull
  public final ImageView facebookIconIv;

  @NonNull
  public final X7CustomSuspensionItem facebookOfficial;

  @NonNull
  public final RelativeLayout googleBindRl;

  @NonNull
  public final TextView googleBindStateTv;

  @NonNull
  public final ImageView itemSuspensionIcon;

  @NonNull
  public final TextView logoutTv;

  @NonNull
  public final X7CustomSuspensionItem modifyPw;

  @NonNull
  public final ConstraintLayout suspensionRootCl;

  @NonNull
  public final TextView suspensionWindowTitle;

  /**
   * The constructor only stores its arguments and does no null checks itself, so the non-null
   * guarantee depends on callers going through bind.
   */
  public DialogSuspensionWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView account, @NonNull X7CustomSuspensionItem accountManagement,
      @NonNull TextView clickBlankCloseDialogTv, @NonNull TextView closeFloatingBall,
      @NonNull X7CustomSuspensionItem customerEmail, @NonNull RelativeLayout facebookBindRl,
      @NonNull TextView facebookBindStateTv, @NonNull ImageView facebookIconIv,
      @NonNull X7CustomSuspensionItem facebookOfficial, @NonNull RelativeLayout googleBindRl,
      @NonNull TextView googleBindStateTv, @NonNull ImageView itemSuspensionIcon,
      @NonNull TextView logoutTv, @NonNull X7CustomSuspensionItem modifyPw,
      @NonNull ConstraintLayout suspensionRootCl, @NonNull TextView suspensionWindowTitle) {
    this.rootView = rootView;
    this.account = account;
    this.accountManagement = accountManagement;
    this.clickBlankCloseDialogTv = clickBlankCloseDialogTv;
    this.closeFloatingBall = closeFloatingBall;
    this.customerEmail = customerEmail;
    this.facebookBindRl = facebookBindRl;
    this.facebookBindStateTv = facebookBindStateTv;
    this.facebookIconIv = facebookIconIv;
    this.facebookOfficial = facebookOfficial;
    this.googleBindRl = googleBindRl;
    this.googleBindStateTv = googleBindStateTv;
    this.itemSuspensionIcon = itemSuspensionIcon;
    this.logoutTv = logoutTv;
    this.modifyPw = modifyPw;
    this.suspensionRootCl = suspensionRootCl;
    this.suspensionWindowTitle = suspensionWindowTitle;
  }

  /**
   * Returns the same ConstraintLayout instance that was passed to the constructor on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuspensionWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; whoever shows the dialog must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuspensionWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take the root's layout params from
    // that parent while still returning the layout's root for bind. Attaching follows through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_suspension_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuspensionWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; the first missing view breaks out and is reported.
    String missingId;
    missingId: {
      missingId = "account";
      TextView account = rootView.findViewById(R.id.account);
      if (account == null) {
        break missingId;
      }

      missingId = "accountManagement";
      // This is the first of four custom-view lookups. Like the other three, it is stored as the
      // view itself, not wrapped in a nested binding.
      X7CustomSuspensionItem accountManagement = rootView.findViewById(R.id.account_management);
      if (accountManagement == null) {
        break missingId;
      }

      missingId = "clickBlankCloseDialogTv";
      TextView clickBlankCloseDialogTv = rootView.findViewById(R.id.click_blank_close_dialog_tv);
      if (clickBlankCloseDialogTv == null) {
        break missingId;
      }

      missingId = "closeFloatingBall";
      TextView closeFloatingBall = rootView.findViewById(R.id.close_floating_ball);
      if (closeFloatingBall == null) {
        break missingId;
      }

      missingId = "customerEmail";
      X7CustomSuspensionItem customerEmail = rootView.findViewById(R.id.customer_email);
      if (customerEmail == null) {
        break missingId;
      }

      missingId = "facebookBindRl";
      RelativeLayout facebookBindRl = rootView.findViewById(R.id.facebook_bind_rl);
      if (facebookBindRl == null) {
        break missingId;
      }

      missingId = "facebookBindStateTv";
      TextView facebookBindStateTv = rootView.findViewById(R.id.facebook_bind_state_tv);
      if (facebookBindStateTv == null) {
        break missingId;
      }

      missingId = "facebookIconIv";
      ImageView facebookIconIv = rootView.findViewById(R.id.facebook_icon_iv);
      if (facebookIconIv == null) {
        break missingId;
      }

      missingId = "facebookOfficial";
      X7CustomSuspensionItem facebookOfficial = rootView.findViewById(R.id.facebook_official);
      if (facebookOfficial == null) {
        break missingId;
      }

      missingId = "googleBindRl";
      RelativeLayout googleBindRl = rootView.findViewById(R.id.google_bind_rl);
      if (googleBindRl == null) {
        break missingId;
      }

      missingId = "googleBindStateTv";
      TextView googleBindStateTv = rootView.findViewById(R.id.google_bind_state_tv);
      if (googleBindStateTv == null) {
        break missingId;
      }

      missingId = "itemSuspensionIcon";
      ImageView itemSuspensionIcon = rootView.findViewById(R.id.item_suspension_icon);
      if (itemSuspensionIcon == null) {
        break missingId;
      }

      missingId = "logoutTv";
      TextView logoutTv = rootView.findViewById(R.id.logout_tv);
      if (logoutTv == null) {
        break missingId;
      }

      missingId = "modifyPw";
      X7CustomSuspensionItem modifyPw = rootView.findViewById(R.id.modify_pw);
      if (modifyPw == null) {
        break missingId;
      }

      missingId = "suspensionRootCl";
      // Looked up by id like the leaf views, and required even though the root passed in is also a
      // ConstraintLayout.
      ConstraintLayout suspensionRootCl = rootView.findViewById(R.id.suspension_root_cl);
      if (suspensionRootCl == null) {
        break missingId;
      }

      missingId = "suspensionWindowTitle";
      TextView suspensionWindowTitle = rootView.findViewById(R.id.suspension_window_title);
      if (suspensionWindowTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups have passed; the cast then requires the passed root
      // to be a ConstraintLayout.
      return new DialogSuspensionWindowBinding((ConstraintLayout) rootView, account,
          accountManagement, clickBlankCloseDialogTv, closeFloatingBall, customerEmail,
          facebookBindRl, facebookBindStateTv, facebookIconIv, facebookOfficial, googleBindRl,
          googleBindStateTv, itemSuspensionIcon, logoutTv, modifyPw, suspensionRootCl,
          suspensionWindowTitle);
    }
    // When several views are missing, only the earliest in the alphabetical lookup order is named.
    // For example, it names 'facebookIconIv' when both that view and logoutTv are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
