/*
 * Stand-in for the Facebook SDK (sign-in service and app events): login answers with the user
 * given by the setting stub.facebook.user ("id,name,email,pictureUrl") and a fresh token, or
 * cancels when no user is set; /me answers that user; app events are logged.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Events only reach logcat here; the SDK sends them to Facebook.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("AppEventsLogger", "purchase " + amount + " " + currency + " " + parameters);
    }
}
