/*
 * Builds the key header from the SDK package name and the app key, which is encoded with
 * XorEncoder using signSecretKey, and caches it. getKeyHeader builds it on first use and tries
 * again for as long as the cached value is empty.
 */
package com.weldania.x7game;

import android.text.TextUtils;

/**
 * G7游戏Key头。
 *
 * <p>初始化游戏Key头，并提供给其他模块使用
 */
public class GameKeyHeader {


    public static String cachedKeyHeader = "";

    /**
     * 初始化游戏key头
     */
    public static void initKeyHeader() {
        if (GameSdk.getInstance().isInitialized()) {
            // The result has the form "package name/encoded key".
            cachedKeyHeader = GameSdk.getInstance().getPackageName() + "/" + XorEncoder.xorEncode(GameSdk.getInstance().getAppKey(), XorEncoder.signSecretKey);
        } else {
            //初始化未完成
            GameLog.logWarning("G7GameKeyHeader: create: failed due to isInitDone = false!");
            cachedKeyHeader = "";
        }
    }

    /**
     * 获取保存的游戏key头
     */
    public static String getKeyHeader() {
        // While the SDK is not initialized, the cache stays empty, so each call tries again and
        // logs a warning.
        if (TextUtils.isEmpty(cachedKeyHeader)) {
            initKeyHeader();
        }
        return cachedKeyHeader;
    }
}
