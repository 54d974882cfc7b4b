package com.c4.cszzsdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity base over the Unity host, which gives mUnityPlayer.
 */
public class MUnityPlayerActivity extends UnityPlayerActivity {
}
