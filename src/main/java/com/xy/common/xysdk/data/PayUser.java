package com.xy.common.xysdk.data;

/**
 * 支付用户信息
 */
public class PayUser {
}
