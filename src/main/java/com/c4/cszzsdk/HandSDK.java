/*
 * onCreate must run first: it stores the activity, reads the app key from the manifest meta-data
 * and starts X7Game init, whose success sets BaseActivity.isinitBilling. login, pay and exit then
 * call X7Game with the stored activity. Most callbacks become a quoted string passed to
 * Utility.SendToUnity through send. Logout, pay failure and pay cancel go through MainActivity's
 * own methods instead. Meta-data reads yield an empty string whenever the key, the bundle or the
 * package info is missing.
 */
package com.c4.cszzsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garnetro.magicheros.BuildConfig;
import com.weldania.x7game.ExitCallback;
import com.weldania.x7game.InitCallback;
import com.weldania.x7game.InitInfo;
import com.weldania.x7game.LoginCallback;
import com.weldania.x7game.PayCallback;
import com.weldania.x7game.PayInfo;
import com.weldania.x7game.X7Game;

import java.util.Map;

/**
 * 调用jar: the game's bridge to the channel SDK (X7Game). Its results reach Unity in the format
 * MainActivity uses: {'callbackType':..,'code':..,'data':..}, code 1 success, 0 cancel, 2 failure.
 */
public class HandSDK {
    private MainActivity activity;

    public void onCreate(Activity activity) {
        // This is the only place the field is set, so login, pay, exit and readMetaData all depend
        // on onCreate having run. The cast requires the activity to be a MainActivity.
        this.activity = (MainActivity) activity;
        // readMetaData reads this.activity, so the assignment on the line above has to come first.
        InitInfo info = new InitInfo(readMetaData("x7game.AppKey"), BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
        X7Game.getInstance().init(activity, info, new InitCallback() {
            @Override
            public void onSuccess() {
                // On failure the flag stays false and only a log line is written; nothing here
                // retries init.
                BaseActivity.isinitBilling = true;
                BaseActivity.mLogger.debugLog("SDK init success");
            }

            @Override
            public void onFailure(int code, String message) {
                BaseActivity.mLogger.debugLog("SDK init failure: " + code + " " + message);
            }
        });
    }

    public String getGamePublishChannel() {
        // Returns "" when the manifest has no x7game.PublishChannel entry.
        return readMetaData("x7game.PublishChannel");
    }

    public void login() {
        X7Game.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(String loginInfo) {
                send("Login", 1, loginInfo);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                send("Login", 2, message);
            }

            @Override
            public void onLoginCancel(String message) {
                send("Login", 0, message);
            }

            @Override
            public void onLogout() {
                // Logout is not formatted by send; MainActivity.sendLogout decides what Unity
                // receives.
                activity.sendLogout();
            }
        });
    }

    /**
     * @param orderData the order JSON from Unity, its keys named as PayInfo's fields
     */
    public void pay(String orderData) {
        PayInfo payInfo = new PayInfo();
        try {
            Map<String, String> order = Utility.JsonToMap(orderData);
            payInfo.gameProductId = order.get("gameProductId");
            payInfo.gameProductName = order.get("gameProductName");
            payInfo.gameOrderId = order.get("gameOrderId");
            // When Utility.isEmpty reports the price or notifyId empty, the value "0" is parsed
            // instead, giving 0.0 and 0. A non-numeric value throws NumberFormatException, which
            // the catch below handles. Text fields are copied as they are, so absent keys leave
            // them null.
            payInfo.gameOrderPrice = Double.parseDouble(orDefault(order.get("gameOrderPrice"), "0"));
            payInfo.extendsInfoData = orDefault(order.get("extendsInfoData"), "");
            payInfo.notifyId = Integer.parseInt(orDefault(order.get("notifyId"), "0"));
            payInfo.gameArea = order.get("gameArea");
            payInfo.gameAreaId = order.get("gameAreaId");
            payInfo.gameRoleId = order.get("gameRoleId");
            payInfo.gameRoleName = order.get("gameRoleName");
            payInfo.gameLevel = order.get("gameLevel");
        } catch (Exception e) {
            // Any exception while building the order goes to payFail, and X7Game.pay is never
            // called. String.valueOf turns a null message into the text "null".
            activity.payFail(String.valueOf(e.getMessage()));
            return;
        }
        X7Game.getInstance().pay(activity, payInfo, new PayCallback() {
            @Override
            public void onSuccess() {
                // The data sent back is the game's own gameOrderId taken from orderData, not a
                // value supplied by the SDK.
                send("Pay", 1, payInfo.gameOrderId);
            }

            @Override
            public void onFailure(int code, String message) {
                activity.payFail(message);
            }

            @Override
            public void onCancel() {
                activity.cancelPay();
            }
        });
    }

    public void exit() {
        X7Game.getInstance().exit(new ExitCallback() {
            @Override
            public void onCancel() {
                send("Exit", 0, "");
            }

            @Override
            public void onConfirm() {
                send("Exit", 1, "");
            }
        });
    }

    private void send(String callbackType, int code, String data) {
        // Values are inserted between single quotes without escaping, and code goes through %s.
        // For example, send("Login", 1, "abc") produces
        // {'callbackType':'Login','code':'1','data':'abc'}.
        Utility.SendToUnity(String.format("{'callbackType':'%s','code':'%s','data':'%s'}", callbackType, code, data));
    }

    private static String orDefault(String value, String fallback) {
        // Returns fallback whenever Utility.isEmpty(value) is true, otherwise the value unchanged.
        return Utility.isEmpty(value) ? fallback : value;
    }

    private String readMetaData(String name) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data. A missing key also
            // yields "" through the getString default.
            return metaData == null ? "" : metaData.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            // A package-not-found answer is turned into "" as well, so callers always receive a
            // string.
            return "";
        }
    }
}
