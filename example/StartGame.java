/*
 * Starts a local backend and points the SDK at it through the x7.baseUrl system property. It then
 * builds MainActivity under Robolectric and pumps the main looper until BaseActivity.isinitBilling
 * turns true or 20 seconds pass. Finally it prints the SDK and billing state and the publish
 * channel, calls getSDKInt, and stops the backend.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c4.cszzsdk.BaseActivity;
import com.c4.cszzsdk.MainActivity;
import com.weldania.x7game.GameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import x7backend.LocalBackend;

/**
 * The start (run by the README's start command, not a test): Robolectric plays Android and
 * launches the game's activity against the backend stand-in on 127.0.0.1; what reaches Unity is
 * printed by the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        LocalBackend backend = new LocalBackend(System.getProperty("x7.secret"));
        // The property is set before the activity is built, so anything that reads x7.baseUrl
        // during setup already sees the local URL.
        System.setProperty("x7.baseUrl", backend.baseUrl());
        System.out.println("backend stand-in: " + backend.baseUrl());

        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 20_000;
        // Idling the main looper runs the tasks queued on it, which lets callbacks posted there
        // run. The loop ends at the deadline even if isinitBilling never becomes true, so the
        // printout can report false.
        while (!BaseActivity.isinitBilling && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("SDK initialised: " + GameSdk.getInstance().isInitialized()
                + ", billing ready: " + BaseActivity.isinitBilling
                + ", publish channel: " + game.getGamePublishChannel());
        game.getSDKInt();
        backend.stop();
    }
}
