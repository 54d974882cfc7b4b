/*
 * Static helpers that reach the application context, the main handler and the resources through
 * the GameSdk and SdkContext singletons, so callers need no Context of their own.
 */
package com.weldania.x7game;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

public class AppUtil {

    public static Context getAppContext() {
        return GameSdk.getInstance().getApplication().getApplicationContext();
    }

    public static Handler getMainHandler() {
        return SdkContext.getInstance().getMainHandler();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getColorValue(int color) {
        return getResources().getColor(color);
    }

    public static String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public static void postDelayed(Runnable rb, long delay) {
        getMainHandler().postDelayed(rb, delay);
    }

}
