/*
 * One instance is created eagerly and reached through getInstance. It keeps no state of its own
 * and passes each call straight to Adjust's static onResume or onPause.
 */
package com.c4.cszzsdk;

import com.adjust.sdk.Adjust;

/**
 * Forwards the activity's resume and pause to Adjust.
 */
public class AdjustUtils {
    private static final AdjustUtils instance = new AdjustUtils();

    public static AdjustUtils getInstance() {
        return instance;
    }

    public void onAdjustResumed() {
        Adjust.onResume();
    }

    public void onAdjustPaused() {
        Adjust.onPause();
    }
}
