/*
 * Stand-in for the Facebook SDK (sign-in service and app events): login answers with the user
 * given by the setting stub.facebook.user ("id,name,email,pictureUrl") and a fresh token, or
 * cancels when no user is set; /me answers that user; app events are logged.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread with the fields asked for, or a null object when the token is
     * missing, expired or not the stand-in user's.
     */
    public void executeAsync() {
        // Runs without any network call and returns nothing, where the Facebook SDK returns a
        // GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject me() {
        String[] user = System.getProperty("stub.facebook.user", "").split(",", -1);
        if (token == null || token.isExpired() || user.length < 4 || !user[0].equals(token.getUserId())) {
            return null;
        }
        try {
            // Falls back to id and name; fields other than the four below are dropped, where the
            // Graph API rejects them with an error.
            String fields = parameters.getString("fields", "id,name");
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id": me.put("id", user[0]); break;
                    case "name": me.put("name", user[1]); break;
                    case "email": me.put("email", user[2]); break;
                    case "picture":
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("url", user[3])));
                        break;
                    default: break;
                }
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
