/*
 * All five values stay strings as received, with no parsing.
 */
package com.xy.common.xysdk.data;

/**
 * 客服信息
 */
public class CServiceInfo {
    public String showType;
    public String showTypeUrl;
    public String receiveBenefitsUrl;
    public String isAutomatic;
    public String clickFloatingBall;
}
