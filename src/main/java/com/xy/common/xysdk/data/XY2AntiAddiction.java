package com.xy.common.xysdk.data;

/**
 * 防沉迷信息
 */
public class XY2AntiAddiction {
}
