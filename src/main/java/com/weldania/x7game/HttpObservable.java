/*
 * Holds a request's subscription, loading state and result callbacks, and dispatches each outcome
 * to them. The Rx hooks onNext, onError and onComplete hide the loading indicator only if
 * showLoading(true) was set. The dispatch methods pick a callback at call time and fall back from
 * the specific callback to the generic one.
 */
package com.weldania.x7game;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class HttpObservable<T> {
    public SuccessCallback<T> successCallback;
    public EmptyCallback emptyCallback;
    public ErrorCallback errorCallback;
    public HttpErrorCallback httpErrorCallback;
    public ThrowableCallback throwableCallback;
    /**
     * Set by whoever subscribes the request; addTo does nothing while it is still null.
     */
    public Disposable disposable;
    public boolean showLoading = false;

    public HttpObservable(Observable<T> observable) {
    }

    public void onSubscribe() {
    }

    /**
     * Loading may be dismissed on the first item and again on completion, so hideLoading can run
     * twice.
     */
    public void onNext() {
        dismissLoading();
    }

    public void onError() {
        dismissLoading();
    }

    public void onComplete() {
        dismissLoading();
    }

    /**
     * On false, dismissLoading runs before the flag changes, so a loading indicator shown by an
     * earlier showLoading(true) is hidden.
     */
    public HttpObservable<T> showLoading(boolean show) {
        if (show) {
            SdkContext.getInstance().getLoadingSupervisor().showLoading();
        } else {
            dismissLoading();
        }
        this.showLoading = show;
        return this;
    }

    /**
     * Adding to the composite lets the owner dispose this request together with its other
     * subscriptions; with a null composite or no subscription yet, nothing is added.
     */
    public HttpObservable<T> addTo(CompositeDisposable compositeDisposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
        return this;
    }

    private void dismissLoading() {
        if (showLoading) {
            SdkContext.getInstance().getLoadingSupervisor().hideLoading();
        }
    }

    public HttpObservable<T> setSuccessCallback(SuccessCallback<T> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public HttpObservable<T> setEmptyCallback(EmptyCallback emptyCallback) {
        this.emptyCallback = emptyCallback;
        return this;
    }

    public HttpObservable<T> setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public HttpObservable<T> setHttpErrorCallback(HttpErrorCallback httpErrorCallback) {
        this.httpErrorCallback = httpErrorCallback;
        return this;
    }

    public HttpObservable<T> setThrowableCallback(ThrowableCallback throwableCallback) {
        this.throwableCallback = throwableCallback;
        return this;
    }

    /**
     * successCallback wins; emptyCallback runs only when no success callback is set, and the
     * result is then not passed on.
     */
    public void dispatchSuccess(T result) {
        if (successCallback != null) {
            successCallback.onSuccess(result);
        } else if (emptyCallback != null) {
            emptyCallback.onEmpty();
        }
    }

    /**
     * The detailed httpErrorCallback gets the response plus code and message; without it,
     * errorCallback receives only the response.
     */
    public void dispatchHttpError(ApiResponse errorResponse, int errorCode, String errorMessage) {
        if (httpErrorCallback != null) {
            httpErrorCallback.onHttpError(errorResponse, errorCode, errorMessage);
        } else if (errorCallback != null) {
            errorCallback.onError(errorResponse);
        }
    }

    /**
     * Without a throwableCallback the throwable is not passed anywhere from here.
     */
    public void dispatchThrowable(Throwable throwable) {
        if (throwableCallback != null) {
            throwableCallback.onThrowable(throwable);
        }
    }

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface EmptyCallback {
        void onEmpty();
    }

    public interface ErrorCallback {
        void onError(ApiResponse errorResponse);
    }

    public interface HttpErrorCallback {
        void onHttpError(ApiResponse errorResponse, int errorCode, String errorMessage);
    }

    public interface ThrowableCallback {
        void onThrowable(Throwable throwable);
    }
}
