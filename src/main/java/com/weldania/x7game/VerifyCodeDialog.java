/*
 * Dialog for entering an emailed verification code. The get-code link sends a code to the
 * logged-in user's email, and the positive button checks the typed code with the server. A
 * verified code is then used for the action selected by codeType. Only codeType 6 has an action,
 * closing the account, and it also changes the title. After a successful send, a 60-second
 * countdown replaces the link text and blocks resending. canResend and countDownTimer are shared
 * by the send callbacks, the timer and dismiss.
 */
package com.weldania.x7game;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogSingleCodeBinding;

public class VerifyCodeDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Starts true, becomes false only after a send succeeds, and returns to true when the
     * countdown ends or a send fails.
     */
    public boolean canResend = true;
    public CountDownTimer countDownTimer;
    public final int codeType;
    public DialogSingleCodeBinding binding;
    /**
     * Read once at construction, so email, userId and sub-accounts come from that snapshot for the
     * dialog's whole life.
     */
    public LoginResponse userInfo;

    public VerifyCodeDialog(Context context, int codeType){
        super(context, R.style.X7DialogStyle);
        this.codeType = codeType;
        initView(context);
    }

    public final void initView(Context context){
        binding = DialogSingleCodeBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        userInfo = LoginSession.getInstance().getOrCreateLoginResponse();
        updateTitle();
        bindListeners();
    }

    public final void updateTitle(){
        if (6==codeType) {
            binding.titleTv.setText(AppUtil.getStringRes(R.string.x7_close_account));
        }
    }

    public final void bindListeners() {
        binding.bottomBtn.positiveTv.setOnClickListener(this);
        binding.bottomBtn.negativeTv.setOnClickListener(this);
        binding.emailGetCodeTv.setOnClickListener(this);
    }

    public final void startCountdown() {
        try{
            // Runs 60000 ms with 1000 ms ticks. onTick shows whole seconds remaining by integer
            // division: 45900 ms left gives "45s".
            countDownTimer = new CountDownTimer(60000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String numStr = String.valueOf((int) (millisUntilFinished / 1000));
                    binding.emailGetCodeTv.setText(numStr + "s");
                }

                @Override
                public void onFinish() {
                    binding.emailGetCodeTv.setText(AppUtil.getStringRes(R.string.x7_resend));
                    canResend = true;
                    // Clearing the field after the countdown finishes lets dismiss skip cancelling
                    // a timer that has already ended.
                    countDownTimer = null;
                }
            }.start();
        } catch (Exception e){
            GameLog.logException(e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled on dismiss so it stops calling onTick and onFinish on the
        // dialog's views after it closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void closeAccount(String code){
        // Requires at least one element in userSmallAccounts, because get(0) throws on an empty
        // list. The same verified code is sent again with the cancellation request.
        AccountApi.getInstance().cancelAccount(userInfo.userId, userInfo.userSmallAccounts.get(0).said, code)
                .showLoading(true)
                .setEmptyCallback(new HttpObservable.EmptyCallback() {
                    @Override
                    public void onEmpty() {
                        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_close_account_success));
                        // After the success toast, LoginHelper.logout() is called to end the
                        // session.
                        LoginHelper.logout();
                    }
                })
                .setErrorCallback(new HttpObservable.ErrorCallback() {
                    @Override
                    public void onError(ApiResponse response) {
                        ToastUtil.showMessage(response.getErrorMsg());
                        GameLog.logError(response.getErrorMsg());
                    }
                })
                .setThrowableCallback(GameLog::logException);
    }

    public final void submitCode() {
        final String code = binding.codeEt.getText().toString();
        // An empty input is rejected locally, so no request is sent.
        if (InputValidator.isAnyEmpty(code)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_please_enter_verify_code));
            return;
        }
        AccountApi.getInstance().checkVerifyCode(userInfo.email, codeType, code)
                .showLoading(true)
                .setEmptyCallback(new HttpObservable.EmptyCallback() {
                    @Override
                    public void onEmpty() {
                        // An empty success reply means the server accepted the code. The code is
                        // passed on because the follow-up request needs it.
                        handleVerifiedCode(code);
                    }
                })
                .setErrorCallback(new HttpObservable.ErrorCallback() {
                    @Override
                    public void onError(ApiResponse response) {
                        ToastUtil.showMessage(response.getErrorMsg());
                        GameLog.logError(response.getErrorMsg());
                    }
                })
                .setThrowableCallback(GameLog::logException);
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are matched by equals against the three bound views, and clicks from any other
            // view are ignored. Exceptions thrown in the handlers are logged here instead of
            // propagating out of onClick.
            if (binding.emailGetCodeTv.equals(v)) {
                sendCode();
            } else if (binding.bottomBtn.negativeTv.equals(v)) {
                dismiss();
            } else if (binding.bottomBtn.positiveTv.equals(v)) {
                submitCode();
            }
        } catch (Exception e){
            GameLog.logException(e);
        }
    }

    public final void handleVerifiedCode(String code){
        // For any codeType other than 6, a verified code triggers no action.
        if (6 == codeType) {
            closeAccount(code);
        }
    }

    public final void sendCode(){
        // Taps are ignored while the countdown runs.
        if (!canResend) return;
        AccountApi.getInstance().sendVerifyCode(userInfo.email, codeType)
                .showLoading(true)
                .setEmptyCallback(new HttpObservable.EmptyCallback() {
                    @Override
                    public void onEmpty() {
                        // Resending is blocked only after the server confirms the send, and then
                        // the countdown starts.
                        canResend = false;
                        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_get_verify_code_succeed));
                        startCountdown();
                    }
                })
                .setErrorCallback(new HttpObservable.ErrorCallback() {
                    @Override
                    public void onError(ApiResponse response) {
                        // A failed send leaves resending allowed, so the user can tap again at
                        // once.
                        canResend = true;
                        ToastUtil.showMessage(response.getErrorMsg());
                        GameLog.logError(response.getErrorMsg());
                    }
                })
                .setThrowableCallback(GameLog::logException);
    }
}
