/*
 * Stand-in for Google sign-in (sign-in service): SignInHubActivity answers with the account given
 * by the setting stub.google.account ("id,name,email,photoUrl") and a fresh id token, or cancels
 * when no account is set.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Takes an int, not the SDK's Status object.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
