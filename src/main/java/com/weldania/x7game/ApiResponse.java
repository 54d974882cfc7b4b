/*
 * Holds a server reply's status, error code, error message and debug text, plus its raw text,
 * which is the only field with a setter.
 */
package com.weldania.x7game;

import com.google.gson.annotations.Expose;

public class ApiResponse {
    public String status;
    public String errorCode;
    public String errorMsg;
    public String debugMessage;

    @Expose(serialize = false)
    public String raw;


    public String getDebugMessage() {
        return debugMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRaw() {
        return raw;
    }

    public String getStatus() {
        return status;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
