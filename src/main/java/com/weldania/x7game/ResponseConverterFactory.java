/*
 * Retrofit asks its converter factories in the order they were added and uses the first non-null
 * converter. This factory therefore has to be added before any general converter, or
 * IgnoredResponse bodies never reach it.
 */
package com.weldania.x7game;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands bodies declared as {@link IgnoredResponse} to {@link ResponseConverter}; every other type
 * is left to the next factory.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check compares the declared type with IgnoredResponse.class by identity, so a
        // subclass or a parameterized wrapper of it is not matched.
        return type == IgnoredResponse.class ? new ResponseConverter() : null;
    }
}
