/*
 * Wraps Facebook's AppEventsLogger in a process-wide singleton that sends registration, checkout
 * and purchase events. init must be called with a Context before any log method. Until then, each
 * log method writes a warning to GameLog and returns without sending. The checkout and purchase
 * methods copy fields of a Play Billing SkuDetails into a Bundle of event parameters and pass
 * totalPrice as the event value.
 */
package com.weldania.x7game;

import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventManager {
    public AppEventsLogger appEventsLogger;

    public static volatile FacebookEventManager instance;

    /**
     * The instance is created lazily under the class lock, so every caller gets the same object.
     */
    public static synchronized FacebookEventManager getInstance(){
        if (null==instance) {
            instance = new FacebookEventManager();
        }
        return instance;
    }

    /**
     * Calling init again replaces the logger, so later events go through the new one.
     */
    public void init(Context ctx){
        this.appEventsLogger = AppEventsLogger.newLogger(ctx);
    }

    public void logCompletedRegistrationEvent(String registrationMethod) {
        GameLog.logInfo("logCompletedRegistrationEvent: ");
        if (appEventsLogger == null) {
            GameLog.logWarning("logCompletedRegistrationEvent", "FacebookEventManager has not been initialized! mAppEventsLogger == null!");
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    /**
     * Suppresses deprecation warnings from the billing and event APIs used in this method.
     */
    @SuppressWarnings("deprecation")
    public void logInitiatedCheckoutEvent(double totalPrice, SkuDetails skuDetails) {
        if (appEventsLogger == null) {
            GameLog.logWarning("logInitiatedCheckoutEvent", "FacebookEventManager has not been initialized! mAppEventsLogger == null!");
            return;
        }
        Bundle parameters = new Bundle();
        // Both the checkout and purchase events send getPrice as a "price" string, which is the
        // store's formatted price text. The numeric amount travels separately as totalPrice.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, skuDetails.getPriceCurrencyCode());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skuDetails.getSku());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, skuDetails.getType());
        parameters.putString("fb_description", skuDetails.getDescription());
        // Each event counts one item, because these events carry a single SkuDetails.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        parameters.putString(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, "1");
        parameters.putString("title", skuDetails.getTitle());
        parameters.putString("price", skuDetails.getPrice());
        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, parameters);
    }

    public void logPurchasedEvent(double totalPrice, SkuDetails skuDetails) {
        if (appEventsLogger == null) {
            GameLog.logWarning("logPurchasedEvent", "FacebookEventManager has not been initialized! mAppEventsLogger == null!");
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, skuDetails.getType());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skuDetails.getSku());
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, skuDetails.getDescription());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, skuDetails.getPriceCurrencyCode());
        parameters.putString("title", skuDetails.getTitle());
        parameters.putString("price", skuDetails.getPrice());
        // BigDecimal.valueOf goes through Double.toString, so 4.99 arrives as 4.99 rather than its
        // binary expansion. The currency code must be an ISO 4217 code, or Currency.getInstance
        // throws IllegalArgumentException out of this method.
        appEventsLogger.logPurchase(BigDecimal.valueOf(totalPrice), Currency.getInstance(skuDetails.getPriceCurrencyCode()), parameters);
    }
}
