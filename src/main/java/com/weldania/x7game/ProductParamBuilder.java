/*
 * Builds the string userId&<id>&productId&<productId> from the current login's user id. Example:
 * user 42 and product gem_100 give userId&42&productId&gem_100.
 */
package com.weldania.x7game;

public class ProductParamBuilder {

    public static String buildUserProductParam(String productId) {
        String userId = "" + LoginSession.getInstance().getOrCreateLoginResponse().userId;
        return "userId" + "&" + userId + "&" + "productId" + "&" + productId;
    }
}
