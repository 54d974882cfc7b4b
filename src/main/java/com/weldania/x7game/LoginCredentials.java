/*
 * Plain holder for a user id, user name and password, with no behaviour of its own.
 */
package com.weldania.x7game;

public class LoginCredentials {

    public int userId;

    public String pwd;

    public String userName;

}
