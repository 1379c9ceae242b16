/*
 * Two plain strings, account and password, with no methods.
 */
package com.xy.common.xysdk.data;

/**
 * 旧版本保存的账号
 */
public class XYAccount {
    public String account;
    public String password;
}
