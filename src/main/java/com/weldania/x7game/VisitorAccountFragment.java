/*
 * Shows the visitor screen in the email-register layout, with account and password fields the user
 * cannot edit. On creation it fills them from third-party registration arguments, from the current
 * saved account, or from a newly registered visitor account; the first and last cases also store
 * the credentials with flag -1 and make them the current account. The enter button reaches
 * proceedWithUserInfo, either directly for third-party data or after a login call. That method may
 * save a screenshot of the screen and show a tip. enterGame then hands over to
 * LoginHelper.checkNoticeAndLogin or, when the game refuses the login, leaves the screen.
 */
package com.weldania.x7game;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.weldania.x7game.databinding.FragmentEmailRegisterBinding;

public class VisitorAccountFragment extends BaseBindingFragment<FragmentEmailRegisterBinding> implements View.OnClickListener{
    /**
     * Created on demand and set back to null when dismissed, so every showing uses a fresh dialog.
     */
    public ScreenShotHintDialog screenshotTipDialog;
    /**
     * Set by proceedWithUserInfo and read by enterGame, so enterGame must not run before a
     * response has arrived.
     */
    public LoginResponse userInfo;
    /**
     * When non-null, the enter button skips the login request and the success toast.
     */
    public LoginResponse thirdPartyUserInfo; // used when third party login ok
    /**
     * The login request sends this field and password, while enterGame passes the trimmed text of
     * the views. Both hold the same values because the views are only filled from these fields.
     */
    public String account;
    public String password;

