/*
 * Builds a confirm dialog from the values collected in a GeneralDialogBuilder. The constructor
 * copies the builder's text, listeners and theme, then initView inflates the layout and wires both
 * buttons. Each button dismisses the dialog before calling the caller's listener, so listeners run
 * on a dialog that is already closing.
 */
package com.weldania.x7game;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogGeneralBinding;

public class GeneralDialog extends BaseDialog {

    public String contentText, positiveText, negativeText;
    public View.OnClickListener positiveListener, negativeListener;
    public DialogGeneralBinding binding;
    public DialogInterface.OnCancelListener cancelListener;

    public GeneralDialog(Context context, GeneralDialogBuilder builder) {
        super(context, builder.getThemeResId());
        contentText = builder.getContent();
        positiveText = builder.getPositiveText();
        negativeText = builder.getNegativeText();
        positiveListener = builder.getPositiveListener();
        negativeListener = builder.getNegativeListener();
        cancelListener = builder.getCancelListener();
        initView(context);
    }

    public void initView(Context context) {
        binding = DialogGeneralBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Empty or "null" strings leave the layout's own text in place.
        if (InputValidator.areAllNotEmpty(contentText)) {
            binding.generalContentTv.setText(contentText);
        }
        if (InputValidator.areAllNotEmpty(positiveText)) {
            binding.generalButton.positiveTv.setText(positiveText);
        }
        // The click handler is attached even when no listener was given, so the button always at
        // least dismisses.
        binding.generalButton.positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        if (InputValidator.areAllNotEmpty(negativeText)) {
            binding.generalButton.negativeTv.setText(negativeText);
        }
        binding.generalButton.negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        // Without a cancel listener, no cancel listener is set on the dialog.
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }

    }


    /**
     * Entry point for callers: configure the returned builder, then call build.
     */
    public static GeneralDialogBuilder createBuilder(Context context) {
        return new GeneralDialogBuilder(context);
    }
}
