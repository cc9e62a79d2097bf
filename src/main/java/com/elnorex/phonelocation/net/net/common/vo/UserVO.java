/*
 * A user as sent to login and returned by it: the name and password go out, and the token comes
 * back, which HttpUtils then sends on each request.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;
    private String password;
    private String token;

    public UserVO(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
