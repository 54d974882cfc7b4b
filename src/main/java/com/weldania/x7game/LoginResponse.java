/*
 * Serializable login result kept by LoginSession. Other classes read its fields directly, such as
 * userName and email in ModifyPwdDialog and userId and userSmallAccounts in PlayTimeManager.
 */
package com.weldania.x7game;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {

    /**
     * Values for emailVerifyStatus.
     */
    public static final int EMAIL_VERIFY_STATUS_BEEN_VERIFIED = 1;
    public static final int EMAIL_VERIFY_STATUS_UNVERIFIED = 0;

    public int userId;
    public String pwd;
    public String userName;
    public String email;
    public String userToken;
    public String x7GameOfficialUrl;
    /**
     * 区分用户是游客还是正式账号的依据.
     */
    public int isTourist;

    public int gameIsAllowLogin;
    public String gameBanLoginReason;
    public List<SmallAccount> userSmallAccounts;
    public String tokenkey;
    public int emailVerifyStatus;
    public String csEmail;
    public String avatar;
    public String facebookOfficialUrl;
    public String loginSuccessShowMessage;
    public List<ThirdPartyBinding> userThirdPartyBindings;

    /**
     * One sub-account; PlayTimeManager reports play time against the said of the first entry in
     * the list.
     */
    public static class SmallAccount implements Serializable {

        /**
         * said : 小号id
         */

        public int said;
        public String smallAccountName;

    }


}
