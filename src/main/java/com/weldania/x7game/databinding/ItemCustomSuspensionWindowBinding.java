/*
 * Binds the item_custom_suspension_window layout, a LinearLayout holding an icon and a text label.
 * inflate builds the tree and calls bind. bind resolves both children by id and returns a binding
 * only when both exist, so neither field is ever null.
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

public final class ItemCustomSuspensionWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting, so the layout root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemSuspensionIcon;

  @NonNull
  public final TextView itemSuspensionText;

  public ItemCustomSuspensionWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemSuspensionIcon, @NonNull TextView itemSuspensionText) {
    this.rootView = rootView;
    this.itemSuspensionIcon = itemSuspensionIcon;
    this.itemSuspensionText = itemSuspensionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomSuspensionWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing attached and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomSuspensionWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the item root; a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_custom_suspension_window, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomSuspensionWindowBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The icon is checked before the text; if both are missing the message names only
    // "itemSuspensionIcon", since the block exits at the first miss.
    missingId: {
      id = R.id.item_suspension_icon;
      ImageView itemSuspensionIcon = rootView.findViewById(id);
      if (itemSuspensionIcon == null) {
        missingId = "itemSuspensionIcon";
        break missingId;
      }

      id = R.id.item_suspension_text;
      TextView itemSuspensionText = rootView.findViewById(id);
      if (itemSuspensionText == null) {
        missingId = "itemSuspensionText";
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ItemCustomSuspensionWindowBinding((LinearLayout) rootView, itemSuspensionIcon,
          itemSuspensionText);
    }
    // Only a break reaches here, so missingId always names the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
