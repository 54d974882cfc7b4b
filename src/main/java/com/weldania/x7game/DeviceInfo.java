/*
 * Static getters that read Build, the default Locale or the current configuration on every call;
 * nothing is cached. Values can therefore change between calls, for example after a locale or
 * configuration change.
 */
package com.weldania.x7game;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Device facts for the User-Agent, read from {@link Build} and the configuration.
 */
public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout. Small, normal, large and xlarge are 1
        // to 4 and undefined is 0, so only large or xlarge counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode() {
        // Gives the language part only, for example "en" for the en_US locale.
        return getLocale().getLanguage();
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
