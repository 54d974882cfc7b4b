/*
 * Shared test harness for the game and SDK tests. reset() starts a LocalBackend once per JVM,
 * points the SDK at it through the x7.baseUrl property and routes System.out through a tee that
 * records Unity messages and verification codes; it then clears the SDK's singletons and flags so
 * each test starts from nothing. launch() and loggedIn() bring the game to an initialised or
 * logged-in state. The page, dialog and toast helpers all wait through idleUntil(), which steps
 * the Robolectric main looper and sleeps so background threads can answer. Call reset() before any
 * launch, because the recorded lists and backend records are cleared only there.
 */
package com.c4.cszzsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.weldania.x7game.DefaultLoginFragment;
import com.weldania.x7game.LoginContainerDialog;

import com.weldania.x7game.FloatWindowManager;
import com.weldania.x7game.GameKeyHeader;
import com.weldania.x7game.GameSdk;
import com.weldania.x7game.LoginSession;
import com.weldania.x7game.PayManager;
import com.weldania.x7game.PlayTimeManager;
import com.weldania.x7game.SdkContext;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import x7backend.LocalBackend;

/** The host's part in tests: the backend stand-in, the launched game and what reaches Unity. */
public final class Host {
    /**
     * Holds the JSON part, from the first '{', of every stdout line that starts with
     * UnitySendMessage, in print order; a copy-on-write list because the tee adds from whichever
     * thread prints while tests read on the test thread.
     */
    public static final List<String> unity = new CopyOnWriteArrayList<>();
    public static LocalBackend backend;
    /**
     * The address follows this prefix up to " (" and the code is the line's last space-separated
     * word.
     */
    private static final String CODE_LINE = "[backend] verification code for ";
    /** The last verification code the backend printed for each address. */
    public static final java.util.Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Starts the backend once per JVM (the SDK reads its URL once) and clears app singletons. */
    public static void reset() throws Exception {
        // The guard keeps one backend and one tee per JVM; a second tee would wrap the first and
        // record every line twice.
        if (backend == null) {
            backend = new LocalBackend(System.getProperty("x7.secret"));
            // Must be set before the first launch, since the SDK reads the URL only once.
            System.setProperty("x7.baseUrl", backend.baseUrl());
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    // Every byte reaches the real stdout first, so output stays visible; bytes are
                    // buffered until a newline, so only whole lines are matched.
                    out.write(b);
                    if (b != '\n') {
                        line.write(b);
                        return;
                    }
                    // Decoding the whole buffered line keeps multi-byte UTF-8 characters intact
                    // even when their bytes arrive in separate write calls.
                    String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                    if (text.startsWith("UnitySendMessage")) {
                        unity.add(text.substring(text.indexOf('{')));
                    } else if (text.startsWith(CODE_LINE)) {
                        codes.put(text.substring(CODE_LINE.length(), text.indexOf(" (")), text.substring(text.lastIndexOf(' ') + 1));
                    }
                    // Cleared after every line, matched or not, so the next line starts empty.
                    line.reset();
                }
            }, true));
        }
        unity.clear();
        backend.requests.clear();
        backend.consumptionReports.clear();
        System.clearProperty("stub.google.account");
        System.clearProperty("stub.facebook.user");
        backend.notices.clear();
        // Both update flags go back to 0 so a previous test's update answer does not reach this
        // one.
        backend.update.put("isForceUpdate", 0);
        backend.update.put("isRemindUpdate", 0);
        GameSdk sdk = GameSdk.getInstance();
        // The SDK goes back to its uninitialised state so the next launch runs init and the report
        // again; the old report subscription is disposed so its timer cannot fire into this test.
        sdk.initialized.set(false);
        sdk.reported.set(false);
        if (sdk.reportDisposable != null) {
            sdk.reportDisposable.dispose();
        }
        sdk.reporting.set(false);
        sdk.updateChecker.updateInfo = null;
        SdkContext.INSTANCE = null;
        LoginSession.instance = null;
        PayManager.instance = null;
        FloatWindowManager.instance = null;
        if (PlayTimeManager.instance != null) {
            // Unregistered before being dropped; otherwise the default EventBus would keep
            // delivering events to the old instance.
            EventBus.getDefault().unregister(PlayTimeManager.instance);
            PlayTimeManager.instance = null;
        }
        GameKeyHeader.cachedKeyHeader = "";
        BaseActivity.isinitBilling = false;
        MainActivity.androidId = "";
    }

    /** Android launches the game, its storage permission granted; waits for the SDK's init through HandSDK. */
    public static MainActivity launch() {
        // Granting storage first keeps the startup permission prompt from appearing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // isinitBilling serves as the signal that the SDK init has finished.
        idleUntil(() -> BaseActivity.isinitBilling);
        return game;
    }

    /**
     * Runs the main looper, its clock going on with the real one, and lets io threads answer until
     * the condition holds (10 s at most).
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper clock, which this loop moves on by
        // itself.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass advances the looper clock by 10 ms so delayed posts fire at about real
            // pace; the condition is checked only after that step.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives io threads real time to answer and post back to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the io threads settle for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        // True only after 300 ms of wall time, so the looper keeps stepping in 10 ms slices until
        // then.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through Unity's login() and the SDK's login page with an account made on the backend. */
    public static MainActivity loggedIn(String name) throws Exception {
        backend.addAccount(name, name + "@mail.test", "secret1");
        MainActivity game = launch();
        game.login();
        DefaultLoginFragment page = page(game, DefaultLoginFragment.class);
        page.binding.accountEt.setText(name);
        page.binding.passwordEt.setText("secret1");
        page.binding.enterTv.performClick();
        // Waits for any successful login message, not only the latest one.
        idleUntil(() -> unity.stream().anyMatch(m -> m.contains("'Login','code':'1'")));
        return game;
    }

    public static LoginContainerDialog loginDialog(Activity game) {
        // The login dialog is found by its "login" tag through the activity's framework
        // FragmentManager.
        idleUntil(() -> game.getFragmentManager().findFragmentByTag("login") != null);
        return (LoginContainerDialog) game.getFragmentManager().findFragmentByTag("login");
    }

    /** The login dialog's page once it shows, with its views. */
    public static <T> T page(Activity game, Class<T> type) {
        LoginContainerDialog dialog = loginDialog(game);
        // A non-null binding means the page's views are inflated and can be filled in.
        idleUntil(() -> type.isInstance(dialog.currentFragment) && dialog.currentFragment.binding != null);
        return type.cast(dialog.currentFragment);
    }

    /** The latest dialog once it is of this type and showing. */
    public static <T extends Dialog> T shown(Class<T> type) {
        // Both type and showing are checked, because the latest dialog may still be one left over
        // from an earlier step.
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Android runs the activity the caller started for a result and hands its result back. */
    public static void answer(Activity caller, Class<? extends Activity> started) {
        // Takes the next for-result start off the caller's queue, so each call consumes one
        // request.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity answer = Robolectric.buildActivity(started, request).setup().get();
        // Feeds the started activity's result code and intent back into the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    /** The text of the latest toast, once the main looper has shown what was posted. */
    public static String toast() {
        // Idling first lets toasts that were posted but not yet shown appear.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static String lastUnity() {
        // Returns null rather than throwing when nothing has been recorded.
        return unity.isEmpty() ? null : unity.get(unity.size() - 1);
    }
}
