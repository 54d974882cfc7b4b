package com.weldania.x7game;

/**
 * 调试辅助类。
 */
public class DebugHelper {
    /**
     * 调试入口，目前只输出调试日志。
     *
     * @param action 调试逻辑（当前未执行）
     */
    public static void runDebug(Runnable action) {
        // Only logs a warning, shown at GameLog level 2 or above.
        GameLog.logWarning("X7Debug: debugRun!");
    }
}
