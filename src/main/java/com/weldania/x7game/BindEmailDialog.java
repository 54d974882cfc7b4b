/*
 * Dialog that binds or unbinds the account's email, with the mode chosen once from the cached
 * emailVerifyStatus read in the constructor: the unverified status gives bind mode and every other
 * value gives unbind mode. The user first requests a code, which starts a 60-second countdown on
 * the get-code view, and then submits. Submitting checks the code with the server and, only if
 * that succeeds, sends the bind or unbind request. Success updates the cached login response and
 * closes this dialog along with the parent and floating-menu dialogs passed in. The canSendCode
 * flag and codeTimer are shared by the code request, the countdown and dismiss.
 */
package com.weldania.x7game;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.weldania.x7game.databinding.DialogBindEmailBinding;

public class BindEmailDialog extends BaseDialog implements View.OnClickListener {

    public DialogBindEmailBinding binding;
    public BaseDialog parentDialog;
    public SuspensionWindowDialog suspensionDialog;
    /**
     * A copy of the cached status taken at construction, so later changes to the session do not
     * switch the mode of a dialog that is already open.
     */
    public int verifyStatus;
    /**
     * Non-null only while a countdown runs; onFinish and dismiss both set it back to null.
     */
    public CountDownTimer codeTimer;
    public boolean canSendCode = true;

    public BindEmailDialog(Context context, SuspensionWindowDialog suspensionWindowDialog, int theme, BaseDialog base) {
        super(context, theme);
        verifyStatus = LoginSession.getInstance().getOrCreateLoginResponse().emailVerifyStatus;
        suspensionDialog = suspensionWindowDialog;
        parentDialog = base;
        // initView must run before bindClickListeners, because it creates the binding whose views
        // get the listeners.
        initView(context);
        bindClickListeners();
    }


    public void bindClickListeners() {
        binding.bindEmailBtn.positiveTv.setOnClickListener(this);
        binding.bindEmailBtn.negativeTv.setOnClickListener(this);
        binding.emailGetCodeTv.setOnClickListener(this);
    }

    public void initView(Context context) {
        binding = DialogBindEmailBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // The button, hint and title all use the same test, so any status other than unverified
        // shows the unbind texts.
        binding.bindEmailBtn.positiveTv.setText(verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED ?
                AppUtil.getStringRes(R.string.x7_bind) : AppUtil.getStringRes(R.string.x7_unbind));
        binding.emailEt.setHint(verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED ? AppUtil.getStringRes(R.string.x7_input_bind_email) :
                AppUtil.getStringRes(R.string.x7_input_unbind_email));
        binding.titleTv.setText(verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED ? AppUtil.getStringRes(R.string.x7_bind_email) :
                AppUtil.getStringRes(R.string.x7_unbind_email));
    }

    @Override
    public void onClick(View view) {
        if (view == binding.bindEmailBtn.positiveTv) {
            submitVerifyCode();
        } else if (view == binding.bindEmailBtn.negativeTv) {
            dismiss();
        } else if (view == binding.emailGetCodeTv) {
            // Code type 3 is sent when binding and 5 when unbinding; submitVerifyCode computes the
            // same value, so the check refers to the code that was sent.
            requestEmailCode(verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED ? 3 : 5

            );
        }
    }


    public final void requestEmailCode(int sendCodeType) {
        // canSendCode blocks repeated taps while a request or countdown is running. It is set back
        // to true on invalid input, on an error response or a failed request, and when the
        // countdown finishes.
        if (!canSendCode) return;
        canSendCode = false;
        String email = binding.emailEt.getText().toString().trim();
        // An invalid email releases the flag at once and sends no request, so the user can correct
        // the address and tap again.
        if (!InputValidator.validateInput(2, email)) {
            canSendCode = true;
        } else {
            // A successful request shows a toast and starts the countdown, so a new code can be
            // requested at most about once every 60 seconds.
            AccountApi.getInstance()
                    .sendVerifyCode(email, sendCodeType).showLoading(true)
                    .setEmptyCallback(this::onCodeSent)
                    .setErrorCallback(error -> {
                        onSendCodeFailed(error);
                    })
                    .setThrowableCallback(e -> {
                        canSendCode = true;
                        GameLog.logException(e);
                    });
        }
    }

