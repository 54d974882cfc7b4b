/*
 * Stand-in for the Unity engine's player (host engine, not rebuilt): it prints each message the
 * game's Java side sends to Unity's scripts, one line each, so a run shows what reaches the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /**
     * Empty; Unity's quit stops the player.
     */
    public void quit() {
    }
}
