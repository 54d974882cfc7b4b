/*
 * Contract a platform back end implements for the game: init, login, exit and pay each take a
 * callback for their outcome, while logout takes none.
 */
package com.weldania.x7game;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface PlatformApi {

    void init(@NonNull Activity activity, @NonNull InitInfo initInfo, @NonNull InitCallback callback);

    void login(@NonNull Activity activity, @NonNull LoginCallback callback);

    void exit(@NonNull ExitCallback callback);

    void logout();

    void pay(@NonNull Activity activity, @NonNull PayInfo payInfo, @NonNull PayCallback callback);

}
