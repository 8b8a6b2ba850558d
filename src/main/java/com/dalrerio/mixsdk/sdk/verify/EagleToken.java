package com.dalrerio.mixsdk.sdk.verify;

/**
 * The user id and token of a login. There is no login server: EagleSDK makes it from the
 * channel's login.
 */
public class EagleToken {
    private final String userID;
    private final String token;

    public EagleToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
