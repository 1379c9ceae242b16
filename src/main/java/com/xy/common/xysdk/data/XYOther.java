/*
 * Single-field holder. mobile stays null until it is assigned.
 */
package com.xy.common.xysdk.data;

/**
 * 账号绑定的手机号
 */
public class XYOther {
    public String mobile;
}
