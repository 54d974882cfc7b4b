package com.weldania.x7game;

/**
 * 支付回调接口
 */
public interface PayCallback {
    /**
     * 支付成功时调用
     */
    void onSuccess();

    /**
     * 支付失败时调用
     * @param code 错误码
     * @param message 错误消息
     */
    void onFailure(int code, String message);

    /**
     * 支付取消时调用
     */
    void onCancel();
}
