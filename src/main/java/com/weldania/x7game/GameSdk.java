/*
 * Singleton entry point that the game calls for init, login, logout, exit and pay. init checks the
 * activity, the InitInfo and the manifest client id, stores the configuration, sets up SdkContext
 * once, and then loads the advertising id. Only after that id loads does it report success and
 * schedule an update check. init also starts a device report that retries on a fixed delay
 * schedule until one attempt succeeds. Login stores the game's callback and shows the login
 * dialog, and GameSdk acts as the LoginCallback that forwards each result to the stored one.
 * Results for init, login and pay go through postIfPresent, so they run on SdkContext's main
 * handler and are skipped when the callback is null.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sdk核心功能类
 */
public class GameSdk implements PlatformApi, LoginCallback {
    public static final GameSdk INSTANCE = new GameSdk();
    // 重试间隔（秒）
    public static final int[] retryDelaySeconds = {
            3, 10, 30
    };
    //正在上报
    public final AtomicReference<Boolean> reporting = new AtomicReference<>(false);
    //是否已经上报成功
    public final AtomicReference<Boolean> reported = new AtomicReference<>(false);
    // 已经重试次数
    public final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Set by the first init that passes validation; its lock also serializes the body of init.
     */
    public final AtomicReference<Boolean> initialized = new AtomicReference<>(false);
    //关联ID&广告ID
    public final DeviceIdentifiers deviceIds = new DeviceIdentifiers();
    public final UpdateChecker updateChecker = new UpdateChecker();
    public String appKey;
    public int gameVersionCode;
    public String gameVersionName;
    public String clientId;
    // 上下文
    public Application application;
    //谷歌分析模块
    public FirebaseAnalytics analytics;
    // 登录回调
    public LoginCallback loginCallback;
    /**
     * Subscription of the running report chain; retryDelay reads it to stop retrying once it has
     * been disposed.
     */
    public Disposable reportDisposable;
    public String packageName;

    public GameSdk() {
    }

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    /**
     * 获取关联ID
     */
    public String getGaid() {

        return deviceIds.getGaid();
    }

    /**
     * 获取广告ID
     */
    public String getGaidBlocking() {

        return deviceIds.getGaidBlocking();
    }

    /**
     * 退出游戏
     */
    @Override
    public synchronized void exit(final ExitCallback callback) {
        AppUtil.getMainHandler().post(() -> LoginHelper.confirmExit(callback));
    }

