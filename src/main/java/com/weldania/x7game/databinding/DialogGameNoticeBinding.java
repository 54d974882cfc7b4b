/*
 * Holds typed references to one inflated dialog layout: a back image, a ViewPager, a LinearLayout
 * and a title text. inflate builds the tree and hands it to bind, which resolves the four children
 * by id in the order shown and throws NullPointerException naming the first field whose view is
 * absent.
 */
package com.weldania.x7game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.weldania.x7game.R;

public final class DialogGameNoticeBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView noticeBackIv;

  public final ViewPager noticeContentVp;

  public final LinearLayout noticeIndicatorLl;

  public final TextView noticeTitleTv;

  public DialogGameNoticeBinding(ConstraintLayout rootView,
      ImageView noticeBackIv, ViewPager noticeContentVp,
      LinearLayout noticeIndicatorLl, TextView noticeTitleTv) {
    this.rootView = rootView;
    this.noticeBackIv = noticeBackIv;
    this.noticeContentVp = noticeContentVp;
    this.noticeIndicatorLl = noticeIndicatorLl;
    this.noticeTitleTv = noticeTitleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogGameNoticeBinding inflate(LayoutInflater inflater) {
    // No parent, so the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  public static DialogGameNoticeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment happens on the next line; with attachToParent true a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_game_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGameNoticeBinding bind(View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    // A failed lookup breaks out of this block to the throw; success returns from inside, so the
    // throw is only reached by a break.
    missing: {
      missingId = "noticeBackIv";
      ImageView noticeBackIv = rootView.findViewById(R.id.notice_back_iv);
      if (noticeBackIv == null) {
        break missing;
      }

      missingId = "noticeContentVp";
      ViewPager noticeContentVp = rootView.findViewById(R.id.notice_content_vp);
      if (noticeContentVp == null) {
        break missing;
      }

      missingId = "noticeIndicatorLl";
      LinearLayout noticeIndicatorLl = rootView.findViewById(R.id.notice_indicator_ll);
      if (noticeIndicatorLl == null) {
        break missing;
      }

      missingId = "noticeTitleTv";
      TextView noticeTitleTv = rootView.findViewById(R.id.notice_title_tv);
      if (noticeTitleTv == null) {
        break missing;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new DialogGameNoticeBinding((ConstraintLayout) rootView, noticeBackIv, noticeContentVp,
          noticeIndicatorLl, noticeTitleTv);
    }
    // The message uses the field name: a missing notice_content_vp yields 'Missing required view
    // with ID: noticeContentVp'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
