/*
 * Stand-in for the Facebook SDK (sign-in service and app events): login answers with the user
 * given by the setting stub.facebook.user ("id,name,email,pictureUrl") and a fresh token, or
 * cancels when no user is set; /me answers that user; app events are logged.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once without any login screen, unlike the Facebook SDK's activity.
        String user = System.getProperty("stub.facebook.user", "");
        if (user.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("userId", user.split(",", -1)[0])
                    .putExtra("token", "facebook-token-" + UUID.randomUUID()));
        }
        finish();
    }
}
