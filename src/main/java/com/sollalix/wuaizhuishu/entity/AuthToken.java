package com.sollalix.wuaizhuishu.entity;

/**
 * The tokens returned by sign-in, sign-up and token refresh, with the signed-in user's id.
 */
public class AuthToken {

    private String access_token;
    private String refresh_token;
    private int uid;

    public AuthToken() {
    }

    public String accessToken() {
        return access_token;
    }

    public String refreshToken() {
        return refresh_token;
    }

    public int uid() {
        return uid;
    }
}
