/*
 * Process-wide holder for the current activity (weakly referenced), the SDK's three
 * SharedPreferences files, a main-thread Handler, the loading supervisor and a list of dialogs.
 * GameSdk.init calls init once, which opens the preference files and registers an
 * ActivityLifecycleTracker. setActivity swaps in a new activity and rebuilds the loading
 * supervisor when the activity changes. The getters may return null before init has run.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 上下文管理，包含sp
 */
public final class SdkContext {
    public static boolean isLandscape(Activity activity) {
        final int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Bound to the main looper, so any runnable posted here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static SdkContext INSTANCE;
    /**
     * Weak, so holding it does not keep a finished activity alive; getActivity returns null once
     * it has been collected.
     */
    public WeakReference<Activity> activityRef;
    public SharedPreferences configPrefs;
    public SharedPreferences orderPrefs;
    public SharedPreferences userPrefs;
    public LoadingSupervisor loadingSupervisor;
    public List<WeakReference<BaseDialog>> dialogs;

    public SdkContext() {
    }

    /**
     * Lazily created under the class lock, so only one instance is made even when first called
     * from several threads.
     */
    public static synchronized SdkContext getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SdkContext();
        }
        return INSTANCE;
    }

    public void init(Activity activity) {
        // The activity is stored here only when none has ever been set; after that, setActivity is
        // the only way to change it.
        if (activityRef == null) {
            setActivity(activity);
        }
        configPrefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        orderPrefs = activity.getSharedPreferences("orderId", Context.MODE_PRIVATE);
        userPrefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Each init call registers another tracker on the application.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Runs for every call, including a null activity, before the null check below.
        FacebookEventManager.getInstance().init(activity);
        if (activity != null) {
            // A new LoadingSupervisor with a 20 second timeout is made only when the activity
            // changes; the old one's loading is hidden first.
            if (this.loadingSupervisor == null || !activity.equals(loadingSupervisor.getActivity())) {
                if (this.loadingSupervisor != null) {
                    this.loadingSupervisor.hideLoading();
                }
                this.loadingSupervisor = new LoadingSupervisor(activity, 20 * 1000);
            }
        }
    }

    public LoadingSupervisor getLoadingSupervisor() {
        // When no supervisor exists yet, a new one with no activity and a timeout of 0 is returned
        // each time without being stored, so callers never get null.
        return loadingSupervisor == null ? new LoadingSupervisor(null, 0) : loadingSupervisor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public SharedPreferences getOrderPrefs() {
        return orderPrefs;
    }

    public SharedPreferences getUserPrefs() {
        return userPrefs;
    }

    public List<WeakReference<BaseDialog>> getDialogs() {
        // Created on first request; entries are weak references, so a dialog in the list may
        // already have been collected.
        if (dialogs == null) dialogs = new ArrayList<>();
        return dialogs;
    }

    public Activity getActivity() {
        return activityRef == null || activityRef.get() == null ? null : activityRef.get();
    }

    public SharedPreferences getConfigPrefs() {
        return configPrefs;
    }
}
