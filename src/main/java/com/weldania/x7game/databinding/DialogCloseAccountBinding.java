/*
 * Gathers typed references to one inflated dialog layout: a title, a BottomListenScrollView for
 * the content and a nested two-button binding. inflate builds the tree and passes it to bind,
 * which looks each child up by id in the order shown and throws NullPointerException naming the
 * first field it cannot find.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;
import com.weldania.x7game.base.BottomListenScrollView;

public final class DialogCloseAccountBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LayoutCustomTwoButtonBinding closeAccountBtn;

  /**
   * Typed as the custom scroll view, so callers can set its bottom-reached listener without a
   * cast.
   */
  public final BottomListenScrollView contentSv;

  public final TextView titleTv;

  public DialogCloseAccountBinding(LinearLayout rootView,
      LayoutCustomTwoButtonBinding closeAccountBtn,
      BottomListenScrollView contentSv, TextView titleTv) {
    this.rootView = rootView;
    this.closeAccountBtn = closeAccountBtn;
    this.contentSv = contentSv;
    this.titleTv = titleTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCloseAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCloseAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_close_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCloseAccountBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missing: {
      missingId = "closeAccountBtn";
      // Fetched as a plain View and null-checked before the nested binding wraps it.
      View closeAccountBtn = rootView.findViewById(R.id.close_account_btn);
      if (closeAccountBtn == null) {
        break missing;
      }
      LayoutCustomTwoButtonBinding closeAccountBtn_ = LayoutCustomTwoButtonBinding.bind(closeAccountBtn);

      missingId = "contentSv";
      // A view with this id that is not a BottomListenScrollView fails here with
      // ClassCastException rather than taking the null path.
      BottomListenScrollView contentSv = rootView.findViewById(R.id.content_sv);
      if (contentSv == null) {
        break missing;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missing;
      }

      return new DialogCloseAccountBinding((LinearLayout) rootView, closeAccountBtn_, contentSv,
          titleTv);
    }
    // Only a break reaches this; a missing title_tv gives 'Missing required view with ID:
    // titleTv'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
