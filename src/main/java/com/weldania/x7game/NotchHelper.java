/*
 * Finds the screen areas covered by a display cutout, as a list of rectangles in pixels. From API
 * 28 the platform DisplayCutout is read. On API 26 and 27 the device manufacturer is matched
 * against four names and probed for a notch through hidden system classes, a system property or a
 * package-manager feature. A rectangle centered on the top edge is then built from fixed or
 * vendor-reported sizes. Most lookup failures give false or an empty list. getNotchRects also
 * records in the SDK config preferences whether the result should be fetched again.
 */
package com.weldania.x7game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NotchHelper {
    /**
     * Shared instance, which getInstance builds lazily on first call.
     */
    public static NotchHelper instance;
    /**
     * The last status bar height read by getXiaomiNotchRects. It stays 0 until that resource is
     * found, and otherwise keeps its previous value.
     */
    public int statusBarHeight;

    public static NotchHelper getInstance() {
        if (instance == null) {
            instance = new NotchHelper();
        }
        return instance;
    }

    /**
     * 判断vivo 是否有刘海屏
     *
     * @param activity activity
     * @return hasNotch
     */
    public final boolean hasVivoNotch(Activity activity) {
        // Calls a hidden feature-check method by reflection with a fixed flag. Any failure,
        // including a missing class, returns false.
        try {
            ClassLoader loader = activity.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> poClass = loader.loadClass("android.util.FtFeature");
            Class[] paramClassArray = {int.class};
            Method poMethod = poClass.getMethod("isFeatureSupport", paramClassArray);
            Object[] valueObjArray = {0x00000020};
            return (boolean) poMethod.invoke(poClass, valueObjArray);
        } catch (Throwable ignore) {

        }
        return false;
    }

    public final boolean hasXiaomiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader loader = activity.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> SystemProperties = loader.loadClass("android.os.SystemProperties");
            Class[] paramTypes = {String.class, int.class};
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[]{"ro.miui.notch", 0};
            // Reads the system property with a default of 0. Only the value 1 counts as a notch,
            // and lookup errors are logged and give false.
            Object notchValue = getInt.invoke(SystemProperties, params);
            Integer state = (Integer) notchValue;
            if (state == 1) {
                ret = true;
            }
        } catch (Exception e) {
            GameLog.logError(e.toString());
        }
        return ret;
    }

    /**
     * Treats the whole status bar strip as the cutout. Example: a 72 px status bar on a 1080 px
     * wide screen gives the rectangle (0, 0, 1080, 72).
     */
    public List<Rect> getXiaomiNotchRects(Window window) {
        List<Rect> rects = new ArrayList<>();
        if (window == null) {
            return rects;
        }
        Context context = window.getContext();
        Resources res = context.getResources();
        Rect rect = new Rect();
        if (res != null) {
            rect.left = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            rect.bottom = statusBarHeight;
            rect.right = res.getDisplayMetrics().widthPixels;
            rect.top = 0;
            rects.add(rect);
        }
        return rects;
    }

    public List<Rect> getNotchRects(Activity activity) {
        List<Rect> rectList = new ArrayList<>();
        // Stays true only when the platform cutout is read on API 28 and up, or when the
        // getHuaweiNotchRects branch is taken on API 26 and 27. Every other path sets it false.
        boolean isReget = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 安卓 P 以上
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Insets are null before the decor view is attached, and getDisplayCutout is null when
            // there is no cutout. Both cases leave the list empty, the second through the logged
            // exception.
            if (windowInsets != null) {
                try {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    rectList = displayCutout.getBoundingRects();
                } catch (Exception e) {
                    GameLog.logError(e.toString());
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓 O 以上
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // The manufacturer name was lowercased so it matches the names in
            // hasNotchByManufacturer and in the branches below.
            if (hasNotchByManufacturer(activity, manufacturer)) {
                Window window = activity.getWindow();
                if ("xiaomi".equals(manufacturer)) {
                    rectList = getXiaomiNotchRects(window);
                    isReget = false;
                } else if ("oppo".equals(manufacturer)) {
                    rectList = getOppoNotchRects(window);
                    isReget = false;
                } else if ("vivo".equals(manufacturer)) {
                    rectList = getVivoNotchRects(window);
                    isReget = false;
                } else if ("huawei".equals(manufacturer)) {
                    rectList = getHuaweiNotchRects(window);
                } else {
                    isReget = false;
                }
            } else {
                isReget = false;
            }
        } else {
            isReget = false;
        }
        // Written on every call, even when the list is empty. apply saves asynchronously.
        SdkContext.getInstance()
                .getConfigPrefs()
                .edit()
                .putBoolean("is_re_get_notch_patch", isReget)
                .apply();
        return rectList;
    }

    // OPPO 产品刘海尺寸：324*80px
    public List<Rect> getOppoNotchRects(Window window) {
        // Builds a fixed 324 by 80 px notch centered horizontally. Example: a 1080 px wide screen
        // gives left (1080 - 324) / 2 = 378, right 702 and bottom 80.
        List<Rect> rects = new ArrayList<>();
        if (window == null) {
            return rects;
        }
        Context context = window.getContext();
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int notchWidth = 324;
        int notchHeight = 80;
        Rect notchRect = new Rect();
        notchRect.left = (dm.widthPixels - notchWidth) / 2;
        notchRect.right = notchRect.left + notchWidth;
        notchRect.bottom = notchHeight;
        notchRect.top = 0;
        rects.add(notchRect);
        return rects;
    }

    // VIVO 产品刘海尺寸：100dp*27dp
    public List<Rect> getVivoNotchRects(Window window) {
        List<Rect> rects = new ArrayList<>();
        if (window == null) {
            return rects;
        }
        Rect notchRect = new Rect();
        Context context = window.getContext();
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The width is 100 dp converted with the display density, for example 300 px at density 3.
        // Centered on a 1080 px screen, that gives left 390. The height comes from AppUtil.dpToPx.
        int notchWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, dm);
        int notchHeight = AppUtil.dpToPx(27);
        notchRect.left = (dm.widthPixels - notchWidth) / 2;
        notchRect.top = 0;
        notchRect.right = notchRect.left + notchWidth;
        notchRect.bottom = notchHeight;
        rects.add(notchRect);
        return rects;
    }

    public final boolean hasNotchByManufacturer(Activity activity, String manufacturer) {
        // manufacturer must be non-null and lowercase; a null string makes this switch throw
        // NullPointerException. Unknown names return false.
        switch (manufacturer) {
            case "huawei":
                return hasHuaweiNotch(activity);
            case "xiaomi":
                return hasXiaomiNotch(activity);
            case "oppo":
                // This branch asks PackageManager for a system feature instead of using
                // reflection.
                return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            case "vivo":
                return hasVivoNotch(activity);
        }
        return false;
    }

    // 判断华为手机是否有刘海屏
    public final boolean hasHuaweiNotch(Context context) {
        // Invokes a static vendor utility by reflection. Any failure, such as a missing class,
        // returns false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> hwNotchSizeUtilClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtilClass.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(hwNotchSizeUtilClass);//反射调用的方法是静态的，所以不需要传实例过去，传了也没用
        } catch (Throwable e) {
            return false;
        }
    }

    // 华为获取刘海尺寸
    public List<Rect> getHuaweiNotchRects(Window window) {
        ArrayList<Rect> rects = new ArrayList<>();
        if (window == null) {
            return rects;
        }
        Rect notchRect = new Rect();
        int[] notchSize;
        try {
            ClassLoader classLoader = null;
            Context context = window.getContext();
            if (context != null) {
                classLoader = context.getClassLoader();
            }
            Class<?> notchSizeUtil = null;
            if (classLoader != null) {
                notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            }

            if (notchSizeUtil == null) {
                return rects;
            }

            // The code reads the returned int array as notch width, then height, in pixels, and
            // centers a rectangle on the top edge. Any exception leaves the list empty.
            Method get = notchSizeUtil.getMethod("getNotchSize");
            Object invoke = get.invoke(notchSizeUtil);
            if (invoke == null) {
                return rects;
            }

            if (null != context) {
                notchSize = (int[]) invoke;
                Resources res = context.getResources();
                if (res != null) {
                    DisplayMetrics dm = res.getDisplayMetrics();
                    notchRect.left = (dm.widthPixels - notchSize[0]) / 2;
                    notchRect.bottom = notchSize[1];
                    notchRect.right = notchRect.left + notchSize[0];
                    notchRect.top = 0;
                    rects.add(notchRect);
                }
            }
        } catch (Exception ignore) {
        }
        return rects;
    }
}
