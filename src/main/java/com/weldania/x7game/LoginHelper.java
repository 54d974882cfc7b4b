/*
 * The helpers are static and hold no state; shared state lives in LoginSession, SdkContext, the
 * preferences and the two DAOs. Login paths reach finishLogin either directly or through
 * checkNoticeAndLogin and showNoticeThenLogin, which hold it back until any notice dialog is
 * dismissed. Logout and exit first try logoutRemote, which only reports whether a request was
 * sent; when it was, the full logout runs from its callback, and when not, they clear state at
 * once. refreshAccountList rebuilds the account list from the password and third-party DAOs and
 * sets the current account that finishLogin later compares against.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for finishing login, logout, exit, and building the saved account list.
 */
public class LoginHelper {

    /**
     * Records a completed login: session state, saved credentials, the SDK callback, the floating
     * view, and the play time timer.
     */
    public static void finishLogin(String account, String passwordText, LoginResponse loginResponse
    ) {

        // Only the exact value 1 marks a visitor; any other value, including 0, is treated as a
        // normal account.
        boolean isVisitor = loginResponse.isTourist == 1;// 游客标识

        SavedAccount lastAccount = LoginSession.getInstance().getCurrentAccount();/* the latest recent account */
        // True only for a visitor login whose account equals the last recorded account. Such an
        // account is then stored with flag -1 instead of 1.
        boolean isLastVisitorAccount =
                /* 最近一次注册或登录的账号存在 */
                lastAccount != null &&
                        InputValidator.areAllNotEmpty(lastAccount.account) &&
                        /*现在登录的与最近曾经登录的账号一致，在点击游客登录并且最近的记录为游客登录情况下*/
                        lastAccount.account.equals(account) && isVisitor;

        /*缓存登录响应*/
        LoginSession.getInstance().setLoginResponse(loginResponse);
        /*设置账号闲置/游客标识*/
        LoginSession.getInstance().setVisitor(isVisitor);

        // The logged-in flag is set before GameSdk.onLoginSuccess runs below, so code reacting to
        // that callback already sees a logged-in session.
        LoginSession.getInstance().setLoggedIn(true);
        // The returned boolean is ignored. For an account that
        // VisitorAccountFragment.saveVisitorAccount recorded as just registered, this logs the
        // registration event and removes the marker.
        completeVisitorLogin(account);

        // Recorded for password and third-party logins alike; refreshAccountList later uses it to
        // move the matching third-party user to the front.
        LoginSession.getInstance().saveLastLoginAccount(account);
        // A non-empty password means a password login, which is saved to AccountDao. Otherwise the
        // account is stored with its user token as a third-party user.
        if (InputValidator.areAllNotEmpty(passwordText)) {
            // Flag -1 is the same value VisitorAccountFragment stores when it saves a visitor
            // account, so a repeated visitor login keeps the entry in that state.
            new AccountDao(AppUtil.getAppContext())
                    .insertAccount(account,
                            passwordText,
                            isLastVisitorAccount ? -1 : 1);
        } else {
            // No password exists on this path, so the user token from the response is what is
            // stored for the account.
            new ThirdPartyUserDao(AppUtil.getAppContext())
                    .insertUser(account, loginResponse.userToken);
        }

        /*Callback listener */
        GameSdk.getInstance().onLoginSuccess(loginResponse.tokenkey);

        // The float view and the play timer start only after the game has been told of the login.
        // The timer is keyed by userId, the same id logout passes to stopTimer.
        FloatWindowManager.getInstance().show(true, false);
        /*游戏时长*/
        PlayTimeManager.getInstance().startTimer(loginResponse.userId);

    }

    /**
     * Clears local login state without stopping the play timer or calling GameSdk.onLogout.
     * confirmExit uses it when no remote logout was started.
     */
    public static void clearLoginState() {
        // The last login account and the saved credentials are left as they are; only the session
        // response and the logged-in flag are reset.
        LoginSession.getInstance().setLoginResponse(null);
        LoginSession.getInstance().setLoggedIn(false);
        FloatWindowManager.getInstance().postRemoveFloatView();
        dismissAllDialogs();
    }

    public static void logout() {
        LoginResponse loginResponse = LoginSession.getInstance().getOrCreateLoginResponse();
        // The response is read here, before it is cleared below.
        PlayTimeManager.getInstance().stopTimer(loginResponse.userId, true);

        LoginSession.getInstance().setLoginResponse(null);
        LoginSession.getInstance().setLoggedIn(false);//刷新登录状态

        FloatWindowManager.getInstance().postRemoveFloatView();//关闭浮窗
        dismissAllDialogs();
        // The game is told last, after the session is cleared and the float view and dialogs are
        // gone.
        GameSdk.getInstance().onLogout();//游戏SDK回调

    }