    public String getAppKey() {
        return appKey;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * 初始化接口
     */
    @Override
    public synchronized void init(Activity activity, InitInfo info, InitCallback callback) {
        // readClientId has to run before validateInit, because validation rejects a blank
        // clientId.
        synchronized (initialized) {
            readClientId(activity);
            if (!validateInit(activity, info, callback)) {
                return;
            }
            // These fields are overwritten on every valid init, even a repeat one, before the
            // initialized check below returns early.
            this.application = activity.getApplication();
            this.packageName = application.getPackageName();
            this.appKey = info.getAppKey();
            this.gameVersionCode = info.getGameVersionCode();
            this.gameVersionName = info.getGameVersionName();
            this.analytics = FirebaseAnalytics.getInstance(activity);
            // A repeated init ends here, so SdkContext setup, advertising id loading and the
            // callback run only for the first successful init; a later callback is never notified.
            if (Boolean.TRUE.equals(initialized.get()))
                return;
            GameLog.setLogLevel(2);
            SdkContext.getInstance().init(activity);
            initialized.set(true);
            this.deviceIds.loadGaid(activity, new StringResultListener() {
                @Override
                public void onSuccess(String value) {
                    // The update check is posted 300 ms later on the main handler and only after
                    // the advertising id has loaded, because checkUpdate does nothing without one.
                    SdkContext.getInstance().getMainHandler().postDelayed(GameSdk.this::checkUpdate, 300);
                    postIfPresent(callback, callback::onSuccess);
                    AnalyticsLogger.logAppOpen();
                }

                @Override
                public void onFailure(String message) {
                    postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INIT_ERROR, message));
                }
            });
            AppEventsLogger.activateApp(application);//facebook
            DebugHelper.runDebug(() -> {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            });
            // The device report is started once per process until it succeeds; a failed report is
            // tried again on the next init call only if that call gets past the initialized check
            // above.
            if (Boolean.TRUE.equals(reported.get())) return;
            reportDevice();
        }
    }

    public final void readClientId(Activity activity) {
        try {
            // Reads the com.google.sdk.ClientId entry from the application's manifest meta-data;
            // if the meta-data or entry is missing, the exception is only printed and clientId
            // keeps its previous value.
            clientId = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString("com.google.sdk.ClientId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity不可空，appKey不可空
     */
    public final boolean validateInit(Activity activity, InitInfo info, InitCallback callback) {
        // Checks run in a fixed order and only the first failure is posted to the callback; a
        // false result tells init to stop before anything is stored.
        if (activity == null || activity.isFinishing()) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "Activity is null or activity is finishing!"));
            return false;
        }

        if (activity.getApplication() == null) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "Activity.getApplication() is null!"));
            return false;
        }

        if (info == null) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "InitInfo is null!"));
            return false;
        }

        if (info.getAppKey() == null || info.getAppKey().length() == 0) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "AppKey is invalided!"));
            return false;
        }

        // Only negative codes are rejected, so a version code of 0 passes.
        if (info.getGameVersionCode() < 0) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "GameVersionCode must be lager than 0!"));
            return false;
        }

        if (info.getGameVersionName() == null || info.getGameVersionName().length() == 0) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "GameVersionName is invalided!"));
            return false;
        }

        if (InputValidator.isBlank(clientId)) {
            postIfPresent(callback, () -> callback
                    .onFailure(X7Game.Code.INVALID_PARAM, "Google client id must be set up!Please check 7Game SDK Access File "));
            return false;
        }

        return true;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取初始化状态
     */
    public synchronized boolean isInitialized() {
        return Boolean.TRUE.equals(initialized.get());
    }

    //检查游戏是否更新
    public void checkUpdate() {
        //没有Gaid,是不会检查更新的
        if (!TextUtils.isEmpty(getGaid())) {
            updateChecker.checkForUpdate();
        }
    }

    /**
     * 数据上报
     */
    public final void reportDevice() {
        //正在上报
        if (Boolean.TRUE.equals(reporting.get())) {
            GameLog.logTrace("reportDevice: init is been reporting");
            return;
        }
        // Each new chain starts with a retry count of zero, so the three retries are counted per
        // chain and not per process.
        retryCount.set(0);
        reporting.set(true);
        // Reads the advertising id on an io thread, then sends the report request; the emitted value
        // is not passed to reportDevice.
        Observable
                .create(this::emitGaid)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> AccountApi.getInstance().reportInstall())
                .retryWhen(this::retryReport)
                .subscribe(new Observer<IgnoredResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GameLog.logTrace("onSubscribe: device report started");
                        GameSdk.this.reportDisposable = d;
                    }

                    @Override
                    public void onNext(IgnoredResponse t) {
                        GameLog.logTrace("onNext: device report success");
                        // A successful response ends the chain, and the flags set here stop both
                        // retries by a later init and any new overlapping report.
                        reporting.set(false);
                        reported.set(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached after the third retry fails too, or when retrying stops because
                        // the subscription was disposed; reported stays false.
                        GameLog.logError("onError: device report error" + e);
                        reporting.set(false);
                    }

                    @Override
                    public void onComplete() {
                        reporting.set(false);
                    }
                });
    }

    private void emitGaid(ObservableEmitter emitter) {
        long ts = System.currentTimeMillis();
        // Blocks the calling thread while the id is read, which is why the chain subscribes on the
        // io scheduler.
        String gaid = GameSdk.this.getGaidBlocking();
        GameLog.logInfo("reportDevice: spent: " + (System.currentTimeMillis() - ts));
        GameLog.logInfo("reportDevice: gaid: " + gaid);
        // Emits the id once and never completes; flatMap uses this value only as a trigger for
        // reportInstall.
        emitter.onNext(gaid);
    }

    private ObservableSource retryReport(Observable observable) {
        // Each error that reaches the retry stream is mapped to either a delayed value, which
        // triggers a new attempt, or an error, which ends the chain.
        return observable.flatMap((Function<Throwable, ObservableSource>) this::retryDelay);
    }

    private ObservableSource retryDelay(Throwable e) {
        boolean disposed = reportDisposable != null && reportDisposable.isDisposed();
        // Example: the first error raises the count to 1 and picks index 0, a 3 s delay; the
        // second gives 10 s and the third 30 s. The fourth error finds the count at 3 and is
        // passed on as the final error.
        if (!disposed && retryCount.get() < 3) {
            retryCount.incrementAndGet();
            GameLog.logTrace("retryWhen: device report retry count = " + retryCount);
            int i = retryCount.get() - 1;
            int delay;
            if (i >= 0 && i < retryDelaySeconds.length) {
                delay = retryDelaySeconds[i];
            } else {
                // Fallback delay used when the index falls outside the table.
                delay = 10;
            }
            return Observable.just(1)
                    .delay(delay, TimeUnit.SECONDS);
        }
        return Observable.error(e);
    }

    /**
     * 打开登录界面
     */
    @Override
    public synchronized void login(Activity activity, LoginCallback callback) {
        if (!isInitialized()) {
            postIfPresent(callback, () -> callback.onLoginFailure(X7Game.Code.UNINITIALIZED, "You must call init successfully before calling login!"));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            postIfPresent(callback, () -> callback.onLoginFailure(X7Game.Code.INVALID_PARAM, "Activity is null or activity is finishing!"));
            return;
        }

        // Replaces any earlier callback; every login result afterwards goes to the callback from
        // the latest login call.
        this.loginCallback = callback;

        //show LoginDialog
        activity.runOnUiThread(() -> {
            // The dialog is created and shown on the UI thread because login may be called from
            // any thread.
            DialogFragment f = new LoginContainerDialog();
            f.show(activity.getFragmentManager(), "login");
        });
    }

    @Override
    public synchronized void logout() {
        AppUtil.getMainHandler().post(LoginHelper::confirmLogout);
    }

    @Override
    public void onLoginCancel(String message) {
        // The null check uses the field at post time, but notifyLoginCancel reads it again when
        // the runnable runs on the main thread.
        postIfPresent(loginCallback, () -> notifyLoginCancel(message));
    }

    @Override
    public void onLoginFailure(int code, String message) {
        postIfPresent(loginCallback, () -> notifyLoginFailure(code, message));
    }

    @Override
    public void onLoginSuccess(String authToken) {
        postIfPresent(loginCallback, () -> notifyLoginSuccess(authToken));
    }

    @Override
    public void onLogout() {
        postIfPresent(loginCallback, () -> notifyLogout());
    }

    private void notifyLogout() {
        loginCallback.onLogout();
    }

    private void notifyLoginSuccess(String authToken) {
        loginCallback.onLoginSuccess(authToken);
    }

    private void notifyLoginFailure(int code, String message) {
        loginCallback.onLoginFailure(code, message);
    }

    private void notifyLoginCancel(String message) {
        loginCallback.onLoginCancel(message);
    }

    /**
     * pay
     */
    @Override
    public synchronized void pay(final Activity activity, final PayInfo payInfo, final PayCallback callback) {
        // A missing PayCallback can't be told about the failure, so only a toast is shown.
        if (callback == null) {
            ToastUtil.showMessage("PayCallback is null");
            return;
        }

        if (!isInitialized()) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.UNINITIALIZED, "You must call init successfully before calling pay!"));
            return;
        }

        if (payInfo == null) {
            postIfPresent(callback, () -> callback.onFailure(X7Game.Code.INVALID_PARAM, "PayInfo is null!"));
            return;
        }

        // Pay starts on the activity's UI thread; the activity passed in is used without a null
        // check.
        activity.runOnUiThread(() -> PayManager.getInstance().startPay(activity, payInfo, callback));
    }

    /**
     * The callback value is only checked for null and is not given to the runnable, which captures
     * what it needs itself.
     */
    public final <T> void postIfPresent(T callback, Runnable runnable) {
        if (callback != null) {
            postToMain(runnable);
        }
    }

    public void postToMain(Runnable runnable) {
        // Runs the runnable on the main looper through SdkContext's handler, so callbacks reach
        // the game on the UI thread whatever thread raised them.
        SdkContext.getInstance().getMainHandler().post(runnable);
    }

    public Application getApplication() {
        return application;
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
