/*
 * Registers a new user by account and password. onViewCreated sets up the shared title bar and
 * wires the clicks. The register button validates the input, calls AccountApi.register and hands
 * the response to onLoginResult. That method logs sign-up events, then either passes the user to
 * LoginHelper or, when the server forbids login, shows the ban reason and pops this fragment.
 * Email registration replaces this fragment with EmailRegisterFragment.
 */
package com.weldania.x7game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldania.x7game.databinding.FragmentAccountRegisterBinding;

public class AccountRegisterFragment extends BaseBindingFragment<FragmentAccountRegisterBinding> implements View.OnClickListener {

    @Override
    public FragmentAccountRegisterBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentAccountRegisterBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTitleBar();

        bindListeners();
    }

    public final void setupTitleBar() {
        binding.title.titleLogoIv.setVisibility(View.GONE);
        binding.title.titleNameTv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setText(R.string.x7_account_register);
        binding.title.titleBackIv.setVisibility(View.VISIBLE);
    }

    public final void bindListeners() {
        binding.registerTv.setOnClickListener(this);
        binding.emailTv.setOnClickListener(this);
        binding.title.titleBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.equals(binding.registerTv)) {
                // 注册
                submitRegister();
            } else if (v.equals(binding.emailTv)) {
                // 邮箱注册
                getNavigator().replaceFragment(EmailRegisterFragment.class);
            } else if (v.equals(binding.title.titleBackIv)) {
                // 返回
                getNavigator().popAndRemove(this);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public final void submitRegister() {
        // Both fields are trimmed, so leading or trailing spaces are never part of the submitted
        // credentials.
        String account = binding.accountEt.getText().toString().trim();
        String password = binding.passwordEt.getText().toString().trim();
        // If either check fails, submission stops here and no request is made.
        if (!InputValidator.validateInput(1, account) || !InputValidator.validateInput(3, password)) {
            return;
        }

        // The request shows a loading indicator and is added to the fragment's disposables. Server
        // errors are shown as a toast and logged. Other throwables are only logged.
        AccountApi.getInstance().register(account, password)
                .showLoading(true)
                .addTo(getDisposables())
                .setSuccessCallback(result -> onLoginResult(result))
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                }).setThrowableCallback(GameLog::logException);
    }

    /**
     * The sign-up events are logged before the allow-login check, so a registration is counted
     * even when the new account is then barred from logging in.
     */
    public final void onLoginResult(@NonNull LoginResponse result) {
        FacebookEventManager.getInstance().logCompletedRegistrationEvent("account");
        AnalyticsLogger.logSignUp();

        // gameIsAllowLogin must be exactly 1. Any other value, 0 included, takes the ban branch.
        if (1 == result.gameIsAllowLogin) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_login_success));
            // The credentials are read again from the views at callback time, not taken from
            // submitRegister's locals, so whatever the fields hold now is what gets passed.
            LoginHelper.checkNoticeAndLogin(getActivity(), binding.accountEt.getText().toString().trim(),
                    binding.passwordEt.getText().toString().trim(), result);

            dismissDialog();
        } else {
            // 禁止登录，弹出toast提示
            ToastUtil.showMessage(result.gameBanLoginReason);
            getNavigator().popAndRemove(this);
        }
    }
}
