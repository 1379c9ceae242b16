/*
 * Mutable login-user record with public fields. It has a no-arg constructor, which Gson uses when
 * parsing the login reply, and a six-argument constructor for profile data.
 */
package com.xy.common.xysdk.data;

/**
 * 登录用户信息
 */
public class XYUserInfo implements Cloneable {
    public String id;
    public String token;
    public String account;
    public String password;
    /** "0" 账号, "1" 手机/一键登录, "3" 第三方 */
    public String type;
    /** "0" 无需验证，其他为验证类型 */
    public String status;
    public String verifyId;
    public String isreg;
    public String autotoken;
    public String uname;
    public String mobile;
    public String sim_number;
    public String membershipLevel;
    public String from;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String loginTime;
    public String thirdPlatOpenid;
    public String bangWx;

    public XYUserInfo() {
    }

    /**
     * Sets only these six fields; all others stay null.
     */
    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.loginTime = loginTime;
        this.token = token;
    }

    public boolean isRegistered() {
        // Any value other than exactly "1", including null, counts as not registered.
        return "1".equals(isreg);
    }

    @Override
    public XYUserInfo clone() throws CloneNotSupportedException {
        // Shallow copy, which duplicates the record fully because every field is a String and
        // Strings are immutable.
        return (XYUserInfo) super.clone();
    }
}
