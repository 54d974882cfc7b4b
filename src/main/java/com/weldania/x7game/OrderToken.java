/*
 * Pairs a token with the order id it belongs to; the constructor sets both.
 */
package com.weldania.x7game;

public class OrderToken {


    public OrderToken(String token, String xqsyOrderId) {
        this.token = token;
        this.xqsyOrderId = xqsyOrderId;
    }

    public String token;
    public String xqsyOrderId;
}
