/*
 * Builds and caches a slash-joined User-Agent string from SDK and device details, a fixed region
 * code, a language code and the GAID. getUserAgent rebuilds it when it is empty or when the device
 * language has changed since the last build. When the SDK isn't initialized the cached value
 * becomes empty, and a missing GAID throws GaidNotFoundException.
 */
package com.weldania.x7game;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Locale;

import lombok.SneakyThrows;

public class UserAgentHeader {
    private static String userAgent;
    private static String language;

    /**
     * Lombok's SneakyThrows lets checked exceptions from the calls inside leave the method without
     * a throws clause.
     */
    @SneakyThrows
    private static String buildUserAgent() {
        if (GameSdk.getInstance().isInitialized() && GameSdk.getInstance().getApplication() != null) {
            Application context = GameSdk.getInstance().getApplication();
            String sdkVersion = SdkConfig.loadSdkVersion(GameSdk.getInstance().getApplication());
            // A version of -1 is logged but still placed in the string.
            if ("-1".equals(sdkVersion)) {
                GameLog.logError("UserAgentHeader: create: 读取sdkVersion失败！sdkVersion == -1");
            }
            LinkedList<String> list = new LinkedList<>();
            list.addLast("7GameSDK");
            list.addLast(sdkVersion);
            list.addLast("Android");
            list.addLast(DeviceInfo.getDeviceModel());
            list.addLast(DeviceInfo.isTablet(context) ? "pad" : "phone");
            list.addLast(DeviceInfo.getOsName() + " " + DeviceInfo.getOsVersion());
            //区域码，泰国固定为 THA
            list.addLast("THA");
            //语言代码
            language = DeviceInfo.getLanguageCode();
            // Only th keeps its own code, and zh does too when the default country is cn and the
            // display country is 中国; every other case, including other Chinese locales, uses en.
            if (language.equals(new Locale("th").getLanguage())) {
                //泰语
                list.addLast("th");
            } else if (language.equals(new Locale("zh").getLanguage())) {
                // 中文
                if ("cn".equals(Locale.getDefault().getCountry().toLowerCase())) {
                    // 中国的中文
                    if ("中国".equals(DeviceInfo.getLocale().getDisplayCountry())) {
                        list.addLast("zh");
                    } else {
                        list.addLast("en");
                    }
                } else {
                    // 其他国家的中文
                    list.addLast("en");
                }
            } else {
                // 其他语言都用英文
                list.addLast(new Locale("en").getLanguage());
            }
            //ADID
            String gaid = getGaid(context);
            if (TextUtils.isEmpty(gaid)) {
                // With no GAID nothing is returned, and the cached userAgent keeps its previous
                // value.
                throw new GaidNotFoundException();
            }
            list.addLast(gaid);
            StringBuilder sb = new StringBuilder();
            // Joins the parts with '/', in the order 7GameSDK, version, Android, model, phone or
            // pad, OS name and version, THA, language code and GAID.
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    sb.append("/");
                }
                sb.append(list.get(i));
            }
            userAgent = sb.toString();
        } else {
            GameLog.logError("UserAgentHeader: create: failed!");
            userAgent = "";
        }
        return userAgent;
    }

    public static String getUserAgent() {
        // userAgent is non-empty only after a build that set language, so the language check never
        // sees a null language.
        if (TextUtils.isEmpty(userAgent) || !language.equals(DeviceInfo.getLanguageCode())) {
            return buildUserAgent();
        } else {
            return userAgent;
        }
    }

    private static String getGaid(Context context) {
        String gaid = GameSdk.getInstance().getGaid();
        GameLog.logInfo("UserAgentHeader", "getGoogleGaid: " + gaid);
        return gaid;
    }
}
