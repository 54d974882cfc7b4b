/*
 * Runs the first step of a password reset. The user enters an account, requests a verification
 * code and submits it, and a correct code opens EnsureNewPasswordFragment with the account and
 * code. The canSendCode flag, the Timer and a 60-second countdown work together so that a new code
 * can be requested only after the previous countdown ends or a request fails. Timer ticks run on a
 * background thread and are posted to the main handler before they touch views.
 */
package com.weldania.x7game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldania.x7game.databinding.FragmentResetPasswordBinding;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordFragment extends BaseBindingFragment<FragmentResetPasswordBinding> implements View.OnClickListener  {

    /**
     * False from the moment a send is attempted until the countdown ends, the request fails or the
     * view is recreated. sendVerifyCode returns early while it is false.
     */
    public boolean canSendCode = true;
    /**
     * Seconds left before another code may be sent. It is changed only on the main thread.
     */
    public int countdown;
    public Timer timer;                     //计时器
    public CountdownTask countdownTask;
    @Override
    public FragmentResetPasswordBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentResetPasswordBinding.inflate(inflater,container,false);
    }

    public final void initTitleBar() {
        binding.title.titleLogoIv.setVisibility(View.GONE);
        binding.title.titleBackIv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setText(R.string.x7_reset_password);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        setListeners();

        //倒计时中退出fragment时计时器已取消，再进来时允许重新发送验证码
        if(!canSendCode){
            canSendCode = true;
        }
    }

    public final void setListeners() {
        binding.getCodeTv.setOnClickListener(this);
        binding.title.titleBackIv.setOnClickListener(this);
        binding.nextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if(v.equals(binding.getCodeTv)) {
                sendVerifyCode();
            } else if(v.equals(binding.title.titleBackIv)) {
                getNavigator().popAndRemove(this);
            } else if(v.equals(binding.nextTv)) {
                submitVerifyCode();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public final void sendVerifyCode() {
        if(!canSendCode){
            return;
        }
        // Cleared before validation and the request, so a second tap while the first is still in
        // flight is ignored. Each failure path sets it back to true.
        canSendCode = false;
        String account  = binding.accountEt.getText().toString().trim();
        boolean valid = InputValidator.validateInput(4,account);
        if(!valid){
            canSendCode = true;
            return;
        }
        // Success starts the countdown. An error response or exception re-enables sending straight
        // away.
        AccountApi.getInstance()
                .sendVerifyCode(account, 2)
                .showLoading(true)
                .addTo(getDisposables())
                .setEmptyCallback(()->onCodeSent())
                .setErrorCallback((error) -> onSendCodeFailed(error))
                .setThrowableCallback((throwable) -> onSendCodeError(throwable));
    }

    private void onCodeSent() {
        //过了1分钟以后才能重新再点发送验证码
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_get_verify_code_succeed));
        startCountdown();
    }

    private void onSendCodeFailed(ApiResponse error) {
        canSendCode = true;
        ToastUtil.showMessage(error.getErrorMsg());
        GameLog.logError(error.getErrorMsg());
    }

    private void onSendCodeError(Throwable throwable) {
        canSendCode = true;
        GameLog.logException(throwable);
    }

    /**
     * Only the account is validated here. The trimmed code goes to the server as typed, and a
     * rejected code shows the server's message.
     */
    public final void submitVerifyCode() {
        String account  = binding.accountEt.getText().toString().trim();
        String code  = binding.codeEt.getText().toString().trim();
        boolean valid = InputValidator.validateInput(4,account);
        if(!valid){
            return;
        }
        AccountApi.getInstance()
                .checkVerifyCode(account, 2, code)
                .showLoading(true)
                .addTo(getDisposables())
                .setSuccessCallback((verifyResponse) -> onVerifySuccess(account,code,verifyResponse))
                .setErrorCallback((error) -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }

    private void onVerifySuccess(String account,String code, EmptyResponse resp) {
        openNewPasswordPage(account,code);
    }

    /**
     * Replaces this page with the new-password page, passing account and code in the arguments
     * bundle.
     */
    public final void openNewPasswordPage(String account,String code) {
        Bundle bundle = new Bundle();
        bundle.putString("accountOrEmail", account);
        bundle.putString("verifyCode", code);
        getNavigator().replaceFragmentWithArgs(EnsureNewPasswordFragment.class,bundle);
    }

    //更新UI
    public void startCountdown(){
        // The label shows 60s at once. The first tick, one second later, shows 59, and the 60th
        // tick reaches 0, shows the resend text and stops the timer.
        countdown = 60;
        binding.getCodeTv.setText(countdown + "s");
        startTimer();
    }
    //开始计时
    public final void startTimer(){
        try {
            timer = new Timer();
            countdownTask = new CountdownTask();
            // First run after 1000 ms and then every 1000 ms, on the Timer's own thread.
            timer.schedule(countdownTask, 1000,1000);
        }catch (Exception e){
            // If scheduling fails, no tick will ever re-enable sending, so it is done here.
            canSendCode = true;
            GameLog.logError("time出错");
            GameLog.logException(e);
        }
    }
    //计时器 ,自定义class继承自TimeTask
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Views may only be changed on the main thread, so each tick posts its work to the
            // main handler.
            AppUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    binding.getCodeTv.setText(countdown + "s");
                    if (countdown < 1) {
                        binding.getCodeTv.setText(AppUtil.getStringRes(R.string.x7_resend));
                        // Both the Timer and the task are cancelled so that no further ticks are
                        // posted.
                        timer.cancel();
                        countdownTask.cancel();
                        canSendCode = true;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Only a running countdown has a live timer to cancel. Stopping it here keeps ticks
            // from touching the binding of a destroyed view.
            if(!canSendCode){
                if(timer!=null){
                    timer.cancel();
                    countdownTask.cancel();
                }
            }
        }catch (Exception e){
            GameLog.logException(e);
        }

    }
}
