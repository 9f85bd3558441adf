package com.velbeno.channelx.entity;

/**
 * A login: the user, the pass token that renews it, and the service token (sidSt) of the sid.
 */
public class MobileLoginResponse {
    long userId;
    String passToken;
    boolean isNewUser;
    String ssecurity;
    String sidSt;

    public long getUserId() {
        return userId;
    }

    public String getPassToken() {
        return passToken;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public String getSidSt() {
        return sidSt;
    }
}
