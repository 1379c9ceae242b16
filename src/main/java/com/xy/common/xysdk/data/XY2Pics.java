package com.xy.common.xysdk.data;

/**
 * 验证码图片（getVerifyCodeImages）
 */
public class XY2Pics {
}