    @Override
    public FragmentEmailRegisterBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentEmailRegisterBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        bindListeners();
        // Runs last, after the views are set up, because it may start an asynchronous register
        // whose callback writes into them.
        loadAccountFields();
    }

    public final void setupTitle(){
        binding.title.titleLogoIv.setVisibility(View.GONE);
        binding.title.titleNameTv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setText(R.string.x7_visitor_mode);
        binding.title.titleBackIv.setVisibility(View.VISIBLE);
        binding.codeRl.setVisibility(View.GONE);
        binding.accountEt.setHint(AppUtil.getStringRes(R.string.x7_enter_account));
        binding.accountTv.setVisibility(View.GONE);
        binding.registerTv.setText(AppUtil.getStringRes(R.string.x7_enter_game));
        // This method shows the characters instead of dots, so a saved screenshot of the screen
        // includes the password.
        binding.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.registerTv.getLayoutParams();
        // The 20 dp margin is converted to pixels for the layout params.
        params.bottomMargin = AppUtil.dpToPx(20);
        binding.registerTv.setLayoutParams(params);
    }

    public final void loadAccountFields() {
        SavedAccount currentAccount = LoginSession.getInstance().getCurrentAccount();
        Bundle bundle = getArguments();
        // Without arguments, or without the "thirdPartyRegisterData" entry, thirdPartyUserInfo
        // stays null.
        if (null!=bundle) {
            thirdPartyUserInfo = (LoginResponse) bundle.getSerializable("thirdPartyRegisterData");
        }
        if (null==thirdPartyUserInfo) {
            // Third-party data takes precedence. A saved account with a blank name falls through
            // to registering a new visitor.
            if (null!=currentAccount && !InputValidator.isBlank(currentAccount.account)) {
                this.account = currentAccount.account;
                this.password = currentAccount.password;
                binding.accountEt.setText(account);
                binding.passwordEt.setText(password);
            } else {
                // no saved account yet: register a visitor account
                registerVisitor();
            }
        } else {
            this.account = thirdPartyUserInfo.userName;
            this.password = thirdPartyUserInfo.pwd;
            binding.accountEt.setText(account);
            binding.passwordEt.setText(password);
            AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
            // Flag -1 matches what onVisitorRegistered stores for a new visitor account.
            accountDao.insertAccount(account,password,-1);
            SavedAccount savedAccount = new SavedAccount(account, password);
            LoginSession.getInstance().setCurrentAccount(savedAccount);
        }
    }

    public final void bindListeners() {
        binding.registerTv.setOnClickListener(this);
        binding.title.titleBackIv.setOnClickListener(this);
        // Neither field can take focus, so the user cannot edit them; their values only come from
        // code.
        binding.accountEt.setFocusable(false);
        binding.accountEt.setFocusableInTouchMode(false);
        binding.passwordEt.setFocusable(false);
        binding.passwordEt.setFocusableInTouchMode(false);
    }

    public final void loginVisitor(){
        AccountApi.getInstance()
                .login(account, password)
                .showLoading(true)
                .addTo(getDisposables())
                .setSuccessCallback(this::proceedWithUserInfo)
                .setErrorCallback(response -> {
                    ToastUtil.showMessage(response.getErrorMsg());
                    GameLog.logError(response.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }

    public final void enterGame(){
        // Any value other than 1 blocks entry: the server's gameBanLoginReason is shown and this
        // screen is removed.
        if (1== userInfo.gameIsAllowLogin) {
            if (null == thirdPartyUserInfo) {
                // Third-party logins skip this toast.
                ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_login_success));
            }
            // Because the password passed here is non-empty, finishLogin stores the account as a
            // password account.
            LoginHelper.checkNoticeAndLogin(getActivity(), binding.accountEt.getText().toString().trim(),
                    binding.passwordEt.getText().toString().trim(), userInfo);
            // The dialog closes right away; the notice check and finishLogin carry on
            // asynchronously through LoginHelper.
            dismissDialog();
        } else {
            ToastUtil.showMessage(userInfo.gameBanLoginReason);
            getNavigator().popAndRemove(this);
        }
    }

    public final void registerVisitor(){
        AccountApi.getInstance().registerTourist()
                .showLoading(true)
                .addTo(getDisposables())
                .setSuccessCallback(this::onVisitorRegistered)
                .setErrorCallback(response -> {
                    ToastUtil.showMessage(response.getErrorMsg());
                    GameLog.logError(response.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }

    public final void showScreenshotTip(){
        if (null==screenshotTipDialog) {
            screenshotTipDialog = new ScreenShotHintDialog(getActivity(), R.style.X7DialogStyle);
            screenshotTipDialog.setOnDismissListener(this::onScreenshotTipDismissed);
        }
        // Guards against showing the same dialog twice when this is reached again while it is
        // still open.
        if (!screenshotTipDialog.isShowing()) {
            screenshotTipDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.equals(binding.registerTv)) {
                // The third-party response is already a login result, so no login request is made.
                if (null!=thirdPartyUserInfo) {
                    proceedWithUserInfo(thirdPartyUserInfo);
                } else {
                    loginVisitor();
                }
            } else if (v.equals(binding.title.titleBackIv)) {
                getNavigator().popAndRemove(this);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    private void onScreenshotTipDismissed(DialogInterface dialog) {
        // Turning the flag off means handleScreenshotTip goes straight to enterGame from then on.
        SdkContext.getInstance().getConfigPrefs().edit()
                .putBoolean("need_show_screenshots_tip", false)
                .apply();
        // The listener is cleared and the field dropped before enterGame, so a later
        // showScreenshotTip builds a new dialog.
        screenshotTipDialog.setOnDismissListener(null);
        screenshotTipDialog = null;
        enterGame();
    }

    public final void proceedWithUserInfo(LoginResponse loginResponse) {
        try {
            userInfo = loginResponse;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android M and later, without the storage permission the screenshot step is
                // skipped and the game is entered at once. Before M the permission is granted at
                // install, so the screenshot step always runs.
                if (ContextCompat.checkSelfPermission(AppUtil.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    enterGame();
                } else {
                    handleScreenshotTip();
                }
            } else {
                handleScreenshotTip();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public final void handleScreenshotTip(){
        String accountAlreadySaveScreenshots = SdkContext.getInstance().getConfigPrefs().getString("visitor_account_already_save_screenshots", "");
        // The preference holds only the last account that was saved. For example, saving for "a"
        // and then "b" stores "b", so returning to "a" saves again.
        if (!InputValidator.isAnyEmpty(accountAlreadySaveScreenshots) && account.equals(accountAlreadySaveScreenshots)) {
            // 截屏已经存过
        } else {
            // Without an activity nothing is saved and the preference is not written, so the next
            // attempt tries again.
            if (null != getActivity()) {
                // The preference is written before the save call, so this account counts as saved
                // whatever the save does.
                SdkContext.getInstance().getConfigPrefs().edit().putString("visitor_account_already_save_screenshots", account).apply();
                ScreenshotSaver screenshotSaver = new ScreenshotSaver();
                // The millisecond timestamp keeps successive file names distinct.
                screenshotSaver.saveViewAsImage(getRootView(), getActivity(), "7game" + System.currentTimeMillis() + ".jpg");
            }
        }
        // The default is true, so the tip appears until it has been dismissed once.
        if (SdkContext.getInstance().getConfigPrefs().getBoolean("need_show_screenshots_tip", true)) {
            showScreenshotTip();
        } else {
            enterGame();
        }
    }

    public final void onVisitorRegistered(LoginCredentials loginCredentials){
        AnalyticsLogger.logSignUp();
        this.account = loginCredentials.userName;
        this.password = loginCredentials.pwd;
        binding.accountEt.setText(account);
        binding.passwordEt.setText(password);
        AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
        // Flag -1 is the same value finishLogin uses for a repeated visitor login of the last
        // account.
        accountDao.insertAccount(account,password,-1);
        SavedAccount savedAccount = new SavedAccount(account, password);
        LoginSession.getInstance().setCurrentAccount(savedAccount);
        // Writes the marker that LoginHelper.completeVisitorLogin reads and removes at the first
        // login, which logs the guest registration event once.
        saveVisitorAccount(loginCredentials.userName);
    }

    public final boolean saveVisitorAccount(String visitorUsername){
        GameLog.logInfo("visitorlog", "saveVisitorRegisteredNotLoginYet: username = " + visitorUsername);
        // commit writes synchronously; onVisitorRegistered ignores the returned result.
        return SdkContext.getInstance().getUserPrefs().edit().putString(VisitorKeys.visitorRegisteredKey(visitorUsername), visitorUsername).commit();
    }
}
