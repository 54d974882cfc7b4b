/*
 * Binds the dialog_update_prompt layout, a FrameLayout root with confirm, content and title text
 * views, into final typed fields. Callers get an instance through inflate or bind. bind finds the
 * three views in that order and throws NullPointerException naming the first missing one, so the
 * constructor is reached only with all views present.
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

public final class DialogUpdatePromptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView updatePromptConfirmTv;

  @NonNull
  public final TextView updatePromptContentTv;

  @NonNull
  public final TextView updatePromptTitleTv;

  public DialogUpdatePromptBinding(@NonNull FrameLayout rootView,
      @NonNull TextView updatePromptConfirmTv, @NonNull TextView updatePromptContentTv,
      @NonNull TextView updatePromptTitleTv) {
    this.rootView = rootView;
    this.updatePromptConfirmTv = updatePromptConfirmTv;
    this.updatePromptContentTv = updatePromptContentTv;
    this.updatePromptTitleTv = updatePromptTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the root gets no layout params from a container
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches here, so bind gets the FrameLayout root rather than the parent. The
    // later addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePromptBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; the first missing view breaks out and is reported.
    String missingId;
    missingId: {
      missingId = "updatePromptConfirmTv";
      TextView updatePromptConfirmTv = rootView.findViewById(R.id.update_prompt_confirm_tv);
      if (updatePromptConfirmTv == null) {
        break missingId;
      }

      missingId = "updatePromptContentTv";
      TextView updatePromptContentTv = rootView.findViewById(R.id.update_prompt_content_tv);
      if (updatePromptContentTv == null) {
        break missingId;
      }

      missingId = "updatePromptTitleTv";
      TextView updatePromptTitleTv = rootView.findViewById(R.id.update_prompt_title_tv);
      if (updatePromptTitleTv == null) {
        break missingId;
      }

      // The cast to FrameLayout makes bind throw ClassCastException for any other root type, after
      // the three lookups have succeeded.
      return new DialogUpdatePromptBinding((FrameLayout) rootView, updatePromptConfirmTv,
          updatePromptContentTv, updatePromptTitleTv);
    }
    // If only updatePromptTitleTv is missing, the message ends in that field name, since the
    // confirm and content lookups passed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
