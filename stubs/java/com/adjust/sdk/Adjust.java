/*
 * Stand-in for the Adjust attribution SDK (ad service, not served): it logs the session calls.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    /**
     * Only logs here, unlike Adjust, which uses these calls to track sessions.
     */
    public static void onResume() {
        Log.i("Adjust", "onResume");
    }

    public static void onPause() {
        Log.i("Adjust", "onPause");
    }
}
