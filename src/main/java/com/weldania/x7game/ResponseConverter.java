/*
 * Retrofit converter that discards the response body. It closes the body unread and returns a new,
 * empty IgnoredResponse.
 */
package com.weldania.x7game;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 不实际转化成对象
 */
public class ResponseConverter implements Converter<ResponseBody, IgnoredResponse> {
    @Override
    public IgnoredResponse convert(ResponseBody value) {
        IgnoredResponse baseResponse = new IgnoredResponse(); // 这将不包含实际的数据，只是一个空对象
        value.close();
        return baseResponse;
    }
}
