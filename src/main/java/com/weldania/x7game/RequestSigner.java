/*
 * A parameter filter that signs each request. The body is combined with a timestamp, a
 * 16-character nonce and the User-Agent, XorEncoder.signSecretKey is appended, and the result is
 * MD5-hashed into the sign. The body's own query is XOR-encoded into authString. All four values
 * go into commonParams, and the filter always returns true.
 */
package com.weldania.x7game;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner implements RequestParams.ParamFilter {

    //加密请求参数
    @Override
    public synchronized boolean filter(RequestParams params, HashMap<String, String> commonParams) {
        String data;
        String timeStamp;
        String nonce;
        String ua;
        String sign;
        String authString;
        {
            nonce = randomNonce(16);
            // Seconds since the epoch, not milliseconds.
            timeStamp = System.currentTimeMillis() / 1000 + "";
            // If reading the User-Agent throws, the literal string "null" is signed instead.
            ua = "null";
            Map<String, String> bodyParams = params.getParams();
            try {
                ua = UserAgentHeader.getUserAgent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //签名规则： body重新构建 +时间戳+随机字符串+UA + SecretKey
            String rawQuery = new RequestParams.Builder()
                    .putAll(bodyParams)
                    .put("timeStamp", timeStamp)
                    .put("nonce", nonce)
                    .put("ua",ua)
                    .build()
                    .toRawQuery(true);
            String needHash = rawQuery + XorEncoder.signSecretKey;
            //得到签名
            sign = hash(needHash);
            //得到密文
            data = params.toQuery(true);
            // An empty body gives an empty authString instead of an encoded value.
            if (data == null || data.length() == 0) {
                authString = "";
            } else {
                authString = XorEncoder.xorEncode(data, XorEncoder.signSecretKey);
            }
        }
        commonParams.put("timeStamp", timeStamp);
        commonParams.put("nonce", nonce);
        commonParams.put("authString", authString);
        commonParams.put("sign", sign);
        return true;
    }

    public String randomNonce(int len) {
        // Each character is picked uniformly from the 62 letters and digits in base. Math.random()
        // stays below 1, so the index always falls between 0 and 61.
        int count = 62;
        StringBuilder builder = new StringBuilder();
        String base = "qwertyuiopasdfghjklzxcvbnm0123456789QWERTYUIOPASDFGHJKLZXCVBNM";
        for (int i = 0; i < len; i++) {
            builder.append(base.charAt((int) (Math.random() * count)));
        }
        return builder.toString();
    }

    /**
     * md5加密
     */
    public String hash(String data) {
        return Md5Util.md5(data);
    }
}
