/*
 * Plain holder for a product ID, an order ID and a product quantity.
 */
package com.weldania.x7game;

public class OrderInfo {

    public String platformProductId;
    public String xqsyOrderId;
    public int productQuantity;
}
