/*
 * Callback that receives either a string result or a failure message.
 */
package com.weldania.x7game;

public interface StringResultListener {
    void onSuccess(String result);
    void onFailure(String message);
}
