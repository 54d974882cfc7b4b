/*
 * Bridges a Unity game to the HandSDK wrapper and to Android system services. On creation it quits
 * any existing Unity player, picks a tip table from the device locale, creates the HandSDK and
 * checks storage permission; that check may show a dialog that leads to a runtime request, whose
 * result sets isGetWritePermission. pay, exit and subGameData store their arguments in fields and
 * post the work to mHandler. Results go back to Unity through sendToUnity as single-quoted
 * JSON-like strings holding a callbackType and a code of 0, 1 or 2. The device ID and the country
 * code are cached in fields after they are first resolved.
 */
package com.c4.cszzsdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

public class MainActivity extends MUnityPlayerActivity {
    /**
     * Created while the activity is constructed, so its runnables run on that thread's looper;
     * pay, exit and subGameData hand their work to it.
     */
    Handler mHandler = new Handler();
    /**
     * Static cache for GetDeviceUniqueIdentifierID, shared by every instance; an empty value means
     * it has not been resolved yet.
     */
    static String androidId = "";

    /**
     * Set by subGameData before it posts setUserInfo, which reads this field when the runnable
     * runs.
     */
    String userinfo = "";
    /**
     * The posted runnable in pay reads this field, not a captured copy, so a second pay call
     * before the first runs makes both runnables send the newer order.
     */
    String payInfo = "";

    /**
     * Default product id, replaceable through the setter; the getter and the setter both log the
     * value.
     */
    private String preGoodsGoogleID = "com.c4.ms.pre.usd1";
    public String getPreGoodsGoogleID() {
        BaseActivity.mLogger.debugLog("getPreGoodsGoogleID:" + this.preGoodsGoogleID);
        return preGoodsGoogleID;
    }
    public void setPreGoodsGoogleID(String googleid) {
        this.preGoodsGoogleID=googleid;
        BaseActivity.mLogger.debugLog("setPreGoodsGoogleID:" + this.preGoodsGoogleID);
    }
    /**
     * Written by pay together with payInfo.
     */
    int payType = 0;
    /**
     * Chosen by initCurLang; entries 1 to 4 are read by the toasts and dialogs below, so the
     * chosen array needs at least five entries.
     */
    public String[] CurLangTips;
    private HandSDK handSDK;

    @Override
    public void onCreate(Bundle bundle) {
        // The old player is quit and cleared before super.onCreate runs, so the superclass never
        // sees a leftover instance.
        if(mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        // The language is set before HandSDK and requestPermission run, because the permission
        // dialog reads CurLangTips.
        super.onCreate(bundle);
        Log.d("Unity", "onCreate----");
        // 初始化当前语言
        initCurLang();

        handSDK = new HandSDK();
        handSDK.onCreate(this);
        requestPermission();
    }

    private void initCurLang() {
        // English is the default, so it stays in place if getDefault returns null.
        CurLangTips = BaseActivity.EnglishTips;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            // For example, language zh with country TW gives "zh-TW" and selects TaiwanTips; plain
            // "zh" with no country gives "zh-" and falls to English.
            String langCode = locale.getLanguage() + "-" + locale.getCountry();
            switch (langCode) {
                case "zh-CN":
                    CurLangTips = BaseActivity.ChinessTips;
                    break;
                case "zh-MO":
                case "zh-HK":
                case "zh-TW":
                    CurLangTips = BaseActivity.TaiwanTips;
                    break;
                default:
                    CurLangTips = BaseActivity.EnglishTips;
                    break;
            }
            Log.d("Unity", "lang:" + langCode);
        }
    }

