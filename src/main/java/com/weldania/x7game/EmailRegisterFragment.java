/*
 * Registers an account by email in two stages: a verification code is requested, and then the code
 * is checked on the server before the actual registration call, which logs the user in when it
 * succeeds. canSendCode guards the code button. It is cleared before the request and set back when
 * validation fails, when the request fails or throws, when the timer cannot start, or when the
 * 60-second countdown ends. timer, countDownTask and count are shared by startCountdown, the
 * countdown task and onDestroyView.
 */
package com.weldania.x7game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldania.x7game.databinding.FragmentEmailRegisterBinding;

import java.util.Timer;
import java.util.TimerTask;

//邮箱注册界面
public class EmailRegisterFragment extends BaseBindingFragment<FragmentEmailRegisterBinding> implements View.OnClickListener {

    //是否可以重新发送验证码
    public boolean canSendCode = true;

    /**
     * A new Timer is created for each countdown and cancelled when the countdown ends or the view
     * is destroyed.
     */
    public Timer timer;

    /**
     * Seconds left before a new code can be requested. It is set to 60 by resetCountdown and
     * lowered by one on each tick.
     */
    public int count;

    @Override
    public FragmentEmailRegisterBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentEmailRegisterBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRegisterTitle();
        bindClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A countdown only runs while canSendCode is false; stopping it keeps the timer from
            // updating the destroyed view.
            if (!canSendCode) {
                if (timer != null) {
                    timer.cancel();
                    countDownTask.cancel();
                }
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //显示注册标题
    public final void showRegisterTitle() {
        binding.title.titleLogoIv.setVisibility(View.GONE);
        binding.title.titleNameTv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setText(R.string.x7_email_register);
        binding.title.titleBackIv.setVisibility(View.VISIBLE);
    }

    //绑定点击事件
    public final void bindClickListeners() {
        binding.getCodeTv.setOnClickListener(this);
        binding.title.titleBackIv.setOnClickListener(this);
        binding.registerTv.setOnClickListener(this);
        binding.accountTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Back removes this screen through popAndRemove. The account link replaces it with
            // AccountRegisterFragment.
            if (v.equals(binding.getCodeTv)) {
                requestVerifyCode();
            } else if (v.equals(binding.title.titleBackIv)) {
                getNavigator().popAndRemove(this);
            } else if (v.equals(binding.registerTv)) {
                //注册（输入完密码再点这个）
                submitRegisterRequest();
            } else if (v.equals(binding.accountTv)) {
                getNavigator().replaceFragment(AccountRegisterFragment.class);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //发送验证码请求
    public final void requestVerifyCode() {
        // The flag is cleared before any validation or request, so repeated taps while a request
        // is pending send only one request.
        if (canSendCode) {
            canSendCode = false;
        } else {
            return;
        }
        String account = binding.accountEt.getText().toString().trim();//邮箱输入框
        // Validator code 2 is also used for the account in both registration calls.
        boolean valid = InputValidator.validateInput(2, account);
        if (valid) {
            // The 1 passed here is the same value given to checkVerifyCode. A success with no body
            // goes to showVerifyCodeSent, which starts the countdown.
            AccountApi.getInstance().sendVerifyCode(account, 1)//发送验证码
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setEmptyCallback(this::showVerifyCodeSent)
                    .setErrorCallback(this::onSendCodeFailed)
                    .setThrowableCallback(this::onSendCodeError);
        } else {
            canSendCode = true;
        }
    }


    //邮箱注册
    public final void submitRegisterRequest() {
        // Only the email is validated at this point. The password is checked in submitRegister,
        // after the server has accepted the code.
        String account = binding.accountEt.getText().toString().trim();
        String code = binding.codeEt.getText().toString().trim();
        boolean valid = InputValidator.validateInput(2, account);
        if (valid) {
            // Only when the code check succeeds does onVerifyCodeChecked go on to the registration
            // request.
            AccountApi.getInstance().checkVerifyCode(account, 1, code)
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setSuccessCallback(this::onVerifyCodeChecked)
                    .setErrorCallback(r -> {
                        ToastUtil.showMessage(r.getErrorMsg());
                        GameLog.logError(r.getErrorMsg());
                    }).setThrowableCallback(GameLog::logException);
        }
    }

    //验证码校验成功回调，继续注册
    private void onVerifyCodeChecked(EmptyResponse response) {
        submitRegister();
    }

    //注册
    public final void submitRegister() {
        // The fields are read again here, so the values sent are those present when the code check
        // returned.
        String account = binding.accountEt.getText().toString().trim();//用户名
        String pwd = binding.passwordEt.getText().toString().trim();//输入框密码
        String code = binding.codeEt.getText().toString().trim();//输入框验证码
        // If the account or the password fails validation, registration is not sent, even though
        // the code check already succeeded.
        boolean valid = InputValidator.validateInput(2, account) && InputValidator.validateInput(3, pwd);
        if (valid) {
            AccountApi.getInstance().registerByEmail(account, pwd, code)
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setSuccessCallback(this::onRegisterSuccess)
                    .setErrorCallback(r -> {
                        ToastUtil.showMessage(r.getErrorMsg());
                        GameLog.logError(r.getErrorMsg());
                    })
                    .setThrowableCallback(GameLog::logException);
        }
    }

    //注册回调
    public final void onRegisterSuccess(LoginResponse loginResponse) {
        // Sign-up events are logged before the allow flag is checked, so a registration whose
        // login is then refused is still counted.
        FacebookEventManager.getInstance().logCompletedRegistrationEvent("email");
        AnalyticsLogger.logSignUp();//注册结果统计
        if (1 == loginResponse.gameIsAllowLogin) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_login_success));
            LoginHelper.checkNoticeAndLogin(getActivity(), binding.accountEt.getText().toString().trim(), binding.passwordEt.getText().toString().trim(), loginResponse);
            this.dismissDialog();
        } else {
            ToastUtil.showMessage(loginResponse.gameBanLoginReason);
            // When login is refused, the ban reason is shown and this screen is removed.
            getNavigator().popAndRemove(this);
        }
    }

