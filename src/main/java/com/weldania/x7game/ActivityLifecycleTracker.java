/*
 * Follows every activity's lifecycle to keep SdkContext pointed at the current activity, run
 * update checks and show or remove the floating window. Foreground state lives in visible and
 * paused: a resume sets both at once, while a pause only schedules a check 500 ms later. Moving
 * from one activity to the next within that time therefore posts no ForegroundEvent.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.weldania.x7game.ui.AutoGoogleLoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks whether the app is in the foreground across all activities and posts
 * ForegroundEvent(true) on entering and ForegroundEvent(false) on leaving.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public boolean visible = false;// 显示状态
    public boolean paused = true;// 暂停状态
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * loads this class.
     */
    public static Handler handler = new Handler();
    public Runnable hideRunnable;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SdkContext.getInstance().setActivity(activity);
        // Purchases are restored on every activity creation, not only at first launch.
        PayManager.getInstance().restorePurchases(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 进入游戏
        SdkContext.getInstance().setActivity(activity);
        onForeground();

        // 游戏更新检查
        if(!(activity instanceof AutoGoogleLoginActivity || activity instanceof SignInHubActivity)) {
            GameSdk.getInstance().checkUpdate();
            updateFloatWindow(activity, true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        scheduleBackground();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(!(activity instanceof AutoGoogleLoginActivity || activity instanceof SignInHubActivity)){
            FloatWindowManager.getInstance().postRemoveFloatView();
            // 游戏关闭
            ((ViewGroup) activity.getWindow().getDecorView()).removeAllViews();
        }
    }

    /** 进入游戏 **/
    public final void onForeground() {
        // Captured before visible is set, so ForegroundEvent(true) is posted only on a change from
        // hidden, not on every resume.
        boolean wasBackground = !visible;
        visible = true;
        paused = false;
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (wasBackground) {
            EventBus.getDefault().post(new ForegroundEvent(true));
        }
    }
    /** 退出游戏 **/
    public final void scheduleBackground() {
        paused = true;
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // A new runnable replaces any pending one, so only the latest pause counts; it posts
        // ForegroundEvent(false) only if no resume has cleared paused in the meantime.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (visible && paused) {
                    visible = false;
                    EventBus.getDefault().post(new ForegroundEvent(false));
                }
            }
        };
        handler.postDelayed(hideRunnable, 500);
    }

    /** 根据登录状态显示或移除悬浮窗 **/
    public void updateFloatWindow(Activity activity, boolean onStart ) {
            // 如果登录了显示浮标
            if (LoginSession.getInstance().isLoggedIn() && onStart) {
                String s = activity.toString();
                // The activity's string form is checked for the billing library's package, and for
                // those activities the window is removed instead of shown.
                if (s.contains("com.android.billingclient")) {
                    FloatWindowManager.getInstance().postRemoveFloatView();
                    return;
                }

                if(visible) {
                    AppUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the 800 ms delay, since the app may have gone to
                            // the background in between.
                            if (visible) {
                                FloatWindowManager.getInstance().show(true, false);
                            }
                        }
                    }, 800L);
                }
            } else {
                FloatWindowManager.getInstance().postRemoveFloatView();
            }
        }

    }
