/*
 * Stand-in for Google Play services (device and ad service): services are available on this device.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight instance = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return instance;
    }

    /**
     * Always SUCCESS; the real check may report failures.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
