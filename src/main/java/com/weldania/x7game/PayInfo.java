package com.weldania.x7game;

public class PayInfo {
    //==========以下参数为游戏产品信息:===============
    public String gameProductId;	//产品编号
    public String gameProductName;	//产品名称
    public String gameOrderId;	//游戏订单号
    public double gameOrderPrice;	//价格
    /**
     * Defaults to an empty string rather than null; all other fields start at Java defaults, null
     * or zero.
     */
    public String extendsInfoData = "";  // 扩展参数
    public int notifyId;  // 通知ID
    //==========以下参数为区服信息:===============
    public String gameArea; 		//游戏区服
    public String gameAreaId; 		//游戏区服ID
    public String gameRoleId;		//游戏角色:ID
    public String gameRoleName;	//游戏角色:名字
    public String gameLevel;// 游戏等级
}
