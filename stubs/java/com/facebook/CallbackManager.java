/*
 * Stand-in for the Facebook SDK (sign-in service and app events): login answers with the user
 * given by the setting stub.facebook.user ("id,name,email,pictureUrl") and a fresh token, or
 * cancels when no user is set; /me answers that user; app events are logged.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Hands a login result from FacebookActivity to the registered callback; other results are
     * not this manager's and return false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        if (callback == null) {
            return true;
        }
        // Every outcome other than a token is reported as a cancel, so onError is never called,
        // unlike the Facebook SDK; the one-hour token life is fixed here.
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"),
                    System.currentTimeMillis() + 60 * 60 * 1000L);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
