/*
 * Shows the account-management dialog, which offers email binding, account closing and a cancel
 * button. The email row's label is picked once, when the dialog is built, from LoginSession's
 * email-verified flag. Closing an account is only allowed when that same flag is set. The
 * sub-dialogs are created only when their row is tapped. The bind-email dialog receives the
 * suspension dialog and this dialog, so it can work with both.
 */
package com.weldania.x7game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldania.x7game.databinding.DialogAccountManageBinding;

/**
 * 管理账户
 */
public class AccountManageDialog extends BaseDialog implements View.OnClickListener {
    public final SuspensionWindowDialog suspensionDialog;
    public @Nullable DialogAccountManageBinding binding;

    public AccountManageDialog(@NonNull Context context, final SuspensionWindowDialog suspensionDialog) {
        super(context, R.style.X7DialogStyle);
        this.suspensionDialog = suspensionDialog;

        initView(context);
    }

    public final void initView(Context context) {
        binding = DialogAccountManageBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // This class sets the label only here, so it shows the verification state as it was when
        // the dialog was inflated.
        binding.emailStateTv.setText(LoginSession.getInstance().isEmailVerified()? AppUtil.getStringRes(R.string.x7_unbind_email): AppUtil.getStringRes(R.string.x7_bind_email));
        binding.cancelTv.setOnClickListener(this);
        binding.closeAccountLl.setOnClickListener(this);
        binding.emailManageLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click is logged through GameLog and not passed on.
        try {
            if (binding.emailManageLl.equals(v)) {
                // 邮箱管理
                showBindEmailDialog();
            } else if (binding.closeAccountLl.equals(v)) {
                // 关闭当前账户
                // 仅已绑定邮箱的账号,可关闭账号
                if (LoginSession.getInstance().isEmailVerified()) {
                    showCloseAccountDialog();
                } else {
                    ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_please_bind_email_first));
                }
            } else if (binding.cancelTv.equals(v)) {
                dismiss();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public final void showCloseAccountDialog() {
        new CloseAccountDialog(activity).show();
    }

    public final void showBindEmailDialog() {
        new BindEmailDialog(activity, suspensionDialog, R.style.X7DialogStyle, this).show();
    }
}
