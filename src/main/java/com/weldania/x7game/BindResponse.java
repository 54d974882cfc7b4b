/*
 * Holds the texts shown after a successful bind or unbind.
 */
package com.weldania.x7game;

public class BindResponse {
    public String bindingSuccessShowMessage;// 绑定成功显示信息

    public String unbindingSuccessShowMessage;// 解绑成功显示信息
}
