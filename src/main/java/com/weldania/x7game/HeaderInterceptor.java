/*
 * An OkHttp interceptor that copies each outgoing request and adds the User-Agent, G7-User-Token
 * and G7-Game-Key headers before passing it down the chain. All three values are read fresh for
 * every request.
 */
package com.weldania.x7game;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new one.
        Request request = original.newBuilder()
                .addHeader("User-Agent", UserAgentHeader.getUserAgent())
                .addHeader("G7-User-Token", UserTokenProvider.getToken())
                .addHeader("G7-Game-Key", GameKeyHeader.getKeyHeader())
                .build();
        return chain.proceed(request);
    }
}
