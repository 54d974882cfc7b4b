/*
 * Builds one Retrofit service per subclass and turns its calls into HttpObservable results. The
 * constructor wires an OkHttp client that accepts a single verified host, then adds Retrofit
 * converters and an RxJava2 adapter, and creates the service from getServiceClass. Callers build
 * params with newParamsBuilder and sign and serialize them through buildFormBody. They pass the
 * service's Observable to wrap, which subscribes at once with io-to-main scheduling and routes
 * each outcome to the HttpObservable's callbacks, guarded by safetyRun.
 */
package com.weldania.x7game;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ApiService<T extends RetrofitService> {
    public final String className = getClass().getSimpleName();
    public final Gson gson = new Gson();
    public final Retrofit.Builder retrofitBuilder;
    public final Retrofit retrofit;
    public final RequestParams.ParamFilter paramsSigner;
    public final T service;

    public abstract Class<T> getServiceClass();

    public abstract String getBaseUrl();

    /**
     * 证书域名校验
     */
    public abstract String getHostName();

    public Gson getGson() {
        return gson;
    }

    public RequestParams.Builder newParamsBuilder() {
        return new RequestParams.Builder();
    }

    /**
     * The abstract getters are called here, before a subclass's own field initializers run, so
     * their results must not depend on subclass instance fields.
     */
    public ApiService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .hostnameVerifier((host, session) -> verifyHostname(host, session))//检验hostname的合法性
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit tries converter factories in the order added: scalars first for String and
        // primitive bodies, then the response converter, and Gson last because it accepts any
        // type.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        retrofit = retrofitBuilder.build();
        paramsSigner = new RequestSigner();
        service = retrofit.create(getServiceClass());
    }

    /**
     * A connection passes only when the host equals getHostName exactly and the platform's default
     * verifier also accepts the certificate for it; any other host is refused.
     */
    private boolean verifyHostname(String host, SSLSession session) {
        boolean ret = false;
        if (getHostName().equals(host)) {
            // the certificate must still match the host
            ret = HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
        return ret;
    }

    public RequestBody buildFormBody(RequestParams params) {
        return buildBody(params, "application/x-www-form-urlencoded");
    }

    /**
     * The params are signed in place by paramsSigner (applyFilter does this at most once per
     * object), then serialized with toRawQuery(true): keys ascending, key=value pairs joined by
     * '&', each side trimmed.
     */
    public RequestBody buildBody(RequestParams params, String mediaType) {
        return RequestBody.create(
                params.applyFilter(paramsSigner).toRawQuery(true),
                MediaType.get(mediaType));
    }

    public <B> HttpObservable<B> wrap(Observable<B> observable) {
        HttpObservable<B> ho = new HttpObservable<>(observable);
        // The request starts as soon as wrap runs, but callbacks are read only at dispatch time;
        // because results are delivered on the main thread, setters chained on the returned object
        // in the same main-thread call are in place before delivery.
        ho.disposable = observable.compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> ho.onSubscribe())
                .doOnNext(b -> ho.onNext())
                .doOnError(throwable -> ho.onError())
                .doOnComplete(ho::onComplete)
                .subscribe(new Consumer<B>() {
                    @Override
                    public void accept(B b) {
                        safetyRun(() -> ho.dispatchSuccess(b), "onSuccess");
                    }
                }, new ApiErrorConsumer(gson) {
                    @Override
                    public void onError(ApiResponse errorResponse, int apiCode, String apiMessage) {
                        safetyRun(() -> ho.dispatchHttpError(errorResponse, apiCode, apiMessage), "onError");
                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        try {
                            // GaidNotFoundException is what UserAgentHeader throws when no GAID is
                            // available; showing the tip is wrapped so that a failure there still
                            // lets dispatch run.
                            if (throwable instanceof GaidNotFoundException) {
                                GameLog.logWarning("GaidNotFoundException!");
                                ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_gaid_not_found_tip));
                            }
                        } catch (Exception e) {
                            GameLog.logException(e);
                        }
                        safetyRun(() -> ho.dispatchThrowable(throwable), "onThrowable");
                    }
                });
        return ho;
    }

    /**
     * Catches anything thrown by caller callbacks and logs it with the method label, so it doesn't
     * escape into the Rx subscriber.
     */
    private void safetyRun(Runnable runnable, String method) {
        try {
            runnable.run();
        } catch (Exception e) {
            GameLog.logError(className, "safetyRun: " + method);
            GameLog.logException(e);
        }
    }
}
