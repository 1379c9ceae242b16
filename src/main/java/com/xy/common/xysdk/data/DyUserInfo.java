/*
 * Plain user-data holder. Every field, including sex and over_time, is kept as a string.
 */
package com.xy.common.xysdk.data;

/**
 * 抖音云游戏登录的用户信息
 */
public class DyUserInfo {
    public String uid;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String over_time;
    public String access_token;
    public String account;
    public String isreg;
}
