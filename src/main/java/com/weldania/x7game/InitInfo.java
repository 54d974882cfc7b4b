/*
 * Immutable holder for the app key and the game's version code and name that init receives; all
 * three are set once in the constructor and exposed through getters.
 */
package com.weldania.x7game;

/**
 * 用于初始化SDK的数据信息
 */
public class InitInfo {

    public final String appKey;
    public final int gameVersionCode;
    public final String gameVersionName;

    public InitInfo(String appKey, int gameVersionCode, String gameVersionName) {
        this.appKey = appKey;
        this.gameVersionCode = gameVersionCode;
        this.gameVersionName = gameVersionName;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }
}
