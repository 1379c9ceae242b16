/*
 * No field is converted to a number or boolean here, so each one stays the text it was received
 * as.
 */
package com.xy.common.xysdk.data;

/**
 * 账号状态（getUserStatus）
 */
public class XY2AccountManagement {
    public String isbang;
    public String realcard;
    public String realname;
    public String agestatus;
    public String membershipLevel;
    public String bindPhone;
    public String pwdPhone;
    public String loginMobile;
    public String ismodify;
    public String isetpass;
    public String islogin;
}