    //验证码发送请求结果
    private void showVerifyCodeSent() {
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_get_verify_code_succeed));
        resetCountdown();
    }

    //重新倒计时
    public void resetCountdown() {
        // The label shows 60s at once, and the timer's first tick comes one second later. After 60
        // ticks, count reaches 0, the label changes to the resend text, and the timer stops.
        count = 60;
        binding.getCodeTv.setText(count + "s");
        startCountdown();
    }

    public ResendCountdownTask countDownTask;

    //开始倒计时
    public final void startCountdown() {
        try {

            // If scheduling throws, canSendCode is set back so the user can ask for a code again.
            timer = new Timer();
            countDownTask = new ResendCountdownTask();
            timer.schedule(countDownTask, 1000, 1000);
        } catch (Exception e) {
            canSendCode = true;
            GameLog.logError("time出错");
            GameLog.logException(e);
        }
    }

    //请求验证码异常
    private void onSendCodeError(Throwable throwable) {
        // Failures clear the guard without starting a countdown, so the button works again at
        // once.
        canSendCode = true;
        GameLog.logException(throwable);
    }

    //请求验证码失败
    private void onSendCodeFailed(ApiResponse response) {
        canSendCode = true;
        ToastUtil.showMessage(response.getErrorMsg());
        GameLog.logError(response.getErrorMsg());
    }

    //邮箱获取验证码倒计时任务
    public class ResendCountdownTask extends TimerTask {
        /**
         * This runs on the Timer's background thread, so the view update is posted to the main
         * handler.
         */
        @Override
        public void run() {
            AppUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    count--;
                    // On the final tick, 0s is set first and then replaced by the resend text.
                    // Cancelling both the timer and the task stops further ticks.
                    binding.getCodeTv.setText(count + "s");
                    if (count < 1) {
                        binding.getCodeTv.setText(AppUtil.getStringRes(R.string.x7_resend));
                        timer.cancel();
                        countDownTask.cancel();
                        canSendCode = true;
                    }
                }
            });
        }
    }
}
