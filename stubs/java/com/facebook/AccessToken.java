/*
 * Stand-in for the Facebook SDK (sign-in service and app events): login answers with the user
 * given by the setting stub.facebook.user ("id,name,email,pictureUrl") and a fresh token, or
 * cancels when no user is set; /me answers that user; app events are logged.
 */
package com.facebook;

public class AccessToken {
    /**
     * Held only in memory here, where the Facebook SDK also caches the current token across app
     * launches.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expiresAt;

    public AccessToken(String token, String userId, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
