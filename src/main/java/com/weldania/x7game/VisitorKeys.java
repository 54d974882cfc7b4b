/*
 * Builds per-account key strings by appending a fixed suffix, so "abc" becomes
 * "abc_stored_time_in_second".
 */
package com.weldania.x7game;

public class VisitorKeys {

    public static String visitorRegisteredKey(String account) {
        return account + "_visitor_registered_not_login_yet";
    }

    public static String storedTimeKey(String account) {
        return account + "_stored_time_in_second";
    }
}
