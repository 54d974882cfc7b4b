/*
 * Stand-in for Google sign-in (sign-in service): SignInHubActivity answers with the account given
 * by the setting stub.google.account ("id,name,email,photoUrl") and a fresh id token, or cancels
 * when no account is set.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/**
 * Has no signOut, silentSignIn or revokeAccess, which the SDK's client offers.
 */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email);
    }
}
