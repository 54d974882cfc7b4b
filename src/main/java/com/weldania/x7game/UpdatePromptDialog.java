/*
 * A dialog that shows an update message in the centre of the screen and passes the confirm
 * button's click to the caller through setConfirmListener. forceUpdate decides whether the back
 * key and outside taps can close it.
 */
package com.weldania.x7game;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.weldania.x7game.databinding.DialogUpdatePromptBinding;

public class UpdatePromptDialog extends BaseDialog {
    public final String message;
    public final boolean forceUpdate;
    public DialogUpdatePromptBinding binding;

    public UpdatePromptDialog(Context context, String message, boolean forceUpdate) {
        super(context, R.style.X7DialogStyle);
        this.message = message;
        this.forceUpdate = forceUpdate;
        // The views are inflated in the constructor, so setConfirmListener can be called right
        // after construction.
        this.setupViews(context);
    }

    public final void setupViews(Context context) {
        this.binding = DialogUpdatePromptBinding.inflate(LayoutInflater.from(context));
        this.setContentView(binding.getRoot());
        // With forceUpdate set, the dialog can only be closed by whatever the confirm listener
        // does.
        if (this.forceUpdate) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        } else {
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
        }
        if (this.getWindow() != null) {
            Window win = this.getWindow();
            win.setGravity(Gravity.CENTER);
        }
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.message)) {
            binding.updatePromptContentTv.setText(message);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        binding.updatePromptConfirmTv.setOnClickListener(listener);
    }
}
