/*
 * Wraps a PayInfo with the user id, sub-account id and a quantity that defaults to 1.
 */
package com.weldania.x7game;

public class PayRequest {

    public final PayInfo payInfo;
    public int userId;
    public int said;
    public int gameProductQuantity = 1;

    public PayRequest(PayInfo payInfo) {
        this.payInfo = payInfo;
    }


}
