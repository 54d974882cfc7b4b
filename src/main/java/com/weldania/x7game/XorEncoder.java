/*
 * XORs each UTF-8 byte of the input with the key's characters, cycling through the key. It then
 * Base64-encodes the result without line wrapping and swaps '/' for '_' and '+' for '-'. A null or
 * empty input or key, or any exception, gives an empty string.
 */
package com.weldania.x7game;

import android.util.Base64;

import com.weldania.x7game.platform.X7Properties;

import java.nio.charset.StandardCharsets;

/**
 * 异或加密后进行 Base64 编码
 */
public class XorEncoder {

    /**
     * Read once, when the class is initialised.
     */
    public final static String signSecretKey = X7Properties.getSignSecretKey(false); // Sign Secret Key

    public static String xorEncode(String dataString, String key){
        String result = "";
        try{
            if (null == dataString || dataString.length() == 0
                    || key == null  || key.length() == 0) {
                GameLog.logError("Encoder", "xorEncode: text or secret is empty!");
                return result;
            }

            // 将data、key 的 String 转化成 byte 数组
            byte[] dataBytes = dataString.getBytes(StandardCharsets.UTF_8);

            byte[] resultBytes = new byte[dataBytes.length];
            for (int i = 0; i < dataBytes.length; i++) {
                // The key character at i modulo the key length is used. With a 3-character key,
                // byte 4 uses key character 1. The char is widened to int for the XOR and the
                // result is cut back to a byte.
                resultBytes[i] = (byte) (dataBytes[i] ^ key.charAt(i % key.length()));
            }

            String encoded = Base64.encodeToString(resultBytes, Base64.NO_WRAP);

            // 特殊字符替换成 URL 安全字符
            for (int i = 0; i < encoded.length(); i++) {
                char charValue = encoded.charAt(i);
                if (("/").equals("" + charValue)) {
                    encoded = encoded.replace("" + charValue, "_").trim();
                } else if (("+").equals("" + charValue)) {
                    encoded = encoded.replace("" + charValue, "-").trim();
                }
            }

            result = encoded;
        } catch (Exception e) {
            GameLog.logException(e);
        }

        return result;
    }

}
