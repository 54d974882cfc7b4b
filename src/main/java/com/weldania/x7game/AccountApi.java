/*
 * Sends the SDK's account, third-party binding, email verification, password, order, purchase and
 * reporting requests through a lazily created singleton. Each request method starts from
 * newParamsBuilder() and adds its fields under fixed keys. It turns them into a form body with
 * buildFormBody and calls the matching AccountService method on the inherited service. Most
 * results go through wrap into an HttpObservable, while logout and reportInstall return a plain
 * Observable composed with RxSchedulers.applySchedulers(). The service type, base URL and host
 * name the base class needs come from the overrides below, and some calls read the user id from
 * LoginSession instead of taking it as an argument.
 */
package com.weldania.x7game;

import io.reactivex.Observable;

public class AccountApi extends ApiService<AccountService> {

    /**
     * Written once under the class lock and read without it in getInstance; volatile makes the
     * fully built object visible to threads that skip the lock.
     */
    public static volatile AccountApi instance ;

    /**
     * The outer null test skips the lock after the first call; the inner test stops a thread that
     * waited on the lock from building a second instance.
     */
    public static AccountApi getInstance() {
        if (null == instance){
            synchronized (AccountApi.class){
                if (instance == null){
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the base class the service interface type; it matches the type argument
     * AccountService, whose methods each request below calls.
     */
    @Override
    public Class<AccountService> getServiceClass() {
        return AccountService.class;
    }

    /**
     * Read from ApiConfig.baseUrl on every call, not copied into this object.
     */
    @Override
    public String getBaseUrl() {
        return ApiConfig.baseUrl;
    }

    /**
     * Like the base URL, taken from ApiConfig each time it is asked for.
     */
    @Override
    public String getHostName() {
        return ApiConfig.hostName;
    }


    // --------------------------------------- 以下为网络请求方法 ----------------------------------------


    /**
     * 注册游客账号
     */
    public HttpObservable<LoginCredentials> registerTourist() {
        // No fields of its own: the body holds only what newParamsBuilder() starts with.
        RequestParams params = newParamsBuilder().build();
        return wrap(service.registerTourist(buildFormBody(params)));
    }

    /**
     * 用户名登录
     */
    public HttpObservable<LoginResponse> login(String userName, String password) {
        // The account goes under the key "userAccount"; register sends it as "userName" to a
        // different endpoint.
        RequestParams params = newParamsBuilder()
                .put("userAccount", userName)
                .put("pwd", password)
                .build();
        return wrap(service.loginUser(buildFormBody(params)));
    }

    /**
     * 使用userName注册
     */
    public HttpObservable<LoginResponse> register(String userName, String password) {
        // Returns a LoginResponse like login, so a successful registration yields the same result
        // type the login flow handles.
        RequestParams params = newParamsBuilder()
                .put("userName", userName)
                .put("pwd", password)
                .build();
        return wrap(service.registerByName(buildFormBody(params)));
    }

    /**
     * 第三方账号登录
     * @param thirdPartyUnionId 第三方登录返回的用户唯一标识
     * @param thirdPartyToken 第三方登录返回的Token
     */
    public HttpObservable<LoginResponse> loginThirdParty(int bindType, String thirdPartyUnionId, String thirdPartyToken, String thirdPartyUserName, String thirdPartyEmail, String thirdPartyAvatar) {
        // Profile data goes under the plain keys "userName", "email" and "avatar" here, whereas
        // bindUser sends the same kind of data under thirdParty-prefixed keys; bindType is sent as
        // "type".
        RequestParams params = newParamsBuilder()
                .put("type", bindType)
                .put("thirdPartyUnionId", thirdPartyUnionId)
                .put("thirdPartyToken", thirdPartyToken)
                .put("userName", thirdPartyUserName)
                .put("email", thirdPartyEmail)
                .put("avatar", thirdPartyAvatar)
                .build();
        return wrap(service.loginThirdParty(buildFormBody(params)));
    }






    /**
     * 绑定第三方账号
     */
    public HttpObservable<BindResponse> bindUser(int type, String unionId, String token, String userId, String thirdPartyUserName, String thirdPartyEmail, String thirdPartyAvatar) {
        // userId is a String here but an int in unbindUser; both are written under the same
        // "userId" key.
        RequestParams params = newParamsBuilder()
                .put("type", type)
                .put("thirdPartyUnionId", unionId)
                .put("thirdPartyToken", token)
                .put("userId", userId)
                .put("thirdPartyUserName", thirdPartyUserName)
                .put("thirdPartyEmail", thirdPartyEmail)
                .put("thirdPartyAvatar", thirdPartyAvatar)
                .build();
        return wrap(service.bindUser(buildFormBody(params)));
    }

    /**
     * 第三方账号解绑
     *
     * @param type   绑定的第三方平台类型
     * @param userId 用户id
     */
    public HttpObservable<BindResponse> unbindUser(int type, int userId) {
        // Only the platform type and user id are sent; no third-party token goes into this body.
        RequestParams params = newParamsBuilder()
                .put("type", type)
                .put("userId", userId)
                .build();
        return wrap(service.unbindUser(buildFormBody(params)));
    }

    /**
     * 获取邮箱验证码
     *
     * @param email    目标邮箱地址
     * @param codeType 验证码类型
     */
    public HttpObservable<EmptyResponse> sendVerifyCode(String email, int codeType) {
        // The email travels under "userAccount", not "email"; codeType is passed through as is,
        // and checkVerifyCode sends the same two keys plus the code.
        RequestParams params = newParamsBuilder()
                .put("userAccount", email)
                .put("codeType", codeType)
                .build();
        return wrap(service.sendEmailVerifyCode(buildFormBody(params)));
    }

    /**
     * 邮箱验证码校验
     *
     * @param email      待验证的邮箱地址
     * @param codeType   邮箱验证码类型
     * @param verifyCode 邮箱验证码
     */
    public HttpObservable<EmptyResponse> checkVerifyCode(String email, int codeType, String verifyCode) {
        RequestParams params = newParamsBuilder()
                .put("userAccount", email)
                .put("codeType", codeType)
                .put("verifyCode", verifyCode)
                .build();
        return wrap(service.checkEmailVerifyCode(buildFormBody(params)));
    }

    /**
     * 重置密码
     *
     * @param userAccount 用户账号
     * @param newPassword 新密码
     * @param verifyCode  验证码
     */
    public HttpObservable<EmptyResponse> resetPassword(String userAccount, String newPassword, String verifyCode) {
        // No user id is sent: the account is named by userAccount, the request carries the
        // verifyCode, and the new password goes under "newLoginPwd", the key changePassword also
        // uses.
        RequestParams params = newParamsBuilder()
                .put("userAccount", userAccount)
                .put("newLoginPwd", newPassword)
                .put("verifyCode", verifyCode)
                .build();
        return wrap(service.resetLoginPwd(buildFormBody(params)));
    }

    /**
     * 修改登录密码
     *
     * @param oldPassword 原来的密码
     * @param newPassword 新密码
     */
    public HttpObservable<EmptyResponse> changePassword(String oldPassword, String newPassword) {
        // The user id comes from the login response held by LoginSession, not from a parameter, so
        // the request uses whatever response the session holds at call time.
        int userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("oldLoginPwd", oldPassword)
                .put("newLoginPwd", newPassword)
                .build();
        return wrap(service.modifyLoginPwd(buildFormBody(params)));
    }


    /**
     * 使用邮箱验证注册帐号
     *
     * @param registeredEmail 注册的邮箱地址
     * @param password        注册密码
     * @param emailVerifyCode 邮箱验证码
     */
    public HttpObservable<LoginResponse> registerByEmail(String registeredEmail, String password, String emailVerifyCode) {
        // Unlike sendVerifyCode and checkVerifyCode, the address goes under "email" here, and the
        // reply is a LoginResponse like the other register and login calls.
        RequestParams params = newParamsBuilder()
                .put("email", registeredEmail)
                .put("pwd", password)
                .put("verifyCode", emailVerifyCode)
                .build();
        return wrap(service.registerByEmail(buildFormBody(params)));
    }


    /**
     * 绑定邮箱
     *
     * @param email      要绑定的邮箱地址
     * @param verifyCode 邮箱验证码
     */
    public HttpObservable<EmptyResponse> bindEmail(String email, String verifyCode) {
        // Same keys as unbindEmail, with the user id taken from LoginSession; only the service
        // method differs.
        int userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("email", email)
                .put("verifyCode", verifyCode)
                .build();
        return wrap(service.bindEmail(buildFormBody(params)));
    }


    /**
     * 解绑邮箱
     *
     * @param email      要解绑的邮箱地址
     * @param verifyCode 邮箱验证码
     */
    public HttpObservable<EmptyResponse> unbindEmail(String email, String verifyCode) {
        // Mirror of bindEmail; the user id is read from LoginSession at call time.
        int userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("email", email)
                .put("verifyCode", verifyCode)
                .build();
        return wrap(service.unbindEmail(buildFormBody(params)));
    }

    /**
     * 创建订单
     */
    public HttpObservable<OrderInfo> createOrder(PayRequest request) {
        // userId, productQuantity and said come from the PayRequest itself and the rest from its
        // payInfo; several keys are renamed on the way, e.g. gameProductName is sent as
        // "productName", gameOrderPrice as "price" and gameOrderId as "cpOrderId".
        RequestParams params = newParamsBuilder()
                .put("userId", request.userId)
                .put("gameProductId", request.payInfo.gameProductId)
                .put("productName", request.payInfo.gameProductName)
                .put("productQuantity", request.gameProductQuantity)
                .put("said", request.said)
                .put("price", request.payInfo.gameOrderPrice)
                .put("cpOrderId", request.payInfo.gameOrderId)
                .put("gameArea",request.payInfo.gameArea)
                .put("notifyId", request.payInfo.notifyId)
                .put("gameAreaId",request.payInfo.gameAreaId)
                .put("gameRoleId",request.payInfo.gameRoleId)
                .put("gameRoleName",request.payInfo.gameRoleName)
                .put("gameLevel",request.payInfo.gameLevel)
                .put("extendsInfoData",request.payInfo.extendsInfoData)
                .build();
        return wrap(service.createGameOrder(buildFormBody(params)));
    }

    /**
     * Unlike the wrap-based methods, this returns the raw service Observable with only
     * RxSchedulers.applySchedulers() composed on, so callers handle the EmptyResponse stream
     * directly.
     */
    public Observable<EmptyResponse> logout(int userId, int said) {
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("said",said)
                .build();
        return service.logoutUser(buildFormBody(params)).compose(RxSchedulers.applySchedulers());
    }
    /*
     * 上报安装设备
     */
    public Observable<IgnoredResponse> reportInstall() {
        // Same plain-Observable path as logout; the body holds only the builder's starting fields.
        RequestParams params = newParamsBuilder().build();
        return service.reportInstallDevice(buildFormBody(params)).compose(RxSchedulers.applySchedulers());
    }


    /**
     * googlePayInfo is serialized to JSON with getGson() and sent as one field; confirmPurchase
     * builds an identical body and differs only in the service method called.
     */
    public HttpObservable<EmptyResponse> reportProductConsumption(String platformProductId, int productQuantity, OrderToken googlePayInfo) {
        RequestParams params = newParamsBuilder()
                .put("platformProductId", platformProductId)
                .put("productQuantity", productQuantity)
                .putJson("googlePayInfo", googlePayInfo, getGson())
                .build();
        return wrap(service.reportProductConsumption(buildFormBody(params)));
    }



    /**
     * 确认支付
     */
    public HttpObservable<EmptyResponse> confirmPurchase(String platformProductId,  int productQuantity,OrderToken googlePayInfo) {
        RequestParams params = newParamsBuilder()
                .put("platformProductId", platformProductId)
                .put("productQuantity", productQuantity)
                .putJson("googlePayInfo", googlePayInfo, getGson())
                .build();
        return wrap(service.confirmPurchase(buildFormBody(params)));

    }

    /**
     * 获取游戏公告
     */
    public HttpObservable<NoticeResponse> getNotice() {
        // Sends no fields beyond the builder's own.
        RequestParams params = newParamsBuilder()
                .build();
        return wrap(service.getGameNotice(buildFormBody(params)));
    }

    /**
     * 获取游戏版本信息
     *
     * @param packageVersion 版本号
     * @param versionNo      版本编号
     */
    public HttpObservable<UpdateInfo> checkGameUpdate(String packageVersion, int versionNo) {
        RequestParams params = newParamsBuilder()
                .put("packageVersion", packageVersion)
                .put("versionNo", versionNo)
                .build();
        return wrap(service.checkGameUpdate(buildFormBody(params)));
    }

    /**
     * 报告游戏累积游玩时长
     */
    public HttpObservable<EmptyResponse> reportUsageDuration(int userId, int usageDuration, int said) {
        // The accumulated time goes under the key "duration", passed through unchanged from the
        // caller.
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("duration", usageDuration)
                .put("said", said)
                .build();
        return wrap(service.reportUsageDuration(buildFormBody(params)));
    }

    /**
     * 注销用户的账号
     */
    public HttpObservable<EmptyResponse> cancelAccount(int userId, int said,String verifyCode) {
        // Sends the verifyCode along with both ids, under the same key the email verification
        // calls use.
        RequestParams params = newParamsBuilder()
                .put("userId", userId)
                .put("said", said)
                .put("verifyCode",verifyCode)
                .build();
        return wrap(service.cancelUserAccount(buildFormBody(params)));
    }

    /**
     * 自动登录
     */
    public HttpObservable<LoginResponse> autoLogin(String email, String token) {
        // The token is not put in the form body; it is handed to LoginSession before the request
        // is built, and only the account is sent under "userAccount".
        LoginSession.getInstance().setPendingToken(token);
        RequestParams params = newParamsBuilder()
                .put("userAccount", email)
                .build();
        return wrap(service.autoLogin(buildFormBody(params)));
    }
}
