/*
 * Shows a support email address with three actions. The positive button hands the address to
 * ExternalIntents.sendEmail and closes, the negative button just closes, and tapping the address
 * copies it to the clipboard. The click handlers capture the address exactly as it was passed to
 * the constructor.
 */
package com.weldania.x7game;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogShowOfficialEmailBinding;

public class OfficialEmailDialog extends BaseDialog {

    public DialogShowOfficialEmailBinding binding;

    public OfficialEmailDialog(Context context, String email, int themeResId) {
        super(context, themeResId);
        initView(context, email);
    }

    public void initView(Context context, String email) {
        binding = DialogShowOfficialEmailBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // A missing address leaves the layout's own text and makes the copy tap do nothing.
        if (InputValidator.areAllNotEmpty(email)) {
            binding.officialEmailContentTv.setText(email);
        }
        binding.officialEmailButton.positiveTv.setText(AppUtil.getStringRes(R.string.x7_contact_customer_service));
        binding.officialEmailButton.positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is passed as a one-element recipient array, and the dialog closes
                // after handing it over.
                ExternalIntents.sendEmail(new String[]{email});
                dismiss();
            }
        });
        binding.officialEmailButton.negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.officialEmailContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InputValidator.areAllNotEmpty(email)) {
                    copyText(email);
                }
            }
        });

    }

    public final void copyText(String text) {
        // Empty or "null" text is not copied.
        if (InputValidator.isAnyEmpty(text)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) AppUtil.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing spaces are trimmed off before copying.
        manager.setText(text.trim());
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_copy_success));
    }
}
