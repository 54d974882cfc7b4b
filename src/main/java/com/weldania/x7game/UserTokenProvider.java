/*
 * Reads the current token from the LoginSession singleton on every call; HeaderInterceptor sends
 * it as G7-User-Token.
 */
package com.weldania.x7game;

public class UserTokenProvider {

    public static String getToken() {
        return LoginSession.getInstance().getToken();
    }
}
