package com.xy.mid_common.bean;

/**
 * The XY server's answer to a channel login verify. pf_data is a JSON object (realNameType,
 * mobile).
 */
public class LoginUserInfo {
    public String xyuid;
    public String token;
    public String channel_xy_uid;
    public String overtime;
    public String isreg;
    public String from;
    public String pf_data;
}
