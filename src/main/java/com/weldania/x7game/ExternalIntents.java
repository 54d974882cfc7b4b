package com.weldania.x7game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 打开facebook
 */
public class ExternalIntents {
    public static void openUrl(final String url) {
        try {
            Activity activity = SdkContext.getInstance().getActivity();
            if (activity == null) return;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The action is resolved by the system; if no app can handle it, startActivity throws
            // and the catch below only logs it.
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logException(e);
        }
    }

    public static void openFacebookPage(final String url) {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            GameLog.logInfo("facebookUrl:" + url);
            intent.setData(Uri.parse(buildFacebookUrl(activity, url)));
            activity.startActivity(intent);
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public static void sendEmail(String[] emails) {
        try {
            Activity activity = SdkContext.getInstance().getActivity();
            if (activity == null) return;
            // only email apps should handle this
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            // The intent is started only when an app resolves it; otherwise a toast from the
            // string resource is shown and nothing is launched.
            if (intent.resolveActivity(AppUtil.getAppContext().getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_not_detected_email_app));
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logException(e);
        }
    }

    public static String buildFacebookUrl(Activity activity, String webUrl) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which lands in the catch
            // below and returns the web address unchanged.
            int facebookVersionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

            boolean atLeastThreeTwo = facebookVersionCode >= 3002850;
            if (atLeastThreeTwo) {
                return "fb://facewebmodal/f?href=" + webUrl;
            } else {
                return webUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GameLog.logWarning("facebook is not installed");
            return webUrl; //normal web url
        }
    }
}
