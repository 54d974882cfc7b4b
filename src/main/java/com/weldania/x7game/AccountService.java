/*
 * Declares the Retrofit endpoints for account, login, order and reporting calls. Each method POSTs
 * a request body the caller has already built to a path resolved against the Retrofit instance's
 * base URL. Each returns an RxJava Observable of the parsed reply type, and the request is sent
 * only when that Observable is subscribed. Calls that only report success or failure use
 * EmptyResponse as their reply type.
 */
package com.weldania.x7game;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService extends RetrofitService{
    @POST("user-register-by-name")
    Observable<LoginResponse> registerByName(@Body RequestBody requestBody);

    @POST("user-logout")
    Observable<EmptyResponse> logoutUser(@Body RequestBody requestBody);

    @POST("user-auto-login")
    Observable<LoginResponse> autoLogin(@Body RequestBody requestBody);

    @POST("user-login")
    Observable<LoginResponse> loginUser(@Body RequestBody requestBody);

    @POST("reset-login-pwd")
    Observable<EmptyResponse> resetLoginPwd(@Body RequestBody requestBody);

    @POST("game-notice")
    Observable<NoticeResponse> getGameNotice(@Body RequestBody requestBody);

    @POST("user-third-party-login")
    Observable<LoginResponse> loginThirdParty(@Body RequestBody requestBody);

    @POST("user-binding")
    Observable<BindResponse> bindUser(@Body RequestBody requestBody);

    @POST("modify-login-pwd")
    Observable<EmptyResponse> modifyLoginPwd(@Body RequestBody requestBody);

    /**
     * Tourist registration is the only registration call whose reply type is LoginCredentials
     * rather than LoginResponse.
     */
    @POST("tourist-register")
    Observable<LoginCredentials> registerTourist(@Body RequestBody requestBody);

    @POST("user-register-by-email")
    Observable<LoginResponse> registerByEmail(@Body RequestBody requestBody);

    @POST("check-game-update")
    Observable<UpdateInfo> checkGameUpdate(@Body RequestBody requestBody);

    @POST("cancel-user-account")
    Observable<EmptyResponse> cancelUserAccount(@Body RequestBody requestBody);

    @POST("game-orders")
    Observable<OrderInfo> createGameOrder(@Body RequestBody requestBody);

    @POST("product-consumption-report")
    Observable<EmptyResponse> reportProductConsumption(@Body RequestBody requestBody);

    @POST("user-unbinding")
    Observable<BindResponse> unbindUser(@Body RequestBody requestBody);

    /**
     * The install report's reply is parsed into IgnoredResponse, unlike the other report calls,
     * which use EmptyResponse.
     */
    @POST("install-device-report")
    Observable<IgnoredResponse> reportInstallDevice(@Body RequestBody requestBody);

    @POST("send-email-verify-code")
    Observable<EmptyResponse> sendEmailVerifyCode(@Body RequestBody requestBody);

    @POST("check-email-verify-code")
    Observable<EmptyResponse> checkEmailVerifyCode(@Body RequestBody requestBody);

    /**
     * This is the only path with a nested segment under game-orders, so it must stay a relative
     * path for the base URL to be kept.
     */
    @POST("game-orders/confirm-purchase")
    Observable<EmptyResponse> confirmPurchase(@Body RequestBody requestBody);

    @POST("unbind-email")
    Observable<EmptyResponse> unbindEmail(@Body RequestBody requestBody);

    @POST("usage-duration-report")
    Observable<EmptyResponse> reportUsageDuration(@Body RequestBody requestBody);

    @POST("bind-email")
    Observable<EmptyResponse> bindEmail(@Body RequestBody requestBody);
}
