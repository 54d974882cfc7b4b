package com.weldania.x7game;

/**
 * 退出回调
 */
public interface ExitCallback {
    /**
     * 取消退出
     */
    void onCancel();

    /**
     * 确认退出
     */
    void onConfirm();
}
