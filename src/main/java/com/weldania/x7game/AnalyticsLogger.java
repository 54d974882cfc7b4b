/*
 * Sends three analytics events (app open, sign-up and purchase) through the analytics object held
 * by the GameSdk singleton. Each event carries the GAID that GameSdk reports, under the
 * DEVICE_UNIQUE_IDENTIFICATION key.
 */
package com.weldania.x7game;

import android.os.Bundle;

public class AnalyticsLogger {

    public static void logAppOpen() {
        String gaid = GameSdk.getInstance().getGaid();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_UNIQUE_IDENTIFICATION", gaid);
        GameSdk.getInstance().getAnalytics().logEvent("app_open", bundle);
    }

    public static void logSignUp() {
        String gaid = GameSdk.getInstance().getGaid();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_UNIQUE_IDENTIFICATION", gaid);
        GameSdk.getInstance().getAnalytics().logEvent("sign_up", bundle);
    }

    public static void logPurchase(double amount) {
        String gaid = GameSdk.getInstance().getGaid();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_UNIQUE_IDENTIFICATION", gaid);
        // Purchase events also carry the amount as a double under "price", unrounded and with no
        // currency attached.
        bundle.putDouble("price", amount);
        GameSdk.getInstance().getAnalytics().logEvent("purchase", bundle);
    }

}