    /**
     * Both codes are 1. This one routes onRequestPermissionsResult, and REQUEST_CODE tags the
     * overlay settings screen, whose result onActivityResult only logs.
     */
    private final static int STORAGE_PERMISSIONS_CODE = 1;
    private static final int REQUEST_CODE = 1;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    /**
     * Filled by requestPermission with the denied entries of permissions;
     * activityRequestPermission requests exactly these, and its size is compared with
     * grantResults.
     */
    List<String> permissionList = new ArrayList<>();
    /**
     * Lets firstGetOverlay ask only once per activity instance.
     */
    boolean isGetOverLay = false;
    // 获取悬浮窗权限
    private void getOverlayPermission() {
        // The flag is set before the check, so a permission that is already granted also counts as
        // asked.
        isGetOverLay = true;
        if (checkPermission()) {
        } else {
            Log.d("Unity", "checkPermission----");
            // Cancelling the dialog does nothing further; only the positive button opens the
            // settings screen.
            new AlertDialog.Builder(this).setTitle("悬浮窗").setMessage("是否前往开启悬浮窗")
                    .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestAlertWindowPermission();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }


    private void requestAlertWindowPermission() {
        Log.d("Unity", "requestAlertWindowPermission----");
        // The overlay settings screen opens 500 ms after the tap, through a new Handler on the
        // calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }}, 500);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        // Below Android 6 the overlay permission is granted at install, so it is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * 支付
     */
    public void pay(String orderData, int pType) {
        // Fails at once with the key "tips_googleplay_fail" when billing is not initialised; a
        // null or empty order is dropped without any callback to Unity.
        Log.d("Unity", "pay----" + orderData + " pType:" + pType);
        if (!BaseActivity.isinitBilling){
            payFail("tips_googleplay_fail");
            return;
        }
        if (!TextUtils.isEmpty(orderData)) {
            this.payInfo = orderData;
            payType = pType;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handSDK.pay(payInfo);
                }
            });
        }
    }

    public int getAndroidSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public void getSDKInt() {
        // An API level of 33, for example, is sent as
        // {'callbackType':'AndroidSDKInt','code':'1','data':'33'}.
        sendToUnity(String.format("{'callbackType':'%s','code':'1','data':'%s'}", "AndroidSDKInt", getAndroidSDKInt()));
    }

    // 初始化广告
    public void initADSdk() {
        Log.d("Unity", "initADSdk----");
    }


    // 打开视频广告
    public void showVideo() {
        Log.d("Unity", "showVideo----");
    }

    /**
     * 退出
     */
    public void exit() {
        // HandSDK.exit runs on mHandler's thread; any exception is printed and swallowed, so Unity
        // gets no error callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("Unity", "exit----");
                    sdkExit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /*********
     * 生命周期函数
     **********************/
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Unity", "onStart----");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Unity", "onRestart----");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Unity", "onPause----");
        // Adjust is told about the pause after the superclass has handled it.
        AdjustUtils.getInstance().onAdjustPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Unity", "onResume----");
        // Mirrors onPause so that Adjust sees matching pause and resume calls.
        AdjustUtils.getInstance().onAdjustResumed();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Unity", "onStop----");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Unity", "onDestroy----");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Unity", "onNewIntent----");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Unity", "onActivityResult----");
    }

    // 重启游戏，杀掉进程的重启
    public void restartGame() {
        // Shows tip 3, then after 1 s sets a one-shot alarm 500 ms ahead carrying the app's launch
        // intent and kills the process; the alarm, held by AlarmManager, relaunches the app.
        Toast.makeText(MainActivity.this, CurLangTips[3], Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Intent mStartActivity = getPackageManager().
                        getLaunchIntentForPackage(getPackageName());
                // A random request code from 0 to 99 is used, and FLAG_ONE_SHOT lets the pending
                // intent fire only once.
                int mPendingIntentId = new Random().nextInt(100);
                PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId,
                        mStartActivity, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * 应用重启
     */
    public void restartApplication() {
        Toast.makeText(MainActivity.this, CurLangTips[3], Toast.LENGTH_SHORT).show();
        // Shows the same tip as restartGame but leaves the relaunch to RestartAPPTool, with a
        // delay argument of 1000.
        RestartAPPTool.restartAPP(getApplicationContext(), 1000);
    }

    /**
     * 获取设备唯一ID
     */
    public static String GetDeviceUniqueIdentifierID(Activity context) {
        // 如果已获取直接返回
        if(androidId != "") {
            // A cached value returns here, so the settings lookup and the Wi-Fi fallback run only
            // until one of them gives a non-empty result.
            BaseActivity.mLogger.debugLog("直接返回androidId:" + androidId);
            return androidId;
        }

        // A non-empty ANDROID_ID is cached and returned; an empty one falls back to the Wi-Fi MAC
        // address. An exception, such as a NullPointerException from isEmpty on a null ID, reaches
        // the reset below.
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            if (!androidId.isEmpty())
            {
                BaseActivity.mLogger.debugLog("androidId:" + androidId);
                return androidId;
            }
            else
            {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                androidId = wifi.getConnectionInfo().getMacAddress();// Mac地址
                BaseActivity.mLogger.debugLog("macAddress:" + androidId);
                return androidId;
            }
        }
        catch (Exception e) {
            BaseActivity.mLogger.debugLog("GetDeviceUniqueIdentifierID Exception:" + e);
        }
        // Clearing the cache after a failure makes the next call try again instead of returning a
        // failed result.
        androidId = "";

        return androidId;
    }


    /**
     * Set true only by requestPermission when nothing is missing, or by onRequestPermissionsResult
     * when every requested permission is granted.
     */
    boolean isGetWritePermission = false;
    public boolean getWritePermission() {
        return isGetWritePermission;
    }

    public void firstGetOverlay(){

        if (!isGetOverLay) {
            Log.d("Unity", "isGetOverLay == false----");
            getOverlayPermission();
        }
    }


    /**
     * 获取国家码
     */
    String countryCode = "";
    /**
     * Once countryCode is non-empty it is returned from the cache; an empty result is recomputed
     * on the next call.
     */
    public String getCountry() {
        if(countryCode != "") {
            BaseActivity.mLogger.debugLog("直接返回countryCode:" + countryCode);
            return countryCode;
        }
        TelephonyManager telmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telmgr != null) {
            int simstat = telmgr.getSimState();
            switch (simstat) {
                // With no SIM the locale country is used, for example "US" becomes "us".
                case TelephonyManager.SIM_STATE_ABSENT:
                    countryCode = Locale.getDefault().getCountry().toLowerCase();
                    BaseActivity.mLogger.debugLog("无SIM卡下 countryCode:" + countryCode);
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    // A ready CDMA SIM gives the SIM's country ISO; any other phone type gives the
                    // registered network's country ISO.
                    if (telmgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        countryCode = telmgr.getSimCountryIso().toLowerCase();
                        BaseActivity.mLogger.debugLog("SIM卡就绪状态CDMA countryCode:" + countryCode);
                    } else {
                        countryCode = telmgr.getNetworkCountryIso().toLowerCase();
                        BaseActivity.mLogger.debugLog("SIM卡就绪状态非CDMA countryCode:" + countryCode);
                    }
                    break;
                // Every other SIM state, such as locked or unknown, uses the locale country.
                default:
                    countryCode  = Locale.getDefault().getCountry().toLowerCase();
                    BaseActivity.mLogger.debugLog("手机其他状态 countryCode:" + countryCode);
                    break;
            }
        } else {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
            BaseActivity.mLogger.debugLog("telmgr Null：" + countryCode);
        }

        // An empty ISO from the telephony service falls back to the locale country, which can
        // itself be empty.
        if (countryCode.isEmpty()) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
            BaseActivity.mLogger.debugLog("countryCode Empty：" + countryCode);
        }

        return countryCode;
    }

    public String getGamePublishChannel() {
        BaseActivity.mLogger.debugLog("调用jar getGamePublishChannel");
        // handSDK is assigned in onCreate, so this call and the other HandSDK calls need onCreate
        // to have run first.
        return handSDK.getGamePublishChannel();
    }

    public String getAppID() {
        BaseActivity.mLogger.debugLog("getAppID:" + "1");
        // A fixed id, not read from any configuration.
        return "1";
    }
    /**
     * 唤起系统商店
     */
    public void storeRating(String packageName, String marketPkg) {
        Log.d("Unity", "storeRating----");
        StoreRatingAPPTool.launchAppDetail(getApplicationContext(), packageName, marketPkg);
    }

    /**
     * The intent has data but no action; false is returned when startActivity throws, for example
     * when no app can handle the URI.
     */
    public boolean startActivity(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        try {
            // The Intent argument selects the framework overload, not this String overload.
            startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void sdkExit() {
        handSDK.exit();
    }

    private void sdkLogin() {
        handSDK.login();
    }

    public void sendEventToHand(String eventName, String optName, String regionName)
    {
        Log.d("Unity", eventName + " - " + optName + " - " + regionName);
    }

    public void cancelPay(){
        // Cancelling uses code 0 with a fixed message; payFail uses code 2 and passes its error
        // key as data.
        sendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}", "Pay", "取消支付"));
    }

    public void payFail(String errStr){
        sendToUnity(String.format("{'callbackType':'%s','code':'2','data':'%s'}", "Pay", errStr));
    }

    public void login() {
        sdkLogin();
    }

    /**
     * 提交游戏数据
     */
    public void subGameData(String userinfo) {
        Log.d("Unity", "subGameData----" + userinfo);
        // Null or empty input is ignored; otherwise the payload is stored for setUserInfo, and any
        // exception from it is printed.
        if (!TextUtils.isEmpty(userinfo)) {
            this.userinfo = userinfo;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only logs the stored payload; the declared JSONException is caught by the runnable in
     * subGameData.
     */
    public void setUserInfo() throws JSONException {
        Log.d("Unity", "setUserInfo----" + userinfo);
    }

    /**
     * 支付国家和货币查询失败回调
     */
    public void queryCurrencyFail(String errStr){
        // Failure uses code 0 and the success path in sendPayCurrency uses code 1, both under the
        // callbackType Currency.
        sendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}", "Currency", errStr));
    }

    private String oldSubsSku = "";
    private String payCurrency = "";

    /**
     * 登出回调
     */
    public void sendLogout() {
        sendToUnity(String.format("{'callbackType':'%s','code':'1','data':''}", "Logout"));
    }

    /**
     * 支付国家和货币回调
     */
    public void sendPayCurrency(String responseData) {
        sendToUnity(String.format("{'callbackType':'%s','code':'1','data':'%s'}", "Currency", responseData));
    }

    /**
     * 回调给Unity
     */
    public void sendToUnity(String obj) {
        // Reaches the same GameObject and method as Utility.SendToUnity, but without logging.
        UnityPlayer.UnitySendMessage("GameManager", "ReceiveNotifyFromSDK", obj);
    }

    public HandSDK getHandSDK(){
        return handSDK;
    }

    /*************
     * 权限请求
     ****************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only STORAGE_PERMISSIONS_CODE is handled; any other request code is ignored.
        switch (requestCode) {
            case STORAGE_PERMISSIONS_CODE:
                // 如果请求被取消，那么结果数组就是空的。
                if (grantResults.length == permissionList.size()) {
                    boolean isAllgrant = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAllgrant = false;
                            break;
                        }
                    }

                    if (isAllgrant) {
                        isGetWritePermission = true;
                    } else {
                        // 弹窗提醒用户需要到设置界面允许权限
                        Toast.makeText(this, CurLangTips[1], Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.d("Unity", "已授权----");
                    Toast.makeText(this, CurLangTips[2], Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 用于判断权限是否需要手动获取
     */
    private void requestPermission() {
        BaseActivity.mLogger.debugLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // 判断是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BaseActivity.mLogger.debugLog("SDK_INT >= 23");
            // The list is cleared first, so calling this again does not add the same permission
            // twice.
            permissionList.clear();
            for (int i=0; i<permissions.length; i++) { // 遍历每一个权限，判断是否有权限
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {// 如果权限不足
                    permissionList.add(permissions[i]); // 将该权限添加到列表中
                }
            }
            if (permissionList.size() > 0) { // 列表不为空，说明有权限不足
                isGetWritePermission = false;
                BaseActivity.mLogger.debugLog("requestPermissions");
                showDialogToRequestPermission();
            } else {
                Log.d("Unity", "全部授权----");
                isGetWritePermission = true;
            }
        }
    }
    /**
     * 显示弹窗，通知用户去开启权限
     */
    private boolean showDialogToRequestPermission() {
        // The dialog cannot be dismissed without a choice. "是" starts the runtime request and "否"
        // only closes it. The returned flag is the value when the dialog opens, because show does
        // not wait for the answer.
        if (isGetWritePermission == false) {
            new AlertDialog.Builder(this)
                    .setMessage(CurLangTips[4])
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activityRequestPermission();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false)
                    .show();
        }
        Log.d("Unity", "isGetWritePermission:" + isGetWritePermission);
        return isGetWritePermission;
    }

    private void showDialog() {
        // Same prompt as showDialogToRequestPermission, but "是" opens the app's details settings
        // page instead of the runtime request.
        new AlertDialog.Builder(this)
                .setMessage(CurLangTips[4])
                .setPositiveButton("是", new DialogInterface.OnClickListener() {// 是，直接跳转到应用详情页面去开启
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToAppSetting();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false)
                .show();
    }
    /**
     * 跳转到应用详情页面去开启权限
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI takes the form "package:<name>", which points the details screen at this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    private void activityRequestPermission() {
        // The request code routes the answer to the STORAGE_PERMISSIONS_CODE case of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), STORAGE_PERMISSIONS_CODE);
    }
}
