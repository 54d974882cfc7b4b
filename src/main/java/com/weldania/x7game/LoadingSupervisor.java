/*
 * Shows a transparent loading dialog with a looping animation over an activity held weakly. The
 * back key cannot close it until timeoutMillis have passed since it was shown. showLoading creates
 * the dialog once, shows it and posts a HideLoadingTask on the main-thread handler. When that task
 * runs, it makes a still-showing dialog dismissible. hideLoading dismisses the dialog and removes
 * the pending task, so the next showLoading starts a fresh timeout.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieDrawable;
import com.weldania.x7game.databinding.WindowLoadingCommonBinding;

import java.lang.ref.WeakReference;

public class LoadingSupervisor {
    /**
     * 主线程 Handler。
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 超时后让 loading 圈可被返回键关闭的 Runnable。详见 {@link #scheduleHideTimeout()}。
     */
    public HideLoadingTask hideTask;
    /**
     * {@link Activity} 引用，用来创建 {@link LoadingDialog}。
     */
    public final WeakReference<Activity> activityRef;
    /**
     * 超时时间，单位毫秒，超时后 loading 圈可被返回键关闭。
     */
    public final int timeoutMillis;

    /**
     * loading 圈对话框。
     */
    public LoadingDialog loadingDialog;


    /**
     * @param loadingTimeoutMillis 超时时间，单位毫秒，超时后 loading 圈可被返回键关闭。
     */
    public LoadingSupervisor(Activity activity, int loadingTimeoutMillis) {
        // A null or finishing activity leaves activityRef null for good, so every later
        // showLoading logs an error and returns.
        WeakReference<Activity> ref;
        if (activity == null || activity.isFinishing()) {
            ref = null;
        } else {
            ref = new WeakReference<>(activity);
        }
        this.activityRef = ref;
        this.timeoutMillis = loadingTimeoutMillis;
    }

    /**
     * 将超时任务添加到 {@link #handler}，已有的任务先移除。
     */
    public final void scheduleHideTimeout() {
        // At most one timeout is pending: a new schedule restarts the countdown instead of adding
        // a second one.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        hideTask = new HideLoadingTask(this);
        handler.postDelayed(hideTask, timeoutMillis);
    }

    public void showLoading() {
        if (activityRef == null || activityRef.get() == null
                || activityRef.get().isFinishing()) {
            GameLog.logError("LoadingSupervisor: showLoading failed! activity is invalid!");
            return;
        }
        Activity activity = activityRef.get();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // Showing while already visible does nothing and keeps the running timeout. Example: with
        // timeoutMillis 10000 and a show at t=0, back is ignored until t=10 s.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setDismissible(false);
            loadingDialog.showAndPlay();
            scheduleHideTimeout();
        }
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAndPause();
        }
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * 超时后让 {@link LoadingSupervisor} 的 loading 圈可被返回键关闭的 runnable。
     */
    public static class HideLoadingTask implements Runnable {
        public final WeakReference<LoadingSupervisor> ownerRef;

        public HideLoadingTask(LoadingSupervisor owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            // The supervisor may have been collected while the task waited, and then there is
            // nothing to update.
            if (ownerRef.get() == null) {
                return;
            }
            LoadingSupervisor owner = ownerRef.get();
            synchronized (LoadingSupervisor.class) {
                // The dialog is made dismissible only if its activity is alive and the dialog is
                // still on screen. hideTask is cleared in every case.
                if (owner.activityRef != null && owner.activityRef.get() != null
                        && !owner.activityRef.get().isFinishing()
                        && owner.loadingDialog != null
                        && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.setDismissible(true);
                }
                owner.hideTask = null;
            }
        }
    }

    public static class LoadingDialog extends Dialog {

        public final WindowLoadingCommonBinding binding;
        /**
         * Mirrors the Dialog cancelable flag so onBackPressed can check it.
         */
        public boolean cancelable = true;

        public LoadingDialog(Context context) {
            super(context, R.style.TransparentDialogStyle);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = 0.0f;
            getWindow().setAttributes(layoutParams);

            LayoutInflater inflater = LayoutInflater.from(context);
            binding = WindowLoadingCommonBinding.inflate(inflater);

            // The animation JSON and its images load from the app assets, and the animation
            // repeats until it is paused.
            binding.loadingAnimView.setImageAssetsFolder("assets");
            binding.loadingAnimView.setAnimation("loading_anim.json");
            binding.loadingAnimView.setRepeatCount(LottieDrawable.INFINITE);
            binding.loadingAnimView.setBackgroundResource(android.R.color.transparent);

            setContentView(binding.getRoot());
        }

        /**
         * The animation is paused after dismissal so it stops running while hidden.
         */
        public void dismissAndPause() {
            dismiss();
            binding.loadingAnimView.pauseAnimation();
        }

        public void showAndPlay() {
            show();
            binding.loadingAnimView.playAnimation();
        }

        @Override
        public void onBackPressed() {
            // Back is swallowed while the dialog is not dismissible, that is, until the timeout
            // task has run.
            if (cancelable) {
                super.onBackPressed();
            }
        }

        /**
         * Sets both the local flag and the Dialog flag, so back and Dialog's own cancel paths
         * follow the same rule.
         */
        public void setDismissible(boolean dismissible) {
            cancelable = dismissible;
            setCancelable(dismissible);
        }
    }

}
