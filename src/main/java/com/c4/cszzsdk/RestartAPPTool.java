/*
 * Builds a one-shot pending intent for the app's launch activity and registers it with
 * AlarmManager for delayMillis from now. It then kills its own process. The alarm is held by the
 * system, so it starts the app again after the process is gone.
 */
package com.c4.cszzsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 应用重启：relaunches the app's launch intent after the delay and ends this process.
 */
public class RestartAPPTool {

    public static void restartAPP(Context context, long delayMillis) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake the device. The alarm must be set before
        // killProcess, because nothing after that call runs.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
