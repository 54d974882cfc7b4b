/*
 * Shows the screen-shot hint layout as a dialog and closes it when the shot text view is tapped.
 */
package com.weldania.x7game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogScreenShotHintBinding;

public class ScreenShotHintDialog extends BaseDialog {
    public DialogScreenShotHintBinding binding;

    public ScreenShotHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The view is built in the constructor, so binding is ready as soon as the dialog is
        // created.
        initView();
    }

    public final void initView() {
        binding = DialogScreenShotHintBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        binding.shotTv.setOnClickListener(this::onShotHintClicked);
    }

    private void onShotHintClicked(View view) {
        dismiss();
    }
}
