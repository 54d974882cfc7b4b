/*
 * Plain mutable record. The two-argument constructor fills only account and password, leaving
 * loginToken null and isVisitorMode false.
 */
package com.weldania.x7game;

/**
 * 本地保存的一个账号：密码登录的账号带密码，三方登录的账号带登录 token。
 */
public class SavedAccount {
    public String account;
    public String password;
    public String loginToken;
    public boolean isVisitorMode;

    public SavedAccount() {
    }

    public SavedAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