    /*Logout confirmation*/
    public static void confirmLogout() {
        // Without a login no dialog is shown; the message goes only to the log.
        if (!LoginSession.getInstance().isLoggedIn()) {
            GameLog.logError("please login in first");
            return;
        }
        Activity activity = SdkContext.getInstance().getActivity();
        // The dialog needs an activity, so without one the method returns and the session stays as
        // it is.
        if (activity == null) {
            return;
        }
        GeneralDialog.createBuilder(activity)
                .setContent(R.string.x7_sure_logout)
                .setPositiveButton(null, vv -> {
                    // When logoutRemote returns true, logout runs later from its callback on
                    // success or failure. When it returns false no request was sent and logout
                    // runs now, so logout happens in both cases.
                    if (!logoutRemote(LoginHelper::logout)) {
                        logout();
                    }
                })
                .setNegativeButton(null, vv -> GameLog.logTrace("logout cancel"))
                .setOnCancelListener(dd -> GameLog.logTrace("logout cancel"))
                .build()
                .show();
    }


    /**
     * Builds the account list: saved password accounts first, then third-party users not already
     * present. The last-login third-party user is put at the front.
     */
    public static void refreshAccountList() {
        try {
            AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
            ThirdPartyUserDao thirdpartyUserDao = new ThirdPartyUserDao(AppUtil.getAppContext());
            List<SavedAccount> accounts = accountDao.getAccounts();
            SavedAccount mostRecentAccount = accountDao.findAccount("",
                    -1);
            List<SavedAccount> thirdPartyUsers = thirdpartyUserDao.queryUsers();
            // This runs before the null check below, so setSavedAccounts can be given null when
            // the DAO returns no list.
            LoginSession.getInstance().setSavedAccounts(accounts);

            StringBuilder sb = new StringBuilder();
            if (accounts == null) {
                accounts = new ArrayList<>();
            }

            for (SavedAccount a : accounts) {
                sb.append(a.account).append("|");
            }
            // Presence is a test for the whole name between "|" separators in the joined names.
            String joinedAccounts = "|" + sb;
            if (thirdPartyUsers != null) {
                String lastLoginAccount = LoginSession.getInstance().getLastLoginAccount();
                for (SavedAccount sa : thirdPartyUsers) {
                    // Example: password accounts "a" and "b" join to "|a|b|". A third-party user
                    // "b" is skipped because "|b|" is found, while "ab" is added because "|ab|" is
                    // not.
                    if (!joinedAccounts.contains("|" + sa.account + "|")) {
                        if (lastLoginAccount.equals(sa.account)) {
                            // The user matching the last login is inserted at index 0, ahead of
                            // every password account; the others are appended in DAO order.
                            accounts.add(0, sa);
                        } else {
                            accounts.add(sa);
                        }
                    }
                }
            }
            LoginSession.getInstance().setAccounts(accounts);
            // finishLogin reads this current account to decide whether a visitor login repeats the
            // most recent account.
            LoginSession.getInstance().setCurrentAccount(mostRecentAccount);

        } catch (Exception e) {
            // Setters that already ran stay in effect; for example, the saved accounts may be
            // updated while the merged list and the current account are not.
            GameLog.logException(e);
        }
    }

