/*
 * Tests the pay flow against the backend stub and a stubbed BillingClient. The flow runs through
 * the server order at "game-orders", the billing purchase, confirmation at
 * "game-orders/confirm-purchase", consumption, the consumption report, and restorePurchases.
 * Outcomes are read from a PayCallback that records strings into results, and from counts of
 * backend request paths. setUp resets Host, consumes any leftover purchases in the billing
 * account, then logs in a new player.
 */
package com.weldania.x7game;

import static com.c4.cszzsdk.Host.backend;
import static com.c4.cszzsdk.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.c4.cszzsdk.Host;
import com.c4.cszzsdk.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Paying for a product: server order, billing, confirmation, consumption, report; restore. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Holds "success", "cancel", or the failure code and message joined by a space, in the order
     * the callbacks arrive.
     */
    private final List<String> results = new ArrayList<>();
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        consumeEverything();
        // The remainder gives each run its own player name; for example, a nanoTime ending in
        // 123456789 gives "payer56789".
        game = Host.loggedIn("payer" + System.nanoTime() % 100000);
    }

    /** The billing account starts each test without purchases. */
    private void consumeEverything() {
        BillingClient billing = BillingClient.newBuilder(null).build();
        for (Purchase p : billing.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            // Each purchase is consumed with a listener that ignores the result.
            billing.consumeAsync(com.android.billingclient.api.ConsumeParams.newBuilder()
                    .setPurchaseToken(p.getPurchaseToken()).build(), (r, t) -> { });
        }
    }

    private static PayInfo order() {
        PayInfo info = new PayInfo();
        info.gameProductId = "gem.100";
        info.gameProductName = "100 gems";
        // nanoTime gives each order its own game order id.
        info.gameOrderId = "cp-" + System.nanoTime();
        info.gameOrderPrice = 0.99;
        info.notifyId = 7;
        info.gameArea = "S1";
        info.gameAreaId = "1";
        info.gameRoleId = "r1";
        info.gameRoleName = "Hero";
        info.gameLevel = "3";
        return info;
    }

    private void pay(PayInfo info) {
        X7Game.getInstance().pay(game, info, new PayCallback() {
            public void onSuccess() {
                results.add("success");
            }

            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }

            public void onCancel() {
                results.add("cancel");
            }
        });
    }

    private long count(String path) {
        // Only exact path matches count, so "game-orders" does not include the confirm requests.
        return backend.requests.stream().filter(path::equals).count();
    }

    @Test
    public void unpaidOrderIsCancelled() {
        // No purchase is approved here, so after exactly one server order the flow must end in
        // cancel.
        pay(order());
        idleUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList("cancel"), results);
        assertEquals(1, count("game-orders"));
    }

    @Test
    public void paidOrderIsConfirmedConsumedAndReported() {
        BillingClient.approveNextPurchase();
        game.pay("{'gameProductId':'gem.100','gameProductName':'100 gems','gameOrderId':'cp-9','gameOrderPrice':'0.99','notifyId':'7',"
                + "'gameArea':'S1','gameAreaId':'1','gameRoleId':'r1','gameRoleName':'Hero','gameLevel':'3'}", 1);
        idleUntil(() -> Host.unity.contains("{'callbackType':'Pay','code':'1','data':'cp-9'}"));
        idleUntil(() -> !backend.consumptionReports.isEmpty());
        // The regular expression extracts xqsyOrderId from the report, and that server order must
        // match the product and carry the purchase token.
        String orderId = backend.consumptionReports.get(0).get("googlePayInfo").replaceAll(".*\"xqsyOrderId\":\"(\\w+)\".*", "$1");
        assertEquals("gem.100", backend.order(orderId).get("productId"));
        assertTrue(backend.consumptionReports.get(0).get("googlePayInfo").contains(backend.order(orderId).get("purchaseToken")));
        // An empty purchase list shows the purchase was consumed.
        assertTrue(BillingClient.newBuilder(game).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("purchase")));
    }

    @Test
    public void eachBadFieldIsRefusedWith1001AndOnlyTheFirstIsNamed() {
        List<Consumer<PayInfo>> breaks = Arrays.asList(i -> i.gameArea = "", i -> i.gameOrderId = null, i -> i.gameOrderPrice = 0,
                i -> i.gameProductId = "null", i -> i.gameProductName = "", i -> i.notifyId = 0, i -> i.gameAreaId = "",
                i -> i.gameRoleId = "", i -> i.gameRoleName = "", i -> i.gameLevel = "");
        String[] names = {"gameArea", "gameOrderId", "gameOrderPrice", "gameProductId", "gameProductName", "notifyId",
                "gameAreaId", "gameRoleId", "gameRoleName", "gameLevel"};
        for (int n = 0; n < breaks.size(); n++) {
            PayInfo info = order();
            breaks.get(n).accept(info);
            // Every input also breaks gameLevel, the last field, so the message must name break n.
            // This proves fields are checked in the names order and only the first failure is
            // reported. For example, at n=0 gameArea and gameLevel are both empty, and only
            // gameArea is named.
            breaks.get(breaks.size() - 1).accept(info);
            results.clear();
            pay(info);
            idleUntil(() -> !results.isEmpty());
            assertTrue(results.get(0), results.get(0).startsWith("1001 Payment parameter \"" + names[n] + "\""));
        }
        // Refused parameters must never reach the server.
        assertEquals(0, count("game-orders"));
    }

    @Test
    public void aServerErrorOnTheOrderIs1004WithItsMessage() {
        // The test expects the order failure to be reported as 1004 with the message "Service
        // unavailable".
        backend.failNext("game-orders", 1, 500);
        pay(order());
        idleUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList("1004 Service unavailable"), results);
    }

    @Test
    public void aFailedConfirmationIsRetriedLaterUnlessRefusedWith400() {
        // After a 503 on confirmation the callback stays silent. Five minutes of main-looper time
        // must bring a second confirmation and success.
        backend.failNext("game-orders/confirm-purchase", 1, 503);
        BillingClient.approveNextPurchase();
        pay(order());
        idleUntil(() -> count("game-orders/confirm-purchase") == 1);
        Host.settle();
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        idleUntil(() -> results.contains("success"));
        assertEquals(2, count("game-orders/confirm-purchase"));

        results.clear();
        // After a 400 the count stays at 3 even after five minutes, and no callback arrives.
        backend.failNext("game-orders/confirm-purchase", 1, 400);
        BillingClient.approveNextPurchase();
        pay(order());
        idleUntil(() -> count("game-orders/confirm-purchase") == 3);
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        Host.settle();
        assertEquals(3, count("game-orders/confirm-purchase"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void restoreConsumesAnAcknowledgedPurchaseAndConfirmsAnOpenOne() {
        // The refused confirmation leaves this purchase open. The purchase granted with true is
        // the acknowledged one, so two purchases are pending.
        backend.failNext("game-orders/confirm-purchase", 1, 400);
        BillingClient.approveNextPurchase();
        pay(order());
        idleUntil(() -> count("game-orders/confirm-purchase") == 1);
        Purchase acknowledged = BillingClient.grantPurchase("gem.500", true);
        BillingClient billing = PayManager.getInstance().getBillingClient(game);
        assertEquals(2, billing.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size());

        // Restore must confirm only the open purchase, which brings the confirmation count to 2,
        // then consume both purchases and report each one.
        PayManager.getInstance().restorePurchases(game);
        idleUntil(() -> billing.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertEquals(2, count("game-orders/confirm-purchase"));
        idleUntil(() -> backend.consumptionReports.size() == 2);
        assertTrue(backend.consumptionReports.stream().anyMatch(r -> r.get("googlePayInfo").contains(acknowledged.getPurchaseToken())));
    }
}
