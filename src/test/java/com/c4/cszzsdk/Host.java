package com.c4.cszzsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import x7backend.LocalBackend;

/** The host's part in tests: the backend stand-in, the launched game and what reaches Unity. */
public final class Host {
    public static final List<String> unity = new CopyOnWriteArrayList<>();
    public static LocalBackend backend;

    /** Starts the backend once per JVM (the SDK reads its URL once) and clears app singletons. */
    public static void reset() throws Exception {
        if (backend == null) {
            backend = new LocalBackend(System.getProperty("x7.secret"));
            System.setProperty("x7.baseUrl", backend.baseUrl());
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    out.write(b);
                    if (b != '\n') {
                        line.write(b);
                        return;
                    }
                    String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                    if (text.startsWith("UnitySendMessage")) {
                        unity.add(text.substring(text.indexOf('{')));
                    }
                    line.reset();
                }
            }, true));
        }
        unity.clear();
        backend.notices.clear();
        backend.update.put("isForceUpdate", 0);
        backend.update.put("isRemindUpdate", 0);
        GameSdk sdk = GameSdk.getInstance();
        sdk.initialized.set(false);
        sdk.reported.set(false);
        sdk.updateChecker.updateInfo = null;
        SdkContext.INSTANCE = null;
        LoginSession.instance = null;
        PayManager.instance = null;
        FloatWindowManager.instance = null;
        if (PlayTimeManager.instance != null) {
            EventBus.getDefault().unregister(PlayTimeManager.instance);
            PlayTimeManager.instance = null;
        }
        GameKeyHeader.cachedKeyHeader = "";
        BaseActivity.isinitBilling = false;
        MainActivity.androidId = "";
    }

    /** Android launches the game; waits for the SDK's init through HandSDK. */
    public static MainActivity launch() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> BaseActivity.isinitBilling);
        return game;
    }

    /** Runs the main looper, letting io threads answer, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the io threads settle for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static String lastUnity() {
        return unity.isEmpty() ? null : unity.get(unity.size() - 1);
    }
}
