/*
 * Reads the current display metrics and configuration from the app resources: width and height in
 * pixels, and the orientation as "portrait" or, for any other value, "landscape".
 */
package com.weldania.x7game;

import android.content.res.Configuration;

public class ScreenUtils {

    public static int getScreenHeight() {
        return AppUtil.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOrientation() {
        if (AppUtil.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            return "portrait";
        }
        return "landscape";
    }

    public static int getScreenWidth() {
        return AppUtil.getResources().getDisplayMetrics().widthPixels;
    }

}
