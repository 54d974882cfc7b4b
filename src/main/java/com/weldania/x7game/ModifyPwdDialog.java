/*
 * Dialog for changing the signed-in user's password. The positive button reads the three input
 * fields, checks them locally and sends the change through AccountApi. On success it writes the
 * new password into any saved official-table entries for the user's name and email. The negative
 * button only dismisses. The constructor runs initView before bindListeners because the listeners
 * attach to views from the binding. Server errors are shown as a toast and logged, and the dialog
 * stays open.
 */
package com.weldania.x7game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogModifyPwdBinding;
import com.weldania.x7game.databinding.LayoutCustomTwoButtonBinding;

public class ModifyPwdDialog extends BaseDialog implements View.OnClickListener {

    public DialogModifyPwdBinding binding;

    public ModifyPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        bindListeners();
    }

    public void bindListeners() {
        binding.modifyPwdButton.negativeTv.setOnClickListener(this);
        binding.modifyPwdButton.positiveTv.setOnClickListener(this);
    }


    public void initView(Context context) {
        binding = DialogModifyPwdBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the two button views of the included layout.
        LayoutCustomTwoButtonBinding button = binding.modifyPwdButton;
        if (v == button.negativeTv) {
            dismiss();
        } else if (v == button.positiveTv) {
            submitPasswordChange();
        }
    }

    /**
     * Success callback; the response body is not used.
     */
    private void onPasswordChanged(String newPwd, EmptyResponse response) {
        saveLocalPassword(newPwd);
    }


    public final void submitPasswordChange() {
        String currentPwd, newPassword, againNewPassword;
        currentPwd = binding.x7InputCurrentPwdEt.getText().toString();
        newPassword = binding.x7InputNewPwdEt.getText().toString();
        againNewPassword = binding.x7InputAgainNewPwdEt.getText().toString();
        // Returns early, after a toast has already been shown, and sends no request.
        if (hasInvalidInput(currentPwd, newPassword, againNewPassword)) {
            return;
        }
        // The request shows a loading indicator, and only a success reaches saveLocalPassword and
        // dismiss.
        AccountApi.getInstance().changePassword(currentPwd, newPassword)
                .showLoading(true)
                .setSuccessCallback(response -> onPasswordChanged(newPassword, response))
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                }).setThrowableCallback(GameLog::logException);
    }

    public final boolean hasInvalidInput(String currentPwd, String newPassword, String againNewPassword) {
        // Checks run in order and stop at the first failure, each with its own toast: mismatch,
        // then blank, then length or spaces. The equality check comes first, so two empty new
        // fields pass it and are caught by the blank check.
        if (!newPassword.equals(againNewPassword)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_passwords_not_matched_need_input_again));
            return true;
        }
        // The confirmation field needs no separate check, since by now it equals newPassword.
        if (InputValidator.isAnyBlank(currentPwd, newPassword)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_pw_empty_hint));
            return true;
        }

        if (isPasswordInvalid(currentPwd) || isPasswordInvalid(newPassword)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_input_pw_not_meet_the_requirements));
            return true;
        }
        return false;
    }

    /**
     * Invalid when shorter than 6 or longer than 16 characters, or when it contains a space;
     * "abc12" (5) fails.
     */
    public final boolean isPasswordInvalid(String password) {
        if (password.length() < 6 || password.length() > 16) {
            GameLog.logInfo("密码长度：" + password.length());
            return true;
        }
        if (password.contains(" ")) {
            GameLog.logError("password is contains space");
            return true;
        }
        return false;
    }

    public final void saveLocalPassword(String newPwd) {
        // The success toast is shown before the local update, so it appears even if saving fails.
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_pw_modify_success));
        try {
            AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
            LoginResponse loginResponse = LoginSession.getInstance().getOrCreateLoginResponse();
            if (loginResponse != null) {
                if (InputValidator.areAllNotEmpty(loginResponse.userName)) {
                    // Only an account already saved in the official table is rewritten;
                    // insertAccount replaces the old row because it deletes by name first.
                    SavedAccount savedAccount = accountDao.findAccount(loginResponse.userName, 1);
                    if (savedAccount != null) {
                        accountDao.insertAccount(loginResponse.userName, newPwd, 1);
                    }
                }
                // An account saved under the user's email gets the same update.
                if (InputValidator.areAllNotEmpty(loginResponse.email)) {
                    SavedAccount savedAccount = accountDao.findAccount(loginResponse.email, 1);
                    if (savedAccount != null) {
                        accountDao.insertAccount(loginResponse.email, newPwd, 1);
                    }
                }
                // Refreshes the account list after the saved rows change.
                LoginHelper.refreshAccountList();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
        // Dismisses even when saving threw.
        dismiss();
    }

}
