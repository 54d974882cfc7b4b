/*
 * Public entry point that forwards every PlatformApi call unchanged to the GameSdk instance it
 * captures when constructed.
 */
package com.weldania.x7game;

import android.app.Activity;

/**
 * GameSdk 封装类
 */
public class X7Game implements PlatformApi {

    /**
     * Error code constants numbered 1001 to 1005, one per failure kind listed below.
     */
    public static class Code {
        /**
         * 参数无效的错误码。
         */
        public static final int INVALID_PARAM = 1001;

        /**
         * 初始化失败的错误码。
         */
        public static final int INIT_ERROR = 1002;

        /**
         * 在未初始化 SDK时，调用了需要SDK已初始化的方法
         */
        public static final int UNINITIALIZED = 1003;

        /**
         * 在调用支付接口时发生错误而失败
         */
        public static final int PAY_ERROR = 1004;

        /**
         * Google支付错误
         */
        public static final int GOOGLE_PAYMENT_ERROR = 1005;

    }

    public final PlatformApi mBase;

    /**
     * Created eagerly when the class loads, so GameSdk.getInstance() is called at that moment,
     * before any init call.
     */
    public static final X7Game sInstance = new X7Game();

    public static X7Game getInstance() {
        return sInstance;
    }

    public X7Game() {
        // Captured once; later calls never look GameSdk up again.
        mBase = GameSdk.getInstance();
    }

    @Override
    public void init(Activity activity, InitInfo initInfo, InitCallback callback) {
        mBase.init(activity, initInfo, callback);
    }

    @Override
    public void exit(ExitCallback callback) {
        mBase.exit(callback);
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        mBase.login(activity, callback);
    }

    @Override
    public void logout() {
        mBase.logout();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayCallback callback) {
        mBase.pay(activity, payInfo, callback);
    }

}
