/*
 * Update answer from the server; each int flag counts as set only when it equals 1.
 */
package com.weldania.x7game;

/**
 * PoJo
 */
public class UpdateInfo {
    //是否强制更新
    public int isForceUpdate;
    //是否提醒更新
    public int isRemindUpdate;
    //最新的版本号
    public String newVersionNo;
    public String newPackageVersion;
    //升级提示信息
    public String updateRemindDesc;
}
