/*
 * Gives typed access to one row of the item_choose_login_account layout: an account label, a
 * divider view and an operation icon, under a RelativeLayout root. inflate builds the row and
 * passes it to bind. bind either returns a binding with all three children or throws a
 * NullPointerException naming the first absent one.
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
import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.R;

public final class ItemChooseLoginAccountBinding implements ViewBinding {
  /**
   * The row's top-level view; bind casts the given view to RelativeLayout, so the layout root must
   * be one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView operationIv;

  public ItemChooseLoginAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountTv, @NonNull View line, @NonNull ImageView operationIv) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.line = line;
    this.operationIv = operationIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root is returned; when a parent is given it only supplies
    // layout params, and attaching happens below if attachToParent is true.
    View root = inflater.inflate(R.layout.item_choose_login_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseLoginAccountBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups stop at the first miss; for example, a row without line throws "Missing required
    // view with ID: line" and operation_iv is never looked up.
    missingId: {
      id = R.id.account_tv;
      TextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        missingId = "accountTv";
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        missingId = "line";
        break missingId;
      }

      id = R.id.operation_iv;
      ImageView operationIv = rootView.findViewById(id);
      if (operationIv == null) {
        missingId = "operationIv";
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException for a
      // root that is not a RelativeLayout.
      return new ItemChooseLoginAccountBinding((RelativeLayout) rootView, accountTv, line,
          operationIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
