/*
 * Stand-in for Google Play services (device and ad service): services are available on this device.
 */
package com.google.android.gms.common;

/**
 * No status code or intent, unlike Play services' class.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
