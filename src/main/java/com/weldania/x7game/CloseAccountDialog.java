/*
 * Confirms closing an account, and only accepts the confirmation once the terms have been read.
 * agreedToTerms starts false and is set only when the content scroll view reports reaching its
 * bottom. updateConfirmButton styles the confirm button from that flag: grey before, purple after.
 * Pressing confirm with the flag set opens a VerifyCodeDialog. Without it, a reminder toast is
 * shown.
 */
package com.weldania.x7game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.weldania.x7game.databinding.DialogCloseAccountBinding;

/**
 * 关闭账号
 */
public class CloseAccountDialog extends BaseDialog implements View.OnClickListener {
    public DialogCloseAccountBinding binding;
    public boolean agreedToTerms = false; // 是否阅读了条款

    public CloseAccountDialog(@NonNull Context context) {
        super(context, R.style.X7DialogStyle);
        initView(context);
    }

    public final void initView(Context context) {
        binding = DialogCloseAccountBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.closeAccountBtn.negativeTv.setTextColor(AppUtil.getColorValue(R.color.x7_edit_hint_gray));
        // This runs before the listeners are bound, so the button starts with the grey look. The
        // button can still be clicked, but onClick refuses the press until the flag is set.
        updateConfirmButton();

        bindListeners();
    }

    public final void bindListeners() {
        binding.closeAccountBtn.positiveTv.setOnClickListener(this);
        binding.closeAccountBtn.negativeTv.setOnClickListener(this);

        // Reaching the bottom once sets the flag for the rest of this dialog's life. Nothing here
        // resets it when the user scrolls back up.
        binding.contentSv.setBottomListener(() -> onAgreeChecked());
    }

    @Override
    public void onClick(View v) {
        try {
            if (binding.closeAccountBtn.negativeTv.equals(v)) {
                dismiss();
            } else if (binding.closeAccountBtn.positiveTv.equals(v)) {
                if (agreedToTerms) {
                    // 确定，进入下一步
                    confirmClose();
                } else {
                    ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_please_finish_read_close_hint));
                }
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    // 内容滚动到底部，视为已阅读条款
    private void onAgreeChecked() {
        this.agreedToTerms = true;

        updateConfirmButton();
    }

    public final void updateConfirmButton() {
        if (!this.agreedToTerms) {
            // 灰色
            binding.closeAccountBtn.positiveTv.setTextColor(AppUtil.getColorValue(R.color.x7_edit_hint_gray));
            binding.closeAccountBtn.positiveTv.setBackgroundResource(R.drawable.shape_bg_color_f5f5f5_corner_8);
        } else {
            // 紫色
            binding.closeAccountBtn.positiveTv.setTextColor(AppUtil.getColorValue(R.color.x7_white));
            binding.closeAccountBtn.positiveTv.setBackgroundResource(R.drawable.shape_button_bg_purple_corner_8);
        }
    }

    /**
     * This dialog is not dismissed. The verification dialog opens on top of it.
     */
    public final void confirmClose() {
        // 弹出验证码输入界面
        new VerifyCodeDialog(activity, 6).show();
    }

}
