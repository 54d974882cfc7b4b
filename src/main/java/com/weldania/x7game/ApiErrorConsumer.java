/*
 * Routes an RxJava error to one of two callbacks. An HttpException goes to onError with a parsed
 * ApiResponse, the HTTP status code and the status message; any other Throwable goes to
 * onThrowable. accept is final, so subclasses supply only the two callbacks.
 */
package com.weldania.x7game;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiErrorConsumer implements Consumer<Throwable> {
    public final Gson gson;

    public ApiErrorConsumer(Gson gson) {
        this.gson = gson;
    }

    public abstract void onError(ApiResponse response, int code, String message);
    public abstract void onThrowable(Throwable t);

    @Override
    public final void accept(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int code = httpException.code();
            String message = httpException.message();
            ApiResponse response = null;
            try {
                Response<?> rsp = httpException.response();
                if (null != rsp && null != rsp.errorBody()) {
                    // OkHttp's string() reads the whole error body and closes it, so it can be
                    // read only this once.
                    String errorStr = rsp.errorBody().string();
                    try {
                        // Parsing is synchronized on the passed Gson instance, so consumers that
                        // share one instance parse one at a time.
                        synchronized (gson) {
                            response = gson.fromJson(errorStr, ApiResponse.class);
                            if (null != response) {
                                response.setRaw(errorStr);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        GameLog.logError("errorStr = " + errorStr);
                        GameLog.logException(e);
                    }
                }
            } catch (IOException e) {
                GameLog.logException(e);
            }
            // onError never receives null. A missing body, a read failure, bad JSON or an empty
            // body that Gson turns into null all yield a blank ApiResponse whose raw text is a
            // fixed marker.
            if (null==response) {
                response = new ApiResponse();
                response.setRaw("Parse ErrorBean Exception!");
            }
            onError(response, code, message);
        } else {
            onThrowable(throwable);
        }
    }
}
