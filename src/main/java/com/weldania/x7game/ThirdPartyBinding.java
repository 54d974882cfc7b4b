/*
 * Serializable record of one third-party binding: the platform type, 1 for Google or 2 for
 * Facebook, and a bindingResult value.
 */
package com.weldania.x7game;

import java.io.Serializable;

public class ThirdPartyBinding implements Serializable {

    public static final int THIRD_PARTY_TYPE_GOOGLE = 1;

    public static final int THIRD_PARTY_TYPE_FACEBOOK = 2;
    /**
     * 绑定平台类型：
     * <p>
     * 1谷歌
     * 2Facebook
     */
    public int type;

    public int bindingResult;

}
