/*
 * Plain holder for a token, an open id and an expiry, with no methods.
 */
package com.xy.common.xysdk.data;

/**
 * 抖音直播授权信息
 */
public class DyAuthorizeInfo {
    public String accessToken;
    public String openId;
    public long expiresTime;
}
