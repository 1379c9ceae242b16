/*
 * Plain holder for a user's id, token, adult flag and verified flag, all set by the constructor
 * and left public and mutable.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class UserState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean adult;
    public String token;
    public String userId;
    public boolean verified;

    public UserState(String userId, String token, boolean adult, boolean verify) {
        this.userId = userId;
        this.token = token;
        this.adult = adult;
        this.verified = verify;
    }
}
