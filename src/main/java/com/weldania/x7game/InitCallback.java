package com.weldania.x7game;

/**
 * 初始化回调
 */
public interface InitCallback {
    /**
     * 初始化SDK成功时回调
     */
    void onSuccess();

    /**
     * 初始化SDK失败时回调
     * @param code 错误码
     * @param message 错误消息
     */
    void onFailure(int code, String message);
}
