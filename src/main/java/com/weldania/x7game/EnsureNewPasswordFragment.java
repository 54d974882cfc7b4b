/*
 * Last step of a password reset: it reads the account and verify code passed in as arguments,
 * checks the two typed passwords and submits them through AccountApi. onViewCreated sets up the
 * title, wires the back and confirm clicks, then reads the arguments. A confirm click runs
 * submitNewPassword, which on success shows a toast and pops the navigator back to the entry named
 * pushDefaultLoginFragment.
 */
package com.weldania.x7game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldania.x7game.databinding.FragmentEnsureNewPasswordBinding;

public class EnsureNewPasswordFragment extends BaseBindingFragment<FragmentEnsureNewPasswordBinding> implements View.OnClickListener {
    public String accountOrEmail;
    public String verifyCode;

    public final void bindClickListeners() {
        binding.title.titleBackIv.setOnClickListener(this);
        binding.sureTv.setOnClickListener(this);
    }

    public final void setupTitle() {
        binding.title.titleLogoIv.setVisibility(View.GONE);
        binding.title.titleBackIv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setText(R.string.x7_reset_password);
    }

    public final void onPasswordReset() {
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_reset_password_success));
        getNavigator().popBackStackTo("pushDefaultLoginFragment");
    }

    public final void submitNewPassword() {
        String newPwd = binding.newEt.getText().toString().trim();
        String ensurePwd = binding.ensureEt.getText().toString().trim();
        // Both fields must pass the same InputValidator rule, type 3, before they are compared. A
        // failing check returns here without a toast of this method's own.
        if (!InputValidator.validateInput(3, newPwd)) {
            return;
        }
        if (!InputValidator.validateInput(3, ensurePwd)) {
            return;
        }
        if (!newPwd.equals(ensurePwd)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_passwords_not_matched));
            return;
        }
        // onPasswordReset runs through the empty callback. Server errors are shown as a toast and
        // logged, while thrown exceptions are only logged.
        AccountApi.getInstance().resetPassword(accountOrEmail, newPwd, verifyCode)
                .showLoading(true)
                .addTo(getDisposables())
                .setEmptyCallback(this::onPasswordReset)
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }

    public final void readArguments() {
        Bundle args = getArguments();
        // getArguments() is read without a null check, so the fragment must be created with a
        // Bundle holding accountOrEmail and verifyCode.
        accountOrEmail = args.getString("accountOrEmail");
        verifyCode = args.getString("verifyCode");
    }

    @Override
    public void onClick(View v) {
        // An exception from navigation or submission is logged rather than thrown to the caller.
        try {
            if (v.equals(binding.title.titleBackIv)) {
                getNavigator().popAndRemove(this);
            } else if (v.equals(binding.sureTv)) {
                submitNewPassword();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    @Override
    public FragmentEnsureNewPasswordBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentEnsureNewPasswordBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        bindClickListeners();
        readArguments();
    }
}
