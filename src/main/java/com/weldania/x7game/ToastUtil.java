/*
 * Shows short, centred toasts using the application context. When called off the main thread, it
 * posts the work to a main-looper handler.
 */
package com.weldania.x7game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static void showToast(Context context, String msg, int duration) {
        displayToast(context, msg, duration);
    }

    public static void displayToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showMessage(final String msg) {
        // The main thread is recognised by its name, ignoring case. A thread named "main" shows
        // the toast directly, and every other thread posts it.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            displayToast(AppUtil.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // The posted runnable runs on the main looper's thread, where the toast is then
            // created.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(AppUtil.getAppContext(), msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

}
