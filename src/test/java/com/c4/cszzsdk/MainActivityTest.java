/*
 * Calls MainActivity the way Unity's scripts do and checks both its return values and the JSON
 * messages Host captures from stdout. Every test starts from Host.reset(); most launch through
 * Host.launch() with storage granted, then read Host.lastUnity() or wait for request names
 * recorded by the backend. Some cases change the JVM's default locale or the telephony and
 * settings shadows, and the locale is put back after each test. The permission and restart tests
 * step the main looper by hand to reach work the activity posts with a delay.
 */
package com.c4.cszzsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.weldania.x7game.GameSdk;
import com.weldania.x7game.GeneralDialog;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The game's activity, called as Unity's scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds one instance per test, so this is the default locale as each test begins;
     * tearDown restores it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void startInitialisesTheSdkThroughHandSdk() {
        MainActivity game = Host.launch();
        assertTrue(GameSdk.getInstance().isInitialized());
        // The runner's default locale selects the English tips.
        assertSame(BaseActivity.EnglishTips, game.CurLangTips);
        assertTrue("granted storage needs no prompt", game.getWritePermission());
        // The install report goes out asynchronously after init, so the test waits for the backend
        // to record it.
        Host.idleUntil(() -> Host.backend.requests.contains("install-device-report"));
        // Firebase Analytics events are visible only through ShadowLog under the FirebaseAnalytics
        // tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("app_open")));
    }

    @Test
    public void tipsFollowTheLocale() {
        // Simplified Chinese maps to ChinessTips, zh_TW and zh_HK to TaiwanTips, while bare zh and
        // zh_SG fall back to English, so the choice depends on the country as well as the
        // language.
        Object[][] cases = {{Locale.SIMPLIFIED_CHINESE, BaseActivity.ChinessTips}, {Locale.TRADITIONAL_CHINESE, BaseActivity.TaiwanTips},
                {new Locale("zh", "HK"), BaseActivity.TaiwanTips}, {new Locale("zh"), BaseActivity.EnglishTips},
                {new Locale("zh", "SG"), BaseActivity.EnglishTips}};
        for (Object[] c : cases) {
            Locale.setDefault((Locale) c[0]);
            // A fresh launch per case, because the tips are chosen at launch; the locale string
            // labels a failing case.
            assertSame(c[0].toString(), c[1], Host.launch().CurLangTips);
        }
    }

    @Test
    public void loginReachesUnityWithTheTokenKey() throws Exception {
        Host.loggedIn("player01");
        // The data carries a token key that starts with "tk" followed by word characters.
        assertTrue(Host.lastUnity().matches("\\{'callbackType':'Login','code':'1','data':'tk\\w+'}"));
    }

    @Test
    public void payWithoutPaymentGivesTheCancelCallback() throws Exception {
        MainActivity game = Host.loggedIn("player02");
        // Single-quoted JSON is the format Unity sends; no billing flow completes the purchase, so
        // once the order exists the SDK answers with cancel.
        game.pay("{'gameProductId':'gem.1','gameProductName':'Gems','gameOrderId':'cp-1','gameOrderPrice':'0.99','notifyId':'7',"
                + "'gameArea':'S1','gameAreaId':'1','gameRoleId':'r1','gameRoleName':'Hero','gameLevel':'3'}", 1);
        // Waits for both the backend order request and a Pay message before checking the exact
        // text.
        Host.idleUntil(() -> Host.backend.requests.contains("game-orders") && Host.lastUnity().contains("'Pay'"));
        assertEquals("{'callbackType':'Pay','code':'0','data':'取消支付'}", Host.lastUnity());
    }

    @Test
    public void payRefusals() throws Exception {
        MainActivity game = Host.launch();
        // Without billing initialised, pay answers at once with code 2 and the tip key, so no
        // idling is needed before the assert.
        BaseActivity.isinitBilling = false;
        game.pay("{}", 1);
        assertEquals("{'callbackType':'Pay','code':'2','data':'tips_googleplay_fail'}", Host.lastUnity());
        BaseActivity.isinitBilling = true;
        Host.unity.clear();
        // An empty order produces no message at all; settle gives any asynchronous answer time to
        // appear before emptiness is asserted.
        game.pay("", 1);
        Host.settle();
        assertTrue(Host.unity.isEmpty());
        game.pay("not json", 1);
        Host.settle();
        // Malformed JSON gives a code 2 failure; only the prefix is checked, since the data text
        // is not fixed.
        assertTrue(Host.lastUnity().startsWith("{'callbackType':'Pay','code':'2'"));
    }

    @Test
    public void exitAsksAndConfirms() throws Exception {
        MainActivity game = Host.loggedIn("player03");
        game.exit();
        // Exit asks first through a GeneralDialog; only the positive button leads to the Exit
        // message and the logout request.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GeneralDialog && ShadowDialog.getLatestDialog().isShowing());
        ((GeneralDialog) ShadowDialog.getLatestDialog()).binding.generalButton.positiveTv.performClick();
        Host.idleUntil(() -> Host.unity.contains("{'callbackType':'Exit','code':'1','data':''}"));
        assertTrue(Host.backend.requests.contains("user-logout"));
    }

    @Test
    public void logoutReachesUnity() throws Exception {
        Host.loggedIn("player04");
        // Logout started from GameSdk rather than MainActivity reaches Unity through the same
        // confirm dialog.
        GameSdk.getInstance().logout();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GeneralDialog && ShadowDialog.getLatestDialog().isShowing());
        ((GeneralDialog) ShadowDialog.getLatestDialog()).binding.generalButton.positiveTv.performClick();
        Host.idleUntil(() -> Host.lastUnity().contains("Logout"));
        assertEquals("{'callbackType':'Logout','code':'1','data':''}", Host.lastUnity());
    }

    @Test
    public void queriesAnswerUnity() {
        MainActivity game = Host.launch();
        game.getSDKInt();
        // The answer carries the SDK level as the runner reports it, 35 here.
        assertEquals("{'callbackType':'AndroidSDKInt','code':'1','data':'35'}", Host.lastUnity());
        assertEquals("googleplay", game.getGamePublishChannel());
        assertEquals("1", game.getAppID());
        assertEquals("com.c4.ms.pre.usd1", game.getPreGoodsGoogleID());
        // The setter replaces the default product id that the getter returns.
        game.setPreGoodsGoogleID("com.c4.ms.pre.usd5");
        assertEquals("com.c4.ms.pre.usd5", game.getPreGoodsGoogleID());
        // the device's id, where Android answers it for Settings.System (Robolectric does not move it to Secure)
        Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", MainActivity.GetDeviceUniqueIdentifierID(game));
        Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // The second write is ignored because the first value read is kept; Host.reset clears
        // MainActivity.androidId so each test reads the id afresh.
        assertEquals("9774d56d682e549c", MainActivity.GetDeviceUniqueIdentifierID(game));
    }

    @Test
    public void countryFallsBackFromTheSimToTheLocale() {
        // France as the default locale makes every fallback case answer "fr".
        Locale.setDefault(Locale.FRANCE);
        MainActivity game = Host.launch();
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("JP");
        shadowOf(tm).setNetworkCountryIso("TH");
        // An absent SIM falls back to the locale; a ready GSM phone takes the network country; a
        // ready CDMA phone takes the SIM country; a PIN-locked SIM counts as not ready. Answers
        // are lower-cased, so "TH" becomes "th".
        Object[][] cases = {{TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.PHONE_TYPE_GSM, "fr"},
                {TelephonyManager.SIM_STATE_READY, TelephonyManager.PHONE_TYPE_GSM, "th"},
                {TelephonyManager.SIM_STATE_READY, TelephonyManager.PHONE_TYPE_CDMA, "jp"},
                {TelephonyManager.SIM_STATE_PIN_REQUIRED, TelephonyManager.PHONE_TYPE_GSM, "fr"}};
        for (Object[] c : cases) {
            shadowOf(tm).setSimState((int) c[0]);
            shadowOf(tm).setPhoneType((int) c[1]);
            // Cleared before each case because getCountry keeps its first answer, as the last
            // assert shows.
            game.countryCode = "";
            assertEquals(c[2], game.getCountry());
        }
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready GSM phone with an empty network country falls back to the locale, not to the SIM
        // country.
        shadowOf(tm).setNetworkCountryIso("");
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        game.countryCode = "";
        assertEquals("fr", game.getCountry());
        shadowOf(tm).setNetworkCountryIso("TH");
        // countryCode is not cleared this time, so the kept "fr" is returned even though the
        // network country is back.
        assertEquals("fr", game.getCountry());
    }

    @Test
    public void storeRatingOpensTheStorePage() {
        MainActivity game = Host.launch();
        game.storeRating("com.garnetro.magicheros", "com.android.vending");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store URI is built from the package argument, and the intent is pinned to the store
        // package with FLAG_ACTIVITY_NEW_TASK set.
        assertEquals(Uri.parse("market://details?id=com.garnetro.magicheros"), intent.getData());
        assertEquals("com.android.vending", intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startActivityAnswersWhetherTheUrlOpened() {
        MainActivity game = Host.launch();
        // With activity checking on, starting an intent that nothing resolves throws, and
        // startActivity(String) turns that into false.
        shadowOf(game.getApplication()).checkActivities(true);
        Intent web = new Intent().setData(Uri.parse("https://example.org/news"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // Registers a browser only for this exact intent, so only the first URL resolves.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertTrue(game.startActivity("https://example.org/news"));
        assertFalse(game.startActivity("nothing-handles-this:x"));
    }

    @Test
    public void restartSchedulesTheLaunchIntent() {
        MainActivity game = Host.launch();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        game.restartApplication();
        // restartApplication shows tip 3 and schedules the alarm at once.
        assertEquals(BaseActivity.EnglishTips[3], ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Cleared so the next checks see only restartGame's alarm.
        shadowOf(alarms).getScheduledAlarms().clear();
        game.restartGame();
        // restartGame schedules nothing at once; the alarm appears within one second of looper
        // time, so it is posted with a delay.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The alarm's PendingIntent relaunches MainActivity.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void overlayPermissionIsAskedOnce() {
        MainActivity game = Host.launch();
        ShadowSettings.setCanDrawOverlays(false);
        // checkPermission follows the overlay setting of the Settings shadow.
        assertFalse(game.checkPermission());
        game.firstGetOverlay();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The first idle runs the click's work; the extra 500 ms reaches the delayed start of the
        // settings screen.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        game.firstGetOverlay();
        // A second call shows no new dialog, so the latest dialog is still the first prompt.
        assertSame(ask, ShadowDialog.getLatestDialog());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(game.checkPermission());
    }

    @Test
    public void storagePromptAtStartRequestsThePermissionAndTakesTheAnswer() {
        // Built directly instead of through Host.launch, so storage is not granted and the startup
        // prompt appears.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> BaseActivity.isinitBilling);
        assertFalse(game.getWritePermission());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(BaseActivity.EnglishTips[4], shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request uses code 1 and asks only for READ_EXTERNAL_STORAGE.
        assertEquals(1, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);
        // Empty result arrays give tip 2, a denial gives tip 1, and a grant makes
        // getWritePermission true while the application permission is still ungranted, so the
        // answer is taken from the arguments.
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(BaseActivity.EnglishTips[2], ShadowToast.getTextOfLatestToast());
        game.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(BaseActivity.EnglishTips[1], ShadowToast.getTextOfLatestToast());
        assertFalse(game.getWritePermission());
        game.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(game.getWritePermission());
    }

    @Test
    public void gameDataIsKept() {
        MainActivity game = Host.launch();
        game.subGameData("{'roleId':'r1'}");
        // An empty string leaves the earlier data in place; settle covers any saving done off the
        // main thread.
        game.subGameData("");
        Host.settle();
        assertEquals("{'roleId':'r1'}", game.userinfo);
    }

    @Test
    public void callbacksReachUnityInItsFormat() {
        MainActivity game = Host.launch();
        // Each callback sends exactly one message, and they arrive in call order.
        game.cancelPay();
        game.payFail("no money");
        game.queryCurrencyFail("offline");
        game.sendLogout();
        game.sendPayCurrency("THB");
        assertEquals(java.util.Arrays.asList(
                "{'callbackType':'Pay','code':'0','data':'取消支付'}",
                "{'callbackType':'Pay','code':'2','data':'no money'}",
                "{'callbackType':'Currency','code':'0','data':'offline'}",
                "{'callbackType':'Logout','code':'1','data':''}",
                "{'callbackType':'Currency','code':'1','data':'THB'}"), Host.unity);
    }
}