    /*Exit the game*/
    public static void confirmExit(ExitCallback exitCallback) {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            // With no activity neither onConfirm nor onCancel is called, so the caller gets no
            // answer at all.
            return;
        }
        GeneralDialog.createBuilder(activity).setContent(R.string.x7_exit_the_game)
                .setPositiveButton(null, vv -> {
                    // If the remote logout started, a full logout and onConfirm follow its
                    // callback. If it did not start, only local state is cleared and onConfirm
                    // runs at once.
                    if (!logoutRemote(() -> {
                        // Unlike clearLoginState, logout also stops the play timer and calls
                        // GameSdk.onLogout before onConfirm reaches the caller.
                        logout();
                        if (exitCallback != null) {
                            exitCallback.onConfirm();
                        }
                    })) {
                        clearLoginState();
                        if (exitCallback != null) {
                            exitCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(null, vv -> {
                    // Both cancel paths leave the login untouched and report onCancel, so the
                    // caller keeps running.
                    GameLog.logTrace("exit app cancel");
                    if (exitCallback != null) {
                        exitCallback.onCancel();
                    }
                })
                .setOnCancelListener(dd -> {
                    GameLog.logTrace("exit app cancel");
                    if (exitCallback != null) {
                        exitCallback.onCancel();
                    }
                })
                .build()
                .show();
    }

    /*移除注册标记用户*/
    public static boolean completeVisitorLogin(String account) {
        GameLog.logInfo("debugtag", "completeVisitorLoginAfterRegisteredIfNeed: account = " + account);
        // This is the same key VisitorAccountFragment.saveVisitorAccount writes when a visitor
        // account is registered.
        String key = VisitorKeys.visitorRegisteredKey(account);
        String registeredAccount = SdkContext.getInstance().getUserPrefs().getString(key, "");
        // The event is logged only when the stored value is non-empty. The key is removed either
        // way, so the event fires at most once per registration.
        if (!TextUtils.isEmpty(registeredAccount)) {
            FacebookEventManager.getInstance().logCompletedRegistrationEvent("guest");
        }
        // commit writes synchronously and returns whether the write succeeded; removing a key that
        // was never set still counts as a successful write.
        return SdkContext.getInstance().getUserPrefs().edit().remove(key).commit();
    }

    /**
     * Entries are weak references; ones already cleared are skipped.
     */
    public static void dismissAllDialogs() {
        try {
            // The loop walks a copy of the list, so dismiss callbacks that change the list in
            // SdkContext do not disturb the iteration.
            for (WeakReference<BaseDialog> dialog : new ArrayList<>(SdkContext.getInstance().getDialogs())) {
                if (dialog.get() != null) {
                    dialog.get().dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logException(e);
        }
    }

    /**
     * Returns false without any request when there is no small account or when the user id or the
     * first small account id is 0. Returns true once the request is sent; the callback then runs
     * on success and on failure, including the 1 second timeout.
     */
    public static boolean logoutRemote(Runnable callback) {
        if (LoginSession.getInstance().getOrCreateLoginResponse().userSmallAccounts == null) {
            GameLog.logError("请先登录");
            return false;
        } else if (LoginSession.getInstance().getOrCreateLoginResponse().userSmallAccounts.size()
                < 1) {
            GameLog.logError("用户没有小号");
            return false;
        }
        int userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
        // Only the first small account's said is sent, even when the user has several small
        // accounts.
        int smallAccountId = LoginSession.getInstance().getOrCreateLoginResponse().userSmallAccounts.get(0).said;
        if (userId == 0) {
            GameLog.logError("用户id为空");
            return false;
        }
        if (smallAccountId == 0) {
            GameLog.logError("小号id为空");
            return false;
        }
        // After 1 second without a response the timeout raises an error, and the error branch
        // below still runs the callback. A slow server can therefore delay logout or exit by about
        // a second at most.
        AccountApi.getInstance()
                .logout(userId, smallAccountId)
                .timeout(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        resp -> {
                            GameLog.logTrace("logout success");
                            if (callback != null) {
                                callback.run();
                            }
                        }
                        ,
                        throwable -> {
                            GameLog.logWarning("logout failure: " + throwable);
                            GameLog.logException(throwable);
                            if (callback != null) {
                                callback.run();
                            }
                        }
                );
        // True only means the request was sent; whether it succeeded shows up later, in the log,
        // not in this result.
        return true;
    }


    /**
     * Login finishes after any notices are shown, or at once on an error response. A thrown error
     * is only logged, and login does not finish.
     */
    public static void checkNoticeAndLogin(Activity activity, String username, String password, LoginResponse loginResponse
    ) {
        /* Check the game Notice*/
        AccountApi.getInstance()
                .getNotice()
                .showLoading(true)
                .setSuccessCallback(notice -> {
                    // Receives the notice response; this method decides whether a dialog is shown
                    // before login finishes.
                    showNoticeThenLogin(activity, notice, loginResponse, username, password);
                })
                .setErrorCallback(error -> {
                    ToastUtil.showMessage(error.getErrorMsg());
                    // The server's error message is shown as a toast first, then login finishes
                    // without any notice.
                    finishLogin(username, password, loginResponse);
                })
                .setThrowableCallback(e -> {
                    GameLog.logException(e);
                });
    }

    public static void showNoticeThenLogin(
            Activity activity,
            NoticeResponse notice, LoginResponse loginResponse, String username, String password
    ) {
        try {
            // A null response, a null list and an empty list all finish login at once.
            if (notice == null || notice.noticeInfos == null ||
                    notice.noticeInfos.size() <= 0) {//没有公告更新页面
                finishLogin(username, password, loginResponse);
            } else {
                NoticeDialog noticeDialog = new NoticeDialog(activity);
                noticeDialog.showNotices(notice);//更新弹窗信息
                // finishLogin is deferred until the notice dialog is dismissed.
                noticeDialog.setOnDismissListener(dialog -> finishLogin(username, password, loginResponse));
                noticeDialog.show();
            }
        } catch (Exception e) {
            // If building or showing the dialog throws before the dismiss listener is set, the
            // error is only logged and finishLogin is never called.
            GameLog.logException(e);
        }
    }

}
