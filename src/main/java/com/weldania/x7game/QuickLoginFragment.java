/*
 * Lets the user log back in with a saved account without typing credentials. On view creation it
 * loads the accounts from LoginSession and preselects the first one, and the account popup can
 * replace the chosen account, password and token. The confirm button logs in by password or by
 * token. On success it continues login through LoginHelper and closes the dialog; otherwise it
 * shows the ban reason and switches to the default login screen.
 */
package com.weldania.x7game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldania.x7game.databinding.FragmentQuickLoginBinding;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginFragment extends BaseBindingFragment<FragmentQuickLoginBinding> implements View.OnClickListener {
    /**
     * account, password and loginToken always come from a single SavedAccount and are set
     * together, in initAccount or by the popup.
     */
    private String account;
    private String password;
    private String loginToken;
    private List<SavedAccount> accounts;

    private ChooseAccountPopup accountPopup;

    @Override
    public FragmentQuickLoginBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentQuickLoginBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        bindClicks();
        initAccount();
    }

    private void initAccount() {
        loadAccounts();
        // With no saved accounts the credentials stay null and the label keeps its layout text.
        if (accounts.size() > 0) {
            account = accounts.get(0).account;
            password = accounts.get(0).password;
            loginToken = accounts.get(0).loginToken;
            binding.accountTv.setText(account);
        }
    }

    private void bindClicks() {
        binding.moreIv.setOnClickListener(this);
        binding.otherTv.setOnClickListener(this);
        binding.loginLl.setOnClickListener(this);
        binding.sureTv.setOnClickListener(this);
    }

    private void initTitle() {
        binding.title.titleLogoIv.setVisibility(View.VISIBLE);
        binding.title.titleBackIv.setVisibility(View.GONE);
        binding.title.titleNameTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.equals(binding.moreIv)) {
                showAccountPopup();
            } else if (v.equals(binding.otherTv)) {
                getNavigator().navigateTo(DefaultLoginFragment.class);
            } else if (v.equals(binding.sureTv)) {
                doQuickLogin();
            } else if (v.equals(binding.loginLl)) {
                showAccountPopup();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    private void showAccountPopup() {
        try {
            if (accountPopup == null) {
                // Created once and then reused; the parameter named account shadows the field,
                // hence the qualified QuickLoginFragment.this references.
                accountPopup = new ChooseAccountPopup(AppUtil.getAppContext()) {
                    @Override
                    public void onAccountSelected(SavedAccount account) {
                        QuickLoginFragment.this.account = account.account;
                        QuickLoginFragment.this.password = account.password;
                        QuickLoginFragment.this.loginToken = account.loginToken;
                        QuickLoginFragment.this.binding.accountTv.setText(QuickLoginFragment.this.account);
                    }
                };
                accountPopup.setWidth(AppUtil.dpToPx(200));
                accountPopup.setHeight(AppUtil.dpToPx(120));
            }
            // Accounts are reloaded on every open so the popup reflects the session's current
            // list.
            loadAccounts();
            accountPopup.setAccounts(accounts);
            // The negative y offset shifts the 200 by 120 dp popup 40dp up from its usual spot
            // below loginLl.
            accountPopup.showAsDropDown(binding.loginLl, 0, -AppUtil.dpToPx(40));
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    private void loadAccounts() {
        // The same list object is kept and refilled; when the session returns null or an empty
        // list, the previous contents stay.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        List<SavedAccount> accountList = LoginSession.getInstance().getAccounts();
        if (accountList != null && accountList.size() > 0) {
            accounts.clear();
            accounts.addAll(accountList);
        }
    }

    private void doQuickLogin() {
        // The token path runs only when isBlank(password) and areAllNotEmpty(loginToken) are both
        // true; otherwise the password path runs, even if a token is present.
        if (!InputValidator.isBlank(password) || !InputValidator.areAllNotEmpty(loginToken)) {
            // Both branches attach the same handlers: a result goes to onLoginResult, an error
            // response's message is shown and logged, and throwables are only logged.
            AccountApi.getInstance().login(account, password)
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setSuccessCallback(this::onLoginResult)
                    .setErrorCallback(response -> {
                        ToastUtil.showMessage(response.getErrorMsg());
                        GameLog.logError(response.getErrorMsg());
                    })
                    .setThrowableCallback(e -> GameLog.logException(e));
        } else {
            AccountApi.getInstance().autoLogin(account, loginToken)
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setSuccessCallback(this::onLoginResult)
                    .setErrorCallback(response -> {
                        ToastUtil.showMessage(response.getErrorMsg());
                        GameLog.logError(response.getErrorMsg());
                    })
                    .setThrowableCallback(e -> GameLog.logException(e));
        }
    }

    private void onLoginResult(LoginResponse result) {
        // Only the value 1 lets login continue; any other value, such as 0, shows
        // gameBanLoginReason and returns to the default login screen.
        if (1 == result.gameIsAllowLogin) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_login_success));
            // password may be blank or null here when the token path was used.
            LoginHelper.checkNoticeAndLogin(getActivity(), account, password, result);
            dismissDialog();
        } else {
            ToastUtil.showMessage(result.gameBanLoginReason);
            getNavigator().navigateTo(DefaultLoginFragment.class);
        }
    }
}
