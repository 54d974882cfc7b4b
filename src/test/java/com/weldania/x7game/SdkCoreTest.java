/*
 * Checks the game SDK's core paths under Robolectric: argument checks in init, login and pay
 * before init, the device-report retry, the update prompt, request signing, the stop when no
 * advertising id is known, error dispatch by kind and the loading dialog. Each test starts from
 * Host.reset() and drives the SDK through Host.launch() or the getInstance() singletons. Callback
 * outcomes are recorded as strings, so the tests can assert their order. Results arrive through
 * callbacks, so tests call Host.settle() or idleUntil(condition) before asserting. The static
 * backend is told which calls to fail and which update fields to answer, and it lists the requests
 * it received.
 */
package com.weldania.x7game;

import static com.c4.cszzsdk.Host.backend;
import static com.c4.cszzsdk.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.c4.cszzsdk.Host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/** The SDK's init, device report, update check and the request rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * Each callback appends one string here, so assertions check both the outcomes and their
     * order; JUnit builds a fresh test object per method, so the list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the static backend and the getInstance() singletons used
        // below live across tests.
        Host.reset();
    }

    /**
     * Records "success", or the failure as code and message, e.g. "1001 AppKey is invalided!".
     */
    private InitCallback initCallback() {
        return new InitCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }
        };
    }

    @Test
    public void initRefusesBadArgumentsWith1001() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each of the six calls breaks one rule, so the six 1001 messages asserted below line up
        // with them in order.
        X7Game.getInstance().init(activity, null, initCallback());
        X7Game.getInstance().init(activity, new InitInfo("", 19, "1.1.5"), initCallback());
        X7Game.getInstance().init(activity, new InitInfo("key", -1, "1.1.5"), initCallback());
        X7Game.getInstance().init(activity, new InitInfo("key", 19, ""), initCallback());
        // Sets the manifest meta-data client id to a single space, which counts as unset, so only
        // that rule fails for the next call.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.google.sdk.ClientId", " ");
        X7Game.getInstance().init(activity, new InitInfo("key", 19, "1.1.5"), initCallback());
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // The client id is still blank here, yet the reported fault is the activity, so the
        // activity check runs before the client-id check.
        X7Game.getInstance().init(finishing, new InitInfo("key", 19, "1.1.5"), initCallback());
        Host.settle();
        assertEquals(6, results.size());
        assertEquals("1001 InitInfo is null!", results.get(0));
        assertEquals("1001 AppKey is invalided!", results.get(1));
        assertEquals("1001 GameVersionCode must be lager than 0!", results.get(2));
        assertEquals("1001 GameVersionName is invalided!", results.get(3));
        // Only the prefix is compared; the message may carry more text after it.
        assertTrue(results.get(4).startsWith("1001 Google client id must be set up!"));
        assertEquals("1001 Activity is null or activity is finishing!", results.get(5));
        // None of the six refused calls may leave the SDK initialised.
        assertFalse(GameSdk.getInstance().isInitialized());
    }

    @Test
    public void loginAndPayBeforeInitAre1003() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither login nor pay may run before init; both report 1003, with login recorded first.
        X7Game.getInstance().login(activity, new LoginCallback() {
            public void onLoginSuccess(String info) { }

            public void onLoginFailure(int code, String message) {
                results.add("login " + code);
            }

            public void onLoginCancel(String message) { }

            public void onLogout() { }
        });
        X7Game.getInstance().pay(activity, new PayInfo(), new PayCallback() {
            public void onSuccess() { }

            public void onFailure(int code, String message) {
                results.add("pay " + code);
            }

            public void onCancel() { }
        });
        Host.settle();
        assertEquals(java.util.Arrays.asList("login 1003", "pay 1003"), results);
    }

    @Test
    public void deviceReportIsRetriedAfterAFailure() {
        // The first install-device-report call is answered with 503 once, so reaching reported
        // needs one retry: two requests in all.
        backend.failNext("install-device-report", 1, 503);
        Host.launch();
        idleUntil(() -> GameSdk.getInstance().reported.get());
        assertEquals(2, backend.requests.stream().filter("install-device-report"::equals).count());
    }

    @Test
    public void updatePromptOpensTheStoreAndARemindStaysCancelled() {
        // isRemindUpdate set to 1 gives the optional prompt, whose text comes from
        // updateRemindDesc.
        backend.update.put("isRemindUpdate", 1);
        backend.update.put("updateRemindDesc", "Version 1.2 is out");
        Activity game = Host.launch();
        UpdatePromptDialog prompt = Host.shown(UpdatePromptDialog.class);
        assertEquals("Version 1.2 is out", prompt.binding.updatePromptContentTv.getText().toString());
        // Registers a store app for the market URI so the confirm click has an activity to start.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garnetro.magicheros"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(market, store);
        prompt.binding.updatePromptConfirmTv.performClick();
        assertEquals(market.getData(), shadowOf(game).getNextStartedActivity().getData());

        // After a cancel, a second check neither shows the prompt again nor builds a new dialog.
        prompt.cancel();
        ShadowLooper.idleMainLooper();
        GameSdk.getInstance().checkUpdate();
        Host.settle();
        assertFalse(prompt.isShowing());
        assertSame(prompt, GameSdk.getInstance().updateChecker.updateDialog);
        backend.update.put("isForceUpdate", 1);
        // Clears the stored answer so the next check fetches again and sees isForceUpdate; the
        // forced prompt then ignores back.
        GameSdk.getInstance().updateChecker.updateInfo = null;
        GameSdk.getInstance().checkUpdate();
        UpdatePromptDialog force = Host.shown(UpdatePromptDialog.class);
        force.onBackPressed();
        assertTrue(force.isShowing());
    }

    @Test
    public void requestsAreSignedAsTheProtocolSays() {
        Host.launch();
        String secret = XorEncoder.signSecretKey;
        String ua = UserAgentHeader.getUserAgent();
        // Expected shape: 7GameSDK/1.0.0/Android/…/phone/Android …/THA/en/ followed by the
        // advertising id, each … being one segment without a slash.
        assertTrue(ua, ua.matches("7GameSDK/1\\.0\\.0/Android/[^/]+/phone/Android [^/]+/THA/en/"
                + GameSdk.getInstance().getGaid()));
        // Unsorted keys and a padded value with an inner space exercise sorting, trimming and
        // encoding.
        RequestParams params = new RequestParams.Builder().put("b", " x y ").put("a", 1).build();
        HashMap<String, String> signed = new HashMap<>();
        assertTrue(new RequestSigner().filter(params, signed));
        // authString uses the URL-safe alphabet, so '-' and '_' are mapped back before decoding;
        // then each byte is XORed with the secret, cycling through its characters.
        byte[] data = Base64.decode(signed.get("authString").replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ secret.charAt(i % secret.length()));
        }
        // Worked result: keys sorted, " x y " trimmed to "x y" and its space encoded as '+',
        // giving a=1&b=x+y.
        assertEquals("a=1&b=x+y", new String(data, StandardCharsets.UTF_8));
        // The sign is the MD5 of the unencoded pairs plus nonce, timeStamp and ua, all in key
        // order, with the secret appended.
        String raw = "a=1&b=x y&nonce=" + signed.get("nonce") + "&timeStamp=" + signed.get("timeStamp") + "&ua=" + ua;
        assertEquals(Md5Util.md5(raw + secret), signed.get("sign"));
        assertEquals("", XorEncoder.xorEncode("", secret));
        // Output never holds '+' or '/', matching the URL-safe decoding above.
        assertFalse(XorEncoder.xorEncode("???>>>~~~", secret).matches(".*[+/].*"));
        // After signing, the query holds only these four fields in this order: a nonce of 16
        // characters, a sign of 32 hex digits and a numeric timestamp.
        assertTrue(params.applyFilter(new RequestSigner()).toRawQuery(true).matches("authString=.+&nonce=\\w{16}&sign=[0-9a-f]{32}&timeStamp=\\d+"));
    }

    @Test
    public void withoutAnAdvertisingIdTheRequestStopsWithATip() throws Exception {
        Host.launch();
        // Clears the cached user agent through reflection so the next request rebuilds it and must
        // read the advertising id.
        java.lang.reflect.Field cached = UserAgentHeader.class.getDeclaredField("userAgent");
        cached.setAccessible(true);
        cached.set(null, null);
        // Takes the advertising id out and keeps it to put back at the end of the test.
        String gaid = GameSdk.getInstance().deviceIds.gaidRef.getAndSet(null);
        List<Throwable> thrown = new ArrayList<>();
        AccountApi.getInstance().getNotice().setThrowableCallback(thrown::add);
        idleUntil(() -> !thrown.isEmpty());
        assertTrue(thrown.get(0) instanceof GaidNotFoundException);
        assertEquals("No advertising id was found, check Google Play services", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.contains("game-notice"));
        GameSdk.getInstance().deviceIds.gaidRef.set(gaid);
    }

    @Test
    public void errorsAreDispatchedByKind() {
        HttpObservable<String> http = new HttpObservable<>(null);
        List<String> seen = new ArrayList<>();
        // With no success callback set, a success goes to the empty callback, which yields the
        // first "empty".
        http.setEmptyCallback(() -> seen.add("empty"));
        http.dispatchSuccess("ok");
        http.setSuccessCallback(r -> seen.add("success " + r));
        http.dispatchSuccess("ok");
        http.setErrorCallback(e -> seen.add("error " + e.getErrorMsg()));
        ApiErrorConsumer consumer = new ApiErrorConsumer(new com.google.gson.Gson()) {
            @Override
            public void onError(ApiResponse response, int code, String message) {
                http.dispatchHttpError(response, code, message);
            }

            @Override
            public void onThrowable(Throwable t) {
                http.dispatchThrowable(t);
            }
        };
        // No HTTP-error callback is set yet, so the 404's JSON errorMsg reaches the error
        // callback; the HTML body of the 502 has no errorMsg, giving "error null".
        consumer.accept(httpError(404, "{\"status\":\"404\",\"errorMsg\":\"No such account\"}"));
        consumer.accept(httpError(502, "<html>bad gateway</html>"));
        // Once set, the HTTP-error callback takes over and receives the raw body unparsed.
        http.setHttpErrorCallback((e, code, message) -> seen.add("http " + code + " " + e.getRaw()));
        consumer.accept(httpError(400, "{\"errorMsg\":\"Unknown order\"}"));
        http.setThrowableCallback(t -> seen.add("throwable " + t.getMessage()));
        // A failure that is not an HttpException, such as an IOException, goes to the throwable
        // callback with its message.
        consumer.accept(new java.io.IOException("offline"));
        assertEquals(java.util.Arrays.asList("empty", "success ok", "error No such account", "error null",
                "http 400 {\"errorMsg\":\"Unknown order\"}", "throwable offline"), seen);
    }

    /**
     * Wraps a Retrofit error response with the given status and a body typed as JSON.
     */
    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void loadingShowsAroundARequestAndTurnsDismissibleAfterItsTimeout() {
        Activity game = Host.launch();
        // Passing true shows the shared loading dialog at once; it must close by itself once the
        // request ends.
        AccountApi.getInstance().getNotice().showLoading(true);
        LoadingSupervisor.LoadingDialog loading = SdkContext.getInstance().getLoadingSupervisor().loadingDialog;
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing());

        // The timeout is in milliseconds: 20_000 matches the 20 seconds idled below, and back
        // presses are ignored until then.
        LoadingSupervisor supervisor = new LoadingSupervisor(game, 20_000);
        supervisor.showLoading();
        supervisor.loadingDialog.onBackPressed();
        assertTrue(supervisor.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        supervisor.loadingDialog.onBackPressed();
        assertFalse(supervisor.loadingDialog.isShowing());
        // Dismissal also clears the pending hide task.
        assertNull(supervisor.hideTask);
        assertNotNull(RuntimeEnvironment.getApplication());
    }
}
