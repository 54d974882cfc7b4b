/*
 * Dialog that must be built with an Activity and performs show and dismiss through that activity's
 * runOnUiThread. It keeps SdkContext's list of open dialogs in step by adding a weak reference on
 * show and removing it on dismiss.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 在所属Activity的UI线程上显示和关闭的Dialog
 */
public class BaseDialog extends Dialog {

    public Activity activity;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        attachContext(context);
    }

    public void attachContext(Context context) {
        // The cast throws ClassCastException for any Context that is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void show() {
        try {
            if(activity != null && !isShowing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseDialog.super.show();
                        SdkContext.getInstance().getDialogs().add(new WeakReference<>(BaseDialog.this));
                        // Each show also triggers a purchase restore on the owning activity.
                        PayManager.getInstance().restorePurchases(activity);
                    }
                });
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }

    }

    @Override
    public void dismiss() {
        try {
            if(activity != null) {
                activity.runOnUiThread(this::dismissAndUnregister);
            }
        } catch (Exception e) {
            // Falls back to dismissing on the current thread when posting to the UI thread throws.
            super.dismiss();
            GameLog.logException(e);
        }
    }

    private void dismissAndUnregister() {
        super.dismiss();
        SdkContext.getInstance().getDialogs().removeIf(ref -> ref.get() == BaseDialog.this);
    }
}
