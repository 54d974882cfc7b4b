/*
 * Process-wide holder of login state: the logged-in and visitor flags, two account lists, the
 * current account, a one-shot pending token and the last LoginResponse. getInstance creates the
 * single instance the first time it is needed. Other classes read and write the state through its
 * setters and public fields. Only the last-login account name is persisted, in SdkContext's user
 * preferences.
 */
package com.weldania.x7game;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存登录会话信息。
 */
public class LoginSession {

    public static LoginSession instance;
    public boolean loggedIn = false;    // 是否已经登录

    public boolean visitor;
    public List<SavedAccount> accounts;
    public List<SavedAccount> savedAccounts;
    public SavedAccount currentAccount;// 当前账号
    public String pendingToken;

    public LoginResponse loginResponse;

    public static LoginSession getInstance() {
        // The lock is taken only while no instance exists yet. The inner check stops a thread that
        // waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession();
                }
            }
        }

        return instance;
    }

    public void setLoginResponse(LoginResponse response) {
        this.loginResponse = response;
    }

    /**
     * Never returns null. If no response is set, an empty LoginResponse is created and kept, so
     * isEmailVerified reads its default fields instead of failing before login.
     */
    public LoginResponse getOrCreateLoginResponse() {
        if (loginResponse == null) {
            this.loginResponse = new LoginResponse();
        }

        return loginResponse;
    }

    public String getLastLoginAccount() {
        return SdkContext.getInstance().getUserPrefs().getString("last_login_account", "");
    }

    public List<SavedAccount> getSavedAccounts() {
        return savedAccounts;
    }

    /**
     * A pending token is returned once and then cleared. After that, the token from loginResponse
     * is used, or an empty string when there is none.
     */
    public String getToken() {
        if (pendingToken != null) {
            final String t = pendingToken;
            pendingToken = null;
            return t;
        }
        if (loginResponse != null && loginResponse.userToken != null) {
            return loginResponse.userToken;
        } else {
            return "";
        }
    }

    public SavedAccount getCurrentAccount() {
        return currentAccount;
    }

    public boolean isEmailVerified() {
        return getOrCreateLoginResponse().emailVerifyStatus == LoginResponse.EMAIL_VERIFY_STATUS_BEEN_VERIFIED; // 是否验证邮箱
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public List<SavedAccount> getAccounts() {
        return accounts;
    }

    /**
     * The session refills its own list instead of keeping the caller's list. A null argument
     * leaves an empty, non-null list.
     */
    public void setAccounts(List<SavedAccount> accounts) {
        if (this.accounts == null) {
            this.accounts = new ArrayList<>();
        }

        this.accounts.clear();
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public void setPendingToken(String pendingToken) {
        this.pendingToken = pendingToken;
    }

    public void setSavedAccounts(List<SavedAccount> accounts) {
        if (this.savedAccounts == null) {
            this.savedAccounts = new ArrayList<>();
        }

        this.savedAccounts.clear();
        if (accounts != null) {
            this.savedAccounts.addAll(accounts);
        }
    }

    public void setCurrentAccount(SavedAccount account) {
        this.currentAccount = account;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }

    public void saveLastLoginAccount(String account) {
        SdkContext.getInstance().getUserPrefs().edit().putString("last_login_account", account).apply();
    }

    public void setBindingResult(int type, boolean result) {
        if (loginResponse != null && loginResponse.userThirdPartyBindings != null) {
            for (ThirdPartyBinding b : loginResponse.userThirdPartyBindings) {
                if (b.type == type) {
                    // Every binding of the matching type is updated, to 1 on success and -1 on
                    // failure. Nothing changes when there is no response or no bindings.
                    b.bindingResult = result? 1: -1;
                }
            }
        }
    }
}
