/*
 * Every member is static and shared by all callers; nothing here is an Android activity. HandSDK
 * sets isinitBilling when SDK init succeeds, and all SDK bridge messages go through the one
 * Logger.
 */
package com.c4.cszzsdk;

import android.util.Log;

/**
 * The game's shared state for its activity: the logger, the tips in each language and whether
 * billing is ready.
 */
public class BaseActivity {

    public static final Logger mLogger = new Logger();

    /**
     * [1] a permission was refused, [2] the answer did not match the request, [3] the game
     * restarts, [4] the game asks for the storage permission.
     */
    public static final String[] EnglishTips = {
            "Tips",
            "The permission was refused. Please allow it in the settings.",
            "The permission answer did not match the request.",
            "The game is restarting...",
            "The game needs the storage permission. Allow it?",
    };

    /**
     * Entries follow the same order as EnglishTips, so one index picks the same tip in every
     * language. Index 0 is the dialog title.
     */
    public static final String[] ChinessTips = {
            "提示",
            "权限被拒绝，请到设置中允许该权限。",
            "权限结果与请求不一致。",
            "游戏正在重启...",
            "游戏需要存储权限，是否允许？",
    };

    /**
     * Uses the same index order as EnglishTips and ChinessTips.
     */
    public static final String[] TaiwanTips = {
            "提示",
            "權限被拒絕，請到設定中允許該權限。",
            "權限結果與請求不一致。",
            "遊戲正在重新啟動...",
            "遊戲需要儲存權限，是否允許？",
    };

    /**
     * Set by HandSDK once the channel SDK has initialised; pay refuses until then.
     */
    public static boolean isinitBilling = false;

    /**
     * debugLog always logs at debug level with the tag "Unity", so every bridge message can be
     * found under one Logcat filter.
     */
    public static class Logger {
        public void debugLog(String message) {
            Log.d("Unity", message);
        }
    }
}
