/*
 * A static logging front end filtered by logLevel. At the default level of 0 nothing is written.
 * Level 1 writes errors, and level 2 adds warnings. Levels 3 and 4 only build a tag for the trace
 * and info calls. Each tag is prefixed by formatTag, and the one-argument overloads pass an empty
 * tag.
 */
package com.weldania.x7game;

import android.text.TextUtils;
import android.util.Log;

public final class GameLog {
    public static int logLevel = 0;

    public static void setLogLevel(int logLevel) {
        GameLog.logLevel = logLevel;
    }

    public static void logError(String tag, String message) {
        if (logLevel >= 1) {
            Log.e(formatTag(tag), message != null ? message : "");
        }
    }

    //该级别只生成标签，不输出日志
    public static void logTrace(String tag, String message) {
        if (logLevel >= 3) {
            formatTag(tag);
        }
    }

    public static void logWarning(String tag, String message) {
        if (logLevel >= 2) {
            Log.w(formatTag(tag), message != null ? message : "");
        }
    }

    public static String formatTag(String tag) {
        // An empty tag gives "7Game", and the tag "Login" gives "7Game: Login".
        return "7Game" + (!TextUtils.isEmpty(tag) ? ": " + tag : tag);
    }

    //该级别只生成标签，不输出日志
    public static void logInfo(String tag, String message) {
        if (logLevel >= 4) {
            formatTag(tag);
        }
    }

    /**
     * Returns the Android-formatted stack trace as a string, without writing anything to the log.
     */
    public static String getStackTraceText(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void logError(String message) {
        logError("", message);
    }

    public static void logTrace(String message) {
        logTrace("", message);
    }

    public static void logWarning(String message) {
        logWarning("", message);
    }

    public static void logException(Throwable throwable) {
        // Goes through the Throwable overload of logError, so the stack trace is written only when
        // logLevel is at least 1.
        logError("", throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        if (logLevel >= 1) {
            Log.e(formatTag(tag), "", throwable);
        }
    }


    public static void logInfo(String message) {
        logInfo("", message);
    }
}
