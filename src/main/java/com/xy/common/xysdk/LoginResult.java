package com.xy.common.xysdk;

/**
 * 登录结果
 */
public class LoginResult {
}
