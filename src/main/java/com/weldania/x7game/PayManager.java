/*
 * Runs in-app purchases through the Google Play Billing client and ties each Play purchase to an
 * order created on the game's server. startPay checks the request and creates the server order. On
 * success, startBillingFlow connects if needed, querySkuDetails fetches the product, and
 * launchBillingFlow saves the server order id under a per-product key before opening the purchase
 * screen. PurchaseUpdateListener then passes each purchase to handlePurchase, which confirms it
 * with the server and consumes it once confirmed. The singleton's fields carry the current
 * payment's callback, info and product details between these asynchronous steps, and
 * restorePurchases replays the confirm-and-consume path for purchases left unfinished.
 */
package com.weldania.x7game;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayManager {
    /**
     * Built once on first use by getBillingClient and reused for every later call, whatever
     * activity those calls pass.
     */
    public BillingClient billingClient;
    /**
     * Set by startPay and used by every later asynchronous step, including those started from
     * restorePurchases. It stays set after a payment finishes, so only a new startPay replaces it.
     */
    public PayCallback payCallback;
    /**
     * Details of the product from the latest querySkuDetails. Read for the purchased event and
     * cleared together with payInfo after the first purchase in an OK update.
     */
    public SkuDetails skuDetails;
    /**
     * Request of the current payment. Its price feeds the analytics events, and it is cleared
     * after the first purchase in an OK update, so those events are logged once per payment.
     */
    public PayInfo payInfo;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile PayManager instance;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes in-app purchases that Play still holds, for a logged-in user only. An acknowledged
     * purchase is consumed directly with the server order id saved under its Play order id. Any
     * other purchase goes through handlePurchase as an old purchase, so it is confirmed with the
     * server before it is consumed. An exception is logged and ends the loop, leaving the
     * remaining purchases for a later call.
     */
    public void restorePurchases(Activity activity) {
        try {
            if (!LoginSession.getInstance().isLoggedIn()) {
                return;
            }
            // queryPurchases returns its result directly rather than through a listener, so the
            // loop runs on the calling thread.
            Purchase.PurchasesResult purchasesResult = this.getBillingClient(activity).queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult == null) return;
            if (purchasesResult.getPurchasesList() == null) return;
            for (int i = 0; i < purchasesResult.getPurchasesList().size(); i++) {
                Purchase purchase = purchasesResult.getPurchasesList().get(i);
                if (purchase.isAcknowledged()) {
                    // When no mapping was saved, the lookup yields the empty default. The error is
                    // logged, but consumption still goes ahead with that value.
                    String order = SdkContext.getInstance().getOrderPrefs().getString(purchase.getOrderId(), "");
                    if(InputValidator.isAnyEmpty(order)){
                        GameLog.logError("orderId is null");
                    }
                    consumePurchase(activity,purchasesResult.getPurchasesList().get(i),order);
                } else {
                    handlePurchase(activity, purchasesResult.getPurchasesList().get(i), false);
                }
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    /**
     * Success path of createOrder: the server order exists, so the Play purchase can begin for it.
     */
    private void onOrderCreated(Activity activity,PayRequest request,OrderInfo orderInfo){
        GameLog.logTrace("创建支付订单成功");
        startBillingFlow(activity,request,orderInfo);
    }

    /**
     * Reports the server's error text to the current callback, as a toast and in the log.
     */
    private void onCreateOrderFailed(ApiResponse error){
        payCallback.onFailure(X7Game.Code.PAY_ERROR,error.getErrorMsg());
        ToastUtil.showMessage(error.getErrorMsg());
        GameLog.logError("创建支付订单失败："+ error.getErrorMsg());
    }

    //调用支付接口（开发者支付接口）
    public void startPay(Activity activity, PayInfo payInfo, PayCallback callback) {
        // Invalid info is reported through the callback by validatePayInfo. A logged-out user only
        // gets a log line and no callback.
        try {
            if(!validatePayInfo(payInfo,callback)){
                return;
            }
            if(!LoginSession.getInstance().isLoggedIn()){
                GameLog.logError("please login in first");
                return;
            }
            // Stored before the order is created because the later asynchronous steps and the
            // purchase listener read these fields instead of receiving them as arguments.
            this.payInfo = payInfo;
            this.payCallback = callback;
            PayRequest request = new PayRequest(payInfo);
            request.userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
            List<LoginResponse.SmallAccount> userSmallAccounts = LoginSession.getInstance().getOrCreateLoginResponse().userSmallAccounts;
            // Only the first small account is sent. With none, said is not assigned here.
            if(userSmallAccounts!=null&&userSmallAccounts.size()>0){
                request.said = userSmallAccounts.get(0).said;
            }
            //付款数量必须为1
            request.gameProductQuantity = 1;
            //创建支付订单
            createOrder(activity,request);
        } catch (Exception e) {
            payCallback.onFailure(X7Game.Code.PAY_ERROR,e.getMessage());
            e.printStackTrace();
            GameLog.logException(e);
        }

    }

    /**
     * Consumption follows only an empty-success server confirmation. A purchase the server does
     * not confirm stays unconsumed, so Play still returns it to restorePurchases.
     */
    private void onPurchaseConfirmed(Activity activity, Purchase purchase, String orderId){
        consumePurchase(activity, purchase, orderId);
        GameLog.logTrace("confirmPurchase success");
    }

    /**
     * Links a Play purchase to its server order and asks the server to confirm it, using only the
     * first SKU and always quantity 1. With isNew true (fresh from the listener), the id is read
     * under the product key written by launchBillingFlow and copied under the Play order id. With
     * isNew false (restore or retry), it is read back from the Play order id instead. For example,
     * a new purchase of product p finds the id saved for p and stores it under its Play order id.
     * A retry five minutes later then reads it from there.
     */
    public void handlePurchase(Activity activity, Purchase purchase, boolean isNew) {
        // A purchase without any SKU cannot be matched to a product key, so it is dropped with
        // only a log line.
        if (purchase == null || purchase.getSkus().size() == 0) {
            GameLog.logError("xfp:canNotFindPurchaseProductId");
            return;
        }
        GameLog.logInfo("xfp:productId:" + purchase.getSkus().get(0));
        String newOrderId = SdkContext.getInstance().getOrderPrefs().getString(ProductParamBuilder.buildUserProductParam(purchase.getSkus().get(0)), "");
        GameLog.logInfo("xfp:new orderId:" + newOrderId);
        // The copy is made only for a new purchase whose product lookup found an id, so an empty
        // value never overwrites an earlier mapping.
        if (InputValidator.areAllNotEmpty(newOrderId)) {
            if (isNew) {
                GameLog.logInfo("xfp:谷歌订单id：" + purchase.getOrderId());
                SdkContext.getInstance().getOrderPrefs().edit().putString(purchase.getOrderId(), newOrderId).apply();
            }
        }
        if (!isNew) {
            newOrderId = SdkContext.getInstance().getOrderPrefs().getString(purchase.getOrderId(), "");
            GameLog.logInfo("xfp:old orderId:" + newOrderId);
        }
        if(InputValidator.isAnyEmpty(newOrderId)){
            GameLog.logError("orderId is null");
        }
        // Copied to an effectively final local because newOrderId is reassigned above, and the
        // lambdas below can only capture a value that does not change.
        String orderId = newOrderId;
        OrderToken orderToken = new OrderToken(purchase.getPurchaseToken(), orderId);
        AccountApi.getInstance()
                .confirmPurchase(purchase.getSkus().get(0), 1, orderToken)
                .showLoading(false)
                .setEmptyCallback(()->onPurchaseConfirmed(activity,purchase,orderId))
                .setHttpErrorCallback((error,code,msg)-> {
                    // Any failure code other than 400 retries the whole confirmation as an old
                    // purchase after five minutes. Code 400 is not retried.
                    if (400 != code) {
                        AppUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry passes isNew false, so the id comes from the Play
                                // order id mapping saved on the first pass. It no longer depends
                                // on the product key, which a later order for the same product may
                                // have replaced.
                                handlePurchase(activity, purchase, false);
                            }
                        }, 5 * 60 * 1000);
                    }
                    // Logged on every HTTP error, whether or not a retry was scheduled.
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }

    /**
     * Consumes the purchase token so the in-app product can be bought again. The result arrives
     * asynchronously. Success and failure go to the current payCallback, and the server is told of
     * the consumption only after a successful consume while a callback is set.
     */
    public void consumePurchase(Activity activity, Purchase purchase, String orderId) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        this.getBillingClient(activity).consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    GameLog.logTrace("consume success");
                    if (payCallback != null) {
                        payCallback.onSuccess();
                        // Reporting sits inside the callback check, so a consume with no callback
                        // set is not reported to the server.
                        reportConsumption(purchase,orderId);
                    }
                } else {
                    if (payCallback != null) {
                        payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR, "consume error");
                    }
                }
            }
        });
    }
    /**
     * Tells the server that a consumed purchase, identified by its first SKU, token and server
     * order id, was used up. Unlike confirmation, a failure here is only logged and never retried.
     */
    public final void reportConsumption(Purchase purchase,String orderId){
        if (purchase == null || purchase.getSkus().size() == 0) {
            GameLog.logError("xfp:canNotFindPurchaseProductId");
            return;
        }
        OrderToken orderToken = new OrderToken(purchase.getPurchaseToken(), orderId);
        AccountApi.getInstance()
                .reportProductConsumption(purchase.getSkus().get(0), 1, orderToken)
                .showLoading(false)
                .setEmptyCallback(()->GameLog.logTrace("product consumption report success"))
                .setHttpErrorCallback((error,code,msg)-> {
                    GameLog.logError(error.getErrorMsg());
                })
                .setThrowableCallback(GameLog::logException);
    }
    /**
     * Checks the fields in a fixed order and stops at the first bad one, reporting it with
     * INVALID_PARAM through the callback and a toast. For example, info with an empty gameArea and
     * a price of 0 reports only gameArea. Price must be above 0, and notifyId must not be 0, so
     * negative values pass. Each text field must not be empty according to InputValidator.
     */
    public final boolean validatePayInfo(PayInfo payInfo,PayCallback callback){
        if (InputValidator.isAnyEmpty(payInfo.gameArea)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameArea\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameArea\" is invalided!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameOrderId)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameOrderId\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameOrderId\" is invalided!");
            return false;
        } else if (payInfo.gameOrderPrice <= 0) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameOrderPrice\" must be larger than 0!");
            ToastUtil.showMessage("Payment parameter \"gameOrderPrice\" must be larger than 0!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameProductId)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameProductId\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameProductId\" is invalided!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameProductName)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameProductName\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameProductName\" is invalided!");
            return false;
        } else if (payInfo.notifyId == 0) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"notifyId\" cannot be equals to 0!");
            ToastUtil.showMessage("Payment parameter \"notifyId\" cannot be equals to 0!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameAreaId)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameAreaId\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameAreaId\" is invalided!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameRoleId)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameRoleId\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameRoleId\" is invalided!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameRoleName)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameRoleName\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameRoleName\" is invalided!");
            return false;
        } else if (InputValidator.isAnyEmpty(payInfo.gameLevel)) {
            callback.onFailure(X7Game.Code.INVALID_PARAM,"Payment parameter \"gameLevel\" is invalided!");
            ToastUtil.showMessage("Payment parameter \"gameLevel\" is invalided!");
            return false;
        }
        return true;
    }

    /**
     * Creates the order on the server while a loading indicator is shown. Success hands the
     * returned order to the Play flow, an error response goes to onCreateOrderFailed, and an
     * exception is only logged.
     */
    public final void createOrder( Activity activity,PayRequest request) {
        AccountApi.getInstance().createOrder(request).showLoading(true)
                .setSuccessCallback(orderInfo -> onOrderCreated(activity,request,orderInfo))
                .setErrorCallback(error -> onCreateOrderFailed(error))
                .setThrowableCallback(GameLog::logException);
    }

    /**
     * Builds the client on the first call, with pending purchases enabled and a listener tied to
     * that call's activity. Later calls return the same client and ignore their activity argument,
     * so successful purchase updates are handled only while the first activity is still reachable.
     */
    public BillingClient getBillingClient(Activity activity) {
        if (billingClient == null) {
            PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(activity);
            billingClient = BillingClient.newBuilder(activity).setListener(purchaseUpdateListener).enablePendingPurchases().build();
            return billingClient;
        }
        return billingClient;
    }

    /**
     * 确保已连接google play后查询商品详情
     */
    public void startBillingFlow(final Activity activity, PayRequest request,OrderInfo orderInfo) {
        // A ready client skips the connection step. Otherwise the product query waits until setup
        // finishes.
        if (getBillingClient(activity).isReady()) {
            querySkuDetails(activity,request,orderInfo);
            return;
        }
        // A failed setup reports the billing debug message to the callback. A later disconnect is
        // only logged, and nothing here reconnects.
        getBillingClient(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                    if (activityWeakReference.get() == null) {
                        payCallback.onFailure(X7Game.Code.PAY_ERROR,"activity is null");
                        return;
                    }
                    GameLog.logInfo("getBillingClient(activity).isReady():" + getBillingClient(activity).isReady());
                    querySkuDetails(activityWeakReference.get(),request,orderInfo);
                } else {
                    GameLog.logError("与google play建立连接失败：失败原因：" + billingResult.getDebugMessage());
                    payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                GameLog.logWarning("google onBillingServiceDisconnected");
            }
        });

    }

    /**
     * Asks Play for the in-app product named by the server order's platformProductId. A null list
     * reports the billing debug message, and an empty list reports a product-size error. Otherwise
     * only the first result is used: it is kept, the checkout event is logged with the game's own
     * price, and the purchase screen is launched.
     */
    public void querySkuDetails(Activity activity,PayRequest request,OrderInfo orderInfo) {
        List<String> skuList = new ArrayList<>();
        skuList.add(orderInfo.platformProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        String skuType = BillingClient.SkuType.INAPP;
        params.setSkusList(skuList).setType(skuType);
        getBillingClient(activity).querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList == null) {
                            GameLog.logError(billingResult.getDebugMessage());
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,billingResult.getDebugMessage());
                            return;
                        }
                        if (skuDetailsList.size() < 1) {
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"query product error(product size 0)");
                            return;
                        }
                        // Stored in the field because the purchase listener reads it later for the
                        // purchased event.
                        skuDetails = skuDetailsList.get(0);
                        FacebookEventManager.getInstance().logInitiatedCheckoutEvent(request.payInfo.gameOrderPrice,skuDetails);
                        launchBillingFlow(activity, getBillingClient(activity), skuDetails, orderInfo);
                    }
                });
    }

    /**
     * Saves the server order id under the user-product key before launching, because
     * handlePurchase finds the order through that key when Play reports the result. A later order
     * for the same product overwrites the entry. Exceptions from saving or launching are caught
     * and logged.
     */
    public void launchBillingFlow(Activity activity, BillingClient billingClient, SkuDetails skuDetails,OrderInfo orderInfo) {
        try {
        SdkContext.getInstance().getOrderPrefs().edit()
                .putString(ProductParamBuilder.buildUserProductParam(orderInfo.platformProductId),
                        orderInfo.xqsyOrderId).apply();
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build());
        }catch (Exception exception){
            exception.printStackTrace();
            GameLog.logException(exception);
        }
    }

    /**
     * Receives Play's purchase results for the client built by getBillingClient. The activity is
     * held weakly, so the long-lived client does not keep a finished activity from being
     * collected.
     */
    public class PurchaseUpdateListener implements PurchasesUpdatedListener {

        public WeakReference<Activity> activityRef;

        public PurchaseUpdateListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            try {
                // OK with a list confirms each purchase as new. OK with a null list is not a
                // success: it falls through to the switch's default branch and is reported with
                // the debug message.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (activityRef != null && activityRef.get() != null) {
                            handlePurchase(activityRef.get(), purchase, true);
                            // Because payInfo is cleared after the first purchase, an update with
                            // several purchases logs the revenue and purchased events only once,
                            // with the current payment's price.
                            if (payInfo != null) {
                                double payMoney = payInfo.gameOrderPrice;
                                AnalyticsLogger.logPurchase(payMoney);
                                FacebookEventManager.getInstance().logPurchasedEvent(payMoney, skuDetails);
                                payInfo = null;
                                skuDetails = null;
                            }
                        }
                    }
                } else {
                    // USER_CANCELED maps to onCancel. Each listed error code reports
                    // GOOGLE_PAYMENT_ERROR with that code's name, and any other code reports the
                    // billing debug message.
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            payCallback.onCancel();
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE");
                            break;
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.BILLING_UNAVAILABLE");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.BILLING_UNAVAILABLE");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.ITEM_UNAVAILABLE");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.ITEM_UNAVAILABLE");
                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.DEVELOPER_ERROR");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.DEVELOPER_ERROR");
                            break;
                        case BillingClient.BillingResponseCode.ERROR:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.ERROR");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.ERROR");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            // Play returns this code while the product is still owned, so the
                            // restore path tries to confirm and consume it on the SDK's current
                            // activity before the failure is reported.
                            if (SdkContext.getInstance().getActivity() != null) {
                                restorePurchases(SdkContext.getInstance().getActivity());
                            }
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.ITEM_NOT_OWNED");
                            GameLog.logError("支付失败: " + "BillingClient.BillingResponseCode.ITEM_NOT_OWNED");
                            break;
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED");
                            GameLog.logError("支付失败：" + "BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR, "BillingClient.BillingResponseCode.SERVICE_DISCONNECTED");
                            GameLog.logError("支付失败："+"BillingClient.BillingResponseCode.SERVICE_DISCONNECTED");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,"BillingClient.BillingResponseCode.SERVICE_TIMEOUT");
                            GameLog.logError("支付失败："+"BillingClient.BillingResponseCode.SERVICE_TIMEOUT");
                            break;
                        default:
                            payCallback.onFailure(X7Game.Code.GOOGLE_PAYMENT_ERROR,billingResult.getDebugMessage());
                            GameLog.logError("支付失败: " + billingResult.getDebugMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception is logged with its stack trace text and not rethrown into the
                // billing library.
                e.printStackTrace();
                GameLog.logError(GameLog.getStackTraceText(e));
            }

        }
    }
}
