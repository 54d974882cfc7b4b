/*
 * Static helpers: a check that treats null, empty or the text "null" in any case as empty, a
 * flattening of one JSON object into a string map, and a logged message to Unity's GameManager.
 */
package com.c4.cszzsdk;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public static boolean isEmpty(final String element) {
        return TextUtils.isEmpty(element) || "null".equalsIgnoreCase(element);
    }

    public static HashMap<String, String> JsonToMap(String data) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        // Malformed input throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(data);

        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            // getString turns non-string values into text, so {"a":1} gives the entry "a" with
            // value "1".
            String value = jsonObject.getString(key);
            params.put(key, value);
        }
        return params;
    }

    public static void SendToUnity(String obj){
        String callbackObject = "GameManager";
        String callbackMethod = "ReceiveNotifyFromSDK";
        BaseActivity.mLogger.debugLog("UnityCallbackObject:" + callbackObject);
        BaseActivity.mLogger.debugLog("UnityCallbackMethd:" + callbackMethod);
        BaseActivity.mLogger.debugLog("SendToUnity:" + obj);
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, obj);
    }

}
