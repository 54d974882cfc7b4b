/*
 * Runs Facebook login without its own UI. onCreate registers a callback with a new CallbackManager
 * and starts a read-permission login for email and public profile. onActivityResult forwards the
 * result to that manager, which triggers onSuccess, and then finishes the activity. On success,
 * fetchUserInfo sends an asynchronous Graph "me" request and posts a FacebookAccountEvent on
 * EventBus when it completes. Cancel and error do nothing, so no event is posted in those cases.
 */
package com.weldania.x7game.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldania.x7game.FacebookAccountEvent;
import com.weldania.x7game.GameLog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AutoLoginFacebookActivity extends Activity {
    /**
     * This is created in onCreate, before any login starts, because onActivityResult forwards to
     * it unconditionally.
     */
    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleAccessToken(AutoLoginFacebookActivity.this, loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {
                    }
                }
        );
        // 检查是否已经登录
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // A user counts as logged in only when a current token exists and has not expired.
        boolean isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
        if (!isLoggedIn) {
            // 如果没有登录，则开始登录
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        } else {
            // With a valid session, the code logs out and starts the login again, so a fresh login
            // result still reaches onSuccess; the error log records that case.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            Log.e("AutoLoginFacebookAct", "error: already login facebook, Please try again");
        }
    }

    /**
     * Static bridge from the anonymous callback to the instance's fetchUserInfo.
     */
    public static void handleAccessToken(AutoLoginFacebookActivity self,
                                         AccessToken token) {
        self.fetchUserInfo(token);
    }

    public final void fetchUserInfo(AccessToken token) {
        // 创建GraphRequest
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,name,id,picture");

        // The request is built with the current access token, while the token argument only
        // supplies the token string in the event.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request returned no user data; the method logs
                        // and returns without posting anything.
                        if (object == null) {
                            Log.e("AutoLoginFacebookAct", "onCompleted: is null");
                            return;
                        }
                        // 解析用户信息
                        try {
                            JSONObject jsonPicture = object.optJSONObject("picture");
                            String pictureUrl = "";
                            // The picture URL sits at picture.data.url; if either level is
                            // missing, pictureUrl stays an empty string. Likewise, optString gives
                            // an empty string for any absent name, id or email.
                            if (jsonPicture != null && jsonPicture.optJSONObject("data") != null) {
                                pictureUrl = jsonPicture.optJSONObject("data").optString("url");
                            }
                            String displayName = object.optString("name");
                            String userId = object.optString("id");
                            String email = object.optString("email");
                            EventBus.getDefault().post(
                                    new FacebookAccountEvent(
                                            userId,
                                            token.getToken(),
                                            displayName,
                                            email,
                                            pictureUrl
                                    )
                            );
                        } catch (Exception e) {
                            GameLog.logException(e);
                        }
                    }
                });

        // 发送异步请求
        request.setParameters(parameters);
        // The request runs in the background, so onCompleted can arrive after onActivityResult has
        // already finished the activity.
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果传递给 CallbackManager
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // The activity finishes right after forwarding, whatever the request code or outcome; only
        // the asynchronous Graph callback can still post an event afterward.
        finish();
    }
}
