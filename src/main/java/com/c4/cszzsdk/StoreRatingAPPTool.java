package com.c4.cszzsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 唤起系统商店：opens the store's detail page of an app.
 */
public class StoreRatingAPPTool {

    /**
     * @param appPkg    the app whose page is opened
     * @param marketPkg the store app to open it in; empty lets the system choose
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                // Without a package the system resolves the intent itself, which can show a
                // chooser when several stores are installed.
                intent.setPackage(marketPkg);
            }
            // NEW_TASK is needed when context is not an activity, for example the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            BaseActivity.mLogger.debugLog("launchAppDetail: " + e);
        }
    }
}
