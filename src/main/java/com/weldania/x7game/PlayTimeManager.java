/*
 * Tracks play time and reports it in chunks. A singleton registers on EventBus, starts a
 * 600-second RxJava interval when the game comes to the foreground and stops it when the game goes
 * to the background. Each tick reports 600 seconds. On going to the background, the seconds since
 * the last tick are added to a per-user counter in SharedPreferences, which the next startTimer
 * uploads and clears on success. startTimeMillis doubles as the running flag, so startTimer and
 * stopTimer with quitGame true must alternate.
 */
package com.weldania.x7game;

import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayTimeManager {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static PlayTimeManager instance;
    public final SharedPreferences prefs;
    public Disposable timerDisposable;
    /**
     * 0 means no timer is running; otherwise it holds the start of the current 600-second period.
     */
    public long startTimeMillis = 0;

    public PlayTimeManager() {
        // 注册EventBus监听游戏前后台切换
        EventBus.getDefault().register(this);
        prefs = SdkContext.getInstance().getConfigPrefs();
    }

    public static PlayTimeManager getInstance() {
        if (instance == null) {
            synchronized (PlayTimeManager.class) {
                if (instance == null) {
                    instance = new PlayTimeManager();
                }
            }
        }
        return instance;
    }

    public final void uploadPlayTime(int seconds) {
        LoginResponse loginResponse = LoginSession.getInstance().getOrCreateLoginResponse();
        List<LoginResponse.SmallAccount> smallAccounts = loginResponse.userSmallAccounts;
        // Nothing is sent when the user has no sub-accounts, and the saved seconds then stay in
        // preferences.
        if (smallAccounts != null && smallAccounts.size() >= 1) {
            // 获取小号ID,用于上报
            int smallAccountId = loginResponse.userSmallAccounts.get(0).said;
            int userId = loginResponse.userId;
            AccountApi.getInstance().reportUsageDuration(userId, seconds, smallAccountId)
                    .setEmptyCallback(() -> {
                        // The counter is reset only after an empty success reply, so a failed
                        // upload keeps the seconds for next time.
                        clearSavedTime(loginResponse);
                    }).setThrowableCallback(GameLog::logException);
        }


    }

    /**
     * 启动计时器，每600秒上报一次游戏时长
     *
     * @param userId
     */
    public void startTimer(int userId) {
        // A second start without a stop is refused and logged.
        if (this.startTimeMillis != 0) {
            GameLog.logError("dev:禁止多次重复调用startTimer方法!start后需要stop了才能再次start!");
            return;
        }
        // Seconds left over from earlier sessions are uploaded first.
        int saveTime = prefs.getInt(getPrefKey(userId), 0);
        if (saveTime != 0) {
            uploadPlayTime(saveTime);
        }
        // Disposes any previous interval before subscribing a new one; quitGame false leaves the
        // counter alone.
        stopTimer(userId, false);
        // 开始600秒一次轮询计时上报
        startTimeMillis = System.currentTimeMillis();
        // The first tick comes after 600 seconds and then every 600; ticks are timed on the io
        // scheduler and delivered on the main thread.
        timerDisposable = Observable.interval(600, 600, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick, GameLog::logException);
    }

    /**
     * 监听前后台切换事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleEvent(ForegroundEvent event) {
        LoginResponse loginResponse = LoginSession.getInstance().getOrCreateLoginResponse();
        if (event != null) {
            int userId = loginResponse.userId;
            // Events are ignored while userId is 0.
            if (userId != 0) {
                if (event.foreground) {
                    // 游戏切到了前台,重启计时器
                    startTimer(userId);
                } else {// 游戏切到了后台
                    stopTimer(userId, true);
                }
            }
        }
    }


    private void onTick(Long tick) {
        // Restarting the period here means a later stopTimer counts only the time since this tick;
        // stopping 250 s after a tick saves 250.
        startTimeMillis = System.currentTimeMillis();
        uploadPlayTime(600);
    }

    public void stopTimer(int userId, boolean quitGame) {
        if (quitGame) {
            long currentTime = System.currentTimeMillis();
            if (startTimeMillis != 0) {
                // Elapsed time in whole seconds; values outside 0 to 600 are dropped, such as a
                // negative value after a clock change. Either way startTimeMillis returns to 0, so
                // startTimer can run again.
                int seconds = (int) ((currentTime - startTimeMillis) / 1000);
                if (seconds >= 0 && seconds <= 600)
                    prefs.edit().putInt(getPrefKey(userId), prefs.getInt(getPrefKey(userId), 0) + seconds).apply();
                startTimeMillis = 0;
            }
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void clearSavedTime(LoginResponse loginResponse) {
        prefs.edit().putInt(getPrefKey(loginResponse.userId), 0).apply();
    }

    public final String getPrefKey(int userId) {
        // The preference key is built from the user id as text.
        return VisitorKeys.storedTimeKey(userId + "");
    }
}
