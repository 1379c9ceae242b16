/*
 * Plain bean for one stored account. It holds credentials, tokens, the login time and the player
 * name, and fields are read and written through getters and setters. Some fields have only a
 * setter here, and playerName has only a getter.
 */
package com.xy.common.xysdk;

/**
 * 本地保存的账号记录（AccountDao）
 */
public class AccountRecord {
    private String account;
    private String password;
    private long loginTime;
    private String uid;
    private String token;
    private String type;
    private String autoToken;
    private String shareToken;
    private String shareFlag;
    private String stored;
    private String playerName;

    /**
     * Leaves every field unset, so strings are null and loginTime is 0 until setters fill them.
     */
    public AccountRecord() {
    }

    /**
     * Fills only the six core fields. autoToken, shareToken, shareFlag, stored and playerName stay
     * null.
     */
    public AccountRecord(String account, String password, long loginTime, String uid, String token, String type) {
        this.account = account;
        this.password = password;
        this.loginTime = loginTime;
        this.uid = uid;
        this.token = token;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A long held as given, with no unit or range check applied here.
     */
    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setStored(String stored) {
        this.stored = stored;
    }

    public String getPlayerName() {
        return playerName;
    }
}