    private void onCodeSent() {
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_get_verify_code_succeed));
        startCountdown();
    }

    /**
     * Used for server error responses to the code request; both the toast and the log use the
     * server's error message.
     */
    private void onSendCodeFailed(ApiResponse error) {
        canSendCode = true;
        ToastUtil.showMessage(error.getErrorMsg());
        GameLog.logError(error.getErrorMsg());
    }


    public final void startCountdown() {
        /*倒计时功能*/
        try {
            codeTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies before the division, so the long is narrowed first; with
                    // 42500 ms left this gives 42500 / 1000 = 42 and the text "42s".
                    String str = String.valueOf((int) millisUntilFinished / 1000);
                    binding.emailGetCodeTv
                            .setText(str + "s");
                }

                @Override
                public void onFinish() {
                    binding.emailGetCodeTv
                            .setText(AppUtil.getStringRes(R.string.x7_resend));
                    // Clearing the field tells dismiss that there is no timer left to cancel.
                    codeTimer = null;
                    canSendCode = true;
                }
            };
            codeTimer.start();
        } catch (Exception e) {
            GameLog.logError("time出错");
            GameLog.logException(e);
        }
    }

    @Override
    public void dismiss() {
        // Cancelling the timer stops onTick and onFinish from writing to the views after the
        // dialog has closed.
        super.dismiss();
        /*取消倒计时*/
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Checks the code before the email and returns without a request if either check fails; only
     * an empty code gets a toast from this method.
     */
    public final void submitVerifyCode() {
        String email = binding.emailEt.getText().toString().trim();
        String codeStr = binding.emailCodeEt.getText().toString();
        if (InputValidator.isAnyEmpty(codeStr)) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_please_enter_verify_code));
            return;
        }
        if (!InputValidator.validateInput(2, email)) {
            return;
        }
        int sendCodeType = verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED ? 3 : 5;
        // Two requests run in sequence: checkVerifyCode must succeed before bindOrUnbind sends the
        // bind or unbind request with the same email and code.
        AccountApi.getInstance()
                .checkVerifyCode(email,
                        sendCodeType, codeStr).showLoading(true)
                .setEmptyCallback(() -> bindOrUnbind(email, codeStr))
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(e -> GameLog.logException(e));
    }

    private void bindOrUnbind(String email, String code) {
        // Uses the mode fixed at construction, not the current session status.
        if (verifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED) {
            bindEmail(email, code);
        } else {
            unbindEmail(email, code);
        }
    }

    public final void unbindEmail(String email, String code) {
        AccountApi.getInstance()
                .unbindEmail(email, code)
                .showLoading(true)
                .setEmptyCallback(this::onUnbindSuccess)
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(e -> GameLog.logException(e));
    }

    private void onUnbindSuccess() {
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_unbind_email_success));
        // Resets the cached response so that a newly built BindEmailDialog opens in bind mode with
        // an empty email.
        LoginSession.getInstance().getOrCreateLoginResponse().emailVerifyStatus = LoginResponse.EMAIL_VERIFY_STATUS_UNVERIFIED;
        LoginSession.getInstance().getOrCreateLoginResponse().email = "";

        // Closes this dialog first, then the parent and floating-menu dialogs if they were given;
        // dismissing the floating-menu dialog runs its own dismiss, which shows the floating view
        // again.
        dismiss();
        if (parentDialog != null) {
            parentDialog.dismiss();
        }
        if (suspensionDialog != null) {
            suspensionDialog.dismiss();
        }
    }

    public final void bindEmail(String email, String codeStr) {
        AccountApi.getInstance()
                .bindEmail(email, codeStr)
                .showLoading(true)
                .setEmptyCallback(() -> onBindSuccess(email))
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(e -> GameLog.logException(e));
    }

    /**
     * Marks the cached response as bound with the new email and clears the visitor flag. It also
     * removes this user name from the saved password accounts before closing all related dialogs.
     */
    private void onBindSuccess(String email) {
        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_bind_email_success));
        LoginSession.getInstance().getOrCreateLoginResponse().emailVerifyStatus = LoginResponse.EMAIL_VERIFY_STATUS_BEEN_VERIFIED;
        LoginSession.getInstance().getOrCreateLoginResponse().email = email;
        LoginSession.getInstance().setVisitor(false);
        AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
        accountDao.removeAccount(
                LoginSession.getInstance().getOrCreateLoginResponse().userName
        );
        // Uses the same closing order as after a successful unbind.
        dismiss();
        if (parentDialog != null) {
            parentDialog.dismiss();
        }
        if (suspensionDialog != null) {
            suspensionDialog.dismiss();
        }
    }
}
