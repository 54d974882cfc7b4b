package com.weldania.x7game;

/**
 * 登录回调接口
 */
public interface LoginCallback {

    /**
     * 登录成功时的回调
     * @param loginInfo 登录成功时传回的登录信息
     */
    void onLoginSuccess(String loginInfo);

    /**
     * 登录失败时的回调
     * @param code 为登录失败时的错误码
     * @param message 为登录失败时的错误消息
     */
    void onLoginFailure(int code, String message);

    /**
     * 登录取消时的回调
     * @param message 提示信息
     */
    void onLoginCancel(String message);

    /**
     * 注销后的回调
     */
    void onLogout();
}
