package com.elnorex.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;
    private String token;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
