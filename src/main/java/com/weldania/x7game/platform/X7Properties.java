/*
 * Returns the base URL, the sign key and the host name from native code, each chosen by a debug
 * flag; the static block loads the library when the class is initialized.
 */
package com.weldania.x7game.platform;

public class X7Properties {

    public static native String getBaseUrl(boolean isDbg, int type);

    public static native String getSignSecretKey(boolean isDbg);

    public static native String getHostName(boolean isDbg);


    static {
        System.loadLibrary("x7properties");
    }

}
