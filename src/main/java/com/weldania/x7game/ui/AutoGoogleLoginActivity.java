/*
 * Runs Google sign-in without its own UI. onCreate configures sign-in to request the email and an
 * ID token for the SDK's client id, then launches the sign-in intent. onActivityResult turns the
 * returned intent into an account task, handleSignInResult posts a GoogleAccountEvent on EventBus,
 * and the activity finishes. A failed or cancelled sign-in is only logged, so listeners receive no
 * event.
 */
package com.weldania.x7game.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.weldania.x7game.GameLog;
import com.weldania.x7game.GameSdk;
import com.weldania.x7game.GoogleAccountEvent;

import org.greenrobot.eventbus.EventBus;

public class AutoGoogleLoginActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(GameSdk.getInstance().getClientId())
                .build();

        // 构建 GoogleSignInClient
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);

        // 开始 Google 登录
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The request code 1006 is the one onActivityResult checks; results carrying other codes
        // skip handling.
        startActivityForResult(signInIntent, 1006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果结果来自 Google 登录
        if (requestCode == 1006) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Finishing happens for every result, matching or not, so the activity closes even after a
        // cancel or failure.
        finish();
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // logs it, and no event is posted.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String id = account.getId();
                String idToken = account.getIdToken();
                String displayName = account.getDisplayName();
                String email = account.getEmail();
                // An account without a photo sends an empty string rather than null.
                String photoUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                EventBus.getDefault().post(
                        new GoogleAccountEvent(
                                id, idToken, displayName, email, photoUrl
                        )
                );
            }
        } catch (Exception e) {
            // Any exception, including a failed sign-in, ends here with a log entry and no event.
            GameLog.logException(e);
        }
    }
}
