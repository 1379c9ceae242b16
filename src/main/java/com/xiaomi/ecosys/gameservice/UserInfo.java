package com.xiaomi.ecosys.gameservice;

/**
 * The logged-in player's anti-addiction session, as the service describes it.
 */
public class UserInfo {
    public String fuid;
    public String openSession;
    public String pi;
    public String payInfo;
    public String userId;
    public boolean adult;

    public UserInfo(String fuid, String openSession) {
        this.fuid = fuid;
        this.openSession = openSession;
        this.userId = fuid;
    }
}
