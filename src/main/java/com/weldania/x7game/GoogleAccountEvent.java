/*
 * All five fields are final and set only by the constructor. They are all Strings, so callers must
 * pass them in the order openId, switchToken, name, email, avatar; a swapped pair still compiles.
 */
package com.weldania.x7game;

/**
 * Posted on EventBus when the Google sign-in returns an account, for binding it.
 */
public class GoogleAccountEvent {
    public final String openId;
    public final String switchToken;
    public final String name;
    public final String email;
    public final String avatar;

    public GoogleAccountEvent(String openId, String switchToken, String name, String email, String avatar) {
        this.openId = openId;
        this.switchToken = switchToken;
        this.name = name;
        this.email = email;
        this.avatar = avatar;
    }
}
