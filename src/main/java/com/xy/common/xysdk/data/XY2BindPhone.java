/*
 * Result holder. verifyId and access_token are plain strings with no checks.
 */
package com.xy.common.xysdk.data;

/**
 * 绑定、换绑手机与修改密码的结果
 */
public class XY2BindPhone {
    public String status;
    public String verifyId;
    public String islogin;
    public String access_token;
}
