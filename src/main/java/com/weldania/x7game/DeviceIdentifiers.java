/*
 * Loads the Google advertising id once and caches it in gaidRef, which every read goes through.
 * loadGaid answers at once from the cache, fetches in the background when Google Play Services is
 * available, or reports failure otherwise. Results reach the listener on the activity's UI thread,
 * except in the cached case, which calls it on the caller's thread. getGaidBlocking lets another
 * thread wait for an in-flight fetch, and getGaid never returns null.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 获取GoogleAdvertisingId的工具类
 */
public class DeviceIdentifiers {

    public final AtomicReference<String> gaidRef = new AtomicReference<>();
    /**
     * Set while a fetch is pending and cleared by fetchGaid when it finishes, so a non-null value
     * means a fetch may still be running.
     */
    public volatile Future<String> gaidFuture;

    public void loadGaid(Activity activity, StringResultListener listener) {
        if (!TextUtils.isEmpty(getGaid())) {
            if (listener != null) {
                listener.onSuccess(getGaid());
            }
            return;
        }
        GoogleApiAvailabilityLight googleApi = GoogleApiAvailabilityLight.getInstance();
        if (googleApi.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            GameLog.logTrace("loadGaid: Google Play Services is available!");
            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new
            // single-thread executor created on each call and shut down once its task ends. The
            // future is stored under the lock that getGaidBlocking waits on.
            synchronized (gaidRef) {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                gaidFuture = executorService.submit(() -> fetchGaid(activity, listener));
                executorService.shutdown();
            }
        } else {
            GameLog.logTrace("loadGaid: Google Play Services is unavailable!");
            // Clears any earlier value so getGaid returns the empty string after this failure.
            gaidRef.set(null);
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onFailure("Google Play Services is unavailable!");
                }
            });
        }
    }

    private String fetchGaid(Activity activity, StringResultListener listener) {
        long start = System.currentTimeMillis();
        // Only the three listed exceptions are caught; any other exception escapes into the
        // future, where getGaidBlocking receives it as an ExecutionException.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            gaidRef.set(info.getId());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            GameLog.logException(e);
            gaidRef.set(null);
        }
        // Cleared before the listener is notified, so a later getGaidBlocking call does not wait
        // on this finished fetch.
        gaidFuture = null;
        long spent = System.currentTimeMillis() - start;
        GameLog.logInfo("loadGaid, spent = " + spent);
        GameLog.logInfo("loadGaid, gaid = " + gaidRef.get());
        activity.runOnUiThread(() -> notifyResult(listener));
        return gaidRef.get();
    }

    private void notifyResult(StringResultListener listener) {
        if (listener != null) {
            String gaid = getGaid();
            // An empty id with Play Services available is still reported as a failure, so the
            // listener never gets an empty success.
            if (TextUtils.isEmpty(gaid)) {
                GameLog.logWarning("Gaid is not found while Google Play Services is available!");
                listener.onFailure("Gaid is not found while Google Play Services is available!");
            } else {
                listener.onSuccess(gaid);
            }
        }
    }

    public String getGaidBlocking() {
        // Holding the lock while waiting also makes a concurrent loadGaid wait before it can
        // submit a new fetch.
        synchronized (gaidRef) {
            Future<String> future = gaidFuture;
            if (future != null && !future.isDone() && !future.isCancelled()) {
                try {
                    future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    GameLog.logError("getGaidBlock: exception = " + e);
                }
            }
        }
        return getGaid();
    }

    public String getGaid() {
        // Null and empty both come back as an empty string.
        return gaidRef.get() != null && gaidRef.get().length() > 0 ? gaidRef.get() : "";
    }

}
