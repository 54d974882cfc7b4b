/*
 * Reads the sdkVersion entry from the config.properties asset, and returns "-1" when the context
 * is null or reading fails.
 */
package com.weldania.x7game;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

public class SdkConfig {
    public static String loadSdkVersion(Context context) {
        String sdkVersion = "-1";
        if (null == context) {
            GameLog.logError("SdkConfig", "getSdkVersionCode: context == null !");
            return sdkVersion;
        }
        // 1.获取assets管理类
        AssetManager assets = context.getAssets();
        // 2.创建properties集合类
        Properties properties = new Properties();

        InputStream stream = null;

        try {
            // 3.获取指定路径的文件，得到输入流

            stream = assets.open("config.properties");
            // 4.把输入流交给集合类
            properties.load(stream);
            // 5.根据key获取值就OK了
            sdkVersion = (String) properties.get("sdkVersion");
        } catch (Exception e) {
            GameLog.logException(e);
            sdkVersion = "-1";
        } finally {
            //释放资源
            if (stream != null) {
                // Closing in finally releases the asset stream on both paths. A failing close is
                // only logged.
                try {
                    stream.close();
                } catch (Exception e) {
                    GameLog.logException(e);
                }
            }
        }
        // A missing sdkVersion key returns null here, not "-1", because only exceptions reset the
        // value.
        return sdkVersion;
    }
}
