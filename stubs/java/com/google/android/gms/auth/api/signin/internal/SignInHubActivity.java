/*
 * Stand-in for Google sign-in (sign-in service): SignInHubActivity answers with the account given
 * by the setting stub.google.account ("id,name,email,photoUrl") and a fresh id token, or cancels
 * when no account is set.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the account from a system property; Play services shows a chooser.
        String account = System.getProperty("stub.google.account", "");
        String[] parts = account.split(",", -1);
        if (account.isEmpty() || parts.length < 4) {
            setResult(RESULT_CANCELED);
        } else {
            boolean email = getIntent().getBooleanExtra("requestEmail", false);
            setResult(RESULT_OK, new Intent()
                    .putExtra("id", parts[0])
                    .putExtra("displayName", parts[1])
                    .putExtra("email", email ? parts[2] : null)
                    .putExtra("photoUrl", parts[3])
                    .putExtra("idToken", getIntent().getStringExtra("serverClientId") == null ? null
                            : "google-id-token-" + UUID.randomUUID()));
        }
        finish();
    }
}
