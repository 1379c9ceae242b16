package com.xy.mid_common.bean;

import java.io.Serializable;

/**
 * The logged-in user as the game sees it. The channel fields are filled by the channel class after
 * construction.
 */
public class XYUserInfo implements Serializable {
    public String id;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String token;
    public String loginTime;
    public String qduid;
    public String login_channel;
    public String pay_channel;
    public String bangWx;

    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String token, String loginTime) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.token = token;
        this.loginTime = loginTime;
    }
}
